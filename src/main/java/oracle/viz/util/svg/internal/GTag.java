package oracle.viz.util.svg.internal;

/**
 * GTag opens a group: the elements recorded after it, up to the
 * matching GTagEnd, are wrapped in a &lt;g id="..."&gt; element.
 */
public class GTag extends SVGTag {

    String id;

    /**
     * @param id the id of the group
     */
    public GTag(String id) {
        this.id = id;
    }

    /**
     * The id is escaped on output, so it may hold quotes or ampersands; a null id fails in
     * Util.escape on its length call.
     */
    public void write(StringBuffer sbuf) {
        sbuf.append("<g id=\"").append(Util.escape(id)).append("\">\n");
    }

}//end class GTag
