package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

/**
 * Describes the look of the annotation balloons of an AxisChart: their
 * font, text color and fill color.  The chart's own instance is returned by
 * <i>AxisChart.getAnnotationDesc()</i>.
 *
 */

public class AnnotationDesc {
  /**
   * Sets the font of the annotation text.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 11 point.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the annotation text.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setForeground(Color c) {foreground = c;}
  /**
   * @see #setForeground
   */
  public Color getForeground() {return foreground;}
  /**
   * Sets the fill color of the annotation balloon.<br>
   * @param c   Any Color object.  Default is white.
   */
  public void setBackground(Color c) {background = c;}
  /**
   * @see #setBackground
   */
  public Color getBackground() {return background;}

  /**
   * Each instance makes its own font. The defaults give black 11-point text on a white balloon.
   * Change the chart's own instance from getAnnotationDesc for changes to show.
   */
  Font font = new Font("sansserif", Font.PLAIN, 11);
  Color foreground = Color.black;
  Color background = Color.white;
}
