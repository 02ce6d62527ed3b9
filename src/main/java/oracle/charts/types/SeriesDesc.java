package oracle.charts.types;

/**
 * Names a series of an AxisChart and one of its points, such as the
 * element found under the mouse by AxisChartInteractive.
 *
 */

public class SeriesDesc {
  /**
   * Sets the name of the series.<br>
   * @param seriesName   The series name; "" for none.<br>
   * <i>Default: </i> ""
   */
  public void setSeriesName(String seriesName) {this.seriesName = seriesName;}
  /**
   * @see #setSeriesName
   */
  public String getSeriesName() {return seriesName;}
  /**
   * Sets the index of the point within the series.<br>
   * @param seriesIndex   The index; -1 for none.<br>
   * <i>Default: </i> -1
   */
  public void setSeriesIndex(int seriesIndex) {this.seriesIndex = seriesIndex;}
  /**
   * @see #setSeriesIndex
   */
  public int getSeriesIndex() {return seriesIndex;}

  /**
   * "" and -1 mean no series and no point. The setters store any value, null included, without
   * checking it.
   */
  String seriesName = "";
  int seriesIndex = -1;
}
