/*
 * Exercises the pie chart: slice colours and relative sizes, labels derived as percentages or
 * values, interior labels, a forced legend, 3D extrusion, image map polygons, SVG paths, and the
 * generated Java text that rebuilds a chart. Most tests share seven slices with falling values and
 * distinct colours. Each test builds its own chart, draws it into an image the chart's size and
 * counts pixels of exact colours. Expected failures are checked by the message code at the end of
 * the exception text.
 */
package oracle.charts.piechart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import javax.tools.ToolProvider;

import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGChartDocument;
import oracle.charts.types.ChartException;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;
import org.junit.Test;

public class PieChartTest
{
  static final String[] NAMES = {"North", "South", "East", "West", "Central", "Online", "Other"};
  /**
   * The values add up to 100, so each value is also its percentage: North 40 gives "North 40%".
   */
  static final double[] VALUES = {40, 25, 20, 10, 3, 1.5, 0.5};
  static final Color[] COLORS = {Color.red, Color.blue, Color.green, Color.orange,
                                 Color.magenta, Color.cyan, new Color(128, 0, 128)};

  static PieSliceDesc[] slices()
  {
    PieSliceDesc[] s = new PieSliceDesc[NAMES.length];
    for (int i = 0; i < s.length; i++)
    {
      s[i] = new PieSliceDesc(NAMES[i], VALUES[i]);
      s[i].setBackground(COLORS[i]);
    }
    return s;
  }

  static PieChart pie()
  {
    PieChart pc = new PieChart();
    pc.setSize(500, 350);
    return pc;
  }

  static BufferedImage draw(PieChart pc) throws ChartException
  {
    BufferedImage img = new BufferedImage(pc.getWidth(), pc.getHeight(), BufferedImage.TYPE_INT_RGB);
    pc.drawBuffer(img.createGraphics());
    return img;
  }

  /** Pixels of colour c, in columns from x0 on. */
  static int count(BufferedImage img, Color c, int x0)
  {
    // Scans every row, from column x0 to the right edge.
    int n = 0;
    for (int y = 0; y < img.getHeight(); y++)
      for (int x = x0; x < img.getWidth(); x++)
        if (img.getRGB(x, y) == c.getRGB())
          n++;
    return n;
  }

  /**
   * Lets lambdas throw the checked ChartException, which Runnable does not allow.
   */
  interface Call { void run() throws ChartException; }

  static void assertFails(String code, Call call)
  {
    try
    {
      call.run();
      // fail throws an AssertionError, which the catch below does not take, so a call that does
      // not throw fails the test.
      fail("expected " + code);
    }
    catch (ChartException e)
    {
      assertTrue(e.getMessage(), e.getMessage().endsWith(MsgUtil.getMsg(code)));
    }
  }

  @Test
  public void slicesInTheirColoursWithExteriorPercentLabels() throws Exception
  {
    PieChart pc = pie();
    pc.setDeriveLabelPct();
    pc.setSeries(slices());
    Color connector = new Color(90, 40, 10);
    // A colour used by no slice, so its pixel count measures the connector lines alone.
    pc.ConnectorColor = connector;
    BufferedImage img = draw(pc);

    // every slice is drawn, larger values over more pixels
    for (int i = 0; i < COLORS.length; i++)
      assertTrue(NAMES[i], count(img, COLORS[i], 0) > 0);
    // Only the first five slices are compared pairwise, each against the one before it.
    for (int i = 1; i < 5; i++)
      assertTrue(NAMES[i], count(img, COLORS[i], 0) < count(img, COLORS[i - 1], 0));
    assertEquals("North 40%", pc.getPieSliceDesc(0).getLabel());
    // With no decimals requested, Online's 1.5 shows as 2%.
    assertEquals("Online 2%", pc.getPieSliceDesc(5).getLabel());
    // the thinnest slice is labelled outside the pie, joined by a connector
    assertFalse(pc.interiorLabel[6]);
    assertTrue(count(img, connector, 0) > 20);

    // clockwise, the small slices lie just above 0 degrees, and so do their connectors
    PieChart cw = pie();
    cw.setDeriveLabelPct();
    cw.setSeriesDirection(true);
    cw.setSeries(slices());
    cw.ConnectorColor = connector;
    img = draw(cw);
    int above = 0, below = 0;
    for (int y = 0; y < img.getHeight(); y++)
      for (int x = 0; x < img.getWidth(); x++)
        if (img.getRGB(x, y) == connector.getRGB()) { if (y < cw.CenterY) above++; else below++; }
    assertTrue(above > 20);
    assertEquals(0, below);
  }

  @Test
  public void valueLabelsInteriorLabelsAndForcedLegend() throws Exception
  {
    PieChart val = pie();
    // Two decimals turn 1.5 into "1.50"; setDeriveLabelPct(1) below gives "1.5%".
    val.setDeriveLabelVal(2);
    val.setSeries(slices());
    assertEquals("Online 1.50", val.getPieSliceDesc(5).getLabel());
    PieChart pct = pie();
    pct.setDeriveLabelPct(1);
    pct.setSeries(slices());
    assertEquals("Online 1.5%", pct.getPieSliceDesc(5).getLabel());

    // percentages inside the slices in the label colour, names beside the pie
    PieChart in = pie();
    in.setLabelInteriorPct();
    PieSliceDesc[] s = slices();
    s[0].setLabelColor(Color.white);
    in.setSeries(s);
    BufferedImage img = draw(in);
    assertEquals("North", in.getPieSliceDesc(0).getLabel());
    // With interior percentages, the slice label keeps just the name and the percentage goes to
    // the second label.
    assertEquals("40%", in.SliceSecondLabel[0]);
    // Left offset plus label offset plus diameter gives the pie's right edge; finding no white to
    // its right shows the white label text is drawn only on or left of it.
    int pieRight = in.XOffset + in.CircumLabelWidthOffsetInt + in.PieDiameter;
    assertTrue(count(img, Color.white, 0) > 10);
    assertEquals(0, count(img, Color.white, pieRight));

    // forced on, the legend takes the labels with their percentages
    PieChart leg = pie();
    leg.setLabelInteriorPct();
    leg.setLegendForceOn();
    leg.setSeries(slices());
    img = draw(leg);
    // With the legend forced on, the name and percentage are joined back into one label.
    assertEquals("North 40%", leg.getPieSliceDesc(0).getLabel());
    pieRight = leg.XOffset + leg.CircumLabelWidthOffsetInt + leg.PieDiameter;
    for (int i = 0; i < COLORS.length; i++)
      assertTrue(NAMES[i], count(img, COLORS[i], pieRight + 2) > 20);
    // a legend column wider than the chart still draws
    leg.setSize(60, 350);
    draw(leg);
  }

  @Test
  public void negativeValueAndCallBeforeSeriesFail()
  {
    PieChart pc = pie();
    // Any slice lookup before setSeries fails with CHT-001.
    assertFails("CHT-001", () -> pc.getPieSliceDesc(0));
    PieSliceDesc[] s = slices();
    s[2].setValue(-1);
    // One negative value makes setSeries fail with CHT-002.
    assertFails("CHT-002", () -> pc.setSeries(s));
  }

  @Test
  public void style3DDrawsTheExtrusion() throws Exception
  {
    PieChart flat = pie();
    flat.setSeries(slices());
    PieChart pc = pie();
    PieStyleDesc style = new PieStyleDesc();
    style.setStyleType(PieStyleDesc.STYLE_EFFECT_3D);
    style.setExtrusionAngle(270);
    pc.setChartAttributes(style);
    pc.setSeries(slices());
    // East, at the bottom of the pie, gets a darker side below it
    Color side = Color.green.darker();
    assertTrue(count(draw(flat), side, 0) < 5);
    assertTrue(count(draw(pc), side, 0) > 100);
  }

  @Test
  public void styleOutOfBoundsFails()
  {
    PieStyleDesc style = new PieStyleDesc();
    // Style type 3 and a thickness or distance of .5 are each rejected with their own code.
    assertFails("CHT-007", () -> style.setStyleType(3));
    assertFails("CHT-008", () -> style.setExtrusionThickness(.5));
    assertFails("CHT-009", () -> style.setPerspectiveDistance(.5));
  }

  @Test
  public void imageMapHasOnePolygonPerSlice() throws Exception
  {
    PieChart pc = pie();
    pc.setEnableImageMapArea();
    pc.setSeries(slices());
    BufferedImage img = draw(pc);
    int[][] coords = pc.getImageMapAreaDesc().getCoords();
    // Shape 2, with each area a flat list of x, y pairs that the loop turns into polygon vertices.
    assertEquals(2, pc.getImageMapAreaDesc().getShape());
    assertEquals(NAMES.length, coords.length);
    // Only the four largest slices are checked.
    for (int i = 0; i < 4; i++)
    {
      // most pixels inside the polygon are the slice's own colour
      Polygon p = new Polygon();
      for (int k = 0; k < coords[i].length; k += 2)
        p.addPoint(coords[i][k], coords[i][k + 1]);
      int in = 0, own = 0;
      for (int y = 0; y < img.getHeight(); y++)
        for (int x = 0; x < img.getWidth(); x++)
          if (p.contains(x, y))
          {
            in++;
            if (img.getRGB(x, y) == COLORS[i].getRGB())
              own++;
          }
      // Over 80% of the pixels inside the polygon must be the slice's colour, which leaves room
      // for edges and labels.
      assertTrue(NAMES[i], own > in * 0.8);
    }
  }

  @Test
  public void chartStateRebuildsTheChart() throws Exception
  {
    PieChart pc = pie();
    pc.getTitle().setText("Regions");
    pc.setStartAngle(30);
    PieStyleDesc style = new PieStyleDesc();
    style.setStyleType(PieStyleDesc.STYLE_EFFECT_3D);
    pc.setChartAttributes(style);
    pc.setSeries(slices());
    String state = pc.getChartState();

    // the text after the "Version: ..." header is the body of a method returning chs
    String body = state.substring(state.indexOf("\n\n") + 2);
    File dir = Files.createTempDirectory("piestate").toFile();
    File src = new File(dir, "Rebuilt.java");
    // The body is placed in a static build() method of a class named Rebuilt, which returns the
    // chs variable the body sets up.
    Files.writeString(src.toPath(),
        "import java.awt.Font;\nimport oracle.charts.piechart.PieChart;\n"
        + "import oracle.charts.types.*;\npublic class Rebuilt {\n"
        + "public static PieChart build() throws Exception {\n" + body + "return chs;\n}\n}\n");
    URL classes = PieChart.class.getProtectionDomain().getCodeSource().getLocation();
    // The classpath is the location that holds PieChart; the compiler returns 0 on success, and
    // the state text serves as the failure message so the generated code shows up.
    int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-cp", new File(classes.toURI()).getPath(), "-d", dir.getPath(), src.getPath());
    assertEquals(state, 0, rc);
    // Using the test's loader as parent makes the rebuilt chart's PieChart the same class as here,
    // so the cast works.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader()))
    {
      PieChart rebuilt = (PieChart) loader.loadClass("Rebuilt").getMethod("build").invoke(null);
      BufferedImage a = draw(pc), b = draw(rebuilt);
      // Every pixel of the two 500 by 350 renderings must match.
      assertArrayEquals(a.getRGB(0, 0, 500, 350, null, 0, 500), b.getRGB(0, 0, 500, 350, null, 0, 500));
    }
  }

  @Test
  public void svgHoldsTheSlices() throws Exception
  {
    PieChart pc = pie();
    pc.setSeries(slices());
    SVGChartDocument doc = pc.getSVGChartDocument();
    doc.setEnableSVG(true);
    draw(pc);
    String svg = doc.getSVGString();
    String group = svg.substring(svg.indexOf("<g id=\"cb_slices\">"));
    // Cut at the first closing tag, so only the slices group is searched.
    group = group.substring(0, group.indexOf("</g>"));
    for (Color c : COLORS)
      assertTrue(group.matches("(?s).*<path d=\"M [^\"]*Z \" fill=\"" + String.format("#%06x", c.getRGB() & 0xffffff) + "\".*"));
  }
}
