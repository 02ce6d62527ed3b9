package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

/**
 * Describes the labels of the numeric axes of an AxisChart: whether they
 * are drawn, and their font and color.
 *
 */

public class AxisDesc {
  /**
   * Turns the axis labels off.<br>
   * <i>Default: </i> labels are drawn.
   */
  public void setDrawLabelOff() {drawLabel = false;}
  /**
   * Returns true if the axis labels are drawn.
   * @see #setDrawLabelOff
   */
  public boolean getDrawLabel() {return drawLabel;}
  /**
   * Sets the font of the axis labels.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 11 point.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the axis labels.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}

  /**
   * The only setter here turns labels off; none turns them back on.
   */
  boolean drawLabel = true;
  /**
   * 11 point, one smaller than the 12-point default of AxisTitleDesc.
   */
  Font font = new Font("sansserif", Font.PLAIN, 11);
  Color color = Color.black;
}
