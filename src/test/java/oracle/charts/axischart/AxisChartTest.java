/*
 * Draws axis charts into 600×400 RGB images and checks both the pixels and the laid-out chart
 * state: label strings, axis ranges, grid values, bar positions, line heights and error codes. The
 * static helpers do the shared work: chart and draw create and render, plot and yOf turn layout
 * fields into pixel coordinates, and pixels, top and bars locate colours in the image. timeLabels
 * reads label fields by reflection, so it depends on their field names. Pixel checks allow a few
 * pixels of tolerance because lines, markers and bars are rasterised and rounded.
 */
package oracle.charts.axischart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisMetrics;
import oracle.charts.axischart.internal.NumAxisStretch;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.LegendDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.TimeAxisDesc;
import org.junit.Test;

public class AxisChartTest
{
  /**
   * Pure colours distinct from each other and from black text, so an exact RGB match identifies
   * the series that drew a pixel.
   */
  static final Color RED = new Color(200, 0, 0), BLUE = new Color(0, 0, 200),
      GREEN = new Color(0, 160, 0), ORANGE = new Color(230, 120, 0);

  /**
   * Same size as the buffer draw creates, so layout fields and pixel coordinates agree; the fixed
   * locale keeps label text the same on any host.
   */
  static AxisChart chart()
  {
    AxisChart c = new AxisChart();
    c.setSize(600, 400);
    c.setChartLocale(Locale.US);
    return c;
  }

  /**
   * Months are zero-based as in GregorianCalendar, so month 0 is January, and the time is midnight
   * in the default time zone.
   */
  static Date day(int y, int m, int d) { return new GregorianCalendar(y, m, d).getTime(); }

  static BufferedImage draw(AxisChart c) throws ChartException
  {
    // The buffer is fixed at 600×400; the tests that resize a chart only read layout fields after
    // drawing, not the returned image.
    BufferedImage bi = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
    c.drawBuffer(bi.createGraphics());
    return bi;
  }

  /** Plot window as {left, top, right, bottom}. */
  static int[] plot(AxisChart c)
  {
    // Right and bottom are the display size less the right and bottom borders; a width of 600 with
    // a right border of 40 gives a right edge of 560.
    return new int[] {c.Ch.border_left, c.Ch.border_top,
                      c.Ch.displayWidth - c.Ch.border_right, c.Ch.displayHeight - c.Ch.border_bottom};
  }

  /** Pixel row of value v on the y axis of the first subchart. */
  static int yOf(AxisChart c, double v)
  {
    // Maps v linearly from the axis range onto the plot, with Ymin at the bottom and Ymax at the
    // top; with Ymin 0, Ymax 100 and rows 20 to 380, v = 60 gives 380 − 0.6·360 = 164. It assumes
    // a linear first y axis of the first subchart.
    NumAxisMetrics m = c.SubChZero.YAxis1.yAxisMet;
    int[] p = plot(c);
    return (int) Math.round(p[3] - (v - m.Ymin) / (m.Ymax - m.Ymin) * (p[3] - p[1]));
  }

  /** Pixels of colour col, as {x, y} pairs. */
  static List<int[]> pixels(BufferedImage bi, Color col)
  {
    // Scans the whole image column by column; only exact matches count, so blended edge pixels are
    // left out.
    List<int[]> l = new ArrayList<int[]>();
    for (int x = 0; x < bi.getWidth(); x++)
      for (int y = 0; y < bi.getHeight(); y++)
        if (bi.getRGB(x, y) == col.getRGB()) l.add(new int[] {x, y});
    return l;
  }

  /** Top row of colour col in column x, or -1. */
  static int top(BufferedImage bi, Color col, int x)
  {
    // Scans down from row 0, so it finds the highest pixel of that colour anywhere in the column,
    // including a legend swatch or text if one falls there.
    for (int y = 0; y < bi.getHeight(); y++)
      if (bi.getRGB(x, y) == col.getRGB()) return y;
    return -1;
  }

  /**
   * The bars of colour col in the plot p as {first, last, min, max}: runs of columns (rows for
   * horizontal bars) holding the colour, with the colour's extent across them.
   */
  static List<int[]> bars(BufferedImage bi, Color col, boolean byColumn, int[] p)
  {
    // With byColumn set, i walks x over p[0]..p[2] and j scans rows p[1]..p[3]; otherwise the
    // roles swap. All bounds are inclusive.
    List<int[]> runs = new ArrayList<int[]>();
    int n = byColumn ? p[2] : p[3], m = byColumn ? p[3] : p[2];
    int[] run = null;
    for (int i = byColumn ? p[0] : p[1]; i <= n; i++) {
      int lo = -1, hi = -1;
      for (int j = byColumn ? p[1] : p[0]; j <= m; j++)
        if (bi.getRGB(byColumn ? i : j, byColumn ? j : i) == col.getRGB()) { if (lo < 0) lo = j; hi = j; }
      // A line without the colour ends the current run, so bars one empty column apart are
      // separate runs, while touching bars of one colour merge.
      if (lo < 0) { run = null; continue; }
      if (run == null) { run = new int[] {i, i, lo, hi}; runs.add(run); }
      // Columns 100 to 119 holding the colour between rows 150 and 300 give {100, 119, 150, 300},
      // so for vertical bars run[2] is the bar's top.
      run[1] = i; run[2] = Math.min(run[2], lo); run[3] = Math.max(run[3], hi);
    }
    return runs;
  }

  /** The label strings XLabel laid out, one list per label line; VLabel2 holds day names. */
  static List<List<String>> timeLabels(AxisChart c, String vector) throws Exception
  {
    // For each label line in XLabelDimension, reads the named Vector field and then each element's
    // labelString by reflection, making them accessible first; a renamed field makes
    // getDeclaredField throw and fails the test.
    List<List<String>> lines = new ArrayList<List<String>>();
    for (Object ll : c.xl.XLabelDimension) {
      List<String> line = new ArrayList<String>();
      Field f = ll.getClass().getDeclaredField(vector);
      f.setAccessible(true);
      for (Object l : (Vector<?>) f.get(ll)) {
        Field s = l.getClass().getDeclaredField("labelString");
        s.setAccessible(true);
        line.add((String) s.get(l));
      }
      lines.add(line);
    }
    return lines;
  }

  /** All label words, line by line; a line may fold the next one into its first label. */
  static List<String> words(AxisChart c) throws Exception
  {
    List<String> w = new ArrayList<String>();
    for (List<String> line : timeLabels(c, "VLabel"))
      for (String l : line) w.addAll(Arrays.asList(l.replace(",", "").split(" ")));
    return w;
  }

  /**
   * Passes only if r throws a ChartException whose message contains MsgUtil's text for code;
   * returning normally fails naming the code, and other exceptions propagate.
   */
  static void assertError(String code, Runnable0 r)
  {
    try {
      r.run();
      fail("expected " + code);
    } catch (ChartException e) {
      assertTrue(e.getMessage(), e.getMessage().contains(MsgUtil.getMsg(code)));
    }
  }

  /**
   * Like Runnable but allowed to throw the checked ChartException, so the lambdas passed to
   * assertError can call chart methods directly.
   */
  interface Runnable0 { void run() throws ChartException; }

  @Test
  public void timeSeriesLabelsReadAsTheDatesAndLinesStayInThePlot() throws Exception
  {
    AxisChart c = chart();
    c.setXSeries(Calendar.DAY_OF_MONTH, day(2024, 0, 1), day(2024, 0, 31));
    double[] up = new double[31], down = new double[31];
    // Up climbs from 10 to 40 and Down falls from 40 to 25, so both lines are at 40 at opposite
    // ends, which the edge checks below rely on.
    for (int i = 0; i < 31; i++) { up[i] = 10 + i; down[i] = 40 - i / 2.0; }
    c.setYSeries("Up", up);
    c.setYSeries("Down", down);
    c.setSeriesColor("Up", RED);
    c.setSeriesColor("Down", BLUE);
    c.getLegendDesc().setLegendDisable(true);
    BufferedImage bi = draw(c);

    List<String> w = words(c);
    // Year and month are removed once each, since they may sit in a folded label; what remains
    // must be the day numbers, rising strictly from 1 to 31.
    assertTrue(w.remove("2024"));
    assertTrue(w.remove("January") || w.remove("Jan"));
    assertEquals("1", w.get(0));
    assertEquals("31", w.get(w.size() - 1));
    for (int i = 1; i < w.size(); i++)
      assertTrue(w.toString(), Integer.parseInt(w.get(i)) > Integer.parseInt(w.get(i - 1)));
    int[] p = plot(c);
    for (Color col : new Color[] {RED, BLUE}) {
      List<int[]> px = pixels(bi, col);
      assertTrue(px.size() > 300);
      for (int[] q : px)
        assertTrue(Arrays.toString(q), q[0] >= p[0] - 2 && q[0] <= p[2] + 2 && q[1] >= p[1] - 2 && q[1] <= p[3] + 2);
    }
    // Up ends at 40 on the right edge, Down starts at 40 on the left edge.
    assertEquals(yOf(c, 40), top(bi, RED, p[2] - 2), 3);
    assertEquals(yOf(c, 40), top(bi, BLUE, p[0] + 2), 3);
    // a locale that writes its times in its own digits
    AxisChart fa = chart();
    fa.setChartLocale(new Locale("fa"));
    fa.setXSeries(Calendar.DAY_OF_MONTH, day(2024, 0, 1), day(2024, 0, 31));
    fa.setYSeries("Up", up);
    fa.setSeriesColor("Up", RED);
    assertTrue(pixels(draw(fa), RED).size() > 300);

    AxisChart m = chart();
    Date[] months = new Date[12];
    for (int i = 0; i < 12; i++) months[i] = day(2023, i, 1);
    // Twelve month starts given as plain dates; the labels must be the short month names in order,
    // with the year shown once.
    m.setXSeries(months);
    m.setYSeries("A", new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
    m.setYSeries("B", new double[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5});
    draw(m);
    w = words(m);
    assertTrue(w.remove("2023"));
    assertEquals(Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
        "Nov", "Dec"), w);
  }

  @Test
  public void dayOfWeekLabelsNameTheirOwnDays() throws Exception
  {
    TimeAxisDesc td = new TimeAxisDesc();
    td.setDayOfWeek(true);
    // 2024-03-04 is a Monday; days are the first label line here.
    AxisChart c = chart();
    c.setXSeries(Calendar.DAY_OF_MONTH, day(2024, 2, 4), day(2024, 2, 10));
    // Seven zero values, one per day; only the labels are checked.
    c.setYSeries("A", new double[7]);
    c.setYSeries("B", new double[7]);
    c.setChartAttributes(td);
    draw(c);
    assertEquals(Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"),
        timeLabels(c, "VLabel2").get(0));

    // Hourly stamps: days are the second line.
    AxisChart h = chart();
    // Two days of hourly stamps, both ends included, give 49 points, so each series has 49 values.
    h.setXSeries(Calendar.HOUR, day(2024, 2, 4), day(2024, 2, 6));
    h.setYSeries("A", new double[49]);
    h.setYSeries("B", new double[49]);
    h.setChartAttributes(td);
    draw(h);
    // The day line names each day once across its hours, including the day of the end stamp.
    assertEquals(Arrays.asList("Monday", "Tuesday", "Wednesday"), timeLabels(h, "VLabel2").get(1));
  }

  @Test
  public void stringAxisBarsStackedBarsAndPointLabels() throws Exception
  {
    String[] regions = {"North", "South", "East", "West"};
    AxisChart c = chart();
    c.setXSeries(regions);
    c.setYSeries("A", new double[] {5, 8, 3, 6});
    c.setYSeries("B", new double[] {2, 4, 6, 1});
    c.setSeriesGraphType("A", AxisChart.BAR);
    c.setSeriesGraphType("B", AxisChart.BAR);
    c.setSeriesColor("A", RED);
    c.setSeriesColor("B", BLUE);
    c.setSeriesPointLabels("A");
    BufferedImage bi = draw(c);
    int[] p = plot(c);
    List<int[]> a = bars(bi, RED, true, p), b = bars(bi, BLUE, true, p);
    assertEquals(4, a.size());
    int[] values = {5, 8, 3, 6};
    for (int i = 0; i < 4; i++) {
      // a.get(i)[2] is the top red row of bar i, which must be the row of its value within a
      // pixel.
      assertEquals(yOf(c, values[i]), a.get(i)[2], 1);
      assertTrue(a.get(i)[1] < b.get(i)[0]); // B clusters right of A
      // the point label sits just above the bar
      int x = (a.get(i)[0] + a.get(i)[1]) / 2, dark = 0;
      for (int y = a.get(i)[2] - 12; y < a.get(i)[2]; y++)
        for (int dx = -4; dx <= 4; dx++)
          if (bi.getRGB(x + dx, y) == Color.black.getRGB()) dark++;
      assertTrue(dark > 0);
    }
    // The first plot line description holds A's point labels as its values formatted as strings.
    assertArrayEquals(new String[] {"5", "8", "3", "6"},
        ((LineDescription) c.SubChZero.plotLineDes.elementAt(0)).pointLabels);

    AxisChart s = chart();
    s.setXSeries(regions);
    s.setYSeries("A", new double[] {5, 8, 3, 6});
    s.setYSeries("B", new double[] {2, 4, 6, 1});
    s.setYSeries("Line", new double[] {20, 15, 25, 10});
    s.setSeriesGraphType("A", AxisChart.BAR_STACKED);
    s.setSeriesGraphType("B", AxisChart.BAR_STACKED);
    s.setSeriesColor("A", RED);
    s.setSeriesColor("B", BLUE);
    s.setSeriesColor("Line", GREEN);
    bi = draw(s);
    p = plot(s);
    a = bars(bi, RED, true, p);
    b = bars(bi, BLUE, true, p);
    // Stack tops are A + B: 5 + 2, 8 + 4, 3 + 6 and 6 + 1.
    int[] sums = {7, 12, 9, 7};
    for (int i = 0; i < 4; i++) {
      assertEquals(a.get(i)[0], b.get(i)[0]); // B stacks on A
      assertEquals(yOf(s, sums[i]), b.get(i)[2], 1);
      // A's top lies directly under B's bottom within a pixel, so the two segments touch.
      assertEquals(b.get(i)[3] + 1, a.get(i)[2], 1);
    }
    // the line above the stacks still fits the axis
    assertTrue(s.SubChZero.YAxis1.yAxisMet.Ymax >= 25);
    // The line's value 25 on the third category must be drawn at its row, checked at the centre
    // column of the third stack.
    assertEquals(yOf(s, 25), top(bi, GREEN, (a.get(2)[0] + a.get(2)[1]) / 2), 3);
  }

  @Test
  public void numericXAxisPointsAndLines() throws Exception
  {
    AxisChart c = chart();
    // A numeric x axis from 0 to 100 with integer labels; each series then supplies its own x
    // values along with its y values.
    c.setXSeries(0, 100, NumberFormat.getIntegerInstance(Locale.US));
    c.setYSeries("P", new double[] {5, 20, 40, 70, 95}, new double[] {3, 9, 4, 12, 7});
    c.setYSeries("L", new double[] {0, 25, 50, 75, 100}, new double[] {1, 2, 8, 5, 10});
    MarkerDesc md = new MarkerDesc();
    md.setMarkerType(MarkerDesc.SQUARE);
    md.setMarkerColor(GREEN);
    c.setSeriesGraphic("P", md);
    c.setSeriesGraphType("L", AxisChart.LINE);
    c.setSeriesColor("L", RED);
    BufferedImage bi = draw(c);
    int[] p = plot(c);
    // Columns for x = 50 and x = 70 on the 0 to 100 axis: L passes through (50, 8), and the square
    // marker for (70, 12) gets the wider tolerance because it extends above its point.
    int x50 = p[0] + (p[2] - p[0]) / 2, x70 = p[0] + (p[2] - p[0]) * 70 / 100;
    assertEquals(yOf(c, 8), top(bi, RED, x50), 3);
    assertEquals(yOf(c, 12), top(bi, GREEN, x70), 5);
    // The last x grid label is the axis end, formatted as an integer.
    assertEquals("100", c.Ch.NumXAxis.StretchY.vgrid_yString.lastElement());
  }

  @Test
  public void areaAndCumulativeArea() throws Exception
  {
    AxisChart c = chart();
    c.setXSeries(new String[] {"Q1", "Q2", "Q3", "Q4", "Q5"});
    c.setYSeries("A", new double[] {5, 8, 1, 6, 4});
    c.setYSeries("B", new double[] {2, 4, 6, 1, 3});
    c.setYSeries("C", new double[] {1, 2, 3, 2, 1});
    Color[] fill = {RED, BLUE, GREEN};
    for (int i = 0; i < 3; i++) {
      AreaDesc ad = new AreaDesc();
      ad.setAreaColor(fill[i]);
      c.setSeriesGraphic("ABC".substring(i, i + 1), ad);
    }
    // Only B and C accumulate: B, the first cumulative series, starts from zero and C stacks on
    // it, so at Q3 B tops at 6 and C at 6 + 3 = 9, while A stays a plain area.
    c.setSeriesGraphType("B", AxisChart.AREA_CUMULATIVE);
    c.setSeriesGraphType("C", AxisChart.AREA_CUMULATIVE);
    BufferedImage bi = draw(c);
    int[] p = plot(c);
    assertTrue(p[2] > 570); // the centred last label "Q5" needs little room on the right
    // q1 sits just inside the left edge, where Q1 lies; q3 is the centre column, which is Q3 when
    // the five categories span the plot edge to edge.
    int q1 = p[0] + 3, q3 = (p[0] + p[2]) / 2;
    assertEquals(yOf(c, 5), top(bi, RED, q1), 5);
    assertEquals(yOf(c, 6), top(bi, BLUE, q3), 5);
    assertEquals(yOf(c, 9), top(bi, GREEN, q3), 5);
  }

  @Test
  public void horizontalBars() throws Exception
  {
    AxisChart c = chart();
    c.setChartOrientation(AxisChart.HORIZONTAL);
    c.setXSeries(new String[] {"North", "South", "East", "West"});
    c.setYSeries("A", new double[] {5, 8, 3, 6});
    c.setYSeries("B", new double[] {2, 4, 6, 1});
    c.setSeriesColor("A", RED);
    c.setSeriesColor("B", BLUE);
    BufferedImage bi = draw(c);
    // rows of the plot from the top: West, East, South, North
    List<int[]> a = bars(bi, RED, false, new int[] {0, 0, 599, 399});
    assertEquals(5, a.size()); // and the legend swatch below
    int[] len = new int[4];
    for (int i = 0; i < 4; i++) {
      // The runs come top to bottom, so a.get(3 − i) is category i; for horizontal bars r[2] and
      // r[3] are the left and right columns.
      int[] r = a.get(3 - i);
      len[i] = r[3] - r[2] + 1;
      assertEquals(a.get(0)[2], r[2]); // all start at the zero line
    }
    // Lengths keep the value ratios, South 8 and East 3 against North 5, within 3%.
    assertEquals(8.0 / 5, (double) len[1] / len[0], 0.03);
    assertEquals(3.0 / 5, (double) len[2] / len[0], 0.03);

    // values well above zero: the value axis still starts at 0, and its labels keep apart
    AxisChart h = chart();
    h.setSize(400, 300);
    h.setChartOrientation(AxisChart.HORIZONTAL);
    h.setXSeries(new String[] {"North", "South", "East"});
    h.setYSeries("A", new double[] {3, 8, 5});
    draw(h);
    NumAxisStretch ys = h.SubChZero.YAxis1.StretchY;
    // Zero is the first grid value even though the smallest value is 3.
    assertEquals(0.0, (Double) ys.vgrid_y.firstElement(), 0);
    java.awt.FontMetrics fm = h.SubChZero.YAxis1.yl.fontmet;
    // For neighbouring labels centred on their raster positions, the space between the texts is
    // the distance between positions less half of both widths, and it must be at least half the
    // font height; positions 100 and 160 with widths 20 and 30 leave 60 − 25 = 35.
    for (int i = 1; i < ys.vgrid_yString.size(); i++) {
      double gap = (Double) ys.vgrid_y_raster.get(i) - (Double) ys.vgrid_y_raster.get(i - 1)
          - (fm.stringWidth((String) ys.vgrid_yString.get(i))
             + fm.stringWidth((String) ys.vgrid_yString.get(i - 1))) / 2.0;
      assertTrue(ys.vgrid_yString.toString(), gap >= fm.getHeight() / 2);
    }
  }

  @Test
  public void axisGridLegendAndTitleSettings() throws Exception
  {
    // Colours used nowhere else, so their pixels can come only from the grid and the y title.
    Color grid = new Color(255, 0, 255), title = new Color(0, 128, 128);
    AxisChart c = chart();
    c.setXSeries(new String[] {"a", "b", "c", "d"});
    c.setYSeries("A", new double[] {20, 40, 30, 50});
    c.setYSeries("B", new double[] {10, 15, 35, 25});
    c.setSeriesColor("A", RED);
    c.setSeriesColor("B", BLUE);
    NumAxisDesc nd = new NumAxisDesc();
    nd.setExtentMin(0);
    nd.setExtentMax(100);
    nd.setNumberFormat(new DecimalFormat("0.0"));
    c.setChartAttributes(nd);
    GridDesc gd = new GridDesc();
    gd.setGridStyle(1);
    gd.setColor(grid);
    c.setChartAttributes(2, gd);
    LegendDesc ld = new LegendDesc();
    ld.setLegendAlignment(LegendDesc.EAST);
    c.setChartAttributes(ld);
    AxisTitleDesc ty = new AxisTitleDesc();
    ty.setTitle("Amount");
    ty.setColor(title);
    c.setChartAttributes(2, ty);
    BufferedImage bi = draw(c);

    int[] p = plot(c);
    NumAxisStretch ys = c.SubChZero.YAxis1.StretchY;
    // The fixed extents are kept exactly, and the 0.0 format shows in the first and last labels.
    assertEquals(0, c.SubChZero.YAxis1.yAxisMet.Ymin, 0);
    assertEquals(100, c.SubChZero.YAxis1.yAxisMet.Ymax, 0);
    assertEquals("0.0", ys.vgrid_yString.firstElement());
    assertEquals("100.0", ys.vgrid_yString.lastElement());
    // a solid grid line across the plot at 60
    int y60 = yOf(c, 60), run = 0;
    // Rounding may put the grid line on the row of 60 or a row beside it, so the longest match
    // over three rows is taken; it must span over 80% of the plot width.
    for (int dy = -1; dy <= 1; dy++) {
      int n = 0;
      for (int x = p[0] + 1; x < p[2]; x++) if (bi.getRGB(x, y60 + dy) == grid.getRGB()) n++;
      run = Math.max(run, n);
    }
    assertTrue(run > (p[2] - p[0]) * 8 / 10);
    // the legend right of the plot, the y title left of it
    for (Color col : new Color[] {RED, BLUE})
      assertTrue(pixels(bi, col).stream().anyMatch(q -> q[0] > p[2] + 2));
    List<int[]> t = pixels(bi, title);
    assertFalse(t.isEmpty());
    // Every title pixel lies left of the plot.
    assertTrue(t.stream().allMatch(q -> q[0] < p[0]));

    AxisChart log = chart();
    log.setXSeries(new String[] {"a", "b", "c", "d", "e"});
    log.setYSeries("A", new double[] {1, 10, 100, 1000, 5000});
    log.setYSeries("B", new double[] {2, 20, 200, 2000, 3000});
    // The chart's own NumAxisDesc is fetched, switched to log scale and set again.
    NumAxisDesc ln = log.getNumAxisDesc();
    ln.setLogScale(true);
    log.setChartAttributes(ln);
    draw(log);
    Vector<?> g = log.SubChZero.YAxis1.StretchY.vgrid_y;
    NumAxisMetrics m = log.SubChZero.YAxis1.yAxisMet;
    // A log axis over values from 1 to 5000 must give between 4 and 14 grid lines, with the last
    // not above Ymax, and the left border must stay under 100 pixels.
    assertTrue(g.size() > 3 && g.size() < 15);
    assertTrue((Double) g.lastElement() <= m.Ymax && m.Ymax >= 5000);
    assertTrue(log.Ch.border_left < 100);

    // a fixed maximum over data measured from zero: the labels reach the maximum
    AxisChart max = chart();
    max.setXSeries(new String[] {"a", "b", "c", "d"});
    max.setYSeries("A", new double[] {12, 30, 50, 97});
    NumAxisDesc md = new NumAxisDesc();
    md.setExtentMax(100);
    max.setChartAttributes(md);
    draw(max);
    // With data up to 97 and a maximum of 100, the labels reach 100.
    assertEquals("100", max.SubChZero.YAxis1.StretchY.vgrid_yString.lastElement());

    // a legend column wider than the chart still draws
    AxisChart narrow = chart();
    narrow.setSize(200, 400);
    narrow.setXSeries(new String[] {"a", "b"});
    narrow.setYSeries("A series whose name is wider than the chart", new double[] {1, 2});
    // Only that the draw completes without an exception is checked.
    draw(narrow);
  }

  @Test
  public void checkedErrors() throws Exception
  {
    // Each case must fail with its code: y values before any x series, drawing with categories but
    // no y series, a repeated series name, an annotation at position 2 of a two-value series, and
    // dates given out of order.
    assertError("CHT-114", () -> chart().setYSeries("A", new double[] {1, 2}));
    AxisChart c = chart();
    c.setXSeries(new String[] {"a", "b"});
    assertError("CHT-143", () -> draw(c));
    c.setYSeries("A", new double[] {1, 2});
    assertError("CHT-111", () -> c.setYSeries("A", new double[] {3, 4}));
    assertError("CHT-221", () -> c.setSeriesAnnotations("A", new int[] {2}, new String[] {"x"}));
    assertError("CHT-148", () -> chart().setXSeries(new Date[] {day(2024, 0, 2), day(2024, 0, 1)}));
  }
}
