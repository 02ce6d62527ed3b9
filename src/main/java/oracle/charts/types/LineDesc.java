package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the look of a line series of an AxisChart: the color, width
 * and style of the line, and the markers drawn at its points.
 *
 */

public class LineDesc extends MarkerDesc {
  /**
   * Line style: a solid line.
   * @see #setLineStyle
   */
  public static final int LINE_SOLID = 1;
  /**
   * Line style: a dashed line with short dashes.
   * @see #setLineStyle
   */
  public static final int LINE_DASHED = 2;
  /**
   * Line style: a dashed line with long dashes.
   * @see #setLineStyle
   */
  public static final int LINE_DASHED2 = 3;

  /**
   * Creates a line descriptor with default settings.  Unlike a MarkerDesc,
   * it draws no markers (NONE) and its marker color is light gray
   * (179, 179, 179).
   */
  public LineDesc() {
    // Assigned directly instead of through setMarkerType, because NONE always passes its check.
    // This runs after MarkerDesc's initializers, so it replaces their CIRCLE.
    markerType = NONE;
    // Each float channel maps to 0.7 × 255 = 178.5, which rounds to 179. This replaces
    // MarkerDesc's black default.
    markerColor = new Color(0.7f, 0.7f, 0.7f);
  }

  /**
   * Sets the color of the line.  The series color palette overrides it
   * unless the series color was set.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setLineColor(Color c) {lineColor = c;}
  /**
   * @see #setLineColor
   */
  public Color getLineColor() {return lineColor;}
  /**
   * Sets the width of the line.<br>
   * @param width   In pixels.<br>
   * <i>Default: </i> 3
   */
  public void setLineWidth(double width) {lineWidth = width;}
  /**
   * @see #setLineWidth
   */
  public double getLineWidth() {return lineWidth;}
  /**
   * Sets the style of the line.<br>
   * @param lineStyle   LINE_SOLID, LINE_DASHED or LINE_DASHED2.<br>
   * <i>Default: </i> LINE_SOLID
   * @throws ChartException if the style is not one of these.
   */
  public void setLineStyle(int lineStyle) throws ChartException {
    // The check relies on the styles being the consecutive values 1 to 3. A new style has to
    // extend that run or change the bounds.
    if (lineStyle < LINE_SOLID || lineStyle > LINE_DASHED2)
      Errorfcn.chartError("setLineStyle()", MsgUtil.getMsg("CHT-600"));
    this.lineStyle = lineStyle;
  }
  /**
   * @see #setLineStyle
   */
  public int getLineStyle() {return lineStyle;}

  Color lineColor = Color.black;
  /**
   * A double, so fractional widths such as 1.5 are kept. The setter checks no range.
   */
  double lineWidth = 3;
  int lineStyle = LINE_SOLID;
}
