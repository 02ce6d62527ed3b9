package oracle.charts.types;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the look of a PieChart: flat, or drawn with a 3D extrusion
 * that recedes toward a vanishing point.
 *
 */

public class PieStyleDesc {
  /**
   * Constant used by <i>setStyleType</i> to draw the pie with a 3D extrusion.
   * @see #setStyleType
   */
  public static final int STYLE_EFFECT_3D = 2;
  /**
   * Sets the style of the pie.<br>
   * @param styleType   0 for a flat pie, 1 to leave room for the extrusion
   * without shading it, or STYLE_EFFECT_3D.<br>
   * <i>Default: </i> 0
   * @throws ChartException if the style is not 0, 1 or 2.
   */
  public void setStyleType(int styleType) throws ChartException {
    // The bounds follow STYLE_EFFECT_3D, so 0, 1 and 2 pass; raising that constant widens the
    // accepted range with it.
    if (styleType < 0 || styleType > STYLE_EFFECT_3D)
      Errorfcn.chartError("setStyleType()", MsgUtil.getMsg("CHT-007"));
    this.styleType = styleType;
  }
  /**
   * @see #setStyleType
   */
  public int getStyleType() {return styleType;}
  /**
   * Sets the direction in which the pie is extruded.<br>
   * @param extrusionAngle   In degrees, counterclockwise from the positive x axis.<br>
   * <i>Default: </i> 315 degrees (down and to the right).
   */
  public void setExtrusionAngle(double extrusionAngle) {this.extrusionAngle = extrusionAngle;}
  /**
   * @see #setExtrusionAngle
   */
  public double getExtrusionAngle() {return extrusionAngle;}
  /**
   * Sets the depth of the extrusion.<br>
   * @param extrusionThickness   A fraction of the pie radius.<br>
   * <i>Default: </i> .1
   * @throws ChartException if the thickness is below 0 or above .3.
   */
  public void setExtrusionThickness(double extrusionThickness) throws ChartException {
    // The upper bound is read from GaugeStyleDesc, so changing shadowThicknessMax there also
    // changes which thicknesses this setter accepts.
    if (extrusionThickness < 0 || extrusionThickness > GaugeStyleDesc.shadowThicknessMax)
      Errorfcn.chartError("setExtrusionThickness()", MsgUtil.getMsg("CHT-008"));
    this.extrusionThickness = extrusionThickness;
  }
  /**
   * @see #setExtrusionThickness
   */
  public double getExtrusionThickness() {return extrusionThickness;}
  /**
   * Sets the distance from the pie to the vanishing point of the extrusion.<br>
   * @param perspectiveDistance   In pie radii; larger values give less perspective.<br>
   * <i>Default: </i> 10
   * @throws ChartException if the distance is below 1.
   */
  public void setPerspectiveDistance(double perspectiveDistance) throws ChartException {
    // Only values below 1 are rejected; 1 itself passes and puts the vanishing point one pie
    // radius away.
    if (perspectiveDistance < 1)
      Errorfcn.chartError("setPerspectiveDistance()", MsgUtil.getMsg("CHT-009"));
    this.perspectiveDistance = perspectiveDistance;
  }
  /**
   * @see #setPerspectiveDistance
   */
  public double getPerspectiveDistance() {return perspectiveDistance;}

  /**
   * Defaults: a flat pie, extruded toward 315 degrees by one tenth of the radius, with the
   * vanishing point ten radii away. These initial values never pass through the setters' checks,
   * so each must stay within the range its setter accepts.
   */
  int styleType = 0;
  double extrusionAngle = 315;
  double extrusionThickness = .1;
  double perspectiveDistance = 10;
}
