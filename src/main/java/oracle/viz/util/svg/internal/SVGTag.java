package oracle.viz.util.svg.internal;

/**
 * SVGTag is one element of a recorded SVG drawing.
 * Each element writes itself as SVG text.
 */
public abstract class SVGTag {

    /**
     * Append this element as SVG text.
     * @param sbuf the buffer the SVG text is appended to
     */
    public abstract void write(StringBuffer sbuf);

}//end class SVGTag
