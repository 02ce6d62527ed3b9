/*
 * Draws a pie or gauge chart onto a Graphics2D and gives each slice a text label, placed inside
 * its wedge, along the circumference, or outside the pie with a connector line. setSeries turns
 * raw slice values into percentages (rescaled to the gauge span for gauges) and may derive numeric
 * labels. drawBuffer is the entry point: it sizes borders for the titles and footnote, then either
 * lays out labels along the circumference with a legend, or repeats setPieDiameter2, layout and
 * the ScoreDesc space checks up to eight times until the exterior labels fit. computeArc and
 * drawSlices write slice geometry into SliceAngle, which the shadow, gauge tick, needle and
 * image-map code read back. All layout state lives in shared fields (PieDiameter, PieRadius,
 * XOffset, YOffset, the CircumLabel offsets, ScoreD, SliceStoredLayout), so setSeries must run
 * before drawing, and drawBuffer must fetch the font metrics before any layout method measures
 * text.
 */
package oracle.charts.piechart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.internal.Precision;
import oracle.charts.internal.RoundGradientPaint;
import oracle.charts.internal.SliceLabelBreak;
import oracle.charts.internal.SvgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.GaugeStyleDesc;
import oracle.charts.types.ImageMapAreaDesc;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

/**
 * The <CODE>PieChart</CODE> class draws a pie chart with 
 * or without labels. A gauge is a special case of a pie chart.
 * <p>
 * The PieChart class is a template that can be used to represent pie-chart-oriented data, with a
 * number of pie chart attributes that can be manipulated in addition to the capabilities in a
 * Chart.
 * <p>
 * A given PieChart can be represented as either a standard pie chart or a gauge chart.
 * <p>
 * The {@link #setSVGAttributes(SVGXLinkArrayDesc) setSVGAttributes} method of this class takes an
 * SVGXLinkArrayDesc, which is used to apply an x-link to each pie slice.
 * <p>
 * Pie chart, optionally drawn as a gauge.
 * <p>
 * Pie chart layout in a normalized space where the pie is the unit circle centred on the origin,
 * so the plain pie spans -1.0 to 1.0 on both axes. The min/max fields start at that unit box and
 * only grow outward as circumference labels are placed.
 * <p>
 * A <code>PieChart</code> is a round chart that graphically illustrates the
 * numerical proportion of a fixed number of pieces
 * compared to the whole pie. &nbsp It an effective
 * graphic for showing the relative magnitude of a number of
 * items compared to the whole.
 * <p>The data series to be charted requires only one set of data values,
 * and each slice must represent a percentage of the whole.
 * <p>
 * A pie chart that can also draw a gauge needle and a 3D extrusion shadow. All shadow angles are
 * in degrees and normalized through getNormalizedAngle.
 * <p>
 * Pie chart that positions and displays a slice label next to every slice when there is
 * sufficient room for the slice label.
 *
 * @see oracle.charts.Chart
 * @see oracle.charts.types.PieSliceDesc
 * @see oracle.charts.types.PieStyleDesc
 * @see oracle.charts.types.GaugeStyleDesc
 */

public class PieChart extends Chart
{

  /**
   * Style descriptor read throughout layout and drawing. A style type of 0 draws a flat pie; any
   * other value makes CrescentAdjust reserve room for the extrusion; type 2 also makes drawSlices
   * paint the per-slice shadow pieces.
   */
  PieStyleDesc StyleDesc = new PieStyleDesc ();
  /**
   * Gauge appearance source: shadow angle and thickness, tick lengths as fractions of the radius,
   * tick colours and ring width. initGaugeStyleParams and the gauge drawing helpers read it.
   */
  GaugeStyleDesc GaugeStyleDesc = new GaugeStyleDesc ();

  /**
   * Raw slice values exactly as passed to setSeries, before conversion to percentages.
   * recomputeSliceValues, the value labels and emitSeries use them; the field is null until
   * setSeries has run.
   */
  double[] savedSliceValues;

  /**
   * Shared record of the pixel space the exterior labels need on each side of the pie and the
   * space available there. ExLabelLayout writes the needed values, setPieDiameter2 writes the
   * available ones, and drawBuffer compares the two to decide whether a layout fits.
   */
  ScoreDesc ScoreD = new ScoreDesc ();

  /**
   * Pixel shift of the pie centre that makes room for circumference labels.
   * convertCircumLabelOffset derives it from the normalized offsets times PieRadius, and every
   * drawing routine adds it to XOffset or YOffset.
   */
  int CircumLabelHeightOffsetInt = 0;
  int CircumLabelWidthOffsetInt = 0;

  /**
   * Pixels reserved north, south, east and west of the pie for circumference labels.
   * setPieDiameter2 and setPieDiameterLegend subtract them from the whitespace, and
   * adjustLegendPlacement moves the legend by them.
   */
  int CircumLabelNorthExtraInt = 0;
  int CircumLabelSouthExtraInt = 0;
  int CircumLabelEastExtraInt = 0;
  int CircumLabelWestExtraInt = 0;

  /**
   * Per-slice result of a label layout pass. doLayout, layoutCircumference and
   * SpreadCircumferenceLabels redraw or move labels from it without placing them again.
   */
  private final class StoredLayout
  {
    /**
     * Rectangle found for the label, in unit-circle coordinates.
     */
    public PieLayout pl;
    public boolean isMulti;
    public String label;
    /**
     * The lines of a multi-line label, or null when the label is drawn on one line.
     */
    public Vector SliceLabelLines;
    /**
     * True when the label was placed inside the slice or on the circumference rather than handed
     * to ExLabelLayout.
     */
    public boolean interiorLabel;
  }

  /**
   * Set by setExternalLabelsOff. drawBuffer then runs one measuring pass and one drawing pass
   * instead of the eight-attempt search, and never calls layoutCircumference.
   */
  boolean simpleApproach = false;
  /**
   * Set by setLegendForceOn. When interior percentage or value labels are on, drawBuffer skips
   * circumference placement, appends the numbers to the slice labels and draws the pie with a
   * legend only.
   */
  boolean forceLegendApproach = false;

  /**
   * Extrusion settings (angle, thickness, perspective distance) shared by the 3D style and the
   * gauge shading; setChartAttributes and initGaugeStyleParams fill it.
   */
  Effect3D E3D = new Effect3D ();

  /**
   * Gauge tick lengths in pixels. initGaugeStyleParams replaces these defaults with fractions of
   * PieRadius, and half the minor length also shortens the needle in computeGaugeNeedle.
   */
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
    // Puts the legend into pie mode and hands it the current size and borders.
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
    // Builds Java source that recreates this chart through a variable named chs. The emit helpers
    // are appended in the order a chart would be configured: creation, size, colours, font, title,
    // borders, direction, start angle, then the series.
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
    // emitSeries appends emitStyle's output itself, so the style statements come after the
    // setSeries call.
    sbuf.append (emitSeries ());
    return sbuf.toString ();
  }

  /**
   * Emits the current initialStartAngle. For a gauge this is the angle setGaugeSpanPrivate
   * derived, not a value the caller set.
   */
  protected String emitStartAngle ()
  {
    StringBuffer sbuf = new StringBuffer ();
    sbuf.append ("chs.setStartAngle(");
    sbuf.append (initialStartAngle);
    sbuf.append (");\n");
    return sbuf.toString ();
  }

  /**
   * Prefixes the statement from the inherited emitFont with the variable name so it applies to
   * chs.
   */
  protected String emitSetFont ()
  {
    StringBuffer sbuf = new StringBuffer ();
    sbuf.append ("chs.");
    sbuf.append (emitFont (font));
    return sbuf.toString ();
  }

  
  /**
   * Emits a PieSliceDesc array from the original labels and raw values, so the generated code
   * passes the same numbers to setSeries and the percentages come out the same. The background
   * colours follow, then the setSeries call and the style. setSeries must have run first, because
   * the slice count is read from SliceDesc.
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
        // The raw value, not the stored percentage, so the rebuilt chart derives its own
        // percentages and labels.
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
        // Slice backgrounds are emitted separately because the PieSliceDesc constructor used above
        // takes only a label and a value.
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

  /**
   * Emits statements only for style type 2, with the constant name and the three extrusion
   * settings; any other style yields an empty string.
   */
  protected String emitStyle ()
  {
    StringBuffer sbuf = new StringBuffer ();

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
    // assertPieChart is inherited; the legend alignment is then reset to -1, a ChartException from
    // that call is ignored, and the legend is switched to its pie mode.
    assertPieChart ();

    try
    {
      // With -1, setPieDiameterLegend places the legend below the pie when there is more free
      // vertical than horizontal space and beside it otherwise.
      L2.getLegendDesc ().setLegendAlignment (-1);
      L2.resetLegendAlignment ();
    }
    catch (ChartException e)
    {
    }

    L2.setPieChartType (true);

    // Gives the legend the chart size and borders as they are at construction.
    L2.setMaximumSize (getWidth (), getHeight ());
    L2.setBorders (getBorderLeft (), getBorderRight (), getBorderTop (), getBorderBottom ());
  }

  //------------------------------------------------------------------------
  // End switch to Pie Chart mode.
  //------------------------------------------------------------------------

  //------------------------------------------------------------------------
  // switch to Gauge Chart mode.
  //------------------------------------------------------------------------
  /*Pie Sub Types*/
  private final int PIECHART = 0;
  /**
   * Constant for gauge mode; much of the code compares PieSubType directly with the literal 1.
   */
  private final int GAUGE = 1;

  /**
   * The PieSubType for pie charts: 0 for a normal pie, 1 for a gauge.
   */
  private int PieSubType = PIECHART;        // default

  /**
   * Degrees the gauge covers, centred on the vertical axis. setSeries and recomputeSliceValues
   * also scale the totals by it so the slices fill only this span.
   */
  double GaugeSpanPrivate = 120.0;
  /**
   * Needle position as a percent of the span; computeGaugeNeedle turns it into an angle.
   */
  double GaugeLevelPrivate = 50;
  /**
   * Cosine of the gauge start angle, the horizontal reach of each span end as a fraction of the
   * radius. The diameter code widens the horizontal space by 1 minus this value.
   */
  double GaugeWidthFraction = 1.0;

  /**
   * Fill colour of the needle. drawGaugeNeedle shades the lower half with a darker version, or a
   * fixed dark grey when the colour is black.
   */
  Color GaugeNeedleColorPrivate = Color.black;

  /**
   * Switches the chart to gauge mode. The span fixes the start angle and rescales saved values,
   * the level and colour configure the needle, and alignment 4 makes setPieDiameterLegend put the
   * legend below the pie. A ChartException from setting the alignment is ignored.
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

    // Gauge mode is set after setGaugeSpanPrivate, so the rescale it triggers runs under the
    // sub-type that was in force before this call.
    PieSubType = GAUGE;

    // Must follow the mode switch so the tick lengths and shadow come from GaugeStyleDesc.
    initGaugeStyleParams ();
  }

  /**
   * Copies the gauge shadow settings into E3D and turns the tick-length fractions into pixels.
   * Because this depends on PieRadius, drawBuffer calls it again at every draw in gauge mode; a
   * radius of 100 with a major fraction of 0.1 gives 10-pixel major ticks.
   */
  protected void initGaugeStyleParams ()
  {
    E3D.setExtrusionAngle (GaugeStyleDesc.getShadowAngle ());
    E3D.setExtrusionThickness (GaugeStyleDesc.getShadowThickness ());

    MajorTickLength = (int) Math.round (PieRadius * GaugeStyleDesc.getTickLengthMajor ());
    MinorTickLength = (int) Math.round (PieRadius * GaugeStyleDesc.getTickLengthMinor ());
  }

  /**
   * Set gauge span for Gauge Chart. Default 120 degrees.
   * @param gaugeDegrees Size (in degrees) of Gauge Chart.
   */
  protected void setGaugeSpanPrivate (double gaugeDegrees)
  {
    // Stores the span, then derives the start angle so that half the unused angle lies on each
    // side of the top.
    GaugeSpanPrivate = gaugeDegrees;
    // center the span on the vertical axis
    initialStartAngle = (180.0 - gaugeDegrees) / 2.0;
    // A 120 degree span starts at (180 - 120) / 2 = 30 degrees and ends at 150; cos(30°) ≈ 0.866
    // becomes the width fraction used by both diameter methods.
    GaugeWidthFraction = Math.cos (Math.toRadians (initialStartAngle));
    // Rescales the stored percentages when a series already exists; setSeries allocates
    // savedSliceValues together with SliceDesc.
    if (SliceDesc != null)
    {
      if (savedSliceValues.length > 0)
      {
        recomputeSliceValues ();
      }
    }
  }             // end of setGaugeSpan

  /**
   * Needle angle in degrees, written by computeGaugeNeedle and read by the needle shape builders
   * to get the needle's normal.
   */
  double GaugeLevelDegreesPrivate = 0D;

  /**
   * Set gauge level for Gauge Chart, in percent of the gauge span. Default 50.
   * @param gaugeLevel Level setting (in percent) for Gauge Chart.
   */
  protected void setGaugeLevelPrivate (double gaugeLevel)
  {
    // Only stores the percentage; the needle angle is worked out at draw time in
    // computeGaugeNeedle.
    GaugeLevelPrivate = gaugeLevel;
  }

  protected void setGaugeNeedleColorPrivate (Color c)
  {
    GaugeNeedleColorPrivate = c;
  }

  /**
   * Pixel coordinates of the needle tip, written by computeGaugeNeedle and read by
   * drawGaugeNeedle.
   */
  double GaugeNeedleX = 0;
  double GaugeNeedleY = 0;

  /**
   * Converts the level into an angle and a tip point. The centre includes the circumference
   * offsets so the needle lines up with the drawn pie, and screen y is negated because the angles
   * run counterclockwise.
   */
  private void computeGaugeNeedle ()
  {
    // needle tip stops half a minor tick short of the rim
    int gaugeNeedleLengthReduce = MinorTickLength / 2;

    // Keeps a negative minor tick length from making the needle longer than the radius.
    if (gaugeNeedleLengthReduce < 0)
    {
      gaugeNeedleLengthReduce = 0;
    }

    double angle = 0;
    double radius = PieRadius;
    double centerX = XOffset + CircumLabelWidthOffsetInt + PieRadius;
    double centerY = YOffset + CircumLabelHeightOffsetInt + PieRadius;

    // With a start of 30, a span of 120 and a level of 50, the needle angle is 30 + 120 × 0.5 = 90
    // degrees, pointing straight up.
    GaugeLevelDegreesPrivate =
      initialStartAngle +
        ((GaugeSpanPrivate) * (GaugeLevelPrivate / 100.0));

    angle = Math.toRadians (GaugeLevelDegreesPrivate);

    // The tip sits on the radius shortened by half a minor tick; with radius 100 and a 7-pixel
    // minor tick it lies 97 pixels from the centre.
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

  /*Pie Fields*/
  double initialStartAngle = 0.0;//in degrees

  /**
   * Slices.
   */
  PieSliceDesc SliceDesc[]; // Array with the slice characteristics
  /**
   * Using the binary user level PieSliceDesc and later algebraic computations,
   * compute the start and delta angles of a pie slice in degrees.
   */
  PieSliceAngle[] SliceAngle;
  /**
   * Pixel bounds of each slice label as last drawn, recorded by drawStringSetLocSize so a point
   * can be tested against a label with contains.
   */
  PieSliceLabelLoc[] SliceLabelLoc;
  // temp variables used assist in circumference
  String[]            SliceSecondLabel;   // holds the numeric part of a split label
  //   i.e., if the label contains both name of part and percent
  //   of part combined, put the name of part in the SliceDesc
  //   and the percent of part in this array
  String[] SliceOriginalLabel;
  /**
   * One StoredLayout per slice, filled by the layout passes and read by the redraw and spreading
   * code.
   */
  StoredLayout[] SliceStoredLayout;

  /**
   * Pie-shaped arcs in pixel space, one per slice, rebuilt by computeArc and drawSlices and reused
   * by redrawEmptySlices and redrawLabeledSlices.
   */
  Arc2D[] Arc;

  /**
   * True for a slice whose label sits inside it or on its circumference; ExLabelLayout.init turns
   * each false entry into an exterior label.
   */
  boolean interiorLabel[]; // true if the label is inside the slice

  // Has Autoadjusting color been requested
  boolean AutoColorAdjustSliceLabel = true;

  /**
   * Set by addLegend when a legend should be drawn and cleared at the start of drawBuffer; also
   * decides whether highlight colours are copied into the legend.
   */
  boolean DrawLegend = false;

  /**
   * Offscreen image reused by paint until the size changes.
   */
  BufferedImage BI = null;

  /**
   * Field initializers run in order, so these derived sizes and offsets use the dimensions of the
   * chart at construction time. setPieDiameter2 recomputes them later.
   * These initializers run after the Chart constructor, so they use the size known at that time.
   * The layout methods overwrite the pie fields later.
   * Field initializers run when the object is built, so this reads the inherited height at
   * construction time.
   */
  // These may be changed by setSize or setBounds
  int displayHeight = super.getHeight ();
  /**
   * Display size copied from the component at construction; setSize and paint refresh both fields.
   */
  int displayWidth = super.getWidth ();

  /**
   * Scales only the initial diameter; later layout sizes the pie from the free space instead.
   */
  double PieDiameterFraction = 0.6;     // default

  /**
   * Field initializers run before any constructor body, so these sizes come from displayWidth
   * and displayHeight as they stand at construction time and are not recomputed here if the
   * display changes later.
   * The pie is the largest centred square that fits the display, scaled by PieDiameterFraction.
   * With a 400x300 display and a fraction of 0.5, the diameter is 150, XOffset is 125 and
   * YOffset is 75.
   */
  // Diameter of the chart display
  int PieDiameter = (int) (Math.min (displayWidth, displayHeight) * PieDiameterFraction);

  /**
   * Radius of pie
   * This is half of the truncated integer diameter, so it may be a .5 value.
   */
  // Radius of the chart display
  double PieRadius = (double) PieDiameter / 2;

  /**
   * Height and width the pie occupies; for a gauge the height is half the diameter because only
   * the upper half is drawn.
   */
  int PieDiameterHeight = PieDiameter;
  int PieDiameterWidth = PieDiameter;

  /**
   * Start and end colours for autoSliceColor's gradient, light grey to dark grey by default.
   */
  Color colorStart = new Color (0.9f, 0.9f, 0.9f);

  Color colorEnd = new Color (0.4f, 0.4f, 0.4f);

  /**
   * Once setAutoSliceColor is called, setSeries reapplies the gradient to every new series.
   */
  boolean userDefinedPieColors = false;

  /**
   * For example, a 400 x 300 display gives a diameter of 180 (0.6 * 300) and offsets of 110 and
   * 60.
   * Centers the pie horizontally. For example, a width of 400 and a diameter of 240 give an offset
   * of round(160 / 2.0) = 80.
   * Centres the pie square within the display area, rounding to whole pixels.
   */
  int XOffset = (int) Math.round ((displayWidth - PieDiameter) / 2.0);

  /**
   * Top-left corner of the square that holds the pie; the layout methods overwrite both offsets.
   */
  int YOffset = (int) Math.round ((displayHeight - PieDiameter) / 2.0);

  /**
   * Draw modes for the layout code; drawSlices and layout compare the draw argument with the
   * literals 0 and 1 instead.
   */
  static final int DRAWNOTHING = 0;
  static final int DRAWALL = 1;
  static final int DRAWSLICEONLY = 2;

  // ************************* Highlight Variables ********************
  int HilightIndex = -1; // Index to highlighted slice or -1
  /**
   * Index of the slice whose label is drawn in HilightLabelColor; -1 means no label is
   * highlighted.
   */
  int HilightLabelIndex = -1; // Index to highlighted Label

  /**
   * Colours for the highlighted slice fill and its label; also copied into the legend entry when a
   * legend is drawn.
   */
  Color HilightColor = Color.blue; // Color of hilighted slice
  Color HilightLabelColor = Color.white;

  // FLAGS FOR DEBUG CONTROL
  boolean testInSlice = false;
  /**
   * Console tracing switches, all off by default; some methods declare local flags with the same
   * names that hide these.
   */
  boolean testPie = false;
  boolean testPlace90 = false;
  boolean testRect = false;
  boolean testcomputeScore = false;
  boolean test = false;
  boolean testdrawBuffer = false;
  boolean test2 = false;
  boolean testAutoDiameter = false;

  // When false, labels are placed but not drawn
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
    // Used when setLabelInteriorVal builds a NumberFormat; formats created before this call keep
    // their old locale.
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
    // Clears the cached metrics so getFMetrics measures with the new font on the next drawBuffer.
    font = f;
    fontMetricsGot = false;
  }

  /**
   * fontmet stays null until drawBuffer calls getFMetrics, so layout, computeScore and
   * drawLabelInSlice may only run after that.
   */
  private boolean fontMetricsGot = false;
  private Font font = new Font ("sansserif", Font.BOLD, 12);
  private FontMetrics fontmet;

  //----------------------------------------------------------------------
  // Privates.
  //----------------------------------------------------------------------

  private void getFMetrics (Graphics2D g2u)
  {
    // Metrics are fetched once per font and kept across draws until setFont resets the flag.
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
    // Degrees counterclockwise from the three o'clock direction, as Arc2D measures them. Gauge
    // mode overwrites this value through setGaugeSpanPrivate.
    initialStartAngle = angle;
  }

  /**
   * Optional call that disables external labels.
   */

  public void setExternalLabelsOff ()
  {
    // Switches drawBuffer to the single-pass layout described on simpleApproach.
    simpleApproach = true;
  }

  public void setLegendForceOn ()
  {
    // Makes drawBuffer show interior numbers through the legend path, as described on
    // forceLegendApproach.
    forceLegendApproach = true;
  }

  boolean disableLegend = false;

  /**
   * Call to turn off legend.
   * @param disable boolean. True to disable legend.
   */
  public void setLegendDisable (boolean disable)
  {
    // When true, addLegend clears the legend and returns before adding items, so DrawLegend stays
    // false.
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
    // When false, drawBackground skips the filled rectangle and edge but still draws the titles.
    drawBackgroundRect = false;
  }

  boolean lastWordNewline = false;

  /**
   * Puts the last word of a label on the next line.
   */

  public void setLastWordNewline ()
  {
    // Passed to SliceLabelBreak; in layout, a label with word delimiters also skips the
    // single-line attempt when this is set.
    lastWordNewline = true;
  }

  String SeparateLineChars = "";
  /**
   * Characters on which SliceLabelBreak forces a line break. The default empty array makes
   * containsSeparateLineDelimiters return false for every label.
   */
  char[] SeparateLineCharsC = new char[0];

  /**
   * Call to specify a delimiter character on which to split lines.
   * @param delimiter Single character to break a line on.
   */

  public void setSeparateLine (char delimiter)
  {
    // Replaces any earlier set of line-break characters with this single character.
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
    // After this, containsDelimiters looks for these characters instead of a space, and layout
    // passes them to SliceLabelBreak.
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
    // Only single-line interior labels use this in drawLabelInSlice; multi-line and exterior
    // labels always keep their label colour.
    AutoColorAdjustSliceLabel = enable;
  }

  public boolean getEnableAutoColorAdjustSliceLabel ()
  {
    return AutoColorAdjustSliceLabel;
  }

  /**
   * Fractional digits for derived labels; -1 means not set. setDeriveLabelPct(int) and
   * setDeriveLabelVal(int) set it.
   */
  int LabelPrecision = -1;

  private void dumpDelimiters ()
  {
    System.out.println ("dumpDelimiters" + userDelimiters.length);
    for (int i = 0; i < userDelimiters.length; i++)
    {
      System.out.println ("|" + userDelimiters[i] + "|");
    }
  }

  /**
   * Reports whether the label can be split into words: a null or empty label gives false, and the
   * trimmed label is searched for a space, or for any of the user delimiters once setDelimiter has
   * been called. With the defaults, "North America" gives true and "Europe" false.
   */
  private boolean containsDelimiters (PieSliceDesc SliceD)
  {

    String label = SliceD.getLabel ();
    if (label == null || label == "")
    {
      return false;
    }
    // Trimming stops leading or trailing spaces from counting as word breaks.
    label = label.trim ();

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
   * Checks the untrimmed label for any forced line-break character; with no characters set the
   * loop does nothing and the result is false.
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
   * Rounds an odd diameter down by one, so 201 becomes 200 and PieRadius is a whole number of
   * pixels.
   */
  private int evenPieDiameter (int diameter)
  {
    if (diameter % 2 != 0)
    {
      diameter--;
    }

    return diameter;
  }

  /**
   * Space left around the pie after the legend, set by setPieDiameterLegend. getMaxXYNormalized
   * uses a positive value to decide which axis can absorb the circumference labels.
   */
  int CircumfVerticalSpace = 0;
  int CircumfHorizontalSpace = 0;

  /**
   * Sizes and centres the pie in the area left after borders and the label space recorded in
   * ScoreD, then writes half of the free room on each axis back into ScoreD as available space.
   * drawBuffer calls it before each layout attempt, so a pass that needed more room gets a smaller
   * pie next time.
   */
  private void setPieDiameter2 ()
  {
    boolean testPie = false;

    // Width left for the pie: display width minus both borders and the exterior label space the
    // last pass needed on the left and right.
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

    // A negative remainder becomes 10 pixels, so a crowded chart still gets a small pie instead of
    // a negative diameter.
    if (space_v < 0)
    {
      space_v = 10;
    }
    if (space_h < 0)
    {
      space_h = 10;
    }

    PieDim maxSpace = new PieDim ();

    // For an extruded style, CrescentAdjust shrinks both sizes so the extrusion fits and records
    // on which sides its offsets apply.
    if (StyleDesc.getStyleType () != 0)
    {
      maxSpace.width = space_h;
      maxSpace.height = space_v;

      maxSpace = Adjust3D.setAdjustPieDiameter (maxSpace);
      space_h = maxSpace.width;
      space_v = maxSpace.height;
    }
    // A gauge of at most 180 degrees only draws the top half, so its full circle may be twice the
    // vertical space. Its width grows by 1 − GaugeWidthFraction: 300 pixels with a 120 degree span
    // becomes (int)(300 + 300 × 0.134) = 340.
    if (PieSubType == GAUGE)
    {
      if (GaugeSpanPrivate <= 180)
      {
        space_v = space_v * 2;
      }

      space_h = (int) (space_h + space_h * (1.0 - GaugeWidthFraction));
    }

    // The smaller side limits the circle, and it is made even so the radius is whole.
    PieDiameter = Math.min (space_h, space_v);
    PieDiameter = evenPieDiameter (PieDiameter);
    // making it even here so no round off.

    PieRadius = (double) PieDiameter / 2;

    PieDiameterHeight = PieDiameter;
    PieDiameterWidth = PieDiameter;

    // The gauge occupies only the upper half of its circle, so the vertical extent is half the
    // diameter.
    if (PieSubType == GAUGE)
    {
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

    // Vertical leftover after the pie, the label space and the north/south circumference extras;
    // half of it goes above the pie.
    int yWhiteSpace =
      displayHeight -
        super.getBorderTop () -
        ScoreD.space_top_needed -
        super.getBorderBottom () -
        ScoreD.space_bottom_needed -
        PieDiameterHeight - CircumLabelNorthExtraInt - CircumLabelSouthExtraInt;

    // subtract off amount used for 3D
    yWhiteSpace -= Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top;

    // For a 400-pixel-wide display with 10-pixel borders, no label space and a 300-pixel pie,
    // xWhiteSpace is 80 and XOffset becomes 10 + 0 + 40 = 50.
    YOffset =
      super.getBorderTop () +
        ScoreD.space_top_needed + (yWhiteSpace / 2);
    XOffset =
      super.getBorderLeft () +
        ScoreD.space_left_needed + (xWhiteSpace / 2);

    // Now adjust to allow for 3D shift
    XOffset += Adjust3D.Offset3D_Left;
    // Moves the pie away from the side the extrusion occupies.
    YOffset += Adjust3D.Offset3D_Top;

    // Computed without the needed label space, so each half is the total room beside the pie;
    // enoughXSpace and enoughYSpace compare these against the needed values.
    int halfHorizontalSpace = getAvailableHorizontalSpace () / 2;
    int halfVerticalSpace = getAvailableVerticalSpace () / 2;

    ScoreD.space_top_available = halfVerticalSpace;
    ScoreD.space_bottom_available = halfVerticalSpace;
    ScoreD.space_left_available = halfHorizontalSpace;
    ScoreD.space_right_available = halfHorizontalSpace;
  }

  /**
   * Width left beside a pie of the current diameter after borders, east/west circumference extras
   * and 3D offsets.
   */
  private int getAvailableHorizontalSpace ()
  {
    int horizontalSpace = displayWidth -
      super.getBorderLeft () -
      super.getBorderRight () -
      PieDiameter - CircumLabelEastExtraInt - CircumLabelWestExtraInt;
    horizontalSpace -= Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right;
    return horizontalSpace;
  }

  /**
   * Height left above and below the pie after borders, north/south extras and 3D offsets.
   */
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
    // Called once a layout fits, to centre the pie in what is left after the needed label margins.
    // With 50 pixels available above and below, 30 needed on top and 10 below, the free space is
    // 60 and YOffset becomes border + 30 + 30.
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

  /**
   * Pixel gaps between pie and legend; LegendPieYSpacer is also used for some horizontal gaps in
   * setPieDiameterLegend.
   */
  int LegendPieYSpacer = 5;
  int LegendPieXSpacer = 5;

  /**
   * Chooses the number of legend columns for a width. With 120-pixel columns and 500 pixels, at
   * most 4 fit; 10 items need ceil(10/4) = 3 rows and then ceil(10/3) = 4 columns, while 5 items
   * give 2 rows and 3 columns so rows stay even.
   */
  protected int countLegendColumns (int width)
  {
    int legWidth = L2.getLegendColumnWidth ();
    int numItems = L2.getLegendNumItems ();
    // Integer division is zero when the width is less than one column width, and then one column
    // is used.
    int maxCols = width / legWidth;
    if (maxCols < 1)
    {
      maxCols = 1;
    }
    // With fewer items than columns, each item gets its own column.
    if (numItems < maxCols)
    {
      return numItems;
    }
    // spread the items evenly over the fewest rows
    int numRows = Precision.IntCeil (numItems, maxCols);
    int numCols = Precision.IntCeil (numItems, numRows);
    return numCols;
  }

  /**
   * Pixel width kept for the pie when legend columns are counted; 0 lets the legend use the whole
   * width.
   */
  int MIN_PIE = 0; // min allowable pie width in pixels

  /**
   * Counts the columns needed so the one-column legend height fits the given height, such as 500
   * pixels into 200 giving 3 columns. If that legend would be wider than the width, the
   * width-based count is used instead.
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

  /**
   * Mutable width and height pair passed to and returned from CrescentAdjust.
   */
  private final class PieDim
  {
    PieDim ()
    {
    }

    public int width = 0;
    public int height = 0;
  }

  /**
   * Works out how much a space shrinks to leave room for the 3D extrusion, and keeps the pixel
   * offsets on the sides the extrusion points to for the centring code.
   */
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

      // A flat style gets an empty dimension back; callers only use this for non-flat styles.
      if (styleType == 0)
      {
        return space;
      }

      // Half the extrusion thickness, projected onto each axis. With thickness 0.2 at 45 degrees,
      // fractX ≈ 0.0707 and a 400-pixel width shrinks to round(400 / 1.0707) = 374, leaving a
      // 26-pixel offset.
      double fract = E3D.getExtrusionThickness () / 2.0;
      double fractX = fract * Math.abs (Math.cos (E3D.getExtrusionAngleRad ()));
      double fractY = fract * Math.abs (Math.sin (E3D.getExtrusionAngleRad ()));

      space.width = (int) Math.round (maxSpace.width / (1 + fractX));
      space.height = (int) Math.round (maxSpace.height / (1 + fractY));

      maxHorzSpace_3DoffsetX = maxSpace.width - space.width;
      maxVertSpace_3DoffsetY = maxSpace.height - space.height;

      // Angles run counterclockwise from the positive x axis, so a positive sine means the
      // extrusion points up and the reserved space goes above the pie.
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
   * With the flag set, the width is limited to the legend's maximum width fraction: 580 usable
   * pixels at 0.3 give 174.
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

  /**
   * With the flag set, the height is limited to the legend's maximum height fraction.
   */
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

    /**
     * Sizes the pie beside or around the legend and places both. Alignments -1, 4 and 7 stack
     * legend and pie vertically (4 puts the legend below, 7 above), 2 and 3 place them side by
     * side (2 legend left, 3 right), and -1 picks by whichever free space is larger. Returns false
     * when a side legend cannot be made narrow enough, and addLegend then drops the legend.
     */
    private boolean setPieDiameterLegend(int legendWidth, int legendHeight) {
        boolean testPie = false;

        testPie = false;

        int legendColumnsProjected = 0;
        int legendHeightProjected = 0;

        int alignment = L2.getLegendDesc().getLegendAlignment();
        // Stacked alignments project how many columns fit across the display; side alignments
        // first narrow the legend and then add columns if it is too tall.
        switch (alignment) {
            case -1:
            case 4:
                // fallthrough
            case 7:
                legendColumnsProjected = countLegendColumns(displayWidth);
                legendHeightProjected = L2.getLegendHeightProjected(legendColumnsProjected);
                break;
            case 2:
                // fallthrough
            case 3:
                if (legendWidth > getAvailableWidth(true)) {
                    boolean reduce = L2.setLegendReduceWidth(getAvailableWidth(true));
                    // The legend could not be narrowed enough, so the caller drops it.
                    if (reduce == false) {
                        return false;
                    }
                }
                legendHeightProjected = legendHeight;
                if (legendHeightProjected > getAvailableHeight()) {
                    legendColumnsProjected = countLegendColsHeight(getAvailableHeight(),
                            getAvailableWidth(true));
                }
                break;
        }

        PieDim maxSpace = new PieDim();

        // First estimate of the pie space with the legend on both axes; for alignment -1 it only
        // decides which branch below is taken.
        int maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                - legendWidth;
        int maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                - legendHeightProjected;

        int styleType = StyleDesc.getStyleType();
        PieStyleDesc desc = StyleDesc;

        if (styleType != 0) {
            maxSpace.width = maxHorzSpace;
            maxSpace.height = maxVertSpace;

            maxSpace = Adjust3D.setAdjustPieDiameter(maxSpace);

            maxHorzSpace = maxSpace.width;
            maxVertSpace = maxSpace.height;
        }

        int maxPieHeight = 0;
        int maxPieWidth = 0;

        // Stacked layout: -1 when more height than width is left over, or an explicit alignment 4
        // or 7.
        if (alignment == -1 && maxVertSpace > maxHorzSpace
                || alignment == 4 || alignment == 7) {

            // Applies the projected columns, caps the legend at its maximum height fraction, lets
            // it drop items that do not fit, then rereads its real size.
            L2.setLegendColumns(legendColumnsProjected);
            double availableHeight = displayHeight - super.getBorderTop() - super.getBorderBottom();
            double legendSpace = availableHeight * L2.getLegendDesc().getLegendMaxHeightFraction();
            L2.setLegendMaxHeight((int) Math.round(legendSpace));
            L2.reduceLegendElements();
            legendHeight = L2.getLegendHeight();
            legendWidth = L2.getLegendWidth();

            // In a stacked layout the pie may use the full width but only the height the legend
            // leaves.
            maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight();
            maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - legendHeight;

            int styleType1 = StyleDesc.getStyleType();
            PieStyleDesc desc1 = StyleDesc;

            if (styleType1 != 0) {
                maxSpace.width = maxHorzSpace;
                maxSpace.height = maxVertSpace;

                maxSpace = Adjust3D.setAdjustPieDiameter(maxSpace);

                maxHorzSpace = maxSpace.width;
                maxVertSpace = maxSpace.height;
            }

            maxPieHeight = maxVertSpace;
            maxPieWidth = maxHorzSpace;

            // Same gauge rules as setPieDiameter2: double height for a half-circle and a wider
            // horizontal allowance.
            if (PieSubType == 1) {
                maxPieHeight = 2 * maxPieHeight;
                maxPieWidth = (int) (maxPieWidth + maxPieWidth * (1 - GaugeWidthFraction));
            }

            PieDiameter = Math.min(maxPieWidth, maxPieHeight);
            PieDiameter = evenPieDiameter(PieDiameter);

            PieDiameterHeight = PieDiameter;
            PieDiameterWidth = PieDiameter;

            if (PieSubType == 1) {
                PieDiameterHeight = PieDiameter / 2;

                if (maxPieHeight > maxPieWidth) {
                    PieDiameterWidth = PieDiameter;
                } else {
                    PieDiameterWidth = PieDiameter;
                }
            }

            // Free width beside the legend, used to centre the legend horizontally.
            int xWhiteSpaceLegend = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - legendWidth;

            if (xWhiteSpaceLegend < 0) {
                xWhiteSpaceLegend = 0;
            }
            int xWhiteSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - PieDiameterWidth;
            xWhiteSpace = xWhiteSpace - (Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right);

            // A gauge keeps a negative horizontal whitespace because its width allowance was
            // enlarged; a plain pie is clamped at zero.
            if (PieSubType != 1 && xWhiteSpace < 0) {
                xWhiteSpace = 0;
            }

            // Vertical leftover after pie, legend, spacer and circumference extras; half of it
            // goes above the pie.
            int yWhiteSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - PieDiameterHeight - legendHeight - LegendPieYSpacer - CircumLabelSouthExtraInt
                    - CircumLabelNorthExtraInt;
            yWhiteSpace = yWhiteSpace - (Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);

            if (yWhiteSpace < 0) {
                yWhiteSpace = 0;
            }

            alignment = L2.getLegendDesc().getLegendAlignment();

            int xOffsetLegend = 0;
            int yOffsetLegend = 0;

            // For alignment 4 with a 20-pixel top border, a 300-pixel pie and 40 pixels of
            // whitespace, the pie starts at y 40 and the legend at 20 + 300 + 20 + 5 = 345.
            switch (alignment) {
                case -1:
                case 4:
                    YOffset = super.getBorderTop() + yWhiteSpace / 2;
                    XOffset = super.getBorderLeft() + xWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    yOffsetLegend = super.getBorderTop() + PieDiameterHeight + yWhiteSpace / 2
                            + LegendPieYSpacer;
                    // The legend moves further down by the 3D offsets so it clears the extrusion.
                    yOffsetLegend += Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top;

                    xOffsetLegend = super.getBorderLeft() + (int) (xWhiteSpaceLegend / 2);

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;

                case 7:
                    // Alignment 7 puts the legend at the top border and the pie below it.
                    YOffset = super.getBorderTop() + legendHeight + yWhiteSpace / 2
                            + LegendPieYSpacer - CircumLabelSouthExtraInt / 2
                            + CircumLabelNorthExtraInt;
                    XOffset = super.getBorderLeft() + xWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    yOffsetLegend = super.getBorderTop();

                    xOffsetLegend = super.getBorderLeft() + xWhiteSpaceLegend / 2;

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;

            }
            // Room left after pie and legend, recorded for getMaxXYNormalized.
            CircumfVerticalSpace = maxVertSpace - PieDiameter - legendHeight;
            CircumfHorizontalSpace = maxHorzSpace - PieDiameter;

        } else {

            // Side-by-side layout chosen automatically: a single column is tried, and a legend
            // wider than its allowed fraction means no legend.
            if (alignment == -1) {
                L2.setLegendColumns(1);
                legendHeight = L2.getLegendHeight();
                legendWidth = L2.getLegendWidth();

                legendHeightProjected = legendHeight;
                legendColumnsProjected = 1;

                if (legendWidth > getAvailableWidth(true)) {
                    return false;
                }

                if (legendHeightProjected > getAvailableHeight()) {
                    legendColumnsProjected = countLegendColsHeight(getAvailableHeight(),
                            getAvailableWidth(true));
                }
            }

            L2.setLegendColumns(legendColumnsProjected);
            legendHeight = L2.getLegendHeight();
            legendWidth = L2.getLegendWidth();

            // A legend taller than the usable height is capped and trimmed of items.
            double availableHeight = getAvailableHeight();
            if (availableHeight < legendHeight) {
                L2.setLegendMaxHeight((int) Math.round(availableHeight));
                L2.reduceLegendElements();
                legendHeight = L2.getLegendHeight();
            }

            // Side by side, the pie may use the full height but only the width the legend leaves.
            maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom();
            maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - legendWidth;

            int styleType1 = StyleDesc.getStyleType();
            PieStyleDesc desc1 = StyleDesc;

            if (styleType1 != 0) {
                maxSpace.width = maxHorzSpace;
                maxSpace.height = maxVertSpace;

                maxSpace = Adjust3D.setAdjustPieDiameter(maxSpace);

                maxHorzSpace = maxSpace.width;
                maxVertSpace = maxSpace.height;
            }

            maxPieHeight = maxVertSpace;
            maxPieWidth = maxHorzSpace;

            PieDiameter = Math.min(maxPieWidth, maxPieHeight);
            PieDiameter = evenPieDiameter(PieDiameter);

            // The pie is also kept narrower than the width left after the legend and spacer.
            int availableXSpace = displayWidth - legendWidth - LegendPieYSpacer
                    - super.getBorderLeft() - super.getBorderRight();
            if (availableXSpace < PieDiameter) {
                PieDiameter = availableXSpace;
            }

            int yWhiteSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - PieDiameter;
            yWhiteSpace = yWhiteSpace - (Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);
            if (yWhiteSpace < 0) {
                yWhiteSpace = 0;
            }

            legendHeight = L2.getLegendHeight();
            legendWidth = L2.getLegendWidth();

            int xAvailableSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - PieDiameter - LegendPieYSpacer;

            int yWhiteSpaceLegend = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - legendHeight;

            if (yWhiteSpaceLegend < 0) {
                yWhiteSpaceLegend = 0;
            }

            // Horizontal leftover after pie, legend, spacer and east/west extras, split in thirds
            // below.
            int xWhiteSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - PieDiameter - legendWidth - LegendPieXSpacer - CircumLabelEastExtraInt
                    - CircumLabelWestExtraInt;
            xWhiteSpace = xWhiteSpace - (Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right);

            if (xWhiteSpace < 0) {
                xWhiteSpace = 0;
            }

            alignment = L2.getLegendDesc().getLegendAlignment();

            int xOffsetLegend = 0;
            int yOffsetLegend = 0;

            switch (alignment) {
                case -1:
                case 3:
                    // One third of the whitespace goes left of the pie and two thirds between pie
                    // and legend; 90 spare pixels put the pie at border + 30 and the legend at
                    // border + D + 60 + 5.
                    XOffset = super.getBorderLeft() + xWhiteSpace / 3;
                    YOffset = super.getBorderTop() + yWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    xOffsetLegend = super.getBorderLeft() + PieDiameter + 2 * xWhiteSpace / 3
                            + LegendPieXSpacer;

                    xOffsetLegend += Adjust3D.Offset3D_Right + Adjust3D.Offset3D_Left;

                    yOffsetLegend = super.getBorderTop() + yWhiteSpaceLegend / 2;

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;

                case 2:
                    // Alignment 2 mirrors that: the legend sits one third in from the left and the
                    // pie follows it.
                    XOffset = super.getBorderLeft() + legendWidth + 2 * xWhiteSpace / 3
                            + LegendPieXSpacer;
                    YOffset = super.getBorderTop() + yWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    xOffsetLegend = super.getBorderLeft() + xWhiteSpace / 3;
                    yOffsetLegend = super.getBorderTop() + yWhiteSpaceLegend / 2;

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;
            }

            // Room left after pie and legend, recorded for getMaxXYNormalized.
            CircumfVerticalSpace = maxVertSpace - PieDiameter;
            CircumfHorizontalSpace = maxHorzSpace - PieDiameter;
        }

        // The radius follows the final diameter, which may be odd after the width clamp.
        PieRadius = PieDiameter / 2.;

        return true;
    }

    /**
     * After circumference label extras are known, moves the legend away from the pie by the extra
     * space on its own side: down for a legend below, right for a legend on the right, left for a
     * legend on the left.
     */
    private void adjustLegendPlacement() {

        int alignment = L2.getLegendDesc().getLegendAlignment();

        int legendHeight = L2.getLegendHeight();
        int legendWidth = L2.getLegendWidth();

        int maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                - legendWidth;
        int maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                - legendHeight;

        int legendX = L2.getLegendX();
        int legendY = L2.getLegendY();

        // Repeats setPieDiameterLegend's branch choice with the legend's current size.
        if (alignment == -1 && maxVertSpace > maxHorzSpace
                || alignment == 4 || alignment == 7) {
            alignment = L2.getLegendDesc().getLegendAlignment();

            switch (alignment) {
                case -1:
                case 4:
                    if (CircumLabelSouthExtraInt != 0) {
                        legendY = legendY + CircumLabelSouthExtraInt;

                        L2.setLegendLocation(legendX, legendY);
                    }
                    break;
            }
        } else {

            switch (alignment) {
                case -1:
                case 3:
                    if (CircumLabelEastExtraInt != 0) {
                        legendX = legendX + CircumLabelEastExtraInt;

                        L2.setLegendLocation(legendX, legendY);
                    }
                    break;
                case 2:
                    if (CircumLabelWestExtraInt != 0) {
                        legendX = legendX - CircumLabelWestExtraInt;

                        L2.setLegendLocation(legendX, legendY);
                    }
                    break;
            }
        }
        // Recomputes the radius from PieDiameter so the drawing code uses the value matching the
        // current diameter.
        PieRadius = PieDiameter / 2.;
    }

    // sets the pie painter diameter
    private void setPieDiameter(int diameter) {

        // Ignores a diameter of zero or less, or one larger than either display dimension.
        if (diameter <= 0) {
            return;
        }
        if (diameter > displayHeight) {
            return;
        }
        if (diameter > displayWidth) {
            return;
        }

        PieDiameter = diameter;
    }

    /**
     * Sets the pie slice desc BackGround colors to a color range running from the first color
     * (first slice) to the second color (last slice). Individual colors can still be changed by
     * invoking {@link PieSliceDesc#setBackground}.
     * 
     * 
     * @param c1
     *            the Color of the first slice
     * @param c2
     *            the Color of the last slice
     */
    public void setAutoSliceColor(Color c1, Color c2) {
        // Stores the gradient endpoints and applies them at once if a series exists; setSeries
        // reapplies them afterwards.
        colorStart = c1;
        colorEnd = c2;
        userDefinedPieColors = true;
        autoSliceColor(); // lets set them and see how they look
    }

    /**
     * Retrieves a reference to the PieSliceDesc at the specified index. The return value is not a
     * copy but a reference to the object.
     * 
     * 
     * @param index
     *            the index of the requested PieSliceDesc
     * @throws ChartException
     *             when the requested index is out of bounds or when the pie slice desc has not
     *             been initialized
     */
    public PieSliceDesc getPieSliceDesc(int index) throws ChartException {
        // Gives the live descriptor for a slice. Its value is the percentage computed by
        // setSeries, not the raw value the caller supplied.
        String fcn = "getPieSliceDesc()";

        if (SliceDesc == null) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-001"));
        }

        // Any index from 0 to length − 1 is valid; other indexes are reported through Errorfcn.
        if (SliceDesc.length > index && index >= 0)
            return SliceDesc[index];
        else {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-004"));
        }
        return SliceDesc[0];
    }

    /**
     * Which numeric label setSeries derives; value labels take precedence when both are set.
     */
    boolean deriveLabelPct = false;
    boolean deriveLabelVal = false;

    /**
     * When true, numFormat formats derived labels; otherwise value labels use the adaptive
     * rounding in deriveNumericalLabelVal.
     */
    boolean useNumberFormat = false;
    NumberFormat numFormat = null;

    /**
     * Sets the slice labels to be automatically derived from their percentage of the whole
     * 
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setDeriveLabelPct() throws ChartException {
        // Rejected while interior value labels are on, because the two would both write
        // SliceSecondLabel.
        String fcn = "setDeriveLabelPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        deriveLabelPct = true;
        useNumberFormat = true;
        // This replaces any format set earlier with the default percent format, showing the
        // label precision's fractional digits once one is set.
        numFormat = NumberFormat.getPercentInstance();
        // The default percent format replaces any earlier format. With precision 1, a slice of
        // 12.34 percent appears as 12.3% in an English default locale.
        if (LabelPrecision >= 0) {
            numFormat.setMinimumFractionDigits(LabelPrecision);
            numFormat.setMaximumFractionDigits(LabelPrecision);
        }

        // Relabels now when a series exists; otherwise setSeries does it when the series arrives.
        if (SliceDesc != null) {
            deriveNumericalLabelPct(false);
        }
    }

    /**
     * Sets the slice labels to be automatically derived from their percentage of the whole. The
     * labels are formatted using the supplied NumberFormat instance.
     * 
     * 
     * @param numFormat
     *            NumberFormat to apply to the pie slice percentage labels
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setDeriveLabelPct(NumberFormat numFormat) throws ChartException {
        String fcn = "setDeriveLabelPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        // The caller's format replaces the current one, and LabelPrecision is not applied to it.
        useNumberFormat = true;
        this.numFormat = numFormat;
        deriveLabelPct = true;

        if (SliceDesc != null) {
            deriveNumericalLabelPct(false);
        }
    }

    /**
     * Cessation of Pie Slice autoderivation of percentage labels. Slices previously autoderived
     * will display with empty or custom labels
     */
    public void setDeriveLabelPctOff() {
        // Restores the original labels; deriveLabelVal is left as it was.
        deriveLabelPct = false;
        deriveNumericalLabelValOrPctOff();
    }

    /**
     * Sets the label precision to nDigits fractional digits when nDigits is not negative, then
     * derives the slice labels from their percentage of the whole.
     * 
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setDeriveLabelPct(int nDigits) throws ChartException {

        // A negative nDigits keeps the previous precision before the percentage labels are
        // derived.
        String fcn = "setDeriveLabelPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        if (nDigits >= 0) {
            LabelPrecision = nDigits;
        }

        setDeriveLabelPct();
    }

    boolean labelInteriorPct = false;
    boolean labelInteriorVal = false;

    /**
     * Draw the Pie Chart Slices as Labels: the text value will display as a percentage.
     * 
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setLabelInteriorPct() throws ChartException {

        // Percentages go into SliceSecondLabel, which drawBuffer places inside or around the
        // slices, while each slice keeps its original label.
        String fcn = "setLabelInteriorPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        labelInteriorPct = true;
        deriveLabelPct = true;
        // An existing format, such as one passed to setDeriveLabelPct, is kept.
        if (!useNumberFormat) {
            useNumberFormat = true;
            numFormat = NumberFormat.getPercentInstance();
        }

        if (SliceDesc != null) {
            deriveNumericalLabelPct(false);
        }
    }

    /**
     * Cessation of Pie Slice labels which reveal slice size as a percentage. Slices previously
     * autoderived will display with empty or custom labels.
     */
    public void setLabelInteriorPctOff() {

        // Clears both the interior flag and both derive flags, then restores the original labels.
        labelInteriorPct = false;
        deriveLabelVal = false;
        deriveLabelPct = false;
        deriveNumericalLabelValOrPctOff();
    }

    /**
     * Draw the Pie Chart Slices as Labels: the text value will display with a value substitution.
     */
    public void setLabelInteriorVal() {
        // Raw values go into SliceSecondLabel and the original labels stay on the slices; a new
        // format uses ChartLocale.
        labelInteriorVal = true;
        deriveLabelVal = true;
        if (!useNumberFormat) {
            useNumberFormat = true;
            numFormat = NumberFormat.getInstance(ChartLocale);
        }

        if (SliceDesc != null) {
            deriveNumericalLabelVal(savedSliceValues, false);
        }
    }

    /**
     * Cessation of Pie Slice autoderived labels which reveal slice size as a value. Slices
     * previously autoderived will display with empty or custom labels.
     */
    public void setLabelInteriorValOff() {

        // Clears the interior value flag and both derive flags, then restores the original labels.
        labelInteriorVal = false;
        deriveLabelVal = false;
        deriveLabelPct = false;
        deriveNumericalLabelValOrPctOff();

    }

    /**
     * Sets the slice labels to be automatically derived from their raw value
     * 
     * @throws ChartException
     *             if labelInteriorPct already set
     */
    // it cannot display a value if labelInteriorPct is set
    public void setDeriveLabelVal() throws ChartException {
        // Rejected while interior percentage labels are on; otherwise value labels are derived now
        // if a series exists.
        String fcn = "setDeriveLabelVal()";

        if (labelInteriorPct) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-005"));
        }

        deriveLabelVal = true;

        if (SliceDesc != null && savedSliceValues.length > 0) {
            deriveNumericalLabelVal(savedSliceValues, false);
        }
    }

    /**
     * Sets the slice labels to be automatically derived from their raw value. The labels are
     * formatted using the supplied NumberFormat instance.
     * 
     * 
     * @param numFormat
     *            NumberFormat to apply to the pie slice value labels
     * @throws ChartException
     *             if labelInteriorPct already set
     */
    public void setDeriveLabelVal(NumberFormat numFormat) throws ChartException {
        String fcn = "setDeriveLabelVal()";

        if (labelInteriorPct) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-005"));
        }

        // The caller's format replaces the current one and is used for the value labels.
        useNumberFormat = true;
        this.numFormat = numFormat;
        deriveLabelVal = true;

        if (SliceDesc != null && savedSliceValues.length > 0) {
            deriveNumericalLabelVal(savedSliceValues, false);
        }
    }

    /**
     * Cessation of Pie Slice labels which reveal slice value. Slices previously autoderived will
     * display with empty or custom labels
     */
    public void setDeriveLabelValOff() {

        // Restores the original labels; deriveLabelPct is left as it was.
        deriveLabelVal = false;
        deriveNumericalLabelValOrPctOff();

    }

    /**
     * Sets the label precision to nDigits fractional digits when nDigits is not negative, then
     * derives the slice labels from their raw value.
     * 
     * @throws ChartException
     *             if labelInteriorPct already set
     */
    public void setDeriveLabelVal(int nDigits) throws ChartException {

        // A negative nDigits keeps the previous precision before the value labels are derived.
        String fcn = "setDeriveLabelVal()";

        if (labelInteriorPct) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-005"));
        }

        if (nDigits >= 0) {
            LabelPrecision = nDigits;
        }

        setDeriveLabelVal();
    }

    /**
     * Spreads colours linearly from colorStart to colorEnd across the slices. Five slices with red
     * 230 to 100 give a step of (100 − 230) / 4 = −32 after integer division, so the reds are 230,
     * 198, 166, 134 and then exactly 100.
     */
    private void autoSliceColor() { // remember not to call this too early

        if (SliceDesc == null)
            return;
        if (SliceDesc.length == 0)
            return;

        int numIntervals = SliceDesc.length - 1;

        int r1 = colorStart.getRed();
        int g1 = colorStart.getGreen();
        int b1 = colorStart.getBlue();

        // The first slice always gets the start colour exactly.
        SliceDesc[0].setBackground(new Color(r1, g1, b1));

        if (numIntervals > 0) {
            int r2 = colorEnd.getRed();
            int rdelta = (r2 - r1) / numIntervals;

            int g2 = colorEnd.getGreen();
            int gdelta = (g2 - g1) / numIntervals;

            int b2 = colorEnd.getBlue();
            int bdelta = (b2 - b1) / numIntervals;

            // The last slice gets the end colour exactly, which absorbs any truncation in the
            // integer step.
            SliceDesc[SliceDesc.length - 1].setBackground(new Color(r2, g2, b2));

            for (int i = 1; i < SliceDesc.length - 1; i++) {
                int rtemp = r1 + i * rdelta;
                int gtemp = g1 + i * gdelta;
                int btemp = b1 + i * bdelta;

                SliceDesc[i].setBackground(new Color(rtemp, gtemp, btemp));
            }
        }
    }

    /**
     * Sets the style of the Pie chart. Allows for the modification of extrusion-related parameters
     * 
     * @param styleDesc
     *            the style descriptor
     */
    public void setChartAttributes(PieStyleDesc styleDesc) throws ChartException {
        // Keeps the descriptor and copies its extrusion settings into E3D for types 1 and 2; type
        // 0 leaves E3D unchanged.
        StyleDesc = styleDesc;
        if (styleDesc.getStyleType() == 2) {
            E3D.setExtrusionAngle(styleDesc.getExtrusionAngle());
            E3D.setExtrusionThickness(styleDesc.getExtrusionThickness());
            E3D.setPerspectiveDistance(styleDesc.getPerspectiveDistance());
        } else if (styleDesc.getStyleType() == 1) {
            E3D.setExtrusionAngle(styleDesc.getExtrusionAngle());
            E3D.setExtrusionThickness(styleDesc.getExtrusionThickness());
            E3D.setPerspectiveDistance(styleDesc.getPerspectiveDistance());
        }
    }

    /**
     * Sets the gauge style of the chart and initializes the gauge style parameters.
     * 
     * @param styleDesc
     *            the GaugeStyleDesc
     */
    protected void setGaugeAttributes(GaugeStyleDesc styleDesc) throws ChartException {
        // Replaces the gauge style and at once turns its tick fractions and shadow into pixel
        // values.
        GaugeStyleDesc = styleDesc;
        initGaugeStyleParams();
    }

    SVGXLinkArrayDesc SVGXLinkArrayD = null;

    /**
     * Sets the x-link array descriptor used to apply an x-link to each pie slice.
     * 
     * @param desc
     *            the x-link array desc object
     * @throws ChartException
     *             when invoked with a null desc
     */
    public void setSVGAttributes(SVGXLinkArrayDesc desc) throws ChartException {
        // Stores the x-link descriptor; SvgUtil.writeHref consults it per slice in drawSlices, and
        // addLegend passes its links to the legend.
        String fcn = "setSVGAttributes()";

        if (desc == null)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
        else
            SVGXLinkArrayD = desc;
    }

    /**
     * Interior/exterior mask of the last finished layout. redrawBuffer draws the legend-only
     * layout when every entry is false and otherwise redraws from the stored layout.
     */
    boolean[] IEGlobal;
    
    
    /**
    * Generate image map coordinates for pie charts.
    */
    boolean genImageMapCoords = false;
    /**
     * Pixel outline of each slice for an image map, filled by computeArc when genImageMapCoords is
     * set.
     */
    int [][] ImageMapCoords;
    
    /**
    * Sets the binary pie chart data. This method interprets the 
    * unit-less pie slice values as the basis for computing proportional 
    * percentages for each slice.
    * @param SliceDesc the binary pie chart data
    * @exception ChartException thrown if a slice description is null, or a
    * slice value is negative
    */
    public void setSeries(PieSliceDesc[] SliceDesc) throws ChartException 
    {
        // Replaces the series with new descriptors holding percentages, keeping raw values and
        // original labels in parallel arrays. Every per-slice array is reallocated here, so layout
        // state from an earlier series is dropped.
        String fcn = "setSeries()";
        
        // The caller's array is read, not kept; the only change made to it is replacing a null
        // label with an empty string.
        final int length = SliceDesc.length;  
        
        this.SliceDesc        = new PieSliceDesc[length];      
        SliceAngle            = new PieSliceAngle[length]; 
        SliceLabelLoc         = new PieSliceLabelLoc[length];
        SliceSecondLabel      = new String[length];
        SliceOriginalLabel    = new String[length];
        SliceStoredLayout     = new StoredLayout[length];
        
        
        IEGlobal              = new boolean[length];
        interiorLabel         = new boolean[length];
        
        
        for (int i = 0; i < length; i++)
        {
            if (SliceDesc[i] == null) {
                Errorfcn.chartError( fcn, MsgUtil.getMsg("CHT-000") );
            }
            
            // Since setSeries may have been called many times we don't 
            //    know if the slice was interior or not.
            interiorLabel[i]   = false;  
            
            SliceAngle[i]      = new PieSliceAngle();
            SliceLabelLoc[i]   = new PieSliceLabelLoc();
            SliceStoredLayout[i] = new StoredLayout();
            
            // Caching the "second" label component
            SliceSecondLabel[i] = "";
            
            String label = SliceDesc[i].getLabel();
            if ( label == null)
                SliceDesc[i].setLabel("");
            
        }
        
        // Check for negative datapoints error; illegal for pie charts and gauge charts
        // sum total of slice values, give pie slice angle, user model is from 0.0 to 100.0;
        double total = 0.0;   
        // Sums the raw values and reports any negative value, which a pie or gauge cannot draw.
        for (int i = 0; i < length; i++)
        {
            double value = SliceDesc[i].getValue();
            if (value < 0.0) {
                Errorfcn.chartError( fcn, MsgUtil.getMsg("CHT-002") );
            }
            total += value;
        }
        
        // Scale the total so that slice values become percentages.
        if (PieSubType == 1) {
            // A pie divides the total by 100 so each value/total is a percent: values 1 and 3 give
            // 25 and 75. A 120 degree gauge divides by 33.33, so the same values give 8.33 and 25,
            // which percentToAngle turns into 30 and 90 degrees, filling the span.
            total /= GaugeSpanPrivate/360.0*100.0;
        } else {
            total /= 100.0;
        }
        
        // Now write out the slice value percentages
        boolean test = false;
        // keep the raw slice values
        savedSliceValues = new double[length];
        // Raw values and original labels are saved before the derived labels overwrite anything.
        for (int i = 0; i < length; i++)
        {
            double value = SliceDesc[i].getValue();
            
            savedSliceValues[i] = value;
            
            SliceOriginalLabel[i] = SliceDesc[i].getLabel();
            
            // The new descriptor holds the percentage and copies the caller's background and label
            // colours.
            this.SliceDesc[i] = new PieSliceDesc(SliceDesc[i].getLabel() , value/total);
		    this.SliceDesc[i].setBackground(SliceDesc[i].getBackground());
		    this.SliceDesc[i].setLabelColor(SliceDesc[i].getLabelColor());
        }
        
        // Check for all zeros in the data set.
        // if the data sets are zeros, we need some "filler" modified data
        // Here we clean up after assigning SliceDesc, but before assigning labels.
        if (total == 0.0) {
            // A zero total means every value was zero, which makes each value/total NaN, so
            // rewriteZeroPct gives the slices equal shares.
            rewriteZeroPct(savedSliceValues);
        }
        
        // Derive the value or percentage labels.
        if (deriveLabelVal) {
            // Value labels win when both derive flags are set.
            deriveNumericalLabelVal(savedSliceValues, false);
        } else if (deriveLabelPct) {
            deriveNumericalLabelPct(false);
        }
        
        // Allocate space sufficient to hold image map coordinates;
        if (genImageMapCoords) {
            // Image-map rows start empty and computeArc fills them.
            ImageMapCoords = new int[SliceDesc.length][0];
        }
        
        
        // Reapplies the gradient because the new descriptors carry the caller's colours.
        if (userDefinedPieColors) {
            autoSliceColor();
        }
    }
    
    
    /**
    * Whether the slices are laid out clockwise.
    */
    boolean clockwise = false;
    
    /**
    * Set whether the pie chart is clockwise or counterclockwise
    * @param clockwise the direction in which the data is plotted.
    * false means counterclockwise; true means clockwise.  The
    * default is counterclockwise.
    */
    public void setSeriesDirection(boolean clockwise) {
        // Only read when angles are computed, so it takes effect at the next draw.
        this.clockwise = clockwise;
    }
    
    /**
    * Retrieve the direction of the pie chart.
    * @return true if the data is plotted clockwise.
    */
    public boolean getSeriesDirection() {
        return clockwise;
    }
    
    /**
     * Repeats setSeries' scaling on the saved raw values after the gauge span changes, updating
     * the percentages in place and leaving the labels untouched.
     */
    private void recomputeSliceValues() {
        double total = 0.0;
        final int length = savedSliceValues.length;
        for (int i = 0; i < length; i++) {
            total += savedSliceValues[i];
        }
        
        // The gauge case rescales the pie slice percentages, so that it is possible
        // to enter number from 0 to 100, but have the angles span only the 
        // acute spread of the GaugeSpan, i.e. the speedometer case.
        
        if (PieSubType == 1) {
            // GaugeSpanPrivate is normalized to 360.
            total /= GaugeSpanPrivate/360.0*100.0;
        } else {
            total /= 100.0;
        }
        
        for (int i = 0; i < length; i++) {
            SliceDesc[i].setValue(savedSliceValues[i]/total);
        }
        
    }
    
    /**
     * When every value is zero, replaces each slice with an equal share of 100; four slices get 25
     * each.
     */
    void rewriteZeroPct(double ssv[]) {
        int length = ssv.length;
        // Check to see if the entire data set is zeros.
        // If it is a zero data set, we still need to layout a pie
        // with equal percentages.
        boolean allzeros = true;
            for (int i = 0; i < length; i++) {
                double value = ssv[i];
                if (value != 0.0) {
                    allzeros = false;
                    break;
                }
            }
                        
        // Rewrite the percentages as equal shares
        // since this is a zero data set.
        if (allzeros) {
            for (int i = 0; i < length; i++) {
                double value = ssv[i];

                SliceDesc[i] = new PieSliceDesc(SliceDesc[i].getLabel(),100./((double)length));
                value = SliceDesc[i].getValue();
            }
        }
    }
    
    
    /**
    * Derives percentage labels for the slices from the number format.
    */
    
    private void deriveNumericalLabelPct(boolean forceExterior) {

        // Builds percentage labels from the stored percentages; dividing by 100 gives the fraction
        // a percent format expects, so 25.0 prints as 25%.
        int length = SliceDesc.length;

        if (deriveLabelPct && useNumberFormat) {

            for (int i = 0; i < length; i++) {

                // Generate the label, and then check whether
                // to put it inside or outside the slice.

                double slicePercent = SliceDesc[i].getValue()/100.;
                String stringPercent = numFormat.format(slicePercent);                    
                
                // For interior percentages the number goes to SliceSecondLabel and the slice label
                // goes back to its original; forceExterior sends it into the label instead.
                if (labelInteriorPct && !forceExterior) {
                    // Put the value inside the slice
                    // and the label externally
                    SliceSecondLabel[i] = stringPercent;
                    SliceDesc[i].setLabel(SliceOriginalLabel[i]);
                } else {

                    // Label and put the percent label 
                    // external with respect to the slices
                    String newLabel = (String) SliceOriginalLabel[i];

                    // Put in the space between label and value.
                    if ((newLabel != null) && (newLabel.length() > 0)) {
                        // Appends the number to the trimmed original label, so "East" becomes
                        // "East 25%", or uses the number alone when the label is empty.
                        newLabel = newLabel.trim() + " " + stringPercent;
                    } else {
                        newLabel = stringPercent;
                    }
                    SliceDesc[i].setLabel(newLabel);
                }
            }
        }
    }
    
    
    /**
     * Builds value labels from the raw values in d, either with numFormat or with adaptive
     * rounding when no format is set.
     */
    private void deriveNumericalLabelVal(double d[], boolean forceExterior) {
        int length = d.length;

        if (deriveLabelVal) {

            // d holds the non-normalized values.

            if (useNumberFormat) {
                // A specific number format has been set,
                // so use it to provide labels for the slices.

                for (int i = 0; i < length; i++) {

                    String stringValue = numFormat.format(d[i]);

                    // Determine where to place the label.
                    if (labelInteriorVal && !forceExterior) {
                        SliceSecondLabel[i] = stringValue;
                        // Restore the original label of the slice.
                        SliceDesc[i].setLabel(SliceOriginalLabel[i]);
                    } else {

                        // Else label and put the value label external.
                        String newLabel = (String) SliceOriginalLabel[i]; 

                        // Splice the labels togther.
                        if ((newLabel != null) && (newLabel.length() > 0)) {
                            newLabel = newLabel.trim() + " " + stringValue;
                        } else {
                            newLabel = stringValue;
                        }

                        // Now assign the new label.
                        SliceDesc[i].setLabel(newLabel);
                        }
                    }
                        
                } else {
                    // Whole-number data prints as integers; otherwise Precision.computeSignif
                    // chooses how many significant digits the data needs.
                    boolean integerLabels = !isFractional(d); // see if the data are all ints or not
                    // Adaptive rounding: compute the number of significant
                    // digits needed for the values.
                    int dig = 0; // the # of digits
                    if (!integerLabels) {
                        dig = Precision.computeSignif(d);
                    }

                    for (int i = 0; i < length; i++) {
                        String stringValue = ""; // reinitialize each trip around	
                        // A set precision overrides the adaptive choice: 0 truncates through an
                        // int cast, so 12.7 prints as 12, and other values are passed to
                        // Precision.roundNSig minus one.
                        if (LabelPrecision != -1) {
                            if (LabelPrecision == 0) {
                                stringValue = String.valueOf((int)d[i]);
                            } else {
                                stringValue = Precision.roundNSig (d[i], ((int)LabelPrecision) -1);
                            }
                        } else {
                            if (integerLabels) {
                                stringValue = String.valueOf((int)d[i]);
                            } else {
                                stringValue = Precision.roundNSig (d[i], (int)dig);
                            }
                        }

                        if (labelInteriorVal && !forceExterior) {
                            SliceSecondLabel[i] = stringValue;
                        } else {
                            String newLabel = (String) SliceOriginalLabel[i]; 
                            if ((newLabel != null) && (newLabel.length() > 0)) {
                                newLabel = newLabel.trim() + " " + stringValue;
                            } else {
                                newLabel = stringValue;
                            }
                            SliceDesc[i].setLabel(newLabel);
                        }
                    }
                }
        }
    }
    
    
    /**
     * Puts every original label back on its slice; SliceSecondLabel entries are not cleared.
     */
    private void deriveNumericalLabelValOrPctOff() {
        // Restore the original slice labels.

        if (SliceOriginalLabel != null) {
            int length = SliceOriginalLabel.length;
            for (int i = 0; i < length; i++) {
                SliceDesc[i].setLabel(SliceOriginalLabel[i]);
            }
        }
    }
    
    
    /**
     * True when any stored percentage is not a whole number, such as 33.33 for three equal slices.
     */
    private boolean isFractionalSlicePct() {
        if (SliceDesc != null) {
            int length = SliceDesc.length;
            for (int i = 0; i < length; i++) {
                double slicePercent = SliceDesc[i].getValue();
                int iSlice = (int) Math.round(slicePercent);
                double dSlice = iSlice;
                double diff = slicePercent - dSlice;
                if (diff != 0.0) { 
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * True when any value differs from its truncated integer: 2.0 gives false, 2.5 true.
     */
    private boolean isFractional(double d[]) {
        int length = d.length;
        for (int i = 0; i < length; i++) {
            double dvalue = d[i];
            int ivalue = (int) dvalue;
            double dround = ivalue;
            double diff = dvalue - dround;
            if (diff != 0.0) {
                return true;
            }
        }
        return false;
    }
    
    Color Grey5 = new Color((float) .5, (float) .5, (float) .5);
    
    final double almostZero = 0.001;

    final double almostOne  = 0.999;

    LayoutScore LScore;
    
    /**
     * Maps an angle to its quadrant after normalization, with each upper bound included, so 90
     * gives 1 and 90.5 gives 2. An angle of 0 matches no range and falls back to 1.
     */
    private int getQuadNumber(double angle) {

        double a = getNormalizedAngle(angle);

        if (a > 0.0 && a <= 90.0) {
            return 1;
        }
        if (a > 90.0 && a <= 180.0) {
            return 2;
        }
        if (a > 180.0 && a <= 270.0) {
            return 3;
        }
        if (a > 270.0 && a <= 360.0) {
            return 4;
        }
        
        
        // Fallback
        return 1;
        
    }
    
    // [0, 90]
    private boolean inQuad1(double  angle) {
        // The quadrant tests share their boundaries (90 is in both Q1 and Q2), so callers that
        // test Q1 first decide the shared cases.
        if ((angle >= 0.0) && (angle <= 90.0)) return true;
        return false;
    }
    // [90, 180)
    private boolean inQuad2(double angle) {
        if ((angle >= 90.0) && (angle < 180.0)) return true;
        return false;
    }
    // [180, 270)
    private boolean inQuad3(double angle) {
        if ((angle >= 180.0) && (angle < 270.0)) return true;
        return false;
    }
    // [270, 360.0]
    private boolean inQuad4(double angle) {
        if ((angle >= 270.0) && (angle <= 360.0)) return true;
        return false;
    }
    
    /**
     * Wraps an end below 10 degrees by adding 360 so a descending pair can be compared. Because &&
     * binds tighter than ||, any start of 10 degrees or less returns true; otherwise the start
     * must lie in [170, 360], the end in [170, 370] and the start must exceed the end.
     */
    private boolean openTopHemisphere (double start, double end) {
        final int delta = 10;
        final int leftB = delta;
        final int rightB = 180 - delta;
        
        //  Let the values span 360 if they wrap around, so we express a descending wrap
        // as a monotonically ascending set of values.
        if (end < delta) {end += 360.0;}
        
        if ( (start <= leftB) || ((start >= rightB) && (start <= 360.0)) &&
                ((end >= rightB) && (end <= 360 + delta)) && (start > end) ) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Rotates both angles half a turn and reuses openTopHemisphere; the shifted angles are not
     * normalized, so they may exceed 360.
     */
    private boolean openBottomHemisphere (double start, double end) {
        double trans_start = start + 180.;
        double trans_end =  end + 180.;
        return openTopHemisphere(trans_start, trans_end);
    }
    
    /**
     * Brings an angle into [0, 360): −30 becomes 330 and 725 becomes 5. Anything within 0.001 of
     * zero becomes exactly 0 rather than a value just under 360.
     */
    private double getNormalizedAngle(double angle) {
        if ((angle < 360.) && (angle >= 0.)) return angle;
        double pseudo_zero = 0.001;
        if (Math.abs(angle) < pseudo_zero)  return 0.0;
        // Bring the angle into [0, 360).
        while (angle >= 360.) angle = angle - 360.;
        while (angle < 0.) angle = angle + 360.;
        return angle;
    }

    // An internal class for manipulating pie chart
    // slice angular descriptors.

    private final class PieSliceAngle {
        /**
         * Slice start and extent in degrees, as Arc2D uses them; computeArc and drawSlices write
         * them.
         */
        double  startAngle = 0.;
        double  deltaAngle = 0.;
        PieSliceAngle() {}
        public void setStartAngle(double startAngle) {
            this.startAngle = startAngle;
        }
        public void setDeltaAngle(double deltaAngle) {
            this.deltaAngle = deltaAngle;
        }
        
        /**
        * Angles for labels on the circumference
        */

        double startAngleCirLabel = 0.;
        /**
         * Angular window for a spread circumference label, set by the adjust methods and passed to
         * placeCircumference.
         */
        double deltaAngleCirLabel = 0.;

        /**
        * Preformatted pie slice image map strings
        */
        public String imageMap[] = {null, null};

        /**
        * Points of the pie slice outline,
        * used to render slice shadows.
        */
        public int [] shadowX;
        public int [] shadowY;


	// The simple shadow rendering
	public double startCircumX;
	/**
	 * Pixel points computed by computeArc. The plain ones lie 1.5 pixels inside the rim, Extra
	 * ones at twice the radius for the ring triangles, Tick ones a major tick inside the rim,
	 * InnerTick ones at InnerTickPos, and midCircumShadow is the mid-angle rim point moved by the
	 * shadow offset.
	 */
	public double startCircumY;
	public double startCircumXExtra;  // circumference plus some amount in the radial direction
	public double startCircumYExtra;  // circumference plus some amount in the radial direction
	// The more complex shadow rendering
	public double startCircumXTick;
	public double startCircumYTick;
	public double startCircumXInnerTick;
	public double startCircumYInnerTick;
	public double startCircumXInnerTick2;
	public double startCircumYInnerTick2;
	public double endCircumXTick;
	public double endCircumYTick;

	public double endCircumX;
	public double endCircumY;
	public double endCircumXExtra;
	public double endCircumYExtra;
	public double midCircumShadowX;
	public double midCircumShadowY;
    }
    
    // An internal class for the offset of a slice label.
    
    private final class PieSliceLabelOffset {
        // Nothing there yet
        PieSliceLabelOffset() {};
    }
    
    /**
    * An internal class for maintaining a pie slice's location and
    * suggested size.
    */
    private final class PieSliceLabelLoc {
        /**
         * Top-left corner and size of the drawn label, −1 until the label has been drawn once.
         */
        public int x = -1;
        public int y = -1;
        public int w = -1;
        public int h = -1;

        int labelHeight = -1;
        int labelWidth  = -1;

        /**
         * Extra offset added to every draw position; both stay zero unless changed.
         */
        int xoffset = 0;
        int yoffset = 0;

        PieSliceLabelLoc() {};

	// Draws the label and records its bounds.
	public void drawStringSetLocSize (Graphics2D g2, String label, int x, int y, int labelWidth, int labelHeight) {
	    // y is the baseline, so subtracting the label height gives the top: a baseline of 120 and
	    // a height of 12 record y 108.
	    g2.drawString(label, x+xoffset, y+yoffset);
            setLocation(x+xoffset, y+yoffset-labelHeight);
	    w = labelWidth;
	    h = labelHeight;
        }

        // Draws the label at the offset location.
        public void drawString (Graphics2D g2, String label, int x, int y) {
            g2.drawString(label, x+xoffset, y+yoffset);
        }
        
        protected void setLocation(int x, int y) {
            this.x = x;
            this.y = y;
        }
        
        protected void setSize (int width, int height) {
            w = width;
            h = height;
        }

        /**
         * Inclusive hit test. Before any draw, x and w are −1, so xmax is −2 and no point
         * satisfies both x bounds.
         */
        protected boolean contains (int x, int y) {
            // Computes the maximums
            int xmax = this.x + w;
            int ymax = this.y + h;
            if ( (x >= this.x) && (x <= xmax) && (y >= this.y) && (y <= ymax) ) {
                return true;
            }
            return false;
        }

	// Does nothing.
	protected void drawLabel(String sliceLabel) { return; }

	PieSliceLabelLoc(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
    
    
    /**
     * Space bookkeeping for one layout attempt: pixels needed beyond the pie on each side against
     * the pixels available, plus a copy of the interior mask when an attempt is stored in
     * LayoutScore.
     */
    private final class ScoreDesc {
        /**
        * Interior/exterior label mask
        */
        boolean[] IE;
        
        int space_top_needed     = 0;
        int space_bottom_needed  = 0;
        int space_left_needed    = 0;
        int space_right_needed   = 0;
        
        int space_top_available     = 0;
        int space_bottom_available  = 0;
        int space_left_available    = 0;
        int space_right_available   = 0;
        
        ScoreDesc(){};
        
        protected void init() {
            space_top_available     = 0;
            space_bottom_available  = 0;
            space_left_available    = 0;
            space_right_available   = 0;
            space_top_needed        = 0;
            space_bottom_needed     = 0;
            space_left_needed       = 0;
            space_right_needed      = 0;
        }
        
        /**
         * Two masks are equal only with the same length and every entry the same.
         */
        protected boolean equalMask(boolean[] mask) {
            if (IE.length != mask.length) return false;
            for (int k = 0; k < mask.length; k++) {
                if (IE[k] != mask[k]) return false;
            }
            return true;
        }
        
        protected void initSpaceNeeded() {
            space_top_needed     = 0;
            space_bottom_needed  = 0;
            space_left_needed    = 0;
            space_right_needed   = 0;
        }
        
        /**
         * The needed values only grow, so the widest label on a side sets the requirement even
         * when several label lists report.
         */
        protected void setTopSpaceNeeded(int space_top_needed){
            if (space_top_needed > this.space_top_needed)
                this.space_top_needed = space_top_needed;
        }
        
        protected void setBottomSpaceNeeded(int space_bottom_needed){
            if (space_bottom_needed > this.space_bottom_needed)
                this.space_bottom_needed = space_bottom_needed;
        }
        
        protected void setLeftSpaceNeeded(int space_left_needed){
            if (space_left_needed > this.space_left_needed)
                this.space_left_needed = space_left_needed;
        }
        
        protected void setRightSpaceNeeded(int space_right_needed){
            if (space_right_needed > this.space_right_needed)
                this.space_right_needed = space_right_needed;
        }
        
        /**
         * Available values are overwritten, not maximized; setPieDiameter2 sets them on every
         * pass.
         */
        protected void setTopSpaceAvailable(int space_top_available){
            this.space_top_available = space_top_available;
        }
        
        protected void setBottomSpaceAvailable(int space_bottom_available){
            this.space_bottom_available = space_bottom_available;
        }
        
        protected void setLeftSpaceAvailable(int space_left_available){
            this.space_left_available = space_left_available;
        }
        
        protected void setRightSpaceAvailable(int space_right_available){
            this.space_right_available = space_right_available;
        }
        
        /**
         * Copies the mask so later changes to IELocal do not alter a stored attempt.
         */
        protected void setMask(boolean[] mask) {
            IE = new boolean[mask.length];
            for (int k = 0; k < mask.length; k++){
                IE[k] = mask[k];
            }
        }
        
        
        void dumpScoreDesc() {
            for (int k = 0; k < IE.length; k++) {
                if (IE[k]) {
                    System.out.print("1");
                } else {
                    System.out.print("0");
                }
            }
            System.out.println();
        }
        
        void dumpScoreDesc(boolean[] mask) {
            boolean testAutoDiameter = true;
            for (int k = 0; k < mask.length; k++) {
                if (mask[k]) {
                    System.out.print("1");
                } else {
                    System.out.print("0");
                }
            }
            System.out.println();
        }
        
        /**
         * Compares the totals, not each side: 40 + 40 available against 50 + 20 needed is enough.
         */
        boolean enoughYSpace() {
            if ((space_top_available + space_bottom_available) < (space_top_needed + space_bottom_needed)) {
                return false;
            }
            return true;
        }
        
        boolean enoughXSpace() {
            if ((space_left_available + space_right_available) < (space_left_needed + space_right_needed)) {
                return false;
            }
            return true;
        }
        
        /**
         * Counts the interior labels, returns 0 when there are none, and returns −1 when the
         * vertical space does not suffice.
         */
        protected int getScore() {
            int score = 0;
            for (int k = 0; k < IE.length; k++) {
                if (IE[k]) score++;
            }
            if (score == 0) return score;

            if ((space_top_available + space_bottom_available) < 
                (space_top_needed + space_bottom_needed)) {

                    return -1;
            }
            return score;
        }  
    }
    
    /**
    * Holds the interior/exterior label scores collected during layout.
    */
    private final class LayoutScore {
        /**
         * Stores every failed attempt so drawBuffer can stop when a mask repeats instead of
         * cycling.
         */
        Vector LabelIntExt = new Vector();
        
        protected void dumpScore() {
            System.out.println();
            System.out.println("Internal/External Labeling");
            for (int i = 0; i < LabelIntExt.size(); i++) {
                ScoreDesc s = (ScoreDesc) LabelIntExt.elementAt(i);
                s.dumpScoreDesc();
            }
        }
        
        protected boolean isDuplicateMask(boolean[] mask) {
            for (int i = 0; i < LabelIntExt.size(); i++) {
                ScoreDesc s = (ScoreDesc) LabelIntExt.elementAt(i);
                if (s.equalMask(mask)) return true;
            }
            return false;
        }
        
        /**
         * True for an empty array too, as is isAllOnesMask, because neither loop finds a
         * counterexample.
         */
        protected boolean isZeroMask(boolean[] mask) {
            for (int i = 0; i < mask.length; i++) {
                if (mask[i]) return false;
            }
            return true;
        }
        
        protected boolean isAllOnesMask(boolean[] mask) {
            for (int i = 0; i < mask.length; i++) {
                if (!mask[i]) return false;
            }
            return true;
        }
        
    }
    
    
    /**
    * Normalized bounds of the pie and of the labels on its circumference.
    */
    
    double xMinNormalized = -1.0;
    /**
     * Outermost extent of the circumference labels in radius units, starting at the unit box and
     * only growing as placeCircumference adds labels.
     */
    double yMinNormalized = -1.0;
    double xMaxNormalized =  1.0;
    double yMaxNormalized =  1.0;
    

    
    /**
     * Extent of the label anchor points themselves, tracked alongside the outer extent.
     */
    double xMinTextNormalized = -1.0;
    double yMinTextNormalized = -1.0;
    double xMaxTextNormalized =  1.0;
    double yMaxTextNormalized =  1.0;
    
    /**
     * Circumference shifts and extras in radius units; convertCircumLabelOffset multiplies them by
     * PieRadius to get the Int pixel fields.
     */
    double CircumLabelHeightOffset = 0.0;
    double CircumLabelWidthOffset  = 0.0;

    double CircumLabelNorthExtra = 0.0;
    double CircumLabelSouthExtra = 0.0;

    double CircumLabelEastExtra = 0.0;
    double CircumLabelWestExtra = 0.0;


    /**
     * Resets the normalized extents and offsets before a new circumference pass.
     */
    private void initCircumference() {

	xMinTextNormalized = -1.0;
	yMinTextNormalized = -1.0;
	xMaxTextNormalized =  1.0;
	yMaxTextNormalized =  1.0;

	xMinNormalized = -1.0;
	yMinNormalized = -1.0;
	xMaxNormalized =  1.0;
	yMaxNormalized =  1.0;

	CircumLabelHeightOffset = 0.0;
	CircumLabelWidthOffset  = 0.0;

    
	CircumLabelNorthExtra = 0.0;
	CircumLabelSouthExtra = 0.0;
    
	CircumLabelEastExtra = 0.0;
	CircumLabelWestExtra = 0.0;

    }

    /**
     * Resets the pixel offsets and extras so the pie is sized as if no circumference labels
     * existed.
     */
    private void initCircumference2() {

	CircumLabelEastExtraInt = 0;
	CircumLabelWestExtraInt = 0;
	CircumLabelHeightOffsetInt = 0;
	CircumLabelWidthOffsetInt = 0;

	CircumLabelNorthExtraInt = 0;
	CircumLabelSouthExtraInt = 0;

    }

    private void printXYNormal() {
        System.out.println("   printXYNormal " + xMinTextNormalized + " " + yMinTextNormalized + " " + xMaxTextNormalized + " " + yMaxTextNormalized);
    }


    private void printXYNormal2() {
        System.out.println("printXYNormal " + xMinNormalized + " " + yMinNormalized + " " + xMaxNormalized + " " + yMaxNormalized);
    }

    /**
     * Converts every normalized shift into pixels: 0.15 at a radius of 100 gives 15.
     */
    private void convertCircumLabelOffset() {

        CircumLabelHeightOffsetInt = (int) Math.round(CircumLabelHeightOffset*PieRadius);
        CircumLabelWidthOffsetInt  = (int) Math.round(CircumLabelWidthOffset*PieRadius);

        CircumLabelNorthExtraInt = (int) Math.round(CircumLabelNorthExtra*PieRadius);
        CircumLabelSouthExtraInt = (int) Math.round(CircumLabelSouthExtra*PieRadius);
        CircumLabelEastExtraInt = (int) Math.round(CircumLabelEastExtra*PieRadius);
        CircumLabelWestExtraInt = (int) Math.round(CircumLabelWestExtra*PieRadius);

    }


    private void convertCircumEastWest() {

        CircumLabelEastExtraInt = (int) Math.round(CircumLabelEastExtra*PieRadius);
        CircumLabelWestExtraInt = (int) Math.round(CircumLabelWestExtra*PieRadius);

    }

    private void convertCircumNorthSouth() {
        CircumLabelNorthExtraInt = (int) Math.round(CircumLabelNorthExtra*PieRadius);
        CircumLabelSouthExtraInt = (int) Math.round(CircumLabelSouthExtra*PieRadius);
    }


    // Return the max half of this rectangle.
    private double allocateCircumNorthSouth() {

	// Works out how far labels reach vertically. When nothing reaches below the circle (yMin is
	// −1) and labels reach 1.3 above, half the overflow, 0.15, shifts the pie down and 1.15 is
	// returned; the case of labels only below is handled the same way upside down.
	double t1 = 1.0;
	// Text is flush against the bottom, so offset
	// by an amount equal to half the text height
	if (yMinNormalized == -1.0) { // -1.0
	  
          double halfTextHeight = (yMaxNormalized - 1.0)/2;
          CircumLabelHeightOffset = halfTextHeight;

	  t1 = 1.0 + halfTextHeight;

        } else if (yMaxNormalized == 1.0) { // +1.0
	  // Likewise for text flush against the top.

	  double halfTextHeight = (yMinNormalized + 1.0)/2.0;
	  CircumLabelHeightOffset = halfTextHeight;

	  t1 = 1.0 + Math.abs(halfTextHeight);
	  

	} else {

	  // max(abs(y1),abs(y2))

	  t1 = Math.max(Math.abs(yMinNormalized),Math.abs(yMaxNormalized));

	}

	// When labels reach beyond both top and bottom, the larger reach is returned with no shift.
	return t1;

    }

    /**
     * Does the same horizontally. Labels reaching 1.4 on the right only move the pie left by 0.2
     * radii and return 1.2.
     */
    private double allocateCircumEastWest() {

        double t2 = 1.0;

        if (xMinNormalized == -1.0) {

            double halfTextWidth = (xMaxNormalized - 1.) / 2;
            CircumLabelWidthOffset = -halfTextWidth;
            t2 = 1 + halfTextWidth;
        } else if (xMaxNormalized == 1.0) {
            double halfTextWidth = (xMinNormalized + 1.) / 2;
            CircumLabelWidthOffset = Math.abs(halfTextWidth);
            t2 = 1 + Math.abs(halfTextWidth);           
        }
        else {
            t2 =   Math.max(Math.abs(xMinNormalized), Math.abs(xMaxNormalized));
        }
        return t2;
    }

    /**
     * Assigns the overflow to only the side that reaches further; the other extra keeps its
     * previous value.
     */
    private void adjustCircumEastWest() {
        if (xMaxNormalized > Math.abs(xMinNormalized)) {

            double textWidth = xMaxNormalized - 1.0;
            CircumLabelEastExtra = textWidth;
        } else {
            double textWidth = xMinNormalized + 1.0;
            CircumLabelWestExtra = Math.abs(textWidth);
        }
    }

    /**
     * Reserves half of each vertical overflow as north and south extras, unlike the east/west
     * case.
     */
    private void adjustCircumNorthSouth() {

        double halfTextHeight = (yMaxNormalized - 1.0) / 2;
        CircumLabelNorthExtra = halfTextHeight;
        halfTextHeight = (yMinNormalized + 1.0) / 2;
        CircumLabelSouthExtra = Math.abs(halfTextHeight);
    }

    /**
     * Returns how far, in radii, labels reach beyond the circle on the axis the pie must shrink
     * for, after trying to place the other axis's overflow in spare room. With spare width, the
     * horizontal overflow becomes extras if they fit; with spare height, the vertical overflow
     * does; otherwise both axes count.
     */
    private double getMaxXYNormalized() {

        if (CircumfHorizontalSpace > 0) {

            double t1 = allocateCircumNorthSouth();
            adjustCircumEastWest();
            convertCircumEastWest();

            // Example: a vertical factor of 1.15 and east/west extras of 30 + 0 pixels fit into 50
            // spare pixels, so only 1.15 is returned.
            if (CircumLabelEastExtraInt + CircumLabelWestExtraInt < CircumfHorizontalSpace) {
                // East West extras fit into the horizontal space
                return t1;
            } else {
                // Use the larger of both allocations
                double t2 = allocateCircumEastWest();
                // The extras did not fit, so they are cleared and the pie shrinks to cover both
                // axes.
                CircumLabelEastExtra = 0.0;
                CircumLabelWestExtra = 0.0;
                return Math.max(t1, t2);
            }
        }

        else if (CircumfVerticalSpace > 0) {

            double t2 = allocateCircumEastWest();
            adjustCircumNorthSouth();
            convertCircumNorthSouth();
            if (CircumLabelNorthExtraInt + CircumLabelSouthExtraInt < CircumfVerticalSpace) {
                // North South extras fit into the vertical space
                return t2;
            } else {
                // Use the larger of both allocations
                double t1 = allocateCircumNorthSouth();
                CircumLabelNorthExtra = 0.0;
                CircumLabelSouthExtra = 0.0;
                return Math.max(t1, t2);
            }
        } 
        else {
            // Stay with East West and North South original allocation and layouts
            double t1 = Math.max(Math.abs(yMinNormalized), Math.abs(yMaxNormalized));
            double t2 = Math.max(Math.abs(xMinNormalized), Math.abs(xMaxNormalized));
            // With no spare room on either axis the pie is not shifted, and the larger reach
            // decides the shrink.
            CircumLabelHeightOffset = 0.0;
            CircumLabelWidthOffset = 0.0;
            return Math.max(t1, t2);
        }
    }

    private final class ExternalLabelSpace {

        int space_top = 0;
        int space_bottom = 0;
        int space_left = 0;
        int space_right = 0;

        ExternalLabelSpace() {
        }

        public void init() {
        }
    }

    private void test500() {

        PieLayout pl = new PieLayout();

        double x = 0.8;
        double angle = 10.0;
        pl.getBottomEdge2(x, Math.toRadians(10.0));
        pl.getBottomEdge2(x, Math.toRadians(45.0));
        pl.getBottomEdge2(x, Math.toRadians(80));

    }

    /**
     * One label rectangle in pie-normalized coordinates, with y increasing upward and x1/y1 as the
     * lower-left corner. score is negative until a candidate placement has fit.
     * Label rectangle for one pie slice, in unit-circle coordinates where the pie radius is 1.0;
     * (x1,y1) is the bottom-left corner and (x2,y2) the top-right corner.
     */
    private final class PieLayout {

        /**
         * Lower-left and upper-right corners of the label rectangle in unit-circle coordinates
         * with y upward.
         */
        double x1; // left bottom
        double y1;
        double x2; // right top
        double y2;
        /**
         * Smallest clearance computeScore found between the label and the slice edges; below zero
         * means the label does not fit.
         */
        double score = -1.0;
        /**
         * Vertical clearance above and below the chosen rectangle; improveScore moves the
         * rectangle toward the larger one.
         */
        double separationTop;
        double separationBottom;

        double separationTopEvaluate;
        double separationBottomEvaluate;

        final double almostZero = 0.001;

        /**
         * Label size in radius units, kept by placeCircumference so the spreading code can rebuild
         * the label's rectangle.
         */
        public double labelWidthNormalized, labelHeightNormalized;

        /**
         * Point on the unit circle at the slice's mid angle, kept by placeCircumference.
         */
        public double x_cir, y_cir;
        double angleMidRad;

        public double getX() {
            return x1;
        }

        public double getY() {
            return y1;
        }

        public double getWidth() {
            return x2 - x1;
        }

        public double getHeight() {
            return y2 - y1;
        }

        /**
         * Moves x from [−1, 1] to [0, 2] so multiplying by PieRadius gives pixels from the pie's
         * left edge.
         */
        public double getXTr() {
            return x1 + 1;
        }

        /**
         * Measures down from the top: an upper edge at y 0.5 lies 0.5 radii, 50 pixels at radius
         * 100, below the top of the pie box.
         */
        public double getYTr() {
            return 1 - y2;
        }

        public PieLayout() {
        }

        private void offsetCircumference(double angleDeltaRad) {

            System.out.println("");
            System.out.println("  offsetCircumference ");

            double y = Math.sin(angleDeltaRad);
            double x = Math.cos(angleDeltaRad);

            double xdelta = x -x_cir;
            double ydelta = y -y_cir;

            System.out.println("xdelta " + xdelta);
            System.out.println("ydelta " + ydelta);

            x1 += xdelta;
            y1 += ydelta;
        }

        // Places rectangle left edge y center at circumf point

        private void placeCircumference(double startAngle, double deltaAngle,
                                        double labelWidthNormalized, double labelHeightNormalized) {

            boolean debug = false;

            // The label size is kept so SpreadCircumferenceLabels can rebuild this label's
            // rectangle later.
            this.labelWidthNormalized = labelWidthNormalized;
            this.labelHeightNormalized = labelHeightNormalized;

            double angleStartRad;
            double angleDeltaRad;
            double xcircumfPoint, ycircumfPoint;
            double xcircumfPointOuter, ycircumfPointOuter;

            if (debug) {
                System.out.println("");
                System.out.println("  placeCircumference " + startAngle + " " + deltaAngle);
                System.out.println("  placeCircumference " + labelWidthNormalized + " " + labelHeightNormalized);
            }

            angleStartRad = Math.toRadians(startAngle);
            angleDeltaRad = Math.toRadians(deltaAngle);

            // Anchors the label at the slice's mid angle.
            angleMidRad = angleStartRad + angleDeltaRad / 2;

            ycircumfPoint = Math.sin(angleMidRad);
            xcircumfPoint = Math.cos(angleMidRad);

            x_cir = xcircumfPoint;
            y_cir = ycircumfPoint;

            ycircumfPointOuter = ycircumfPoint;
            xcircumfPointOuter = xcircumfPoint;

            final double padX = 0.65;
            final double padY = 0.90;
            final double padOuterX = 0.9;
            final double padOuterY = 0.9;

            // Pushes the anchor out by a share of the label size; a mid angle of 0 with width 0.4
            // puts the text anchor at x 1.26 and the tracked outer extent at 1.36.
            xcircumfPoint = xcircumfPoint * (1 + labelWidthNormalized * padX);
            ycircumfPoint = ycircumfPoint * (1 + labelHeightNormalized * padY);

            xcircumfPointOuter = xcircumfPointOuter * (1 + labelWidthNormalized * padOuterX);
            ycircumfPointOuter = ycircumfPointOuter * (1 + labelHeightNormalized * padOuterY);

            int styleType = StyleDesc.getStyleType();


            // For an extruded style, labels on the shadowed side move by the shadow offset so they
            // clear the extrusion; its y is subtracted because the offset is in screen
            // coordinates.
            if (styleType != 0) {
                double angleMid = startAngle + deltaAngle / 2.0;
                if (E3D.inShadow(angleMid)) {
                    Point2D.Double shadowOffset = E3D.getShadowOffsetNormalized();
                    xcircumfPoint = xcircumfPoint + shadowOffset.x;
                    ycircumfPoint = ycircumfPoint - shadowOffset.y;
                }
            }

            x1 = xcircumfPoint;

            final double vertBias = 0.10;
            // A small sideways bias of 10 percent of the label height is added to x.
            x1 = xcircumfPoint + labelHeightNormalized *vertBias;

            // The anchor is raised by 65 percent of the label height.
            y1 = ycircumfPoint + labelHeightNormalized *0.65;

            // We don't have a good label box yet, but we can modify the min
            // and max circumference rectangle as each label is added.

            // Use this to make sure label rectangle is fully visible with
            // a minimum of wasted space

            x2 = x1;
            // The rectangle starts with zero size at the anchor; only its position matters until
            // it is drawn.
            y2 = y1;

            // Keeps the smallest box that contains every anchor placed in this pass.
            if (xMinTextNormalized > (x1)) {
                xMinTextNormalized = x1;
            }
            if (yMinTextNormalized > (y1)) {
                yMinTextNormalized = y1;
            }
            if (xMaxTextNormalized < (x1)) {
                xMaxTextNormalized = x1;
            }
            if (yMaxTextNormalized < (y1)) {
                yMaxTextNormalized = y1;
            }

            // Track the outer extent of the labels around the circumference

            if (xMinNormalized > (xcircumfPointOuter)) {
                // The outer extents feed allocateCircumNorthSouth, allocateCircumEastWest and
                // getMaxXYNormalized.
                xMinNormalized = xcircumfPointOuter;
            }
            if (yMinNormalized > ycircumfPointOuter) {
                yMinNormalized = ycircumfPointOuter;
            }
            if (xMaxNormalized < (xcircumfPointOuter)) {
                xMaxNormalized = xcircumfPointOuter;
            }
            if (yMaxNormalized < (ycircumfPointOuter)) {
                yMaxNormalized = ycircumfPointOuter;
            }
        }

        /**
         * Quadrant distance between two angles: 0 for the same quadrant, 1 for neighbours
         * including 4 and 1, 2 for opposite ones.
         */
        public int getQuadDistance(double angle1, double angle2) {

            int n1 = getQuadNumber(angle1);
            int n2 = getQuadNumber(angle2);

            if (n1 == n2)
                return 0;

            if (Math.abs(n1 - n2) == 1)
                return 1;

            if (n1 == 4 && n2 == 1)
                return 1;

            if (n1 == 1 && n2 == 4)
                return 1;

            return 2;
        }

        /**
         * Finds a label box for a slice of at least 180 degrees. A full circle centres the box at
         * the origin and limits its width by the chord at its top edge; other cases centre it 0.4
         * radii up or down, or use the left or right half for near-half slices.
         */
        public boolean deriveRect360(double angleStart, double angleIncrement, double rectWidth, double rectHeight) {

            double angleStartRad;
            double angleEndRad;
            boolean fits = false;

            double angleEnd;
            double yCenter;
            angleEnd = angleStart + angleIncrement;

            angleEnd = getNormalizedAngle(angleEnd);
            angleStart = getNormalizedAngle(angleStart);

            boolean test = false;

            angleStartRad = Math.toRadians(angleStart);
            angleEndRad = Math.toRadians(angleEnd);


            // A full circle with a 0.2-high label puts the top at 0.1, where the chord runs from
            // −0.995 to 0.995.
            if (angleIncrement >= 360.0) {
                yCenter = 0.0;
                y1 = yCenter - rectHeight / 2;
                y2 = y1 + rectHeight;

                x1 = -getCircleIntersect(y2);
                x2 = -x1;
                if (rectWidth < x2 - x1) {
                    return true;
                } else  {
                    return false;
                }           
            }

            // When openTopHemisphere accepts the angles the box is centred at y 0.4 and spans the
            // chord at its top edge.
            if (openTopHemisphere(angleStart, angleEnd)) {
                yCenter = 0.4;
                y1 = yCenter - rectHeight / 2;
                y2 = y1 + rectHeight;

                x1 = -getCircleIntersect(y2);
                x2 = -x1;
            } else if (openBottomHemisphere(angleStart, angleEnd)) {
                yCenter = -0.4;
                y1 = yCenter - rectHeight / 2;
                y2 = y1 + rectHeight;

                x1 = -getCircleIntersect(y1);
                x2 = -x1;
            }
            else {

                // Slices starting within 15 degrees of 90 and ending within 15 of 270 cover the
                // left half, so the box runs from the left chord to x = 0.
                final int delta = 15;

                if (angleStart > 90 - delta && angleStart < 90 + delta) {
                    if (angleEnd > 270 - delta && angleEnd < 270 + delta) {
                    yCenter = 0.00;
                    y1 = yCenter - rectHeight / 2;
                    y2 = y1 + rectHeight;

                    x1 = -getCircleIntersect(y1);
                    x2 = 0.0;

                    if (rectWidth < x2 - x1) {
                        return true;
                    } else  {
                        return false;
                    }
                }
                }

                // The mirrored case, from about 270 to about 90, uses the right half.
                if (angleStart > 270 - delta && angleStart < 270 + delta) {
                    if (angleEnd > 90 - delta && angleEnd < 90 + delta) {
                    yCenter = 0.0;
                    y1 = yCenter - rectHeight / 2;
                    y2 = y1 + rectHeight;

                    x1 = 0.0;
                    x2 = getCircleIntersect(y2);

                    if (rectWidth < x2 - x1) {
                        return true;
                    } else  {
                        return false;
                    }
                }

                }

                // Otherwise the box goes on the side holding more of the slice: from 120 to 250
                // there are 60 degrees above and 70 below, so it is centred at y −0.4.
                if (angleStart < 180) {              

                    double topDegrees =  180 - angleStart;
                    double bottomDegrees = angleEnd - 180;

                    if (topDegrees > bottomDegrees) {

                        // slice mostly in Quad2

                        yCenter = 0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = -getCircleIntersect(y2);

                        x2 = Math.min(getXLineIntersect(y1, angleStartRad), 
                                    getCircleIntersect(y2));
                    } else {

                        // slice mostly in Quad3

                        yCenter = -0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = -getCircleIntersect(y1);

                        x2 = Math.min(getXLineIntersect(y2, angleEndRad), 
                                    getCircleIntersect(y1));

                    }
                } else {

                    double topDegrees = angleEnd;
                    double bottomDegrees = 360 - angleStart;

                    if (topDegrees > bottomDegrees) {

                        // slice mostly in Quad1

                        yCenter = 0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = Math.max(getXLineIntersect(y1, angleEndRad), 
                                    -getCircleIntersect(y2));

                        x2 = getCircleIntersect(y2);   

                    } else {

                        // slice mostly in Quad4

                        yCenter = -0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = Math.max(getXLineIntersect(y2, angleStartRad), 
                                    -getCircleIntersect(y1));

                        x2 = getCircleIntersect(y1);             

                    }

                }
            }


            // Fits only when the available width is strictly greater than the label width.
            if (rectWidth < x2 - x1) {
                return true;
            } else  {
                return false;
            }
        }


        /**
         * Finds a label box for a slice between 90 and 180 degrees. The angles are mirrored so the
         * slice straddles the upper half, straddleQuadLayout places the box, improveScoreIterate
         * tries to centre it, and the box is mirrored back.
         */
        public boolean deriveRect180(double angleStart, double angleIncrement,
                                     double rectWidth, double rectHeight,
                                     Vector SliceLabelLines) {

            double angleStartRad;
            double angleEndRad;
            boolean fits = false;

            double angleEnd = angleStart + angleIncrement;

            angleEnd = getNormalizedAngle(angleEnd);
            angleStart = getNormalizedAngle(angleStart);

            double angleEndMirror = angleEnd;
            double angleStartMirror = angleStart;

            double threshHold = 77.0;

            boolean mirrorX = false;
            boolean mirrorY = false;

            angleStartRad = 0.0;
            angleEndRad = 0.0;

            test = false;

            // These quadrant pairs already straddle the upper half and are used as they are.
            if (inQuad1(angleStart) && inQuad2(angleEnd) ||
                inQuad4(angleStart) && inQuad1(angleEnd) ||
                inQuad4(angleStart) && inQuad2(angleEnd)) {

                angleStartRad = Math.toRadians(angleStart);
                angleEndRad = Math.toRadians(angleEnd);
            } else if (inQuad3(angleStart) && inQuad4(angleEnd) ||
                       inQuad3(angleStart) && inQuad1(angleEnd)) {
                // A lower-half slice is reflected across the x axis, with start and end swapped:
                // 200 to 330 becomes 30 to 160.
                angleStartRad = mirrorAngleXAxis(angleEnd);
                angleEndRad = mirrorAngleXAxis(angleStart);
                mirrorX = true;
            } else if (inQuad1(angleStart) && inQuad3(angleEnd) ||
                       inQuad2(angleStart) && inQuad3(angleEnd)) {
                // Reflection across the y axis maps 120 to 200 onto −20 to 60 and swaps the ends.
                mirrorY = true;
                angleStartRad = mirrorAngleYAxis(angleEnd);
                angleEndRad = mirrorAngleYAxis(angleStart);
            } else if (inQuad2(angleStart) && inQuad4(angleEnd)) {
                // Q2 to Q4 slices are turned half a turn, which keeps their order.
                angleStartRad = mirrorAngleXYAxis(angleStart);
                angleEndRad = mirrorAngleXYAxis(angleEnd);
                mirrorY = true;
                mirrorX = true;
            }

            fits = this.straddleQuadLayout(angleStartRad, angleEndRad,
                                        rectWidth, rectHeight,
                                        0.0, mirrorX,
                                        SliceLabelLines);

            // Only a box that fits is refined.
            if (score >= 0.0) {
                // try to improve score
                improveScoreIterate(angleStartRad, angleEndRad,
                                    rectWidth, rectHeight,
                                    SliceLabelLines, mirrorX);
            }

            // Reflects the final box back with the same mirrors used on the angles.
            if (mirrorY || mirrorX) {
                if (mirrorY & mirrorX) {
                    mirrorCoordXYAxis();
                } else if (mirrorY) {
                    mirrorCoordYAxis();
                } else if (mirrorX) {
                    mirrorCoordXAxis();
                }
            }

            return fits;
        }


        /**
         * Tries candidate heights for the box in a fixed order and keeps the first with a
         * non-negative score: centred between the two edge heights, its top against the circle
         * above its corners, centred on the higher then the lower edge height, and resting on the
         * higher then the lower edge height.
         */
        private boolean straddleQuadLayout(double angleStartRad, double angleEndRad,
                                  double rectWidth, double rectHeight,
                                  double threshHold, boolean mirrorX,
                                  Vector SliceLabelLines) {

            boolean straddleTest = false;

            if (straddleTest) {
                System.out.println("");
                System.out.println("straddleQuad start/end  " +
                    Math.toDegrees(angleStartRad) + "," + Math.toDegrees(angleEndRad) + " @@@");
            }
            // Candidate locations tried in order:

            // centered between the y of angleStart and angleEnd
            // top at the circle intersection of the left and right edges
            // centered on the max of Yin and Yout
            // centered on the min of Yin and Yout
            // bottom at the max of Yin and Yout
            // bottom at the min of Yin and Yout

            double yAngleStart; // Yout
            double yAngleEnd;  // Yin

            double y1b, y2b;
            double x1b, x2b;

            double ytopleft, ytopright;

            double bottomLeftEdge;
            double topLeftEdge;

            // Find y center between angleStart and angleEnd

            double yCenter = (Math.sin(angleStartRad) + Math.sin(angleEndRad))
                / 2;

            // In the mirrored frame the start ray gives the lower edge height and the end ray the
            // upper one.
            yAngleStart = Math.sin(angleStartRad); // Yout
            yAngleEnd = Math.sin(angleEndRad);  // Yin

            // Center the rectangle vertically on yCenter

            y1 = yCenter - rectHeight / 2;

            y2 = y1 + rectHeight;

            // Below the x axis the start ray bounds the left side and above it the end ray does.
            if (y1 < 0.0) {
                bottomLeftEdge = getLeftEdge2(y1, angleStartRad);
            } else {
                bottomLeftEdge = getLeftEdge2(y1, angleEndRad);
            }
            if (y2 < 0.0) {
                topLeftEdge = getLeftEdge2(y2, angleStartRad);
            } else {
                topLeftEdge = getLeftEdge2(y2, angleEndRad);
            }
            // The larger of the two left limits and the smaller of the two right limits keep both
            // corners inside the slice.
            x1 = Math.max(bottomLeftEdge, topLeftEdge);
            x2 = Math.min(getRightEdge2(y1, angleStartRad), getRightEdge2(y2,
                angleStartRad));

            if (straddleTest) {
                System.out.println("StraddleQuad" + " " + "y1/y2/x1/x2 " +
                    "(" + y1 + "," + y2 + "," + x1 + "," + x2 + ")");
            }

            this.score = computeScore(x1, x2, y1, y2, angleStartRad, angleEndRad,
                                      rectWidth, rectHeight,
                                      SliceLabelLines, mirrorX);

            // Keeps the separations from the evaluation that produced the current score.
            separationTop = separationTopEvaluate;
            separationBottom = separationBottomEvaluate;

            if (straddleTest){

                System.out.println("StraddleQuad sep " + separationTop + " " + separationBottom);
                System.out.println("* initial score is " + score);
            }
            if (this.score >= 0.0) {
                return true;
            }

            // Get the circumference intersections above the left and right edges
            // and set the lower one as the top of the rectangle (y2b)

            ytopleft = getCircleIntersect(x1);
            ytopright = getCircleIntersect(x2);

            // The lower of the two circle heights above the box corners becomes its top, so
            // neither upper corner leaves the circle.
            y2b = Math.min(ytopleft, ytopright);

            y1b = y2b - rectHeight;

            // A candidate is only scored while it stays inside the circle vertically.
            if (y1b >= -1.0 && y2b < 1.0) {

                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            // get out early
            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Takes the max of Y this position the rectangle at the top of the
            // slice label radial segments.

            y2b = Math.max(yAngleStart, yAngleEnd) + rectHeight / 2;

            y1b = y2b - rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Takes the min of Y this position the rectangle at the bottom of the
            // slice label radial segments.

            y2b = Math.min(yAngleStart, yAngleEnd) + rectHeight / 2;

            y1b = y2b - rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Pure top placement

            y1b = Math.max(yAngleStart, yAngleEnd);

            y2b = y1b + rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Pure bottom placement

            y1b = Math.min(yAngleStart, yAngleEnd);

            y2b = y1b + rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (straddleTest) {
                System.out.println("final score is " + this.score);
                System.out.println("y1 y2 " + y1 + " " + y2);
                System.out.println("x1 x2 " + x1 + " " + x2);
            }

            if (this.score >= 0.0) {
                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }

            return false;
        }

        /**
         * Scores one candidate height and adopts it only if it beats the current score, so the
         * best box found so far is kept.
         */
        void assignScore(double y1b, double y2b,
                         double angleStartRad, double angleEndRad,
                         double rectWidth, double rectHeight,
                         Vector SliceLabelLines, boolean mirrorX) {

            double x1b = Math.max(getLeftEdge2(y1b, angleEndRad),
                                  getLeftEdge2(y2b, angleEndRad));

            double x2b = Math.min(getRightEdge2(y1b, angleStartRad),
                                  getRightEdge2(y2b, angleStartRad));

            double currentScore = this.computeScore(x1b, x2b, y1b, y2b,
                                                    angleStartRad, angleEndRad,
                                                    rectWidth, rectHeight,
                                                    SliceLabelLines, mirrorX);
            if (currentScore > this.score) {
                this.score = currentScore;
                x1 = x1b;
                x2 = x2b;
                y1 = y1b;
                y2 = y2b;
            }

        }

        /**
         * Keeps the candidate only when it is wider than the current box.
         */
        void computeRectXCoords(double y1a, double y2a,
                                double angleStartRad, double angleEndRad) {

            double x1a = this.getLeftEdge(y1a, y2a, angleEndRad);
            double x2a = this.getRightEdge(y1a, y2a, angleStartRad);

            if (x2a - x1a > x2 - x1) {

                x1 = x1a;
                x2 = x2a;

                y1 = y1a;
                y2 = y2a;

            }
        }

        void assign(double x1b, double x2b, double y1b, double y2b) {

            x1 = x1b;
            x2 = x2b;
            y1= y1b;
            y2 = y2b;
        }

        /**
         * Left limit of a box in the upper half, from the end ray at both edges and the circle at
         * the top; 0 is returned when the box leaves the upper half.
         */
        double getLeftEdge(double y1p, double y2p, double angleEndRad) {

            double x1temp;
            double x1bottomLine;
            double x1topLine;
            double x1top;

            if (y2p > 1.0) {
                return 0.0;
            }

            if (y1p < 0.0) {
                return 0.0;
            }

            x1bottomLine = getXLineIntersect(y1p, angleEndRad);
            x1topLine =   getXLineIntersect(y2p, angleEndRad);
            x1top = -getCircleIntersect(y2p);

            x1temp = Math.max(x1bottomLine, x1top);
            x1temp = Math.max(x1topLine, x1temp);

            return x1temp;
        }    

        /**
         * Right limit from the start ray and the circle; a negative ray intersection is ignored so
         * it cannot tighten the limit.
         */
        double getRightEdge(double y1, double y2, double angleStartRad)
        {
            if (y1 < 0.0)
                return 0.0;
            if (y2 > 1.0)
                return 0.0;
            double x2bottomLine = getXLineIntersect(y1, angleStartRad);
            double x2topLine = getXLineIntersect(y2, angleStartRad);
            double x2top = getCircleIntersect(y2);
            double x2temp = x2top;
            if (x2bottomLine >= 0.0)
                x2temp = Math.min(x2bottomLine, x2top);
            if (x2topLine >= 0.0)
                x2temp = Math.min(x2topLine, x2temp);
            return x2temp;
        }

        private void mirrorCoordYAxis()
        {
            double tempx1 = x1;
            x1 = -x2;
            x2 = -tempx1;
        }

        private void mirrorCoordXAxis()
        {
            double tempy1 = y1;
            y1 = -y2;
            y2 = -tempy1;
        }

        private void mirrorCoordXYAxis()
        {
            mirrorCoordXAxis();
            mirrorCoordYAxis();
        }

        // Mirror angles across y axis, to map x's acros y axis
        private double mirrorAngleYAxis(double angleDeg)
        {
            // Reflects an angle across the y axis: 30 becomes 150.
            double result = 180 - angleDeg;
            if (result < 0) result += 360;
            return Math.toRadians(result);
        }

        /**
         * Reflects an angle across the x axis: 30 becomes 330.
         */
        private double mirrorAngleXAxis(double angleDeg)
        {
            double result = 360 - angleDeg;
            if (result < 0) result += 360;
            return Math.toRadians(result);
        }

        /**
         * Turns an angle half a turn: 30 becomes 210, and 200 becomes 380 − 360 = 20.
         */
        private double mirrorAngleXYAxis(double angleDeg)
        {
            double result = 180 + angleDeg;
            if (result > 360) result -= 360;
            return Math.toRadians(result);
        }

        // Find x value, where line at angle intersects horizontal line
        public double getXLineIntersect(double y, double angle)
        {
            // very shallow angles -> intersect with verticals
            if (Math.abs(Math.sin(angle)) < 0.001) 
                return Math.cos(angle);

            // x where the ray crosses height y: at 45 degrees, y 0.5 gives 0.5. A nearly
            // horizontal ray returns its cosine, ±1.
            double x = y/Math.tan(angle);
            return x;
        }

        // Find y value, where line at angle intersects with vertical line
        public double getYLineIntersect(double x, double angle)
        {
            // very shallow angles -> intersect with horizontals
            if (Math.abs(Math.cos(angle)) < 0.001) 
            {
                return Math.sin(angle);
            }

            // y where the ray crosses x; a nearly vertical ray returns its sine, ±1.
            double y = x * Math.tan(angle);
            return y;
        }

        public void swapy1y2()
        {
            double temp = y1;
            y1 = y2;
            y2 = temp;
        }

        /**
         * Finds a label box for a slice of at most 90 degrees. The slice is mirrored into the
         * first quadrant according to where it ends, place90 tries candidate heights,
         * improveScoreIterate refines a fitting box, and the box is mirrored back.
         */
        public boolean deriveRect90(double angleStart, 
                                    double angleIncrement, 
                                    double angleNew, 
                                    double rectWidth, double rectHeight,
                                    Vector SliceLabelLines)
        {
            boolean fits = false;

            // find angleEnd (starting angle of next slice)
            double angleEnd = angleStart + angleIncrement;

            // normalize angles to 0..360
            angleEnd = getNormalizedAngle(angleEnd);
            angleStart = getNormalizedAngle(angleStart);
            angleNew = getNormalizedAngle(angleNew);

            // angle between 0 and 360 degrees as radians
            double angleStartRad = Math.toRadians(angleStart);
            double angleEndRad = Math.toRadians(angleEnd);
            double angleNewRad = Math.toRadians(angleNew);

            boolean mirrorX = false;
            boolean mirrorY = false;

            // angle radians
            double Rstart = 0.0;
            double Rend = 0.0;
 
            // First derive label rect coords without bounding
            if (inQuad1(angleEnd))
            {
                Rstart = angleStartRad;
                Rend = angleEndRad;
                fits = place90(angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            else if (inQuad3(angleEnd))        
            {
                // Mirror diagonally to be locatable in Quadrant 1
                mirrorX = true;
                mirrorY = true;
                Rstart = mirrorAngleXYAxis(angleStart);
                Rend = mirrorAngleXYAxis(angleEnd);
                fits = place90(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            else if (inQuad2(angleEnd))        
            {                                                     
                mirrorY = true;
                // A slice ending in Q2, such as 100 to 170, becomes 10 to 80 after reflection
                // across the y axis.
                Rstart = mirrorAngleYAxis(angleEnd);
                Rend = mirrorAngleYAxis(angleStart);
                fits = place90(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            else if (inQuad4(angleEnd))        
            {                                                     
                mirrorX = true;
                Rstart = mirrorAngleXAxis(angleEnd);
                Rend = mirrorAngleXAxis(angleStart);
                fits = place90(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            // improve score
            if (fits)
                improveScoreIterate(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);

            // Finished placing Mirrored coordinates, so Mirror back here
            if ((mirrorY) || (mirrorX)) {
                if ((mirrorY) && (mirrorX))
                    mirrorCoordXYAxis();
                else if (mirrorY)
                    mirrorCoordYAxis();
                else if (mirrorX)
                    mirrorCoordXAxis();
            }
            return fits;
        }

        /**
         * Tries up to eleven heights for the box in the first quadrant, beginning centred between
         * the sines of the two edges, and returns as soon as one scores at least 0. A slice from
         * 10 to 80 degrees starts at (0.17 + 0.98) / 2 ≈ 0.58.
         */
        boolean place90(double angleStartRad, double angleEndRad, double rectWidth, double rectHeight, 
                        Vector SliceLabelLines, boolean mirrorX)
        {
            boolean testPlace90 = false;
            double ymax = Math.sin(angleEndRad);
            double ymin = Math.sin(angleStartRad);
            
            double yCenter = (ymax + ymin) / 2.0;
           
            // The score is reset so each guessY call compares against −1 and only a fitting box
            // counts.
            score = -1.0;
            y1 = yCenter - rectHeight / 2.0;
            y2 = y1 + rectHeight;

            // first find a Y that encloses label rect
            if ((Math.abs(y1) < 1.0)
                && (Math.abs(y2) < 1.0))
            {    
                // find largest x' on left that matches y in the range
                double bottomLeftEdge;
                if (y1 < 0.0) 
                    bottomLeftEdge = getLeftEdge2(y1, angleStartRad);
                else
                    bottomLeftEdge = getLeftEdge2(y1, angleEndRad);

                double topLeftEdge;
                if (y2 < 0.0) 
                    topLeftEdge = getLeftEdge2(y2, angleStartRad);
                else
                    topLeftEdge = getLeftEdge2(y2, angleEndRad);

                // The larger left limit and smaller right limit give the widest box that stays
                // inside the slice at both its top and bottom.
                x1 = Math.max(bottomLeftEdge, topLeftEdge);

                // Find x' which is the leftmost Right edge location
                x2 = Math.min(getRightEdge2(y1, angleStartRad),
                              getRightEdge2(y2, angleStartRad));
                
                score = computeScore(x1, x2, y1, y2, 
                                     angleStartRad, angleEndRad, 
                                     rectWidth, rectHeight,
                                     SliceLabelLines,
                                     mirrorX);
                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
            }
      
            if (score >= 0) {
                return true;
            }

            // center a quarter height above the middle
            yCenter = (ymax + ymin) / 2.0 + rectHeight / 4.0;
            // The remaining candidates move the box a quarter height up or down, to a third or two
            // thirds of the way between the edge heights, or onto the edge heights themselves.
            double y1b = yCenter - rectHeight / 2.0;
            double y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center a quarter height below the middle
            yCenter = (ymax + ymin) / 2.0 - rectHeight / 4.0;
            y1b = yCenter - rectHeight / 2.0;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center one third of the way from ymin to ymax
            yCenter = (2.0 * ymin + ymax) / 3.0;
            y1b = yCenter - rectHeight / 2.0;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center two thirds of the way from ymin to ymax
            yCenter = (ymin + 2.0 * ymax) / 3.0;
            y1b = yCenter - rectHeight / 2.0;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center on the larger Y
            y2b = Math.max(ymin, ymax) + rectHeight / 2.0;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center on the smaller Y
            y2b = Math.min(ymin, ymax) + rectHeight / 2.0;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // bottom edge on min Y
            y1b = ymin;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // top edge on min Y
            y2b = ymin;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // bottom edge on max Y
            y1b = ymax;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // top edge on max
            y2b = ymax;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            if (score >= 0)
                return true;
            return false;
        }

        /**
         * Scores a box at the given height and adopts it, with its separations, only when it beats
         * the current score; heights outside the open interval (−1, 1) are skipped.
         */
        void guessY(double y1b, double y2b, double angleStartRad, double angleEndRad, 
                    double rectWidth, double rectHeight, Vector SliceLabelLines, boolean mirrorX)
        {
            double score2 = -1.0;
            // we have y1b, now find x1b for bottom left corner 
            // and x2b for top right corner
            if ((Math.abs(y1b) < 1.0)
                && (Math.abs(y2b) < 1.0))
            {                    

                double bottomLeftEdge;
                if (y1b < 0.0) 
                    bottomLeftEdge = getLeftEdge2(y1b, angleStartRad);
                else
                    bottomLeftEdge = getLeftEdge2(y1b, angleEndRad);

                double topLeftEdge;
                if (y2b < 0.0) 
                    topLeftEdge = getLeftEdge2(y2b, angleStartRad);
                else
                    topLeftEdge = getLeftEdge2(y2b, angleEndRad);

                double x1b = Math.max(bottomLeftEdge, topLeftEdge);

                double x2b = Math.min(getRightEdge2(y1b, angleStartRad),
                                      getRightEdge2(y2b, angleStartRad));
          
                score2 = computeScore(x1b, x2b, y1b, y2b, 
                                      angleStartRad, angleEndRad, 
                                      rectWidth, rectHeight,
                                      SliceLabelLines,
                                      mirrorX);
                if (score2 > score) {
                    separationTop = separationTopEvaluate;
                    separationBottom = separationBottomEvaluate;
                    assign(x1b, x2b, y1b, y2b);
                    score = score2;
                }
            }
            return;
        }

        /**
         * Nudges the box toward the larger vertical clearance with shrinking steps of 90, 70, 50
         * and 30 percent; each guessY that improves also updates the separations the next step
         * uses.
         */
        void improveScoreIterate(double angleStartRad, double angleEndRad, 
                                 double rectWidth, double rectHeight, 
                                 Vector SliceLabelLines, boolean mirrorX)
        {
            boolean testImproveScore = false;
            if (testImproveScore) System.out.println();
            if (testImproveScore) System.out.println("*** Improving Score *** ");
            if (testImproveScore) System.out.println();

            double saveScore = score;
                improveScore(.9, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
                improveScore(.7, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
                improveScore(.5, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
                improveScore(.3, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
            if ((testImproveScore) 
                && (score != saveScore))
                System.out.println("Improved score "+saveScore
                                   + " -> "+score);
        }

        void improveScore(double fraction,
                          double angleStartRad, double angleEndRad, 
                          double rectWidth, double rectHeight, 
                          Vector SliceLabelLines, boolean mirrorX)
        {
            // Half the clearance difference: 0.3 above and 0.1 below give 0.1, so the first step
            // moves the box up 0.09.
            double difference = (separationTop - separationBottom) / 2.0;
            boolean testImproveScore = false;
            if (testImproveScore)
                System.out.println("sep " + separationTop + " " + separationBottom);
            if (testImproveScore)
                System.out.println("difference " + difference);

            difference *= fraction;
            double saveScore = score;

            double y1b = y1 + difference;
            double y2b = y2 + difference;
            if (testImproveScore)
                System.out.println("improveScore: try y1b, y2b ("+y1b+","+y2b+")");
         
            guessY(y1b, y2b , angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
        }

        /**
         * Scores a box as the smallest clearance between its corners and the slice boundary (rays
         * and circle), in radius units; a negative result means a corner is outside. The corners
         * are estimated from the text width centred on the box, and the top and bottom clearances
         * are kept for improveScore.
         */
        double computeScore(double x1, double x2, double y1, double y2, 
                            double angleStartRad, double angleEndRad, 
                            double rectWidth, double rectHeight,
                            Vector SliceLabelLines, 
                            boolean mirrorX)
        {
            double angleStartDeg = Math.toDegrees(angleStartRad);
            double angleEndDeg = Math.toDegrees(angleEndRad);

            double Ymin = -1.0; 
            double Ymax = 1.0;

            // A start ray in the right half limits how low the box may go: 30 degrees gives a
            // floor of 0, and 330 gives −0.5.
            if ((angleStartDeg < 90.0)
                || (angleStartDeg >= 270.0))
                // must be <= 0 if the angle is start
                Ymin = Math.min(0, Math.sin(angleStartRad));
            // An end ray in the right half limits how high the box may go in the same way.
            if ((angleEndDeg < 90.0)
                || (angleEndDeg >= 270.0))
                // must be >= 0 if the angle is end
                Ymax = Math.max(0, Math.sin(angleEndRad));

            if (y1 < Ymin)  
            {
                return -1.0;
            }

            if (y2 < Ymin)  
            {
                return -1.0;
            }

            if (y1 > Ymax)  
            {
                return -1.0;
            }

            if (y2 > Ymax)  
            {
                return -1.0;
            }


            int currentLabelWidth = 0;

            boolean testcomputeScore = false;
            if (testcomputeScore)
            {
                System.out.println();
                System.out.println("compute score "+angleStartDeg + " % " + angleEndDeg);
                System.out.println("x1 x2 y1 y2 " + x1 + " " + x2 + " " + y1 + " " + y2);

                if (inQuad1(angleStartDeg))
                    System.out.print("Start Q1 ");
                else if (inQuad2(angleStartDeg))
                    System.out.print("Start Q2 ");
                else if (inQuad3(angleStartDeg))
                    System.out.print("Start Q3 ");
                else if (inQuad4(angleStartDeg))
                    System.out.print("Start Q4 ");

                if (inQuad1(angleEndDeg))
                    System.out.println("End Q1");
                else if (inQuad2(angleEndDeg))
                    System.out.println("End Q2");
                else if (inQuad3(angleEndDeg))
                    System.out.println("End Q3");
                else if (inQuad4(angleEndDeg))
                    System.out.println("End Q4 ");

            }

            if (testcomputeScore)
            {
                System.out.println();
                System.out.println("computeScore: " + Math.toDegrees(angleStartRad)
                                   + ", "+ Math.toDegrees(angleEndRad) + "| @@@");
            }

            // This is fairly crude:
            // For the centered on middle score, we assume a rectangle with the width
            // equal to label, so the spread is both to right and left equaly.
            double x1Left, x1Right, x2Left, x2Right;

            // A single-line label spreads its width evenly around the centre of the box.
            if (SliceLabelLines == null) {
                // use center x for all corners
                double xCenter = (x1 + x2) / 2.0;
                x1Left = xCenter - rectWidth / 2.0;
                x1Right = xCenter + rectWidth / 2.0;
                x2Left = x1Left;
                x2Right = x1Right;
            }
            else {
                int lastIndex = SliceLabelLines.size() - 1;
                String sTop;
                String sBottom;

                // For a multi-line label, the first and last lines set the top and bottom corner
                // widths; a mirrored box has its lines in reverse order.
                if (mirrorX == false) {
                    sTop = (String) SliceLabelLines.elementAt(0); 
                    sBottom = (String) SliceLabelLines.elementAt(lastIndex);                   
                }
                else {
                    // mirrored, so first string is written at the bottom, etc
                    sTop = (String) SliceLabelLines.elementAt(lastIndex);
                    sBottom = (String) SliceLabelLines.elementAt(0);
                }

                // convert string pixels to width coordinates
                double w0 = fontmet.stringWidth(sTop) / PieRadius;
                // Pixel widths become radius units by dividing by PieRadius.
                double w1 = fontmet.stringWidth(sBottom) / PieRadius;

                // use center x for all corners
                double xCenter = (x1 + x2) / 2.0;
                x1Left = xCenter - w0 / 2.0;
                x1Right = xCenter + w0 / 2.0;

                // use center x for all corners
                x2Left = xCenter - w1 / 2.0;
                x2Right = xCenter + w1 / 2.0;
            }

            if (testcomputeScore)
            {
                System.out.println(" x1  " + x1 + " x2 " + x2);
                System.out.println(" y1  " + y1 + " y2 " + y2);
                System.out.println(" " + x1Left + " " + x1Right + " " + x2Left + " " + x2Right);
            }

            // default edges to the circle
            double XRightBottom  = getCircleIntersect(y1);
            double XRightBottomDelta  = 0.0;
            // Each corner's clearance defaults to the circle and is tightened by the slice rays
            // below.
            double YRightBottom  = -getCircleIntersect(x1Right);
            double YRightBottomDelta = 0.0;
            double XLeftBottom   = -XRightBottom; 
            double XLeftBottomDelta   = 0.0;
            double YLeftBottom   = -getCircleIntersect(x1Left);
            double YLeftBottomDelta  = 0.0;
            double XRightTop     =  getCircleIntersect(y2);
            double XRightTopDelta     = 0.0;
            double YRightTop     = getCircleIntersect(x2Right);
            double YRightTopDelta     = 0.0;
            double XLeftTop      = -XRightTop;
            double XLeftTopDelta      = 0.0;
            double YLeftTop      = getCircleIntersect(x2Left);
            double YLeftTopDelta      = 0.0;

            // clamp the edges to the slice boundaries depending on the quadrants
            if (inQuad1(angleStartDeg))         // Q1 = 0 - 90
            {                                                                                                                 
                XRightBottom = getRightEdge2(y1, angleStartRad);                 
                YRightBottom = getBottomEdge2(x1Right, angleStartRad);       
                YLeftBottom = getBottomEdge2(x1Left, angleStartRad);         
            }
            else if (inQuad4(angleStartDeg))    // Q4
            {                                                                                                                 
                // A start ray in Q4 limits the lower-left corner instead.
                YLeftBottom = getBottomEdge2(x1Left, angleStartRad);
                XLeftBottom = getLeftEdge2(y1, angleStartRad);
            }

            // An end ray in the right half limits the left side and the top-left corner.
            if (inQuad1(angleEndDeg)           // Q1 = 0 - 90 
                || inQuad4(angleEndDeg))       // Q4
            {
                if (y1 > 0.0)
                    XLeftBottom = getLeftEdge2(y1, angleEndRad);
                if (y2 > 0.0)
                    XLeftTop = getLeftEdge2(y2, angleEndRad);
                XLeftTop = getLeftEdge2(y2, angleEndRad);
                YLeftTop = getTopEdge2(x2Left, angleEndRad);
            }
                
            else if (inQuad2(angleEndDeg)    // Q2
                     || (inQuad3(angleEndDeg)))     // Q3
            {
                // An end ray in Q2 or Q3 limits the left side and, for corners left of the y axis,
                // the bottom.
                if (!inQuad4(angleStartDeg)) // if start is in Quad 4, already handled above
                    XLeftBottom = getLeftEdge2(y1, angleEndRad);
                if (x1Right <= 0.0)
                    YRightBottom = getBottomEdge2(x1Right, angleEndRad);
                if (x1Left <= 0.0)
                    YLeftBottom = getBottomEdge2(x1Left, angleEndRad);
                if (y2 > 0.0)
                    XLeftTop = getLeftEdge2(y2, angleEndRad);
                if (y1 > 0.0)
                    XLeftBottom = getLeftEdge2(y1, angleEndRad);
            }
            else {
                System.out.println("*** NO QUAD angle End *** ");
            }
            if (testcomputeScore)
            {
                System.out.println("XRightBottom " + XRightBottom );
                System.out.println("YRightBottom " + YRightBottom );
                System.out.println("XLeftBottom " + XLeftBottom );
                System.out.println("YLeftBottom " + YLeftBottom );  
                System.out.println("XRightTop " + XRightTop );    
                System.out.println("YRightTop " + YRightTop );     
                System.out.println("XLeftTop " + XLeftTop );     
                System.out.println("YLeftTop " + YLeftTop ); 
            }

            // score has to be highest minimum of all differences

            // Fill up score calculation with delta values from top/bottom to right/left
            // Note that a score if exactly on a boundary is just exactly 0
            XLeftBottomDelta = x1Left - XLeftBottom;
            // Each clearance is positive when the corner is inside its limit and exactly 0 on the
            // boundary.
            XRightBottomDelta = XRightBottom - x2Right;
            YLeftBottomDelta = y1 - YLeftBottom;
            YRightBottomDelta = y1 - YRightBottom;

            XLeftTopDelta = x1Left - XLeftTop;
            XRightTopDelta = XRightTop - x2Right;     
            YLeftTopDelta = YLeftTop - y2;
            YRightTopDelta = YRightTop - y2;
                            
            if (testcomputeScore)         
            {
                System.out.println("XRightBottomDelta " + XRightBottomDelta);
                System.out.println("XLeftBottomDelta " + XLeftBottomDelta);
                System.out.println("YRightBottomDelta " + YRightBottomDelta);
                System.out.println("YLeftBottomDelta " + YLeftBottomDelta);

                System.out.println("XRightTopDelta " + XRightTopDelta);
                System.out.println("XLeftTopDelta " + XLeftTopDelta);
                System.out.println("YRightTopDelta " + YRightTopDelta);
                System.out.println("YLeftTopDelta " + YLeftTopDelta);
            }
            double XLeftDelta = Math.min(XLeftTopDelta, XLeftBottomDelta);
            double XRightDelta = Math.min(XRightTopDelta, XRightBottomDelta);

            double YBottomDelta = Math.min(YLeftBottomDelta, YRightBottomDelta);
            double YTopDelta = Math.min(YLeftTopDelta, YRightTopDelta);

            double minXDelta = Math.min(XRightDelta, XLeftDelta);
            double minYDelta = Math.min(YTopDelta, YBottomDelta);

            if (PieChart.this.testPlace90)
            {
                System.out.println("left, right XDelta ["
                                   + XLeftDelta
                                   + " , "
                                   + XRightDelta
                                   +"]");
                System.out.println("bottom, top YDelta ["
                                   + YBottomDelta
                                   + " , "
                                   + YTopDelta
                                   +"]");
            }
                         
            // The top and bottom clearances are kept for improveScore.
            separationTopEvaluate = YTopDelta;
            separationBottomEvaluate = YBottomDelta;
            // The weakest of the four clearances is the score.
            return Math.min(minXDelta, minYDelta);
        }

    /**
     * Right limit at height y: for a start ray in (0, 90] the nearer of circle and ray, otherwise
     * the circle. At y 0.5 with a 45 degree start, the circle gives 0.866 and the ray 0.5, so 0.5
     * is returned.
     */
    double
    getRightEdge2 (double y1,double angleStartRad)
    {
      double
        XRightCirc = getCircleIntersect(y1);

      double
        angleStart = Math.toDegrees(angleStartRad);

      if ((angleStart <= 90.0) && (angleStart > 0.0))
        {


          double
          XRightLine = getXLineIntersect(y1,angleStartRad);

          if (test2)
            {
              System.out.println("XRightCirc "+XRightCirc);
              System.out.println("XRightLine "+XRightLine);
            }

          double
            XRight = Math.min(XRightCirc,XRightLine);

          return(XRight);
        }
      else
        return(XRightCirc);

    } // getRightEdge2

    /************************************************************************/
    double getCornerIntersect (double x1, double y1, double angle)
    /*
     *  Distance from the point (x1,y1) to the line through the origin
     *  at the given angle, measured along the perpendicular line.
     */
    /***********************************************************************/
    {

      // Handle the corner cases where the slopes degenerate

      if (Math.abs(Math.cos(angle)) < 0.001)
        return(1.0);
      // Near-vertical or near-horizontal angles return 1.0 before the slopes are formed.
      if (Math.abs(Math.sin(angle)) < 0.001)
        return(1.0);



      double
      m1 = Math.sin(angle)/Math.cos(angle);

      double
      m2 = Math.cos(angle)/Math.sin(angle);



      // Intersects a line through (x1, y1) of slope m2 with the ray's line of slope m1.
      double
        b = y1 - m2*x1;

      double
        line_x = -b / (m2 - m1);

      double
        line_y = m1 * line_x;

      // The result is the sum of the absolute x and y differences to that intersection, not a
      // Euclidean length.
      double
        distance = Math.abs(x1 - line_x) + Math.abs(y1 - line_y);


      if (test2)
        {
          System.out.println("getCornerIntersect "+distance);
        }



      return(distance);

    } //------ getCornerIntersect ---------

    /************************************************************************/
    double getLeftCorner (double x1, double y1, double angleEndRad)
    /***********************************************************************/
    {

      // Left limit at height y1: the larger of the circle's left edge and the end ray.
      double
        XLeftCirc = -getCircleIntersect(y1);

      double
        XLeftLine = getXLineIntersect(y1,angleEndRad);

      if (test2)
        {
          System.out.println("XLeftLine "+XLeftLine);
        }


      double
        XLeft = Math.max(XLeftCirc,XLeftLine);

      getCornerIntersect(x1,y1,angleEndRad);

      return( XLeft );

    } // getLeftCorner

    /************************************************************************/
    double getCircleIntersect (double y1)
    /***********************************************************************/
    {
      // Half-width of the unit circle at height y1, or 0 when |y1| ≥ 1: 0.6 gives 0.8. It also
      // serves as the height at a given x.
      double
        x1 = 0.0;

      if (Math.abs(y1) >= 1.0)
        x1 = 0.0;
      else
        x1 =  Math.sqrt(1.0-(y1*y1));

      return(x1);

    } // getCircleIntersect


    /************************************************************************/
    double getLeftEdge2 (double y1, double angleEndRad)
    /***********************************************************************/
    {
      double XLeftCirc = -getCircleIntersect(y1);

      double
      XLeftLine = getXLineIntersect(y1,angleEndRad);

      if (test2)
        {
          System.out.println("XLeftLine "+XLeftLine+" "+
                             XLeftCirc);
        }

      /* A line drawn at a proper angle from the center of the circle
       * to the edge means that the XLeftLine = 1.0 and
       * XLeftCircle = 0.0 which is correct except for the case
       * that the line is 180 degress along the X Axis.
       *
       */
      if (XLeftLine == 1.0)
        return(XLeftCirc);

      // Otherwise the rightmost of circle and ray limits the left edge: y 0.5 with an end ray at
      // 120 degrees gives max(−0.866, −0.289) = −0.289.
      double
        XLeft = Math.max(XLeftCirc,XLeftLine);

      return( XLeft );

    } // getLeftEdge2

    /************************************************************************/
    double getTopEdge2  (double x, double angleEndRad)
    /***********************************************************************/
    {

      // Top limit at x: the lower of the circle and the end ray.
      double
        YTopCirc = getCircleIntersect(x);

      Math.toDegrees(angleEndRad);

      double
      YTopLine = getYLineIntersect(x,angleEndRad);

      double
        YTop = Math.min(YTopCirc,YTopLine);

      return( YTop );

    } // getTopEdge2


    /************************************************************************/
    double getBottomEdge2 (double x, double angleStartRad)
    /***********************************************************************/
    {

      // Bottom limit at x: the higher of the circle's lower edge and the start ray.
      double
        YBottomCirc = -getCircleIntersect(x);

      double
      YBottomLine = getYLineIntersect(x,angleStartRad);

      double
        YBottom = Math.max(YBottomCirc,YBottomLine);

      return( YBottom );

    } // getBottomEdge2
    }

  /***************************************************************************/
  void drawLabelInSlice (Graphics2D g2,
                         PieLayout pl,
                         boolean isMulti,
                         String label,
                         Vector SliceLabelLines,
                         int sliceIndex)
  /***************************************************************************/
  {


    // Draws a label inside its box: the box is turned into pixels, a single line is centred with
    // the colour rules below, and a multi-line label stacks its lines. The drawn bounds are
    // recorded in SliceLabelLoc.
    if ((label == null) || (label == ""))
      return;


    boolean
    testInSlice = false;

    if (testInSlice)
      {
        System.out.println("");
        System.out.println("######## drawLabelInSlice ######### "+sliceIndex);
        System.out.println("PieRadius" + PieRadius);
        System.out.println("PieDiameter" + PieDiameter);
      }

    if (testInSlice)
      System.out.println("drawLabelInSlice: XTr(), YTr(): "+
                         "("+pl.getXTr()+","+pl.getYTr()+")");

    if (testInSlice)
      System.out.println("drawLabelInSlice: XTr(), YTr() * PieRadius: "+
                         "("+pl.getXTr()*PieRadius+","+
                         pl.getYTr()*PieRadius+")");

    // Account for the X,Y Offset in the display region, the circle
    // will not always be centered in the display size.
    int x = (int)Math.round(pl.getXTr() * PieRadius)+XOffset+
      CircumLabelWidthOffsetInt;

    // At radius 100 with XOffset 50, YOffset 40 and no circumference shift, a box with x1 −0.2 and
    // y2 0.5 starts at pixel (50 + 80, 40 + 50) = (130, 90).
    int y = (int)Math.round(pl.getYTr() * PieRadius)+YOffset+
      CircumLabelHeightOffsetInt;



    if (testInSlice)
      System.out.println("drawLabelInSlice: x,y: "+
                         "("+x+","+y+")");


    int
      w = (int)Math.round(pl.getWidth() * PieRadius);
    int
      h = (int)Math.round(pl.getHeight() * PieRadius);


    if (testInSlice)
      System.out.println("drawLabelInSlice: w,h: "+
                         "("+w+","+h+")");

    // Adding the maximum ascent to the box top gives the first baseline.
    int
    base = fontmet.getMaxAscent();

    testInSlice = false;

    int FontHeight;
    int x_center;
    // The width comes from the component's metrics for the font, not from fontmet.
    int labelWidth = getFontMetrics(font).stringWidth(label);


    if (testRect)
      {
        Rectangle2D
          rect = new Rectangle2D.Float();

        rect.setRect(x,y,w,h);

        g2.draw(rect);
      }





    // Treat a single line label differently then multi-line labels
    // Single line will center on the center of the box

    x_center = x + (w- labelWidth)/2;
    if (isMulti == false)
      {


        if (drawText)
        // If the slice is selected, then the label needs to be drawn
        // with the hilite color.
          {
            // A highlighted label uses HilightLabelColor, and the legend entry is recoloured too
            // when a legend is drawn.
            if (HilightLabelIndex == sliceIndex)
              {
                g2.setColor(HilightLabelColor);
                if (DrawLegend)
                  L2.setLegendLabelColor(SliceDesc[sliceIndex].getLabel(),
                                         HilightLabelColor);

              }
            else
              {
                // No color adjusting - just use the label color

                if (! AutoColorAdjustSliceLabel)
                  {
                    g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                  }
                else
                  {
                    // Grab the label color and auto adjust if required
                    // for contrast.
                    float[]
                      sliceHSBvals = new float[3];

                    // Contrast rule: on a slice with HSB brightness below 0.6, a label whose own
                    // brightness is also below 0.6 is redrawn with its hue, its old brightness as
                    // saturation, and brightness 0.8. A black label on dark blue therefore becomes
                    // light grey.
                    Color.RGBtoHSB(SliceDesc[sliceIndex].getBackground().
                                   getRed(),
                                   SliceDesc[sliceIndex].getBackground().
                                   getGreen(),
                                   SliceDesc[sliceIndex].getBackground().
                                   getBlue(),
                                   sliceHSBvals);

                    if (sliceHSBvals[2] < 0.60f)
                      {
                        float[]
                          labelHSBvals = new float[3];

                        Color.RGBtoHSB(SliceDesc[sliceIndex].getLabelColor().
                                       getRed(),
                                       SliceDesc[sliceIndex].getLabelColor().
                                       getGreen(),
                                       SliceDesc[sliceIndex].getLabelColor().
                                       getBlue(),
                                       labelHSBvals);


                        // Now, check the original label color and only
                        // adjust this one if its brightness is low.
                        if (labelHSBvals[2] < 0.6f)
                          g2.setColor(Color.getHSBColor(labelHSBvals[0],
                                                        labelHSBvals[2],
                                                        0.8f));
                        else
                          {
                            g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                          }
                      }
                    else
                      g2.setColor(SliceDesc[sliceIndex].getLabelColor());

                  } // AutoColor and Z value
              }
            // The font is set before drawing because earlier calls may have changed it.
            g2.setFont(font);

            // Force the xy,wh - not required to do this for this label style
            // but required for the Gauge on top of a slice.
            SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,
                                                           label,
                                                           x_center,
                                                           y+base,
                                                           labelWidth,
                                                           base);
          }

      }
    else
      {
        // Multi-line labels advance by maximum ascent plus leading, and each line is centred on
        // its own width.
        int
        j = 0,
        y_start;

        y_start = y;
        FontHeight = fontmet.getMaxAscent() + fontmet.getLeading();

        int currentLabelWidth=0;

        for(j = 0; j < SliceLabelLines.size(); j++)
          {
            String s = (String)SliceLabelLines.elementAt(j);

            if (test)
              System.out.println( "*** label *** " + j + " " + s);

            currentLabelWidth = fontmet.stringWidth(s);

            // Center each line horizontally in the box

            x_center = x + (w-currentLabelWidth)/2;

            if (drawText)
              {
                g2.setFont(font);

                if (HilightLabelIndex == sliceIndex)
                  {
                    g2.setColor(HilightLabelColor);
                    if (DrawLegend)
                      L2.setLegendLabelColor(SliceDesc[sliceIndex].getLabel(),
                                             HilightLabelColor);
                  }
                else
                  {
                    g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                  }


                // Only the first line records the label location; the full height is set after the
                // loop.
                if (j == 0)
                  SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,s,
                                                                 x_center,
                                                                 y_start+base,
                                                                 labelWidth,
                                                                 base);
                else
                  SliceLabelLoc[sliceIndex].drawString(g2,
                                                       s,
                                                       x_center,
                                                       y_start+base);

              } // if drawtext

            y_start += FontHeight;

          } // for j < lines

        // Set the size here using the given LabelWidth and
        // the accumulated computation for the height using the
        // actual number of lines.
        SliceLabelLoc[sliceIndex].setSize(labelWidth,y_start-y);

      }



    if (test)
      System.out.println("xywh ("+x+","+y+","+w+","+h+")");

    if (test)
      System.out.println("");

  } // drawLabelInSlice



  // Used by setHighlight Item to set hilite in legend

  /**************************************************************************/
  void hilightLegendText(Graphics2D g2)
  /**************************************************************************/
  {

    // Copies the highlight colour onto the legend entry of the highlighted label, if a legend is
    // drawn.
    if (!DrawLegend)
      return;

    for(int i=0; i < SliceDesc.length; i++)
      if (HilightLabelIndex == i)
        {
          L2.setLegendLabelColor(SliceDesc[i].getLabel(),
                                 HilightLabelColor);
        }


  }

  /**
   * The bounds start at the opposite extremes, so the first compared value replaces each of them.
   */
  //exterior label bounding box dimension
  int minX = Integer.MAX_VALUE;
  int maxX = Integer.MIN_VALUE;

  /**
   * Pixel bounds of every exterior label drawn in a pass, reset by initMinMax and widened by
   * ExLabelLayout.setMinMax.
   */
  int minY = Integer.MAX_VALUE;
  int maxY = Integer.MIN_VALUE;

  /***************************************************************************/
  void initMinMax(){
    /*************************************************************************/
    minX = Integer.MAX_VALUE; //extreme values
    maxX = Integer.MIN_VALUE; //start with very bad values
    minY = Integer.MAX_VALUE;
    maxY = Integer.MIN_VALUE;
  }

  /**************************************************************************/
  public
  void redrawBuffer(Graphics2D g2)
    throws ChartException {

      // Redraws from the state of the last drawBuffer call: an all-exterior mask means the
      // legend-only layout, otherwise doLayout repeats the stored placement. drawBuffer must have
      // run first, since it sets IEGlobal and exLayout.
      if (isZeroMask(IEGlobal))
      {
          layoutL(g2);
      }
      else {
       doLayout(g2);
      }

      if (this.DrawLegend)
          L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);


  }

  private boolean isZeroMask(boolean[] mask) {
    for (int i = 0; i < mask.length; i++) {
       if (mask[i])
        return false;
    }
    return true;
  }


  /**
   * Stroke for slice outlines; drawBuffer sets it before the layout starts.
   */
  BasicStroke PieStroke = new BasicStroke (1.0f, BasicStroke.CAP_BUTT,
                                        BasicStroke.JOIN_BEVEL);

  /**
   * Returns the stroke used for drawing the pie.
   */
  public
  BasicStroke getPieStroke() {return PieStroke;}

  /**
   * Sets the stroke for drawing the pie.
   */
  public void
  setPieStroke(BasicStroke stroke)
  {
    PieStroke = stroke;
  }



  /**
   * Stroke for the connector lines drawn by ExLabelLayout.
   */
  BasicStroke ConnectorStroke = new BasicStroke (1.0f, BasicStroke.CAP_BUTT,
                                        BasicStroke.JOIN_ROUND);

  /**
   * Returns the stroke used for drawing the connectors for the labels.
   */
  public
  BasicStroke getConnectorStroke() {return ConnectorStroke;}

  /**
   * Sets the stroke (width and style) used to draw the extension line
   * for the labels which do not fit within the pie chart.
   */
  public
  void setConnectorStroke(BasicStroke stroke)
  {ConnectorStroke = stroke;}


  Color Foreground = Color.black;


  public
  Color getForeground(){return Foreground;}


  /**
   * Sets the foreground color used for the titles, the footnote
   * and the slice labels.
   */
  public
  void setForeground(Color c) {
    // Set the Labels for the slices
    Foreground = c;

    // Available to title,subtitle,footnote
    super.setTitlesForeground(c);

    // Overwrites the label colour of every current slice; a later setSeries takes label colours
    // from the caller's descriptors again.
    if (this.SliceDesc != null)
      for(int i=0; i < SliceDesc.length; i++)
        SliceDesc[i].setLabelColor(c);
  }




  /**
   * Colour for connector lines, black by default.
   */
  Color ConnectorColor = Color.black;

  private
  Color getConnectorColor() {return ConnectorColor;}

  private
  void setConnectorColor(Color color) {
    ConnectorColor = color;
  }



  boolean
  DrawBufferCalled = false;



  /**
   * This is the entry point to the piechart drawing routines.
   */

  /**************************************************************************/
   public void
  drawBuffer(Graphics2D g2)
    throws ChartException
  {
     // Draws the whole chart. It validates the series, places titles and footnote and adjusts the
     // borders, fetches font metrics, then picks a layout: the circumference path for interior
     // numbers, the single-pass path when external labels are off, or up to eight fit attempts,
     // falling back to a legend-only pie when labels cannot be placed.
     String
       fcn = "drawBuffer()";

    DrawBufferCalled = true;

    // Check to see if the caller has set the style attributes
    // for the pie chart as a gauge.
    if (PieSubType == 1)
       initGaugeStyleParams();

    // With SVG output on, the SVG graphics wraps the given buffer and becomes the drawing target.
    if (svgChartGraphics.getEnableSVG())
      {
        svgChartGraphics.setGraphicsBuffer(g2);
        g2 = svgChartGraphics;
      }

    if (testdrawBuffer)
      {
        System.out.println();
        System.out.println("drawBuffer "+super.getWidth()+" "+super.getWidth());
        System.out.println("---------- ");
      }

    if (testAutoDiameter)
      {
        System.out.println();
        System.out.println();
        System.out.println("drawBuffer ");
        System.out.println("---------------------------------------------- ");
        System.out.println("---------------------------------------------- ");
      }

    // Chart Area Rendering Hints - no rendering hints supplied -
    // keep the rendering hints supplied in this package
    if (this.isSetRenderingHintsChart())
      g2.setRenderingHints(super.getRenderingHintsChart());


    // CHECK DATA FOR NULL CONDITIONS
    // Data Needed
    if(SliceDesc == null)
      {
        Errorfcn.chartError( fcn, MsgUtil.getMsg("CHT-000"));
      }



    // An empty series draws nothing.
    if(SliceDesc.length <= 0)
      return;


    // Save the score descriptor and the HWM
    LayoutScore
    LScore = new
    LayoutScore();




    double
      totalPercent = 0.0;

    // CHECKING PERCENTAGE.  TOTAL PERCENTAGE MUST BE LESS OR EQUAL TO 100
    for (int i = 0; i<SliceDesc.length; i++)
      totalPercent += SliceDesc[i].getValue();

    // PERCENT GREATER THAN 100
    if (totalPercent > 100.5)
      {
        // Totals up to 100.5 percent are accepted to allow for rounding; a gauge total is smaller
        // because its span is under 360 degrees.
        Errorfcn.chartError( fcn,MsgUtil.getMsg("CHT-003"));
      }


    super.getTitle().setFontMetrics(g2);
    super.getSubtitle().setFontMetrics(g2);
    super.getFootnote().setFontMetrics(g2);

    // Border top accumulates the title and subtitle heights
    int
    tempBordertop = 0;

    // The top border grows by the title height and then the subtitle height, each placed full
    // width.
    if (super.getTitle().getText() != "")
      {
        tempBordertop += super.getTitle().getHeight();
        super.getTitle().setLocation(0,0);
        super.getTitle().setWidth(displayWidth);
      }



    if (super.getSubtitle().getText() != "")
      {
        tempBordertop += super.getSubtitle().getHeight();
        if (super.getTitle().getText() != "")
          super.getSubtitle().setLocation(0,super.getTitle().getHeight());
        else
          super.getSubtitle().setLocation(0,0);

        super.getSubtitle().setWidth(displayWidth);
      }


    // If there is no subtitle and there is a title
    // then add on the lower border left over

    if (super.getTitle().getText() != "" &&
        super.getSubtitle().getText() == "")
      {
        int
        whiteSp = super.getTitle().getHeight()/6;

        // A title without a subtitle gets a sixth of its height as a gap: a 24-pixel title makes
        // the top border 28.
        tempBordertop += whiteSp;
      }


    // The top border is only replaced when there is a title or subtitle.
    if (tempBordertop != 0)
      setBorderTopInternal(tempBordertop);


    if (super.getFootnote().getText() != "")
      {
        // The footnote sits 1.5 footnote heights above the bottom edge.

        int
          footnoteHeight = super.getFootnote().getHeight(),
          footnoteYOffset = (int)Math.round(1.5*footnoteHeight);


        // A 14-pixel footnote sits round(21) pixels above the bottom edge and the bottom border
        // becomes 24.
        super.getFootnote().setLocation(0,displayHeight-footnoteYOffset);
        super.getFootnote().setWidth(displayWidth);

        // Adds another blank space to the user supplied border bottom value
        int
          padding = 10;

        super.setBorderBottomInternal(footnoteHeight+padding);
      }


    g2.setFont(font);

    // Metrics must be fetched here because every layout method measures text through fontmet.
    getFMetrics(g2);

    g2.setStroke(getPieStroke()); // Draw Pie Slices

    if (testAutoDiameter)
      {
        System.out.println("Display "+displayWidth+" "+displayHeight);
      }


    // Working interior/exterior mask for this draw, copied into IEGlobal when a layout succeeds.
    boolean
      IELocal[] = new boolean[(SliceDesc.length)];

    ScoreD.init();

    DrawLegend = false;
    boolean
      allFit = false;

    // With interior numbers every slice counts as interior, so redrawBuffer later uses doLayout.
    if ((labelInteriorPct) ||
        (labelInteriorVal))
      for(int i=0; i < SliceDesc.length; i++)
        IEGlobal[i] = true;


    if ((labelInteriorPct) ||
        (labelInteriorVal))
      {

        if (forceLegendApproach) {
          // The legend is built from the current labels, then the numbers are appended to them;
          // layoutL calls addLegend again, so the legend shows the rewritten labels.
          addLegend();

          this.deriveNumericalLabelVal(this.savedSliceValues, true);
          this.deriveNumericalLabelPct(true);

          if (this.DrawLegend)
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);

          layoutL(g2);
        }
        else {

          // Layout ALONG CIRCUMFERENCE
          // Some labels would be favored over others
          // based on slice order in data set and space
          // available.

          addLegend();

          // Tries to fit every number inside its slice; when all fit, the slices and numbers are
          // drawn there and the labels keep their interior form.
          allFit = layoutCircumferenceAllFit(g2);

          if (allFit)
            {
              this.deriveNumericalLabelVal(this.savedSliceValues, false);
              this.deriveNumericalLabelPct(false);
            }


          if (!allFit)
            {
              // Not all fit: the numbers that do not fit go onto the circumference unless external
              // labels are off.
              if (!simpleApproach)
                layoutCircumference(g2);

              // As a last resort, use the snap legend
              // to as to auto adjust to fit the labels

              if (simpleApproach)
                {
                  // With external labels off, the numbers are appended to the slice labels for the
                  // legend instead.
                  this.deriveNumericalLabelVal(this.savedSliceValues, true);
                  this.deriveNumericalLabelPct(true);
                }
            }


          // Adjust the legend placement before drawing the legend.

          adjustLegendPlacement();

          // The legend is moved by the final circumference extras before it is drawn.
          if (this.DrawLegend)
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);

        }

      } // Force Legend

    // Try the simple from the left approach
    if (
        (simpleApproach &&
         ((labelInteriorPct == false) &&
          (labelInteriorVal == false)))
        ||
        ((simpleApproach == true) &&
         ((labelInteriorPct == true) || (labelInteriorVal == true)) &&
          (allFit == false))
)
    {

            // polar layout for labels
      setPieDiameter2();

      // First a measuring pass (draw 0) finds which labels fit inside and how much room the others
      // need; the pie is then resized for that room.
      IELocal = layout(g2,0,false,IELocal);

      if (testAutoDiameter)
        ScoreD.dumpScoreDesc(IELocal);

      setPieDiameter2();

      // When every label fit inside, the measured layout is drawn; otherwise the pie is drawn with
      // a legend only.
      if (LScore.isAllOnesMask(IELocal))
        {
          layout(g2,1,true,IELocal);
        }
      else
        {
          if (testAutoDiameter)
            {
              System.out.println();
              System.out.println("&&&&&&&&&& Duplicate or Zero &&&&&&&&&&");
              System.out.println();
            }

           ScoreD.init();

           for(int i=0; i < SliceDesc.length; i++)
             IEGlobal[i] = false;

           layoutL(g2);
        }
    }
    else
       if ((!labelInteriorPct) && (!labelInteriorVal))
        for (int j=0; j < 8; j++) {


             if (testAutoDiameter)
               {
                 System.out.println();
                 System.out.println("j "+j);
                 System.out.println("================================================");
               }

             if (testAutoDiameter)
               System.out.println("YOffset "+YOffset);


             // Each attempt resizes the pie from the room the previous attempt said its exterior
             // labels need, so the pie shrinks until the labels fit.
             setPieDiameter2();

            // polar layout for labels

                ScoreD.initSpaceNeeded();
                // A measuring pass: it decides each label's place and records the needed space
                // without drawing.
                IELocal = layout(g2,0,false,IELocal);

                if (testAutoDiameter)
                  {
                    System.out.print("First Score Descriptor - ");
                    ScoreD.dumpScoreDesc(IELocal);
                  }

                if (PieDiameter > 0)
                  {

                if (testAutoDiameter)
                  {
                    System.out.print("Second Score Descriptor - ");
                    ScoreD.dumpScoreDesc(IELocal);
                  }


                if (testAutoDiameter)
                  System.out.println("ScoreD["+j+"] =  ( "+
                                     ScoreD.space_top_needed+
                                     " "+
                                     ScoreD.space_bottom_needed+
                                     " "+
                                     ScoreD.space_left_needed+
                                     " "+
                                     ScoreD.space_right_needed+
                                     ")");

                 if (testAutoDiameter)
                   {
                     System.out.println("YOffset "+YOffset+" "+"PD "+PieDiameter);
                   }


                 if (testAutoDiameter)
                   {
                     System.out.println("min/max Y "+minY+" "+maxY);
                   }


                 // Enough room on both axes with at least one interior label: the pie is centred
                 // in the remaining space, drawn with this mask, and its arcs recomputed for the
                 // new position.
                 if (ScoreD.enoughYSpace() &&
                     ScoreD.enoughXSpace() &&
                     (!LScore.isZeroMask(IELocal)))
                   {
                     if (testAutoDiameter)
                       {
                         System.out.println();
                         System.out.println("&&&&&&&&&& enoughYSpace &&&&&&&&&&");
                         System.out.println();
                       }
                     if (testAutoDiameter)
                       {
                         System.out.print("Score Descriptor - ");
                         ScoreD.dumpScoreDesc(IELocal);
                       }

                     setPieCenter();

                     layout(g2,1,true,IELocal);
                     computeArc();
                     IEGlobal = IELocal;
                     break;
                   } // if enough

                  } // if PieDiameter > 0

                // A mask already tried, a mask with no interior labels, or a negative diameter
                // means more attempts cannot help, so the pie is drawn with a legend only.
                if (LScore.isDuplicateMask(IELocal) ||
                    LScore.isZeroMask(IELocal) ||
                    (PieDiameter < 0))
                  {
                    if (testAutoDiameter)
                      {
                        System.out.println();
                        System.out.println("&&&&&&&&&& Duplicate or Zero &&&&&&&&&&");
                        System.out.println();
                      }

                    ScoreD.init();

                    for(int i=0; i < SliceDesc.length; i++)
                      IEGlobal[i] = false;

                    layoutL(g2);
                    break;
                  }

                // The layout did not fit in this iteration,
                // record this attempt and try again

                ScoreDesc s = new ScoreDesc();

                // Stores this failed attempt so a repeated mask is recognised next time.
                s.setBottomSpaceAvailable(ScoreD.space_bottom_available);
                s.setBottomSpaceNeeded(ScoreD.space_bottom_needed);
                s.setTopSpaceAvailable(ScoreD.space_top_available);
                s.setTopSpaceNeeded(ScoreD.space_top_needed);
                s.setMask(IELocal);

                LScore.LabelIntExt.addElement(s);

                if (testAutoDiameter)
                  {
                    s.dumpScoreDesc();
                  }


        } // for j < 8


         if (testAutoDiameter)
           {
             LScore.dumpScore();
           }

          // The legend is drawn after the pie so it sits on top.
          if (DrawLegend && forceLegendApproach)
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);
          else if (DrawLegend && ((labelInteriorPct == false) &&
                   (labelInteriorVal == false)))
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);
          else if ((simpleApproach && ((labelInteriorPct == true) ||
                                      (labelInteriorVal == true)) &&
                   (allFit == false)))
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);

  } // drawBuffer




  /************************************************************************/
  private
  double
  percentToAngle(double percent)
  /**********************************************************************/
  {
    // Percent to degrees: 25 percent is 90 degrees.
    return(percent*3.6);
  }



  RenderingHints
  RHOriginal = null;


  /***************************************************************************/
  private void
    setSliceRenderingHints(Graphics2D g2)
  /***************************************************************************/
  {

    // ANTIALIAS - DITHER DISABLE

    if (this.isSetRenderingHintsChart())
      {
        g2.setRenderingHints(super.getRenderingHintsChart());
      }
    else
      {
        // The caller's hints are saved so each drawing method can restore them at its end.
        RHOriginal = g2.getRenderingHints(); // Save the original one

        RenderingHints hintsBlah;
        hintsBlah = new
          RenderingHints(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
        hintsBlah.put(RenderingHints.KEY_FRACTIONALMETRICS,
                      RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        hintsBlah.put(RenderingHints.KEY_DITHERING,
                      RenderingHints.VALUE_DITHER_DISABLE);
        g2.setRenderingHints(hintsBlah);
      }

  } // setSliceRenderingHints




  /**
   * Values for getNeedlePointer's highLight argument: 0 builds the full pointer, 1 its shaded
   * half.
   */
  private static final
  int POINTER_BACKGROUND = 0;

  private static final
  int POINTER_HIGHLIGHT = 1;

  /**************************************************************************/
  float
    CenterX, CenterY;

    /**
     * Extrusion geometry for the 3D style and the gauge: which range of rim angles faces the
     * extrusion, the shadow offset, and a vanishing point that gives the shadow cone its
     * perspective.
     */
    private final class Effect3D {
        Effect3D() {}

        public double extrusionAngle = 0.0d;
        public double extrusionAngleRad = Math.toRadians(extrusionAngle);
        /**
         * Extrusion depth as a fraction of PieRadius.
         */
        public double extrusionThickness = .10d; // function of PieRadius
        // vanishConstant is a constant from 1 to infinity; it scales
        // the distance (in pie radii) between the pie and the vanishing point
        double vanishConstant = 10;
        /**
         * The perspective narrows the shadowed range by atan(1 / 10) ≈ 5.71 degrees at each end
         * with the default constant.
         */
        double vanishAdjustRad = Math.atan(1/vanishConstant);
        double vanishAdjustDeg = Math.toDegrees(vanishAdjustRad);

        public void setExtrusionThickness(double length) {
            this.extrusionThickness = length;
        }

        private double getExtrusionThickness() {
            return extrusionThickness;
        }

        // values below 1 are ignored
        public void setPerspectiveDistance(double vanishingConstant) {
            // Values below 1 are ignored, but the adjustment is recomputed either way.
            if (vanishingConstant >= 1) {
                this.vanishConstant = vanishingConstant;
            }
            setVanishAdjust();
        }

        public void setVanishAdjust() {
            vanishAdjustRad = Math.atan(1/vanishConstant);
            vanishAdjustDeg = Math.toDegrees(vanishAdjustRad);
        }

        public void setExtrusionAngle (double extrusionAngle) {
            this.extrusionAngle = extrusionAngle;
            extrusionAngleRad = Math.toRadians(this.extrusionAngle);
        }

        public double getExtrusionAngle() {
            return extrusionAngle;
        }

        public double getExtrusionAngleRad() {
            return extrusionAngleRad;
        }

        /**
         * With an extrusion angle of 45 and the default constant, the shadowed range starts at 45
         * − 90 + 5.71, normalized to 320.71, and ends at 129.29.
         */
        public double getShadowStartAngle() {
            return getNormalizedAngle(
                    extrusionAngle - 90.0 + vanishAdjustDeg);
        }

        public double getShadowEndAngle() {
            return getNormalizedAngle(
                    extrusionAngle + 90.0 - vanishAdjustDeg);
        }

        private boolean outShadow(double angle) {
            return !inShadow(angle);
        }

        /**
         * Open interval test; a range whose start exceeds its end wraps through 0, so with 320.71
         * to 129.29, 350 is in shadow and 200 is not.
         */
        public boolean inShadow(double angle) {
            double startShadow = this.getShadowStartAngle();
            double endShadow = this.getShadowEndAngle();
            if (startShadow > endShadow) {
                // the shadow range wraps past 0 degrees, so the angle is
                // in it if it lies above the start or below the end
                if (angle > startShadow) {
                    return true;
                }
                if ( angle < endShadow) {
                    return true;
                }
            }
            else {
                if ((angle > startShadow) && (angle < endShadow)) {
                    return true;
                }
            }
            return false;
        }

        public boolean inOutShadow(double angleStart, double angleEnd) {
            if (inShadow(angleStart) && outShadow(angleEnd)) {
                return true;
            }
            return false;
        }

        public boolean outInShadow(double angleStart, double angleEnd) {
            if (outShadow(angleStart) && inShadow(angleEnd)) {
                return true;
            }
            return false;
        }

        public boolean outOutShadow(double angleStart, double angleEnd) {
            if (outShadow(angleStart) && outShadow(angleEnd)) {
                return true;
            }
            return false;
        }

        // Test if a slice of pie starts and ends outside of the shadow region
        // but is large enough to pass through this region
        public boolean oneSliceShadow(double angleStart, double angleEnd,
                double delta) {
            // Catches a slice whose ends are both outside the shadow while its body crosses it: a
            // slice starting at 300 with extent 200 ends at 140, yet 300 + 200 passes the shadow
            // start of 320.71.
            if (outShadow(angleStart) && outShadow(angleEnd)) {
                double effectiveShadowStart = getShadowStartAngle();
                if (angleStart > getShadowStartAngle()) {
                    effectiveShadowStart = getShadowStartAngle() + 360.0d;
                }
                if ((angleStart + delta) > effectiveShadowStart) {
                    return true;
                }
            }
            return false;
        }

        public boolean inInOutShadow(double angleStart, double angleEnd, 
            double angleMid) {
            if (inShadow(angleStart) && inShadow(angleEnd) &&
                    outShadow(angleMid)) {
                return true;
            }
            return false;
        }

        /**
         * Shared point: each getShadowOffset call rewrites and returns this same object, and
         * getShadowOffsetNormalized divides it in place.
         */
        Point2D.Double shadowOffsetPoint = new Point2D.Double();

        public Point2D.Double getShadowOffset() {
            boolean testget = false;
            double shadowRadius = PieRadius;
            if (testget) {
                System.out.println("shadowoffset pieRadius " + shadowRadius + 
                    " et " + extrusionThickness);
            }
            // Radius 100, thickness 0.1 and angle 45 give an offset of about (7.07, −7.07); y is
            // negative so the extrusion rises on screen.
            double temp = shadowRadius * extrusionThickness;
            shadowOffsetPoint.x = Math.cos(extrusionAngleRad) * temp;
            shadowOffsetPoint.y = -Math.sin(extrusionAngleRad) * temp;
            if (testget) {
                System.out.println("shadowoffset " + "(" + shadowOffsetPoint.x +
                        ", " + shadowOffsetPoint.y + ")");
            }
            return shadowOffsetPoint;
        }

        public Point2D.Double getShadowOffsetNormalized() {
            Point2D.Double shadowOffsetNormalized = new Point2D.Double();
            shadowOffsetNormalized = this.getShadowOffset();
            shadowOffsetNormalized.x = shadowOffsetNormalized.x / PieRadius;
            shadowOffsetNormalized.y = shadowOffsetNormalized.y / PieRadius;
            return shadowOffsetNormalized;
        }

        /**
         * Pixel points on the rim at the start and end of the shadowed range and in the extrusion
         * direction; getVanishPoint and getCircleConeShape use them.
         */
        public void computeCircumference() {
            double shadowStartRad = Math.toRadians(
                    this.getShadowStartAngle());
            double shadowEndRad = Math.toRadians(this.getShadowEndAngle());
            double shadowMidRad = extrusionAngleRad;
            double centerX = (double) XOffset + CircumLabelWidthOffsetInt + PieRadius;
            double centerY = (double) YOffset + CircumLabelHeightOffsetInt + PieRadius;
            // get points on circumference of pie and on shaded side
            startCircumX = (Math.cos(shadowStartRad) * PieRadius) + centerX;
            startCircumY = (-Math.sin(shadowStartRad) * PieRadius) + centerY;
            endCircumX = (Math.cos(shadowEndRad) * PieRadius) + centerX;
            endCircumY = (-Math.sin(shadowEndRad) * PieRadius) + centerY;
            midCircumX = (Math.cos(shadowMidRad) * PieRadius) + centerX;
            midCircumY = (-Math.sin(shadowMidRad) * PieRadius) + centerY;
        }

        /**
         * The same two points on the smaller far circle of the extrusion, centred at the shadow
         * offset.
         */
        public void computeShadowCircumference() {
            // get points on the circumference of the offset shadow circle
            getShadowOffset();
            double shadowRadius = getShadowDiameter() / 2.0d;
            double centerX = XOffset + CircumLabelWidthOffsetInt + PieRadius +
                    shadowOffsetPoint.x;
            double centerY = YOffset + CircumLabelHeightOffsetInt + PieRadius +
                    shadowOffsetPoint.y;
            double shadowStartRad = Math.toRadians(this.getShadowStartAngle());
            double shadowEndRad = Math.toRadians(this.getShadowEndAngle());
            startCircumXShadow = (Math.cos(shadowStartRad) * shadowRadius) +
                    centerX;
            startCircumYShadow = (-Math.sin(shadowStartRad) * shadowRadius) +
                    centerY;
            endCircumXShadow = (Math.cos(shadowEndRad) * shadowRadius) +
                    centerX;
            endCircumYShadow = (-Math.sin(shadowEndRad) * shadowRadius) +
                    centerY;
        }

        Point2D.Double vanishPoint = new Point2D.Double();

        public double startCircumX, startCircumY,
                endCircumX, endCircumY, 
                midCircumX, midCircumY;
        public double startCircumXShadow, startCircumYShadow,
                endCircumXShadow, endCircumYShadow;
        /**
         * Vanishing offset: PieRadius times the perspective constant along the extrusion
         * direction.
         */
        double getVanishOffsetX() {
            double vanishOffsetX = Math.cos(extrusionAngleRad) * 
                PieRadius * vanishConstant;
            return vanishOffsetX;
        }
        double getVanishOffsetY() {
            double vanishOffsetY = -Math.sin(extrusionAngleRad) * 
                PieRadius * vanishConstant;
            return vanishOffsetY;
        }
        // vanishing point lies along the extrusion direction beyond the
        // middle of the shaded side of the circumference
        public Point2D.Double getVanishPoint() {
            double vanishOffsetX = Math.cos(extrusionAngleRad) * PieRadius;
            double vanishOffsetY = -Math.sin(extrusionAngleRad) * PieRadius;
            // The vanishing point lies beyond the rim point in the extrusion direction, so
            // computeCircumference must run first.
            vanishPoint.x = midCircumX + this.getVanishOffsetX();
            vanishPoint.y = midCircumY + this.getVanishOffsetY();
            return vanishPoint;
        }

        /**
         * Equals PieRadius times the constant, 1000 pixels for radius 100 and constant 10.
         */
        public double getVanishLength() {
            double x = this.getVanishOffsetX();
            double y = this.getVanishOffsetY();
            return Math.sqrt((x * x) + (y * y));
        }

        /**
         * The far circle shrinks by the extrusion depth over the vanishing length: ((1000 − 10) /
         * 1000) × 200 = 198 pixels for radius 100 and thickness 0.1.
         */
        public double getShadowDiameter() {
            // diameter of the far end of the shadow cone
            double extrusionThicknessPixels = PieRadius * extrusionThickness;
            double vLength = this.getVanishLength();
            return ((vLength - extrusionThicknessPixels)/vLength) *
                    PieDiameter;
        }

        /**
         * True when any part of the slice touches the shadowed range: a crossing slice, or a
         * start, end or mid angle inside it.
         */
        public boolean isShadow(
                double angleStartNM, double angleEndNM, double deltaAngle) {
            double angleMidNM = PieChart.this.getNormalizedAngle(
                    angleStartNM + (deltaAngle / 2.0d));
            if (E3D.oneSliceShadow(angleStartNM, angleEndNM, deltaAngle)) {
                return true;
            } else if (E3D.inShadow(angleStartNM) || E3D.
                    inShadow(angleEndNM) || E3D.inShadow(angleMidNM)) {
                return true;
            }
            return false;
        }
    }

    /**
     * Wedge from the vanishing point past two rim points. Each outer vertex is 2c − v, as far
     * beyond the rim point c as the vanishing point v is before it, so the wedge covers the
     * crescent near those points; drawSlices intersects it with the crescent.
     */
    private Shape getPolyShape(float cx1, float cy1, float cx2, float cy2) {
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        Point2D.Double vPoint = E3D.getVanishPoint();
        float directX1 = -(float) (cx1 - vPoint.x);
        float directY1 = -(float) (cy1 - vPoint.y);
        float directX2 = -(float) (cx2 - vPoint.x);
        float directY2 = -(float) (cy2 - vPoint.y);
        poly.moveTo((float) vPoint.x, (float) vPoint.y);
        poly.lineTo(cx1 - directX1, cy1 - directY1);
        poly.lineTo(cx2 - directX2, cy2 - directY2);
        poly.lineTo((float) vPoint.x, (float) vPoint.y);
        return poly;
    }

    /**
     * Quadrilateral joining the far circle's range ends to the rim's; with the far circle it forms
     * the extrusion's outline.
     */
    private Shape getCircleConeShape(Effect3D E3D) {
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        poly.moveTo((float) E3D.startCircumXShadow, (float) E3D.startCircumYShadow);
        poly.lineTo((float) E3D.endCircumXShadow, (float) E3D.endCircumYShadow);
        poly.lineTo((float) E3D.endCircumX, (float) E3D.endCircumY);
        poly.lineTo((float) E3D.startCircumX, (float) E3D.startCircumY);
        poly.lineTo((float) E3D.startCircumXShadow, (float) E3D.startCircumYShadow);
        return poly;
    }

    private Shape getTriangleShape(
            float cx1, float cy1, float cx2, float cy2, float cx3, float cy3) {
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        poly.moveTo(cx1, cy1);
        poly.lineTo(cx2, cy2);
        poly.lineTo(cx3, cy3);
        poly.lineTo(cx1, cy1);
        return poly;
    }

    /**
     * Thin parallelogram needle two pixels wide.
     */
    private Shape getNeedleArrow(float cx1, float cy1, float cx2, float cy2) {
        // return a needle in the shape of a arrow
        // get the coordinates for the needle
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        poly.moveTo(cx1, cy1);
        poly.lineTo(cx2, cy2);
        poly.lineTo(cx2 + 2, cy2);
        poly.lineTo(cx1 + 2, cy1);
        poly.lineTo(cx1, cy1);
        return poly;
    }

    /**
     * Arrow-shaped needle: a stem 0.01 radius wide at the base and 0.02 near the head, a head 0.05
     * wide at 90 percent of the length, with widths measured along the needle's normal.
     */
    private Shape getNeedleArrow2(float cx1, float cy1, float cx2, float cy2) {
        // return a needle in the shape of an arrow
        // get the coordinates for the needle
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();

        float arrowHeadPosition = .9f;  // .9 at 90% from base
        float arrowStemWidthBase = (float) (PieRadius * .01);
        float arrowStemWidth = (float) (PieRadius * .02);
        float arrowHeadWidth = (float) (PieRadius * .05);
        double gauageNeedleNormalRadians = Math.toRadians(
                this.GaugeLevelDegreesPrivate + 90.0);
        float xOffsetStemBase = (float) Math.cos(gauageNeedleNormalRadians) * arrowStemWidthBase;
        float yOffsetStemBase = (float) -Math.sin(gauageNeedleNormalRadians) * arrowStemWidthBase;
        poly.moveTo(cx1 + xOffsetStemBase, cy1 + yOffsetStemBase);
        float xOffsetStem = (float) Math.cos(gauageNeedleNormalRadians) * arrowStemWidth;
        float yOffsetStem = (float) -Math.sin(gauageNeedleNormalRadians) * arrowStemWidth;
        float xOffsetHead = (float) Math.cos(gauageNeedleNormalRadians) * arrowHeadWidth;
        float yOffsetHead = (float) -Math.sin(gauageNeedleNormalRadians) * arrowHeadWidth;
        float xArrowBase = arrowHeadPosition * (cx2 - cx1);
        float yArrowBase = arrowHeadPosition * (cy2 - cy1);
        // upper stem portion of arrow
        poly.lineTo(cx1 + xArrowBase + xOffsetStem, cy1 + yArrowBase + yOffsetStem);
        // upper arrow head portion of arrow
        poly.lineTo(cx1 + xArrowBase + xOffsetHead, cy1 + yArrowBase + yOffsetHead);
        poly.lineTo(cx2, cy2);  // arrow point
        // lower arrow head portion of arrow
        poly.lineTo(cx1 + xArrowBase - xOffsetHead, cy1 + yArrowBase - yOffsetHead);
        // lower stem portion of arrow
        poly.lineTo(cx1 + xArrowBase - xOffsetStem, cy1 + yArrowBase - yOffsetStem);
        // lower base portion of arrow
        poly.lineTo(cx1 - xOffsetStemBase, cy1 - yOffsetStemBase);
        // back to upper base
        poly.lineTo(cx1 + xOffsetStemBase, cy1 + yOffsetStemBase);
        return poly;
    }

    private Shape getNeedlePointer(int highLight,
            float cx1, float cy1, float cx2, float cy2) {
        // return a needle in the shape of a pointer; highLight 1 gives
        // only its lower half
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();

        // The pointer is widest, 0.06 radius, at 15 percent of its length and narrows to 0.037 at
        // 90 percent before the tip.
        float pointerMidPosition1 = .15f;  // .15 at 15% from base
        float pointerMidPosition2 = .9f;  // .9 at 90% from base
        float pointerMidWidth1 = (float) (PieRadius * .06);
        float pointerMidWidth2 = (float) (PieRadius * .037);
        float xMid1 = pointerMidPosition1 * (cx2 - cx1);
        float yMid1 = pointerMidPosition1 * (cy2 - cy1);
        float xMid2 = pointerMidPosition2 * (cx2 - cx1);
        float yMid2 = pointerMidPosition2 * (cy2 - cy1);
        // The normal is the needle angle plus 90 degrees, with y negated for screen coordinates.
        double gauageNeedleNormalRadians = Math.toRadians(
                this.GaugeLevelDegreesPrivate + 90.0);
        // project needle normal up (90 degrees to needle)
        float xOffsetMid1 = (float) Math.cos(gauageNeedleNormalRadians) * pointerMidWidth1;
        float yOffsetMid1 = (float) -Math.sin(gauageNeedleNormalRadians) * pointerMidWidth1;
        float xOffsetMid2 = (float) Math.cos(gauageNeedleNormalRadians) * pointerMidWidth2;
        float yOffsetMid2 = (float) -Math.sin(gauageNeedleNormalRadians) * pointerMidWidth2;


        switch (highLight) {
            case 0:
                poly.moveTo(cx1, cy1);
                poly.lineTo(cx1 + xMid1 + xOffsetMid1, cy1 + yMid1 + yOffsetMid1);
                poly.lineTo(cx1 + xMid2 + xOffsetMid2, cy1 + yMid2 + yOffsetMid2);
                poly.lineTo(cx2, cy2);  // arrow point
                // lower arrow head portion of arrow
                poly.lineTo(cx1 + xMid2 - xOffsetMid2, cy1 + yMid2 - yOffsetMid2);
                // lower stem portion of arrow
                poly.lineTo(cx1 + xMid1 - xOffsetMid1, cy1 + yMid1 - yOffsetMid1);
                // back to base
                poly.lineTo(cx1, cy1);
                break;
            // Case 1 builds only the half between the centre line and one side, which
            // drawGaugeNeedle fills darker as shading.
            case 1:
                poly.moveTo(cx1, cy1);
                poly.lineTo(cx1 + xMid1, cy1 + yMid1);
                poly.lineTo(cx1 + xMid2, cy1 + yMid2);
                poly.lineTo(cx2, cy2);  // arrow point
                // lower arrow head portion of arrow
                poly.lineTo(cx1 + xMid2 - xOffsetMid2, cy1 + yMid2 - yOffsetMid2);
                // lower stem portion of arrow
                poly.lineTo(cx1 + xMid1 - xOffsetMid1, cy1 + yMid1 - yOffsetMid1);
                // back to base
                poly.lineTo(cx1, cy1);
                break;
        }
        return poly;
    }

    /**
     * Fills the full pointer in the needle colour, then shades one half darker. CenterX and
     * CenterY come from drawSlices and the tip from computeGaugeNeedle, which drawSlices calls
     * just before.
     */
    private void drawGaugeNeedle(Graphics2D g2 ) {
        // this draws a needle in the shape of a pointer

        Shape polyshape = getNeedlePointer(0, CenterX, CenterY, 
                (float) GaugeNeedleX, (float) GaugeNeedleY);
        Area boundingPolyArea = new Area(polyshape);

        // fill the whole pointer in the needle color
        g2.setColor(this.GaugeNeedleColorPrivate);
        g2.fill(boundingPolyArea);

        // assemble the lower half of the pointer for shading
        Shape polyshape2 = getNeedlePointer(1, CenterX, CenterY, 
                (float) GaugeNeedleX, (float) GaugeNeedleY);
        Area boundingPolyArea2 = new Area(polyshape2);

        // fill the lower half in a darker shade
        if (this.GaugeNeedleColorPrivate.equals(Color.black)) {
            g2.setColor(new Color(60, 60, 60));
        }
        else {
            // A black needle gets fixed grey shading because darkening black would not show.
            g2.setColor(getDarkerColor(this.GaugeNeedleColorPrivate));
        }
        g2.fill(boundingPolyArea2);
    }

	/**
	 * Image map shape: 1 after copyImageMapSingleSlice stores a centre and radius, 2 after
	 * copyImageMapSlice stores a point list.
	 */
	int ImageMapShape = 1;

	/**
	 * Computes slice angles and, when draw is not 0, paints the slices, their 3D shadows, gauge
	 * rings, ticks and needle. The angle pass always runs because the layout code reads
	 * SliceAngle.
	 */
	private void drawSlices(Graphics2D g2, int draw)
	{
		// The centre is cached for the needle and tick helpers.
		CenterX = (float) XOffset + (float)CircumLabelWidthOffsetInt + (float)PieRadius;
		CenterY = (float) YOffset + (float) CircumLabelHeightOffsetInt + (float) PieRadius;
		boolean test = false;
		boolean testCosmetics = false;
		if(draw != 0 && svgChartGraphics.getEnableSVG())
		{
			svgChartGraphics.startGroup("cb_slices");
		}
		double startAngle = initialStartAngle;
		double deltaAngle = 0;
		setSliceRenderingHints(g2);
		Arc = new Arc2D[SliceDesc.length];
		Shape boundingRect = null;
		Area boundingPolyArea = null;
		Area AreaCrescent = null;
		Area AreaShadowTemp = null;
		Area areaOne = null;
		Shape sideShadow = null;
		Area sideShadowArea = null;
		Point2D.Double effectCenter = E3D.getShadowOffset();
		int styleType = StyleDesc.getStyleType();
		// Builds the crescent the extrusion shows: the far circle joined with the cone, minus the
		// pie disc. (A xor B) ∩ B leaves exactly B without A.
		if (styleType != 0 && draw != 0)
		{
			E3D.computeCircumference();
			E3D.computeShadowCircumference();
			double shadowDiameter = E3D.getShadowDiameter();
			double radiusDiff = (((double)PieDiameter - shadowDiameter) / 2.0);
			Shape shapeShadow = new Ellipse2D.Double(
			    XOffset + (double)CircumLabelWidthOffsetInt + effectCenter.x + radiusDiff,
			    YOffset + (double)CircumLabelHeightOffsetInt + effectCenter.y + radiusDiff,
			    shadowDiameter, shadowDiameter);
			Shape shapeOriginal = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt, YOffset + (double)CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
			AreaShadowTemp = new Area(shapeShadow);
			areaOne = new Area(shapeShadow);
			AreaCrescent = new Area(shapeOriginal);
			Shape polyshape = getCircleConeShape(E3D);

			sideShadowArea = new Area(polyshape);

			areaOne.add(sideShadowArea);
			AreaCrescent.exclusiveOr(areaOne);
			AreaCrescent.intersect(areaOne);
		}
		Color sliceBGColor = Color.gray;
		if(PieSubType == 1)
		{
			// Gauge shading is painted before the slice rings so it sits under them.
			drawGaugeBackground2(g2,false);
		}
		for (int i = 0; i < SliceDesc.length; i++)
		{
			// Counterclockwise slices start where the previous one ended. Clockwise slices are
			// stored as 360 + start − delta, so a start of 90 with extent 45 becomes 405, which
			// Arc2D accepts.
			deltaAngle = percentToAngle(SliceDesc[i].getValue());
			SliceAngle[i].deltaAngle = deltaAngle;
			if(!clockwise)
				SliceAngle[i].startAngle = startAngle;
			else
				SliceAngle[i].startAngle = 360 + startAngle - deltaAngle;
			int halfXOffset = (XOffset + CircumLabelWidthOffsetInt) / 2;
			int halfYOffset = (YOffset + CircumLabelHeightOffsetInt) / 2;
			if(draw != 0)
			{
				Arc[i] = new Arc2D.Double(Arc2D.PIE);
				Arc[i].setFrame(XOffset + CircumLabelWidthOffsetInt, YOffset + CircumLabelHeightOffsetInt, PieDiameter, PieDiameter);
				Arc[i].setAngleStart(SliceAngle[i].startAngle);
				Arc[i].setAngleExtent(deltaAngle);
				sliceBGColor = SliceDesc[i].getBackground();
				if (HilightIndex == i)
				{
					g2.setColor(HilightColor);
					sliceBGColor = HilightColor;
					if (DrawLegend)
						L2.setLegendItemColor(SliceDesc[i].getLabel(), HilightColor);
				}
				// Only style type 2 paints shadow pieces per slice, using the rim points
				// computeArc stored earlier in the pass.
				if (StyleDesc.getStyleType() == 2)
				{
					Rectangle2D sliceBounds = new Rectangle2D.Double();
					sliceBounds = Arc[i].getBounds2D();
					double angleStartNM = getNormalizedAngle(SliceAngle[i].startAngle);
					double angleEndNM = getNormalizedAngle(SliceAngle[i].startAngle + deltaAngle);
					double angleMidNM = getNormalizedAngle(SliceAngle[i].startAngle + (deltaAngle / 2.0));

					// A slice that spans the whole shadowed range takes the entire crescent in its
					// darker colour.
					if (E3D.oneSliceShadow(angleStartNM, angleEndNM, deltaAngle))
					{
						Color sliceShadowColor = getDarkerColor(sliceBGColor);
						g2.setColor(sliceShadowColor);
						g2.fill(AreaCrescent);
						g2.setColor(sliceShadowColor);
						g2.draw(AreaCrescent);
					}
					else if (E3D.inShadow(angleStartNM) || E3D.inShadow(angleEndNM) || E3D.inShadow(angleMidNM))
					{
						double cx1 = SliceAngle[i].startCircumX;
						double cy1 = SliceAngle[i].startCircumY;
						double cx2 = SliceAngle[i].endCircumX;
						double cy2 = SliceAngle[i].endCircumY;
						// Both ends in shadow but the middle outside: the slice wraps around the
						// lit side, so a wedge is drawn from each end toward the far boundary of
						// the shadow.
						if ( E3D.inInOutShadow(angleStartNM, angleEndNM, angleMidNM))
						{
							Shape polyshape1 = getPolyShape((float) cx1, (float) cy1, (float) E3D.endCircumX, (float) E3D.endCircumY);
							Shape polyshape2 = getPolyShape((float) cx2, (float) cy2, (float) E3D.startCircumX, (float) E3D.startCircumY);
							Color sliceShadowColor = getDarkerColor(sliceBGColor);
							boundingPolyArea = new Area(polyshape1);
							boundingPolyArea.intersect(AreaCrescent);

							g2.setColor(sliceShadowColor);
							g2.fill(boundingPolyArea);
							g2.setColor(sliceShadowColor);
							g2.draw(boundingPolyArea);

							boundingPolyArea = new Area(polyshape2);
							boundingPolyArea.intersect(AreaCrescent);
							g2.setColor(sliceShadowColor);
							g2.fill(boundingPolyArea);
							g2.setColor(sliceShadowColor);
							g2.draw(boundingPolyArea);
						}//E3D.inInOutShadow
						else
						{
							// A slice that leaves or enters the shadow has its wedge cut at the
							// shadow boundary instead of its own edge.
							if (E3D.inOutShadow(angleStartNM, angleEndNM))
							{
								cx2 = E3D.endCircumX;
								cy2 = E3D.endCircumY;
							}//E3D.inOutShadow
							if (E3D.outInShadow(angleStartNM, angleEndNM))
							{
								cx1=E3D.startCircumX;
								cy1=E3D.startCircumY;
							}//E3D.outInShadow

							Shape polyshape = getPolyShape((float) cx1, (float) cy1, (float) cx2, (float) cy2);
							boundingPolyArea = new Area(polyshape);
							boundingPolyArea.intersect(AreaCrescent);

							Color sliceShadowColor = getDarkerColor(sliceBGColor);
							g2.setColor(sliceShadowColor);

							g2.fill(boundingPolyArea);
							g2.setColor(sliceShadowColor);
							g2.draw(boundingPolyArea);
						}
					}//E3D.inShadow
				}
				g2.setColor(sliceBGColor);
				//create URL Link for pie slice
				boolean writeSvgHref = SvgUtil.writeHref(SVGXLinkArrayD, i);

				// With SVG output and a link for this slice, the fill is wrapped in a link
				// element.
				if(svgChartGraphics.getEnableSVG() &&  writeSvgHref)
				{
					svgChartGraphics.setStartATagLink(SVGXLinkArrayD.getHRef()[i]);
				}
				// Gauges draw each slice as a segment of the ring instead of a full wedge.
				boolean ring = true;
				if (PieSubType == 1 && ring)
					drawRings(g2, i, sliceBGColor);
				else
				{
					g2.setColor(sliceBGColor);
					g2.fill(Arc[i]);
				}

				if(svgChartGraphics.getEnableSVG() && writeSvgHref)
				{
					svgChartGraphics.setEndATag();
				}

				// Extruded styles and gauges outline in the darker slice colour, flat pies in the
				// foreground colour.
				if((StyleDesc.getStyleType() != 0) || (PieSubType == 1))
					g2.setColor(getDarkerColor(sliceBGColor));
				else
					g2.setColor(getForeground());

				if(PieSubType != 1)
					g2.draw(Arc[i]);
			}

			// Advances by the same extent in the slice direction.
			if (clockwise)
				startAngle -= percentToAngle(SliceDesc[i].getValue());
			else
				startAngle += percentToAngle(SliceDesc[i].getValue());
		}
		// A single slice of 360 degrees is redrawn as a full ellipse with its own shadow and link.
		if (SliceDesc.length == 1 && deltaAngle >= 360)
		{
			/* This case only occurs when SliceDesc is single pie slice*/
			sliceBGColor = SliceDesc[0].getBackground();
			if (HilightIndex == 0)
			{
				sliceBGColor = HilightColor;
				if (DrawLegend)
					L2.setLegendItemColor(SliceDesc[0].getLabel(), HilightColor);
			}
			Color sliceShadowColor = getDarkerColor(sliceBGColor);
			int styleType1 = StyleDesc.getStyleType();
			if (styleType1 != 0 && draw != 0)
			{
				g2.setColor(sliceShadowColor);
				g2.fill(AreaCrescent);
				g2.setColor(sliceShadowColor);
				g2.draw(AreaCrescent);
			}
			Ellipse2D.Double e = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt,
			    (double) YOffset + (double) CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
			g2.setColor(sliceBGColor);
			boolean writeSvgHref = SvgUtil.writeHref(SVGXLinkArrayD, 0);
			if(svgChartGraphics.getEnableSVG() && writeSvgHref)
			{
				svgChartGraphics.setStartATagLink(SVGXLinkArrayD.getHRef()[0]);
			}

			g2.fill(e);

			if(svgChartGraphics.getEnableSVG() && writeSvgHref)
			{
				svgChartGraphics.setEndATag();
			}
			int styleType2 = StyleDesc.getStyleType();
			if((styleType2 != 0) || (PieSubType == 1))
				g2.setColor(sliceShadowColor);
			else
				g2.setColor(getForeground());
			g2.draw(e);
		}
		// Gauge decorations go on top of the slices: ticks, needle, then the ring outline.
		if (draw != 0)
		{
			if (PieSubType == 1)
			{

				drawAllGaugeTicks(g2);
				drawGaugeMinorTicks(g2);
				computeGaugeNeedle();
				drawGaugeNeedle(g2);
				drawRingOutline(g2);
			}

		}
		// Restores the hints saved by setSliceRenderingHints.
		if (!isSetRenderingHintsChart())
			g2.setRenderingHints(RHOriginal);
		if(draw != 0 && svgChartGraphics.getEnableSVG())
		{
			svgChartGraphics.endGroup();
		}
	};

	int NumMinorTicks = 20;
	BasicStroke MajorTickStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/**
	 * Set from PieRadius as it was at construction; this field is not recomputed when the pie is
	 * resized.
	 */
	double InnerTickPos = 0.75 * PieRadius;
	int InnerTickLength = 6;
	boolean DrawFirstAndLastMajorTicks = true;

	private void drawGaugeMinorTicks(Graphics2D g2)
	{
		// Draws the two end ticks of the span and evenly spaced minor ticks between them.
		double startAngleRad = Math.toRadians(initialStartAngle);
		double endAngleRad = Math.toRadians(initialStartAngle + GaugeSpanPrivate);

		g2.setStroke(MajorTickStroke);
		if(DrawFirstAndLastMajorTicks)
		{
			double tickShave = 1.0;
			drawSingleGaugeTick(g2, startAngleRad, MajorTickLength, GaugeStyleDesc.getTickColor(), tickShave);
			drawSingleGaugeTick(g2, endAngleRad, MajorTickLength, GaugeStyleDesc.getTickColor(), tickShave);
		}
		g2.setStroke(getPieStroke());
		// round the tick count down to a multiple of the slice count
		NumMinorTicks = 20 / SliceDesc.length * SliceDesc.length;
		// The count is rounded down to a multiple of the slice count: 3 slices give 18, so 17
		// minor ticks at 1/18 steps.
		for (int i = 1; i < NumMinorTicks; i++)
		{
			double a = startAngleRad + (endAngleRad - startAngleRad) * ((double) i / NumMinorTicks);
			drawSingleGaugeTick(g2, a, MinorTickLength, GaugeStyleDesc.getTickColor(), 0.5);
		}
	}

	/**
	 * Draws one tick from PieRadius − tickLength to PieRadius − tickShave along the angle, in the
	 * gauge tick colour.
	 */
	private void drawSingleGaugeTick(Graphics2D g2, double angleRad, int tickLength, Color tickColor, double tickShave)
	{
		double innerX = Math.cos(angleRad) * (PieRadius - tickLength) + CenterX;
		double innerY = -Math.sin(angleRad) * (PieRadius - tickLength) + CenterY;
		double outerX = Math.cos(angleRad) * (PieRadius - tickShave) + CenterX;
		double outerY = -Math.sin(angleRad) * (PieRadius - tickShave) + CenterY;

		g2.setColor(GaugeStyleDesc.getTickColor());
		g2.drawLine((int) Math.round(innerX), (int) Math.round(innerY), (int) Math.round(outerX), (int) Math.round(outerY));
	}

	/**
	 * Draws an inner tick at the span end and at each slice start, then major ticks at the starts
	 * of slices 1 to n − 1, the boundaries between slices.
	 */
	private void drawAllGaugeTicks(Graphics2D g2)
	{
		double endAngleRad = Math.toRadians(initialStartAngle + GaugeSpanPrivate);
		int tickX = (int) Math.round(Math.cos(endAngleRad) * InnerTickPos + CenterX);
		int tickY = (int) Math.round(-Math.sin(endAngleRad) * InnerTickPos + CenterY);
		int tickX2 = (int) Math.round(Math.cos(endAngleRad) * (InnerTickPos - InnerTickLength) + CenterX);
		int tickY2 = (int) Math.round(-Math.sin(endAngleRad) * (InnerTickPos - InnerTickLength) + CenterY);
		g2.setColor(GaugeStyleDesc.getTickInnerColor());
		g2.drawLine(tickX, tickY, tickX2, tickY2);

		g2.setStroke(getPieStroke());
		for (int i = 0; i < SliceDesc.length; i++)
		{
			drawGaugeSliceInnerTick(g2, i);
		}
		g2.setStroke(MajorTickStroke);
		for (int i = 1; i < SliceDesc.length; i++)
		{
			drawGaugeSliceMajorTick(g2, i);
		}
	}

	private void drawGaugeSliceInnerTick(Graphics2D g2, int i)
	{
		g2.setColor(GaugeStyleDesc.getTickInnerColor());
		g2.drawLine((int) Math.round(SliceAngle[i].startCircumXInnerTick), (int) Math.round(SliceAngle[i].startCircumYInnerTick), (int) Math.round(SliceAngle[i].startCircumXInnerTick2), (int) Math.round(SliceAngle[i].startCircumYInnerTick2));
	}

	/**
	 * Major tick from the tick-length point to the point just inside the rim, both stored by
	 * computeArc.
	 */
	private void drawGaugeSliceMajorTick(Graphics2D g2, int i)
	{
		int tickX = (int) Math.round(SliceAngle[i].startCircumXTick);
		int tickY = (int) Math.round(SliceAngle[i].startCircumYTick);
		int tickX2 = (int) Math.round(SliceAngle[i].startCircumX);
		int tickY2 = (int) Math.round(SliceAngle[i].startCircumY);
		g2.setColor(GaugeStyleDesc.getTickColor());
		g2.drawLine(tickX, tickY, tickX2, tickY2);

	}

	private void drawGaugeBackground(Graphics2D g2)
	{
		Ellipse2D.Double e = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt,
		    (double) YOffset + (double) CircumLabelHeightOffsetInt,
		    (double)PieDiameter, (double)PieDiameter);
		Color color1 = new Color(255, 0, 0, 128);
		Color color2 = new Color(0, 0, 255, 128);
		RoundGradientPaint rgp = new RoundGradientPaint(XOffset + (double)CircumLabelWidthOffsetInt + (double)PieRadius,
		    (double) YOffset + (double) CircumLabelHeightOffsetInt + (double) PieRadius, color1, 0, (double)PieRadius, color2);
		g2.setPaint(rgp);
		g2.fill(e);
	}

	/**
	 * Paints two translucent shading crescents limited to the gauge span: the part of an offset
	 * circle outside the pie, and the part of the pie not covered by a circle shifted the other
	 * way. The span wedge is drawn on a square a third larger than the pie so its edges reach past
	 * the rim.
	 */
	private void drawGaugeBackground2(Graphics2D g2, boolean raised)
	{
		E3D.computeCircumference();
		E3D.computeShadowCircumference();
		Point2D.Double effectCenter = E3D.getShadowOffset();
		// The outer shading offset scales slowly with size: a 200-pixel pie gives 200^0.3 × 0.04 ≈
		// 0.196 of the shadow offset.
		double factor = Math.pow((double) PieDiameter, 0.3) * 0.04;

		Shape shapeShadow = new Ellipse2D.Double(
		    XOffset + (double)CircumLabelWidthOffsetInt + (effectCenter.x * factor),
		    YOffset + (double)CircumLabelHeightOffsetInt + (effectCenter.y * factor),
		    (double)PieDiameter, (double)PieDiameter);
		double innerFract = 0.66;
		Shape shapeInnerShadow = new Ellipse2D.Double(
			XOffset + (double)CircumLabelWidthOffsetInt - (innerFract * effectCenter.x),
			YOffset + (double)CircumLabelHeightOffsetInt - (innerFract * effectCenter.y),
			(double)PieDiameter,
		    (double)PieDiameter);
		Shape shapeOriginal = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt, YOffset + (double)CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
		Area areaInnerShadow = new Area(shapeInnerShadow);
		Area areaShadow = new Area(shapeShadow);
		Area areaCrescent = new Area(shapeOriginal);
		Rectangle2D.Double r = new Rectangle2D.Double();

		int expand = PieDiameter / 3;
		int expandHalf = expand / 2;

		r.setFrame(XOffset + (double)CircumLabelWidthOffsetInt - expandHalf,
		    YOffset + (double)CircumLabelHeightOffsetInt - expandHalf,
			(double)PieDiameter + expand, (double)PieDiameter + expand);
		double startAngleRad = Math.toRadians(initialStartAngle);
		Shape allSlices = new Arc2D.Double(r, initialStartAngle, GaugeSpanPrivate, Arc2D.PIE);

		Area areaAllSlices = new Area(allSlices);

		// (shadow xor pie) ∩ shadow leaves the part of the shadow circle outside the pie.
		areaCrescent.exclusiveOr(areaShadow);

		areaCrescent.intersect(areaShadow);

		areaCrescent.intersect(areaAllSlices);
		int c_fill = 180;
		int c_alpha = 200;
		g2.setColor(new Color(c_fill, c_fill, c_fill, c_alpha));
		g2.fill(areaCrescent);

		areaCrescent = new Area(shapeOriginal);

		// (inner xor pie) ∩ pie leaves the sliver of the pie the inner circle does not cover.
		areaInnerShadow.exclusiveOr(areaCrescent);

		areaInnerShadow.intersect(areaCrescent);
		areaInnerShadow.intersect(areaAllSlices);


		c_fill = 150;
		c_alpha = 100;
		g2.setColor(new Color(c_fill, c_fill, c_fill, c_alpha));
		g2.fill(areaInnerShadow);

	}

	/**
	 * Disc inside the gauge ring; a ring width of 0.2 at radius 100 leaves a 160-pixel disc.
	 */
	private Shape getInnerRingShape()
	{
		double ringThickness = PieRadius * GaugeStyleDesc.getRingWidth();

		Shape innerRingShape = new Ellipse2D.Double(XOffset + ringThickness + (double)CircumLabelWidthOffsetInt,
		    (double) YOffset + ringThickness + (double) CircumLabelHeightOffsetInt, (double)PieDiameter - 2.0 * ringThickness,
		    (double)PieDiameter - 2.0 * ringThickness);
		return innerRingShape;

	}

	/**
	 * Fills the slice's part of the gauge ring: a triangle from the centre to points at twice the
	 * radius covers the wedge, and intersecting it with the annulus keeps only the ring.
	 */
	private void drawRings(Graphics2D g2, int i, Color sliceBGColor)
	{

		Shape polyshape1 = getTriangleShape(CenterX, CenterY, (float) SliceAngle[i].startCircumXExtra, (float) SliceAngle[i].startCircumYExtra, (float) SliceAngle[i].endCircumXExtra, (float) SliceAngle[i].endCircumYExtra);
		Shape outerRingShape = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt, (double) YOffset + (double) CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
		Area outerRingArea = new Area(outerRingShape);

		Shape innerRingShape = getInnerRingShape();

		Area innerRingArea = new Area(innerRingShape);
		Area boundingPolyArea = new Area(polyshape1);

		outerRingArea.exclusiveOr(innerRingArea);
		boundingPolyArea.intersect(outerRingArea);

		g2.setColor(sliceBGColor);
		g2.fill(boundingPolyArea);
	}

	/**
	 * Outlines each slice's ring segment with a 1.5-pixel band just inside the rim in its darker
	 * colour.
	 */
	private void drawRingOutline(Graphics2D g2)
	{
		Shape polyshape1;
		Color sliceBGColor = null;
		for (int i = 0; i < SliceDesc.length; i++)
		{
			sliceBGColor = SliceDesc[i].getBackground();
			polyshape1 = getTriangleShape(CenterX, CenterY, (float) SliceAngle[i].startCircumXExtra, (float) SliceAngle[i].startCircumYExtra, (float) SliceAngle[i].endCircumXExtra, (float) SliceAngle[i].endCircumYExtra);
			int ringInnerLineOffset = 3;
			int ringInnerLineOffsetHalf = ringInnerLineOffset / 2;
			Shape innerLineRingShape = new Ellipse2D.Double(XOffset + (double)ringInnerLineOffsetHalf + CircumLabelWidthOffsetInt,
			    (double) YOffset + (double)ringInnerLineOffsetHalf  + CircumLabelHeightOffsetInt,
			    (double)PieDiameter - (double)ringInnerLineOffset, (double)PieDiameter - (double)ringInnerLineOffset);
			Area innerLineRingArea = new Area(innerLineRingShape);
			Area boundingPolyArea = new Area(polyshape1);
			Shape outerRingShape = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt,
			    (double) YOffset + (double) CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
			Area outerRingArea = new Area(outerRingShape);

			outerRingArea.exclusiveOr(innerLineRingArea);
			boundingPolyArea.intersect(outerRingArea);

			g2.setColor(getDarkerColor(sliceBGColor));
			g2.fill(boundingPolyArea);
		}
	}



	/**
	 * Stores rounded points as interleaved pairs, so points (10, 20) and (30, 40) become 10, 20,
	 * 30, 40.
	 */
	private void copyImageMapSlice(int sliceIndex, double[] x, double[] y)
	{
		ImageMapCoords[sliceIndex] = new int[x.length + y.length];
		ImageMapShape = 2;
		for (int i = 0; i < x.length; i++)
		{
			ImageMapCoords[sliceIndex][i * 2] = (int) Math.round(x[i]);
			ImageMapCoords[sliceIndex][(i * 2) + 1] = (int) Math.round(y[i]);
		}
	}//copyImageMapSlice

  /**
   * A single slice is stored as a centre and radius.
   */
  private void copyImageMapSingleSlice(int sliceIndex, int centerX,
                                       int centerY, int radius) {
    ImageMapShape = 1;
    ImageMapCoords[sliceIndex] = new int[3];
    ImageMapCoords[sliceIndex][0] = centerX;
    ImageMapCoords[sliceIndex][1] = centerY;
    ImageMapCoords[sliceIndex][2] = radius;
  }

  /**
   * Allocates the coordinate rows now if a series exists; setSeries allocates them otherwise.
   */
  public void setEnableImageMapArea() throws ChartException {
    genImageMapCoords = true;
    if (null != SliceDesc)
      ImageMapCoords = new int[SliceDesc.length][0];
  }

  public ImageMapAreaDesc getImageMapAreaDesc() {
    ImageMapAreaDesc imap = new ImageMapAreaDesc();
    imap.setCoords(ImageMapCoords);
    imap.setShape(ImageMapShape);
    return imap;
  }

  /**
   * Recomputes slice angles and arcs for the current pie position and stores the rim, tick and
   * ring points each slice needs. A single slice only gets its circle image map entry.
   */
  private void computeArc() {
    double startAngle = initialStartAngle;
    double deltaAngle = 0.0d;
    double centerX = 0;
    double centerY = 0;
    centerX = ((double) XOffset + CircumLabelWidthOffsetInt + PieRadius);
    centerY = ((double) YOffset + CircumLabelHeightOffsetInt + PieRadius);

    Point2D.Double effectCenter = E3D.getShadowOffset();

    Arc = new Arc2D[SliceDesc.length];

    for (int i = 0; i < SliceDesc.length; i++) {
      deltaAngle = percentToAngle(SliceDesc[i].getValue());
      SliceAngle[i].deltaAngle = deltaAngle;

      if (!clockwise)
        SliceAngle[i].startAngle = startAngle;
      else
        SliceAngle[i].startAngle = 360.0d + startAngle - deltaAngle;

      Arc[i] = new Arc2D.Double(Arc2D.PIE);
      Arc[i].setFrame(XOffset + CircumLabelWidthOffsetInt,
                      YOffset + CircumLabelHeightOffsetInt, PieDiameter,
                      PieDiameter);
      Arc[i].setAngleStart(SliceAngle[i].startAngle);
      Arc[i].setAngleExtent(deltaAngle);

      if (this.SliceDesc.length == 1) {
        if (genImageMapCoords) {
          copyImageMapSingleSlice(i, (int) centerX, (int) centerY,
                                  (int) PieRadius); // single slice
        }
      }
      else {
        double startX,
           startY,
           endX,
           endY;
        startX = startY = endX = endY = 0.0d;

        double startAngleRad = Math.toRadians(SliceAngle[i].startAngle);
        double endAngleRad =
          Math.toRadians(SliceAngle[i].startAngle + deltaAngle);
        double midAngleRad =
          Math.toRadians(SliceAngle[i].startAngle + (deltaAngle / 2));

        startX = Math.cos(startAngleRad) * PieRadius + centerX;
        startY = -Math.sin(startAngleRad) * PieRadius + centerY;
        endX = Math.cos(endAngleRad) * PieRadius + centerX;
        endY = -Math.sin(endAngleRad) * PieRadius + centerY;

        if (genImageMapCoords) {

          // Spaces the outline points 720 / R degrees apart, about 12.6 pixels of arc whatever the
          // radius. At radius 100 that is 7.2 degrees, so a 90 degree slice gets round(12.5) = 13
          // points plus the centre, end point and closing centre.
          double degreeIncrement = 720.0 / PieRadius;
          int numBetween = (int) Math.round(deltaAngle / degreeIncrement);

          double circumferenceX[] = new double[numBetween + 3];
          double circumferenceY[] = new double[numBetween + 3];

          for (int k = 0; k < numBetween; k++) {
            double interpolatedAngleRad =
              Math.toRadians(SliceAngle[i].startAngle +
                             (k * degreeIncrement));
            circumferenceX[k + 1] =
                Math.cos(interpolatedAngleRad) * PieRadius + centerX;
            circumferenceY[k + 1] =
                -Math.sin(interpolatedAngleRad) * PieRadius + centerY;

          }

          circumferenceX[0] = centerX;
          circumferenceY[0] = centerY;

          circumferenceX[numBetween + 1] =
              Math.cos(endAngleRad) * PieRadius + centerX;
          circumferenceY[numBetween + 1] =
              -Math.sin(endAngleRad) * PieRadius + centerY;

          circumferenceX[numBetween + 2] = centerX;
          circumferenceY[numBetween + 2] = centerY;

          if (genImageMapCoords) {
            copyImageMapSlice(i, circumferenceX, circumferenceY);
          }
        }

        // The plain rim points sit 1.5 pixels inside the rim so ticks and shadows stay on the pie.
        double tickShave = 1.5;
        SliceAngle[i].startCircumX =
            Math.cos(startAngleRad) * (PieRadius - tickShave) + centerX;
        SliceAngle[i].startCircumY =
            -Math.sin(startAngleRad) * (PieRadius - tickShave) + centerY;

        SliceAngle[i].startCircumXTick =
            Math.cos(startAngleRad) * (PieRadius - MajorTickLength) + centerX;
        SliceAngle[i].startCircumYTick =
            -Math.sin(startAngleRad) * (PieRadius - MajorTickLength) + centerY;

        SliceAngle[i].startCircumXInnerTick =
            Math.cos(startAngleRad) * InnerTickPos + centerX;
          SliceAngle[i].startCircumYInnerTick =
              -Math.sin(startAngleRad) * InnerTickPos + centerY;

        SliceAngle[i].startCircumXInnerTick2 =
          Math.cos(startAngleRad) * (InnerTickPos - InnerTickLength) + centerX;
        SliceAngle[i].startCircumYInnerTick2 =
            -Math.sin(startAngleRad) * (InnerTickPos - InnerTickLength) +
            centerY;

        // Points at twice the radius make the triangles in drawRings and drawRingOutline reach
        // past the rim.
        SliceAngle[i].startCircumXExtra =
            Math.cos(startAngleRad) * 2 * PieRadius + centerX;
        SliceAngle[i].startCircumYExtra =
            -Math.sin(startAngleRad) * 2 * PieRadius + centerY;

        SliceAngle[i].endCircumX = Math.cos(endAngleRad) * PieRadius + centerX;
        SliceAngle[i].endCircumY = -Math.sin(endAngleRad) * PieRadius + centerY;
        SliceAngle[i].endCircumXExtra =
            Math.cos(endAngleRad) * 2 * PieRadius + centerX;
        SliceAngle[i].endCircumYExtra =
            -Math.sin(endAngleRad) * 2 * PieRadius + centerY;

        SliceAngle[i].midCircumShadowX =
            Math.cos(midAngleRad) * PieRadius + centerX + effectCenter.x;
        SliceAngle[i].midCircumShadowY =
            -Math.sin(midAngleRad) * PieRadius + centerY + effectCenter.y;

      }

      if (clockwise)
        startAngle -= percentToAngle(SliceDesc[i].getValue());
      else
        startAngle += percentToAngle(SliceDesc[i].getValue());

    }
  }

  /**
   * Refills each slice whose label is exterior with a gradient from white at the pie centre toward
   * the slice colour, then outlines it.
   */
  private void redrawEmptySlices(Graphics2D g2, int draw) {

    setSliceRenderingHints(g2);

    if (draw == 1) {

      for (int i = 0; i < SliceDesc.length; i++) {

        if (interiorLabel[i] != true) {
          int styleType;
          Color sliceBGColor = SliceDesc[i].getBackground();

          g2.setStroke(getPieStroke());

          if (HilightIndex == i) {
            g2.setColor(HilightColor);
            if (DrawLegend)
              L2.setLegendItemColor(SliceDesc[i].getLabel(), HilightColor);
          }
          else
            g2.setColor(sliceBGColor);

          float centerX, centerY;

          centerX =
              ((float) XOffset + CircumLabelWidthOffsetInt + (float) PieRadius);
          centerY =
              ((float) YOffset + CircumLabelHeightOffsetInt + (float) PieRadius);

          int cx1, cy1;

          cx1 =
              (int) Math.round((SliceAngle[i].startCircumX + SliceAngle[i].endCircumX) /
                               2 + centerX);
          cy1 =
              (int) Math.round((SliceAngle[i].startCircumY + SliceAngle[i].endCircumY) /
                               2 + centerY);

          GradientPaint gp =
            new GradientPaint(centerX, centerY, Color.white, cx1, cy1,
                              sliceBGColor);
          g2.setPaint(gp);

          g2.fill(Arc[i]);

          // This outline "g2.draw(Arc[i]);" draws over the 3D slice edge
          // transaparent.
          styleType = StyleDesc.getStyleType();
          if (styleType != 0 || PieSubType == 1)
            g2.setColor(getDarkerColor(SliceDesc[i].getBackground()));
          else
            g2.setColor(getForeground());

          g2.draw(Arc[i]);
        } // interiorLabel
      } // for i
    } // if draw=plotdata

    if (!isSetRenderingHintsChart())
      g2.setRenderingHints(RHOriginal);
  }

  /**
   * Refills each slice whose label is interior in its flat colour with a foreground outline; a
   * single full slice is refilled as an ellipse.
   */
  private void redrawLabeledSlices(Graphics2D g2, int draw) {
    // If Label fits in Pie, redraw here on top of slices.

    setSliceRenderingHints(g2);

    if (draw == 1) {
      for (int i = 0; i < SliceDesc.length; i++) {
        if (interiorLabel[i] == true) {
          g2.setStroke(getPieStroke());
          if (HilightIndex == i) {
            g2.setColor(HilightColor);
            if (DrawLegend)
              L2.setLegendItemColor(SliceDesc[i].getLabel(), HilightColor);
          }
          else
            g2.setColor(SliceDesc[i].getBackground());

          g2.fill(Arc[i]);

          g2.setColor(getForeground());

          g2.draw(Arc[i]);
        } // if interiorLabel
      } // for i
    }

    // Special case for a single full slice: draw it as a whole ellipse.
    double deltaAngle = percentToAngle(SliceDesc[0].getValue());
    if (this.SliceDesc.length == 1 && deltaAngle >= 360) {
      if (HilightIndex == 0) {
        g2.setColor(HilightColor);
        if (DrawLegend)
          L2.setLegendItemColor(SliceDesc[0].getLabel(), HilightColor);
      }
      else
        g2.setColor(SliceDesc[0].getBackground());
      Ellipse2D.Double e = new Ellipse2D.Double(XOffset +
                                                CircumLabelWidthOffsetInt,
                                                YOffset +
                                                CircumLabelHeightOffsetInt,
                                                PieDiameter, PieDiameter);
      g2.fill(e);

      g2.setColor(getForeground());

      g2.draw(e);
    }

    if (!isSetRenderingHintsChart())
      g2.setRenderingHints(RHOriginal);
  }


  boolean SizeChanged = false;

  /**
   * Resizes the pie before moving the component so the layout fields match the new size.
   */
  public void setBounds(int x, int y, int w, int h) {
    if (w > 0 || h > 0)
      setSize(w, h);

    super.setBounds(x, y, w, h);

    return;
  }

  public void setBounds(Rectangle rect) {
    if (rect.width > 0 || rect.height > 0)
      setSize(rect.width, rect.height);

    super.setBounds(rect);

    return;

  }

  public void setSize(Dimension d) {
    if (d.width > 0 || d.height > 0)
      setSize(d.width, d.height);
    return;
  }

  /**
   * Ignores a call where both sides are zero or less; a zero on one side changes only the other.
   * The display size is refreshed and the pie resized from the current label space.
   */
  public void setSize(int width, int height) {
    // Always use Super's setSizeInternal
    if (width <= 0 && height <= 0)
      return;

    SizeChanged = true;
    if (width == 0)
      setHeightInternal(height);
    else if (height == 0)
      setWidthInternal(width);
    else
      super.setSizeInternal(width, height);
    displayHeight = super.getHeight();
    displayWidth = super.getWidth();
    setPieDiameter2();
    return;
  }


  /**
   * Paints the background and a one-pixel edge inset so it stays inside the image, then the
   * titles, each inside an SVG group when SVG is on.
   */
  private void drawBackground(Graphics2D g2) {

    if (drawBackgroundRect) {

      if (svgChartGraphics.getEnableSVG())
        svgChartGraphics.startGroup("cb_background");

      g2.setColor(super.getBackground());
      g2.fillRect(0, 0, displayWidth, displayHeight);

      // Outer border
      g2.setColor(getEdgeColor());
      g2.drawRect(0, 0, displayWidth - 1, displayHeight - 1);

      if (svgChartGraphics.getEnableSVG())
        svgChartGraphics.endGroup();
    }

    if (svgChartGraphics.getEnableSVG())
      svgChartGraphics.startGroup("cb_titles");

    // *****************************  Draw Title  *********************************
    super.getTitle().drawBuffer(g2);
    super.getSubtitle().drawBuffer(g2);
    super.getFootnote().drawBuffer(g2);

    if (svgChartGraphics.getEnableSVG())
      svgChartGraphics.endGroup();


  }

  /**
   * Rebuilds the legend from the current slices, in reverse order for a gauge, then sizes the pie
   * around it. When setPieDiameterLegend cannot fit the legend, the pie is resized without one and
   * DrawLegend is cleared.
   */
  private void addLegend() {
    // ********************************************* Legend ****************************************

    L2.clearLegend();
    L2.resetLegendReduce();

    if (disableLegend)
      return;

    for (int i = 0; i < SliceDesc.length; i++) {
      int j;
      if (PieSubType == 1)
        j = SliceDesc.length - i - 1;
      else
        j = i;

      String label = SliceDesc[j].getLabel();

      String href = null;
      if (SVGXLinkArrayD != null && SVGXLinkArrayD.getHRef().length > i)
        href = SVGXLinkArrayD.getHRef()[i];

      L2.setAddLegendItem(label, SliceDesc[j].getBackground());
      L2.setUpdateLegendItemXLink(label, href);

    }

    if (!disableLegend)
      DrawLegend = true;

    L2.setLegendColumns(1);
    L2.getLegendHeight();
    L2.getLegendWidth();

    Dimension d = L2.getLegendSize();
    boolean needsLegend = false;
    needsLegend = setPieDiameterLegend(d.width, d.height);

    if (!needsLegend) {
      setPieDiameter2();
      DrawLegend = false;
    }
  }

  /**
   * Legend-only layout: the pie is drawn with no labels on it, and the legend carries them.
   */
  private void layoutL(Graphics2D g2) {
    addLegend();

    drawBackground(g2);
    computeArc();

    drawSlices(g2, 1);
    if (HilightLabelIndex > -1) {
      hilightLegendText(g2);
    }
    return;
  }


  /**
   * Places every label for one pass. Each is tried inside its slice on one line, then as
   * multi-line breaks; the rest become exterior labels with connectors. draw 0 only measures, and
   * knownLayout forces slices whose mask entry is false to go outside. Returns the mask, and the
   * exterior layout leaves the space it needs in ScoreD.
   */
  private boolean[] layout(Graphics2D g2, int draw,
                           boolean knownLayout, boolean[] IE) throws
      ChartException {

    initMinMax();

    computeArc();

    //  ************************* Draw Background Rectangle *************************
    if (draw != 0) {
      drawBackground(g2);
    }


    // ******************** Draw Slices ************************************
    drawSlices(g2, draw);
    boolean test = false;

    // ************************** Add Labels ****************************
    for (int i = 0; i < SliceDesc.length; i++) {

      Vector SliceLabelLines = null;
      boolean isMulti = false;
      PieLayout
          pl = new

          PieLayout();

      String label = SliceDesc[i].getLabel();

      interiorLabel[i] = false; // Assume not interior

      if (!knownLayout)
        IE[i] = false;

      int labelHeight = 0;

      int labelWidth;
      double labelWidthNormalized = 0;
      double labelHeightNormalized = 0;

      boolean fits = false;

      labelHeight = fontmet.getAscent();
      if (label != null)
        labelWidth = fontmet.stringWidth(label);
      else
        labelWidth = 0;

      // Label sizes in radius units so they can be compared with the unit-circle geometry.
      labelHeightNormalized = labelHeight / (double)PieRadius;
      labelWidthNormalized = labelWidth / (double)PieRadius;
      fontmet.getMaxAscent();

      fits = false;

      boolean containsDelim = containsDelimiters(SliceDesc[i]);
      boolean containsSeparateLineDelim = containsSeparateLineDelimiters(SliceDesc[i]);

      // A label skips the single-line attempt when it has word delimiters and either the last word
      // must break or it holds forced line breaks, or when a known layout marks it exterior.
      if ( (containsDelim && ( (lastWordNewline) || (containsSeparateLineDelim)))
          || (knownLayout && (knownLayout && (!IE[i])))) {
        fits = false;
        interiorLabel[i] = false;
        if (!knownLayout)
          IE[i] = false;
      }
      else {
        if (label != null && label != "") {
          fits = deriveRect(g2, pl, SliceAngle[i].startAngle,
                            SliceAngle[i].deltaAngle,
                            labelWidthNormalized, labelHeightNormalized, null);
        }
        else {
          // An empty label counts as fitting inside, so it never gets an exterior label.
          fits = true;
        }

        // If non-Multi-line fits, draw label.
        if (fits) {
          isMulti = false;

          if (draw == 1)
            drawLabelInSlice(g2, pl, isMulti, label, null, i);

          interiorLabel[i] = true;

          if (!knownLayout)
            IE[i] = true;
        }
      }



      // If non Multi-line does not fit, try Multi-line.
      if (!fits && (knownLayout == false ||
                    (knownLayout == true && IE[i] == true))) {
        // SliceLabelBreak offers one candidate break for each delimiter count; the first that fits
        // is used.
        SliceLabelBreak SliceLabel = new SliceLabelBreak(label);
        if (lastWordNewline) {
          SliceLabel.setLastWordNewline();
        }

        if (userDefinedDelimiters) {
          SliceLabel.setDelimiters(userDelimiters);
        }

        String SeparateLineChars = new String(SeparateLineCharsC);
        SliceLabel.init(SeparateLineChars);
        int numDelimiters = SliceLabel.getNumDelimiters();

        for (int k = 0; k < numDelimiters; k++) {
          String maxLine = "";
          SliceLabelLines = SliceLabel.getLabel(k);
          if (SliceLabelLines != null) {
            boolean test2 = false;
            //  Find max line
            for (int j = 0; j < SliceLabelLines.size(); j++) {
              String s = (String)SliceLabelLines.elementAt(j);
              // The line with the most characters, not the widest in pixels, sets the label width.
              if (s.length() > maxLine.length())
                maxLine = s;
            }

            labelHeight = fontmet.getAscent() * SliceLabelLines.size();
            labelHeightNormalized = labelHeight / (double)PieRadius;

            labelWidth = fontmet.stringWidth(maxLine);
            labelWidthNormalized = labelWidth / (double)PieRadius;

            if (label != null && label != "") {
              fits = deriveRect(g2, pl, SliceAngle[i].startAngle,
                                SliceAngle[i].deltaAngle,
                                labelWidthNormalized,
                                labelHeightNormalized, SliceLabelLines);
            }
            else {
              fits = true;
            }

            // Draw multi-line
            if (fits) {
              if (!knownLayout)
                IE[i] = true;

              isMulti = true;
              if (draw == 1)
                drawLabelInSlice(g2, pl, isMulti, maxLine, SliceLabelLines,
                                 i);
              if (interiorLabel[i] != true)
                interiorLabel[i] = true;
            }
            else {
              if (interiorLabel[i] != false)
                interiorLabel[i] = false;
            }

            if (fits)
              break; // i.e. go to next slice.
          } // if SliceLabelLines != null
        }
      }

      SliceStoredLayout[i].isMulti = isMulti;
      SliceStoredLayout[i].interiorLabel = interiorLabel[i];
      SliceStoredLayout[i].label = label;
      SliceStoredLayout[i].pl = pl;
      SliceStoredLayout[i].SliceLabelLines = SliceLabelLines;
    } // for each slice

    // ********************************* Handle External Labels ****************************
    exLayout = new ExLabelLayout();
    // Collects every label not placed inside and draws the top hemisphere, then the bottom.
    exLayout.init();

    boolean flag = false;
    if (draw == 1)
      flag = true;

    exLayout.draw(g2, 0, flag);
    exLayout.draw(g2, 1, flag);

    return IE;
  }

  boolean circumferenceCalled = false;

  /**
   * How far the circumference labels reach beyond the pie, in radii, as computed by
   * getMaxXYNormalized.
   */
  double NormalizationFactor = 1.0;

  // Applies to circumfeence method only.
  // Ajust the radius of the pie so that the resulting
  // rectangle of the slice will fit on the
  // pie without overlapping another slice.
  double getNormalizedFactor(double labelHeight, boolean shrink) {

    // Shrinks the pie so circumference labels fit: a reach of 1.25 scales the radius saved in
    // PieRadiusCircumL by 0.75, for example 100 to 75, and moves both offsets by 25 to keep the
    // centre. Returns the label height in new radius units, or 0 when the reach is 2 or more and
    // nothing changes.
    NormalizationFactor = getMaxXYNormalized();
    double scaleFactor = 0.0d;
    double labelHeightNormalized = 0;

    if (NormalizationFactor >= 1 && NormalizationFactor < 2) {
      scaleFactor = 2.0 - NormalizationFactor;
      double OldPieRadius = PieRadiusCircumL;
      PieRadius = PieRadiusCircumL * scaleFactor;
      PieDiameter = (int)(PieRadius * 2);
      labelHeightNormalized = labelHeight / (double)PieRadius;
      int diff = (int)(OldPieRadius - PieRadius);
      XOffset += diff;
      YOffset += diff;
    }

    return labelHeightNormalized;

  }

  /**
   * Radius saved by layoutCircumferenceAllFit when its attempt fails; getNormalizedFactor always
   * scales from it.
   */
  private double PieRadiusCircumL = 0.0;

  /**
   * Tries to place every number in SliceSecondLabel inside its slice at the current size; angles
   * come from drawSlices with draw 0. If all fit, the pie and numbers are drawn; otherwise the
   * radius is saved for layoutCircumference.
   */
  private boolean layoutCircumferenceAllFit(Graphics2D g2) throws
      ChartException {

    initMinMax();
    initCircumference();
    initCircumference2();


    Vector SliceLabelLines = null;
    PieLayout
        pl = null;
    String label = "";

    drawSlices(g2, 0);

    int labelWidth;
    int labelHeight = fontmet.getAscent();
    double labelHeightNormalized = labelHeight / (double)PieRadius;
    boolean fits = false;
    boolean circumFits = true;

    // ************************ Add Exterior Labels *********************************
    for (int i = 0; i < SliceDesc.length; i++) {
      pl = new PieLayout();
      fits = false;

      label = SliceSecondLabel[i];

      if (label != null && label != "") {
        labelWidth = fontmet.stringWidth(label);
        double labelWidthNormalized = labelWidth / (double)PieRadius;

        if (label != null && label != "") {
          fits = deriveRect(g2, pl, SliceAngle[i].startAngle,
                            SliceAngle[i].deltaAngle,
                            labelWidthNormalized, labelHeightNormalized, null);
        }
        else {
          fits = true;
        }
      }
      else {
        fits = true;
      }

      if (!fits) {
        circumFits = false;
        break;
      }

      if (fits)
        interiorLabel[i] = true;

      SliceStoredLayout[i].isMulti = false;
      SliceStoredLayout[i].interiorLabel = interiorLabel[i];
      SliceStoredLayout[i].label = label;
      SliceStoredLayout[i].pl = pl;
      SliceStoredLayout[i].SliceLabelLines = SliceLabelLines;
    }

    if (circumFits) {
      drawBackground(g2);
      // computeArc runs before drawing so drawSlices has the rim points for shadows.
      computeArc();

      drawSlices(g2, 1);
      for (int i = 0; i < SliceDesc.length; i++)
        drawLabelInSlice(g2, SliceStoredLayout[i].pl, false,
                         SliceStoredLayout[i].label, null, i);
      return true;
    }
    else {
      PieRadiusCircumL = PieRadius;
      return false;
    }
  }

  ExLabelLayout exLayout;

    /**
     * Finds the pixel point on the rim at a slice's mid angle where a connector starts; on the
     * shadowed side of an extruded pie it moves by 90 percent of the shadow offset to start at the
     * extrusion.
     */
    private final class PieConnectorHelper {

        private double midpointSliceXDouble;
        private double midpointSliceYDouble;

        public int midpointSliceX;
        public int midpointSliceY;

        PieConnectorHelper() {}

        public void getSliceMidpoint(double midpointAngleDegrees) {
            double angleMidRad = Math.toRadians(midpointAngleDegrees);
            midpointSliceXDouble = PieRadius + XOffset + (PieRadius * Math.cos(angleMidRad));
            midpointSliceYDouble = YOffset + PieRadius - (PieRadius * Math.sin(angleMidRad));
            int styleType = StyleDesc.getStyleType();
            PieStyleDesc desc = StyleDesc;
            if ((styleType != 0) && (E3D.inShadow(midpointAngleDegrees))) {
                Point2D.Double effectCenter = E3D.getShadowOffset();
                midpointSliceXDouble += effectCenter.x * 0.9;
                midpointSliceYDouble += effectCenter.y * 0.9;
            }
            midpointSliceX = (int)Math.round(midpointSliceXDouble);
            midpointSliceY = (int)Math.round(midpointSliceYDouble);
        }
    }


    /**
     * Lays out numbers that did not all fit inside in three passes: place them all on the
     * circumference to measure the reach, shrink the pie and place the misfits again, then restore
     * the radius, fix the final scale and offsets, draw the slices and inner numbers, spread the
     * circumference numbers that overlap and draw them.
     */
    private void layoutCircumference(Graphics2D g2) throws ChartException {

        PieLayout pl = null;

        Vector SliceLabelLines = null;
        int labelHeight = fontmet.getAscent();
        double labelHeightNormalized = labelHeight / PieRadius;
        String label = "";
        int labelWidth;

        double labelWidthNormalized;
        boolean fits;

        int i;

        for (i = 0; i < SliceDesc.length; i++) {

            pl = new PieLayout();
            interiorLabel[i] = false;

            label = SliceSecondLabel[i];
            labelWidth = fontmet.stringWidth(label);
            labelWidthNormalized = labelWidth / PieRadius;

            pl.placeCircumference(SliceAngle[i].startAngle, SliceAngle[i].deltaAngle, labelWidthNormalized,
                                  labelHeightNormalized);
        }

        double OriginalPieRadius = PieRadius;

        int OriginalXOffset = XOffset;
        int OriginalYOffset = YOffset;
        labelHeightNormalized = getNormalizedFactor(labelHeight, false);

        boolean noRoom = false;

        // A reach of two radii or more means no room, so misfits are not placed on the
        // circumference.
        if (NormalizationFactor >= 2.0)
            noRoom = true;

        // Extents are reset so the second pass measures only the labels that still do not fit.
        initMinMax();
        initCircumference();

        for (i = 0; i < SliceDesc.length; i++) {

            pl = new PieLayout();

            label = SliceSecondLabel[i];
            labelWidth = fontmet.stringWidth(label);
            labelWidthNormalized = labelWidth / PieRadius;

            fits = false;
            if (label != null && !label.isEmpty()) {
                fits = deriveRect(g2, pl, SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                  labelWidthNormalized, labelHeightNormalized,
                                  null);
            }
            else {

                fits = true;
            }

            if ((!fits) && (!noRoom)) {
                pl.placeCircumference(SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                      labelWidthNormalized, labelHeightNormalized);
            }

        }

        NormalizationFactor = getMaxXYNormalized();

        // The original size is restored before the final scale so the shrink is not applied twice.
        PieRadius = OriginalPieRadius;

        XOffset = OriginalXOffset;
        YOffset = OriginalYOffset;
        labelHeightNormalized = getNormalizedFactor(labelHeight, false);
        // The radius is rebuilt from the diameter by integer division, so the drawn radius is
        // whole.
        PieRadius = PieDiameter / 2;
        convertCircumLabelOffset();

        drawBackground(g2);
        computeArc();
        drawSlices(g2, 1);

        for (i = 0; i < SliceDesc.length; i++) {

            pl = new PieLayout();

            label = SliceSecondLabel[i];
            labelWidth = fontmet.stringWidth(label);
            labelWidthNormalized = labelWidth / PieRadius;

            fits = false;
            if (label != null && !label.isEmpty()) {
                fits = deriveRect(g2, pl, SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                  labelWidthNormalized, labelHeightNormalized,
                                  null);
            }
            else {

                fits = true;
            }

            if (fits) {
                interiorLabel[i] = true;
                drawLabelInSlice(g2, pl, false, label, null, i);
            }

            if ((!fits) && (!noRoom)) {
                pl.placeCircumference(SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                      labelWidthNormalized, labelHeightNormalized);
                interiorLabel[i] = false;
            }

            SliceStoredLayout[i].isMulti = false;
            SliceStoredLayout[i].interiorLabel = interiorLabel[i];
            SliceStoredLayout[i].label = label;
            SliceStoredLayout[i].pl = pl;
            SliceStoredLayout[i].SliceLabelLines = SliceLabelLines;

        }

        // Spreading only moves circumference labels, which are drawn after it.
        SpreadCircumferenceLabels(g2, PieRadius);

        for (i = 0; i < SliceDesc.length; i++) {
            if (!SliceStoredLayout[i].interiorLabel) {
                drawLabelInSlice(g2, SliceStoredLayout[i].pl, false,
                                 SliceStoredLayout[i].label, null, i);
            }
        }

    }

    // Groups consecutive slices whose labels sit on the circumference and spreads each group.
    private void SpreadCircumferenceLabels(Graphics2D g2, double pieRadius) {

        // Groups runs of consecutive slices with circumference labels and spreads each run:
        // exterior labels at 1, 2, 3, 6 and 7 give doSpread(1, 3) and then doSpread(6, 7). With
        // none, nothing is spread.
        int firstInteriorLabelIndex = -1;
        int lastInteriorLabelIndex = -1;
        int prevInteriorLabelIndex = 0;
        int spreadComplete = -1;
        for (int i = 0; i < SliceDesc.length; i++) {
            if (!SliceStoredLayout[i].interiorLabel) {

                if (firstInteriorLabelIndex == -1) {
                    firstInteriorLabelIndex = i;
                    lastInteriorLabelIndex = i;
                } else if (i == prevInteriorLabelIndex + 1) {
                    lastInteriorLabelIndex = i;
                } else {
                    doSpread(firstInteriorLabelIndex, lastInteriorLabelIndex);
                    spreadComplete = firstInteriorLabelIndex;
                    firstInteriorLabelIndex = i;
                    lastInteriorLabelIndex = i;

                }
                prevInteriorLabelIndex = i;
            }
        }
        if (spreadComplete != firstInteriorLabelIndex)
            doSpread(firstInteriorLabelIndex, lastInteriorLabelIndex);
    }

    /**
     * Spreads one run of circumference labels whose slices cover at most 105 degrees. Overlapping
     * neighbours are collected, pushed apart around the middle one or pair, and the labels just
     * before and after the run are moved if they now collide.
     */
    private void doSpread(int firstIndex, int lastIndex) {

        double crowdRadialSpread = 0;
        double crowdRadialSpreadThreshold = 105;

        if (firstIndex != -1) {
            double startAngle = SliceAngle[firstIndex].startAngle;
            double endAngle = SliceAngle[lastIndex].startAngle;
            if (clockwise) {
                crowdRadialSpread = startAngle + SliceAngle[firstIndex].deltaAngle - endAngle;
            } else {
                // Counterclockwise, a run whose first slice starts at 10 and whose last starts at
                // 60 with extent 20 covers 70 degrees and is spread.
                crowdRadialSpread = endAngle + SliceAngle[lastIndex].deltaAngle - startAngle;
            }
        }

        // Groups spanning a wide angle are not crowded enough to need spreading.
        if (crowdRadialSpread > crowdRadialSpreadThreshold)
            return;

        boolean debug=false;

        Rectangle2D.Double rect_prev = null;
        Rectangle2D.Double rect_curr = null;

        boolean firstOverlap = true;

        Vector overlappingLabels = new Vector();
        Vector overlappingLabelsBefore = new Vector();
        Vector overlappingLabelsAfter = new Vector();

        int prev_index = firstIndex;

        for (int i = firstIndex; i <= lastIndex; ++i) {

            if (!SliceStoredLayout[i].interiorLabel) {

                PieLayout px = SliceStoredLayout[i].pl;

                double curr_x = px.getX();
                double curr_y = px.getY();

                rect_curr = new Rectangle2D.Double(curr_x, curr_y, px.labelWidthNormalized, px.labelHeightNormalized);

                RectangleMinMaxTheta minMaxTheta = new RectangleMinMaxTheta();
                minMaxTheta.getRectTheta(rect_curr);

                if (i > 0 && rect_prev != null) {
                    // Each overlap adds the current label, and the first also adds the one before
                    // it; labels that do not overlap are kept as neighbours before or after the
                    // run.
                    if (overlap(rect_curr, rect_prev)) {

                        if (firstOverlap) {

                            firstOverlap = false;
                            overlappingLabels.add(new SpreadCircumferenceLabels(prev_index, rect_prev));

                        }

                        overlappingLabels.add(new SpreadCircumferenceLabels(i, rect_curr));
                    } else {
                        if (overlappingLabels.size() == 0) {
                            overlappingLabelsBefore.add(new SpreadCircumferenceLabels(prev_index, rect_prev));
                        } else {
                            overlappingLabelsAfter.add(new SpreadCircumferenceLabels(i, rect_curr));
                        }
                    }
                }
                rect_prev = rect_curr;
                prev_index = i;
            }
        }

        // Overlapping labels are pushed outwards in both directions from the middle one(s).
        int midIndex = overlappingLabels.size() / 2;
        boolean positiveAngle = false;
        if (overlappingLabels.size() > 0) {
            // An even count separates the middle pair first and then pushes the others outward
            // from it in both directions.
            if (overlappingLabels.size() % 2 == 0) {

                SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(midIndex - 1));
                SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(midIndex));
                adjustFirstPairCircumfereceLabel(s, s2, clockwise);

                for (int i = midIndex; (i + 1) < overlappingLabels.size(); ++i) {
                    s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i + 1));
                    if (clockwise)
                        positiveAngle = false;
                    else
                        positiveAngle = true;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }
                for (int i = midIndex; i > 0; --i) {
                    s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i - 1));
                    if (clockwise)
                        positiveAngle = true;
                    else
                        positiveAngle = false;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }

            } else {

                // An odd count centres the middle label on its slice and pushes the others
                // outward.
                adjustFirstCircumfereceLabel((SpreadCircumferenceLabels)(overlappingLabels.elementAt(midIndex)));
                for (int i = midIndex; (i + 1) < overlappingLabels.size(); ++i) {
                    SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i + 1));
                    if (clockwise)
                        positiveAngle = false;
                    else
                        positiveAngle = true;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }
                for (int i = midIndex; i > 0; --i) {
                    SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i - 1));
                    if (clockwise)
                        positiveAngle = true;
                    else
                        positiveAngle = false;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }
            }

            if ((overlappingLabelsBefore.size() <= 0) && (overlappingLabelsAfter.size() > 0)) {

            }

            // The closest label before the run moves only when it overlaps any label of the run
            // after spreading.
            if (overlappingLabelsBefore.size() > 0) {
                SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabelsBefore.elementAt(overlappingLabelsBefore.size() - 1));
                SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(0));
                if (overlapAny(overlappingLabels, s.boundingRect)) {
                    if (clockwise)
                        positiveAngle = true;
                    else
                        positiveAngle = false;
                    adjustCircumfereceLabel(s2, s, positiveAngle);
                }
            }
            if (overlappingLabelsAfter.size() > 0) {
                SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabelsAfter.elementAt(0));
                SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(overlappingLabels.size() - 1));
                if (overlapAny(overlappingLabels, s.boundingRect)) {
                    if (clockwise)
                        positiveAngle = false;
                    else
                        positiveAngle = true;
                    adjustCircumfereceLabel(s2, s, positiveAngle);
                }
            }
        }
    }

    /**
     * The label's current rectangle in radius units, rebuilt from its stored layout so moves made
     * by placeCircumference count.
     */
    public Rectangle2D.Double getBoundingRect(int i) {
        PieLayout px = SliceStoredLayout[i].pl;
        Rectangle2D.Double rect_curr = new Rectangle2D.Double(px.getX(), px.getY(), px.labelWidthNormalized, px.labelHeightNormalized);
        return rect_curr;
    }

    // Computes the angular extent (in radians) that a rectangle covers as seen from the origin.
    private final class RectangleMinMaxTheta {

        /**
         * Smallest and largest angle, in radians from atan2, seen from the origin to the
         * rectangle's corners.
         */
        double thetaMin;
        double thetaMax;

        double TwoPI = 2 * Math.PI;
        double HalfPI = Math.PI/2.0;

        double theta1, theta2, theta3, theta4;

        public RectangleMinMaxTheta() {
        }

        private boolean inQuad2() {
            if ((theta1 >= HalfPI) && (theta1 <= 180))
                return true;
            if ((theta2 >= HalfPI) && (theta2 <= 180))
                return true;
            if ((theta3 >= HalfPI) && (theta3 <= 180))
                return true;
            if ((theta4 >= HalfPI) && (theta4 <= 180))
                return true;

            return false;
        }

        private boolean inQuad2(double theta) {
            if ((theta >= HalfPI) && (theta <= 180))
                return true;
            else
                return false;
        }

        private boolean inQuad3() {
            if ((theta1 <= -HalfPI) && (theta1 >= -180))
                return true;
            if ((theta2 <= -HalfPI) && (theta2 >= -180))
                return true;
            if ((theta3 <= -HalfPI) && (theta3 >= -180))
                return true;
            if ((theta4 <= -HalfPI) && (theta4 >= -180))
                return true;
            return false;
        }

        private boolean inQuad3(double theta) {
            if ((theta <= -HalfPI) && (theta >= -180))
                return true;
            else
                return false;
        }

        // Unwraps corner angles that straddle the negative x axis so min/max stay contiguous.
        private void adjustTheta() {

            // When the corners straddle the negative x axis, the negative angles are lifted by 2π
            // so the range stays contiguous: corners at 170 and −170 degrees become 170 and 190, a
            // 20 degree extent.
            if (theta1 >= 0 && theta2 >= 0 && theta3 >= 0 && theta4 >= 0)
                return;

            if (theta1 <= 0 && theta2 <= 0 && theta3 <= 0 && theta4 <= 0)
                return;

            if (inQuad2() && inQuad3()) {
                if (inQuad3(theta1))
                    theta1 = TwoPI + theta1;
                if (inQuad3(theta2))
                    theta2 = TwoPI + theta2;
                if (inQuad3(theta3))
                    theta3 = TwoPI + theta3;
                if (inQuad3(theta4))
                    theta4 = TwoPI + theta4;
             }
        }

        /**
         * Corners are taken at rect.x ± half width and rect.y ± half height.
         */
        private void getRectTheta(Rectangle2D.Double rect) {
            double halfWidth = rect.width / 2.0;
            double halfHeight = rect.height / 2.0;
            double x = rect.x - halfWidth;
            double y = rect.y - halfHeight;
            theta1 = Math.atan2(y, x);
            x = rect.x + halfWidth;
            y = rect.y + halfHeight;
            theta2 = Math.atan2(y, x);
            x = rect.x - halfWidth;
            y = rect.y + halfHeight;
            theta3 = Math.atan2(y, x);
            x = rect.x + halfWidth;
            y = rect.y - halfHeight;
            theta4 = Math.atan2(y, x);

            adjustTheta();

            thetaMin = Math.min(Math.min(theta1, theta2), Math.min(theta3, theta4));
            thetaMax = Math.max(Math.max(theta1, theta2), Math.max(theta3, theta4));
        }

    }

    /**
     * A circumference label in a run being spread: its slice index and the rectangle it had when
     * the run was collected.
     */
    private final class SpreadCircumferenceLabels {
        double theta1, theta2, theta3, theta4;

        double r1, r2, r3, r4;

        public int index;
        public Rectangle2D.Double boundingRect;

        public SpreadCircumferenceLabels(int i, Rectangle2D.Double r) {
            index = i;
            boundingRect = r;
        }
    }

    /**
     * Checks against each label's current rectangle, which may have moved since it was collected.
     */
    private boolean overlapAny(Vector overlappingLabels, Rectangle2D.Double otherRect) {

        for (int i = 0; i < overlappingLabels.size(); ++i) {

            SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
            Rectangle2D.Double sRect = getBoundingRect(s.index);

            if (otherRect.intersects(sRect.x, sRect.y, sRect.width, sRect.height))
                return true;
        }
        return false;
    }

    /**
     * Centres a label's angular window on its slice: a 30 degree label on a 10 degree slice
     * starting at 100 starts at 90, covering 90 to 120 around the slice's centre at 105.
     */
    private void adjustFirstCircumfereceLabel(SpreadCircumferenceLabels s) {
        RectangleMinMaxTheta thisLabel = new RectangleMinMaxTheta();
        thisLabel.getRectTheta(s.boundingRect);

        double thisLabelDegrees = Math.toDegrees(thisLabel.thetaMax - thisLabel.thetaMin);
        double deltaAngleAdjust = (thisLabelDegrees - SliceAngle[s.index].deltaAngle) / 2.0;

        SliceAngle[s.index].startAngleCirLabel = SliceAngle[s.index].startAngle - deltaAngleAdjust;
        SliceAngle[s.index].deltaAngleCirLabel = thisLabelDegrees;
    }

    /**
     * Places the middle pair so they meet at their shared boundary. Counterclockwise, the first
     * label ends where its slice ends and the second starts where its slice starts: for a first
     * slice at 100 to 110 with a 30 degree label, the windows are 80 to 110 and from 110 on.
     */
    private void adjustFirstPairCircumfereceLabel(SpreadCircumferenceLabels s, SpreadCircumferenceLabels s2, boolean clockwise) {

        RectangleMinMaxTheta s_label = new RectangleMinMaxTheta();
        RectangleMinMaxTheta s2_label = new RectangleMinMaxTheta();

        s_label.getRectTheta(s.boundingRect);
        s2_label.getRectTheta(s2.boundingRect);

        double s_labelDegrees = Math.toDegrees(s_label.thetaMax - s_label.thetaMin);
        double s2_labelDegrees = Math.toDegrees(s2_label.thetaMax - s2_label.thetaMin);

        double s_deltaAngleAdjust = (s_labelDegrees - SliceAngle[s.index].deltaAngle);
        double s2_deltaAngleAdjust = (s2_labelDegrees - SliceAngle[s2.index].deltaAngle);

        if (!clockwise) {
            SliceAngle[s.index].startAngleCirLabel = SliceAngle[s.index].startAngle - s_deltaAngleAdjust;
            SliceAngle[s.index].deltaAngleCirLabel = s_labelDegrees;

            SliceAngle[s2.index].startAngleCirLabel = SliceAngle[s2.index].startAngle;
            SliceAngle[s2.index].deltaAngleCirLabel = s2_labelDegrees;
        } else {
            SliceAngle[s.index].startAngleCirLabel = SliceAngle[s.index].startAngle;
            SliceAngle[s.index].deltaAngleCirLabel = s_labelDegrees;

            SliceAngle[s2.index].startAngleCirLabel = SliceAngle[s2.index].startAngle - s2_deltaAngleAdjust;
            SliceAngle[s2.index].deltaAngleCirLabel = s2_labelDegrees;
        }

        // Moves both labels to their new windows.
        SliceStoredLayout[s.index].pl.placeCircumference(SliceAngle[s.index].startAngleCirLabel, SliceAngle[s.index].deltaAngleCirLabel, SliceStoredLayout[s.index].pl.labelWidthNormalized, SliceStoredLayout[s.index].pl.labelHeightNormalized);
        SliceStoredLayout[s2.index].pl.placeCircumference(SliceAngle[s2.index].startAngleCirLabel, SliceAngle[s2.index].deltaAngleCirLabel, SliceStoredLayout[s2.index].pl.labelWidthNormalized, SliceStoredLayout[s2.index].pl.labelHeightNormalized);
    }

    /**
     * Places s2's window right after s's in the chosen direction: s at 80 with a 30 degree window
     * puts s2 at 110 going positive or 50 going negative.
     */
    private void adjustCircumfereceLabel(SpreadCircumferenceLabels s, SpreadCircumferenceLabels s2, boolean positiveAngle) {

        boolean debug = false;
        RectangleMinMaxTheta adjustedLabel = new RectangleMinMaxTheta();
        adjustedLabel.getRectTheta(s2.boundingRect);
        double adjustedLabelDegrees = Math.toDegrees(adjustedLabel.thetaMax - adjustedLabel.thetaMin);
        double startAngleCirLabel = 0.0;
        double deltaAngleCirLabel = 0.0;
        double prevLabelDegrees = SliceAngle[s.index].deltaAngleCirLabel;

        double newStartAngle;
        if (positiveAngle)
            newStartAngle = SliceAngle[s.index].startAngleCirLabel + prevLabelDegrees;
        else
            newStartAngle = SliceAngle[s.index].startAngleCirLabel - prevLabelDegrees;

        SliceAngle[s2.index].startAngleCirLabel = newStartAngle;
        SliceAngle[s2.index].deltaAngleCirLabel = adjustedLabelDegrees;

        SliceStoredLayout[s2.index].pl.placeCircumference(newStartAngle, adjustedLabelDegrees, SliceStoredLayout[s2.index].pl.labelWidthNormalized, SliceStoredLayout[s2.index].pl.labelHeightNormalized);
    }

    /**
     * True when the two rectangles overlap.
     */
    private boolean overlap(Rectangle2D.Double rect_prev, Rectangle2D.Double rect_curr) {
        if (rect_curr.intersects(rect_prev.x, rect_prev.y, rect_prev.width, rect_prev.height)) {
            return true;
        }
        return false;
    }

    /**
     * Redraws from the stored layout: background, arcs, exterior labels with connectors, a
     * gradient refill of the exterior slices and a flat refill of the interior ones, then the
     * interior labels on top.
     */
    private void doLayout(Graphics2D g2) throws ChartException {
        drawBackground(g2);
        computeArc();
        exLayout.draw(g2, 0, true);
        exLayout.draw(g2, 1, true);
        redrawEmptySlices(g2, 1);
        redrawLabeledSlices(g2, 1);
        for (int i = 0; i < SliceDesc.length; i++) {
            if (SliceStoredLayout[i].interiorLabel) {
                drawLabelInSlice(g2, SliceStoredLayout[i].pl,
                                 SliceStoredLayout[i].isMulti,
                                 SliceStoredLayout[i].label,
                                 SliceStoredLayout[i].SliceLabelLines, i);
            }
        }
    }

    private final class ExLabelLayout{
        /**
         * Exterior labels in slice order, then sorted into top/bottom and right/left lists by
         * partitionQuad.
         */
        Vector ExteriorLabels = new Vector();// any order
        LinkedList[][] ExteriorLabelsQuad = new LinkedList[2][2]; //[hemi][side] sorted by poleDistance, position 0 is closest pole

        static final int TOP = 0, BOTTOM = 1;
        static final int RIGHT = 0, LEFT = 1;

        void init()
        {
            // Each exterior label takes the angles its slice was drawn with (computeArc), so it
            // sits at its own slice in either direction.
            String label = "";
            // Uses the angles computeArc stored, so each label sits at its own slice in either
            // direction.
            for (int i = 0; i<SliceDesc.length;i++)
            {
                label = SliceDesc[i].getLabel();
                if (!interiorLabel[i])
                    ExteriorLabels.addElement( new ExLabel(label,SliceAngle[i].startAngle,SliceAngle[i].deltaAngle,i));
            }
            partitionQuad();
        }

        /**
         * Insertion-sorts each quadrant by distance from its pole, nearest first; a label is
         * placed before the first with a larger distance, so ties keep their arrival order.
         */
        void partitionQuad()
        {
            int hemi = 0;
            int side = 0;
            for (hemi = 0; hemi<2;hemi++)
                for (side = 0; side<2;side++)
                    ExteriorLabelsQuad[hemi][side] = new LinkedList();

            //sort into quadrants
            ExLabel e;
            for (int k = 0; k<ExteriorLabels.size() ; k++)
            {
                e = (ExLabel)ExteriorLabels.elementAt(k);
                if (e.isTopHemi())
                    hemi = TOP;
                else
                    hemi = BOTTOM;

                if (e.isRightSide())
                    side = RIGHT;
                else
                    side = LEFT;

                if (!ExteriorLabelsQuad[hemi][side].isEmpty()) //only do this when the quad already holds a label
                {
                    ListIterator L = ExteriorLabelsQuad[hemi][side].listIterator();
                    boolean added = false;
                    ExLabel c;

                    for (int i = 0 ; i < ExteriorLabelsQuad[hemi][side].size() ;i++)
                    {
                        c = (ExLabel)L.next();
                        if (c.getPoleDistance()> e.getPoleDistance())
                        {
                            ExteriorLabelsQuad[hemi][side].add(i,e);
                            added = true;
                            break;
                        }
                    } // end for
                    if (!added)
                        ExteriorLabelsQuad[hemi][side].add(e);
                }
                else
                    ExteriorLabelsQuad[hemi][side].addFirst( e);
            }//end for

        }
        /**
         * Connector geometry in pixels: horizontal stem length, minimum vertical stem in
         * drawListSplit, and base stem length.
         */
        int TopStemLength = 8; //to the vertical
        int minStemHeight = 15;
        int BaseStemLength = 4;

        /**
         * An L connector: up from the slice edge to the text height, then across toward the text.
         */
        void drawL(Graphics2D g2, int x, int y, int topStemLength, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            //line from outside of fence, down to text level
            g2.drawLine(x, y, x, y - stemHeight);
            g2.drawLine(x - topStemLength, y - stemHeight,
                        x , y - stemHeight);
        }


        /**
         * Style type 2 uses a slanted connector on the shadowed side so it clears the extrusion;
         * elsewhere it uses the L shape.
         */
        void drawLorDiag(Graphics2D g2, double midpointAngle, int x, int y, int topStemLength, int stemHeight)
        {
            if (StyleDesc.getStyleType() != 2)
                drawL(g2,x,y,topStemLength,stemHeight);
            else
            {
                if (E3D.inShadow(midpointAngle))
                    drawLDiag(g2,x,y,topStemLength,stemHeight);
                else
                    drawL(g2,x,y,topStemLength,stemHeight);
            }
        }

        void drawLDiag(Graphics2D g2, int x, int y, int topStemLength, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            int xcorner = x - topStemLength/2;
            //line from outside of fence, down to text level
            g2.drawLine(x, y, xcorner, y - stemHeight);
            g2.drawLine(x - topStemLength, y - stemHeight, xcorner, y - stemHeight);
        }

        void drawI(Graphics2D g2, int x, int y, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            //line from outside of fence, down to text level
            g2.drawLine(x, y, x, y - stemHeight);
        }

        /**
         * Horizontal stub, then straight up to the text height.
         */
        void drawI2(Graphics2D g2, int x, int y,int topStemLength, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            g2.drawLine(x, y, x+topStemLength, y);
            g2.drawLine(x + topStemLength, y, x+ topStemLength, y-stemHeight);
        }


        /**
         * A C connector: out along the base, up, then back toward the text. drawList widens the
         * base by two pixels for each earlier C on the same side so they do not overlap.
         */
        void drawC(Graphics2D g2, int x, int y,int baseStemWidth,int topStemWidth, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            g2.drawLine(x, y, x+baseStemWidth, y); //horizontal base stem
            g2.drawLine(x + baseStemWidth, y, x+baseStemWidth, y-stemHeight); //to text level
            g2.drawLine(x + baseStemWidth, y-stemHeight, x-topStemWidth, y-stemHeight); //towards text
        }



        /**
         * Draws one hemisphere's labels. The first baseline sits one maximum ascent above the pie
         * top or below its bottom, beyond the 3D offset. At most one label on each side, or labels
         * on one side only, are stacked by drawList; otherwise each side is drawn by
         * drawListSplit.
         */
        void draw(Graphics2D g2, int hemiIndex,boolean draw) //TOP or BOTTOM
        {

            int rightCount = ExteriorLabelsQuad[hemiIndex][RIGHT].size();
            int leftCount = ExteriorLabelsQuad[hemiIndex][LEFT].size();
            int fontHeight = fontmet.getAscent();
            int base = fontmet.getMaxAscent();
            int x=0, y=0;

            if (leftCount>0 || rightCount>0)
            {
                switch (hemiIndex)
                {
                    case TOP:
                        y = YOffset - base;
                        y = (StyleDesc.getStyleType() == 0) ? y :y - Adjust3D.Offset3D_Top;
                        break;
                    case BOTTOM:
                        y = (int)(YOffset + (2.0 * PieRadius) + base);
                        y = (StyleDesc.getStyleType() == 0) ? y :y + Adjust3D.Offset3D_Bottom;
                        break;
                }//end switch

                ListIterator L = null;
                int leftx = 0;
                if (((leftCount == 1 ) && (rightCount ==1))
                      || leftCount==0 || rightCount==0) //one label per side, or labels on one side only
                {

                    if ((leftCount == 1 ) && (rightCount ==1))
                    {
                        L = ExteriorLabelsQuad[hemiIndex][LEFT].listIterator();
                        // With one label per side, the left label's slice midpoint plus half the
                        // widest character sets how far left the right label may start.
                        leftx = getmidPointSliceX(L) + (fontmet.getMaxAdvance()/2);
                    }
                    int side = 0;

                    if (rightCount>0)
                    {
                        side = RIGHT;
                        L =  ExteriorLabelsQuad[hemiIndex][side].listIterator();
                        drawList(g2,hemiIndex,L,y,side, leftx, draw);
                        // After the right side, the left side starts one line further from the
                        // pie.
                        if (hemiIndex == BOTTOM)
                            y+=fontHeight;
                        else
                            y-=fontHeight;
                    }
                    if (leftCount > 0)
                    {
                        side=LEFT;
                        L =  ExteriorLabelsQuad[hemiIndex][side].listIterator();
                        drawList(g2,hemiIndex,L,y,side, leftx, draw);
                    }

                }
                else // use separate iterator for left and right
                {
                    // Iterators start at the end, so the labels farthest from the pole, near the
                    // horizontal axis, are placed first.
                    L =   ExteriorLabelsQuad[hemiIndex][RIGHT].listIterator(ExteriorLabelsQuad[hemiIndex][RIGHT].size());
                    drawListSplit(g2,hemiIndex, L,y,RIGHT, draw);

                    L =   ExteriorLabelsQuad[hemiIndex][LEFT].listIterator(ExteriorLabelsQuad[hemiIndex][LEFT].size());
                    drawListSplit(g2,hemiIndex,L,y,LEFT, draw);
                }
            } // end if

        }

        private int getmidPointSliceX(ListIterator L) {
            int midpointSliceX = 0;
            if (L.hasNext())
            {
                ExLabel e= (ExLabel)L.next();
                double angleMidRad = Math.toRadians(e.midpointAngle);
                midpointSliceX=(int)Math.round(PieRadius + XOffset + PieRadius * Math.cos(angleMidRad)) ;
            }
            return midpointSliceX;
        }

        /**
         * Stacks a list of labels one line apart beyond the pie and connects each to its slice.
         * Several labels on a side use C connectors near the horizontal axis and L connectors
         * elsewhere; a single label uses a stub or straight stem and is centred over the pie. The
         * space the labels need beyond the pie box goes into ScoreD.
         */
        void drawList(Graphics2D g2, int hemiIndex, ListIterator L, int y, int side, int leftx, boolean draw)
        {
            boolean testDrawList = false;
            ExLabel e = null;

            E3D.getShadowOffset();

            int fontHeight = fontmet.getAscent();
            int base = fontmet.getMaxAscent();

            int k = 0;
            int rightCount = ExteriorLabelsQuad[hemiIndex][RIGHT].size();
            int leftCount = ExteriorLabelsQuad[hemiIndex][LEFT].size();
            int minTextY = YOffset;
            int maxTextY = YOffset + PieDiameter;
            int textX = 0;
            int labelWidth = 0;
            int drawCRightCount = 0, drawCLeftCount = 0;


            int midpointSliceX = 0;
            int midpointSliceY = 0;
            int textY = 0;
            int sliceIndex = 0;

            PieConnectorHelper pieConn = new PieConnectorHelper();
            while (L.hasNext())
            {
                e = (ExLabel)L.next();
                sliceIndex = e.sliceIndex;
                labelWidth = fontmet.stringWidth(e.pieLabel);

                pieConn.getSliceMidpoint(e.midpointAngle);
                midpointSliceX = pieConn.midpointSliceX;
                midpointSliceY = pieConn.midpointSliceY;

                textY = 0;
                textX = 0;

                // The k-th label sits k lines further from the pie.
                if (hemiIndex == TOP)
                    textY = y - k * (fontHeight);
                else
                    textY = y + k * (fontHeight);

                if (side == RIGHT)//right Side
                {
                    if (rightCount >1)
                    {
						/*stem turns at height*/
                        textX = midpointSliceX - labelWidth - (2 * TopStemLength);//start to draw from text end

                        // With several labels on the right, the text ends 16 pixels left of the
                        // slice midpoint.
                        if (draw)
                        if (rightSideThreshold(e.midpointAngle,SideThreshC))
                        {
                            drawC(g2,midpointSliceX,midpointSliceY, BaseStemLength + 2* drawCRightCount,TopStemLength,midpointSliceY-textY);
                            drawCRightCount++;
                        }
                        else
                            drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,TopStemLength,midpointSliceY - textY);
                    }
                    else //just one right
                    {
                        // A single label's stem is lengthened by two thirds of the ascent so it
                        // reaches the text.
                        double adjust;
                        if (hemiIndex == TOP)
                            adjust = -(2 * base/3);
                        else
                            adjust = 2 * base/3;
                        if (draw)
                            if (rightSideThreshold(e.midpointAngle,SideThreshI2))
                                drawI2(g2,midpointSliceX,midpointSliceY,BaseStemLength,(int)(midpointSliceY - textY + adjust));
                            else
                                drawI(g2,midpointSliceX,midpointSliceY, (int)(midpointSliceY - textY + adjust));

                        // A single label is centred over the pie, but not farther left than its
                        // slice midpoint allows, nor left of any limit set by the left label.
                        textX = (int)(XOffset + PieRadius - (labelWidth/2));
                        textX = Math.max(textX, midpointSliceX - labelWidth + (fontmet.getMaxAdvance()/2));
                        if (leftx!=0)
                            textX = Math.max(textX,leftx);
                    }


                }
                else // left Side
                {
                    if (leftCount > 1)
                    {
                        textX = midpointSliceX + (2 * TopStemLength);
                        if (draw)
                            if (leftSideThreshold(e.midpointAngle,SideThreshC))
                            {
                                drawC(g2,midpointSliceX,midpointSliceY, -BaseStemLength - (2*drawCLeftCount),-TopStemLength,midpointSliceY - textY);
                                drawCLeftCount++;
                            }
                            else
                                drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,-TopStemLength,midpointSliceY - textY);
                    }
                    else
                    {
                        double adjust;
                        if (hemiIndex == TOP)
                            adjust = -(2 * base/3);
                        else
                            adjust = 2 * base/3;
                        if (draw)
                        {
                            if (leftSideThreshold(e.midpointAngle,SideThreshI2))
                                drawI2(g2,midpointSliceX,midpointSliceY,-BaseStemLength,(int)(midpointSliceY - textY + adjust));
                            else
                                drawI(g2,midpointSliceX,midpointSliceY, (int)(midpointSliceY - textY + adjust));
                        }
                        textX = (int)(XOffset + PieRadius - (labelWidth/2));
                        textX = Math.min(textX, midpointSliceX - (fontmet.getMaxAdvance()/2));
                    }
                }
                minTextY = ((textY + base/3) - fontHeight);

                if ( draw)
                {
                    g2.setFont(font);
                    if (HilightLabelIndex == sliceIndex)
                        g2.setColor(HilightLabelColor);
                    else
                        g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                    SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,e.pieLabel,textX,(textY + base/3),labelWidth,base);
                }
                maxTextY = (textY + base/3);

                setMinMax(textX,textX + labelWidth, minTextY,maxTextY);

                k++;
                //determine space needed outside of main bounding box
                int space_needed;
                // Left and right overflow beyond the pie box, less the 3D offset, is recorded only
                // when positive.
                space_needed =  XOffset - textX;
                space_needed -= Adjust3D.Offset3D_Left;
                if (space_needed > 0)
                    ScoreD.setLeftSpaceNeeded ( space_needed);

                space_needed = (textX+labelWidth) - (XOffset + PieDiameter);
                space_needed -= Adjust3D.Offset3D_Right;
                if (space_needed > 0)
                    ScoreD.setRightSpaceNeeded ( space_needed);

            } //end of while

            // The top or bottom overflow is recorded once for the whole list.
            if (k>0)
            {
                if (hemiIndex == TOP)
                {
                    int new_space_needed = YOffset - minTextY - Adjust3D.Offset3D_Top;
                    ScoreD.setTopSpaceNeeded ( new_space_needed);
                }
                else
                {
                    int new_space_needed = maxTextY - (YOffset + PieDiameter + Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);
                    ScoreD.setBottomSpaceNeeded ( new_space_needed);
                }
            }


        }
        /**
         * Degrees from the horizontal axis within which a single label uses drawI2 and several
         * labels use C connectors.
         */
        double SideThreshI2 = 22.0;
        double SideThreshC = 30.0;
        /**
         * Within the threshold of 0 or 360: 20 and 345 pass with a threshold of 30.
         */
        private boolean rightSideThreshold(double angle, double threshhold)
        {
            if (angle <  180.0)//right top
            {
                if (angle < threshhold)
                    return true;
            }
            else
            {
                if (angle > (360.0 - threshhold)) //right bottom
                    return true;
            }
            return false;
        }

        /**
         * Within the threshold of 180 on either side.
         */
        private boolean leftSideThreshold(double angle, double threshhold)
        {
            if (angle  <=  180.0 + threshhold && angle >= 180.0 -threshhold)
                return true;
            return false;
        }

        void setMinMax(int x_min, int x_max, int y_min, int y_max)
        {
            if (x_min < minX) minX = x_min;
            if (x_max > maxX) maxX = x_max;
            if (y_min < minY) minY = y_min;
            if (y_max > maxY) maxY = y_max;
        }


        /**
         * Places each label at least minStemHeight beyond its slice midpoint and at least one line
         * beyond the previous label. On top, with 12-pixel lines, a midpoint at 100 puts the first
         * label at 85; a next midpoint at 90 would give 75, but the previous label pushes it to
         * 73.
         */
        void drawListSplit(Graphics2D g2, int hemiIndex, ListIterator L, int y, int side, boolean draw)
        {

            ExLabel e = null;

            E3D.getShadowOffset();

            int fontHeight = fontmet.getAscent();
            int base = fontmet.getMaxAscent();

            int minTextY = YOffset;
            int maxTextY = YOffset + PieDiameter;

            int k = 0;
            int textX = 0, lastTextY = 0;
            int labelWidth = 0;

            int midpointSliceX = 0;
            int midpointSliceY = 0;
            int textY = 0;
            int sliceIndex = 0;

            PieConnectorHelper pieConn = new PieConnectorHelper();
            while (L.hasPrevious())
            {
                e = (ExLabel)L.previous();
                sliceIndex = e.sliceIndex;
                labelWidth = fontmet.stringWidth(e.pieLabel);

                pieConn.getSliceMidpoint(e.midpointAngle);

                midpointSliceX = pieConn.midpointSliceX;
                midpointSliceY = pieConn.midpointSliceY;

                textX = 0;
                textY = 0;

                if (hemiIndex == TOP)
                {
                    textY = midpointSliceY - minStemHeight;
                    if (lastTextY != 0 && ((lastTextY - fontHeight) < textY))
                        textY = lastTextY - fontHeight;
                    lastTextY = textY;
                }
                else
                {
                    textY = midpointSliceY + minStemHeight;
                    if (lastTextY!= 0 && ((lastTextY + fontHeight) > textY))
                        textY = lastTextY + fontHeight;
                    lastTextY = textY;
                }

                // Left labels end two stem lengths left of the slice midpoint and right labels
                // start that far right of it.
                if (side == LEFT)
                {
                    textX = midpointSliceX - labelWidth - (2 * TopStemLength);
                    if (draw)
                        drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,TopStemLength,(midpointSliceY - textY));
                }
                else
                {
                    textX = midpointSliceX + (2 * TopStemLength);
                    if (draw)
                        drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,-TopStemLength,(midpointSliceY - textY));
                }


                minTextY = ((textY + base/3) - fontHeight);


                if ( draw)
                {
                    g2.setFont(font);
                    if (HilightLabelIndex == sliceIndex)
                        g2.setColor(HilightLabelColor);
                    else
                        g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                    SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,e.pieLabel,textX,(textY + base/3),labelWidth,base);
                }

                maxTextY = (textY + base/3);
                setMinMax(textX,textX + labelWidth, minTextY,maxTextY);

                k++;
                //determine space needed outside of main bounding box
                int space_needed;
                space_needed =  XOffset - textX;
                space_needed -= Adjust3D.Offset3D_Left;
                if (space_needed > 0)
                    ScoreD.setLeftSpaceNeeded ( space_needed);

                space_needed = (textX+labelWidth) - (XOffset + PieDiameter);
                space_needed -= Adjust3D.Offset3D_Right;
                if (space_needed > 0)
                    ScoreD.setRightSpaceNeeded ( space_needed);

            } // end while

            if (k>0)
            {
                if (hemiIndex == TOP)
                {
                    int new_space_needed = YOffset - minTextY;
                    ScoreD.setTopSpaceNeeded ( new_space_needed);
                }
                else
                {
                    int new_space_needed = maxTextY - (YOffset + PieDiameter + Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);
                    ScoreD.setBottomSpaceNeeded ( new_space_needed);
                }
            }

        }


    }//end of class ExLabelLayout

    /**
     * An exterior label with its slice's mid angle, hemisphere, side and distance from the nearer
     * pole.
     */
    private final class ExLabel{
        String pieLabel;
        double startAngle;
        double deltaAngle;
        double midpointAngle;
        int sliceIndex;
        boolean topHemi = false;
        double poleDistance = 0.0;
        boolean isTopHemi()
        {
            return topHemi;
        }
        boolean isBottomHemi()
        {
            return !topHemi;
        }

        boolean notRank()
        {
            if (rank == -1)
                return true;
            return false;
        }

        double getPoleDistance()
        {
            return poleDistance;
        }
        void setRank(int rank)
        {
            this.rank = rank;
        }
        int getRank()
        {
            return rank;
        }
        int rank = -1;
        boolean rightSide = false;

        boolean isRightSide()
        {
            return rightSide;
        }


        /**
         * A slice from 100 with extent 40 has its midpoint at 120: top hemisphere, left side, 30
         * degrees from the top pole. A midpoint of 300 is bottom right, 30 degrees from the bottom
         * pole.
         */
        ExLabel(String label, double startAngle, double deltaAngle, int sliceIndex)
        {
            this.pieLabel = label.trim();
            this.startAngle = startAngle;
            this.deltaAngle = deltaAngle;
            midpointAngle = getNormalizedAngle(startAngle + deltaAngle/2.0);
            this.sliceIndex = sliceIndex;
            if (midpointAngle < 180.0)
            {
                topHemi = true;
                if (midpointAngle <= 90.0)
                {
                    poleDistance = 90.0 - midpointAngle;
                    rightSide = true;
                }
                else
                {
                    poleDistance = midpointAngle - 90.0;
                    rightSide = false;
                }

            }
            else // 180->360
            {
                topHemi = false;
                if (midpointAngle <= 270.0) //180->270
                {
                    poleDistance = 270.0 - midpointAngle; //distance to the bottom pole
                    rightSide = false;
                }
                else
                {
                    poleDistance = midpointAngle - 270.0;
                    rightSide = true;
                }
            }
        }
    } //end class ExLabel

  /**
   * Chooses the box finder by slice size: at most 90 degrees uses deriveRect90, under 180
   * deriveRect180, and anything larger deriveRect360. A negative label width counts as fitting.
   */
  boolean deriveRect(Graphics2D g2, PieLayout pl, double startAngle, double deltaAngle,
                     double labelWidthNormalized, double labelHeightNormalized,
                     Vector SliceLabelLines) {

    boolean test = false;
    if (labelWidthNormalized < 0)
      return true;

    boolean fits = false;
    if (deltaAngle <= 90) {
      g2.setColor(Color.white);
      fits = pl.deriveRect90(startAngle, deltaAngle, (startAngle + startAngle + deltaAngle) / 2,
                             labelWidthNormalized, labelHeightNormalized, SliceLabelLines);
    } else if (deltaAngle < 180) {

      fits = pl.deriveRect180(startAngle, deltaAngle, labelWidthNormalized, labelHeightNormalized, SliceLabelLines);
      double endAngle = startAngle + deltaAngle;
      if (inQuad3(startAngle) && inQuad4(endAngle) || inQuad4(startAngle) && inQuad1(endAngle) ||
          inQuad1(startAngle) && inQuad2(endAngle) || inQuad2(startAngle) && inQuad3(endAngle))
        g2.setColor(Color.green);
      else
        g2.setColor(Color.blue);

    } else {

      fits = pl.deriveRect360(startAngle, deltaAngle, labelWidthNormalized, labelHeightNormalized);
    }

    String temp = "";
    int size = 0;
    if (SliceLabelLines != null) {
      temp = (String)SliceLabelLines.elementAt(0);
      size = SliceLabelLines.size();
    }

    return fits;

  }

    /**
     * Recreates the offscreen image when first needed or after a resize, draws the whole chart
     * into it and copies it to the screen; a ChartException is printed and the image is still
     * copied.
     */
    public void paint(java.awt.Graphics g) {
      if (BI == null || SizeChanged){
        SizeChanged = false;
        displayWidth = getWidth();
        displayHeight = getHeight();
        BI = new BufferedImage(displayWidth, displayHeight, BufferedImage.TYPE_INT_RGB);
      }
      Graphics2D g2 = BI.createGraphics();
      try {
        drawBuffer(g2);
      } catch (ChartException e) {
        System.out.println(e.getMessage());
      }
      g.drawImage(BI, 0, 0, this);
    }

} // end of PieChart class
