/*
 * Draws legends of five coloured keys with labels into 400 by 200 images and checks the pixels
 * against the image map areas, the title bands, the effect of the font, the SVG text and the error
 * messages. Every draw goes into a fresh image. Pixel checks compare exact RGB values, so blended
 * edge pixels never count.
 */
package oracle.charts.legendchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.ImageMapAreaDesc;

public class LegendChartTest {
  /**
   * LABELS and KEYS are parallel: label i names key colour i.
   */
  static final String[] LABELS = {"Apples", "Pears", "Plums", "Cherries", "Grapes"};
  static final Color[] KEYS = {Color.red, Color.green, Color.blue, Color.magenta, Color.orange};

  static LegendChart chart() throws ChartException {
    LegendChart c = new LegendChart();
    c.setSize(400, 200);
    LegendChartElementDesc[] e = new LegendChartElementDesc[LABELS.length];
    for (int i = 0; i < e.length; i++)
      e[i] = new LegendChartElementDesc(LABELS[i], KEYS[i]);
    c.setLegendElements(e);
    return c;
  }

  static BufferedImage draw(LegendChart c) throws ChartException {
    BufferedImage bi = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = bi.createGraphics();
    c.drawBuffer(g2);
    g2.dispose();
    return bi;
  }

  /**
   * Counts pixels of exactly colour c in the half-open box from (x0, y0) up to but not including
   * (x1, y1).
   */
  static int count(BufferedImage bi, Color c, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int x = x0; x < x1; x++)
      for (int y = y0; y < y1; y++)
        if (bi.getRGB(x, y) == c.getRGB()) n++;
    return n;
  }

  @Test
  public void drawsEachKeyAndLabelInItsImageMapArea() throws ChartException {
    LegendChart c = chart();
    c.setEnableImageMapArea();
    BufferedImage bi = draw(c);
    ImageMapAreaDesc imap = c.getImageMapAreaDesc();
    int[][] areas = imap.getCoords();
    // Each area is given as shape 0 with four coordinates, read below as left, top, right, bottom.
    assertEquals(0, imap.getShape());
    assertEquals(LABELS.length, areas.length);
    for (int i = 0; i < areas.length; i++) {
      int[] a = areas[i];
      assertTrue(LABELS[i] + " key", count(bi, KEYS[i], a[0], a[1], a[2], a[3]) > 50);
      // Starting 20 columns into the area keeps the key swatch out of the count of black label
      // pixels.
      assertTrue(LABELS[i] + " label", count(bi, Color.black, a[0] + 20, a[1], a[2], a[3]) > 20);
    }
    // five items with room for four across are balanced into two rows of three and two
    assertEquals(areas[0][1], areas[2][1]);
    // Items 0 to 2 share a top, item 3 starts a lower row, and the columns line up: item 3 sits
    // under item 0 and item 4 under item 1.
    assertTrue(areas[3][1] > areas[0][1]);
    assertEquals(areas[0][0], areas[3][0]);
    assertEquals(areas[1][0], areas[4][0]);
    // a column wider than the chart: all five in one column
    c.setSize(40, 200);
    // The image stays 400 wide; only the chart's own layout width shrinks to 40.
    draw(c);
    areas = c.getImageMapAreaDesc().getCoords();
    assertEquals(areas[0][0], areas[4][0]);
    assertTrue(areas[4][1] > areas[3][1]);
  }

  @Test
  public void setFontSizesTheLegendText() throws ChartException {
    LegendChart c = chart();
    c.setEnableImageMapArea();
    draw(c);
    int[] small = c.getImageMapAreaDesc().getCoords()[0];
    c.setFont(new Font("sansserif", Font.PLAIN, 24));
    draw(c);
    int[] big = c.getImageMapAreaDesc().getCoords()[0];
    // A 24-point font must give a taller area for the first item than the default font.
    assertTrue(big[3] - big[1] > small[3] - small[1]);
  }

  @Test
  public void drawsTitleSubtitleAndFootnote() throws ChartException {
    LegendChart c = chart();
    c.setEnableImageMapArea();
    Color title = new Color(0, 0, 128), sub = new Color(0, 128, 0), foot = new Color(128, 0, 0);
    c.getTitle().setText("Fruit sales");
    c.getTitle().setForeground(title);
    c.getSubtitle().setText("by kind");
    c.getSubtitle().setForeground(sub);
    c.getFootnote().setText("Source: the shop");
    c.getFootnote().setForeground(foot);
    BufferedImage bi = draw(c);
    // The title fills rows 0 to th, and the subtitle fills th to th + sh.
    int th = c.getTitle().getHeight(), sh = c.getSubtitle().getHeight();
    assertTrue(count(bi, title, 0, 0, 400, th) > 20);
    assertTrue(count(bi, sub, 0, th, 400, th + sh) > 20);
    // The footnote is looked for in the bottom 30 rows of the left half.
    assertTrue(count(bi, foot, 0, 170, 200, 200) > 20);
    // the legend starts below the titles
    assertTrue(c.getImageMapAreaDesc().getCoords()[0][1] >= th + sh);
  }

  @Test
  public void svgDocumentHoldsTheLegend() throws ChartException {
    LegendChart c = chart();
    c.getSVGChartDocument().setEnableSVG(true);
    draw(c);
    String svg = c.getSVGChartDocument().getSVGString();
    for (int i = 0; i < LABELS.length; i++) {
      assertTrue(svg.contains(">" + LABELS[i] + "</text>"));
      // The colour is written as six lowercase hex digits with alpha masked off: red, 0xffff0000,
      // becomes #ff0000.
      assertTrue(svg.contains(String.format("fill=\"#%06x\"", KEYS[i].getRGB() & 0xffffff)));
    }
  }

  @Test
  public void failsWithoutElementsOrWithNullSVGAttributes() {
    try {
      // A legend with no elements fails in drawBuffer() with CHT-000.
      draw(new LegendChart());
      fail();
    } catch (ChartException e) {
      assertTrue(e.getMessage().endsWith("drawBuffer(): " + MsgUtil.getMsg("CHT-000")));
    }
    try {
      // Null SVG attributes are rejected at once with CHT-240.
      new LegendChart().setSVGAttributes(null);
      fail();
    } catch (ChartException e) {
      assertTrue(e.getMessage().endsWith("setSVGAttributes(): " + MsgUtil.getMsg("CHT-240")));
    }
  }
}
