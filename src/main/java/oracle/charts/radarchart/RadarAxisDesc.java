package oracle.charts.radarchart;

import java.awt.Color;

/**
 * Describes the axes of a radar chart: one label per axis, and the
 * colors of the axis lines and labels.
 */
public class RadarAxisDesc {
  /**
   * @param axisLabels one label for each axis; a chart needs at least 3.
   */
  public RadarAxisDesc(String[] axisLabels) {this.axisLabels = axisLabels;}
  /**
   * @see #RadarAxisDesc
   */
  public String[] getAxisLabels() {return axisLabels;}
  /**
   * Sets the color of the axis lines.<br>
   * <i>Default: </i> gray.
   */
  public void setAxisColor(Color c) {axisColor = c;}
  /**
   * @see #setAxisColor
   */
  public Color getAxisColor() {return axisColor;}
  /**
   * Sets the color of the axis labels.<br>
   * <i>Default: </i> black.
   */
  public void setLabelColor(Color c) {labelColor = c;}
  /**
   * @see #setLabelColor
   */
  public Color getLabelColor() {return labelColor;}

  /**
   * The array is stored by reference, so later changes to the caller's array show through. Its
   * length is the axis count.
   */
  String[] axisLabels;
  /**
   * These defaults stay until the setters replace them.
   */
  Color axisColor = Color.gray;
  Color labelColor = Color.black;
}
