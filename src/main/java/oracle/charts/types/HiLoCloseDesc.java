package oracle.charts.types;

import java.awt.Color;

/**
 * Describes the look of a high-low-close or open-high-low-close series of
 * an AxisChart: a vertical bar from high to low, with a close tick to its
 * right (and an open tick to its left).
 *
 */

public class HiLoCloseDesc {
  /**
   * Sets the color of the bars and ticks.  The series color palette
   * overrides it unless the series color was set.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setMarkerColor(Color c) {markerColor = c;}
  /**
   * @see #setMarkerColor
   */
  public Color getMarkerColor() {return markerColor;}
  /**
   * Sets the width of the high-low bar, which is also the height of the
   * ticks.<br>
   * @param width   In pixels.<br>
   * <i>Default: </i> 3
   */
  public void setMarkerWidth(int width) {markerWidth = width;}
  /**
   * @see #setMarkerWidth
   */
  public int getMarkerWidth() {return markerWidth;}
  /**
   * Sets how far the ticks reach out beyond the bar.<br>
   * @param length   In pixels; 0 hides the ticks inside the bar.<br>
   * <i>Default: </i> 3
   */
  public void setMarkerLength(int length) {markerLength = length;}
  /**
   * @see #setMarkerLength
   */
  public int getMarkerLength() {return markerLength;}

  Color markerColor = Color.black;
  /**
   * This is also the tick height, so the ticks are as thick as the bar, 3 pixels by default.
   */
  int markerWidth = 3;
  /**
   * Measured from the bar's edge. With width 3 and length 3, a close tick reaches 3 pixels to the
   * right of the bar. 0 leaves it inside the bar.
   */
  int markerLength = 3;
}
