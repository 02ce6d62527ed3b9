package oracle.charts.axischart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.MathUtil;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.internal.LineMarker;
import oracle.charts.types.NumAxisDesc;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Abstract base for axis charts. It converts data values to plot-window pixels and draws line and
 * area series. Layout state lives in Ch, which subclasses share.
 */
public abstract class AxisCore extends Chart {


  //===========================================================================
  // Members Variable Declarations
  //===========================================================================

  //Used to save the adjusted equivalent width for Instance cluster bar graphs
  //for line graphs. Line graphs also use the same method that the 
  // cluster bar uses for times series charts

  double[] BarAdjustSaveForLine = new double[30];

  //used to save the bar width values
  int PlotBarWidth = 1;

  //current Subchart reference
  SubChartDescription SubCh;

  // All generic chart description data are in here and shared across
  // all sub classes.
  ChartDescription Ch = new ChartDescription();


  //*****************************************************************************

  protected int ScaleContinuousXPointToPlotWindow(double x)
  {
    int xint;

    //Scale in pixels based on data values
    SubChartDescription sc = 
      (SubChartDescription) Ch.SC.elementAt(0);

    double x_constant = getXScaleConstant();

    double xtemp;
    // x is multiplied by the first subchart's xAxisWidth, so it is a fraction of that axis width,
    // whichever subchart is current.
    xtemp = x*sc.xAxisWidth;
    xtemp += x_constant;
    xint = (int)Math.round(xtemp);

    return xint;


  }

  //*****************************************************************************

  private int ScaleSingleXToPlotWindow(
    double x, 
    double x_coordinate_spread)
  {
    int xint;

    //Scale in pixels based on data values
    SubChartDescription sc = 
      (SubChartDescription) Ch.SC.elementAt(0);

    double x_scale;
    double x_constant;

    if (Ch.vertical)
    {
      x_scale = x*sc.xAxisWidth/x_coordinate_spread;
      x_constant = Ch.border_left + sc.XOrigin;
    }
    else
    {
      // In a horizontal chart the category axis runs down the side, so its length is Displayheight
      // and it starts at the top border.
      x_scale = x*sc.Displayheight/x_coordinate_spread; 
      x_constant = Ch.border_top + sc.YOrigin;

    }
    x_scale += x_constant;
    xint = (int)Math.round(x_scale);
    return xint;
  }

  //*****************************************************************************

  private void ScaleXLineToPlotWindow(
    LineDescription line,
    double x_coordinate_spread)
  {
    //Scale in pixels based on data values
    SubChartDescription sc = 
      (SubChartDescription) Ch.SC.elementAt(0);

    double x_scale;
    double x_constant = getXScaleConstant();
    x_scale = getXScaleFactor(x_coordinate_spread);

    int i, numpoints;
    numpoints = line.timestampIndex.length;
    double xtemp;

    for (i=0; i<numpoints; i++) 
    {
      //Scale line points based on data values
      xtemp = line.timestampIndex[i] * x_scale;
      xtemp += x_constant;
      line.xval_int[i] = (int)Math.round(xtemp);
      // The double copy keeps sub-pixel positions. xval_int and xval_dbl must be at least
      // timestampIndex.length long.
      line.xval_dbl[i] = xtemp;
    }

  }


  //*****************************************************************************

  private void getExtraSpace(
    double barAdjustFactor)
  {

    if (Ch.isContinuousBar())
    {
      SubChartDescription sc = 
        (SubChartDescription) Ch.SC.elementAt(0);


      // xAxisWidth is read here before line 149 overwrites it. Example: factor 0.9 and width 500
      // give 50 pixels of extra space, so xAxisWidth becomes displaywidth2 - 50 and halfBarPad
      // becomes 25.
      double extra_space = (1.0 - barAdjustFactor)
      *(sc.xAxisWidth);

      Ch.border_time_extra = (int)Math.round(extra_space);

      // We also need to reduce the xAxisDisplayWidth
      // so that the right most time series value can be displayed.
      // Set the x-axis width accordingly

      int barWidth = (int)Math.round(extra_space);
      sc.xAxisWidth = sc.displaywidth2 - barWidth;
      // ScaleContinuousXAxisToPlotWindow adds halfBarPad to the x origin, so half the reserved
      // space sits left of the first point and half right of the last.
      sc.halfBarPad = barWidth/2;

    }
  }

  //*****************************************************************************

  private void ScaleContinuousXAxisToPlotWindow(
    LineDescription line)
  {
    int numpoints = line.xval_cont.length;
    int x_const; 
    double factor;
    //Scale in pixels based on data values
    SubChartDescription sc = 
      (SubChartDescription) Ch.SC.elementAt(0);
    double borders = Ch.border_left + sc.XOrigin + Ch.border_right;
    x_const = Ch.border_left + sc.XOrigin;
    x_const += sc.halfBarPad;
    factor = sc.xAxisWidth;

    for (int i=0;i<numpoints; i++)
    {
      // The value is multiplied by xAxisWidth, so 0 lands on the origin plus the pad and 1 lands
      // xAxisWidth pixels further on. Example: origin 60, pad 25, width 400 and value 0.5 give
      // 285.
      line.xval_cont_int[i] = 
        x_const + (int) Math.round(line.xval_cont[i] * factor);
      line.xval_cont_dbl[i] = x_const + (line.xval_cont[i] * factor);
    }
  }

  //===========================================================================
  // Method Name: getRightMostXDC
  // 
  // Description: Return the rightmost x-boundary of the chart data area in
  // display coordinates.
  //===========================================================================

  protected int getRightMostXDC()
  {
    // Uses SubCh, the current subchart set elsewhere, for example by getSubchart. The sum is
    // truncated toward zero.
    return (int)(Ch.border_left + SubCh.XOrigin + SubCh.Displaywidth);

  }


  //===========================================================================
  // Method Name: getSubchart
  // 
  // Description: Given Y position in plot-window coordinates, returns the
  // subchart that contains this Y position. Otherwise, returns null.
  //===========================================================================

  protected SubChartDescription getSubchart(
  int y)
  {
    //go through optional subcharts
    for (int k = 0; k < Ch.SC.size(); k++)
    {
      // SubCh is left pointing at the last subchart examined, even when null is returned.
      // getRightMostXDC and getYConstant read that field.
      SubCh = (SubChartDescription) Ch.SC.elementAt(k);
      // Both bounds are inclusive, so a y on the edge shared by two subcharts returns the one
      // earlier in Ch.SC.
      if (y >= Ch.border_top + SubCh.YOrigin
      && y <= Ch.border_top + SubCh.YOrigin
      + SubCh.Displayheight)
      {
        return SubCh;
      }
    }
    return null;
  }

  //===========================================================================
  // Method Name: getYConstant
  // 
  // Description: Returns the pixel offset of the value axis for a
  // horizontal chart.
  //===========================================================================

  private double getYConstant(
    double y_scale)
  {
    double y_constant;
    if (Ch.continuousNumXAxis) {
      // With a continuous numeric axis the constant is only the left border.
      y_constant = Ch.border_left;
    } else {
      // Places Ymin just past the left label space. A value v lands at border_left +
      // labelXSpaceLeft + (v - Ymin) * y_scale.
      y_constant = Ch.border_left + SubCh.HLayout.labelXSpaceLeft -
        (y_scale * SubCh.YAxis1.yAxisMet.Ymin);
    }
    return y_constant;
  }

  //===========================================================================
  // Method Name: ScaleYLineToPlotWindow
  // 
  // Description: takes in Y coordinates in data coords and converts
  // to plot-window coordinates, stored with the line point data.
  //===========================================================================

  private void ScaleYLineToPlotWindow(
    SubChartDescription sc, 
    LineDescription line,
    double y_coordinate_spread,
    double ymax)
  {
    double ytemp;
    int numpoints;
    double y_scale, y_constant;

    if (Ch.vertical) {

      // ymax is converted to log10 once here and each value is converted below, so both sides of
      // the subtraction are in log units.
      if (isLogScale(sc)) ymax = MathUtil.log10(ymax);
      y_constant = Ch.border_top + sc.YOrigin;
      // A zero spread gives an infinite scale. Math.round then clamps the result to
      // Integer.MAX_VALUE or MIN_VALUE, or gives 0 when the offset from ymax is also zero (NaN).
      y_scale = sc.Displayheight/y_coordinate_spread;

    } else {
      
     y_scale = (sc.HLayout.plotWidth)/y_coordinate_spread;
     y_constant = getYConstant(y_scale);
    
    }

    // Types 0 to 5 scale yval. Type 7 scales high, low and close, and 8 and 9 add open. Any other
    // type leaves the arrays untouched.
    switch (line.lineType) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        
        numpoints = line.yval.length;
        for (int i=0; i<numpoints; i++) 
        {

          //Scale line points based on data values
          if (Ch.vertical) {

            // Screen y grows downward, so values are measured down from ymax. Example:
            // Displayheight 200, spread 100, ymax 100 and value 25 land 150 pixels below the
            // subchart top.
            ytemp = ymax - line.yval[i];
            if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.yval[i]);

          }
          else {

            ytemp = line.yval[i];
          }

          ytemp *= y_scale;
          ytemp += y_constant;
          line.yval_dbl[i] = ytemp;
          line.yval_int[i] = (int)Math.round(ytemp);

        }
        break;

        
     case 7:
         
        // The loop count comes from yhigh, so ylow, yclose and the int arrays must be at least
        // that long.
        numpoints = line.yhigh.length;
        for (int i=0; i<numpoints; i++) 
        {

          //Scale line points based on data values
          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.yhigh[i]);
          else ytemp = ymax - line.yhigh[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.yhigh_int[i] = (int)Math.round(ytemp);

          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.ylow[i]);
          else ytemp = ymax - line.ylow[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.ylow_int[i] = (int)Math.round(ytemp);

          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.yclose[i]);
          else ytemp = ymax - line.yclose[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.yclose_int[i] = (int)Math.round(ytemp);

        }
        break;
        
     case 8:
     case 9:
       
        // The count comes from yhigh, so yopen and the other arrays must be at least that long.
        numpoints = line.yhigh.length;
        for (int i=0; i<numpoints; i++) 
        {

          //Scale line points based on data values
          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.yopen[i]);
          else ytemp = ymax - line.yopen[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.yopen_int[i] = (int)Math.round(ytemp);

          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.yhigh[i]);
          else ytemp = ymax - line.yhigh[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.yhigh_int[i] = (int)Math.round(ytemp);

          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.ylow[i]);
          else ytemp = ymax - line.ylow[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.ylow_int[i] = (int)Math.round(ytemp);

          if (isLogScale(sc)) ytemp = ymax - MathUtil.log10(line.yclose[i]);
          else ytemp = ymax - line.yclose[i];

          ytemp *= y_scale;
          ytemp += y_constant;
          line.yclose_int[i] = (int)Math.round(ytemp);

        }
          
        default:
        break;
      }

  }

  //===========================================================================
  // Method Name: isLogScale
  // 
  // Description: Whether the subchart's value axis uses a log scale.
  //===========================================================================

  private boolean isLogScale(SubChartDescription sc)
  {
    if (sc.YAxis1.yl.numAxisD.getLogScale())
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  //===========================================================================
  // Method Name: getNumAxisD
  // 
  // Description: Returns the numeric axis description of the subchart.
  //===========================================================================

  private NumAxisDesc getNumAxisD(SubChartDescription sc)
  {
    return sc.YAxis1.yl.numAxisD;
  }

  //===========================================================================
  // Method Name: ScaleYToPlotWindow
  // 
  // Description: takes in Y coordinates in data coords and converts
  // them in place to plot-window coordinates.
  //===========================================================================

  private void ScaleYToPlotWindow(
    SubChartDescription sc, 
    boolean vertical,
    Vector y,
    int numpoints,
    NumAxisRenderer yAxis)
  {
    boolean test = false;
    if (test)
    {
      System.out.println(
        "*** ScaleYToPlotWindow YMin, YMax, spread = "
        +yAxis.yAxisMet.Ymin
        +" "+yAxis.yAxisMet.Ymax
        +" "+yAxis.yAxisMet.y_coordinate_spread);
    }
    double yvalue;
    // The spread depends on whether the axis is logarithmic, so it is fetched with that flag.
    double ySpread = yAxis.yAxisMet.getCoordinateSpread(isLogScale(sc));
    double y_constant, y_scale;

    if (vertical)
    {

      y_constant = Ch.border_top + sc.YOrigin;
      y_scale = sc.Displayheight/ySpread;

    }

    else
    {
      y_scale = (sc.HLayout.plotWidth)/ySpread;
      y_constant = getYConstant(y_scale);
    }

    if (vertical)
    {

      for (int i=0; i<numpoints; i++) 
      {

        //Scale line points based on data values
        yvalue = ((Double)y.elementAt(i));
        
        if (isLogScale(sc)) 
        yvalue = (MathUtil.log10(yAxis.yAxisMet.Ymax)
          - MathUtil.log10(yvalue));

        else yvalue = yAxis.yAxisMet.Ymax - yvalue;

        yvalue *= y_scale;
        yvalue += y_constant;

        // Overwrites the element in place. The first numpoints elements must be Double, or the
        // cast throws.
        y.setElementAt(new Double(yvalue), i);
      }
    } // end if vertical
    
    else
    {
      for (int i=0; i<numpoints; i++) 
      {

        //Scale line points based on data values
        yvalue = ((Double)y.elementAt(i));
        
        // Horizontal charts are not flipped, so larger values go further right.
        if (isLogScale(sc)) yvalue = MathUtil.log10(yvalue);

        yvalue *= y_scale;
        yvalue += y_constant;
         
        y.setElementAt(new Double(yvalue), i);
      }
    }
  }



  //===========================================================================
  // Method Name: ScaleNumXAxisToPlotWindow
  // 
  // Description: converts numeric x-axis values in place to plot-window
  // coordinates.
  //===========================================================================

  private void ScaleNumXAxisToPlotWindow(
    SubChartDescription sc, 
    Vector y,
    int numpoints,
    NumAxisRenderer yAxis)
  {
    boolean test = false;
    if (test)
    {
      System.out.println(
        "*** ScaleYToPlotWindow YMin, YMax, spread = "
        +yAxis.yAxisMet.Ymin
        +" "+yAxis.yAxisMet.Ymax
        +" "+yAxis.yAxisMet.y_coordinate_spread);
    }
    double yvalue;
    double y_constant, y_scale;


    y_scale = (sc.HLayout.plotWidth)
     /yAxis.yAxisMet.y_coordinate_spread;
    y_constant = getYConstant(y_scale);

    for (int i=0; i<numpoints; i++) 
    {

      //Scale line points based on data values
      yvalue = ((Double)y.elementAt(i));

      // This will always be numerical axis

      yvalue -= yAxis.yAxisMet.Ymin;
      yvalue *= y_scale;
      yvalue += y_constant;

      y.setElementAt(new Double(yvalue), i);
    }
  }


  //===========================================================================
  // Method Name: ScaleYToPlotWindow
  // 
  // Description: takes in a Y coordinate in data coords and converts
  // it to plot-window coordinates.
  //===========================================================================

  protected int ScaleYToPlotWindow(
    SubChartDescription sc, 
    double y)
  {

    int yint;

    double y_scale, y_constant;
    double ySpread = sc.YAxis1.yAxisMet.getCoordinateSpread(isLogScale(sc));

    if (Ch.vertical) {

        y_constant = Ch.border_top + sc.YOrigin;
        y_scale = sc.Displayheight/ySpread;

    } else {

      int width = (int)
        (sc.xAxisWidth
         - sc.HLayout.labelXSpaceLeft
         - sc.HLayout.labelXSpaceRight
         - sc.HLayout.longestPosPointLabelWidth
         - sc.HLayout.longestNegPointLabelWidth);

      y_scale = (sc.HLayout.plotWidth)/ySpread;

      y_constant = getYConstant(y_scale);
    
    }

        //Scale the point based on its data value
      if (Ch.vertical) {
        if (isLogScale(sc))
        y = MathUtil.log10(sc.YAxis1.yAxisMet.Ymax)
        - MathUtil.log10(y);
        else y = sc.YAxis1.yAxisMet.Ymax - y;
      }
      y*=y_scale;
      y+=y_constant;

      yint = (int)Math.round(y);

      return yint;
  }


  //===========================================================================
  // Line Graph section
  //===========================================================================

  BasicStroke LineStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, 
    BasicStroke.JOIN_BEVEL);
  LineMarker LM = new LineMarker(LineStroke);
  BasicStroke EmptyStroke = new BasicStroke(0f, BasicStroke.CAP_BUTT, 
    BasicStroke.JOIN_BEVEL);
  BasicStroke DefaultStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, 
    BasicStroke.JOIN_BEVEL);

  /**
   * The dash pattern is one pixel on, one off. DashedStroke2 is two on, one off.
   */
  BasicStroke DashedStroke = new BasicStroke( 1f, BasicStroke.CAP_BUTT, 
      BasicStroke.JOIN_BEVEL,   1.0f, new float[]{1f,1f},0f);

  BasicStroke DashedStroke2 = new BasicStroke( 1f, BasicStroke.CAP_BUTT, 
      BasicStroke.JOIN_BEVEL,   1.0f, new float[]{2f,1f},0f);

  boolean AlignClusterBarLineGraph = false;
  /**
   * Field initializers run in order, so LineStroke must exist before LM and LM before LineDelta.
   */
  int LineDelta = LM.getLineDelta();

  static final boolean debug99 = false;


  private void PlotLine(
    Graphics2D g2,
    SubChartDescription sc,
    int[] x,
    double[] xdbl,
    LineDescription line,
    int lineIndex,
    int numBars)
  {
    int markerType;
    double markerScale;
    int numpoints;
    BasicStroke lineStroke;

    // With disableZeroSeries an all-zero series draws nothing: no markers, image map entries or
    // popup.
    if (Ch.disableZeroSeries) {
      if (line.containsAllZero)
      return;
    }

    //Check to see if all the values of this series are NaN's then don't
    //plot anything
    if (line.containsAllNaN) {
      return;
    }

    numpoints = line.num_points;
    lineStroke = line.lineStroke;
    markerType = line.markerType;
    markerScale = line.markerScale;

    g2.setStroke(lineStroke);

    int[] x_temp;
    double[] x_temp_dbl;

    // With the interval method the points are centered over their interval
    
    if (Ch.useIntervalMethod()
    &&!Ch.continuousXAxis())
    {
      x_temp = new int[numpoints];
      x_temp_dbl = new double[numpoints];
      if (AlignClusterBarLineGraph) 
      {
        // lineIndex indexes a 30-entry array, so a lineIndex of 30 or more throws
        // ArrayIndexOutOfBoundsException.
        double adjust_BarWidth =  BarAdjustSaveForLine[lineIndex];
        // PlotBarWidth/2 is integer division. Example: a width of 5 adds 2, not 2.5.
        adjust_BarWidth += (PlotBarWidth/2);
        for (int j = 0; j < numpoints; j++) 
        {
          x_temp[j] = x[j] + (int)Math.round(adjust_BarWidth);
          x_temp_dbl[j] = xdbl[j] + adjust_BarWidth;
        } //end for
      }
      else
      {
        double x_scale;

        // Centres each point in its interval. Example: xAxisWidth 600 over a spread of 12 gives 50
        // pixels per interval, so each point moves right by 25.
        x_scale = sc.xAxisWidth/sc.x_coordinate_spread;
        int x_offset = (int)Math.round(x_scale/2.0);
        for (int j = 0; j < numpoints; j++) 
        {
          x_temp[j] = x[j] + x_offset;
          x_temp_dbl[j] = xdbl[j] + x_scale/2.0;
        } //end for
      }

    }
    else
    {
      x_temp = x;
      x_temp_dbl = xdbl;
    }

    if (line.lineType != 0) // != NONE
    {

       if (svgChartGraphics.getEnableSVG() &&
           line.svgSeriesScript != null)
       {
           RenderingHints newHints = g2.getRenderingHints();
           newHints.put(SVGGraphics.SVG_PRIMITIVE_ID,
                        line.seriesName);
           newHints.put(SVGGraphics.USER_SCRIPT,
                        line.svgSeriesScript );
           g2.setRenderingHints(newHints);
       } 

      if (line.containsNaN)
      {
        // Series with NaNs take the segmented path, which does not set the SVG XCOORDS and YCOORDS
        // hints.
        DrawPolylineSegmented(g2, x_temp,line);
      }
      else
      {
        if (svgChartGraphics.getEnableSVG() && 
            svgChartGraphics.getInteractiveSVG())
        {
            RenderingHints newHints = g2.getRenderingHints();
            newHints.put(SVGGraphics.XCOORDS, 
                         x_temp_dbl);
            g2.setRenderingHints(newHints);

            newHints = g2.getRenderingHints();
            newHints.put(SVGGraphics.YCOORDS, 
                         line.yval_dbl);
            g2.setRenderingHints(newHints);
        } 
        // Rounded coordinates are drawn. The double copies only feed the interactive SVG hints.
        g2.drawPolyline(x_temp, line.yval_int, numpoints); 
      }
    }
    //Draw the markers over the line graph
    if (markerType != 0) //NONE
    {

      // Markers are drawn after the line so they sit on top of it. They are drawn even when
      // lineType is 0.
      g2.setStroke(LM.getLineMarkerStroke(markerType));
      g2.setColor(line.color3);

      for(int k=0; k<numpoints; k++)
      {
        LM.drawMarker(g2, markerType, markerScale,
          x_temp[k],line.yval_int[k]);
      } 

    }

    //Highlight the line/marker
    if (line.hilightIndex != -1)
    {
      // Drawn after the ordinary markers, so the highlight covers the marker at that point.
      int hilightMarker = 1; //default if no marker specified
      // if specified, use that as a hilight marker
      if (markerType != 0) //NONE 
      {
        hilightMarker = markerType;
      }
      for(int k=0; k<numpoints; k++)
      {
        if (line.hilightIndex == k)
        {
          g2.setColor(line.hilightColor);
          LM.drawMarker(g2, hilightMarker, markerScale,
            x_temp[k],line.yval_int[k]);
        }
      } 
    }


    //Store Image Map Coordinates
    if (Ch.genImageMapCoords) {

      for(int k=0; k<numpoints; k++)
      {
        if (Ch.genImageMapCoords)
        {
          copyImageMapCirc(line, k, x_temp[k],line.yval_int[k],LineDelta);
        }
      } // end for
    }

    // Svg image map using xlinks
    if (svgChartGraphics.getEnableSVG())
    {
        // The SVG link targets use twice the image map radius.
        k_invisibleCircleSvgXLink(g2, 
                                  numpoints,
                                  x_temp, line.yval_int,
                                  LineDelta*2, line.svgSeriesD);

    }

    if (line.popupIndex != -1)
    {
      g2.setStroke(DefaultStroke);
      // popupIndex indexes x_temp, so it must be below numpoints.
      storePopUp(g2, line.popupIndex, line, x_temp[line.popupIndex], 0);
    }

    // Resets the stroke so the series stroke does not carry over to later drawing.
    g2.setStroke(DefaultStroke);
  }


  //========================================================================
  // Draws each run of non-NaN points of the line as its own polyline,
  // leaving gaps where the values are NaN.
  //========================================================================

  private void DrawPolylineSegmented(
                 Graphics2D g2,
                 int[] x,
                 LineDescription line)
  {

    // Find the first non-NaN point.

    int currentIndex = 0;
    int length_yval = line.yval.length;

    // If every value is NaN, startIndex ends at the length and nothing is drawn.
    while ((currentIndex < length_yval) && (Double.isNaN(line.yval[currentIndex])))
    {
      currentIndex++;
    }
    
    int startIndex = currentIndex;
    int length;
    while (currentIndex < length_yval)
    {
      // A run ends at a NaN or at the last point. Example: yval {1, NaN, 2, 3, NaN} draws only
      // points 2 to 3. Point 0 forms a run of one and is skipped, so an isolated value between
      // NaNs draws no line.
      if ((!Double.isNaN(line.yval[currentIndex])) && (currentIndex != length_yval - 1))
      {
        // Continue if the value was not a NaN and it is not the last point in the
        // data set.
        ++currentIndex;
      }
      else
      {
        // Counts from startIndex through currentIndex inclusive. When currentIndex is a NaN the
        // next step drops it, so only the final point of the data can end a run and still be part
        // of it.
        length = (currentIndex - startIndex) + 1;

        // Expects at least two points.
         if (Double.isNaN(line.yval[currentIndex])) // decrease length if last was Nan
         {
              length--;  
         }

        if (length >= 2){
          int[] yCopy = new int[length];
          int[] xCopy = new int[length];
          System.arraycopy(line.yval_int, startIndex, yCopy, 0, length);
          System.arraycopy(x, startIndex, xCopy, 0, length);
          g2.drawPolyline(xCopy, yCopy, length);
        }
        ++currentIndex;

        while ((currentIndex < length_yval) && (Double.isNaN(line.yval[currentIndex])))
        {
          ++currentIndex;
        }        
        startIndex = currentIndex;
      }
    } 
  } // end DrawPolylineSegmented

 
  //===========================================================================
  // Area Graph section - for line, area and cluster area,
  // with timestamp and continuous data
  //===========================================================================

  private void plotArea(
    Graphics2D g2,
    SubChartDescription sc,
    LineDescription line,
    int[] x,
    int[] y,
    int numpoints,
    float alphaArea)
  {
    int[] x_temp;
    int[] y_temp;
    int baseLine;

    Composite CompositeDefault = null;

    if (Ch.disableZeroSeries) {
      if (line.containsAllZero)
        return;
    }
    
    if (line.containsAllNaN) {
      return;
    }
    
    // Guards the x[0] and x[numpoints - 1] reads below.
    if (numpoints <= 0) {
      return;
    }

    int segmentCountNaN = 0;
    if (line.containsNaN)
    {
      // Combined Segment Count and NaN list method.
      int[] mapCount = new int[1];
      mapCount[0] = 0;
      segmentCountNaN = line.countNaNSegments(false, mapCount);
      line.countNaNSegments(true, mapCount);
    }
    
    // Two slots hold the baseline corners at both ends, and segmentCountNaN more are left for
    // constructArea. Example: 10 points with 2 NaN segments give 14 slots.
    x_temp = new int[numpoints + 2 + segmentCountNaN];
    y_temp = new int[numpoints + 2 + segmentCountNaN];

    int x_offset = 0;

    if (
    Ch.useIntervalMethod()
    &&!Ch.continuousXAxis()
    )
    {

      double x_scale;
      x_scale = sc.xAxisWidth/sc.x_coordinate_spread;

      x_offset = (int)Math.round(x_scale/2.0);
    }
    x_temp[0] = x[0] + x_offset;
    // The closing baseline corner sits one pixel right of the last point.
    x_temp[numpoints + segmentCountNaN + 1] = x[numpoints - 1] + x_offset + 1;

    // The area is filled down to the axis minimum Ymin, not to zero.
    baseLine = ScaleYToPlotWindow(
      sc,
      sc.YAxis1.yAxisMet.Ymin);

    y_temp[0] = baseLine;
    y_temp[numpoints + segmentCountNaN + 1] = baseLine;
    
    if( Ch.useIntervalMethod() && !Ch.continuousXAxis())
    {
      if (!line.containsNaN)
      {
        for (int j = 0; j < numpoints; j++) 
        {
          x_temp[j + 1] = x[j] + x_offset;
          y_temp[j + 1] = y[j];
        }
      } else
      {
        constructArea(line, x_temp, y_temp, x, y, numpoints, baseLine, x_offset);
      }
    }
    else // the first and last x values are different depending on continuous time method:
    { 
        if (!line.containsNaN)
        {
          x_temp[1] =  x[0];
          y_temp[1] =  y[0]; // fill in first 2 points
          for (int j = 1; j < numpoints; j++) {
            x_temp[j + 1] = x[j];
            y_temp[j + 1] = y[j];
          }
        } else // line and time data contains NaN
        {
          constructArea(line, x_temp, y_temp, x, y, numpoints, baseLine, 0);
        }
        // Moves the slot before the closing corner one pixel right too, matching the corner set
        // above.
        x_temp[numpoints + segmentCountNaN] += 1; // one pixel to the right
    } // end else - is continuous line/time 

    if (alphaArea < 1)
    {
      // The old composite is saved only when alpha is below 1. Line 972 tests the same condition,
      // so null is never restored.
      CompositeDefault = g2.getComposite();
      Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                                               alphaArea);
      g2.setComposite(c);
    } // end if - need alpha < 1

    if (svgChartGraphics.getEnableSVG() &&
        line.svgSeriesScript != null)
    {
        RenderingHints newHints = g2.getRenderingHints();
        newHints.put(SVGGraphics.SVG_PRIMITIVE_ID,
                     "" + line.seriesName + "_area_fill_highlight");
        newHints.put(SVGGraphics.USER_SCRIPT,
                     line.svgSeriesScript );
        g2.setRenderingHints(newHints);
    }    
    // Fills the whole array, including the baseline corners and the slots reserved for NaN
    // segments.
    g2.fillPolygon(x_temp, y_temp, x_temp.length);

    if (Ch.genImageMapCoords) 
    {
      addAreaImap(sc, line, x_temp, y_temp);
    } 

    if (alphaArea < 1)
    {
      g2.setComposite(CompositeDefault);
    } // end if - need alpha < 1

  } //end plotarea

  
}
