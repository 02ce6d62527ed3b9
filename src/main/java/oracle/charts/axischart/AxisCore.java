package oracle.charts.axischart;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.AnnotationPlacement;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.HorizontalLayout;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.MathUtil;
import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.axischart.internal.NumAxisLabel;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.NumAxisStretch;
import oracle.charts.axischart.internal.NumericalFormat;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.SvgUtil2;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.TimeUtil;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.internal.Precision;
import oracle.charts.internal.SvgUtil;
import oracle.charts.legend.Legend2;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.BarDesc;
import oracle.charts.types.BevelDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.GridDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.LegendDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.NumThresholdDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.StringAxisDesc;
import oracle.charts.types.SubChartSeparatorStyleDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;
import oracle.viz.util.svg.SVGGraphics;

/** Base class for other subchart types */
public abstract class AxisCore extends Chart
{ 

    // User's timeband description
    /**
     * User defined time bands cache
     * Holds the timeband information for the chart.
     *   @see oracle.charts.types.TimeBandDesc
     */
    protected TimeBandDesc UserTimeBand = new TimeBandDesc();

    // Rendering hints for lines
    /**
     * This is applied only while line and area series are drawn.
     * Rendering hints (antialiasing on) used when drawing lines and area fills.
     */
    RenderingHints RHLine = new RenderingHints(
	RenderingHints.KEY_ANTIALIASING,
	RenderingHints.VALUE_ANTIALIAS_ON);

    //current Subchart reference
    SubChartDescription SubCh;
    /**
     * This must be assigned before alignLegendFootnote or legendHeuristics run, because both
     * dereference it without a check.
     */
    SubChartDescription SubChZero;
    // Global Range Allocation Description
    // complete chart description
    //ChartDescription defined in ~/internal as holder of shared properties
    // All generic chart description data are in here and shared across
    // all sub classes.
    /**
     * Contains cached/derived API inputs.
     * Chart description object containing the chart data
     */
    ChartDescription Ch = new ChartDescription();
    Color PlotBackground = new Color(240,240,240);
    /**
     * This is compared by reference against Color.black and grid colors when deciding whether to
     * redraw the chart background.
     */
    Color PlotEdgeColor = Color.black;  //plot window edge
    Color PlotAxisLineColor = Color.black;

    Color SubChartBoundaryColor= Color.gray;
    boolean subChartBoundaryColorSet = false;
    Color SubChartBoundaryEdgeColor= Color.gray;
    boolean subChartBoundaryEdgeColorSet = false;
    final boolean testfreqDim = false;
    final boolean test = false;
    final boolean testYAxis = false;
    final boolean testXLabel = false;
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
     * This only changes the direction of the counting loops in getStackedBars.
     */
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
    /**
     * Guards getFMetrics so font metrics are measured only once.
     */
    private boolean fontMetricsGot = false;
    MillisecondsCalendar C = new MillisecondsCalendar();
    private int graphType = 1;
    /**
     * Shared by the plotting methods and rewritten on every call; later steps read the value left
     * by the last getBarWidth or PlotBar.
     * This width is passed to the drop shadow as its width threshold whenever a bar style is set.
     */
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
    /* For time-axis */
    // These arrays are used to hold pixel values of graph coordinates of
    // current points in the static graph.
    /**
     * Screen x of each axis point on non-continuous axes, indexed like TStamps or the x labels.
     * The temp arrays must be at least as long as the largest num_points of any series. They are
     * overwritten for every series.
     */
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
	
// For Time-Axis...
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

    // holder for all of the timebands on this chart
    /** Holds the timeband information for the chart.
     *   @see oracle.charts.axischart.internal.TimeBand
     */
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

    // for now will use only for AxisTitles
    /** Holds the titles for the Xaxis, YAxis, NumAxis and 2nd YAxis.
     *   @see oracle.charts.axischart.internal.AxisTitle
     */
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

	/**
	 * sl.fontmet is only ever read here. It must be assigned before any label method runs, or
	 * measuring throws.
	 */
	StringLabelInternal sl = new StringLabelInternal();

	/* Whether a minimum label dimension was set; used when choosing the
	 * first labelled field.
	 */
	boolean minLabelDimensionSet = false;
	boolean maxLabelDimensionSet = false;

	void copyBarDesc(LineDescription line, BarDesc desc) {
		line.barStyle = desc.getBarStyle();
		// Style 2 sets the 3D flag and style 1 sets the drop-shadow flag, on both the current
		// subchart and the whole chart. SubCh must be set before this is called.
		if (line.barStyle == 2) {
			SubCh.containsBarType3D = true;
			Ch.containsBarType3D = true;
		} else if (line.barStyle == 1) {
			SubCh.containsBarTypeDropShadow = true;
			Ch.containsBarTypeDropShadow = true;
		}
		if (!desc.getBarShadowColorDerived()) {
			line.barShadowColorDerived = false;
			line.barShadowColor = desc.getBarShadowColor();
		}
		// A color or width set on the individual line takes precedence over the descriptor's
		// value.
		if (!line.colorSelectivelySet)
			line.color = desc.getBarColor();
		line.color2 = desc.getNegativeBarColor();
		if (!line.widthSelectivelySet) {
			line.width = desc.getBarWidth();
		}
		// A width of zero means no explicit bar width, so thickness comes from the width fraction.
		// The copy-back uses userDefinedThickness to choose the matching setter.
		if (line.width == 0.0) {
			line.userDefinedThickness = false;
			line.BarThicknessPct = desc.getBarWidthFraction();
		} else
			line.userDefinedThickness = true;
		line.widthMax = desc.getBarWidthMax();
		line.pointLabelsInterior = desc.getPointLabelsInterior();
		line.pointLabelColor = desc.getPointLabelColor();
		line.pointLabelFont = desc.getPointLabelFont();
	}

	void copyBackBarDesc(BarDesc desc, LineDescription line) {

		// A rejected style is ignored, and the descriptor keeps its previous style.
		try {
			desc.setBarStyle(line.barStyle);
		} catch (ChartException e) {
		}
		if (!line.barShadowColorDerived)
			desc.setBarShadowColor(line.barShadowColor);
		else
			desc.setBarShadowColorDerived();
		desc.setBarColor(line.color);
		desc.setNegativeBarColor(line.color2);
		if (line.userDefinedThickness)
			desc.setBarWidth(line.width);
		else
			desc.setBarWidthFraction(line.BarThicknessPct);
		desc.setBarWidthMax(line.widthMax);
		if (line.pointLabelsInterior)
			desc.setPointLabelsInterior();
		desc.setPointLabelColor(line.pointLabelColor);
		desc.setPointLabelFont(line.pointLabelFont);
	}

	void copyLineDesc(LineDescription line, LineDesc desc) {
		if (!line.colorSelectivelySet)
			line.color = desc.getLineColor();
		if (!line.widthSelectivelySet)
			line.width = desc.getLineWidth();
		line.lineStyle = desc.getLineStyle();
		LineMarker LM = new LineMarker();
		// The stroke is built after width and style are settled, so it reflects both.
		line.lineStroke =
			LM.getLineStroke(line.lineStyle, (float) line.width);
		copyMarkerDesc(line, desc);
	}

	void copyMarkerDesc(LineDescription line, MarkerDesc desc) {
		line.color3 = desc.getMarkerColor();
		line.markerType = desc.getMarkerType();
		line.markerScale = desc.getMarkerScale();
	}

	void copyBackLineDesc(LineDesc desc, LineDescription line) {
		desc.setLineColor(line.color);
		desc.setLineWidth(line.width);
		try {
			desc.setLineStyle(line.lineStyle);
			desc.setMarkerType(line.markerType);
		} catch (ChartException e) {
		}
		desc.setMarkerColor(line.color3);
		copyBackMarkerDesc(desc, line);
	}

	void copyBackMarkerDesc(MarkerDesc desc, LineDescription line) {
		try {
			desc.setMarkerType(line.markerType);
			desc.setMarkerScale(line.markerScale);
		} catch (ChartException e) {
		}
		desc.setMarkerColor(line.color3);
	}

	void copyAreaDesc(LineDescription line, AreaDesc desc) {
		if (!line.colorSelectivelySet)
			line.color = desc.getLineColor();
		line.color2 = desc.getAreaColor();
		line.alphaArea = desc.getAreaTransparency();
		if (!line.widthSelectivelySet) {
			line.width = desc.getLineWidth();
			// The stroke is rebuilt only when the width comes from the descriptor. A selectively
			// set width keeps the line's existing stroke.
			line.lineStroke =
				new BasicStroke((float) line.width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL);
		}
	}

	protected void copyBackAreaDesc(AreaDesc desc, LineDescription line) {
		desc.setLineColor(line.color);
		desc.setAreaColor(line.color2);
		desc.setAreaTransparency(line.alphaArea);
		desc.setLineWidth(line.width);
	}

	protected void copyAxisDesc(NumAxisRenderer yAxis, AxisDesc userAxis) {
		boolean drawLabel;
		drawLabel = userAxis.getDrawLabel();
		// Only a true draw-label flag is copied, along with font and color. A false flag leaves
		// the renderer's current label state unchanged.
		if (drawLabel == true) {
			yAxis.yl.numAxisD.setDrawLabelEnable(true);
			yAxis.yl.numAxisD.setFont(userAxis.getFont());
			yAxis.yl.numAxisD.setColor(userAxis.getColor());
		}
	}

	protected void copyBackAxisDesc(AxisDesc userAxis, NumAxisRenderer yAxis) {
		if (yAxis.yl.numAxisD.getDrawLabel() == false)
			userAxis.setDrawLabelOff();
		userAxis.setFont(yAxis.yl.numAxisD.getFont());
		userAxis.setColor(yAxis.yl.numAxisD.getColor());
	}

	void copyHiLoCloseDesc(LineDescription line, HiLoCloseDesc desc) {
		if (!line.colorSelectivelySet)
			line.color = desc.getMarkerColor();
		if (!line.widthSelectivelySet)
			line.width = desc.getMarkerWidth();
		line.length = desc.getMarkerLength();
	}

	void copyBackHiLoCloseDesc(HiLoCloseDesc desc, LineDescription line) {
		desc.setMarkerColor(line.color);
		// The width is truncated to an int, so 2.7 becomes 2.
		desc.setMarkerWidth((int) line.width);
		desc.setMarkerLength(line.length);
	}

	protected void chartErrorSubchartNotFound(String functionName,
		String subchartName)
		throws ChartException {
		throw new ChartException(
			MsgUtil.getMsg("CHT-500")
				+ functionName
				+ ": "
				+ MsgUtil.getMsg("CHT-102")
				+ " \""
				+ subchartName
				+ "\" "
				+ MsgUtil.getMsg("CHT-103"));
	}

	public void setChartAttributes(int XYAxis, AxisTitleDesc titleDesc)
		throws ChartException {

		// At least one subchart is required; the error is reported with an empty subchart name.
		if (Ch.SC.size() < 1)
			chartErrorSubchartNotFound("setChartAttributes()", "");

		switch (XYAxis) {
			case 1 :
				AxisT.titleDescX = titleDesc;
				break;
			case 2 :
				AxisT.titleDescY = titleDesc;
				break;
			default :
		}
	}

	public void setChartAttributes(int XYAxis, AxisDesc userAxis)
		throws ChartException {

		if (Ch.SC.size() < 1)
			chartErrorSubchartNotFound("setChartAttributes()", "");

		SubChartDescription sc =
			(SubChartDescription) Ch.SC.elementAt(0);

		NumAxisRenderer yAxis;
		// Axis codes: 1 is the x labels, 2 is both y axes, 3 is x and both y axes, 4 is YAxis1 and
		// 5 is YAxis2. Y settings reach only the first subchart.
		switch (XYAxis) {
			case 1 :
				xl.userDefinedDescriptorSet = true;
				copyAxisDesc(userAxis);
				break;
			case 2 :
				yAxis = sc.YAxis1;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				yAxis = sc.YAxis2;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			case 3 :
				xl.userDefinedDescriptorSet = true;
				copyAxisDesc(userAxis);
				yAxis = sc.YAxis1;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				yAxis = sc.YAxis2;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			case 4 :
				yAxis = sc.YAxis1;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			case 5 :
				yAxis = sc.YAxis2;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			default :
				Errorfcn.chartError(
					"setChartAttributes()",
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XYAxis
						+ ")");
		}
	}

	public AxisDesc getAxisDesc(int XYAxis) throws ChartException {
		AxisDesc userAxis = null;
		NumAxisRenderer yAxis;

		SubChartDescription sc =
			(SubChartDescription) Ch.SC.elementAt(0);

		// Codes 1 and 2 both return a fresh AxisDesc filled from YAxis1 of the first subchart.
		switch (XYAxis) {
			case 1 :
			case 2 :
				userAxis = new AxisDesc();
				yAxis = sc.YAxis1;
				copyBackAxisDesc(userAxis, yAxis);
				break;
			default :
				Errorfcn.chartError(
					"getAxisDesc()",
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XYAxis
						+ ")");
		}
		return userAxis;
	}

	public void setChartAttributes(TimeAxisDesc userTimeAxis)
		throws ChartException {
		xl.userDefinedDescriptorSet = true;
		copyTimeAxisDesc(userTimeAxis);
	}

	public TimeAxisDesc getTimeAxisDesc() throws ChartException {
		return xl.timeAxisD;
	}

	boolean ExtendedLabels = false;

	protected void copyTimeAxisDesc(TimeAxisDesc userTimeAxis) {
		xl.timeAxisD = userTimeAxis;
		int tempMin = userTimeAxis.getMinDimension();
		int tempMax = userTimeAxis.getMaxDimension();

		// A value of -1 means the dimension is not set.
		if (tempMin != -1) {
			minLabelDimensionSet = true;
			xl.firstLevelField_default = tempMin;
		}
		xl.firstLevelField_extended = userTimeAxis.getExtendedDimension();
		// An extended dimension replaces any minimum dimension copied above and turns on extended
		// labels.
		if (xl.firstLevelField_extended != -1) {
			xl.extendedLabels = true;
			minLabelDimensionSet = true;
			xl.firstLevelField_default = xl.firstLevelField_extended;
		}
		if (tempMax != -1) {
			maxLabelDimensionSet = true;
			xl.lastLevelField_default = tempMax;
		}
		int tempMinNumLabelingLines = userTimeAxis.getMinLabelingLines();
		// Labeling lines are copied when set, or whenever an extended dimension is present, even
		// if the copied value is -1.
		if (tempMinNumLabelingLines != -1
			|| xl.firstLevelField_extended != -1)
			xl.minNumLabelingLines = tempMinNumLabelingLines;

		try {
			int field = userTimeAxis.getField(2);
			// Only fields 10 and 11 are recorded as the hour field; other values leave it
			// unchanged.
			switch (field) {
				case 10 :
				case 11 :
					setField("HOUR", field);
					xl.hour_field = field;
				default :
			}
		} catch (ChartException e) {
		}
		// Label alignment 0 enables intervals; any other alignment disables them.
		if (xl.timeAxisD.getLabelAlignment() == 0)
			Ch.enableInterval = true;
		else
			Ch.enableInterval = false;

	}

	protected void copyAxisDesc(AxisDesc userAxis) {
	}

	public void setChartAttributes(StringAxisDesc userStringAxis)
		throws ChartException {
		sl.stringAxisD = userStringAxis;
	}

	public StringAxisDesc getStringAxisDesc() throws ChartException {
		return sl.stringAxisD;
	}

	/**
	 * When true, setDefaultDescriptors copies UserTimeBand.
	 */
	protected boolean UserTimeBandNeedsToBeCopied = true;

	protected void copyTimeBandDesc(TimeBandDesc userTimeBand) {
		xl.timeBandDesc = userTimeBand;
		UserTimeBand = userTimeBand;
	}

	public void setChartAttributes(TimeBandDesc userTimeBand)
		throws ChartException {
		String fcn = "setChartAttributes()";

		UserTimeBandNeedsToBeCopied = false;
		copyTimeBandDesc(userTimeBand);
		// Bands are loaded now only when time stamps exist or the x axis is continuous time;
		// otherwise the descriptor is just stored.
		if (Ch.TStampsCount != 0 || Ch.continuousTimeXAxis)
			loadAxisTimeBandsVector();
	}

	public void setChartAttributes(int XYAxis, GridDesc userGrid)
		throws ChartException {
		String fcn = "setChartAttributes()";
		int XYAxis_flipped = XYAxis;
		// Horizontal charts swap codes 1 and 2, and any other code becomes -1 and falls to the
		// error branch. In that orientation only 1 and 2 are accepted.
		if (!Ch.vertical) {
			XYAxis_flipped = -1;
			if (XYAxis == 1)
				XYAxis_flipped = 2;
			else if (XYAxis == 2)
				XYAxis_flipped = 1;
		}
		switch (XYAxis_flipped) {
			case 1 :
			case 3 :
				UserXGridNeedsToBeCopied = false;
				copyXGridDesc(userGrid);
				break;
			case 2 :
				break;
			default :
				Errorfcn.chartError(
					fcn,
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XYAxis
						+ ")");
		}

		// The Y grid is stored on YAxis1 of every subchart; YAxis2 is not given a grid here.
		if ((XYAxis_flipped == 2)
			|| (XYAxis_flipped == 3)) {
			for (int k = 0; k < Ch.SC.size(); k++) {
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(k);
				switch (XYAxis_flipped) {
					case 2 :
					case 3 :
						copyYGridDesc(sc, userGrid);
						break;
					default :
						Errorfcn.chartError(
							fcn,
							MsgUtil.getMsg("CHT-210")
								+ " ("
								+ XYAxis
								+ ")");
				}
			}
		}
	}

	/** Holds the gridlines information for the X axis.
	 *   @see oracle.charts.types.GridDesc
	 */
	protected GridDesc UserXGrid = new GridDesc();
	protected boolean UserXGridNeedsToBeCopied = true;

	protected void copyXGridDesc(GridDesc userGrid) {
		xl.drawGrid = userGrid.getDrawGrid();
		xl.gridColor = userGrid.getColor();
		UserXGrid = userGrid;
	}

	protected void copyYGridDesc(SubChartDescription sc, GridDesc userGrid) {
		sc.YAxis1.yg.gridD = userGrid;
	}
	public GridDesc getGridDesc(int XorYAxis) throws ChartException {

		int XorYAxis_flipped = XorYAxis;

		switch (XorYAxis) {
			case 1 :
				return UserXGrid;

			case 2 :
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(0);
				return sc.YAxis1.yg.gridD;

			default :
				Errorfcn.chartError(
					"getGridDesc()",
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XorYAxis
						+ ")");
		}

		return UserXGrid;
	}

	/**
	 * Fractions outside 0 to 1 are ignored without an error.
	 */
	public void setChartBottomWhiteSpace(double fract) {
		if (fract >= 0.0 && fract <= 1.0)
			SubCh.bottom_white_space_fract = fract;
	}

	public void setChartTopWhiteSpace(double fract) {
		if (fract >= 0.0 && fract <= 1.0)
			SubCh.top_white_space_fract = fract;
	}

	protected void setSubChartLocation(int xorigin, int yorigin) {
		SubCh.XOrigin = xorigin;
		SubCh.YOrigin = yorigin;
	}

	boolean testPerSubchart = false;

	protected void resetDisplaySize() {
		int k = 0;
		boolean test = false;

		Ch.displayWidth = super.getWidth();
		Ch.displayHeight = super.getHeight();

		if (super.isBorderLeftSet())
			Ch.border_left = super.getBorderLeft();
		if (super.isBorderRightSet())
			Ch.border_right = super.getBorderRight();
		if (super.isBorderTopSet())
			Ch.border_top = super.getBorderTop();
		if (super.isBorderBottomSet())
			Ch.border_bottom = super.getBorderBottom();

		SubChZero.L2.setMaximumSize(Ch.displayWidth, Ch.displayHeight);
		SubChZero.L2.setBorders(
			Ch.border_left,
			Ch.border_right,
			Ch.border_top,
			Ch.border_bottom);

		if (Ch.vertical) {
			int NextOrigin = 0;
			int separatorReduction = 0;
			// Total separator height affects per-subchart height; calculate reduction
			if (Ch.SC.size() > 1) {
				int numSubCharts = Ch.SC.size();
				int totalSeparatorHeight =
					Ch.subchartSeparatorHeight * (numSubCharts - 1);
				// Each subchart gives up an equal share of the separators' total height. With 3
				// subcharts and a separator height of 10 the total is 20, and each loses 20 / 3 =
				// 6. Integer division drops the remaining 2 pixels.
				separatorReduction = totalSeparatorHeight / numSubCharts;
			}

			for (k = 0; k < Ch.SC.size(); k++) {
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(k);
				// use height fraction
				sc.Displayheight =
					(sc.heightFraction
						* (Ch.displayHeight - (Ch.border_bottom + Ch.border_top)))
						- separatorReduction;
				sc.Displaywidth = Ch.displayWidth - (Ch.border_left + Ch.border_right);
				sc.displaywidth2 = Ch.displayWidth - (Ch.border_left + Ch.border_right);
				if (Ch.continuousTimeXAxis)
					sc.xAxisWidth = sc.displaywidth2 - (2.0 * sc.halfBarPad);
				else
					sc.xAxisWidth = sc.displaywidth2;
				sc.YOrigin = NextOrigin;
				// Subcharts stack downward: the next origin is this subchart's top plus its height
				// plus one separator, so the separators sit only between subcharts.
				NextOrigin += sc.Displayheight + Ch.subchartSeparatorHeight;
				if (Ch.perSubchartLegend)
					if (k >= 0) {
						try {
							sc.L2.getLegendDesc().setLegendAlignment(11);
							if (!Ch.perSubchartLegend)
								sc.L2.resetLegendAlignment();
							sc.L2.setPieChartType(false);
							sc.L2.setMaximumSize(
								Ch.displayWidth,
								Ch.displayHeight);
							sc.L2.setBorders(
								Ch.border_left,
								Ch.border_right,
								Ch.border_top,
								Ch.border_bottom);
							int x = Ch.displayWidth - Ch.border_right;
							int y = sc.YOrigin + Ch.border_top;
							if (testPerSubchart)
								System.out.println(
									"Subchart "
										+ k
										+ " x,y ("
										+ x
										+ ","
										+ y
										+ ")");
							sc.L2.setLegendLocation(x, y);
							sc.L2.setYBaseline(sc.YOrigin + (int) sc.Displayheight);
							sc.L2.setSubchartHeight((int) sc.Displayheight);
						} catch (ChartException e) {
						}
					}
			}
			// reset YOrigin for last subchart if there are multiple subcharts
			if (Ch.SC.size() > 1) {
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(Ch.SC.size() - 1);
				// The last subchart is placed so its bottom edge meets the bottom of the bordered
				// area. This holds even when the stacked heights and rounded separator shares
				// don't add up exactly.
				sc.YOrigin =
					Ch.displayHeight
						- (Ch.border_bottom + Ch.border_top)
						- (int) sc.Displayheight;
			}

		} else {
			SubChartDescription sc =
				(SubChartDescription) Ch.SC.elementAt(0);
			sc.Displayheight = Ch.displayHeight - (Ch.border_bottom + Ch.border_top);
			sc.Displaywidth = Ch.displayWidth - (Ch.border_left + Ch.border_right);
			sc.displaywidth2 = Ch.displayWidth - (Ch.border_left + Ch.border_right);
			sc.xAxisWidth = sc.displaywidth2;
			sc.YOrigin = 0;
		}

		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		// X-label setup reads only the first subchart, so at least one subchart must exist. In the
		// vertical layout every subchart gets the same x axis width.
		xl.init_x_coordinate_spread(sc.x_coordinate_spread);
		xl.init_sc_widthheight(sc.xAxisWidth, sc.Displayheight);
	}

	/* Indicates that the display size changed.
	 * If this is the case, the BufferedImage will be recreated at time
	 * of paint.
	 */
	boolean SizeChanged = false;
	/**
	 * Size goes through setSize first so the display layout is recomputed, then the bounds are
	 * passed to the superclass.
	 */
	public void setBounds(int x, int y, int w, int h) {
		if (w > 0 || h > 0)
			setSize(w, h);
		super.setBounds(x, y, w, h);
	}
	public void setBounds(Rectangle rect) {
		if (rect.width > 0 || rect.height > 0)
			setSize(rect.width, rect.height);
		super.setBounds(rect);
	}
	public void setSize(Dimension d) {
		if (d.width > 0 || d.height > 0)
			setSize(d.width, d.height);
	}
	/**
	 * A call is ignored only when both dimensions are zero or negative. A zero width changes only
	 * the height, and a zero height changes only the width.
	 */
	public void setSize(int width, int height) {
		if (width <= 0 && height <= 0)
			return;

		SizeChanged = true;
		if (width == 0)
			setHeightInternal(height);
		else if (height == 0)
			setWidthInternal(width);
		else
			super.setSizeInternal(width, height);

		resetDisplaySize();
		// Cached spreads and y min/max are cleared for every subchart, so the next layout doesn't
		// reuse values computed for the old size.
		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc =
				(SubChartDescription) Ch.SC.elementAt(k);
			sc.YAxis1.yAxisMet.last_y_coordinate_spread = 0.0;
			sc.YAxis2.yAxisMet.last_y_coordinate_spread = 0.0;
			sc.last_x_coordinate_spread = 0.0;
			sc.YAxis1.yAxisMet.init_yminmax();
			sc.YAxis2.yAxisMet.init_yminmax();
		}
	}

	/**
	 * Set reverse stack order of bars.  Default is forward bar stacking
	 *
	 * @param reverse boolean
	 */
	public void setReverseStackBarOrder(boolean reverse) {
		reverseStackOrder = reverse;
	}

	/**
	 * Get reverse stack order of bars.  false is forward bar stacking
	 */
	public boolean getReverseStackBarOrder() {
		return reverseStackOrder;
	}

	AnnotationDesc AnnoDesc = new AnnotationDesc();
	boolean AnnoDescFetched = false;

	/**
	 * Fetching the descriptor sets AnnoDescFetched, and the caller receives the stored instance
	 * itself.
	 */
	protected AnnotationDesc getAnnotationDesc() {
		AnnoDescFetched = true;
		return AnnoDesc;
	}

    boolean AnnoExist = false;
    /**
     * The order of elements matters: it fixes both placement priority and drawing order.
     */
    Vector AnnoV = new Vector();


    /**
     *  Sets a series of date annotations to the corresponding non-null  y-values of the given data series.
     *  These non-null y-values have dates associated with them.
     *  @param line series.
     */
    protected void setSeriesAnnotationsInternal(LineDescription line, Date[]tstamps, String[] yannotations) throws ChartException {
        String fcn = "setSeriesAnnotations()";

        if(tstamps==null)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-150"));

        int length = tstamps.length;
        if(length == 0)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-150"));

        if(Ch.TStampsCount==0)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-200"));
        
        if(length>Ch.TStampsCount)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-201"));
        
        if(length != yannotations.length)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-202"));

        // On a discrete time axis, j only moves forward, so each timestamp is matched at or after
        // the previous match. The loop breaks at the first timestamp later than every chart
        // timestamp. For example, with chart stamps t1, t2, t3 and arguments t2, t4, the match for
        // t4 runs j to 3, and CHT-133 reports t4.
        int j=0;
        Date current_tstamp = tstamps[0];
        if(!Ch.continuousTimeXAxis){
            int i=0;
            for(i = 0;i<length;i++){
                current_tstamp = tstamps[i];
                while(j<Ch.TStampsCount && Ch.TStamps[j].before(current_tstamp)) j++;

                if(j>=Ch.TStampsCount){
                    break;
                }
            }
            if(i<length)
                Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-133")+current_tstamp);
        }

        // Annotations are appended, so repeated calls add to those already in AnnoV.
        AnnoExist = true;

        // Only the timestamp is stored, and index stays -1. The x position is resolved from it
        // when annotations are placed.
        for (int i = 0; i < length; i++) {
            AnnoElement A = new AnnoElement();
            A.text = yannotations[i];
            A.tstamp = tstamps[i];
            A.lineD = line;
            AnnoV.addElement(A);
        }
    }


    /**
     *  Sets a series of annotations at the given x-axis label indices of the data series.
     */
    protected void setSeriesAnnotationsInternal(LineDescription line, int[]indicies, String[] yannotations) throws ChartException {
        String fcn = "setSeriesAnnotations()";
        
        if(Ch.labelXCount==0)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-115"));
        
        int length = indicies.length;
        if(length > Ch.labelXCount)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-203"));
        
        if(length != yannotations.length)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-204"));

        // Each index must lie in 0..labelXCount-1, and the position of the failing entry is appended
        // to the message.
        for(int i=0;i<length;i++){
            if(indicies[i]<0 || indicies[i]>=Ch.labelXCount)
                Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-221")+i);
        }

        AnnoExist = true;

        for (int i = 0; i < length; i++) {
            AnnoElement A = new AnnoElement();
            A.text = yannotations[i];
            A.index = indicies[i];
            A.lineD = line;
            AnnoV.addElement(A);
        }
    }
    
    /**
     * Requires a continuous numeric x axis. Each xval is kept and also mapped to a nearest data
     * index on the line.
     */
    protected void setSeriesAnnotationsInternal(LineDescription line, double[]xvals, String[] yannotations) throws ChartException{
        String fcn = "setSeriesAnnotations()";

        if(!Ch.continuousNumXAxis)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-205"));
        
        int length = xvals.length;
        if(length != yannotations.length)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-206"));

        AnnoExist = true;

        for (int i = 0; i < length; i++) {
            AnnoElement A = new AnnoElement();
            A.text = yannotations[i];
            A.xval = xvals[i];
            
            // Find the closest index
            double difference = 1.0;
            // Snaps xval to the nearest entry of xval_orig. Only a strictly smaller difference
            // replaces the current best, so ties keep the earliest index, and an exact match stops
            // the search. For example, with xval_orig {0, 2, 4} and xval 3, the index is 1. With
            // no xval_orig, the index stays -1.
            if(line.xval_orig!=null && line.xval_orig.length>0){
                difference = Math.abs(line.xval_orig[0]-A.xval);
                A.index = 0;
                
                if(difference!=0){
                    for(int k=1;k<line.xval_orig.length;k++){
                        double current_diff = Math.abs(line.xval_orig[k]-A.xval);
                        if(current_diff<difference){
                            difference = current_diff;
                            A.index = k;
                            if(difference==0) 
                                break;
                        }
                    }
                }
            }
            
            A.lineD = line;
            AnnoV.addElement(A);
        }        
    }

    /**
     * With draw false, this only computes placements and returns how many pixels the top border
     * must grow. With draw true, it also draws and returns 0. Annotations are placed in AnnoV
     * order, each one against those placed before it.
     */
    private int drawAnnotations(Graphics2D g2, SubChartDescription sc, boolean draw) {
        if (AnnoExist) {
            // The extremes start at opposite limits so that the first placed box sets both.
            int ymaxWindow =Integer.MIN_VALUE;
            int yminWindow =Integer.MAX_VALUE;

            int t = 0;
            for (int i = 0; i < AnnoV.size(); i++) {
                t = 0;
                AnnoElement A = (AnnoElement) AnnoV.elementAt(i);
                // Labelled and numeric axes use the index chosen by the setter. Discrete time axes
                // take the first chart timestamp not before the annotation's. Continuous time axes
                // search the line's contDates.
                if(Ch.containsXLabels)
                    t = A.index;
                else if(Ch.continuousNumXAxis)
                    t = A.index;
                else{
                    Date tempTstamp = A.tstamp;
                    if(!Ch.continuousTimeXAxis){
                        while(Ch.TStamps[t].before(tempTstamp)) t++;  // t=number of first tstamp >= tempTstamp
                    }else{
                        while(t < A.lineD.contDates.length && A.lineD.contDates[t].before(tempTstamp)) t++;
                    }
                }

                /*** Now t = number of the first non-null xval that is at a point where
                 * the annotation should be written.  Start by building the annotation box */
                Annotation b = new Annotation();
                b.setFont(AnnoDesc.getFont());
                final int xdelta = 10;
                final int ydelta = 15;
                b.getFMetrics(g2);
                
                int t_start = t;
                int xStartPoint = 0;
                int xCorner = 0;
                if(!Ch.containsXLabels && !Ch.continuousXAxis()){
                    // Points in the first two thirds of the axis move t_start right to the first
                    // point at least xdelta (10 px) right of t. Later points move left until a
                    // point at least 10 px left is reached. With TStampsCount = 30, the barrier is
                    // 20, so t = 25 searches leftwards.
                    final int reverse_barrier = (2*Ch.TStampsCount)/3; // Decide if to start from the left or the right
                    if(Ch.TStampsCount>0){
                        if(t_start<reverse_barrier){
                            while(t_start<Ch.TStampsCount && xval_int[t_start]<xval_int[t]+xdelta)
                                t_start++;
                        }else{
                            while(t_start>0 && xval_int[t_start]>xval_int[t]-xdelta)
                                t_start--;
                        }
                    }
                }

                AnnotationPlacement P1 = new AnnotationPlacement();
                AnnotationPlacement P2 = new AnnotationPlacement();

                int yPointStart = 0;
                int yPoint = 0;
                // Types 7, 8 and 9 anchor on yhigh_int, while all other types use yval_int.
                switch (A.lineD.lineType) {
                    case HILOCLOSE:
                    case OPENHILOCLOSE:
                    case CANDLESTICK:
                        if(Ch.containsXLabels){
                            yPoint = getYPointStock(A.lineD,t);
                            yPointStart = yPoint;
                        }else if(Ch.continuousTimeXAxis || A.lineD.subFrequency){
                            yPoint = getYPointStock(A.lineD,t);
                            yPointStart = yPoint;
                        }else{
                            yPointStart = A.lineD.yhigh_int[t_start];
                            yPoint = A.lineD.yhigh_int[t];
                        }
                        break;
                    default:
                        if(Ch.containsXLabels){
                            yPoint = getYPoint(A.lineD,t);
                            yPointStart = yPoint;
                        }else if(Ch.continuousXAxis() || A.lineD.subFrequency){
                            yPoint = getYPoint(A.lineD,t);
                            yPointStart = yPoint;
                        }else{
                            yPointStart = A.lineD.yval_int[t_start];
                            yPoint = A.lineD.yval_int[t];
                        }
                        break;
                }

                // Get the pure starting placement
                if(Ch.continuousXAxis())
                    P1.setX(A.text, b, A.lineD.xval_cont_int[t], yPointStart, 1);
                else if(!Ch.continuousTimeXAxis || Ch.containsXLabels)
                    P1.setX(A.text, b, xval_int[t_start], yPointStart, 1);

                // Get corrected starting placement
                int adjusted_left_corner = Ch.border_left;
                if(Ch.continuousXAxis())
                    adjusted_left_corner = adjustToPlotWindow(sc,A.lineD.xval_cont_int[t],P1.width);
                else if(!Ch.continuousTimeXAxis || Ch.containsXLabels)
                    adjusted_left_corner = adjustToPlotWindow(sc,xval_int[t_start],P1.width);

                int xLoc = getXPoint(A.lineD,t);
                // Place the annotation from the corrected left corner
                P1 = placeAnnotation(g2,sc,A.lineD,b, A.text, i, xLoc,yPoint, adjusted_left_corner,t);

                // Two candidates are tried: P1 starts from the corner at t_start, and P2 is
                // centred on the point and shifted by one string width. A candidate that was not
                // pushed up to fit the plot bottom wins. Otherwise the shorter stem distance wins,
                // and ties go to P2.
                boolean second = true;
                AnnotationPlacement Pbest = new AnnotationPlacement();
                if(second){
                    int new_left_corner;
                    
                    if(Ch.continuousXAxis() && !Ch.containsXLabels)
                        new_left_corner = A.lineD.xval_cont_int[t]-(P1.width/2) + b.getBStringWidth(1);
                    else
                        new_left_corner = getXPoint(A.lineD,t_start)-(P1.width/2) + b.getBStringWidth(1)
                            + (Ch.containsIntervalGraphic ? (int) Math.round(getHalfIntervalDC(sc,A.lineD)) : 0); // centred on the drawn point

                    adjusted_left_corner = adjustToPlotWindow(sc,new_left_corner,P1.width);
                    P2 = placeAnnotation(g2,sc,A.lineD,b, A.text, i, xLoc,yPoint, adjusted_left_corner,t);                
                            
                    if(P1.adjusted && !P2.adjusted)
                        Pbest = P2;
                    else if(!P1.adjusted && P2.adjusted)
                        Pbest = P1;
                    else if(P1.distance<P2.distance)
                        Pbest = P1;
                    else 
                        Pbest = P2;
                }else{
                    Pbest = P1;
                }

                // Need to fill in values in the annotation array for AnnoElement that are necessary for drawing
                A.rectXMin = Pbest.xmin;
                A.rectYMin = Pbest.ymin;
                A.rectXMax = Pbest.xmax;
                A.rectYMax = Pbest.ymax;
                if(yminWindow > Pbest.ymin) yminWindow = Pbest.ymin;
                if(ymaxWindow < Pbest.ymax) ymaxWindow = Pbest.ymax;
                
                // With an interval graphic, the stem mouth moves right by half the interval width,
                // where the points are drawn (sparse series too).
                if(Ch.containsIntervalGraphic)
                    A.xmouth =xLoc+(int) Math.round(getHalfIntervalDC(sc,A.lineD));
                else
                    A.xmouth =xLoc;

                A.ymouth =yPoint;
                if (!Ch.continuousXAxis()) {
                    A.x =getXPoint(A.lineD,Pbest.t_index);
                }
                if (Ch.continuousXAxis()) {
                    A.x=Pbest.t_dc;
                }

                A.y =Pbest.yplacement;

                // For types 7, 8 and 9, the stem points at the high value when the balloon is
                // above the point and at the low value otherwise.
                switch (A.lineD.lineType) {
                    case HILOCLOSE:
                    case OPENHILOCLOSE:
                    case CANDLESTICK:
                        if (A.ymouth > A.y) {
                            A.ymouth =getYPointStock(A.lineD,t);
                        } else {
                            A.ymouth =A.lineD.ylow_int[A.lineD.subFrequency ? A.lineD.getSparseIndex(t) : t];
                        }
                        break;
                }                

            }    // for(...) each Annotation
            
            // Now draw each annotation
            if(draw){
                // Drawn in reverse order, so earlier annotations are painted last and end up on
                // top.
                for (int i = AnnoV.size()-1; i >=0; i--) {
                    AnnoElement A = (AnnoElement) AnnoV.elementAt(i);

                    Annotation b = new Annotation();
                    b.setFont(AnnoDesc.getFont());
                    b.getFMetrics(g2);
                    b.drawballoon(g2,A.text, A.xmouth, A.ymouth, A.x, A.y, AnnoDesc.getForeground(), AnnoDesc.getBackground(), (short) 1);
                }
            }    
            
            // Return a positive value if we will have to expand the chart area from the top
            if(!draw && yminWindow<Ch.border_top-Ch.border_top_extra)
                return Ch.border_top-yminWindow;
        }    // if(AnnoExist...
        return 0;        
    }
    
    /**
     * A corner at or left of Ch.border_left moves 3 px right of it. A box reaching displayWidth
     * moves so that its right edge is 3 px inside. For example, width 100 at corner 450 with
     * displayWidth 500 gives 397.
     */
    private int adjustToPlotWindow(SubChartDescription sc, int new_left_corner, int rectwidth) {
        final int x_edge_offset = 3;    // Number of pixels kept free from the left and right edges
        int rightPlotEdge = Ch.displayWidth;
        int leftPlotEdge = Ch.border_left;
        
        if(new_left_corner<=leftPlotEdge)
            new_left_corner = leftPlotEdge+x_edge_offset;
        else if(new_left_corner + rectwidth>= rightPlotEdge)
            new_left_corner = rightPlotEdge-rectwidth-x_edge_offset;
        
        return new_left_corner;
    }
    
    /**
     * For sub-frequency lines, the axis index is mapped through getSparseIndex before reading
     * yval_int.
     */
    private int getYPoint(LineDescription line, int t){
        if(line.subFrequency){
            int index = line.getSparseIndex(t);
            return line.yval_int[index];
        }else{
            return line.yval_int[t];
        }
    }
    
    private int getYPointStock(LineDescription line, int t){
        if(line.subFrequency){
            int index = line.getSparseIndex(t);
            return line.yhigh_int[index];
        }else{
            return line.yhigh_int[t];
        }
    }
        
    /**
     * Discrete axes share xval_int, while continuous axes use each line's own xval_cont_int.
     */
    private int getXPoint(LineDescription line, int t){
        int x;
        if(!Ch.continuousXAxis())
            x = xval_int[t];
        else
            x = line.xval_cont_int[t];
        return x;
    }

    /**
     * Returns one candidate placement and, as a side effect, sets YAboveBelow on element
     * number_placed. Only elements before number_placed are treated as already placed. When this
     * is called twice for the same annotation, the side from the later call is the one stored.
     */
    private AnnotationPlacement placeAnnotation(Graphics2D g2, SubChartDescription sc, LineDescription line, Annotation b, String annotation,
            int number_placed, int xmouth, int ymouth, int x_left_corner,int t) {
        // North or South placement, predict annotation placement pixels that don't overlap or minimum distance
        // away from previously placed annotation

        boolean test = false;
        int numXAxisPoints;
        
        if(Ch.containsXLabels)
            numXAxisPoints = Ch.labelXCount;
        else
            numXAxisPoints = Ch.TStampsCount;
        
        final int y_adjust = 5;
        AnnotationPlacement P = new AnnotationPlacement();

        int t_start = 0;
        // t_start becomes the last point left of x_left_corner. It starts at 0, and the length
        // check keeps t_start+1 in range.
        if(Ch.continuousXAxis()){
            while(line.xval_cont_int[t_start+1]<x_left_corner && t_start+1<line.xval_cont_int.length-1) t_start++;
        }else{
            while(xval_int[t_start+1]<x_left_corner && t_start+1<numXAxisPoints-1) t_start++;
        }

        int yPointStart = 0;
        int yPoint = 0;
        switch (line.lineType) {
            case HILOCLOSE:
            case OPENHILOCLOSE:
            case CANDLESTICK:
                yPoint = getYPointStock(line,t);
                break;
            default:
                yPoint = getYPoint(line,t);
                break;
        }

        if(!Ch.continuousXAxis() && !line.subFrequency)
            yPointStart = line.yval_int[t_start];
        else
            yPointStart = yPoint;

        // Get the pure starting placement
        if(!Ch.continuousXAxis())
            P.setX(annotation, b, xval_int[t_start], yPointStart, 1);
        else
            P.setX(annotation, b, line.xval_cont_int[t], yPointStart, 1);

        /**
         * First find the highest and lowest points of the points in between the starting/ending x points
         *  that actually have a y value associated with them.  Need to keep 'yPoint', or y value of the first non-null y value
         *  (unadjusted to window if necessary)
         **/
        int yNorth = Integer.MAX_VALUE;
        int ySouth = Integer.MIN_VALUE;
        
        switch (line.lineType) {
            case HILOCLOSE:
            case OPENHILOCLOSE:
            case CANDLESTICK:
                if(!Ch.continuousXAxis()){
                    for (int k = t_start; xval_int[k] < xval_int[t_start] + P.width && k < numXAxisPoints-1 && k < line.yclose_int.length-1; k++) {
                        if (ySouth < line.ylow_int[k]) {
                            ySouth = line.ylow_int[k];
                        }
                        if (yNorth > line.yhigh_int[k]) {
                            yNorth = line.yhigh_int[k];
                        }
                    }
                }else{
                    if(t_start<line.xval_cont_int.length){
                        for (int k = t_start; line.xval_cont_int[k] < line.xval_cont_int[t_start] + P.width  && k < line.ylow_int.length-1 && k < line.xval_cont_int.length; k++) {
                            if (ySouth < line.ylow_int[k]) {
                                ySouth = line.ylow_int[k];
                            }
                            if (yNorth > line.yhigh_int[k]) {
                                yNorth = line.yhigh_int[k];
                            }
                        }
                    }
                }                
                break;
            default:

                if(!Ch.continuousXAxis()){
                    for (int k = t_start; xval_int[k] < xval_int[t_start] + P.width && k < line.yval_int.length-1 && k < numXAxisPoints; k++) {
                        if (ySouth < line.yval_int[k]) {
                            ySouth = line.yval_int[k];
                        }
                        if (yNorth > line.yval_int[k]) {
                            yNorth = line.yval_int[k];
                        }
                    }

                }else{
                    for (int k = t_start; line.xval_cont_int[k] < line.xval_cont_int[t_start] + P.width  && k < line.yval_int.length-1 && k < line.xval_cont_int.length; k++) {
                        if (ySouth < line.yval_int[k]) {
                            ySouth = line.yval_int[k];
                        }
                        if (yNorth > line.yval_int[k]) {
                            yNorth = line.yval_int[k];
                        }
                    }

                }
                break;
        } // switch(line.lineType)

        int xStartPoint = getXPoint(line, t_start);        
        
        if(Ch.continuousXAxis())
            xStartPoint = line.xval_cont_int[t];

        // Include starting points/ending points, now generate a best guess as to void overlap annotation for this point
        if (yPoint + y_adjust < yNorth) {
            yNorth = yPoint;
        }

        if (yPoint + y_adjust > ySouth) {
            ySouth = yPoint;
        }

        // Now that Y values have been determined, check the distance between mouth of the balloon and
        // the point.  If less than the minimum stem length, extend it.
        final int min_stem = 10;
        int ymaxDC = ScaleYToPlotWindow(sc,sc.YAxis1.yAxisMet.Ymin);
        ScaleYToPlotWindow(sc,sc.YAxis1.yAxisMet.Ymax);
        int temp_distance;
        
        // Keeps at least min_stem (10 px) between the point and each side. For example, yPoint 100
        // and ySouth 104 give ySouth 114.
        temp_distance = ySouth - yPoint;
        if (temp_distance < min_stem) {
            ySouth = ySouth + min_stem;
        }

        temp_distance = yPoint - yNorth;
        if (temp_distance < min_stem) {
            yNorth = yNorth - min_stem;
        }

        AnnoElement currentAnno = (AnnoElement) AnnoV.elementAt(number_placed); // Reset its exact position above/below

        currentAnno.YAboveBelow = AnnoElement.PLACE_EITHER;

        // Check the placement against each other annotation that is already placed
        for (int j = 0; j < number_placed; j++) {
            // For each annotation that is already placed,
            AnnoElement A = (AnnoElement) AnnoV.elementAt(j);
            // If there is a conflict in the x position, then we need to adjust the y placement
            if ((P.xmin >= A.rectXMin && P.xmin <= A.rectXMax) || (P.xmax >= A.rectXMin && P.xmax <= A.rectXMax) || (A.rectXMin >= P.xmin && A.rectXMin <= P.xmax) || (A.rectXMax >= P.xmin && A.rectXMax <= P.xmax)) {
                int adjusted_ySouth = ySouth + y_adjust;
                int adjusted_yNorth = yNorth - y_adjust;
                if (A.YAboveBelow == AnnoElement.PLACE_SOUTH) {
                    // Look at the full starting placement
                    P.setY(annotation, b,xmouth, ymouth,xStartPoint, adjusted_ySouth);
                    if ((P.ymin >= A.rectYMin && P.ymin <= A.rectYMax) || (P.ymax >= A.rectYMin && P.ymax <= A.rectYMax)) {
                        ySouth = A.rectYMax;
                        currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
                        P.distance = ySouth - yPoint;
                        P.yplacement = ySouth + y_adjust;
                    }
                }

                if (A.YAboveBelow == AnnoElement.PLACE_NORTH) {
                    // Look at the full starting placement
                    P.setY(annotation, b, xmouth, ymouth,xStartPoint, adjusted_yNorth);
                    if ((P.ymin >= A.rectYMin && P.ymin <= A.rectYMax) || (P.ymax >= A.rectYMin && P.ymax <= A.rectYMax)) {
                        yNorth = A.rectYMin;
                        currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
                        P.distance = yPoint - yNorth;
                        P.yplacement = yNorth - y_adjust;
                    }
                }
            }
        }
        
        // Check for STOCK and OHLC, which will be placed North
        if (isStockType(line.lineType)) {
            P.distance = yPoint - yNorth;
            P.yplacement = yNorth - y_adjust;
        }else if(isBarType(line.lineType)){
            if(yPoint >= getYBaselineInt(sc)){
                P.distance = ySouth-yPoint;
                P.yplacement = ySouth + y_adjust;   // This is where the whole rectangle is now placed
                currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;                
            }else{
                P.distance = yPoint - yNorth;
                P.yplacement = yNorth - y_adjust;
                currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
            }
        } else if (Math.abs(ySouth - yPoint) < Math.abs(yPoint - yNorth)) {
            P.distance = ySouth - yPoint;
            P.yplacement = ySouth + y_adjust;   // This is where the whole rectangle is now placed
            currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
        } else {
            P.distance = yPoint - yNorth;
            P.yplacement = yNorth - y_adjust;
            currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
        }

        P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
        P.ymax = b.getYMax(annotation, xmouth, ymouth,xStartPoint, P.yplacement);
        
        final boolean reAlign = true;
        
        // If the balloon reaches below the bottom of the plot, move it to the other side of the point
        if(reAlign){
            // ymaxDC is the screen y of the y axis minimum. A balloon reaching below it is flipped
            // to the other side first. If it still overflows, it is lifted by the overflow plus 2
            // px and marked adjusted. For example, ymax 310 against ymaxDC 300 moves yplacement up
            // by 12.
            if(P.ymax>ymaxDC){
                if(currentAnno.YAboveBelow==AnnoElement.PLACE_SOUTH){
                    P.distance = yPoint - yNorth;
                    P.yplacement = yNorth - y_adjust;
                    currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
                }else{
                    P.distance = ySouth - yPoint;
                    P.yplacement = ySouth + y_adjust;
                    currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
                }

                P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
                P.ymax = b.getYMax(annotation, xmouth, ymouth,xStartPoint, P.yplacement);
                
                // If still out of bounds, shift it up by the overflow
                if(P.ymax > ymaxDC){
                    P.yplacement -= P.ymax-ymaxDC+2;
                    
                    // Reset the top and bottom values so they adjust
                    P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
                    P.ymax = b.getYMax(annotation, xmouth, ymouth,xStartPoint, P.yplacement);
                    
                    P.adjusted = true;
                }                
            }
        }

        // add the x index count as start point to the annotation object. This will be important later during
        // drawing
        P.t_index = t_start;
        
        // On continuous axes, the annotation's x is the left corner pixel itself.
        if(Ch.continuousXAxis()){
            P.t_index = t;
            P.t_dc = x_left_corner;
        }
        
        return P;
    }

    /**
     *  Counts the number of stacked bar lines in each subchart.
     */
    private void CountStackedBars() {
        if(Ch.containsStackedBar){
            for (int k = 0; k < Ch.SC.size(); k++) {
                SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
                sc.stackedBarCount = 0;
                if(sc.containsStackedBar){
                    for (int s = 0; s < sc.plotLineDes.size(); s++) {
                        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
                        if(line.lineType==BAR_STACKED)
                            sc.stackedBarCount++;
                    }
                }
            }
        }
    }    

  
  
  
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
        if(line.lineType == AREA_CUMULATIVE)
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

          // Only automatic extents are widened to the stack sums, so other series still fit; the
          // non_adjusted copies are kept equal to them.
          if(sc.YAxis1.yAxisMet.AutoExtentMax) {
            sc.YAxis1.yAxisMet.Ymax  = Math.max(sbe.ymax, sc.YAxis1.yAxisMet.Ymax_non_adjusted);
            sc.YAxis1.yAxisMet.Ymax_non_adjusted  = sc.YAxis1.yAxisMet.Ymax ;
          }
          if(sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin  = Math.min(sbe.ymin, sc.YAxis1.yAxisMet.Ymin_non_adjusted);
            sc.YAxis1.yAxisMet.Ymin_non_adjusted  = sc.YAxis1.yAxisMet.Ymin ;                       // set to bottom of negative
          }
        }
      }
    }

    // Runs after the stacked-bar pass and widens the same extents, so a sub-chart with both fits
    // both stacks.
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
            sc.YAxis1.yAxisMet.Ymax  = Math.max(sbe.ymax, sc.YAxis1.yAxisMet.Ymax_non_adjusted);
            sc.YAxis1.yAxisMet.Ymax_non_adjusted  = sc.YAxis1.yAxisMet.Ymax ;
          }
          if(sc.YAxis1.yAxisMet.AutoExtentMin) {
            sc.YAxis1.yAxisMet.Ymin  = Math.min(sbe.ymin, sc.YAxis1.yAxisMet.Ymin_non_adjusted);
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
          // Captured before clamping: a fixed extent keeps its non_adjusted value unless all data
          // shared one value.
          boolean identical = false;
          if(sc.YAxis1.yAxisMet.Ymax == sc.YAxis1.yAxisMet.Ymin)
            identical = true;

          // When not vertical, the range is pulled to include zero: 5..9 becomes 0..9 and 4..4
          // becomes 0..4. An automatic end moves non_adjusted too; the axis stretch starts there.
          if(sc.YAxis1.yAxisMet.Ymax < 0.0) {
            sc.YAxis1.yAxisMet.Ymax=0.0;
            if ( identical || sc.YAxis1.yAxisMet.AutoExtentMax )
              sc.YAxis1.yAxisMet.Ymax_non_adjusted = 0.0;
          }
          if(sc.YAxis1.yAxisMet.Ymin > 0.0) {
            sc.YAxis1.yAxisMet.Ymin=0.0;
            if ( identical || sc.YAxis1.yAxisMet.AutoExtentMin )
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

        // The estimate formats the data extents ("5"); a fractional step gives wider labels
        // ("5.2"), so the spacing is derived once more from the widest stretched label.
        int stretchedWidth = 0;
        for (int i = 0; i < sc.YAxis1.StretchY.vgrid_yString.size(); i++)
          stretchedWidth = Math.max(stretchedWidth,
              sc.YAxis1.yl.fontmet.stringWidth((String) sc.YAxis1.StretchY.vgrid_yString.elementAt(i)));
        if (sc.YAxis1.yl.numAxisD.getDrawLabel() && stretchedWidth > maxLabelWidth)
        {
          sc.YAxis1.yg.setAutoSpacing(Ch.vertical, sc.xAxisWidth, sc.Displayheight,
                                      sc.containsPointLabels,
                                      sc.HLayout.labelXSpaceLeft, sc.HLayout.labelXSpaceRight,
                                      labelHeight, stretchedWidth, sc.YAxis1.yAxisMet,
                                      sc.YAxis1.yl.numAxisD.getTimeIntervalFormat(),
                                      sc.YAxis1.yl.numAxisD.getLogScale(), sc.YAxis1.yl.numAxisD.getNumberFormat());
          sc.YAxis1.StretchY.NumAxisStretch(sc.plotLineDes, sc.YAxis1.yAxisMet,
                      sc.YAxis1.yg.spacing, sc.YAxis1.yg.autoSpacing,
                      sc.YAxis1.yg.isIntegerLabels, sc.YAxis1.yl.numAxisD, null,
                      plotWindowHeight, sc.Displayheight, sc.xAxisWidth, sc.containsPointLabels,
                      sc.containsBarIcons, sc.HLayout, Ch.vertical);
        }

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
    if(maxCols < 1)
      maxCols = 1;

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




	// stroke for axes
	/**
	 * Cap style 0 is CAP_BUTT and join style 2 is JOIN_BEVEL, at a width of 1 pixel. It is reset
	 * before each vertical series.
	 */
	BasicStroke DefaultStroke = new BasicStroke(1.0f, //line width
			BasicStroke.CAP_BUTT, // cap style
			BasicStroke.JOIN_BEVEL); // join style

	protected void renderTimeBandSides(Graphics2D g2) {

		if (this.AxisTimeBandHolder.AxisTimebands_v == null)
			return;

		SideIconDesc sideIcons = this.UserTimeBand.getSideIconDesc();
		g2.setColor(this.xl.timeBandDesc.getColor());
		if (sideIcons != null) {
			// plotHeight excludes the bottom border
			int plotHeight = Ch.displayHeight - Ch.border_bottom
					- Ch.border_top;
			BevelRectIconDesc bl = sideIcons.getLeftBevelRectIconDesc();
			BevelRectIconDesc br = sideIcons.getRightBevelRectIconDesc();
			int width = sideIcons.getWidth();

			if (bl != null) {
				int xCorner0 = 0;
				int yCorner0 = Ch.border_top;
				int xCorner1 = Ch.border_left-sideIcons.getPadding();
				int yCorner1 = yCorner0 + plotHeight + 1;

				switch (sideIcons.getLeftBandAlignment()) {
				case 0:
				case 2:
					if (xCorner1 - xCorner0 > width) {
						// Alignments 0 and 2 put the icon against the plot side of the left
						// margin, shifted by the band extension. Nothing changes if the margin is
						// no wider than the icon.
						xCorner0 = (xCorner1 - width) + this.LeftExtendAmount;
						xCorner1 += this.LeftExtendAmount;
					}
					break;
				case 1:
					if (xCorner1 - xCorner0 > width) {
						int interval = xCorner1 - xCorner0;
						int diff = interval - width;
						// This centres the icon in the margin. For example, border_left 60,
						// padding 10 and width 30 give interval 50, diff 20 and an icon at x
						// 10..40.
						xCorner0 = diff / 2;
						xCorner1 = xCorner0 + width;
					}
					break;
				case 3:
					xCorner0 = 0;
					// The icon sits flush at x=0 and is narrowed only when it is narrower than
					// border_left.
					if (width < Ch.border_left) {
						xCorner1 = width;
					}
					break;
				default:
					}
				drawBevelRectIcon(g2, xCorner0, yCorner0, xCorner1, yCorner1,
						bl);
				if (this.AxisTimeBandHolder.genImageMapCoords) {
					// Side index 0 is the left icon and 1 is the right icon.
					this.AxisTimeBandHolder.copyImageMapRectSide(0, xCorner0,
							yCorner0, xCorner1, yCorner1);
					}
				}
			if (br != null) {
				int xCorner0 = Ch.displayWidth - Ch.border_right
						+ sideIcons.getPadding();
				int yCorner0 = Ch.border_top;
				int xCorner1 = Ch.displayWidth;
				int yCorner1 = yCorner0 + plotHeight + 1;

				switch (sideIcons.getRightBandAlignment()) {
				case 0:
				case 3:
					if (xCorner1 - xCorner0 > width) {
						// Right alignments 0 and 3 put the icon against the plot side of the right
						// margin. Alignment 2 puts it flush with displayWidth.
						xCorner1 = xCorner0 + width + this.RightExtendAmount;
						xCorner0 += this.RightExtendAmount;
						}
					break;
				case 1:
					if (xCorner1 - xCorner0 > width) {
						int interval = xCorner1 - xCorner0;
						int diff = interval - width;
						xCorner1 = Ch.displayWidth - (diff / 2);
						xCorner0 = xCorner1 - width;
					}
					break;
				case 2:
					if (xCorner1 - xCorner0 > width) {
						xCorner0 = xCorner1 - width;
					}
					break;
		}
				drawBevelRectIcon(g2, xCorner0, yCorner0, xCorner1, yCorner1,
						br);
				if (this.AxisTimeBandHolder.genImageMapCoords) {
					this.AxisTimeBandHolder.copyImageMapRectSide(1, xCorner0,
							yCorner0, xCorner1, yCorner1);
	}
			}
		}
	}

	


	/**
	 * This value is never positive and is written only by drawBevelRectIcon. RightExtendAmount is
	 * never negative. Both persist between calls.
	 */
	int LeftExtendAmount = 0;// amount the time band is extended to the left
	// for an icon placed on its left edge
	static final int EXTEND_RIGHT = 2;
	int RightExtendAmount = 0;
	static final int EXTEND_BOTH = 3;

	protected void renderTimeBands(Graphics2D g2) {
		// plotHeight excludes the bottom border
		int plotHeight = Ch.displayHeight - Ch.border_bottom - Ch.border_top;
		
		// Time Bands
		if (this.AxisTimeBandHolder.AxisTimebands_v != null) {
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics
						.startGroup("cb_timeband");
			TimeIntervalVisualDesc[] timeIVD = this.UserTimeBand
					.getTimeBandIntervalsVisual();
			g2.setColor(this.xl.timeBandDesc.getColor());
			// AxisTimebands_int holds start/end x pairs, so the array length must be even. Index
			// r/2 is the band number used for timeIVD and the image map.
			for (int r = 0; r < this.AxisTimeBandHolder.AxisTimebands_int.length; r += 2) {
				int xCorner0 = this.AxisTimeBandHolder.AxisTimebands_int[r];
				int yCorner0 = Ch.border_top;

				int xCorner1 = this.AxisTimeBandHolder.AxisTimebands_int[r + 1];
				// The extra pixel makes the band reach row border_top + plotHeight, the row where
				// drawAxisLines draws the bottom edge.
				int yCorner1 = yCorner0 + plotHeight + 1;

				g2.setColor(this.xl.timeBandDesc.getColor());
				BevelRectIconDesc brIcon = null;
				if (timeIVD != null && timeIVD[r / 2] != null)
					brIcon = timeIVD[r / 2].getBevelRectIconDesc();

					drawBevelRectIcon(g2, xCorner0, yCorner0, xCorner1,
							yCorner1, brIcon);
					if (this.AxisTimeBandHolder.genImageMapCoords) {
						this.AxisTimeBandHolder.copyImageMapRect(r / 2,
								xCorner0, yCorner0, xCorner1, yCorner1);
					}
				}
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
			}
		}

	private void drawBevelRectIcon(Graphics2D g2, int xCorner0, int yCorner0,
			int xCorner1, int yCorner1, BevelRectIconDesc brIcon) {
		BevelDesc bevelD = null;
		FillEdgeDesc fillEdgeD = null;
		BufferedImage icon = null;
		if (brIcon != null) {
			bevelD = brIcon.getBevelDesc();
			fillEdgeD = brIcon.getFillEdgeDesc();
			icon = brIcon.getIcon();
		}

		int xOffsetLeftEdge = 0;// used if extending time band for icon
		int xOffsetRightEdge = 0;// used if extending time band for icon
		if (icon != null) {
			int imageWidth = icon.getWidth();
			switch (brIcon.getIconAlignment()) {
			case 4:
				xOffsetLeftEdge = -imageWidth / 2;
				// This field is set as a side effect. The value is negative, e.g. an icon 20 wide
				// gives -10. renderTimeBandSides adds it to the left side icon, so that icon moves
				// only if the bands were drawn first. Otherwise the field keeps its last value,
				// starting at 0.
				this.LeftExtendAmount = xOffsetLeftEdge;
				break;
			case 5:
				xOffsetRightEdge = (imageWidth / 2);
				// This mirrors the left case, e.g. an icon 20 wide gives +10. renderTimeBandSides
				// adds it to the right side icon, so it has effect only after the bands are drawn.
				this.RightExtendAmount = xOffsetRightEdge;
				break;
			}
		}

		if (bevelD == null) {// no bevel, fill with the fillEdgeD color

			if (fillEdgeD != null) {
				g2.setColor(fillEdgeD.getColor());
				}

			// A negative left offset moves the start left and widens the fill by the same amount,
			// and the right offset widens it further. For example, band 100..200 with a left
			// offset of -10 fills x=90, width 110.
			g2.fillRect(xCorner0 + xOffsetLeftEdge, yCorner0, (xCorner1 - (xCorner0 + xOffsetLeftEdge))
					+ xOffsetRightEdge, yCorner1 - yCorner0);
			if (fillEdgeD != null) {
				drawFilledEdge(g2, fillEdgeD, xCorner0 + xOffsetLeftEdge,
						yCorner0, xCorner1 + xOffsetRightEdge, yCorner1);
				}
		} else {// bevel specified, use its base color
			g2.setColor(bevelD.getBaseColor());
			drawBevel(g2, bevelD, xCorner0 + xOffsetLeftEdge, yCorner0,
					xCorner1 + xOffsetRightEdge, yCorner1);
		}

		if (icon != null) {
			int imageWidth = icon.getWidth();
			int imageHeight = icon.getHeight();
			int bandWidth = xCorner1 - xCorner0;
			int bandHeight = yCorner1 - yCorner0;
			int x = xCorner0;

			switch (brIcon.getIconAlignment()) {
			case 1:
				// The icon is centred only when it is narrower than the band. Otherwise it starts
				// at xCorner0 and may overhang. The same rule applies vertically below.
				if (imageWidth < bandWidth) {
					x += ((bandWidth - imageWidth) / 2);
				}
				break;
			case 3:
				x = xCorner1 - imageWidth;
				break;
			case 4:
				// The icon starts half its width before the band, so it is centred on the left
				// edge. Case 5 below centres it on the right edge.
				x = xCorner0 + xOffsetLeftEdge;
				break;
			case 5:
				x = xCorner1 - xOffsetRightEdge;
				break;
				}
			int y = yCorner0;
			if (imageHeight < bandHeight) {
				y += ((bandHeight - imageHeight) / 2);
			}
			g2.drawImage(icon, null, x, y);
		}
	}

	
	
	// axis lines
	protected void drawAxisLines(Graphics2D g2) {
		// plotHeight excludes the bottom border
		int plotHeight = Ch.displayHeight
				- Ch.border_bottom - Ch.border_top;
		// sum up the heights of all subcharts
		// plus the separators between them
		int all_subcharts_height = 0;
		for (int k = 0; k < Ch.SC.size();k++ ){
			SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(k));
			all_subcharts_height += sc.Displayheight;
		}
		// There are n-1 separators for n subcharts. For example, three subcharts of height 100
		// with separator 5 give 310. At least one subchart must exist, because element 0 is read
		// below.
		int totalSeparatorHeight = Ch.subchartSeparatorHeight*(Ch.SC.size()-1);
		all_subcharts_height += totalSeparatorHeight;

		g2.setStroke(DefaultStroke);

		// plot edge color
		g2.setColor(this.getPlotEdgeColor());

		SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(0));
		
		int xLeft;
		int yTop;
		int yBottom;
		int xRight;
		if (Ch.vertical) {
			// left x axis
			xLeft = Ch.border_left - 1;
			// top points on y axis
			yTop = Ch.border_top;
			// bottom x axis
			yBottom = Ch.border_top + all_subcharts_height;
			// right y axis
			xRight = xLeft + (int) sc.displaywidth2 + 2;
		}else{
			
			// left x axis
			xLeft = sc.HLayout.labelXSpaceLeft + Ch.border_left;
			// top points on y axis
			yTop = Ch.border_top;
			// bottom x axis
			yBottom = Ch.border_top + plotHeight;
			// right y axis
			xRight = xLeft + (int) sc.HLayout.plotWidth;
		
		}
		
		// plot edge, skipped if it matches the background
		if (this.getPlotEdgeColor()  != null && this.getPlotEdgeColor() != this.getBackground()) {
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_plotedge");
			g2.drawLine(xLeft, yBottom, xLeft, yTop);
			g2.drawLine(xLeft, yBottom, xRight, yBottom);
			g2.drawLine(xRight, yBottom, xRight, yTop);
			g2.drawLine(xLeft, yTop, xRight, yTop);
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
		}

		// Axis lines
		if (Ch.axisChartStyle.getEnableAxisLines()) {
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_axisline");
			// Axis lines are drawn after the plot edge, so they overdraw its bottom and left sides
			// in PlotAxisLineColor.
			g2.setColor(PlotAxisLineColor);
			g2.drawLine(xLeft, yBottom, xRight, yBottom);
			g2.drawLine(xLeft, yBottom, xLeft, yTop);
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
		}

		// The clip window covers the x axis label strip, starting border_xaxis_spacer below the
		// bottom edge, with height border_xaxis.
		SvgUtil2.writeSVGClipWindow(svgChartGraphics, Ch,
				Ch.svgDefsBuffer, "cb_XAxisClip", 
				0,
			yBottom + Ch.border_xaxis_spacer, Ch.displayWidth,
				Ch.border_xaxis);
	}


	
	protected void alignLegendFootnote(Graphics2D g2) {

		// ALIGNMENT, OFFSET & COLUMNS

		if (SubChZero.L2.getLegendDesc().getLegendInside())
			return;

		int alignment = SubChZero.L2.getLegendDesc().getLegendAlignment();

		switch (alignment) {

		case 3:
		case 10:
		case 11:
			// Alignments 3, 10 and 11 reset the internal x offset to -1.
			SubChZero.L2.setLegendOffsetXInternal(-1);
			
			break;
		// bottom centred
		case 4:
			int footnoteWidth = 0;

			if (super.getFootnote().getText() != "") {
				getFootnote().setFontMetrics(g2);
				int footnoteAlignment = super.getFootnote().getAlignment();
				// footnoteWidth is how far right the footnote reaches, padded by one "#" width.
				// For a centred footnote with display 600 and text 200, it is 300 + 100 = 400.
				int footWidth = super.getFootnote().getStringWidth()
						+ getFootnote().getFontMetrics().stringWidth("#");
				switch (footnoteAlignment) {
				case 0:
					footnoteWidth = footWidth;
					break;
				case 1:
					footnoteWidth = Ch.displayWidth / 2 + footWidth / 2;
					break;
				case 2:
					footnoteWidth = Ch.displayWidth;
					break;
				case 4:
					footnoteWidth = Ch.displayWidth / 2 + footWidth / 2;
					break;
				}
			}

			int XPositionOfBottomInvariantLabel = xl.getLastLevelXPosition(g2, this.getXScaleConstant());
			int xtemp = footnoteWidth;
			// Title is blank so bottom labels might have full width
			if (AxisT.titleDescX.getTitle() == "") {
				// take the larger of footnote and bottom label widths
				if (XPositionOfBottomInvariantLabel > footnoteWidth)
					xtemp = XPositionOfBottomInvariantLabel;
			}
			int availableWidth = Ch.displayWidth - xtemp;

			int numCols = countLegendColumns(availableWidth);
			SubChZero.L2.setLegendColumns(numCols);

			// cancels previous alignment settings
			SubChZero.L2.setLegendOffsetYInternal(-1);

			 boolean placeAbove = false;
			// xtemp is 0 when there is neither a footnote nor a bottom label. In that case the
			// column count above stands and no offset is applied.
			if (xtemp > 0) {
				int legWidth = SubChZero.L2.getLegendWidth(g2);
				int xLegendStart = Ch.displayWidth / 2 - legWidth / 2;

				// footnote present
				if (super.getFootnote().getText() != "") {
					// if the available width beside the footnote is not
					// larger than the legend itself, put it above
					if (availableWidth <= legWidth) {
						placeAbove = true; // above
					}

					int threshold = 0;
					// one row per footnote line
					threshold = super.getFootnote().getLineCount();
					// plus one row for labels at the bottom
					if (XPositionOfBottomInvariantLabel > 0)
						threshold++;
					int currentRowCount = SubChZero.L2.getRowCeilProjected(numCols);
					int columnWidth = SubChZero.L2.getLegendColumnWidth();
					// too many rows and narrow enough columns: place above
					if ( currentRowCount > threshold
						&& 
						columnWidth*2 < Ch.displayWidth   
					) {
                      placeAbove = true;
				    }
					

					if (placeAbove) {
						// width beside the bottom labels
						availableWidth = Ch.displayWidth 
						- XPositionOfBottomInvariantLabel 
						- InvPad;
						numCols = countLegendColumns(availableWidth);
						
						SubChZero.L2.setLegendColumns(numCols);
						currentRowCount = SubChZero.L2.getRowCeilProjected(numCols);

						// recalculate
						legWidth = SubChZero.L2
								.getLegendWidth(g2);
						xLegendStart = Ch.displayWidth / 2 - legWidth
								/ 2;
						// Only the "above" placement records southLegendRows.
						Ch.southLegendRows = currentRowCount;

						if (xLegendStart < XPositionOfBottomInvariantLabel) {
							SubChZero.L2.setLegendOffsetXInternal(XPositionOfBottomInvariantLabel/ 2);
						}

					}  // above was chosen
					// below was chosen
					else {

						if (xLegendStart < footnoteWidth) {
							SubChZero.L2
									.setLegendOffsetXInternal(footnoteWidth / 2);
						}
					}

				} else {
					
					//no footnote
					
					// not enough width, center legend on the
					// display width
					if (availableWidth < legWidth) {
						availableWidth = Ch.displayWidth;
					    numCols = countLegendColumns(availableWidth);
					    SubChZero.L2.setLegendColumns(numCols);
						SubChZero.L2.getRowCeilProjected(numCols);
						SubChZero.L2.setLegendOffsetXInternal(0);
					} else {
						if (AxisT.titleDescX.getTitle() == "") {
							
							if (xLegendStart < XPositionOfBottomInvariantLabel) {
								SubChZero.L2.setLegendOffsetXInternal(XPositionOfBottomInvariantLabel/2- Ch.border_left/2);
							}							
						}
					}

				}

			} 
			break;
		}

	}

        // InvPad is used by the multi-level X axis labels feature
        int InvPad = 0;
       
	
	protected void legendHeuristics(Graphics2D g2) {

		double actualLegendWidth = SubChZero.L2
				.getLegendWidth(g2);

		if (Ch.perSubchartLegend) {
			actualLegendWidth = getLegendWidthAllSubcharts(g2);
		}

		int alignment = SubChZero.L2.getLegendDesc()
				.getLegendAlignment();

		// horizontal non-stacked bar charts list the legend in reverse order
		if (!Ch.vertical && !Ch.containsStackedBar && Ch.containsBarType) {
			SubChZero.L2.setLegendOrderReverse();
		}

		// vertical stacked charts reverse the legend order to match the graph
		if (Ch.vertical && (Ch.containsStackedBar || Ch.containsAreaCume)
				&& (alignment == 4 && reverseStackOrder || alignment != 4)) {
					if (!SubChZero.L2.getLegendDesc().getLegendInside()) {
						if (Ch.perSubchartLegend) {
							for (int k = 0; k < Ch.SC.size(); k++) {
								SubChartDescription sc = (SubChartDescription) Ch.SC
										.elementAt(k);
								sc.L2.setLegendOrderReverse();
							}
						} else {
							SubChZero.L2.setLegendOrderReverse();
						}
					} else {// inside
						SubChZero.L2.setLegendOrderReverse();
					}
		}

		if (!SubChZero.L2.getLegendDesc().getLegendInside()) {

			// The reductions below start from a reset state.
			SubChZero.L2.resetLegendReduce();

			// Legend must fit into all borders
			alignment = SubChZero.L2.getLegendDesc()
						.getLegendAlignment();

			double legendSpace;

			switch (alignment) {
			case 3:
			case 10:
			case 11:
				{
					double availableWidth = Ch.displayWidth
							- (Ch.border_left + border_right_default);
					actualLegendWidth = SubChZero.L2
							.getLegendWidth(g2);
					// Get the % fractional limit as given by the user
					legendSpace = availableWidth
							* SubChZero.L2.getLegendDesc()
							.getLegendMaxWidthFraction();
					if (actualLegendWidth > legendSpace) {
						boolean reduce = SubChZero.L2
								.setLegendReduceWidth((int) legendSpace);
						// if we cannot reduce any further
						if (!reduce) {
							// turn the legend off
							SubChZero.L2.setLegendDisableInternal();

						}
					}
					
					break;
				}

			}

			// The width check runs again for alignment 3. If the legend is still too wide, the
			// break skips the height reduction. Both branches break, so case 3 never falls into
			// case 4.
			if (!SubChZero.L2.getLegendDisableInternal()) {

				switch (alignment) {
				case 3:
				{
					double availableWidth = Ch.displayWidth
							- (Ch.border_left + border_right_default);
					actualLegendWidth = SubChZero.L2
							.getLegendWidth(g2);
					// Get the % fractional limit as given by the user
					legendSpace = availableWidth
							* SubChZero.L2.getLegendDesc()
							.getLegendMaxWidthFraction();
					if (actualLegendWidth > legendSpace) {
						boolean reduce = SubChZero.L2
								.setLegendReduceWidth((int) legendSpace);
						// if we cannot reduce any further
						if (!reduce) {
							// turn the legend off
							SubChZero.L2.setLegendDisableInternal();

						}
						break; // do not reduce height elements
					} else {
						// width fits, reduce only the height
						int topSpace = 0;
						super.getTitle().setFontMetrics(g2);
						if (super.getTitle().getText() != "") {
							super.getTitle().setFontMetrics(g2);
							topSpace = super.getTitle().getHeight()
									+ Ch.border_top_extra;
          
							}
         
						// Alignment 3 limits the height to everything below the title rather than
						// to a fraction.
						legendSpace = Ch.displayHeight - topSpace;
						SubChZero.L2
								.setLegendMaxHeight((int) Math
											.round(legendSpace));

						boolean reduced = SubChZero.L2.reduceLegendElements();
          
						if (reduced) {							
							// A reduced side legend is offset down by half the title space.
							SubChZero.L2.setLegendOffsetYInternal(topSpace / 2);								
						}

						break;
					}
				}
				case 4:
				{
					if (Ch.vertical) {
						// The bottom border is derived first because border_bottom is read below.
						if (!super.isBorderBottomSet()) {
							deriveBorderBottomXL(g2,false);
							}
						}

					// space taken by title and subtitle
					int topSpace = 0;
					if (super.getTitle().getText() != "") {
						super.getTitle().setFontMetrics(g2);
						topSpace = super.getTitle().getHeight()
								+ Ch.border_top_extra;
						}

					if (super.getSubtitle().getText() != "") {
						super.getSubtitle().setFontMetrics(g2);
						topSpace += super.getSubtitle().getHeight();
						}
					double availableSpace = Ch.displayHeight
							- Ch.border_bottom - topSpace;

					// Get the % fractional limit as given by the user
					legendSpace = availableSpace
							* SubChZero.L2.getLegendDesc()
							.getLegendMaxHeightFraction();

					SubChZero.L2
							.setLegendMaxHeight((int) Math
									.round(legendSpace));

					SubChZero.L2.reduceLegendElements();

					break;
				}
				case 10:
				case 11:
				{
					if (Ch.vertical) {
						if (!super.isBorderBottomSet()) {
							deriveBorderBottomXL(g2,false);
							}
						}
					super.getTitle().setFontMetrics(g2);
					int topSpace = 0;
					if (super.getTitle().getText() != "") {
						super.getTitle().setFontMetrics(g2);
						topSpace = super.getTitle().getHeight()
								+ Ch.border_top_extra;
					}

					if (Ch.perSubchartLegend){
						for (int k = 0; k < Ch.SC.size();k++ ){
							SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(k));
							// limit each subchart legend to its subchart height
							legendSpace = (int)sc.Displayheight;
							sc.L2.setLegendMaxHeight((int) Math
								.round(legendSpace));
							sc.L2.reduceLegendElements();
							
					}
					
					
					}else{

					legendSpace = Ch.displayHeight
							- Ch.border_bottom - topSpace;								
					
					SubChZero.L2.setLegendMaxHeight((int) Math
								.round(legendSpace));
	 
					SubChZero.L2.reduceLegendElements();
				
					}
					break;
				}
				}
					}
	
		}
	}

	protected void initHBarLayout(Graphics2D g2){

		// horizontal layout only
		if (!Ch.vertical) {


			SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(0));
			



			if (sc.containsPointLabels) {
				for (int s = 0; s < sc.plotLineDes.size(); s++){
					
					LineDescription line = ((LineDescription) sc.plotLineDes.elementAt(s));
					if (line.pointLabelsOn){
						// Only the first line with point labels on sets the padding, at one third
						// of its font height.
						sc.HLayout.padCharWidthPointLabels = line
							.getFontHeight()
							/ 3;
					break;
				}
				}
			} else
				sc.HLayout.padCharWidthPointLabels = 0;

			// drawAxisLines reads labelXSpaceLeft and plotWidth in the horizontal layout, so this
			// must run before it. These three calls run in a fixed order.
			computeMaxLabelWidthHBar(g2);
			// place it and set the X position for Plot
			assignLabelXSpaceLeftHBar();
			setPlotWidthHBar(sc);

		}
	}

 
   
 
  // This variable restricts the drawing of the chart with an outside legend,
  // pending a resolution of legend size
  boolean DrawOutsideLegend = false; 

  /**
   * The dash pattern is one pixel on, one off. DashedStroke2 is two on, one off.
   */
  BasicStroke DashedStroke  = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,1.0f,new float[] { 1.0f, 1.0f },0.0f);  
  BasicStroke DashedStroke2 = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,1.0f,new float[] { 2.0f, 1.0f },0.0f);

  
  /**
   * Holds DimensionElement objects initialised by InitFreqDim.
   * Holds the <code>DimensionElement</code> objects that describe each
   * label level of the time axis.
   *
   * @see oracle.charts.axischart.internal.DimensionElement
   */
  Vector FreqDim = new Vector();
  
  protected void adjustInsideLegendAlignment(Graphics2D g2) throws ChartException
  {
    // Only the first subchart's legend gets the offset and height adjustments; the alignment reset
    // below covers every subchart only in per-subchart mode.
    int alignment = SubChZero.L2.getLegendDesc().getLegendAlignment();
    
    if(SubChZero.L2.getLegendDesc().getLegendInside())
    {
      // The reduction is reset before the new maximum height is set, so elements removed on an
      // earlier draw can come back.
      SubChZero.L2.resetLegendReduce();
      switch (alignment)
      {
        case 3:
          SubChZero.L2.setLegendOffsetXInternal(1);
          break;
        case 5:
          SubChZero.L2.setLegendOffsetXInternal(1);
          break;
        case 6:
          SubChZero.L2.setLegendOffsetXInternal(-1);
          break;
        case 8:
          SubChZero.L2.setLegendOffsetXInternal(1);
          break;
        case 9:
          SubChZero.L2.setLegendOffsetXInternal(-1);
          break;
        default: //Only tweak alignment for these 5 items, otherwise default processing
      }  
      
      //adjust the maximum height
      double legendSpace = SubCh.Displayheight * (SubChZero.L2.getLegendDesc().getLegendMaxHeightFraction());     
      SubChZero.L2.setLegendMaxHeight((int)(Math.round( legendSpace )));  
      
      SubChZero.L2.reduceLegendElements();
    }
    
    if(!Ch.perSubchartLegend)
    {
      SubChZero.L2.resetLegendAlignment(g2);//reset all alignments to deal with orientation
    }
    else //otherwise each subchart has to be accounted for
    {
      for(int k=0; k<Ch.SC.size(); k++)
      {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k); 
        sc.L2.resetLegendAlignment(g2);//reset all alignments to deal with orientation
      }
    }
  }

  protected void createSpaceForAnnotations(Graphics2D g2) throws ChartException
  {
    int extraSpace = 0;
    
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    //create space for beginning X-axis anno
    if(AnnoExist)
    {  
      boolean draw = false;
      // With draw=false this only measures the annotations and returns the extra top space they
      // need; zero leaves the layout unchanged.
      extraSpace = drawAnnotations(g2, sc, draw);
      if(extraSpace != 0)
      {
        Ch.border_top_extra = extraSpace;
        ScaleAll2(g2); //force rescale     
        ScaleAll3(g2);//recalibrate timeband buffer
      }
    } 
  }
  
  SubChartSeparatorStyleDesc subChartSeparatorStyleDesc = null;
  
  protected void drawSubchartSeparator(Graphics2D g2)
  {
    int x,y,width,height;
    if(!Ch.vertical) return;
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    // Starts at 1 because separators sit above each subchart other than the first.
    for(int k=1; k<Ch.SC.size(); k++)
    {
      sc = (SubChartDescription)Ch.SC.elementAt(k);
      //use the background attributes as the default if one isn't specified via the API
      if(!subChartBoundaryColorSet)
      {
        g2.setColor(super.getBackground());
      }
      else
      {
         g2.setColor(SubChartBoundaryColor);
      }
      x = sc.XOrigin + Ch.border_left;
      // The band ends where the subchart begins: it spans subchartSeparatorHeight pixels directly
      // above the subchart's top edge.
      y = (Ch.border_top + sc.YOrigin)-Ch.subchartSeparatorHeight;
      width = (int)sc.displaywidth2+1;
      height = Ch.subchartSeparatorHeight;
      boolean descEdgeColor = false;
      if(subChartSeparatorStyleDesc == null)
      {
        g2.fillRect(x, y,width,height);
      }
      else
      {
        if(subChartSeparatorStyleDesc.getBackgroundColor() != null)
        {
          g2.setColor(subChartSeparatorStyleDesc.getBackgroundColor());
        }
        int backgroundFillMode = subChartSeparatorStyleDesc.getBackgroundFillMode();
        if(backgroundFillMode == 1) //fill one pixel past each side
        {
          // Example: x=50, width=201 fills x 49 through 250, one pixel past each side.
          g2.fillRect(x-1, y,width+2,height);
        }
        else
        {
          g2.fillRect(x, y,width,height);
        }
        if(subChartSeparatorStyleDesc.getEdgeColor() != null)
        {
          
          descEdgeColor = true;
        }
      }
      if(subChartBoundaryEdgeColorSet)
      {
        g2.setColor(SubChartBoundaryEdgeColor);
      }
      // This is set after the boundary edge color, so the descriptor's edge color wins when both
      // are present.
      if(descEdgeColor)
      {
        g2.setColor(subChartSeparatorStyleDesc.getEdgeColor());
      }
      if(subChartBoundaryEdgeColorSet || descEdgeColor)
      {
        // The edge lines sit one pixel above the band and on the first row below it.
        g2.drawLine(x,y-1,x+width,y-1);
        g2.drawLine(x,y+height,x+width,y+height);
      }
    }
  }
  
  
  
  protected void drawHorizontalGridLines(Graphics2D g2, boolean vertical)
  {
    if(vertical)
    {
      boolean firstSubChart = true;
      boolean lastSubChart = false;
      // When the edge matches the background, no subchart is passed as first.
      if(PlotEdgeColor == getBackground()) //edge matches the background: don't mark the first subchart
      {
        firstSubChart = false;
      }
      for(int k=0; k<Ch.SC.size(); k++)
      {
        if(k>0) firstSubChart = false;
        if(k==(Ch.SC.size()-1)) lastSubChart = true;
        
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k); 
        sc.YAxis1.yg.drawBuffer(g2,svgChartGraphics, Ch.border_left + sc.XOrigin, (int)sc.displaywidth2, Ch.border_top + sc.YOrigin,(int)sc.Displayheight, sc.YAxis1.StretchY.vgrid_y,sc.YAxis1.StretchY.vgrid_y_raster, DefaultStroke, DashedStroke, DashedStroke2,firstSubChart,lastSubChart);
      }
    }
    else
    {
      // In horizontal layout only the first subchart's Y axis provides the grid.
      SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
      sc.YAxis1.yg.drawBufferHorizontal(g2,svgChartGraphics, Ch.border_top,(int)sc.Displayheight,sc.YAxis1.StretchY.vgrid_y,sc.YAxis1.StretchY.vgrid_y_raster,DefaultStroke, DashedStroke);
    }
    //grid of the continuous numeric X-axis
    if(Ch.continuousNumXAxis)
    {
      SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
      Ch.NumXAxis.yg.drawBufferHorizontal(g2,svgChartGraphics, Ch.border_top,(int)sc.Displayheight,Ch.NumXAxis.StretchY.vgrid_y,Ch.NumXAxis.StretchY.vgrid_y_raster,DefaultStroke, DashedStroke);
    }
  }
  
  protected void initChartLayoutAttributes()
  {
		SubChZero.L2.setLegendEnableInternal();
		Ch.border_top_extra = 0;
    Ch.southLegendRows = 0; //reset this global value
    Ch.containsMultiplePosNegHBars = false;
	}
	
  protected void initXL()
  {
    xl.initChDesc(Ch);
    xl.initxval_int(xval_int);
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    xl.init_x_coordinate_spread(sc.x_coordinate_spread);
    xl.init_sc_widthheight(sc.xAxisWidth,sc.Displayheight);
    xl.init_FreqDim(FreqDim);
    xl.init_Cal(C);   
  }
  
  /**
   * Rendering needs a graphics context, a non-zero size, and at least one kind of X-axis data:
   * timestamps, string labels or a continuous numeric axis.
   */
  protected void checkDrawBufferErrors(Graphics2D g2, String fcn) throws ChartException
  {
	if(g2==null)Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-105"));
    if((getHeight()==0) || (getWidth()==0))
    {
      Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-104"));
      return;
    }
    //no timestamps, string labels or numeric values for the X-Axis
    if(!Ch.containsTStamps && !Ch.containsXLabels && !Ch.continuousNumXAxis)
    {
      Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-142"));
    }
  }
  
  boolean DrawBufferCalled = false;
  
	public void drawBuffer(Graphics2D g2) throws ChartException
	{
		boolean debug = false;
		final String fcn = "drawBuffer()";		
    //***SVG*** it is possible to send the svg graphics buffer in lieu of the Image graphics buffer
    if(svgChartGraphics.getEnableSVG())
    {
      svgChartGraphics.setGraphicsBuffer(g2);
      // From here on every call draws into the SVG buffer, which wraps the caller's Graphics2D;
      // the rest of this method never sees the original g2 directly.
      g2 = svgChartGraphics; //now the SVG graphics buffer is the only one in"play" 
    }
    initChartLayoutAttributes(); //sets global values to default
    if(!Ch.perSubchartLegend)
    {
      SubChZero.L2.resetLegendAlignment(g2);
		}	
		checkDrawBufferErrors(g2, fcn);
    //***SVG*** clear accumulated svg buffer and clip definitions prior to rendering
    if(svgChartGraphics.getEnableSVG())
    {
      svgChartGraphics.clearSVG();
      Ch.svgDefsBuffer.setLength(0);
    }
		SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
  	// The first subchart must hold at least one plot line.
  	if (sc.plotLineDes.size() <= 0)
	  {
		  System.out.println("no y values!");
 		  Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-143"));
  	}

		// Reset on each draw so the flag reflects only the current pass.
		DrawBufferCalled = false;

    boolean test = false;
    
    
 
    allocNaNTimebands();
    getFMetrics(g2);

    if (Ch.seriesColors != null && Ch.seriesColors.length > 0)
    {
    
      assignSeriesColorPalette();
    }
    
		determineDrawOutsideLegend(); //determine if outside of plot legend needs to be rendered
    
    setDefaultDescriptors(); //set minor descr
        
    RenderingHints RHOriginal = null;
    if(isSetRenderingHintsChart())
    {
      g2.setRenderingHints(super.getRenderingHintsChart());
    }
    else
    { 
      // RHOriginal stays null when chart-level hints were applied; drawChartGraphics receives
      // whichever applies.
      RHOriginal = g2.getRenderingHints(); //save original (displayable chart rendering hints), will be set during chart draw
    }

		ComputeSpreads();

    initHBarLayout(g2);

    checkExtents(g2);
  
    
		ScaleAll1(g2);//call before estimate border...
		estimateLeftBorder(g2);//call after ScaleAll1

		// initXL reads the first subchart's x_coordinate_spread and xAxisWidth, so it has to run
		// after ScaleAll1 and estimateLeftBorder and before generateXAxisLabels.
		initXL();
		generateXAxisLabels(g2);
    alignLegendFootnote(g2);
  
    // Legend sizing has to be settled before ScaleAll2, since the rescale takes the legend space
    // into account.
    legendHeuristics(g2);//must be before the ScaleAll2	
    
		// ScaleAll2 depends on the left border estimated above, so estimateLeftBorder cannot move
		// after it.
		ScaleAll2(g2);//call after estimate left border
    ScaleAll3(g2);
    // Measures annotations against the first subchart and rescales again when they need room, so
    // it must follow ScaleAll2 and ScaleAll3.
    createSpaceForAnnotations(g2); //assumes first subchart has valid x-axis info

    // The "cb_chart" group wraps only the background and grid. Its endGroup below comes after the
    // "cb_background" endGroup, so the two groups nest correctly.
    if(svgChartGraphics.getEnableSVG() && svgChartGraphics.getInteractiveSVG() && !svgChartGraphics.getSVGSlider()) svgChartGraphics.startGroup("cb_chart");
    
    if(svgChartGraphics.getEnableSVG() && !svgChartGraphics.getSVGSlider()) svgChartGraphics.startGroup("cb_background");
    if(!svgChartGraphics.getSVGSlider()) drawChartBackground(g2, false, false); //start drawing out the object (chart background)

    adjustInsideLegendAlignment(g2);  //alignment of legend -- couldn't be done earlier as scale all2&3 are done here
    
    if(!svgChartGraphics.getSVGSlider()) 
    {
      drawHorizontalGridLines(g2, Ch.vertical);
      if(Ch.vertical && Ch.TStampsCount != 0) //only if true timestamps on X-Axis
      {
		    xl.drawBuffer(g2, svgChartGraphics, false, UserXGrid, DefaultStroke, DashedStroke, DashedStroke2); //background grid  
        
      }
    }
    // Closes "cb_background". The condition must match the startGroup above, or groups will be
    // left unbalanced.
    if(svgChartGraphics.getEnableSVG() && !svgChartGraphics.getSVGSlider()) svgChartGraphics.endGroup();

    if(svgChartGraphics.getEnableSVG() && svgChartGraphics.getInteractiveSVG()  && !svgChartGraphics.getSVGSlider()) svgChartGraphics.endGroup(); //end of the "cb_chart" group
    int maxLines = 0;
    // Data series are drawn even in slider mode. Most of the decorations after this are skipped in
    // that mode.
    maxLines = drawChartGraphics(g2, RHOriginal); //stack series line type charts ... the bulk of the data 
    if(!svgChartGraphics.getSVGSlider()) drawInteriorLegend(g2, maxLines);

        	
  // Resets the stroke after the data drawing, so the frame and outline are drawn at the default
  // 1-pixel width.
  g2.setStroke(DefaultStroke);
    if(!svgChartGraphics.getSVGSlider())
    {
      if(svgChartGraphics.getEnableSVG())  svgChartGraphics.startGroup("cb_frameoutline");
      drawOutsideFrame(g2);                       //draw the rectangular border
      if(xl.timeBandDesc.getRenderInForeground()) renderTimeBands(g2);            //draw the timebands  
      renderTimeBandSides(g2);    //draw the outside edges of the time band
      if(svgChartGraphics.getEnableSVG())  svgChartGraphics.endGroup();
    }
    
    
 
    
    if(svgChartGraphics.getEnableSVG() && !svgChartGraphics.getSVGSlider())  svgChartGraphics.startGroup("cb_plotoutline");
    if(!svgChartGraphics.getSVGSlider())
    {
      drawPlotOutline(g2);
      if(svgChartGraphics.getEnableSVG())  svgChartGraphics.endGroup();
      drawAxisLines(g2);                //draw axis lines between subcharts
      drawSubchartSeparator(g2); 
    }

    if(!svgChartGraphics.getSVGSlider())
    {
      g2.setColor(foreground);
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.startGroup("cb_titles");
      drawTitlesAndFootnotes(g2);
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();
                             
      if(Ch.vertical && Ch.continuousNumXAxis)
      {
        drawNumXAxisLabels(g2);
      }
    }  
    
    
    
    
    // X-axis labels are drawn in slider mode as well, inside their own group.
    drawXAxisLabels(g2, sc.x_coordinate_spread, (int)sc.xAxisWidth); //final X axis labels and rotational draw
                 
    if(!svgChartGraphics.getSVGSlider())
    {
      if(Ch.vertical)
      {
        drawYAxisLabels(g2);           //draw Y axis labels
      }
      else
      {
        drawYAxisLabelsHorizontal(g2);
      }
      drawAxisTitles(g2);              //X and Y axis labels
      drawAnnotations(g2, sc, true); //true implies drawing mode
      drawPopups(g2);
      
      //outside of plot legend
      if(DrawOutsideLegend)
      {
        if(svgChartGraphics.getEnableSVG()) svgChartGraphics.startGroup("cb_legend");
        for(int k=0; k<Ch.SC.size(); k++)
        {
          sc = (SubChartDescription)Ch.SC.elementAt(k); 
          if(!Ch.perSubchartLegend && k>0) break; // stop at K = 0 because legend is at full scale and doesn't need to be drawn multiple times
          if(!sc.L2.getLegendDesc().getLegendDisable() &&
              !sc.L2.getLegendDisableInternal())
          { 
            sc.L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
            if(testPerSubchart)
            {
              switch(sc.L2.getLegendDesc().getLegendAlignment())
              {
                case 3:
                  System.out.println("EAST");
                  break;
                case 10:
                  System.out.println("EASTBASELINE");
                  break;
                case 11:
                  System.out.println("EASTPERSUBCHART");
                  break;
                case -1:
                  System.out.println("DERIVED");
                  break;
                default:
                  System.out.println("DEFAULT");
                  break;
              }
              printSub(sc);
            }
          }
        } 
        if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();
      }
      if(Ch.TStampsCount != 0 || Ch.continuousTimeXAxis)
      {  
        // When timestamps or a continuous time axis are present, TimeAxisCont has to be non-null
        // here. The invisible rectangle carries the axis start and end millis for the SVG slider.
        if(svgChartGraphics.getEnableSVG()) svgChartGraphics.drawRectInvisible("timeaxisdimensions",0,0, TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisEndMillis); //use this param to help slider calculations
      }
    }
	}

  
  public void drawPlotWindow(Graphics2D g2) throws ChartException
	{
	  // The current hints are passed as the originals, so the caller's hints are what
	  // drawChartGraphics falls back on.
	  int maxLines = drawChartGraphics(g2, g2.getRenderingHints()); //stack series line type charts ... the bulk of the data 
    drawInteriorLegend(g2, maxLines);
  }
  
  /**
  * Draws the labels on the X Axis
  */
  protected void drawXAxisLabels(Graphics2D g2, double x_coordinate_spread, int plotWidth)
  {
    if(!xl.timeAxisD.getDrawLabel())return; //X axis labels are switched off
		if(Ch.vertical)
		{
      if(svgChartGraphics.getEnableSVG()) 
      {
        if(svgChartGraphics.getSVGSlider())
        {
          svgChartGraphics.startGroup("cb_xaxis_slider");
        }
        else
        {
          svgChartGraphics.startGroup("cb_xaxis");
        }
      }
			// Timestamps take precedence over string labels; with neither, only the SVG group is
			// written.
			if(Ch.TStampsCount != 0)
			{
        xl.drawBuffer(g2,svgChartGraphics, true, UserXGrid, DefaultStroke, DashedStroke, DashedStroke2);
			}
			else if(Ch.labelXCount != 0)
			{	
				//draw string labels 
				StringLabel.paintXStringLabels(g2,svgChartGraphics,Ch,plotWidth, xval_int, sl.fontmet, 
                                    sl.stringAxisD, x_coordinate_spread);
			}
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();  
		}
	}
  
  
  protected void drawPlotOutline(Graphics2D g2) 
  {
		g2.setColor(super.getEdgeColor());
    // No outline is drawn when it would match the background.
    if(super.getEdgeColor()!= getBackground())
    {
      // The -1 keeps the 1-pixel outline inside a displayWidth by displayHeight area.
      int w = Ch.displayWidth-1;
      int h = Ch.displayHeight-1;
      g2.drawLine(0, 0, 0, h);
      g2.drawLine(0, 0, w, 0);
      g2.drawLine(0, h, w, h);
      g2.drawLine(w, 0, w, h);
    }
  }
   
  /**
  * Draws the axes titles
  */
  protected void drawAxisTitles(Graphics2D g2)
  {
		int titleWidth;
		int x,y;
		
    g2.setColor(Color.black);
		if (AxisT.titleDescX.getTitle() != ""){
			titleWidth = AxisT.XAxisTitleFontmet.stringWidth(AxisT.titleDescX.getTitle());
      int legendWidth = 0;
      if(!SubChZero.L2.getLegendDesc().getLegendInside())
				{
					int alignment = SubChZero.L2.getLegendDesc().getLegendAlignment();
        switch (alignment)
        {
          case 3:
          case 10:
          case 11:
            // Only alignments 3, 10 and 11 with an outside legend take width from the X title's
            // centering area.
            legendWidth = SubChZero.L2.getLegendWidth(g2);
            break;
          default: //Just the rest
        }  
      }
      y = Ch.displayHeight-Ch.border_bottom+AxisT.yOffset+AxisT.XAxisTitleFontmet.getHeight();
      // Centers the title between the left border and the legend. Example: width 600, border 60,
      // legend 100, title 140 gives x = 60 + 300/2 = 210.
      x = Ch.border_left + (Ch.displayWidth - Ch.border_left - legendWidth - titleWidth)/2;
      g2.setColor(AxisT.titleDescX.getColor());
			g2.setFont	(AxisT.titleDescX.getFont());
			g2.drawString(AxisT.titleDescX.getTitle(),x,y);
		}
		if (AxisT.titleDescY.getTitle() != ""){
			titleWidth = AxisT.YAxisTitleFontmet.stringWidth(AxisT.titleDescY.getTitle());
			int plotHeight =  Ch.displayHeight-Ch.border_bottom-Ch.border_top;
			if(titleWidth < plotHeight)
			{
				// The title is rotated -90 degrees about (x, y), so y is its lower end. Example:
				// height 500, bottom border 50, top border 50, title 100: plot height 400 and y =
				// 450 - 150 = 300.
				y = Ch.displayHeight-Ch.border_bottom -(plotHeight-titleWidth)/2;
			}
			else if(titleWidth < Ch.displayHeight)
			{
				// If the title is longer than the plot, it is centered on the whole height
				// instead. If it is longer than the whole height too, it starts at the bottom
				// edge.
				y = Ch.displayHeight - (Ch.displayHeight-titleWidth)/2;
			}
			else
			{
				y = Ch.displayHeight;	
			}
			
      x = AxisT.YAxisTitleFontmet.getHeight();
      AffineTransform oldTransform = g2.getTransform();
      g2.transform(java.awt.geom.AffineTransform.getRotateInstance(-java.lang.Math.PI/2.0,x,y));
      RenderingHints RHOriginal = g2.getRenderingHints();
      g2.setRenderingHints(RHLine);
      g2.setColor(AxisT.titleDescY.getColor());
      g2.setFont	(AxisT.titleDescY.getFont());
      g2.drawString(AxisT.titleDescY.getTitle(),x,y);
      // The hints and the transform are restored so that the rotation and antialiasing do not
      // reach later drawing.
      g2.setRenderingHints(RHOriginal);
      g2.setTransform(oldTransform);
		}
  }
  
  protected void drawTitlesAndFootnotes(Graphics2D g2)
  { 
    super.getTitle().drawBuffer(g2);
    super.getSubtitle().drawBuffer(g2);
    super.getFootnote().drawBuffer(g2);
  }
  
  
  protected void drawInteriorLegend(Graphics2D g2, int maxLines)
  {
    //interior legend
    if(SubChZero.L2.getLegendDesc().getLegendInside())
    {
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.startGroup("cb_legend");
     	// The interior legend is shown for two or more lines, or for a single series when that is
     	// requested, and only if it is not disabled by the user or internally.
     	if((maxLines >= 2 || SubChZero.L2.getLegendDesc().getLegendDisplaySingleSeries()) 
          && !SubChZero.L2.getLegendDesc().getLegendDisable() && !SubChZero.L2.getLegendDisableInternal())    
        SubChZero.L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();    
   	}
  }



	PopUpData PopDat = new PopUpData();

	/**
	* The main renderer of the graphics.
	* 
	* <p>
	* This method is part of the composite drawing methods and is considered too low
	* level for normal use.
	*/
	protected int drawChartGraphics(Graphics2D g2, RenderingHints RHOriginal)
		throws ChartException {

		if (svgChartGraphics.getEnableSVG()) {
			// With the SVG slider on, no coordinates group is opened. The slider is placed across
			// the plot width, between the left and right borders.
			if (!svgChartGraphics.getSVGSlider()) {
				svgChartGraphics.startGroup("cb_coords");
			}

			if (svgChartGraphics.getSVGSlider()) {
				svgChartGraphics.setSliderPosition(
					Ch.border_left,
					Ch.displayHeight,
					Ch.displayWidth - Ch.border_left - Ch.border_right
				);
			}
		}

		int maxLines = 0;

		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

			if (!sc.emptyYSeries) {

				// Need to calculate the number of Bars and stacked Bars
				// required to properly calculate the offset for plotting
				int numBars = 0;
				int numBarsStacked = 0;
				int numAreaCumulative = 0;

				for (int s = 0; s < sc.plotLineDes.size(); s++) {
					LineDescription line =
						(LineDescription) sc.plotLineDes.elementAt(s);

					switch (line.lineType) {
						case AREA_CUMULATIVE : // cumulative area
							numAreaCumulative++;
							break;

						case BAR : // bar
							numBars++;
							break;

						case BAR_STACKED : // stacked bar
							numBarsStacked++;
							break;
					}
				}

				// Stacks and cumulative areas are drawn before the per-series loop, so single
				// series are painted on top of them.
				if (numBarsStacked > 1) {

					LineDescription stackedBarLineArray[] =
						getStackedBars(sc, 5, true);

					if (!Ch.continuousXAxis()) {
						PlotStackedBAR(
							g2,
							sc,
							xval_int,
							stackedBarLineArray,
							0,
							0
						);
					}
					else {
						PlotStackedBARContinuous(
							g2,
							sc,
							stackedBarLineArray,
							0,
							0
						);
					}

				}
				if (numAreaCumulative > 1) {

					LineDescription stackedBarLineArray[] =
						getStackedBars(
							sc,
							3,
							true
						);

					if (!Ch.continuousXAxis()) {

						// When the first cumulative area has its own x values, getStackedBars has
						// checked that every stacked area shares the same timestamps. So the first
						// line's x arrays stand for the whole stack.
						if (stackedBarLineArray[0].subFrequency) {
							plotAreaCume(
								g2,
								sc,
								stackedBarLineArray[0].xval_int,
								stackedBarLineArray[0].xval_dbl,
								stackedBarLineArray
							);

						}
						else {

							plotAreaCume(
								g2,
								sc,
								xval_int,
								xval_dbl,
								stackedBarLineArray
							);
						}

					}
					else {
						plotAreaCumeContinuous(
							g2,
							sc,
							stackedBarLineArray
						);
					}

				}

				int BarIndex = 0;

				int LineIndex = 0;

				if (sc.plotLineDes.size() > maxLines) {
					maxLines = sc.plotLineDes.size();
				}

				// This is so we do not keep turning on
				// and off when the line is not painted
				boolean line_rendering_hints_mode = false;

				for (int s = 0; s < sc.plotLineDes.size(); s++) {
					LineDescription line =
						(LineDescription) sc.plotLineDes.elementAt(s);

					if (line.lineType != BAR_STACKED
						&& line.lineType != AREA_CUMULATIVE) {

						// startGroup here and endGroup below are both skipped for types 5 and 3,
						// because stacked series were drawn as one stack. The two conditions must
						// stay identical, or the SVG groups nest wrongly.
						if (svgChartGraphics.getEnableSVG()) {
							svgChartGraphics.startGroup(
								"cb_series_" + line.seriesName
							);
						}

					}

					g2.setColor(line.color);
					// A nonzero startDateIndex means the series begins later than the shared x
					// axis. Its x values are copied, shifted by delta, into the temp arrays.
					// xval_int must hold at least num_points + delta entries, and the temp arrays
					// at least num_points.
					int delta = line.startDateIndex;

					if (delta != 0) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = xval_int[i + delta];
							xval_dbl_temp[i] = xval_dbl[i + delta];
						}
					}

					// This runs after the delta copy, so a series with its own x values always
					// overrides the shifted shared values.
					if (line.subFrequency) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = line.xval_int[i];
							xval_dbl_temp[i] = line.xval_dbl[i];
						}
					}

					// 
					// Paint first the vertical fill areas
					//
					// ...then paint the filled horizontal areas.

					if (Ch.vertical) {

						// Antialiasing is turned on for line and area types and turned off again
						// for bars and price series. The flag avoids resetting hints on every
						// series, and it carries over into the second pass.
						switch (line.lineType) {
							case POINT :
							case LINE :
							case AREA :
							case AREA_CUMULATIVE :
								if (!line_rendering_hints_mode) {
									line_rendering_hints_mode = true;
									g2.setRenderingHints(RHLine);
								}
								break;

							case BAR :
							case BAR_STACKED :
							case HILOCLOSE :
							case OPENHILOCLOSE :
							case CANDLESTICK :
								if (line_rendering_hints_mode) {

									if (isSetRenderingHintsChart()) {
										g2.setRenderingHints(
											super.getRenderingHintsChart()
										);
									}
									else {
										g2.setRenderingHints(RHOriginal);
									}

								}
								line_rendering_hints_mode = false;
								break;
						}

						g2.setStroke(DefaultStroke);

						switch (line.lineType) {
							case POINT :
							case LINE :

								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotLine(
											g2,
											sc,
											xval_int,
											xval_dbl,
											line,
											LineIndex,
											numBars
										);
									}
									else {
										PlotLine(
											g2,
											sc,
											xval_int_temp,
											xval_dbl_temp,
											line,
											LineIndex,
											numBars
										);
									}
								}
								else {
									PlotLine(
										g2,
										sc,
										line.xval_cont_int,
										line.xval_cont_dbl,
										line,
										LineIndex,
										numBars
									);
								}

								LineIndex++;
								break;

							case AREA :
							case AREA_CUMULATIVE :
								if (line.lineType
									== AREA_CUMULATIVE) {
									// Cumulative areas were already drawn together by plotAreaCume
									// when there is more than one. Drawing them here would paint
									// them twice.
									if (numAreaCumulative > 1) {
										break;
									}
								}

								g2.setColor(line.color2);

								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										plotArea(
											g2,
											sc,
											line,
											xval_int,
											line.yval_int,
											line.num_points,
											line.alphaArea
										);
									}
									else {
										plotArea(
											g2,
											sc,
											line,
											xval_int_temp,
											line.yval_int,
											line.num_points,
											line.alphaArea
										);
									}
								}
								else {
									plotArea(
										g2,
										sc,
										line,
										line.xval_cont_int,
										line.yval_int,
										line.num_points,
										line.alphaArea
									);
								}

								break;

							case BAR :

								if (!Ch.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotBar(
											g2,
											sc,
											xval_int,
											xval_dbl,
											line,
											BarIndex,
											numBars
										);
									}
									else {
										PlotBar(
											g2,
											sc,
											xval_int_temp,
											xval_dbl_temp,
											line,
											BarIndex,
											numBars
										);
									}
								}
								else {
									PlotBar(
										g2,
										sc,
										line.xval_cont_int,
										line.xval_cont_dbl,
										line,
										BarIndex,
										numBars
									);
								}

								BarIndex++;

								break;

							case BAR_STACKED :

								// With only one stacked-bar series there is no stack, so it is
								// drawn as an ordinary bar. BarIndex is not advanced for it.
								if (numBarsStacked <= 1) {

									if (!Ch.continuousXAxis()) {
										if (delta == 0 && !line.subFrequency) {
											PlotBar(
												g2,
												sc,
												xval_int,
												xval_dbl,
												line,
												BarIndex,
												0
											);

										}
										else {
											PlotBar(
												g2,
												sc,
												xval_int_temp,
												xval_dbl_temp,
												line,
												BarIndex,
												0
											);

										}
									}
									else {
										PlotBar(
											g2,
											sc,
											line.xval_cont_int,
											line.xval_cont_dbl,
											line,
											BarIndex,
											numBars
										);
									}

								}

								break;

							case HILOCLOSE :
								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotHILOCLOSE(
											g2,
											sc,
											xval_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
									else {
										PlotHILOCLOSE(
											g2,
											sc,
											xval_int_temp,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
								}
								else {
									PlotHILOCLOSE(
										g2,
										sc,
										line.xval_cont_int,
										line.yhigh_int,
										line.ylow_int,
										line.yclose_int,
										line
									);
								}
								break;

							case OPENHILOCLOSE :
								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotOPENHILOCLOSE(
											g2,
											sc,
											xval_int,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
									else {
										PlotOPENHILOCLOSE(
											g2,
											sc,
											xval_int_temp,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
								}
								else {
									PlotOPENHILOCLOSE(
										g2,
										sc,
										line.xval_cont_int,
										line.yopen_int,
										line.yhigh_int,
										line.ylow_int,
										line.yclose_int,
										line
									);
								}
								break;

							case CANDLESTICK :
								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotCandleStick(
											g2,
											sc,
											xval_int,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
									else {
										PlotCandleStick(
											g2,
											sc,
											xval_int_temp,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
								}
								else {
									PlotCandleStick(
										g2,
										sc,
										line.xval_cont_int,
										line.yopen_int,
										line.yhigh_int,
										line.ylow_int,
										line.yclose_int,
										line
									);
								}
								break;

							default :

								System.out.println(
									" Chart Error: lineType invalid "
										+ line.lineType
								);

						} // End of switch Reg Line/Bar

					} // End of if Vertical

					//
					// Process the Horizontal Bars
					//
					else {

						// The first horizontal pass draws only the shadow of barStyle 1 bars. The
						// second pass draws the bars themselves, so every shadow lies under every
						// bar.
						boolean shadowOnly = true;

						switch (line.lineType) {
							case BAR :
							case BAR_STACKED :
								if (numBarsStacked <= 1) {
									if (line.barStyle == 1) {
										if (delta == 0
											&& !line.subFrequency) {
											PlotBarHorizontal(
												g2,
												sc,
												xval_int,
												line,
												BarIndex,
												numBars,
												shadowOnly
											);
										}
										else {
											PlotBarHorizontal(
												g2,
												sc,
												xval_int_temp,
												line,
												BarIndex,
												numBars,
												shadowOnly
											);
										}
									}

									BarIndex++;
								}
								break;
						}  // of switch

					} // End of else

					if (line.lineType != BAR_STACKED
						&& line.lineType != AREA_CUMULATIVE) {

						if (svgChartGraphics.getEnableSVG()) {
							svgChartGraphics.endGroup();
						}

					}

				} // End of for loop through the Lines

				// Loop through and look for lines of a certain type and
				// only if a certain type was detected.
				//
				// This is to solve the Z order problem of a line displaying
				// under a filled area

				BarIndex = 0;

				// BarIndex restarts at 0 so each horizontal bar gets the same slot as its shadow
				// from the first pass. LineIndex is not reset and keeps counting from the first
				// pass.
				for (int s = 0; s < sc.plotLineDes.size(); s++) {
					LineDescription line =
						(LineDescription) sc.plotLineDes.elementAt(s);

					int delta = line.startDateIndex;

					if (delta != 0) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = xval_int[i + delta];
						}
					}

					if (line.subFrequency) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = line.xval_int[i];
						}
					}

					if (Ch.vertical) {

						// Only area outlines are drawn in this pass: type 2, or type 3 when it is
						// the single cumulative area. This puts the outline above every filled
						// area of the subchart.
						if (line.lineType == AREA
							|| (line.lineType == AREA_CUMULATIVE
								&& numAreaCumulative == 1)) {

							if (!line_rendering_hints_mode) {
								line_rendering_hints_mode = true;
								g2.setRenderingHints(RHLine);
							}

							g2.setColor(line.color);

							g2.setStroke(DefaultStroke);

							switch (line.lineType) {
								case AREA :
								case AREA_CUMULATIVE :

									g2.setColor(line.color);

									if (!Ch
										.continuousXAxis()) {
										if (delta == 0 && !line.subFrequency) {
											PlotLine(
												g2,
												sc,
												xval_int,
												xval_dbl,
												line,
												LineIndex,
												numBars
											);
										}
										else {
											PlotLine(
												g2,
												sc,
												xval_int_temp,
												xval_dbl_temp,
												line,
												LineIndex,
												numBars
											);

										}
									}
									else {
										PlotLine(
											g2,
											sc,
											line.xval_cont_int,
											line.xval_cont_dbl,
											line,
											LineIndex,
											numBars
										);
									}

									break;

								default :

									System.out.println(
										" Chart Error: lineType invalid "
											+ line.lineType
									);

							}

						}
					}
					else {

						boolean shadowOnly = false;

						switch (line.lineType) {
							case BAR :
							case BAR_STACKED :
								if (numBarsStacked <= 1) {

									if (delta == 0 && !line.subFrequency) {
										PlotBarHorizontal(
											g2,
											sc,
											xval_int,
											line,
											BarIndex,
											numBars,
											shadowOnly
										);
									}
									else {
										PlotBarHorizontal(
											g2,
											sc,
											xval_int_temp,
											line,
											BarIndex,
											numBars,
											shadowOnly
										);
									}

									BarIndex++;
								}

								break;
						}  // of switch 
					} // of else

				} // End of for loop through the Lines (Line Only)

				// This restores the chart's own hints if they are set, otherwise the caller's, so
				// antialiasing does not leak into later drawing.
				if (line_rendering_hints_mode) {
					if (isSetRenderingHintsChart()) {
						g2.setRenderingHints(super.getRenderingHintsChart());
					}
					else {
						g2.setRenderingHints(RHOriginal);
					}
				}
				

				// Image map coordinates are collected after both passes, once per non-empty
				// subchart.
				if (Ch.genImageMapCoords) {
					processAreaImap(sc);
				}
				
			} // end of if (!sc.emptyYSeries)

		} // end of Loop through subcharts

		// Close the coordinates group
		if (svgChartGraphics.getEnableSVG()) {
			// The coordinates group was opened only when the slider is off, so it is closed under
			// the same condition.
			if (!svgChartGraphics.getSVGSlider()) {
				svgChartGraphics.endGroup();
			}
		}

		// This is the largest number of series in any non-empty subchart. It is 0 when every
		// subchart is empty.
		return maxLines;
	}

	/**
	 * Draws the Y Axis labels.
	 */
	protected void drawYAxisLabels(Graphics2D g2) {

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.startGroup("cb_yaxis");
		}

		int max_string_width_left = 0;
		int max_string_width_right = 0;

		// Both widths are computed once over all subcharts, so labels on the same side line up
		// across subcharts.
		max_string_width_left = getMaxStringWidth(true);
		max_string_width_right = getMaxStringWidth(false);

		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

			// label location 2 draws on both sides, 0 on the left, 1 on the right
			if (sc.YAxis1.yl.numAxisD.getLabelLocation() == 2
				|| sc.YAxis1.yl.numAxisD.getLabelLocation()
					== 0) {

				sc.YAxis1.yl.drawBuffer(
					g2,
					svgChartGraphics,
					Ch,
					AxisT,
					sc.XOrigin,
					sc.YAxis1.StretchY.vgrid_y_raster,
					sc.YAxis1.StretchY.vgrid_yString,
					max_string_width_left
				);
			}

			if (sc.YAxis1.yl.numAxisD.getLabelLocation() == 2
				|| sc.YAxis1.yl.numAxisD.getLabelLocation()
					== 1) {

				sc.YAxis1.yl.drawBuffer(
					g2,
					svgChartGraphics,
					Ch,
					AxisT,
					sc.XOrigin,
					sc.YAxis1.StretchY.vgrid_y_raster,
					sc.YAxis1.StretchY.vgrid_yString,
					max_string_width_right
				);
			}

			if (sc.dualAxis) {
				if (sc.YAxis2.yl.numAxisD.getLabelLocation() == 2
					|| sc.YAxis2.yl.numAxisD.getLabelLocation()
						== 0) {

					sc.YAxis2.yl.drawBuffer(
						g2,
						svgChartGraphics,
						Ch,
						AxisT,
						sc.XOrigin,
						sc.YAxis2.StretchY.vgrid_y_raster,
						sc.YAxis2.StretchY.vgrid_yString,
						max_string_width_left
					);
				}

				if (sc.YAxis2.yl.numAxisD.getLabelLocation() == 2
					|| sc.YAxis2.yl.numAxisD.getLabelLocation()
						== 1) {

					sc.YAxis2.yl.drawBuffer(
						g2,
						svgChartGraphics,
						Ch,
						AxisT,
						sc.XOrigin,
						sc.YAxis2.StretchY.vgrid_y_raster,
						sc.YAxis2.StretchY.vgrid_yString,
						max_string_width_right
					);
				}
			}
		}

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.endGroup();
		}

	}

	/**
	 * Draw the Numeric X Axis Labels
	 */
	protected void drawNumXAxisLabels(Graphics2D g2) {
		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.startGroup("cb_xlabels");
		}

		// Only the first subchart is used, so Ch.SC must not be empty.
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

		Ch.NumXAxis.yl.drawBufferHorizontal(
			g2,
			svgChartGraphics,
			Ch,
			getYBaselineInt(sc),
			Ch.NumXAxis.StretchY.vgrid_y,
			Ch.NumXAxis.StretchY.vgrid_y_raster,
			Ch.NumXAxis.StretchY.vgrid_yString
		);

		// Colors are compared by reference here. A Color equal in value to PlotEdgeColor, but a
		// different instance, does not trigger the redraw.
		if (PlotEdgeColor == Color.black
			|| Ch.NumXAxis.yg.gridD.getColor() == PlotEdgeColor)

		{
			drawChartBackground(g2, false, true);
		}

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.endGroup();
		}

	}

	/**
	 * Draws the Y Axis labels for a Horizontal Bar Chart.
	 */
	protected void drawYAxisLabelsHorizontal(Graphics2D g2) {
		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.startGroup("cb_yaxis");
		}

		// process the first subChart
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

		sc.YAxis1.yl.drawBufferHorizontal(
			g2,
			svgChartGraphics,
			Ch,
			getYBaselineInt(
				sc
			),
			sc.YAxis1.StretchY.vgrid_y,
			sc.YAxis1.StretchY.vgrid_y_raster,
			sc.YAxis1.StretchY.vgrid_yString
		);

		// As for the numeric X axis, the background edge is redrawn when it is black or matches
		// the grid color (by reference).
		if (PlotEdgeColor == Color.black
			|| sc.YAxis1.yg.gridD.getColor() == PlotEdgeColor)

		{

			drawChartBackground(g2, false, true);
		}

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.endGroup();
		}

	}

	/**
	 * A GUI method to draw any visible popups on the chart.
	 */
	protected void drawPopups(Graphics2D g2) {
		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

			for (int s = 0; s < sc.plotLineDes.size(); s++) {
				LineDescription line =
					(LineDescription) sc.plotLineDes.elementAt(s);

				// A popupIndex of -1 means the series has no popup. The single shared PopDat is
				// painted once for each series that has one.
				if (line.popupIndex != -1) {
					PopDat.paint(g2);
				}
			}
		}
	}

	/**
	 * A GUI routine that paints a frame on the outer edges of the chart
	 * using the background color.
	 * 
	 * <p>
	 * This routine is not necessary unless your main display thread accidentally
	 * draws over the real estate of the chart drawing component.
	 * 
	 * <p>
	 * Any component displayed in front of this chart using an overlapping technique
	 * such as layering will not need to apply this knockout routine.
	 */
	protected void drawOutsideFrame(Graphics2D g2) {

		if (Ch.vertical) {

			int frameInner = 0;
			int frameOuter = 0;
			int frameOuter2 = frameOuter * 2;
			int chartLocationX = 0;
			int chartLocationY = 0;

			int rectX = chartLocationX + frameOuter;
			int rectY = chartLocationY + frameOuter;
			int rectWidth = Ch.displayWidth - frameOuter2;
			int rectHeight = Ch.displayHeight - frameOuter2;

			// Only vertical charts are handled. With both frame offsets at 0, the four rectangles
			// cover exactly the border bands, and the left band is one pixel wider.
			g2.setColor(super.getBackground());
			g2
				.fillRect(
					rectX,
					Ch.displayHeight - Ch.border_bottom + frameInner,
					rectWidth,
					Ch.border_bottom - frameOuter2
				); //BOTTOM
			g2
				.fillRect(
					rectX,
					rectY,
					rectWidth,
					Ch.border_top - frameOuter
				); //TOP
			g2
				.fillRect(
					rectX,
					rectY,
					Ch.border_left - frameOuter2 + 1,
					rectHeight
				); //LEFT
			g2
				.fillRect(
					Ch.displayWidth - Ch.border_right + frameInner,
					rectY,
					Ch.border_right - frameOuter2,
					rectHeight
				); //RIGHT

		}

	}

	/**
	 * An internal routine that determines if the legend should be drawn 
	 * using a combination of the number of series (lines) and the user disable setting.
	 */
	protected void determineDrawOutsideLegend() {
		// check for inside legend
		if (SubChZero.L2.getLegendDesc().getLegendInside())
			return;

		// check for user disable
		if (SubChZero.L2.getLegendDesc().getLegendDisable())
			return;

		// Get the total number of series for the entire chart
		int totalLines = 0;

		for (int k = 0; k < Ch.SC.size(); k++) {
			// This overwrites the SubCh field, which is left pointing at the last subchart.
			SubCh = (SubChartDescription) Ch.SC.elementAt(k);
			totalLines = totalLines + SubCh.plotLineDes.size();
		}

		// DrawOutsideLegend is only ever set to true here, never cleared.
		if (totalLines > 1 || SubChZero.L2.getLegendDesc().getLegendDisplaySingleSeries()) {
			DrawOutsideLegend = true;
		}

	}

	/**
	 * An internal routine that finds all active stacked bars and
	 * then performs quality checks on series types.
	 */
	protected LineDescription[] getStackedBars(
		SubChartDescription sc,
		int chartType,
		boolean errorcheck
	)
		throws ChartException {
		// This name tags the errors raised below.
		final String fcn = "drawBuffer()";

		int numBarsStacked = 0;
		int numBarsStackedSubFreq = 0;

		if (reverseStackOrder) {

			for (int s = 0; s < sc.plotLineDes.size(); s++) {
				LineDescription line =
					(LineDescription) sc.plotLineDes.elementAt(s);
				if (line.lineType == chartType) {
					numBarsStacked++;
					if (errorcheck
						&& chartType == 3
						&& line.subFrequency) {
						numBarsStackedSubFreq++;
					}

				}

			}

		}
		else {

			for (int s = sc.plotLineDes.size() - 1; s >= 0; s--) {
				LineDescription line =
					(LineDescription) sc.plotLineDes.elementAt(s);
				if (line.lineType == chartType) {
					numBarsStacked++;
					if (errorcheck
						&& chartType == 3
						&& line.subFrequency) {
						numBarsStackedSubFreq++;
					}

				}

			}

		}

		// This has length zero when no series matches chartType. drawChartGraphics calls this only
		// when more than one series matches, which keeps index 0 valid there.
		LineDescription stackedBarLineArray[] =
			new LineDescription[numBarsStacked];
		numBarsStacked = 0;

		// The array is always filled in plotLineDes order. reverseStackOrder only changes the
		// direction of the counting loops above, and that never changes the counts.
		for (int s = 0; s < sc.plotLineDes.size(); s++) {
			LineDescription line =
				(LineDescription) sc.plotLineDes.elementAt(s);

			if (line.lineType == chartType) {
				stackedBarLineArray[numBarsStacked++] = line;
			}

		}
		// Validation runs only for cumulative areas with error checking on, and only when at least
		// one of them has its own x values (subFrequency). Then all of them must have their own x
		// values (CHT-260), timestampIndex arrays of equal length (CHT-261) and the same index at
		// every position (CHT-262). Errors are reported through Errorfcn.chartError.
		if (!errorcheck
			|| chartType != 3
			|| !(numBarsStackedSubFreq > 0)) {
			return stackedBarLineArray;
		}
		else if (numBarsStackedSubFreq != numBarsStacked) {
			Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-260"));
		}
		else if (numBarsStackedSubFreq > 1) {
			int tsLength = stackedBarLineArray[0].timestampIndex.length;
			for (int s = 1; s < stackedBarLineArray.length; s++) {
				if (tsLength != stackedBarLineArray[s].timestampIndex.length) {
					Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-261"));
				}

			}

			for (int k = 0; k < stackedBarLineArray[0].timestampIndex.length;
				k++) {
				int baseIndex = stackedBarLineArray[0].timestampIndex[k];
				for (int s = 1; s < stackedBarLineArray.length; s++) {
					int currentIndex = stackedBarLineArray[s].timestampIndex[k];
					if (currentIndex != baseIndex) {
						Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-262"));
					}

				}

			}

		}

		return stackedBarLineArray;
	}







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

   AnnoElement [] Anno;    // for drawing marker text and lines.

   /* This data definition also is used for marker text
    * constructed from timestamp.
    */
   /**
    * A single annotation holds its text, its anchor (a timestamp, an index or an x value,
    * depending on the setter), the computed box, the stem mouth and the balloon position.
    * YAboveBelow records the chosen side so that later annotations can stack against it.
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
       // Number of non-contiguous left point in x axis array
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
       // Annotation exactly which direction above or below dot
       public int      YAboveBelow = PLACE_EITHER;   // set during processing

       LineDescription lineD; // Line that the annotation is on.
   }// end AnnoElement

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



  //===========================================================================
  // Members Variable Declarations
  //===========================================================================

  //Used to save the adjusted equivalent width for Instance cluster bar graphs
  //for line graphs. Line graphs also use the same method that the 
  // cluster bar uses for times series charts

  /**
   * Holds per-series offsets for labels; only indices 0 to 29 are recorded.
   */
  double[] BarAdjustSaveForLine = new double[30];

  //used to save the bar width values
  int PlotBarWidth = 1;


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
      case POINT:
      case LINE:
      case AREA:
      case AREA_CUMULATIVE:
      case BAR:
      case BAR_STACKED:
        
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

        
     case HILOCLOSE:
         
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
        
     case OPENHILOCLOSE:
     case CANDLESTICK:
       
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

  /**
   * Default 2.5 px stroke. Methods that switch to EmptyStroke set this one back when they
   * finish.
   */
  BasicStroke LineStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, 
    BasicStroke.JOIN_BEVEL);
  LineMarker LM = new LineMarker(LineStroke);
  /**
   * Zero-width stroke, so the invisible SVG hit circles add no visible outline.
   */
  BasicStroke EmptyStroke = new BasicStroke(0f, BasicStroke.CAP_BUTT, 
    BasicStroke.JOIN_BEVEL);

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

    if (line.lineType != POINT)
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
    if (markerType != MarkerDesc.NONE)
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
      if (markerType != MarkerDesc.NONE)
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

  

  /** 
   * Constructs area filled line segments to avoid plotting area filled lines
   * within NaN zones. A baseline point is inserted where a NaN segment begins
   * and where it ends.
   * @param line
   * @param x_temp
   * @param y_temp
   * @param x
   * @param y
   * @param numpoints
   * @param baseLine
   * @param x_offset
   */  
  private void constructArea(LineDescription line, int[] x_temp, int[] y_temp, int[] x, int[] y, int numpoints, int baseLine, int x_offset)
  {
    if (line.yval.length <=0)
      return;
    
    boolean lastPointIsNaN = false;
    // Starting the flag from the first point means no transition can fire at j == 0, so x[j-1] is
    // never read out of range.
    if (Double.isNaN(line.yval[0]))
      lastPointIsNaN = true;    
    
    int extra = 0;
    for (int j=0; j<numpoints; j++)
    {
      if (lastPointIsNaN && !Double.isNaN(line.yval[j]))
      {
        // Output starts at index 1, which is left for the caller. x_temp and y_temp must hold
        // numpoints + 1 + one slot per NaN transition.
        x_temp[j+1+extra] = x[j]+x_offset;
        y_temp[j+1+extra] = baseLine;
        extra++;
      }
      else if (!lastPointIsNaN && Double.isNaN(line.yval[j]))
      {
        x_temp[j+1+extra] = x[j-1];
        y_temp[j+1+extra] = baseLine;
        extra++;        
      }
      x_temp[j+1+extra] = x[j]+x_offset;
      y_temp[j+1+extra] = y[j];
      if (Double.isNaN(line.yval[j]))
        y_temp[j+1+extra] = baseLine;
      
      if (Double.isNaN(line.yval[j]))
        lastPointIsNaN = true;
      else
        lastPointIsNaN = false;
    }
  }
  
  /**
   * Inserts additional points in array of x and y polygon coordinates.
   * Points are inserted at the beginning and end of NaN segments and also
   * where the NaN state of this band and the previous band cross over.
   * When x_temp is null, only the number of inserted points is counted.
   * @param isNaN
   * @param isNaNCrossover
   * @param isNaNCrossover2
   * @param x_temp
   * @param y_temp
   * @param x
   * @param y
   * @param yPrev
   * @param numpoints
   * @param baseLine
   * @param x_offset
   * @return number of inserted points
   */
  private int insertNaNSegments(boolean[] isNaN, boolean[] isNaNCrossover, boolean[] isNaNCrossover2, int[] x_temp, int[] y_temp, int[] x, int[] y, int[] yPrev, int numpoints, int baseLine, int x_offset)
  {  
    if (isNaN.length <=0)
      return 0;
    
    boolean lastPointIsNaN = false;
    // As in constructArea, seeding from isNaN[0] keeps j == 0 out of both transition branches,
    // which read x[j-1].
    if (isNaN[0])
      lastPointIsNaN = true;    
    
    int extra = 0;
    for (int j=0; j<numpoints; j++)
    {
      if (lastPointIsNaN && !isNaN[j])
      {
        // A null x_temp makes this a counting pass. The returned extra sizes the arrays for the
        // second pass, which must get the same inputs. The output length is numpoints + extra.
        if (x_temp != null)
        {
          x_temp[j+extra] = x[j]+x_offset;
          y_temp[j+extra] = baseLine;
        }
        extra++;
      }
      else if (!lastPointIsNaN && isNaN[j])
      {
        if (x_temp != null)
        {
          x_temp[j+extra] = x[j-1];
          y_temp[j+extra] = baseLine;
        }
        extra++;        
      }
      else if (!lastPointIsNaN && !isNaN[j] && isNaNCrossover != null)
      {
        // handle line area intersection case
        if (j > 0)
        {
          // jump to NaN
          if (((isNaNCrossover[j] && !isNaNCrossover2[j]) && (!isNaNCrossover[j-1] && isNaNCrossover2[j-1]))
              ||
              ((!isNaNCrossover[j] && isNaNCrossover2[j]) && (isNaNCrossover[j-1] && !isNaNCrossover2[j-1])))
          {
            if (x_temp != null)
            {
              x_temp[j+extra] = x[j-1];
              y_temp[j+extra] = baseLine;
            }
            extra++;

            if (x_temp != null)
            {
              x_temp[j+extra] = x[j]+x_offset;
              y_temp[j+extra] = baseLine;
            }
            extra++;                
          }
          // jump up/down
          else if ((!isNaNCrossover[j] && !isNaNCrossover2[j]) && (!isNaNCrossover[j-1] && isNaNCrossover2[j-1]))
          {
            if (x_temp != null)
            {
              x_temp[j+extra] = x[j];
              y_temp[j+extra] = yPrev[j];
            }
            extra++;
          }
          // jump down/up
          else if ((!isNaNCrossover[j-1] && !isNaNCrossover2[j-1]) && (!isNaNCrossover[j] && isNaNCrossover2[j]))
          {
            if (x_temp != null)
            {
              x_temp[j+extra] = x[j-1];
              y_temp[j+extra] = yPrev[j-1];
            }
            extra++;
          }
        }
      }
      if (x_temp != null)
      {
        x_temp[j+extra] = x[j]+x_offset;
        y_temp[j+extra] = y[j];
        if (isNaN[j])
          y_temp[j+extra] = baseLine;
      }
      if (isNaN[j])
        lastPointIsNaN = true;
      else
        lastPointIsNaN = false;
    }  
    return extra;
  }

  /**
   * Used for area image maps in which line segments are shared
   * for adjacent area fill bands.
   */
  private static final class AreaChartIMap
  {
    public LineDescription line;
    public int[] x;
    public int[] y;
    
    public AreaChartIMap()
    {
      
    }
  }
  
  /**
   * Collects coordinates for line segments based on area grouping,
   * to be joined later by processAreaImap.
   * @param sc
   * @param line
   * @param x
   * @param y
   */
  private void addAreaImap(SubChartDescription sc, LineDescription line, int[] x, int[] y)
  {
    AreaChartIMap acimap = new AreaChartIMap();
    acimap.line = line;
    acimap.x = x;
    acimap.y = y;
    sc.areaImageMapV.addElement(acimap);    
  }
  
  /**
   * Joins line segments for area fill areas for image map generation.
   * @param sc
   */
  private void processAreaImap(SubChartDescription sc)
  {
    AreaChartIMap acimap = null;
    AreaChartIMap acimapNext = null;
    AreaChartIMap acimapPrev = null;    
    
    for (int s=0; s<sc.areaImageMapV.size(); s++)
    {
      acimap = (AreaChartIMap)sc.areaImageMapV.elementAt(s);
    
      // The last band, or a line with lineType 3, keeps its own polygon unchanged. Coordinates are
      // stored flat as x0,y0,x1,y1,...
      if ((s == sc.areaImageMapV.size()-1) ||
          acimap.line.lineType == AREA_CUMULATIVE)
      {
        acimap.line.imageMapCoordsAreaC = new int[1][acimap.x.length*2];
        acimap.line.imageMapShapeAreaC = 2;            
        for (int i=0; i<acimap.x.length; i++)
        {
          acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[i];
          acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[i];
        }        
      }
      else
      {
        acimapNext = (AreaChartIMap)sc.areaImageMapV.elementAt(s+1);
        // Merges this band's points, minus the first and last, with the next band's points, minus
        // the first and last, in reverse order. Both must have at least two points. For lengths 5
        // and 5, the indices used are 1,2,3 and then 3,2,1.
        acimap.line.imageMapCoordsAreaC = new int[1][(acimap.x.length-2)*2+(acimapNext.x.length-2)*2];
        
        //consolidate this line segment (trim first and last points)
        int shiftIndex = -1;
        for (int i=0; i<acimap.x.length-2; i++)
        {
          shiftIndex = i+1;
          acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[shiftIndex];
          acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[shiftIndex];
        }

        //consolidate next line segment (trim first and last points)
        int nextIndex = (acimap.x.length-2)*2;
        int revShiftIndex = -1;
        for (int i=0; i<acimapNext.x.length-2; i++)
        {
          revShiftIndex = acimapNext.x.length-2-i;
          acimap.line.imageMapCoordsAreaC[0][nextIndex+i*2] = acimapNext.x[revShiftIndex];
          acimap.line.imageMapCoordsAreaC[0][nextIndex+(i*2+1)] = acimapNext.y[revShiftIndex];
        }                
        acimap.line.imageMapShapeAreaC = 2;
      }
    }
  }
    
  /** Class to help collect x,y line segments after inserting additional points around NaNs. */
  private class MultiLineNaN2
  {
    public int[] x;
    public int[] y;
    
    public void print()
    {
      System.out.print(" inserted (x,y) []: ");
      for (int i=0; i<x.length; i++) System.out.print("("+x[i]+","+y[i]+") ");      
      System.out.println("");
    }
    
    public void plot(Graphics2D g2, Color c)
    {
      g2.setColor(c);
      int delta = 2;
      for (int i=0; i<x.length; i++)
      {   
        // Draws a 5x5 marker centred on the point, since delta 2 plus the centre pixel plus 2
        // equals 5.
        g2.fillRect(x[i]-delta, y[i]-delta, 5, 5);   
      }
    }
  }
  
  /** Class to help insert additional points to line segments for construction of area polygons around NaN segments */
  private class MultiLineNaN
  {
    public boolean[] isNaNArray;
    public int[] yCume;
    public boolean[] isNaNArrayCume;
    
    public void print()
    {
      System.out.print(" cume (y) []: ");
      for (int i=0; i<yCume.length; i++) System.out.print(" "+yCume[i]);
      System.out.println("");
    }
    
    public void computeIsNaNArray(double[] yval)
    {
      for (int i=0; i<yval.length; i++)
      {
        if (Double.isNaN(yval[i]))
          isNaNArray[i] = true;
        else
          isNaNArray[i] = false;
      }
    }
    
    public void printIsNaNArray()
    {
      System.out.print("isNaN[]: ");
      for (int i=0; i<isNaNArray.length; i++)
      {
        if (isNaNArray[i])
          System.out.print("t ");
        else
          System.out.print("f ");
      }
      System.out.println("");      
    }
    
    public void printIsNaNArrayCume()
    {
      System.out.print("isNaNCume[]: ");
      for (int i=0; i<isNaNArrayCume.length; i++)
      {
        if (isNaNArrayCume[i])
          System.out.print("t ");
        else
          System.out.print("f ");
      }
      System.out.println("");      
    }    
  }
  
  /**
   * Cumulative addition of line series for area fill is computed.
   * Array of y data is updated. NaNs are preserved (propagated) for each line.
   * The arrays of booleans for isNaN are also updated to reflect propagation.
   * @param lineArray
   * @param multiL
   * @param baseLine
   */
  private void computeCumeNaN(LineDescription[] lineArray, MultiLineNaN[] multiL, int baseLine)
  {
    // Initialize the first band from its own NaN flags and y values
    for (int j=0; j<lineArray[0].yval.length; j++)
    {
      multiL[0].isNaNArrayCume[j] = multiL[0].isNaNArray[j]; // explicitly reflect NaNs for initial (first) band
      multiL[0].yCume[j] = lineArray[0].yval_int[j];
    }  

    for (int k=0; k<multiL.length-1; k++)
    {
      for (int j=0; j<lineArray[k].yval.length; j++)
      {
        // propagate y_val coordinates
        if (!multiL[k].isNaNArrayCume[j] && !multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = false;
          // Pixel y grows downward, so each band's height (yval_int - baseLine) is negative and is
          // added to the total below. With baseline 300, a total of 250 and a band value of 280,
          // the result is 230.
          multiL[k+1].yCume[j] = multiL[k].yCume[j]+(lineArray[k+1].yval_int[j]-baseLine);
        }
        // propagate NaNs
        else if (multiL[k].isNaNArrayCume[j] && multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = true;
          multiL[k+1].yCume[j] = baseLine;
        }
        // Propagate NULL with previous point if possible.
        else if (!multiL[k].isNaNArrayCume[j] && multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = false;
          multiL[k+1].yCume[j] = multiL[k].yCume[j];
        }
        else if (multiL[k].isNaNArrayCume[j] && !multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = false;
          multiL[k+1].yCume[j] = lineArray[k+1].yval_int[j];
        }
      } 
    }  
  }  

  private void combineArrayPairs(MultiLineNaN2[] m1, MultiLineNaN2[] multiLAreaPair)
  {
    for (int k=0; k<m1.length; k++)
    {
      multiLAreaPair[k] = new MultiLineNaN2();
    }
    // Index 0 gets no arrays here; createMultiLineAreaPairs fills it afterwards.
    for (int k=1; k<m1.length; k++)
    {
      multiLAreaPair[k].x = new int[m1[k-1].x.length+m1[k].x.length];
      multiLAreaPair[k].y = new int[m1[k-1].y.length+m1[k].y.length];
    }  
    for (int k=1; k<m1.length; k++)
    {
      // copy first polyline
      for (int j=0; j<m1[k-1].x.length; j++)
      {
        multiLAreaPair[k].x[j] = m1[k-1].x[j];
        multiLAreaPair[k].y[j] = m1[k-1].y[j];
      }

      // now copy next band, in reverse order
      int lastIndex = m1[k-1].x.length;
      // Band k-1 runs forward and band k runs backward, so the pair closes into one polygon. For
      // lengths 3 and 4, m1[k].x[0] lands at index 6.
      for (int j=0; j<m1[k].x.length; j++)
      {
        multiLAreaPair[k].x[lastIndex+(m1[k].x.length-1-j)] = m1[k].x[j];
        multiLAreaPair[k].y[lastIndex+(m1[k].y.length-1-j)] = m1[k].y[j];
      }
    }  
  }
  
  /**
   * Converts line y coordinates (in pixels) to an area.
   * NaN points are set to the baseline, and the baseline pixel value
   * is added at the front and at the back of the array.
   * The y array length is therefore two greater than the line's.
   * @param line
   * @param baseLine
   * @return
   */
  private int[] convertLineYToArea(LineDescription line, int baseLine)
  {
    int numpoints = line.yval_int.length;
    // The length is numpoints + 2. Baseline points at both ends close the polygon down to the
    // axis, matching convertLineXToAreaSquare.
    int[] y_cume = new int[numpoints+2];

    if (line.containsNaN)
    {
      for (int j=0; j<numpoints; j++)
      {
        if (Double.isNaN(line.yval[j]))
          y_cume[j+1] = baseLine;
        else
          y_cume[j+1] = line.yval_int[j];
      }
    }
    else
    {
      System.arraycopy(line.yval_int, 0, y_cume, 1, numpoints);
    }
    y_cume[0] = baseLine;
    y_cume[numpoints+1] = baseLine;
    return y_cume;
  }
  private int[] convertLineYToArea(LineDescription line1, LineDescription line2)
  {
    int numpoints = line1.yval_int.length;
    // line1 runs forward and line2 runs backward, so the length is 2 * numpoints and forms a
    // closed band between the two curves.
    int[] y_cume = new int[numpoints*2];

    System.arraycopy(line1.yval_int, 0, y_cume, 0, numpoints);
    for (int j=0; j<numpoints; j++)
    {
      y_cume[2*numpoints-j-1] = line2.yval_int[j];
    }
    return y_cume;
  }
 private int[] convertLineXToAreaSquare(int[] x, int yLength)
 {
   int numpoints = yLength;
   int[] x_temp = new int[numpoints+2];
   x_temp[0] = x[0];
   x_temp[numpoints+1] = x[numpoints-1]+1;
   System.arraycopy(x, 0, x_temp, 1, numpoints);
   // The increment must follow the arraycopy, which would otherwise overwrite it. The last data
   // point and the closing point both sit one pixel right of x[numpoints-1]; for x {10,20,30} the
   // result is {10,10,20,31,31}.
   x_temp[numpoints]++;
   return x_temp;
 }
 private int[] convertLineYToAreaSquare(int[] y, int baseLine)
 {
    int numpoints = y.length;
    int[] y_temp = new int[numpoints+2];
    y_temp[0] = baseLine;
    y_temp[numpoints+1] = baseLine;
    System.arraycopy(y, 0, y_temp, 1, numpoints);    
    return y_temp;
 }
  private int[] convertLineXToArea(SubChartDescription sc, int[] x)
  {
    if (Ch.useIntervalMethod())
    {
      int numpoints = x.length;
      int[] x_temp = new int[numpoints];
      int x_offset = getXOffsetForLineBar(sc);
  
      for (int j=0; j<numpoints; j++)
      {
        x_temp[j] = x[j]+x_offset;
      }
      return x_temp;
    }
    else
    {
      // This returns the caller's own array rather than a new one.
      return x;
    }
  }
  private int[] convertLineXToArea2(int[] x, int numpoints)
  {
    // The x values run forward then backward, matching convertLineYToArea(line1, line2);
    // {10,20,30} becomes {10,20,30,30,20,10}.
    int[] x_cume = new int[numpoints*2];
    for (int j=0; j<numpoints; j++)
    {
      System.arraycopy(x, 0, x_cume, 0, numpoints);
      x_cume[numpoints*2-j-1] = x_cume[j];
    }
    return x_cume;
  }
  
  private int getXOffsetForLineBar(SubChartDescription sc)
  {
    int x_offset = 0;
    if (Ch.useIntervalMethod())
    {
      // The offset is half of one x step in pixels. For example, a width of 400 over a spread of 8
      // gives 50, so the offset is 25.
      double x_scale = sc.xAxisWidth/sc.x_coordinate_spread;
      x_offset = (int)Math.round(x_scale/2.0);
    }
    return x_offset;
  }

  /**
   * For debugging purposes only.
   */
  public void plotTemp(Graphics2D g2, Color c, int[] x, int[] y)
  {
    g2.setColor(c);
    int delta = 2;
    if (x == null)
      System.out.println("x is null");
    if (y == null)
      System.out.println("y is null");    
    for (int i=0; i<x.length; i++)
    {   
      System.out.println("x: "+x[i]+" "+y[i]);
      g2.fillRect(x[i]-delta, y[i]-delta, 5, 5);   
    }
  }  
  
  private MultiLineNaN2[] createMultiLineAreaPairs(LineDescription[] lineArray, int[] x, int baseLine)
  {
    MultiLineNaN2[] multiLAreaPair = new MultiLineNaN2[lineArray.length];
    MultiLineNaN[] multiL = new MultiLineNaN[lineArray.length];
    MultiLineNaN2[] multiLInserted = new MultiLineNaN2[lineArray.length];
    // Every line is taken to have as many points as the first.
    int numpoints = lineArray[0].yval.length;
    
    // Step 1: Fill in initial arrays
    // Allocate space and construct boolean arrays
    // of which elements of array (as points on a line) are currently NaN,
    // based on individual line y data values.
    int[] prevMultiCume = null;
    for (int k=0; k<lineArray.length; k++)
    {
      multiL[k] = new MultiLineNaN();
      multiL[k].isNaNArray = new boolean[numpoints];
      multiL[k].isNaNArrayCume = new boolean[numpoints];
      multiL[k].computeIsNaNArray(lineArray[k].yval);
      multiL[k].yCume = new int[numpoints];
    }
    
    // Step 2: Compute cumulative values for NaN elements.
    // Propagate NaNs (up to baseline), propagate y coordinates.
    // Save all in cumulative arrays.
    this.computeCumeNaN(lineArray, multiL, baseLine); // step 2
    
    // 2B: Insert additional NaN points to area array
    boolean[] isNaNCrossover = null;
    boolean[] isNaNCrossover2 = null;
    prevMultiCume = null;    
    
    for (int k=0; k<lineArray.length; k++)
    {
      multiLInserted[k] = new MultiLineNaN2();

      // The first band has no band below, so the crossover inputs are null.
      if (k == 0)
      {
        isNaNCrossover = null;
        isNaNCrossover2 = null;
        prevMultiCume = null;
      }
      else
      {
        isNaNCrossover = multiL[k-1].isNaNArrayCume;
        isNaNCrossover2 = multiL[k].isNaNArray;
        prevMultiCume = multiL[k-1].yCume;        
      }

      // first pass counts the inserted points, second pass fills them in
      int extra = insertNaNSegments(multiL[k].isNaNArrayCume, isNaNCrossover, isNaNCrossover2, null, null, 
          x, multiL[k].yCume, prevMultiCume, 
          numpoints, baseLine, 0);
      multiLInserted[k].x = new int[numpoints+extra];
      multiLInserted[k].y = new int[numpoints+extra];
      // This second pass must use exactly the same arguments as the counting pass, or the arrays
      // will be the wrong size. An x offset of 0 means the interval shift is not applied on the
      // NaN path.
      insertNaNSegments(multiL[k].isNaNArrayCume, isNaNCrossover, isNaNCrossover2, multiLInserted[k].x, multiLInserted[k].y, 
          x, multiL[k].yCume, prevMultiCume, 
          numpoints, baseLine, 0);          
    }
    
    // 2C: Create and combine the pairwise pieces ([y1, y2], [y2, y3], ...)
    combineArrayPairs(multiLInserted, multiLAreaPair);
      
    // 2D: Convert first element in area array
    multiLAreaPair[0].x = this.convertLineXToAreaSquare(multiLInserted[0].x, multiLInserted[0].y.length);
    multiLAreaPair[0].y = this.convertLineYToAreaSquare(multiLInserted[0].y, baseLine);
    
    return multiLAreaPair;
  }

  private void plotAreaCume(Graphics2D g2, SubChartDescription sc, int[] x, double[] xdbl, LineDescription[] lineArray)
  {
    boolean containsNaN = false;
    for (int k=0; k<lineArray.length; k++)
    {
      if (lineArray[k].containsNaN)
        containsNaN = true;  
    }

    if (lineArray == null)
      return;
    if (lineArray.length <1)
      return;    

    int numpoints = lineArray[0].yval.length;
    if (numpoints <=0)
      return;

    int[] x_bottom = null;
    int[] y_bottom = null;    
    int[][] y_cume = new int[lineArray.length][];
    int[] x_cume = null;

    // Bands stack from the pixel position of the primary y axis minimum.
    int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin); 
    
    // With NaNs, the area polygons for each band are built with extra points around NaN segments.
    MultiLineNaN2[] multiLAreaPair = null;
    // If any series has a NaN, every band is drawn from the NaN-aware polygons.
    if (containsNaN)
    {
      multiLAreaPair = createMultiLineAreaPairs(lineArray, x, baseLine);
    }

    if (!containsNaN)
    {
      int[] x_temp = convertLineXToArea(sc, x);
      x_cume = convertLineXToArea2(x_temp, numpoints);
      x_bottom = convertLineXToAreaSquare(x, numpoints);
    }
    
    Composite CompositeDefault = null;

    g2.setRenderingHints(RHLine);
    
    for (int k=0; k<lineArray.length; k++)   
    {
      // Begin SVG group for each series, before the line is plotted.
      if (svgChartGraphics.getEnableSVG())
      {
        svgChartGraphics.startGroup("cb_series_"+lineArray[k].seriesName);
      }

      g2.setColor(lineArray[k].color2);
      // The composite is saved only when alpha is below 1, and restored under the same test after
      // the fill.
      if (lineArray[k].alphaArea < 1)
      {
        CompositeDefault = g2.getComposite();
        Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
        g2.setComposite(c);
      }
      
      numpoints = lineArray[k].yval.length;
      
      // For SVG - add a script attribute to current graphics
      if (k==0)
      {
        // Rendering hints set here stay on g2 for the following bands unless a later band replaces
        // them.
        if (svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript != null)
        {
          RenderingHints newHints = g2.getRenderingHints();
          newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName+"_area_fill_highlight");
          newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
          g2.setRenderingHints(newHints);
        }
        
        // lower fill covers entire rectangle
        // no need to adjust y coordinates for yval_int       
        if (!containsNaN)
        {
          y_cume[0] = convertLineYToArea(lineArray[0], baseLine);
          g2.fillPolygon(x_bottom, y_cume[0], y_cume[0].length);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], x_bottom, y_cume[k]);
        }
        else
        {
          g2.fillPolygon(multiLAreaPair[0].x, multiLAreaPair[0].y, multiLAreaPair[0].x.length);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], multiLAreaPair[0].x, multiLAreaPair[0].y);
        }
      }
      else
      {
        // Build cumulative values first for y_cume[k]
        for (int j=0; j<numpoints; j++)
        {
          // This accumulates in place into yval_int. Band k-1 was already accumulated on the
          // previous pass, so each band ends up stacked on the running total. It must run before
          // convertLineYToArea(k-1, k) and before PlotLine, which both read the updated values.
          if (!Double.isNaN(lineArray[k].yval[j]))
          {
            if (!Double.isNaN(lineArray[k-1].yval[j]))
            {
              lineArray[k].yval_int[j] += lineArray[k-1].yval_int[j]-baseLine;
            }
          }
          else
          {
            // A NaN point takes the stacked value below it, so the band has zero thickness there.
            // If only the band below is NaN, this band keeps its own value, measured from the
            // baseline.
            lineArray[k].yval_int[j] = lineArray[k-1].yval_int[j];
          }
        }

        g2.setColor(lineArray[k].color2);
        if (svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript != null)
        {
          RenderingHints newHints = g2.getRenderingHints();
          newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName+"_area_fill_highlight");
          newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
          g2.setRenderingHints(newHints);
        }

        if (containsNaN)
        {
          g2.fillPolygon(multiLAreaPair[k].x, multiLAreaPair[k].y, multiLAreaPair[k].x.length);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], multiLAreaPair[k].x, multiLAreaPair[k].y);
        }
        else
        {
          y_cume[k] = convertLineYToArea(lineArray[k-1], lineArray[k]);
          g2.fillPolygon(x_cume, y_cume[k], numpoints*2);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], x_cume, y_cume[k]);          
        }
      }
      
      if (lineArray[k].alphaArea < 1)
        g2.setComposite(CompositeDefault);
      
      // Draw line again, in case area fill overlapped the line
      g2.setColor(lineArray[k].color);
      PlotLine(g2, sc, x, xdbl, lineArray[k], 0, 1);
  
      // SVG: After area is plotted, end group.
      if (svgChartGraphics.getEnableSVG())
      {      
        svgChartGraphics.endGroup();
      }
    }
  }

    
    
    /**
     * Stacks the series in one pass, filling each area and drawing its line before the next
     * series. Each higher area is therefore painted over the lines below it. The y values of
     * lineArray are overwritten with stacked values.
     */
    private void plotAreaCumeContinuousOrig(Graphics2D g2, SubChartDescription sc, LineDescription[] lineArray) {
        int k;
        int j;
        int inc;
        int numpoints= lineArray[0].yval.length;
        
        // Only series 0's yval is checked here. The other series take their counts from their own
        // yval_int.
        if (numpoints<=0) {
            return;
        }
        
        int[] xPosPrev= new int[lineArray.length];  // xCurr and xPrev to match up points on two different lines
        int[] prevIndex= new int[lineArray.length];
        int[] prevLengthX= new int[lineArray.length];
        int[] prevLengthY= new int[lineArray.length];
        Composite CompositeDefault = null;
        int s;
        int baseLine= ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin);
        
        g2.setRenderingHints(RHLine);
        for (k=0; k<lineArray.length; k++) {
            
            numpoints= lineArray[k].yval_int.length;
            g2.setColor(lineArray[k].color2);
            // A series with alphaArea below 1 fills through SRC_OVER at that alpha.
            if (lineArray[k].alphaArea<1) {
                CompositeDefault = g2.getComposite();
                Composite c= AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
                g2.setComposite(c);
            }
            
            if (k==0) {
                int[] xbottomSeries= new int[numpoints + 2];
                int[] ybottomSeries= new int[numpoints + 2];
                ybottomSeries[0]= baseLine;
                ybottomSeries[numpoints + 1]= baseLine;
                xbottomSeries[0]= lineArray[0].xval_cont_int[0];
                // The two baseline corners close the first area down to Ymin, so 3 points give 5
                // vertices. The closing corner sits one pixel right of the last point.
                xbottomSeries[numpoints + 1]= lineArray[0].xval_cont_int[numpoints-1]+1;
                
                for (j=0; j<numpoints; j++) {
                    
                    ybottomSeries[j + 1]= lineArray[0].yval_int[j];
                    xbottomSeries[j + 1]= lineArray[0].xval_cont_int[j];
                }
                if (svgChartGraphics.getEnableSVG()){
                if (lineArray[k].svgSeriesScript != null) {
                RenderingHints newHints= g2.getRenderingHints();
                newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                g2.setRenderingHints(newHints);
                }
                }

                g2.fillPolygon(xbottomSeries, ybottomSeries, numpoints + 2);
               
               if (Ch.genImageMapCoords) {
                   addAreaImap(sc, lineArray[0], xbottomSeries, ybottomSeries);
               }
            } else {
                // need to calc. x-axis position for line on top
                for (s=k - 1; s>=0; s--) {
                    prevIndex[s]= 0;
                    prevLengthX[s]= lineArray[s].xval_cont_int.length;
                    prevLengthY[s]= lineArray[s].yval_int.length;
                }
                
                for (j=0; j<numpoints; j++) {
                    s= k - 1;
                    int xPosCurr= lineArray[k].xval_cont_int[j];
                    // A point is stacked only when a lower point has the same pixel x. Otherwise s
                    // runs below zero and the value is drawn unstacked.
                    while (s >= 0) {
                        xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]];
                        // Walks the lower series forward until its x reaches the current x. Both
                        // xval_cont_int arrays must be ascending for this walk to find matches,
                        // and prevIndex only moves forward within one series.
                        while ((xPosPrev[k - 1] < xPosCurr) && (prevIndex[s] + 1 < prevLengthX[s])) {
                            xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]++];
                        }
                        
                        if (xPosPrev[k - 1] == xPosCurr) {
                            if (prevIndex[s] < prevLengthY[s]) {
                                // Pixel y grows downward and baseLine is the pixel row of Ymin, so
                                // (previous - baseLine) is the lower series' height as a negative
                                // offset. With baseLine 300, previous 250 and current 280, the
                                // stacked point lands at 230. The arrays are changed in place, so
                                // series k-1 already holds its cumulative value when k reads it.
                                lineArray[k].yval_int[j]+= (lineArray[k - 1].yval_int[prevIndex[s]] - baseLine);
                                lineArray[k].yval_dbl[j]+= (lineArray[k - 1].yval_dbl[prevIndex[s]] - baseLine);
                            }
                            prevIndex[s]++;
                            break;
                        } else {
                            s--;
                        }
                    }
                }
                
                int currLengthX= lineArray[k].xval_cont_int.length;
                int currLengthY= lineArray[k].yval_int.length;
                // The polygon holds the current series left to right, then the previous series
                // right to left, then one vertex repeating the first. Two series of 3 points give
                // 7 vertices.
                int[] xval_int_wrapped= new int[prevLengthY[k - 1] + currLengthY + 1];
                int[] yval_int_wrapped= new int[prevLengthY[k - 1] + currLengthY + 1];
                
                // fill top of area - current series
                for (j=0; j<currLengthY; j++) {
                    xval_int_wrapped[j]= lineArray[k].xval_cont_int[j];
                    yval_int_wrapped[j]= lineArray[k].yval_int[j];
                }
                
                // fill bottom of area - previous series
                inc= 0;
                
                for (j=prevLengthY[k - 1] - 1; j>=0; j--) {
                    xval_int_wrapped[currLengthY + inc]= lineArray[k - 1].xval_cont_int[j];
                    yval_int_wrapped[currLengthY + inc]= lineArray[k - 1].yval_int[j];
                    inc++;
                }
                
                xval_int_wrapped[currLengthY + prevLengthY[k - 1]]= xval_int_wrapped[0];
                yval_int_wrapped[currLengthY + prevLengthY[k - 1]]= yval_int_wrapped[0];
                
                g2.setColor(lineArray[k].color2);
                if (svgChartGraphics.getEnableSVG()){
                if (lineArray[k].svgSeriesScript != null) {
                RenderingHints newHints= g2.getRenderingHints();
                newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                g2.setRenderingHints(newHints);
                }
                }

                g2.fillPolygon(xval_int_wrapped, yval_int_wrapped, xval_int_wrapped.length);
                if (Ch.genImageMapCoords) {
                    addAreaImap(sc, lineArray[k], xval_int_wrapped, yval_int_wrapped);
                }
            }
            
            // The composite is put back after the fill, so the series line drawn next is not
            // blended.
            if (lineArray[k].alphaArea < 1) {
                g2.setComposite(CompositeDefault);
            }
            g2.setColor(lineArray[k].color);
            PlotLine(g2, sc, lineArray[k].xval_cont_int, lineArray[k].xval_cont_dbl, lineArray[k], 0, 1);
        }
    }
    
    /**
     * Draws a stacked area chart on a continuous x axis in two passes. The first pass stacks the
     * values and builds every polygon. The second paints from the top series down, so each lower
     * area is painted over the one above it. Points at the zero row are kept there instead of
     * being stacked.
     */
    private void plotAreaCumeContinuous(Graphics2D g2, SubChartDescription sc, LineDescription[] lineArray) throws ChartException {
        int k;                                           // loop: current series being plotted
        int j;                                           // loop: points in current series
        int s;                                           // loop: points in a previous series
        int inc;                                         // increment: wrapped series
        int numpoints;                                   // points in series
        
        int baseLine;                                    // area draw down to baseline
        int xPosCurr;                                    // current series: x-axis position
        int currLengthX;                                 // current series: # of x-axis points
        int currLengthY;                                 // current series: # of y-axis points
        int y_zero_int;                                  // y-axis coords of the zero value
        Composite CompositeDefault = null;               // default composite

        LineDescription[] lineArrayCopy = new LineDescription[lineArray.length];

        // y_zero_int is the pixel row of value zero. It tells points to leave in place from points
        // to stack.
        y_zero_int= getYBaselineInt(sc);

        numpoints= lineArray[0].yval.length;
        if (numpoints<=0) {
          return;
        }
        
        int[] xPosPrev= new int[lineArray.length];       // xCurr and xPrev to match up points on two different lines
        int[] prevIndex= new int[lineArray.length];      // previous line's index counter
        int[] prevLengthX= new int[lineArray.length];    // previous series: # of x-axis points
        int[] prevLengthY= new int[lineArray.length];    // previous series: # of y-axis points
        
        baseLine= ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin);  // get y-axis coordinate for the baseline
        
        g2.setRenderingHints(RHLine);
        
        int[][] yval_int_a = new int[lineArray.length][];
        double[][] yval_dbl_a = new double[lineArray.length][];
        int[][] xval_int_wrapped = new int[lineArray.length][];  // wrapped x-values of each area polygon
        int[][] yval_int_wrapped = new int[lineArray.length][];  // wrapped y-values of each area polygon


        // Sized from series 0's point count, read before the loop. Series 0's polygon is kept here
        // and painted last.
        int[] xbottomSeries= new int[numpoints + 2];     // x-axis values for the base series
        int[] ybottomSeries= new int[numpoints + 2];     // y-axis values for the base series
        
        for (k=0; k<lineArray.length; k++) {

          //
          // Acquire the line info and set area color and transparency
          //

          numpoints= lineArray[k].yval_int.length;
            
          g2.setColor(lineArray[k].color2);
          if (lineArray[k].alphaArea<1) {
            CompositeDefault = g2.getComposite();
            Composite c= AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
            g2.setComposite(c);
          }
            
          //
          // Compute the area under this series
          //
        
          if (k == 0) {
            ybottomSeries[0]= baseLine;
            ybottomSeries[numpoints + 1]= baseLine;
            xbottomSeries[0]= lineArray[0].xval_cont_int[0];
              xbottomSeries[numpoints + 1]= lineArray[0].xval_cont_int[numpoints-1]+1;
            for (j=0; j<numpoints; j++) {
              ybottomSeries[j + 1]= lineArray[0].yval_int[j];
              xbottomSeries[j + 1]= lineArray[0].xval_cont_int[j];
            }
          } else {
            // need to calc. x-axis position for line on top
            for (s=k - 1; s>=0; s--) {
              prevIndex[s]= 0;
              prevLengthX[s]= lineArray[s].xval_cont_int.length;
              prevLengthY[s]= lineArray[s].yval_int.length;
            }
            
            for (j=0; j<numpoints; j++) {
              s= k - 1;
              xPosCurr= lineArray[k].xval_cont_int[j];
              while (s >= 0) {
                xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]];
                while ((xPosPrev[k - 1] < xPosCurr) && (prevIndex[s] + 1 < prevLengthX[s])) {
                  xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]++];
                }
                
                if (xPosPrev[k - 1] == xPosCurr) {
                  if (prevIndex[s] < prevLengthY[s]) {
                    // A point at zero stays pinned to the zero row. A nonzero point is added to
                    // the nearest lower series, searched from k-1 downward, whose value at that
                    // index is not at zero. A zero in a middle series therefore does not break the
                    // stack above it.
                    boolean isZero= false;
                    if (lineArray[k].yval_int[j] == y_zero_int) {
                      isZero= true;
                    } else {
                      isZero= false;
                    }
                    if (!isZero) {
                      for (int z= k; z>0; z--) {
                        if (lineArray[z - 1].yval_int[prevIndex[s]] != y_zero_int) {
                          //
                          // Add this and previous series values
                          // and assign to the current series
                          //
                          lineArray[k].yval_int[j]+= (lineArray[z - 1].yval_int[prevIndex[s]] - baseLine);
                          lineArray[k].yval_dbl[j]+= (lineArray[z - 1].yval_dbl[prevIndex[s]] - baseLine);
                          break;
                        }
                      }
                    } else {
                      lineArray[k].yval_int[j]= y_zero_int;
                      lineArray[k].yval_dbl[j]= y_zero_int;
                    }
                  }
                  prevIndex[s]++;
                  break;
                } else {
                  s--;
                }
              }
            }
            
            currLengthX= lineArray[k].xval_cont_int.length;
            currLengthY= lineArray[k].yval_int.length;
            // prevLengthY[k-1] was set in the loop above. The size follows the same rule: top
            // edge, reversed bottom edge, one closing vertex.
            xval_int_wrapped[k]= new int[prevLengthY[k - 1] + currLengthY + 1];
            yval_int_wrapped[k]= new int[prevLengthY[k - 1] + currLengthY + 1];
              
            // fill top of area - current series
            for (j=0; j<currLengthY; j++) {
              xval_int_wrapped[k][j]= lineArray[k].xval_cont_int[j];
              yval_int_wrapped[k][j]= lineArray[k].yval_int[j];
            }
            
            // fill bottom of area - previous series
            inc= 0;
              
            for (j=prevLengthY[k - 1] - 1; j>=0; j--) {
              xval_int_wrapped[k][currLengthY + inc]= lineArray[k - 1].xval_cont_int[j];
              // Where the current series is at zero, the bottom vertex is pulled to the zero row
              // too, so the area collapses at that index.
              if (lineArray[k].yval_int[j] == y_zero_int) {
                yval_int_wrapped[k][currLengthY + inc]= y_zero_int;
              } else {
                yval_int_wrapped[k][currLengthY + inc]= lineArray[k - 1].yval_int[j];
              }
              inc++;
            }
            
            xval_int_wrapped[k][currLengthY + prevLengthY[k - 1]]= xval_int_wrapped[k][0];
            yval_int_wrapped[k][currLengthY + prevLengthY[k - 1]]= yval_int_wrapped[k][0];
          }

          // Instead of drawing the areas and the lines at the same go
          // the task was divided on two.
        }

        // Paints from the top series down to series 1, then series 0. Each line is drawn right
        // after its area, so later, lower areas can cover parts of higher lines.
        for (k=lineArray.length-1; k>=1; k--) {
          g2.setColor(lineArray[k].color2);
          // The SVG hints go on g2 before the fill, so the SVG output tags this polygon with the
          // series id and attaches its script. A series without a script is filled with whatever
          // hints are already set.
          if (svgChartGraphics.getEnableSVG()){
            if (lineArray[k].svgSeriesScript != null) {
              RenderingHints newHints= g2.getRenderingHints();
              newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");

              newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
              g2.setRenderingHints(newHints);
            }
          }

          g2.fillPolygon(xval_int_wrapped[k], yval_int_wrapped[k], xval_int_wrapped[k].length);

          if (Ch.genImageMapCoords) {
           addAreaImap(sc, lineArray[k], xval_int_wrapped[k], yval_int_wrapped[k]);
          }

          if (lineArray[k].alphaArea<1) {
            g2.setComposite(CompositeDefault);
          }
          g2.setColor(lineArray[k].color);
          PlotLine(g2, sc, lineArray[k].xval_cont_int, lineArray[k].xval_cont_dbl, lineArray[k], 0, 1);
        }

        g2.setColor(lineArray[0].color2);
            if (svgChartGraphics.getEnableSVG()){
              if (lineArray[0].svgSeriesScript != null) {
               RenderingHints newHints= g2.getRenderingHints();
                 newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[0].seriesName + "_area_fill_highlight");

               newHints.put(SVGGraphics.USER_SCRIPT, lineArray[0].svgSeriesScript);
               g2.setRenderingHints(newHints);
              }
            }
        g2.fillPolygon(xbottomSeries, ybottomSeries, xbottomSeries.length);

        if (Ch.genImageMapCoords) {
          addAreaImap(sc, lineArray[0], xbottomSeries, ybottomSeries);
        }

        g2.setColor(lineArray[0].color);
        PlotLine(g2, sc, lineArray[0].xval_cont_int, lineArray[0].xval_cont_dbl, lineArray[0], 0, 1);
    }
    
    
    
    /**
     * Draws one high-low-close series: a vertical bar from high to low and a close tick. The tick
     * runs from the bar's left edge past its right edge by line.length. line.width sets both the
     * bar width and the tick height.
     */
    private void PlotHILOCLOSE(Graphics2D g2, SubChartDescription sc, int[] x, int[] yhigh, int[] ylow, int[] yclose, LineDescription line) {
        
        // The whole series is skipped when zero series are disabled and all its values are zero,
        // or when every value is NaN. Nothing is then drawn, mapped or stored for popups.
        if (Ch.disableZeroSeries && line.containsAllZero) {
            return;
        }
        
        if (line.containsAllNaN) {
            return;
        }
        
        double barWidth= line.width;       // bar width
        int numpoints= line.num_points;    // number of points
        int closeMarkerWidth= line.length;
        int closeMarkerHeight= (int) line.width;
        
        int interval_width; 			    // Width (space between two consecutive points)
        int adjust_x= 0;
        
        interval_width= 0;
        // On a discrete axis the bar is centered in the interval between the first two axis
        // positions (a sparse series' own x values are as far apart as its points): interval 40
        // and width 10 give adjust_x 15. On a continuous axis the bar starts at x.
        if (!Ch.continuousXAxis()) {
            if (xval_int.length >= 2) {
                interval_width= xval_int[1] - xval_int[0];
            }
            adjust_x= ((interval_width - (int) (barWidth))) / 2;
        }
        
        for (int i= 0; i < numpoints; i++) {

            // Pixel y grows downward, so low minus high is the bar height.
            int yheight= ylow[i] - yhigh[i];
            
            // Only the hilightIndex point takes the highlight color, and the next point switches
            // back to line.color. A highlight on the last point leaves that color set after the
            // loop.
            if (line.hilightIndex == i) {
                g2.setColor(line.hilightColor);
            }
            if (line.hilightIndex == i - 1) {
                g2.setColor(line.color);
            }
            
            // plot the low, high and the close line marker
            g2.fillRect(x[i] + adjust_x, yhigh[i], (int) (barWidth), yheight);
            g2.fillRect(x[i] + adjust_x, yclose[i], (int) (barWidth) + closeMarkerWidth, closeMarkerHeight);
        }
        
        // If generating image maps, will also create image map coordinates for the high, low and
        // close values of a series.
        if (Ch.genImageMapCoords) {
            int xLeft, xRight;
            
            // we store the top (right) and bottom (left, right) coordinates for the close horizontal bar
            int xCloseRight, yCloseTop, yCloseBottom;
            
            int halfCloseMarkerHeight= closeMarkerHeight / 2;
            
            // The hit area is widened by delta on the left only, since xRight is xLeft plus width
            // plus delta. The widening is dropped on intervals narrower than barWidth + 4. That
            // includes the continuous case, where interval_width stays 0.
            int delta= 2;
            if (interval_width < barWidth + 2 * delta) {
                delta= 0;
            }
            
            for (int i= 0; i < numpoints; i++) {
                xLeft= x[i] + adjust_x - delta;
                xRight= xLeft + (int) barWidth + delta;
                xCloseRight= xRight + closeMarkerWidth;
 
                // we store the top and the bottom value for the close horizontal bar
                yCloseBottom= yclose[i] - halfCloseMarkerHeight;
                yCloseTop= yclose[i] + halfCloseMarkerHeight;
                
                // Nine vertices trace the bar and close tick as one outline, and the last repeats
                // the first.
                double[] polyX= new double[9];
                double[] polyY= new double[9];
                
                /// creates coordinate pairs for the polygonal region to be filled
                // the separate rectangular segments of the HighLowClose Type chart
                // are connected forming a single polygonal region
                polyX[0]= xLeft;
                polyY[0]= ylow[i];
                
                polyX[1]= xLeft;
                polyY[1]= yhigh[i];
                
                polyX[2]= xRight;
                polyY[2]= yhigh[i];
                
                polyX[3]= xRight;
                polyY[3]= yCloseTop;
                
                polyX[4]= xCloseRight;
                polyY[4]= yCloseTop;
                
                polyX[5]= xCloseRight;
                polyY[5]= yCloseBottom;
                
                polyX[6]= xRight;
                polyY[6]= yCloseBottom;
                
                polyX[7]= xRight;
                polyY[7]= ylow[i];
                
                polyX[8]= xLeft;
                polyY[8]= ylow[i];
                
                if (Ch.genImageMapCoords) {
                   copyImageMapPoly(line, i, polyX, polyY);
                }
            }
        }
        // store popup side/adjustment value
        if (line.popupIndex!=-1) {
          // The popup anchor is the bar's horizontal center: x 100, adjust_x 15 and width 10 give
          // 120.
          int barXCenter= x[line.popupIndex] + adjust_x+(int)(barWidth/2);
          storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }

    }
    
    /**
     * Same as PlotHILOCLOSE, with an open tick added left of the bar. Both ticks here are centered
     * on their value and are line.width tall.
     */
    private void PlotOPENHILOCLOSE(Graphics2D g2, SubChartDescription sc, int[] x, int[] yopen, int[] yhigh, int[] ylow, int[] yclose, LineDescription line) {
        
        if (Ch.disableZeroSeries && line.containsAllZero) {
            return;
        }
        
        if (line.containsAllNaN) {
            return;
        }
        
        double barWidth= line.width;       // bar width
        int numpoints= line.num_points;    // number of points
        
        int interval_width; 			    // Width (space between two consecutive points)
        int adjust_x= 0;
        
        interval_width= 0;
        if (!Ch.continuousXAxis()) {
            if (xval_int.length >= 2) {
                interval_width= xval_int[1] - xval_int[0];
            }
            adjust_x= ((interval_width - (int) (barWidth))) / 2;
        }
        
        int closeMarkerWidth= line.length;
        int closeMarkerHeight= (int) line.width;
        int halfCloseMarkerHeight= closeMarkerHeight/2;
        
      
        for (int i= 0; i < numpoints; i++) {
            if (line.hilightIndex == i) {
                g2.setColor(line.hilightColor);
            }
            if (line.hilightIndex == i - 1) {
                g2.setColor(line.color);
            }
            
            int yheight= ylow[i] - yhigh[i];
            // plot the low high and the close point
            g2.fillRect(x[i] + adjust_x, yhigh[i], (int) (barWidth), yheight);  
            g2.fillRect(x[i] + adjust_x, yclose[i] - halfCloseMarkerHeight , (int) (barWidth)  + closeMarkerWidth, closeMarkerHeight);  
            // plot the open    
            g2.fillRect(x[i] + adjust_x - closeMarkerWidth, yopen[i] - halfCloseMarkerHeight,(int) (barWidth) + closeMarkerWidth, closeMarkerHeight);       
        }
        
        
        // If generating image maps, will also create image map coordinates for the open, high, low and
        // close values of a series.
        if (Ch.genImageMapCoords) {
            int xLeft, xRight;
            
            // we store the top (right) and bottom (left, right) coordinates for the open and close horizontal bar
            int xOpenLeft, yOpenTop, yOpenBottom, xCloseRight, yCloseTop, yCloseBottom;
            
  
            int delta= 2;
            
            // As in PlotHILOCLOSE, the left-only widening is dropped when the interval is narrower
            // than barWidth + 4.
            if (interval_width < barWidth + 2 * delta) {
                delta= 0;
            }
            for (int i= 0; i < numpoints; i++) {
                xLeft= x[i] + adjust_x - delta;
                xRight= xLeft + (int) barWidth + delta;
                
                // we store the top and the bottom value for the open horizontal bar, and the close bar
                xOpenLeft= xLeft - closeMarkerWidth;
                yOpenBottom= yopen[i] - halfCloseMarkerHeight;
                yOpenTop= yopen[i] + halfCloseMarkerHeight;
                
                xCloseRight= xRight + closeMarkerWidth;
                yCloseBottom= yclose[i] - halfCloseMarkerHeight;
                yCloseTop= yclose[i] + halfCloseMarkerHeight;
                
                // Thirteen vertices run from the bar's left edge around the open tick, over the
                // bar top and the close tick, and back to the first vertex.
                double[] polyX= new double[13];
                double[] polyY= new double[13];

                /// Creates coordinate pairs for the polygonal region to be filled
                // the separate segments of the Open-High-Low-Close type chart
                // are connected forming a single polygonal region
                polyX[0]= xLeft;
                polyY[0]= ylow[i];
                
                polyX[1]= xLeft;
                polyY[1]= yOpenBottom;
                
                polyX[2]= xOpenLeft;
                polyY[2]= yOpenBottom;
                
                polyX[3]= xOpenLeft;
                polyY[3]= yOpenTop;
                
                polyX[4]= xLeft;
                polyY[4]= yOpenTop;
                
                polyX[5]= xLeft;
                polyY[5]= yhigh[i];
                
                polyX[6]= xRight;
                polyY[6]= yhigh[i];
                
                polyX[7]= xRight;
                polyY[7]= yCloseTop;
                
                
                polyX[8]= xCloseRight;
                polyY[8]= yCloseTop;
                
                
                polyX[9]= xCloseRight;
                polyY[9]= yCloseBottom;
                
                polyX[10]= xRight;
                polyY[10]= yCloseBottom;
                
                polyX[11]= xRight;
                polyY[11]= ylow[i];
                
                polyX[12]= xLeft;
                polyY[12]= ylow[i];
                
                if (Ch.genImageMapCoords) {
                   copyImageMapPoly(line, i, polyX, polyY);
                }
            }
        }
        // store popup side/adjustment value
        if (line.popupIndex!=-1) {
          int barXCenter= x[line.popupIndex] + adjust_x+(int)(barWidth/2);
          storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }
        
    }


    
    private void PlotCandleStick(Graphics2D g2, SubChartDescription sc,
                                 int[] x, int[] yopen, int[] yhigh, int[] ylow,
                                 int[] yclose, LineDescription line) {

        // A series that is all zeros is skipped only when the chart asks for it. A series that is
        // all NaN is always skipped.
        if (Ch.disableZeroSeries) {
            if (line.containsAllZero) {
                return;
            }
        }
        if (line.containsAllNaN) {
            return;
        }

        int shadowWidth = line.width2;
        int shadowHalfWidth = shadowWidth / 2;

        int realBodyWidth = (int) line.width;
        int realBodyHalfWidth = realBodyWidth / 2;

        int interval_width = 0;
        // To center the body in its interval, each data point is shifted by
        // half the width of the first interval.
        int adjustBodyWidth =
            0; // used to compute the draw location for the body.
        // Continuous x positions already mark the body centre. Only category axes (sparse series
        // too) shift by half an interval.
        if (Ch.continuousXAxis()) {
            // use zero adjust
        } else {
            // The interval comes from the first two axis points. With fewer than two the shift
            // stays 0. Example: 40 and 70 give interval 30 and shift 15.
            if (xval_int.length >= 2) {
                interval_width = xval_int[1] - xval_int[0];
            }
            adjustBodyWidth = interval_width / 2;
        }
        int numpoints = line.num_points;
        
        int stemWidth = 2;
        // The stem used for the image-map region is 2 px wide, or 1 px when the body is narrower
        // than 4 px.
        if (realBodyWidth < 4) {
            stemWidth = 1;
        }

        for (int i = 0; i < numpoints; i++) {
        
            // Every per-point array must hold at least num_points entries.
            int xAdj = x[i] + adjustBodyWidth; // adjusted x
            
            // Place the shadow in the center of the real body. Use the full height.
            int realBodyX = xAdj - realBodyHalfWidth;
            int shadowX = xAdj - shadowHalfWidth;
            int realBodyHeight;
            int realBodyY;

            Color tempBodyColor;
            // The body runs from the smaller device y to the larger, so its height is never
            // negative. Example: open 120, close 90 gives a body from 90 with height 30, drawn in
            // color3.
            if (yclose[i] > yopen[i]) {
                realBodyHeight = yclose[i] - yopen[i];

                tempBodyColor = line.color2; // Positive color
                realBodyY = yopen[i];
            } else {
                realBodyHeight = yopen[i] - yclose[i];

                tempBodyColor = line.color3; // Negative Color
                realBodyY = yclose[i];
            }

            // Draw a Thin Line for the shadow
            g2.setColor(line.color);
            // Upper Bar
            g2.fillRect(shadowX, yhigh[i], shadowWidth,
                        yclose[i] - yhigh[i]);
            // Lower Bar
            g2.fillRect(shadowX, yopen[i], shadowWidth,
                        ylow[i] - yopen[i]);

            // Draw a Fat Line for the Real Body
            if (line.hilightIndex == i) {
                // The highlight colour replaces only the body fill. The stems and outline keep
                // line.color.
                g2.setColor(line.hilightColor);
            } else {
                g2.setColor(tempBodyColor);
            }
            g2.fillRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);
            // The stems are filled before the body so the body covers them, and the outline is
            // drawn last so it stays visible over the fill.
            g2.setColor(line.color);
            g2.drawRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);
            // image map support
            if (Ch.genImageMapCoords) {
                // left edge of the stem area
                int shadowXLeft = shadowX - stemWidth;
                // right edge of the stem area
                int shadowXRight = shadowX + stemWidth;

                // Thirteen vertices trace the stem-body-stem outline. The last vertex repeats the
                // first so the polygon closes.
                double[] polyX = new double[13];
                double[] polyY = new double[13];

                // Start at lower left of the bottom stem, counter clockwise
                polyX[0] = shadowXLeft;
                polyY[0] = ylow[i];

                polyX[1] = shadowXRight;
                polyY[1] = ylow[i];

                polyX[2] = shadowXRight;
                polyY[2] = realBodyY;

                // Right side of real body
                polyX[3] = realBodyX + realBodyWidth;
                polyY[3] = realBodyY;

                polyX[4] = realBodyX + realBodyWidth;
                polyY[4] = realBodyY + realBodyHeight;

                polyX[5] = shadowXRight;
                polyY[5] = realBodyY + realBodyHeight;

                polyX[6] = shadowXRight;
                polyY[6] = yhigh[i];

                //Left Side of top stem
                polyX[7] = shadowXLeft;
                polyY[7] = yhigh[i];

                // left side of real body
                polyX[8] = shadowXLeft;
                polyY[8] = realBodyY + realBodyHeight;

                polyX[9] = realBodyX;
                polyY[9] = realBodyY + realBodyHeight;

                polyX[10] = realBodyX;
                polyY[10] = realBodyY;

                polyX[11] = shadowXLeft;
                polyY[11] = realBodyY;

                polyX[12] = shadowXLeft;
                polyY[12] = ylow[i];

                if (Ch.genImageMapCoords) {
                    copyImageMapPoly(line, i, polyX, polyY);
                }
            }
        }
        // -1 means no popup. Any other value must be a valid index into x.
        if (line.popupIndex != -1) {
            int xAdj = x[line.popupIndex] + adjustBodyWidth; // adjusted x
            // display PopSide info box for given data index.
            storePopUpSide(g2, line.popupIndex, line, xAdj);
        }
    } // end PlotCandleStick

    /**
     * utility function to return either black or white for best display color
     * for a give background color. input: Color c (unsigned bytes for r, g, b
     * values) return Color.black or Color.white for foreground color of a
     * region.
     */
    private Color invertColor(Color c) {
        int brightLimit = 210;
        int r = (int) c.getRed();
        int g = (int) c.getGreen();
        int b = (int) c.getBlue();

        // compute a simple rgb intensity sum
        int intensity = r + g + b;

        // The sum of channels must be at most 384 and the tested channels at most 210 for white
        // text. Example: (200,100,50) sums to 350 and gets white; (220,200,150) gets black.
        if (intensity <= 3 * 128 && r <= brightLimit && g <= brightLimit
                && r <= brightLimit) {
            return Color.white;
        }
        return Color.black;
    }

    /**
     * Utility method that sets the text color to red.
     */
    private void smartSetTextColor(Graphics2D g2) {
        g2.setColor(Color.red);
    }

    /**
     * Utility method to make an adjustment to the bar color for -ive values if
     * "-ive(negative) values have different colour" is checked.
     */
    private void smartSetSeriesColor(Graphics2D g2, LineDescription line) {
        if (line.negativeColor) {
            g2.setColor(line.color2);
        } else {
            g2.setColor(line.color);
        }
    }

    /**
     * Pass in a string, and an interval return the right most position for
     * string, fit in the interval. If the string will fit, return the interval
     * width - string width, otherwise 0.
     */
    private int rightJustify(SubChartDescription sc, String str,
                             int intervalWidth) {
        // Measures with sl.fontmet, so that field must be set before any label is placed.
        int labelWidth = sl.fontmet.stringWidth(str);

        // add a char for space on the right. leaves space between line and string.
        labelWidth = (int) (labelWidth + sl.fontmet.stringWidth("@") * 0.5);
        // Half the width of "@" is added as padding. Example: interval 100, string 60, "@" 10
        // gives 100 - 65 = 35. A label that does not fit starts at 0.
        if (intervalWidth > labelWidth) {
            return (intervalWidth - labelWidth);
        } else {        
            return 0;
        }
    }

    /**
     * Returns the vertical offset that centers a label within an interval.
     */
    private int getTextYOffset(Graphics2D g2, SubChartDescription sc) {
        // Get the height where to plot the Mark.
        double halfInterval = getHalfIntervalDC(sc);
        FontRenderContext frc = g2.getFontRenderContext();
        int labelAscent =
            LabelUtil.getStringLabelHeight("Template", sl.stringAxisD, frc,
                                            sl.fontmet);
        // Example: label height 27 gives 27 / 2.7 = 10. With a half interval of 12.4 the offset is
        // 12 + 10 = 22.
        int labelAscentCenter = (int) (labelAscent / 2.7); // for uppercase, over 2 is ok, 2.7 looks better.
        int textYOffset = (int) Math.round(halfInterval) + labelAscentCenter;
        return textYOffset;
    }

    /**
     * Label drawing reads sl.stringAxisD, not this field.
     */
    StringAxisDesc stringAxisD = new StringAxisDesc();

    /**
     * Container class for string label items internal use only.
     */
    protected final class StringLabelInternal {
        public StringAxisDesc stringAxisD = new StringAxisDesc();
        FontMetrics fontmet;
    }


    /** 
     * draw a left side bar label outside the bar (place string to the left of the bar)
     */
    private void drawLeftBarLabel(Graphics2D g2, SubChartDescription sc,
                                  int[] x, int indexBase, int textYOffset,
                                  int baseline) {
        int index = indexBase;
        // For a horizontal chart the slots run in reverse. With 5 slots, label 0 sits at x[4]. The
        // text still comes from the unreversed indexBase.
        if (!Ch.vertical) {
            index = x.length - indexBase - 1;
        }

        String s = Ch.XStringLabel[indexBase];
        int xcoord = 0;
        // With mixed positive and negative bars, every label goes in the reserved space left of
        // the plot, not against the bar's baseline.
        if (Ch.containsMultiplePosNegHBars) {
            // string space is left of bar base line
            baseline = sc.HLayout.labelXSpaceLeft + Ch.border_left;
        }

        // 0 places the left edge maxPosLabelWidth before the baseline. 1 right-aligns the text
        // against the baseline. Any other value leaves the label at x 0.
        switch (sl.stringAxisD.getLabelJustify()) {
        case 0:
            xcoord = baseline - sc.HLayout.maxPosLabelWidth;
            break;
        case 1:
            xcoord = rightJustify(sc, s, baseline);
            break;
        default:
            break;
        }
        // The start tag and the end tag below use the same test, so every opened link is closed.
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[indexBase]);
                }
            }
        }

        AttributedString attrStr =
            LabelUtil.getStringLabelAttributedString(s, sl.stringAxisD);

        // A styled string draws with its own attributes. Otherwise the axis colour and font are
        // applied to g2 and stay set after the call.
        if (attrStr != null) {
            TextLayout layout =
                new TextLayout(attrStr.getIterator(),
                                g2.getFontRenderContext());
            layout.draw(g2, xcoord, x[index] + textYOffset);
        } else {
            g2.setColor(sl.stringAxisD.getColor());
            g2.setFont(sl.stringAxisD.getFont());
            g2.drawString(s, xcoord, x[index] + textYOffset);
        }
        
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setEndATag();
                }
            }
        }
        
        if (Ch.genImageMapCoords) {
            int xCorner0 = xcoord;
            int xCorner1 = xcoord + sl.fontmet.stringWidth(s);
            // The region runs from ascent above the text baseline down to the baseline. Descenders
            // fall outside it.
            int yCorner0 = x[index] + textYOffset - sl.fontmet.getAscent();
            int yCorner1 = x[index] + textYOffset;
            copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
        }
    }

    private void copyImageMapRectAxis(int index, int xCorner0, int yCorner0,
                                       int xCorner1, int yCorner1) {

        // Replaces any earlier region at this slot with an x0, y0, x1, y1 rectangle.
        // imageMapCoords must be longer than index.
        Ch.imageMapShape = 0;
        Ch.imageMapCoords[index] = new int[4];
        Ch.imageMapCoords[index][0] = xCorner0;
        Ch.imageMapCoords[index][1] = yCorner0;
        Ch.imageMapCoords[index][2] = xCorner1;
        Ch.imageMapCoords[index][3] = yCorner1;
    }

    /** 
     * draw a right side bar label outside the bar (place string to the right of the bar)
     */
    private void drawRightBarLabel(Graphics2D g2, SubChartDescription sc,
                                   int[] x, int indexBase, int textYOffset,
                                   int baseline) {
        int index = indexBase;
        if (!Ch.vertical) {
            index = x.length - indexBase - 1;
        }

        String s = Ch.XStringLabel[indexBase];
        int xcoord = 0;
        int halfCharWidth;
        halfCharWidth = (int) (sl.fontmet.stringWidth("@") * 0.5);
        // 0 starts the text half an "@" width right of the baseline. 1 right-aligns it at baseline
        // + maxNegLabelWidth.
        switch (sl.stringAxisD.getLabelJustify()) {
        case 0:
            xcoord = baseline + halfCharWidth;
            break;
        case 1:
            xcoord = baseline + sc.HLayout.maxNegLabelWidth -
                sl.fontmet.stringWidth(s);
            break;
        default:
            break;
        }
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[indexBase]);
                }
            }
        }

        AttributedString attrStr =
            LabelUtil.getStringLabelAttributedString(s, sl.stringAxisD);
        if (attrStr != null) {
            TextLayout layout =
                new TextLayout(attrStr.getIterator(),
                                g2.getFontRenderContext());
            layout.draw(g2, xcoord, x[index] + textYOffset);
        } else {
            g2.setColor(sl.stringAxisD.getColor());
            g2.setFont(sl.stringAxisD.getFont());
            g2.drawString(s, xcoord, x[index] + textYOffset);
        }
        
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setEndATag();
                }
            }
        }
        
        if (Ch.genImageMapCoords) {
            int xCorner0 = xcoord;
            int xCorner1 = xcoord + sl.fontmet.stringWidth(s);
            int yCorner0 = x[index] + textYOffset - sl.fontmet.getAscent();
            int yCorner1 = x[index] + textYOffset;
            copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
        }
    }
    
    /**
     * The link wraps only this rectangle, and only when SvgUtil.writeHref allows it for this
     * index.
     */
    private void fillRectSvgXLink(Graphics2D g2, int x, int y, int width, int height, SVGXLinkArrayDesc svgSeriesD, int index) {
        boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
        if (writeSvgHref) {
            svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
        }
        g2.fillRect(x,y,width,height);
        if (writeSvgHref) {
            svgChartGraphics.setEndATag();
        }
    }
    
    private void invisibleCircleSvgXLink(Graphics2D g2, int centerX, int centerY, int diameter, SVGXLinkArrayDesc svgSeriesD, int index) {
        boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
        if (writeSvgHref) {
            svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
        }
        double dd = diameter;
        // Example: diameter 10 gives radius 5 and radiusHalf 3 (2.5 rounds up), so a 5 x 5 oval
        // starts 3 px up and left of the centre.
        int radius = (int)Math.round(dd/2.0);
        int radiusHalf = (int)Math.round(dd/4.0);
        svgChartGraphics.drawOvalSVG(centerX-radiusHalf,centerY-radiusHalf,radius,radius);
        if (writeSvgHref) {
            svgChartGraphics.setEndATag();
        }
    }

    /* invisible circle will draw over top of a marker to enable xlink pop up
     * with a larger area than the marker size */
    private void k_invisibleCircleSvgXLink(Graphics2D g2, int numpoints, int[] x, int[] y, int diameter, SVGXLinkArrayDesc svgSeriesD) {
        // No link set means no circles and no stroke change.
        if (svgSeriesD == null) {
            return;
        }
        // Only points that have an href get a circle. x and y need at least that many entries.
        int count = numpoints;
        if (svgSeriesD.getHRef().length < numpoints) {
            count = svgSeriesD.getHRef().length;
        }
        double dd = diameter;
        int radius = (int)Math.round(dd/2.0);
        int radiusHalf = (int)Math.round(dd/4.0);
        g2.setStroke(EmptyStroke); // use an empty stroke line.
        for (int k=0;k<count;k++) {
            svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[k]);
            int centerX = x[k];
            int centerY = y[k];
            svgChartGraphics.drawOvalSVG(centerX-radiusHalf,centerY-radiusHalf,radius,radius);
            svgChartGraphics.setEndATag();
        }
        // The stroke in effect before the call is not restored. It always ends as LineStroke.
        g2.setStroke(LineStroke); // restore to line stroke, for other line types.
    }

    DropShadow DropShade = new DropShadow();

    /** 
     * draw a pos bar (with style 0:normal, 1: 3D, 2: Dropped Shadow)
     */
    private void DrawPosBar(Graphics2D g2, SubChartDescription sc,
                            Effect3D shadowColors, int[] x,
                            LineDescription line, int indexBase,
                            double barWidth, double adjust_barWidth,
                            int blankAdjust, int textYOffset, int textYOffset2,
                            int baseline, boolean shadowOnly, int barIndex) {

        // Bars are stacked in reverse slot order, as in the label methods.
        int index = x.length - indexBase - 1;
        // The horizontal extent runs from the baseline to the value's device x. It is positive for
        // a bar right of the baseline.
        int barLength = line.yval_int[indexBase] - baseline;

        Color c = line.color;
        if (line.multiColor != null) {
            if (line.multiColor.length > indexBase) {
                c = line.multiColor[indexBase];
                // Deriving shades writes into the shared shadowColors, so the shadow matches this
                // bar's own colour.
                if (line.barStyle != 0)
                    shadowColors.deriveColors(c, line.barShadowColorDerived,
                                               line.barShadowColor);
            }
        }

        g2.setColor(c);
        if (line.hilightIndex == index) {
            g2.setColor(line.hilightColor);
        }
        // Bars are drawn in two passes. A shadow-only pass draws just the 3D shadow (style 1). A
        // normal pass draws the bar and, for style 2, the drop shadow over it.
        if (!shadowOnly) {
            fillRectSvgXLink(g2, baseline, x[index] + (int)Math.round(adjust_barWidth), barLength, (int)barWidth,line.svgSeriesD,index);
        }

        if (line.barStyle != 0) {
            if ((line.barStyle == 2) ||
                (line.barStyle == 1 && shadowOnly)) {

                // pos bar(c is the bar color)
                boolean topBar = true;
                boolean bottomBar = true;
                DropShade.drawShadowHorizontal(g2, c, // 3D values over ride the bar color
                                               shadowColors, baseline, x[index] + (int)Math.round(adjust_barWidth),
                                               barLength, (int)barWidth, true, topBar, bottomBar);
                
            }
        }

        // The shadow pass stops here, so labels and image-map regions are recorded only once per
        // bar.
        if (shadowOnly) {
            return;
        }

        // image map support
        if (Ch.genImageMapCoords) {
            int xCorner0 = baseline;
            int yCorner0 = x[index] + (int)Math.round(adjust_barWidth);
            int xCorner1 = xCorner0 + barLength;
            int yCorner1 = yCorner0 + (int)barWidth;
            // fill the rect with points
            if (Ch.genImageMapCoords) {
                copyImageMapRect(line, indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
            }
        }

        // The category label is drawn only with the first bar of a slot, so grouped bars do not
        // repeat it.
        if (barIndex == 0) {

            drawLeftBarLabel(g2, sc, x, indexBase,
                             textYOffset + blankAdjust, baseline);

        }
        if (line.pointLabelsOn) {
            drawEndBarPosLabel(g2, sc, x, line, indexBase, textYOffset2,
                               baseline);
        }

        if (line.containsBarIcons) {
            if (line.barIcons[indexBase] != null) {
                // The icon's left edge is 3 px past the bar end's device x. Example: bar width 20
                // and icon height 12 give a 4 px top offset, which centres the icon.
                barLength = line.yval_int[indexBase] + 3;
                int imageWidth = line.barIcons[indexBase].getWidth();
                int imageHeight = line.barIcons[indexBase].getHeight();
                // center the image in the bar width.
                int heightAdjust = ((int)barWidth - imageHeight) / 2;
                // place the image just past the end of the bar.
                int xloc = barLength;
                int yloc =
                    x[index] + (int)Math.round(adjust_barWidth) + heightAdjust;
                g2.drawImage(line.barIcons[indexBase], null, xloc, yloc);
                // add support for image pop ups
                if (Ch.genImageMapCoords) {
                    copyImageMapRectBarIcon(line, indexBase, xloc, yloc,
                                             xloc + imageWidth,
                                             yloc + imageHeight);
                }
            }
        }
    }


    private void drawEndBarPosLabel(Graphics2D g2, SubChartDescription sc,
                                    int[] x, 
                                    LineDescription line, 
                                    int indexBase, int textYOffset2,
                                    int baseline) {
        int index = x.length - indexBase - 1;
        String s2 = line.pointLabels[indexBase];
        if (s2 != null) {
            g2.setFont(line.pointLabelFont);
            int label2Width= line.fontmet.stringWidth(s2);

            int barLength = line.yval_int[indexBase] - baseline;
            int label2_x;
            if (line.pointLabelsInterior ) {
                // The label goes inside only if the bar is longer than the label plus a pad at
                // each end. Example: label 30, pad 4 means the bar must exceed 38. Inside, the
                // text ends one pad before the bar end, in a colour contrasting with line.color.
                if (barLength > (label2Width + 2 * sc.HLayout.padCharWidthPointLabels)) {
                    label2_x = baseline + barLength - label2Width;
                    label2_x -= sc.HLayout.padCharWidthPointLabels;
                    g2.setColor(invertColor(line.color));
                 } else {
                    label2_x = baseline + barLength;
                    label2_x += sc.HLayout.padCharWidthPointLabels;
                    g2.setColor(line.pointLabelColor);
                }
            } else {
                // labels are drawn beyond the end of the bar
                label2_x = baseline + barLength;
                label2_x += sc.HLayout.padCharWidthPointLabels;
                g2.setColor(line.pointLabelColor);
            }            
            if (line.barStyle == 2) {
                // shift the label by the drop shadow offset
                textYOffset2 -= 3 / 2;
                label2_x += 3;
            }
            g2.drawString(s2, label2_x, x[index] + textYOffset2);
        }
    }

    private void drawEndBarNegLabel(Graphics2D g2, SubChartDescription sc,
                                    int[] x,
                                    LineDescription line, 
                                    int indexBase, int textYOffset2,
                                    int baseline) {
        int index = x.length - indexBase - 1;
        String s2 = line.pointLabels[indexBase];
        if (s2 != null) {
            g2.setFont(line.pointLabelFont);
            int label2Width= line.fontmet.stringWidth(s2);
    
            // For a negative bar this length is negative, so baseline + barLength is the bar's
            // left end. The comparison below uses its absolute value.
            int barLength = line.yval_int[indexBase] - baseline;
            int label2_x;
         
            // if the length of the bar is greater than the label and pad
            if (line.pointLabelsInterior ) {
                if (Math.abs(barLength) > (label2Width + 2 * sc.HLayout.padCharWidthPointLabels)) {
                    // Inside, the text starts one pad right of the bar's left end. Outside, it
                    // ends one pad left of it.
                    label2_x = baseline + barLength;
                    label2_x += sc.HLayout.padCharWidthPointLabels;
                    if (line.negativeColor) {
                        g2.setColor(invertColor(line.color2));
                    } else {
                        g2.setColor(invertColor(line.color));
                    }
                } else {
                    label2_x = baseline + barLength - label2Width;
                    label2_x -= sc.HLayout.padCharWidthPointLabels;
                    g2.setColor(line.pointLabelColor);
                }
            } else {
                label2_x = baseline + barLength - label2Width;
                label2_x -= sc.HLayout.padCharWidthPointLabels;
                g2.setColor(line.pointLabelColor);
            }

            g2.drawString(s2, label2_x, x[index] + textYOffset2);
        }    
    }

    /** 
     * draw a neg bar (+ drop shadow)
     */

    private void DrawNegBar(Graphics2D g2, SubChartDescription sc,
                            Effect3D shadowColors, int[] x,
                            LineDescription line, int indexBase,
                            double barWidth, double adjust_barWidth,
                            int blankAdjust, int textYOffset, int textYOffset2,
                            int baseline, boolean shadowOnly, int barIndex) {

        int index = x.length - indexBase - 1;
        // The length is positive here and the rectangle starts at the value's device x, so
        // Graphics2D gets a non-negative width.
        int barLength = baseline - line.yval_int[indexBase];
        Color barColor = line.color;
        if (line.negativeColor) {
            barColor = line.color2;
        }
        
        // A highlighted bar skips the multiColor lookup. Its shadow then uses the series colour
        // and the shades already in shadowColors.
        if (line.hilightIndex == index) {
            g2.setColor(line.hilightColor);
        } else {  
            if (line.multiColor != null) {
                if (line.multiColor.length > indexBase) {
                    barColor = line.multiColor[indexBase];
                    if (line.barStyle != 0)
                        shadowColors.deriveColors(barColor, line.barShadowColorDerived,
                                                   line.barShadowColor);
                }
            }
            g2.setColor(barColor);
        }
        if (!shadowOnly) {
            fillRectSvgXLink(g2, line.yval_int[indexBase], x[index] + (int)Math.round(adjust_barWidth), barLength, (int)barWidth,line.svgSeriesD,indexBase);
        }

        if (line.barStyle != 0) {
            if ((line.barStyle == 2) ||
                (line.barStyle == 1 && shadowOnly)) {

                boolean topBar = true;
                boolean bottomBar = true;
                DropShade.drawShadowHorizontal(g2, barColor, shadowColors, 
                                            line.yval_int[indexBase],
                                               x[index] + (int)Math.round(adjust_barWidth),
                                               barLength, (int)barWidth, false, topBar,
                                               bottomBar);
            }
        }
        if (shadowOnly) {
            return;
        }

        // image map support
        if (Ch.genImageMapCoords) {
            int xCorner0 = line.yval_int[indexBase];
            int yCorner0 = x[index] + (int)Math.round(adjust_barWidth);
            int xCorner1 = xCorner0 + barLength;
            int yCorner1 = yCorner0 + (int)barWidth;
            // fill the rect with points
            if (Ch.genImageMapCoords) {
                copyImageMapRect(line, indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
            }
        }

        if (barIndex == 0) {
            // With mixed positive and negative bars the label goes in the left label space.
            // Otherwise it goes right of the baseline, opposite the bar.
            if (Ch.containsMultiplePosNegHBars) {
                // draw  the string left of the column
                drawLeftBarLabel(g2, sc, x, indexBase,
                                 textYOffset + blankAdjust, baseline);
            } else {
                // draw the string right of the column
                drawRightBarLabel(g2, sc, x, indexBase,
                                  textYOffset + blankAdjust, baseline);
            }
        }
        if (line.pointLabelsOn) {
            drawEndBarNegLabel(g2, sc, x, line, indexBase, textYOffset2,
                               baseline);
        }
    } //end of Neg Bar
    
    /**
     * Bars start from zero when the axis spans zero. Otherwise they start from the axis end
     * nearest zero. Example: Ymin 20, Ymax 100 gives 20; Ymin -50, Ymax -10 gives -10.
     */
    protected int getYBaselineInt(SubChartDescription sc) {
        double y_zero = 0.0;
    
        // anchor bars to zero, unless the axis range does not include zero
        if (sc.YAxis1.yAxisMet.Ymin > 0) {
            y_zero = sc.YAxis1.yAxisMet.Ymin;
        } else if (sc.YAxis1.yAxisMet.Ymax < 0) {
            y_zero = sc.YAxis1.yAxisMet.Ymax; // use negative axis scale,  if Max val < 0.
        }
        int y_zero_int = ScaleYToPlotWindow(sc, y_zero);            
        return y_zero_int;
    }

    private int getYDeviceCoordinates(SubChartDescription sc, double y) {
        int y_dc = ScaleYToPlotWindow(sc, y);
        return y_dc;
    }

    private int getBlankIntervalAdjust(SubChartDescription sc) {
        // Axis slots without a label get a y offset of their combined width. Example: 12 slots, 10
        // labels, interval 25 gives 50. With equal counts the offset is 0.
        double blankIntervals = Ch.XAxisCount - Ch.labelXCount;
        if (blankIntervals == 0) {
            return 0;
        }
        
        double intervalWidth = getIntervalDC(sc);   
        int  blankAdjust = (int)Math.round(blankIntervals * intervalWidth);
        
        return blankAdjust;
    }
    
    
    
    

           
    /*
     * Plot horizontal bars.
     *
     */
    private void PlotBarHorizontal(Graphics2D g2, SubChartDescription sc,  int [] x, LineDescription line, int BarIndex, int numBars, boolean shadowOnly )
    {       
        if(Ch.disableZeroSeries && line.containsAllZero)  return;
        if(line.containsAllNaN)return;

        boolean test=false;
        
        // always draw with the default stroke
        g2.setStroke(DefaultStroke);
        
 
        if(    line.barStyle==2)DropShade.effect3D=true;
        else DropShade.effect3D=false;
        double halfInterval;
        
        if(test)System.out.println( "PlotBarHoriz index "+BarIndex+" numBars "+numBars);
        // get the bar width using all the usual methods
        getBarWidth(line.width, line.widthMax, numBars);
               
        halfInterval= getHalfIntervalDC(sc);      
        if (test)System.out.println( "PlotBarHoriz halfInterval "+halfInterval);
        
        // Horizontal bars stack their series in reverse, so the offset slot is mirrored: with
        // numBars 3, BarIndex 0 takes slot 2 and BarIndex 2 takes slot 0.
        double adjust_BarWidth= getBarAdjust(line, numBars-BarIndex-1,numBars, halfInterval, BarWidth);
        
        // need to adjust slightly for shadows
        if(sc.containsBarType3D) adjust_BarWidth += 2.;
        if(sc.containsBarTypeDropShadow) adjust_BarWidth += 1.;
                
        // see if there is offset
        int blankIntervals= Ch.XAxisCount - Ch.labelXCount;
        int blankAdjust= getBlankIntervalAdjust( sc);
        if (blankIntervals!=0)adjust_BarWidth+= blankAdjust;
        
       // offsets for the text associated with the bars
        int labelAscent= sc.YAxis1.yl.fontmet.getAscent();
        int labelAscentCenter= (int)(labelAscent/2.7);
       int pointlabelAscent= line.fontmet.getAscent();
       int pointlabelAscentCenter= (int)(pointlabelAscent/2.4);
               
       // Y offset for the value label and point label
       int textYOffset= (int) Math.round( halfInterval )+ labelAscentCenter;
       // Places the point label at the middle of this series' bar across the category axis.
       int textYOffset2= (int) Math.round(adjust_BarWidth )+ (int) Math.round(BarWidth/2.)+ pointlabelAscentCenter;
       
        g2.setFont(sc.YAxis1.yl.numAxisD.getFont());
        int baseline=  getYBaselineInt(sc); 
        Effect3D effect3DPos= new Effect3D();
        if (line.barStyle!=0)effect3DPos.deriveColors(line.color,line.barShadowColorDerived, line.barShadowColor);

        Effect3D effect3DNeg= new Effect3D();
        Color barColor= line.color;
        if (line.negativeColor) {
            barColor= line.color2;
            if (line.barStyle!=0)effect3DNeg.deriveColors(line.color2,line.barShadowColorDerived, line.barShadowColor);
        }
        else {
            if (line.barStyle!=0)effect3DNeg.deriveColors(line.color,line.barShadowColorDerived, line.barShadowColor);
        }
        // If we have both postive and negative values we
        // have to figure out where the baseline is
        // for each bar
        if(sc.YAxis1.yAxisMet.Ymin<0.&&sc.YAxis1.yAxisMet.Ymax>0.)
        { for(int i=0;i<line.num_points;i++) {
            // When the axis spans zero, each bar picks its own side of the baseline.
            if(line.yval[i]>=0.) {
                DrawPosBar(g2,sc,effect3DPos, x,line, i, BarWidth, adjust_BarWidth, blankAdjust,textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
             }
            else {
                DrawNegBar( g2, sc,  effect3DNeg, x,line, i, BarWidth, adjust_BarWidth,blankAdjust,textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
            }
        }
        }
        else {
            // we figure out the baseline once for all bars
            if(sc.YAxis1.yAxisMet.Ymax>0.) {  // Ymin>=0
                // The axis does not include zero, so bars grow from its lowest value instead.
                if (sc.YAxis1.yAxisMet.Ymin!=0.)   baseline=getYDeviceCoordinates(sc,sc.YAxis1.yAxisMet.Ymin);
                   g2.setColor(line.color);
                for(int i=0;i<line.num_points;i++) {
                  DrawPosBar( g2, sc,  effect3DPos,x,line, i, BarWidth, adjust_BarWidth,blankAdjust,textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
                }
            }
            else{
              // All values lie at or below zero, so bars hang from the axis maximum.
              if (sc.YAxis1.yAxisMet.Ymax!=0.)   baseline=getYDeviceCoordinates(sc,sc.YAxis1.yAxisMet.Ymax);
              for(int i=0;i<line.num_points;i++) {
                 DrawNegBar( g2, sc,  effect3DNeg,x,line, i, BarWidth, adjust_BarWidth,blankAdjust, textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
            }
           }
        } 
        // store the popup balloon for this line
       if(line.popupIndex!=-1) {
           int popIndex=line.popupIndex;
           // Categories run in reverse along a horizontal axis, so the popup index is mirrored
           // unless subFrequency is set: with labelXCount 5, popupIndex 1 uses x[3].
           if(!line.subFrequency)popIndex= Ch.labelXCount-line.popupIndex-1;
           int barXCenter= x[popIndex]+ (int)Math.round(adjust_BarWidth)+(int)Math.round(BarWidth/2.);
           storePopUpSideHorizontal(g2,line.popupIndex,line,barXCenter);
      }
    }
    /**
     * Sets the BarWidth field as a side effect, while widthMax caps only the returned value.
     * Example: width 30 over 4 bars gives 7.5; with widthMax 5 it returns 5 and the field stays
     * 7.5. When numBars is below 1, the field is untouched and the full line width is returned.
     */
    private double getBarWidth(double lineWidth, double lineWidthMax, int numBars)
    {
     if(numBars>=1) {
           BarWidth= lineWidth/numBars;
           // A share below one pixel becomes 2 so each bar stays visible.
           if(BarWidth<1.)BarWidth=2.;
           if(lineWidthMax>0.&&BarWidth> lineWidthMax)return lineWidthMax;
           return BarWidth;
        }
         else {
          return ((double) lineWidth);

         }       
     }
    
    private double  getHalfIntervalDC(SubChartDescription sc)
    {
        double halfInterval,intervalWidth;
        intervalWidth= getIntervalDC(sc);
        halfInterval= intervalWidth/2.0;
        return halfInterval;
    }
    private double  getIntervalDC(SubChartDescription sc)
    {
        double intervalWidth;
        // Pixels per axis unit along the category axis: 400 pixels over a spread of 10 gives 40,
        // and the half interval is 20. Horizontal charts measure along the display height.
        if(Ch.vertical) intervalWidth= (double)sc.xAxisWidth/(double)sc.x_coordinate_spread ;                                          
        else intervalWidth= (double)sc.Displayheight/(double)sc.x_coordinate_spread ;        
        return intervalWidth;
    }

    private double  getHalfIntervalDC(SubChartDescription sc, LineDescription line)
    {
        double halfInterval;
        double intervalWidth;
        // calculate halfInterval using the normal method
         if(!Ch.continuousXAxis())
        {
          if(Ch.vertical) intervalWidth= (double)sc.xAxisWidth/(double)sc.x_coordinate_spread ;                                          
          else intervalWidth= (double)sc.Displayheight/(double)sc.x_coordinate_spread ;
        }
        else {  
              intervalWidth= line.minXInterval*(double)sc.xAxisWidth;

              intervalWidth= 0.; 


        }
       halfInterval= intervalWidth/2.;
       
       return halfInterval; 
    }
        
    /**
     * Centres the whole bar group on the interval, then shifts each series by its index times the
     * BarWidth field. Example: halfInterval 20, width 30, BarWidth 10 gives 5 for index 0 and 15
     * for index 1.
     */
    private double getBarAdjust(LineDescription line, int BarIndex, int numBars, double halfInterval, double barWidth)
    {    double totalHBarWidth= line.width; 
         if(line.widthMax>0. && line.width> line.widthMax)totalHBarWidth= line.widthMax ;
         // adjust area in usual fashion to center line on tick/date interval
         double adjust_BarWidth= halfInterval- totalHBarWidth/2.;
         // if multiple bars, offset each bar by its index
         if(numBars>1) adjust_BarWidth= halfInterval- totalHBarWidth/2. + BarIndex*BarWidth;
         // Remember for labels ( this could be a problem if used with
         // threaded code, should store in line.)
         if(BarIndex>=0 && BarIndex<30)BarAdjustSaveForLine[BarIndex]=adjust_BarWidth;
         return adjust_BarWidth;    
    }
        
     /** Plot vertical bars.
      * Widens a bar where the x intervals are not uniform.
      */
    private void PlotBar(Graphics2D g2,SubChartDescription sc, int [] x, double [] xdbl, LineDescription line ,int BarIndex, int numBars) 
    {
        if(Ch.disableZeroSeries && line.containsAllZero)  return;
        if(line.containsAllNaN)return; 
        
        boolean test=false;
        
        
        if(test)System.out.println( "");
        if(test)System.out.println("PlotBar: barindex "+BarIndex+" numBars "+ numBars);
        
       
        double barWidth=getBarWidth(line.width, line.widthMax, numBars);
       
        // Whole pixels from here on. PlotBarWidth keeps the base width so the widening below
        // starts from it, not from an already widened bar.
        BarWidth=(int) barWidth;
        PlotBarWidth=(int) barWidth;
        
        // The shadow width threshold follows the truncated bar width.
        if(line.barStyle!=0)DropShade.setShadowWidthThreshold(BarWidth);
                
        if( line.barStyle==2)DropShade.effect3D=true;
        else DropShade.effect3D=false;
        double halfInterval= 0.;
        if(test)System.out.println( "bar width is "+BarWidth);
       
        halfInterval= getHalfIntervalDC(sc, line);
        
        // Without the interval method, bars are not shifted by half an interval.
        if( !Ch.useIntervalMethod() )halfInterval= 0.;
        
        double adjust_BarWidth= getBarAdjust(line, BarIndex,numBars, halfInterval, BarWidth);
        
        if(test)System.out.println("adjusted ");
 
        // need to adjust slightly for shadows !!
        if(sc.containsBarType3D) adjust_BarWidth -= 2.;
        if(sc.containsBarTypeDropShadow ) adjust_BarWidth -= 1.;

        int y_zero_int= getYBaselineInt(sc);
            if(test)System.out.println("got baseline ");
     
      
        double pointLabelHeightWC=0.;
        if ( line.pointLabelsOn ) {
            if(test)System.out.println("point labels on ");
            if(line==null)return;
            if ( sc==null )return;          
            // Converts the label ascent from pixels to axis units. Example: ascent 12, spread 100,
            // Displayheight 400 gives 3.
            pointLabelHeightWC= line.fontmet.getAscent() *(sc.YAxis1.yAxisMet.y_coordinate_spread/(double)sc.Displayheight);
        }
        
        if(test)System.out.println( "numpoints "+line.num_points);
        Effect3D effect3DPos= new Effect3D();
        if (line.barStyle!=0)effect3DPos.deriveColors(line.color,line.barShadowColorDerived, line.barShadowColor);
        Effect3D effect3DNeg= new Effect3D();
        Color negColor=line.color;
        Color posColor=line.color;
        // The separate negative colour applies only when a single series is drawn.
        if (line.negativeColor && numBars==1) {
            negColor= line.color2;
            if (line.barStyle!=0)effect3DNeg.deriveColors(negColor,line.barShadowColorDerived, line.barShadowColor);
           }
        else {
            if (line.barStyle!=0)effect3DNeg.deriveColors(posColor,line.barShadowColorDerived, line.barShadowColor);
         }  
        
        
        Color originalBarColor= posColor;
        
        
        for(int i=0;i<line.num_points;i++) {
            
            if(line.containsNaN && Double.isNaN(line.yval[i]))continue;
                       
            if(test)System.out.println( "i = "+i+" yval_int "+line.yval_int[i]);
            
            // widen the bar where the x interval is not uniform
            BarWidth=PlotBarWidth;
            if(! Ch.continuousXAxis() && numBars==1 && i+1< line.num_points && (x[i+1]-x[i])!= IntervalWidth ) {
                 // Grows the bar by however much this gap exceeds the regular interval: base 10,
                 // gap 26, IntervalWidth 20 gives 16.
                 BarWidth=PlotBarWidth + (x[i+1]-x[i]) - IntervalWidth;
            }
           
            if(line.multiColor!= null ) {
                // Per-point colours override the series colour; points past the end of multiColor
                // fall back to the original colour.
                if(line.multiColor.length> i)  {
                 negColor= line.multiColor[i];
                 posColor= line.multiColor[i];
                 if (line.barStyle!=0)
                 {if(line.yval_int[i]>=y_zero_int) effect3DNeg.deriveColors(negColor,line.barShadowColorDerived, line.barShadowColor);
                 else  effect3DPos.deriveColors(posColor,line.barShadowColorDerived, line.barShadowColor);
                 
                 }
                 g2.setColor( posColor);
                }
               else g2.setColor(originalBarColor);
            }      
            // Device y grows downward, so a bar end at or below the baseline row is a value at or
            // below the baseline. Its rectangle starts at the baseline and extends down.
            if(line.yval_int[i]>= y_zero_int) {
                if(test)System.out.println( "neg ");
                int yheight=line.yval_int[i]-y_zero_int;
                if (line.barStyle!=0) DropShade.drawShadow(g2, negColor, effect3DNeg, x[i]+(int)Math.round(adjust_BarWidth) ,y_zero_int,BarWidth,yheight,false,true,true,true,0);
                
                g2.setColor( negColor);
                if(line.hilightIndex==i)g2.setColor( line.hilightColor);
                fillRectSvgXLink(g2, x[i]+(int)Math.round(adjust_BarWidth), y_zero_int,(int)Math.round(BarWidth),yheight,line.svgSeriesD,i);
                
                if(Ch.genImageMapCoords) {
                    int xCorner0=x[i]+(int)Math.round(adjust_BarWidth);
                    int yCorner0= y_zero_int;
                    int xCorner1=xCorner0+(int)Math.round(BarWidth);
                    int yCorner1=yCorner0 + yheight;
                    if(Ch.genImageMapCoords)copyImageMapRect(line,i, xCorner0,yCorner0,xCorner1, yCorner1);
                }
            }
            else {
                if(test)System.out.println( "pos ");
                int yheight=y_zero_int-line.yval_int[i];
                if (line.barStyle!=0)DropShade.drawShadow(g2, line.color, effect3DPos, x[i]+(int)Math.round(adjust_BarWidth) ,line.yval_int[i],BarWidth,yheight,true,true,true,true,0);  
                
                g2.setColor( posColor);
                if(line.hilightIndex==i)g2.setColor( line.hilightColor);
                fillRectSvgXLink(g2, x[i]+(int)Math.round(adjust_BarWidth), line.yval_int[i],(int)Math.round(BarWidth),yheight,line.svgSeriesD,i);
                if(Ch.genImageMapCoords) {
                    int xCorner0=x[i]+(int)Math.round(adjust_BarWidth);
                    int yCorner0= line.yval_int[i];
                    int xCorner1=xCorner0+(int)Math.round(BarWidth);
                    int yCorner1=yCorner0 + yheight;
                    if(Ch.genImageMapCoords)copyImageMapRect(line,i, xCorner0,yCorner0,xCorner1, yCorner1);
                }
            }
            if(line.pointLabelsOn) { 
                if(test)System.out.println( "point ");
                g2.setColor(line.pointLabelColor);
                g2.setFont(line.pointLabelFont);
                int stringYOffset=-1;
                int stringXOffset= (int)  Math.round(adjust_BarWidth)+ ((int)BarWidth)/2 -line.fontmet.stringWidth(line.pointLabels[i])/2;
                // Labels of bars below the baseline are pushed down by one ascent so they sit
                // under the bar end.
                if(line.yval_int[i]>y_zero_int)stringYOffset= line.fontmet.getAscent();
                else if(line.barStyle==2){ stringYOffset-=3;stringXOffset+=3;}
                // Labels go inside the bar only when the value is taller than the label, and they
                // use the inverted bar colour to contrast with the fill.
                if(line.pointLabelsInterior && Math.abs(line.yval[i])>pointLabelHeightWC)
                {
                   if(line.yval_int[i]<y_zero_int) { stringYOffset=line.fontmet.getAscent(); g2.setColor(invertColor(line.color));}
                   else{
                     stringYOffset=-line.fontmet.getDescent();
                     if (line.negativeColor )g2.setColor(invertColor(line.color2));
                     else g2.setColor(invertColor(line.color));
                   }
                 }
                g2.drawString(line.pointLabels[i],x[i]+stringXOffset,line.yval_int[i]+stringYOffset);
                // Set this back to line color
                g2.setColor(line.color);
               } 
            
                        
        }
        
        if(line.popupIndex!=-1) {
           int barXCenter= x[line.popupIndex]+ (int)Math.round(adjust_BarWidth)+ (int)(BarWidth/2.);
           storePopUp(g2,line.popupIndex,line,barXCenter,0);
        }
        if(test)System.out.println("PlotBar: End");
    }
    
   /**
    * Holds a single balloon. Every store call overwrites it, so only the most recent popup gets
    * painted.
    */
   private final class PopUpData {
       /**
        * The default balloon stem length, added to the bar end's x to place the balloon corner.
        */
       public final static int STEM = 10;
        String text;
        int mouth_x;
        int mouth_y;
        int corner_x;
        int corner_y;
        short orientation;
        Annotation b = new Annotation();
        
        public void PopUpData()
        {
            
        }
        public void paint(Graphics2D g2)
        {
            // Nothing is painted until a popup has been stored.
            if (text==null)return;          
                b.setFont(AnnoDesc.getFont());
                b.getFMetrics(g2);
                b.drawballoon( g2, text, mouth_x,mouth_y, corner_x ,corner_y, AnnoDesc.getForeground(), AnnoDesc.getBackground(), orientation);
        }
    }
            
    /**
     * Store data for last balloon to be used in paint.
     */
    private void storePopUp(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter, int stackY)
    {
        if(popupIndex==-1)return;
        int i= popupIndex;
        
        int y_zero_int= getYBaselineInt(SubCh);
        
        Annotation b=PopDat.b;
        
                    
        b.setFont(AnnoDesc.getFont());                           
        b.getFMetrics(g2);

        PopUpData data= PopDat;

        // A negative stem puts the balloon corner above the mouth.
        int stem=-data.STEM;
        String text="";
        int mouth_x= barXCenter;
        int corner_x= barXCenter;
        int mouth_y=0;
        int corner_y=0;
        switch (line.lineType) {
            case POINT:
            case LINE:
            case BAR:
            case BAR_STACKED:
                text = Double.toString(line.yval[i]);
                b.setText(g2, text);
                // point the balloon down if the value is at or below the baseline
                if (line.yval_int[i] >= y_zero_int) stem = -stem;
                // For this type the mouth sits at the supplied stacked position instead of the
                // point's own height.
                if (line.lineType == BAR_STACKED) {
                    mouth_y = stackY;
                } else {
                    mouth_y = line.yval_int[i];
                }
                corner_y = mouth_y +stem;              
                break;
            case HILOCLOSE:
            case OPENHILOCLOSE:
            case CANDLESTICK:
                text = Double.toString(line.yhigh[i]);
                b.setText(g2, text);
                mouth_y = line.yhigh_int[i];
                corner_y = line.yhigh_int[i] + stem;
                break;
            default:
                break;
        }
            
        
        int plotHeight=Ch.displayHeight;
        int PlotMinY=0;
        int plotWidth=Ch.displayWidth;
        int PlotMinX=0;
        
        int rectHeight= b.getRectHeight();
        
        b.getYMin2(text, mouth_x,mouth_y, corner_x,corner_y);
        b.getYMax2(text, mouth_x,mouth_y, corner_x,corner_y);
        // move the balloon so we can actually see it;  
        int rectWidth= b.getRectWidth();
        short balloonOrientation= 2;
        // Orientation 2 centres the balloon. 0 is used when it would cross the right edge, and 1
        // when it would cross the left edge; the left test runs last, so it wins if both apply.
        if(mouth_x+rectWidth/2>=plotWidth)  balloonOrientation= 0;
        if( mouth_x-rectWidth/2<=PlotMinX)balloonOrientation= 1;
        // Reverses the stem when the balloon would cross the top or bottom of the display, so it
        // opens toward the inside.
        if(mouth_y+stem+rectHeight>=plotHeight || mouth_y+stem-rectHeight<=PlotMinY) {
            switch ( line.lineType ) {
                case POINT:
                case LINE:
                case BAR:
                case BAR_STACKED:
                    stem=-stem;
                    corner_y= line.yval_int[i]+stem;
                    break;
                case HILOCLOSE:
                case OPENHILOCLOSE:
                case CANDLESTICK:
                    stem=-stem;
                    corner_y = line.yhigh_int[i] + stem;
                    break;
                default:
                    break;
            }                                                                               
                     
        }
        PopDat.text= text;
        PopDat.mouth_x= mouth_x;
        PopDat.mouth_y=mouth_y;
        PopDat.corner_x=corner_x;
        PopDat.corner_y=corner_y;
        PopDat.orientation=balloonOrientation;      
    }
    private void storePopUpSide(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter)
    {
        if(popupIndex==-1)return;
        int i= popupIndex;
        
        Annotation b=PopDat.b;
        b.setFont(AnnoDesc.getFont());
                                 
        b.getFMetrics(g2);
        
        PopUpData data= PopDat;
        
        int stem=data.STEM;
        String text=Double.toString(line.yclose[i]);
        b.setText(g2,text);
        int rectHeight= b.getRectHeight();
        
        int mouth_x= barXCenter;
        int corner_x=barXCenter+stem;        
        int mouth_y= line.yclose_int[i];
        // Drops the corner by half the balloon height so the side balloon lines up with the
        // closing value.
        int corner_y= line.yclose_int[i]+rectHeight/2;
        
        int plotHeight=Ch.displayHeight;
        int PlotMinY=0;
        int plotWidth=Ch.displayWidth;
        int PlotMinX=0;
        
        short balloonOrientation= 4;
        int rectWidth=b.getRectWidth();
                // flip the balloon to the left side if it runs off the right edge
                if(mouth_x+stem+rectWidth>=plotWidth) {
                    balloonOrientation= 3;  
                    corner_x=barXCenter-stem;
                }
                PopDat.text=text;
                PopDat.mouth_x= mouth_x;
                PopDat.mouth_y=mouth_y;
                PopDat.corner_x=corner_x;
                PopDat.corner_y=corner_y;
                PopDat.orientation=balloonOrientation; 
    }
    


  private void storePopUpSideHorizontal(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter)
  {
    // -1 means no popup is requested for this series.
    if (popupIndex == -1) {
      return;
    }

    int i = popupIndex;

    Annotation balloon = PopDat.b;

    balloon.setFont(AnnoDesc.getFont());
    balloon.getFMetrics(g2);

    PopUpData d = PopDat;

    int STEM = d.STEM;
    String s = "";

    s = Double.toString(line.yval[i]);

    // create temporary label
    balloon.setText(g2, s);

    // 4 and 3 are the two opposite balloon orientations
    short balloonOrientation = 4;

    int STEM_height = balloon.getRectHeight();

    int mouth_y = barXCenter;
    // The balloon corner sits half a label height below the bar centre, so the text is centred on
    // the bar.
    int corner_y = barXCenter + STEM_height / 2;

    int mouth_x = 0, corner_x = 0;

    // Zero and negative values put the balloon on the opposite side of the bar end (stem negated,
    // orientation 3).
    if (line.yval[i] <= 0) {
      STEM = -STEM;
      balloonOrientation = 3;
    }

    mouth_x = line.yval_int[i];
    corner_x = line.yval_int[i] + STEM;

    int plotMaxY = this.Ch.displayHeight; // chart Position upper right point Y
    int PlotMinY = 0;//Chart Position upper left point
    int plotMaxX = this.Ch.displayWidth; // chart Position upper right point X
    int PlotMinX = 0;//Chart Position upper left point

    int STEM_width = balloon.getRectWidth();

    // The balloon's reach is tested from the mouth with the current stem sign. If it would cross
    // the right or left display edge, the stem and the orientation flip so the balloon opens to
    // the other side of the bar end.
    if (((mouth_x + STEM + STEM_width) >= plotMaxX) || ((mouth_x + STEM - STEM_width) <= PlotMinX)) {
      STEM = -STEM;
      corner_x = line.yval_int[i] + STEM;
      if (balloonOrientation == 4) {
        balloonOrientation = 3;

      } else {
        balloonOrientation = 4;
      }
    }

    PopDat.text = s;
    PopDat.mouth_x = mouth_x;
    PopDat.mouth_y = mouth_y;
    PopDat.corner_x = corner_x;
    PopDat.corner_y = corner_y;
    PopDat.orientation = balloonOrientation;
  }

  private void copyImageMapRect(LineDescription line, int index, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
    // create rectangle
    line.imageMapShape = 0;
    // Each index gets a fresh 4-entry array of the opposite corners of the rectangle.
    line.imageMapCoords[index] = new int[4];
    line.imageMapCoords[index][0] = xCorner0;
    line.imageMapCoords[index][1] = yCorner0;
    line.imageMapCoords[index][2] = xCorner1;
    line.imageMapCoords[index][3] = yCorner1;
  }

  private void copyImageMapRectBarIcon(LineDescription line, int index, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
    // create rectangle
    line.imageMapShapeBarIcon = 0;
    line.imageMapCoordsBarIcon[index] = new int[4];
    line.imageMapCoordsBarIcon[index][0] = xCorner0;
    line.imageMapCoordsBarIcon[index][1] = yCorner0;
    line.imageMapCoordsBarIcon[index][2] = xCorner1;
    line.imageMapCoordsBarIcon[index][3] = yCorner1;
  }

  private void copyImageMapCirc(LineDescription line, int index, int centerX, int centerY, int diameter) {
    // create circle
    line.imageMapShape = 1;
    // Integer halving, so a diameter of 7 gives a radius of 3.
    int radius = (int)(diameter / 2);
    line.imageMapCoords[index] = new int[3];
    line.imageMapCoords[index][0] = centerX;
    line.imageMapCoords[index][1] = centerY;
    line.imageMapCoords[index][2] = radius;
  }

  private void copyImageMapPoly(LineDescription line, int index, double[] x, double[] y) {

    // The coordinates are stored as interleaved x,y pairs, truncated toward zero. y must have at
    // least as many entries as x.
    line.imageMapCoords[index] = new int[x.length + y.length];

    // create polygon
    line.imageMapShape = 2;

    for (int i = 0; i < x.length; i++) {
      line.imageMapCoords[index][i * 2] = (int)x[i];
      line.imageMapCoords[index][(i * 2) + 1] = (int)y[i];
    }
  }

  private double getAdjustStackBarWidth(LineDescription line, int[] x, SubChartDescription sc, int BarIndex, int numBars) {
    double barWidth = line.width;

    // widthMax caps the bar width only when it is set to a positive value.
    if ((line.widthMax > 0.0) && (line.width > line.widthMax)) {
      barWidth = line.widthMax;
    }

    if (line.barStyle != 0) {
      // Any non-flat bar style makes the shadow threshold follow this stack's bar width. Style 2
      // also turns on the 3D effect.
      DropShade.setShadowWidthThreshold(barWidth);
    }

    if (line.barStyle == 2) {
      DropShade.effect3D = true;
    } else {
      DropShade.effect3D = false;
    }

    double halfInterval = (double)getHalfIntervalDC(sc, line);

    // Without the interval method, bars are not centred within a half interval.
    if (!Ch.useIntervalMethod()) {
      halfInterval = 0.0;
    }

    double adjust_BarWidth = getBarAdjust(line, BarIndex, numBars, halfInterval, barWidth);

    if (!Ch.vertical) {
      int blankAdjust = getBlankIntervalAdjust(sc);
      adjust_BarWidth += blankAdjust;
    }

    // 3D and drop-shadow depth shift the bar by 2 and 1 pixels. Vertical charts shift it left and
    // horizontal charts shift it down, leaving room for the effect.
    if (sc.containsBarType3D) {
      if (Ch.vertical) {
        adjust_BarWidth -= 2.0;
      } else {
        adjust_BarWidth += 2.0;
      }
    }

    if (sc.containsBarTypeDropShadow) {
      if (Ch.vertical) {
        adjust_BarWidth -= 1.0;
      } else {
        adjust_BarWidth += 1.0;
      }
    }

    return adjust_BarWidth;
  }

  // draw stacked bar part of the graph
  private void PlotStackedBARContinuous(Graphics2D g2, SubChartDescription sc, LineDescription[] lineArray, int BarIndex, int numBars) {
    LineDescription line = (LineDescription)lineArray[0];

    int blankAdjust = 0;

    if (!Ch.vertical) {
      blankAdjust = getBlankIntervalAdjust(sc);
    }

    double adjust_BarWidth = getAdjustStackBarWidth(line, lineArray[0].xval_cont_int, sc, BarIndex, numBars);

    int y_zero_int = getYBaselineInt(sc);

    StackedBarContinuous sbc = new StackedBarContinuous(lineArray);

    boolean moreStuff = true;

    while (moreStuff) {

      moreStuff = sbc.next();

      if (sbc.index_pos > 0) {
        int s = sbc.yposLineIndex[sbc.yposLineIndex[0]];

        drawPositiveStackedBAR(g2, sc, lineArray[s].xval_cont_int, lineArray, sbc.index_pos, sbc.ypos, sbc.yposLineIndex, sbc.first_index_pos, y_zero_int, adjust_BarWidth);

      }
    }
  }

  // get the next going from lowest series to highest series
  private final class StackedBarContinuous {

    int numLines = 0;
    public int[] ypos, yneg, yposLineIndex, ynegLineIndex;
    int[] pointIndex;
    public int first_index_pos = -1;
    public int first_index_neg = -1;
    public int index_pos = 0, index_neg = 0;
    boolean[] done;
    LineDescription[] lineArray;

    public StackedBarContinuous(LineDescription[] lineArray) {
      this.lineArray = lineArray;
      numLines = lineArray.length;
      pointIndex = new int[numLines];
      done = new boolean[numLines];

      ypos = new int[numLines];
      yposLineIndex = new int[numLines];
      yneg = new int[numLines];
      ynegLineIndex = new int[numLines];

      for (int s = 0;s < numLines;s++) {
        pointIndex[s] = 0;
        done[s] = false;
      }
    }

    /**
     * get the next
     */
    public boolean next() {
      // This picks the smallest pending x pixel over all series. Every series whose current point
      // lands on that x joins one stacked group, and only those series advance.
      int min = 100000;

      for (int s = 0;s < numLines;s++) {
        if (pointIndex[s] < lineArray[s].xval_cont_int.length) {
          int p = lineArray[s].xval_cont_int[pointIndex[s]];

          if (p < min) {
            min = p;
          }
        } else {
          done[s] = true;
        }
      }

      {
        boolean finished = true;

        for (int s = 0;s < numLines;s++) {
          if (done[s] == false) {
            finished = false;
            break;
          }
        }

        // Iteration ends only when every series has used up its points. Series that end early
        // simply stop contributing to later groups.
        if (finished) {
          return false;
        }
      }

      index_pos = 0;
      index_neg = 0;

      first_index_pos = -1;
      first_index_neg = -1;

      for (int s = 0;s < numLines;s++) {
        if (done[s] == false) {
          int p = lineArray[s].xval_cont_int[pointIndex[s]];

          if (p == min) {
            // Zero values go to the positive stack, matching the >= 0.0 split used in
            // PlotStackedBAR.
            if (lineArray[s].yval[pointIndex[s]] >= 0.0) {
              if (first_index_pos == -1) {
                // This records the point index of the first positive contributor in the group, not
                // the series index.
                first_index_pos = pointIndex[s];
              }

              ypos[index_pos] = lineArray[s].yval_int[pointIndex[s]];
              yposLineIndex[index_pos] = s;

              index_pos++;
            } else {
              if (first_index_neg == -1) {
                first_index_neg = pointIndex[s];
              }

              yneg[index_neg] = lineArray[s].yval_int[pointIndex[s]];
              ynegLineIndex[index_neg] = s;

              index_neg++;
            }

            pointIndex[s]++;
          }
        }
      }

      return true;
    }
  }

  private void PlotStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int BarIndex, int numBars) {

    LineDescription line = (LineDescription)lineArray[0];

    int blankAdjust = 0;

    if (!Ch.vertical) {
      blankAdjust = getBlankIntervalAdjust(sc);
    }

    double adjust_BarWidth = getAdjustStackBarWidth(line, x, sc, BarIndex, numBars);

    int[] ypos = new int[lineArray.length];
    int[] yposLineIndex = new int[lineArray.length];

    int[] yneg = new int[lineArray.length];
    int[] ynegLineIndex = new int[lineArray.length];

    int y_zero_int = getYBaselineInt(sc);

    int index_neg = 0, index_pos = 0;

    // Time stamps set the column count when present; otherwise the label count does.
    int numXAxisPoints = Ch.TStampsCount;

    if (numXAxisPoints == 0) {
      numXAxisPoints = Ch.labelXCount;
    }

    // The positive pass runs only when the axis reaches above zero, and the negative pass only
    // when it reaches below zero.
    if (sc.YAxis1.yAxisMet.Ymax > 0) {
      for (int i = 0;i < numXAxisPoints;i++) {

        index_pos = 0;

        for (int s = 0;s < lineArray.length;s++) {
          // This maps chart column i to an index in series s. A series starting at startDateIndex
          // 3 uses index 2 at i=5. A gap before its start or past its data gives -1, and that
          // series is left out of this column.
          int index = i;
          int startDateIndex = lineArray[s].startDateIndex;
          if (startDateIndex > 0) {
            if (startDateIndex > i) {
              index = -1;
            } else {
              index = i - startDateIndex;
            }
          }

          // Sub-frequency series ignore the start offset and look up their own sparse position.
          if (lineArray[s].subFrequency) {
            index = lineArray[s].getSparseIndex(i);
          } else {
            // With yval length 4 and startDateIndex 3, columns 3..6 are covered, and i=7 is
            // rejected.
            if ((lineArray[s].yval.length + startDateIndex) <= i) {
              index = -1;
            }
          }

          if (index != -1) {
            if (lineArray[s].yval[index] >= 0.0) {
              ypos[index_pos] = lineArray[s].yval_int[index];
              yposLineIndex[index_pos] = s;

              index_pos++;
            }
          }
        }

        drawPositiveStackedBAR(g2, sc, x, lineArray, index_pos, ypos, yposLineIndex, i, y_zero_int, adjust_BarWidth);

        if (!Ch.vertical) {
          // for horizontal bar chart
          int textYOffset = getTextYOffset(g2, sc);

          textYOffset += blankAdjust;
          drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
        }
      }
    }  // end positive side

    if ((sc.YAxis1.yAxisMet.Ymin < 0)) {

      for (int i = 0;i < numXAxisPoints;i++) {
        index_neg = 0;
        for (int s = 0;s < lineArray.length;s++) {
          int index = i;
          int startDateIndex = lineArray[s].startDateIndex;
          if (startDateIndex > 0) {
            if (startDateIndex > i) {
              index = -1;
            } else {
              index = i - startDateIndex;
            }
          }

          if (lineArray[s].subFrequency) {
            index = lineArray[s].getSparseIndex(i);
          } else {
            if ((lineArray[s].yval.length + startDateIndex) <= i) {
              index = -1;
            }
          }

          if (index != -1) {
            if (lineArray[s].yval[index] < 0.0) {
              yneg[index_neg] = lineArray[s].yval_int[index];
              ynegLineIndex[index_neg] = s;
              index_neg++;
            }
          }
        }

        drawNegativeStackedBAR(g2, sc, x, lineArray, index_neg, yneg, ynegLineIndex, i, y_zero_int, adjust_BarWidth);

        if (!Ch.vertical) {
          int textYOffset = getTextYOffset(g2, sc);
          textYOffset += blankAdjust;
          // If a horizontal chart mixes positive and negative bars, labels stay on the left.
          // Otherwise negative bars get their labels on the right.
          if (Ch.containsMultiplePosNegHBars) {
            drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
          } else {
            drawRightBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
          }
        }
      }
    }   // end negative side


  }   // end plot stacked bar

  private void drawNegativeStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray,
      int index_neg, int[] yneg, int[] ynegLineIndex, int indexBase, int y_zero_int, double adjust_BarWidth) {

    if (index_neg <= 0) {
      return;
    }

    int index = indexBase;

    // Horizontal bars are laid out in reverse category order. With 5 categories, indexBase 0 draws
    // at x[4].
    if (!Ch.vertical) {
      index = x.length - indexBase - 1;
    }

    LineDescription line = (LineDescription)lineArray[0];

    double barWidth = line.width;

    if ((line.widthMax > 0.0) && (line.width > line.widthMax)) {
      barWidth = line.widthMax;
    }

    // On a category axis, a slot wider than IntervalWidth widens the bar by the extra pixels. A
    // gap of 30 with IntervalWidth 20 adds 10. The last category has no next slot and keeps the
    // base width.
    if (!Ch.continuousXAxis()) {
      if (index + 1 < x.length) {
        if ((x[index + 1] - x[index]) != IntervalWidth) {
          barWidth += (double)((x[index + 1] - x[index]) - IntervalWidth);
        }
      }
    }

    int yHigh = y_zero_int;
    int yLow = y_zero_int;
    int yheight = 0;

    boolean topBar = false;
    boolean bottomBar = false;

    boolean positive = false;

    Effect3D effect3DBar = new Effect3D();

    int stackHeight = 0;

    int stackTopIndex = 0;
    int stackBottomIndex = -1;

    // This pre-pass gives the shadow code the whole stack height and the first and last segments
    // with nonzero height. Only those segments get end caps.
    if (line.barStyle != 0) {

      for (int s = 0;s < index_neg;s++) {

        if (Ch.vertical) {
          yheight = yneg[s] - y_zero_int;
        } else {
          yheight = y_zero_int - yneg[s];
        }

        stackHeight += yheight; // used to compute actual 3D height not adjusted for overlap

        if (yheight > 0) {
          stackTopIndex = s;
        }
        if ((stackBottomIndex == -1) && (yheight > 0)) {
          stackBottomIndex = s;
        }
      }
    }

    for (int s = 0;s < index_neg;s++) {

      int negLineIndex = ynegLineIndex[s];

      line = (LineDescription)lineArray[negLineIndex];

      if (Ch.vertical) {
        yheight = yneg[s] - y_zero_int;
      } else {
        yheight = y_zero_int - yneg[s];
      }

      // Negative segments stack away from the baseline. Vertically each one starts where the
      // previous one ended and grows downward in screen y. Horizontally each one extends leftward
      // from the previous low edge.
      if (Ch.vertical) {
        yLow = yHigh; // old high becomes new low
        yHigh = yLow + yheight;
      } else {
        yHigh = yLow; // new High
        yLow = yLow - yheight;
      }

      if (s == stackTopIndex) {
        topBar = true;
      } else {
        topBar = false;
      }
      if (s == stackBottomIndex) {
        bottomBar = true;
      } else {
        bottomBar = false;
      }

      int xx;
      int y;
      int w;
      int h;

      if (Ch.vertical) {
        xx = x[index] + (int)Math.round(adjust_BarWidth);
        y = yLow;
        w = (int)barWidth;
        h = yheight;
      } else {
        xx = yLow;
        y = x[index] + (int)Math.round(adjust_BarWidth);
        w = yheight;
        h = (int)barWidth;
      }

      if (line.barStyle != 0) {
        effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
        if (Ch.vertical) {
          DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true, topBar, bottomBar, stackHeight);
        } else {
          DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, false, topBar, bottomBar);
        }
      }

      g2.setColor(line.color);
      if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
        int tempSeriesIndex = index;
        if (line.subFrequency) {
          tempSeriesIndex = line.getSparseIndex(index);
        }
        // For sub-frequency series the popup and highlight indices are compared in sparse-index
        // space, not chart-column space.
        if (line.popupIndex == tempSeriesIndex) {
          int barXCenter = x[index] + (int)Math.round(adjust_BarWidth) + (int)(barWidth / 2.0);

          storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
        }

        if (line.hilightIndex == tempSeriesIndex) {
          g2.setColor(line.hilightColor);
        }
      }

      // Zero-height segments are not filled, but they still get an image map entry and can still
      // carry a popup.
      if (yheight > 0) {
        fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
      }

      if (Ch.genImageMapCoords) {
        int xCorner0, yCorner0, xCorner1, yCorner1;
        xCorner0 = xx;
        yCorner0 = y;
        xCorner1 = xCorner0 + w;
        yCorner1 = yCorner0 + h;
        if (Ch.genImageMapCoords) {
          // Image map coordinates are stored under the drawn position index, which is reversed on
          // horizontal charts. The SVG link gets the unreversed indexBase.
          copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
        }
      }
    }
  }

  private void drawPositiveStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray,
      int index_pos, int[] ypos, int[] yposLineIndex, int indexBase, int y_zero_int, double adjust_BarWidth) {

    if (index_pos <= 0) {
      return;
    }

    int index = indexBase;

    if (!Ch.vertical) {
      index = x.length - indexBase - 1;
    }

    LineDescription line = (LineDescription)lineArray[0];

    double barWidth = line.width;
    if ((line.widthMax > 0) && (line.width > line.widthMax)) {
      barWidth = line.widthMax;
    }

    if (!Ch.continuousXAxis()) {
      if (index + 1 < x.length) {
        if ((x[index + 1] - x[index]) != IntervalWidth) {
          barWidth += (double)((x[index + 1] - x[index]) - IntervalWidth);
        }
      }
    }

    int yLow = y_zero_int;
    int yHigh = y_zero_int;
    int yheight = 0;

    boolean topBar = false;
    boolean bottomBar = false;

    boolean positive = true;

    Effect3D effect3DBar = new Effect3D();

    int stackHeight = 0;

    int stackTopIndex = 0;
    int stackBottomIndex = -1;

    if (line.barStyle != 0) {

      for (int s = 0;s < index_pos;s++) {

        if (Ch.vertical) {
          yheight = y_zero_int - ypos[s];
        } else {
          yheight = ypos[s] - y_zero_int;
        }

        stackHeight += yheight; // used to compute actual 3D height not adjusted for overlap

        if (yheight > 0) {
          stackTopIndex = s;
        }
        if ((stackBottomIndex == -1) && (yheight > 0)) {
          stackBottomIndex = s;
        }
      }
    }

    for (int s = 0;s < index_pos;s++) {

      int posLineIndex = yposLineIndex[s];

      line = (LineDescription)lineArray[posLineIndex];

      // On a vertical chart positive segments grow upward, so screen y gets smaller. Each
      // segment's top becomes the next segment's base, and the rectangle is drawn from yHigh down.
      if (Ch.vertical) {
        yheight = y_zero_int - ypos[s];
        yLow = yHigh - yheight;
        yHigh = yLow;
      } else {
        yLow = yHigh;
        yheight = ypos[s] - y_zero_int;
        yHigh = yLow + yheight;
      }

      int xx;
      int y;
      int w;
      int h;

      if (Ch.vertical) {
        xx = x[index] + (int)Math.round(adjust_BarWidth);
        y = yHigh;
        w = (int)barWidth;
        h = yheight;
      } else {
        xx = yLow;
        y = x[index] + (int)Math.round(adjust_BarWidth);
        w = yheight;
        h = (int)barWidth;
      }

      if (s == stackTopIndex) {
        topBar = true;
      } else {
        topBar = false;
      }

      if (s == stackBottomIndex) {
        bottomBar = true;
      } else {
        bottomBar = false;
      }

      if (line.barStyle != 0) {
        // Shadows are drawn only for segments with nonzero height, so empty segments add no 3D
        // edges.
        if (yheight > 0) {
          effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
          if (Ch.vertical) {
            DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true, topBar, bottomBar, stackHeight);
          } else {
            DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, true, topBar, bottomBar);
          }
        }
      }

      g2.setColor(line.color);
      if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
        int tempSeriesIndex = index;
        if (line.subFrequency) {
          tempSeriesIndex = line.getSparseIndex(index);
        }

        if (line.popupIndex == tempSeriesIndex) {
          int barXCenter = x[index] + (int)Math.round(adjust_BarWidth) + (int)(barWidth / 2.0);

          storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
        }

        if (line.hilightIndex == tempSeriesIndex) {
          g2.setColor(line.hilightColor);
        }
      }

      if (yheight > 0) {
        fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
      }

      if (Ch.genImageMapCoords) {
        int xCorner0, yCorner0, xCorner1, yCorner1;
        xCorner0 = xx;
        yCorner0 = y;
        xCorner1 = xCorner0 + w;
        yCorner1 = yCorner0 + h;
        if (Ch.genImageMapCoords) {
          copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
        }
      }
    }
  }

  /** find the plotWidth based on the current y axis labels */
  protected void setPlotWidthHBar(SubChartDescription sc) // horizontal
  {
    // Example: a display of 600 with borders of 20 and 20 and label spaces of 50 and 60 leaves a
    // plot width of 450.
    sc.HLayout.plotWidth = Ch.displayWidth - Ch.border_left - Ch.border_right - sc.HLayout.labelXSpaceRight - sc.HLayout.labelXSpaceLeft;
  }

  /**
   * This converts a data magnitude to a bar length in pixels, ignoring the sign. A value of 25
   * with plot width 400 and spread 100 gives 100. The spread must be nonzero.
   */
  int getBarLengthDC(SubChartDescription sc, double xcoord) {
    double xcoord_abs = Math.abs(xcoord);
    int width = (int)Math.round((xcoord_abs * sc.HLayout.plotWidth) / (sc.YAxis1.yAxisMet.y_coordinate_spread));
    return width;
  }


  // For horizontal bar charts: For the moment, the assignLabelXSpaceLeftHBar
  // method
  // assumes contigous Y values; there exists an extra computation in this
  // method which could be eliminated

  private int getHorizontalBarCount(SubChartDescription sc) {

    // compute the number of horizontal bars

    int numBars = 0;

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      switch (line.lineType) {
        case BAR:
        case BAR_STACKED: {
          numBars++;
          break;
        }
        default: {
        }
      }
    }

    return numBars;
  }

  /**
   * Uses only the first subchart. It sets the left and right label channels and the longest
   * point-label and icon widths for each sign of the data.
   */
  private void assignLabelXSpaceLeftHBar() {

    // There is no check here to confirm that we are dealing with
    // horizontal bars!

    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    boolean allPositive = false;
    boolean allNegative = false;

    if (sc.YAxis1.yAxisMet.Ymax > 0 && sc.YAxis1.yAxisMet.Ymin >= 0) {

      allPositive = true;
    }

    if (sc.YAxis1.yAxisMet.Ymin < 0 && sc.YAxis1.yAxisMet.Ymax <= 0) {

      allNegative = true;
    }

    //
    // Determine the sign of the values - this determines where the
    // category labels will be positioned, which in turn affects the position
    // of the plot
    //

    if (!allPositive && !allNegative) {

      int barCount = getHorizontalBarCount(sc);

      // Only series of line type 4 or 5 are counted. Every other type is ignored.
      if (barCount >= 2) {

        // contains multiple +/-

        allPositive = true;
        Ch.containsMultiplePosNegHBars = true;
      }
    }

    // end of determination of +/-

    if (allPositive) {

      // the positive label channel can occupy up to the
      // entire display width with no negative label channel

      // data in the positive direction

      sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth;
      sc.HLayout.labelXSpaceRight = 0;

      sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);

      sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);
    } else if (allNegative) {

      // data in the negative direction: labels go on the right
      sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth;
      sc.HLayout.labelXSpaceLeft = 0;

      sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);

      sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);
    } else {

      // data in negative and positive (and/or zero) directions

      // first, see if the negative part dominates

      if (sc.YAxis1.yAxisMet.Ymin < 0) {

        // as a preliminary, find and set
        // longestNegPointLabelWidth
        sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);

        sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);

        sc.HLayout.labelXSpaceLeft = 0;

        setPlotWidthHBar(sc);

        int longestNegativeBar = getBarLengthDC(sc,
              sc.YAxis1.yAxisMet.Ymin);

        if (sc.HLayout.maxPosLabelWidth > longestNegativeBar) {

          // the positive labels do not fit beside the longest negative
          // bar; scale the plot so that they do

          longestNegativeBar = Ch.displayWidth
              - sc.HLayout.maxPosLabelWidth
              - sc.HLayout.labelXSpaceRight - super.getBorderRight()
              - super.getBorderLeft();

          // Reached only when Ymin < 0 and Ymax > 0, because a non-positive Ymax would have made
          // the data all negative, so the division is never by zero. The recomputed negative
          // length is scaled by |Ymin| / Ymax. For example, 300 * 50 / 100 = 150, which gives
          // labelXSpaceLeft = maxPosLabelWidth - 150.
          double longestPosBar = longestNegativeBar
              * Math.abs(sc.YAxis1.yAxisMet.Ymin) / 
                sc.YAxis1.yAxisMet.Ymax;

          sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth
              - (int) longestPosBar;
        } else {

          sc.HLayout.labelXSpaceLeft = 0;
        }
      }

      // Runs after the negative pass on purpose: the positive pass subtracts the labelXSpaceLeft
      // that the negative pass just set, so swapping the two blocks changes the result.
      if (sc.YAxis1.yAxisMet.Ymax > 0) {

        // first, get longestPosPointLabelWidth
        sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);

        sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);

        sc.HLayout.labelXSpaceRight = 0;

        setPlotWidthHBar(sc);

        int longestPositiveBar = getBarLengthDC(sc, sc.YAxis1.yAxisMet.Ymax);

        if (sc.HLayout.maxNegLabelWidth > longestPositiveBar) {

          // the negative labels do not fit beside the longest positive
          // bar; scale the plot so that they do

          longestPositiveBar = Ch.displayWidth
              - sc.HLayout.maxNegLabelWidth - sc.HLayout.labelXSpaceLeft
              - super.getBorderRight() - super.getBorderLeft();

          // Here Ymax > 0 and the data is not all positive, so Ymin < 0 and |Ymin| is non-zero.
          // For example, with 400 px available, Ymax 100 and Ymin -50, 400 * 100 / 50 = 800.
          double longestNegBar = ((longestPositiveBar * sc.YAxis1.yAxisMet.Ymax) / 
              Math.abs(sc.YAxis1.yAxisMet.Ymin));

          sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth
              - (int) longestNegBar;
        } else {

          sc.HLayout.labelXSpaceRight = 0;
        }
      }
    }

    return;
  }

  // this method should only be called in the horizontal orientation
  //
  // checks the series of the first subchart that have point labels
  //

  private int getLongestBarPointLabel(boolean positive) {

    // for now, there is only one subchart to deal with
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    int labelWidth = 0;
    double chosen_y = 0;
    int chosen_index = 0;

    // initial switching values

    if (positive) {

      // Starting at -1 lets any value above -1 win the first comparison. The sign test further
      // down then discards a winner on the wrong side of zero, so a series whose values are all
      // between -1 and 0 adds nothing.
      chosen_y = -1;

    } else {

      // Starting at 1 mirrors the positive case: anything below 1 can win, and a non-negative
      // winner is discarded by the sign test.
      chosen_y = 1;
    }

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      if (!line.pointLabelsOn) {

        continue;
      }

      // for this series, iterate thru points to find chosen_y
      // positive chosen_y must be >=0
      // negative chosen_y must be <0

      for (int i = 0; i < line.num_points; i++) {

        if (positive) {

          if (line.yval[i] > chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }

        } else {

          if (line.yval[i] < chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }
        }
      }

      getYBaselineInt(sc);

      int barLength = 0;

      if (positive && chosen_y >= 0 || !positive && chosen_y < 0) {

        if (line.pointLabelsInterior) {

          // is the label bigger than the bar - if so, allocate room

          int tempLabelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);

          // add padding to this snug fit

          tempLabelWidth += sc.HLayout.padCharWidthPointLabels;

          // The bar length in device units depends on the plot width, so the plot width is set
          // first.
          setPlotWidthHBar(sc);

          barLength = getBarLengthDC(sc, line.yval[chosen_index]);

          // An interior label needs extra room only when it is wider than its own bar.
          if (tempLabelWidth > barLength) {

            labelWidth = tempLabelWidth;
          }

        } else {

          // label space, not data space pointer label

          labelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);
          // A label outside the bar is padded on both sides. An interior label gets single
          // padding.
          labelWidth += 2 * sc.HLayout.padCharWidthPointLabels;
        }
      }
    }

    return labelWidth;
  }

  // this method should only be called in the horizontal orientation
  //
  // checks the series of the first subchart that have bar icons
  //

  private int getLongestBarIcon(boolean positive) {

    // for now, there is only one subchart to deal with
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    int imageWidth = 0;

    double chosen_y = 0;
    int chosen_index = 0;

    // initial switching values

    if (positive) {

      chosen_y = -1;

    } else {

      chosen_y = 1;
    }

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      if (!line.containsBarIcons) {

        continue;
      }

      // for this series, iterate thru points to find chosen_y
      // positive chosen_y must be >=0
      // negative chosen_y must be <0

      for (int i = 0; i < line.num_points; i++) {

        if (positive) {

          if (line.yval[i] > chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }

        } else {

          if (line.yval[i] < chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }
        }
      }

      getYBaselineInt(sc);

      int barLength = 0;

      if (positive && chosen_y >= 0 || !positive && chosen_y < 0) {

        // The icon array can be shorter than the point count. A missing or null icon counts as
        // zero width.
        if (line.barIcons.length > chosen_index) {

          if (line.barIcons[chosen_index] != null) {

            imageWidth = line.barIcons[chosen_index].getWidth();

          } else {

            imageWidth = 0;
          }
        } else {

          imageWidth = 0;
        }
      }
    }

    return imageWidth;
  }

  private void computeMaxLabelWidthHBar(Graphics2D g2) {

    // this is used only for horizontal bar axis charts

    int maxPosLabelWidth = 0;
    int maxNegLabelWidth = 0;

    int currentLabelWidth = 0;
    String labelString;

    // for now, there is only one subchart to deal with
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    labelString = Ch.XStringLabel[0];

    FontRenderContext frc = g2.getFontRenderContext();

    currentLabelWidth = LabelUtil.getStringLabelWidth(labelString,
          sl.stringAxisD, frc, sl.fontmet);

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      // Stops at whichever is shorter, the label array or the values, so neither index runs past
      // its end.
      int maxElements = Math.min(Ch.labelXCount, line.yval.length);

      for (int k = 0; k < maxElements; k++) {

        labelString = Ch.XStringLabel[k];

        currentLabelWidth = LabelUtil.getStringLabelWidth(labelString,
              sl.stringAxisD, frc, sl.fontmet);

        // A label goes to the negative side only for a strictly negative value. Zero counts as
        // positive. One label can add to both maxima through different series.
        if (line.yval[k] < 0) {

          if (currentLabelWidth > maxNegLabelWidth) {

            maxNegLabelWidth = currentLabelWidth;
          }

        } else {

          if (currentLabelWidth > maxPosLabelWidth) {

            maxPosLabelWidth = currentLabelWidth;
          }
        }
      }
    }

    sc.HLayout.maxPosLabelWidth = maxPosLabelWidth;
    sc.HLayout.maxNegLabelWidth = maxNegLabelWidth;

    // Padding is added only when a side has a label, so an empty side stays at 0 width.
    if (sc.HLayout.maxPosLabelWidth > 0) {

      sc.HLayout.maxPosLabelWidth += sc.HLayout.padCharWidthBaseLabels;
    }

    if (sc.HLayout.maxNegLabelWidth > 0) {

      sc.HLayout.maxNegLabelWidth += sc.HLayout.padCharWidthBaseLabels;
    }
  }

  // Initialize the bottom border used by the X Axis and optionally
  // accommodate the legend as well.

  private void deriveBorderBottomXL(Graphics2D g2, boolean countLegend) {

    // nothing to reserve when the X labels are not drawn

    if (xl.timeAxisD.getDrawLabel() == false) {

      // The borders keep their previous values when X labels are hidden.
      return;
    }

    g2.setFont(xl.timeAxisD.getFont());

    int labelAscent;
    int labelHeight;

    if (Ch.labelXCount > 0) {

      labelAscent = sl.fontmet.getAscent();

      // The height of rotated labels is the rotated text height plus one extra line height.
      if (sl.stringAxisD.getTextRotation() != 0) {

        labelHeight = (int) StringLabel.getRotatedTextHeight(g2, Ch,
              sl.fontmet, sl.stringAxisD)
              + (int) sl.fontmet.getHeight();

      } else {

        // string axis case when there is no rotation

        labelHeight = LabelUtil.getStringLabelHeight("Template",
              sl.stringAxisD, g2.getFontRenderContext(), sl.fontmet);
      }

    } else {

      labelAscent = xl.fontmet.getAscent();
      labelHeight = (int) xl.fontmet.getHeight();
    }

    int border_whitespace = labelAscent;

    // Reserve the whitespace on top of the XlabelHeight so that
    // the Ylabel drawing does not step on it.

    Ch.border_xaxis_spacer = border_whitespace / 2;

    // This is the time-axis case: no user X labels, no string labels and no continuous numeric
    // axis. Only axis alignment 1 reserves label space here.
    if (!(Ch.UserXLabelSet || Ch.labelXCount > 0 || Ch.continuousNumXAxis)) {

      if (xl.timeAxisD.getAxisAlignment() == 1) {

        int numLevels = getNumXLLevels();

        Ch.border_bottom = numLevels * labelHeight;

        if (AxisT.titleDescX.getTitle() != "") {

          // make room for the X axis title below the label levels

          int axisTitleHeight = (int) AxisT.XAxisTitleFontmet.getHeight();

          Ch.border_bottom += axisTitleHeight;

          // Place it in the correct y position

          AxisT.yOffset = numLevels * labelHeight;
        }

        Ch.border_xaxis = Ch.border_bottom;
      }
    } else {

      if (Ch.vertical) {

        Ch.border_bottom = labelHeight;

        if (AxisT.titleDescX.getTitle() != "") {

          Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
          AxisT.yOffset = labelHeight;
        }

        if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4) {

          Ch.border_bottom += 3;
        }

        Ch.border_xaxis = Ch.border_bottom;

      } else {

        // If not for a footnote, nothing more needs to be done.

        if (super.getFootnote().getText() == null) {
          // A horizontal chart without a footnote returns here before the legend, footnote and
          // master border are updated.
          return;
        }

        Ch.border_bottom = 0;
      }
    }

    // Account for the legend at the bottom

    int ySpaceForLegend = 0;

    if (countLegend) {

      //
      // In case we can't fit the legend on the x axis space, we will put it at
      // the bottom of whitespace under the x axis (+3 pixels)
      //

      int XPositionOfBottomInvariantLabel = -1;

      if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4) {

        boolean optimize = true;

        if (Ch.UserXLabelSet || Ch.labelXCount > 0) {

          optimize = false;
        }

        // this is the position of the x coordinate of the bottom-most
        // label

        XPositionOfBottomInvariantLabel = xl.getLastLevelXPosition(g2,
              getXScaleConstant());

        int availableWidth = Ch.displayWidth
              - XPositionOfBottomInvariantLabel
              - InvPad;

        if (myGetLegendWidth(g2) > availableWidth) {

          optimize = false;
        }

        // The legend shares the row beside the last label level only on a time axis without user
        // or string labels, when the legend fits in the remaining width and no X title is set. For
        // example, legend 40 and label 15 give 40 + 5 - 15 = 30. A legend shorter than the label
        // height makes this negative and shrinks the border.
        if (optimize && XPositionOfBottomInvariantLabel != -1
              && AxisT.titleDescX.getTitle() == "") {

          // the legend shares the space beside the last label level

          ySpaceForLegend = myGetLegendHeight() + 5 - labelHeight;

          Ch.border_bottom += ySpaceForLegend;
        } else {

          // The legend cannot fit in reserved X label space,
          // so make room for
          // it under the X label.

          ySpaceForLegend = myGetLegendHeight() + 3;
          Ch.border_bottom += ySpaceForLegend;
        }
      } else {

        // Always account for the regular whitespace

        Ch.border_bottom += border_whitespace;
      }
    }

    // Account for the footnote on the bottom
    if (super.getFootnote().getText() != "") {

      int additionalSpace = 0;

      if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4) {

        if (Ch.southLegendRows > 0) {

          positionLegendAboveFootnote(g2);

        } else {

          // Only the part of the footnote that does not fit in the legend reserve is added. For
          // example, 12 + 10 - 30 = -8, so nothing is added.
          additionalSpace = super.getFootnote().getHeight()
                + border_whitespace - ySpaceForLegend;

          if (additionalSpace > 0) {

            Ch.border_bottom += additionalSpace;
          }
        }

      } else {

        // here we know there is a footnote but no legend at the moment

        Ch.border_bottom += super.getFootnote().getHeight();
      }
    }

    // Finally, update the master bottom border
    setBorderBottomInternal(Ch.border_bottom);

    // Runs only after the bottom border is final.
    resetDisplaySize();

    return;
  }

  // Number of X label levels, including an extra level for day of the
  // week labels.

  private int getNumXLLevels() {

    int numLevels = xl.XLabelDimension.size();

    if (numLevels < xl.minNumLabelingLines) {
      numLevels = xl.minNumLabelingLines;
    }

    if (xl.timeAxisD.getDayOfWeek() && xl.containsDayLabels) {

      numLevels++;
    }

    return numLevels;
  }

  //
  // the width of the bar (in pixels), gets derived by other methods
  //

  protected void deriveBARWidth(LineDescription line) {

    double deviceMeasure = 0;

    // for now, only the single subchart case is handled

    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    if (Ch.vertical) {

      deviceMeasure = sc.xAxisWidth;

    } else {

      deviceMeasure = sc.Displayheight;
    }

    double bar_width;

    if (!Ch.continuousXAxis()) {

      // one slot per X axis position

      double denominator = Ch.XAxisCount;

      // One slot per X position, scaled by the thickness fraction. For example, 600 / 12 * 0.8 =
      // 40 px.
      bar_width = (((double) deviceMeasure / 
          (double) denominator) * line.BarThicknessPct);

    } else {

      // continuous charts: the width follows the smallest X interval
      // of the series

      deviceMeasure = sc.xAxisWidth - Ch.border_time_extra;
      // For example, 500 * 0.02 * 0.5 = 5 px.
      bar_width = (deviceMeasure 
          * line.minXInterval 
          * line.BarThicknessPct);
    }

    // Bars are never narrower than 2 px.
    if (bar_width < 2.0) {
      bar_width = 2.0;
    }

    line.width = bar_width;
  }

  //
  // this tests to see if the date on the left differs from the right in the
  // spirit of minlabeldimension and maxlabeldimension checking

  private boolean isChanged(int firstLevelField, int lastLevelField) {

    System.out.println("isChanged " + firstLevelField + " "
          + lastLevelField);

    // Both bounds are inclusive indices into FreqDim. C must already hold the date under test.
    for (int lev = firstLevelField; lev <= lastLevelField; lev++) {

      DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);

      int current_field_modulus = C.get(current.field);

      if (current_field_modulus != current.field_modulus) {

        return true;
      }
    }

    System.out.println("not changed ");

    return false;
  }

  // momentum test hook
  private void test(myfcn f) {}

  myfcn m = new myfcn();

  /**
   * newyval is sized from num_points when the object is built, so it does not follow later changes
   * to num_points.
   */
  private class myfcn extends LineDescription {

    int i;
    double[] newyval;

    public myfcn() {
      newyval = new double[num_points];
    }

    /**
     * Differences each value with the one k positions earlier and zero-fills the first k. For
     * example, k = 2 and yval [1, 3, 6, 10] give [0, 0, 5, 7]. k must not exceed the length of
     * newyval.
     */
    public void momentum(int k) {

      // pad the beginning of the series with k zeros

      for (i = 0; i < k; i++) {
        newyval[i] = 0;
      }

      for (i = k; i < num_points; i++) {
        newyval[i] = yval[i] - yval[i - k];
      }

    }

  }

  //
  // Subchart Descriptions
  //

  protected final class SubChartDescription {

    String subchart_name;

    protected Legend2 L2 = new Legend2();

    int XOrigin = 0;
    int YOrigin = 0;
    double Displayheight;
    double Displaywidth;
    double xAxisWidth;
    double halfBarPad = 0;
    double displaywidth2;
    double heightFraction = 1;
    double ymin_adjust = 5;
    double ymax_adjust = 5;
    double bottom_white_space_fract = 0.05;
    double top_white_space_fract = 0.05;
    double x_coordinate_spread = 0;
    double last_x_coordinate_spread = 0;

    Vector plotLineDes = new Vector();

    boolean emptyYSeries = false;

    Vector plotNumBandDesc = new Vector();
    Vector plotNumThresholdDesc = new Vector();
    Vector areaImageMapV = new Vector();

    boolean dualAxis = false;

    NumAxisRenderer YAxis1 = new NumAxisRenderer();
    NumAxisRenderer YAxis2 = new NumAxisRenderer();

    boolean containsBarType = false;
    boolean containsBarType3D = false;
    boolean containsBarTypeDropShadow = false;
    boolean containsStackedBar = false;
    boolean containsAreaCume = false;

    int stackedBarCount = 0;
    int areaCumeCount = 0;

    // used for series that only span part of a continuous x axis
    boolean generateNaNTimebands = false;

    HorizontalLayout HLayout = new HorizontalLayout(); // device layout
      // variables

    boolean containsPointLabels = false;
    boolean containsBarIcons = false;

    public SubChartDescription() {
    }

  }

  //
  // generic routines
  //

  private int LookupSeriesCurrentSubchart(String seriesName) {

    // Searches only SubCh, so SubCh must already be set, for example by LookupSeries.
    for (int s = 0; s < SubCh.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

      if (line.seriesName.equals(seriesName)) {

        return s;
      }
    }

    return -1;
  }

  /**
   * The returned index is within the matching subchart, not across all subcharts. The first match
   * wins, and SubCh is left pointing at that subchart. Returns -1 when no series matches, and
   * SubCh is then unchanged.
   */
  protected int LookupSeries(String seriesName) {

    for (int i = 0; i < Ch.SC.size(); i++) {

      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

        if (line.seriesName.equals(seriesName)) {

          // update the current SubCh pointer, as it gets tested in many of the
          // setter methods
          SubCh = sc;
          return s;
        }
      }
    }

    return -1;
  }

  //
  // Painting is performed using the color palette which is provided
  // for all series in all subcharts. With this said,
  // the legend builder can be called and it will get
  // its correct colors by seriesName which is identifiably
  // unique

  protected void assignSeriesColorPalette() {

    // The palette index runs across all subcharts, and series with an explicit color still use up
    // a slot. For example, 3 colors and 5 series give 0, 1, 2, 0, 1. An empty palette fails at the
    // modulo.
    int seriesNumber = 0; // this is the index in the color palette

    for (int i = 0; i < Ch.SC.size(); i++) {

      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

        // only assign the palette color of a series
        // if it was not set explicitly

        if (!line.colorSelectivelySet) {

          line.color = Ch.seriesColors[seriesNumber];
        }

        // Every series gets a legend color, whether it was set explicitly or taken from the
        // palette.
        SubChZero.L2.setLegendItemColor(line.seriesName, line.color);

        seriesNumber++;

        // wrap around the palette
        seriesNumber = seriesNumber % Ch.seriesColors.length;
      }
    }
  }

  // required for testing

  private void displayLine() {

    for (int s = 0; s < Ch.SC.size(); s++) {

      SubChartDescription subchart = (SubChartDescription) Ch.SC
            .elementAt(s);

      for (int t = 0; t < subchart.plotLineDes.size(); t++) {

        LineDescription line = (LineDescription) subchart.plotLineDes
              .elementAt(t);

        System.out.println(line.seriesName);
      }
    }
  }

  private int LookupFreqDim(String dimensionName) {

    for (int i = 0; i < FreqDim.size(); i++) {

      DimensionElement e = (DimensionElement) FreqDim.elementAt(i);

      if (e.name.equals(dimensionName)) {

        return i;
      }
    }

    return -1;
  }

  protected void setField(String dimensionName, int field) {

    // Unknown dimension names change nothing.
    int index = LookupFreqDim(dimensionName);

    // unknown dimension names are ignored
    if (index == -1) {

      return;
    }

    DimensionElement e = (DimensionElement) FreqDim.elementAt(index);

    e.field = field;
  }


  static final int CALCULATE_BOTH = 0;
  static final int CALCULATE_RIGHT = 1;
  static final int CALCULATE_LEFT = 2;

  // the FreqDim vector must be reinitialized if the calendar is reassigned
  // because there is no clear() method

  private void reInitFreqDim() {

    // TStamps must have at least one element. When the first stamp is null, C keeps whatever time
    // it held before.
    if (Ch.TStamps[0] != null) {

      C.setTime(Ch.TStamps[0]);
    }

    // reInitialize only the modulus field, ie. catalogue the 0th point
    for (int i = 0; i < FreqDim.size(); i++) {

      DimensionElement e = (DimensionElement) FreqDim.elementAt(i);

      e.field_modulus = C.get(e.field);
      e.field_modulus2 = C.get(e.field2);

      if (e.field == Calendar.HOUR) {

        // 12-hour labels need the AM/PM index of the first point

        int hour_of_day = C.get(Calendar.HOUR_OF_DAY);

        // Only ever set to 1 here, for hours from noon on.
        if (hour_of_day >= 12) {

          e.ampmIndex = 1;
        }
      }
    }
  }

  // true when the locale's short time format carries an AM/PM marker
  
  private boolean isAMPMLabels() {

    // A fixed afternoon time is used so that a 12-hour format shows its marker. A 24-hour
    // rendering such as 14:00 has only 5 characters.
    Timestamp startDate = Timestamp.valueOf("2005-05-23 14:00:00.000000000");

    java.text.DateFormat df = java.text.DateFormat.getTimeInstance(
          DateFormat.SHORT, ChartLocale);

    String mystring = df.format(startDate);

    // a short time with an AM/PM marker (e.g. "2:00 PM") has at least
    // 7 characters
    
    if (mystring.length() >= 7) {
      return true;
    }
    
    return false;
  }

  protected void InitFreqDimPre() {
    // Elements are added from finest to coarsest field. isChanged walks index ranges of this
    // vector, so the order is part of its contract.
    FreqDim = new Vector();
    FreqDim.addElement(new DimensionElement("SECOND", Calendar.SECOND, 1));
    FreqDim.addElement(new DimensionElement("MINUTE", Calendar.MINUTE, 2));

    // 12-hour field for AM/PM locales, 24-hour field otherwise

    int field = 0;
    // This choice fixes the calendar field that the HOUR dimension reads for the whole chart.
    if (isAMPMLabels()) {
      field = Calendar.HOUR;
    }
    else {
      field = Calendar.HOUR_OF_DAY;
    }
    FreqDim.addElement(new DimensionElement ("HOUR", field, 3));
    
    FreqDim.addElement(new DimensionElement("DAY_OF_MONTH",
          Calendar.DAY_OF_MONTH, 4));
    FreqDim.addElement(new DimensionElement("MONTH", Calendar.MONTH,
          XLabel.LABEL_MONTH_CHOICE));
    FreqDim.addElement(new DimensionElement("YEAR", Calendar.YEAR,
          XLabel.LABEL_ANNUAL_CHOICE));
  }




  private void InitFreqDim()
  {
    // Fallback used only when there are no timestamps; otherwise the first timestamp seeds every
    // element's field_modulus and field_modulus2.
    Date initDate = java.sql.Date.valueOf("1996-01-01");
    DimensionElement e;
    if(Ch.TStamps.length > 0 )
        initDate = (Date)Ch.TStamps[0];

    for(int i=0; i< FreqDim.size(); i++)
    {
      e = (DimensionElement)FreqDim.elementAt(i);
      e.chartLocale = ChartLocale;
      C.setTime(initDate);
      e.field_modulus = C.get(e.field);
      e.field_modulus2 = C.get(e.field2);
      e.setChoiceFieldLabels();
    }
    // special-case initialization of AM PM
    e = (DimensionElement)FreqDim.elementAt(2);
    // Elements 2 and 3 are read directly, so FreqDim must hold at least four elements or elementAt
    // throws ArrayIndexOutOfBoundsException.
    e.setAmPm();

    // invalidate the 2nd AM PM field -- this is handled through field_modulus2
    e = (DimensionElement)FreqDim.elementAt(3);
    // The day level's field2 is already DAY_OF_WEEK from its constructor, so the loop above read
    // field_modulus2 of element 3 as the day of the week.
    e.field2 = Calendar.DAY_OF_WEEK;
  }

  private void positionLegendAboveFootnote(Graphics2D g2){
    int footHeight = super.getFootnote().getHeight();
    // Padding is two thirds of a legend label, multiplied before dividing, e.g. a height of 14
    // gives 28/3 = 9.
    int yPad = 2*SubChZero.L2.getLegendLabelHeight(g2)/3;
    // Layout legend below in a way that accounts for the height of the
    // footnote and a bit of padding
        Ch.border_bottom += (footHeight+yPad);
    // Negative offset moves the legend up by the same amount the bottom border grew.
    SubChZero.L2.setLegendOffsetYInternal(-(footHeight+yPad));
  }

  private Double getTempYMax(NumAxisRenderer yAxis)
  {
    Double tempymax;
    // Double.MIN_VALUE marks an unset fixed maximum; any other value overrides the unadjusted
    // maximum.
    if (yAxis.yl.numAxisD.getFixedColumnWidthYMax() != Double.MIN_VALUE)
        tempymax = new Double(yAxis.yl.numAxisD.getFixedColumnWidthYMax());
    else
        tempymax = new Double(yAxis.yAxisMet.Ymax_non_adjusted);
    return tempymax;
  }

  private Double getTempYMin(NumAxisRenderer yAxis)
  {
    Double tempymin;
    // Double.MAX_VALUE marks an unset fixed minimum.
    if (yAxis.yl.numAxisD.getFixedColumnWidthYMin() != Double.MAX_VALUE)
        tempymin = new Double(yAxis.yl.numAxisD.getFixedColumnWidthYMin());
    else
        tempymin = new Double(yAxis.yAxisMet.Ymin_non_adjusted);
    return tempymin;
  }

  private int estimateMaxStringWidth(boolean leftSide)
  {
      boolean test = false;
      if (test)
          System.out.println("");
      if (test)
          System.out.println("estimateMaxStringWidth " + leftSide);

      String max_ylabel = "";
    String min_ylabel = "";
    int string_width_max_ylabel = 0;
    int string_width_min_ylabel = 0;
    int max_string_width = 0;

        for (int k = 0; k < Ch.SC.size(); k++)
        {
            SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
            NumAxisRenderer yAxis = sc.YAxis1;
            if (sc.dualAxis && !leftSide)
            {
                yAxis = sc.YAxis2;
            }

            // dual axis chart - look at appropriate NumAxisLabel
            // of all swimlanes
            if (yAxis.yl.numAxisD.getLabelLocation() == 2
                    || (yAxis.yl.numAxisD.getLabelLocation() == 0
                        && leftSide)
                    || (yAxis.yl.numAxisD.getLabelLocation() == 1 && !leftSide))
            {
            if (test)
              System.out.println("estimatemaxstringwidth " + sc.subchart_name);

            // A fixed pixel width replaces measurement; the min width is reset to 0 so it cannot
            // win.
            if (yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1)
            {
                string_width_max_ylabel = yAxis.yl.numAxisD.getFixedColumnWidthPixels();
                string_width_min_ylabel = 0;
            }
                else
                {
                    Double tempymax = getTempYMax(yAxis);
                    Double tempymin = getTempYMin(yAxis);

                    // intValue truncates, and Double.toString of the widened int adds a fraction,
                    // e.g. 1234.7 becomes "1234.0".
                    max_ylabel = Double.toString(tempymax.intValue());
                    // Only the max label gets prefix and suffix; the min label is measured bare.
                    min_ylabel = Double.toString(tempymin.intValue());
                    // prefix, suffix
                    max_ylabel = yAxis.yl.numAxisD.getPrefix() + max_ylabel + yAxis.yl.numAxisD.getSuffix();
                    string_width_max_ylabel = yAxis.yl.fontmet.stringWidth(max_ylabel);
                    string_width_min_ylabel = yAxis.yl.fontmet.stringWidth(min_ylabel);
                }

                if(max_string_width < string_width_max_ylabel)
                max_string_width = string_width_max_ylabel;

                if(max_string_width < string_width_min_ylabel)
                max_string_width = string_width_min_ylabel;
            }
        }

        if (test)
            System.out.println("estimatemaxstringwidth return max_string_width " + max_string_width);

        // calculation based on largest string
        if (test)
            System.out.println("estimatemaxstringwidth labels " + min_ylabel + " " + max_ylabel);

        return max_string_width;
    }

    private int getMaxStringWidth(boolean leftside)
    {
        boolean test = false;

    int max_string_width = 0;
    String yLabel = "";
    String save_yLabel = "";

    for (int k = 0; k < Ch.SC.size(); k++)
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
        NumAxisRenderer yAxis = sc.YAxis1;

        if (sc.dualAxis && !leftside)
        {
            yAxis = sc.YAxis2;
        }

    NumAxisStretch ys = yAxis.StretchY;

    // 'correct' version takes a long time - interates through all labels

       if(yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1)
       {
           // Returns on the first subchart with a fixed pixel width, so later subcharts are not
           // measured.
           return yAxis.yl.numAxisD.getFixedColumnWidthPixels();
       }

       // Both sentinels unset means no fixed range, so every grid label is measured; otherwise
       // only the fixed or unadjusted bounds are formatted.
       if(yAxis.yl.numAxisD.getFixedColumnWidthYMin() == Double.MAX_VALUE  &&
      yAxis.yl.numAxisD.getFixedColumnWidthYMax() == Double.MIN_VALUE)
       {
           if (yAxis.yl.numAxisD.getDrawLabel()
                  &&
                      (yAxis.yl.numAxisD.getLabelLocation() == 2
                      || (yAxis.yl.numAxisD.getLabelLocation() == 0
                          && leftside)
                      || (yAxis.yl.numAxisD.getLabelLocation() == 1 && !leftside)))
    {
                  // vgrid_y and vgrid_yString are read by the same index and must have the same
                  // size.
                  for (int i = 0; i < ys.vgrid_y.size(); i++)
          {
              Double tempdouble = (Double) ys.vgrid_y.elementAt(i);
              yLabel = (String) ys.vgrid_yString.elementAt(i);

                          if (i == ys.vgrid_y.size() - 1) // only the last one needs the suffix
                          {
                              yLabel = yAxis.yl.numAxisD.getPrefix()+yLabel+yAxis.yl.numAxisD.getSuffix();
                          }

              int string_width = yAxis.yl.fontmet.stringWidth(yLabel);
                          if (string_width > max_string_width)
                          {
                              max_string_width = string_width;
                              save_yLabel = yLabel;
                          }
        }
    }
       }
       else
       {
        Double tempymax = getTempYMax(yAxis);
        Double tempymin = getTempYMin(yAxis);

        String max_ylabel = NumericalFormat.formatNumber2( ChartLocale,  yAxis.yl.numAxisD, tempymax);

        String min_ylabel  = NumericalFormat.formatNumber2( ChartLocale,  yAxis.yl.numAxisD, tempymin);

        max_string_width =  Math.max(yAxis.yl.fontmet.stringWidth(max_ylabel), yAxis.yl.fontmet.stringWidth(min_ylabel));
      }
    }

    if (test)
    System.out.println("getmaxstringwidth labels " + yLabel);

    return max_string_width;
  }

  private void deriveBorderRight(Graphics2D g2, boolean exact, int labelHeight)
  {
    boolean test = false;

    if (!Ch.vertical)
        {return;}

    if (super.isBorderRightSet())
        {return;}

    int max_string_width = 0;
    int border_whitespace = labelHeight;

    boolean has_right_label = false;

    for (int k = 0; k < Ch.SC.size(); k++)
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
        // Any dual-axis subchart or right/both label location on the first axis needs right-side
        // label space.
        if ( sc.dualAxis || sc.YAxis1.yl.numAxisD.getLabelLocation() == 1 ||
         sc.YAxis1.yl.numAxisD.getLabelLocation() == 2 )
        {
          has_right_label = true;
          break;
        }
      }

        if (super.isBorderRightSet())
        {
        }

        if (!super.isBorderRightSet())
        {
        if (has_right_label)
        {
            if(exact)
                max_string_width = getMaxStringWidth(false);
            else
            {
                max_string_width = estimateMaxStringWidth(false);
            }

            // labelHeight doubles as whitespace between the labels and the border.
            Ch.border_right = max_string_width + border_whitespace;
            if (DrawOutsideLegend)
        {
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 3
                   || SubChZero.L2.getLegendDesc().getLegendAlignment() == 10)
            {
                     // Here the legend width is added on top of the label space.
                     Ch.border_right += myGetLegendWidth(g2);
                     // need to set this here because legend width is used below
                     // when legend is positioned
                     Ch.legendWidth = SubChZero.L2.getLegendWidth(g2);
                }
                else
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 11)
            {
                    // need to set this here because legend width is used below
                    // when legend is positioned
                Ch.legendWidth = getLegendWidthAllSubcharts(g2);
                Ch.border_right += Ch.legendWidth;
            }
        }
        }
        else
            {

              if(Ch.continuousNumXAxis)
              {
                  SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
                        int maxLabelWidth = estimateMaxStringWidthHorizontalNumerical(Ch.NumXAxis, sc.YAxis1.yl.numAxisD, 1);
                        // Half the label width rounded up so a centred last label fits, e.g. 40
                        // gives (40+3)/2 = 21.
                        int halfWidth = (maxLabelWidth+3)/2;
                        if( Ch.border_right < halfWidth){
                            Ch.border_right = halfWidth;
                            // This path records the border even on the estimate pass, unlike the
                            // exact-only store at the end.
                            super.setBorderRightInternal((int)Ch.border_right);
                        }
                    }

              else
              // If the label needs to wrap around then compute new border
                  if (xl.prependHoursToMinutes
                   || xl.prependHoursMinutesToSeconds)
                  {
                     // The label that needs to wrap around is MN or SEC
                      int labelWidth = 0;
                      if (xl.prependHoursMinutesToSeconds)
                      {
                         labelWidth += xl.fontmet.stringWidth("00"+":"+"00"+":"+"00");
                         // E.g. a 48 pixel "00:00:00" gives 48/2 + 5 = 29.
                         labelWidth = labelWidth/2 + 5; // half of the label plus 5 pixels
                      }
                      else
                      if (xl.prependHoursToMinutes)
                      {
                         labelWidth += xl.fontmet.stringWidth("00"+":"+"00");
                         labelWidth = labelWidth/2 + 5; // half of the label plus 5 pixels
                      }

                  // The border takes the larger of the label whitespace and the wrapped label half
                  // width.
                  if(border_whitespace < labelWidth)
                  {
                     Ch.border_right = labelWidth;
                  }
                  else
                  {
                     Ch.border_right = border_whitespace;
                  }
                  }
                else
                {
                     Ch.border_right = border_whitespace;
                }
                if (!SubChZero.L2.getLegendDisableInternal() && DrawOutsideLegend)
            {
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 3
                   || SubChZero.L2.getLegendDesc().getLegendAlignment() == 10)
                    {
                        // Replaces, rather than adds to, the border computed above.
                        Ch.border_right = myGetLegendWidth(g2) + 3;
                }
                else
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 11)
                {
                    Ch.border_right = Ch.legendWidth = getLegendWidthAllSubcharts(g2);
                }
            }

            // need to accommodate the last label on the X Axis
            // which is rotated and may have width: displayWidth - (x_int[labelXCount-1] + thw)
            if(Ch.labelXCount > 0)
            {
              int lastLabelWidth = (int) StringLabel.getRotatedTextWidthLastLabel(g2, Ch, sl.fontmet, sl.stringAxisD);

              double llw = (double) lastLabelWidth;
              // Adds 20% slack to the rotated width, e.g. 50 becomes 60 after rounding.
              llw *= 1.2;

              lastLabelWidth = (int) Math.round(llw);
              int pad_space = 0;

              double overflow;
              SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
              // Overflow is how far the last label's right edge, widened by the half interval (only
              // interval placement centres the label there) and the 1.2 factor, passes
              // displayWidth; e.g. 560 + 20 + 60 - 600 = 40 pixels.
              overflow = (xval_int[Ch.labelXCount-1] + (Ch.useIntervalMethod() ? getHalfIntervalDC(sc) : 0) + lastLabelWidth + pad_space) - Ch.displayWidth;
              // Only a positive overflow smaller than the whole display width is added; anything
              // at or beyond displayWidth leaves the border unchanged.
              if(overflow > 0 && overflow < (double) Ch.displayWidth)
              {
                Ch.border_right += (int) overflow;
              }
            }
        }

        // Only the exact pass stores the border with the superclass; the estimate pass just
        // updates Ch.border_right.
        if(exact)
        super.setBorderRightInternal((int)Ch.border_right);
    }

        // Display size is recomputed after every unset vertical pass, whichever branch ran.
        resetDisplaySize();
    }

    private void deriveBorderLeft(boolean exact, int labelHeight)
    {

        if (!Ch.vertical)
        {
            // Unlike the right border, a horizontal chart still resets display size here before
            // leaving.
            resetDisplaySize();
            return;
        }

        if (super.isBorderLeftSet())
        {
            return;
        }

        boolean test = false;

        if (test)
          System.out.println();
                if (test)
          System.out.println("deriveBorderLeft ");

        if (test)
          System.out.println("deriveBorderLeft drawLabel ");

        int max_string_width = 0;
        int border_whitespace = labelHeight;

        boolean has_left_label = false;

        for (int k = 0; k < Ch.SC.size(); k++)
        {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
        if ( sc.dualAxis || sc.YAxis1.yl.numAxisD.getLabelLocation() == 0 ||
         sc.YAxis1.yl.numAxisD.getLabelLocation() == 2 )
        {
          has_left_label = true;
          break;
        }
      }

        // update or set default left border
        if (!super.isBorderLeftSet())
        {
                            if (has_left_label)
                            {
                                if (exact)
            {

                            max_string_width = getMaxStringWidth(true);

                if (test)
                    System.out.println("EXACT: " + max_string_width);
                            }
                            else
                            {

                max_string_width = estimateMaxStringWidth(true);
                if (test)
                    System.out.println("ESTIMATE: " + max_string_width);

                            }

                        Ch.border_left = max_string_width + border_whitespace;


                        // Space for the rotated Y axis title is one line of its font height.
                        if (AxisT.titleDescY.getTitle() != "")

                                Ch.border_left += AxisT.YAxisTitleFontmet.getHeight();

            }
            else
            {
                // With no left labels only the whitespace remains.
                Ch.border_left = border_whitespace;

        }

        if (exact)
        super.setBorderLeftInternal((int)Ch.border_left);
        }
        resetDisplaySize();
    }

        // derive the maximum width of the label on the right hand side of continuous numerical
        // axis as an integer value and return it
        // calculate selects which labels are measured:
        // 0 - estimate the maximum
        // 1 - just get max value label
        // 2 - just get - (min value) label
    private int estimateMaxStringWidthHorizontalNumerical(NumAxisRenderer yaxis, NumAxisDesc numAxisD, int calculate)
    {
    boolean test = false;

    String max_ylabel  = "";
    String min_ylabel  = "";
    int string_width_max_ylabel = 0;
    int string_width_min_ylabel = 0;
    int max_string_width   = 0;

    NumAxisLabel yl = yaxis.yl;

    if (!yl.numAxisD.getDrawLabel())
    {
        return 0;
    }

    if (yl.numAxisD.getDrawLabel())
    {
            // use the EXACT values for the max and min labels
            Double tempYmax = new Double(yaxis.yAxisMet.Ymax_non_adjusted);
            Double tempYmin = new Double(yaxis.yAxisMet.Ymin_non_adjusted);

            // if a numerical X axis format has been set it is used directly
            // instead of formatNumber2()
            if(Ch.numXAxisNF != null)
            {
                // Labels not selected by calculate stay empty and are not measured.
                if(calculate == 0 || calculate == 1)
                {
                    max_ylabel  = Ch.numXAxisNF.format(tempYmax);
                }
                if(calculate == 0 || calculate == 2)
                {
                    min_ylabel  = Ch.numXAxisNF.format(tempYmin);
                }
            }
            else
            {
                if(calculate == 0 || calculate == 1)
        {
                    max_ylabel  = NumericalFormat.formatNumber2( ChartLocale,  numAxisD, tempYmax);
            }
            if(calculate == 0 || calculate == 2)
        {
                    min_ylabel  = NumericalFormat.formatNumber2( ChartLocale,  numAxisD, tempYmin);
            }
            }

            if(calculate == 0 || calculate == 1)
        {
                string_width_max_ylabel = yaxis.yl.fontmet.stringWidth(max_ylabel);
            if(max_string_width < string_width_max_ylabel)
        {
                    max_string_width = string_width_max_ylabel;
            }
            }
            if(calculate == 0 || calculate == 2)
        {
                string_width_min_ylabel = yaxis.yl.fontmet.stringWidth(min_ylabel);
            if(max_string_width < string_width_min_ylabel)
        {
                    max_string_width = string_width_min_ylabel;
            }
            }
    }
    return max_string_width;
    }

    // derive the maximum width of the X axis label
    // will return the maximum width of maximum y axis label
    // or the width of the minimum y axis label
    private int estimateMaxStringWidthHorizontal(boolean pos, NumAxisRenderer yaxis)
    {

    String max_ylabel  = "";
    String min_ylabel  = "";
    int string_width_max_ylabel = 0;
    int string_width_min_ylabel = 0;
    int max_string_width   = 0;

    NumAxisLabel yl = yaxis.yl;

    if (!yl.numAxisD.getDrawLabel())
    {
        return 0;
    }

        // Note - this method cannot use StretchY values.  It uses only the minimum or
        // maximum, unmodified values of the y upper and y lower bounds

        Double tempYmax = new Double(yaxis.yAxisMet.Ymax_non_adjusted);
        Double tempYmin = new Double(yaxis.yAxisMet.Ymin_non_adjusted);

        min_ylabel   = NumericalFormat.formatNumber2( ChartLocale,  yaxis.yl.numAxisD, tempYmin);
            max_ylabel = NumericalFormat.formatNumber2( ChartLocale,  yaxis.yl.numAxisD, tempYmax);

            // prefix, suffix
            max_ylabel = yl.numAxisD.getPrefix() + max_ylabel + yl.numAxisD.getSuffix();

        string_width_max_ylabel = yl.fontmet.stringWidth(max_ylabel);
        string_width_min_ylabel = yl.fontmet.stringWidth(min_ylabel);

    // true returns the max label width including prefix and suffix; false returns the min label
    // width without them.
    if (pos)
        return string_width_max_ylabel;
    else
        return string_width_min_ylabel;

    }

private void deriveBorderRightHorizontal(Graphics2D g2, SubChartDescription sc, NumAxisRenderer yaxis)
{
    // Runs only for horizontal charts; a vertical chart only gets setPlotWidthHBar.
    if (!Ch.vertical)
        {
        int rightMostLabelWidth = estimateMaxStringWidthHorizontal(true, yaxis);
        int halfWidth = (rightMostLabelWidth+3)/2;

        if( Ch.border_right < halfWidth){
            Ch.border_right = halfWidth;
            super.setBorderRightInternal((int)Ch.border_right);
        }

      if (DrawOutsideLegend)
        {
            if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 3
            || SubChZero.L2.getLegendDesc().getLegendAlignment() == 10)
            {
                // A right-side legend replaces the half-label border with legend width plus 3
                // pixels.
                Ch.border_right = myGetLegendWidth(g2) + 3;
                super.setBorderRightInternal((int) Ch.border_right);
            }
            else
            if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 11)
            {
                Ch.border_right = getLegendWidthAllSubcharts(g2) + 3;
            super.setBorderRightInternal((int) Ch.border_right);
        }
    }

    // Plot width is derived after the borders are final.
    setPlotWidthHBar(sc);
    }

}

private void deriveBorderLeftHorizontal(SubChartDescription sc, NumAxisRenderer yaxis)
{

    if (!Ch.vertical)
        {

       int leftMostLabelWidth = estimateMaxStringWidthHorizontal(false, yaxis);
       // Grows the border only when half the leftmost label does not fit, e.g. 25 gives 12.
       if( Ch.border_left < leftMostLabelWidth/2){
            Ch.border_left = leftMostLabelWidth/2;

            // if y axis label had a title, then increase left border by half
            if (AxisT.titleDescY.getTitle() != "")

                    Ch.border_left += AxisT.YAxisTitleFontmet.getHeight()/2;

                // The border is stored only when it grew.
                super.setBorderLeftInternal((int)Ch.border_left);
        }

        setPlotWidthHBar(sc);
    }

}


private void deriveBorderBottom(Graphics2D g2, int labelHeight, boolean drawLabel)
{
  if (super.isBorderBottomSet())
  {
      return;

  }

        // Half a label height of gap, e.g. 12 gives spaceForAxis 18.
        int labelWhiteSpace = labelHeight/2;

  if (drawLabel)
  {
            int spaceForAxis = labelHeight + labelWhiteSpace;

      if (DrawOutsideLegend &&
        SubChZero.L2.getLegendDesc().getLegendAlignment() == 4)
    {
            // A bottom legend (alignment 4) sits under the axis labels, so its height is added.
            Ch.border_bottom = myGetLegendHeight() + spaceForAxis;
    }
    else
    {
      Ch.border_bottom = spaceForAxis;
    }

    // border_xaxis never includes legend height.
    Ch.border_xaxis = spaceForAxis;
            }
  else
    {
    Ch.border_bottom = labelHeight;
    Ch.border_xaxis  = labelHeight;

        if (DrawOutsideLegend &&
      (SubChZero.L2.getLegendDesc().getLegendAlignment() == 4))
    {
            Ch.border_bottom = myGetLegendHeight() + labelHeight;
    }
  }

  if (AxisT.titleDescX.getTitle() != "")
    {
        Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
        Ch.border_xaxis += AxisT.XAxisTitleFontmet.getHeight();
        // The X title is offset by one label height from the axis.
        AxisT.yOffset = labelHeight;
  }


  // With a bottom legend (alignment 4) that has rows, positionLegendAboveFootnote has already
  // added footnote height plus padding, and the footnote height is added again below; labelHeight
  // is removed in both cases.
  if (super.getFootnote().getText() != "")
  {
      if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4)
      {
          if (Ch.southLegendRows > 0)
              positionLegendAboveFootnote(g2);
          Ch.border_bottom -= labelHeight;
      }
      Ch.border_bottom += super.getFootnote().getHeight();
  }

        // Unlike left and right, the bottom border is always stored here.
        super.setBorderBottomInternal((int) Ch.border_bottom);

        resetDisplaySize();
}

private int myGetLegendHeight(){
    return SubChZero.L2.getLegendHeight();
}

private int myGetLegendWidth(Graphics2D g2){
    return SubChZero.L2.getLegendWidth(g2);
}

private void mySetBorderBottomInternal(int bottom){
    setBorderBottomInternal((int)bottom);
}

private int getLegendWidthAllSubcharts(Graphics2D g2)
{
    int legendWidth = 0;

    for (int k = 0; k < Ch.SC.size(); k++)
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
      // Widest legend over all subcharts; 0 when there are none.
      if(sc.L2.getLegendWidth(g2) > legendWidth){
    legendWidth = sc.L2.getLegendWidth(g2);
    }
    }
    return legendWidth;
}

private void printSub(SubChartDescription sc)
{
        System.out.println(" lwidth " + sc.L2.getLegendWidth());
        System.out.println(" legend x,y (" + sc.L2.getLegendX()+","+sc.L2.getLegendY()+")");
}

}
