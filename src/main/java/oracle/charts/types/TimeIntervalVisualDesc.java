package oracle.charts.types;

/**
 * Describes a time band of an AxisChart together with its look: the
 * interval of time it covers and the beveled rectangle, fill or icon it is
 * drawn with.
 *
 */

public class TimeIntervalVisualDesc {
  /**
   * Creates a time band over the given interval, drawn with a default
   * BevelRectIconDesc.
   * @param timeIntervalDesc   The interval of time the band covers.
   */
  public TimeIntervalVisualDesc(TimeIntervalDesc timeIntervalDesc) {
    // The interval is stored as given; null is not rejected here.
    this.timeIntervalDesc = timeIntervalDesc;
  }
  /**
   * Returns the interval of time the band covers.
   */
  public TimeIntervalDesc getTimeIntervalDesc() {return timeIntervalDesc;}
  /**
   * Sets how the band is drawn.<br>
   * @param bevelRectIconDesc   Its bevel, fill and icon.<br>
   * <i>Default: </i> a new BevelRectIconDesc.
   */
  public void setBevelRectIconDesc(BevelRectIconDesc bevelRectIconDesc) {this.bevelRectIconDesc = bevelRectIconDesc;}
  /**
   * @see #setBevelRectIconDesc
   */
  public BevelRectIconDesc getBevelRectIconDesc() {return bevelRectIconDesc;}

  TimeIntervalDesc timeIntervalDesc;
  /**
   * Never null by default: the chart reads the icon of every band before
   * it draws.
   */
  BevelRectIconDesc bevelRectIconDesc = new BevelRectIconDesc();
}
