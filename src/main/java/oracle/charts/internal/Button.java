/*
 * Paints an elliptical button with its label and reports the space the button takes. drawButton
 * fills three same-size ellipses in order: a dark shadow shifted down-right, the base ellipse in
 * the background colour, and a bright crescent along the upper-left edge. It then draws the label
 * text near the centre. Sizes come from computeEllipseDimensions, which falls back to the measured
 * label size. getButtonDimensions gives the same footprint as drawButton without painting, so a
 * layout can be sized before drawing.
 */
package oracle.charts.internal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.text.AttributedString;

import oracle.charts.types.ButtonDesc;
import oracle.charts.types.LabelDesc;
import oracle.viz.util.svg.SVGChartGraphics;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Utility functions to draw buttons on a Graphics2D canvas
 */
public final class Button {
    /**
     * Pixel floors for the highlight and shadow offsets; a computed offset at or below its floor
     * is replaced by the floor.
     */
    static final int OffsetMinHilight=1,
		     OffsetMin=2;

    /**
     * Draws a button on the passed in g2.
     */
    public static Dimension drawButton(Graphics2D g2, SVGChartGraphics svgG, int originX, int originY, ButtonDesc bDesc) {
        LabelDesc lab = bDesc.getLabelDesc();
        Color buttonColor = bDesc.getBackgroundColor();
	Dimension labelDim = getLabelDimensions(g2,bDesc);
	Dimension e = computeEllipseDimensions(g2,bDesc);
	// Example: an ellipse 100 high gives offsetHilight round(1.5)=2 and offset round(3.0)=3; one
	// 40 high gives 1 and 2 from the floors.
	int offsetHilight = getOffsetHilight((int)e.getHeight()),
	    offset = getOffset((int)e.getHeight());

        // The shadow ellipse is shifted by offset and the highlight ellipse by offsetHilight, both
        // down and to the right of the base ellipse.
        Shape shapeOriginal = new Ellipse2D.Double(originX,originY,e.getWidth(),e.getHeight()),
              shapeCrescent = new Ellipse2D.Double(originX+offset,originY+offset,e.getWidth(),e.getHeight()),
              shapeCrescentHilight = new Ellipse2D.Double(originX+offsetHilight,originY+offsetHilight,e.getWidth(),e.getHeight());
	

        Color buttonDark = buttonColor.darker(),
              buttonBright = buttonColor.brighter();
        Area areaOriginal = new Area(shapeOriginal),
             areaCrescentHilight = new Area(shapeCrescentHilight),
             areaCrescent = new Area(shapeCrescent);

        // XOR followed by intersect leaves the base ellipse minus the shifted ellipse, which is a
        // thin crescent on the upper-left edge of the button.
        areaCrescentHilight.exclusiveOr(areaOriginal);
        areaCrescentHilight.intersect(areaOriginal);

        // Paint button
        g2.setColor(buttonDark);
        // The shadow is painted first so that the base ellipse painted over it hides all of it
        // except a dark rim on the lower-right.
        g2.fill(areaCrescent);
	
        // Saved so that the SVG hints added below are replaced by these at the end of the method.
        RenderingHints RHOriginal = g2.getRenderingHints();
	// The hints are only added when SVG output is on and a script is set. The primitive id is the
	// label text plus a suffix, or the bare suffix when there is no label.
	if(svgG.getEnableSVG() && bDesc.getSVGScript() != null) {
            String t = "";
            if(lab != null)
                t = lab.getText();

            RenderingHints  newHints = g2.getRenderingHints();
            newHints.put(SVGGraphics.SVG_PRIMITIVE_ID,t + "_button_highlight");
            newHints.put(SVGGraphics.USER_SCRIPT,bDesc.getSVGScript());
            g2.setRenderingHints(newHints);
        }

        g2.setColor(buttonColor);
        g2.fill(areaOriginal);

        g2.setColor(buttonBright);
        g2.fill(areaCrescentHilight);

        // The label is roughly centred, with y as the baseline. Example: origin (10,20), a 60x24
        // ellipse and a 50x20 label give x=10+30-25+2=17 and y=round(20+12+6.67)=39.
        if(lab != null) {
            // Paint button label
            int x = (int)Math.round(originX + e.getWidth() / 2.0 - labelDim.getWidth() / 2.0 + 2.0),
                y = (int)Math.round(originY + e.getHeight() / 2.0 + labelDim.getHeight() / 3.0);
            g2.setColor(lab.getColor());
            int labelPad = 0;
            if(svgG.getEnableSVG() && bDesc.getSVGScript() != null) {
                RenderingHints  newHints = g2.getRenderingHints();
                newHints.put(SVGGraphics.USER_SCRIPT,bDesc.getSVGScript());
                g2.setRenderingHints(newHints);
            }
            // With text attributes, TextLayout draws the styled runs. Otherwise drawString uses
            // plain text with g2's current font.
            if(lab.getTextAttributes() != null) {
                AttributedString attrStr = new AttributedString(lab.getText(), lab.getTextAttributes());
                TextLayout layout = new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
                layout.draw(g2, x + labelPad, y);
            }
            else {
                g2.setColor(lab.getColor());
                g2.drawString(lab.getText(), x + labelPad, y);
            }
        } 

	g2.setRenderingHints(RHOriginal);

	// Only offsetHilight is added to the ellipse size, exactly as getButtonDimensions does, so
	// both report the same footprint.
	return new Dimension((int)e.getWidth() + offsetHilight, (int)e.getHeight() + offsetHilight);
    }

    /**
      * Computes and returns button dimensions.
      */
    public static Dimension getButtonDimensions(Graphics2D g2, ButtonDesc bDesc) {
	Dimension e = computeEllipseDimensions(g2,bDesc);
	int offsetHilight = getOffsetHilight((int)e.getHeight());
	return new Dimension((int)e.getWidth() + offsetHilight, (int)e.getHeight() + offsetHilight);
    }

    private static Dimension computeEllipseDimensions(Graphics2D g2, ButtonDesc bDesc) {
        bDesc.getLabelDesc();
	int ellipseWidth = bDesc.getWidth(),
	    ellipseHeight = bDesc.getHeight();
	Dimension labelDim = getLabelDimensions(g2,bDesc);
	double factor=1.2;

        // A negative width or height means the size is derived from the label, scaled by 1.2. A
        // 50x20 label gives a 60x24 ellipse. A value of zero is kept as zero.
        if(ellipseWidth < 0)
            ellipseWidth = (int)Math.round(factor * labelDim.getWidth());

        if(ellipseHeight < 0)
            ellipseHeight= (int)Math.round(factor * labelDim.getHeight());
	
	return new Dimension(ellipseWidth,ellipseHeight);
    }

    private static int getOffsetHilight(int ellipseHeight) {
	// Example: height 100 gives round(1.5)=2, which is above the floor of 1, so 2 is used.
	int offsetHilight = (int)Math.round(ellipseHeight * 0.015);
	if(offsetHilight <= OffsetMinHilight)
	    offsetHilight = OffsetMinHilight;
        return offsetHilight;
    }

    private static int getOffset(int ellipseHeight) {
	// Example: height 100 gives round(3.0)=3, which is above the floor of 2, so 3 is used.
	int offset = (int)Math.round(ellipseHeight * 0.03);
	if(offset <= OffsetMin)
	    offset = OffsetMin;
        return offset;
    }

    private static Dimension getLabelDimensions(Graphics2D g2, ButtonDesc bDesc) {
	LabelDesc lab = bDesc.getLabelDesc();
	int labelHeight=0,labelWidth=0;
	    
	if(lab != null) {
            // This stores the font metrics on the label descriptor as a side effect. With no label
            // the result is 0x0, so derived ellipse sizes become 0.
            lab.fontmet = g2.getFontMetrics(lab.getFont());
            labelHeight = LabelUtil2.getLabelHeight(lab, g2.getFontRenderContext());
            labelWidth = LabelUtil2.getLabelWidth(lab, g2.getFontRenderContext());
	}
    
	return new Dimension(labelWidth,labelHeight);
    }
}
