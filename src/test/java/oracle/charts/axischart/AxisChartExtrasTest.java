/*
 * Renders AxisChart setups to images through the draw and plot helpers of AxisChartTest and checks
 * the result pixel by pixel: stock series (full and sparse), subcharts with a separator and a
 * second axis, number and time bands with thresholds, annotation placement, and shadowed and 3D
 * bars. Each chart gives its elements distinct palette colours, is drawn, and is then probed at
 * points computed from its own layout (xval_int, ScaleYToPlotWindow, the subchart descriptions),
 * which the assertions read after drawing. The helpers box and runs scan every pixel, so a result
 * is only meaningful when no other element shares the probed colour.
 */
package oracle.charts.axischart;

import static oracle.charts.axischart.AxisChartTest.draw;
import static oracle.charts.axischart.AxisChartTest.plot;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import oracle.charts.types.BarDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.CandlestickDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.NumBandDesc;
import oracle.charts.types.NumThresholdDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.SubChartSeparatorStyleDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalDesc;
import org.junit.Test;

public class AxisChartExtrasTest
{
  /**
   * The colours are picked to differ from one another, because every check matches a pixel by
   * exact RGB value.
   */
  static final Color RED = new Color(200, 0, 0), BLUE = new Color(0, 0, 200),
      GREEN = new Color(0, 160, 0), ORANGE = new Color(230, 120, 0), CYAN = new Color(0, 200, 200),
      MAGENTA = new Color(220, 0, 220), YELLOW = new Color(240, 240, 0), SHADE = new Color(90, 0, 90);

  /**
   * A 600 by 400 chart with US locale; a positive days gives a daily x series from day 1 to day
   * days, so slot i holds day i + 1, while 0 leaves the x series for the caller to set.
   */
  static AxisChart chart(int days) throws ChartException
  {
    AxisChart c = new AxisChart();
    c.setSize(600, 400);
    c.setChartLocale(Locale.US);
    if (days > 0) c.setXSeries(Calendar.DAY_OF_MONTH, day(1), day(days));
    return c;
  }

  /**
   * Midnight of day d of one fixed month; the lenient GregorianCalendar carries a d beyond the
   * month's end into the next month.
   */
  static Date day(int d) { return new GregorianCalendar(2024, 0, d).getTime(); }

  /**
   * Pixel row of value v on the first subchart's y axis, as laid out by the last draw.
   */
  static int yOf(AxisChart c, double v) { return c.ScaleYToPlotWindow(c.SubChZero, v); }

  /** Middle of slot i on an axis of interval graphics (bars, stock). */
  static int mid(AxisChart c, int i) { return c.xval_int[i] + (c.xval_int[1] - c.xval_int[0]) / 2; }

  /**
   * Exact RGB equality, so blended or antialiased edge pixels never match.
   */
  static boolean is(BufferedImage bi, Color col, int x, int y) { return bi.getRGB(x, y) == col.getRGB(); }

  /** Bounding box {xmin, ymin, xmax, ymax} of the pixels of colour col, or null. */
  static int[] box(BufferedImage bi, Color col)
  {
    // b stays null until the first match, so an absent colour yields null and a caller that
    // indexes it fails with a NullPointerException.
    int[] b = null;
    for (int x = 0; x < bi.getWidth(); x++)
      for (int y = 0; y < bi.getHeight(); y++)
        if (is(bi, col, x, y)) {
          // The first match seeds all four bounds, so the min and max below need no sentinel
          // values.
          if (b == null) b = new int[] {x, y, x, y};
          b[0] = Math.min(b[0], x); b[1] = Math.min(b[1], y);
          b[2] = Math.max(b[2], x); b[3] = Math.max(b[3], y);
        }
    return b;
  }

  /** Runs {first, last} of colour col along row y. */
  static List<int[]> runs(BufferedImage bi, Color col, int y)
  {
    List<int[]> l = new ArrayList<int[]>();
    for (int x = 0; x < bi.getWidth(); x++)
      if (is(bi, col, x, y)) {
        // A new run starts unless the previous run ended in the column just before; matches in
        // columns 3, 4, 5 and 9 give {3, 5} and {9, 9}.
        if (l.isEmpty() || l.get(l.size() - 1)[1] != x - 1) l.add(new int[] {x, x});
        l.get(l.size() - 1)[1] = x;
      }
    return l;
  }

  @Test
  public void stockSeriesFullAndSparse() throws Exception
  {
    // Close above open marks an up day: day 0 goes 10 to 14 (green), day 1 14 to 11 (red), day 2
    // 11 to 13 (green), day 3 15 to 12 (red).
    double[] o = {10, 14, 11, 15}, h = {15, 16, 14, 17}, l = {8, 9, 10, 12}, cl = {14, 11, 13, 12};
    CandlestickDesc cd = new CandlestickDesc();
    cd.setRealBodyColorUp(GREEN);
    cd.setRealBodyColorDown(RED);
    AxisChart c = chart(4);
    c.setCandlestickSeries("P", o, h, l, cl);
    c.setSeriesGraphic("P", cd);
    BufferedImage bi = draw(c);
    // The lowest low is 8, so the axis minimum must reach it.
    assertTrue(c.SubChZero.YAxis1.yAxisMet.Ymin <= 8); // the lows widen the axis as the highs do
    for (int i = 0; i < 4; i++)
      assertTrue("day " + i, is(bi, cl[i] > o[i] ? GREEN : RED, mid(c, i), yOf(c, (o[i] + cl[i]) / 2)));

    // Sparse series sit on their own dates, centred like the full series.
    AxisChart s = chart(4);
    // Two line points of value 20 on the first and fourth days, so the orange line crosses row 20
    // between them.
    s.setYSeriesSparse("L", new Date[] {day(1), day(4)}, new double[] {20, 20});
    // One candle on day 3, which is slot 2; its body runs from 11 to 13 with middle 12 and is
    // green because close 13 exceeds open 11.
    s.setCandlestickSeriesSparse("C", new Date[] {day(3)}, new double[] {11}, new double[] {14},
                                 new double[] {10}, new double[] {13});
    s.setHiLoCloseSeriesSparse("H", new Date[] {day(2)}, new double[] {16}, new double[] {9}, new double[] {11});
    HiLoCloseDesc hd = new HiLoCloseDesc();
    hd.setMarkerColor(BLUE);
    s.setSeriesGraphic("C", cd);
    s.setSeriesGraphic("H", hd);
    s.setSeriesColor("L", ORANGE);
    bi = draw(s);
    assertTrue(is(bi, GREEN, mid(s, 2), yOf(s, 12)));
    // The left edge of slot 2 must not be green, which shows the sparse candle is centred in its
    // slot rather than drawn from its start.
    assertFalse(is(bi, GREEN, s.xval_int[2], yOf(s, 12)));
    // Value 13 lies between the low 9 and the high 16 of the slot 1 bar, which is drawn in the
    // marker colour.
    assertTrue(is(bi, BLUE, mid(s, 1), yOf(s, 13)));
    assertFalse(runs(bi, ORANGE, yOf(s, 20)).isEmpty());
  }

  @Test
  public void subChartsSeparatorAndSecondAxis() throws Exception
  {
    AxisChart c = chart(4);
    c.setYSeries("A", new double[] {1, 2, 3, 4});
    // Series added after this call belong to the lower subchart, which elementAt(1) reads back
    // below.
    c.setSubChart("Lower");
    c.setYSeries("V", new double[] {1, 2, 3, 4});
    c.setSeriesGraphType("V", AxisChart.BAR);
    c.setYSeries("W", new double[] {1000, 2000, 3000, 4000});
    // W's thousands go on the second axis, so V's axis stays near 4 and its bars can fill the
    // lower plot.
    c.setYSeriesAxis2("W");
    c.setSeriesColor("V", BLUE);
    c.setSeriesColor("W", GREEN);
    NumAxisDesc nd = new NumAxisDesc(); // set after W: its labels still go on the right
    nd.setSecondAxis(true);
    nd.setColor(ORANGE);
    c.setChartAttributes("Lower", nd);
    NumBandDesc nb = new NumBandDesc(); // the bands and thresholds of the upper subchart
    nb.setLow(1.5);
    nb.setHigh(2.5);
    nb.setColor(CYAN);
    c.setNumBand(nb);
    NumThresholdDesc nt = new NumThresholdDesc();
    nt.setY(3.5);
    nt.setColor(YELLOW);
    c.setNumThreshold(nt);
    // The upper subchart takes three quarters of the plot height, which the check on the
    // separator's top row confirms to within 0.03.
    c.setSubChartHeightFraction(c.getSubChartNames()[0], 0.75);
    SubChartSeparatorStyleDesc sd = new SubChartSeparatorStyleDesc();
    sd.setHeight(10);
    sd.setBackgroundColor(MAGENTA);
    c.setSubChartSeparatorStyleDesc(sd);
    c.getLegendDesc().setLegendDisable(true);
    BufferedImage bi = draw(c);

    int[] p = plot(c), sep = box(bi, MAGENTA);
    // The separator band is 10 pixels tall, allowing 2 pixels of rounding.
    assertEquals(10, sep[3] - sep[1] + 1, 2);
    assertEquals(0.75, (sep[1] - p[1]) / (double) (p[3] - p[1]), 0.03);
    // W went to the second axis: the bars of V fill the lower plot and both lie below the separator.
    AxisCore.SubChartDescription lower = (AxisCore.SubChartDescription) c.Ch.SC.elementAt(1);
    assertTrue(lower.YAxis2.yAxisMet.Ymax >= 4000);
    int[] v = box(bi, BLUE), w = box(bi, GREEN);
    // The top of the tallest bar sits at value 4 on the lower subchart's own scale, to within one
    // pixel.
    assertEquals(c.ScaleYToPlotWindow(lower, 4), v[1], 1);
    // The bars' top lies within a quarter of the lower plot's height below the separator, so they
    // are not squashed by W's scale.
    assertTrue(v[1] - sep[3] < (p[3] - sep[3]) / 4);
    assertTrue(w[1] > sep[3]);
    int[] labels = box(bi, ORANGE), band = box(bi, CYAN), threshold = box(bi, YELLOW);
    assertTrue(labels[0] > p[2]); // right of the plot
    // Both the band and the threshold end above the separator, inside the upper subchart.
    assertTrue(band[3] < sep[1] && threshold[3] < sep[1]);
  }

  @Test
  public void numberBandsThresholdsAndTimeBands() throws Exception
  {
    AxisChart c = chart(10);
    double[] v = new double[10];
    // Values 1, 3, ..., 19, so slot i holds 2i + 1.
    for (int i = 0; i < 10; i++) v[i] = 2 * i + 1;
    c.setYSeries("A", v);
    c.setSeriesColor("A", RED);
    NumBandDesc nb = new NumBandDesc();
    nb.setLow(5);
    nb.setHigh(10);
    nb.setColor(CYAN);
    c.setNumBand(nb);
    NumThresholdDesc nt = new NumThresholdDesc();
    nt.setY(15);
    nt.setWidth(3);
    nt.setColor(MAGENTA);
    c.setNumThreshold(nt);
    TimeBandDesc tb = new TimeBandDesc();
    tb.setColor(YELLOW);
    tb.setTimeBandIntervals(new TimeIntervalDesc[] {new TimeIntervalDesc(day(3), day(5))});
    FillEdgeDesc fe = new FillEdgeDesc();
    fe.setColor(ORANGE);
    BevelRectIconDesc icon = new BevelRectIconDesc();
    icon.setFillEdgeDesc(fe);
    SideIconDesc side = new SideIconDesc();
    side.setLeftBevelRectIconDesc(icon);
    tb.setSideIconDesc(side);
    c.setChartAttributes(tb);
    c.getLegendDesc().setLegendDisable(true);
    BufferedImage bi = draw(c);

    int[] p = plot(c);
    // Slot 8 holds 17 and slot 1 holds 3, so the red line there lies far from the band and
    // threshold rows probed.
    int x9 = c.xval_int[8], x2 = c.xval_int[1];
    // 7.5 lies inside the band from 5 to 10, and 12 lies above it.
    assertTrue(is(bi, CYAN, x9, yOf(c, 7.5)));
    assertFalse(is(bi, CYAN, x9, yOf(c, 12)));
    // One pixel below value 15 must already belong to the threshold of width 3.
    assertTrue(is(bi, MAGENTA, x2, yOf(c, 15) + 1)); // filled downward from its value
    // The time band covers days 3 to 5; slot 3 is day 4, inside, and slot 7 is day 8, outside; row
    // 19 sits above the line in both slots.
    assertTrue(is(bi, YELLOW, c.xval_int[3], yOf(c, 19)));
    assertFalse(is(bi, YELLOW, c.xval_int[7], yOf(c, 19)));
    int[] s = box(bi, ORANGE); // the side icon runs down the left margin
    assertTrue(s[2] < p[0]);
    // The icon spans the plot from top to bottom, within 1 and 2 pixels.
    assertEquals(p[1], s[1], 1);
    assertEquals(p[3], s[3], 2);
  }

  @Test
  public void annotationsStayInThePlotBesideTheirPoints() throws Exception
  {
    Color bg = new Color(255, 255, 160);
    // A numeric x axis from 0 to 100; the annotation at x 0 lies on the plot's left edge, so its
    // box has to be moved inward.
    AxisChart n = chart(0);
    n.setXSeries(0, 100, NumberFormat.getIntegerInstance(Locale.US));
    n.setYSeries("P", new double[] {0, 50, 100}, new double[] {3, 9, 4});
    n.setSeriesGraphType("P", AxisChart.LINE);
    n.setSeriesAnnotations("P", new double[] {0}, new String[] {"Start here"});
    AxisChart t = chart(5);
    t.setYSeries("A", new double[] {1, 4, 2, 5, 3});
    // A long text on the last day, at the right edge of the plot.
    t.setSeriesAnnotations("A", new Date[] {day(5)}, new String[] {"The last day of all"});
    // The annotation is given by date and must find the candle on day 3 although the series starts
    // on day 2.
    AxisChart k = chart(4); // on a sparse stock series, by its own date
    k.setCandlestickSeriesSparse("C", new Date[] {day(2), day(3)}, new double[] {11, 12},
                                 new double[] {14, 15}, new double[] {10, 11}, new double[] {13, 12});
    k.setSeriesAnnotations("C", new Date[] {day(3)}, new String[] {"sparse"});
    for (AxisChart c : new AxisChart[] {n, t, k}) {
      c.getAnnotationDesc().setBackground(bg);
      int[] b = box(draw(c), bg), p = plot(c);
      // Every box must lie strictly inside the plot rectangle for all three charts.
      assertTrue(b[0] > p[0] && b[2] < p[2] && b[1] > p[1] && b[3] < p[3]);
    }

    // On a negative bar the box hangs below it, in the bar's slot.
    AxisChart b = chart(0);
    b.setXSeries(new String[] {"a", "b", "c", "d"});
    b.setYSeries("B", new double[] {5, -8, 3, 6});
    b.setSeriesGraphType("B", AxisChart.BAR);
    // Annotations on a category axis are given by index; index 1 is the bar of value -8.
    b.setSeriesAnnotations("B", new int[] {1}, new String[] {"neg"});
    b.getAnnotationDesc().setBackground(bg);
    int[] r = box(draw(b), bg);
    // The box's top is below the pixel row of -8, so it hangs under the bar's end.
    assertTrue(r[1] > yOf(b, -8));
    // The box overlaps the span from slot 1's start to slot 2's start, the negative bar's slot.
    assertTrue(r[0] < b.xval_int[2] && r[2] > b.xval_int[1]);
  }

  @Test
  public void threeDAndDropShadowBars() throws Exception
  {
    Color top = new Color(145, 0, 45); // halfway between RED and SHADE
    // Bar styles 1 and 2 share the shading on the right, and the checks after it tell them apart
    // by the top face.
    for (int style = 1; style <= 2; style++) {
      AxisChart c = chart(0);
      c.setXSeries(new String[] {"a", "b"});
      c.setYSeries("A", new double[] {4, 8});
      BarDesc bd = new BarDesc();
      bd.setBarStyle(style);
      bd.setBarColor(RED);
      bd.setBarShadowColor(SHADE);
      c.setSeriesGraphic("A", bd);
      c.getLegendDesc().setLegendDisable(true);
      BufferedImage bi = draw(c);
      // Five pixels above the plot's bottom, a row that every bar crosses.
      int row = plot(c)[3] - 5;
      int[] bar = runs(bi, RED, row).get(0);
      assertTrue(is(bi, SHADE, bar[1] + 1, row)); // side face or shadow right of the bar
      int yTop = yOf(c, 4);
      while (is(bi, RED, bar[0] + 3, yTop - 1)) yTop--;
      // Only style 2 has a pixel of the top face colour directly above the front face.
      assertEquals(style == 2, is(bi, top, bar[0] + 3, yTop - 1)); // the 3D top face
    }

    // Narrow stacked 3D bars keep a face of a third of their width.
    String[] cats = new String[150];
    double[] a = new double[150];
    // With 150 categories each bar is only a few pixels wide.
    for (int i = 0; i < 150; i++) { cats[i] = "" + i; a[i] = 4; }
    AxisChart s = chart(0);
    s.setXSeries(cats);
    s.setYSeries("A", a);
    s.setYSeries("B", a);
    BarDesc bd = new BarDesc();
    bd.setBarStyle(2);
    bd.setBarColor(RED);
    bd.setBarShadowColor(SHADE);
    s.setSeriesGraphic("A", bd);
    s.setSeriesGraphic("B", bd);
    s.setSeriesGraphType("A", AxisChart.BAR_STACKED);
    s.setSeriesGraphType("B", AxisChart.BAR_STACKED);
    s.getLegendDesc().setLegendDisable(true);
    BufferedImage bi = draw(s);
    int row = plot(s)[3] - 5;
    // Run 5 is taken so the probed bar lies away from the plot's left edge.
    int[] front = runs(bi, RED, row).get(5), face = runs(bi, SHADE, row).get(5);
    // The side face must start in the very next column after the front face.
    assertEquals(front[1] + 1, face[0]);
    // The bound is half the front width with a floor of 1; a front 3 pixels wide allows a face of
    // 1 pixel.
    assertTrue(face[1] - face[0] + 1 <= Math.max(1, (front[1] - front[0] + 1) / 2));
  }
}
