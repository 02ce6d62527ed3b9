package oracle.charts.svg;

import oracle.viz.util.svg.SVGChartGraphics;

/**
 * SVGChartDocument holds the SVG (Scalable Vector Graphics) output of a chart.
 * <p>
 * Get it with the chart's getSVGChartDocument, turn SVG recording on with
 * setEnableSVG(true), draw the chart with drawBuffer, and then read the document
 * text with getSVGString.
 * </p>
 */
public class SVGChartDocument {

  SVGChartGraphics svgChartGraphics;        // Records the chart's drawing
  /**
   * Both stay 0 until setDocumentSize is called, giving an svg root with width="0" height="0".
   */
  int width = 0;                            // Document width in pixels
  int height = 0;                           // Document height in pixels

  /**
   * Creates the document of the chart drawing through the given graphics.
   */
  public SVGChartDocument(SVGChartGraphics svgChartGraphics) {
    this.svgChartGraphics = svgChartGraphics;
  }

  /**
   * Sets the size of the document, normally the chart's size.
   *
   * @param width the width in pixels
   * @param height the height in pixels
   */
  public void setDocumentSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Turns SVG recording on or off. While it is on, drawBuffer records the chart as SVG
   * besides drawing it into the given Graphics2D.<br>
   * <i>Default: </i> off.
   */
  public void setEnableSVG(boolean enable) {
    // This forwards to the graphics; the document keeps no recording flag of its own.
    svgChartGraphics.setEnableSVG(enable);
  }

  /**
   * Returns the SVG document of the last drawBuffer: the &lt;svg&gt; root at the
   * document size, the definitions, then the recorded elements in drawing order.
   */
  public String getSVGString() {
    // A new buffer on each call, so every call rebuilds the text from what the graphics has
    // recorded.
    StringBuffer sbuf = new StringBuffer();
    // The xlink namespace must be declared for any xlink:href attribute in the content to be valid
    // SVG.
    sbuf.append("<svg xmlns=\"http://www.w3.org/2000/svg\"" +
                " xmlns:xlink=\"http://www.w3.org/1999/xlink\"" +
                " width=\"" + width + "\" height=\"" + height + "\">\n");
    // writeSVG appends into this same buffer, between the start and end tags, so its output
    // becomes the children of the root.
    svgChartGraphics.writeSVG(sbuf);
    sbuf.append("</svg>\n");
    return sbuf.toString();
  }
}
