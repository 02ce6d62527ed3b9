/*
 * Checks the Gantt text loader against three inputs: the shipped task file, a temporary file with
 * a malformed line, and a master file that maps numbers to task file paths. A loaded description
 * holds the title, dates, depth, a task tree and the dependency links in file order.
 */
package oracle.charts.io;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ListIterator;
import java.util.TreeMap;

import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;
import org.junit.Test;

public class GanttLoaderTest {

  @Test
  public void loadsShippedTaskFile() {
    GanttLoader.GanttChartDesc desc = new GanttLoader.GanttChartDesc();
    assertTrue(GanttLoader.LoadData("data/gantt/tasks.txt", desc));

    assertEquals("Garden shed", desc.title);
    assertEquals("Build plan (tasks.txt)", desc.subTitle);
    assertEquals(Integer.MAX_VALUE, desc.depth);
    assertEquals(java.sql.Date.valueOf("2024-03-01"), desc.startDate);
    // The tree prints one line per task in file order, with children indented by two spaces, so
    // this one string checks both order and nesting.
    assertEquals("Task 1: Plan\nTask 2: Build\n  Task 3: Foundation\n  Task 4: Walls\n"
        + "  Task 5: Roof\nTask 6: Handover\n", desc.tasks.toString());

    assertEquals(1.0f, desc.tasks.getTaskDesc(1).getCompletion(), 0);
    assertEquals(TaskDesc.MILESTONE, desc.tasks.getTaskDesc(6).getTaskStyle());
    assertEquals(Color.orange, desc.tasks.getTaskDesc(3).getBackground());
    assertEquals(new Color(120, 160, 200), desc.tasks.getTaskDesc(4).getBackground());

    ListIterator links = desc.tasks.getDependencies();
    // Links come back in declaration order: the one-to-one link first, then the link with two
    // sources.
    TaskLink single = (TaskLink)links.next();
    TaskLink grouped = (TaskLink)links.next();
    assertArrayEquals(new long[] {1}, single.srcID);
    assertArrayEquals(new long[] {2}, single.sinkID);
    assertArrayEquals(new long[] {3, 4}, grouped.srcID);
    assertArrayEquals(new long[] {5}, grouped.sinkID);
    assertFalse(links.hasNext());
  }

  @Test
  public void badLineStopsLoadingAndIsReported() throws Exception {
    File file = File.createTempFile("gantt", ".txt");
    file.deleteOnExit();
    try (FileWriter w = new FileWriter(file)) {
      w.write("TASK 1 \"A\" \"2024-03-01\" \"2024-03-02\"\n"
          + "LINK FPS () (1)\n"   // an empty id list is an error, not a 1-to-1 link
          + "TASK 2 \"B\" \"2024-03-03\" \"2024-03-04\"\n");
    }
    GanttLoader.GanttChartDesc desc = new GanttLoader.GanttChartDesc();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The loader reports problems by printing, so standard output is captured here and restored in
    // finally even if the assertion fails.
    PrintStream saved = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      assertFalse(GanttLoader.LoadData(file.getPath(), desc));
    } finally {
      System.setOut(saved);
    }
    assertTrue(out.toString().contains("Error while processing: 'LINK FPS () (1)'"));
    assertTrue(out.toString().contains("Couldn't parse arguments for keyword 'LINK'"));
    // Loading stops at the bad line: task 1 before it is kept, task 2 after it is never read, and
    // no link is added.
    assertEquals("Task 1: A\n", desc.tasks.toString());
    assertFalse(desc.tasks.getDependencies().hasNext());
  }

  @Test
  public void mapsMasterFile() {
    TreeMap map = GanttLoader.TestFileNames("data/gantt/master.txt");
    assertEquals(1, map.size());
    // The key is the int 1, autoboxed to an Integer to match the map's keys.
    assertEquals("data/gantt/tasks.txt", map.get(1));
  }
}
