package oracle.charts.legendchart;

import java.awt.Color;

/**
 * Describes one element of a LegendChart: the label and the color of its key.
 *
 */

public class LegendChartElementDesc {
  /**
   * Creates an element with an empty label and a black key.
   */
  public LegendChartElementDesc() {
  }

  /**
   * Creates an element with the given label and key color.
   */
  public LegendChartElementDesc(String label, Color labelColor) {
    this.label = label;
    this.labelColor = labelColor;
  }

  /**
   * Sets the label of the element.<br>
   * @param label The text. <i>Default: </i> empty
   */
  public void setLabel(String label) {this.label = label;}
  /**
   * @see #setLabel
   */
  public String getLabel() {return label;}
  /**
   * Sets the color of the element's key.<br>
   * @param c Any Color. <i>Default: </i> black
   */
  public void setLabelColor(Color c) {labelColor = c;}
  /**
   * @see #setLabelColor
   */
  public Color getLabelColor() {return labelColor;}

  /**
   * The no-argument constructor leaves these defaults in place. The two-argument one replaces both
   * with whatever is passed, null included.
   */
  String label = "";
  Color labelColor = Color.black;
}
