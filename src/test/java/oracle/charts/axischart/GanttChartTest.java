package oracle.charts.axischart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import oracle.charts.internal.MsgUtil;
import oracle.charts.io.GanttLoader;
import oracle.charts.svg.SVGChartDocument;
import oracle.charts.types.ChartException;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.TaskDesc;
import org.junit.Test;

public class GanttChartTest
{
  /**
   * Links are drawn in this gray; the SVG check looks for it as #404040.
   */
  static final Color LINK = new Color(64, 64, 64);

  /** Tasks 1 Plan, 2 Build with children 3 Foundation, 4 Walls, 5 Roof, 6 Handover; links 1 -> 2, (3 4) -> 5. */
  GanttLoader.GanttChartDesc desc = new GanttLoader.GanttChartDesc();

  GanttChart chart() throws ChartException
  {
    // A failed load stops the test here, before any chart call sees half-filled data.
    assertTrue(GanttLoader.LoadData("data/gantt/tasks.txt", desc));
    GanttChart g = new GanttChart();
    g.setSize(640, 300);
    // The time line must be set before the tasks, and only once. The last test shows both wrong
    // orders failing.
    g.setTimeLine(desc.startDate, desc.endDate);
    g.setGanttTasks(desc.tasks);
    return g;
  }

  static BufferedImage draw(GanttChart g) throws ChartException
  {
    // The height comes from the visible rows. It is recomputed on each draw, so it shrinks after a
    // collapse.
    g.setSize(640, g.getChartHeightDerived());
    BufferedImage bi = new BufferedImage(640, g.getHeight(), BufferedImage.TYPE_INT_RGB);
    g.drawBuffer(bi.createGraphics());
    return bi;
  }

  int[] bar(long id)
  {
    TaskDesc t = desc.tasks.getTaskDesc(id);
    // Null when the last draw gave the task no area, as for rows hidden under a collapsed parent.
    return t.getIMapTask() == null ? null : t.getIMapTask().getCoords();
  }

  @Test
  public void drawsTaskBarsOnTheTimeLineWithLinksAndCollapse() throws Exception
  {
    GanttChart g = chart();
    BufferedImage bi = draw(g);
    int[] plan = bar(1), foundation = bar(3), walls = bar(4), roof = bar(5);

    // Plan starts at the time line start (day 0); one pixel scale for all bars: day 8 .. 19, 20 .. 35
    double perDay = (walls[2] - plan[0]) / 35.0;
    assertEquals(plan[0] + 7 * perDay, plan[2], 1);
    assertEquals(plan[0] + 8 * perDay, foundation[0], 1);
    assertEquals(plan[0] + 19 * perDay, foundation[2], 1);
    assertEquals(plan[0] + 20 * perDay, walls[0], 1);
    // rows go down the tree: Plan, Build (group, no bar area), Foundation, Walls, Roof
    assertEquals(2 * (walls[1] - foundation[1]), foundation[1] - plan[1]);
    // Build's row lies between Plan and Foundation, so that gap is two row pitches while the child
    // rows are one apart.
    assertEquals(walls[1] - foundation[1], roof[1] - walls[1]);
    // Probing two pixels above the bar's lower edge keeps the probe inside the fill. Foundation's
    // background is orange in the data file.
    assertEquals(Color.orange.getRGB(), bi.getRGB((foundation[0] + foundation[2]) / 2, foundation[3] - 2));

    // (3 4) -> 5: a stub leaves Foundation's end on its row in the link color, and an arrow reaches Roof
    int midFoundation = (foundation[1] + foundation[3]) / 2;
    assertEquals(LINK.getRGB(), bi.getRGB(foundation[2] + 10, midFoundation));
    assertEquals(LINK.getRGB(), bi.getRGB(roof[0] - 4, (roof[1] + roof[3]) / 2));

    // collapsing Build hides its three children: three rows fewer, no stale areas or links
    int height = g.getHeight();
    // The following draw rebuilds the areas and the derived height.
    g.collapseParentNode(2);
    bi = draw(g);
    // Foundation, Walls and Roof go, each one row pitch as measured before the collapse.
    assertEquals(3 * (walls[1] - foundation[1]), height - g.getHeight());
    assertNull(bar(3));
    assertNull(bar(5));
    assertEquals(plan[1], bar(1)[1]);
    // The whole width of Foundation's former middle row is scanned, and no link pixel may remain.
    for (int x = 0; x < 640; x++)
      assertNotEquals("link at x " + x, LINK.getRGB(), bi.getRGB(x, midFoundation));

    // a collapsed group inside a collapsed group: no row below the outer one gets an area or a rect
    File f = File.createTempFile("nested", ".txt");
    f.deleteOnExit();
    // A holds B and D, and B holds C, so C sits under two collapsed levels.
    Files.write(f.toPath(), ("START_DATE \"2024-03-01\"\nEND_DATE \"2024-04-30\"\n"
        + "TASK 1 \"A\" \"2024-03-01\" \"2024-03-08\"\nSUB\nTASK 2 \"B\" \"2024-03-02\" \"2024-03-09\"\n"
        + "SUB\nTASK 3 \"C\" \"2024-03-03\" \"2024-03-10\"\nEND\nTASK 4 \"D\" \"2024-03-04\" \"2024-03-11\"\nEND\n").getBytes());
    desc = new GanttLoader.GanttChartDesc();
    assertTrue(GanttLoader.LoadData(f.getPath(), desc));
    GanttChart n = new GanttChart();
    n.setTimeLine(desc.startDate, desc.endDate);
    n.setGanttTasks(desc.tasks);
    n.collapseParentNode(1);
    n.collapseParentNode(2);
    n.getSVGChartDocument().setEnableSVG(true);
    draw(n);
    assertNotNull(bar(1));
    for (long id = 2; id <= 4; id++)
      assertNull(bar(id));
    assertFalse(n.getSVGChartDocument().getSVGString().contains("-999999"));
  }

  @Test
  public void svgAndImageMapShowTheSameTasks() throws Exception
  {
    GanttChart g = chart();
    TaskDesc handover = desc.tasks.getTaskDesc(6);
    // Handover is a milestone; the marker gives it a circle area instead of a bar.
    handover.setTaskStyleMarker(new MarkerDesc());
    SVGChartDocument doc = g.getSVGChartDocument();
    doc.setEnableSVG(true);
    draw(g);
    String svg = doc.getSVGString();

    int[] p = bar(1), f = bar(3), w = bar(4);
    // Shape 0 is a bar rectangle and shape 1 the marker's circle.
    assertEquals(0, desc.tasks.getTaskDesc(3).getIMapTask().getShape());
    // the marker's circle area sits on day 55 (Apr 25), in the middle of the sixth row
    int[] m = handover.imap.getCoords();
    assertEquals(1, handover.imap.getShape());
    // This uses the same per-day scale as above, where Walls ends at day 35.
    assertEquals(p[0] + 55 * (w[2] - p[0]) / 35.0, m[0], 1);
    // Foundation is the third row and Handover the sixth: three pitches down, then half a bar
    // height to its middle.
    assertEquals(f[1] + 3 * (w[1] - f[1]) + (f[3] - f[1]) / 2, m[1]);
    assertTrue(svg.contains("<rect x=\"" + f[0] + "\" y=\"" + f[1] + "\" width=\"" + (f[2] - f[0])
        + "\" height=\"" + (f[3] - f[1]) + "\" fill=\"#ffc800\""));
    // the task tree labels, children indented
    assertTrue(svg.matches("(?s).*<text x=\"6\" [^>]*>Build</text>.*<text x=\"1[0-9]\" [^>]*>Foundation</text>.*"));
    assertTrue(svg.contains("<g id=\"cb_tasklabels\">"));
    assertTrue(svg.contains("stroke=\"#404040\""));
  }

  @Test
  public void timeLineMustComeFirstAndOnce() throws Exception
  {
    GanttChart g = new GanttChart();
    try
    {
      g.setGanttTasks(new GanttTaskTree());
      fail();
    }
    catch (ChartException e)
    {
      assertTrue(e.getMessage().endsWith(MsgUtil.getMsg("CHT-400")));
    }
    g = chart();
    try
    {
      // chart() has already set the time line, so a second call fails with CHT-401 behind the
      // CHT-500 prefix and the method name.
      g.setTimeLine(desc.startDate, desc.endDate);
      fail();
    }
    catch (ChartException e)
    {
      assertEquals(MsgUtil.getMsg("CHT-500") + "setTimeLine(): " + MsgUtil.getMsg("CHT-401"), e.getMessage());
    }
  }
}
