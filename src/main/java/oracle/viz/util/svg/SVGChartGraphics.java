package oracle.viz.util.svg;

import oracle.viz.util.svg.internal.ATag;
import oracle.viz.util.svg.internal.ATagEnd;
import oracle.viz.util.svg.internal.SVGShape;
import oracle.viz.util.svg.internal.Util;

/**
 * SVGChartGraphics extends SVGGraphics with chart-specific SVG output:
 * link tags, ovals and plot window clip definitions.
 */

public class SVGChartGraphics extends SVGGraphics {

  boolean enableSvg = false;


  public void setEnableSVG(boolean enable) {
      enableSvg = enable;
  }

  public boolean getEnableSVG() {
        return enableSvg;
  }
    
    // a tag handling: wrap lines with link tags
    public void setStartATagLink(String uri) {
          ATag a = new ATag();
          // escape the uri for the attribute, e.g. a query's & and a quote
          String safeUri = (uri == null) ? null : Util.escape(uri);
          a.setAttributeString("xlink:href=\"" + safeUri + "\"");
          // Every link opened here needs a later setEndATag call, or the following elements stay
          // inside the link.
          SVGElement.addElement(a);
    }
    public void setEndATag() {
          ATagEnd a = new ATagEnd();
          SVGElement.addElement(a);
    }

    /**
     * Draw an oval.
     */
    public void drawOvalSVG(final int x,
                          final int y,
                          final int width,
                          final int height) {
        SVGShape s = new SVGShape();
        // Color and opacity are both taken from the current color, so an alpha below 255 gives a
        // translucent oval.
        String cString = Util.colorToString(getColor());
        String oString = Util.opacityToString(getColor());
        s.drawOval(x, y, width, height, cString, oString, strokeWidth);
        SVGElement.addElement(s);
    }

    /**
     * Utility routine generates the rect with the information
     * to clip a plot window.
     */
    public String getPlotWindowClipDef(String name, int x, int y, int width, int height){
            StringBuffer sbuf = new StringBuffer();
            sbuf.append( "\n<clipPath id=\"" );
            // The name is written unescaped into the id attribute, so it must not contain a double
            // quote.
            sbuf.append( name );
            sbuf.append( "\">" );
            // Every clip rect gets the id rect1, so several clip definitions in one document share
            // that id.
            sbuf.append("\n<rect id=\"rect1\" x=\"" + x + "\"" +
                        " y=\"" + y + "\" width=\"" + width + "\"" +
                        " height=\"" + height + "\"" + "/>");
            sbuf.append("\n</clipPath>\n\n");
            return sbuf.toString();
    }
    
  }//end class SVGChartGraphics
