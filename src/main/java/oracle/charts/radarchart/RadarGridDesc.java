package oracle.charts.radarchart;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;

/**
 * Describes the grid of a radar chart: the rings, their colors and
 * the labels drawn along them.
 */
public class RadarGridDesc {
  /**
   * Sets the color of the grid rings.<br>
   * <i>Default: </i> light gray.
   */
  public void setGridColor(Color c) {gridColor = c;}
  /**
   * @see #setGridColor
   */
  public Color getGridColor() {return gridColor;}
  /**
   * Sets the colors that fill the rings, innermost first.<br>
   * <i>Default: </i> null (rings are not filled).
   */
  public void setRingColors(Color[] colors) {ringColors = colors;}
  /**
   * @see #setRingColors
   */
  public Color[] getRingColors() {return ringColors;}
  /**
   * Sets the font of the grid labels.<br>
   * <i>Default: </i> sansserif, plain, 10.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the format of the grid values.<br>
   * <i>Default: </i> NumberFormat.getInstance().
   */
  public void setNumberFormat(NumberFormat nf) {numberFormat = nf;}
  /**
   * @see #setNumberFormat
   */
  public NumberFormat getNumberFormat() {return numberFormat;}
  /**
   * Sets labels to draw in place of the grid values, innermost ring
   * first.<br>
   * <i>Default: </i> null (the values are drawn).
   */
  public void setUserDefinedGridLabels(String[] labels) {userDefinedGridLabels = labels;}
  /**
   * @see #setUserDefinedGridLabels
   */
  public String[] getUserDefinedGridLabels() {return userDefinedGridLabels;}
  /**
   * Sets where the grid labels go: 0 and 1 between the rings, 2 and 3
   * on them; 1 and 2 point a vertex up on odd axis counts, 2 and 3 on
   * even ones.<br>
   * <i>Default: </i> 2.
   */
  public void setGridLabelAlignment(int alignment) {gridLabelAlignment = alignment;}
  /**
   * @see #setGridLabelAlignment
   */
  public int getGridLabelAlignment() {return gridLabelAlignment;}

  Color gridColor = Color.lightGray;
  /**
   * Null leaves the rings unfilled. Ring colors and user labels both run innermost ring first.
   */
  Color[] ringColors = null;
  Font font = new Font("sansserif", Font.PLAIN, 10);
  /**
   * getInstance() runs once for each RadarGridDesc, so the format follows the default locale at
   * creation, not at drawing.
   */
  NumberFormat numberFormat = NumberFormat.getInstance();
  /**
   * When set, these labels are drawn in place of the formatted grid values.
   */
  String[] userDefinedGridLabels = null;
  /**
   * 2 points a vertex up for any axis count, since 1 and 2 do so on odd counts and 2 and 3 on even
   * ones. It also puts the labels on the rings.
   */
  int gridLabelAlignment = 2;
}
