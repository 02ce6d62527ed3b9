/*
 * Builds one five-axis radar chart with two series and checks its raster output by counting pixels
 * of known colours in regions of the image. Each test takes a fresh chart from chart(), renders it
 * with draw(), and only then reads LegendHeight, Center, image-map areas or SVG text from the
 * chart.
 */
package oracle.charts.radarchart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.ImageMapAreaDesc;
import org.junit.Test;

public class RadarChartTest
{
  static final Color GRID = new Color(0, 160, 0), AXIS = Color.magenta, LABEL = Color.orange;

  /** A 400x300 chart of five axes and two opaque series, red and blue; blue peaks at 50 on the top axis. */
  static RadarChart chart() throws ChartException
  {
    RadarChart rc = new RadarChart();
    rc.setSize(400, 300);
    RadarAxisDesc axes = new RadarAxisDesc(new String[] {"Speed", "Power", "Range", "Cost", "Weight"});
    axes.setAxisColor(AXIS);
    axes.setLabelColor(LABEL);
    rc.setAxisDesc(axes);
    RadarGridDesc grid = new RadarGridDesc();
    grid.setGridColor(GRID);
    rc.setGridDesc(grid);
    rc.setSeriesDesc(new RadarSeriesDesc("A", new double[] {10, 20, 30, 40, 50}, Color.red));
    rc.setSeriesDesc(new RadarSeriesDesc("B", new double[] {50, 40, 30, 20, 10}, Color.blue));
    return rc;
  }

  static BufferedImage draw(RadarChart rc) throws ChartException
  {
    BufferedImage bi = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    rc.drawBuffer(bi.createGraphics());
    return bi;
  }

  /** Pixels near colour c within the rectangle x, y, w, h. */
  static int count(BufferedImage bi, Color c, int x, int y, int w, int h)
  {
    // A pixel matches when the summed channel differences from c stay below 60; (230, 10, 10)
    // against red gives 25 + 10 + 10 = 45 and counts, so anti-aliased edges still match.
    int n = 0;
    for (int j = y; j < y + h; j++)
      for (int i = x; i < x + w; i++)
      {
        Color p = new Color(bi.getRGB(i, j));
        if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
            + Math.abs(p.getBlue() - c.getBlue()) < 60) n++;
      }
    return n;
  }

  @Test
  public void drawsGridAxesSeriesLegendAndScales() throws ChartException
  {
    RadarChart rc = chart();
    BufferedImage bi = draw(rc);
    // The legend fills the bottom LegendHeight rows, so the plot checks stop at legendTop.
    int legendTop = 300 - rc.LegendHeight;
    assertTrue(rc.LegendHeight > 0);
    assertTrue(count(bi, GRID, 1, 1, 398, legendTop) > 0);
    assertTrue(count(bi, AXIS, 1, 1, 398, legendTop) > 0);
    assertTrue(count(bi, LABEL, 1, 1, 398, legendTop) > 0);
    // grid labels are black, right of the top axis
    assertTrue(count(bi, Color.black, rc.Center.x, 1, 30, rc.Center.y) > 0);
    assertTrue(count(bi, Color.red, 1, 1, 398, legendTop) > 0);
    int blue = count(bi, Color.blue, 1, 1, 398, legendTop);
    assertTrue(blue > 0);
    // legend swatches in the bottom strip
    assertTrue(count(bi, Color.red, 1, legendTop, 398, rc.LegendHeight - 1) > 0);
    assertTrue(count(bi, Color.blue, 1, legendTop, 398, rc.LegendHeight - 1) > 0);

    // Blue peaks at 50, so a fixed maximum of 100 halves each blue radius and quarters its area,
    // leaving fewer than half the blue pixels.
    rc.setSeriesMaximumValue(100);
    assertTrue(count(draw(rc), Color.blue, 1, 1, 398, legendTop) < blue / 2);
    // Returning to the data-derived maximum must reproduce the first rendering exactly.
    rc.useCalculatedSeriesMaxValue();
    assertEquals(blue, count(draw(rc), Color.blue, 1, 1, 398, legendTop));

    try
    {
      // A second series named A is rejected with the CHT-111 text followed by the quoted name.
      rc.setSeriesDesc(new RadarSeriesDesc("A", new double[] {1, 1, 1, 1, 1}, Color.green));
      fail();
    }
    catch (ChartException e)
    {
      assertTrue(e.getMessage().contains(MsgUtil.getMsg("CHT-111") + "\"A\""));
    }
    // No green anywhere, legend included, so the rejected series was not added.
    assertEquals(0, count(draw(rc), Color.green, 1, 1, 398, 298));

    // turning the legend off after a draw removes it
    RadarStyleDesc off = new RadarStyleDesc();
    off.setLegendEnable(false);
    rc.setStyleDesc(off);
    BufferedImage nb = draw(rc);
    assertEquals(0, rc.LegendHeight);
    assertEquals(0, count(nb, Color.red, 1, 280, 40, 19) + count(nb, Color.blue, 1, 280, 40, 19));
  }

  @Test
  public void imageMapGivesAxisLabelAreas() throws ChartException
  {
    RadarChart rc = chart();
    rc.setEnableImageMapArea();
    draw(rc);
    ImageMapAreaDesc d = rc.getImageMapAreaDesc(RadarChart.IMAGE_MAP_TYPE_AXIS_LABELS);
    int[][] c = d.getCoords();
    // One box per axis label, each row read as left, top, right, bottom.
    assertEquals(0, d.getShape());
    assertEquals(5, c.length);
    // the top label is centred over the top axis
    assertTrue(Math.abs((c[0][0] + c[0][2]) / 2 - rc.Center.x) <= 1);
    assertTrue(c[0][3] < rc.Center.y);
    for (int[] r : c)
      assertTrue(r[2] > r[0] && r[3] > r[1]);
    assertNull(rc.getImageMapAreaDesc(0));
  }

  @Test
  public void recordsSvg() throws ChartException
  {
    RadarChart rc = chart();
    // Recording is enabled before the draw, so one drawBuffer call both paints and records.
    rc.getSVGChartDocument().setEnableSVG(true);
    BufferedImage bi = draw(rc);
    String svg = rc.getSVGChartDocument().getSVGString();
    assertTrue(svg.startsWith("<svg") && svg.contains("width=\"400\" height=\"300\""));
    assertTrue(svg.contains(">Speed</text>"));
    assertTrue(svg.contains("fill=\"#ff0000\"") && svg.contains("fill=\"#0000ff\""));
    // Splitting yields one piece more than the occurrences, so this means exactly two polygons,
    // one per series.
    assertEquals(2, svg.split("<polygon").length - 1);
    assertTrue(count(bi, Color.red, 1, 1, 398, 298) > 0);
  }
}
