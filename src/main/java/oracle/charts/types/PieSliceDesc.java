package oracle.charts.types;

import java.awt.Color;

/**
 * Describes one slice of a PieChart or Gauge: its label, its value, and
 * the colors of the slice and of its label.
 *
 */

public class PieSliceDesc {
  /**
   * Creates a slice with the given label and a value of 0.
   */
  public PieSliceDesc(String label) {
    // value keeps its initializer 0, so this slice takes no share of the pie.
    this.label = label;
  }

  /**
   * Creates a slice with the given label and value.
   */
  public PieSliceDesc(String label, double value) {
    this.label = label;
    // Slices are sized by share: values 1 and 3 give 25% and 75%.
    this.value = value;
  }

  /**
   * Sets the label of the slice.<br>
   * @param label   The text drawn beside or inside the slice.
   */
  public void setLabel(String label) {this.label = label;}
  /**
   * @see #setLabel
   */
  public String getLabel() {return label;}
  /**
   * Sets the value of the slice.  The PieChart sizes each slice by its
   * share of the sum of all values.<br>
   * @param value   A non-negative number.<br>
   * <i>Default: </i> 0
   */
  public void setValue(double value) {this.value = value;}
  /**
   * @see #setValue
   */
  public double getValue() {return value;}
  /**
   * Sets the fill color of the slice.<br>
   * @param c   Any Color object.  Default is gray.
   */
  public void setBackground(Color c) {background = c;}
  /**
   * @see #setBackground
   */
  public Color getBackground() {return background;}
  /**
   * Sets the color of the slice label.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setLabelColor(Color c) {labelColor = c;}
  /**
   * @see #setLabelColor
   */
  public Color getLabelColor() {return labelColor;}

  /**
   * No default; it is null only when null is passed in.
   */
  String label;
  /**
   * setValue stores any double; nothing here enforces the non-negative rule.
   */
  double value = 0;
  Color background = Color.gray;
  Color labelColor = Color.black;
}
