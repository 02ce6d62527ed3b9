package oracle.charts.axischart.internal;

import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.types.StringAxisDesc;

/*
 * Measures the x axis string labels. A label is drawn with the text
 * attributes of its StringAxisDesc when they are set, else with its font.
 * The sizes are those of the unrotated text.
 */
public final class LabelUtil {

  /**
   * Returns the label as an attributed string with the text attributes, or
   * null when the descriptor has none or the label is empty.
   */
  public static AttributedString getStringLabelAttributedString(String label, StringAxisDesc sd) {
    // TextLayout throws IllegalArgumentException on empty text, so an empty label goes to the font
    // metrics path.
    if (sd.getTextAttributes() == null || label.length() == 0)
      return null;
    return new AttributedString(label, sd.getTextAttributes());
  }

  /**
   * Width in pixels. Without text attributes, fontmet must be the metrics of the label's font.
   */
  public static int getStringLabelWidth(String label, StringAxisDesc sd,
                                        FontRenderContext frc, FontMetrics fontmet) {
    AttributedString attrStr = getStringLabelAttributedString(label, sd);
    if (attrStr == null)
      return fontmet.stringWidth(label);
    TextLayout layout = new TextLayout(attrStr.getIterator(), frc);
    // Rounded up so the space reserved is never narrower than the drawn text.
    return (int) Math.ceil(layout.getAdvance());
  }

  public static int getStringLabelHeight(String label, StringAxisDesc sd,
                                         FontRenderContext frc, FontMetrics fontmet) {
    AttributedString attrStr = getStringLabelAttributedString(label, sd);
    if (attrStr == null)
      return fontmet.getHeight();
    TextLayout layout = new TextLayout(attrStr.getIterator(), frc);
    // Leading is included, as FontMetrics.getHeight includes it, so both paths measure the same
    // way.
    return (int) Math.ceil(layout.getAscent() + layout.getDescent() + layout.getLeading());
  }
}
