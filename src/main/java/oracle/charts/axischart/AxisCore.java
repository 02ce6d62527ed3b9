package oracle.charts.axischart;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.TimeUtil;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.LegendDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

/** Base class for other subchart types */
public abstract class AxisCore extends Chart
{ 

    protected TimeBandDesc UserTimeBand = new TimeBandDesc();

    RenderingHints RHLine = new RenderingHints(
	RenderingHints.KEY_ANTIALIASING,
	RenderingHints.VALUE_ANTIALIAS_ON);

    SubChartDescription SubCh;
    SubChartDescription SubChZero;
    ChartDescription Ch = new ChartDescription();
    Color PlotBackground = new Color(240,240,240);
    Color PlotEdgeColor = Color.black;
    Color PlotAxisLineColor = Color.black;

    Color SubChartBoundaryColor= Color.gray;
    boolean subChartBoundaryColorSet = false;
    Color SubChartBoundaryEdgeColor= Color.gray;
    boolean subChartBoundaryEdgeColorSet = false;
    final boolean testfreqDim = false;
    final boolean test = false;
    final boolean testYAxis = false;
    final boolean testXLabel = false;
    BufferedImage BI = null;
    XLabel xl = new XLabel(ChartLocale);
    boolean reverseStackOrder = false;

  	public final static int XAXIS = 1;
	public final static int YAXIS = 2;
	public final static int XYAXIS = 3;
	public final static int YAXIS_LEFT = 4;
	public final static int YAXIS_RIGHT = 5;

    protected final static int POINT = 0;
    protected final static int LINE = 1;
    protected final static int AREA = 2;
    protected final static int AREA_CUMULATIVE = 3;
    protected final static int BAR = 4;
    protected final static int BAR_STACKED = 5;
    protected final static int HILOCLOSE = 7;
    protected final static int OPENHILOCLOSE = 8;
    protected final static int CANDLESTICK = 9;

    protected final boolean isBasicLineType(int lineType)
    {
	if (lineType == LINE
	    || lineType == AREA
	    || lineType == AREA_CUMULATIVE
	    || lineType == BAR
	    || lineType == BAR_STACKED)
	{
	    return true;
	}
	else
	    return false;
    }

    protected final boolean isOHLCLineType(int lineType)
    {
	if (lineType == OPENHILOCLOSE
	    || lineType == CANDLESTICK)
	{
	    return true;
	}
	else
	    return false;
    }

    protected final boolean isHLCLineType(int lineType)
    {
	if (lineType == HILOCLOSE)
	{
	    return true;
	}
	else
	    return false;
    }

    protected final boolean isBarType(int lineType)
    {
	if (lineType == BAR
	    || lineType == BAR_STACKED)
	{
	    return true;
	}
	else
	    return false;        
    }

    /**
     * Interval graphics are the bar and stock types, while point, line and area types are
     * excluded.
     */
    protected final boolean isIntervalGraphic(int lineType)
    {
	if (lineType == BAR
	    || lineType == BAR_STACKED
	    || lineType == CANDLESTICK
	    || lineType == HILOCLOSE
	    || lineType == OPENHILOCLOSE)
	{
	    return true;
	}
	else
	    return false;        
    }

    protected final boolean isStockType(int lineType)
    {
	if (lineType == CANDLESTICK
	    || lineType == HILOCLOSE
	    || lineType == OPENHILOCLOSE)
	{
	    return true;
	}
        else
	{
	    return false;        
	}
    }

    /**
     * SubCh and SubChZero both start on the single first subchart. The legend alignment is reset
     * unless legends are per subchart, and the legend is bounded by the display size and borders.
     * A ChartException from this setup is ignored.
     */
    public AxisCore()
    {
	Ch.displayHeight = super.getHeight();
	Ch.displayWidth = super.getWidth();

	Ch.border_left = super.getBorderLeft();
	Ch.border_right = super.getBorderRight();
	Ch.border_top = super.getBorderTop();
	Ch.border_bottom = super.getBorderBottom();

	SubChartDescription sc = new SubChartDescription();
	Ch.SC.addElement(sc);

	SCIndex = 0;
	sc.subchart_name = "";          
	SubCh = (SubChartDescription)Ch.SC.elementAt(SCIndex);
	SubChZero = (SubChartDescription)Ch.SC.elementAt(0);

	try
	{
	    SubChZero.L2.getLegendDesc().setLegendAlignment(4);

	    if (!Ch.perSubchartLegend)
	    {
		SubChZero.L2.resetLegendAlignment();
	    }

	    SubChZero.L2.setPieChartType(false);
	    SubChZero.L2.setMaximumSize(Ch.displayWidth, Ch.displayHeight);
	    SubChZero.L2.setBorders(Ch.border_left,Ch.border_right,
                                    Ch.border_top,Ch.border_bottom);

	    SubChZero.L2.setYBaseline(Ch.displayHeight - Ch.border_bottom);
	} catch (ChartException e) { }

	// Dithering is disabled in the same hints object that enables antialiasing for lines.
	RHLine.put(RenderingHints.KEY_DITHERING,
		   RenderingHints.VALUE_DITHER_DISABLE);
	InitFreqDimPre();
    }

    private boolean isMonths(int monthConstant)
    {
	if (monthConstant == 6
	    || monthConstant == 62
	    || monthConstant == 61)
	    return true;

	else
	    return false;
    }

    protected int SCIndex = 0;
    private boolean fontMetricsGot = false;
    MillisecondsCalendar C = new MillisecondsCalendar();
    private int graphType = 1;
    private double BarWidth = 10.0;

    int minorTickHeight = 3;

    Dimension d;

	// Some shades of grey.
    Color Grey8 = new Color(0.8F,0.8F,0.8F);
    Color Grey3 = new Color(0.3F,0.3F,0.3F);

    Color foreground = Color.black;
    Color background = Grey8;

    Color GridColor = Grey3;

    /**
     * Only the first character is tested. An empty array counts as non-numerical, and so does "-5"
     * or ".5".
     */
    boolean isNotNumerical(char[]str)
    {
	if (str.length>0)
	{
	    switch (str[0])
	    {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
		    return false;
		default:
		    break;
	    }
	}

	return true;
    }

    protected void setXSeriesFrequency(int frequency, Date startDate,
                                    Date endDate,int units) throws ChartException
    {	setXSeriesFrequency(frequency, startDate, endDate, null, units);    }

    /**
     * Any preDates come first in Ch.TStamps, followed by count stamps generated from startDate.
     * Ch.TStampsCount therefore covers both groups.
     */
    private void setXSeriesFrequency(int frequency, Date startDate,
                                    Date endDate, Date[] preDates, int units) throws ChartException
    {
	String fcn = "setXSeries()";
                
	if (frequency == Calendar.HOUR && units == 1)
	{
	    Ch.dls = true;
	}

	Ch.frequency = frequency;
	Ch.units = units;

	if (!Ch.vertical)
	{
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
	}

	if (units <= 0)
	{
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-152"));
	}

	Calendar Cstep = Calendar.getInstance();
	Cstep.setTime(startDate);

	if (!startDate.before(endDate))
	{
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-120"));
	}

	Date currentDate = startDate;

	switch (frequency)
	{
	    case Calendar.YEAR:
	    case Calendar.MONTH:
	    case Calendar.DATE:
	    case Calendar.HOUR:
	    case Calendar.MINUTE:
	    case Calendar.SECOND:
		break;
	    default:
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-154"));
	}

	// Only the six frequencies accepted by the check above reach the stamp generation. Any other
	// value does nothing here.
	switch (frequency)
	{
	    case Calendar.YEAR:
	    case Calendar.MONTH:
	    case Calendar.DATE:
	    case Calendar.HOUR:
	    case Calendar.MINUTE:
	    case Calendar.SECOND:
            {                        
	    int count = 0;

	    while (currentDate.before(endDate))
	    {
		Cstep.add(frequency, units);
		currentDate = Cstep.getTime();
		count++;
	    }

	    // The extra count keeps one stamp at or past endDate. With HOUR steps of 1 from 00:00 to
	    // 02:30 the loop runs three times, and the fourth stamp gives 00:00, 01:00, 02:00 and
	    // 03:00.
	    count++;
            int preDatesLength = 0;
            if (preDates != null)
			{
                preDatesLength = preDates.length;    
			}
	    Ch.TStamps = new Date[preDatesLength + count];

	    // The calendar is rewound because the counting loop left it at or past endDate.
	    Cstep.setTime(startDate);
	    currentDate = startDate;

							// Move any extra dates
                            // to the front of the Ch.TStamps array.
            for (int i = 0; i < preDatesLength; i++)
			{    Ch.TStamps[i] = preDates[i];            }

    	    for (int i = preDatesLength; i < count + preDatesLength; i++)
            {
                Ch.TStamps[i] = Cstep.getTime();
                Cstep.add(frequency, units);
            }
        
	    Ch.TStampsCount = Ch.TStamps.length;
	    Ch.containsTStamps = true;

	    // XAxisCount is only ever raised here, never lowered.
	    if (Ch.XAxisCount == 0 || Ch.XAxisCount < count)
	    {
		Ch.XAxisCount = count;
	    }

	    initChartX();
        }
	break;

	default:
	    break;
	}
    }

    double[] xval;
    int[] xval_int;
    double[] xval_dbl;
    int[] xval_int_temp;
    double[] xval_dbl_temp;

	// Initial stuff based on the dates specified in setXSeries().        
    protected void initChartX()
    {
	InitFreqDim();

	xval = new double[Ch.TStampsCount];

	for (int i = 0;i<Ch.TStampsCount;i++)
	{
	    xval[i] = i;
	}

	xval_int = new int[Ch.TStampsCount];
	xval_dbl = new double[Ch.TStampsCount];
	xval_dbl_temp = new double[Ch.TStampsCount];
	xval_int_temp = new int[Ch.TStampsCount];
        
	copyDefaultDesc(SubCh); 
    }

    protected void copyDefaultDesc(SubChartDescription subch)
    {
	NumAxisRenderer yAxis = subch.YAxis1;

	if (!SubCh.YAxis1.userDefinedDescriptorSet)
	{
	    yAxis.yl.numAxisD.setColor(getForeground());
	}

	copyNumAxisDescToGrid(yAxis, yAxis.yl.numAxisD);
    }
    
    /**
     * User extents can only widen the range. A fixed maximum is applied only if it is at least the
     * current unadjusted maximum, and a fixed minimum only if it is at most the current unadjusted
     * minimum.
     */
    protected void copyNumAxisDesc(NumAxisRenderer yAxis, NumAxisDesc userNumAxis)
    {
	yAxis.yl.numAxisD = userNumAxis;

	if (!userNumAxis.getAutoExtentMax())
	{
	    double ymax = userNumAxis.getExtentMax();

	    if (ymax >= yAxis.yAxisMet.Ymax_non_adjusted)
	    {
		yAxis.yAxisMet.Ymax_non_adjusted = ymax;    
		yAxis.yAxisMet.Ymax = ymax;    
		yAxis.yAxisMet.AutoExtentMax = false;
	    }
	}

	if (!userNumAxis.getAutoExtentMin())
	{
	    double ymin = userNumAxis.getExtentMin();

	    if (ymin <= yAxis.yAxisMet.Ymin_non_adjusted)
	    {
		yAxis.yAxisMet.Ymin_non_adjusted = ymin;    
		yAxis.yAxisMet.Ymin = ymin;    
		yAxis.yAxisMet.AutoExtentMin = false;
	    }
	}

	copyNumAxisDescToGrid(yAxis, userNumAxis);
    }
    
    /**
     * With auto spacing, a label count of 0 leaves the count not user-defined. Without it, the
     * user's label increment sets the grid spacing.
     */
    protected void copyNumAxisDescToGrid(NumAxisRenderer yAxis, NumAxisDesc userNumAxis)
    {
	yAxis.yg.autoSpacing = userNumAxis.getAutoSpacing();

	if (yAxis.yg.autoSpacing)
	{
	    yAxis.yg.numYLabels = userNumAxis.getNumLabels();

	    if (yAxis.yg.numYLabels != 0)
	    {
		yAxis.yg.userDefinedNumYLabels = true;
	    }
	}
	else
	{
	    yAxis.yg.spacing = userNumAxis.getLabelIncrement();
	}
    }
    
    protected final MediaTracker sTracker = new MediaTracker(this); 

	/**
	 * Band sources are tried in order: explicit intervals, then visual intervals, then derived
	 * weekend bands. When none applies, AxisTimebands_v keeps whatever it held before.
	 */
	protected void loadAxisTimeBandsVector()
	{
	boolean isSingleSeriesNoData=false;
		//if single series and isContainsNaN
		SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
		if ( sc.plotLineDes.size()==1 )
		{
			LineDescription line = (LineDescription)sc.plotLineDes.elementAt(0);
			if ( line.containsNaN == true )
				isSingleSeriesNoData=true;
		}
		AxisTimeBandHolder.AxisTimebands = new TimeUtil(TimeAxisCont);
				
		if (UserTimeBand.getTimeBandIntervals()!=null)
		{
				AxisTimeBandHolder.AxisTimebands_v=AxisTimeBandHolder.AxisTimebands.convertTimeBandsToDoubles(Ch,UserTimeBand.getTimeBandIntervals());
		}
		else if (UserTimeBand.getTimeBandIntervalsVisual()!=null)
		{
			// Icon tracker IDs are 1000 plus the band index. waitForAll blocks until every icon is
			// loaded, and an interrupt just ends the wait.
			int trackerIDBase=1000;
			AxisTimeBandHolder.AxisTimebands_v=AxisTimeBandHolder.AxisTimebands.convertTimeBandsToDoubles(Ch,UserTimeBand.getTimeBandIntervalsVisual());
			
            TimeIntervalVisualDesc[] bandVisual = UserTimeBand.getTimeBandIntervalsVisual();
					
			for (int i=0;i<bandVisual.length;i++)
			{
				if (bandVisual[i] != null &&
                    bandVisual[i].getBevelRectIconDesc().
                    getIcon()!=null)
				{
						sTracker.addImage(
						bandVisual[i].getBevelRectIconDesc().getIcon(),i+trackerIDBase);
				}
			}
			try 
			{ 
				sTracker.waitForAll(); 
			}
			catch (InterruptedException ie)
			{ 
			} 	
		}
		else    if ((UserTimeBand.getGenerateNoDataTimeBand()==false||isSingleSeriesNoData==false) &&
			((xl.timeAxisD.getDayOfWeek()==true ||
		 	xl.timeAxisD.getDayOfWeekOnly()==true )))
		{
		AxisTimeBandHolder.AxisTimebands_v = AxisTimeBandHolder.AxisTimebands.deriveWeekendIntervals(Ch);
		}
		// Allocate an integer array, size of number of time bands to be generated.
		if (AxisTimeBandHolder.AxisTimebands_v!=null)
		{
			AxisTimeBandHolder.AxisTimebands_int = new int[AxisTimeBandHolder.AxisTimebands_v.size()];
			// The image map gets half as many slots as the vector has entries.
			AxisTimeBandHolder.allocImageMap((int)AxisTimeBandHolder.AxisTimebands_v.size()/2);
			AxisTimeBandHolder.allocImageMapSide();
		}
    }    
	
TimeAxisContinuous TimeAxisCont = null;

    /**
     * These require TimeAxisCont, which is set only by setXSeriesContinuous. Integer division
     * truncates, so 119999 ms gives 1 minute.
     */
    long getSpanSeconds()
    { return (TimeAxisCont.xAxisSpanMillis / (1000L)); }

    long getSpanMinutes()
    { return (TimeAxisCont.xAxisSpanMillis / (60000L)); }

    long getSpanHours()
    { return (TimeAxisCont.xAxisSpanMillis / (3600000L)); }

    public void setChartAttributes(LegendDesc userLegendDesc)
	throws ChartException
    {
	SubChZero.L2.setLegendDesc(userLegendDesc);    
    }


    public LegendDesc getLegendDesc()
    {
	return SubChZero.L2.getLegendDesc();    
    }

    private final class AdjustTime
    {
	Date startDate;
	/**
	 * This holds the start date given to the constructor, not the adjusted one. The caller puts it
	 * in front of the generated stamps so the original start stays on the axis.
	 */
	Date extraDates[] = new Date[1];

	public AdjustTime(Date startDate)
	{
	    this.startDate = startDate;
	    extraDates[0] = startDate;
	}

	public Date getStartDate() { return startDate; }

	public Date[] getExtraDates() { return extraDates; }

	/**
	 * The span values are taken from the unadjusted axis span. C is shared, so each step below
	 * starts from the time left by the step before it.
	 */
	public boolean adjustTime()
	{
	    long spanSeconds = getSpanSeconds();
	    long spanMinutes = getSpanMinutes();
	    long spanHours = getSpanHours();

	    C.setTime(startDate);

	    boolean extra = false;

	    int extraSeconds = C.get(Calendar.SECOND);

	    int spanCutoffHours = 5 * 24;

	    double ratio; // Ratio of the span to the time left until the
	                  // next whole minute or hour. Above 10 the start
	                  // date is moved forward to that whole minute or hour.

	    if (extraSeconds != 0)
	    {
		// For example, a start at 10:00:45 with a 600 second span gives 600 / 15 = 40. That is
		// above 10, so the start moves to 10:01:00.
		ratio =
		    (double) spanSeconds / (60.0 - extraSeconds);

		if (ratio > 10.0)
		{
		    extra = true;
		    C.add(Calendar.SECOND, 60 - extraSeconds);
		    startDate = C.getTime();
		}
	    }

	    int extraMinutes = C.get(Calendar.MINUTE);

	    if (extraMinutes != 0)
	    {
		ratio =
		    (double) spanMinutes / (60.0 - extraMinutes);

		if (ratio > 10.0)
		{
		    extra = true;
		    C.add(Calendar.MINUTE, 60 - extraMinutes);
		    startDate = C.getTime();
		}
	    }

	    int extraHours = C.get(Calendar.HOUR);

	    // Whole-hour alignment applies only to spans longer than five days (120 hours).
	    // Calendar.HOUR is the 12-hour field, so its value is 0 to 11.
	    if (extraHours != 0 && spanHours > spanCutoffHours)
	    {
		extra = true;

		if (extraHours > 12)
		{
				// Increase date to 00:00 on the next day.
		    C.add(Calendar.HOUR, 24 - extraHours);
		}
		else
		{
				// Increase date to 12:00.
		    C.add(Calendar.HOUR, 12 - extraHours);
		}

		startDate = C.getTime();
	    }

	    return extra;
	}
    }

    protected void setXSeriesContinuous(Date startDate, Date endDate, boolean gantt)
	throws ChartException
    {

	String fcn = "setXSeries()";

	if (gantt)
	{
	    fcn = "setTimeLine()";
	}

	if (!Ch.vertical)
	{
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-162"));
	}

	if (Ch.continuousTimeXAxis)
	{
	    if (gantt)
	    {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-401"));
	    }
	    else
	    {            
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-149"));
	    }
	}

	if (!startDate.before(endDate))
	{
	    Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-120"));
	}

	// Setting this flag makes any later call fail with the check above.
	Ch.continuousTimeXAxis = true;

	TimeAxisCont = new TimeAxisContinuous(startDate, endDate);

	long spanMillis = TimeAxisCont.xAxisSpanMillis;

	// This must run after TimeAxisCont is built, because the TimeUtil created there reads it.
	loadAxisTimeBandsVector(); // Call this now when we have values
				   // for start and endDates (used for
                                   // weekend time bands).

	Date[] extraDates = new Date[1];

	// Adjust the start time so that the ticks are not distorted.

	AdjustTime at = new AdjustTime(startDate);
	boolean extra = at.adjustTime();

	if (extra)
	{
	    startDate = at.getStartDate();
	    extraDates = at.getExtraDates();
	}

	// Label axis using the smallest time division possible.
	// Note that we cannot call setXseries more than once.
	// Figure out the smallest unit which gives a reasonable span. 

	int frequency = Calendar.YEAR; // The lowest frequency allowed

	int units = 1;

	long spanSeconds = getSpanSeconds();
	long spanMinutes = getSpanMinutes();
	long spanHours = getSpanHours();

	// Thresholds pick the step size. A 7 minute span steps by 10 seconds and a 4 hour span by 5
	// minutes. A 15 day span steps by 8 hours, 90 days steps daily, 3 years monthly, and 10 years
	// yearly.
	if (spanMinutes < 10)
	{
	    frequency = Calendar.SECOND;

	    if (spanMinutes > 5)
	    {
		units = 10;
	    }
	    else if (spanMinutes > 3)
	    {

		units = 5;
	    }
	}
	else if (spanHours < 10)
	{
	    frequency = Calendar.MINUTE;

	    if (spanHours > 5)
	    {
		units = 10;
	    }
	    else if (spanHours > 3)
	    {
		units = 5;
	    }
	}
	else
	{
	    // Step by hours for spans under 20 days, by days for spans
	    // under 5 months, by months for spans under 8 years and by
	    // years otherwise.

	    long spanDays = spanHours / 24;

	    if (spanDays < 20)
	    {
		frequency = Calendar.HOUR;

		if (spanDays > 10)
		{
		    units = 8;
		}
		else if (spanDays > 5)
		{
		    units = 12;
		}
	    }
	    else
	    {
		// Months and years are estimated as 30 and 365 days. A 140 day span gives 4 months, so it
		// still steps by days.
		long spanMonths = spanDays / 30;

		if (spanMonths < 5)
		{
		    frequency = Calendar.DATE;
		}
		else
		{
		    long spanYears = spanDays / 365;

		    if (spanYears < 8)
		    {
			frequency = Calendar.MONTH;
		    }
		}
	    }
	}

	if (!extra)
	{
	    setXSeriesFrequency(frequency, startDate,
				endDate, null, units);
	}
	else
	{
	    setXSeriesFrequency(frequency, startDate,
				endDate, extraDates, units);
	}
    }

    protected TimeBand AxisTimeBandHolder = new TimeBand();

    /**
     * Checking starts at index 1, so tstamps[0] is neither null-checked nor copied, and the caller
     * must fill Ch.TStamps[0]. Equal neighbouring dates pass. The error reports a 1-based
     * position. Ch.TStamps must hold at least length entries.
     */
    protected void checkAscendingDatesAndCopy(String fcn, Date[] tstamps, int length)
	throws ChartException
    {
	for (int i=1; i < length; i++) // Check ascending order
	{
	    if (tstamps[i] == null)
	    {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-146"));
	    }

	    if (tstamps[i].before(tstamps[i - 1]))
	    {
		Errorfcn.chartError(fcn,
                                    MsgUtil.getMsg("CHT-148") + " #" + (i + 1)
				    + " " + " (" + tstamps[i - 1] + ", " + tstamps[i] + ")");
	    }

	    Ch.TStamps[i] = tstamps[i];
	}
    }

    /**
     * This is the same ordering check without copying. It stops at the first bad entry.
     */
    protected void checkAscendingDates(String fcn, Date[] tstamps, int length)
	throws ChartException
    {
	for (int i=1; i < length; i++) // Check ascending order
	{
	    if (tstamps[i] == null)
	    {
		Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-146"));
		return;
	    }

	    if (tstamps[i].before(tstamps[i - 1]))
	    {
		Errorfcn.chartError(fcn,
                                    MsgUtil.getMsg("CHT-148") + " #" + (i + 1)
				    + " " + " (" + tstamps[i - 1] + ", " + tstamps[i] + ")");

		return;
	    }
	}
    }

	// Set and Get Chart specifics like Text options,
	// legend and such.
    public void setForeground(Color c)
    {
	foreground = c;
	super.setTitlesForeground(foreground);

	for (int k=0;k<Ch.SC.size();k++)
	{
	    SubChartDescription sc =
		(SubChartDescription)Ch.SC.elementAt(k);

	    NumAxisRenderer yAxis1 = sc.YAxis1;
	    NumAxisRenderer yAxis2 = sc.YAxis2;

	    yAxis1.yl.numAxisD.setColor(foreground);
	    yAxis2.yl.numAxisD.setColor(foreground);
	}

	xl.timeAxisD.setColor(foreground);
    }

    public Color getForeground()
    {
	return foreground;
    }

    boolean PlotBackgroundSet = false;

    public void setPlotBackground(Color c)
    {
	PlotBackground = c;
	PlotBackgroundSet = true;
    }

    public Color getPlotBackground()
    {
	return PlotBackground;
    }

    boolean PlotEdgeColorSet = false;

    public void setPlotEdgeColor(Color c)
    {
	PlotEdgeColor = c;
	PlotEdgeColorSet = true;
    }

    public Color getPlotEdgeColor()
    {
	return PlotEdgeColor;
    }

    public void setPlotAxisLineColor(Color c)
    {
	PlotAxisLineColor = c;
    }

    public Color getPlotAxisLineColor()
    {
	return PlotAxisLineColor;
    }

    AxisTitle AxisT = new AxisTitle();

    /**
     * Only lines without a user thickness are changed. Bars, stacked bars and candlesticks get a
     * derived width, and other types are left as they are.
     */
    protected void deriveThickness()
    {
	for (int k=0;k<Ch.SC.size();k++)
	{
	    SubChartDescription sc =
		(SubChartDescription)Ch.SC.elementAt(k);

	    for (int s=0;s < sc.plotLineDes.size();s++)
	    {
		LineDescription line =
		    (LineDescription)sc.plotLineDes.elementAt(s);

		if (!line.userDefinedThickness)
		{
		    switch (line.lineType)
		    {
			case BAR:
			case BAR_STACKED:
			    deriveBARWidth(line);
			    break;
			case CANDLESTICK:
			    {
				deriveBARWidth(line);
				break;
			    }
			default:
			    break;
		    }
		}
	    }
	}
    }
}
