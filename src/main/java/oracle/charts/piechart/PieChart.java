package oracle.charts.piechart;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.internal.Precision;
import oracle.charts.types.ChartException;
import oracle.charts.types.GaugeStyleDesc;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

/**
 * The <CODE>PieChart</CODE> class draws a pie chart with 
 * or without labels. A gauge is a special case of a pie chart.
 *
 * @see oracle.charts.Chart
 * @see oracle.charts.types.PieSliceDesc
 * @see oracle.charts.types.PieStyleDesc
 * @see oracle.charts.types.GaugeStyleDesc
 */

public class PieChart extends Chart
{

  PieStyleDesc StyleDesc = new PieStyleDesc ();
  GaugeStyleDesc GaugeStyleDesc = new GaugeStyleDesc ();

  double[] savedSliceValues;

  ScoreDesc ScoreD = new ScoreDesc ();

  int CircumLabelHeightOffsetInt = 0;
  int CircumLabelWidthOffsetInt = 0;

  int CircumLabelNorthExtraInt = 0;
  int CircumLabelSouthExtraInt = 0;
  int CircumLabelEastExtraInt = 0;
  int CircumLabelWestExtraInt = 0;

  private final class StoredLayout
  {
    public PieLayout pl;
    public boolean isMulti;
    public String label;
    public Vector SliceLabelLines;
    public boolean interiorLabel;
  }

  boolean simpleApproach = false;
  boolean forceLegendApproach = false;

  Effect3D E3D = new Effect3D ();

  int MajorTickLength = 11;
  int MinorTickLength = 7;

  //------------------------------------------------------------------------
  // Constructor.
  //------------------------------------------------------------------------

  /**
   * The constructor for the <CODE>PieChart</CODE> class.
   */
  public PieChart ()
  {
    initPie ();
  }

  //------------------------------------------------------------------------
  // End Constructor.
  //------------------------------------------------------------------------

  /**
   * Returns Java source text that rebuilds this chart.
   */
  public String getChartState ()
  {
    StringBuffer sbuf = new StringBuffer ();
    sbuf.append (emitVersion ());
    sbuf.append ("PieChart chs = new PieChart();\n\n");
    sbuf.append (emitSize ());
    sbuf.append (emitBackground ());
    sbuf.append (emitEdgeColor ());
    sbuf.append (emitSetFont ());
    sbuf.append (emitTitle ());
    sbuf.append (emitBorders ());
    sbuf.append (emitSeriesDirection ());
    sbuf.append (emitStartAngle ());
    sbuf.append (emitSeries ());
    return sbuf.toString ();
  }

  protected String emitStartAngle ()
  {
    StringBuffer sbuf = new StringBuffer ();
    sbuf.append ("chs.setStartAngle(");
    sbuf.append (initialStartAngle);
    sbuf.append (");\n");
    return sbuf.toString ();
  }

  protected String emitSetFont ()
  {
    StringBuffer sbuf = new StringBuffer ();
    sbuf.append ("chs.");
    sbuf.append (emitFont (font));
    return sbuf.toString ();
  }

  
  /**
   * Slice labels are written between quotes without escaping, so a label that holds a quote or
   * backslash yields source that will not compile. Null entries in SliceDesc are skipped in both
   * loops, but the setBackground lines still use the original index i.
   */
  protected String emitSeries ()
  {
    StringBuffer sbuf = new StringBuffer ();
    int length = SliceDesc.length;

    sbuf.append ("\n");
    sbuf.append ("PieSliceDesc slices[] = {\n");

    for (int i = 0; i < length; i++)
    {
      if (SliceDesc[i] != null)
      {
        sbuf.append ("  new PieSliceDesc(\"");
        sbuf.append (SliceOriginalLabel[i]);
        sbuf.append ("\", ");
        sbuf.append (savedSliceValues[i]);
        sbuf.append ("),\n");
      }
    }

    sbuf.append ("};\n\n");

    for (int i = 0; i < length; i++)
    {
      if (SliceDesc[i] != null)
      {
        sbuf.append ("slices[");
        sbuf.append (i);
        sbuf.append ("].setBackground(");
        sbuf.append (emitNewColor (SliceDesc[i].getBackground ()));
        sbuf.append (");\n");
      }
    }

    sbuf.append ("chs.setSeries(slices);\n");

    sbuf.append (emitStyle ());

    return sbuf.toString ();
  }

  protected String emitSeriesDirection ()
  {
    StringBuffer sbuf = new StringBuffer ();
    sbuf.append ("chs.setSeriesDirection(");
    sbuf.append (getSeriesDirection ());
    sbuf.append (");\n");
    return sbuf.toString ();
  }

  protected String emitStyle ()
  {
    StringBuffer sbuf = new StringBuffer ();

    // Only style type 2 emits style code; any other style type leaves the rebuilt chart on the
    // PieStyleDesc defaults.
    if (StyleDesc.getStyleType () == 2)       // 3D effect
    {
      sbuf.append ("\n// 3D style \n");
      sbuf.append ("PieStyleDesc styleD = new PieStyleDesc();\n");
      sbuf.append ("styleD.setStyleType(PieStyleDesc.STYLE_EFFECT_3D);\n");
      sbuf.append ("styleD.setExtrusionAngle(");
      sbuf.append (StyleDesc.getExtrusionAngle ());
      sbuf.append (");\n");
      sbuf.append ("styleD.setExtrusionThickness(");
      sbuf.append (StyleDesc.getExtrusionThickness ());
      sbuf.append (");\n");
      sbuf.append ("styleD.setPerspectiveDistance(");
      sbuf.append (StyleDesc.getPerspectiveDistance ());
      sbuf.append (");\n");
      sbuf.append ("chs.setChartAttributes(styleD);\n");
    }
    return sbuf.toString ();
  }

  //------------------------------------------------------------------------
  // switch to Pie Chart mode.
  //------------------------------------------------------------------------
  protected void initPie ()
  {
    // Order matters here: the legend alignment is reset to -1 before the pie type flag is set, and
    // the legend is then bounded by the current chart size and borders.
    assertPieChart ();

    try
    {
      // A ChartException from the alignment calls is ignored, and the pie type, size and border
      // setup below still runs.
      L2.getLegendDesc ().setLegendAlignment (-1);
      L2.resetLegendAlignment ();
    }
    catch (ChartException e)
    {
    }

    L2.setPieChartType (true);

    L2.setMaximumSize (getWidth (), getHeight ());
    L2.setBorders (getBorderLeft (), getBorderRight (), getBorderTop (), getBorderBottom ());
  }

  //------------------------------------------------------------------------
  // End switch to Pie Chart mode.
  //------------------------------------------------------------------------

  //------------------------------------------------------------------------
  // switch to Gauge Chart mode.
  //------------------------------------------------------------------------
  private final int PIECHART = 0;
  private final int GAUGE = 1;

  private int PieSubType = PIECHART;        // default

  double GaugeSpanPrivate = 120.0;
  double GaugeLevelPrivate = 50;
  double GaugeWidthFraction = 1.0;

  Color GaugeNeedleColorPrivate = Color.black;

  /**
   * Switches the chart to gauge mode: legend alignment 4, span, level and needle color, then the
   * 3D and tick settings that depend on them.
   */
  protected void initGauge (double gaugeSpanDegrees, double gaugeLevel, Color needleFillColor)
  {
    assertPieChart ();

    try
    {
      L2.getLegendDesc ().setLegendAlignment (4);
    }
    catch (ChartException e)
    {
    }

    setGaugeSpanPrivate (gaugeSpanDegrees);
    setGaugeLevelPrivate (gaugeLevel);
    setGaugeNeedleColorPrivate (needleFillColor);

    PieSubType = GAUGE;

    // Must run after the span is set, because tick lengths scale with PieRadius.
    initGaugeStyleParams ();
  }

  protected void initGaugeStyleParams ()
  {
    E3D.setExtrusionAngle (GaugeStyleDesc.getShadowAngle ());
    E3D.setExtrusionThickness (GaugeStyleDesc.getShadowThickness ());

    // Tick lengths are fractions of the radius; with a radius of 100 and a fraction of 0.11, the
    // major tick is 11 pixels.
    MajorTickLength = (int) Math.round (PieRadius * GaugeStyleDesc.getTickLengthMajor ());
    MinorTickLength = (int) Math.round (PieRadius * GaugeStyleDesc.getTickLengthMinor ());
  }

  /**
   * Set gauge span for Gauge Chart. Default 120 degrees.
   * @param gaugeDegrees Size (in degrees) of Gauge Chart.
   */
  protected void setGaugeSpanPrivate (double gaugeDegrees)
  {
    // The start angle is derived from the span, so a later setStartAngle call overrides the
    // centering. For example, a span of 120 gives (180 - 120) / 2 = 30 degrees, and the width
    // fraction is cos(30 degrees), about 0.866.
    GaugeSpanPrivate = gaugeDegrees;
    // center the span on the vertical axis
    initialStartAngle = (180.0 - gaugeDegrees) / 2.0;
    GaugeWidthFraction = Math.cos (Math.toRadians (initialStartAngle));
    if (SliceDesc != null)
    {
      // savedSliceValues is only read when SliceDesc has been set; slice values are recomputed for
      // the new span only if any were saved.
      if (savedSliceValues.length > 0)
      {
        recomputeSliceValues ();
      }
    }
  }             // end of setGaugeSpan

  double GaugeLevelDegreesPrivate = 0D;

  /**
   * Set gauge level for Gauge Chart, in percent of the gauge span. Default 50.
   * @param gaugeLevel Level setting (in percent) for Gauge Chart.
   */
  protected void setGaugeLevelPrivate (double gaugeLevel)
  {
    GaugeLevelPrivate = gaugeLevel;
  }

  protected void setGaugeNeedleColorPrivate (Color c)
  {
    GaugeNeedleColorPrivate = c;
  }

  double GaugeNeedleX = 0;
  double GaugeNeedleY = 0;

  /**
   * Places the needle tip on the circle at start angle + span * level / 100, measured
   * counterclockwise from the positive x axis. For example, a start of 30, a span of 120 and a
   * level of 50 give 90 degrees, which puts the tip straight above the center.
   */
  private void computeGaugeNeedle ()
  {
    // needle tip stops half a minor tick short of the rim
    int gaugeNeedleLengthReduce = MinorTickLength / 2;

    if (gaugeNeedleLengthReduce < 0)
    {
      gaugeNeedleLengthReduce = 0;
    }

    double angle = 0;
    double radius = PieRadius;
    // The center includes the circumference label offsets, so those offsets must be final before
    // this runs.
    double centerX = XOffset + CircumLabelWidthOffsetInt + PieRadius;
    double centerY = YOffset + CircumLabelHeightOffsetInt + PieRadius;

    GaugeLevelDegreesPrivate =
      initialStartAngle +
        ((GaugeSpanPrivate) * (GaugeLevelPrivate / 100.0));

    angle = Math.toRadians (GaugeLevelDegreesPrivate);

    GaugeNeedleX =
      Math.cos (angle) *
        (radius - gaugeNeedleLengthReduce) + centerX;

    // screen y grows downward
    GaugeNeedleY =
      -Math.sin (angle) *
        (radius - gaugeNeedleLengthReduce) + centerY;

  }      // end of computeGaugeNeedle

  //------------------------------------------------------------------------
  // End switch to Gauge Chart mode.
  //------------------------------------------------------------------------

  double initialStartAngle = 0;

  PieSliceDesc[] SliceDesc;
  PieSliceAngle[] SliceAngle;
  PieSliceLabelLoc[] SliceLabelLoc;
  String[] SliceSecondLabel;
  String[] SliceOriginalLabel;
  StoredLayout[] SliceStoredLayout;

  Arc2D[] Arc;

  boolean[] interiorLabel;

  boolean AutoColorAdjustSliceLabel = true;

  boolean DrawLegend = false;

  BufferedImage BI = null;

  /**
   * Field initializers run in order, so these derived sizes and offsets use the dimensions of the
   * chart at construction time. setPieDiameter2 recomputes them later.
   */
  int displayHeight = super.getHeight ();
  int displayWidth = super.getWidth ();

  double PieDiameterFraction = 0.6;     // default

  int PieDiameter = (int) (Math.min (displayWidth, displayHeight) * PieDiameterFraction);

  double PieRadius = (double) PieDiameter / (double) 2;

  int PieDiameterHeight = PieDiameter;
  int PieDiameterWidth = PieDiameter;

  Color colorStart = new Color (0.9f, 0.9f, 0.9f);

  Color colorEnd = new Color (0.4f, 0.4f, 0.4f);

  boolean userDefinedPieColors = false;

  /**
   * For example, a 400 x 300 display gives a diameter of 180 (0.6 * 300) and offsets of 110 and
   * 60.
   */
  int XOffset = (int) Math.round ((displayWidth - PieDiameter) / 2.0);

  int YOffset = (int) Math.round ((displayHeight - PieDiameter) / 2.0);

  static final int DRAWNOTHING = 0;
  static final int DRAWALL = 1;
  static final int DRAWSLICEONLY = 2;

  int HilightIndex = -1;
  int HilightLabelIndex = -1;

  Color HilightColor = Color.blue;
  Color HilightLabelColor = Color.white;

  boolean testInSlice = false;
  boolean testPie = false;
  boolean testPlace90 = false;
  boolean testRect = false;
  boolean testcomputeScore = false;
  boolean test = false;
  boolean testdrawBuffer = false;
  boolean test2 = false;
  boolean testAutoDiameter = false;

  boolean drawText = true;

  //----------------------------------------------------------------------
  // Local methods.
  //----------------------------------------------------------------------

  /**
   * Sets the locale associated with the chart.
   * @param Locale java.util.Locale object.
   */
  public void setChartLocale (Locale Locale)
  {
    ChartLocale = Locale;
  }

  /**
   * Returns the locale associated with the chart.
   */
  public Locale getChartLocale ()
  {
    return ChartLocale;
  }

  /**
   * Establish a Font object - will force new FontMetrics object at paint.
   * @param f New Font
   */
  public void setFont (Font f)
  {
    font = f;
    // Clearing the flag makes the next getFMetrics call fetch metrics for the new font.
    fontMetricsGot = false;
  }

  private boolean fontMetricsGot = false;
  private Font font = new Font ("sansserif", Font.BOLD, 12);
  private FontMetrics fontmet;

  //----------------------------------------------------------------------
  // Privates.
  //----------------------------------------------------------------------

  private void getFMetrics (Graphics2D g2u)
  {
    if (fontMetricsGot == true)
    {
      return;
    }
    fontmet = g2u.getFontMetrics (font);
    fontMetricsGot = true;
  }

  /**
   * Optional call that sets an offset angle for drawing pie chart slices, in degrees.
   * @param angle Angle for beginning of pie drawing
   */
  public void setStartAngle (double angle)
  {
    initialStartAngle = angle;
  }

  /**
   * Optional call that disables external labels.
   */

  public void setExternalLabelsOff ()
  {
    simpleApproach = true;
  }

  public void setLegendForceOn ()
  {
    forceLegendApproach = true;
  }

  boolean disableLegend = false;

  /**
   * Call to turn off legend.
   * @param disable boolean. True to disable legend.
   */
  public void setLegendDisable (boolean disable)
  {
    disableLegend = disable;
  }

  public boolean getLegendDisable ()
  {
    return disableLegend;
  }

  boolean drawBackgroundRect = true;

  /**
   * Call to turn off the background rectangle that is drawn
   * behind the Pie Chart. By default it is drawn.
   */

  public void setBackgroundRectOff ()
  {
    drawBackgroundRect = false;
  }

  boolean lastWordNewline = false;

  /**
   * Puts the last word of a label on the next line.
   */

  public void setLastWordNewline ()
  {
    lastWordNewline = true;
  }

  String SeparateLineChars = "";
  char[] SeparateLineCharsC = new char[0];

  /**
   * Call to specify a delimiter character on which to split lines.
   * @param delimiter Single character to break a line on.
   */

  public void setSeparateLine (char delimiter)
  {
    SeparateLineCharsC = new char[1];
    SeparateLineCharsC[0] = delimiter;
  }

  /**
   * Call to specify a set of delimiter characters on which to split lines.
   * @param delimiters Char array of breakable characters.
   */

  public void setSeparateLine (char[] delimiters)
  {
    SeparateLineCharsC = delimiters;
  }

  boolean userDefinedDelimiters = false;

  char[] userDelimiters;

  /**
   * Call to specify a delimiter character for label words.
   * @param delimiter Single character to use as a line delimiter.
   */

  public void setDelimiter (char delimiter)
  {
    userDefinedDelimiters = true;
    userDelimiters = new char[] { delimiter };
  }

  /**
   * Call to specify a set of delimiter characters for label words.
   * @param delimiters Array of char delimiters.
   */

  public void setDelimiter (char[] delimiters)
  {
    userDefinedDelimiters = true;

    userDelimiters = delimiters;
  }

  public void setEnableAutoColorAdjustSliceLabel (boolean enable)
  {
    AutoColorAdjustSliceLabel = enable;
  }

  public boolean getEnableAutoColorAdjustSliceLabel ()
  {
    return AutoColorAdjustSliceLabel;
  }

  int LabelPrecision = -1;

  private void dumpDelimiters ()
  {
    System.out.println ("dumpDelimiters" + userDelimiters.length);
    for (int i = 0; i < userDelimiters.length; i++)
    {
      System.out.println ("|" + userDelimiters[i] + "|");
    }
  }

  private boolean containsDelimiters (PieSliceDesc SliceD)
  {

    String label = SliceD.getLabel ();
    // The == "" test compares references, so an empty label that is not the interned literal falls
    // through to the trimmed search, which returns false anyway.
    if (label == null || label == "")
    {
      return false;
    }
    label = label.trim ();

    // With no user delimiters, a space inside the trimmed label counts as a word break. Leading
    // and trailing spaces do not.
    if (userDefinedDelimiters == false)
    {
      int delimiterIndex = label.indexOf (' ');
      if (delimiterIndex > -1)
      {
        return true;
      }
    }
    else
    {
      int delimiterIndex;
      for (int i = 0; i < userDelimiters.length; i++)
      {
        delimiterIndex = label.indexOf (userDelimiters[i]);

        if (delimiterIndex > -1)
        {
          return true;        // this slice contains delimiters
        }

      }       // end if user defined
    }
    return false;
  }

  /**
   * Unlike containsDelimiters, the label is not trimmed here. With no separate line characters
   * set, the result is always false.
   */
  private boolean containsSeparateLineDelimiters (PieSliceDesc SliceD)
  {

    String label = SliceD.getLabel ();
    if (label == null || label == "")
    {
      return false;
    }

    int delimiterIndex;
    for (int i = 0; i < SeparateLineCharsC.length; i++)
    {
      delimiterIndex = label.indexOf (SeparateLineCharsC[i]);

      if (delimiterIndex > -1)
      {
        return true;        // this slice contains delimiters
      }

    }

    return false;

  }

  /**
   * An odd diameter is rounded down by one so the radius is a whole number. For example, 201
   * becomes 200, with a radius of 100.
   */
  private int evenPieDiameter (int diameter)
  {
    if (diameter % 2 != 0)
    {
      diameter--;
    }

    return diameter;
  }

  int CircumfVerticalSpace = 0;
  int CircumfHorizontalSpace = 0;

  /**
   * Sizes the pie to the space left after the borders and the label space that is needed. This
   * space is reduced for the 3D extrusion, widened for a gauge, and the leftover whitespace is
   * then split to center the pie.
   */
  private void setPieDiameter2 ()
  {
    boolean testPie = false;

    int space_h = displayWidth -
      super.getBorderLeft () -
      super.getBorderRight () -
      ScoreD.space_left_needed -
      ScoreD.space_right_needed;

    int space_v = displayHeight -
      super.getBorderTop () -
      super.getBorderBottom () -
      ScoreD.space_top_needed -
      ScoreD.space_bottom_needed;

    // A negative space is clamped to 10 pixels so the pie keeps a small, positive size.
    if (space_v < 0)
    {
      space_v = 10;
    }
    if (space_h < 0)
    {
      space_h = 10;
    }

    PieDim maxSpace = new PieDim ();

    if (StyleDesc.getStyleType () != 0)
    {
      maxSpace.width = space_h;
      maxSpace.height = space_v;

      maxSpace = Adjust3D.setAdjustPieDiameter (maxSpace);
      space_h = maxSpace.width;
      space_v = maxSpace.height;
    }
    if (PieSubType == GAUGE)
    {
      // A gauge of 180 degrees or less uses only the upper half of the circle, so twice the
      // vertical space can be given to the diameter.
      if (GaugeSpanPrivate <= 180)
      {
        space_v = space_v * 2;
      }

      // A gauge narrower than the full half circle needs less width. For example, with a width
      // fraction of 0.866, a width of 300 grows to 340.
      space_h = (int) (space_h + space_h * (1.0 - GaugeWidthFraction));
    }

    PieDiameter = Math.min (space_h, space_v);
    PieDiameter = evenPieDiameter (PieDiameter);
    // making it even here so no round off.

    PieRadius = (double) PieDiameter / (double) 2;

    PieDiameterHeight = PieDiameter;
    PieDiameterWidth = PieDiameter;

    if (PieSubType == GAUGE)
    {
      // The gauge occupies only half the circle vertically, which affects the whitespace used for
      // centering.
      PieDiameterHeight = PieDiameter / 2;
      PieDiameterWidth = PieDiameter;
    }

    // This is the whitespace 'extra' space. Divide it in half to put it around
    // on the left and right
    int xWhiteSpace =
      displayWidth -
        super.getBorderLeft () -
        super.getBorderRight () -
        ScoreD.space_left_needed -
        ScoreD.space_right_needed -
        PieDiameterWidth - CircumLabelEastExtraInt - CircumLabelWestExtraInt;


    // subtract off amount used for 3D
    xWhiteSpace -= Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right;

    int yWhiteSpace =
      displayHeight -
        super.getBorderTop () -
        ScoreD.space_top_needed -
        super.getBorderBottom () -
        ScoreD.space_bottom_needed -
        PieDiameterHeight - CircumLabelNorthExtraInt - CircumLabelSouthExtraInt;

    // subtract off amount used for 3D
    yWhiteSpace -= Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top;

    YOffset =
      super.getBorderTop () +
        ScoreD.space_top_needed + (yWhiteSpace / 2);
    XOffset =
      super.getBorderLeft () +
        ScoreD.space_left_needed + (xWhiteSpace / 2);

    // Now adjust to allow for 3D shift
    XOffset += Adjust3D.Offset3D_Left;
    YOffset += Adjust3D.Offset3D_Top;

    // The space left around the pie is split evenly between opposite sides as the available label
    // space, before the pie is centered by setPieCenter.
    int halfHorizontalSpace = getAvailableHorizontalSpace () / 2;
    int halfVerticalSpace = getAvailableVerticalSpace () / 2;

    ScoreD.space_top_available = halfVerticalSpace;
    ScoreD.space_bottom_available = halfVerticalSpace;
    ScoreD.space_left_available = halfHorizontalSpace;
    ScoreD.space_right_available = halfHorizontalSpace;
  }

  private int getAvailableHorizontalSpace ()
  {
    int horizontalSpace = displayWidth -
      super.getBorderLeft () -
      super.getBorderRight () -
      PieDiameter - CircumLabelEastExtraInt - CircumLabelWestExtraInt;
    horizontalSpace -= Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right;
    return horizontalSpace;
  }

  private int getAvailableVerticalSpace ()
  {
    int verticalSpace = displayHeight -
      super.getBorderTop () -
      super.getBorderBottom () -
      PieDiameter - CircumLabelNorthExtraInt - CircumLabelSouthExtraInt;
    verticalSpace -= Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top;
    return verticalSpace;
  }

  // Centers the pie in the space left over after the needed label space.
  private void setPieCenter ()
  {
    // The free space is what remains after the needed label space on both sides. Half of it goes
    // on each side, then the 3D offset is added.
    int freeVertical = ScoreD.space_top_available + ScoreD.space_bottom_available -
      (ScoreD.space_top_needed + ScoreD.space_bottom_needed);
    int freeHorizontal = ScoreD.space_left_available + ScoreD.space_right_available -
      (ScoreD.space_left_needed + ScoreD.space_right_needed);

    XOffset = super.getBorderLeft () +
      ScoreD.space_left_needed + (freeHorizontal / 2);
    YOffset = super.getBorderTop () +
      ScoreD.space_top_needed + (freeVertical / 2);

    XOffset += Adjust3D.Offset3D_Left;
    YOffset += Adjust3D.Offset3D_Top;
  }

  int LegendPieYSpacer = 5;
  int LegendPieXSpacer = 5;

  /**
   * Returns at most as many columns as fit in the width, then balances them. For example, 7 items
   * with room for 5 columns give 2 rows and then 4 columns.
   */
  protected int countLegendColumns (int width)
  {
    int legWidth = L2.getLegendColumnWidth ();
    int numItems = L2.getLegendNumItems ();
    // Integer division is zero when the width is less than one column width, and IntCeil then
    // divides by that zero.
    int maxCols = width / legWidth;
    if (numItems < maxCols)
    {
      return numItems;
    }
    // spread the items evenly over the fewest rows
    int numRows = Precision.IntCeil (numItems, maxCols);
    int numCols = Precision.IntCeil (numItems, numRows);
    return numCols;
  }

  int MIN_PIE = 0; // min allowable pie width in pixels

  /**
   * Picks the number of columns needed to fit the projected single-column height into the height.
   * If those columns are too wide, it falls back to a width-based count.
   */
  protected int countLegendColsHeight (int height, int width)
  {
    int legendHeightProjected = L2.getLegendHeightProjected (1);
    int numCols = Precision.IntCeil (legendHeightProjected, height);
    int lw = L2.getLegendWidth () * numCols;
    if (lw > width - MIN_PIE)
    {
      numCols = countLegendColumns (width - MIN_PIE);
    }
    return numCols;
  }

  private final class PieDim
  {
    PieDim ()
    {
    }

    public int width = 0;
    public int height = 0;
  }

  private final class CrescentAdjust
  {
    CrescentAdjust ()
    {
    }

    boolean testCrescent = false;

    public int Offset3D_Top = 0;
    public int Offset3D_Bottom = 0;
    public int Offset3D_Right = 0;
    public int Offset3D_Left = 0;

    public int maxHorzSpace_3DoffsetX = 0;
    public int maxVertSpace_3DoffsetY = 0;

    /*
     * Shrinks the given space to leave room for the 3D extrusion and
     * records the offsets on the extrusion side.
     */
    public PieDim setAdjustPieDiameter (PieDim maxSpace)
    {

      PieDim space = new PieDim ();

      int styleType = StyleDesc.getStyleType ();
      PieStyleDesc pieStyleDesc = StyleDesc;

      if (styleType == 0)
      {
        return space;
      }

      // For example, a thickness of 0.2 at 45 degrees gives fractX of about 0.0707, so a width of
      // 300 shrinks to 280 and the 3D offset is 20.
      double fract = E3D.getExtrusionThickness () / 2.0;
      double fractX = fract * Math.abs (Math.cos (E3D.getExtrusionAngleRad ()));
      double fractY = fract * Math.abs (Math.sin (E3D.getExtrusionAngleRad ()));

      space.width = (int) Math.round (maxSpace.width / (1 + fractX));
      space.height = (int) Math.round (maxSpace.height / (1 + fractY));

      maxHorzSpace_3DoffsetX = maxSpace.width - space.width;
      maxVertSpace_3DoffsetY = maxSpace.height - space.height;

      // The offset goes on the side the extrusion points toward: top when the angle's sine is
      // positive, and right when its cosine is positive.
      if (Math.sin (E3D.getExtrusionAngleRad ()) > 0.0)
      {
        Offset3D_Top = maxVertSpace_3DoffsetY;
      }
      else
      {
        Offset3D_Bottom = maxVertSpace_3DoffsetY;
      }

      if (Math.cos (E3D.getExtrusionAngleRad ()) > 0.0)
      {
        Offset3D_Right = maxHorzSpace_3DoffsetX;
      }
      else
      {
        Offset3D_Left = maxHorzSpace_3DoffsetX;
      }

      return space;
    }
  }

  //// end of CrescentAdjust


  CrescentAdjust Adjust3D = new CrescentAdjust ();

  private int getAvailableWidth ()
  {
    return getAvailableWidth (false);
  }

  /**
   * When the flag is set, the width is scaled by the legend's maximum width fraction and truncated
   * to an int.
   */
  private int getAvailableWidth (boolean maxWidthFraction)
  {
    int availableWidth = displayWidth -
      super.getBorderLeft () -
      super.getBorderRight ();
    if (maxWidthFraction)
    {
      double maxFraction = L2.getLegendDesc ().getLegendMaxWidthFraction ();
      availableWidth = (int)(availableWidth * maxFraction);
    }

    return availableWidth;
  }

  private int getAvailableHeight ()
  {
    return getAvailableHeight (false);
  }

  private int getAvailableHeight (boolean maxHeightFraction)
  {
    int availableHeight = displayHeight -
      super.getBorderTop () -
      super.getBorderBottom ();
    if (maxHeightFraction)
    {
      double maxFraction = L2.getLegendDesc ().getLegendMaxHeightFraction ();
      availableHeight = (int)(availableHeight * maxFraction);
    }

    return availableHeight;
  }

} // end of PieChart class
