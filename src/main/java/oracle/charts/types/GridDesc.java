package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the grid lines of an axis of an AxisChart: whether they are
 * drawn, their color and their line style.  Grid styles are 1 solid,
 * 2 dashed and 3 long dashed.
 *
 */

public class GridDesc {
  /**
   * Sets whether the grid lines are drawn.<br>
   * @param drawGrid   true draws the grid lines.<br>
   * <i>Default: </i> true
   */
  public void setDrawGrid(boolean drawGrid) {this.drawGrid = drawGrid;}
  /**
   * @see #setDrawGrid
   */
  public boolean getDrawGrid() {return drawGrid;}
  /**
   * Sets the color of the grid lines.<br>
   * @param c   Any Color object.  Default is gray.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the line style of the grid lines.<br>
   * @param gridStyle   1 solid, 2 dashed or 3 long dashed.<br>
   * <i>Default: </i> 2
   * @throws ChartException if the style is not one of these.
   */
  public void setGridStyle(int gridStyle) throws ChartException {
    // The check comes before the assignment, so if chartError throws, gridStyle keeps its previous
    // value.
    checkGridStyle("setGridStyle()", gridStyle);
    this.gridStyle = gridStyle;
  }
  /**
   * @see #setGridStyle
   */
  public int getGridStyle() {return gridStyle;}
  /**
   * Sets the line style of the time axis grid lines of the top labeling
   * line, used when more than one labeling line draws grid lines.<br>
   * @param gridStyle   1 solid, 2 dashed or 3 long dashed.<br>
   * <i>Default: </i> 1
   * @throws ChartException if the style is not one of these.
   */
  public void setGridStyleThreshold(int gridStyle) throws ChartException {
    // Same 1 to 3 range as gridStyle. The two styles are checked and stored independently.
    checkGridStyle("setGridStyleThreshold()", gridStyle);
    gridStyleThreshold = gridStyle;
  }
  /**
   * @see #setGridStyleThreshold
   */
  public int getGridStyleThreshold() {return gridStyleThreshold;}

  /**
   * Both style setters share this, so they accept the same range. fcn names the caller in the
   * error text.
   */
  private static void checkGridStyle(String fcn, int gridStyle) throws ChartException {
    if (gridStyle < 1 || gridStyle > 3)
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-601"));
  }

  /**
   * Turning drawGrid off keeps the color and both styles stored for when it is turned back on.
   */
  boolean drawGrid = true;
  Color color = Color.gray;
  /**
   * The threshold style is solid so the top line's grid lines stand out
   * from the dashed ones.
   */
  int gridStyle = 2;
  int gridStyleThreshold = 1;
}
