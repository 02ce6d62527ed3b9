package oracle.charts.types;

/**
 * Describes the icons drawn in the margins left and right of the plot area
 * of an AxisChart with time bands: how each is drawn, its width, its
 * distance from the plot area and its alignment within the margin.
 * <p>
 * Alignments: 0 beside the plot area (moved out with a band whose icon is
 * centered on the band's edge), 1 centered in the margin, 2 right and
 * 3 left.
 *
 */

public class SideIconDesc {
  /**
   * Sets how the icon in the left margin is drawn.<br>
   * @param desc   Its bevel, fill and icon.<br>
   * <i>Default: </i> null (no left icon)
   */
  public void setLeftBevelRectIconDesc(BevelRectIconDesc desc) {leftBevelRectIconDesc = desc;}
  /**
   * @see #setLeftBevelRectIconDesc
   */
  public BevelRectIconDesc getLeftBevelRectIconDesc() {return leftBevelRectIconDesc;}
  /**
   * Sets how the icon in the right margin is drawn.<br>
   * @param desc   Its bevel, fill and icon.<br>
   * <i>Default: </i> null (no right icon)
   */
  public void setRightBevelRectIconDesc(BevelRectIconDesc desc) {rightBevelRectIconDesc = desc;}
  /**
   * @see #setRightBevelRectIconDesc
   */
  public BevelRectIconDesc getRightBevelRectIconDesc() {return rightBevelRectIconDesc;}
  /**
   * Sets the alignment of the left icon in the left margin.<br>
   * @param alignment   0 beside the plot area, 1 centered, 2 right or
   * 3 left.<br>
   * <i>Default: </i> 0
   */
  public void setLeftBandAlignment(int alignment) {leftBandAlignment = alignment;}
  /**
   * @see #setLeftBandAlignment
   */
  public int getLeftBandAlignment() {return leftBandAlignment;}
  /**
   * Sets the alignment of the right icon in the right margin.<br>
   * @param alignment   0 beside the plot area, 1 centered, 2 right or
   * 3 left.<br>
   * <i>Default: </i> 0
   */
  public void setRightBandAlignment(int alignment) {rightBandAlignment = alignment;}
  /**
   * @see #setRightBandAlignment
   */
  public int getRightBandAlignment() {return rightBandAlignment;}
  /**
   * Sets the width of the icons, used when the margin is wider.<br>
   * @param width   In pixels.<br>
   * <i>Default: </i> 10
   */
  public void setWidth(int width) {this.width = width;}
  /**
   * @see #setWidth
   */
  public int getWidth() {return width;}
  /**
   * Sets the space kept between the icons and the plot area.<br>
   * @param padding   In pixels.<br>
   * <i>Default: </i> 0
   */
  public void setPadding(int padding) {this.padding = padding;}
  /**
   * @see #setPadding
   */
  public int getPadding() {return padding;}

  /**
   * A null description means no icon on that side, so code that reads these fields must allow for
   * null.
   */
  BevelRectIconDesc leftBevelRectIconDesc = null;
  BevelRectIconDesc rightBevelRectIconDesc = null;
  /**
   * Alignments are stored as given. Only 0 to 3 have a meaning, but nothing here rejects other
   * values.
   */
  int leftBandAlignment = 0;
  int rightBandAlignment = 0;
  /**
   * Width and padding are not checked, so negative values are stored as well.
   */
  int width = 10;
  int padding = 0;
}
