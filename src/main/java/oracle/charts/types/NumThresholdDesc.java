package oracle.charts.types;

import java.awt.Color;

/**
 * Describes a threshold of an AxisChart: a horizontal line drawn behind
 * the data at a value of the y axis, with an optional label.
 *
 */

public class NumThresholdDesc {
  /**
   * Sets the value of the y axis the line is drawn at.<br>
   * @param y   Any value.<br>
   * <i>Default: </i> 0
   */
  public void setY(double y) {this.y = y;}
  /**
   * @see #setY
   */
  public double getY() {return y;}
  /**
   * Sets the thickness of the line, drawn downward from its value.<br>
   * @param width   In pixels.<br>
   * <i>Default: </i> 1
   */
  public void setWidth(int width) {this.width = width;}
  /**
   * @see #setWidth
   */
  public int getWidth() {return width;}
  /**
   * Sets the color of the line.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the label drawn just above the line, at its left end.<br>
   * @param labelDesc   The label; its text may be empty.<br>
   * <i>Default: </i> null (no label)
   */
  public void setLabelDesc(LabelDesc labelDesc) {this.labelDesc = labelDesc;}
  /**
   * @see #setLabelDesc
   */
  public LabelDesc getLabelDesc() {return labelDesc;}

  double y = 0;
  /**
   * Grows downward from y, so a thicker line keeps its top edge at the threshold value.
   */
  int width = 1;
  Color color = Color.black;
  /**
   * Null draws no label. The setter keeps the caller's LabelDesc, so later changes to it show
   * here.
   */
  LabelDesc labelDesc = null;
}
