/*
 * Renders axis charts into 600×400 images and checks that their side outputs agree with the
 * pixels: image-map coordinates, the SVG document and the Java source that getChartState returns.
 * Each test builds charts with the chart helper and draws them with AxisChartTest.draw. It then
 * does one of three things: counts colours inside rectangles or polygons read from the image-map
 * descriptors, parses the SVG string with the JDK DOM parser, or compiles the chart state into a
 * class and compares its redraw. In every test, map coordinates and the SVG string are read only
 * after a draw.
 */
package oracle.charts.axischart;

import static oracle.charts.axischart.AxisChartTest.draw;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AxisChartOutputTest
{
  /**
   * Pure colours distinct from each other and from black text, so an exact getRGB match on a
   * TYPE_INT_RGB pixel assigns the pixel to one series or icon.
   */
  static final Color RED = new Color(200, 0, 0), BLUE = new Color(0, 0, 200), GREEN = new Color(0, 160, 0);
  static final String[] REGIONS = {"North", "South", "East", "West"};

  /**
   * The size matches the 600×400 buffer that draw creates, and a fixed locale keeps labels the
   * same on every host; imageMap is true in the tests that read map coordinates.
   */
  static AxisChart chart(boolean imageMap) throws ChartException
  {
    AxisChart c = new AxisChart();
    c.setSize(600, 400);
    c.setChartLocale(Locale.US);
    if (imageMap)
      c.setEnableImageMapArea();
    return c;
  }

  /** Pixels of colour col inside rectangle r = {x0, y0, x1, y1}, shrunk by inset, and the pixel count. */
  static int[] count(BufferedImage bi, Color col, int[] r, int inset)
  {
    // Bounds are half-open, so the right and bottom edges are never visited: r = {10, 20, 20, 30}
    // with inset 1 visits 8×8 = 64 pixels, and a rectangle at most 2·inset wide yields {0, 0}.
    int n = 0, all = 0;
    for (int x = r[0] + inset; x < r[2] - inset; x++)
      for (int y = r[1] + inset; y < r[3] - inset; y++, all++)
        if (bi.getRGB(x, y) == col.getRGB()) n++;
    return new int[] {n, all};
  }

  /**
   * Three charts (horizontal bars with icons, a daily area with weekend bands and a sparse daily
   * bar series), each checking map coordinates against what the pixels show.
   */
  @Test
  public void imageMapAreasCoverWhatWasDrawn() throws Exception
  {
    // horizontal bars with icons past their ends
    AxisChart h = chart(true);
    h.setChartOrientation(AxisChart.HORIZONTAL);
    h.setXSeries(REGIONS);
    h.setYSeries("A", new double[] {5, 8, 3, 6});
    h.setYSeries("B", new double[] {2, 4, 6, 1});
    h.setSeriesColor("A", RED);
    h.setSeriesColor("B", BLUE);
    // A solid 10×10 green icon gives exactly 100 pixels to find, which is the count asserted for
    // each icon rectangle below.
    BufferedImage icon = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics ig = icon.getGraphics();
    ig.setColor(GREEN);
    ig.fillRect(0, 0, 10, 10);
    h.setSeriesBarIcons("A", new BufferedImage[] {icon, icon, icon, icon});
    BufferedImage bi = draw(h);
    // Each getCoords row is one {x0, y0, x1, y1} rectangle per category in series order, so index
    // i pairs A's bar, B's bar, A's icon and the category label.
    int[][] a = h.getSeriesImageMapAreaDesc("A").getCoords(), b = h.getSeriesImageMapAreaDesc("B").getCoords(),
        icons = h.getSeriesBarIconImageMapAreaDesc("A").getCoords(), labels = h.getStringAxisImageMapAreaDesc().getCoords();
    assertEquals(0, h.getSeriesImageMapAreaDesc("A").getShape());
    for (int i = 0; i < 4; i++) {
      // Inset 1 skips the rectangle's border pixels, where an outline or a neighbour could show;
      // every remaining pixel must be the series colour.
      int[] in = count(bi, RED, a[i], 1);
      assertEquals(in[1], in[0]);
      in = count(bi, BLUE, b[i], 1);
      assertEquals(in[1], in[0]);
      in = count(bi, GREEN, icons[i], 0);
      assertEquals(100, in[0]);
      assertEquals(icons[i][0], a[i][2] + 3); // the icon sits just past the bar end
      assertTrue(count(bi, Color.black, labels[i], 0)[0] > 5); // the label text
      // Category labels sit left of the horizontal bars, so each label's right edge comes before
      // its bar's left edge.
      assertTrue(labels[i][2] < a[i][0]);
    }

    // an area on a daily axis with weekend bands
    AxisChart t = chart(true);
    // Time-band map areas are switched on separately from the general image map.
    t.setEnableTimeBandImageMapArea(true);
    t.setXSeries(Calendar.DAY_OF_MONTH, new GregorianCalendar(2024, 2, 4).getTime(),
        new GregorianCalendar(2024, 2, 17).getTime());
    t.setYSeries("A", new double[] {5, 8, 3, 6, 5, 8, 3, 6, 5, 8, 3, 6, 4, 4});
    AreaDesc ad = new AreaDesc();
    ad.setAreaColor(RED);
    t.setSeriesGraphic("A", ad);
    TimeAxisDesc td = new TimeAxisDesc();
    td.setDayOfWeek(true);
    t.setChartAttributes(td);
    TimeBandDesc tb = new TimeBandDesc();
    tb.setColor(GREEN);
    t.setChartAttributes(tb);
    bi = draw(t);
    // The area map is one polygon given as flat x, y pairs; rebuilding it as a java.awt.Polygon
    // lets contains test each pixel.
    int[] area = t.getSeriesAreaChartImageMapAreaDesc("A").getCoords()[0];
    Polygon p = new Polygon();
    for (int k = 0; k < area.length; k += 2)
      p.addPoint(area[k], area[k + 1]);
    int in = 0, red = 0, green = 0, greenIn = 0;
    int[][] bands = t.getTimeBandImageMapAreaDesc().getCoords();
    assertEquals(2, bands.length); // Sat 9 - Mon 11 and Sat 16 - the end
    // One pass over the image: red is counted only inside the polygon, green anywhere, and greenIn
    // counts the green pixels inside some band rectangle, edges included.
    for (int x = 0; x < 600; x++)
      for (int y = 0; y < 400; y++) {
        int rgb = bi.getRGB(x, y);
        if (p.contains(x, y)) { in++; if (rgb == RED.getRGB()) red++; }
        if (rgb == GREEN.getRGB()) {
          green++;
          for (int[] r : bands)
            if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) { greenIn++; break; }
        }
      }
    // Over 90% of the polygon must be red, leaving room for outlines and anything drawn over it;
    // green equal to greenIn means no band colour shows outside the band areas.
    assertTrue(red > in * 0.9);
    assertTrue(green > 5000);
    assertEquals(green, greenIn);

    // a sparse bar series over fewer dates than the axis: the last bar too has its width,
    // and a bar is widened only over the gap after it, never over the next bar
    AxisChart s = chart(true);
    // The axis spans eight days, but the series gives values on only four of them, so empty days
    // lie between some bars.
    s.setXSeries(Calendar.DAY_OF_MONTH, new GregorianCalendar(2024, 2, 1).getTime(),
        new GregorianCalendar(2024, 2, 8).getTime());
    Date[] days = new Date[4];
    for (int i = 0; i < 4; i++)
      days[i] = new GregorianCalendar(2024, 2, new int[] {2, 4, 5, 7}[i]).getTime();
    s.setYSeriesSparse("S", days, new double[] {3, 5, 4, 6});
    s.setSeriesGraphType("S", AxisChart.BAR);
    draw(s);
    int[][] bars = s.getSeriesImageMapAreaDesc("S").getCoords();
    // Every bar has positive width and ends no later than the next bar starts.
    for (int i = 0; i < bars.length; i++) {
      assertTrue(bars[i][2] > bars[i][0]);
      if (i + 1 < bars.length)
        assertTrue(bars[i][2] <= bars[i + 1][0]);
    }
    // The third bar is widened over the empty day after it and the last bar is not, so the last
    // must come out narrower.
    assertTrue(bars[3][2] - bars[3][0] < bars[2][2] - bars[2][0]);
  }

  @Test
  public void svgHoldsSeriesGroupsLinksAndThePlotClip() throws Exception
  {
    AxisChart c = chart(true);
    c.setXSeries(REGIONS);
    c.setYSeries("A", new double[] {5, 8, 3, 6});
    c.setYSeries("B", new double[] {2, 4, 6, 1});
    c.setSeriesGraphType("A", AxisChart.BAR);
    c.setSeriesColor("A", RED);
    // A null entry leaves that bar unlinked, and the list has one entry fewer than the series, so
    // the fourth bar is unlinked too; the & must come out as valid XML for the parse to succeed
    // and read it back unchanged.
    c.setSVGAttributesSeries("A", new SVGXLinkArrayDesc(new String[] {"n.html", null, "e.html?a=1&b=2"}));
    c.setSVGAttributesSeries("B", new SVGXLinkArrayDesc(new String[] {"bn.html"}));
    c.getSVGChartDocument().setEnableSVG(true);
    draw(c);
    draw(c); // a redraw defines each clip once again, not twice
    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
        new ByteArrayInputStream(c.getSVGChartDocument().getSVGString().getBytes(StandardCharsets.UTF_8)));

    Element clip = byId(d, "clipPath", "cb_plotWindowClip");
    // Exactly three clipPath elements after two draws, so a duplicated definition would raise the
    // count.
    assertEquals(3, d.getElementsByTagName("clipPath").getLength());
    Element r = (Element) clip.getElementsByTagName("rect").item(0);
    // the clip is the plot window, as filled by the plot background
    Element plot = (Element) byId(d, "g", "cb_background").getElementsByTagName("rect").item(0);
    assertArrayEquals(ints(plot, "x", "y", "width", "height"), ints(r, "x", "y", "width", "height"));
    // The clip's origin is the plot window's top-left corner, given by the left and top borders.
    assertArrayEquals(new int[] {c.Ch.border_left, c.Ch.border_top}, ints(r, "x", "y"));

    // each bar is one rect at its image-map place; a link wraps it where the series gives one
    Element a = byId(d, "g", "cb_series_A");
    NodeList rects = a.getElementsByTagName("rect");
    assertEquals(4, rects.getLength());
    int[][] map = c.getSeriesImageMapAreaDesc("A").getCoords();
    String[] href = {"n.html", null, "e.html?a=1&b=2", null};
    for (int i = 0; i < 4; i++) {
      Element e = (Element) rects.item(i);
      int[] xywh = ints(e, "x", "y", "width", "height");
      // The SVG rect's x, y, width and height are turned into corners to match the map's {x0, y0,
      // x1, y1}; for example, x 50 and width 30 give x1 = 80.
      assertArrayEquals(map[i], new int[] {xywh[0], xywh[1], xywh[0] + xywh[2], xywh[1] + xywh[3]});
      // #c80000 is RED, (200, 0, 0), written in hex.
      assertEquals("#c80000", e.getAttribute("fill"));
      Element parent = (Element) e.getParentNode();
      // An unlinked bar's parent is the series group itself, while a linked bar is wrapped in an a
      // element that carries xlink:href.
      if (href[i] == null)
        assertEquals("g", parent.getTagName());
      else
        assertEquals(href[i], parent.getAttribute("xlink:href"));
    }
    // the line series links its first point only
    NodeList links = byId(d, "g", "cb_series_B").getElementsByTagName("a");
    assertEquals(1, links.getLength());
    assertEquals("bn.html", ((Element) links.item(0)).getAttribute("xlink:href"));
  }

  /**
   * Linear search on the id attribute, because a DOM parsed without a DTD or schema has no
   * ID-typed attributes for getElementById to find; if nothing matches, the test fails, and the
   * return null after fail is never reached.
   */
  static Element byId(Document d, String tag, String id)
  {
    NodeList l = d.getElementsByTagName(tag);
    for (int i = 0; i < l.getLength(); i++)
      if (id.equals(((Element) l.item(i)).getAttribute("id"))) return (Element) l.item(i);
    fail("no " + tag + " " + id);
    return null;
  }

  /**
   * Reads the named attributes in order; a missing attribute reads as an empty string, so parseInt
   * throws and the test fails.
   */
  static int[] ints(Element e, String... names)
  {
    int[] v = new int[names.length];
    for (int i = 0; i < names.length; i++) v[i] = Integer.parseInt(e.getAttribute(names[i]));
    return v;
  }

  /**
   * getChartState yields Java statements that rebuild the chart through a variable named chs; the
   * test wraps them in a class, compiles it against the chart classes and compares the two
   * drawings pixel for pixel.
   */
  @Test
  public void chartStateCompilesAndRebuildsTheChart() throws Exception
  {
    AxisChart c = new AxisChart();
    c.setSize(600, 400);
    c.getTitle().setText("Sales");
    c.setXSeries(REGIONS);
    c.setYSeries("A", new double[] {5, 8, 3, 6});
    c.setYSeries("B", new double[] {2, 4, 6, 1});
    c.setYSeries("C", new double[] {1, 2, 3, 2});
    c.setSeriesGraphType("A", AxisChart.BAR);
    c.setSeriesColor("A", RED);
    c.setSeriesColor("B", BLUE);
    AreaDesc ad = new AreaDesc();
    ad.setAreaColor(GREEN);
    c.setSeriesGraphic("C", ad);
    for (int axis : new int[] {AxisChart.XAXIS, AxisChart.YAXIS}) {
      AxisTitleDesc title = new AxisTitleDesc();
      title.setTitle(axis == AxisChart.XAXIS ? "Region" : "Amount");
      c.setChartAttributes(axis, title);
    }
    NumAxisDesc nd = new NumAxisDesc();
    nd.setExtentMax(12);
    nd.setNumberFormat(new DecimalFormat("0.0"));
    c.setChartAttributes(nd);
    String state = c.getChartState();
    assertTrue(state.startsWith("// Version: "));

    File dir = Files.createTempDirectory("axisstate").toFile();
    File src = new File(dir, "Rebuilt.java");
    // The imports cover java.awt and the chart types package, so the state's references to
    // colours, descriptors and formats resolve.
    Files.writeString(src.toPath(),
        "import java.awt.*;\nimport oracle.charts.axischart.AxisChart;\nimport oracle.charts.types.*;\n"
        + "public class Rebuilt {\npublic static AxisChart build() throws Exception {\n"
        + "AxisChart chs = new AxisChart();\n" + state + "return chs;\n}\n}\n");
    URL classes = AxisChart.class.getProtectionDomain().getCodeSource().getLocation();
    // Null streams send compiler output to the standard streams; 0 means success, and the state is
    // the assertion message, so a failure shows the generated code.
    int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-cp", new File(classes.toURI()).getPath(), "-d", dir.getPath(), src.getPath());
    assertEquals(state, 0, rc);
    // The test class loader is the parent, so Rebuilt links against the same AxisChart class and
    // the cast succeeds; try-with-resources closes the loader.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader())) {
      AxisChart rebuilt = (AxisChart) loader.loadClass("Rebuilt").getMethod("build").invoke(null);
      BufferedImage x = draw(c), y = draw(rebuilt);
      // Both images are read as packed RGB arrays with a scanline stride of 600.
      assertArrayEquals(x.getRGB(0, 0, 600, 400, null, 0, 600), y.getRGB(0, 0, 600, 400, null, 0, 600));
    }
  }
}
