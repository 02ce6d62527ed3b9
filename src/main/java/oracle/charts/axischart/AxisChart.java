/*
 * Public configuration surface of an axis chart built on AxisCore. Callers first fix the x axis:
 * time stamps, a calendar frequency, string labels, a continuous time span or a numeric range.
 * They then add named series and afterwards tune series graphics, subcharts, axis descriptors,
 * legends and image-map output. Each series is a LineDescription appended to the plotLineDes
 * vector of the current subchart SubCh, and each addition widens the primary or secondary y range
 * through assignGlobalMinMax. Per-series setters find their target with LookupSeries and read the
 * index from SubCh.plotLineDes, while length checks compare against Ch.TStampsCount or
 * Ch.labelXCount, so the x axis must exist before any y series. getChartState walks the same state
 * and writes Java source text that replays it through calls on a variable named chs.
 */
package oracle.charts.axischart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.svg.SVGXLinkDesc;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisChartStyleDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.BarDesc;
import oracle.charts.types.CandlestickDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.DateString;
import oracle.charts.types.GridDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.ImageMapAreaDesc;
import oracle.charts.types.LegendDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.NumThresholdDesc;
import oracle.charts.types.SubChartSeparatorStyleDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

public class AxisChart extends AxisCore {

  /**
   * Series graph-type codes held in LineDescription.lineType and matched by the switches in this
   * class; no constant takes the value 6. HILOCLOSE, OPENHILOCLOSE and CANDLESTICK are the types
   * built from separate high, low and close arrays, with an extra open array for the last two.
   */
  public static final int POINT              = 0;
  public static final int LINE               = 1;
  public static final int AREA               = 2;
  public static final int AREA_CUMULATIVE    = 3;
  public static final int BAR                = 4;
  public static final int BAR_STACKED        = 5;
  public static final int HILOCLOSE          = 7;
  public static final int OPENHILOCLOSE      = 8;
  public static final int CANDLESTICK        = 9;
  /**
   * Orientation codes for setChartOrientation only; HORIZONTAL equals LINE and VERTICAL equals
   * POINT numerically, so a graph-type constant passed there would be read as an orientation.
   */
  public static final int HORIZONTAL         = 1;
  public static final int VERTICAL           = 0;


  public AxisChart() {

    super();

  }

  /**
   * Sets the chart locale.
   *
   * @param Locale chart locale
   */
  public void setChartLocale(Locale Locale) {
    // ChartLocale is the locale that setSeriesPointLabelsInternal hands to NumericalFormat, so
    // value labels built after this call use it while labels built earlier keep their text.
    ChartLocale = Locale;
    xl.setChartLocale(Locale);

    InitFreqDimPre();
  }

  /**
   * Gets user set chart locale.
   *
   * @return user set chart locale
   */
  public java.util.Locale getChartLocale() {
    return ChartLocale;
  }

  /**
   *  A value that determines whether the chart frequency  should be aligned vertically or 
   *  horizontally. The default is <code>AxisChart.VERTICAL</code>.
   *  <dl>
   *  <dt> Possible values: </dt>
   *  <dd> AxisChart.VERTICAL
   *  <dd> AxisChart.HORIZONTAL
   *  </dl>
   *  @param  orientation AxisChart orientation.
   */

  public void setChartOrientation(int orientation) throws ChartException {
    String fcn = "setChartOrientation()";

    // VERTICAL only sets the flag. HORIZONTAL is refused through chartError when time stamps are
    // already loaded, then repositions the legend and defaults the plot colours; any other code
    // goes to the default branch.
    switch (orientation) {
      case VERTICAL:
        Ch.vertical = true;
        break;

      case HORIZONTAL:
        if (Ch.containsTStamps)
          oracle.charts.internal.Errorfcn.chartError
                  (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-162"));
        // With vertical false, later calls behave differently: setXSeriesInternal, the dated
        // open-hi-lo-close setter and setYAxisLabelsOff(String) report errors, setSubChart returns
        // at once, emitLineType writes nothing, and initYSeries turns each new series without a
        // user descriptor into a BAR.
        Ch.vertical = false;

        // An inside legend is aligned SOUTHEAST and an outside one SOUTH; the choice reads
        // SubChZero's legend descriptor as it stands at this call.
        if (SubChZero.L2.getLegendDesc().getLegendInside()) {
          SubChZero.L2.getLegendDesc().setLegendAlignment(LegendDesc.SOUTHEAST);
        } else {
          SubChZero.L2.getLegendDesc().setLegendAlignment(LegendDesc.SOUTH);
        }

        // Plot background and edge colour fall back to the chart background only when their Set
        // flags show the caller has not chosen them, so explicit choices survive the orientation
        // change.
        if (! PlotBackgroundSet) {
          PlotBackground = super.getBackground();
        }
        if (! PlotEdgeColorSet) {
          PlotEdgeColor = super.getBackground();
        }

        break;

      // Any other code, for example 2 or -1, is reported through chartError and leaves Ch.vertical
      // unchanged.
      default:

        oracle.charts.internal.Errorfcn.chartError(fcn,
                oracle.charts.internal.MsgUtil.getMsg("CHT-161"));
        break;
    }
  }

  public void setRenderingHintsLine(RenderingHints hints) {
    RHLine = hints;
  }

  public RenderingHints getRenderingHintsLine() {
    return RHLine;
  }

  /**
   *  Loads the marker icon images for drawing bar graphics.
   * @param   seriesName  Name of the series.
   * @param   barIcons    An array of bar icons.
   */

  public void setSeriesBarIcons(String seriesName, BufferedImage[] barIcons)
  throws ChartException {

    // Bar icons are only accepted once the x axis holds time stamps or string labels; any other
    // axis is reported through chartError.
    String fcn = "setSeriesBarIcons()";
    if (! Ch.containsTStamps && ! Ch.containsXLabels)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-114"));


    // The index is applied to SubCh.plotLineDes, so the series must belong to the current
    // subchart; chartErrorSeriesNotFound always throws, so the s >= 0 guard holds whenever it is
    // reached.
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (s >= 0) {

      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

      // The icon array is stored by reference, not copied, and the subchart flag is raised
      // together with the per-series flag.
      line.containsBarIcons = true;
      line.barIcons = barIcons;
      SubCh.containsBarIcons = true;

      // wait for all icons to load.
      int id = 0;

      // Each icon is registered on the shared sTracker with ids counting from 0 in every call;
      // waitForAll then blocks until every image the tracker holds, including those from earlier
      // calls, has finished loading. An interrupt ends the wait and is swallowed.
      for (int i = 0; i < barIcons.length; i++) {
        sTracker.addImage(line.barIcons[i], id++);
      }
      try {
        sTracker.waitForAll();
      }
      catch (java.lang.InterruptedException ie) {}
    }
  }

  /**
   * MediaTracker needs an AWT Component, so this chart itself is passed; the one tracker collects
   * the images of every setSeriesBarIcons call.
   */
  private final java.awt.MediaTracker sTracker = new java.awt.MediaTracker(this);

  /**
   * Sets point labels for markers on a Marker series.
   * Label strings must not be null.
   * @param   seriesName Name of the series.
   * @param   pointLabels  String of point labels sorted with x-axis.
   */

  public void setSeriesPointLabels(String seriesName, String[] pointLabels)
  throws ChartException {

    String fcn = "setSeriesPointLabels()";
    if (! Ch.containsTStamps && ! Ch.containsXLabels)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-114"));

    // pointLabels.length is read before the series lookup, so a null array fails here before any
    // name check takes place.
    int length = pointLabels.length;

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);
    if (s >= 0) {
      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      line.pointLabelsOn = true;
      // The labels are copied element by element into a new array, so later edits to the caller's
      // array do not reach the series, though the String objects are shared; labels pair with
      // points by position.
      line.pointLabels = new String[length];
      for (int i = 0; i < length; i++) {
        line.pointLabels[i] = pointLabels[i];
      }
      SubCh.containsPointLabels = true;
    }
  }

  /**
   * Displays values for each point in a series.
   * @param   seriesName Name of the series.
   */

  public void setSeriesPointLabels(String seriesName)
  throws ChartException {

    setSeriesPointLabelsInternal(seriesName);

  }

  /**
   * Does the actual work of setting points labels.
   * Broken out from the public API function above so
   * that it can be used internally.
   * @param   seriesName Name of the series.
   */
  private void setSeriesPointLabelsInternal(String seriesName)
  throws ChartException {

    // get the line description by series name
    int s = LookupSeries(seriesName);

    // chartErrorSeriesNotFound always throws, so elementAt below never receives -1.
    if (s <= -1) {
      chartErrorSeriesNotFound("setSeriesPointLabels()", seriesName);
    }

    LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
    line.pointLabelsOn = true;
    SubCh.containsPointLabels = true;

    // get the number of points
    int length = line.num_points;
    // One label slot per stored point: num_points sets the count, not the x axis length.
    line.pointLabels = new String[length];

    // get the Y axis description for number formatting
    NumAxisRenderer yAxis = SubCh.YAxis1;
    // Each value is boxed and formatted with ChartLocale and the number settings of SubCh's
    // primary y axis, even for a series moved to the second axis; yval {1.5, 2.0} yields two
    // labels, one per value.
    for (int i = 0; i < length; i++) {

      // create a temporary Double out of the double value
      Double tempDouble = new Double(line.yval[i]);

      line.pointLabels[i] =
      oracle.charts.axischart.internal.NumericalFormat.formatPointLabel(ChartLocale, yAxis.yl.numAxisD, tempDouble);
    }
  }

  /**
   * Calendar-frequency x axis stepping one unit at a time; setXSeriesFrequency must leave at least
   * one entry in Ch.TStamps, because the span below reads index TStampsCount - 1.
   */
  public void setXSeries(int frequency, Date startDate, Date endDate)
  throws ChartException {

    setXSeriesFrequency(frequency, startDate, endDate, 1);

    // TimeAxisCont spans the first to the last generated stamp; getChartState writes this start
    // and end back out when it re-creates the frequency axis.
    TimeAxisCont = new TimeAxisContinuous(Ch.TStamps[0], Ch.TStamps[Ch.TStampsCount - 1]);

    // loadAxisTimeBandsVector runs after TimeAxisCont is replaced, the same order kept by every
    // time-stamp x axis setter here.
    loadAxisTimeBandsVector();

  }

  /**
   * Same as the three-argument form with a caller-chosen step; getChartState emits this
   * four-argument form whenever Ch.units is greater than 0.
   */
  public void setXSeries(int frequency, Date startDate, Date endDate, int units)
  throws ChartException {

    super.setXSeriesFrequency(frequency, startDate, endDate, units);

    TimeAxisCont = new TimeAxisContinuous(Ch.TStamps[0], Ch.TStamps[Ch.TStampsCount - 1]);

    loadAxisTimeBandsVector();

  }

  public void setXSeries(Date[] tstamps)
  throws ChartException {

    if (tstamps == null) {
      oracle.charts.internal.Errorfcn.chartError
              ("setXSeries", oracle.charts.internal.MsgUtil.getMsg("CHT-150"));
    }

    // The whole array is used, so its last element becomes the end of TimeAxisCont.
    setXSeriesInternal(tstamps, tstamps.length);

  }

  /**
   * Sets time stamp axis labels when x values are supplied.  AxisChart
   * uses these time stamps to establish the x-axis after which you must
   * call setYSeriesSparse() to display your data.
   * @param   tstamps  Time stamps  for series axis.
   * @param   length   Length of data
   */


  public void setXSeries(Date[] tstamps, int length)
  throws ChartException {

    if (tstamps == null) {
      oracle.charts.internal.Errorfcn.chartError
              ("setXSeries", oracle.charts.internal.MsgUtil.getMsg("CHT-150"));
    }

    // Only a length larger than the array is reduced: 8 requested over 5 dates gives 5, while 3
    // over 5 keeps the first 3 dates and drops the rest.
    int length2 = length;

    if (tstamps.length < length) {
      length2 = tstamps.length;
    }

    setXSeriesInternal(tstamps, length2);
  }


  /**
   * Sets time stamp axis labels.  This methods sets the x axis to a
   * continuous span of time stamps for the line graphics in the
   * specified sub-chart.  AxisChart prepares to draw your views continuously.
   * You must call setYSeriesSparse() to display your data.
   * You will not specify a series as every series will be plotted.
   * @param   startDate  Start date of the axis.
   * @param   endDate    End date of the axis.
   */


  public void setXSeries(Date startDate, Date endDate)
  throws ChartException {

    // After this setup the setYSeries overloads refuse values whenever Ch.continuousTimeXAxis is
    // set, while setYSeriesSparse places values by their own dates through TimeAxisCont.
    super.setXSeriesContinuous(startDate, endDate, false);

  }


  /**
   * Sets annotations on the first line series of the current sub-chart.
   * @param tstamps An array of timestamps specifying where the annotations are
   *                to be placed on x axis.
   * @param yannotations An array of text strings containing the annotation text.
   */
  public void setSeriesAnnotations(Date[] tstamps, String[] yannotations)
  throws ChartException {

    // With no series in the current subchart there is nothing to attach to, so a not-found error
    // is raised with an empty name.
    if (SubCh.plotLineDes.isEmpty())
      chartErrorSeriesNotFound("setSeriesAnnotations()", "");

    // this implementation only looks at the first series in the
    // subchart
    LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(0);
    // Annotations always go to element 0 of the current subchart, the first series added there.
    super.setSeriesAnnotationsInternal(line, tstamps, yannotations);



  }
  /**
   * Sets annotations on the given line series.
   * @param seriesName Name of the Line series on which annotation is to be
   *                   displayed.
   * @param tstamps An array of timestamps specifying where the annotations are
   *                to be placed on the x axis.
   * @param yannotations An array of text strings containing the annotation text.
   */


  public void setSeriesAnnotations(String seriesName, Date[] tstamps,
  String[] yannotations)
  throws ChartException {

    // The returned index is applied to SubCh.plotLineDes, so the named series must belong to the
    // current subchart, which setSubChart switches.
    int s = LookupSeries(seriesName);

    // if the series is not found, throw an exception.
    if (s <= -1) {
      chartErrorSeriesNotFound("setSeriesAnnotations()", seriesName);
    }

    // if the plotline description is found, call the super class
    // internal implementation to handle this event.
    if (s >= 0) {
      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // Positions given as dates are resolved by AxisCore's setSeriesAnnotationsInternal; this
      // overload only selects the series.
      super.setSeriesAnnotationsInternal(line, tstamps, yannotations);
    }

  }


  /**
   * Sets Annotations on a given series at the given indices.
   * @param seriesName Name of the Line series on which annotation is to be
   * displayed.
   * @param indicies An array of indices to the x axis specifying where the
   * annotations are to be placed on the x axis.
   * @param yannotations An array of strings containing the annotation text.
   */

  public void setSeriesAnnotations(String seriesName, int[] indicies,
  String[] yannotations)
  throws ChartException {

    // Same lookup as the date overload; here the positions are indices along the x axis rather
    // than dates.
    int s = LookupSeries(seriesName);

    // if the series is not found, throw an exception.
    if (s <= -1) {
      chartErrorSeriesNotFound("setSeriesAnnotations()", seriesName);
    }

    // if the plotline description is found, call the super class
    // internal implementation to handle this event.
    if (s >= 0) {
      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      super.setSeriesAnnotationsInternal(line, indicies, yannotations);
    }
  }


  /**
   * Sets Annotations on a given series at points in the x axis which are normal
   * doubles.
   * @param seriesName Name of the Line series on which annotation is to be
   * displayed.
   * @param xAxisValues An array of values on the x axis specifying where the
   * annotations are to be placed on the x axis.
   * @param yannotations An array of strings containing the annotation text.
   */


  public void setSeriesAnnotations(String seriesName,
  double[] xAxisValues, String[] yannotations)
  throws ChartException {

    // Used with a numeric x axis, where positions are plain x values handed on unchanged to
    // AxisCore.
    int s = LookupSeries(seriesName);

    // if the series is not found, throw an exception.
    if (s <= -1) {
      chartErrorSeriesNotFound("setSeriesAnnotations()", seriesName);
    }

    // if the plotline description is found, call the super class
    // internal implementation to handle this event.
    if (s >= 0) {
      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      super.setSeriesAnnotationsInternal(line, xAxisValues, yannotations);
    }
  }



  /**
   * Builds the source text of an expression that re-creates d for getChartState, relying on the
   * valueOf parsers that accept the toString format of java.sql.Date and java.sql.Timestamp; null
   * becomes valueOf with an empty string.
   */
  private String wrapDate(Date d) {

    StringBuffer sbuf = new StringBuffer();

    if (d == null) {
      sbuf.append("java.sql.Date.valueOf(\"\")");
      return sbuf.toString();
    }

    // java.sql.Date is tested first and keeps its date-only text; any other plain java.util.Date
    // becomes a Timestamp with the same millisecond value, so the emitted text carries the time of
    // day in the default time zone.
    if (d instanceof java.sql.Date) {
      sbuf.append("java.sql.Date.valueOf(\"");
      sbuf.append(d);
    } else if (d instanceof java.sql.Timestamp) {
      sbuf.append("java.sql.Timestamp.valueOf(\"");
      sbuf.append(d);
    } else {
      java.sql.Timestamp sqlTime = new java.sql.Timestamp
                                       (((java.util.Date) d).getTime());
      sbuf.append("java.sql.Timestamp.valueOf(\"");
      sbuf.append(sqlTime);
    }
    sbuf.append("\")");
    return sbuf.toString();
  }

  /**
   * Array counterpart of wrapDate: null and empty input both give an empty java.util.Date array
   * literal, otherwise each element is wrapped and separated by a comma and space.
   */
  private String wrapDateArray(Date[] d) {

    StringBuffer sbuf = new StringBuffer();

    if (d == null) {
      sbuf.append("new java.util.Date[] {}");
      return sbuf.toString();
    }

    if (d.length == 0) {
      sbuf.append("new java.util.Date[] {}");
      return sbuf.toString();
    }

    // The declared element type comes from the first element alone; every element is still wrapped
    // according to its own runtime class.
    if (d[0] instanceof java.sql.Date) {
      sbuf.append("new java.sql.Date[] {");
    } else if (d[0] instanceof java.sql.Timestamp) {
      sbuf.append("new java.sql.Timestamp[] {");
    } else {
      sbuf.append("new java.util.Date[] {");
    }
    if (d != null) {
      for (int i = 0; i < d.length; i++) {
        sbuf.append(wrapDate((Date) d[i]));
        if (i < d.length - 1) {
          sbuf.append(", ");
        }
      }
    }
    sbuf.append("}");
    return sbuf.toString();
  }

  /**
   * A DecimalFormat is rebuilt from its pattern, as in "new java.text.DecimalFormat(\"0.0\")". Any
   * other format becomes the default number format.
   */
  private String wrapFormat(java.text.Format f) {
    if (f instanceof java.text.DecimalFormat) {
      return "new java.text.DecimalFormat(\"" + ((java.text.DecimalFormat) f).toPattern() + "\")";
    }
    return "java.text.NumberFormat.getInstance()";
  }

  /**
   * Values are appended in Double's string form, so {1, 2.5} becomes the text new double[] {1.0,
   * 2.5}; null gives an empty array literal.
   */
  private String wrapdoubleArray(double[] d) {
    StringBuffer sbuf = new StringBuffer();

    sbuf.append("new double[] {");
    if (d != null) {
      for (int i = 0; i < d.length; i++) {
        sbuf.append(d[i]);
        if (i < d.length - 1) {
          sbuf.append(", ");
        }
      }
    }
    sbuf.append("}");
    return sbuf.toString();
  }

  /**
   * Returns a call fragment with red, green, blue and alpha as plain integers, with no receiver
   * and no semicolon; opaque red gives setColor(255,0,0,255).
   */
  protected String emitColor(Color c) {

    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    int a = c.getAlpha();

    StringBuffer sbuf = new StringBuffer();

    sbuf.append("setColor(");
    sbuf.append(r);
    sbuf.append(",");
    sbuf.append(g);
    sbuf.append(",");
    sbuf.append(b);
    sbuf.append(",");
    sbuf.append(a);
    sbuf.append(")");

    return sbuf.toString();
  }

  
  /**
   * Source text for the four-argument Color constructor with alpha included, so a colour with
   * alpha 128 keeps its transparency when the emitted code runs.
   */
  protected String emitNewColor(Color c) {

    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    int a = c.getAlpha();

    StringBuffer sbuf = new StringBuffer();

    sbuf.append("new Color(");
    sbuf.append(r);
    sbuf.append(",");
    sbuf.append(g);
    sbuf.append(",");
    sbuf.append(b);
    sbuf.append(",");
    sbuf.append(a);
    sbuf.append(")");

    return sbuf.toString();

  }


  /**
   * Gets this chart's attributes as a code string.
   *
   * @return this chart's state as a string of code.
   */
  public String getChartState() {

    // The result is a run of Java statements addressed to a variable named chs, which the code
    // receiving this text must declare; the header pieces come from AxisCore's emit helpers in
    // this fixed order.
    StringBuffer sbuf = new StringBuffer();

    sbuf.append(emitVersion());
    sbuf.append(emitBackground());
    sbuf.append(emitEdgeColor());
    sbuf.append(emitSize());
    sbuf.append(emitTitle());
    sbuf.append(emitBorders());

    // The X axis title block is skipped when getTitle() returns the "" literal; otherwise it
    // declares axisTitleD, sets font and title, and passes it with AxisChart.XAXIS.
    if (AxisT.titleDescX.getTitle() != "") {
      sbuf.append("// X Axis Title \n");
      AxisTitleDesc xAxisTD = AxisT.titleDescX;

      sbuf.append("AxisTitleDesc axisTitleD = new AxisTitleDesc();\n");

      sbuf.append("axisTitleD." );
      sbuf.append(emitFont(xAxisTD.getFont()));

      sbuf.append("axisTitleD.setTitle(\"");
      sbuf.append(xAxisTD.getTitle());
      sbuf.append("\");\n");

      sbuf.append("chs.setChartAttributes(AxisChart.XAXIS, axisTitleD);\n");
    }

    // The Y axis title uses its own variable name, yAxisTitleD, so both title blocks can appear in
    // one emitted script without a clash.
    if (AxisT.titleDescY.getTitle() != "") {
      sbuf.append("// Y Axis Title \n");
      AxisTitleDesc yAxisTD = AxisT.titleDescY;

      sbuf.append("AxisTitleDesc yAxisTitleD = new AxisTitleDesc();\n");

      sbuf.append("yAxisTitleD." );
      sbuf.append(emitFont(yAxisTD.getFont()));

      sbuf.append("yAxisTitleD.setTitle(\"");
      sbuf.append(yAxisTD.getTitle());
      sbuf.append("\");\n");

      sbuf.append("chs.setChartAttributes(AxisChart.YAXIS, yAxisTitleD);\n");
    }

    // Only the font of the time axis descriptor is written, and this block is written even for
    // string-label and numeric x axes.
    TimeAxisDesc tad = xl.timeAxisD;

    sbuf.append("// Time Axis Desc \n");
    sbuf.append("TimeAxisDesc timeAxisD = new TimeAxisDesc();\n");

    sbuf.append("timeAxisD.");
    sbuf.append(emitFont(tad.getFont()));

    sbuf.append("chs.setChartAttributes(timeAxisD);\n");

    NumAxisRenderer yAxis = SubCh.YAxis1;

    // The y axis block describes the primary axis of SubCh, the current subchart, while the
    // emitted setChartAttributes(yAxisD) targets the first subchart when replayed.
    NumAxisDesc nad = yAxis.yl.numAxisD;

    sbuf.append("// Numerical Axis Desc \n");
    sbuf.append("NumAxisDesc yAxisD = new NumAxisDesc();\n");

    sbuf.append("yAxisD.");
    sbuf.append(emitFont(nad.getFont()));

    // Double.MAX_VALUE as minimum and Double.MIN_VALUE as maximum mark extents never set, and each
    // end is written on its own: a minimum of 0 with no maximum emits only setExtentMin(0.0).
    if ((nad.getExtentMin() != Double.MAX_VALUE) ||
    (nad.getExtentMax() != Double.MIN_VALUE)) {

      if (nad.getExtentMin() != Double.MAX_VALUE) {
        sbuf.append("yAxisD.setExtentMin(");
        sbuf.append(nad.getExtentMin());
        sbuf.append(");\n");
      }

      if (nad.getExtentMax() != Double.MIN_VALUE) {
        sbuf.append("yAxisD.setExtentMax(");
        sbuf.append(nad.getExtentMax());
        sbuf.append(");\n");
      }
    }

    // Both ends go into one two-argument call whenever either differs from its sentinel, so an end
    // that was never set is written as the sentinel value itself.
    if ((nad.getFixedColumnWidthYMin() != Double.MAX_VALUE) ||
    (nad.getFixedColumnWidthYMax() != Double.MIN_VALUE)) {

      sbuf.append("yAxisD.setFixedColumnWidthYMin(");
      sbuf.append(nad.getFixedColumnWidthYMin());
      sbuf.append(", ");
      sbuf.append(nad.getFixedColumnWidthYMax());
      sbuf.append(");\n");

    }

    // -1 is the pixel width that means none was chosen.
    if ((nad.getFixedColumnWidthPixels()) != -1) {
      sbuf.append("yAxisD.setFixedColumnWidthPixels(");
      sbuf.append(nad.getFixedColumnWidthPixels());
      sbuf.append(");\n");
    }

    // An explicit increment is written only when automatic spacing is off; with auto spacing the
    // stored increment is left out.
    if (! nad.getAutoSpacing()) {
      sbuf.append("yAxisD.setLabelIncrement(");
      sbuf.append(nad.getLabelIncrement());
      sbuf.append(");\n");
    }

    // Both formats pass through wrapFormat, so only a DecimalFormat's pattern survives; any other
    // Format is replayed as the default NumberFormat instance.
    if (nad.getNumberFormat() != null) {
      sbuf.append("yAxisD.setNumberFormat(");
      sbuf.append(wrapFormat(nad.getNumberFormat()));
      sbuf.append(");\n");
    }

    if (nad.getUserDefinedFormat() != null) {
      sbuf.append("yAxisD.setUserDefinedFormat(");
      sbuf.append(wrapFormat(nad.getUserDefinedFormat()));
      sbuf.append(");\n");
    }

    sbuf.append("chs.setChartAttributes(yAxisD);\n");

    sbuf.append("// X Series \n");

    sbuf.append("chs.setXSeries(");

    // Start and end both 0 is read as no numeric x axis, which also sends a numeric range of
    // exactly 0 to 0 down the time and label branch.
    if (Ch.xAxisStartVal == 0 && Ch.xAxisEndVal == 0) {

      // A continuous time axis is replayed as the two-date setXSeries with the bounds held in
      // TimeAxisCont.
      if (Ch.continuousTimeXAxis) {
        sbuf.append(wrapDate((Date) TimeAxisCont.startTStamp));
        sbuf.append(", ");
        sbuf.append(wrapDate((Date) TimeAxisCont.endTStamp));
        sbuf.append(");\n");
      } else {

        // Ch.units greater than 0 selects the calendar-frequency form. The switch turns the
        // Calendar constant into its source name, and a frequency outside the six listed keeps the
        // placeholder text freq; MONTH with 3 units yields chs.setXSeries(Calendar.MONTH, start,
        // end, 3);.
        if (Ch.units > 0) {

          String f = "freq";

          switch (Ch.frequency) {

            case Calendar.YEAR:
              f = "Calendar.YEAR";
              break;
            case Calendar.MONTH:
              f = "Calendar.MONTH";
              break;
            case Calendar.DAY_OF_MONTH:
              f = "Calendar.DAY_OF_MONTH";
              break;
            case Calendar.HOUR:
              f = "Calendar.HOUR";
              break;
            case Calendar.MINUTE:
              f = "Calendar.MINUTE";
              break;
            case Calendar.SECOND:
              f = "Calendar.SECOND";
              break;
          }

          sbuf.append(f);
          sbuf.append(", ");
          sbuf.append(wrapDate((Date) TimeAxisCont.startTStamp));
          sbuf.append(", ");
          sbuf.append(wrapDate((Date) TimeAxisCont.endTStamp));
          sbuf.append(", ");
          sbuf.append(Ch.units);


        } else if (Ch.containsTStamps) {
          // An explicit time-stamp axis is replayed from the full Ch.TStamps array, which
          // setXSeriesInternal sized to exactly TStampsCount.
          sbuf.append(wrapDateArray((Date[]) Ch.TStamps));
        } else if (Ch.containsXLabels) {
          // The labels are joined inside one pair of quotes with quote-comma-quote between them,
          // so {"Q1", "Q2"} becomes new String[] {"Q1", "Q2"}.
          sbuf.append("new String[] {\"");
          sbuf.append(String.join("\", \"", Ch.XStringLabel));
          sbuf.append("\"}");
        }
        // When none of the three cases applies, the call closes with no arguments.
        sbuf.append(");\n");
      }

    } else {

      // A numeric axis writes its bounds and then a fresh default format instance; neither branch
      // carries the pattern of Ch.numXAxisNF into the emitted code.
      sbuf.append(Ch.xAxisStartVal);
      sbuf.append(", ");
      sbuf.append(Ch.xAxisEndVal);
      sbuf.append(", ");
      NumberFormat f = Ch.numXAxisNF;
      if (f instanceof java.text.DecimalFormat) {
        sbuf.append("DecimalFormat.getInstance()");
      } else {
        sbuf.append("NumberFormat.getInstance()");
      }
      sbuf.append(");\n");

    }

    // Plain intervals take precedence: visual intervals are written only when
    // getTimeBandIntervals() returns null.
    if (UserTimeBand != null) {

      if (UserTimeBand.getTimeBandIntervals() != null) {

        sbuf.append("// Time Bands \n");
        sbuf.append("TimeBandDesc tband = new TimeBandDesc();\n");

        TimeIntervalDesc[] bandIntervals = UserTimeBand.getTimeBandIntervals();

        sbuf.append("TimeIntervalDesc tiViz[] = ");
        sbuf.append("new TimeIntervalDesc[] {");

        for (int i = 0; i < bandIntervals.length; i++) {

          // Null intervals are skipped, but the comma is decided by index, so a null last entry
          // leaves a trailing comma, which a Java array initializer accepts.
          if (bandIntervals[i] != null) {

            sbuf.append("\n  new TimeIntervalDesc(");
            sbuf.append("\n    ");
            sbuf.append(wrapDate(bandIntervals[i].getStartDate()));
            sbuf.append(", ");
            sbuf.append("\n    ");
            sbuf.append(wrapDate(bandIntervals[i].getEndDate()));
            sbuf.append(")");
            if (i < bandIntervals.length - 1) {
              sbuf.append(",");
            }
          }
        }
        sbuf.append("};");
        sbuf.append("\n");

        sbuf.append("tband.setTimeBandIntervals(tiViz);\n");

        sbuf.append("chs.setChartAttributes(tband);\n");

      }
      else if (UserTimeBand.getTimeBandIntervalsVisual() != null) {

        sbuf.append("// Time Bands \n");

        // From each visual interval only its start and end dates are written; its other attributes
        // are not part of the emitted code, and entries without a TimeIntervalDesc are skipped.
        TimeIntervalVisualDesc[] bandVisual =
        UserTimeBand.getTimeBandIntervalsVisual();

        sbuf.append("TimeIntervalVisualDesc tiViz[] = ");
        sbuf.append("new TimeIntervalVisualDesc[] {");

        for (int i = 0; i < bandVisual.length; i++) {

          if (bandVisual[i] != null) {

            if (bandVisual[i].getTimeIntervalDesc() != null) {
              sbuf.append("\n  new TimeIntervalVisualDesc(");

              sbuf.append("new TimeIntervalDesc(");
              sbuf.append("\n    ");
              sbuf.append(wrapDate(bandVisual[i].getTimeIntervalDesc().getStartDate()));
              sbuf.append(", ");
              sbuf.append("\n    ");
              sbuf.append(wrapDate(bandVisual[i].getTimeIntervalDesc().getEndDate()));
              sbuf.append("))");

              if (i < bandVisual.length - 1) {
                sbuf.append(",");
              }
            }
          }
        }
        sbuf.append("};");
        sbuf.append("\n");

        sbuf.append("TimeBandDesc tband = new TimeBandDesc();\n");

        sbuf.append("tband.setTimeBandIntervalsVisual(tiViz);\n");

        sbuf.append("chs.setChartAttributes(tband);\n");

      }
    }

    sbuf.append("// Y Series \n");

    // Series are replayed subchart by subchart; for each subchart after the first a setSubChart
    // call is emitted first so the replayed setters act where the series lived.
    for (int k = 0; k < Ch.SC.size(); k++) {

      AxisCore.SubChartDescription sc =
              (AxisCore.SubChartDescription) Ch.SC.elementAt(k);

      if (k > 0) {
        sbuf.append("chs.setSubChart(\"");
        sbuf.append(sc.subchart_name);
        sbuf.append("\");\n");
      }

      // Each series emits its data call, then its colour or area descriptor, then its graph type;
      // the data call comes first because it creates the series that the later calls look up by
      // name.
      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

        // Continuous time series are written in sparse form with their own dates. Series on a time
        // stamp or string axis use the sparse form only when subFrequency is set. Any other series
        // is written with its original x values.
        if (Ch.continuousTimeXAxis) {
          sbuf.append("chs.setYSeriesSparse(");
          sbuf.append( "\"" + line.seriesName + "\"");
          sbuf.append(", ");
          sbuf.append(wrapDateArray(line.contDates));
          sbuf.append(", ");
          sbuf.append(wrapdoubleArray(line.yval));
          sbuf.append(");\n");

        } else if (Ch.containsTStamps || Ch.containsXLabels) {

          if (line.subFrequency) {

            // Stock series write their dates and then emitYValsStock, which adds the open array
            // for OPENHILOCLOSE and CANDLESTICK and closes the call itself.
            if (! isStockType(line.lineType)) {

              sbuf.append("chs.setYSeriesSparse(");
              sbuf.append(emitSeriesName(line));
              sbuf.append(wrapDateArray(line.contDates));
              sbuf.append(", ");
              sbuf.append(wrapdoubleArray(line.yval));
              sbuf.append(");\n");
            } else {

              // Only the three stock types open a call here, and the method name decides which
              // value arrays the replay expects.
              switch (line.lineType) {
                case HILOCLOSE:
                  sbuf.append("chs.setHiLoCloseSeriesSparse(");
                  break;
                case OPENHILOCLOSE:
                  sbuf.append("chs.setOpenHiLoCloseSeriesSparse(");
                  break;
                case CANDLESTICK:
                  sbuf.append("chs.setCandlestickSeriesSparse(");
                  break;
              }
              sbuf.append(emitSeriesName(line));
              sbuf.append(wrapDateArray(line.contDates));
              sbuf.append(", ");
              sbuf.append(emitYValsStock(line));
            }
          } else {
            if (! isStockType(line.lineType)) {
              sbuf.append("chs.setYSeries(");
              sbuf.append(emitSeriesName(line));
              sbuf.append(wrapdoubleArray(line.yval));
              sbuf.append(");\n");
            } else {
              switch (line.lineType) {
                case HILOCLOSE:
                  sbuf.append("chs.setHiLoCloseSeries(");
                  break;
                case OPENHILOCLOSE:
                  sbuf.append("chs.setOpenHiLoCloseSeries(");
                  break;
                case CANDLESTICK:
                  sbuf.append("chs.setCandlestickSeries(");
                  break;
              }
              sbuf.append(emitSeriesName(line));
              sbuf.append(emitYValsStock(line));
            }
          }

        } else {

          // Numeric x axis: the original x values in xval_orig are written together with the y
          // values, so the replayed call receives the same input as the first one.
          sbuf.append("chs.setYSeries(");
          sbuf.append(emitSeriesName(line));
          sbuf.append(wrapdoubleArray(line.xval_orig));
          sbuf.append(", ");
          sbuf.append(wrapdoubleArray(line.yval));
          sbuf.append(");\n");
        }

        // LINE and BAR get a plain setSeriesColor, area series get a full AreaDesc, and every
        // other type writes no colour and replays with its defaults.
        switch (line.lineType) {

          case LINE:
          case BAR:
            sbuf.append("// Series Color \n");

            sbuf.append("chs.setSeriesColor(");
            sbuf.append(emitSeriesName(line));
            sbuf.append(emitNewColor(line.color));
            sbuf.append(");\n");
            break;

          case AREA:
          case AREA_CUMULATIVE:
            sbuf.append("\n");
            sbuf.append("//\n");
            sbuf.append("// Area Descriptor ");

            sbuf.append("\n");

            // The variable name carries subchart and series index so declarations never collide:
            // subchart 1, series 2 gives desc_1_2.
            String desc = "desc_" + Integer.toString(k) + "_" +
            Integer.toString(s);

            sbuf.append("AreaDesc ");
            sbuf.append(desc);
            sbuf.append(" = new AreaDesc();\n");

            sbuf.append(desc);
            sbuf.append(".setLineColor(");
            sbuf.append(emitNewColor(line.color));
            sbuf.append(");\n");

            sbuf.append(desc);
            sbuf.append(".setAreaColor(");
            sbuf.append(emitNewColor(line.color2));
            sbuf.append(");\n");

            sbuf.append(desc);
            sbuf.append(".setLineWidth(");
            sbuf.append(line.width);
            sbuf.append(");\n");

            // On replay setSeriesGraphic marks the descriptor as user-defined, so the
            // setSeriesGraphType call that emitLineType writes next keeps these colours instead of
            // copying defaults.
            sbuf.append("chs.setSeriesGraphic(");
            sbuf.append(emitSeriesName(line));
            sbuf.append(desc);
            sbuf.append(");\n");
            sbuf.append("\n");
            break;

        }

        sbuf.append(emitLineType(line));
      }
    }


    // Annotations are grouped by series: each series first counts its entries in AnnoV, then
    // declares arrays of that length and fills them in a second pass, so positions run from 0 to
    // count - 1 per series.
    if (AnnoV != null && AnnoV.size() > 0) {
      sbuf.append("// Annotations \n");
      sbuf.append("int length = 0;\n");
      AnnoElement A = (AnnoElement) AnnoV.elementAt(0);
      for (int k = 0; k < Ch.SC.size(); k++) {

        AxisCore.SubChartDescription sc =
                (AxisCore.SubChartDescription) Ch.SC.elementAt(k);

        for (int s = 0; s < sc.plotLineDes.size(); s++) {

          LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

          int seriesCount = 0;
          int count = 0;
          for (int i = 0; i < AnnoV.size(); i++) {
            A = (AnnoElement) AnnoV.elementAt(i);
            // Series names are compared by reference, not with equals, so an annotation counts
            // only when its lineD holds the same String object as the series.
            if (line.seriesName == A.lineD.seriesName) {
              count++;
            }
          }
          if (count != 0) {

            sbuf.append("length = ");
            sbuf.append(count);
            sbuf.append(";\n");
            A = (AnnoElement) AnnoV.elementAt(0);

            // Array names carry the subchart and series indices, as in annoDate0_1 or
            // labelAnno0_1, so several annotated series can share one emitted script.
            String annoDateName =
            new StringBuffer().append("annoDate").append(k + "_" + s).toString();

            String annoValName =
            new StringBuffer().append("annoVal").append(k + "_" + s).toString();

            // The array kind comes from the first element of AnnoV, not from this series' own
            // annotations; xval and index use -1 for unset, so a tstamp wins, then xval, then
            // index.
            if (A.tstamp != null) {
              sbuf.append(new StringBuffer().append("java.util.Date ").append(annoDateName).append("[] = new java.util.Date[length];\n").toString());
            } else if (A.xval != -1) {
              sbuf.append(new StringBuffer().append("double ").append(annoValName).append("[] = new double[length];\n").toString());
            } else if (A.index != -1) {
              sbuf.append( new StringBuffer().append("int ").append(annoValName).append("[] = new int[length];\n").toString());
            }

            String labelAnnoName =
            new StringBuffer().append("labelAnno").append(k + "_" + s).toString();
            sbuf.append(new StringBuffer().append("String ").append(labelAnnoName).append("[] = new String[length];\n").toString());

            // count is reset and reused as the write position, matching the array size computed in
            // the first pass.
            count = 0;

            for (int i = 0; i < AnnoV.size(); i++) {
              A = (AnnoElement) AnnoV.elementAt(i);
              if (line.seriesName == A.lineD.seriesName) {

                if (A.tstamp != null) {

                  sbuf.append(new StringBuffer().append(annoDateName).append("[").toString());
                  sbuf.append(count);
                  sbuf.append("] = ");
                  sbuf.append(wrapDate(A.tstamp));
                  sbuf.append(";\n");

                } else if (A.xval != -1) {
                  sbuf.append( new StringBuffer().append(annoValName).append("[").toString());
                  sbuf.append(count);
                  sbuf.append("] = ");
                  sbuf.append(A.xval);
                  sbuf.append(";\n");

                } else if (A.index != -1) {
                  sbuf.append(new StringBuffer().append(annoValName).append("[").toString());
                  sbuf.append(count);
                  sbuf.append("] = ");
                  sbuf.append(A.index);
                  sbuf.append(";\n");
                }
                sbuf.append(new StringBuffer().append(labelAnnoName).append("[").toString());
                sbuf.append(count);
                sbuf.append("] = ");
                sbuf.append("\"");
                sbuf.append(A.text);
                sbuf.append("\";\n");
                count++;
              }
            }
            // The series is looked up in the current subchart, so its own subchart is made current.
            if (Ch.SC.size() > 1) {
              sbuf.append("chs.setSubChart(\"" + sc.subchart_name + "\");\n");
            }
            sbuf.append("chs.setSeriesAnnotations(");
            sbuf.append("\"");
            sbuf.append(line.seriesName);
            sbuf.append("\", ");
            // The position argument is chosen from AnnoV's first element again, so it names the
            // same array that was declared above.
            A = (AnnoElement) AnnoV.elementAt(0);
            if (A.tstamp != null) {
              sbuf.append(new StringBuffer().append(annoDateName).append(", ").toString());
            } else if (A.xval != -1) {
              sbuf.append(new StringBuffer().append(annoValName).append(", ").toString());
            } else if (A.index != -1) {
              sbuf.append(new StringBuffer().append(annoValName).append(", ").toString());
            }

            sbuf.append(labelAnnoName);
            sbuf.append(");\n");
          }

        }
      }
    }
    // Legend alignment is read from SubChZero, and a value outside the listed constants leaves the
    // argument empty.
    sbuf.append("chs.getLegendDesc().setLegendAlignment(");
    int legAlign = SubChZero.L2.getLegendDesc().getLegendAlignment();
    switch (legAlign) {
      case LegendDesc.DERIVED:
        sbuf.append("LegendDesc.DERIVED");
        break;
      case LegendDesc.USERDEFINED:
        sbuf.append("LegendDesc.USERDEFINED");
        break;
      case LegendDesc.WEST:
        sbuf.append("LegendDesc.WEST");
        break;
      case LegendDesc.EAST:
        sbuf.append("LegendDesc.EAST");
        break;
      case LegendDesc.SOUTH:
        sbuf.append("LegendDesc.SOUTH");
        break;
      case LegendDesc.SOUTHEAST:
        sbuf.append("LegendDesc.SOUTHEAST");
        break;
      case LegendDesc.SOUTHWEST:
        sbuf.append("LegendDesc.SOUTHWEST");
        break;
      case LegendDesc.NORTH:
        sbuf.append("LegendDesc.NORTH");
        break;
      case LegendDesc.NORTHEAST:
        sbuf.append("LegendDesc.NORTHEAST");
        break;
      case LegendDesc.NORTHWEST:
        sbuf.append("LegendDesc.NORTHWEST");
        break;
      case LegendDesc.EASTBASELINE:
        sbuf.append("LegendDesc.EASTBASELINE");
        break;
    }
    sbuf.append(");\n");

    return sbuf.toString();
  }

  /**
   * Writes the value arrays that follow the series name or dates: open, high, low, close for
   * OPENHILOCLOSE and CANDLESTICK, high, low, close otherwise; it also closes the call with the
   * semicolon and newline.
   */
  private String emitYValsStock(LineDescription line) {
    StringBuffer sbuf = new StringBuffer();

    switch (line.lineType) {
      case OPENHILOCLOSE:
        sbuf.append(wrapdoubleArray(line.yopen));
        sbuf.append(", ");
        break;
      case CANDLESTICK:
        sbuf.append(wrapdoubleArray(line.yopen));
        sbuf.append(", ");
        break;
    }
    sbuf.append(wrapdoubleArray(line.yhigh));
    sbuf.append(", ");
    sbuf.append(wrapdoubleArray(line.ylow));
    sbuf.append(", ");
    sbuf.append(wrapdoubleArray(line.yclose));
    sbuf.append(");\n");
    return sbuf.toString();
  }

  /**
   * Quoted name followed by a comma and space, so the caller appends the next argument directly
   * after it.
   */
  private String emitSeriesName(LineDescription line) {
    StringBuffer sbuf = new StringBuffer();

    sbuf.append("\"" + line.seriesName + "\"");
    sbuf.append(", ");

    return sbuf.toString();
  }


  /**
   * Emitted only for vertical charts. The three switches write the opening text, the constant and
   * the closing text. LINE, POINT, HILOCLOSE and OPENHILOCLOSE write no call and keep the type
   * their series setter gave them.
   */
  private String emitLineType(LineDescription line) {
    StringBuffer sbuf = new StringBuffer();

    // A vertical BAR_STACKED series named s writes chs.setSeriesGraphType("s",
    // AxisChart.BAR_STACKED); while a horizontal chart writes nothing for any type.
    if (Ch.vertical) {
      switch (line.lineType) {
        case AREA:
        case AREA_CUMULATIVE:
        case BAR_STACKED:
        case BAR:
        case CANDLESTICK:
          sbuf.append("chs.setSeriesGraphType(");
          sbuf.append( "\"" + line.seriesName + "\"");
          sbuf.append(", ");
          break;
      }
      switch (line.lineType) {
        case AREA:
          sbuf.append("AxisChart.AREA");
          break;
        case AREA_CUMULATIVE:
          sbuf.append("AxisChart.AREA_CUMULATIVE");
          break;
        case BAR_STACKED:
          sbuf.append("AxisChart.BAR_STACKED");
          break;
        case BAR:
          sbuf.append("AxisChart.BAR");
          break;
        case CANDLESTICK:
          sbuf.append("AxisChart.CANDLESTICK");
          break;
      }
      switch (line.lineType) {
        case AREA:
        case AREA_CUMULATIVE:
        case BAR_STACKED:
        case BAR:
        case CANDLESTICK:
          sbuf.append(");\n");
          break;
      }
    }
    return sbuf.toString();
  }

  public AnnotationDesc getAnnotationDesc() {
    return super.getAnnotationDesc();
  }

  /**
   * Shared by both date-array setXSeries overloads; length is the number of dates to take, already
   * limited to the array size by the callers.
   */
  protected void setXSeriesInternal(Date[] tstamps, int length)
  throws ChartException {

    String fcn = "setXSeries()";

    // Time stamps need a vertical chart; setChartOrientation refuses HORIZONTAL for the same
    // combination from the other side.
    if (! Ch.vertical)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-162"));

    // The x axis can be defined only once: existing labels or time stamps make this call an error.
    if ((Ch.labelXCount != 0) || (Ch.TStampsCount != 0))
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-149"));

    if (tstamps.length == 0)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-150"));

    // Only the first date is null-checked here because it is stored directly; the remaining dates
    // are handled by the copying helper below.
    if (tstamps[0] == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-146"));

    }

    // Ch.TStamps gets a new array of exactly length entries rather than the caller's array.
    Ch.TStamps = new Date[length];
    Ch.TStamps[0] = tstamps[0];

    // checks the ascending order while copying
    checkAscendingDatesAndCopy(fcn, tstamps, length);

    Ch.TStampsCount = length;
    Ch.containsTStamps = true;

    // XAxisCount only grows: with XAxisCount 10 and 12 dates it becomes 12, with 15 it stays 15.
    if ((Ch.XAxisCount == 0) || (Ch.XAxisCount < Ch.TStampsCount)) {
      Ch.XAxisCount = length;
    }

    initChartX();

    // The continuous span is taken from the caller's array within length, so its bounds match the
    // first and last stored stamps.
    TimeAxisCont = new TimeAxisContinuous(tstamps[0], tstamps[length - 1]);

    loadAxisTimeBandsVector();

  }

  /**
   * Set labels on x axis
   */

  public void setXSeries(String[] labels)
  throws ChartException {

    // Shares the once-only rule with setXSeriesInternal: labels cannot follow labels or time
    // stamps, but unlike the date form this one makes no orientation check.
    String fcn = "setXSeries()";
    if ((Ch.labelXCount != 0) || (Ch.TStampsCount != 0)) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-149"));
    }
    if (labels == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-151"));
    }

    if (labels.length == 0) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-151"));
    }

    Ch.labelXCount = labels.length;

    // With image maps enabled, one empty coordinate row per label is allocated now;
    // setEnableImageMapArea does the same when it is turned on later.
    if (Ch.genImageMapCoords) {
      Ch.imageMapCoords = new int[Ch.labelXCount][0];
    }

    if ((Ch.XAxisCount == 0) || (Ch.XAxisCount < Ch.labelXCount)) {
      Ch.XAxisCount = Ch.labelXCount;
    }

    Ch.containsXLabels = true;

    // Labels are copied into a new array; the loop variable i is reused by the position loop
    // below.
    Ch.XStringLabel = new String[Ch.labelXCount];
    int i;
    for (i = 0; i < Ch.labelXCount; i++) {
      Ch.XStringLabel[i] = labels[i];
    }

    // Label positions become the x values 0, 1, 2 and so on, so three labels give {0.0, 1.0, 2.0}.
    xval = new double[Ch.labelXCount];
    for (i = 0; i < Ch.labelXCount; i++) {
      xval[i] = i;
    }

    // Only the first label is passed on; initChartLabelX tests it to decide the y axis label
    // justification.
    initChartLabelX(labels[0]);

  }

  /**
   *  Language localized x axis TimeStamp Strings.
   */
  public void setUserXLabel(DateString[] dateString)
  throws ChartException {

    // dateString and its entries must be non-null; the dates are collected into tempDates so
    // checkAscendingDates can run before the new DateString copies are stored.
    Ch.UserXLabel = new DateString[dateString.length];
    Ch.UserXLabelSet = true;

    // check for ascending dates
    Date[] tempDates = new Date[dateString.length];
    int i;
    for (i = 0; i < dateString.length; i++) {
      tempDates[i] = dateString[i].tstamp;
    }
    checkAscendingDates("setUserXLabel()", tempDates, dateString.length);

    for (i = 0; i < dateString.length; i++) {
      Ch.UserXLabel[i] = new DateString(dateString[i].tstamp, dateString[i].str);
    }

  }

  protected void initChartLabelX(String firstLabel) {

    // The three working arrays are sized to the label count and replace any earlier ones.
    xval_int = new int[Ch.labelXCount];
    xval_dbl = new double[Ch.labelXCount];

    xval_int_temp = new int[Ch.labelXCount];

    NumAxisRenderer yAxis = SubCh.YAxis1;

    // Justification changes only when the caller has supplied no primary y axis descriptor; a
    // ChartException from the numeric test is swallowed and leaves the justification as it was.
    if (! SubCh.YAxis1.userDefinedDescriptorSet) {
      try {
        if (isNotNumerical(firstLabel.toCharArray()) == true) {
          yAxis.yl.numAxisD.setLabelJustify(0);
        }
      } catch (oracle.charts.types.ChartException e) {
      }

      // copyNumAxisDescToGrid runs whenever the descriptor is not user-defined, after the possible
      // justification change.
      copyNumAxisDescToGrid(yAxis, yAxis.yl.numAxisD);
    }
  }

  public void setSeriesDisableZeroSeries(boolean disable) {
    Ch.disableZeroSeries = disable;
  }

  public boolean getSeriesDisableZeroSeries() {
    return Ch.disableZeroSeries;
  }

  /**
   * Sets the y values of a series on a time stamp or label x axis.
   * @param   seriesName Name of the series.
   * @param   yvalues  Y values of the series.
   */


  public void setYSeries(String seriesName, double[] yvalues)
  throws ChartException {

    // Shorthand for the whole array: after the axis and value checks it picks the date form when
    // time stamps exist and the index form otherwise.
    String fcn = "setYSeries()";

    // series continuous values must go with x axis continuous values
    if (Ch.continuousTimeXAxis)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-255"));

    if (yvalues == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    // checkTimeStampsAndValues needs an x axis of time stamps or labels and at least one value.
    checkTimeStampsAndValues(yvalues.length);

    // Time stamps win when both counts exist: the series then starts at the first axis stamp,
    // otherwise at label index 0.
    if (Ch.TStampsCount != 0) {
      setYSeries(seriesName, yvalues, Ch.TStamps[0], yvalues.length);
    } else {
      setYSeries(seriesName, yvalues, 0, yvalues.length);
    }
  }

  /**
   * Sets a set of x-y values for line, point and histogram views
   * to draw in individual color.
   * @param   seriesName Name of the series.
   * @param   yColors  Array of Colors corresponding to the y values
   */
  public void setYSeriesMultiColor(String seriesName, Color[] yColors)
  throws ChartException {

    String fcn = "setYSeriesMultiColor()";

    // The colour array is stored by reference with no length check against the values; a missing
    // name throws before elementAt is reached.
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
    line.multiColor = yColors;
  }

  public void setYSeries(String seriesName, double[] yvalues, int length)
  throws ChartException {

    String fcn = "setYSeries()";

    // series continuous values must go with x axis continuous values
    if (Ch.continuousTimeXAxis)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-255"));

    if (yvalues == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    // length must lie in 0..yvalues.length: 5 over 4 values is refused, and 0 passes here because
    // the next check reads the array length, not length.
    if (((length > yvalues.length) || (length < 0)))
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-134"));

    checkTimeStampsAndValues(yvalues.length);

    if (Ch.TStampsCount != 0) {
      setYSeries(seriesName, yvalues, Ch.TStamps[0], length);
    } else {
      setYSeries(seriesName, yvalues, 0, length);
    }
  }

  public void setYSeries(String seriesName, double[] yvalues, Date startDate)
  throws ChartException {
    // All checks of this form happen in the four-argument overload it calls with the full array
    // length.
    setYSeries(seriesName, yvalues, startDate, yvalues.length);
    System.out.println("Check Y values");
  }

  /**
   * Sets a specific sub-set of x-y values for line, point and histrogram views
   * to draw. The count of the length argument cannot exceed the current total
   * length of the series.
   *
   * @param   seriesName Name of the series.
   * @param   startDate  Date to start processing  data  from.
   * @param   yvalues  y values corresponding to the x values.
   *  If no x values are supplied, seam less series are assumed.
   * @param   length  Length of series to set.
   */

  public void setYSeries(String seriesName, double[] yvalues,
  Date startDate, int length)
  throws ChartException {

    String fcn = "setYSeries()";

    // series continuous values must go with x axis continuous values
    if (Ch.continuousTimeXAxis)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-255"));

    if (yvalues == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    // Checks run in a fixed order: axis and values present, series name unused, then length
    // against TStampsCount.
    checkTimeStampsAndValues(yvalues.length);
    checkDuplicateSeries(fcn, seriesName);
    // checkLength returns true on every path that reaches its return, so the series is built
    // whenever the check does not stop the call.
    if (checkLength(fcn, seriesName, length)) {
      // The series is laid against the full Ch.TStamps axis, starting at startDate and taking
      // length values.
      LineDescription line = new LineDescription(seriesName, Ch.TStamps,
                                                 Ch.genImageMapCoords,
                                                 yvalues,
                                                 startDate, length);

      initYSeries(seriesName, line);
    }

    // The private label-index setYSeries does not set this flag.
    Ch.regularFrequency = true;

  }

  protected void initYSeries(String seriesName, LineDescription line)
  throws ChartException {

    // MinMax must run first because assignGlobalMinMax reads line.ymin and line.ymax right after,
    // widening the primary axis range of the current subchart.
    line.MinMax();
    SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
    // Appending keeps plotLineDes in call order, the order getSeriesNames and getChartState
    // reproduce.
    SubCh.plotLineDes.addElement(line);
    // Every new series starts with default LineDesc settings; later setSeriesGraphic or
    // setSeriesGraphType calls replace them.
    copyLineDesc(line, new LineDesc());

    // On a horizontal chart a series without a user descriptor becomes a BAR with default bar
    // settings and a refreshed legend colour, then checkNeg re-evaluates negative colouring for
    // all bars in the subchart.
    if (! Ch.vertical) {
      if (! line.userDefinedDescriptorSet) {
        line.lineType = BAR;
        SubCh.containsBarType = true;
        Ch.containsBarType = true;
        copyBarDesc(line, new BarDesc());
        SubChZero.L2.setLegendItemColor(seriesName, line.color);
      }
      checkNeg();
    }

    // Legend items are added only while SubChZero's legend is enabled, even with per-subchart
    // layout; the layout flag then picks the subchart's own legend or SubChZero's.
    if (! SubChZero.L2.getLegendDesc().getLegendDisable()) {
      // add  legend items.
      if (Ch.perSubchartLegend)
        SubCh.L2.setAddLegendItem(seriesName, line.color);
      else
        SubChZero.L2.setAddLegendItem(seriesName, line.color);
    }
  }


  private void setYSeries(String seriesName, double[] yvalues,
  int startDateIndex, int length)
  throws ChartException {

    String fcn = "setYSeries()";

    // series continuous values must go with x axis continuous values
    if (Ch.continuousTimeXAxis)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-255"));

    // Index form used on a label axis: a chart with time stamps but no labels is rejected here.
    if (Ch.labelXCount == 0)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-115"));

    if (yvalues == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    // Unlike the public overloads, this path rejects an empty array directly.
    if (yvalues.length == 0) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    checkDuplicateSeries(fcn, seriesName);
    // checkLength2 bounds the series by labelXCount, the number of labels, rather than by
    // TStampsCount.
    if (checkLength2("setYSeries()", seriesName, length)) {

      // Positions come from the label count and startDateIndex instead of from dates.
      LineDescription line = new LineDescription(seriesName, Ch.labelXCount,
                                                 Ch.genImageMapCoords,
                                                 yvalues,
                                                 startDateIndex,
                                                 length);
      initYSeries(seriesName, line);

    }
  }

  /**
   * Initializes an empty series description with just a name.
   *
   * @param seriesName name for this series
   */
  public void setYSeriesEmpty(String seriesName) throws ChartException {

    // Registers a named series with no values through initYSeries, so it receives the default
    // settings and a legend item.
    checkDuplicateSeries("setYSeries()", seriesName);
    LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords);
    initYSeries(seriesName, line);
    // The empty-series flag is always set on the first subchart, whichever subchart SubCh
    // currently is.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    sc.emptyYSeries = true;

  }

  /**
   * Initializes an empty series description with just a name.
   *
   * @param seriesName name for this series
   * @param lineType type of series to create
   */
  public void setYSeriesEmpty(String seriesName, int lineType) throws ChartException {

    checkDuplicateSeries("setYSeries()", seriesName);
    LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords);
    // initYSeries runs before the type is assigned, so the LINE defaults copied there stay on the
    // series even when lineType becomes a bar type.
    initYSeries(seriesName, line);
    line.lineType = lineType;
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    sc.emptyYSeries = true;

    // Bar types also raise the subchart and chart bar flags, as setSeriesGraphType does.
    if (isBarType(lineType) == true) {
      System.out.println(" ** setYSeriesEmpty() isBarType ");
      SubCh.containsBarType = true;
      Ch.containsBarType = true;
    }
    
  }

  /**
   * Sets a mathematical x axis range with a NumberFormat.  AxisChart prepares
   * to draw your views in seamless continuous series.
   * @param   minVal  Start x axis value.
   * @param   maxVal  End x axis value.
   * @param   nf  Number format of the x axis, ignored when null.
   */

  public void setXSeries(double minVal, double maxVal, NumberFormat nf)
  throws ChartException {

    String fcn = "setXSeries()";
    // A numeric x axis cannot follow labels, time stamps or an earlier numeric range; xAxisSpanVal
    // of -1 means no range has been set.
    if (
            (Ch.labelXCount != 0) ||
            (Ch.TStampsCount != 0) ||
            (Ch.xAxisSpanVal != -1)
            ) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-149"));
    }

    // Equal bounds pass and give a span of 0.
    if (minVal > maxVal)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-098"));

    // A null format keeps whatever Ch.numXAxisNF already held.
    if (nf != null) {
      Ch.numXAxisNF = nf;
    }

    Ch.xAxisStartVal = minVal;
    Ch.xAxisEndVal = maxVal;
    // The span is derived from the bounds, so 10 to 50 gives 40; continuous numeric series are
    // mapped with this start and span.
    Ch.xAxisSpanVal = maxVal - minVal;

    // The x axis metrics are filled directly and both automatic extents are switched off, so the
    // axis range is exactly minVal to maxVal.
    Ch.NumXAxis.yAxisMet.Ymin = minVal;
    Ch.NumXAxis.yAxisMet.Ymax = maxVal;

    Ch.NumXAxis.yAxisMet.Ymin_non_adjusted = minVal;
    Ch.NumXAxis.yAxisMet.Ymax_non_adjusted = maxVal;
    Ch.NumXAxis.yAxisMet.y_coordinate_spread = Ch.xAxisSpanVal;

    Ch.NumXAxis.yAxisMet.AutoExtentMin = false;
    Ch.NumXAxis.yAxisMet.AutoExtentMax = false;

  }

  // CONTINUOUS NUMERIC
  public void setYSeries(String seriesName, double[] xvalues,
  double[] yvalues)
  throws ChartException {

    String fcn = "setYSeries()";

    // Requires setXSeries(double, double, NumberFormat) first; -1 is the span before any numeric
    // axis exists.
    if (Ch.xAxisSpanVal == -1) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-142"));
    }

    if (xvalues == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-139"));
    }
    if (yvalues == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    // x and y values pair one to one, so unequal lengths are refused.
    if (xvalues.length != yvalues.length)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-138"));

    checkDuplicateSeries(fcn, seriesName);

    LineDescription line = new LineDescription(seriesName, Ch.genImageMapCoords,
                                               yvalues,
                                               yvalues.length);
    // The y range is taken before the x values are mapped; initYSeries below repeats MinMax and
    // assignGlobalMinMax and appends the series.
    line.MinMax();
    SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
    // createContinuousNumerical receives the x values together with xAxisStartVal and xAxisSpanVal
    // from the numeric axis setup.
    line.createContinuousNumerical(xvalues, Ch.xAxisStartVal, Ch.xAxisSpanVal);
    initYSeries(seriesName, line);
    Ch.continuousNumXAxis = true;
  }

  public void setYSeriesAxis2(String seriesName)
  throws ChartException {

    String fcn = "setYSeriesAxis2()";

    // Only discrete x axes of time stamps or labels accept a second y axis.
    if (! Ch.containsTStamps && ! Ch.containsXLabels) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-114"));
    }

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (s >= 0) {

      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

      // The series leaves the primary axis and widens the secondary axis range; both the subchart
      // and the chart dual-axis flags are raised.
      line.axisPrimary = false;
      SubCh.YAxis2.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);

      SubCh.dualAxis = true;
      Ch.dualAxis = true;

      // The secondary axis colour follows the chart foreground unless a user descriptor was set
      // for that axis; the label location below is applied in both cases.
      if (! SubCh.YAxis2.userDefinedDescriptorSet) {
        SubCh.YAxis2.yl.numAxisD.setColor(getForeground());

      }

      SubCh.YAxis2.yl.numAxisD.setLabelLocation(1);

      // re-calculate the min and max of the primary axis.

      boolean firstPrimary = true;

      // The primary range is rebuilt from the remaining primary series, reset once at the first of
      // them. With A spanning 0..10 and B spanning 0..100, moving B leaves the primary axis 0..10;
      // with no primary series left, the old range is kept.
      for (int i = 0; i < SubCh.plotLineDes.size(); i++) {

        line = (LineDescription) SubCh.plotLineDes.elementAt(i);

        if (line.axisPrimary) {
          if (firstPrimary) {
            SubCh.YAxis1.yAxisMet.initGlobalMinMax();
          }
          SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
          firstPrimary = false;
        }
      }
    }
  }

  public void setHiLoCloseSeries(
  String seriesName,
  double[] yhigh,
  double[] ylow,
  double[] yclose)
  throws ChartException {

    // Time stamps select the date overload starting at the first stamp; otherwise the index
    // overload starts at label 0.
    if (Ch.TStampsCount != 0) {
      setHiLoCloseSeries(seriesName, yhigh, ylow, yclose, Ch.TStamps[0]);
    } else {
      setHiLoCloseSeries(seriesName, yhigh, ylow, yclose, 0);
    }

  }

  public void setOpenHiLoCloseSeries(String seriesName,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose)
  throws ChartException {

    // The graph type is passed down so one pair of private methods serves both open-hi-lo-close
    // and candlestick series.
    if (Ch.TStampsCount != 0) {
      setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, Ch.TStamps[0], OPENHILOCLOSE);
    } else {
      setOpenHiLoCloseSeriesSeq(seriesName, yopen, yhigh, ylow, yclose, 0, OPENHILOCLOSE);
    }

  }

  public void setCandlestickSeries(String seriesName,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose)
  throws ChartException {

    if (Ch.TStampsCount != 0) {
      setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, Ch.TStamps[0], CANDLESTICK);
    } else {
      setOpenHiLoCloseSeriesSeq(seriesName, yopen, yhigh, ylow, yclose, 0, CANDLESTICK);
    }

  }

  public void setHiLoCloseSeries(String seriesName,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  Date startDate)
  throws ChartException {

    String fcn = "setHiLoCloseSeries()";

    // Duplicate names are rejected before any array is examined.
    checkDuplicateSeries(fcn, seriesName);

    if (yhigh.length == 0) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }
    // High, low and close must match in length, and that length then has to fit within
    // TStampsCount.
    checkHLCEqualLength(fcn, seriesName, yhigh.length,
                        ylow.length, yclose.length);

    if (checkLength(fcn, seriesName, yhigh.length)) {
      LineDescription line = new LineDescription(seriesName, Ch.TStamps,
                                                 Ch.genImageMapCoords,
                                                 yhigh, ylow, yclose,
                                                 startDate, yhigh.length);

      initHiLoCloseSeries(seriesName, line);

    }
  }

  public void setOpenHiLoCloseSeries(String seriesName,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  Date startDate)
  throws ChartException {
    setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, startDate, OPENHILOCLOSE);
  }

  public void setCandlestickSeries(String seriesName,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  Date startDate)
  throws ChartException {
    setOpenHiLoCloseSeries(seriesName, yopen, yhigh, ylow, yclose, startDate, CANDLESTICK);
  }

  private void setHiLoCloseSeries(String seriesName,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  int startDateIndex)
  throws ChartException {

    String fcn = "setHiLoCloseSeries()";

    // Equal lengths are checked first, then the presence of labels; checkLength2 bounds the series
    // by labelXCount.
    checkHLCEqualLength(fcn, seriesName, yhigh.length,
                        ylow.length, yclose.length);

    if (Ch.labelXCount == 0)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-115"));

    if (yhigh.length == 0)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));


    checkDuplicateSeries(fcn, seriesName);
    if (checkLength2(fcn, seriesName, yhigh.length)) {

      LineDescription line = new LineDescription(seriesName, Ch.TStamps,
                                                 Ch.genImageMapCoords,
                                                 yhigh, ylow, yclose,
                                                 startDateIndex, yhigh.length);

      initHiLoCloseSeries(seriesName, line);

    }

  }

  protected void initHiLoCloseSeries(String seriesName, LineDescription line) throws ChartException {

    // The type is fixed to HILOCLOSE, and MinMaxStock fills ymin and ymax before they widen the
    // primary axis range.
    line.lineType = HILOCLOSE;

    line.MinMaxStock();
    SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
    SubCh.plotLineDes.addElement(line);
    copyHiLoCloseDesc(line, new HiLoCloseDesc());
    // The legend item always goes to SubChZero here, unlike initYSeries, which follows the
    // per-subchart layout.
    if (! SubChZero.L2.getLegendDesc().getLegendDisable()) {
      SubChZero.L2.setAddLegendItem(seriesName, line.color);
    }

  }

  private void setOpenHiLoCloseSeries(
  String seriesName,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  Date startDate,
  int lineType)
  throws ChartException {

    String fcn;

    // fcn only names the public method in error messages.
    if (lineType == OPENHILOCLOSE) {
      fcn = "setOpenHiLoCloseSeries()";
    } else {
      fcn = "setCandlestickSeries()";
    }
    // Dated open-hi-lo-close and candlestick series need a vertical chart.
    if (! Ch.vertical)
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-162"));

    checkDuplicateSeries(fcn, seriesName);
    // All four arrays must match in length, and the series is bounded by TStampsCount.
    checkOHLCEqualLength(fcn, seriesName, yopen.length,
                         yhigh.length, ylow.length, yclose.length);

    if (checkLength(fcn, seriesName, yhigh.length)) {

      LineDescription line = new LineDescription(seriesName, Ch.TStamps,
                                                 Ch.genImageMapCoords,
                                                 yopen, yhigh, ylow, yclose,
                                                 startDate, yhigh.length);
      // The type must be set before initOpenHiLoCloseSeries, which picks default descriptors by
      // switching on it.
      line.lineType = lineType;
      initOpenHiLoCloseSeries(seriesName, line);

    }

    Ch.regularFrequency = true;

  }

  private void setOpenHiLoCloseSeriesSeq(
  String seriesName,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  int startDateIndex,
  int lineType)
  throws ChartException {

    String fcn = "setOpenHiLoCloseSeries()";
    checkDuplicateSeries(fcn, seriesName);
    // Label-axis form: bounded by labelXCount through checkLength2 and sized from yopen; it makes
    // no orientation or equal-length check.
    if (checkLength2(fcn, seriesName, yopen.length)) {
      LineDescription line = new LineDescription(seriesName, Ch.labelXCount,
                                                 Ch.genImageMapCoords,
                                                 yopen, yhigh, ylow, yclose,
                                                 startDateIndex, yopen.length);
      line.lineType = lineType;
      initOpenHiLoCloseSeries(seriesName, line);
    }

    Ch.regularFrequency = true;

  }

  protected void initOpenHiLoCloseSeries(String seriesName, LineDescription line) throws ChartException {

    // set line defaults according to line type
    switch (line.lineType) {
      case OPENHILOCLOSE:
        copyHiLoCloseDesc(line, new HiLoCloseDesc());
        break;
      case CANDLESTICK:
        copyCandlestickDesc(line, new CandlestickDesc());
        break;
    }

    line.MinMaxStock();
    SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
    SubCh.plotLineDes.addElement(line);

    if (! SubChZero.L2.getLegendDesc().getLegendDisable()) {
      SubChZero.L2.setAddLegendItem(seriesName, line.color);
    }
  }

  // DATETIME
  public void setYSeriesSparse(String seriesName, Date[] tstamps, double[] yvalues)
  throws ChartException {

    String fcn = "setYSeriesSparse()";

    if (yvalues == null)
      oracle.charts.internal.Errorfcn.chartError(fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));

    checkDuplicateSeries(fcn, seriesName);

    // Each date pairs with exactly one value.
    if (tstamps.length != yvalues.length)
      oracle.charts.internal.Errorfcn.chartError(fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-131"));

    int length = tstamps.length;

    // Sparse dates must ascend; the cursor walk in sparseErrorCheck depends on that order.
    checkAscendingDates(fcn, tstamps, length);

    // Against a discrete time-stamp axis the dates must lie inside the axis and fit its stamps; a
    // continuous axis accepts any ascending dates.
    if (! Ch.continuousTimeXAxis) {
      sparseErrorCheck(fcn, seriesName, tstamps, yvalues.length);
    }

    LineDescription line;

    // On a discrete axis the series is laid over the full Ch.TStamps from the first sparse date;
    // on a continuous axis only the values are stored and positions are set afterwards.
    if (! Ch.continuousTimeXAxis) {

      line = new LineDescription(seriesName, Ch.TStamps,
                                 Ch.genImageMapCoords, yvalues,
                                 tstamps[0], length);

    } else {
      line = new LineDescription(seriesName,
                                 Ch.genImageMapCoords,
                                 yvalues, yvalues.length);
    }

    line.MinMax();

    SubCh.YAxis1.yAxisMet.assignGlobalMinMax(line.ymin, line.ymax);
    SubCh.plotLineDes.addElement(line);

    // Legend items go to SubChZero regardless of the per-subchart layout.
    if (! SubChZero.L2.getLegendDesc().getLegendDisable()) {
      // add legend item.
      SubChZero.L2.setAddLegendItem(seriesName, line.color);
    }

    if (! Ch.continuousTimeXAxis) {
      // createSparse receives both the axis stamps and the sparse dates, and Ch.subFrequency is
      // raised for the chart as a whole.
      line.createSparse(Ch.TStamps, tstamps);
      Ch.subFrequency = true;
    } else {
      // createContinuous is given TimeAxisCont's start and span in milliseconds, so TimeAxisCont
      // must already exist from the x axis setup.
      line.createContinuous(tstamps, TimeAxisCont.xAxisStartMillis,
                            TimeAxisCont.xAxisSpanMillis,
                            TimeAxisCont.millisC);
    }
  }

  private void sparseErrorCheck(String fcn, String seriesName,
  Date[] tstamps, int yvalueLength)
  throws ChartException {

    // Requires an x axis of stamps or labels and at least one value.
    checkTimeStampsAndValues(fcn, yvalueLength);

    int i;
    int length = tstamps.length;
    int sparseIndex = 0;

    // A sparse series cannot have more points than the axis has stamps.
    if (Ch.TStampsCount < length)
      oracle.charts.internal.Errorfcn.chartError(fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-174"));

    // The last sparse date may equal but not pass the last axis stamp, and the first may equal but
    // not precede the first one; that second message names both dates.
    if (tstamps[length - 1].after(Ch.TStamps[Ch.TStampsCount - 1]))
      oracle.charts.internal.Errorfcn.chartError(fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-170"));

    if (tstamps[0].before(Ch.TStamps[0])) {

      String error = oracle.charts.internal.MsgUtil.getMsg("CHT-171")
                     + tstamps[0] + " "
                     + oracle.charts.internal.MsgUtil.getMsg("CHT-175") + " "
                     + Ch.TStamps[0] + ")";
      oracle.charts.internal.Errorfcn.chartError(fcn, error);
    }

    // Length is checked against TStampsCount again, this time with the series name in the message.
    checkLength(fcn, seriesName, length);

    // A cursor walks the sparse dates along the axis stamps, advancing when the sparse date is at
    // or before the current stamp. If the next sparse date is still at or before that same stamp,
    // an error names both. With stamps t1 < t2, sparse dates a < b both between t1 and t2 fail at
    // t2.
    for (i = 0; i < Ch.TStampsCount; i++) {

      if (! tstamps[sparseIndex].after(Ch.TStamps[i])) {
        sparseIndex++;
      }

      if (sparseIndex >= length) {
        break;
      }

      if (! tstamps[sparseIndex].after(Ch.TStamps[i])) {
        oracle.charts.internal.Errorfcn.chartError
                (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-173")
                 + tstamps[sparseIndex - 1] + ", "
                 + tstamps[sparseIndex]
                );
      }
    }
  }

  public void setHiLoCloseSeriesSparse(String seriesName,
  Date[] tstamps,
  double[] yhigh,
  double[] ylow,
  double[] yclose)
  throws ChartException {
    String fcn = "setHiLoCloseSeriesSparse()";

    // Duplicate names and empty high arrays are rejected before lengths are compared.
    checkDuplicateSeries(fcn, seriesName);

    if (yhigh.length == 0) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }
    checkHLCEqualLength(fcn, seriesName, yhigh.length, ylow.length, yclose.length);
    if (tstamps.length != yhigh.length) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-131"));
    }

    int length = tstamps.length;

    checkAscendingDates(fcn, tstamps, length);

    if (! Ch.continuousTimeXAxis) {
      sparseErrorCheck(fcn, seriesName, tstamps, yhigh.length);
    }

    LineDescription line;

    if (! Ch.continuousTimeXAxis) {

      // On a discrete axis the series is first laid from the first axis stamp, not from the first
      // sparse date as in setYSeriesSparse, and createSparse then receives both date sets.
      if (checkLength(fcn, seriesName, yhigh.length)) {

        line = new LineDescription(seriesName, Ch.TStamps,
                                   Ch.genImageMapCoords,
                                   yhigh, ylow, yclose,
                                   Ch.TStamps[0], yhigh.length);

        initHiLoCloseSeries(seriesName, line);

        line.createSparse(Ch.TStamps, tstamps);
        Ch.subFrequency = true;
      }
    } else {

      // On a continuous axis the values are stored without dates and placed through TimeAxisCont
      // afterwards.
      line = new LineDescription(seriesName, Ch.genImageMapCoords,
                                 yhigh, ylow, yclose, yhigh.length);

      initHiLoCloseSeries(seriesName, line);

      line.createContinuous(tstamps, TimeAxisCont.xAxisStartMillis,
                            TimeAxisCont.xAxisSpanMillis,
                            TimeAxisCont.millisC);

    }
  }

  public void setOpenHiLoCloseSeriesSparse(String seriesName,
  Date[] tstamps,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose)
  throws ChartException {
    setOpenHiLoCloseSeriesSparse(seriesName, tstamps, yopen, yhigh, ylow, yclose, OPENHILOCLOSE);
  }

  public void setCandlestickSeriesSparse(String seriesName,
  Date[] tstamps,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose)
  throws ChartException {
    setOpenHiLoCloseSeriesSparse(seriesName, tstamps, yopen, yhigh, ylow, yclose, CANDLESTICK);
  }

  private void setOpenHiLoCloseSeriesSparse(
  String seriesName,
  Date[] tstamps,
  double[] yopen,
  double[] yhigh,
  double[] ylow,
  double[] yclose,
  int lineType)
  throws ChartException {

    String fcn;

    // Error messages use the non-sparse public method names.
    if (lineType == OPENHILOCLOSE) {
      fcn = "setOpenHiLoCloseSeries()";
    } else {
      fcn = "setCandlestickSeries()";
    }

    checkDuplicateSeries(fcn, seriesName);

    if (yhigh.length == 0) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }

    checkOHLCEqualLength(fcn, seriesName, yopen.length,
                         yhigh.length, ylow.length, yclose.length);
    if (tstamps.length != yhigh.length) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-131"));
    }

    int length = tstamps.length;

    checkAscendingDates(fcn, tstamps, length);

    if (! Ch.continuousTimeXAxis) {
      sparseErrorCheck(fcn, seriesName, tstamps, yhigh.length);
    }

    LineDescription line;

    if (! Ch.continuousTimeXAxis) {

      if (checkLength(fcn, seriesName, yhigh.length)) {

        line = new LineDescription(seriesName, Ch.TStamps,
                                   Ch.genImageMapCoords,
                                   yopen, yhigh, ylow, yclose,
                                   Ch.TStamps[0], yhigh.length);
        // The type is set before initialisation, as in the non-sparse form, so the matching
        // default descriptor is copied.
        line.lineType = lineType;
        initOpenHiLoCloseSeries(seriesName, line);

        line.createSparse(Ch.TStamps, tstamps);
        Ch.subFrequency = true;
      }
    } else {

      line = new LineDescription(seriesName, Ch.genImageMapCoords,
                                 yopen, yhigh, ylow, yclose, yhigh.length);
      line.lineType = lineType;
      initOpenHiLoCloseSeries(seriesName, line);

      line.createContinuous(tstamps, TimeAxisCont.xAxisStartMillis,
                            TimeAxisCont.xAxisSpanMillis,
                            TimeAxisCont.millisC);

    }
  }


  /**
   * Will set the legend for each subchart separate or in one entry.
   *
   * @param   perSubchartLegend true for one legend per subchart.
   */

  public void setSubchartLegendLayout(boolean perSubchartLegend) {
    // Read by initYSeries and setSeriesColor in this class; the stock, sparse and legend-inclusion
    // setters always use SubChZero's legend.
    Ch.perSubchartLegend = perSubchartLegend;
  }

  /**
   * Will return the subchart legend layout.
   */

  public boolean getSubchartLegendLayout() {
    return Ch.perSubchartLegend;
  }

  public void setSubChartHeightFraction(String subchartName, double fract)
  throws ChartException {

    int s = LookupSubChart(subchartName);
    if (s <= -1) chartErrorSubchartNotFound("setSubChartHeightFraction()", subchartName);

    // Fractions outside 0..1 return silently; both bounds themselves are allowed.
    if (fract < 0.0) {
      return;
    }

    if (fract > 1.00) {
      return;
    }

    SubChartDescription sc;
    sc = (SubChartDescription) Ch.SC.elementAt(s);
    sc.heightFraction = fract;

    // Will perform the calculations only if we have 2 subcharts only
    if (Ch.SC.size() == 2) {

      int t;

      if (s == 0) {
        t = 1;
      } else {
        t = 0;
      }

      sc = (SubChartDescription) Ch.SC.elementAt(t);
      sc.heightFraction = 1.00 - fract;
    }

    resetDisplaySize();
  }

  /**
   * Sets the height(in pixels) of the Separator for subcharts
   * @param   height of the separator.
   */

  public void setSubChartSeparatorHeight(int height) {
    // Accepted heights run from 0 to displayHeight - 1; anything else is ignored without error.
    if (height > -1 && height < Ch.displayHeight) {
      Ch.subchartSeparatorHeight = height;
    }
  }

  /**
   * Defines main data regions for various chart data and can hold legends and
   * titles.See also setSubChartSeparatorHeight and setSubChartHeightFraction
   * in this class.
   *
   * @param   subchartName Name of part of AxisChart.
   */

  public void setSubChart(String subchartName) {

    // Horizontal charts keep a single subchart: the call returns without creating or switching.
    if (! Ch.vertical) {
      return;
    }

    // An existing name only becomes current again; nothing else about it changes.
    int s = LookupSubChart(subchartName);

    if (s >= 0) {
      SubChartDescription sc;
      sc = (SubChartDescription) Ch.SC.elementAt(s);
      SubCh = sc;
      return;
    }

    // A new subchart is appended, named, made current and given default descriptors; later series
    // and per-series setters act on it.
    SubChartDescription sc = new SubChartDescription();
    Ch.SC.addElement(sc);
    SCIndex = Ch.SC.size() - 1;
    sc.subchart_name = subchartName;
    SubCh = sc;

    copyDefaultDesc(SubCh);

    // Adding a second or later subchart resets every height fraction to an equal share, so three
    // subcharts get 1/3 each and fractions set earlier are lost.
    if (SCIndex > 0) {
      for (int i = 0; i < Ch.SC.size(); i++) {
        sc = (SubChartDescription) Ch.SC.elementAt(i);
        sc.heightFraction = 1.00 / Ch.SC.size();
      }
    }

    resetDisplaySize();
  }

  public String[] getSubChartNames() {

    // Names come in creation order, which is also the order getChartState replays them.
    String[] allSubcharts = new String[Ch.SC.size()];

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
              (SubChartDescription) Ch.SC.elementAt(k);

      allSubcharts[k] = sc.subchart_name;
    }
    return allSubcharts;
  }

  public String[] getSeriesNames(String subChartName) {

    // An unknown name gives null rather than an error.
    SubChartDescription sc = getSubChart(subChartName);
    if (sc == null) {
      return null;
    }
    int numNames = sc.plotLineDes.size();
    String[] seriesNames = new String[numNames];
    for (int s = 0; s < numNames; s++) {
      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
      seriesNames[s] = line.seriesName;
    }
    return seriesNames;
  }

  public String[] getSeriesNames() {

    // Two passes over the same vectors: the first counts series to size the array, the second
    // fills it subchart by subchart in insertion order.
    int seriesCount = 0;

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
              (SubChartDescription) Ch.SC.elementAt(k);

      for (int s = 0; s < sc.plotLineDes.size(); s++) {
        seriesCount++;
      }
    }

    String[] seriesNames = new String[seriesCount];
    int seriesIndex = 0;

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
              (SubChartDescription) Ch.SC.elementAt(k);

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
        seriesNames[seriesIndex++] = line.seriesName;
      }
    }

    return seriesNames;
  }

  private void printSubChart() {
    for (int i = 0; i < Ch.SC.size(); i++) {
      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);
      System.out.println("Subchart " + sc.subchart_name
                         + " " + sc.heightFraction);
      System.out.println("Subchart " + "YO " + sc.YOrigin);
    }
  }

  protected void chartErrorSeriesNotFound
  (String functionName, String seriesName)
  throws ChartException {
    // Always throws, which is why callers can follow it with an s >= 0 guard that then always
    // holds; the message joins catalogue texts around the function and series names.
    throw new ChartException(
            oracle.charts.internal.MsgUtil.getMsg("CHT-500")
            + functionName + ": "
            + oracle.charts.internal.MsgUtil.getMsg("CHT-100")
            + " \"" + seriesName + "\" "
            + oracle.charts.internal.MsgUtil.getMsg("CHT-101")
            );
  }

  protected void checkDuplicateSubchart
  (String functionName, String subchartName)
  throws ChartException {
    // Subchart names match with equals in LookupSubChart, so any existing name counts as a
    // duplicate.
    int s = LookupSubChart(subchartName);

    if (s != -1) {
      throw new ChartException(
              oracle.charts.internal.MsgUtil.getMsg("CHT-500")
              + functionName
              + " "
              + oracle.charts.internal.MsgUtil.getMsg("CHT-112")
              + "\"" + subchartName + "\""
              );
    }
  }

  protected void checkDuplicateSeries(String functionName, String seriesName)
  throws ChartException {
    // Any index other than -1 from LookupSeries counts as a duplicate.
    int s = LookupSeries(seriesName);

    if (s != -1) {
      throw new ChartException(
              oracle.charts.internal.MsgUtil.getMsg("CHT-500")
              + functionName + " "
              + oracle.charts.internal.MsgUtil.getMsg("CHT-111")
              + "\"" + seriesName + "\""
              );
    }
  }

  protected void checkTimeStampsAndValues(int yvaluesLength)
  throws ChartException {

    // Either time stamps or labels must exist before values are accepted; this overload always
    // reports under setYSeries().
    if (Ch.TStampsCount == 0) {
      if (Ch.labelXCount == 0) {
        oracle.charts.internal.Errorfcn.chartError
                ("setYSeries()", oracle.charts.internal.MsgUtil.getMsg("CHT-114"));
      }
    }

    if (yvaluesLength == 0) {
      oracle.charts.internal.Errorfcn.chartError
              ("setYSeries()", oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }
  }

  /**
   * Same checks as the overload above, reported under the caller's function name.
   */
  protected void checkTimeStampsAndValues(String fcn, int yvaluesLength)
  throws ChartException {

    if (Ch.TStampsCount == 0) {
      if (Ch.labelXCount == 0) {
        oracle.charts.internal.Errorfcn.chartError
                (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-114"));
      }
    }

    if (yvaluesLength == 0) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-140"));
    }
  }

  protected boolean checkLength(String fcn, String seriesName, int ylength)
  throws ChartException {

    // The bound is the time-stamp count: 12 values over 10 stamps produce a message ending in (12
    // > 10).
    if (ylength > Ch.TStampsCount) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn,
               oracle.charts.internal.MsgUtil.getMsg("CHT-100")
               + " \"" + seriesName + "\" "
               + oracle.charts.internal.MsgUtil.getMsg("CHT-230") + " ("
               + ylength + " > " + Ch.TStampsCount + ")"
               );
    }
    return true;
  }

  protected boolean checkLength2(String fcn, String seriesName, int ylength)
  throws ChartException {

    // Same rule against the label count, used by the label-index setters.
    if (ylength > Ch.labelXCount) {
      oracle.charts.internal.Errorfcn.chartError(fcn,
                                                 oracle.charts.internal.MsgUtil.getMsg("CHT-100")
                                                 + " \"" + seriesName + "\" "
                                                 + oracle.charts.internal.MsgUtil.getMsg("CHT-231") + " (" + ylength + " > " + Ch.labelXCount + ")"
                                                 );
    }
    return true;
  }

  protected void checkOHLCEqualLength
  (String fcn, String seriesName, int yopen_length, int yhigh_length,
   int ylow_length, int yclose_length)
  throws ChartException {

    // Three comparisons cover all four arrays because equality chains: open equals high, open
    // equals low and low equals close make all four equal. Lengths 5, 5, 5, 4 fail on low against
    // close.
    if ((yopen_length != yhigh_length)
        || (ylow_length != yclose_length)
        || (yopen_length != ylow_length)) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn,
               oracle.charts.internal.MsgUtil.getMsg("CHT-100")
               + " \"" + seriesName + "\" "
               + oracle.charts.internal.MsgUtil.getMsg("CHT-190")
               );
    }
  }

  protected void checkHLCEqualLength
  (String fcn, String seriesName, int yhigh_length,
   int ylow_length, int yclose_length)
  throws ChartException {

    // High must equal both low and close, which makes all three equal.
    if ((yhigh_length != ylow_length) || (yhigh_length != yclose_length))
      oracle.charts.internal.Errorfcn.chartError
              (fcn,
               oracle.charts.internal.MsgUtil.getMsg("CHT-100")
               + " \"" + seriesName + "\" "
               + oracle.charts.internal.MsgUtil.getMsg("CHT-191")
               );
  }

  public void setSubChartBoundaryColor(Color c) {
    SubChartBoundaryColor = c;
    // The Set flag records an explicit choice separately from the colour value itself.
    subChartBoundaryColorSet = true;
  }

  public Color getSubChartBoundaryColor() {
    return SubChartBoundaryColor;
  }

  public void setSubChartBoundaryEdgeColor(Color c) {
    SubChartBoundaryEdgeColor = c;
    subChartBoundaryEdgeColorSet = true;
  }

  public Color getSubChartBoundaryEdgeColor() {
    return SubChartBoundaryEdgeColor;
  }

  public void setSeriesColor(String seriesName, Color c)
  throws ChartException {

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound("setSeriesColor()", seriesName);

    if (s >= 0) {

      // set the line color
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // colorSelectivelySet stops copyCandlestickDesc from later replacing this colour with the
      // shadow colour.
      line.color = c;
      line.colorSelectivelySet = true;

      // set the legend item color.
      if (Ch.perSubchartLegend)
        SubCh.L2.setLegendItemColor(seriesName, c);
      else
        SubChZero.L2.setLegendItemColor(seriesName, c);
    }
  }

  public Color getSeriesColor(String seriesName) throws ChartException {

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound("getSeriesColor()", seriesName);

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      return line.color;
    }
    return null;
  }

  public void setSeriesColorPalette(Color[] c) throws ChartException {
    // The palette array is stored by reference in Ch.seriesColors.
    Ch.seriesColors = c;
  }

  public void setSeriesWidth(String seriesName, int k)
  throws ChartException {

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound("setSeriesWidth()", seriesName);

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      line.width = k;
      // The stroke is rebuilt at the new width with butt caps and bevel joins, and
      // widthSelectivelySet keeps copyCandlestickDesc from overwriting the width.
      line.lineStroke =
      new BasicStroke(
              (float) k,
              BasicStroke.CAP_BUTT,
              BasicStroke.JOIN_BEVEL);
      line.userDefinedThickness = true;
      line.widthSelectivelySet = true;

    }
  }


  public void setSeriesInLegend(String seriesName, boolean include)
  throws ChartException {

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound("setSeriesInLegend()", seriesName);

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      line.includeInLegend = include;

      // Both directions act on SubChZero's legend, even when legends are laid out per subchart.
      if (! include) {
        SubChZero.L2.setDeleteLegendItem(line.seriesName);
      } else {
        SubChZero.L2.setAddLegendItem(line.seriesName, line.color);
      }
    }
  }

  public boolean getSeriesInLegend(String seriesName) throws ChartException {

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound("getSeriesInLegend()", seriesName);

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      return line.includeInLegend;
    }
    return false;
  }

  public void setSeriesGraphType(String seriesName, int lineType)
  throws ChartException {

    String fcn = "setSeriesGraphType()";

    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // A stock series may not become a non-stock type; a non-stock series is not blocked from
      // becoming a stock type here.
      if ((isStockType(line.lineType)) && (! isStockType(lineType))) {
        oracle.charts.internal.Errorfcn.chartError
                (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-270"));
        return;
      }
      line.lineType = lineType;

      if (Ch.continuousTimeXAxis) {
        switch (lineType) {
          case LINE:
          case POINT:
            break;
          case AREA:
          case AREA_CUMULATIVE:
          case BAR:
          case BAR_STACKED:
            break;
        }
      }

      // Default descriptors are copied only when the series has no user-set descriptor, so a
      // graphic set earlier survives a type change.
      switch (lineType) {
        case LINE:
        case POINT:
          // line and point default descriptor
          // doesn't differ
          if (! line.userDefinedDescriptorSet) {
            copyLineDesc(line, new LineDesc());
            SubChZero.L2.setLegendItemColor(seriesName, line.color);
            // POINT differs from LINE by marker type 1 and a stroke rebuilt from lineStyle, and
            // its legend item shows a marker instead of a plain colour.
            if (line.lineType == POINT) {
              line.markerType = 1;
              line.lineStroke =
              LM.getLineStroke(line.lineStyle, 0.0F);

              SubChZero.L2.setLegendItemMarker(seriesName,
                                               line.color,
                                               line.markerType,
                                               line.color3,
                                               line.lineStroke);

            }
          }
          break;
        case AREA:
          if (! line.userDefinedDescriptorSet) {
            copyAreaDesc(line, new AreaDesc());
            SubChZero.L2.setLegendItemColor(seriesName, line.color2);
          }
          break;
        case AREA_CUMULATIVE:
          // Cumulative areas raise the flag on both the subchart and the chart.
          SubCh.containsAreaCume = true;
          Ch.containsAreaCume = true;
          if (! line.userDefinedDescriptorSet) {
            copyAreaDesc(line, new AreaDesc());
            SubChZero.L2.setLegendItemColor(seriesName, line.color2);
          }
          break;
        // BAR_STACKED raises the stacked flags and falls through to the BAR handling for defaults,
        // legend colour and the negative-colour check.
        case BAR_STACKED:
          SubCh.containsStackedBar = true;
          Ch.containsStackedBar = true;
        case BAR:
          if (! line.userDefinedDescriptorSet) {
            copyBarDesc(line, new BarDesc());
            SubChZero.L2.setLegendItemColor(seriesName, line.color);
          }
          if (! Ch.vertical) {
            checkNeg();
          }
          break;
      }
    }

    // isBarType decides on the requested type, so bar flags are raised once any series becomes a
    // bar type and are not cleared here when it changes back.
    if (isBarType(lineType) == true) {
      SubCh.containsBarType = true;
      Ch.containsBarType = true;
    }

  }

  public int getSeriesGraphType(String seriesName) throws ChartException {

    String fcn = "getSeriesGraphType()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      return line.lineType;
    }
    return -1;
  }

  public void setSeriesGraphic(String seriesName, AreaDesc desc)
  throws ChartException {
    String fcn = "setSeriesGraphic()";
    int s = LookupSeries(seriesName);

    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // The descriptor is copied into the series and marked user-defined so setSeriesGraphType
      // keeps it; the type becomes AREA even when it was AREA_CUMULATIVE, and the legend takes the
      // fill colour color2.
      copyAreaDesc(line, desc);
      line.userDefinedDescriptorSet = true;
      line.lineType = AxisChart.AREA;
      SubChZero.L2.setLegendItemColor(seriesName, line.color2);
    }
  }

  public AreaDesc getSeriesAreaDesc(String seriesName)
  throws ChartException {
    String fcn = "getSeriesAreaDesc()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    // A fresh descriptor filled from the series, so editing the returned object changes nothing
    // until it is passed back to setSeriesGraphic.
    AreaDesc desc = new AreaDesc();

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBackAreaDesc(desc, line);
    }
    return desc;

  }

  public void setSeriesGraphic(String seriesName, BarDesc desc)
  throws ChartException {
    String fcn = "setSeriesGraphic()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBarDesc(line, desc);
      line.userDefinedDescriptorSet = true;
      // An existing bar type such as BAR_STACKED is kept; any other type becomes BAR.
      if (! isBarType(line.lineType)) {
        line.lineType = BAR;
      }
      SubChZero.L2.setLegendItemColor(seriesName, line.color);
    }
  }

  /**
   * Sets the appearance of the separator between subcharts.
   * @param   scStyle separator style; its height becomes the separator height.
   */

  public void setSubChartSeparatorStyleDesc(SubChartSeparatorStyleDesc scStyle) {
    subChartSeparatorStyleDesc = scStyle;

    // The style's height replaces the separator height directly, without the range check of
    // setSubChartSeparatorHeight.
    Ch.subchartSeparatorHeight = scStyle.getHeight();
  }

  public SubChartSeparatorStyleDesc getSubChartSeparatorStyleDesc() {
    return subChartSeparatorStyleDesc;
  }

  public BarDesc getSeriesBarDesc(String seriesName)
  throws ChartException {
    String fcn = "getSeriesBarDesc()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    // A new BarDesc filled from the series, detached from it like the other getters of this kind.
    BarDesc desc = new BarDesc();

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBackBarDesc(desc, line);
    }
    return desc;
  }

  public void setSeriesGraphic(String seriesName, CandlestickDesc desc)
  throws ChartException {
    String fcn = "setSeriesGraphic()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // The flag is set before copying and lineType is left alone, unlike the area, bar, line and
      // marker forms, which also assign a type.
      line.userDefinedDescriptorSet = true;
      copyCandlestickDesc(line, desc);
      SubChZero.L2.setLegendItemColor(seriesName, line.color);
    }
  }

  public CandlestickDesc getSeriesCandlestickDesc(String seriesName)
  throws ChartException {
    String fcn = "getSeriesCandelestickDesc()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    CandlestickDesc desc = new CandlestickDesc();

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBackCandlestickDesc(desc, line);
    }
    return desc;
  }

  public void setSeriesGraphic(String seriesName, HiLoCloseDesc desc)
  throws ChartException {
    String fcn = "setSeriesGraphic()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // Same pattern as the candlestick form: user flag, descriptor copy, legend colour, and no
      // change to lineType.
      line.userDefinedDescriptorSet = true;
      copyHiLoCloseDesc(line, desc);
      SubChZero.L2.setLegendItemColor(seriesName, line.color);
    }
  }

  public HiLoCloseDesc getSeriesHiLoCloseDesc(String seriesName)
  throws ChartException {
    String fcn = "getSeriesHiLoCloseDesc()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    HiLoCloseDesc desc = new HiLoCloseDesc();

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBackHiLoCloseDesc(desc, line);
    }
    return desc;
  }

  public void setSeriesGraphic(String seriesName, LineDesc desc)
  throws ChartException {
    String fcn = "setSeriesGraphic()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyLineDesc(line, desc);
      line.userDefinedDescriptorSet = true;
      // The type is always LINE after this call, so a POINT series given a LineDesc becomes a
      // line.
      line.lineType = LINE;
      // The legend choice is made on the type that was just assigned.
      if (isIntervalGraphic(line.lineType)) {
        SubChZero.L2.setLegendItemColor(seriesName, line.color);
      } else {
        SubChZero.L2.setLegendItemMarker(seriesName, line.color, line.markerType,
                                         line.color3,
                                         line.lineStroke);
      }
    }
  }

  public LineDesc getSeriesLineDesc(String seriesName)
  throws ChartException {
    String fcn = "getSeriesLineDesc()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    LineDesc desc = new LineDesc();

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBackLineDesc(desc, line);
    }
    return desc;
  }


  public void setSVGAttributesSeries(String seriesName, SVGXLinkArrayDesc desc)
  throws ChartException {
    String fcn = "setSeriesSVGAttributes()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // The descriptor is stored on the series by reference.
      line.svgSeriesD = desc;
    }
  }

  public void setSVGScriptLegend(String seriesName, String userScript)
  throws ChartException {
    String fcn = "setSVGScriptLegend()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (userScript == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      // The script is recorded for the legend item of that name in SubChZero; the series itself is
      // not changed.
      SubChZero.L2.setLegendSVGScript(seriesName, userScript);
    }
  }

  public void setSVGScriptSeries(String seriesName, String userScript)
  throws ChartException {
    String fcn = "setSVGScriptSeries()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (userScript == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      line.svgSeriesScript = userScript;
    }
  }

  public void setSVGAttributesSeries(String seriesName, SVGXLinkDesc desc)
  throws ChartException {
    String fcn = "setSeriesSVGAttributes()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      line.svgSeriesNameD = desc;
      // The link target of the series name is also pushed to the matching legend item.
      if (line.svgSeriesNameD != null) {
        String href = line.svgSeriesNameD.getHRef();
        SubChZero.L2.setUpdateLegendItemXLink(seriesName, href);
      }
    }
  }

  public void setSVGAttributesStringLabels(SVGXLinkArrayDesc desc)
  throws ChartException {
    String fcn = "setSVGAttributesStringLabels()";

    // Applies to the string labels of the x axis rather than to any series.
    Ch.svgXLinksStringLabel = desc;
  }

  public void setSeriesGraphic(String seriesName, MarkerDesc desc)
  throws ChartException {
    String fcn = "setSeriesGraphic()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    if (desc == null) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-240"));
    }

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyMarkerDesc(line, desc);
      line.userDefinedDescriptorSet = true;
      // A marker descriptor makes the series a POINT, and its legend item shows the marker.
      line.lineType = POINT;
      SubChZero.L2.setLegendItemMarker(seriesName, line.color, line.markerType, line.color3,
                                       line.lineStroke);
    }
  }

  public MarkerDesc getSeriesMarkerDesc(String seriesName)
  throws ChartException {
    String fcn = "getSeriesMarkerDesc()";
    int s = LookupSeries(seriesName);
    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    MarkerDesc desc = new MarkerDesc();

    if (s >= 0) {
      LineDescription line;
      line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      copyBackMarkerDesc(desc, line);
    }
    return desc;
  }

  void copyCandlestickDesc(LineDescription line, CandlestickDesc desc) {
    // Maps candlestick settings onto the shared LineDescription fields: the shadow colour into
    // color unless the caller chose a colour, down and up body colours into color2 and color3, and
    // the shadow width into width2.
    if (! line.colorSelectivelySet) {
      line.color = desc.getShadowColor();
    }
    line.color2 = desc.getRealBodyColorDown();
    line.color3 = desc.getRealBodyColorUp();

    if (! line.widthSelectivelySet) {
      line.width =
      desc.getRealBodyWidth();
    }

    // A body width of 0 switches to fractional thickness from getRealBodyWidthFraction, while any
    // other width is a fixed thickness: width 0 gives userDefinedThickness false, width 6 gives
    // true.
    if (line.width == 0) {
      line.userDefinedThickness = false;
      line.BarThicknessPct = desc.getRealBodyWidthFraction();
    } else {
      line.userDefinedThickness = true;
    }
    line.width2 = desc.getShadowWidth();
  }

  void copyBackCandlestickDesc(CandlestickDesc desc, LineDescription line) {
    desc.setShadowColor(line.color);
    desc.setRealBodyColorDown(line.color2);
    desc.setRealBodyColorUp(line.color3);
    // Reverses copyCandlestickDesc: fractional thickness goes back as the fraction, fixed
    // thickness as the width cast to int.
    if (! line.userDefinedThickness) {
      desc.setRealBodyWidthFraction(line.BarThicknessPct);
    } else {
      desc.setRealBodyWidth((int)line.width);
    }
    desc.setShadowWidth(line.width2);
  }


  /**
   * Counts plain BAR series in the current subchart, not BAR_STACKED. With two or more,
   * negativeColor is switched off for each of them, and nothing here turns it back on when bars
   * are removed or retyped.
   */
  void checkNeg() {
    int hBars = 0;

    for (int s = 0; s < SubCh.plotLineDes.size(); s++) {
      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
      if (line.lineType == BAR) {
        hBars++;
      }
    }

    if (hBars > 1) {
      for (int s = 0; s < SubCh.plotLineDes.size(); s++) {
        LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);
        if (line.lineType == BAR) {
          line.negativeColor = false;
        }
      }
    }
  }

  public void setYAxisLabelsOff() throws ChartException {
    setYAxisLabelsOffInternal();
  }

  /**
   * The no-argument form targets the first subchart and, unlike the named form, makes no
   * orientation check.
   */
  private void setYAxisLabelsOffInternal() throws ChartException {

    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setYAxisLabelsOff()", "");
    }

    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(0);
    setYAxisLabelsOffInternal(sc.subchart_name);

  }

  public void setYAxisLabelsOff(String subchartName) throws ChartException {

    // The named form is refused on a horizontal chart.
    if (Ch.vertical) {
      setYAxisLabelsOffInternal(subchartName);
    } else {
      oracle.charts.internal.Errorfcn.chartError
              ("setYAxisLabelsOff()", oracle.charts.internal.MsgUtil.getMsg("CHT-232"));
    }
  }

  protected void setYAxisLabelsOffInternal(String subchartName)
  throws ChartException {

    int s = LookupSubChart(subchartName);
    if (s <= -1)
      chartErrorSubchartNotFound("setYAxisLabelsOff()", subchartName);

    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(s);
    // Labels are switched off on both y axes of the subchart.
    sc.YAxis1.yl.numAxisD.setDrawLabelOff();
    sc.YAxis2.yl.numAxisD.setDrawLabelOff();
  }


  /**
   * Adds a numerical band to the chart.
   * @param   userNumBand numerical band descriptor.
   */

  public void setNumBand(NumBandDesc userNumBand)
  throws ChartException {

    // The one-argument form always uses the first subchart.
    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(0);
    setNumBand(sc.subchart_name, userNumBand);
  }

  public void setNumBand(
  String subchartName,
  NumBandDesc userNumBand) throws ChartException {

      // Look up the subchart
      int s = LookupSubChart(subchartName);
      if (s <= -1) chartErrorSubchartNotFound("setNumBand()", subchartName);

      // Bands accumulate in the named subchart; duplicates are allowed.
      ((SubChartDescription) Ch.SC.elementAt(s)).plotNumBandDesc.addElement(userNumBand);

  }
  
  
  /**
   * Adds a numerical threshold to the chart.
   * @param   userNumThreshold numerical threshold descriptor.
   */

  public void setNumThreshold(NumThresholdDesc userNumThreshold)
  throws ChartException {

    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(0);
    setNumThreshold(sc.subchart_name, userNumThreshold);
  }

  public void setNumThreshold(
                              String subchartName,
                              NumThresholdDesc userNumThreshold) throws ChartException {

    // Look up the subchart
    int s = LookupSubChart(subchartName);
    if (s <= -1) chartErrorSubchartNotFound("setNumThreshold()", subchartName);

    // Thresholds accumulate in the named subchart; duplicates are allowed.
    ((SubChartDescription) Ch.SC.elementAt(s)).plotNumThresholdDesc.addElement(userNumThreshold);

  }  
  
  /**
   * Sets the Y-axis descriptor of the first sub-chart.
   * @param   userNumAxis Numeric axis descriptor
   */

  public void setChartAttributes(NumAxisDesc userNumAxis)
  throws ChartException {

    // Targets the first subchart; whether the descriptor goes to the primary or the secondary axis
    // is decided by its getSecondAxis flag.
    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }


    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(0);
    setChartAttributes(sc.subchart_name, userNumAxis);
  }

  /**
   * Gets the primary y axis descriptor of the first sub-chart.
   * @return default mode numAxis
   */
  public NumAxisDesc getNumAxisDesc() throws ChartException {

    if (Ch.SC.size() < 1) {
      chartErrorSubchartNotFound("setChartAttributes()", "");
    }

    // Returns the live descriptor of the first subchart's primary axis, not a copy, so changes to
    // it reach the chart directly.
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
    NumAxisRenderer yAxis = sc.YAxis1;
    return yAxis.yl.numAxisD;
  }


  /**
   * Sets the LegendDesc of the given sub-chart.
   * @param  subchartName  Name of the part of the AxisChart where this
   *                       renderer will be drawn.
   * @param   userLegendDesc LegendDesc.
   */

  public void setChartAttributes(String subchartName, LegendDesc userLegendDesc)
  throws ChartException {

    // Look up the subchart
    int s = LookupSubChart(subchartName);
    if (s <= -1) chartErrorSubchartNotFound("setChartAttributes()", subchartName);

    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(s);

    sc.L2.setLegendDesc(userLegendDesc);
  }

  /**
   * Gets the LegendDesc the AxisChart based on the supplied subchartName.
   * @param  subchartName  Name of the part of the AxisChart where this
   *                       renderer will be drawn.
   */

  public LegendDesc getLegendDesc(String subchartName)
  throws ChartException {
    // Look up the subchart
    int s = LookupSubChart(subchartName);
    if (s <= -1) chartErrorSubchartNotFound("setChartAttributes()", subchartName);

    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(s);

    return sc.L2.getLegendDesc();
  }

  /**
   * Here we can specify various attributes of the y axis based on the
   * supplied subchartName. We can specify the font, color, label
   * location, title etc.
   */


  public void setChartAttributes(String subchartName, NumAxisDesc userNumAxis)
  throws ChartException {

    // Look up the subchart
    int s = LookupSubChart(subchartName);

    if (s <= -1) chartErrorSubchartNotFound("setChartAttributes()", subchartName);

    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(s);

    NumAxisRenderer yAxis;

    // getSecondAxis selects the axis; marking it user-defined stops setYSeriesAxis2 from
    // recolouring the second axis and initChartLabelX from changing the primary axis
    // justification.
    if (userNumAxis.getSecondAxis()) {
      // Get the second Y axis
      yAxis = sc.YAxis2;
      sc.YAxis2.userDefinedDescriptorSet = true;
    } else {
      // Get the Primary Y axis
      yAxis = sc.YAxis1;
      sc.YAxis1.userDefinedDescriptorSet = true;
    }
    copyNumAxisDesc(yAxis, userNumAxis);

  }

  /**
   * Here we can specify various attributes of the x axis. We can
   * specify the font, color, label location, title etc.
   */

  public void setChartAttributesXAxis(NumAxisDesc userNumAxis)
  throws ChartException {

    // Applies to Ch.NumXAxis, the axis whose metrics setXSeries(double, double, NumberFormat)
    // fills.
    copyNumAxisDesc(Ch.NumXAxis, userNumAxis);

  }

  /**
   * Gets the NumAxisDesc for the X axis
   */
  public NumAxisDesc getChartAttributesXAxis() {
    // Returns the live x axis descriptor, not a copy.
    return Ch.NumXAxis.yl.numAxisD;
  }

  /**
   * Gets the NumAxisDesc for the supplied subchartname
   */
  public NumAxisDesc getNumAxisDesc(String subchartName)
  throws ChartException {
    int s = LookupSubChart(subchartName);
    if (s <= -1)
      chartErrorSubchartNotFound("setChartAttributes()", subchartName);

    SubChartDescription sc =
      (SubChartDescription) Ch.SC.elementAt(s);

    NumAxisRenderer yAxis;
     // Get the Primary Y axis
     yAxis = sc.YAxis1;
     // Only the primary axis descriptor is returned; the secondary one is not reachable through
     // this getter.
     return yAxis.yl.numAxisD;
  }

  /**
   * Sets the GridDesc of the given sub-chart.
   * @param  subchartName  Name of the part of the AxisChart where this
   *                       renderer will be drawn.
   * @param   userGrid Grid descriptor.
   */

  public void setChartAttributes(String subchartName, GridDesc userGrid)
  throws ChartException {

    // Look up the subchart
    int s = LookupSubChart(subchartName);
    if (s <= -1)
      chartErrorSubchartNotFound("setChartAttributes()", subchartName);
    SubChartDescription sc =
            (SubChartDescription) Ch.SC.elementAt(s);

    copyYGridDesc(sc, userGrid);

  }


  /**
   * Gets the GridDesc for y Grid.
   * @param  subchartName  Name of the part of the AxisChart where this
   *                       renderer will be drawn.
   */

  public GridDesc getGridDesc(String subchartName) throws ChartException {
    int s = LookupSubChart(subchartName);
    if (s <= -1) {
      chartErrorSubchartNotFound("getGridDesc()", subchartName);
    }
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(s);

    // Returns the live grid descriptor of the subchart's primary axis.
    return sc.YAxis1.yg.gridD;

  }



  public void setChartAttributes(AxisChartStyleDesc axisChartStyle)
  throws ChartException {
    Ch.axisChartStyle = axisChartStyle;
  }


  /**
   * Enables you to generate image map coordinates if you are
   * creating an html file for your chart view.
   */

  public void setEnableImageMapArea() throws ChartException {

    // Series created later receive Ch.genImageMapCoords in their LineDescription constructors; the
    // loops below cover labels and series that already exist.
    Ch.genImageMapCoords = true;

    if (Ch.labelXCount > 0) {
      Ch.imageMapCoords = new int[Ch.labelXCount][0];
    }

    for (int k = 0; k < Ch.SC.size(); k++) {

      SubChartDescription sc =
              (SubChartDescription) Ch.SC.elementAt(k);

      if (sc.plotLineDes.size() != 0) {

        for (int s = 0; s < sc.plotLineDes.size(); s++) {

          LineDescription line =
                  (LineDescription) sc.plotLineDes.elementAt(s);

          int numpoints = 0;

          // Stock series are sized by their high array, all others by their y values; each point
          // gets an empty coordinate row plus one for its bar icon.
          if ((line.lineType == CANDLESTICK) || (line.lineType == OPENHILOCLOSE) || (line.lineType == HILOCLOSE)) {
            numpoints = line.yhigh.length;
          } else {
            numpoints = line.yval.length;
          }

          line.imageMapCoords = new int[numpoints][0];
          line.imageMapCoordsBarIcon = new int[numpoints][0];
        }
      }
    }
  }

  /**
   * Gets the ImageMapAreaDesc for the given series in this AxisChart.
   * @param  seriesName of the Line series for which the ImageMapAreaDesc
   * is required.
   */
  public ImageMapAreaDesc getSeriesImageMapAreaDesc(String seriesName)
  throws ChartException {

    String fcn = "getSeriesImageMapAreaDesc()";

    int s = LookupSeries(seriesName);

    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    ImageMapAreaDesc imap = new ImageMapAreaDesc();

    // The coordinate array is handed to the descriptor as it stands on the series.
    LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

    imap.setCoords(line.imageMapCoords);
    imap.setShape(line.imageMapShape);
    return imap;
  }

  /**
   * Enables you to generate image map coordinates for the TimeBand if you are
   * creating an html file for your chart view.
   * @param enable - Boolean to set the ImageMap on the TimeBand.
   */

  public void setEnableTimeBandImageMapArea(boolean enable)
          throws ChartException {

    AxisTimeBandHolder.genImageMapCoords = enable;
  }

  /**
   * Gets the ImageMapAreaDesc for the TimeBand in this AxisChart.
   */
  public ImageMapAreaDesc getTimeBandImageMapAreaDesc()
  throws ChartException {

    String fcn = "getTimeBandImageMapAreaDesc()";

    ImageMapAreaDesc imap = new ImageMapAreaDesc();

    imap.setCoords(AxisTimeBandHolder.imageMapCoords);
    imap.setShape(AxisTimeBandHolder.imageMapShape);

    return imap;
  }

  /**
   * Gets the ImageMapAreaDesc for the Sides of the given TimeBand.
   * (This is helpful for when the TimeBand side colors differ from the
   * TimeBands fill color.)
   */
  public ImageMapAreaDesc getTimeBandSideImageMapAreaDesc()
  throws ChartException {

    String fcn = "getTimeBandSideImageMapAreaDesc()";

    ImageMapAreaDesc imap = new ImageMapAreaDesc();

    imap.setCoords(AxisTimeBandHolder.imageMapCoordsSide);
    imap.setShape(AxisTimeBandHolder.imageMapShape);

    return imap;
  }

  /**
   * Gets the ImageMapAreaDesc for the BarIcons of the given series in this
   * AxisChart.
   * Does not make sense unless BarIcons are defined for the series and are
   * being drawn.
   * @param seriesName - The name of the series for which you want the
   * ImageMapAreaDesc for the BarIcons.
   */
  public ImageMapAreaDesc getSeriesBarIconImageMapAreaDesc(String seriesName)
  throws ChartException {

    String fcn = "getSeriesImageMapAreaDesc()";

    int s = LookupSeries(seriesName);

    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    ImageMapAreaDesc imap = new ImageMapAreaDesc();

    LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

    imap.setCoords(line.imageMapCoordsBarIcon);

    imap.setShape(line.imageMapShapeBarIcon);

    return imap;
  }

  /**
   * Gets the ImageMapAreaDesc for the area series in this AxisChart.
   * Does not make sense unless the series is an area series.
   * @param seriesName - The name of the series for which you want the
   * ImageMapAreaDesc for the area chart.
   */
  public ImageMapAreaDesc getSeriesAreaChartImageMapAreaDesc(String seriesName)
  throws ChartException {

    String fcn = "getSeriesAreaChartImageMapAreaChartDesc()";

    int s = LookupSeries(seriesName);

    if (s <= -1) chartErrorSeriesNotFound(fcn, seriesName);

    ImageMapAreaDesc imap = new ImageMapAreaDesc();

    LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

    // Only area series carry area coordinates; other types are reported through chartError.
    if ((line.lineType != AREA) && (line.lineType != AREA_CUMULATIVE)) {
      oracle.charts.internal.Errorfcn.chartError
              (fcn, oracle.charts.internal.MsgUtil.getMsg("CHT-265"));
    }

    imap.setCoords(line.imageMapCoordsAreaC);

    imap.setShape(line.imageMapShapeAreaC);

    return imap;
  }

  /**
   * Gets the ImageMapAreaDesc for the String Labels of the
   * AxisChart.
   */
  public ImageMapAreaDesc getStringAxisImageMapAreaDesc()
  throws ChartException {

    String fcn = "getStringAxisImageMapAreaDesc()";

    ImageMapAreaDesc imap = new ImageMapAreaDesc();

    if (Ch.labelXCount < 0) {
      chartErrorSeriesNotFound(fcn, "");
    }

    // Returns Ch.imageMapCoords, sized per label by setXSeries(String[]) or by
    // setEnableImageMapArea.
    imap.setCoords(Ch.imageMapCoords);
    imap.setShape(Ch.imageMapShape);

    return imap;
  }

  /**
   * This sets a special flag that will inform AxisCore(Ch) to
   * change the breadth(width or height) and location of a bar-graph
   * according to the percentage available for the bar-graph.
   *
   * @param enable Determines whether or not to perform the above mentioned
   * action.
   */
  public void setAlignClusterBarLineGraph(boolean enable) {
    AlignClusterBarLineGraph = enable;
  }

  /**
   * This returns the flag that is used to determine whether or not
   * AxisCore(Ch) will perform the alignment of the Bargraphs and Linegraphs.
   *
   * @param enable unused.
   */
  public boolean getAlignClusterBarLineGraph(boolean enable) {
    return AlignClusterBarLineGraph;
  }

  // -------------- private functions -----------------------

  private int LookupSubChart(String subChartName) {
    // Linear scan in creation order with equals, returning the first match or -1; the index is
    // also the position in Ch.SC.
    for (int s = 0; s < Ch.SC.size(); s++) {
      SubChartDescription subchart =
              (SubChartDescription) Ch.SC.elementAt(s);
      if (subchart.subchart_name.equals(subChartName)) {
        return s;
      }
    }

    return -1;
  }

  private SubChartDescription getSubChart(String subChartName) {
    // Same scan as LookupSubChart but returns the description itself, or null.
    for (int s = 0; s < Ch.SC.size(); s++) {
      SubChartDescription subchart =
              (SubChartDescription) Ch.SC.elementAt(s);
      if (subchart.subchart_name.equals(subChartName)) {
        return subchart;
      }
    }

    return null;
  }

  /**
   * To find the SubChartDescription for the Series with given name.
   *
   * @param   seriesName Name of the Series (Line)
   */
  private SubChartDescription getSubChartFromSeriesName(String seriesName) {

    // SubCh is reassigned on each step, so after the call it stays on the subchart holding the
    // series, or on the last subchart when none does; callers see the current subchart changed.
    for (int s = 0; s < Ch.SC.size(); s++) {
      SubCh = (SubChartDescription) Ch.SC.elementAt(s);
      int index = LookupSeries(seriesName);
      if (index >= 0) {
        return SubCh;
      }
    }
    return null;
  }
}
