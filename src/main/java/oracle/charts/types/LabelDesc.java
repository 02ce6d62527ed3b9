package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.AttributedCharacterIterator.Attribute;
import java.util.Map;

/**
 * Describes a text label, such as the label of a button or of a threshold:
 * its text, font, color and text attributes.
 *
 */

public class LabelDesc {
  /**
   * The metrics of the label's font, set by the chart before it measures the label.
   */
  public FontMetrics fontmet = null;

  /**
   * Sets the text of the label.<br>
   * @param text The text. <i>Default: </i> empty
   */
  public void setText(String text) {this.text = text;}
  /**
   * @see #setText
   */
  public String getText() {return text;}
  /**
   * Sets the font of the label.<br>
   * @param f Any Font. <i>Default: </i> sansserif plain 12
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the label.<br>
   * @param c Any Color. <i>Default: </i> black
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the attributes used to draw the label; when set, they are used instead of the
   * font and color.<br>
   * @param attributes TextAttribute keys and values, or null. <i>Default: </i> null
   */
  public void setTextAttributes(Map<? extends Attribute, ?> attributes) {textAttributes = attributes;}
  /**
   * @see #setTextAttributes
   */
  public Map<? extends Attribute, ?> getTextAttributes() {return textAttributes;}

  /**
   * Starts empty rather than null. setText accepts null, which replaces this default.
   */
  String text = "";
  /**
   * "sansserif" is a Java logical font name, which the platform maps to a real font. Each
   * descriptor creates its own Font.
   */
  Font font = new Font("sansserif", Font.PLAIN, 12);
  Color color = Color.black;
  /**
   * While this is null, font and color draw the label. Once it is set, these attributes take their
   * place.
   */
  Map<? extends Attribute, ?> textAttributes = null;
}
