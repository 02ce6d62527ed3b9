package oracle.charts.types;

import java.awt.Color;

/**
 * Describes a band of an AxisChart: a horizontal band filled behind the
 * data between values of the y axis, with optional borders along its top
 * and bottom edges.
 *
 */

public class NumBandDesc {
  /**
   * Sets which values the band spans.<br>
   * @param bandType   0 from low to high, 1 from the top of the plot area
   * down to high, 2 from low down to the bottom of the plot area.<br>
   * <i>Default: </i> 0
   */
  public void setBandType(int bandType) {this.bandType = bandType;}
  /**
   * @see #setBandType
   */
  public int getBandType() {return bandType;}
  /**
   * Sets the lower value of the band.<br>
   * @param low   Any value.<br>
   * <i>Default: </i> 0
   */
  public void setLow(double low) {this.low = low;}
  /**
   * @see #setLow
   */
  public double getLow() {return low;}
  /**
   * Sets the upper value of the band.<br>
   * @param high   Any value.<br>
   * <i>Default: </i> 0
   */
  public void setHigh(double high) {this.high = high;}
  /**
   * @see #setHigh
   */
  public double getHigh() {return high;}
  /**
   * Sets the color the band is filled with.<br>
   * @param c   Any Color object.  Default is light gray.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the thickness of a border of the band.<br>
   * @param edge    0 the top edge, 1 the bottom edge.
   * @param width   In pixels; 0 draws no border.<br>
   * <i>Default: </i> 0
   */
  public void setBorderWidth(int edge, int width) {borderWidth[edge] = width;}
  /**
   * @see #setBorderWidth
   */
  public int getBorderWidth(int edge) {return borderWidth[edge];}
  /**
   * Sets the color of a border of the band.<br>
   * @param edge   0 the top edge, 1 the bottom edge.
   * @param c      Any Color object.  Default is black.
   */
  public void setBorderColor(int edge, Color c) {borderColor[edge] = c;}
  /**
   * @see #setBorderColor
   */
  public Color getBorderColor(int edge) {return borderColor[edge];}

  /**
   * setBandType stores any int; only 0, 1 and 2 have a stated meaning.
   */
  int bandType = 0;
  /**
   * With low and high both 0, a default band of type 0 has no height. Type 1 reads only high and
   * type 2 only low.
   */
  double low = 0;
  /**
   * Neither setter checks that low stays at or below high.
   */
  double high = 0;
  Color color = Color.lightGray;
  /**
   * Index 0 is the top edge and 1 the bottom edge.
   */
  int[] borderWidth = {0, 0};
  /**
   * Indexed like borderWidth; border colors only show where the width at the same index is above
   * 0.
   */
  Color[] borderColor = {Color.black, Color.black};
}
