package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.SvgUtil2;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Precision;
import oracle.charts.types.BevelDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.NumThresholdDesc;

public abstract class AxisCore extends Chart {

  XLabel xl = new XLabel(ChartLocale);
  double[] xval;
  int[] xval_int;
  
  // holder for all of the timebands on this chart
  protected TimeBand AxisTimeBandHolder = new TimeBand();

  BasicStroke DefaultStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

  SubChartDescription SubChZero;

  // complete chart description
  ChartDescription Ch = new ChartDescription();

  /**
   * Scales every subchart in a fixed order. First comes auto spacing and stretch for each value
   * axis. Then the borders are set from subchart 0, then the x axis, then each series and grid,
   * and thickness comes last. The borders use the labels that the stretch step produced, so the
   * stretch calls must run before them.
   */
  protected void ScaleAll3(Graphics2D g2) throws ChartException
  {
    boolean test=false;

    int labelHeight = 0;

    // Init Scaling Stage for all subcharts
    for (int k=0; k < Ch.SC.size(); k++)
    {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
      // This is a break, not a skip: the first subchart with no Y series ends the loop, and no
      // later subchart is scaled.
      if(sc.emptyYSeries == true) break;

      // Remember the previous coordinate spreads
      sc.YAxis1.yAxisMet.last_y_coordinate_spread = sc.YAxis1.yAxisMet.y_coordinate_spread;
      // The spreads are saved before the stretch calls below overwrite them, so the previous
      // values are still available after scaling.
      sc.last_x_coordinate_spread = sc.x_coordinate_spread;
      if(sc.dualAxis)
        sc.YAxis2.yAxisMet.last_y_coordinate_spread = sc.YAxis2.yAxisMet.y_coordinate_spread;

      ////////////////////////////////
      // Y axis, primary autoSpacing
      ////////////////////////////////
      labelHeight = sc.YAxis1.yl.fontmet.getHeight();

      if(Ch.vertical == true)
      {
        // Vertical charts pass 0 where the horizontal branch passes the estimated maximum label
        // width.
        sc.YAxis1.yg.setAutoSpacing(Ch.vertical, sc.xAxisWidth, sc.Displayheight,
                   sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, sc.HLayout.labelXSpaceRight,
                   labelHeight, 0, sc.YAxis1.yAxisMet, sc.YAxis1.yl.numAxisD.getTimeIntervalFormat(),
                   sc.YAxis1.yl.numAxisD.getLogScale(),
                   sc.YAxis1.yl.numAxisD.getNumberFormat());

        if(sc.dualAxis)
        {
          // get auto spacing for dual data axis y axis
          int labelHeight2 = sc.YAxis2.yl.fontmet.getHeight();

          sc.YAxis2.yg.setAutoSpacing(Ch.vertical, sc.xAxisWidth, sc.Displayheight,
                        sc.containsPointLabels, sc.HLayout.labelXSpaceLeft, sc.HLayout.labelXSpaceRight,
                        labelHeight2, 0, sc.YAxis2.yAxisMet, sc.YAxis2.yl.numAxisD.getTimeIntervalFormat(),
                        sc.YAxis2.yl.numAxisD.getLogScale(),
                        sc.YAxis2.yl.numAxisD.getNumberFormat());
        }

        // The value axis spans the chart height minus both borders. For example, 400 - 40 - 20
        // gives 340 pixels.
        double plotWindowHeight = (double)
          (Ch.displayHeight - Ch.border_bottom - Ch.border_top);

        sc.YAxis1.StretchY.setChartLocale(ChartLocale);
        sc.YAxis1.StretchY.NumAxisStretch(sc.plotLineDes, sc.YAxis1.yAxisMet,
                sc.YAxis1.yg.spacing, sc.YAxis1.yg.autoSpacing,
                sc.YAxis1.yg.isIntegerLabels, sc.YAxis1.yl.numAxisD, null, plotWindowHeight,
                sc.Displayheight, sc.xAxisWidth, sc.containsPointLabels,sc.containsBarIcons,
                sc.HLayout, Ch.vertical);

        if(sc.dualAxis)
        {
          sc.YAxis2.StretchY.setChartLocale(ChartLocale);
          sc.YAxis2.StretchY.NumAxisStretch(sc.plotLineDes, sc.YAxis2.yAxisMet,
                sc.YAxis2.yg.spacing, sc.YAxis2.yg.autoSpacing,
                sc.YAxis2.yg.isIntegerLabels, sc.YAxis2.yl.numAxisD, null, plotWindowHeight,
                sc.Displayheight, sc.xAxisWidth, sc.containsPointLabels, sc.containsBarIcons,
                sc.HLayout, Ch.vertical);
        }

      } // if(vertical == true)
      else
      {
        /** Estimate maximum string width of label - used for 
          * Y axis label in horizontal bar charts.*/
        int maxLabelWidth = estimateMaxStringWidthHorizontalNumerical(sc.YAxis1, sc.YAxis1.yl.numAxisD, 0);

        // set autospacing for regular data values - with pixelwidth of plotwindow
        sc.YAxis1.StretchY.setChartLocale(ChartLocale);
        sc.YAxis1.yg.setAutoSpacing(Ch.vertical, sc.xAxisWidth, sc.Displayheight,
                                    sc.containsPointLabels, 
                                    sc.HLayout.labelXSpaceLeft, sc.HLayout.labelXSpaceRight,
                                    labelHeight, maxLabelWidth, sc.YAxis1.yAxisMet,
                                    sc.YAxis1.yl.numAxisD.getTimeIntervalFormat(),
                                    sc.YAxis1.yl.numAxisD.getLogScale(), sc.YAxis1.yl.numAxisD.getNumberFormat());

        // In horizontal charts the value axis runs across, so the plot width stands in for the
        // window height.
        double plotWindowHeight = sc.HLayout.plotWidth;
        sc.YAxis1.StretchY.NumAxisStretch(sc.plotLineDes, sc.YAxis1.yAxisMet,
                      sc.YAxis1.yg.spacing, sc.YAxis1.yg.autoSpacing,
                      sc.YAxis1.yg.isIntegerLabels, sc.YAxis1.yl.numAxisD, null,
                      plotWindowHeight, sc.Displayheight, sc.xAxisWidth, sc.containsPointLabels,
                      sc.containsBarIcons, sc.HLayout, Ch.vertical);

      } // if(vertical == false)

    } // loop k

    ////////////////////////////////////////////////////////////
    // get the widths of the extreme labels for drawing border
    ////////////////////////////////////////////////////////////

    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    // Borders are derived from subchart 0 only. Ch.SC must hold at least one subchart, because
    // elementAt(0) throws on an empty Vector.
    labelHeight = sc.YAxis1.yl.fontmet.getHeight();

    deriveBorderLeft(true, labelHeight);
    
    ////////////////////////////////////////////////////////////
    // set right border
    ////////////////////////////////////////////////////////////
    if(Ch.vertical == true)
    {
      // With two axes, the right border is sized from the second axis' label font height.
      if(sc.dualAxis)
      {
        int labelHeight2 = sc.YAxis2.yl.fontmet.getHeight();
        deriveBorderRight(g2, true, labelHeight2);
      }
      else
      {
        deriveBorderRight(g2, true, labelHeight);
      }
    }
    
    // Only horizontal charts set a bottom border here, and only the primary axis' draw-label flag
    // decides the space.
    if(Ch.vertical == false)
    {
      // If labels are drawn, set bottom border to allow for them.
      deriveBorderBottom(g2, labelHeight, sc.YAxis1.yl.numAxisD.getDrawLabel());
    }

    ////////////////////////////////////////////
    // scale x axis to plot window
    ////////////////////////////////////////////
    sc = (SubChartDescription) Ch.SC.elementAt(0);

    // extra space from the first series' bar adjust factor
    LineDescription line0 = (LineDescription) sc.plotLineDes.elementAt(0);
    // Subchart 0 must hold at least one series, or elementAt(0) throws.
    getExtraSpace(line0.barAdjustFactor);

    if(Ch.continuousXAxis() == false)
    {
      // xval_int.length is passed as the number of x values.
      ScaleXAxisToPlotWindow(xval, xval_int.length, sc.x_coordinate_spread);
    }
    else
    {
      ScaleXAxisContinuousToPlotWindow();
    }

    // shade x time axis
    if(AxisTimeBandHolder.AxisTimebands_v != null)
      ScaleXAxisShadeToPlotWindow(AxisTimeBandHolder.AxisTimebands_v);

    if(Ch.continuousNumXAxis == true)
    {
      // Estimate maximum width of the numeric x axis labels.
      int maxLabelWidth = estimateMaxStringWidthHorizontalNumerical(Ch.NumXAxis, sc.YAxis1.yl.numAxisD, 0);

      // set autospacing for regular data values - with pixelwidth of plotwindow
      Ch.NumXAxis.StretchY.setChartLocale(ChartLocale);
      // The numeric x axis is always horizontal, so false is passed for orientation, and false for
      // the time interval format and log scale.
      Ch.NumXAxis.yg.setAutoSpacing(false, sc.xAxisWidth, sc.Displayheight,
                                    sc.containsPointLabels, 
                                    sc.HLayout.labelXSpaceLeft, sc.HLayout.labelXSpaceRight,
                                    labelHeight, maxLabelWidth, Ch.NumXAxis.yAxisMet,
                                    false, false, sc.YAxis1.yl.numAxisD.getNumberFormat());

      // The plot width must be set before it is read as the stretch length on the next line.
      setPlotWidthHBar(sc);
      double plotWindowWidth = sc.HLayout.plotWidth;
      Ch.NumXAxis.StretchY.NumAxisStretch(sc.plotLineDes, Ch.NumXAxis.yAxisMet,
        Ch.NumXAxis.yg.spacing, Ch.NumXAxis.yg.autoSpacing, Ch.NumXAxis.yg.isIntegerLabels,
        Ch.NumXAxis.yl.numAxisD, Ch.numXAxisNF, plotWindowWidth, sc.Displayheight,
        sc.xAxisWidth, sc.containsPointLabels, sc.containsBarIcons, sc.HLayout, false);

      // This runs after the stretch so that the grid raster and its size are current.
      ScaleNumXAxisToPlotWindow(sc, Ch.NumXAxis.StretchY.vgrid_y_raster,
                       Ch.NumXAxis.StretchY.vgrid_y.size(), Ch.NumXAxis);
    }

    // scale the series to plot window
    for (int k=0; k < Ch.SC.size(); k++)
    {
      sc = (SubChartDescription) Ch.SC.elementAt(k);
      // Same rule as the first loop: scaling stops at the first subchart with no Y series.
      if(sc.emptyYSeries == true) break;

      // scale each series
      for (int s=0; s < sc.plotLineDes.size(); s++)
      {
        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

        if(Ch.continuousXAxis() == true)
        {
          // On a continuous x axis, every series gets its x positions scaled here, before its y
          // values.
          ScaleContinuousXAxisToPlotWindow(line);
        }

        // Series not marked primary are scaled against YAxis2, so that axis must exist for them.
        if(line.axisPrimary == true)
        {
          double ySpread = sc.YAxis1.yAxisMet.getCoordinateSpread(isLogScale(sc));
          ScaleYLineToPlotWindow(sc, line, ySpread,
                  sc.YAxis1.yAxisMet.Ymax);
        }
        else
        {
          double ySpread = sc.YAxis2.yAxisMet.getCoordinateSpread(isLogScale(sc));
          ScaleYLineToPlotWindow(sc, line, ySpread,
                  sc.YAxis2.yAxisMet.Ymax);
        }

        // scale x coords for sub freq series
        if(line.subFrequency == true)
          ScaleXLineToPlotWindow(line, sc.x_coordinate_spread);
      }

      // Horizontal charts scale only the primary axis grid, even when dualAxis is set.
      if(Ch.vertical == true)
      {
        ScaleYToPlotWindow(sc, Ch.vertical, sc.YAxis1.StretchY.vgrid_y_raster,
             sc.YAxis1.StretchY.vgrid_y.size(), sc.YAxis1);

        if(sc.dualAxis == true)
        {
          ScaleYToPlotWindow(sc, Ch.vertical, sc.YAxis2.StretchY.vgrid_y_raster,
             sc.YAxis2.StretchY.vgrid_y.size(), sc.YAxis2);
        }
      }
      else
      {
        ScaleYToPlotWindow(sc, Ch.vertical, sc.YAxis1.StretchY.vgrid_y_raster,
                           sc.YAxis1.StretchY.vgrid_y.size(), sc.YAxis1);
      }
    } // loop k

    deriveThickness();

  } // ScaleAll3

  // Rendering hints for lines
  RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                             RenderingHints.VALUE_ANTIALIAS_ON);

  // Count number of columns in the legend that has been optionally
  // set by user.
  protected int countLegendColumns(int width)
  {
    // Retrieve column width.
    int legWidth = SubChZero.L2.getLegendColumnWidth();

    // Retrieve the total number of items in the legend.
    int numItems = SubChZero.L2.getLegendNumItems();

    // Divide width by column width to set maximum possible
    // number of columns.
    int maxCols = width/legWidth;

    // If totalNumItems < maxNumItems, set the total number of
    // items in the legend to be the number of columns.
    if(numItems < maxCols)
      return numItems;
    else
    {
      // Set the number of rows to be the total number of items
      // divided by the maximum number of columns.
      int numRows = Precision.IntCeil(numItems, maxCols);

      // Set the number of columns to be the total number of items
      // divided by the total number of rows.
      int numCols = Precision.IntCeil(numItems, numRows);

      // Rows are balanced instead of packing full rows. For example, with width 500, column width
      // 100 and 7 items, 5 columns fit, 7 items need 2 rows, and 2 rows give 4 columns. The column
      // width must be nonzero, or the division throws ArithmeticException. When numItems equals
      // maxCols, this path returns maxCols.
      return numCols;
    }
  }

  // Whether to draw band background colors.
  boolean colorBands = true;

  BasicStroke Stroke2f = new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  BasicStroke Stroke3f = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

  static final int NO_EXTEND = 0;
  static final int EXTEND_LEFT = 1;

  /**
   * Fills and edges a bevel in the current color. xCorner1 and yCorner1 are exclusive. State 0 is
   * raised: bright top and left, dark bottom and right. State 1 is lowered, with the colors
   * swapped.
   */
  private void drawBevel(Graphics2D g2, BevelDesc bevelD, int xCorner0, int yCorner0,
    int xCorner1, int yCorner1)
  {
    int xc0, yc0, xc1, yc1;

    if(bevelD == null) return;

    // compute bound box
    int rectWidth = xCorner1 - xCorner0;
    int rectHeight = yCorner1 - yCorner0;

    // Bevel's background (state 0: raised, state 1: lowered)
    switch(bevelD.getState())
    {
      case 0:
        g2.fillRect(xCorner0, yCorner0, rectWidth, rectHeight);
        break;
      case 1:
        // Considering Y axis range: [yCorner0 ... yCorner1).
        int k = 1;
        // The lowered fill is inset one pixel at the top and bottom. For example, yCorner0 = 10
        // and yCorner1 = 30 fill rows 11 to 28, a height of 18.
        g2.fillRect(xCorner0, yCorner0 + k, rectWidth, rectHeight - 2*k);
        break;
    }

    // Bevel's edges colors
    switch(bevelD.getState())
    {
      case 0:
        g2.setColor(bevelD.getEdgeColorBright()); break;
      case 1:
        g2.setColor(bevelD.getEdgeColorDark()); break;
    }

    /////////////////////////////
    // Draw bevel edges lines //
    /////////////////////////////
    xc0 = xCorner0;
    yc0 = yCorner0;
    // The exclusive corners are pulled in by one, so the edges land on the last pixel inside the
    // rectangle.
    xc1 = xCorner1 - 1;
    yc1 = yCorner1 - 1;

    // left vertical edge
    g2.setStroke(DefaultStroke);
    // The left edge is always one pixel wide, drawn in the color just set for the top edge.
    g2.drawLine(xc0, yc0, xc0, yc1);

    // top horizontal edge
    switch(bevelD.getState())
    {
      case 0:
        g2.setStroke(Stroke2f);
        g2.drawLine(xc0, yc0, xc1, yc0);
        break;
      case 1:
        {
          g2.setStroke(Stroke2f);
          int k = 1;
          // The lowered top edge moves down one pixel to match the inset fill.
          g2.drawLine(xc0, yc0 + k, xc1, yc0 + k);
        }
        break;
    }

    // The other two edges
    // 2f pixel line width to simulate two pixels wide swing edge prototype
    switch(bevelD.getState())
    {
      case 0:
        g2.setStroke(Stroke2f);
        break;
      case 1:
        g2.setStroke(Stroke2f);
        break;
    }

    // Draw two edges
    if(bevelD.getState() == 1)
    {
       // The lowered bevel swaps colors, putting the bright color on the right and bottom edges.
       g2.setColor(bevelD.getEdgeColorBright());
    }
    else
    {
      g2.setColor(bevelD.getEdgeColorDark());
    }
    g2.drawLine(xc1, yc1, xc1, yc0);
    g2.drawLine(xc0, yc1, xc1, yc1);

    // The one-pixel stroke is restored so that later drawing is not left at 2 pixels.
    g2.setStroke(DefaultStroke);
  }

  /**
  * Draw in edges surrounding a chart.
  * @param g2 the graphics context
  * @param fillEdgeD the edge description; nothing is drawn if null
  * @param xCorner0 x- coordinate of upper, left corner of the rectangle
  * to fill
  * @param yCorner0 y- coordinate of upper, left corner of the rectangle
  * @param xCorner1 x- coordinate of lower, right corner of the rectangle
  * @param yCorner1 y- coordinate of lower, right corner of the rectangle
  */
  private void drawFilledEdge(Graphics2D g2, FillEdgeDesc fillEdgeD, int xCorner0, int yCorner0,
    int xCorner1, int yCorner1)
  {
    if(fillEdgeD == null) return;

    // set edge color
    g2.setColor(fillEdgeD.getEdgeColor());

    /////////////////////////////////////////////////
    // Draw the four lines at the proper locations //
    /////////////////////////////////////////////////
    int xc0 = xCorner0;
    int yc0 = yCorner0;
    // As in drawBevel, the corners are exclusive. The outline uses the stroke already set on g2.
    int xc1 = xCorner1 - 1;
    int yc1 = yCorner1 - 1;

    // left
    g2.drawLine(xc0, yc0, xc0, yc1);
    // top
    g2.drawLine(xc0, yc0, xc1, yc0);
    // right
    g2.drawLine(xc1, yc1, xc1, yc0);
    // bottom
    g2.drawLine(xc1, yc1, xc0, yc1);
  }

  /**
  * Renders the chart background and the plot window background, with its
  * bands and threshold lines for vertical charts.
  * @param g2 the graphics context
  * @param justFill not used
  * @param justOutline if true, nothing is filled
  */
  protected void drawChartBackground(Graphics2D g2, boolean justFill, boolean justOutline)
  {
    /////////////////////////////
    // Fill in chart rectangle //
    /////////////////////////////

    // Add up height of all the subcharts.
    int all_subcharts_height = 0;

    for(int k=0; k < Ch.SC.size(); k++)
    {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

      all_subcharts_height += sc.Displayheight;
    }

    // Add height of subcharts separators.
    int totalSeparatorHeight = Ch.subchartSeparatorHeight*(Ch.SC.size() - 1);
    all_subcharts_height += totalSeparatorHeight;

    int chartLocationX = 0;
    int chartLocationY = 0;

    // Only horizontal charts fill the whole chart area here.
    if((Ch.vertical == false) && (justOutline == false))
    {
      g2.setColor(super.getBackground());
      g2.fillRect(chartLocationX, chartLocationY, Ch.displayWidth, Ch.displayHeight);
    }

    // Only subchart 0's geometry sizes the plot window, the bands and the thresholds.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    int plotHeight = Ch.displayHeight - Ch.border_bottom - Ch.border_top;

    // Paint plot window background
    if(justOutline == false)
    {
      // When justOutline is true, this method draws nothing. justFill is never read.
      g2.setColor(getPlotBackground());

      if(Ch.vertical == true)
      {
        // Damn: in some cases the bottom and right line will not be painted
        // resulting in white space on the bottom and right
        // Never optimal solution: +1 at the right and bottom (performance!)
        g2.fillRect( Ch.border_left + chartLocationX,
                     (int) Ch.border_top + chartLocationY,
                     (int) sc.displaywidth2 + 1,
                     (int) plotHeight + 1);

        // write SVG plot window clip definition
        SvgUtil2.writeSVGClipWindow(svgChartGraphics, Ch, Ch.svgDefsBuffer, "cb_plotWindowClip",
                    Ch.border_left + chartLocationX, (int) Ch.border_top + chartLocationY,
                      (int) sc.displaywidth2 + 1, (int) plotHeight + 1);

        // render time axis bands if not rendered into foreground
        if(!xl.timeBandDesc.getRenderInForeground())
          renderTimeBands(g2);

        ////////////////////////////////////
        // Draw background color bands. //
        ////////////////////////////////////
        if(colorBands)
        {
          // These are declared outside the switch so that the border code below reuses the
          // rectangle of the band just filled.
          int x = 0, y = 0, width = 0, height = 0;
          for(int i = 0; i < sc.plotNumBandDesc.size(); i++)
          {
            NumBandDesc band = (NumBandDesc) sc.plotNumBandDesc.elementAt(i);

            // set color of object (band/border) to be rendered
            g2.setColor(band.getColor());

            // render the individual band (0: between low and high, 1: up to high, 2: from low)
            switch(band.getBandType())
            {
            case 0:
              double low = band.getLow();
              // The height is lowInt - highInt, so the band is drawn only when high maps above
              // low. For example, low at 300 and high at 200 give y = 200 and height 100.
              int lowInt = ScaleYToPlotWindow(sc, low);

              double high = band.getHigh();
              int highInt = ScaleYToPlotWindow(sc, high);

              x = Ch.border_left + chartLocationX;
              y = highInt;
              width = (int) sc.displaywidth2 + 1;
              height = lowInt - highInt;

              g2.fillRect(x, y, width, height);
              break;

            case 1:
              high = band.getHigh();
              highInt = ScaleYToPlotWindow(sc, high);

              x = Ch.border_left + chartLocationX;
              y = Ch.border_top + chartLocationY;
              width = (int) sc.displaywidth2 + 1;
              // chartLocationY is 0, so the band runs from the top border down to high. For
              // example, border_top 20 and highInt 120 give height 100.
              height = highInt - Ch.border_top + chartLocationY;

              g2.fillRect(x, y, width, height);
              break;

            case 2:
              low = band.getLow();
              lowInt = ScaleYToPlotWindow(sc, low);

              x = Ch.border_left + chartLocationX;
              y = lowInt;
              width = (int) sc.displaywidth2 + 1;
              // The band runs from low down to the bottom of the plot window. For example,
              // Displayheight 300, border_top 20 and lowInt 250 give height 70.
              height = (int) sc.Displayheight + Ch.border_top - lowInt;

              g2.fillRect(x, y, width, height);
              break;
            }

            // Draw band/deviation border - if band border thickness is set.
            switch(band.getBandType())
            {
            // The top border sits at y and the bottom border ends at y + height. Band types other
            // than 0 to 2 get no fill and no border.
            case 0:
            case 1:
            case 2:
              // Draw top of band/deviation border?
              if(band.getBorderWidth(0) > 0)
              {
                // Set band border color.
                g2.setColor(band.getBorderColor(0));

                // Fill in border.
                g2.fillRect(x, y, width, band.getBorderWidth(0));
              }

              // Draw bottom of band/deviation border?
              if(band.getBorderWidth(1) > 0)
              {
                // Fill new thickness for bottom of band rectangle.
                int border_height = band.getBorderWidth(1);

                // Set band border color.
                g2.setColor(band.getBorderColor(1));

                // Draw at the bottom of the band height
                g2.fillRect(x, y + height - border_height, width, border_height);
              }
              break;
            }
          }  // for(int i = 0; i < sc.plotNumBandDesc.size(); i++)
        }

        ////////////////////////////////////
        // Draw background threshold lines.
        ////////////////////////////////////
        int x = 0, y = 0, width = 0, height = 0;
        for(int i = 0; i < sc.plotNumThresholdDesc.size(); i++)
        {
          NumThresholdDesc threshold = (NumThresholdDesc) sc.plotNumThresholdDesc.elementAt(i);

          // set color of object
          g2.setColor(threshold.getColor());

          // get vertical location of threshold line and convert to
          // Java2D coordinate system.
          double yval = threshold.getY();
          int lowInt = ScaleYToPlotWindow(sc, yval);

          // Draw threshold Y line.
          x = Ch.border_left + chartLocationX;
          y = lowInt;
          width = (int) sc.displaywidth2 + 1;

          // The threshold's width is filled downward from the scaled y.
          g2.fillRect(x, y, width, threshold.getWidth());

          // Draw threshold label.
          if( (threshold.getLabelDesc() != null) &&
            (threshold.getLabelDesc().getText() != null) &&
            ( !threshold.getLabelDesc().getText().equals("")) )
          {
            // The label is padded by a third of the font height, so 15 gives 5. Its baseline sits
            // on the threshold line, so the text lies just above it.
            int labelPad = (threshold.getLabelDesc().fontmet.getHeight())/3;
            // attributed styled label
            if(threshold.getLabelDesc().getTextAttributes() != null)
            {
              AttributedString attrStr = new AttributedString(threshold.getLabelDesc().getText(),
                      threshold.getLabelDesc().getTextAttributes());
          
              // Attributed text takes its color from its attributes. Where no color attribute is
              // given, it uses the threshold color still set on g2.
              TextLayout layout = new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
              layout.draw(g2, x + labelPad, y);
            }
            else
            {
              // label color
              g2.setColor(threshold.getLabelDesc().getColor());
              g2.drawString(threshold.getLabelDesc().getText(), x + labelPad, y);               
            }
          }  // if //
        }  // for(int i = 0; i < sc.plotNumThresholdDesc.size(); i++)
      }
      else  // no vertical
      {
        // The horizontal plot window starts after the left label space, one pixel further left.
        g2.setColor(getPlotBackground());
        // +1 at right to fill in the gaps
        g2.fillRect(sc.HLayout.labelXSpaceLeft + Ch.border_left - 1, Ch.border_top,
                      (int) sc.HLayout.plotWidth + 1, plotHeight);
        // The SVG clip matches the rectangle filled above.
        SvgUtil2.writeSVGClipWindow(svgChartGraphics, Ch, Ch.svgDefsBuffer, "cb_plotWindowClip",
          sc.HLayout.labelXSpaceLeft + Ch.border_left - 1, Ch.border_top,
          (int) sc.HLayout.plotWidth + 1, plotHeight);
      }

    }  // if(justOutline == false)

  }  // drawChartBackground(Graphics2D g2)

}  // AxisCore
