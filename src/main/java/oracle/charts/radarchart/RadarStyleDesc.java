package oracle.charts.radarchart;

/**
 * Describes the style of a radar chart.
 */
public class RadarStyleDesc {
  /**
   * Turns the legend of series names on or off.<br>
   * <i>Default: </i> true.
   */
  public void setLegendEnable(boolean enable) {legendEnable = enable;}
  /**
   * @see #setLegendEnable
   */
  public boolean getLegendEnable() {return legendEnable;}

  /**
   * On by default. A series with an empty name still adds no legend item.
   */
  boolean legendEnable = true;
}
