package oracle.charts.axischart;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Date;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

public abstract class AxisCore extends Chart 
{
  XLabel xl = new XLabel(ChartLocale);
  double xval [] ;
  int    xval_int [];

  protected TimeBand AxisTimeBandHolder = new TimeBand();
  
  /**
  * User defined time bands cache
  */
  protected TimeBandDesc UserTimeBand = new TimeBandDesc();
  
  protected GridDesc UserXGrid = new GridDesc();

  
  
  
  /**
  * Contains cached/derived API inputs.
  */
  ChartDescription Ch = new ChartDescription();

  /**
  * Counts number of Area Cume line charts in each sub-chart and
  * stores those counts in the sub-chart.
  */
  private void CountAreaCume()
  {
    if(!Ch.containsAreaCume)
      return;
    for(int k=0; k<Ch.SC.size(); k++) {
      SubChartDescription sc =( SubChartDescription )Ch.SC.elementAt(k);
      sc.areaCumeCount = 0;
      if(!sc.containsAreaCume)
        continue;
      for(int s = 0; s < sc.plotLineDes.size(); s++) {
        LineDescription line =( LineDescription )sc.plotLineDes.elementAt(s);
        // line type 3 is area cume
        if(line.lineType == 3)
          sc.areaCumeCount++;
      }
    }
  }
  
   private void allocNaNTimebands() 
   {
     // User-supplied bands in either form take precedence: no NaN bands are generated, and the
     // per-sub-chart flags below are left as they were.
     if (UserTimeBand.getTimeBandIntervals() != null || UserTimeBand.getTimeBandIntervalsVisual() != null)
       return;

     for(int k=0; k<Ch.SC.size(); k++) 
      { 
        SubChartDescription sc =( SubChartDescription )Ch.SC.elementAt(k);
        sc.generateNaNTimebands = false;
        // Only a sub-chart holding exactly one line gets NaN bands.
        if(sc.plotLineDes.size() == 1)
        {
          LineDescription line =( LineDescription )sc.plotLineDes.elementAt(0);   
          if ( line.containsNaN )
          { 
              sc.generateNaNTimebands = true;  
              // A one-element array is passed to both calls, so the second call sees whatever
              // count the first wrote.
              int [] mapCount = new int[1]; mapCount[0] = 0;
              line.countNaNSegments  (false,    mapCount);
              line.countNaNSegments  (true,     mapCount);
          }
          if ( line.containsNaN )
          {
              if ( Ch.TStampsCount != 0)
              { 
                  // Band indexes come in start/end pairs, so there is one band per pair; six
                  // indexes give three bands.
                  TimeIntervalVisualDesc tiGenerated[] = new TimeIntervalVisualDesc[line.mapTimebandIndexes.length/2];
                  Date tStart;
                  Date tEnd;
                  for(int j = 0; j < line.mapTimebandIndexes.length; j+=2) 
                  {
                      // On a continuous axis the dates come from the line's own contDates;
                      // otherwise from TStamps, mapped through timestampIndex when the line has
                      // one.
                      if(Ch.continuousTimeXAxis) 
                      {
                        tStart = line.contDates[line.mapTimebandIndexes[j]  ];
                        tEnd   = line.contDates[line.mapTimebandIndexes[j+1]];
                      }
                      else 
                      {
                        if(line.timestampIndex == null) {
                          tStart = Ch.TStamps[line.mapTimebandIndexes[j]];
                          tEnd   = Ch.TStamps[line.mapTimebandIndexes[j+1]];
                        }
                        else {
                          tStart = Ch.TStamps[line.timestampIndex[line.mapTimebandIndexes[j]]];
                          tEnd   = Ch.TStamps[line.timestampIndex[line.mapTimebandIndexes[j+1]]];
                        }
                      }
                      tiGenerated[j/2] = new  TimeIntervalVisualDesc(new TimeIntervalDesc(tStart, tEnd));
                  }
                  AxisTimeBandHolder.AxisTimebands_v  = AxisTimeBandHolder.AxisTimebands.convertTimeBandsToDoubles(Ch, tiGenerated);
              }
              else if (Ch.continuousTimeXAxis)
              {
              }
              
              if (AxisTimeBandHolder.AxisTimebands_v  != null)
              {  
                // The int array matches the double list in length, and the image map gets one
                // entry per band pair.
                AxisTimeBandHolder.AxisTimebands_int = new int[AxisTimeBandHolder.AxisTimebands_v.size()];   
                AxisTimeBandHolder.allocImageMap(AxisTimeBandHolder.AxisTimebands_v.size()/2);
                AxisTimeBandHolder.allocImageMapSide();
              }   
          }
        }  
      }
  }


  private final class StackedBarExtents {
    /**
     * Extremes start at the opposite limits so the first sum replaces them. Because each sum
     * starts at 0, any processed point leaves ymax at 0 or more and ymin at 0 or less.
     */
    double ymin = Double.MAX_VALUE;
    double ymax = Double.NEGATIVE_INFINITY;
    private void initSpreads() {
      double ymin = Double.MAX_VALUE;
      double ymax = Double.NEGATIVE_INFINITY;
    }

    // 5 = stacked bar, 3 = area cume
    int chartType = 5;

    public StackedBarExtents(int chartType) {
      // Any other type only prints a message and is still stored.
      if ((chartType != 5) && (chartType != 3))
        System.out.println("Internal Error - StackedBarExtents invoked with wrong chartType.");
      this.chartType = chartType;
    }

    private void computeSpreads(SubChartDescription sc) throws ChartException {
      LineDescription stackedBarLineArray[] = getStackedBars(sc, chartType, false);
      // this represents the number of points represented along the X axis and does not
      // relate to any specific sparse series.
      int numXAxisPoints = Ch.TStampsCount;
      // Without timestamps, the X label count gives the number of points.
      if ( numXAxisPoints == 0 ) {
        numXAxisPoints = Ch.labelXCount;
      }
      for(int i = 0; i < numXAxisPoints; i++) {
        double posSum = 0;
        double negSum = 0;
        int index;
        for(int s = 0; s < stackedBarLineArray.length; s++) {
          index = i;
          // If it is sub frequency...
          if (stackedBarLineArray[s].subFrequency) {
            // A sparse series maps the axis point to its own index; -1 means it has no value there
            // and adds nothing.
            index = stackedBarLineArray[s].getSparseIndex(i);
          } else if (stackedBarLineArray[s].yval.length <= i) {
              // the current series is shorter than the X axis
              break;
          }
          if (index != -1) {
            // Positive and negative values stack separately; values 3, -2 and 5 at one point give
            // posSum 8 and negSum -2.
            if(stackedBarLineArray[s].yval[index] >= 0)
              posSum += stackedBarLineArray[s].yval[index];
            else
              negSum += stackedBarLineArray[s].yval[index];
          }
        }
        if(posSum > ymax) ymax = posSum;
        if(negSum < ymin) ymin = negSum;
      }
    }

    private void computeSpreadsContinuous(SubChartDescription sc) throws ChartException 
    {
      LineDescription stackedBarLineArray[] = getStackedBars(sc, chartType, false);

      // The first series' dates set the point count, so at least one stacked series must exist;
      // the callers check the count first.
      for(int i = 0; i < stackedBarLineArray[0].contDates.length; i++) 
      {
        double posSum = 0;
        double negSum = 0;
        for(int s = 0; s < stackedBarLineArray.length; s++) 
        {
          if ( stackedBarLineArray[s].yval.length <= i )
            break;
          if ( stackedBarLineArray[s].yval[i] >= 0 )
            posSum += stackedBarLineArray[s].yval[i];
          else 
            negSum += stackedBarLineArray[s].yval[i];
          if ( posSum > ymax )  ymax = posSum;
          if ( negSum < ymin )  ymin = negSum;
        }
      }
    }

  }


  /**
  * Calculates the y scale spread for stacked bars and area cume lines.
  */
  private void ComputeSpreads() throws ChartException {
    // Reset before the per-line scan below sets it again.
    Ch.containsIntervalGraphic = false;
    boolean isIntervalGraphic = false;
    // calculate the  Stacked Bar spread first before
    // it can be used to calculate the variable needed for
    // interval graphics.
    if(Ch.containsStackedBar) {
      CountStackedBars();
      for(int k=0; k<Ch.SC.size(); k++) {
        SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(k);
        // Stops at the first sub-chart with an empty Y series; later sub-charts keep their
        // extents.
        if (sc.emptyYSeries) break;

        if(sc.stackedBarCount > 0) {
          StackedBarExtents sbe = new StackedBarExtents(5);
          if ( !Ch.continuousTimeXAxis )
            sbe.computeSpreads(sc);
          else
            sbe.computeSpreadsContinuous(sc);

          // Only automatic extents are overwritten; the non_adjusted copies are kept equal to
          // them.
          if(sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax  = sbe.ymax;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted  = sc.YAxis1.yAxisMet.Ymax ;
          }
          if(sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin  = sbe.ymin;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted  = sc.YAxis1.yAxisMet.Ymin ;                       // set to bottom of negative
          }
        }
      }
    }

    // Runs after the stacked-bar pass, so in a sub-chart with both, the area cume extents are the
    // ones kept.
    if(Ch.containsAreaCume) {
      CountAreaCume();
      for(int k=0; k<Ch.SC.size(); k++) {
        SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(k);
        if (sc.emptyYSeries) break;

        if(sc.areaCumeCount > 0) {
          StackedBarExtents sbe = new StackedBarExtents(3);
          if ( !Ch.continuousTimeXAxis )
            sbe.computeSpreads(sc);
          else
            sbe.computeSpreadsContinuous(sc);

          if(sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax  = sbe.ymax;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted  = sc.YAxis1.yAxisMet.Ymax ;
          }
          if(sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin  = sbe.ymin;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted  = sc.YAxis1.yAxisMet.Ymin ;
          }
        }
      }
    }


    // check to see if the graph extends below 0
    for( int k=0; k<Ch.SC.size(); k++ ) {
      SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(k);

      if(!sc.emptyYSeries) { // only calculate for valid data sets.
        if(!Ch.vertical){
          // Captured before clamping, so the non_adjusted values change only when all data shared
          // one value.
          boolean identical = false;
          if(sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin)
            identical = true;

          // When not vertical, the range is pulled to include zero: 5..9 becomes 0..9, and 4..4
          // becomes 0..4 with non_adjusted also 0..4.
          if(sc.YAxis1.yAxisMet.Ymax < 0.0) {
            sc.YAxis1.yAxisMet.Ymax=0.0;
            if ( identical )
              sc.YAxis1.yAxisMet.Ymax_non_adjusted = 0.0;
          }
          if(sc.YAxis1.yAxisMet.Ymin > 0.0) {
            sc.YAxis1.yAxisMet.Ymin=0.0;
            if ( identical )
              sc.YAxis1.yAxisMet.Ymin_non_adjusted = 0.0;
          }
          // Reached only when both ends are 0; gives a 0..1 range.
          if(sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin)
          {
            sc.YAxis1.yAxisMet.Ymax = 1.0;
            if ( identical )
              sc.YAxis1.yAxisMet.Ymax_non_adjusted =1.0;
          }

          if(sc.dualAxis) {
            boolean identical2 = false;
            if(sc.YAxis2.yAxisMet.Ymax == sc.YAxis2.yAxisMet.Ymin)
              identical2 = true;

            if(sc.YAxis2.yAxisMet.Ymax < 0.0) {
              sc.YAxis2.yAxisMet.Ymax=0.0;
              if ( identical2 )
                sc.YAxis2.yAxisMet.Ymax_non_adjusted=0.0;
            }
            if(sc.YAxis2.yAxisMet.Ymin > 0.0) {
              sc.YAxis2.yAxisMet.Ymin=0.0;
              if ( identical2 )
                sc.YAxis2.yAxisMet.Ymin_non_adjusted=0.0;
            }
            if(sc.YAxis2.yAxisMet.Ymax == sc.YAxis2.yAxisMet.Ymin) {
              sc.YAxis2.yAxisMet.Ymax = 1.0; 
              if ( identical2 )
                sc.YAxis2.yAxisMet.Ymax_non_adjusted = 1.0;
            }
          }
        }
        sc.YAxis1.yAxisMet.y_coordinate_spread = sc.YAxis1.yAxisMet.Ymax - sc.YAxis1.yAxisMet.Ymin;
        sc.YAxis1.yAxisMet.setLogCoordinateSpread ();
        double zeroAxis = 1;
        // In every zero-spread branch the spread is set to 1, so it is never left at zero;
        // all-zero data gets a 0..1 axis.
        if(sc.YAxis1.yAxisMet.y_coordinate_spread == 0.0) {
          if(sc.YAxis1.yAxisMet.Ymax > 0.0) {
            sc.YAxis1.yAxisMet.Ymin  = 0.0;
            sc.YAxis1.yAxisMet.Ymin_non_adjusted  = 0.0;
          }
          else if(sc.YAxis1.yAxisMet.Ymax < 0.0) {
            sc.YAxis1.yAxisMet.Ymax = 0.0;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted=0.0;
          }
          else
          {
            sc.YAxis1.yAxisMet.Ymax = zeroAxis;
            sc.YAxis1.yAxisMet.Ymax_non_adjusted = zeroAxis;

            sc.YAxis1.yAxisMet.AutoExtentMax = false;
          }
          sc.YAxis1.yAxisMet.y_coordinate_spread = zeroAxis;
        }

        if(sc.dualAxis) {
          sc.YAxis2.yAxisMet.y_coordinate_spread = sc.YAxis2.yAxisMet.Ymax - sc.YAxis2.yAxisMet.Ymin;
          if(sc.YAxis2.yAxisMet.y_coordinate_spread == 0.0) {
            if(sc.YAxis2.yAxisMet.Ymax > 0.0) {
            sc.YAxis2.yAxisMet.Ymin  = 0.0;
            sc.YAxis2.yAxisMet.Ymin_non_adjusted = 0.0;
            }
            else if(sc.YAxis2.yAxisMet.Ymax < 0.0) {
              sc.YAxis2.yAxisMet.Ymax = 0.0;
              sc.YAxis2.yAxisMet.Ymax_non_adjusted = 0.0;
            }
            else
            {
               sc.YAxis2.yAxisMet.Ymax = zeroAxis;
               sc.YAxis2.yAxisMet.Ymax_non_adjusted=zeroAxis;
               sc.YAxis2.yAxisMet.AutoExtentMax = false;
            }
            sc.YAxis2.yAxisMet.y_coordinate_spread = zeroAxis;
          }
        }
      }

      // Runs for empty sub-charts too, so the chart-wide flags account for every line.
      for(int s = 0; s < sc.plotLineDes.size(); s++) {
        LineDescription line =( LineDescription )sc.plotLineDes.elementAt(s);

        if(isIntervalGraphic(line.lineType)) {
          isIntervalGraphic = true;
          Ch.containsIntervalGraphic = true;
        }
        if(isStockType(line.lineType))
          Ch.containsStockType = true;
      }
    }
  }

  /**
  * Checks Y ranges. Hard-Error fires for degenerate case.
  */
  protected void checkExtents(Graphics2D g2) throws ChartException
  {
    boolean test = false;
    // At least one X source (timestamps, labels or a continuous numeric axis) is required.
    if(!Ch.containsTStamps && !Ch.containsXLabels && !Ch.continuousNumXAxis)
      Errorfcn.chartError("drawBuffer()", MsgUtil.getMsg("CHT-145"));

    // rebuild freq_dim array
    if (Ch.TStampsCount != 0 )
      reInitFreqDim();

    for(int k=0; k<Ch.SC.size(); k++)
    {
      SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(k);
      // Ymin_non_adjusted still at MAX_VALUE is treated as never set; a non-empty sub-chart in
      // that state raises CHT-141.
      if( !sc.emptyYSeries && 
      ((sc.YAxis1.yAxisMet.Ymin_non_adjusted== Double.MAX_VALUE) ))
      {
        Errorfcn.chartError("drawBuffer()", MsgUtil.getMsg("CHT-141"));
      }
    }
  }

  protected void ScaleAll1(Graphics2D g2) throws ChartException
  {
    for(int k=0; k<Ch.SC.size(); k++) {
      SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(k);
      // Interval placement gives each point its own slot, so 12 points span 12; otherwise 12
      // points span 11 gaps.
      if(Ch.useIntervalMethod()) {
        sc.x_coordinate_spread = Ch.XAxisCount ;
      }
      else {
        sc.x_coordinate_spread = Ch.XAxisCount - 1;
      }
    }
  }

  protected void estimateLeftBorder(Graphics2D g2)
  {
    // Fonts come from the first sub-chart, so Ch.SC must not be empty.
    SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(0);
    int labelHeight = sc.YAxis1.yl.fontmet.getHeight();
    deriveBorderLeft( false, labelHeight);
    if (Ch.vertical)
    {
       if(sc.dualAxis)
         labelHeight = sc.YAxis2.yl.fontmet.getHeight();
       deriveBorderRight( g2, false, labelHeight);
    }
    else
    {
       deriveBorderRightHorizontal(g2, sc, sc.YAxis1);
       deriveBorderLeftHorizontal(sc, sc.YAxis1);
    }
  }

  protected void generateXAxisLabels(Graphics2D g2)
  {
    int LineLevels  ;
    if(Ch.TStampsCount != 0) {
      if(xl.timeAxisD.getDrawLabel()) {
        reInitFreqDim();
        freqDimHeuristics();
      }
    }

    SubChartDescription sc =(SubChartDescription)Ch.SC.elementAt(0);
    if(!Ch.continuousXAxis()) {
      ScaleXAxisToPlotWindow(xval, xval_int.length, sc.x_coordinate_spread);
    } else {
      ScaleXAxisContinuousToPlotWindow();
    }

    if(Ch.TStampsCount != 0) {
      if(xl.timeAxisD.getDrawLabel()) {
        // Rebuilt again after scaling, before labels are laid out.
        reInitFreqDim();
        xl.SmartLabel();

        // For example, lastLevelField 4 and last variable level 2 give 3 label lines.
        LineLevels = xl.lastLevelField - xl.getLastVariableLevel() + 1;
        if(LineLevels >= 2)
          xl.ExtendFirstLabel(0);
        if(LineLevels > 2) {
          // Levels folded in by ExtendMinutes (one) or ExtendSeconds (two) are left out here; with
          // 5 lines and seconds prepended, only level 1 is extended.
          int limit = LineLevels - 1;
          if(xl.prependHoursToMinutes)
            limit--;
          else if(xl.prependHoursMinutesToSeconds)
            limit -= 2;
          for(int Lindex = 1; Lindex < limit; Lindex++)
            xl.ExtendFirstLabel(Lindex);
        }
        if(xl.prependHoursMinutesToSeconds)
          xl.ExtendSeconds(0);
        else if(xl.prependHoursToMinutes)
          xl.ExtendMinutes(0);

        xl.FoldLabels(UserXGrid);

        // Bar charts skip the hash-mark pass.
        if(!Ch.containsBarType)
          xl.SmartHashMarks();
      }
    }
  }


  /**
  * Derives the border for the top of the scaffold from the time axis
  * labels, the title and the subtitle.
  */
  public void deriveBorderTop(Graphics2D g2)
  {
    super.getTitle().setFontMetrics(g2);
    super.getSubtitle().setFontMetrics(g2);
    int tempBordertop = 0;

    // Estimate height for the Time axis.
    if (xl.timeAxisD.getAxisAlignment () == 0)
    {
       // Alignment 0 puts the label rows in the top border; 2 levels of 12-pixel text add 24.
       int numLevels = getNumXLLevels();
       int labelHeight = xl.fontmet.getHeight();
       tempBordertop += (numLevels * labelHeight);
    }

    if(super.getTitle().getText() != "")
    {
      tempBordertop +=  super.getTitle().getHeight();
      super.getTitle().setLocation( 0 , 0);
      super.getTitle().setWidth(Ch.displayWidth);
    }
    if (super.getSubtitle().getText() != "")
    {
      tempBordertop += super.getSubtitle().getHeight();

      if( super.getTitle().getText() != "")
      {
         // The subtitle sits directly under the title when there is one.
         super.getSubtitle().setLocation( 0, super.getTitle().getHeight());
      }
      else
         super.getSubtitle().setLocation( 0 , 0);

      super.getSubtitle().setWidth(Ch.displayWidth);
    }

    // A border set by the user wins, and a computed height of 0 leaves the border unchanged.
    if( !super.isBorderTopSet() && (tempBordertop != 0))
    {
      Ch.border_top  = tempBordertop + Ch.border_top_extra;
      setBorderTopInternal( Ch.border_top );
    }
  }

  /*
  * AxisCore implementation of ScaleAll2 - calculates display WH.
  */
  protected void ScaleAll2(Graphics2D g2) {
    boolean test = false;
    super.getFootnote().setFontMetrics(g2);
    int footnoteHeight = 0;
    if(Ch.vertical && !super.isBorderBottomSet() )
      deriveBorderBottomXL(g2, true);

	// resetDisplaySize runs only after both the bottom and top borders are derived.
	deriveBorderTop( g2 );
	resetDisplaySize();


    if(super.getFootnote().getText() != "") {
      Chart.ChartLabel footnote = super.getFootnote();
      footnoteHeight = footnote.getHeight();
      FontMetrics fontmet = footnote.getFontMetrics();
      int labelHeight = fontmet.getAscent();
      // The footnote sits its height plus one ascent above the bottom of the display.
      footnote.setLocation(0, Ch.displayHeight - footnoteHeight - labelHeight);
      footnote.setWidth(Ch.displayWidth);
    }

    if(Ch.TStampsCount != 0) {
      resetDisplaySize();
    }  // end if timestamps != 0
 } // end ScaleAll2
}
