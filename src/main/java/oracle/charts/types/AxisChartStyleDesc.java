package oracle.charts.types;

/**
 * Describes chart-wide style settings of an AxisChart, passed in with
 * <i>AxisChart.setChartAttributes(AxisChartStyleDesc)</i>.
 *
 */

public class AxisChartStyleDesc {
  /**
   * Sets whether the x and y axis lines are drawn over the bottom and left
   * edges of the plot window.<br>
   * @param enableAxisLines   true draws the axis lines.<br>
   * <i>Default: </i> false
   */
  public void setEnableAxisLines(boolean enableAxisLines) {this.enableAxisLines = enableAxisLines;}
  /**
   * @see #setEnableAxisLines
   */
  public boolean getEnableAxisLines() {return enableAxisLines;}

  /**
   * Defaults to false, so a new style given to setChartAttributes draws no axis lines unless this
   * is set first.
   */
  boolean enableAxisLines = false;
}
