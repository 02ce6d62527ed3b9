/*
 * Runs GetVersion.main with System.out swapped for an in-memory stream, then checks that it
 * printed exactly one line, which from "Version: " onward equals "Version: " plus
 * Chart.getVersion().
 */
package oracle.charts;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionTest {
  @Test
  public void printsTheVersionLine() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      GetVersion.main(new String[0]);
    } finally {
      System.setOut(old);
    }
    String line = out.toString().trim();
    assertEquals(1, line.split("\n").length);
    assertEquals("Version: " + Chart.getVersion(),
                 line.substring(line.indexOf("Version: ")));
  }
}
