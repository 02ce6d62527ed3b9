/*
 * Wraps a caller's Graphics2D so that a chart draws normally while a list of SVG elements is built
 * alongside it. Each primitive is first drawn into the buffer; then, if the subclass's
 * getEnableSVG returns true, it becomes an SVGShape. The shape's attributes are taken at that
 * moment from the buffer's color and AlphaComposite, the tracked stroke width, the buffer's font
 * and the buffer's transform. Transform, color, font and clip calls only change the buffer, so the
 * state kept here is the stroke width, the pending SVG hints, the definitions and the element
 * list. setGraphicsBuffer must come before any other call, because nearly every method
 * dereferences the buffer; writeSVG then emits the defs followed by the elements in call order.
 */
package oracle.viz.util.svg;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.BasicStroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;

import oracle.viz.util.svg.internal.GTag;
import oracle.viz.util.svg.internal.GTagEnd;
import oracle.viz.util.svg.internal.SVGShape;
import oracle.viz.util.svg.internal.SVGTag;
import oracle.viz.util.svg.internal.Util;

/**
 * SVGGraphics is a Graphics2D that passes every call to the buffer given by
 * setGraphicsBuffer and, while SVG is enabled, also records the drawing primitives
 * (lines, rects, polygons, polylines, ovals, arcs, shapes, strings and images) as SVG
 * elements with the current color, opacity, stroke width and font.
 * <p>
 * The rendering hint keys SVG_PRIMITIVE_ID and USER_SCRIPT put into the hints before
 * a primitive give that primitive an id and a script; they are used up by it.
 * </p>
 */
public abstract class SVGGraphics extends Graphics2D {

    /**
     * Hint key: the id (a String) of the next recorded primitive.
     */
    public static final RenderingHints.Key SVG_PRIMITIVE_ID = new SVGKey(0, String.class);
    /**
     * Hint key: the user script (a String) of the next recorded primitive. It is written
     * as given into the start tag, e.g. onmouseover="highlight(evt)".
     */
    public static final RenderingHints.Key USER_SCRIPT = new SVGKey(1, String.class);
    /**
     * Hint key: the unrounded x coordinates (a double[]) of the next polyline, for
     * interactive SVG.
     */
    public static final RenderingHints.Key XCOORDS = new SVGKey(2, double[].class);
    /**
     * Hint key: the unrounded y coordinates (a double[]) of the next polyline, for
     * interactive SVG.
     */
    public static final RenderingHints.Key YCOORDS = new SVGKey(3, double[].class);

    /**
     * The key class of the SVG hints; a key takes values of one class, or null.
     */
    static class SVGKey extends RenderingHints.Key {
        /**
         * The class a hint value must be an instance of; RenderingHints.put checks it through
         * isCompatibleValue and rejects a value that fails.
         */
        Class<?> valueClass;

        /**
         * The four hint keys use the numbers 0 to 3, and the base Key class refuses a second
         * SVGKey with a number already in use, so a new hint needs a fresh number.
         */
        SVGKey(int privatekey, Class<?> valueClass) {
            super(privatekey);
            this.valueClass = valueClass;
        }

        /**
         * Null passes, so a hint can be cleared by setting it to null; otherwise, for example, an
         * Integer given for USER_SCRIPT is refused.
         */
        public boolean isCompatibleValue(Object val) {
            return val == null || valueClass.isInstance(val);
        }
    }

    /**
     * The list of recorded elements.
     */
    protected class SVGElementList {
        /**
         * Appended in call order and emptied only by clearSVG; writeSVG walks it in this same
         * order.
         */
        Vector<SVGTag> elements = new Vector<SVGTag>();

        /**
         * Add an element to the drawing. Nothing is recorded while SVG is disabled.
         */
        public void addElement(SVGTag element) {
            // The enable flag is tested when the element is added, so group tags and invisible
            // rectangles added while SVG is disabled are dropped, not held back for later.
            if (getEnableSVG())
                elements.addElement(element);
        }
    }

    /**
     * The recorded elements, in drawing order.
     */
    protected SVGElementList SVGElement = new SVGElementList();
    /**
     * The line width of the current stroke.
     */
    protected float strokeWidth = 1f;

    /**
     * Null until setGraphicsBuffer; the drawing and state methods dereference it, so calling them
     * earlier throws NullPointerException.
     */
    Graphics2D g2buffer = null;
    // The SVG hints waiting for the next primitive; they never reach the buffer.
    RenderingHints svgHints = new RenderingHints(null);
    /**
     * Replaced as a whole by setSVGDefinitionsInternal and emptied by clearSVG; writeSVG skips the
     * defs element when this is null or empty.
     */
    String svgDefinitions = "";
    // Interactive and slider output: off, nothing turns them on.
    boolean interactiveSVG = false;
    boolean svgSlider = false;
    int sliderX, sliderY, sliderWidth;
    int chartType = 0;

    /**
     * @return true when the drawing is recorded as SVG
     */
    public abstract boolean getEnableSVG();

    /**
     * Set the Graphics2D all calls are passed to. This starts a new recording.
     */
    public void setGraphicsBuffer(Graphics2D g2) {
        g2buffer = g2;
        // Reads the width from the new buffer so the recorded stroke-width matches what it draws;
        // a stroke that is not a BasicStroke has no line width, so 1 is used.
        Stroke s = g2.getStroke();
        strokeWidth = (s instanceof BasicStroke) ? ((BasicStroke) s).getLineWidth() : 1f;
        // A new buffer starts a new recording, so elements, definitions or a pending id from an
        // earlier drawing can't leak into this one.
        clearSVG();
    }

    /**
     * Drop the recorded elements, definitions and pending SVG hints.
     */
    public void clearSVG() {
        SVGElement.elements.clear();
        svgDefinitions = "";
        // Pending hints go too, otherwise an id set for the old drawing would attach to the first
        // primitive of the new one.
        svgHints.clear();
    }

    /**
     * Wrap the elements recorded up to the matching endGroup in a group with the given id.
     */
    public void startGroup(String id) {
        // Nothing pairs this with endGroup; nesting comes only from the order in which the tags
        // are written.
        SVGElement.addElement(new GTag(id));
    }

    /**
     * Close the group opened by the last startGroup.
     */
    public void endGroup() {
        // Closes whatever group is innermost in the written output.
        SVGElement.addElement(new GTagEnd());
    }

    /**
     * Set the SVG definitions (such as clip paths) written into the defs of the document;
     * they replace the ones set before.
     */
    public void setSVGDefinitionsInternal(String definitions) {
        // Written verbatim inside the defs element by writeSVG; null is accepted and then no defs
        // are written.
        svgDefinitions = definitions;
    }

    /**
     * @return true when interactive SVG is written
     */
    public boolean getInteractiveSVG() {
        return interactiveSVG;
    }

    /**
     * @return true when only the SVG time slider is written
     */
    public boolean getSVGSlider() {
        return svgSlider;
    }

    /**
     * Set where the slider of the slider output goes.
     */
    public void setSliderPosition(int x, int y, int width) {
        // Only stored here.
        sliderX = x;
        sliderY = y;
        sliderWidth = width;
    }

    /**
     * Set the chart type for the interactive output; 1 is a Gantt chart.
     */
    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Record a rectangle filled with the current color but hidden, e.g. one a script shows.
     * Nothing is drawn into the buffer.
     */
    public void fillRectInvisible(int x, int y, int width, int height) {
        // This goes through record, so a pending id or script attaches to this hidden rectangle
        // and is used up. The fill color and opacity are taken as in fillRect.
        record("rect", rectAttributes(x, y, width, height) + fillAttributes() +
               " visibility=\"hidden\"", null, null);
    }

    /**
     * Record a hidden rectangle outline with the given id; it carries values, such as the
     * time axis dimensions, for scripts. Nothing is drawn into the buffer.
     */
    public void drawRectInvisible(String id, double x, double y, double width, double height) {
        // Unlike fillRectInvisible, this bypasses record: no transform or script is written,
        // pending hints stay pending, and the id comes from the argument.
        SVGShape s = new SVGShape();
        s.setShape("rect", "id=\"" + Util.escape(id) + "\" " +
                   rectAttributes(x, y, width, height) + strokeAttributes() +
                   " visibility=\"hidden\"", null);
        // Dropped if SVG is disabled at this moment, through the check in addElement.
        SVGElement.addElement(s);
    }

    /**
     * Append the definitions and the recorded elements, in drawing order, as SVG text.
     */
    public void writeSVG(StringBuffer sbuf) {
        if (svgDefinitions != null && svgDefinitions.length() > 0)
            sbuf.append("<defs>").append(svgDefinitions).append("</defs>\n");
        // Later elements paint over earlier ones in SVG, which matches the order in which they
        // were drawn into the buffer.
        for (SVGTag e : SVGElement.elements)
            e.write(sbuf);
    }

    /*
     * Recording.
     */

    private void record(String name, String attributes, String text, AffineTransform xform) {
        // Returning before the hints are cleared means that, while SVG is disabled, pending hints
        // wait for the next primitive that is recorded.
        if (!getEnableSVG())
            return;
        StringBuffer sbuf = new StringBuffer();
        // The id is escaped and goes first, ahead of the element's own attributes.
        Object id = svgHints.get(SVG_PRIMITIVE_ID);
        if (id != null)
            sbuf.append("id=\"").append(Util.escape((String) id)).append("\" ");
        sbuf.append(attributes);
        // getTransform returns a copy, so concatenating doesn't disturb the buffer. The result is
        // buffer × xform, so the image's own transform is applied to its coordinates first.
        AffineTransform t = g2buffer.getTransform();
        if (xform != null)
            t.concatenate(xform);
        // An identity transform writes no attribute. Otherwise the order scaleX shearY shearX
        // scaleY translateX translateY is SVG's a b c d e f; for example translate(10,20) gives
        // matrix(1 0 0 1 10 20).
        if (!t.isIdentity())
            sbuf.append(" transform=\"matrix(").append(Util.numberToString(t.getScaleX()))
                .append(' ').append(Util.numberToString(t.getShearY()))
                .append(' ').append(Util.numberToString(t.getShearX()))
                .append(' ').append(Util.numberToString(t.getScaleY()))
                .append(' ').append(Util.numberToString(t.getTranslateX()))
                .append(' ').append(Util.numberToString(t.getTranslateY())).append(")\"");
        Object script = svgHints.get(USER_SCRIPT);
        // Appended unescaped as raw attribute text, so the value must be one or more whole
        // attributes such as name="value".
        if (script != null)
            sbuf.append(' ').append(script);
        // Clearing here makes both the id and the script apply to exactly one recorded primitive.
        svgHints.clear();
        SVGShape s = new SVGShape();
        // Text is null for every element except text.
        s.setShape(name, sbuf.toString(), text);
        SVGElement.addElement(s);
    }

    // The current color with the alpha of an AlphaComposite folded in.
    private Color currentColor() {
        Color c = g2buffer.getColor();
        Composite comp = g2buffer.getComposite();
        // Only an AlphaComposite with alpha below 1 changes the color, and its compositing rule is
        // ignored. Example: color alpha 255 with composite alpha 0.5 gives round(127.5) = 128.
        if (comp instanceof AlphaComposite && ((AlphaComposite) comp).getAlpha() < 1f)
            c = new Color(c.getRed(), c.getGreen(), c.getBlue(),
                          Math.round(c.getAlpha() * ((AlphaComposite) comp).getAlpha()));
        return c;
    }

    private String fillAttributes() {
        // Fill and fill-opacity both come from the folded color, so a translucent composite shows
        // up as fill-opacity.
        Color c = currentColor();
        return " fill=\"" + Util.colorToString(c) + "\" fill-opacity=\"" +
               Util.opacityToString(c) + "\"";
    }

    private String strokeAttributes() {
        Color c = currentColor();
        // fill="none" is needed because SVG fills shapes black by default. Only the width of the
        // stroke is recorded; dashes, caps and joins are not.
        return " fill=\"none\" stroke=\"" + Util.colorToString(c) + "\" stroke-opacity=\"" +
               Util.opacityToString(c) + "\" stroke-width=\"" +
               Util.numberToString(strokeWidth) + "\"";
    }

    private String fontAttributes() {
        Font f = g2buffer.getFont();
        // getSize2D keeps fractional sizes; the family name is escaped because it is written
        // inside quotes.
        return " font-family=\"" + Util.escape(f.getFamily()) + "\" font-size=\"" +
               Util.numberToString(f.getSize2D()) + "\"" +
               (f.isBold() ? " font-weight=\"bold\"" : "") +
               (f.isItalic() ? " font-style=\"italic\"" : "");
    }

    private static String rectAttributes(double x, double y, double width, double height) {
        // Takes doubles, so int callers are widened and drawRectInvisible can pass fractional
        // values.
        return "x=\"" + Util.numberToString(x) + "\" y=\"" + Util.numberToString(y) +
               "\" width=\"" + Util.numberToString(width) + "\" height=\"" +
               Util.numberToString(height) + "\"";
    }

    private static String pointsAttribute(int[] xPoints, int[] yPoints, int nPoints) {
        StringBuffer sbuf = new StringBuffer("points=\"");
        // Reads only the first nPoints entries of each array. Example: x {0,10}, y {5,15}, n 2
        // gives points="0,5 10,15".
        for (int i = 0; i < nPoints; i++)
            sbuf.append(i > 0 ? " " : "").append(xPoints[i]).append(',').append(yPoints[i]);
        return sbuf.append('"').toString();
    }

    private static String pathAttribute(Shape s) {
        StringBuffer sbuf = new StringBuffer("d=\"");
        double[] c = new double[6];
        // No transform is applied here; the buffer's transform is added as a matrix by record.
        PathIterator pi = s.getPathIterator(null);
        for (; !pi.isDone(); pi.next()) {
            int type = pi.currentSegment(c);
            // The segment constants MOVETO 0, LINETO 1, QUADTO 2, CUBICTO 3 and CLOSE 4 index this
            // string to give the SVG path commands.
            sbuf.append("MLQCZ".charAt(type));
            // The number of coordinate pairs per segment: 1 for move and line, 2 for quad, 3 for
            // cubic, 0 for close. For example, a cubic segment writes six numbers.
            int points = (type == PathIterator.SEG_CLOSE) ? 0 : (type < 2 ? 1 : type);
            for (int i = 0; i < 2 * points; i++)
                sbuf.append(' ').append(Util.numberToString(c[i]));
            sbuf.append(' ');
        }
        sbuf.append('"');
        // Nonzero winding is SVG's default, so only even-odd needs an attribute.
        if (pi.getWindingRule() == PathIterator.WIND_EVEN_ODD)
            sbuf.append(" fill-rule=\"evenodd\"");
        return sbuf.toString();
    }

    private void recordText(String str, float x, float y) {
        // record checks this again; testing it here avoids building the strings while SVG is
        // disabled.
        if (getEnableSVG())
            record("text", "x=\"" + Util.numberToString(x) + "\" y=\"" + Util.numberToString(y) +
                   "\"" + fillAttributes() + fontAttributes(), Util.escape(str), null);
    }

    private static String iteratorToString(AttributedCharacterIterator iterator) {
        StringBuffer sbuf = new StringBuffer();
        // Attribute runs are dropped, so the text takes the current font and color; an empty
        // iterator returns DONE at once and gives an empty string.
        for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
            sbuf.append(c);
        return sbuf.toString();
    }

    // Record the source rectangle of the image drawn into the destination rectangle.
    private void recordImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bgcolor) {
        // SVG wants a positive width and height and BufferedImage refuses zero, hence abs and the
        // early return.
        int w = Math.abs(dx2 - dx1), h = Math.abs(dy2 - dy1);
        if (!getEnableSVG() || img == null || w == 0 || h == 0)
            return;
        int x = Math.min(dx1, dx2), y = Math.min(dy1, dy2);
        // The requested source region is drawn into a new image the size of the destination, so
        // the recorded image is already cropped and scaled.
        BufferedImage part = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = part.createGraphics();
        // Drawing relative to the top-left corner keeps flips. Example: dx1 50, dx2 10 gives w 40
        // and x 10, and the image is drawn from 40 to 0, so it comes out mirrored.
        g.drawImage(img, dx1 - x, dy1 - y, dx2 - x, dy2 - y, sx1, sy1, sx2, sy2, bgcolor, null);
        g.dispose();
        writeImage(part, x, y, null);
    }

    // Write the image as PNG data at its own size.
    private void writeImage(Image img, int x, int y, AffineTransform xform) {
        // ImageIO writes only RenderedImage objects; the images built by recordImage are
        // BufferedImages and pass this test.
        if (!getEnableSVG() || !(img instanceof RenderedImage))
            return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // False means no PNG writer was found; then, as on IOException, nothing is recorded.
            if (!ImageIO.write((RenderedImage) img, "png", out))
                return;
        } catch (IOException e) {
            return;
        }
        // Width and height come from the image itself, and xform is passed on to be combined with
        // the buffer's transform.
        record("image", rectAttributes(x, y, img.getWidth(null), img.getHeight(null)) +
               " xlink:href=\"data:image/png;base64," +
               Base64.getEncoder().encodeToString(out.toByteArray()) + "\"", null, xform);
    }

    private void recordImage(Image img, int x, int y, Color bgcolor) {
        // getWidth and getHeight return -1 while the size is still unknown, so such images are
        // skipped.
        if (img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0) {
            int w = img.getWidth(null), h = img.getHeight(null);
            // Source and destination are both w by h, so the image is recorded at its natural
            // size.
            recordImage(img, x, y, x + w, y + h, 0, 0, w, h, bgcolor);
        }
    }

    private void recordImage(Image img, int x, int y, int width, int height, Color bgcolor) {
        // The whole image is scaled into width by height; a negative size is handled by the flip
        // logic of the region overload.
        if (img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0)
            recordImage(img, x, y, x + width, y + height, 0, 0,
                        img.getWidth(null), img.getHeight(null), bgcolor);
    }

    /*
     * Recorded primitives: drawn into the buffer, then recorded.
     */

    public void drawLine(int x1, int y1, int x2, int y2) {
        // The buffer draws whether or not SVG is enabled; only the recording is conditional.
        g2buffer.drawLine(x1, y1, x2, y2);
        if (getEnableSVG())
            record("line", "x1=\"" + x1 + "\" y1=\"" + y1 + "\" x2=\"" + x2 + "\" y2=\"" + y2 +
                   "\"" + strokeAttributes(), null, null);
    }

    public void fillRect(int x, int y, int width, int height) {
        g2buffer.fillRect(x, y, width, height);
        if (getEnableSVG())
            record("rect", rectAttributes(x, y, width, height) + fillAttributes(), null, null);
    }

    public void drawRect(int x, int y, int width, int height) {
        g2buffer.drawRect(x, y, width, height);
        if (getEnableSVG())
            record("rect", rectAttributes(x, y, width, height) + strokeAttributes(), null, null);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g2buffer.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        if (getEnableSVG())
            record("rect", rectAttributes(x, y, width, height) + roundAttributes(arcWidth, arcHeight) +
                   strokeAttributes(), null, null);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g2buffer.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        if (getEnableSVG())
            record("rect", rectAttributes(x, y, width, height) + roundAttributes(arcWidth, arcHeight) +
                   fillAttributes(), null, null);
    }

    private static String roundAttributes(int arcWidth, int arcHeight) {
        // Java arc sizes are the diameters of the corner ellipse while SVG's rx and ry are radii;
        // for example, arcWidth 10 gives rx 5.
        return " rx=\"" + Util.numberToString(arcWidth / 2.0) + "\" ry=\"" +
               Util.numberToString(arcHeight / 2.0) + "\"";
    }

    private static String ovalAttributes(int x, int y, int width, int height) {
        // Turns a bounding box into center and radii: x 0, y 0, width 20, height 10 gives cx 10,
        // cy 5, rx 10, ry 5.
        return "cx=\"" + Util.numberToString(x + width / 2.0) + "\" cy=\"" +
               Util.numberToString(y + height / 2.0) + "\" rx=\"" +
               Util.numberToString(width / 2.0) + "\" ry=\"" +
               Util.numberToString(height / 2.0) + "\"";
    }

    public void drawOval(int x, int y, int width, int height) {
        g2buffer.drawOval(x, y, width, height);
        if (getEnableSVG())
            record("ellipse", ovalAttributes(x, y, width, height) + strokeAttributes(), null, null);
    }

    public void fillOval(int x, int y, int width, int height) {
        g2buffer.fillOval(x, y, width, height);
        if (getEnableSVG())
            record("ellipse", ovalAttributes(x, y, width, height) + fillAttributes(), null, null);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g2buffer.drawArc(x, y, width, height, startAngle, arcAngle);
        if (getEnableSVG())
            record("path", pathAttribute(new Arc2D.Double(x, y, width, height, startAngle,
                   arcAngle, Arc2D.OPEN)) + strokeAttributes(), null, null);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        g2buffer.fillArc(x, y, width, height, startAngle, arcAngle);
        if (getEnableSVG())
            record("path", pathAttribute(new Arc2D.Double(x, y, width, height, startAngle,
                   arcAngle, Arc2D.PIE)) + fillAttributes(), null, null);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        g2buffer.drawPolyline(xPoints, yPoints, nPoints);
        // polyline leaves the outline open while drawPolygon's polygon closes it, as in Graphics.
        if (getEnableSVG())
            record("polyline", pointsAttribute(xPoints, yPoints, nPoints) + strokeAttributes(),
                   null, null);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g2buffer.drawPolygon(xPoints, yPoints, nPoints);
        if (getEnableSVG())
            record("polygon", pointsAttribute(xPoints, yPoints, nPoints) + strokeAttributes(),
                   null, null);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        g2buffer.fillPolygon(xPoints, yPoints, nPoints);
        if (getEnableSVG())
            record("polygon", pointsAttribute(xPoints, yPoints, nPoints) + fillAttributes(),
                   null, null);
    }

    public void draw(Shape s) {
        g2buffer.draw(s);
        if (getEnableSVG())
            record("path", pathAttribute(s) + strokeAttributes(), null, null);
    }

    public void fill(Shape s) {
        g2buffer.fill(s);
        if (getEnableSVG())
            record("path", pathAttribute(s) + fillAttributes(), null, null);
    }

    public void drawString(String str, int x, int y) {
        g2buffer.drawString(str, x, y);
        recordText(str, x, y);
    }

    public void drawString(String str, float x, float y) {
        g2buffer.drawString(str, x, y);
        recordText(str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        g2buffer.drawString(iterator, x, y);
        recordText(iteratorToString(iterator), x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        g2buffer.drawString(iterator, x, y);
        recordText(iteratorToString(iterator), x, y);
    }

    /**
     * Glyph vectors (text drawn through a TextLayout) are recorded as their filled outline.
     */
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        g2buffer.drawGlyphVector(g, x, y);
        // The outline is taken at (x, y), so the path is in user coordinates and the text becomes
        // a shape rather than SVG text.
        if (getEnableSVG())
            record("path", pathAttribute(g.getOutline(x, y)) + fillAttributes(), null, null);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        boolean done = g2buffer.drawImage(img, x, y, observer);
        // Recorded even if the buffer reports that the image is not fully drawn yet.
        recordImage(img, x, y, null);
        return done;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
                             ImageObserver observer) {
        boolean done = g2buffer.drawImage(img, x, y, width, height, observer);
        recordImage(img, x, y, width, height, null);
        return done;
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        boolean done = g2buffer.drawImage(img, x, y, bgcolor, observer);
        recordImage(img, x, y, bgcolor);
        return done;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                             ImageObserver observer) {
        boolean done = g2buffer.drawImage(img, x, y, width, height, bgcolor, observer);
        recordImage(img, x, y, width, height, bgcolor);
        return done;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        boolean done = g2buffer.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
        recordImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        return done;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
                             int sx1, int sy1, int sx2, int sy2, Color bgcolor,
                             ImageObserver observer) {
        boolean done = g2buffer.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor,
                                          observer);
        recordImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor);
        return done;
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        boolean done = g2buffer.drawImage(img, xform, obs);
        // Written at the origin with xform, which record combines with the buffer's transform.
        writeImage(img, 0, 0, xform);
        return done;
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        g2buffer.drawImage(img, op, x, y);
        if (getEnableSVG())
            writeImage(op == null ? img : op.filter(img, null), x, y, null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        g2buffer.drawRenderedImage(img, xform);
        // Only rendered images that are also Image objects can be recorded.
        if (img instanceof Image)
            writeImage((Image) img, 0, 0, xform);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        // Renderable images are drawn into the buffer but never recorded.
        g2buffer.drawRenderableImage(img, xform);
    }

    /*
     * State: passed to the buffer. The SVG hints are kept here.
     */

    public void setStroke(Stroke s) {
        g2buffer.setStroke(s);
        // Any other stroke keeps the previous width for the recorded stroke-width.
        if (s instanceof BasicStroke)
            strokeWidth = ((BasicStroke) s).getLineWidth();
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        // SVG keys never reach the buffer, whose hints would not accept them.
        if (hintKey instanceof SVGKey)
            svgHints.put(hintKey, hintValue);
        else
            g2buffer.setRenderingHint(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return (hintKey instanceof SVGKey) ? svgHints.get(hintKey)
                                           : g2buffer.getRenderingHint(hintKey);
    }

    public void setRenderingHints(Map<?, ?> hints) {
        // setRenderingHints replaces all hints, so pending SVG hints are dropped first and only
        // those in the map are kept.
        svgHints.clear();
        g2buffer.setRenderingHints(takeSVGHints(hints));
    }

    public void addRenderingHints(Map<?, ?> hints) {
        // Unlike setRenderingHints, hints already pending stay and those in the map are added or
        // overwrite them.
        g2buffer.addRenderingHints(takeSVGHints(hints));
    }

    // Move the SVG hints of the map into svgHints; return the others.
    private Map<Object, Object> takeSVGHints(Map<?, ?> hints) {
        // Hints of the buffer are passed on through this map, so the caller's map is never
        // changed.
        Map<Object, Object> others = new HashMap<Object, Object>();
        for (Map.Entry<?, ?> e : hints.entrySet()) {
            if (e.getKey() instanceof SVGKey)
                svgHints.put(e.getKey(), e.getValue());
            else
                others.put(e.getKey(), e.getValue());
        }
        return others;
    }

    public RenderingHints getRenderingHints() {
        // A new merged map, so changing it changes neither the buffer nor the pending hints.
        RenderingHints hints = new RenderingHints(null);
        hints.putAll(g2buffer.getRenderingHints());
        hints.putAll(svgHints);
        return hints;
    }

    /**
     * Returns a copy of the buffer, not an SVGGraphics, so drawing through it is not recorded.
     */
    public Graphics create() { return g2buffer.create(); }
    /**
     * The buffer belongs to the caller that passed it in, so it is not disposed here.
     */
    public void dispose() { }
    /**
     * Transform calls change only the buffer, and record reads the transform anew for each
     * primitive.
     */
    public void translate(int x, int y) { g2buffer.translate(x, y); }
    public void translate(double tx, double ty) { g2buffer.translate(tx, ty); }
    public void rotate(double theta) { g2buffer.rotate(theta); }
    public void rotate(double theta, double x, double y) { g2buffer.rotate(theta, x, y); }
    public void scale(double sx, double sy) { g2buffer.scale(sx, sy); }
    public void shear(double shx, double shy) { g2buffer.shear(shx, shy); }
    public void transform(AffineTransform tx) { g2buffer.transform(tx); }
    public void setTransform(AffineTransform tx) { g2buffer.setTransform(tx); }
    public AffineTransform getTransform() { return g2buffer.getTransform(); }
    public Color getColor() { return g2buffer.getColor(); }
    /**
     * The recorded color is read from the buffer at each primitive, through currentColor.
     */
    public void setColor(Color c) { g2buffer.setColor(c); }
    public Paint getPaint() { return g2buffer.getPaint(); }
    /**
     * Recorded fills and strokes use getColor, not the paint.
     */
    public void setPaint(Paint paint) { g2buffer.setPaint(paint); }
    public Composite getComposite() { return g2buffer.getComposite(); }
    public void setComposite(Composite comp) { g2buffer.setComposite(comp); }
    public Color getBackground() { return g2buffer.getBackground(); }
    public void setBackground(Color color) { g2buffer.setBackground(color); }
    public Stroke getStroke() { return g2buffer.getStroke(); }
    public void setPaintMode() { g2buffer.setPaintMode(); }
    /**
     * XOR mode affects only the buffer's pixels; recorded elements ignore it.
     */
    public void setXORMode(Color c1) { g2buffer.setXORMode(c1); }
    public Font getFont() { return g2buffer.getFont(); }
    public void setFont(Font font) { g2buffer.setFont(font); }
    public FontMetrics getFontMetrics(Font f) { return g2buffer.getFontMetrics(f); }
    public FontRenderContext getFontRenderContext() { return g2buffer.getFontRenderContext(); }
    public GraphicsConfiguration getDeviceConfiguration() { return g2buffer.getDeviceConfiguration(); }
    /**
     * The clip is kept only by the buffer; recorded elements carry no clip of their own.
     */
    public Rectangle getClipBounds() { return g2buffer.getClipBounds(); }
    public void clipRect(int x, int y, int width, int height) { g2buffer.clipRect(x, y, width, height); }
    public void setClip(int x, int y, int width, int height) { g2buffer.setClip(x, y, width, height); }
    public Shape getClip() { return g2buffer.getClip(); }
    public void setClip(Shape clip) { g2buffer.setClip(clip); }
    public void clip(Shape s) { g2buffer.clip(s); }
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return g2buffer.hit(rect, s, onStroke); }
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        // Copied pixels exist only in the buffer and are not recorded.
        g2buffer.copyArea(x, y, width, height, dx, dy);
    }
    /**
     * Cleared pixels are not recorded either, so earlier elements stay in the SVG.
     */
    public void clearRect(int x, int y, int width, int height) { g2buffer.clearRect(x, y, width, height); }

}//end class SVGGraphics
