package oracle.charts.codec;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;

public class CodecTest
{
  /** A 24-bit image with many colours: a red/green gradient with a blue block. */
  static BufferedImage gradient()
  {
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    // Channels step by 4 with blue fixed at 128, so nearly every pixel differs. That is far more
    // than 256 colours, which forces the reduction to merge.
    for (int y = 0; y < 64; y++)
      for (int x = 0; x < 64; x++)
        img.setRGB(x, y, (x < 8 && y < 8) ? 0x0000ff : new Color(x * 4, y * 4, 128).getRGB());
    return img;
  }

  static int distance(int a, int b)
  {
    // Sum of absolute red, green and blue differences, from 0 to 765; alpha is ignored.
    return Math.abs(((a >> 16) & 255) - ((b >> 16) & 255)) + Math.abs(((a >> 8) & 255) - ((b >> 8) & 255))
      + Math.abs((a & 255) - (b & 255));
  }

  static void assertReduced(BufferedImage in, RenderedImage out, int colours, int tolerance)
  {
    BufferedImage b = (BufferedImage)out;
    IndexColorModel icm = (IndexColorModel)b.getColorModel();
    assertEquals(colours, icm.getMapSize());
    int far = 0;
    for (int y = 0; y < 64; y++)
      for (int x = 0; x < 64; x++)
        if (distance(in.getRGB(x, y), b.getRGB(x, y)) > tolerance) far++;
    assertEquals(0, far);
  }

  @Test
  public void reducesTo256And16Colours()
  {
    BufferedImage in = gradient();
    assertReduced(in, Quantizer.rgb24to8(in), 256, 48);
    assertReduced(in, Quantizer.rgb24to4(in), 16, 200);
  }

  @Test
  public void pinnedColourStaysExact()
  {
    BufferedImage in = gradient();
    // 249 and 9 aren't multiples of 4 and blue isn't 128, so the image lacks this colour. An exact
    // palette entry can only come from pinning.
    Color pin = new Color(249, 9, 130); // near a colour of the image
    IndexColorModel icm = (IndexColorModel)((BufferedImage)Quantizer.rgb24to8(in, pin)).getColorModel();
    boolean found = false;
    for (int i = 0; i < icm.getMapSize(); i++)
      found |= (icm.getRGB(i) & 0xffffff) == (pin.getRGB() & 0xffffff);
    assertTrue(found);
  }

  /**
   * The timeout catches a decoder that keeps waiting on the cut stream.
   */
  @Test(timeout = 10000)
  public void decodesGifStream() throws Exception
  {
    BufferedImage in = new BufferedImage(20, 10, BufferedImage.TYPE_BYTE_INDEXED);
    for (int y = 0; y < 10; y++)
      for (int x = 0; x < 20; x++)
        in.setRGB(x, y, x < 10 ? 0xff0000 : (y < 5 ? 0x00ff00 : 0x0000ff));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    assertTrue(ImageIO.write(in, "gif", bytes));
    byte[] gif = bytes.toByteArray();
    BufferedImage out = GIFDecoder.decodeGIFStream(new ByteArrayInputStream(gif));
    assertEquals(20, out.getWidth());
    assertEquals(10, out.getHeight());
    // a colour resolution field of 1 bit leaves the pixels their whole colour table
    gif[10] &= ~0x70;
    BufferedImage low = GIFDecoder.decodeGIFStream(new ByteArrayInputStream(gif));
    for (int y = 0; y < 10; y++)
      for (int x = 0; x < 20; x++)
      {
        assertEquals(in.getRGB(x, y), out.getRGB(x, y));
        assertEquals(in.getRGB(x, y), low.getRGB(x, y));
      }
    // a stream that ends inside a comment extension
    int table = 13 + (3 << ((gif[10] & 7) + 1));
    byte[] cut = Arrays.copyOf(gif, table + 4);
    // Extension introducer, then the comment label, then a sub-block length of 5 with only one
    // byte after it.
    cut[table] = 0x21;
    cut[table + 1] = (byte) 0xfe;
    cut[table + 2] = 5;
    try
    {
      GIFDecoder.decodeGIFStream(new ByteArrayInputStream(cut));
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("GIF stream terminated prematurely", e.getMessage());
    }
  }
}
