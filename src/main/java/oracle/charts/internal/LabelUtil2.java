package oracle.charts.internal;

import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.types.LabelDesc;

/**
 * Measures a LabelDesc: with text attributes the text is laid out with them,
 * otherwise it is measured with the label's fontmet, which the caller sets first.
 */
public final class LabelUtil2
{
    /**
     * Returns the width of the label's text in pixels.
     */
    public static int getLabelWidth(LabelDesc lab, FontRenderContext frc)
    {
        TextLayout layout = getLayout(lab, frc);
        if (layout == null)
            return lab.fontmet.stringWidth(lab.getText());
        // Rounded to the nearest pixel, so the width can fall up to half a pixel short of the
        // drawn text.
        return (int)Math.round(layout.getAdvance());
    }

    /**
     * Returns the height of the label's text in pixels.
     */
    public static int getLabelHeight(LabelDesc lab, FontRenderContext frc)
    {
        TextLayout layout = getLayout(lab, frc);
        if (layout == null)
            return lab.fontmet.getHeight();
        // Ascent plus descent only, so leading is left out here while getHeight in the fontmet
        // path includes it.
        return Math.round(layout.getAscent() + layout.getDescent());
    }

    /**
     * Null without text attributes or text, which TextLayout cannot lay out.
     */
    private static TextLayout getLayout(LabelDesc lab, FontRenderContext frc)
    {
        // TextLayout throws IllegalArgumentException on empty text.
        if (lab.getTextAttributes() == null || lab.getText().isEmpty())
            return null;
        AttributedString attrStr = new AttributedString(lab.getText(), lab.getTextAttributes());
        return new TextLayout(attrStr.getIterator(), frc);
    }
}
