package oracle.viz.util.svg.internal;

/**
 * ATag opens a link: the elements recorded after it, up to the
 * matching ATagEnd, are wrapped in an &lt;a&gt; element.
 */
public class ATag extends SVGTag {

    /**
     * Inserted into the start tag exactly as set, so the default empty text yields "<a >".
     */
    String attributeString = "";

    /**
     * Set the attribute text of the start tag, e.g. xlink:href="page.html".
     * The text is written as given, so it must already be escaped.
     */
    public void setAttributeString(String attributeString) {
        this.attributeString = attributeString;
    }

    /**
     * Nothing checks the pairing: every ATag must be followed by its own ATagEnd in recorded
     * order, or the &lt;a&gt; elements nest wrongly.
     */
    public void write(StringBuffer sbuf) {
        sbuf.append("<a ").append(attributeString).append(">\n");
    }

}//end class ATag
