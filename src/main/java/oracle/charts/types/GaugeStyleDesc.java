package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Gauges can be drawn in a variety of different styles.  This class
 * describes the look of a set of gauges, such as the colors, shadow
 * style, and so forth.
 * 
 *
 */

public class GaugeStyleDesc {
  /**
   * Sets the angle of the gauge graph's shadow.<br>
   * @param shadowAngle Sets the angle of the shadow.<br>
   * <i>Default: </i> 110 degrees.
   */
  public void setShadowAngle(double shadowAngle) {this.shadowAngle = shadowAngle;}
  /**
   * Returns the angle of the gauge shadow.
   * @see #setShadowAngle
   */
  public double getShadowAngle() {return shadowAngle;}
  /**
   * Sets the thickness of the gauge's shadow.<br>
   * @param shadowThickness  Sets the fractional thickness of the shadow of the
   * gauge.<br>
   * <i>Default: </i> .1
   * @throws ChartException if the thickness is below 0 or above .3.
   */
  public void setShadowThickness(double shadowThickness) throws ChartException {
    // The upper bound is the shared constant shadowThicknessMax (.3); 0 and .3 themselves are
    // accepted.
    if (shadowThickness < 0 || shadowThickness > shadowThicknessMax)
      Errorfcn.chartError("setShadowThickness()", MsgUtil.getMsg("CHT-008"));
    this.shadowThickness = shadowThickness;
  }
  /**
   * @see #setShadowThickness
   */
  public double getShadowThickness() {return shadowThickness;}
  /**
   * Sets the fractional width of the gauge ring.<br>
   * @param ringWidth   A fraction of the PieChart's smallest dimension.<br>
   * <i>Default: </i> .15
   */
  public void setRingWidth(double ringWidth) {this.ringWidth = ringWidth;}
  /**
   * @see #setRingWidth
   */
  public double getRingWidth() {return ringWidth;}
  /**
   * Sets the fractional length of the major gauge ticks.<br>
   * @param tickLengthMajor   In terms of a fraction of the ring width.<br>
   * <i>Default: </i> .2
   */
  public void setTickLengthMajor(double tickLengthMajor) {this.tickLengthMajor = tickLengthMajor;}
  /**
   * @see #setTickLengthMajor
   */
  public double getTickLengthMajor() {return tickLengthMajor;}
  /**
   * Sets the fractional length of the minor gauge ticks.<br>
   * @param tickLengthMinor    In terms of a fraction of the ring width.<br>
   * <i>Default: </i> .13
   */
  public void setTickLengthMinor(double tickLengthMinor) {this.tickLengthMinor = tickLengthMinor;}
  /**
   * @see #setTickLengthMinor
   */
  public double getTickLengthMinor() {return tickLengthMinor;}
  /**
   * Package-visible defaults; colors are stored as given, with no null check.
   */
  Color tickColor = new Color(100,100,100);
  /**
   * Sets the color of the gauge ticks.<br>
   * @param c   Any Color object.  Default is gray.
   */
  public void setTickColor(Color c) {tickColor = c;}
  /**
   * @see #setTickColor
   */
  public Color getTickColor(){return tickColor;}
  Color tickInnerColor = new Color(200,200,200);
  /**
   * Sets the color on the inside of the gauge ring.<br>
   * @param c   Any Color object.  Default is light gray
   */
  public void setTickInnerColor(Color c) {tickInnerColor = c;}
  /**
   * @see #setTickInnerColor
   */
  public Color getTickInnerColor(){return tickInnerColor;}
  /**
   * Angle in degrees; stored without a range check.
   */
  double shadowAngle = 110;
  double shadowThickness = .1;
  /**
   * Upper limit enforced by setShadowThickness.
   */
  static final double shadowThicknessMax = .3;
  /**
   * A fraction of the chart's smallest dimension; both tick lengths below are fractions of this
   * width.
   */
  double ringWidth = .15;
  double tickLengthMinor = .13;
  double tickLengthMajor= .2;
}
