/*
 * Builds and paints the multi-row time labels, grid lines and tick marks of a chart's X axis from
 * its timestamp array. SmartLabel walks the timestamps once and records Label intervals of
 * timestamp indexes, with their text, for each FreqDim level from firstLevelField (or
 * firstLevelField_extended) to lastLevelField. Each level gets one LineLabel row in
 * XLabelDimension, and levels that never change get a single label spanning all timestamps.
 * FoldLabels, FoldInvariantLabels and the Extend methods then merge or rewrite those rows in
 * place. drawBuffer draws them through paintXLabels and LabelOneLine at the pixel positions in
 * xval_int, and SmartHashMarks supplies the tick indexes that paintXHashMarks draws. Ch, FreqDim,
 * xval_int, fontmet and the display-width fields must be set before these run, and most calls
 * reposition C and write into the shared DimensionElement objects as a side effect.
 */
package oracle.charts.axischart.internal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.types.GridDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * Keeps all labeling state for one axis between calls: the rows built by SmartLabel stay in
 * XLabelDimension until a later SmartLabel call gets past its early returns and replaces them, so
 * folding and painting always act on the latest rows.
 */
public final class XLabel{

   
   /**
    * Read for the timestamps (TStamps, TStampsCount), the axis count and the border and display
    * sizes; nearly every method dereferences it, so initChDesc must run first.
    */
   ChartDescription Ch;
   /**
    * Pixel x positions of the data points; painting and width code index it with Label.start_index
    * and index values, which are timestamp indexes, so it needs an entry for every timestamp a
    * label starts at.
    */
   int [] xval_int;
   public final void initChDesc(ChartDescription Ch){
      this.Ch = Ch;
   }
   public final void initxval_int(int[] xval_int){
      this.xval_int = xval_int;
   }   
   /**
    * Debug helper that prints every x position on one line.
    */
   public final void print_xval_int(){
      for(int i=0;i < xval_int.length; i++){
	 System.out.print(xval_int[i]+" ");
      }
      System.out.println();
   }
   /**
    * Style handed to DateFormat.getDateInstance when a day, month and year group collapses into
    * one localized date built from the first timestamp.
    */
   int dateFormatStyleDefault = DateFormat.MEDIUM;
   /**
    * Passed with sc_Displaywidth to AxisUtil.getLabelWidth whenever the pixel width of a range of
    * timestamps is needed, and used by getXIntervalWidth to turn step counts into pixels.
    */
   double x_coordinate_spread;
   double sc_Displaywidth;
   double sc_Displayheight;
   /**
    * Calendar levels as DimensionElement objects, indexed by level number; rows point back into it
    * through LineLabel.level. The code reads index 3 as the day level for weekday text and index 4
    * for month names, and estimateWidth treats 5 as the highest level.
    */
   Vector FreqDim;

   public final void init_x_coordinate_spread(double x_coordinate_spread){
      this.x_coordinate_spread  = x_coordinate_spread;
   }
   public final void init_sc_widthheight(double sc_Displaywidth,double sc_Displayheight){
      this.sc_Displaywidth= sc_Displaywidth;
      this.sc_Displayheight = sc_Displayheight;
   }   
   public final void init_FreqDim(Vector FreqDim){
      this.FreqDim = FreqDim;
   }   
   /**
    * Repositioned with setTime by most methods before reading calendar fields, so its position
    * after any call is whatever that call left. The 12-hour case of labelToString reads it, so
    * callers position it on the label's timestamp first.
    */
   MillisecondsCalendar C = new MillisecondsCalendar();

   // labels centered within their interval
   private static final int LABEL_CENTER=1;
   // labels drawn left justified from the X point
   private static final int LABEL_LEFT=2;
   // labels with periods > 1 are drawn to the center of the interval defined by the period
   private static final int LABEL_CENTER_PERIOD=3;
   /**
    * Label centered horizontally on its start timestamp's x position.
    */
   private static final int LABEL_TIMESTAMP_ALIGN=4;
   /**
    * Label centered on the gap between its start timestamp and the next one.
    */
   private static final int LABEL_TIMESTAMP_INTERVAL_ALIGN=5;

   /**
    * Label kinds compared with DimensionElement.label. The one-character and short month kinds
    * share the months case of labelToString, LABEL_SHORT_ANNUAL has its own two-digit year case,
    * and LABEL_ANNUAL falls to the plain number default.
    */
   public static final int LABEL_SECONDS=1;
   public static final int LABEL_MINUTES=2;
   public static final int LABEL_HOURS=3;
   public static final int LABEL_DAYS=4;
   public static final int LABEL_WEEKS=5;
   public static final int LABEL_MONTHS=6;
   public static final int LABEL_ANNUAL=8;
   public static final int LABEL_DAY_OF_WEEK=10;
   public static final int LABEL_SHORT_MONTHS=62;
   public static final int LABEL_ONE_CHAR_MONTHS=61;
   public static final int LABEL_SHORT_ANNUAL=81;

    public final void init_Cal(MillisecondsCalendar C){
      this.C = C;
   }   
   public static int LABEL_ANNUAL_CHOICE = 8;
   public static int LABEL_MONTH_CHOICE = 6;
   static final boolean test = false;
   static final boolean testXLabel = false;

   /**
    * Field initializers such as NLSTime run before this body, so NLSTime exists when
    * deriveDelimeter is called. Its delimeterMinute and delimeterSecond are what the Extend and
    * Fold methods put between time parts.
    */
   public XLabel(Locale chtLocale){
      super();
      chartLocale = chtLocale;
      NLSTime.deriveDelimeter(chtLocale);
   }

   /**
    * Keeps the delimiters in step with the locale that DateFormat and the Chinese, Korean and
    * Japanese ordering in FoldLabels read.
    */
   public void setChartLocale(Locale chtLocale){
      chartLocale = chtLocale;
      NLSTime.deriveDelimeter(chtLocale);
   }
   public boolean  userDefinedDescriptorSet = false;
   public Color gridColor = Color.gray;
   public Color timeBandColor = Color.gray;
   
   public  TimeBandDesc timeBandDesc;
   /**
    * Supplies the font, the color, the axis alignment and the draw-label and day-of-week switches
    * read by SmartLabel and the painting methods; a default instance is used until it is replaced.
    */
   public TimeAxisDesc timeAxisD = new TimeAxisDesc();
   
   /**
    * Must be set before the fold steps or any painting, because every width test in merging,
    * skipping and alignment measures text with it.
    */
   public FontMetrics fontmet;
   /**
    * Range of FreqDim levels that get label rows, lowest first: 0 through 5 by default.
    * SmartLabel, initXLabels and the frequency estimators loop over this inclusive range.
    */
   public int firstLevelField_default = 0;
   public int lastLevelField_default = 5;
   public int firstLevelField = firstLevelField_default;
   public int lastLevelField = lastLevelField_default;

   /**
    * When true and firstLevelField_extended is below firstLevelField, SmartLabel adds rows for the
    * finer levels in between, and addExtendedLabels fills them.
    */
   public boolean extendedLabels = false;
   /**
   * keeps track of the correct assignment of label into labeline vector depending if
   * the level is extended or not.
   */ 
   int levelDifference = 0;
   /**
    * Copies firstLevelField's value at construction (0 with the defaults) and does not follow
    * later changes; it must be set below firstLevelField for extended rows to appear.
    */
   public int firstLevelField_extended = firstLevelField ;
   //minimum number of lines to display in the graph
   public int minNumLabelingLines=0;
   /**
    * Cleared by setNoGrid; LabelOneLine draws no grid lines while it is false.
    */
   public boolean drawGrid=true;
   /**
    * Cleared by setNoHashMarks, or by setHashPeriod when ticks cannot be spaced widely enough;
    * SmartHashMarks records no marks while it is false, and no method here sets it back to true.
    */
   boolean drawHash=true;
   public boolean containsDayLabels = false;
   Locale chartLocale;
   NLSTimeUtil NLSTime = new NLSTimeUtil();

   /**
    * One LineLabel row per level, index 0 being the lowest labeled level. FoldLabels deletes
    * emptied rows, after which a row's index no longer equals its level offset, so painting maps
    * rows to levels through LineLabel.level.
    */
   public Vector XLabelDimension = new Vector();
   /**
    * One HashMarks per level; only element 0 is read, by SmartHashMarks and paintXHashMarks.
    */
   Vector NewXHashMarks = new Vector();
   /**
    * Set when hour text already appears inside minute labels, or hour and minute text inside
    * second labels. ExtendFirstLabel and FoldInvariantLabels then skip adding it again, and
    * FoldLabels and paintXLabels give such rows grid lines.
    */
   public boolean prependHoursToMinutes = false;
   public boolean prependHoursMinutesToSeconds = false;
   public int hour_field = TimeAxisDesc.HOUR_FIELD;

   /**
    * Returns how many timestamp steps must be grouped so that a group is at least minimumWidth
    * pixels wide: the ratio is truncated and one is added. Example: availableWidth 3 and
    * minimumWidth 8 give 2.67, so 3. An availableWidth of 0 divides to infinity, which casts to
    * Integer.MAX_VALUE and wraps negative when one is added; setHashPeriod turns ticks off for
    * negative results.
    */
   private int getIntervals(double availableWidth, int minimumWidth){
      double numIntervals = ((double)minimumWidth)/((double) availableWidth);
      //round up
      int numIntervals_int= ((int)numIntervals)+1;
      return numIntervals_int;
   }

   /**
    * Step tables indexed by a group count such as getIntervals returns: each entry is the step to
    * use, rounded up to a convenient unit. A count past the end of a table has no step.
    */
   public static final int[] relabelYear = {1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20,
         20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 40, 40, 40, 50, 50, 50, 50, 50, 50,
         50, 50, 50, 50, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 75, 75, 75,
         75, 75, 80, 80, 80, 80, 80, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 100, 100, 100, 100, 100, 100, 100, 100,
         100};
   public static final int[] relabelHours = {1, 2, 2, 3, 4, 6, 6, 8, 8};
   public static final int[] relabelDays = {1, 2, 2, 3};
   /**
    * The Hash tables are read by setHashPeriod for hour, month, day and minute tick spacing, and
    * seconds reuse the minutes table. Example: relabelMonthsHash[2] is 3, so a tick every third
    * month.
    */
   final int[] relabelHoursHash = {1, 2, 2, 3, 4, 6, 6, 8, 8, 12, 12, 12, 12};
   final int[] relabelMonthsHash = {1, 3, 3, 3, 6, 6, 6, 12, 12, 12, 12, 12, 12};
   final int[] relabelDayHash = {1, 2, 7, 7, 7, 7, 7, 7};
   final int[] relabelMinutesHash = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20, 20, 30,
         30, 30, 30, 30, 30, 30, 30, 30, 30};
   public static final int[] relabelMinutes = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20,
         20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};


   /**
    * Debug dump of every row's labels to standard output.
    */
   public void dumpXLabels(){

      System.out.println("*** dumpXL *** "+XLabelDimension.size());
      for(int i=0;i < XLabelDimension.size(); i++){
	 LineLabel LL = (LineLabel)XLabelDimension.elementAt(i);
	 LL.dumpLineLabels();
      }
      System.out.println();
   }
   
   /**
    * Same dump, tagged with the caller's name.
    */
   public void dumpXLabels(String fcn){

      System.out.println("*** dumpXL *** "+fcn+" "+XLabelDimension.size());
      for(int i=0;i < XLabelDimension.size(); i++){
	 LineLabel LL = (LineLabel)XLabelDimension.elementAt(i);
	 LL.dumpLineLabels();
      }
      System.out.println();
   }
   /**
    * Appends a finer value to the first label of an hour, minute or second row, joined by the
    * minute delimiter. Example: a first hour label "3", with the row below showing minute 5 at its
    * first timestamp, becomes "3:05" when ':' is the delimiter. Other label kinds are left
    * unchanged.
    */
   public void ExtendFirstLabel(int lineLabelIndex){

      int calendar_field = 0;
      int start_index = 0;
      // exit if less lines label
      if (XLabelDimension.size() <= lineLabelIndex)
	 return;
      LineLabel LL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex);
      DimensionElement e = (DimensionElement)FreqDim.elementAt(LL.level);
      // exit if no labels
      if(LL.VLabel.size() < 1) return; 
      start_index   = ((Label)LL.VLabel.elementAt(0)).start_index;
      // Positions C at the first label's start so the hour case of labelToString reads the right
      // AM or PM if the fallback path below is taken.
      C.setTime(Ch.TStamps[start_index]);
      
      // Only rows above level 1 are extended, since the finer value comes from the level below.
      if (LL.level-1 > 0){
	 //Get previous level dimension element
	 String s;
	 // The finer value is read from the row below at that row's own first timestamp; when that row
	 // is missing or empty, the stored field_modulus of the level below is used instead.
	 if (lineLabelIndex > 0){
	    LineLabel PrevLL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex-1);
	    if (PrevLL.VLabel.size() > 0) {
	       DimensionElement prev  = (DimensionElement)FreqDim.elementAt(PrevLL.level);
	       calendar_field = prev.field;
	       start_index   = ((Label)PrevLL.VLabel.elementAt(0)).start_index;
	       C.setTime(Ch.TStamps[start_index]);
	       int field_modulus = C.get(calendar_field);
	       // Start position 0 keeps a short-year level at four digits.
	       s = labelToString(PrevLL.level, field_modulus, 0);
	    }
	    else
	       s = labelToString(LL.level-1,0);
	 }
	 else
	    s = labelToString(LL.level-1,0);
   
	 switch(e.label){
	    case LABEL_SECONDS:
	    case LABEL_MINUTES:
	    case LABEL_HOURS:
	       String temp = ((Label)LL.VLabel.elementAt(0)).labelString;
	       // When a prepend flag is set, hour and minute text is already embedded, so nothing is
	       // added.
	       if (( e.label == LABEL_MINUTES && prependHoursMinutesToSeconds) ||   (e.label ==LABEL_HOURS && (prependHoursToMinutes || prependHoursMinutesToSeconds))) 
		     break;
	       if (e.label ==LABEL_HOURS && e.field == Calendar.HOUR  ){
		  // A 12 o'clock label carries AM/PM text from labelToString. It is replaced by a bare 12
		  // plus minutes, and it is left alone when the minutes are zero. Example: "12 PM" with
		  // minutes "30" becomes "12:30" when ':' is the delimiter.
		  if(temp.startsWith("12")){
		     if (! s.equals("00") && !s.equals("0")) 
		        ((Label)LL.VLabel.elementAt(0)).labelString = "12"+NLSTime.delimeterMinute+padZero(s);
		  }
		  else 
		     ((Label)LL.VLabel.elementAt(0)).labelString = temp +NLSTime.delimeterMinute+padZero(s);
	
	       }
	       else
		  ((Label)LL.VLabel.elementAt(0)).labelString = temp +NLSTime.delimeterMinute+padZero(s);
	    break;
	    default:
	 }
      }
   
   }      
   /**
    * Merges hour text into each minute label of row 0, pairing them by timestamp index: every
    * minute label that starts before an hour label's end index gets that hour. Row 1 is read as
    * the hours row, so at least two rows must exist, and it is emptied afterwards for FoldLabels
    * to drop. Example: hours "9" ending at index 4 and "10" ending at 8, with minute labels
    * starting at 0, 2, 4 and 6, yield 9:00, 9:30, 10:00 and 10:30.
    */
   public void ExtendMinutes(int lineLabelIndex){
      // only the first label line can hold minutes
      if (lineLabelIndex != 0) return;
      LineLabel minutesLL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex);
     DimensionElement e  = (DimensionElement)FreqDim.elementAt(minutesLL.level);
     if (e.label != LABEL_MINUTES) return;
     String hoursLabel="";
     LineLabel hoursLL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex+1);

     int  num_minutes_labels = minutesLL.VLabel.size();
     int  num_hours_labels   = hoursLL.VLabel.size();
     //exit if no hours labels
     if (num_hours_labels <= 0) return;
     int j, k, hour_interval_end;
     
     // k carries over between hour labels, so each minute label is visited once, in order; both
     // rows must be sorted by index.
     for(j=0,k=0; j < num_hours_labels; j++) {
        hour_interval_end = ((Label)hoursLL.VLabel.elementAt(j)).index;
	hoursLabel = ((Label)hoursLL.VLabel.elementAt(j)).labelString;
	while((k < num_minutes_labels) &&
	      ((Label)minutesLL.VLabel.elementAt(k)).start_index < hour_interval_end){
	   extendMinutesLabel(minutesLL, hoursLabel, k);
	   k++;
	}
      }
      // Of the minute labels starting at or after the last hour label's end, only the final one is
      // given the last hour text.
      if (k < num_minutes_labels){//extend minutes to last hour label
	 extendMinutesLabel(minutesLL, hoursLabel, (num_minutes_labels-1));
      }
      hoursLL.VLabel.removeAllElements();
   }
   /**
    * Builds hour and minute text for one minute label. A short hour text gives "H:MM". A longer
    * one, such as "12 PM", is kept whole at :00 and otherwise cut to its first two characters, so
    * "12 PM" with "30" gives "12:30".
    */
   public void extendMinutesLabel(LineLabel minutesLL, String hoursLabel, int k){
      String minutesLabel = padZero(((Label)minutesLL.VLabel.elementAt(k)).labelString);
      if (hoursLabel.length() <= 2){
	 ((Label)minutesLL.VLabel.elementAt(k)).labelString = hoursLabel +
	    NLSTime.delimeterMinute + minutesLabel;
	 // A whole-hour label gets the threshold grid style so hour boundaries stand out among the
	 // minute grid lines.
	 if  (minutesLabel.equals("00"))
	    ((Label)minutesLL.VLabel.elementAt(k)).setGridThreshold();

      }
      // hours label longer than two characters
      else
      {
	 if (minutesLabel.equals("00")){
	    ((Label)minutesLL.VLabel.elementAt(k)).labelString = hoursLabel;
	    ((Label)minutesLL.VLabel.elementAt(k)).setGridThreshold();
	 }
	 else{
	    String newhoursLabel = hoursLabel.substring(0,2);

	    ((Label)minutesLL.VLabel.elementAt(k)).labelString =
	       newhoursLabel +  NLSTime.delimeterMinute + minutesLabel;
	 }
      }

   }
   /**
    * Same pairing as ExtendMinutes but three rows deep. Rows 1 and 2 are read as minutes and
    * hours, so at least three rows must exist. A seconds label gets hour and minute text while it
    * starts before both the current minute's and the current hour's end index. Once all hours are
    * used, only the final seconds label takes the last hour and minute text. Both coarser rows are
    * emptied afterwards.
    */
   public void ExtendSeconds(int lineLabelIndex){
      // only the first label line can hold seconds
      if (lineLabelIndex != 0) return;
      LineLabel secondsLL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex);
     DimensionElement e  = (DimensionElement)FreqDim.elementAt(secondsLL.level);
     if (e.label != LABEL_SECONDS) return;

     String hoursLabel="";
     String minutesLabel="";
     LineLabel minutesLL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex+1);
     LineLabel hoursLL = (LineLabel)XLabelDimension.elementAt(lineLabelIndex+2);

     int  num_seconds_labels = secondsLL.VLabel.size();
     int  num_minutes_labels = minutesLL.VLabel.size();
     int  num_hours_labels   = hoursLL.VLabel.size();
     //exit if no minutes labels
     if (num_minutes_labels <= 0) return; 
     //exit if no hours labels
     if (num_hours_labels <= 0) return;
     int j = 0, k = 0, minute_interval_end, hour_interval_end;
     
     for(int i=0; i < num_hours_labels; i++) {
	hour_interval_end = ((Label)hoursLL.VLabel.elementAt(i)).index;
	hoursLabel = ((Label)hoursLL.VLabel.elementAt(i)).labelString;
	while((j < num_minutes_labels) &&
	       (((Label)minutesLL.VLabel.elementAt(j)).start_index < hour_interval_end)){
	   minute_interval_end = ((Label)minutesLL.VLabel.elementAt(j)).index;
	   minutesLabel = padZero(((Label)minutesLL.VLabel.elementAt(j)).labelString);
	   while((k < num_seconds_labels) && 
		 (((Label)secondsLL.VLabel.elementAt(k)).start_index < minute_interval_end &&
		  ((Label)secondsLL.VLabel.elementAt(k)).start_index < hour_interval_end)){
	      extendSecondsLabel(secondsLL, hoursLabel, minutesLabel,k);
	      k++;
	   }
	   j++;
	}
      }
      if (k < num_seconds_labels){//extend seconds to last minute label
	 minutesLabel = padZero(((Label)minutesLL.VLabel.elementAt(num_minutes_labels-1)).labelString);
	 extendSecondsLabel(secondsLL, hoursLabel, minutesLabel,(num_seconds_labels-1));
      }
      hoursLL.VLabel.removeAllElements();
      minutesLL.VLabel.removeAllElements();
   }      
   /**
    * Builds H:MM:SS using the minute and second delimiters, and whole-minute labels (seconds 00)
    * get the threshold grid style. A long hour text such as "12 AM" stands alone at exactly the
    * hour and is otherwise cut to its first two characters.
    */
   public void extendSecondsLabel(LineLabel secondsLL, String hoursLabel, String minutesLabel, int k){
      String secondsLabel =padZero( ((Label)secondsLL.VLabel.elementAt(k)).labelString);
      if (hoursLabel.length() <= 2){
	 ((Label)secondsLL.VLabel.elementAt(k)).labelString =
	    hoursLabel + NLSTime.delimeterMinute + minutesLabel + NLSTime.delimeterSecond + secondsLabel;
	 if  (secondsLabel.equals("00"))
	    ((Label)secondsLL.VLabel.elementAt(k)).setGridThreshold();
      }
      else
      {
	 if (minutesLabel.equals("00") && secondsLabel.equals("00")){
	    ((Label)secondsLL.VLabel.elementAt(k)).labelString = hoursLabel;
	 }
	 else{
	    String newhoursLabel = hoursLabel.substring(0,2);
	    ((Label)secondsLL.VLabel.elementAt(k)).labelString =
	       newhoursLabel + NLSTime.delimeterMinute + minutesLabel + NLSTime.delimeterSecond + secondsLabel;
	    if (secondsLabel.equals("00"))
	       ((Label)secondsLL.VLabel.elementAt(k)).setGridThreshold();
	 }
      }  

   }
   /**
    * Pads one-character text to two characters, so "5" becomes "05". Empty and longer strings pass
    * through unchanged, and callers must not pass null.
    */
   private String padZero(String str){
      if (str.length() == 1)
	 return "0"+str;
	 else 
	 return str;
   }
   /**
    * Tries to fold the first invariant row's single label into the first label of the last varying
    * row, separated by a space; reverse puts the invariant text first. The available width runs
    * from index 0 to that first label's end index, and the joined text must be strictly narrower.
    * On success the invariant row is emptied and true is returned; otherwise nothing changes. Both
    * rows must hold at least one label.
    */
   private boolean Merge2Levels(LineLabel lastV, LineLabel firstIV, boolean reverse){
      boolean merged=false;
      int interval_end = ((Label)lastV.VLabel.elementAt(0)).index;
      int x_width = AxisUtil.getLabelWidth(xval_int, 0, interval_end, 
				 		 Ch.XAxisCount,Ch.border_left,(int)sc_Displaywidth,
				 		 x_coordinate_spread);
      String labelStringV = ((Label)lastV.VLabel.elementAt(0)).labelString;
      String labelStringIV = ((Label)firstIV.VLabel.elementAt(0)).labelString;
      String newLabelString; 
      if (reverse){
	 newLabelString =
		labelStringIV+ " "+labelStringV;  
      }
      else{
	 newLabelString =
		labelStringV+ " "+labelStringIV;  
      }
      int newLabelWidth = fontmet.stringWidth(newLabelString);
      if (newLabelWidth < x_width){
	 ((Label)lastV.VLabel.elementAt(0)).labelString = newLabelString;
	 firstIV.VLabel.removeAllElements();
	 merged = true;
      }

      return merged;
   }    
   /**
    * Replaces the first day label with the first timestamp formatted as a localized date, if it
    * fits the width from index 0 to that label's end, and empties the month and year rows. The new
    * text comes only from DateFormat, not from the row texts.
    */
   private boolean Merge3Levels(LineLabel lastV, LineLabel firstIV, LineLabel lastIV){
      boolean merged=false;
      int interval_end = ((Label)lastV.VLabel.elementAt(0)).index;
      int x_width = AxisUtil.getLabelWidth(xval_int, 0, interval_end, 
				 		 Ch.XAxisCount,Ch.border_left,(int)sc_Displaywidth,
				 		 x_coordinate_spread);
      String labelStringV = ((Label)lastV.VLabel.elementAt(0)).labelString;
      String labelStringIV = ((Label)firstIV.VLabel.elementAt(0)).labelString;
      String labelStringIV2 = ((Label)lastIV.VLabel.elementAt(0)).labelString;
      String newLabelString = 
		DateFormat.getDateInstance(dateFormatStyleDefault, chartLocale).format(Ch.TStamps[0]); 


      int newLabelWidth = fontmet.stringWidth(newLabelString);
      if (newLabelWidth < x_width){
	 ((Label)lastV.VLabel.elementAt(0)).labelString = newLabelString ;
	 firstIV.VLabel.removeAllElements();
	 lastIV.VLabel.removeAllElements();
	 merged = true;
      }

      return merged;
   }    
   /**
    * Joins two rows position by position, l1 text then l2 text, but tests only the first joined
    * pair against the first interval's width. If it fits, every pair is joined and l2 is emptied.
    * l2 must hold at least as many labels as l1; FoldLabels ensures this by requiring equal sizes.
    */
   private boolean Merge2EqualLevels(LineLabel l1, LineLabel l2){
      boolean merged=false;
      int interval_end = ((Label)l1.VLabel.elementAt(0)).index;
      int x_width = AxisUtil.getLabelWidth(xval_int, 0, interval_end, 
				 		 Ch.XAxisCount,Ch.border_left,(int)sc_Displaywidth,
				 		 x_coordinate_spread);
      String labelString1 = ((Label)l1.VLabel.elementAt(0)).labelString;
      String labelString2 = ((Label)l2.VLabel.elementAt(0)).labelString;
      String newLabelString =
		labelString1+ " "+labelString2;  
      int newLabelWidth = fontmet.stringWidth(newLabelString);
      if (newLabelWidth < x_width){
	 for(int i=0; i < l1.VLabel.size(); i++){
	    labelString1 = ((Label)l1.VLabel.elementAt(i)).labelString;
	    labelString2 = ((Label)l2.VLabel.elementAt(i)).labelString;
	    newLabelString =
		labelString1+ " "+labelString2;  
	    ((Label)l1.VLabel.elementAt(i)).labelString = newLabelString;
	 }
	 merged = true;
	 l2.VLabel.removeAllElements();
	 
      }
      return merged;
   }   

/**
 * Reduces the rows after SmartLabel. Labels of levels that do not change are merged into the
 * varying rows where they fit, or into one combined label; empty rows are deleted; and grid styles
 * from userXGrid are written into the rows' DimensionElements.
 */
public void FoldLabels(GridDesc userXGrid){
      int lastVariableLevel=-1;
      int firstInvariantLevel=-1;
      
      // Scans rows from the finest. lastVariableLevel becomes the last row with several labels
      // before the first row holding exactly one, which becomes firstInvariantLevel; empty rows
      // are passed over. Example: sizes 12, 3, 1, 1 give 1 and 2.
      for(int i=0;i < XLabelDimension.size(); i++){
	 LineLabel LL  = (LineLabel)XLabelDimension.elementAt(i);
	 if (LL.VLabel.size() > 1)
	    lastVariableLevel = i;
	 else 
	    if (LL.VLabel.size() == 1){
	       firstInvariantLevel = i;
	       break;
	    }
      }
      // No rows at all, so there is nothing to fold.
      if(XLabelDimension.size()-1 < 0) return;
      LineLabel lastIV = (LineLabel)XLabelDimension.elementAt(XLabelDimension.size()-1);
      // When the coarsest row is empty, only the empty rows are removed; no folding or grid
      // styling happens.
      if (lastIV.VLabel.size() == 0){
	 for(int i=XLabelDimension.size()-1;i >=0; i--){
	    LineLabel LL  = (LineLabel)XLabelDimension.elementAt(i);
	    if (LL.VLabel.size() == 0) XLabelDimension.removeElementAt(i);
	    }
	 return;
      }

      // No row before the first single label had several labels, so all invariant rows are folded
      // into one text.
      if ((lastVariableLevel == -1) && (firstInvariantLevel != -1)){
	 FoldInvariantLabels(firstInvariantLevel);
      }
      

      if ((lastVariableLevel != -1) && (firstInvariantLevel != -1)){
	 LineLabel lastV = (LineLabel)XLabelDimension.elementAt(lastVariableLevel);
         
         LineLabel firstIV = (LineLabel)XLabelDimension.elementAt(firstInvariantLevel);

	 boolean folded=false;
	 boolean test = false;
	 boolean equalMonthDay =false;
	 // Months vary within one year. When the rows run from day up to year and the day and month
	 // rows have equal counts, each day label is joined into its month label, and the month row
	 // then aligns to timestamps. Otherwise the year is merged into the first month label, year
	 // first for the Chinese, Korean and Japanese languages.
	 if (firstIV.dimensionName.equals("YEAR") && lastV.dimensionName.equals("MONTH")) {
	    //YEAR level last and DAY_OF_MONTH level first
	    LineLabel firstLabel = (LineLabel)XLabelDimension.elementAt(XLabelDimension.size()-1);
	    LineLabel lastLabel = (LineLabel)XLabelDimension.elementAt(0);
	    if (firstLabel.dimensionName.equals("YEAR") && lastLabel.dimensionName.equals("DAY_OF_MONTH")){
	       LineLabel MonthLL = (LineLabel)XLabelDimension.elementAt(1);
	       LineLabel DayLL = (LineLabel)XLabelDimension.elementAt(0);
	        if (MonthLL.VLabel.size() == DayLL.VLabel.size()){
		  equalMonthDay=Merge2EqualLevels(MonthLL, DayLL);
		  if (equalMonthDay)
		     MonthLL.alignTStampLabels = true;
		}
	    }
	    if (!equalMonthDay){
		 String l = chartLocale.getLanguage();
		 if (l.equals("zh") || l.equals("ko") || l.equals("ja"))
		    folded=Merge2Levels(lastV, firstIV,true);
		 else
		    folded=Merge2Levels(lastV, firstIV,false);
	    }
	    
	 }
	 else 
	    if (firstIV.dimensionName.equals("MONTH") && lastV.dimensionName.equals("DAY_OF_MONTH")){
	       if(lastIV.dimensionName.equals("YEAR")){
		  folded=Merge3Levels(lastV, firstIV,lastIV);
		  if(!folded){
		     folded=Merge2Levels(lastV, firstIV,false);
		     if(folded){
			System.out.println("straggle year");
			Label L = (Label)lastIV.VLabel.elementAt(0);
			firstIV.VLabel.addElement(L);
			lastIV.VLabel.removeAllElements();
		     }
		  }
	       }
	       else 
	          folded=Merge2Levels(lastV, firstIV,false);
	    }

	    // Nothing was merged, so all invariant rows collapse into one label.
	    if (!folded)
	       FoldInvariantLabels(firstInvariantLevel);
	 } 
	// delete empty labeled levels
	for(int i=XLabelDimension.size()-1;i >=0; i--){
	   LineLabel LL  = (LineLabel)XLabelDimension.elementAt(i);
	   if (LL.VLabel.size() == 0) XLabelDimension.removeElementAt(i);
	}
	
	// Grid styles are assigned only when two or more rows remain. Row 0 gets the plain style when
	// its labels fall on every timestamp. Other rows with gridOn count toward gridDimensions, as
	// do minute or second rows carrying prepended hours.
	int gridDimensions=0;
	if (XLabelDimension.size() > 1){
	   for(int i=0;i < XLabelDimension.size(); i++){
	      LineLabel LL  = (LineLabel)XLabelDimension.elementAt(i);
	      DimensionElement e  = (DimensionElement)FreqDim.elementAt(LL.level);
	      if (i == 0 && LL.matchTStamps) {  
	         e.gridline = userXGrid.getGridStyle();
	      }
	      else if (e.gridOn){
		 gridDimensions++;
		 e.gridline = userXGrid.getGridStyle();
	      }
	      if ((e.field == Calendar.MINUTE && prependHoursToMinutes) ||
	          (e.field == Calendar.SECOND && prependHoursMinutesToSeconds))
	         gridDimensions++;
	   }
	}

	// With several gridded levels, the coarsest row's level gets the threshold style so its
	// boundaries differ from the finer grid lines; the style stays on the shared DimensionElement.
	if (gridDimensions > 1){
	   LineLabel LL =(LineLabel)XLabelDimension.elementAt(XLabelDimension.size()-1);
	   DimensionElement e  = (DimensionElement)FreqDim.elementAt(LL.level);
	   e.gridline = userXGrid.getGridStyleThreshold();
	}
   }
   /**
    * Collapses the rows from firstInvariantLevel upward into one label held by the first of them,
    * extends that label to the last timestamp and empties the others. Texts are joined with spaces
    * in row order. A minute text is held back and spliced into the next row's text, and a day,
    * month, year run is replaced by one localized date of the first timestamp. The first invariant
    * row must hold at least one label.
    */
   public void FoldInvariantLabels(int firstInvariantLevel){
      String IVLabels="";
      String temp="";
      String previousDim="",tempMinute="";
      boolean test=false;
      // scan to determine if there is a Year/Month/Day triplet
      boolean [] dim = new boolean [] {false, false, false};
      int lev;
      // First pass: looks for a DAY_OF_MONTH row, then a MONTH row, then a YEAR row among the
      // non-empty rows, in that order; other rows only load temp.
      for(lev=firstInvariantLevel;lev < XLabelDimension.size(); lev++){
	 LineLabel LL  = (LineLabel)XLabelDimension.elementAt(lev);
	 if (LL.VLabel.size() > 0) {
	    if (!dim[0] && LL.dimensionName.equals("DAY_OF_MONTH"))
	       dim[0] = true;
	    else if (dim[0] && (!dim[1]) && LL.dimensionName.equals("MONTH"))
	       dim[1] = true;
	    else if (dim[0] && dim[1] && (!dim[2]) &&  LL.dimensionName.equals("YEAR")){
	       dim[2] = true;
	       break;
	    }
	    else {
	       temp = ((Label)LL.VLabel.elementAt(0)).labelString;
	       if(test)System.out.println("Fold Scan: "+temp+" dim "+LL.dimensionName);
	    }
	 }
      }
      boolean invariantYYMMDD= false;
      if (dim[0] && dim[1] && dim[2])
	 invariantYYMMDD = true;
      
      for(lev=firstInvariantLevel;lev < XLabelDimension.size(); lev++){
	 LineLabel LL  = (LineLabel)XLabelDimension.elementAt(lev);
	 if (LL.VLabel.size() > 0){
	    temp = ((Label)LL.VLabel.elementAt(0)).labelString;
	    if(test)System.out.println("Folded: "+temp+" dim "+LL.dimensionName);
	    if (!temp.equals("")){
	       // An hour row directly after a minute row, or a minute row after a second row, takes
	       // the held minute text. Example: "9" becomes "9:05", and "12 PM" becomes "12:05 PM" by
	       // inserting before the first space. Skipped when a prepend flag already put the hours
	       // into the minute labels.
	       if ((previousDim.equals("MINUTE") && LL.dimensionName.equals("HOUR")) || 
			    (previousDim.equals("SECOND") && LL.dimensionName.equals("MINUTE")) ){
		  if (prependHoursToMinutes  || prependHoursMinutesToSeconds){}
		  else{
		  String temp2="";
		  if ( temp.length() > 2){
		     int spaceIndex = temp.indexOf(' ');
			if(spaceIndex == -1)
			   temp2 = temp;
			else
			   temp2= temp.substring(0,spaceIndex)+NLSTime.delimeterMinute+tempMinute+temp.substring(spaceIndex);
		      }
		     else
			temp2= (temp+NLSTime.delimeterMinute+tempMinute);
		     
		     if (IVLabels.equals(""))
			IVLabels = temp2 ;
		     else
			IVLabels = IVLabels +" "+temp2;
		  }
	       }
	       else if (LL.dimensionName.equals("MINUTE")){
		  tempMinute = padZero(temp);
	       }
	       else if ((LL.dimensionName.equals("HOUR")&& prependHoursToMinutes)){}
	       else if ((LL.dimensionName.equals("MINUTE")&& prependHoursMinutesToSeconds)){}
	       else{
		  // In a day, month, year run those three rows add nothing on their own; the YEAR row
		  // appends the formatted date of the first timestamp instead.
		  if (IVLabels.equals("")){
		     if (!invariantYYMMDD)
			IVLabels = temp;
		     else{
			if (LL.dimensionName.equals("YEAR"))
			   IVLabels = DateFormat.getDateInstance(dateFormatStyleDefault, chartLocale).format(Ch.TStamps[0]);
		     }
		  }
		  else {
		     if (!invariantYYMMDD)
			IVLabels = IVLabels +" "+ temp;
		     else{
			if (! (LL.dimensionName.equals("DAY_OF_MONTH") ||
			   LL.dimensionName.equals("MONTH") ||
			   LL.dimensionName.equals("YEAR") ))
			   
			   IVLabels = IVLabels +" "+ temp ;
			if (LL.dimensionName.equals("YEAR"))
			   IVLabels = IVLabels+" "+DateFormat.getDateInstance(dateFormatStyleDefault, chartLocale).format(Ch.TStamps[0]);
		     }
		  }
	       }
	    }
	 
	 }
	 // Updated for every row, empty or not, so the splice happens only when the minute row is the
	 // one directly below.
	 previousDim = LL.dimensionName;
      }
      //store invariant labels in first one
      LineLabel firstIV = (LineLabel)XLabelDimension.elementAt(firstInvariantLevel);
      ((Label)firstIV.VLabel.elementAt(0)).labelString = IVLabels;
      if (test)System.out.println("@@@@@@@@@@Folded ["+((Label)firstIV.VLabel.elementAt(0)).start_index+","+((Label)firstIV.VLabel.elementAt(0)).index+"]");
      ((Label)firstIV.VLabel.elementAt(0)).index = Ch.TStampsCount-1;
      if (test)System.out.println("@@@@@@@@@@Folded ["+((Label)firstIV.VLabel.elementAt(0)).start_index+","+((Label)firstIV.VLabel.elementAt(0)).index+"]");

      // The rows above are emptied; FoldLabels removes them afterwards.
      for(lev=firstInvariantLevel+1;lev < XLabelDimension.size(); lev++){
          if(test)System.out.println("Folded !folded2: "+lev);
	 LineLabel LL  = (LineLabel)XLabelDimension.elementAt(lev);
	 LL.VLabel.removeAllElements();
      }
   }   
   /**
    * Draws a 3-pixel tick at the baseline, in the grid color, for each mark SmartHashMarks
    * recorded in NewXHashMarks element 0. Bar charts get ticks with a positive y offset, pointing
    * down below the axis; other charts get them pointing up into the plot.
    */
   private void paintXHashMarks(Graphics2D g2,SVGChartGraphics svgG, GridDesc userXGrid){
     
      byte marks_up = 0;
      int minorTickHeight = 3;

      HashMarks HM = (HashMarks)NewXHashMarks.elementAt(0);
      if (HM.VMarks.size() > 0){
	 int k,index,tickHeight;
	 if (Ch.containsBarType )
	    marks_up = 0;
	 else
	    marks_up = 1;
             tickHeight = minorTickHeight;  
	     if (marks_up == 1)
		tickHeight = -minorTickHeight;
	 Color c = userXGrid.getColor();
	 for(k=0;k < HM.VMarks.size(); k++){
	    index = ((Mark)HM.VMarks.elementAt(k)).index;
	    g2.setColor(c);
	    g2.drawLine(xval_int[index],Ch.displayHeight-Ch.border_bottom + tickHeight, 
			xval_int[index],Ch.displayHeight-Ch.border_bottom);
	 }
      }

   }
   /**
    * Returns the right edge of the coarsest row's text when two or more rows exist and that row
    * holds exactly one label: the left border (or leftAlignment on a continuous axis) plus the
    * text width, for example 40 + 60 = 100. Otherwise returns -1.
    */
   public int getLastLevelXPosition(Graphics2D g2, double leftAlignment){
      LineLabel LL;
      int start_index;
      int labelWidth;
      int startString;
      int num_labels;
      String labelString;
      int count=0;

      if(XLabelDimension.size() <=1){
	 return -1;
      }
      int  lastLevel = XLabelDimension.size()-1;
      LL = (LineLabel)XLabelDimension.elementAt(lastLevel);

      num_labels = LL.VLabel.size();
      if(num_labels == 1){
	       labelString =  ((Label)LL.VLabel.elementAt(0)).labelString;	
	       labelWidth = fontmet.stringWidth(labelString);
	   
	       start_index = ((Label)LL.VLabel.elementAt(0)).start_index;
	       startString=Ch.border_left;
	       if (Ch.continuousTimeXAxis )
		  startString = (int)leftAlignment;
	       return startString + labelWidth;
	    }
      return -1;
   }   
   /**
    * Positions each row on its own text line and chooses its justification before LabelOneLine
    * draws it. Depending on drawLabelOnly, that draws either the grid lines or the texts. Rows go
    * below the baseline when the axis alignment is 1, and above the top border otherwise.
    */
   private void paintXLabels(Graphics2D g2,SVGChartGraphics svgG,boolean drawLabelOnly, GridDesc userXGrid, BasicStroke defaultStroke, BasicStroke dashedStroke,BasicStroke dashedStroke2){
      
      if (! timeAxisD.getDrawLabel()) return;

      DimensionElement    e;
      int label_justify;
      int lev;
      int yLocation;
      int labelHeight = fontmet.getHeight();
      boolean test = false;
      if (test) System.out.println();
      if (test) System.out.println("*** paintXLabels ***");      

      int lastVariableLevel=-1;
      int firstInvariantLevel=-1;
      // Starts as LABEL_CENTER. The checks below override each other in order, so the later tests
      // win.
      label_justify = 1;
      DimensionElement first  = (DimensionElement)FreqDim.elementAt(firstLevelField);
      // Interval graphics spanning several first-level steps center the row 0 label over the whole
      // period.
      if (Ch.containsIntervalGraphic && (first.period > 1) && (!Ch.subFrequency))
	 label_justify = LABEL_CENTER_PERIOD;
      int dayOfWeekOffset=0;
      for(lev=0;lev < XLabelDimension.size(); lev++){
	 LineLabel LL = (LineLabel)XLabelDimension.elementAt(lev);
	 e  = (DimensionElement)FreqDim.elementAt(LL.level);
	 // Coarser rows are left-justified at their interval start.
	 if (lev > 0) label_justify = LABEL_LEFT;
	 if (test) System.out.println("paintXLabels() Level "+lev+" match "+LL.matchTStamps);
	 if ((lev == 0 && LL.alignTStampLabels ) && (!Ch.useIntervalMethod()))
	    label_justify = LABEL_TIMESTAMP_ALIGN;
	 if ((lev == 0 && LL.alignTStampLabels ) && (Ch.useIntervalMethod()))
	    label_justify = LABEL_TIMESTAMP_INTERVAL_ALIGN;
	 if(lev == 0 && Ch.continuousTimeXAxis && !LL.alignTStampLabels )
	    label_justify =LABEL_CENTER_PERIOD;
	 // Row 0 labels every timestamp, so grid lines at the first level are turned off for this
	 // paint and later ones.
	 if (lev == 0 && LL.matchTStamps )
	    first.gridOn = false;
	 // Minute or second rows carrying prepended hours always get grid lines in the user style.
	 if ((e.field == Calendar.MINUTE && prependHoursToMinutes) ||
	       (e.field == Calendar.SECOND &&  prependHoursMinutesToSeconds))	{
	       e.gridOn = true;
	       e.gridline = userXGrid.getGridStyle();
	       if (Ch.containsIntervalGraphic)
	          label_justify = LABEL_TIMESTAMP_INTERVAL_ALIGN;
	       
            }
	 int lineOffset=0;
	 // When the axis is not at the bottom, rows stack upward from the top border, and topDelta
	 // moves each baseline down by two thirds of a line.
	 int topDelta = 2*labelHeight/3;
	 g2.setFont(timeAxisD.getFont());
         g2.setColor(timeAxisD.getColor());	 
	 // Weekday names of a day-of-month row take their own line above the day numbers, and
	 // dayOfWeekOffset then pushes this row and every later row down one line. Example with
	 // labelHeight 12 at the bottom: weekdays at +12, day numbers at +24, row 1 at +36.
	 if (timeAxisD.getDayOfWeek() && e.field == Calendar.DAY_OF_MONTH){
	    lineOffset = (lev+1)*labelHeight;
	    // axis aligned at the bottom
	    if (timeAxisD.getAxisAlignment() == 1)
	       yLocation = Ch.displayHeight-Ch.border_bottom+lineOffset;
	    else
	       yLocation = Ch.border_top-lineOffset+topDelta;
	    LabelOneLine(g2,drawLabelOnly,LL.VLabel2,LL.level, label_justify, yLocation,userXGrid,defaultStroke,dashedStroke,dashedStroke2);
	    dayOfWeekOffset=1;
	 }

         lineOffset =(lev+1+dayOfWeekOffset)*labelHeight;
         if (timeAxisD.getAxisAlignment() == 1)
            yLocation = Ch.displayHeight-Ch.border_bottom+lineOffset;
         else
            yLocation = Ch.border_top-lineOffset+topDelta;
         LabelOneLine(g2,drawLabelOnly,LL.VLabel,LL.level, label_justify, yLocation,userXGrid,defaultStroke,dashedStroke,dashedStroke2);
         
         // draw hash marks at the label positions
         if (Ch.continuousTimeXAxis && lev == 0)
	    labelHash(g2, LL.VLabel);
      }

   }
   /**
    * Handles one row in one of two modes. With drawLabelOnly false it draws only grid lines, at
    * each label start except the first and off-cycle ones. With drawLabelOnly true it draws the
    * texts, placing each at its start timestamp's x plus a justification delta and skipping some
    * labels to avoid overlap.
    */
   private void LabelOneLine(Graphics2D g2,boolean drawLabelOnly,  Vector vLab, int llLevel, int label_justify,int yLocation,  GridDesc userXGrid, BasicStroke defaultStroke, BasicStroke dashedStroke,BasicStroke dashedStroke2){

      DimensionElement    e;
      int   xLocation;

      int start_index,  end_index;
      int x_width;
      int labelWidth;
      int delta=0;
      int num_labels;
      String labelString;
      boolean off_cycle;
      boolean label_skip = false;
      boolean label_skip_first = false;
      boolean thresholdGridStyle;
      num_labels = vLab.size();      
      e = (DimensionElement)FreqDim.elementAt(llLevel);

      if(num_labels > 0){

	 int k;
         end_index=0;
         start_index=0;
	 for(k = 0;k < num_labels; k++){
	    labelString =  ((Label)vLab.elementAt(k)).labelString;	
	    end_index = ((Label)vLab.elementAt(k)).index;
	    start_index = ((Label)vLab.elementAt(k)).start_index;
	    off_cycle = ((Label)vLab.elementAt(k)).off_cycle;
	    if(!drawLabelOnly){ 
	       // draw grid lines
	       if (drawGrid && !off_cycle && k > 0 && e.gridOn) {
		  thresholdGridStyle = ((Label)vLab.elementAt(k)).thresholdGridStyle;
		  XLabelBottomGrid(g2,llLevel, start_index, thresholdGridStyle, userXGrid,defaultStroke,dashedStroke,dashedStroke2);
	       }
	    }
	    else{
               // Timestamp-aligned labels are measured with getLabelWidthBorder so that a label at
               // the last point still has a width.
               if (label_justify == LABEL_TIMESTAMP_ALIGN)
                  x_width = getLabelWidthBorder(start_index,  end_index);
               else
	          x_width = AxisUtil.getLabelWidth(xval_int, start_index, end_index, 
				 		 Ch.XAxisCount,Ch.border_left,(int)sc_Displaywidth,
				 		 x_coordinate_spread);
	       labelWidth = fontmet.stringWidth(labelString);
	       
	       label_skip = false;
	       int labelWidthLimitStart = labelWidth;
	       int labelWidthLimitEnd = labelWidth;
	       //alternating labeling strategy
	       if(label_skip_first){
		  label_skip = true;label_skip_first = false;}
	       else if (k == 0 && (x_width < labelWidthLimitStart)){ 
		  label_skip_first = true;
	       }
	       else if (k == (num_labels-1))		{

		  if (num_labels >= 2)
		  {
		     String prev_labelString = ((Label)vLab.elementAt(k-1)).labelString;
		     int prev_end_index = ((Label)vLab.elementAt(k-1)).index;
		     int prev_start_index = ((Label)vLab.elementAt(k-1)).start_index;

		     if  (start_index < prev_end_index){
			fontmet.stringWidth(prev_labelString);
			int lastLabelRightPosition = xval_int[prev_start_index] + labelWidth;
			if (xval_int[start_index] <= lastLabelRightPosition )
			   label_skip = true;
		     }
		  }	    
		  if ((x_width+Ch.border_right) < labelWidthLimitEnd ) 
		     label_skip = true;
		  else
		     if (xval_int[start_index] > Ch.displayWidth - Ch.border_right)
			label_skip = true;
		  
	       }
	    

	       // center labels with a period  > 1 or 
	       // label centered above interval 
	       switch(label_justify)   {
		  // Example for LABEL_CENTER: an 80 px interval and 30 px text give a delta of 25; text
		  // wider than its interval starts at the interval start.
		  case   LABEL_CENTER:
		     if (x_width > labelWidth) 
			delta = (x_width - labelWidth)/2;
		     else  delta = 0;
		  break;
		  case LABEL_LEFT:
		     delta = 0;
		  break;
		  case LABEL_CENTER_PERIOD:
		     if (x_width > labelWidth) {
			delta = (x_width - labelWidth)/2;
	                }
		     else   delta = 0;
		break;
		// Example: 30 px text centered on its timestamp gets a delta of -15; a lone point keeps a
		// delta of 0, so its text is not pushed left.
		case LABEL_TIMESTAMP_ALIGN:
                   if (xval_int.length == 1) //single point align to start timestamp
		      delta = 0;
                   else
		      //align at center of start timestamp
		      delta = -(labelWidth/2);
                break;//TimeStamp Align
		// The interval width is the gap to the next point, or to the previous point at the last
		// index, or getLabelWidthBorder for a single point; a negative gap becomes 0. Example: 30
		// px text and a 20 px gap give -15 + 10 = -5.
		case  LABEL_TIMESTAMP_INTERVAL_ALIGN:
		   int interval_width;
		   if (start_index + 1 < xval_int.length )
		      interval_width = (xval_int[start_index+1]-xval_int[start_index]);
		   else{
		      if (start_index > 0 )
		         interval_width = xval_int[start_index]-xval_int[start_index-1];
		      else{
		         interval_width = getLabelWidthBorder(start_index,end_index);
		      }
		   }
                   if (interval_width < 0) interval_width = 0;
		   delta = -(labelWidth/2) + interval_width/2;
		break;//LABEL_TIMESTAMP_INTERVAL_ALIGN
		default:
		break;
	       }//switch
	       if (!label_skip){
		  xLocation = xval_int[start_index] + delta;
		  // Only the first label is clamped to the left edge; negative positions of later labels
		  // are not corrected.
		  if (k == 0 && xLocation < 0){ xLocation = 0;}

		  g2.drawString(labelString,xLocation, yLocation);
	       }
	    }// write to screen condition 
	 }
      }   
   }
   /**
    * Draws 3-pixel gray ticks up from the baseline at each label's start timestamp, skipping
    * points to the right of the plot's right edge.
    */
   private void labelHash(Graphics2D g2,Vector vLab){

      int yLocation;
      int hash_length=3;
      int start_index,  end_index;
      int num_labels;
      
      num_labels = vLab.size();
      yLocation = Ch.displayHeight-Ch.border_bottom;

      if(num_labels > 0){

	 int k;
         end_index=0;
         start_index=0;
	 g2.setColor(Color.gray);
	 for(k = 0;k < num_labels; k++){
	    end_index = ((Label)vLab.elementAt(k)).index;
	    start_index = ((Label)vLab.elementAt(k)).start_index;
	    if (xval_int[start_index] <= (Ch.displayWidth - Ch.border_right))
	       g2.drawLine(xval_int[start_index],yLocation, xval_int[start_index],yLocation-hash_length);
	 }
      }
   }
      
   /**
    * Gives each level above the last varying level one label covering timestamp indexes 0 to the
    * last, with text from labelToString at the level's stored field_modulus. The row index is the
    * level minus firstLevelField plus levelDifference, and levels without a row are skipped.
    * Example: a last varying level of 3 with lastLevelField 5 adds one label each to the rows of
    * levels 4 and 5.
    */
   private void insertInvariantLabels(){
     
      int lev;
      int index;
     String labelstring="";
      DimensionElement current;
      int calendar_field;
      int lastVariableLevel = getLastVariableLevel();

      int firstInvariantLevel=0;
      firstInvariantLevel = lastVariableLevel + 1;
      /*
	* explicitly label all the invariant dimensions
	* but... set start_index and index to begin/end of timestamps
	*/
	  
	  for(lev = firstInvariantLevel; lev <= lastLevelField; lev++){
	     current  = (DimensionElement)FreqDim.elementAt(lev);
	     calendar_field = current.field;
	     // Positions C at the first timestamp so the 12-hour case of labelToString reads the right
	     // AM/PM.
	     C.setTime(Ch.TStamps[0]);
	     C.get(calendar_field);
	     if (labelstring.length() != 0) labelstring = labelstring+" ";
	     labelstring =  labelToString(lev, 0);
	     index = lev-firstLevelField + levelDifference;
	     // only lines that exist get the invariant label
	     if (index < XLabelDimension.size()){
	        LineLabel LL = (LineLabel)XLabelDimension.elementAt(index);
		LL.VLabel.addElement(new Label(0, 
				       Ch.TStamps.length-1, 
				       labelstring));
	     }
	  }


   }


   /**
    * Replaces XLabelDimension with empty rows, one per level from the lowest labeled level (the
    * extended one if active) up to lastLevelField, in ascending order, so a row's index equals its
    * level minus that lowest level.
    */
   private void initXLabels(){
	int  lev;
	DimensionElement e;
	   XLabelDimension =  new Vector();
	   if(XLabelDimension.size() != 0){
	      System.out.println("*** ERROR XLabelDim not cleared! ***");
	      System.exit(1);
	   }

	/**
	* if there are computed extended levels then these extended levels will be 
	* included in the high frequency Axes.  These extended level vector positions
	* will be extracted out in the SmartLabels function.
	*/
	int firstLevelFieldTemp = firstLevelField;
	if (extendedLabels && firstLevelField_extended < firstLevelField)
	   firstLevelFieldTemp = firstLevelField_extended;
 
	   for(lev = firstLevelFieldTemp ;lev <= lastLevelField; lev++){
	       e  = (DimensionElement)FreqDim.elementAt(lev);
	       XLabelDimension.addElement(new LineLabel(lev,e.name));
   }


}
   /**
    * Resets the tick storage with one HashMarks per level from firstLevelField to lastLevelField;
    * SmartHashMarks fills only element 0.
    */
   private void initXHashMarks(){
	int  lev;
	NewXHashMarks.removeAllElements();

	   for(lev = firstLevelField  ;lev <= lastLevelField; lev++){
	       NewXHashMarks.addElement(new HashMarks(lev));
   }


  }
   /**
    * Tick marks for one level. VMarks holds timestamp indexes. period_counter cycles from 0 to
    * period minus one, and a mark is recorded at a field change whenever it is 0.
    */
   private final class HashMarks{
	    int level;
	    Vector VMarks;
	    int period;
	    int period_counter;

	public HashMarks(int level){	 
	    VMarks = new Vector();
	    this.level = level;
	    this.period = 1;
	    this.period_counter = 0;
	}
   }
   /**
    * One row of axis labels for the FreqDim level in level. VLabel holds the labels in timestamp
    * order, and VLabel2 holds weekday names drawn on an extra line. matchTStamps marks a row whose
    * level changes at every timestamp, and alignTStampLabels makes paintXLabels place row 0 by
    * timestamp rather than by interval.
    */
   private final class LineLabel{
      int level;
      Vector VLabel;
      Vector VLabel2;
      String dimensionName;

      boolean matchTStamps;
      boolean alignTStampLabels;
      public LineLabel(int level, String name){
	 VLabel=new Vector();
	 VLabel2 = new Vector();
	 dimensionName = "";
	 matchTStamps = false;
	 alignTStampLabels = false;
	 this.level = level; dimensionName = name;
      }

      /**
       * Prints each label as [start,end]: text, then the VLabel2 entries starred, wrapping after
       * entries 5, 10 and so on.
       */
      public void dumpLineLabels(){
int i;
         System.out.print(" Level "+level+" "+dimensionName+" size is "+VLabel.size());
	 for(i = 0; i < VLabel.size(); i++){
            System.out.print(" ["+((Label)VLabel.elementAt(i)).start_index+","+
			  ((Label)VLabel.elementAt(i)).index+"]: "+
			    ((Label)VLabel.elementAt(i)).labelString);
	    if (i%5 == 0 && i > 0) {
	       System.out.println();
	       System.out.print("        ");
	    }
	 }
	 for(i = 0; i < VLabel2.size(); i++){
            System.out.print(" *["+((Label)VLabel2.elementAt(i)).start_index+","+
			  ((Label)VLabel2.elementAt(i)).index+"]: "+
			    ((Label)VLabel2.elementAt(i)).labelString);
	    if (i%5 == 0 && i > 0) {
	       System.out.println();
	       System.out.print("        ");
	    }
	 }
         System.out.println();
      }
   }
   /**
    * One label on a row. It covers timestamps from start_index up to index, the point where the
    * next interval begins, as SmartLabel records them. off_cycle marks a trailing partial period,
    * which gets no grid line, and thresholdGridStyle makes the label's grid line use the threshold
    * style.
    */
   private final class Label{
      int start_index;
      int index;
      String labelString;
      boolean off_cycle;
      boolean thresholdGridStyle;
      public Label(int index){
	 off_cycle = false;
	 thresholdGridStyle = false;
	 this.index = index; 
      }
      public Label(int index , String labelString){
	 off_cycle = false;
	 thresholdGridStyle = false;
	 this.index = index; this.labelString = labelString;
      }
      public Label(int start_index, int index , String labelString){
	 off_cycle = false;
	 thresholdGridStyle = false;
        this.start_index = start_index; this.index = index; this.labelString = labelString;
      }
      public void setOffCycle(){
         off_cycle = true;
      }
      public void setGridThreshold(){
         thresholdGridStyle = true;
      }
   }
   private final class Mark{
      int index;
      public Mark(int index){
	 this.index = index; 
      }
   }
   public void setNoGrid(){
       drawGrid = false;
   }
   public void setNoHashMarks(){
      drawHash = false;
   }   


   /**
    * Returns the longest month name that can occur between the first and last timestamps, using
    * the level 4 element's fieldLabels.
    */
   public String longestMonthLabelToString(){
      String labelstring = null;
      String labelstring2 = null;
      DimensionElement e = (DimensionElement)FreqDim.elementAt(4);
      C.setTime(Ch.TStamps[0]);
      int  start_year = C.get(Calendar.YEAR);
      int  start_month = C.get(Calendar.MONTH);
      C.setTime( Ch.TStamps[Ch.TStampsCount-1]);
      int  end_year = C.get(Calendar.YEAR);
      int  end_month = C.get(Calendar.MONTH);
      int  year_count = end_year - start_year;
      // Inclusive month count with zero-based months: November (10) of one year to February (1) of
      // the next gives 12 + 1 + 1 - 10 = 4.
      int  month_count =year_count * 12 + end_month+1 - start_month;

      //if more than 12 months then all are eligible so just use first 
      //12 months
      if (month_count > 12 ) { month_count = 12; }
   
      int i;
      int index;
      
      int maxStringLength=0;
      int max = month_count;
      // Walks the month names from the first timestamp's month, wrapping with %12. Ties keep the
      // earlier name, and a count of zero or less returns null.
      for (i = 0; i < max; i++) {
      index = i+start_month;
      labelstring =   e.fieldLabels[index%12];
      if (maxStringLength < labelstring.length()){
	 maxStringLength = labelstring.length();
	 labelstring2 = labelstring;}
      }
      return labelstring2;
   }
   /**
    * Formats a level's stored field_modulus through the three-argument form.
    */
   public  String labelToString(int	current_level_field, int start_position){
      String labelstring = null;
	      DimensionElement e  = (DimensionElement)FreqDim.elementAt(current_level_field);
              int field_modulus = e.field_modulus;
	      return labelToString(current_level_field, field_modulus, start_position);
	 }
   /**
    * Turns a calendar value into label text according to the level's label kind. Months index
    * fieldLabels, so the value must be within that array. Short years shorten to an apostrophe and
    * two digits except at start position 0, and every other kind gives the decimal number.
    */
   public  String labelToString(int	current_level_field, int field_modulus, int start_position){
    
      boolean test            = false;
      String labelstring = null;
	      DimensionElement e  = (DimensionElement)FreqDim.elementAt(current_level_field);
	      switch(e.label){
		 case LABEL_HOURS:
		    if (test)System.out.println("labelToString: HOURS");
		    labelstring = Integer.toString(field_modulus);
		    switch(e.field){
		       case Calendar.HOUR:	
			  // Zero on the 12-hour field shows as 12 with AM/PM text chosen by HOUR_OF_DAY from
			  // C, so C must be on the label's timestamp; the chosen index is also stored in
			  // e.ampmIndex.
			  if (field_modulus == 0){
			     int hour_of_day = C.get(Calendar.HOUR_OF_DAY);
			     if (hour_of_day >= 12)
				e.ampmIndex = 1;
			     else
				e.ampmIndex = 0;
			     labelstring = Integer.toString(12)+" "+e.ampmLabels[e.ampmIndex];
			  }
		       break;
		       default:
		    }
		 break;
	    case LABEL_MONTHS:
            case LABEL_ONE_CHAR_MONTHS:
            case LABEL_SHORT_MONTHS:
		 if (test)System.out.println("labelToString: MONTHS");
		 labelstring = e.fieldLabels[field_modulus];break;
	    case LABEL_SHORT_ANNUAL:
		 if (test)System.out.println("labelToString: YEARS");
		 labelstring = Integer.toString(field_modulus);
                 // Example: 2024 at a non-zero start index becomes '24, while a label starting at
                 // index 0 keeps 2024 so the century shows once.
                 if (start_position != 0 && labelstring.length() == 4)
		    labelstring = "'" + labelstring.substring( 2, 4 );
	    break;
	    default:
	       labelstring = Integer.toString(field_modulus);
		      
	  }				
	 return labelstring;
   } 
   /**
    * Weekday text taken from the level 3 element's fieldLabels at field_modulus, whatever level is
    * passed; the result is null when level 3 is not labeled LABEL_DAYS.
    */
   private String labelToStringWeek(int current_level_field, int field_modulus){
      String labelstring = null;
	      DimensionElement e  = (DimensionElement)FreqDim.elementAt(current_level_field);
       	      e  = (DimensionElement)FreqDim.elementAt(3);
		 switch(e.label){
		    case LABEL_DAYS:
		       labelstring = e.fieldLabels[field_modulus];break;
		       default:
	  }
	  return labelstring;
   } 
   /**
    * Weekday text for level 3's stored field_modulus2.
    */
   private String labelToStringWeek(){
      String labelstring = null;
	      DimensionElement e  = (DimensionElement)FreqDim.elementAt(3);
       	      return labelToStringWeek(3,e.field_modulus2);
   } 
   
   
   /**
    * Centering offset for text between two timestamp indexes. Example for LABEL_CENTER: points 100
    * px apart and 40 px text give 30. LABEL_LEFT and any other kind give 0.
    */
   private int getLabelDelta(String labelstring, int last_index, int index, int label_justify){
	 int x_width;			 
	 int labelWidth;
	 int delta=0;
	 x_width = xval_int[index] - xval_int[last_index];
				 
		    labelWidth = fontmet.stringWidth(labelstring);
		    switch(label_justify){
			 case LABEL_CENTER:
    			    	 if (x_width > labelWidth) 
				    delta = (x_width - labelWidth)/2;
			    	 else  delta = 0;
			 break;
			 case LABEL_LEFT:
			    delta = 0;
			 break;
	             }
   		         return delta;
  }

   /**
    * Draws user-supplied labels one line below the baseline. Walking the timestamps in order, the
    * next user label is drawn at the first timestamp not earlier than its tstamp, centered on the
    * gap to the next point, and then the following user label is taken. At most one user label
    * lands on each timestamp, and the last point reuses the previous delta.
    */
   private void XLabelBottomUserDefined(Graphics2D g2){
      int labelWidth;
      int labelHeight = fontmet.getHeight();
      int interval_width, delta=0;
      int k=0;
   
      g2.setFont(timeAxisD.getFont());
      g2.setColor(timeAxisD.getColor());
      for(int i=0;i < Ch.TStampsCount; i++){
	 if (!Ch.UserXLabel[k].tstamp.after(Ch.TStamps[i])){
	    labelWidth = fontmet.stringWidth(Ch.UserXLabel[k].str);
	    if (i + 1 < xval_int.length){
	       interval_width = xval_int[i+1]-xval_int[i];
	       delta = (interval_width - labelWidth)/2;}
	    g2.drawString(Ch.UserXLabel[k].str,xval_int[i]+delta, Ch.displayHeight-Ch.border_bottom+labelHeight);
	    if (k == Ch.UserXLabel.length) return;
	    else k++;
	 }
	 if (k >= Ch.UserXLabel.length) break;
      }
   }
   /**
    * Pixel width of a label interval for timestamp alignment. Bar charts using the interval method
    * measure with AxisUtil. Otherwise a label at the last point, or one ending past the array,
    * gets twice the right border (a 20 px border gives 40), and all others use AxisUtil.
    */
   private int getLabelWidthBorder(int start_index, int end_index){
	          if(Ch.containsEnabledBarType() && Ch.useIntervalMethod())
		       return AxisUtil.getLabelWidth(xval_int, start_index, end_index,  Ch.XAxisCount,
			 			      Ch.border_left,(int)sc_Displaywidth,
			 			      x_coordinate_spread);
	          int x_width=0;
	          if (start_index == (xval_int.length-1) || end_index >= xval_int.length){
		  x_width = 2*Ch.border_right;
	       }
		  else   	      
		       return AxisUtil.getLabelWidth(xval_int, start_index, end_index, 
				 		      Ch.XAxisCount,Ch.border_left,
				 		      (int)sc_Displaywidth,
				 		      x_coordinate_spread);
	       return x_width;
   }
   /**
    * Draws one vertical grid line at a timestamp's x from the top border to the baseline, provided
    * the level's gridOn is set. The style comes from the level's gridline, or from the threshold
    * style for flagged labels: 1 is the default stroke, 2 and 3 are the two dashed strokes, and
    * any other value keeps the current stroke. The default stroke is restored afterwards so that
    * later drawing is not dashed.
    */
   private void XLabelBottomGrid(Graphics2D g2,int current_level_field, int index, boolean thresholdGridStyle, GridDesc userXGrid, BasicStroke defaultStroke, BasicStroke dashedStroke, BasicStroke dashedStroke2 ){

			   int switchFlag;
			   DimensionElement e;

			   e  = (DimensionElement)FreqDim.elementAt(current_level_field);
			   if (! e.gridOn) return;
			   g2.setColor(userXGrid.getColor()); 
                           switchFlag = e.gridline;
			   if (thresholdGridStyle) 
			      switchFlag = userXGrid.getGridStyleThreshold();
			   switch (switchFlag){
			      case 1: 
                                 g2.setStroke(defaultStroke);break;
                              case 2: 
                                 g2.setStroke(dashedStroke);break;
                              case 3: 
                                 g2.setStroke(dashedStroke2);break;
			      default:
			
			   }

			   g2.drawLine(xval_int[index],Ch.border_top, xval_int[index],Ch.displayHeight-Ch.border_bottom);
			   g2.setStroke(defaultStroke);
   }   

 /**
 * converts a number of timestamp intervals into a display width
 */ 
 private  double getXIntervalWidth(int iwidth)
 {
   // Example: 3 intervals on a 600 px display with an XAxisCount of 30 give 60 px.
   double width = (double)iwidth;
   width = width * sc_Displaywidth / Ch.XAxisCount; 
  return width;  
 }
 
 /**
  * estimates the display width of an interval at the given level
  */ 
 public double estimateWidth(int level)
 {
    if ( !timeAxisD.getDrawLabel() ) return 0;
    if (Ch.TStampsCount == 1) return getXIntervalWidth(1);
    DimensionElement e = (DimensionElement) FreqDim.elementAt(level);
    int checkLevels = 5 - level +1,z;
    DimensionElement[] e2 = new DimensionElement[checkLevels];
    
    int   [] calendar_field2 = new int[checkLevels];
    int   [] field_modulus2 = new int[checkLevels];
    
    for(z=0; z < checkLevels; z++)
    { 
      e2[z] = (DimensionElement)FreqDim.elementAt(level + z);
      calendar_field2[z] = e2[z].field;
    }
    // A separate Calendar instance leaves C's position untouched.
    Calendar Ctemp = Calendar.getInstance();
    Ctemp.setTime(Ch.TStamps[0]);
    int i=0;

    
    int calendar_field = e.field;

    int field_modulus = Ctemp.get(calendar_field);
    for(z=0;z<checkLevels;z++)
    {
       field_modulus2[z] = Ctemp.get(calendar_field2[z]);
    }
      
    while ( noChange(checkLevels,Ctemp,calendar_field2,field_modulus2) )
    {
       // No boundary occurs before the data ends, so the whole span counts as one interval.
       if ( i == Ch.TStampsCount-1 ) 
       { 
          return getXIntervalWidth(i-0);
       }
       i++;
       Ctemp.setTime(Ch.TStamps[i]);
    }
    field_modulus = Ctemp.get(calendar_field);
      for(z=0;z<checkLevels;z++)
      {
        field_modulus2[z] = Ctemp.get(calendar_field2[z]);
      }
   
    int last_i=i;
    while ( noChange(checkLevels,Ctemp,calendar_field2,field_modulus2) )
    {
      // The data ends inside the second interval, so the longer of the leading partial interval
      // and the trailing one is used. Example: a boundary at 5 and data ending at 8 give max(3, 5)
      // = 5 steps.
      if ( i == Ch.TStampsCount-1 )
      {
        int last_interval = i - last_i;
        if ( last_interval > last_i ) return getXIntervalWidth(last_interval);
	return getXIntervalWidth(last_i);
      }
      i++;
      Ctemp.setTime(Ch.TStamps[i]);
    }
    return getXIntervalWidth(i- last_i);
 }
  
  /**
   * True while every checked field still equals its recorded value.
   */
  private boolean noChange(int checkLevels, Calendar Ctemp, int[] calendar_field2, int[] field_modulus2)
  {
    for(int z=0;z<checkLevels;z++)
    {
      if ( Ctemp.get(calendar_field2[z]) != field_modulus2[z] ) return false;
    }
    return true;
  }  
  /**
  *estimates the gap between different points in a timestamps 
  *@return -1 if TStampsCount < 3, otherwise the difference at the level;
  *required at least 3 points to get the diff.				       
  */
   public  int estimateTimestampDifference(int lev){
	
	if (Ch.TStampsCount < 3) return -1;
	DimensionElement current  = (DimensionElement)FreqDim.elementAt(lev);
	int calendar_field = current.field;
	// Timestamps 1 and 2 are compared; timestamp 0 is left out.
	C.setTime(Ch.TStamps[1]);   
	int field_modulus1 = C.get(calendar_field);
	C.setTime(Ch.TStamps[2]);   
	int field_modulus2 = C.get(calendar_field);
	// A wrap is undone by adding the field's cycle, so minute 58 followed by minute 3 gives 3 + 60
	// - 58 = 5. Day wraps always add 31, and fields not listed get nothing added.
	if (field_modulus2 < field_modulus1) {
	   switch(current.field){
	      case Calendar.MONTH:
		   field_modulus2 += 12;
	      break;
	      case Calendar.DAY_OF_MONTH:
		   field_modulus2 += 31;   
              break;
	      case Calendar.HOUR:
		  field_modulus2 += 24;
              break;
	      case Calendar.HOUR_OF_DAY:
		  field_modulus2 +=24;
              break;
	      case Calendar.MINUTE:
              case Calendar.SECOND:
		  field_modulus2 += 60;
         }
	}
	
	return (int)Math.abs(field_modulus2 - field_modulus1);
					   
   }

  /**
  * Estimate Frequency
  * Start comparing timestamps from most significant to less significant
  * returns -1 if no field changes or if there are fewer than 2 TStamps
  * returns the index of field vector DimensionElement
  * Calls getTimeSpanFrequency() if there are exactly 2 TStamps
  */
   protected int estimateFrequency(){
	int lev;
	if (Ch.TStampsCount == 2){
	   return getTimeSpanFrequency();
	}
	if(Ch.TStampsCount < 3) return -1;
	int calendar_field;
	boolean field_change = false;
	for(lev = firstLevelField ;lev <= lastLevelField; lev++){
	   DimensionElement current  = (DimensionElement)FreqDim.elementAt(lev);
	    calendar_field = current.field;
	    C.setTime(Ch.TStamps[0]);
	    int field_modulus = C.get(calendar_field);
	    C.setTime(Ch.TStamps[1]);
	    int field_modulus1 = C.get(calendar_field);
	    C.setTime(Ch.TStamps[2]);
	    
	    int field_modulus2 = C.get(calendar_field);
	    if ((field_modulus !=field_modulus1)  &&  
		 field_modulus1 != field_modulus2){
	       field_change = true;
	       break;
	    }
	}
	if(!field_change) return -1;
	else return lev;
   }

   /**
    * Returns the first level from firstLevelField upward whose value at timestamp 1 (or 0 if only
    * one exists) differs from the last timestamp's value or, when there are three or more
    * timestamps, from timestamp 2's value; returns -1 if no level differs.
    */
   public int getTimeSpanFrequency(){
	int lev;
	int calendar_field;
	boolean field_change = false;
	for(lev = firstLevelField ;lev <= lastLevelField; lev++){
	  DimensionElement current  = (DimensionElement)FreqDim.elementAt(lev);
	   calendar_field = current.field;
	   if (Ch.TStamps.length > 1)
	     C.setTime(Ch.TStamps[1]);
	   else
	     C.setTime(Ch.TStamps[0]);
	   int field_modulus = C.get(calendar_field);
	   C.setTime(Ch.TStamps[Ch.TStampsCount-1]);
	   int field_modulus1 = C.get(calendar_field);
	   if (field_modulus != field_modulus1){
	      field_change = true;
	      break;
	   }
	   if ( Ch.TStampsCount >=3){
	      C.setTime(Ch.TStamps[2]);
	      int field_modulus2 = C.get(calendar_field);
	      if (field_modulus2 != field_modulus){
		      field_change = true;
		      break;
	      }
	   }
	}
	if(!field_change) return -1;
	else return lev;
   }   
      /**
      * getLastVariableLevel()
      * Start comparing first and last timestamps from most significant to less significant
      * returns the first level whose field differs
      */

   public int getLastVariableLevel(){
	int lev;
	int calendar_field;
	
	int firstLevelFieldTemp = firstLevelField;
	if (extendedLabels && firstLevelField_extended < firstLevelField)
	   firstLevelFieldTemp = firstLevelField_extended;

	for(lev = lastLevelField ;lev >= (firstLevelFieldTemp); lev--){
	   DimensionElement current  = (DimensionElement)FreqDim.elementAt(lev);
	    calendar_field = current.field;
	    C.setTime(Ch.TStamps[0]);
	    int field_modulus = C.get(calendar_field);
	    C.setTime(Ch.TStamps[Ch.TStampsCount-1]);
	    int field_modulus_last_tstamp = C.get(calendar_field);
	    if (field_modulus != field_modulus_last_tstamp){
	       break;
	    }
	}
	return lev;
   }
 
   /**
    * Joins the texts of all invariant levels, finest first, with single spaces, positioning C at
    * the first timestamp for the AM/PM lookup.
    */
   private String getInvariantLabel(){
      int lev;
      String labelstring="";
      int calendar_field;
      int lastVariableLevel = getLastVariableLevel();
      int firstInvariantLevel=0;
      firstInvariantLevel = lastVariableLevel + 1;
      /**
	* explicitly label all the invariant dimensions
	*/	
	  for(lev = firstInvariantLevel; lev <= lastLevelField ; lev++){
	     DimensionElement current  = (DimensionElement)FreqDim.elementAt(lev);
	     calendar_field = current.field;
	     C.setTime(Ch.TStamps[0]);
	     C.get(calendar_field);
	     if (labelstring.length() != 0) labelstring = labelstring+" ";
	     labelstring =  labelstring+labelToString(lev, 0);
	  }
	return labelstring;

   }  
   /**
    * Paints either the user labels or the rows built by SmartLabel. User labels are drawn only in
    * the labels-only pass. Otherwise paintXLabels draws the grid lines or the texts depending on
    * drawLabelsOnly, and ticks follow in either pass except for bar charts and continuous axes.
    */
   public void drawBuffer(Graphics2D g2, SVGChartGraphics svgG, boolean drawLabelsOnly, GridDesc userXGrid, BasicStroke defaultStroke, BasicStroke dashedStroke, BasicStroke dashedStroke2){
      if (Ch.UserXLabelSet){
	if (drawLabelsOnly)
         XLabelBottomUserDefined(g2);
      }
      else {
	boolean test = false;
         if(test)dumpXLabels();
	 if (Ch.TStampsCount != 0 && timeAxisD.getDrawLabel()){
       	    paintXLabels(g2,svgG,drawLabelsOnly, userXGrid,defaultStroke,dashedStroke,dashedStroke2);
	    if (!Ch.containsBarType && !Ch.continuousTimeXAxis)
	       paintXHashMarks(g2,svgG,userXGrid);
	 }
      }
   }
   /**
    * Minimum pixel spacing between ticks; setHashPeriod groups narrower intervals.
    */
   int minHashSpacing = 8;
   /**
    * Chooses the tick period for the level just below firstLevelField. If its estimated interval
    * is at least minHashSpacing wide, every change gets a tick. Otherwise getIntervals gives a
    * group count that picks a step from the field's Hash table. Example: 3 px hours need 3 steps,
    * and relabelHoursHash[3] is 3, so a tick every third hour. A negative count, or one past the
    * table, turns ticks off, and fields without a table keep period 1.
    */
   private void setHashPeriod(){
      int level = firstLevelField-1;
   	   if (level < 0 ) return;
      HashMarks HM = (HashMarks)NewXHashMarks.elementAt(0);
           
		   DimensionElement e = (DimensionElement) FreqDim.elementAt(level);
		   double availableWidth = estimateWidth(level);
		   if (availableWidth >= minHashSpacing) return;
		   int numIntervals_int = getIntervals(availableWidth, minHashSpacing);
		   if    (numIntervals_int < 0)	     				       
		         {drawHash=false;
			  return; }
			  
		   switch(e.field){
		      case Calendar.MONTH:
			if (numIntervals_int < relabelMonthsHash.length)
			   HM.period  = relabelMonthsHash[numIntervals_int];
			else drawHash = false;
		        break;
		      case Calendar.DAY_OF_MONTH:
			if (numIntervals_int < relabelDayHash.length)
			 HM.period = relabelDayHash[numIntervals_int];
			else drawHash=false;
		        break;
		      case Calendar.HOUR_OF_DAY:
		      case Calendar.HOUR:
			if (numIntervals_int < relabelHoursHash.length)
			  HM.period = relabelHoursHash[numIntervals_int];
		        else drawHash=false;
			break;
		      case Calendar.MINUTE:
			if (numIntervals_int < relabelMinutesHash.length)
			  HM.period = relabelMinutesHash[numIntervals_int];
		        else drawHash=false;
			break;
		      case Calendar.SECOND:
			if (numIntervals_int < relabelMinutesHash.length)
			HM.period = relabelMinutesHash[numIntervals_int];
		        else drawHash=false;
			break;

		   }

	
   }
   /**
    * Computes the hash mark positions for the X axis
    */
   public void SmartHashMarks(){
	initXHashMarks();
	if (Ch.continuousTimeXAxis ) return;
	// Adds an extra HashMarks after the per-level entries; the element 0 filled below is the first
	// level's entry unless no per-level entry was created.
	NewXHashMarks.addElement(new HashMarks(0));
	HashMarks HM = (HashMarks)NewXHashMarks.elementAt(0);
	if (firstLevelField-1 < 0 ) return;
	DimensionElement first  = (DimensionElement)FreqDim.elementAt(firstLevelField-1);
        int calendar_field = first.field;
	C.setTime(Ch.TStamps[0]);
	// Stores the first timestamp's value in the shared DimensionElement; the loop keeps it equal
	// to the previous timestamp's value.
	first.field_modulus = C.get(calendar_field);
	setHashPeriod();
	if (drawHash){

	   if (HM.period != 1){
              C.setTime(Ch.TStamps[0]);
	      int temp_field_modulus = C.get(calendar_field);
	      // Seeds the counter so ticks land on multiples of the period. Example: period 3 starting
	      // at hour 7 gives a counter of 2; the change to 8 brings it to 0, and the change to 9
	      // records a mark, followed by 12, 15 and so on.
	      HM.period_counter  = (temp_field_modulus+1)%(HM.period);
	   }
   

	   int i;
	   for(i=1;i < Ch.TStampsCount; i++){
	      C.setTime(Ch.TStamps[i]);


	     // A tick is considered only where the value differs from the previous timestamp's, that
	     // is, at the first point of a new interval.
	     if (C.get(calendar_field) != first.field_modulus ){

		if (HM.period_counter == 0){
		     HM.VMarks.addElement(new Mark(i));
		}  
		HM.period_counter  = (HM.period_counter+1)%HM.period;

	     }	
	     first.field_modulus = C.get(calendar_field);
	   }
	}
    
   }      

   /**
    * smart  labeling . Create labeling for display Axes
    */
   public void SmartLabel(){
	DimensionElement current;
	int lev;
	boolean testSmartLabel =false;
        boolean test = false;
	int temp_field_modulus;
	int calendar_field;
	int calendar_field2=0;
	int [] last_index;
	
	if (! timeAxisD.getDrawLabel())
	   return; 
	   
	if(FreqDim.size() < 1 ) return;
	int delta=0;
	int field_modulus_interval_begin;
  	int field_modulus_interval_begin2;
	DimensionElement firstExtended  = (DimensionElement)FreqDim.elementAt(firstLevelField);
	
	boolean handleExtendedLabels = false;
	levelDifference = 0;
	/*
	* if there is an extended level
	*/
	if (extendedLabels && firstLevelField_extended < firstLevelField ){
	   handleExtendedLabels = true;
	   levelDifference = firstLevelField - firstLevelField_extended;
	   firstExtended  = (DimensionElement)FreqDim.elementAt(firstLevelField_extended);
	}


	// following first element and  will always be used
	DimensionElement first  = (DimensionElement)FreqDim.elementAt(firstLevelField);
	int secondLevelField = firstLevelField + 1;
	if (secondLevelField > lastLevelField_default) secondLevelField = lastLevelField_default;	

	calendar_field = first.field;
	C.setTime(Ch.TStamps[0]);
     	first.updateFieldModulus(C);
	if ((timeAxisD.getDayOfWeek()||timeAxisD.getDayOfWeekOnly()) && first.field == Calendar.DAY_OF_MONTH)
	     first.updateFieldModulus2(C);
	first.period_counter = 0;
	int i=0;
	int last_level_interval_begin_index ;
	// Start index of the open interval for each level; all start at timestamp 0.
	last_index = new int[FreqDim.size()];
	for(i=0;i < FreqDim.size(); i++){
	   last_index[i] = 0;}
   	initXLabels();

	// No rows exist when the level range is empty.
	if(XLabelDimension.size() < 1)return;

	// Extended rows that start at hours, minutes or seconds place row 0 by timestamp.
	if (handleExtendedLabels){
	   if (firstExtended.label == LABEL_HOURS	|| 
   	       firstExtended.label == LABEL_MINUTES	||
	       firstExtended.label == LABEL_SECONDS){
		LineLabel LL = (LineLabel)XLabelDimension.elementAt(0);
	        LL.alignTStampLabels = true; 
   	   }
	}
	   C.setTime(Ch.TStamps[0]);
	long prevMillis = C.getTimeInMillis();	   
	   temp_field_modulus = C.get(calendar_field);
	
	   field_modulus_interval_begin = C.get(calendar_field);
	   	   field_modulus_interval_begin2 = 0;
	   if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& calendar_field == Calendar.DAY_OF_MONTH)
	     field_modulus_interval_begin2 = C.get(first.field2);

	   last_index[firstLevelField] = 0;
	   
	// Seeds the counter so labels start on multiples of the period. Example: period 2 with a
	// starting value of 5 gives 0. A label "5" closes the leading partial step at the first
	// change, and then labels "6", "8" and so on each span two changes.
	if(first.period != 1){
	   C.setTime(Ch.TStamps[0]);
	   temp_field_modulus = C.get(calendar_field);
	   first.period_counter  = (temp_field_modulus+1)%(first.period);
	}

	if (Ch.continuousTimeXAxis || firstLevelField == estimateFrequency()) {
	   LineLabel LL = (LineLabel)XLabelDimension.elementAt(0+levelDifference);
	   LL.matchTStamps = true; 
	   LL.alignTStampLabels = true;
	}
	if (first.period != 1 || (first.label == LABEL_HOURS	|| 
   	       first.label == LABEL_MINUTES	|| first.label == LABEL_SECONDS )){
	   LineLabel LL = (LineLabel)XLabelDimension.elementAt(0+levelDifference);
	    LL.alignTStampLabels = true; 
	}
   	int periodTrigger = first.period;
   	if (first.field == Calendar.HOUR && periodTrigger == 8)
	   periodTrigger = 4;  
	long spanMillis=0;
	// A gap longer than this many milliseconds counts as a change even if the field value repeats,
	// so two far-apart points with the same value still start a new interval.
	long maxMillisInterval =  CalendarUtil.getMillis(first.field);
   	String labelstring ="";
	// main loop
	for(i=1; i < Ch.TStampsCount; i++){
	   C.setTime(Ch.TStamps[i]);
	      long currentMillis = C.getTimeInMillis();
	      spanMillis = currentMillis-prevMillis;
	      if (C.get(first.field) != 
		  first.field_modulus || spanMillis > maxMillisInterval   ){

		prevMillis = currentMillis;

				 		 if (first.period_counter == 0){

						  // With Ch.dls on a 12-hour field, a label is held back unless the next
						  // hour value is a multiple of periodTrigger, which is 4 when the period
						  // is 8. The counter is decremented so the increment below returns it to
						  // 0, and the label is retried at the next change.
						  if (Ch.dls && first.field == Calendar.HOUR  &&
                                                       (first.field_modulus+1) % periodTrigger != 0){
                                                       //dont label dls position
						      first.period_counter--;
                                                    }
                                                         else{


					       // The label covers the open interval up to this point, with the value
					       // recorded when that interval began.
					       labelstring = labelToString(firstLevelField, field_modulus_interval_begin, last_index[firstLevelField]);				 
					       LineLabel LL = (LineLabel)XLabelDimension.elementAt(0+levelDifference);
					       // In weekday-only mode the day-of-month number is left out and the
					       // weekday takes its place in VLabel; when weekdays are shown alongside
					       // the numbers, they go to VLabel2.
					       if (! timeAxisD.getDayOfWeekOnly() ||	first.field != Calendar.DAY_OF_MONTH)
		       	                  LL.VLabel.addElement(new Label(last_index[firstLevelField], i, labelstring));
					       if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& first.field == Calendar.DAY_OF_MONTH){
 			                       labelstring = labelToStringWeek(firstLevelField, field_modulus_interval_begin2);
		       	                       if (timeAxisD.getDayOfWeekOnly())
			                         LL.VLabel.addElement(new Label(last_index[firstLevelField], i, labelstring));
				               else
			                         LL.VLabel2.addElement(new Label(last_index[firstLevelField], i, labelstring));
					       }
					       if (handleExtendedLabels){
					          addExtendedLabels(firstLevelField,i, last_index[firstLevelField],false);   
					       } 
                                              }
				} 

			 // anyField carries a change downward. The loop runs from the coarsest level, so once
			 // one level changes every finer level also closes its interval, even if its own value
			 // matches. Example: with yearly January points the year changes, so the month row
			 // gets a new label although the month is still January.
			 boolean anyField = false;
			 for (int j=lastLevelField; j >= (firstLevelField+1); j--){
				 current  = (DimensionElement)FreqDim.elementAt(j);
		      /**
			* if level changes recalculate labels and start position
			* Also insert start and end indexes for labels
			*/ 
			  if (C.get(current.field) != current.field_modulus ||  anyField) {
		                anyField= true;
				last_level_interval_begin_index =  last_index[j];
				labelstring = labelToString(j, last_index[j]);
					  LineLabel LL = (LineLabel)XLabelDimension.elementAt(j-firstLevelField+levelDifference);
				if (!timeAxisD.getDayOfWeekOnly() || current.field != Calendar.DAY_OF_MONTH)
				  LL.VLabel.addElement(new Label(last_level_interval_begin_index , i, labelstring));
					    if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& current.field == Calendar.DAY_OF_MONTH) {
						   labelstring = labelToStringWeek();
						   if (!timeAxisD.getDayOfWeekOnly())
					               LL.VLabel2.addElement(new Label(last_level_interval_begin_index , i, labelstring));
	
					           else
						       LL.VLabel.addElement(new Label(last_level_interval_begin_index , i, labelstring));
						    }
					    current.updateFieldModulus(C);
			    if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& current.field == Calendar.DAY_OF_MONTH) {
			             current.updateFieldModulus2(C);
			    }
					    
					    last_index[j] = i;			 
			                 }
                         }
			  first.updateFieldModulus(C);
	    if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly()) && calendar_field == Calendar.DAY_OF_MONTH){
					     first.updateFieldModulus2(C);
			    }
			 // A new first-level interval starts only when the counter is 0, so one label spans
			 // period changes.
			 if (first.period_counter == 0){
			     field_modulus_interval_begin  = first.field_modulus;
	     if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly()) && calendar_field == Calendar.DAY_OF_MONTH){
					     field_modulus_interval_begin2  = first.field_modulus2;
					    }

			     last_index[firstLevelField] = i;
			     	}
			 first.period_counter  = (first.period_counter+1)%(first.period);
	   }		   
	}

	int lastVariableLevel=getLastVariableLevel();	
	// After the loop i equals TStampsCount, so closing labels end one past the last index. With a
	// period above 1 the first level is closed here and skipped by the remaining-intervals loop.
	if (first.period > 1){
	   // put this label in the first axes. can't be in other axes cuz of period
	   labelstring = labelToString(firstLevelField, field_modulus_interval_begin, last_index[firstLevelField]);				 
	          LineLabel LL = (LineLabel)XLabelDimension.elementAt(0+levelDifference);
		  if (! timeAxisD.getDayOfWeekOnly() ||  	first.field != Calendar.DAY_OF_MONTH) 
			LL.VLabel.addElement(new Label(last_index[firstLevelField], i, labelstring));
					       if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& first.field == Calendar.DAY_OF_MONTH){
				labelstring = labelToStringWeek(firstLevelField, field_modulus_interval_begin2);
		        if (timeAxisD.getDayOfWeekOnly())
			                LL.VLabel.addElement(new Label(last_index[firstLevelField],i, labelstring));
				else
			                LL.VLabel2.addElement(new Label(last_index[firstLevelField],i, labelstring));
			}
 					       if (handleExtendedLabels){
						addExtendedLabels(firstLevelField,i, last_index[firstLevelField],false);   
					     }

	  // if gap is greater than period then add one more  label and mark it offcycle
	   if (first.field_modulus != field_modulus_interval_begin ){
           labelstring = labelToString(firstLevelField, first.field_modulus, last_index[firstLevelField]);				 
		  if(test)System.out.println("@@@@@@@adding level"+firstLevelField+"start index: "+(i-1) +"endINDEX "+i +" "+labelstring);
	   if (! timeAxisD.getDayOfWeekOnly() ||	first.field != Calendar.DAY_OF_MONTH)
		 LL.VLabel.addElement(new Label(i-1, i, labelstring));
					       if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& first.field == Calendar.DAY_OF_MONTH){
				labelstring = labelToStringWeek(firstLevelField, first.field_modulus2);
		                  if (timeAxisD.getDayOfWeekOnly())
			                LL.VLabel.addElement(new Label(i-1, i, labelstring));
				else
			                LL.VLabel2.addElement(new Label(i-1, i, labelstring));
		        }
		  if (handleExtendedLabels){
		     // With extended rows, the previous label ends one step earlier so that it stops where
		     // the off-cycle label starts.
		     if (LL.VLabel.size() >=2){
		        int penultimate_index = LL.VLabel.size()-2;
			((Label)LL.VLabel.elementAt(penultimate_index)).index--;
		     }
		     addExtendedLabels(firstLevelField,i, i-1,true);   
		  }
          	  ((Label)LL.VLabel.elementAt(LL.VLabel.size()-1)).setOffCycle();
	   }

	}
	/**
	  * now put the rest of intervals
	  */
	int firstLevelField_temp = firstLevelField;
	 if (   first.period > 1)
	    firstLevelField_temp = firstLevelField +1;
	int minIndex;
	for(lev =firstLevelField_temp;lev <= lastVariableLevel; lev++){
	     current  = (DimensionElement)FreqDim.elementAt(lev);
              // Levels whose period counter is not at 0 are not closed here.
              if (current.period_counter != 0) continue;
	      if (lev == firstLevelField)
		 labelstring = labelToString(firstLevelField, field_modulus_interval_begin,last_index[firstLevelField]);
	      else
		 labelstring = labelToString(lev, last_index[lev]);
		   LineLabel LL = (LineLabel)XLabelDimension.elementAt(lev-firstLevelField+levelDifference);
		   minIndex = last_index[lev];
		   if(test)System.out.println("@@@@@@@remaining lev "+lev+"start index: "+minIndex+" end "+i+" label:" + labelstring);
		   		if (!timeAxisD.getDayOfWeekOnly() || current.field != Calendar.DAY_OF_MONTH)
		   LL.VLabel.addElement(new Label(minIndex, i, labelstring));	
					       if ((timeAxisD.getDayOfWeek() || timeAxisD.getDayOfWeekOnly())&& current.field == Calendar.DAY_OF_MONTH){
				if (lev == firstLevelField)
				labelstring = labelToStringWeek(firstLevelField, field_modulus_interval_begin2);
				else
		                labelstring = labelToStringWeek(lev, current.field_modulus2);

		                if (timeAxisD.getDayOfWeekOnly())
			                LL.VLabel.addElement(new Label(minIndex,i, labelstring));
				else
			                LL.VLabel2.addElement(new Label(minIndex,i, labelstring));
		        }
		  if (handleExtendedLabels){
		     // Same trimming as for the off-cycle label: the previous label ends where the new
		     // extended labels begin.
		     if(LL.VLabel.size() >= 2){
		        int penultimate_index =  LL.VLabel.size()-2;
		        ((Label)LL.VLabel.elementAt(penultimate_index)).index--;
		     }
		     addExtendedLabels(firstLevelField,i, minIndex,true);  
		  }
        }
	  insertInvariantLabels();
	   LineLabel lastIV = (LineLabel)XLabelDimension.elementAt(XLabelDimension.size()-1);
	
	if (test)dumpXLabels();
   }
   /**
    * Fills the extended rows for one first-level interval. Each level from just below
    * firstLevelField down to firstLevelField_extended gets a label over [index_interval_begin, i),
    * showing its value at the interval's first timestamp, in row lev - firstLevelField_extended.
    * With lastLabel set, the new label is marked off-cycle and the previous one ends a step
    * earlier.
    */
   private void addExtendedLabels(int firstLevelField, int i, int index_interval_begin,boolean lastLabel){
      int current_field_modulus;
      String labelstring;
      DimensionElement current;
      int lev;
      if (extendedLabels){
         if (index_interval_begin < Ch.TStamps.length)
	    C.setTime(Ch.TStamps[index_interval_begin]);
        for(lev = firstLevelField-1 ;lev >= firstLevelField_extended; lev--){
	    current  = (DimensionElement)FreqDim.elementAt(lev);
	    current_field_modulus =  C.get(current.field);
	    labelstring = labelToString(lev,current_field_modulus, index_interval_begin);
	    LineLabel LL = (LineLabel)XLabelDimension.elementAt(lev-firstLevelField_extended);
            
	    LL.VLabel.addElement(new Label(index_interval_begin, i, labelstring));
	    if (lastLabel){
		   ((Label)LL.VLabel.elementAt(LL.VLabel.size()-1)).setOffCycle();
		   if (LL.VLabel.size() >=2){
		      int penultimate_index = LL.VLabel.size()-2;
		      ((Label)LL.VLabel.elementAt(penultimate_index)).index--;
		   }

	    }

	 }
         // Returns C to timestamp i, because SmartLabel's main loop reads C for the coarser levels
         // right after this call and would otherwise test the interval's first point. After the
         // loop i equals the array length, so C stays where this method put it.
         if (i < Ch.TStamps.length)
	    C.setTime(Ch.TStamps[i]);
      }
   }

}
