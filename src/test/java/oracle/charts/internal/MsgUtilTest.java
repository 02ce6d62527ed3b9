/*
 * Checks that message lookup follows the default locale, and that chart errors carry the looked-up
 * text after a fixed prefix. Each locale check defines the message class anew in a throwaway class
 * loader while the default locale is switched. The default is then put back, so the copy used by
 * the rest of the tests is never reloaded.
 */
package oracle.charts.internal;

import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import oracle.charts.types.ChartException;
import org.junit.Test;

public class MsgUtilTest
{
  /** MsgUtil fixes its bundle at class load, so each locale loads it afresh. */
  static String msgIn(Locale locale, String key) throws Exception
  {
    Locale saved = Locale.getDefault();
    URL classes = MsgUtil.class.getProtectionDomain().getCodeSource().getLocation();
    // The parent is the platform loader, which cannot see application classes, so loading falls
    // through to the given location and yields a fresh copy of the class instead of the one
    // already loaded.
    try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()))
    {
      Locale.setDefault(locale);
      // The fresh copy is a different runtime type from the MsgUtil this test compiles against, so
      // it can only be called by reflection.
      return (String)loader.loadClass(MsgUtil.class.getName()).getMethod("getMsg", String.class).invoke(null, key);
    }
    finally
    {
      // Restoring in finally keeps a failed lookup from leaving later tests in a changed locale.
      Locale.setDefault(saved);
    }
  }

  @Test
  public void localizedTextWhereABundleExists() throws Exception
  {
    // The third entry of the base table is read as the base text of CHT-002, which the next
    // assertion confirms for English.
    String base = (String)Messages.contents[2][1];
    assertEquals(base, msgIn(Locale.ENGLISH, "CHT-002"));
    assertEquals(new Messages_fr().getString("CHT-002"), msgIn(Locale.FRENCH, "CHT-002"));
    assertNotEquals(base, msgIn(Locale.FRENCH, "CHT-002"));
    // no German bundle: the base text
    assertEquals(base, msgIn(Locale.GERMAN, "CHT-002"));
  }

  @Test
  public void chartErrorThrowsTheMessage()
  {
    try
    {
      Errorfcn.chartError("setSeries()", MsgUtil.getMsg("CHT-002"));
      fail();
    }
    catch (ChartException e)
    {
      // Expected form: the CHT-500 prefix, then the method name and ": ", then the message.
      assertEquals(MsgUtil.getMsg("CHT-500") + "setSeries(): " + MsgUtil.getMsg("CHT-002"), e.getMessage());
    }
  }
}
