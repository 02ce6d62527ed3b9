package oracle.charts.annotation;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * A balloon: a boxed text, one line per '\n', with a wedge-shaped stem from the box to a mouth
 * point. The box is measured with the font metrics fetched by getFMetrics, so that must be
 * called before any text is measured.
 * <p>
 * The corner (x, y) fixes the box. Orientation 1 puts its left edge at x, 0 its right edge and
 * 2 its middle; the box lies above y when y is at or above the mouth, below y otherwise.
 * Orientations 4 and 3 are side balloons: the left (4) or right (3) edge at x, the bottom at y.
 */
public class Annotation {

    /**
     * Free pixels above and below the text inside the box.
     */
    static final int VPAD = 2;
    /**
     * Half the width of the stem where it meets the box.
     */
    static final int STEM_HALF_WIDTH = 4;

    Font font = new Font("sansserif", Font.PLAIN, 11);
    /**
     * Stays null until getFMetrics runs; setText(String), getBStringWidth and the getY methods
     * throw NullPointerException before that.
     */
    FontMetrics fm = null;
    String text = "";
    int rectWidth = 0;
    int rectHeight = 0;

    public void setFont(Font f) {
        font = f;
    }

    /**
     * Fetches and keeps the metrics of the balloon font on g2.
     */
    public FontMetrics getFMetrics(Graphics2D g2) {
        fm = g2.getFontMetrics(font);
        return fm;
    }

    /**
     * Sets the text and measures its box with the metrics of g2.
     */
    public void setText(Graphics2D g2, String text) {
        getFMetrics(g2);
        setText(text);
    }

    /**
     * Sets the text and measures its box with the metrics fetched last. The box is the widest
     * line plus one 'B' width, and the lines' height plus VPAD above and below. Example: lines
     * of 40 and 25 px, 'B' 8 px and line height 13 give a 48 x 30 box.
     */
    public void setText(String text) {
        this.text = text;
        // split drops trailing empty strings, so a final '\n' adds no line. Empty text still
        // counts as one line, giving a box one 'B' wide and one line high.
        String[] lines = text.split("\n");
        int widest = 0;
        for (int i = 0; i < lines.length; i++)
            widest = Math.max(widest, fm.stringWidth(lines[i]));
        rectWidth = widest + getBStringWidth(1);
        rectHeight = lines.length * fm.getHeight() + 2 * VPAD;
    }

    /**
     * Width of the box of the text set last.
     */
    public int getRectWidth() {
        return rectWidth;
    }

    /**
     * Height of the box of the text set last.
     */
    public int getRectHeight() {
        return rectHeight;
    }

    /**
     * Width of count 'B' characters in the balloon font, the unit of the box's side margins.
     */
    public int getBStringWidth(int count) {
        return count * fm.charWidth('B');
    }

    /**
     * Top of the box of text placed at corner y for a stem from ymouth.
     */
    public int getYMin(String text, int xmouth, int ymouth, int x, int y) {
        // This measures text again, so it replaces the text and box left by the last setText.
        setText(text);
        return getTop(ymouth, y);
    }

    /**
     * Bottom of the box of text placed at corner y for a stem from ymouth.
     */
    public int getYMax(String text, int xmouth, int ymouth, int x, int y) {
        return getYMin(text, xmouth, ymouth, x, y) + rectHeight;
    }

    /**
     * Top of the whole balloon, stem included.
     */
    public int getYMin2(String text, int xmouth, int ymouth, int x, int y) {
        return Math.min(getYMin(text, xmouth, ymouth, x, y), ymouth);
    }

    /**
     * Bottom of the whole balloon, stem included.
     */
    public int getYMax2(String text, int xmouth, int ymouth, int x, int y) {
        return Math.max(getYMax(text, xmouth, ymouth, x, y), ymouth);
    }

    int getTop(int ymouth, int y) {
        // A corner level with the mouth counts as above it.
        if (y <= ymouth)
            return y - rectHeight;
        return y;
    }

    /**
     * Draws the balloon for text with its stem at (xmouth, ymouth) and its box at corner (x, y):
     * filled with bg, outlined and written in fg. The color and font of g2 are kept.
     */
    public void drawballoon(Graphics2D g2, String text, int xmouth, int ymouth, int x, int y,
                            Color fg, Color bg, short orientation) {
        getFMetrics(g2);
        setText(text);
        int left = x;
        // Orientation 3 ends the box at x as 0 does; 1, 4 and any other value start it there.
        if (orientation == 0 || orientation == 3)
            left = x - rectWidth;
        else if (orientation == 2)
            left = x - rectWidth / 2;
        int top = getTop(ymouth, y);
        // Side balloons ignore the mouth when placing the box vertically.
        if (orientation == 3 || orientation == 4)
            top = y - rectHeight;
        int right = left + rectWidth;
        int bottom = top + rectHeight;

        Area balloon = new Area(new Rectangle(left, top, rectWidth, rectHeight));
        // The stem's base sits on the box edge facing the mouth, reaching 1 px into the box so
        // the two join. A mouth inside the box gets no stem.
        int s = Math.min(STEM_HALF_WIDTH, Math.min(rectWidth, rectHeight) / 2);
        // The base centre is clamped into the edge, so a mouth beyond a corner still gets a base
        // lying wholly on the box.
        int bx = Math.max(left + s, Math.min(right - s, xmouth));
        int by = Math.max(top + s, Math.min(bottom - s, ymouth));
        Polygon stem = null;
        // Below and above are tested before left and right, so a mouth below and left of the box
        // gets its stem from the bottom edge.
        if (ymouth > bottom)
            stem = new Polygon(new int[] {bx - s, bx + s, xmouth},
                               new int[] {bottom - 1, bottom - 1, ymouth}, 3);
        else if (ymouth < top)
            stem = new Polygon(new int[] {bx - s, bx + s, xmouth},
                               new int[] {top + 1, top + 1, ymouth}, 3);
        else if (xmouth < left)
            stem = new Polygon(new int[] {left + 1, left + 1, xmouth},
                               new int[] {by - s, by + s, ymouth}, 3);
        else if (xmouth > right)
            stem = new Polygon(new int[] {right - 1, right - 1, xmouth},
                               new int[] {by - s, by + s, ymouth}, 3);
        if (stem != null)
            balloon.add(new Area(stem));

        // The caller's color and font are restored after drawing.
        Color oldColor = g2.getColor();
        Font oldFont = g2.getFont();
        g2.setColor(bg);
        g2.fill(balloon);
        g2.setColor(fg);
        g2.draw(balloon);
        g2.setFont(font);
        // The text is split as in setText, so the lines drawn are the lines measured.
        String[] lines = text.split("\n");
        // Half a 'B' of margin on the left leaves the other half of the measured 'B' on the right.
        int pad = getBStringWidth(1) / 2;
        for (int i = 0; i < lines.length; i++)
            g2.drawString(lines[i], left + pad, top + VPAD + fm.getAscent() + i * fm.getHeight());
        g2.setColor(oldColor);
        g2.setFont(oldFont);
    }
}
