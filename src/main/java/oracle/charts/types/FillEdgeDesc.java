package oracle.charts.types;

import java.awt.Color;

/**
 * Describes a flat rectangle, such as a time band, filled in one color and
 * outlined in another.
 *
 */

public class FillEdgeDesc {
  /**
   * Sets the fill color.<br>
   * @param c   Any Color object.  Default is light gray.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the color of the outline.<br>
   * @param c   Any Color object.  Default is gray.
   */
  public void setEdgeColor(Color c) {edgeColor = c;}
  /**
   * @see #setEdgeColor
   */
  public Color getEdgeColor() {return edgeColor;}

  /**
   * Light gray and gray match the base and dark edge defaults of BevelDesc.
   */
  Color color = Color.lightGray;
  Color edgeColor = Color.gray;
}
