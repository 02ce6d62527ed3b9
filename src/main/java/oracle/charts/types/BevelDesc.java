package oracle.charts.types;

import java.awt.Color;

/**
 * Describes a beveled rectangle, such as a time band: its fill color, the
 * colors of its bright and dark edges, and whether it looks raised or
 * lowered.
 *
 */

public class BevelDesc {
  /**
   * Sets whether the bevel looks raised or lowered.<br>
   * @param state   0 raised (bright top and left edges), 1 lowered (dark
   * top and left edges).<br>
   * <i>Default: </i> 0
   */
  public void setState(int state) {this.state = state;}
  /**
   * @see #setState
   */
  public int getState() {return state;}
  /**
   * Sets the fill color of the bevel.<br>
   * @param c   Any Color object.  Default is light gray.
   */
  public void setBaseColor(Color c) {baseColor = c;}
  /**
   * @see #setBaseColor
   */
  public Color getBaseColor() {return baseColor;}
  /**
   * Sets the color of the bright edges.<br>
   * @param c   Any Color object.  Default is white.
   */
  public void setEdgeColorBright(Color c) {edgeColorBright = c;}
  /**
   * @see #setEdgeColorBright
   */
  public Color getEdgeColorBright() {return edgeColorBright;}
  /**
   * Sets the color of the dark edges.<br>
   * @param c   Any Color object.  Default is gray.
   */
  public void setEdgeColorDark(Color c) {edgeColorDark = c;}
  /**
   * @see #setEdgeColorDark
   */
  public Color getEdgeColorDark() {return edgeColorDark;}

  /**
   * 0 raised, 1 lowered. Unlike setBarStyle, setState stores any int without throwing.
   */
  int state = 0;
  Color baseColor = Color.lightGray;
  /**
   * Raised draws white on the top and left edges and gray on the others. Lowered swaps the two
   * colors between the edges.
   */
  Color edgeColorBright = Color.white;
  Color edgeColorDark = Color.gray;
}
