package oracle.charts.types;

import java.awt.Color;

/**
 * Describes the look of a candlestick series of an AxisChart: the real body
 * from open to close, colored by the direction of the move, and the
 * shadow line from high to low.
 *
 */

public class CandlestickDesc {
  /**
   * Sets the color of the real body when the close is below the open.<br>
   * @param c   Any Color object.<br>
   * <i>Default: </i> dark gray (102, 102, 102)
   */
  public void setRealBodyColorDown(Color c) {realBodyColorDown = c;}
  /**
   * @see #setRealBodyColorDown
   */
  public Color getRealBodyColorDown() {return realBodyColorDown;}
  /**
   * Sets the color of the real body when the close is above the open.<br>
   * @param c   Any Color object.<br>
   * <i>Default: </i> light gray (179, 179, 179)
   */
  public void setRealBodyColorUp(Color c) {realBodyColorUp = c;}
  /**
   * @see #setRealBodyColorUp
   */
  public Color getRealBodyColorUp() {return realBodyColorUp;}
  /**
   * Sets a fixed width of the real body.<br>
   * @param width   In pixels; 0 derives the width from
   * <i>setRealBodyWidthFraction</i>.<br>
   * <i>Default: </i> 0
   */
  public void setRealBodyWidth(int width) {realBodyWidth = width;}
  /**
   * @see #setRealBodyWidth
   */
  public int getRealBodyWidth() {return realBodyWidth;}
  /**
   * Sets the width of the real body as a fraction of the space between two
   * points; used while the real body width is 0.<br>
   * @param fraction   From 0 to 1.<br>
   * <i>Default: </i> .75
   */
  public void setRealBodyWidthFraction(double fraction) {realBodyWidthFraction = fraction;}
  /**
   * @see #setRealBodyWidthFraction
   */
  public double getRealBodyWidthFraction() {return realBodyWidthFraction;}
  /**
   * Sets the color of the shadow line and the real body outline.  The series
   * color palette overrides it unless the series color was set.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setShadowColor(Color c) {shadowColor = c;}
  /**
   * @see #setShadowColor
   */
  public Color getShadowColor() {return shadowColor;}
  /**
   * Sets the width of the shadow line.<br>
   * @param width   In pixels.<br>
   * <i>Default: </i> 3
   */
  public void setShadowWidth(int width) {shadowWidth = width;}
  /**
   * @see #setShadowWidth
   */
  public int getShadowWidth() {return shadowWidth;}

  /**
   * Float parts round as 0.4 × 255 + 0.5 = 102.5 → 102 and 0.7 × 255 + 0.5 = 179. These give the
   * documented (102, 102, 102) and (179, 179, 179).
   */
  Color realBodyColorDown = new Color(0.4f, 0.4f, 0.4f);
  Color realBodyColorUp = new Color(0.7f, 0.7f, 0.7f);
  /**
   * An int here, unlike the double bar width of BarDesc. At 0 the fraction applies: with 20 pixels
   * between points, 0.75 gives a 15-pixel body.
   */
  int realBodyWidth = 0;
  double realBodyWidthFraction = .75;
  /**
   * This color is used for both the high-low shadow line and the body outline.
   */
  Color shadowColor = Color.black;
  int shadowWidth = 3;
}
