package oracle.charts.types;

import java.awt.Color;

/**
 * Describes the look of an area series of an AxisChart: the fill color and
 * its transparency, and the color and width of the line drawn along the
 * top of the area.
 *
 */

public class AreaDesc {
  /**
   * Sets the fill color of the area.<br>
   * @param c   Any Color object.<br>
   * <i>Default: </i> dark gray (102, 102, 102)
   */
  public void setAreaColor(Color c) {areaColor = c;}
  /**
   * @see #setAreaColor
   */
  public Color getAreaColor() {return areaColor;}
  /**
   * Sets the opacity of the area fill.<br>
   * @param alpha   From 0 (invisible) to 1 (opaque); below 1 the fill is
   * blended with what lies under it.<br>
   * <i>Default: </i> 1
   */
  public void setAreaTransparency(float alpha) {areaTransparency = alpha;}
  /**
   * @see #setAreaTransparency
   */
  public float getAreaTransparency() {return areaTransparency;}
  /**
   * Sets the color of the line along the top of the area.  The series
   * color palette overrides it unless the series color was set.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setLineColor(Color c) {lineColor = c;}
  /**
   * @see #setLineColor
   */
  public Color getLineColor() {return lineColor;}
  /**
   * Sets the width of the line along the top of the area.<br>
   * @param width   In pixels.<br>
   * <i>Default: </i> 3
   */
  public void setLineWidth(double width) {lineWidth = width;}
  /**
   * @see #setLineWidth
   */
  public double getLineWidth() {return lineWidth;}

  /**
   * The float constructor rounds each part to 0-255: 0.4 × 255 + 0.5 = 102.5, cut to 102. That
   * gives the documented (102, 102, 102).
   */
  Color areaColor = new Color(0.4f, 0.4f, 0.4f);
  /**
   * 1.0 is opaque, so nothing is blended by default. The setter stores any float; the documented
   * range is 0 to 1.
   */
  float areaTransparency = 1.0f;
  Color lineColor = Color.black;
  /**
   * A double, so fractional line widths are kept.
   */
  double lineWidth = 3;
}
