package oracle.charts.axischart.internal;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Draws what lies beside a bar of a 3D or drop-shadow style: the top and side faces of a 3D bar
 * (effect3D true), or the shadow a flat bar casts down and to the right (effect3D false). It
 * never paints inside the bar itself, except that a drop shadow lies partly under it and must be
 * drawn before the bar.
 * <p>
 * Stacked bars pass topBar for the segment at the far end of the stack and bottomBar for the one
 * at the baseline; only those ends get the shadow's overhang or the 3D cap, so segments join
 * without seams and no shadow paints over a neighbour already drawn.
 */
public final class DropShadow {

    /**
     * true draws 3D faces, false a drop shadow.
     */
    public boolean effect3D = false;

    /**
     * Depth of the 3D faces and offset of the drop shadow, in pixels.
     */
    static final int OFFSET = 3;

    /**
     * Bar width the depth is measured against; see getDepth.
     */
    double shadowWidthThreshold = 3 * OFFSET;

    /**
     * Sets the bar width the depth follows, so all bars of a series get one depth even when some
     * are widened.
     */
    public void setShadowWidthThreshold(double barWidth) {
        shadowWidthThreshold = barWidth;
    }

    /**
     * OFFSET for bars at least three offsets wide; narrower bars get a third of their width, at
     * least 1 px. Example: width 7 gives 2.
     */
    int getDepth() {
        if (shadowWidthThreshold >= 3 * OFFSET)
            return OFFSET;
        // Examples: width 9 or more gives 3, width 7 gives 2, and width 2 gives 0, raised to 1.
        return Math.max(1, (int)(shadowWidthThreshold / 3));
    }

    /**
     * Vertical bar with a fractional width, which is rounded as the bar fill rounds it.
     */
    public void drawShadow(Graphics2D g2, Color barColor, Effect3D colors, int x, int y,
                           double width, int height, boolean positive, boolean side,
                           boolean topBar, boolean bottomBar, int stackHeight) {
        // Math.round rounds halves up; 4.5 becomes 5.
        drawShadow(g2, barColor, colors, x, y, (int)Math.round(width), height, positive, side,
                   topBar, bottomBar, stackHeight);
    }

    /**
     * Vertical bar (x, y, width, height), y being its upper edge. positive is true for a bar
     * rising from the baseline. side false leaves out everything right of the bar. stackHeight
     * is the height of the whole stack, 0 for a single bar; a drop shadow never drops further
     * than the stack (or bar) is high, so it stays joined to a short bar. barColor gives the
     * shades only when colors is null.
     */
    public void drawShadow(Graphics2D g2, Color barColor, Effect3D colors, int x, int y,
                           int width, int height, boolean positive, boolean side,
                           boolean topBar, boolean bottomBar, int stackHeight) {
        if (colors == null) {
            // Without shared colors, the shades are derived anew on every call.
            colors = new Effect3D();
            colors.deriveColors(barColor, true, null);
        }
        // A bar with no height draws nothing, although its colors are derived first.
        if (height <= 0)
            return;
        int d = getDepth();
        // The upper edge is the stack's outer end for a rising bar, its baseline end otherwise.
        boolean upperOuter = positive ? topBar : bottomBar;
        boolean lowerOuter = positive ? bottomBar : topBar;
        Color old = g2.getColor();
        if (effect3D) {
            if (upperOuter) {
                g2.setColor(colors.topColor);
                // The top face leans up and right by d, from the bar's upper edge.
                g2.fillPolygon(new int[] {x, x + d, x + width + d, x + width},
                               new int[] {y, y - d, y - d, y}, 4);
            }
            if (side) {
                g2.setColor(colors.sideColor);
                // The side face hangs off the right edge over the bar's full height, raised by d.
                g2.fillPolygon(new int[] {x + width, x + width + d, x + width + d, x + width},
                               new int[] {y, y - d, y + height - d, y + height}, 4);
            }
        } else {
            // Example: with d = 3, a single 1 px bar drops 1, while a 1 px segment of a 20 px
            // stack drops 3.
            int drop = Math.min(d, Math.max(height, stackHeight));
            // The shadow is shifted by the drop only at the stack's outer ends, so shadows of
            // inner segments run edge to edge and join.
            int y0 = upperOuter ? y + drop : y;
            int y1 = lowerOuter ? y + height + drop : y + height;
            g2.setColor(colors.shadowColor);
            // With side false the shadow ends at the bar's right edge x + width. A bar narrower
            // than d gives a negative width, and fillRect then draws nothing.
            g2.fillRect(x + d, y0, side ? width : width - d, y1 - y0);
        }
        g2.setColor(old);
    }

    /**
     * Horizontal bar (x, y, width, height), x being its left edge. positive is true for a bar
     * growing right of the baseline. The 3D top face runs along every segment and the end face
     * caps the right end of the stack; a drop shadow lies below and right.
     */
    public void drawShadowHorizontal(Graphics2D g2, Color barColor, Effect3D colors, int x,
                                     int y, int width, int height, boolean positive,
                                     boolean topBar, boolean bottomBar) {
        if (colors == null) {
            colors = new Effect3D();
            colors.deriveColors(barColor, true, null);
        }
        if (width <= 0)
            return;
        int d = getDepth();
        // The left edge is the baseline end for a bar growing right, its outer end otherwise.
        boolean leftOuter = positive ? bottomBar : topBar;
        boolean rightOuter = positive ? topBar : bottomBar;
        Color old = g2.getColor();
        if (effect3D) {
            g2.setColor(colors.topColor);
            // The top face is drawn on every segment whatever topBar and bottomBar say.
            g2.fillPolygon(new int[] {x, x + d, x + width + d, x + width},
                           new int[] {y, y - d, y - d, y}, 4);
            if (rightOuter) {
                g2.setColor(colors.sideColor);
                g2.fillPolygon(new int[] {x + width, x + width + d, x + width + d, x + width},
                               new int[] {y, y - d, y + height - d, y + height}, 4);
            }
        } else {
            // The shadow starts d right of the left edge only at the stack's outer left end, so
            // inner segments join.
            int x0 = leftOuter ? x + d : x;
            int x1 = rightOuter ? x + width + d : x + width;
            g2.setColor(colors.shadowColor);
            // The shadow keeps the bar's height, shifted down by d.
            g2.fillRect(x0, y + d, x1 - x0, height);
        }
        g2.setColor(old);
    }
}
