package oracle.charts.axischart;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.NumThresholdDesc;
import oracle.charts.types.TimeBandDesc;

/**
 *  <code>AxisCore</code> defines the basic properties and methods required to
 *  render an axis type chart. An axis type chart displays information in a
 *  Cartesian coordinate system.
 */
public abstract class AxisCore extends Chart {

   /*
    * The BufferedImage onto which the chart is first drawn. 
    *
    * @see #paint(java.awt.Graphics)
    */           
   BufferedImage BI = null;

   /*
    * This object is used to know which Axis label to display based on the
    * timespan of a query. Used to decide on frequency.
    */ 
   XLabel xl = new XLabel(ChartLocale);
   /**
    * Guards getFMetrics so font metrics are measured only once.
    */
   private boolean fontMetricsGot = false;

      /* For time-axis */
   // These arrays are used to hold pixel values of graph coordinates of
   // current points in the static graph.
   int [] xval_int;
   double [] xval_dbl;

   // For Time-Axis...
   TimeAxisContinuous  TimeAxisCont = null;

   /** Holds the timeband information for the chart.
    *   @see oracle.charts.axischart.internal.TimeBand
    */
   protected TimeBand AxisTimeBandHolder = new TimeBand();

   /** Holds the titles for the Xaxis, YAxis, NumAxis and 2nd YAxis.
    *   @see oracle.charts.axischart.internal.AxisTitle
    */
   AxisTitle AxisT = new AxisTitle();

   /** Holds the timeband information for the chart.
    *   @see oracle.charts.types.TimeBandDesc
    */
   protected TimeBandDesc UserTimeBand = new TimeBandDesc();
   /**
    * When true, setDefaultDescriptors copies UserTimeBand.
    */
   protected boolean UserTimeBandNeedsToBeCopied = true;

   /** Holds the gridlines information for the X axis.
    *   @see oracle.charts.types.GridDesc
    */
   protected GridDesc UserXGrid = new GridDesc();
   protected boolean UserXGridNeedsToBeCopied = true;

   /* Indicates that the display size changed.
    * If this is the case, the BufferedImage will be recreated at time
    * of paint. 
    */
   boolean SizeChanged = false;

   StringLabelInternal sl = new StringLabelInternal();
   //ChartDescription defined in ~/internal as holder of shared properties
   ChartDescription Ch = new ChartDescription();

   /* Whether a minimum label dimension was set; used when choosing the
    * first labelled field.
    */
   boolean minLabelDimensionSet = false;

  /**
   * Holds the <code>DimensionElement</code> objects that describe each
   * label level of the time axis.
   *
   * @see oracle.charts.axischart.internal.DimensionElement
   */
   Vector FreqDim = new Vector();

   /*---------------------------------------------------------------------*
    * 
    * Sets default values for the Timeband and Grid descriptors, if they 
    * were not set by the user.
    */
   protected void setDefaultDescriptors() {

      //-------------------------default values of Timeband
      if(UserTimeBandNeedsToBeCopied) {
         // The copy is skipped when the flag is false; the flag is not cleared here.
         copyTimeBandDesc(UserTimeBand);
      }

      //-------------------------default values of XLines
      if(UserXGridNeedsToBeCopied) {
         // As with the time band, the grid copy depends only on the flag, which this method leaves
         // unchanged.
         copyXGridDesc(UserXGrid);
      }
   }

   /**
    * Paints the chart from its off-screen buffer, recreating the buffer
    * when it is missing or the size changed.
    */   
   public void paint(Graphics g) {

      // The buffer is rebuilt only when missing or after a size change, so repaints at the same
      // size reuse it.
      if((BI == null) 
              || SizeChanged)
      {
              // The flag is cleared before the size check, so a zero size is not retried until the
              // size changes again.
              SizeChanged = false;
              Ch.displayWidth = getWidth();
              Ch.displayHeight= getHeight();
              // At zero width or height a BufferedImage cannot be created; a message is printed
              // and nothing is drawn.
              if(Ch.displayWidth==0 || Ch.displayHeight==0) {
                   System.out.println(MsgUtil.getMsg("CHT-104"));
                   return;
              }
              // TYPE_INT_RGB has no alpha, so the whole buffer is opaque.
              BI = new BufferedImage(Ch.displayWidth, Ch.displayHeight, BufferedImage.TYPE_INT_RGB);
      }

      Graphics2D g2 = BI.createGraphics();

      try {
          drawBuffer(g2);
      }
      catch (ChartException e) {
          System.out.println(e.getMessage());
      }
      // The buffer is drawn even when drawBuffer threw, showing whatever it holds at that point.
      g.drawImage(BI, 0, 0, this);
   }


   /* Y extent of the annotation elements.
    */
   int lineYMax = Integer.MIN_VALUE;
   int lineYMin = Integer.MAX_VALUE;

   Vector AnnoV = new Vector();
   AnnoElement [] Anno;    // for drawing marker text and lines.

   /* This data definition also is used for marker text
    * constructed from timestamp.
    */
   protected final class AnnoElement {

       public static final int PLACE_NORTH  = 0;
       public static final int PLACE_SOUTH  = 1;
       public static final  int PLACE_EITHER = 2;

       String            text = "";
       Date              tstamp = null;
       /**
        * -1 means the element is not tied to a timestamp.
        */
       int               index = -1;     // marker to TStamp index.
       double            xval = -1.0;
       int               rectXMin=0;
       int               rectYMin=0;
       int               rectXMax=0;
       int               rectYMax=0;
       int               xmouth=0;       // xmouth and ymouth shows mouth and line
       int               ymouth=0;
       int               x = 0;          // x,y is point to place text
       int               y = 0;

       /**
        * Stays PLACE_EITHER until processing picks north or south.
        */
       public int      YAboveBelow = PLACE_EITHER;   // set during processing

       LineDescription lineD;
   }// end AnnoElement

   boolean AnnoExist = false;

   /**
    *    Returns the number of intervals needed so that a label of the
    *    given minimum width fits into the available width.
    */

   private int getIntervals( double availableWidth, int minimumWidth ) {

     // The division is in double because availableWidth is a double. Truncating and adding one
     // differs from a ceiling on exact multiples. A 30-pixel label in 20 pixels gives 1.5, so 2
     // intervals; in 15 pixels it gives 2.0, so 3 intervals. The result is always at least 1.
     double numIntervals = minimumWidth / availableWidth;
     int numIntervals_int = (int) numIntervals + 1;

     return numIntervals_int;

   }  //end getIntervals

   /*---------------------------------------------------------------------*
    *    Chooses which time fields are labelled and at which period, so
    *    that the labels fit into the available width.
    */
  private void freqDimHeuristics() {

     // Space to leave between labels.
     int white_space = 10;

     // This flag is set again below only when a day level gets day-of-week labels.
     xl.containsDayLabels = false;

     boolean test = false;
     //--------------------------------------------------------------------------testfrequencyHeuristics
     boolean testfreqDim = false;
     //--------------------------------------------------------------------------
     if (test) {
        System.out.println(" ");
        System.out.println("freqDimH:  TStampsCount = " + Ch.TStampsCount);
        System.out.println("freqDimH: " + xl.lastLevelField + ", " + xl.firstLevelField);
     }

     Calendar Cfirst = Calendar.getInstance();
     // Requires at least one timestamp; an empty TStamps array throws here.
     Cfirst.setTime(Ch.TStamps[0]);
     xl.firstLevelField = xl.firstLevelField_default;

     // Start label generation at the field that matches the timespan of the data.
     int freq = xl.getTimeSpanFrequency();

     // A negative span frequency keeps the default first level. With a minimum label dimension
     // set, the span frequency is used only when it is above a default other than -1.
     if ( freq >= 0 ) {

        if ( !minLabelDimensionSet ) {
          xl.firstLevelField = freq;
        }
        else if ( (xl.firstLevelField_default < freq) && (xl.firstLevelField_default != -1) ) {
          xl.firstLevelField = freq;
        }
     }

     if (test) {
        System.out.println("Heuristics => " + xl.lastLevelField + ", " + xl.firstLevelField);
     }

     xl.lastLevelField = xl.lastLevelField_default;

     int level = xl.lastLevelField;
     boolean notFinished = true;
     // Every level in range is reset to period 1 and labelling on before the fit tests, so results
     // from an earlier run do not carry over. Month and annual label forms shortened earlier are
     // restored to their choice forms here.
     for (int lev = xl.firstLevelField; lev <= xl.lastLevelField; lev++) {

       // FreqDim must hold an element for every level from firstLevelField to lastLevelField.
       DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);

       /* set defaults
        */
       e.period = 1;
       e.labelOn = true;
       e.chartLocale = this.ChartLocale;  //pass in ChartLocale from Chart

       //---------------------------------------------------verify choice labels
       if (isMonths(e.label)) {
          e.label = XLabel.LABEL_MONTH_CHOICE;
          e.setChoiceFieldLabels();
       }

       switch (e.label) {
           case 8: case 81:
               e.label = XLabel.LABEL_ANNUAL_CHOICE;
               break;
           default:
               break;
       }
     }

     /* if extended labels requested originally, set the labeling frequency back to where it was
      */
     if (xl.extendedLabels) {

         for (int lev=xl.firstLevelField_extended; lev < xl.firstLevelField; lev++) {

            DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);

            if ( e.label == 2 ) {

               xl.fontmet.stringWidth("12 AM");

               xl.prependHoursToMinutes=true;

            } else if ( e.label == 1 ) {

               xl.fontmet.stringWidth("11:00:00");

               xl.prependHoursMinutesToSeconds=true;
            }
         }
     }

     //-------------------------------------------testfreqDim
     testfreqDim = false;
     //---------------------------------------------------------------

     for (; (level >= xl.firstLevelField && notFinished); level--) {

       DimensionElement e = (DimensionElement) FreqDim.elementAt(level);

       if (testfreqDim) {
          System.out.println("** Examine Frequency " + e.name + " " + e.label);
       }

       if (testfreqDim) {
          System.out.println("level is "+level);
       }

       String labelstring = xl.labelToString(level,1);
       int labelWidth = xl.fontmet.stringWidth(labelstring);

       if (e.label == 6) {
         if (test) {
            System.out.println("freqDimHeuristics: months labelWidth "
                               + labelWidth);
         }
         labelWidth = xl.fontmet.stringWidth(xl.longestMonthLabelToString());
         if (test) {
            System.out.println("freqDimHeuristics: months labelWidth "
                               + labelWidth);
         }
       }
       else
       {
          labelWidth = xl.fontmet.stringWidth (labelstring);
       }

       /*  Single-character labels are given double width.
        */
       if ( (e.label == 3) ||
            (e.label == 1) )
       {
              if(labelstring.length() == 1) {
                  labelWidth = labelWidth*2;
              }
              if (test) {
                 System.out.println("freqDimHeuristics: doubled labelWidth "
                                 + labelWidth);
              }
       }

       //*************************************************************change display strings for Hours and lower
       if ( e.label == 3 ) {

         // Hour and minute levels are measured with a fixed sample string, so the width does not
         // depend on the values actually shown.
         labelWidth = xl.fontmet.stringWidth("12 AM");

       } else if ( e.label == 2 ) {

         labelWidth = xl.fontmet.stringWidth("12 AM");
         xl.prependHoursToMinutes=true;

       } else if ( e.label == 1 ) {

         labelWidth = xl.fontmet.stringWidth("11:00:00");
         xl.prependHoursMinutesToSeconds=true;

       }
       int labelWidthMin=0;

       /* if extendedLabels requested, the label needs at least the width
        * of an extended label
        */
       if (xl.extendedLabels) {

          // With extended labels, every level needs at least the width of a full time string, so
          // the lower fields can be prepended.
          labelWidthMin = xl.fontmet.stringWidth("11:00:00");

          if (labelWidth < labelWidthMin) labelWidth=labelWidthMin;
       }

       double availableWidth = xl.estimateWidth(level);    //is num of pixels
       // Once a period is chosen, the re-test sees period times the width of one interval. For
       // example, 12 pixels per interval with period 3 gives 36 pixels.
       availableWidth = availableWidth * (double)e.period;

       if ( (xl.timeAxisD.getDayOfWeek() || xl.timeAxisD.getDayOfWeekOnly()) &&
             (e.label == 4) ) {

          // The day-of-week form is chosen against the available width minus the gap left between
          // labels.
          e.setOneCharWeekDays((int)Math.round(availableWidth) - white_space, xl.fontmet);
          xl.containsDayLabels=true;
       }

       if (testfreqDim) {
          System.out.println("Available space = " + availableWidth);
       }

       if (testfreqDim) {
          System.out.println("Label Width = " + labelWidth + " min " + labelWidthMin);
       }

       // A label fits only if its width plus the 10-pixel gap is within the available width.
       if (availableWidth < (labelWidth + white_space))
       {

          if (test) {
             System.out.println("*** Does not fit, Frequency " + e.name + " " + e.label);
          }

          if (test) {
             System.out.println("Available space = " + availableWidth);
          }
          if (test) {
             System.out.println("Label Width = " + labelWidth);
          }

          // The label does not fit: use a longer period or a shorter label
          // form, or turn the level off.
          switch (e.label) {
             case 8:
                  e.label = 81;
                  // Incrementing here cancels the loop's level-- so the same level is tested again
                  // with the shorter label form. Every other level++ in this switch re-tests the
                  // level the same way, after its period has been changed.
                  level++;
                  break;

             case 81:

                  if (test) {
                     System.out.println("LABEL_SHORT_ANNUAL");
                  }
                  // Only the first failure at a level picks a period. If the level still does not
                  // fit on re-test with period > 1, it is turned off and labelling starts one
                  // level up.
                  if (e.period == 1) {

                      int numIntervals_int = getIntervals( availableWidth, labelWidth + white_space );

                      // numIntervals_int indexes XLabel.relabelYear, so a count at or past the
                      // table length turns the level off instead of choosing a period. A count
                      // larger than the number of timestamps also turns it off.
                      if (numIntervals_int >= XLabel.relabelYear.length)
                      {
                          if (test) {
                             System.out.println("**** numIntervals = " + numIntervals_int);
                          }
                          e.labelOn = false;
                      }
                      else if (numIntervals_int > Ch.TStampsCount) {
                          if (test) {
                             System.out.println("**** does not fit");
                          }
                          e.labelOn = false;
                      }
                      else
                      {
                          if (test) {
                             System.out.println("numIntervals = " + numIntervals_int);
                          }
                          // Counts of 0 or 1 both use table entry 2, so a chosen period never
                          // comes from entries 0 or 1.
                          if (numIntervals_int > 1)
                             e.period = XLabel.relabelYear[numIntervals_int];
                          else
                             e.period = XLabel.relabelYear[2];

                          level++;
                      }
                  }
                  else
                  {
                      e.labelOn = false;
                      notFinished = false;
                      xl.firstLevelField = level+1;
                  }

                  break;

             case 6:

                   e.label = 62;
                   DateFormatSymbols dfs = new DateFormatSymbols(ChartLocale);
                   e.fieldLabels = dfs.getShortMonths();
                   level++;
                   break;

             case 62:

                   e.label = 61;
                   e.setOneCharMonths();
                   level++;
                   break;

             case 61:

                   e.labelOn = false;
                   notFinished = false;
                   xl.firstLevelField = level+1;
                   break;

             case 4:

                  if (test) {
                     System.out.println("XLabel.LABEL_DAYS: period = " + e.period);
                  }
                  if (e.period == 1) {

                      double numIntervals = ((double)(labelWidth + white_space)) / availableWidth;
                      int numIntervals_int = (int) Math.ceil(numIntervals);

                      if (test) {
                         System.out.println("XLabel.LABEL_DAYS: numIntervals = " + numIntervals_int);
                      }
                      if (numIntervals_int >= XLabel.relabelDays.length)
                      {
                          e.labelOn = false;
                          notFinished = false;
                          xl.firstLevelField = level+1;
                      }
                      else
                      {
                          if (numIntervals_int > 1)
                             e.period = XLabel.relabelDays[numIntervals_int];
                          else
                             e.period = XLabel.relabelDays[2];

                          if (test) {
                             System.out.println("XLabel.LABEL_DAYS: e.period = " + e.period);
                          }
                          level++;
                      }
                  }
                  else
                  {
                      notFinished = false;
                  }
                  break;

             case 3:

                  if (e.period == 1) {

                      double numIntervals = ((double)(labelWidth + white_space)) / availableWidth;
                      int numIntervals_int = (int) Math.ceil(numIntervals);

                      if (test) {
                         System.out.println("XLabel.LABEL_HOURS: numIntervals = " + numIntervals_int);
                      }

                      // scale the interval count by the units of hourly data
                      int maxIntervals = numIntervals_int;
                      if (Ch.frequency==Calendar.HOUR && Ch.units!=-1) {

                         // Both variables receive the scaled count, so the bound check and the
                         // table index below use the same value. For example, 2 intervals with
                         // units 3 gives index 6.
                         maxIntervals = numIntervals_int *= Ch.units;

                      }

                      if (maxIntervals >= XLabel.relabelHours.length)
                      {
                          e.labelOn = false;
                          notFinished = false;
                          xl.firstLevelField = level+1;
                      }
                      else
                      {
                          if (numIntervals_int > 1)
                             e.period = XLabel.relabelHours[numIntervals_int];
                          else
                             e.period = XLabel.relabelHours[2];

                          if (test) {
                             System.out.println("XLabel.LABEL_HOURS: e.period = " + e.period);
                          }
                          level++;
                      }
                  }
                  else
                  {
                      notFinished = false;
                  }
                  break;

             case 1: case 2:


                  if (e.period == 1)
                  {

                      double numIntervals = ((double)(labelWidth + white_space)) / availableWidth;
                      int numIntervals_int = (int) Math.ceil(numIntervals);

                      if (test) {
                         System.out.println("LABEL_MINUTES: numIntervals = " + numIntervals_int);
                      }

                      int intervalLength = xl.estimateTimestampDifference(level);
                      int newperiod = 0;

                      //--------------------------------------------VALUE PAIRS
                      // scale the interval count by the units when the data
                      // frequency matches the labelled field
                      int maxIntervals = numIntervals_int;
                      if ((Ch.units!=-1 && e.label == 2 && Ch.frequency==Calendar.MINUTE)
                           || (e.label == 1 && Ch.frequency==Calendar.SECOND)) {

                         // As with hours, the interval count is multiplied in place, so
                         // relabelMinutes is indexed with the scaled count.
                         maxIntervals = numIntervals_int *= Ch.units;

                      }

                      // A new period is chosen only when the scaled count fits the table and the
                      // estimated timestamp difference is at most 2. Otherwise newperiod stays 0
                      // and the level is turned off.
                      if ((maxIntervals < XLabel.relabelMinutes.length) && (intervalLength <= 2) ) {
                         newperiod = XLabel.relabelMinutes[numIntervals_int];
                      }

                      if ( newperiod > 0) {

                          e.period = newperiod;

                          if (test) {
                             System.out.println("LABEL_MINUTES: e.period = " + e.period);
                          }

                          if ( e.label == 2 ) {
                              xl.prependHoursToMinutes=false;
                          } else if ( e.label == 1 ) {
                              xl.prependHoursMinutesToSeconds=false;
                          }

                          level++;

                      } else {

                          e.labelOn = false;
                          notFinished = false;
                          xl.firstLevelField = level+1;

                          if ( e.label == 2 ) {
                              xl.prependHoursToMinutes=false;
                          } else if ( e.label == 1 ) {
                              xl.prependHoursMinutesToSeconds=false;
                          }
                      }
                  }
                  else
                  {
                      e.labelOn = false;
                      notFinished = false;
                      xl.firstLevelField = level+1;

                      if ( e.label == 2 ) {
                          xl.prependHoursToMinutes=false;
                      } else if ( e.label == 1 ) {
                          xl.prependHoursMinutesToSeconds=false;
                      }
                  }

                  break;

             default:
                  xl.firstLevelField = level+1;

                  if (test) {
                     System.out.println("Highest freq level is " + xl.firstLevelField);
                  }

                  notFinished = false;
                  break;
          }
       }
       else {
          // The label fits with a chosen period, so labelling starts at this level and the walk
          // ends.
          if (e.period > 1) {
              xl.firstLevelField = level;
              break;
          }
       }
     }

     //---------------------------------------------------finally check for end condition
     if (xl.firstLevelField >=FreqDim.size()) {
         xl.firstLevelField = FreqDim.size() - 1;
     }

     /* finally, if extended labels requested, set the prepend switches for the lower fields.
      */
     if (xl.extendedLabels) {

         for (int lev=xl.firstLevelField_extended; lev < xl.firstLevelField; lev++) {

            DimensionElement e = (DimensionElement) FreqDim.elementAt(lev);

            if ( e.label == 2 ) {

               xl.prependHoursToMinutes=true;

            } else if ( e.label == 1 ) {

               xl.prependHoursMinutesToSeconds=true;
            }
         }
     }
  }//end freqDimHeuristics

   /*---------------------------------------------------------------------*
    * 
    * Sets font metrics for the chart.
    */
   protected void getFMetrics(Graphics2D g2) {


        // Metrics are computed only once per instance; later calls return at once, even with a
        // different Graphics2D.
        if(fontMetricsGot) return;

        for(int i = 0; i < Ch.SC.size(); i++) {

          SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);

          sc.YAxis1.yl.fontmet = g2.getFontMetrics (sc.YAxis1.yl.numAxisD.getFont());

          // Only dual-axis subcharts have a second Y axis to measure.
          if(sc.dualAxis) {
            sc.YAxis2.yl.fontmet = g2.getFontMetrics(sc.YAxis2.yl.numAxisD.getFont());
          }

          for(int s = 0; s<sc.plotLineDes.size(); s++) {

                  LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
                  line.fontmet =g2.getFontMetrics(line.pointLabelFont);
          }
              
          for(int j=0; j < sc.plotNumThresholdDesc.size(); j++) {

              NumThresholdDesc threshold = (NumThresholdDesc)sc.plotNumThresholdDesc.elementAt(j);
              // Thresholds without a label description are skipped.
              if(threshold.getLabelDesc() != null)
                  threshold.getLabelDesc().fontmet = g2.getFontMetrics(threshold.getLabelDesc().getFont());
          }
        }

        xl.fontmet = g2.getFontMetrics(xl.timeAxisD.getFont());

        sl.fontmet = g2.getFontMetrics(sl.stringAxisD.getFont());

        AxisT.XAxisTitleFontmet = g2.getFontMetrics(AxisT.titleDescX.getFont());
        AxisT.YAxisTitleFontmet = g2.getFontMetrics(AxisT.titleDescY.getFont());

        if(Ch.continuousNumXAxis) {
              Ch.NumXAxis.yl.fontmet = g2.getFontMetrics(Ch.NumXAxis.yl.numAxisD.getFont());
        }

        fontMetricsGot = true;
   }


   //----------------------------------------------------------------------------------------------------------------
   //
   //  For drawing marker, line and timeband objects, scale the x values to their
   //  x-pixel points on the plot screen.
   //
   //----------------------------------------------------------------------------------------------------------------

   /*---------------------------------------------------------------------*
    *
    * Returns the pixel offset of the x axis in the plot window, and
    * updates IntervalWidth.
    *
    */

   private double getXScaleConstant() {

         // All x scaling uses the first subchart, so Ch.SC must not be empty. This method also
         // updates IntervalWidth as a side effect.
         SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

         IntervalWidth = (int) Math.round(getIntervalDC(sc));
         
         double x_constant;

         // Continuous bar charts start half a bar pad further in, so the first bar is not cut at
         // the origin.
         if(Ch.isContinuousBar()) {
            x_constant = Ch.border_left + sc.XOrigin + sc.halfBarPad;
  
         } else {
            
            if(Ch.vertical) {
               x_constant = Ch.border_left + sc.XOrigin;
            } else {
               // In a horizontal chart the x axis runs down the display, so the offset comes from
               // the top border and the Y origin.
               x_constant = Ch.border_top + sc.YOrigin;
            }
         }
         return x_constant;
   }//end getXScaleConstant


   /*---------------------------------------------------------------------*
    *
    * Returns the factor that scales x values of the given spread to the
    * plot window, or 0 for a zero spread.
    *
    */
   private double getXScaleFactor(double x_coordinate_spread) {

         SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

            double x_scaleFactor;
            // A zero spread returns a factor of 0, so every point lands at the constant instead of
            // dividing by zero.
            if(x_coordinate_spread == 0.0) { 
                    return 0.0;   
            }
            
            if(Ch.isContinuousBar()) {
               // For example, a 400-pixel axis with a spread of 200 gives 2 pixels per unit.
               x_scaleFactor = sc.xAxisWidth / x_coordinate_spread; 
  
            } else {
               
               if(Ch.vertical) {
                   x_scaleFactor = sc.xAxisWidth / x_coordinate_spread;
               } else {
                   x_scaleFactor = sc.Displayheight / x_coordinate_spread;
               }
           }

            return x_scaleFactor;
   }//end getXScaleFactor

   /*---------------------------------------------------------------------*
    *
    *   Walk the passed in array of double coordinates, and apply the scale factors for the
    *   timestamps.
    */
   protected void ScaleXAxisToPlotWindow (double [] x, int numpoints, double x_coordinate_spread)
   {
         double x_constant = getXScaleConstant();
         double x_scale = getXScaleFactor(x_coordinate_spread);

         for (int i=0; i < numpoints; i++)
         {
             // With a factor of 2, x = 50 maps to 100 pixels past the constant.
             double xtemp = x[i] * x_scale;
             xtemp += x_constant;

             // Dual assignment, some actions require int and some require double.
             xval_dbl[i] = xtemp;
             // xval_dbl and xval_int must each hold at least numpoints entries.
             xval_int[i] = (int) Math.round(xtemp);
         }
   }// end ScaleXAxisToPlotWindow
      
      /**
       *   Walks the timestamps, converting each to its position on the
       *   continuous time axis and assigning the x pixel for it.
       */
   protected void ScaleXAxisContinuousToPlotWindow ()
   {
         SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

         double x_constant;
         x_constant = getXScaleConstant();

         for (int i=0; i < Ch.TStampsCount; i++) {

            // The converted date is multiplied by the axis width, so 0.25 on a 400-pixel axis
            // lands 100 pixels past the constant.
            double x_scale = TimeAxisCont.convertDateToDouble(Ch.TStamps[i]);
            double xtemp = x_scale*sc.xAxisWidth;
            xtemp += x_constant;

                // Dual assignment, some actions require int and some require double.
            xval_int[i] = (int) Math.round(xtemp);
            xval_dbl[i] = xtemp;
         }
   }  // end ScaleXAxisContinuousToPlotWindow


   /*---------------------------------------------------------------------*
    *
    * Returns the pixel offset of the x axis in the plot window for time bands.
    *
    */

   private double getXScaleConstantTimeBand() {

         SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

         double x_constant;

         // Unlike getXScaleConstant, this always uses the left border and X origin, whatever the
         // orientation.
         if(Ch.isContinuousBar()) {
            x_constant = Ch.border_left + sc.XOrigin + sc.halfBarPad;
         } else {
            x_constant = Ch.border_left + sc.XOrigin;
         }
        return x_constant;
   }//end getXScaleConstantTimeBand

   //--------------------------------------------------------------------------------IntervalWidth

   int IntervalWidth = 0;

   /*---------------------------------------------------------------------*
    *
    *     Scale timeband element points.
    */
   protected void ScaleXAxisShadeToPlotWindow (Vector v)
   {
         // A null vector leaves the band pixel positions unchanged.
         if(v == null) return;

         SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

         double x_constant = getXScaleConstantTimeBand();
         double adjwidth = sc.xAxisWidth;

         // Bars on a discrete axis are centered in their intervals. Bands therefore start half an
         // interval in and span the width less one interval. For example, a 400-pixel axis with
         // 40-pixel intervals gives 360 pixels, offset by 20.
         if(Ch.containsEnabledBarType() && !Ch.continuousXAxis()) {

             x_constant+= getHalfIntervalDC(sc);

             IntervalWidth = (int) Math.round(getIntervalDC(sc));
             adjwidth = adjwidth - IntervalWidth;
         }

         for (int i=0; i < v.size(); i++)
         {

             // Each entry must be a Double. AxisTimebands_int must hold at least v.size() entries.
             double x = ((Double) v.elementAt(i)).doubleValue();
             double xtemp = (x * adjwidth);
             xtemp += x_constant;

             AxisTimeBandHolder.AxisTimebands_int[i] = (int) Math.round(xtemp);
         }

         //----------------------------------------------------------bars with NaN timebands: shift band edges by half an interval
         if(Ch.containsEnabledBarType() && sc.generateNaNTimebands) {

                 // Requires at least one plot line; its timeband indexes decide whether the first
                 // and last edges are pinned.
                 LineDescription line = (LineDescription) sc.plotLineDes.elementAt(0);

                 // This pass overwrites the positions computed above.
                 for (int i=0; i < v.size(); i++)
                 {
                     double x = ((Double) v.elementAt(i)).doubleValue();
                     double xtemp = (x * adjwidth);
                     xtemp += x_constant;

                     // Even entries are band starts and move right by half an interval; odd
                     // entries are ends and move left by half an interval.
                     if(i%2 == 0)
                         xtemp += getHalfIntervalDC(sc);
                     else
                         xtemp -= getHalfIntervalDC(sc);



                     AxisTimeBandHolder.AxisTimebands_int[i] = (int) Math.round(xtemp);
                 }

                 if(v.size() > 0) {

                     // A band that starts at the first timestamp is pinned to the left border, and
                     // one that ends at the last timestamp is pinned to the right end of the plot.
                     if(line.isFirstTimestampTimebandIndex()) {
                         double xtemp = (Ch.border_left);
                         AxisTimeBandHolder.AxisTimebands_int[0] = (int) Math.round(xtemp);
                     }
                     // Requires a non-empty TStamps array.
                     if(line.isLastTimestampTimebandIndex(Ch.TStamps.length-1)) {
                         double xtemp = (Ch.border_left + sc.displaywidth2);
                         AxisTimeBandHolder.AxisTimebands_int[v.size()-1] = (int) Math.round(xtemp);
                     }
                 }
         }
   }// end ScaleXAxisShadeToPlotWindow

} // end class
