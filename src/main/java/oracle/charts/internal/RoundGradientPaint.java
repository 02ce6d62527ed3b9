/*
 * Paints a radial blend for Java2D fills. createContext inverts the user-to-device transform and
 * passes it to the inner Context, which fills each requested tile by mapping every pixel centre
 * back to user space, measuring its distance from the centre, and asking colorAt for the packed
 * ARGB colour. The centre and radii are in user space, so the gradient follows the shape's
 * transform.
 */
package oracle.charts.internal;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A Paint that shades outward from a centre point: pointColor out to
 * startRadius, then a linear blend to backgroundColor at endRadius, and
 * backgroundColor beyond it.  Radii are in user space.
 */
public class RoundGradientPaint implements Paint
{
    double centerX, centerY;
    Color pointColor, backgroundColor;
    double startRadius, endRadius;

    public RoundGradientPaint(double x, double y, Color pointColor,
                              double startRadius, double endRadius,
                              Color backgroundColor)
    {
        this.centerX = x;
        this.centerY = y;
        this.pointColor = pointColor;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.backgroundColor = backgroundColor;
    }

    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
                                      Rectangle2D userBounds, AffineTransform xform,
                                      RenderingHints hints)
    {
        AffineTransform toUser;
        try
        {
            // xform maps user space to device space; its inverse takes device pixels back to the
            // space where the centre and radii are given.
            toUser = xform.createInverse();
        }
        catch (NoninvertibleTransformException e)
        {
            // nothing can be drawn through a degenerate transform
            toUser = new AffineTransform();
        }
        return new Context(toUser);
    }

    public int getTransparency()
    {
        // The result is opaque only when both alphas are 255, because each blended pixel takes its
        // alpha from the two colours.
        return (pointColor.getAlpha() == 255 && backgroundColor.getAlpha() == 255)
            ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    /**
     * The blend of the two colors at distance d from the centre, as an ARGB int.
     */
    int colorAt(double d)
    {
        double t;
        // When startRadius equals endRadius, the division below is never reached, and the colour
        // switches sharply at that radius. Example: with radii 10 and 30, d = 20 gives t = 0.5,
        // and a red of 255 blending to 0 rounds 127.5 to 128.
        if (d <= startRadius)
            t = 0;
        else if (d >= endRadius)
            t = 1;
        else
            t = (d - startRadius) / (endRadius - startRadius);
        int a = blend(pointColor.getAlpha(), backgroundColor.getAlpha(), t);
        int r = blend(pointColor.getRed(), backgroundColor.getRed(), t);
        int g = blend(pointColor.getGreen(), backgroundColor.getGreen(), t);
        int b = blend(pointColor.getBlue(), backgroundColor.getBlue(), t);
        // Each component stays within 0 to 255 because t lies in [0, 1]. The packing matches the
        // non-premultiplied ARGB layout of ColorModel.getRGBdefault used by Context.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int c1, int c2, double t)
    {
        return (int) Math.round(c1 + (c2 - c1) * t);
    }

    private final class Context implements PaintContext
    {
        private final AffineTransform toUser;

        Context(AffineTransform toUser)
        {
            this.toUser = toUser;
        }

        public void dispose()
        {
        }

        public ColorModel getColorModel()
        {
            return ColorModel.getRGBdefault();
        }

        public Raster getRaster(int x, int y, int w, int h)
        {
            // x and y give the tile's top-left corner in device space, while the raster itself is
            // indexed from 0,0.
            WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
            int[] pixels = new int[w * h];
            Point2D.Double p = new Point2D.Double();
            for (int j = 0; j < h; j++)
            {
                for (int i = 0; i < w; i++)
                {
                    // sample at the pixel centre, mapped back to user space
                    p.setLocation(x + i + 0.5, y + j + 0.5);
                    // p is transformed in place, so one point object serves every pixel of the
                    // tile.
                    toUser.transform(p, p);
                    pixels[j * w + i] = colorAt(p.distance(centerX, centerY));
                }
            }
            // The pixels are in row-major order, index j * w + i, one packed ARGB int per pixel.
            raster.setDataElements(0, 0, w, h, pixels);
            return raster;
        }
    }
}
