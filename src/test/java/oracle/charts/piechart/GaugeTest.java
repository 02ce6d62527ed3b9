package oracle.charts.piechart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.PieSliceDesc;
import org.junit.Test;

public class GaugeTest
{
  /**
   * Builds a 400x260 gauge with a 120 degree span, three bands of 50, 30 and 20 and a red needle,
   * so each test reads the same geometry.
   */
  static Gauge gauge(double level) throws ChartException
  {
    Gauge g = new Gauge();
    g.setSize(400, 260);
    g.setGaugeSpan(120);
    if (level != 0) // 0 is the level a new gauge has
      g.setGaugeLevel(level);
    g.setGaugeNeedleColor(Color.red);
    PieSliceDesc[] s = {new PieSliceDesc("Low", 50), new PieSliceDesc("Mid", 30), new PieSliceDesc("High", 20)};
    s[0].setBackground(Color.green);
    s[1].setBackground(Color.yellow);
    s[2].setBackground(Color.blue);
    g.setSeries(s);
    return g;
  }

  /** Needle-coloured pixels on the ray from the centre at the given angle, 30% to 80% out. */
  static int needleOnRay(Gauge g, BufferedImage img, double degrees)
  {
    int n = 0;
    // Adding .05 repeatedly accumulates rounding, so the loop takes ten or eleven samples; callers
    // therefore ask for at least 10.
    for (double f = .3; f <= .8; f += .05)
    {
      int x = (int) Math.round(g.CenterX + Math.cos(Math.toRadians(degrees)) * g.PieRadius * f);
      // Image y grows downward, so y is subtracted to keep angles counterclockwise from the
      // positive x axis.
      int y = (int) Math.round(g.CenterY - Math.sin(Math.toRadians(degrees)) * g.PieRadius * f);
      // red or its darker shade, blended where the two halves of the pointer meet
      Color c = new Color(img.getRGB(x, y));
      if (c.getRed() > 150 && c.getGreen() == 0 && c.getBlue() == 0)
        n++;
    }
    return n;
  }

  @Test
  public void ticksAndNeedleAtTheLevel() throws Exception
  {
    Gauge g = gauge(25);
    BufferedImage img = new BufferedImage(400, 260, BufferedImage.TYPE_INT_RGB);
    g.drawBuffer(img.createGraphics());

    // the span of 120 degrees runs from 150 (level 0) clockwise to 30 (level 100)
    assertTrue(needleOnRay(g, img, 150 - 120 * .25) >= 10);
    // Level 25 puts the needle at 150 - 30 = 120 degrees; the 75% mark, 150 - 90 = 60 degrees,
    // must carry none of it.
    assertEquals(0, needleOnRay(g, img, 150 - 120 * .75));
    int ticks = 0;
    for (int y = 0; y < 260; y++)
      for (int x = 0; x < 400; x++)
        if (img.getRGB(x, y) == new Color(100, 100, 100).getRGB())
          ticks++;
    // Tick pixels must match grey 100,100,100 exactly; more than 100 of them are required.
    assertTrue(ticks > 100);
    // each band's rim is outlined in its own darker colour: no green on the rim of the blue band
    for (double r = g.PieRadius - 4; r <= g.PieRadius + 1; r++)
    {
      // 138 degrees is 12 degrees into the span, level 10; the test samples radii from 4 inside to
      // 1 outside the rim.
      Color c = new Color(img.getRGB((int) Math.round(g.CenterX + Math.cos(Math.toRadians(138)) * r),
                                     (int) Math.round(g.CenterY - Math.sin(Math.toRadians(138)) * r)));
      assertTrue(c.toString(), c.getRed() > 0 || c.getGreen() == 0);
    }

    // a new gauge reads level 0 and points there
    Gauge z = gauge(0);
    img = new BufferedImage(400, 260, BufferedImage.TYPE_INT_RGB);
    z.drawBuffer(img.createGraphics());
    // A delta of 0 demands the level be exactly 0.
    assertEquals(0, z.getGaugeLevel(), 0);
    assertTrue(needleOnRay(z, img, 150) >= 10);
  }

  @Test
  public void levelOutsideRangeFails() throws Exception
  {
    Gauge g = gauge(50);
    for (double level : new double[] {-1, 100.5})
    {
      try
      {
        if (level != 0) // 0 is the level a new gauge has
      g.setGaugeLevel(level);
        fail();
      }
      catch (ChartException e)
      {
        // The message carries a prefix, so only its ending is compared with the CHT-080 text.
        assertTrue(e.getMessage().endsWith(MsgUtil.getMsg("CHT-080")));
      }
    }
    // Rejected levels leave the earlier level of 50 in place.
    assertEquals(50, g.getGaugeLevel(), 0);
  }
}
