package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

/**
 * Describes the title of an x or y axis of an AxisChart: its text, font
 * and color.
 *
 */

public class AxisTitleDesc {
  /**
   * Sets the text of the axis title.<br>
   * @param title   The title; an empty string draws no title.<br>
   * <i>Default: </i> "" (no title).
   */
  public void setTitle(String title) {this.title = title;}
  /**
   * @see #setTitle
   */
  public String getTitle() {return title;}
  /**
   * Sets the font of the axis title.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 12 point.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the axis title.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}

  /**
   * The chart tests the title against the "" literal by reference, so the
   * default is that literal.
   */
  String title = "";
  /**
   * 12 point, one point above the 11-point default of AxisDesc labels. Both are sansserif plain
   * and black.
   */
  Font font = new Font("sansserif", Font.PLAIN, 12);
  Color color = Color.black;
}
