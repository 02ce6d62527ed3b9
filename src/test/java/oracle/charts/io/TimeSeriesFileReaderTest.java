/*
 * Tests the reader of whitespace-separated time series text: a header row, then lines each holding
 * a date and one value per series column. Files and streams are both read, and a second read
 * replaces everything the first one held. Failures come as chart exceptions whose message ends
 * with a message code, or with the text of the underlying I/O error.
 */
package oracle.charts.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import org.junit.Test;

public class TimeSeriesFileReaderTest
{
  static String day(int d)
  {
    // Calendar months are zero-based, so month 5 is June; day(1) is 1 June 2000 in the default
    // locale's short date form.
    return DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2000, 5, d).getTime());
  }

  @Test
  public void readsOneSeriesFromAFile() throws Exception
  {
    File f = File.createTempFile("series", ".txt");
    f.deleteOnExit();
    Files.writeString(f.toPath(), "Date  Euro\n" + day(1) + "  1.0233\n" + day(2) + "  1.025\n" + day(5) + "  1.0265\n");
    TimeSeriesFileReader r = new TimeSeriesFileReader();
    r.readFile(f.getPath());
    // The observation count is the number of value columns (one here), while the dates array has
    // one entry per data row.
    assertEquals(1, r.getObservationCount());
    assertEquals(3, r.getDates().length);
    assertEquals(new GregorianCalendar(2000, 5, 5).getTime(), r.getDates()[2]);
    // With no argument, getObservations returns the first column.
    assertArrayEquals(new double[] {1.0233, 1.025, 1.0265}, r.getObservations(), 0);
  }

  @Test
  public void readsSeveralSeriesFromAStream() throws Exception
  {
    String text = "Date  Euro  Pound  Dollar\n" + day(1) + "  1.0233  1.4918  1.4369\n"
      + day(2) + "  1.0250  1.5060  1.4359\n";
    TimeSeriesFileReader r = new TimeSeriesFileReader();
    r.read(new ByteArrayInputStream(text.getBytes()));
    assertEquals(3, r.getObservationCount());
    assertEquals(2, r.getDates().length);
    // Column indices are zero-based: 1 is Pound and 2 is Dollar.
    assertArrayEquals(new double[] {1.4918, 1.5060}, r.getObservations(1), 0);
    assertArrayEquals(new double[] {1.4369, 1.4359}, r.getObservations(2), 0);
    // read again, the reader holds only the new text
    r.read(new ByteArrayInputStream(("Date  Euro\n" + day(3) + "  1.03\n").getBytes()));
    assertEquals(1, r.getDates().length);
    assertArrayEquals(new double[] {1.03}, r.getObservations(), 0);
  }

  @Test
  public void textWithoutDatesFails() throws Exception
  {
    try
    {
      // The first field is not a date, so reading fails with CHT-341.
      new TimeSeriesFileReader().read(new ByteArrayInputStream("Euro 1.02 1.03\n".getBytes()));
      fail();
    }
    catch (ChartException e)
    {
      assertTrue(e.getMessage().endsWith(MsgUtil.getMsg("CHT-341")));
    }
  }

  @Test
  public void missingValueOrBrokenStreamFails() throws Exception
  {
    // The second data row has one value for two series, which fails with CHT-342.
    String text = "Date  Euro  Pound\n" + day(1) + "  1.02  1.49\n" + day(2) + "  1.03\n"
      + day(3) + "  1.04  1.50\n";
    try
    {
      new TimeSeriesFileReader().read(new ByteArrayInputStream(text.getBytes()));
      fail();
    }
    catch (ChartException e)
    {
      assertTrue(e.getMessage().endsWith(MsgUtil.getMsg("CHT-342")));
    }
    // The first 40 characters are read normally, then the second stream throws on its first read,
    // so the error comes partway through the text.
    InputStream broken = new SequenceInputStream(new ByteArrayInputStream(text.substring(0, 40).getBytes()),
      new InputStream() { public int read() throws IOException { throw new IOException("gone"); } });
    try
    {
      new TimeSeriesFileReader().read(broken);
      fail();
    }
    catch (ChartException e)
    {
      // The chart exception's message ends with the I/O exception's own message.
      assertTrue(e.getMessage().endsWith("gone"));
    }
  }
}
