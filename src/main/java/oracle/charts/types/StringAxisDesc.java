package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;
import java.text.AttributedCharacterIterator.Attribute;
import java.util.Map;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the string labels of the x axis of an AxisChart: their font,
 * color, text attributes, rotation and justification.
 *
 */

public class StringAxisDesc {
  /**
   * Sets the font of the labels.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 11 point.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the labels.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the attributes used to draw the labels; when set, they are used
   * instead of the font and color.<br>
   * @param attributes   TextAttribute keys and values, or null.<br>
   * <i>Default: </i> null
   */
  public void setTextAttributes(Map<? extends Attribute, ?> attributes) {textAttributes = attributes;}
  /**
   * @see #setTextAttributes
   */
  public Map<? extends Attribute, ?> getTextAttributes() {return textAttributes;}
  /**
   * Sets the angle the labels are rotated by.<br>
   * @param textRotation   In degrees; 0 draws the labels horizontally.<br>
   * <i>Default: </i> 0
   */
  public void setTextRotation(double textRotation) {this.textRotation = textRotation;}
  /**
   * @see #setTextRotation
   */
  public double getTextRotation() {return textRotation;}
  /**
   * Sets the justification of the labels beside the bars of a horizontal
   * bar chart.<br>
   * @param labelJustify   0 left or 1 right.<br>
   * <i>Default: </i> 0
   * @throws ChartException if the justification is not one of these.
   */
  public void setLabelJustify(int labelJustify) throws ChartException {
    // Only 0 and 1 pass. The check runs before the field is set.
    if (labelJustify < 0 || labelJustify > 1)
      Errorfcn.chartError("setLabelJustify()", MsgUtil.getMsg("CHT-604"));
    this.labelJustify = labelJustify;
  }
  /**
   * @see #setLabelJustify
   */
  public int getLabelJustify() {return labelJustify;}

  /**
   * Each instance builds its own default Font. The setters keep the Font, Color and Map references
   * they are given and do not copy them, so later changes to a passed Map show up here.
   */
  Font font = new Font("sansserif", Font.PLAIN, 11);
  Color color = Color.black;
  /**
   * When this is null, the labels are drawn with the font and color instead.
   */
  Map<? extends Attribute, ?> textAttributes = null;
  double textRotation = 0;
  int labelJustify = 0;
}
