/*
 * Checks that SVGChartGraphics, used as a plain Graphics2D, paints into a raster buffer while
 * recording the same primitives as SVG. The document wraps the graphics object and is enabled,
 * sized and given a buffer before any drawing. The recorded text is parsed back with a DOM parser,
 * so it must be well-formed XML.
 */
package oracle.viz.util.svg;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.charts.svg.SVGChartDocument;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SVGChartGraphicsTest {

    @Test
    public void drawsIntoBufferAndRecordsSVG() throws Exception {
        BufferedImage bi = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        SVGChartGraphics svgG = new SVGChartGraphics();
        SVGChartDocument doc = new SVGChartDocument(svgG);
        doc.setEnableSVG(true);
        doc.setDocumentSize(100, 100);
        svgG.setGraphicsBuffer(bi.createGraphics());
        Graphics2D g2 = svgG;

        // Everything drawn until endGroup lands in a g element with this id.
        svgG.startGroup("cb_test");
        g2.setColor(Color.red);
        g2.drawLine(0, 10, 99, 10);
        g2.drawLine(0, 12, 99, 12);
        // The link and the id hint apply to the polygon; setEndATag closes the link before the
        // oval, so the ellipse sits directly in the group.
        svgG.setStartATagLink("page.html?a=1&b=2");
        g2.setRenderingHint(SVGGraphics.SVG_PRIMITIVE_ID, "slice_0");
        g2.setColor(Color.blue);
        g2.fillPolygon(new int[] {20, 60, 20}, new int[] {20, 20, 60}, 3);
        svgG.setEndATag();
        g2.drawOval(60, 60, 20, 20);
        g2.drawString("a<b & c", 10, 90);
        svgG.endGroup();

        // (25, 30) is inside the triangle because x + y = 55 is at most 80.
        assertEquals(0xff0000, bi.getRGB(50, 10) & 0xffffff);
        assertEquals(0x0000ff, bi.getRGB(25, 30) & 0xffffff);

        String svg = doc.getSVGString();
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)));
        Element root = d.getDocumentElement();
        assertEquals("100", root.getAttribute("width"));
        assertEquals(2, d.getElementsByTagName("line").getLength());
        Element g = (Element) d.getElementsByTagName("g").item(0);
        assertEquals("cb_test", g.getAttribute("id"));
        Element polygon = (Element) d.getElementsByTagName("polygon").item(0);
        assertEquals("slice_0", polygon.getAttribute("id"));
        assertEquals("#0000ff", polygon.getAttribute("fill"));
        Element a = (Element) polygon.getParentNode();
        // The default factory is not namespace-aware, so the literal name xlink:href finds the
        // attribute.
        assertEquals("page.html?a=1&b=2", a.getAttribute("xlink:href"));
        // the id was used up by the polygon
        Element ellipse = (Element) d.getElementsByTagName("ellipse").item(0);
        // getAttribute returns an empty string for an absent attribute.
        assertEquals("", ellipse.getAttribute("id"));
        assertEquals(g, ellipse.getParentNode());
        // The parser unescapes text, so this holds only if < and & were escaped when recorded.
        assertEquals("a<b & c", d.getElementsByTagName("text").item(0).getTextContent());
    }
}
