package oracle.charts.axischart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.Date;
import java.util.Vector;

import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.SeriesDesc;

/**
 This class is derived from AxisChart. It provides interactive methods.
 */
public class AxisChartInteractive extends AxisChart
{
    /**
     * Set the series X value and reserve space for later data
     * @param numTimestamps Expected number of timestamps reserved.
     */

    public void setXSeriesReserve(int numTimestamps) throws ChartException
    {  
      //free up memory
      Ch.TStamps = new Date[0]; Ch.TStampsCount = 0;
      // Only the expected count is reserved; the timestamp array is emptied and filled later by
      // setXSeriesAppend.
      Ch.XAxisCount = numTimestamps;
      Ch.containsTStamps = true;
      initChartX();
    }

    public void setXSeriesReserveLabels(int numLabels) throws ChartException
    {
         
         // The label count starts at zero; XAxisCount holds the expected number of labels.
         Ch.labelXCount = 0;
         Ch.XAxisCount = numLabels;        
         Ch.containsXLabels = true;
         Ch.XStringLabel = new String[0];          
         initChartLabelX("foo");
    }

    /**
     * Append other timestamps to in-memory series X value. setYSeriesAppend(String, double[]) 
     * provides values appended to input series names.
     * @param tstamps input Date array of timestamps to append
     * @see oracle.charts.axischart.AxisChartInteractive#setYSeriesAppend 
     */

   public void  setXSeriesAppend(Date[] tstamps) throws ChartException
    {
      String fcn = "setXSeriesAppend()";
      if (tstamps.length == 0) 
      {
          Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-150"));
      }
      // Timestamps cannot be appended once string labels are in use on the X axis.
      if (Ch.labelXCount != 0)
      {
          Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-149"));
      }
      if (tstamps[0] == null)
      {
          Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-146"));
      }
      // Example: 3 timestamps in place plus 2 appended gives newCount 5.
      int newCount = Ch.TStampsCount + tstamps.length;
      Date[] temptstamps = new Date[Ch.TStampsCount];
       
      // Order inside the new array is checked only when it holds more than one date; a single date
      // has no internal order to check.
      if (tstamps.length > 1)     
          checkAscendingDates(fcn, tstamps, tstamps.length);
             
      // Only the first new date is compared with the last existing one; with the check above, this
      // keeps the whole series ascending. Equal dates pass, because only a strictly earlier date
      // fails.
      if ( Ch.TStampsCount > 0 && tstamps[0].before(Ch.TStamps[Ch.TStampsCount-1]))
          Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-148") + " #" + 0 + " " + " (" + 
                              Ch.TStamps[Ch.TStampsCount-1] + ", " + tstamps[0] + ")");
                                                               
      // The old timestamps are copied aside before Ch.TStamps is replaced by a larger array, then
      // copied back, then the new ones are added after them.
      for (int i = 0; i < Ch.TStampsCount; i++)
            temptstamps[i] = Ch.TStamps[i];
      Ch.TStamps = new Date[newCount];
      for (int i = 0; i < Ch.TStampsCount; i++)
            Ch.TStamps[i] = temptstamps[i];
      for (int i = 0; i < tstamps.length; i++)
            Ch.TStamps[Ch.TStampsCount + i] = tstamps[i];        
      Ch.TStampsCount = newCount;
      Ch.containsTStamps = true;
      
    
       //if XAxisCount is unset (0) or is fewer than the results of this call
        //we set it to the new timestamp count
         if (Ch.XAxisCount == 0 || Ch.XAxisCount < Ch.TStampsCount)
         {
             Ch.XAxisCount = newCount;
         }
         
      initChartX();      
   }
 
   /**
    * Shift timestamps "left" in in-memory series X value. Any number of timestamps to
    * shift must be less than or equal to the number already in place. The values of every
    * Y series are shifted by the same number of points.
    * @param tstamps input Date array to shift into the X series from the right, with old timestamps falling off the left
    */
    
   public void  setXSeriesShift(Date[] tstamps) throws ChartException
   {    
       // Shifting keeps the X series the same length: the oldest tstamps.length timestamps fall
       // off the left and the new ones fill the right. Example: 5 timestamps and 2 new ones give
       // old[2..4] at positions 0..2 and the new pair at 3 and 4.
       String fcn = "setXSeriesShift()";
       // More new timestamps than existing ones cannot be shifted in, because the count must stay
       // fixed.
       if (Ch.TStampsCount < tstamps.length)
          Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-181"));
       Date[] newtstamps = new Date[Ch.TStampsCount];
       for (int i = 0; i < Ch.TStampsCount-tstamps.length; i++)
       {
           newtstamps[i] = Ch.TStamps[i+tstamps.length];
       }
       int offset = Ch.TStampsCount-tstamps.length;
       for (int i = 0; i < tstamps.length; i++)
       {
           newtstamps[offset + i] = tstamps[i];
       }
       // The count is zeroed before setXSeries so the X series is set from newtstamps alone, with
       // the same length as before.
       Ch.TStampsCount = 0;
       setXSeries(newtstamps, newtstamps.length);

       //for every line in the y-series, shift the y values too
       //for every sub-chart
       for (int k = 0; k < Ch.SC.size(); k++)
       {   
          //get this sub-chart description           
           AxisCore.SubChartDescription sc = (AxisCore.SubChartDescription) Ch.SC.elementAt(k);         
           //for every line in the y-series
           for (int s = 0; s < sc.plotLineDes.size(); s++)
           {
              //get this line description
               LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);                  
               // Every line in every sub-chart is shifted by the same number of points, so Y
               // values stay aligned with the shifted timestamps.
               line.shiftSeries(Ch.genImageMapCoords, tstamps.length);
           }
       }       
    }
  /**
    * Add an empty in-memory Y series
    * @param seriesName Name of Series.
    */
    public void setYSeries(String seriesName) throws ChartException
    {            
        checkDuplicateSeries("setYSeries()", seriesName);
        LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords);          
        initYSeries(seriesName, line);
    }

   /**
    * Update parameters for HighLow/Close Series
    * @param seriesName:  Name of Series.
    */    
    public void setHiLoCloseSeries(String seriesName) throws ChartException
    {
       final String fcn = "setHiLoCloseSeries()";
       checkDuplicateSeries(fcn, seriesName);
      //high-low-close
       double[] temp = new double[0];
       // The series starts empty; values come later through setHiLoCloseSeriesAppend.
       LineDescription line = new LineDescription(seriesName, Ch.TStamps, Ch.genImageMapCoords,
                                                       temp, temp, temp, 0, temp.length);  
       // Line type 7 marks a high-low-close series. Types 8 and 9, set below, mark
       // open-high-low-close and candlestick series.
       line.lineType = 7;                                                
       initHiLoCloseSeries(seriesName, line);
    }
    
     /**
    * Update parameters for Open-HiLoCloseSeries
    * @param seriesName:  Name of Series.
    */
    public void setOpenHiLoCloseSeries(String seriesName) throws ChartException
    {
         setOpenHiLoCloseSeriesSeq(seriesName, 8);    
    }
    
    /**
    * Update parameters for Candlestick
    * @param seriesName:  Name of Series.
    */
    public void setCandlestickSeries(String seriesName) throws ChartException
    {
        setOpenHiLoCloseSeriesSeq(seriesName, 9);    
    }
    
     /**
      * This is shared by the open-high-low-close and candlestick series, which differ only in
      * lineType.
      */
     private void setOpenHiLoCloseSeriesSeq(String seriesName, int lineType) throws ChartException
    {      
        final String fcn = "setOpenHiLoCloseSeries()";
        checkDuplicateSeries(fcn, seriesName);
        double[] temp =  new double[0];
        LineDescription line = new LineDescription(seriesName, 0, Ch.genImageMapCoords,
                                                   temp, temp, temp, temp, 0, temp.length);
        line.lineType = lineType;                                                
        initOpenHiLoCloseSeries(seriesName, line);    
    }
    /**
     * Append other values to in-memory series Y value. setXSeriesAppend(Date[]) 
     * provides timestamps appended to input X series.
     * @param seriesName name of the series to append to
     * @param yvalues input Y axis array of values to append
     * @see oracle.charts.axischart.AxisChartInteractive#setXSeriesAppend 
     */       
    public void setYSeriesAppend(String seriesName, double[] yvalues) throws ChartException
    {
        final String fcn = "setYSeriesAppend()";    
        checkTimeStampsAndValues(fcn, yvalues.length);
        int s = LookupSeries(seriesName);
        if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);  
        // Only basic line types accept plain Y values; stock series use the open/high/low/close
        // append methods instead.
        if (!isBasicLineType(line.lineType))
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-180") + seriesName);
        }
        // A series may hold no more points than there are timestamps, so timestamps must be
        // appended with setXSeriesAppend before the matching Y values. Example: 8 timestamps, 6
        // points and 3 new values fail, because 9 > 8.
        int newLength = line.num_points + yvalues.length;
        if (newLength > Ch.TStampsCount)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-153") + seriesName);
            
        //at this point, we haven't erred, just append the series
        line.appendSeries(Ch.genImageMapCoords, yvalues);
        line.MinMax();              
        // The axis min/max is updated after every append so the Y axis scale covers the new
        // values.
        SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);        
    }
    
    
    /**
     * Append other candlestick values to in-memory series Y value. setXSeriesAppend(Date[]) 
     * provides timestamps appended to input X series.
     * @param seriesName name of the series to append to
     * @param yopen input Y axis array of open values to append
     * @param yhigh input Y axis array of high values to append
     * @param ylow input Y axis array of low values to append
     * @param yclose input Y axis array of close values to append
     * @see oracle.charts.axischart.AxisChartInteractive#setXSeriesAppend 
     */     
    public void setCandlestickSeriesAppend(String seriesName, double[] yopen, double[] yhigh, double[] ylow,
                                               double[] yclose) throws ChartException
    {
        setOpenHiLoCloseSeriesAppend(seriesName, yopen, yhigh, ylow, yclose,
                                               9);
    }     
    
     /**
     * Append other open-hi-lo-close values to in-memory series Y value. setXSeriesAppend(Date[]) 
     * provides timestamps appended to input X series.
     * @param seriesName name of the series to append to
     * @param yopen input Y axis array of open values to append
     * @param yhigh input Y axis array of high values to append
     * @param ylow input Y axis array of low values to append
     * @param yclose input Y axis array of close values to append
     * @see oracle.charts.axischart.AxisChartInteractive#setXSeriesAppend 
     */     
    public void setOpenHiLoCloseSeriesAppend(String seriesName, double[] yopen, double[] yhigh, double[] ylow,
                                               double[] yclose) throws ChartException
    {
        setOpenHiLoCloseSeriesAppend(seriesName, yopen, yhigh, ylow, 
                                                yclose, 8);  
    }   
    
    private void setOpenHiLoCloseSeriesAppend(String seriesName, double[] yopen, double[] yhigh, double[] ylow,
                                               double[] yclose, int lineType) throws ChartException
    {
        final String fcn = "setOpenHiLoCloseSeriesAppend()";       
        // All four arrays must have the same length. yclose.length then counts the points for the
        // timestamp check.
        checkOHLCEqualLength("setOpenHiLoCloseSeries()", seriesName, yopen.length, 
                            yhigh.length, ylow.length, yclose.length);
        checkTimeStampsAndValues(fcn, yclose.length);
        int s = LookupSeries(seriesName);
        if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s); 
        if (!isOHLCLineType(line.lineType))
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-180") + seriesName);
        }
        // The same rule as in setYSeriesAppend applies: the stored points may not exceed the
        // timestamp count.
        int newLength = line.num_points + yclose.length;
        if (newLength > Ch.TStampsCount)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-153") + seriesName);
                        
        line.appendSeries(Ch.genImageMapCoords, yopen, yhigh, ylow, yclose);
        // MinMaxStock is used instead of MinMax because stock series hold high and low arrays
        // rather than a single value array.
        line.MinMaxStock();              
        SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax); 
    }
    
      /**
     * Append other HiLoClose values to in-memory series Y value. setXSeriesAppend(Date[]) 
     * provides timestamps appended to input X series.
     * @param seriesName name of the series to append to
     *  @param yhigh input Y axis array of high values to append
     * @param ylow input Y axis array of low values to append
     * @param yclose input Y axis array of close values to append
     * @see oracle.charts.axischart.AxisChartInteractive#setXSeriesAppend 
     */ 
    public void setHiLoCloseSeriesAppend(String seriesName, double[] yhigh, double[] ylow,
                                               double[] yclose) throws ChartException
    {
        final String fcn = "setOpenHiLoCloseSeriesAppend()";       
        checkHLCEqualLength("setHiLoCloseSeries()", seriesName, 
                            yhigh.length, ylow.length, yclose.length);
        checkTimeStampsAndValues(fcn, yclose.length);
        int s = LookupSeries(seriesName);
        if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s); 
        if (!isHLCLineType(line.lineType))
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-180") + seriesName);
        }
        int newLength = line.num_points + yclose.length;
        if (newLength > Ch.TStampsCount)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-153") + seriesName);
                        
        line.appendSeries(Ch.genImageMapCoords, yhigh, ylow, yclose);
        line.MinMaxStock();              
        SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);     
    }
    
   /**
    * Removes an existing y series name from the chart
    * @param seriesName name of the series to remove
    */
    public void setDeleteYSeries(String seriesName) throws ChartException
    {           
      
      int s = LookupSeries(seriesName);
      if (s <= -1) 
            chartErrorSeriesNotFound("setDeleteYSeries()", seriesName);
      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);      
      // Only the current sub-chart SubCh is searched and changed.
      SubCh.plotLineDes.removeElement(line);
      
      // now delete the name from the legend the series was added to
      if (!SubChZero.L2.getLegendDesc().getLegendDisable())
            (Ch.perSubchartLegend ? SubCh.L2 : SubChZero.L2).setDeleteLegendItem(seriesName);
    }
        
    /**
    * Removes all y series from the chart - including from all sub-charts (multiple chart)
    */
    public void setDeleteAllYSeries()
    {
       // all y-data is in the subcharts
      for (int k = Ch.SC.size()-1; k >= 0; k--)
      {
          // move over the plotlinedes vector
          SubCh = (AxisCore.SubChartDescription) Ch.SC.elementAt(k);
          // Lines are removed from the end, so each removal leaves the indices still to be removed
          // in place.
          for (int s = SubCh.plotLineDes.size() -1; s >= 0; s--)
          {
              SubCh.plotLineDes.removeElementAt(s);             
          }
          // now remove the sub-chart from the structure, if it's secondary
          if (k > 0)
            Ch.SC.removeElementAt(k);
      }      

      // reset the subchart to the primary
      SubCh = (AxisCore.SubChartDescription) Ch.SC.elementAt(0);
      
      // now clear the legend
      if (!SubChZero.L2.getLegendDesc().getLegendDisable())
            SubChZero.L2.clearLegend();  
    }
     
    /**
    * Removes all x and y series from the chart 
    */
    public void setDeleteAllXYSeries()
    {
       // delete all y axis data
       setDeleteAllYSeries();
       
       // delete all x data
       Ch.XAxisCount = 0;
       // Only the kind of X data in use is cleared: timestamps, including their label formatting
       // and border flags, or else string labels.
       if (Ch.TStampsCount > 0)     
       {      
          Ch.TStampsCount = 0; 
          Ch.TStamps = new Date[0];      
          // A new XLabel restores the default first and last level fields for the next timestamp
          // series.
          // The font metrics are measured only on the first draw, so the new XLabel keeps the old ones.
          FontMetrics fontmet = xl.fontmet;
          xl = new XLabel(ChartLocale);
          xl.fontmet = fontmet;
          xl.firstLevelField       = xl.firstLevelField_default;
          xl.lastLevelField        = xl.lastLevelField_default;
          xval = new double[0];     
          super.initBorderFlags();    
       }
       else if (Ch.labelXCount > 0)
       {
          Ch.labelXCount = 0;
          xval = new double[0]; 
          Ch.XStringLabel = new String[0]; 
       }
    
    }
  
    /**
    * Append data to in-memory series Y value, for series that is more sparse than the main axis frequency
    * @param seriesName String name of series
    * @param tstamps Sparse timestamp array corresponding to the number of points in series
    * @param yvalues Y axis array of values to append
    * @see oracle.charts.axischart.AxisChartInteractive#setXSeriesAppend 
    */
    public void setYSeriesSparseAppend(String seriesName, Date[] tstamps, double[] yvalues) throws ChartException
    {
        final String fcn = "setYSeriesSparseAppend() ";
       //1) checks
       //a) that the X-axis already has timestamps assigned
        if (Ch.TStampsCount == 0)
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-114"));
        }
        //b) that tstamps is not empty
        if (tstamps.length == 0)
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-130"));
        }
        //c) that tstamps and values arrays are same length
        if (tstamps.length != yvalues.length)
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-131"));
        }
        //d) that tstamps is ascending and does not go past the X series
        int length = tstamps.length;
        checkAscendingDates(fcn, tstamps, length);
        // No sparse timestamp may be later than the last X timestamp, since each one must match a
        // point on the main axis.
        if (tstamps[length-1].after(Ch.TStamps[Ch.TStampsCount-1]))
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-170"));
        }
        //e) that series exists and is subfrequency
        int s = LookupSeries(seriesName);
        if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);  
        // Only a series marked subFrequency keeps the timestamp index that sparse appends need.
        if (!line.subFrequency)
        {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-132") + seriesName);
        }
        //f) that the first tstamp is not before the last corresponding tstamp in line
        if (tstamps[0].before(Ch.TStamps[line.timestampIndex[line.timestampIndex.length-1]]))
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-172") + tstamps[0] + " " +
                                MsgUtil.getMsg("CHT-175") + " " +
                                Ch.TStamps[line.timestampIndex[line.timestampIndex.length-1]] + ")");    
        //2) append new sparse values to existing sparse value arrays
        line.appendSparse(Ch.TStamps, tstamps, yvalues);
        line.appendSeries(Ch.genImageMapCoords, yvalues);
        line.MinMax();
        SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);   
    }
    
   /**
    * Erase the X counts and all series of the current sub-chart, and reset the unadjusted Y axis min/max values.
    */
    public void eraseChart()
    {       
        //wipe out counts
        Ch.TStampsCount = 0; 
        Ch.XAxisCount = 0;
        Ch.containsTStamps = false;
        Ch.containsXLabels = false;
        Ch.labelXCount = 0; 
        
        SubCh.plotLineDes = new Vector<>();  
        //reset yaxes min max values-unadjusted
        SubCh.YAxis1.yAxisMet.Ymax_non_adjusted = Double.NEGATIVE_INFINITY ;
        SubCh.YAxis1.yAxisMet.Ymin_non_adjusted = Double.MAX_VALUE ;
        SubCh.YAxis2.yAxisMet.Ymax_non_adjusted = Double.NEGATIVE_INFINITY ;
        SubCh.YAxis2.yAxisMet.Ymin_non_adjusted = Double.MAX_VALUE ;
        
    }
    /********************************************************************************
     * GET APIS
     */
   String LastSeriesName = "";
   /**
    * LastSeriesName and LastSeriesIndex remember the element under the pointer from the last
    * entered/exited call. An index of -1 means no element.
    */
   int    LastSeriesIndex = -1;   
   
   /**
    * Get seriesName/seriesIndex pair when entering a displayed element
    * @param x x coordinate of element
    * @param y y coordinate of element
    * @return boolean, true if entering
    */
   public boolean getSeriesElementEntered(int x, int y) throws ChartException
   {
    
    // This returns true only when the pointer is on an element whose name and index differ from
    // the one remembered. The pair is remembered so that repeated moves over the same element
    // return false.
    SeriesDesc SD = getSeriesIndexDesc(x, y);       
    int currentSeriesIndex  = SD.getSeriesIndex();        
    if (currentSeriesIndex == -1) 
        return false;    
    String currentSeriesName = SD.getSeriesName();
    if (currentSeriesName == "")
        return false;    
    if (currentSeriesName == LastSeriesName  && currentSeriesIndex == LastSeriesIndex)
        return false;
    LastSeriesName = currentSeriesName;      
    LastSeriesIndex = currentSeriesIndex;  
    return true;
   }
     
   /**
    * Get seriesName/seriesIndex pair when leaving a displayed element
    * @param x x coordinate of element
    * @param y y coordinate of element
    * @return boolean, true if leaving
    */
   public boolean getSeriesElementExited(int x, int y) throws ChartException
   {
    SeriesDesc SD = getSeriesIndexDesc(x, y);
    int currentSeriesIndex  = SD.getSeriesIndex();
    
    // Leaving to empty space clears the remembered index to -1, so the next entry into any element
    // reports true again.
    if (LastSeriesIndex != -1 && currentSeriesIndex == -1 )
    {
        LastSeriesName = SD.getSeriesName();
        LastSeriesIndex = currentSeriesIndex;
        return true;
    }
        
    // Moving straight from one element onto another reports an exit only when the series name
    // changes. The remembered pair is not updated here.
    if (LastSeriesIndex != -1 && currentSeriesIndex != -1)
    {
        String currentSeriesName = SD.getSeriesName();
        if (currentSeriesName != LastSeriesName)
            return true;
    }
       
    return false;  
   }
   
   /**
    * Get index of displayed element
    * @param x x coordinate of element
    * @param y y coordinate of element
    * @return int index of element
    */   
   public int getSeriesIndex(int x, int y) throws ChartException
   {
    SeriesDesc SD = getSeriesIndexDesc(x, y);
    return SD.getSeriesIndex();
   }
   
    /**
    * Get series description (name and index) of displayed element
    * @param x x coordinate of element
    * @param y y coordinate of element
    * @return SeriesDesc SeriesDesc of object
    */
   public SeriesDesc getSeriesIndexDesc(int x, int y) throws ChartException
   {
    //x and y are the x,y values of the mouse/click/etc
    
    SeriesDesc SD = new SeriesDesc();
    SD.setSeriesName("");
    SD.setSeriesIndex(-1);
            
    if  (x >= getRightMostXDC())
        return SD;        

    if  (x < Ch.border_left)
        return SD;
    
    if  (y < Ch.border_top)
        return SD;
                             
    
    int seriesElements = 0 ;
    boolean isContained = false;
    
    // The axis is split into XAxisCount equal intervals, one per category or timestamp.
    seriesElements = Ch.XAxisCount;
    //vertical charts are laid out from left to right, horizontal ones from top to bottom
    int s;
    
    if (Ch.vertical)
    {
        double x_scale = SubCh.xAxisWidth / (double)SubCh.x_coordinate_spread;     
        //x_coordinate is the interval on x-axis
        x-= Ch.border_left;
        // Example: xAxisWidth 400 and 10 elements give intervalDC 40. A pointer 130 pixels right
        // of the border gives seriesIndex 3.25, which truncates to category 3.
        double intervalDC = ((double) (SubCh.xAxisWidth)/(double)(seriesElements));
        //the interval at (x / intervalDC) holds the category with index seriesIndex (starting from 0)
        double seriesIndex = x/intervalDC; //found x coordinate is contained in this bar
        
        AxisCore.SubChartDescription sc;
        // With a single sub-chart the current one is used; otherwise the sub-chart is picked by
        // the y coordinate.
        if (Ch.SC.size() == 1)
            sc = SubCh;
        else
            sc = getSubchart(y);
            
        if (sc == null )  //no sub-chart at the given coordinates
        {
            SD.setSeriesIndex(-1);
            return SD;
        }
        //check for type of the line.
        //check for array in the line. 
        //check for contained in the bar width and baseline
        int numbars = 0;
        //count the unstacked bars, to determine the width of each bar in a group
        for (s = 0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);            
            if ((line.lineType == BAR))  //basic bar (unstacked)
            {
                numbars++;        
            }              
        }
        //first the lines and stock types
        for (s = 0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            // lineType is an int
            switch (line.lineType)
            {
                // Types 1 and 2 are line series. A hit picks the line nearest in y among all of
                // them, not only the line being visited.
                case LINE:
                case AREA:
                {
                    if (containedInBarWidth(x, intervalDC, line, s, 1))
                    {
                        //pick the nearest line at this index
                        LineDescription line2[] = getAllLines(sc);
                        int seriesNameIndex = containedInLine(y, (int)seriesIndex, line2);
                        if (seriesNameIndex != -1)
                        {
                                //series Name found
                            LineDescription linetemp =  line2[seriesNameIndex];
                            SD.setSeriesName(linetemp.seriesName);

                            // For a sparse series the axis index is mapped to the index of the
                            // series' own point.
                            if (linetemp.subFrequency)
                                 SD.setSeriesIndex(linetemp.getSparseIndex((int)seriesIndex));
                             else
                                 SD.setSeriesIndex( (int)seriesIndex);
                            return SD; 
                        }
                    }
                    break;
                }
                // Types 7, 8 and 9 are stock series. The hit needs y to lie between the point's
                // high and low.
                case HILOCLOSE:
                case OPENHILOCLOSE:
                case CANDLESTICK:
                {    
                    if (containedInBarWidth(x, intervalDC, line, s, 1))
                    {                
                        LineDescription line2[] = getAllStockLines(sc);                               
                        int seriesNameIndex = containedInHighLow(y, (int)seriesIndex, 
                                                                   line2);
                        if (seriesNameIndex != -1)
                        {
                                //series Name found
                            LineDescription linetemp =  line2[seriesNameIndex];
                                //get the series name                                                 
                            SD.setSeriesName(linetemp.seriesName);

                                //get the index of the element
                            if (linetemp.subFrequency)
                                    SD.setSeriesIndex(linetemp.getSparseIndex((int)seriesIndex));
                             else
                                    SD.setSeriesIndex( (int)seriesIndex);
                            return SD; 
                        }
                    }
                    break;                     
                }  
                default:
                    break;
            }
        }
        
      //then the bars and stacked bars
      for (s = 0; s < sc.plotLineDes.size(); s++)
      { 
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            //lineType is an int

            switch (line.lineType)
            {
                // Type 4 is an unstacked bar. Its name is set once x falls in its slice, but the
                // index is set only if y is also inside the bar.
                case BAR:
                {
                    //check to see if the x coordinate is within the bar width
                    if (containedInBarWidth(x, intervalDC, line, s, numbars))
                    {                
                        SD.setSeriesName(line.seriesName);
                        if (containedIn(sc, y, (int)seriesIndex, line))
                        { 
                            //found x and y are contained in the bar width and bar height
                            if (line.subFrequency)
                                 SD.setSeriesIndex(line.getSparseIndex((int)seriesIndex));
                             else
                                 SD.setSeriesIndex((int)seriesIndex);
                            return SD; 
                        }            
                    }
                    break;               
                }
                // Type 5 is a stacked bar. The whole category width is one bar, and the segment is
                // found by the y position.
                case BAR_STACKED:
                {    
                    //check if the x coordinate is contained in the bar boundary
                    if (containedInBarWidth(x, intervalDC, line, s, 1))
                    {    
                        LineDescription line2[] = null;  
                        line2 = getStackedBars(sc, 5, false); // false ==not flipped
                            //we check if the y coordinate is contained in the corresponding bar value

                        int seriesNameIndex = containedInStackedBar(sc, y, 
                                                 (int)seriesIndex, line2);
                        if (seriesNameIndex != -1)
                        {
                                //series Name found
                            LineDescription linetemp =  line2[seriesNameIndex];
                                //get the series name                                           
                            SD.setSeriesName(linetemp.seriesName);

                            //get the index of the bar                                                 
                            if (linetemp.subFrequency)
                                 SD.setSeriesIndex(linetemp.getSparseIndex((int)seriesIndex));
                             else
                                 SD.setSeriesIndex( (int)seriesIndex);
                            return SD; 
                        }
                    }
                    break;                    
                }
                default:
                    break;
            }//end switch
        }//end for                    
      // No element was hit. A series name set by a bar whose width matched may still be in the
      // result.
      SD.setSeriesIndex(-1);
      return SD;
      } //end if
    else //horizontal
    {
        // Horizontal charts always use the first sub-chart. Categories run along y, and the
        // remaining steps use y in place of x.
        AxisCore.SubChartDescription sc = (AxisCore.SubChartDescription) Ch.SC.elementAt(0);     
        double x_scale = sc.Displayheight / (double)sc.x_coordinate_spread;     
        y-= Ch.border_top;
        double intervalDC = ((double) (sc.Displayheight)/(double)(seriesElements));
        double seriesIndex = y/intervalDC; //found y coordinate is contained in this bar
        // The index is counted from the bottom. Example: 10 elements, Displayheight 300 and y 45
        // give 10 - 1.5 = 8.5, which truncates to 8.
        seriesIndex = seriesElements - seriesIndex;
        //ok now we have the interval, the next step is to displace that by the width
        //of the bars   
        for (s = 0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            // Every series is treated as one slice of the category, and the first one whose slice
            // holds y is used.
            if (containedInBarWidth(y, intervalDC, line, s, sc.plotLineDes.size()))
            {
                isContained = true;
                SD.setSeriesName(line.seriesName);
                break; //series Name found
            }
        }            
        if (!isContained)
        {
            SD.setSeriesIndex(-1);
            return SD;
        }
        //the mouse position is contained in the bar width,
        //series name has been set in the above for
        //now check if it is contained within the height of the bar.
        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
        if (!containedIn(sc, x, (int)seriesIndex, line))
        {
            SD.setSeriesIndex(-1);
            return SD;
        } 
        SD.setSeriesIndex((int)seriesIndex);
        return SD; 
    }
   }
    /**
     * Returns true when x falls in the bar area of its interval; non-bar types always pass.
     * Example: intervalDC 40 and BarThicknessPct 0.5 give edgeFraction 0.25, so the bar spans
     * 10..30.
     */
    private boolean containedInBarWidth(double x, double intervalDC, LineDescription line, int lineIndex, int numLines)
    {   //handles grouped, centered, and stacked bars        
        
        if (isBarType(line.lineType)) //basic, centered, stacked or shaded
        {
            double intervalPlacement = x % intervalDC;
            double edgeFraction = (1-line.BarThicknessPct)*0.5;
            double barStart = edgeFraction*intervalDC;
            double barEnd = intervalDC - barStart;
            
            // With one line, such as a stacked, centered or single bar, the full bar span counts.
            if (numLines == 1)   //stacked or centered, or by themselves
            {                
                // now that we have the distance placement into the bar,
                //and the bar thickness start/end - get the basic check
                if (intervalPlacement < barStart || intervalPlacement > barEnd )
                {
                    return false;
                }
            }
            else //unstacked, numlines > 1  
            //in this case we need to pick off the "line"
            //first, figure out width per line within group
            {       
                // Grouped bars split the span evenly. Example: span 10..30 with 2 lines gives 10
                // pixels each, so line 1 covers 20..30.
                double clusterBarWidth = barEnd - barStart;                     
                double oneBarWidth = clusterBarWidth/numLines;                                    
                //reverse the index for horizontal charts
                int lineIndexTemp = lineIndex;
                // Horizontal charts order the group the other way, so the index is mirrored.
                if (!Ch.vertical) 
                    lineIndexTemp = numLines - lineIndex - 1;   
                //at this point, we have both the start and the end of AN individual bar -
                //compare with intervalplacement 
                double indexedBarStart = barStart + lineIndexTemp*oneBarWidth;
                double indexedBarEnd = barStart + (lineIndexTemp+1)*oneBarWidth;                
                if (intervalPlacement < indexedBarStart || intervalPlacement > indexedBarEnd )
                {
                    return false;
                }                
            }            
        }
        return true;
    }
    
    private boolean containedInBarWidth(double x, double intervalDC, LineDescription line)  
    {//default is unstacked, one per category, no index
        return  containedInBarWidth( x, intervalDC, line,0,1); 
    }
    /**
     * Checks that the coordinate lies between the baseline and the bar end, in pixels. Non-bar
     * types pass once the index is valid.
     */
    private boolean containedIn(AxisCore.SubChartDescription sc, double y, int seriesIndex, LineDescription line)
    {
        int baseline  =  getYBaselineInt(sc);
        int index = seriesIndex;        
        if ( !line.subFrequency && (seriesIndex >= line.yval_int.length))
        {
            return false;
        }
        // Negative indices, and sparse series with no point at this index, never match.
        if (seriesIndex < 0)
        {
            return false;
        }
        else if (line.subFrequency)  //get sparse index
        {
            index = line.getSparseIndex(seriesIndex);            
            if ( index == -1 )
            {
                return false;
            }
        }
        int yval_int_temp  =  line.yval_int[index];
        
        if (isBarType(line.lineType))
        {   //basic (unstacked) or centered, or as part of stacked or shaded
            int barMin = baseline;
            int barMax = yval_int_temp;
            // A bar below the baseline has its ends swapped, so the range test works in both
            // directions.
            if (yval_int_temp < baseline)
            {
                barMin = yval_int_temp;
                barMax = baseline;
            }
            if ( y < barMin )
            {
                return false;
            }
            if ( y > barMax )
            {
                return false;
            }
        }
        return true;     
    }
    int YDelta = 15;//pixels    
    /**
     * Picks the line whose pixel y at this index is nearest, and accepts it only within YDelta
     * (15) pixels. On a tie the earlier line is kept.
     */
    private int containedInLine(int y, int seriesIndex, LineDescription[] lineArray)
    {   //returns the index of the nearest line within the given array of lines
        
        int minDistance = Integer.MAX_VALUE;
        int selectedIndex = -1;
        for ( int s = 0; s < lineArray.length; s++)
        {
            int index = seriesIndex;             
            if (lineArray[s].subFrequency)
            {
                index = lineArray[s].getSparseIndex(seriesIndex);                
            }
            if (index != -1 && (index < lineArray[s].yval_int.length))
            {
                int distance = Math.abs( y - lineArray[s].yval_int[index]); 
                if (distance < minDistance)
                {
                    minDistance = distance;
                    selectedIndex = s;
                }
            }    
        }
        if (minDistance <= YDelta)
        {
            return selectedIndex;                
        }
        else
        {
            return -1; 
        }            
    }
    /**
     * High pixels are at most low pixels here, so a hit is yhigh_int <= y <= ylow_int. If several
     * series match, the last one wins.
     */
    private int containedInHighLow(int y, int seriesIndex, LineDescription[] lineArray)
    {   //returns the index of line within the given array of lines
        //if y <= ylow and y>= yhigh
        
        int selectedIndex = -1;
        for ( int s = 0; s < lineArray.length; s++)
        {
            int index = seriesIndex;             
            if (lineArray[s].subFrequency)
            {
                index = lineArray[s].getSparseIndex(seriesIndex);                
            }
            if (index != -1 && (index < lineArray[s].ylow_int.length))
            {
                if (y <= lineArray[s].ylow_int[index] && y >= lineArray[s].yhigh_int[index])
                {
                    selectedIndex = s;
                }                  
            }    
        }         
        return selectedIndex;   
    }
    
    /**
     * Segments are stacked outward from the zero line in series order: positive values on the y <=
     * zero pixel side, negative values on the other side.
     */
    private int containedInStackedBar(AxisCore.SubChartDescription sc, double y, 
                                              int seriesIndex, LineDescription[] lineArray)
    {     
    // this finds the y-value given the stacked bar values, and then returns the 
    //line or -1
        
      //get positive bar values
      int ypos[] = new int[lineArray.length];
      int yposLineIndex[] = new int[lineArray.length];
      int yneg[] = new int[lineArray.length];
      int ynegLineIndex[] = new int[lineArray.length];
      double y_zero = 0.0;
      int y_zero_int = ScaleYToPlotWindow(sc, y_zero);
      int index_neg = 0;
      int index_pos = 0;
      
      if (y <= y_zero_int)
      { 
          //put the positive values into an array of ints
          for ( int s = 0; s < lineArray.length; s++)
          {        
              int index = seriesIndex;             
              if (lineArray[s].subFrequency)
              {
                  index = lineArray[s].getSparseIndex(seriesIndex);                
              }
              if (index != -1 && (index < lineArray[s].yval.length))
              {
                //is the value positive?
                  if (lineArray[s].yval[index] >= 0)
                  {
                      // Only the pixel values and the owning line index are collected. index_pos
                      // counts how many are filled.
                      ypos[index_pos] = lineArray[s].yval_int[index]; 
                      yposLineIndex[index_pos] = s;
                      index_pos++; //this keeps the index to the ypos and yposLineIndex array
                  }
              }    
          }
          //now we have ypos up till index: 0 <= index <=lineArray.length 
          //it is now time to loop throught, from y = 0 up till the current value
          int yLow =  y_zero_int;
          int yHigh = y_zero_int;
          int yheight = 0;
          for (int s = 0; s < index_pos; s++)
          {        
              int currentIndex = s;
              int posLineIndex = yposLineIndex[currentIndex];
              //yheight is the positive height for this bar ( of the stacked group)
              yheight = y_zero_int - ypos[s];
              yLow = yHigh - yheight;             
              if (y <= yHigh && y >=  yLow)
              { //yes - found it!
                  return posLineIndex;
              }
              yHigh = yLow;
          }
          
      }
      else 
      { //y > y_zero 
          for ( int s = 0; s < lineArray.length; s++)
          {        
              int index = seriesIndex;             
              if (lineArray[s].subFrequency)
              {
                  index = lineArray[s].getSparseIndex(seriesIndex);                
              }
              if (index != -1 && (index < lineArray[s].yval.length))
              {
                  //we have a valid negative value (index within range)
                  if (lineArray[s].yval[index] < 0)
                  {
                      yneg[index_neg] = lineArray[s].yval_int[index];  
                      ynegLineIndex[index_neg] = s;
                      index_neg++;
                  }
              }    
          }   
            //now we have yneg up till index: 0 <= index <=lineArray.length  
          //it is now time to loop throught, from y = 0 up till the current value
          int yHigh = y_zero_int;
          int yLow = y_zero_int;
          int yheight = 0;
          for (int s = 0; s < index_neg; s++)
          {              
              int currentIndex = s;
              int negLineIndex = ynegLineIndex[currentIndex];
              // Negative segments grow away from zero the other way. Each one starts where the
              // last ended.
              yheight =  yneg[s] - y_zero_int ;
              yLow = yHigh;
              yHigh = yLow +  yheight;
              if (y <= yHigh && y >=  yLow)
              { //yes - found it!
                  return negLineIndex;
              } 
          }
      }
      return -1;         
    }
    /**
     * Returns the line series (types 1 and 2) of sc in plot order. A first pass counts them to
     * size the array and a second pass fills it.
     */
    private LineDescription[] getAllLines(AxisCore.SubChartDescription sc)
    {
        int numLines = 0;
        int s;
        for ( s=0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            switch (line.lineType)
            {            
                case LINE:
                case AREA:
                {
                    numLines++;
                    break;
                }
                default:
                    break;
            }
        }
        LineDescription[] LineArray = new LineDescription[numLines];
        numLines = 0;
        for ( s=0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            switch (line.lineType)
            {                  
                case LINE:
                case AREA:
                {
                    LineArray[numLines++] = line;
                    break;
                }
                default:
                    break;
            }
        }
        return LineArray;
    }
    
    /**
     * Returns the stock series (types 7, 8 and 9) of sc in plot order, with the same
     * count-then-fill passes.
     */
    private LineDescription[] getAllStockLines(AxisCore.SubChartDescription sc)
    {
        int numLines = 0;
        int s;
        for ( s=0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            switch (line.lineType)
            {            
                case HILOCLOSE:
                case OPENHILOCLOSE:
                case CANDLESTICK:
                {
                    numLines++;
                    break;
                }
                default:
                    break;
            }
        }
        LineDescription[] LineArray = new LineDescription[numLines];
        numLines = 0;
        for ( s=0; s < sc.plotLineDes.size(); s++)
        {
            LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
            switch (line.lineType)
            {                  
                case HILOCLOSE:
                case OPENHILOCLOSE:
                case CANDLESTICK:
                {
                    LineArray[numLines++] = line;
                    break;
                }
                default:
                    break;
            }
        }
        return LineArray;
    }

    /**
     * Set all highlights off for series. Specifying the seriesindex of -1 indicates highlights off.
     */
    public void setSeriesUnHighlight() throws ChartException
    {      
      //for every subchart
     for (int k = 0; k < Ch.SC.size(); k++)
     {
         AxisCore.SubChartDescription sc = (AxisCore.SubChartDescription) Ch.SC.elementAt(k);
         //for every line in the y-series
         for (int s = 0; s < sc.plotLineDes.size(); s++)
         { 
             LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);          
             // -1 means no highlighted point.
             line.hilightIndex = -1;   
         }  
     }             
    }
    /**
     * Sets the point along the axis of the named series to be highlighted. This should be a mouse-over event, 
     * and/or may be triggered programmatically.
     * @param seriesName String name of the to-be-highlighted series
     * @param seriesIndex int index of data point within a series (values must exist at this point)
     * @param c highlight color
     */
    public void setSeriesHighlight(String seriesName, int seriesIndex, Color c) throws ChartException
    {
        final String fcn = "setSeriesHighlight()";
        // -1 is accepted and turns the highlight off. Lower values fail.
        if (seriesIndex < -1)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-220"));

        int s = LookupSeries(seriesName);
        if (s == -1) chartErrorSeriesNotFound(fcn, seriesName);                 
        if (s >= 0)
        {        
           //get this line description
            LineDescription line = (LineDescription)
                    SubCh.plotLineDes.elementAt(s); 
            // The length comes from yval for plain series and from yhigh for stock series.
            int lineLength = 0;
            if (line.yval != null)
                lineLength = line.yval.length;
            else if (line.yhigh != null)
                lineLength = line.yhigh.length;

             //check to make sure that seriesIndex doesn't exceed number of values
            int tempSeriesIndex = seriesIndex;    
            // Horizontal charts number points the other way. Example: labelXCount 10 and index 2
            // give 7. Sparse series are not reversed.
            if (!Ch.vertical && !line.subFrequency)  // for horizontal charts the index is reversed
            {
               int seriesElements = Ch.labelXCount;
               tempSeriesIndex = seriesElements - seriesIndex - 1; //reverse index 
            }
            
            // An index equal to the length is still accepted here; only larger ones fail.
            if ( tempSeriesIndex > lineLength)
            {
               Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-221"));
            }
            line.hilightColor = c;
            line.hilightIndex = tempSeriesIndex;
        } 
    }
    
    /**
     * Removes single highlight seriesIndex from the named series. Specifying the seriesindex of -1 indicates highlights off.
     * @param seriesName String name of the to-be-unhighlighted series
     */       
    public void setSeriesUnHighlight(String seriesName)  throws ChartException
    {  
        int s = LookupSeries(seriesName);
        if (s <= -1)
                chartErrorSeriesNotFound("getSeriesUnHighlight()", seriesName);       
        if (s >= 0)
        {      
            //get this line description            
            LineDescription line = (LineDescription)
                    SubCh.plotLineDes.elementAt(s); 

           line.hilightIndex = -1;
        } 
    }
    /**
     * Sets the point along the axis of the named series to be annotated with popup windows. This should be 
     * accompanied by one or more external mouse-over events which trigger getSeriesIndex() and display the window
     * @param seriesName String name of the to-be-highlighted series
     * @param seriesIndex int index of data point within a series (values must exist at this point)
     */  
    public void setSeriesAnnotation(String seriesName, int seriesIndex) throws ChartException
    {   
        final String fcn = "setSeriesAnnotation()";
        // As with highlights, -1 clears the popup and lower values fail.
        if (seriesIndex < -1)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-220"));  
        
        if (!Ch.vertical)
        {
        }
        int tempSeriesIndex = seriesIndex;    
        int s = LookupSeries(seriesName);
        if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);                 
        if (s >= 0)
        {        
           //get this line description
            LineDescription line = (LineDescription)
                    SubCh.plotLineDes.elementAt(s);
            // The length is found the same way as in setSeriesHighlight. Unlike there, the index
            // is never reversed for horizontal charts.
            int lineLength = 0;
            if (line.yval != null)
                lineLength = line.yval.length;
            else if (line.yhigh != null)
                lineLength = line.yhigh.length;

             //check to make sure that seriesIndex doesn't exceed number of values
            if ( tempSeriesIndex > lineLength)
            {
               Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-221"));
            }
            line.popupIndex = tempSeriesIndex;
        }      
    }
    /**
     * Removes annotation from a specific named series. 
     * @param seriesName String name of the series
     */
    public void setSeriesAnnotationRemove(String seriesName) throws ChartException
    {
       int s = LookupSeries(seriesName);
       if (s == -1)
       {
           chartErrorSeriesNotFound("setSeriesAnnotationRemove()", seriesName);      
       }
       if (s >= 0)
       {       
           //get this line description
            LineDescription line = (LineDescription)
                    SubCh.plotLineDes.elementAt(s); 
            // -1 means no popup on this series.
            line.popupIndex = -1;
       } 
    } 
    
    
    /**
     * Removes all annotations. 
     */    
    public void setSeriesAnnotationRemove() throws ChartException
    {
        //for every subchart
        for (int k = 0; k < Ch.SC.size(); k++)
        {
            AxisCore.SubChartDescription sc = (AxisCore.SubChartDescription) Ch.SC.elementAt(k);
            for (int s = 0; s < sc.plotLineDes.size(); s++)
            {
                LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
                // Popups are cleared in every sub-chart, not only the current one.
                line.popupIndex = -1;
            }
        }      
    }
}
