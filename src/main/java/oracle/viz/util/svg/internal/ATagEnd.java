package oracle.viz.util.svg.internal;

/**
 * ATagEnd closes the link opened by the last ATag.
 */
public class ATagEnd extends SVGTag {

    /**
     * Closes whichever &lt;a&gt; is innermost when written, so its place in the recorded order
     * decides which link it ends.
     */
    public void write(StringBuffer sbuf) {
        sbuf.append("</a>\n");
    }

}//end class ATagEnd
