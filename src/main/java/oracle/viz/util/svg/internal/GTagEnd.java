package oracle.viz.util.svg.internal;

/**
 * GTagEnd closes the group opened by the last GTag.
 */
public class GTagEnd extends SVGTag {

    /**
     * Closes the innermost open &lt;g&gt;, so GTag and GTagEnd must be recorded as balanced pairs.
     */
    public void write(StringBuffer sbuf) {
        sbuf.append("</g>\n");
    }

}//end class GTagEnd
