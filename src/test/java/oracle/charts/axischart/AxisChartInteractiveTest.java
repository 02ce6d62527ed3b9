/*
 * Checks AxisChartInteractive on 400 by 300 images: appending and shifting data, deleting and
 * erasing series, hit testing by pixel, and highlights and annotations. Each check draws the
 * chart, then maps coloured pixel columns back to x slots using border_left, SubCh.xAxisWidth and
 * Ch.XAxisCount as left by that draw, so a string such as "012" lists the slots holding a colour.
 * The helpers scan only rows above 255, which are taken to be above the x axis labels, and record
 * slots as single digits, so they serve slots 0 to 9.
 */
package oracle.charts.axischart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import oracle.charts.types.ChartException;
import oracle.charts.types.LineDesc;
import oracle.charts.types.SeriesDesc;
import org.junit.Test;

public class AxisChartInteractiveTest
{
  /**
   * n consecutive days, the first lying from days after day 1 of one fixed month.
   */
  static Date[] days(int from, int n)
  {
    Date[] d = new Date[n];
    for (int i = 0; i < n; i++) d[i] = new GregorianCalendar(2020, 0, 1 + from + i).getTime();
    return d;
  }

  static BufferedImage draw(AxisChartInteractive c) throws ChartException
  {
    // An opaque RGB image, so getRGB can be compared directly with a colour's RGB value.
    BufferedImage bi = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    c.drawBuffer(bi.createGraphics());
    return bi;
  }

  /** The x slot (0 .. XAxisCount-1) that a pixel column falls in, as laid out by the last draw. */
  static int slot(AxisChartInteractive c, int x)
  {
    // With border_left 50, xAxisWidth 300 and XAxisCount 6, column 175 gives (175 - 50) / 50 =
    // slot 2.
    return (int) ((x - c.Ch.border_left) / (c.SubCh.xAxisWidth / c.Ch.XAxisCount));
  }

  /** The pixel column at the centre of slot i. */
  static int centre(AxisChartInteractive c, int i)
  {
    // With the same numbers, slot 2 gives 50 + 2.5 * 300 / 6 = 175, the inverse of slot.
    return c.Ch.border_left + (int) ((i + 0.5) * c.SubCh.xAxisWidth / c.Ch.XAxisCount);
  }

  /** The slots holding colour c above the x axis labels, e.g. "0134". */
  static String slots(AxisChartInteractive c, BufferedImage bi, Color col)
  {
    String s = "";
    for (int x = c.Ch.border_left; x < 400; x++)
      for (int y = 0; y < 255; y++)
        if (bi.getRGB(x, y) == col.getRGB())
        {
          // The first matching pixel in a column settles that column; a slot already listed is not
          // added again, and break moves on to the next column.
          int i = slot(c, x);
          if (s.indexOf('0' + i) < 0) s += i;
          break;
        }
    return s;
  }

  /** The top row of colour c in pixel column x, or -1. */
  static int top(BufferedImage bi, Color col, int x)
  {
    for (int y = 0; y < 255; y++)
      if (bi.getRGB(x, y) == col.getRGB()) return y;
    return -1;
  }

  @Test
  public void appendedAndShiftedDataIsDrawn() throws ChartException
  {
    AxisChartInteractive c = new AxisChartInteractive();
    c.setSize(400, 300);
    // Image map areas must be enabled for getSeriesImageMapAreaDesc below to have coordinates.
    c.setEnableImageMapArea();
    c.setXSeriesReserve(6);
    c.setXSeriesAppend(days(0, 3));
    c.setYSeries("A");
    c.setSeriesGraphType("A", AxisChart.BAR);
    c.setSeriesColor("A", Color.blue);
    c.setYSeriesAppend("A", new double[] {3, 5, 2});
    // Three appended days and three values fill slots 0 to 2.
    assertEquals("012", slots(c, draw(c), Color.blue));

    c.setXSeriesAppend(days(3, 2));
    c.setYSeriesAppend("A", new double[] {8, 4});
    BufferedImage bi = draw(c);
    assertEquals("01234", slots(c, bi, Color.blue));
    // A smaller top row means a taller bar: 8 in slot 3 against 5 in slot 1.
    assertTrue(top(bi, Color.blue, centre(c, 3)) < top(bi, Color.blue, centre(c, 1)));

    // two new days push the first two off the left: the bars 2, 8, 4 move to slots 0..2
    c.setXSeriesShift(days(5, 2));
    bi = draw(c);
    assertEquals("012", slots(c, bi, Color.blue));
    // One image map area per bar still shown.
    assertEquals(3, c.getSeriesImageMapAreaDesc("A").getCoords().length);
    assertTrue(top(bi, Color.blue, centre(c, 1)) < top(bi, Color.blue, centre(c, 0)));
    // The two newest days had no values yet; these fill slots 3 and 4.
    c.setYSeriesAppend("A", new double[] {1, 6});
    assertEquals("01234", slots(c, draw(c), Color.blue));

    // stock and sparse series grow the same way
    c.setCandlestickSeries("C");
    c.setSeriesColor("C", Color.red);
    c.setCandlestickSeriesAppend("C", new double[] {4}, new double[] {6}, new double[] {3}, new double[] {5});
    c.setHiLoCloseSeries("H");
    c.setSeriesColor("H", Color.orange);
    c.setHiLoCloseSeriesAppend("H", new double[] {9, 9}, new double[] {7, 7}, new double[] {8, 8});
    Date[] d = days(2, 5);
    // d[0] and d[2] are the days now in slots 0 and 2, since the x series starts at day index 2
    // after the shift.
    c.setYSeriesSparse("S", new Date[] {d[0], d[2]}, new double[] {1, 2});
    c.setSeriesColor("S", Color.green);
    bi = draw(c);
    assertEquals("0", slots(c, bi, Color.red));
    assertEquals("01", slots(c, bi, Color.orange));
    assertEquals("012", slots(c, bi, Color.green));
    c.setCandlestickSeriesAppend("C", new double[] {4}, new double[] {6}, new double[] {3}, new double[] {5});
    // d[4] is the day in slot 4, the last one on the axis.
    c.setYSeriesSparseAppend("S", new Date[] {d[4]}, new double[] {10});
    bi = draw(c);
    assertEquals("01", slots(c, bi, Color.red));
    assertEquals("01234", slots(c, bi, Color.green));

    try
    {
      // A already has one value per day on the axis, so one more value has no timestamp and must
      // throw.
      c.setYSeriesAppend("A", new double[] {1});
      fail("more values than timestamps");
    }
    catch (ChartException e) { assertTrue(e.getMessage().contains("More values than timestamps")); }
  }

  @Test
  public void deletedAndErasedSeriesLeaveTheChart() throws ChartException
  {
    AxisChartInteractive c = new AxisChartInteractive();
    c.setSize(400, 300);
    c.setXSeries(days(0, 4));
    c.setYSeries("A", new double[] {1, 2, 3, 4});
    c.setSeriesColor("A", Color.blue);
    c.setYSeries("B", new double[] {4, 3, 2, 1});
    c.setSeriesColor("B", Color.red);
    draw(c);
    c.setDeleteYSeries("B");
    BufferedImage bi = draw(c);
    assertEquals(Arrays.asList("A"), Arrays.asList(c.getSeriesNames()));
    // The legend drops the deleted series as well as the name list.
    assertEquals(1, c.SubChZero.L2.getLegendNumItems());
    assertEquals("", slots(c, bi, Color.red));
    assertEquals("0123", slots(c, bi, Color.blue));

    c.setDeleteAllYSeries();
    assertEquals(0, c.getSeriesNames().length);
    assertEquals(0, c.SubChZero.L2.getLegendNumItems());
    // Clears the x series too, so a fresh 3-day x series can be set.
    c.setDeleteAllXYSeries();
    c.setXSeries(days(10, 3));
    c.setYSeries("C", new double[] {3, 2, 1});
    c.setSeriesColor("C", Color.green);
    assertEquals("012", slots(c, draw(c), Color.green));

    // After erasing, the old green series must not reappear once new data is drawn.
    c.eraseChart();
    c.setXSeriesAppend(days(20, 2));
    c.setYSeries("E");
    c.setSeriesColor("E", Color.blue);
    c.setYSeriesAppend("E", new double[] {5, 1});
    bi = draw(c);
    assertEquals("", slots(c, bi, Color.green));
    assertEquals("01", slots(c, bi, Color.blue));
  }

  /** Blue bars 3, 5, 2, 6 under a red line 8, 9, 7, 8 with magenta square markers. */
  static AxisChartInteractive barsAndLine() throws ChartException
  {
    AxisChartInteractive c = new AxisChartInteractive();
    c.setSize(400, 300);
    c.setXSeries(days(0, 4));
    c.setYSeries("Bars", new double[] {3, 5, 2, 6});
    c.setSeriesGraphType("Bars", AxisChart.BAR);
    c.setSeriesColor("Bars", Color.blue);
    c.setYSeries("Line", new double[] {8, 9, 7, 8});
    LineDesc ld = new LineDesc();
    ld.setLineColor(Color.red);
    ld.setMarkerType(LineDesc.SQUARE);
    ld.setMarkerColor(Color.magenta);
    c.setSeriesGraphic("Line", ld);
    return c;
  }

  @Test
  public void hitTestingNamesTheElementUnderAPixel() throws ChartException
  {
    AxisChartInteractive c = barsAndLine();
    BufferedImage bi = draw(c);
    int x3 = centre(c, 3), x1 = centre(c, 1);
    // Five pixels below the bar's top lands inside its body; one below the marker's top lands
    // inside the marker.
    int bar3 = top(bi, Color.blue, x3) + 5, marker1 = top(bi, Color.magenta, x1) + 1;
    SeriesDesc sd = c.getSeriesIndexDesc(x3, bar3);
    assertEquals("Bars", sd.getSeriesName());
    assertEquals(3, sd.getSeriesIndex());
    sd = c.getSeriesIndexDesc(x1, marker1);
    assertEquals("Line", sd.getSeriesName());
    assertEquals(1, sd.getSeriesIndex());
    // empty plot area above the line, and the border outside the plot
    int empty = top(bi, Color.red, centre(c, 2)) - 40;
    // -1 means no element; x 2 lies in the left border, outside the plot.
    assertEquals(-1, c.getSeriesIndex(centre(c, 2), empty));
    assertEquals(-1, c.getSeriesIndex(2, bar3));

    assertTrue(c.getSeriesElementEntered(x3, bar3));
    // One pixel lower is still the same bar, so nothing new is entered.
    assertFalse(c.getSeriesElementEntered(x3, bar3 + 1));
    assertFalse(c.getSeriesElementExited(x3, bar3));
    assertTrue(c.getSeriesElementExited(x1, marker1)); // onto another series
    // Entered reports the marker after Exited at the same pixel, so each of the two queries is
    // checked against the element its own previous call saw.
    assertTrue(c.getSeriesElementEntered(x1, marker1));
    assertTrue(c.getSeriesElementExited(centre(c, 2), empty));
    // A second Exited at the same empty point finds nothing left to exit.
    assertFalse(c.getSeriesElementExited(centre(c, 2), empty));
    assertTrue(c.getSeriesElementEntered(x3, bar3));
  }

  @Test
  public void highlightsAndAnnotationsChangeTheDrawing() throws ChartException
  {
    AxisChartInteractive c = barsAndLine();
    BufferedImage bi = draw(c);
    // No green or white exists before the highlights and the annotation are set.
    assertEquals("", slots(c, bi, Color.green));
    assertEquals("", slots(c, bi, Color.white));

    c.setSeriesHighlight("Bars", 3, Color.green);
    c.setSeriesHighlight("Line", 1, Color.orange);
    c.setSeriesAnnotation("Bars", 1);
    bi = draw(c);
    // The highlight replaces blue in slot 3, so the blue bars remain only in slots 0 to 2.
    assertEquals("3", slots(c, bi, Color.green));
    assertEquals("012", slots(c, bi, Color.blue));
    assertEquals("1", slots(c, bi, Color.orange));
    assertEquals("1", slots(c, bi, Color.white)); // the popup box over bar 1

    // Only the bar highlight is cleared; the line's orange highlight stays until the call with no
    // arguments.
    c.setSeriesUnHighlight("Bars");
    c.setSeriesAnnotationRemove("Bars");
    bi = draw(c);
    assertEquals("0123", slots(c, bi, Color.blue));
    assertEquals("", slots(c, bi, Color.white));
    assertEquals("1", slots(c, bi, Color.orange));
    c.setSeriesUnHighlight();
    assertEquals("", slots(c, draw(c), Color.orange));
  }
}
