package oracle.viz.util.svg.internal;

/**
 * SVGShape is one recorded drawing primitive: an SVG element with its
 * attributes and, for text, its content.
 */
public class SVGShape extends SVGTag {

    /**
     * With the defaults, write gives "<path />", an empty path element.
     */
    String name = "path";
    String attributes = "";
    String text = null;

    /**
     * Set the element.
     * @param name the element name, e.g. line or text
     * @param attributes the attribute text, already escaped
     * @param text the escaped content, or null for an empty element
     */
    public void setShape(String name, String attributes, String text) {
        this.name = name;
        this.attributes = attributes;
        this.text = text;
    }

    /**
     * Set an oval outline inside the given rectangle. The oval keeps a fill of the same color
     * at zero opacity, so its whole area takes pointer events when it serves as a link target.
     */
    public void drawOval(int x, int y, int width, int height,
                         String color, String opacity, float strokeWidth) {
        setShape("ellipse",
                 "cx=\"" + Util.numberToString(x + width / 2.0) + "\"" +
                 " cy=\"" + Util.numberToString(y + height / 2.0) + "\"" +
                 " rx=\"" + Util.numberToString(width / 2.0) + "\"" +
                 " ry=\"" + Util.numberToString(height / 2.0) + "\"" +
                 " fill=\"" + color + "\" fill-opacity=\"0\"" +
                 " stroke=\"" + color + "\" stroke-opacity=\"" + opacity + "\"" +
                 " stroke-width=\"" + Util.numberToString(strokeWidth) + "\"",
                 null);
    }

    /**
     * A null text selects "/>"; a non-null text, even an empty one, gets a separate closing tag.
     */
    public void write(StringBuffer sbuf) {
        sbuf.append('<').append(name).append(' ').append(attributes);
        if (text == null)
            sbuf.append("/>\n");
        else
            sbuf.append('>').append(text).append("</").append(name).append(">\n");
    }

}//end class SVGShape
