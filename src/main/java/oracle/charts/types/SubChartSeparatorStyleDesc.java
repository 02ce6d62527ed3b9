package oracle.charts.types;

import java.awt.Color;

/**
 * Describes the separator drawn between the subcharts of a vertical
 * AxisChart: its height, its colors, and how far its background reaches.
 *
 */

public class SubChartSeparatorStyleDesc {
  /**
   * Sets the height of the separator.<br>
   * @param height   In pixels.<br>
   * <i>Default: </i> 10
   */
  public void setHeight(int height) {this.height = height;}
  /**
   * @see #setHeight
   */
  public int getHeight() {return height;}
  /**
   * Sets the color the separator is filled with.<br>
   * @param c   Any Color object, or null.<br>
   * <i>Default: </i> null (the chart's subchart boundary color)
   */
  public void setBackgroundColor(Color c) {backgroundColor = c;}
  /**
   * @see #setBackgroundColor
   */
  public Color getBackgroundColor() {return backgroundColor;}
  /**
   * Sets how far the background of the separator reaches.<br>
   * @param mode   0 the width of the plot area, 1 one pixel past each side
   * of it.<br>
   * <i>Default: </i> 0
   */
  public void setBackgroundFillMode(int mode) {backgroundFillMode = mode;}
  /**
   * @see #setBackgroundFillMode
   */
  public int getBackgroundFillMode() {return backgroundFillMode;}
  /**
   * Sets the color of the lines drawn along the top and bottom edges of the
   * separator.<br>
   * @param c   Any Color object, or null.<br>
   * <i>Default: </i> null (the chart's subchart boundary edge color, if set)
   */
  public void setEdgeColor(Color c) {edgeColor = c;}
  /**
   * @see #setEdgeColor
   */
  public Color getEdgeColor() {return edgeColor;}

  int height = 10;
  /**
   * Null is a valid value for both colors: it defers to the chart's subchart boundary colors.
   */
  Color backgroundColor = null;
  /**
   * The mode is not checked. Only 0 and 1 are described; other values are stored as given.
   */
  int backgroundFillMode = 0;
  Color edgeColor = null;
}
