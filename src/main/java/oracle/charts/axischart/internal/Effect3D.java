package oracle.charts.axischart.internal;

import java.awt.Color;

/**
 * The face and shadow colors of one bar with a 3D or drop-shadow style. DropShadow paints with
 * them; deriveColors refills them for each bar color.
 */
public final class Effect3D {

    /**
     * Lit top face of a 3D bar.
     */
    Color topColor    = null;
    /**
     * Shaded side (or end) face of a 3D bar.
     */
    Color sideColor   = null;
    /**
     * Drop shadow cast by a flat bar.
     */
    Color shadowColor = null;

    /**
     * Derives the colors from the bar color. With derived true the faces are a lighter and a
     * darker shade of the bar color, and the drop shadow a much darker one. Otherwise the given
     * shadow color is the side face and the drop shadow, and the top face lies halfway between it
     * and the bar color. Example: derived red (255,0,0) gives top (255,77,77), side (166,0,0) and
     * shadow (115,0,0).
     */
    public void deriveColors(Color barColor, boolean derived, Color barShadowColor) {
        // Fractions are of the distance to white or black, so a channel already at 255 stays at
        // 255 when lightened, and one at 0 stays at 0 when darkened.
        if (derived) {
            topColor = blend(barColor, Color.white, .3);
            sideColor = blend(barColor, Color.black, .35);
            shadowColor = blend(barColor, Color.black, .55);
        } else {
            // Only the top face is blended; the side face and the drop shadow share the given
            // barShadowColor instance.
            topColor = blend(barColor, barShadowColor, .5);
            sideColor = barShadowColor;
            shadowColor = barShadowColor;
        }
    }

    /**
     * Mixes fraction f of color d into color c, keeping the alpha of c.
     */
    static Color blend(Color c, Color d, double f) {
        // With f between 0 and 1 each channel stays between those of c and d, so it stays inside
        // the 0..255 range of the Color constructor. Example: 0 toward white at .3 is 76.5, which
        // rounds to 77.
        return new Color((int)Math.round(c.getRed() + (d.getRed() - c.getRed()) * f),
                         (int)Math.round(c.getGreen() + (d.getGreen() - c.getGreen()) * f),
                         (int)Math.round(c.getBlue() + (d.getBlue() - c.getBlue()) * f),
                         c.getAlpha());
    }
}
