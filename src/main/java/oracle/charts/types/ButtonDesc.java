package oracle.charts.types;

import java.awt.Color;

/**
 * Describes a button drawn with a legend: its label, color, size and the
 * SVG script run when it is used.
 *
 */

public class ButtonDesc {
  /**
   * Sets the label of the button.<br>
   * @param lab The label, or null for a button without text. <i>Default: </i> null
   */
  public void setLabelDesc(LabelDesc lab) {labelDesc = lab;}
  /**
   * @see #setLabelDesc
   */
  public LabelDesc getLabelDesc() {return labelDesc;}
  /**
   * Sets the color of the button.<br>
   * @param c Any Color. <i>Default: </i> light gray
   */
  public void setBackgroundColor(Color c) {backgroundColor = c;}
  /**
   * @see #setBackgroundColor
   */
  public Color getBackgroundColor() {return backgroundColor;}
  /**
   * Sets the width of the button in pixels.<br>
   * @param width A negative width fits the button to its label. <i>Default: </i> -1
   */
  public void setWidth(int width) {this.width = width;}
  /**
   * @see #setWidth
   */
  public int getWidth() {return width;}
  /**
   * Sets the height of the button in pixels.<br>
   * @param height A negative height fits the button to its label. <i>Default: </i> -1
   */
  public void setHeight(int height) {this.height = height;}
  /**
   * @see #setHeight
   */
  public int getHeight() {return height;}
  /**
   * Sets the script the SVG output attaches to the button.<br>
   * @param script The script, or null for none. <i>Default: </i> null
   */
  public void setSVGScript(String script) {svgScript = script;}
  /**
   * @see #setSVGScript
   */
  public String getSVGScript() {return svgScript;}

  LabelDesc labelDesc = null;
  Color backgroundColor = Color.lightGray;
  /**
   * Width and height are independent. A negative value on one side fits only that side to the
   * label, and any negative value works, not just -1.
   */
  int width = -1;
  int height = -1;
  /**
   * Null attaches no script to the SVG output.
   */
  String svgScript = null;
}
