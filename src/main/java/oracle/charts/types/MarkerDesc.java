package oracle.charts.types;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the markers drawn at the points of a series of an AxisChart,
 * or for a marker task of a GanttChart: their type, size and color.
 *
 */

public class MarkerDesc {
  /**
   * Marker type that draws no marker.
   * @see #setMarkerType
   */
  public static final int NONE = 0;
  /**
   * Marker type: a filled circle.
   * @see #setMarkerType
   */
  public static final int CIRCLE = 1;
  /**
   * Marker type: a filled square.
   * @see #setMarkerType
   */
  public static final int SQUARE = 2;
  /**
   * Marker type: a filled diamond.
   * @see #setMarkerType
   */
  public static final int DIAMOND = 3;
  /**
   * Marker type: a filled triangle.
   * @see #setMarkerType
   */
  public static final int TRIANGLE = 4;
  /**
   * Marker type: a plus sign.
   * @see #setMarkerType
   */
  public static final int PLUS = 5;
  /**
   * Marker type: an x sign.
   * @see #setMarkerType
   */
  public static final int X_SIGN = 6;
  /**
   * Marker type: a five-pointed star.
   * @see #setMarkerType
   */
  public static final int STAR5 = 10;
  /**
   * Marker type: an eight-pointed star.
   * @see #setMarkerType
   */
  public static final int STAR8 = 11;

  /**
   * Sets the type of the markers.<br>
   * @param markerType   NONE, CIRCLE, SQUARE, DIAMOND, TRIANGLE, PLUS,
   * X_SIGN, STAR5 or STAR8.<br>
   * <i>Default: </i> CIRCLE
   * @throws ChartException if the type is not one of these.
   */
  public void setMarkerType(int markerType) throws ChartException {
    // 7 to 9 are series types, not markers, so they are rejected.
    if (markerType < NONE || (markerType > X_SIGN && markerType < STAR5) || markerType > STAR8)
      Errorfcn.chartError("setMarkerType()", MsgUtil.getMsg("CHT-603"));
    // Valid types are 0 to 6 and 10 to 11. For example, 8 fails the middle test (8 > 6 and 8 <
    // 10), 12 fails the last, and -1 fails the first.
    this.markerType = markerType;
  }
  /**
   * @see #setMarkerType
   */
  public int getMarkerType() {return markerType;}
  /**
   * Sets the factor the marker size is scaled by.<br>
   * @param markerScale   1 draws markers of the normal size.<br>
   * <i>Default: </i> 1
   */
  public void setMarkerScale(double markerScale) {this.markerScale = markerScale;}
  /**
   * @see #setMarkerScale
   */
  public double getMarkerScale() {return markerScale;}
  /**
   * Sets the color of the markers.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setMarkerColor(Color c) {markerColor = c;}
  /**
   * @see #setMarkerColor
   */
  public Color getMarkerColor() {return markerColor;}

  /**
   * A marker descriptor makes a series a point series, so its default
   * draws a marker; LineDesc sets its own defaults.
   */
  int markerType = CIRCLE;
  /**
   * Multiplies the normal marker size, so 2 doubles it and 0.5 halves it. setMarkerScale stores
   * any double, 0 and negatives included.
   */
  double markerScale = 1;
  /**
   * A subclass constructor body runs after these initializers. That is why LineDesc can replace
   * this black and the CIRCLE type with its own defaults.
   */
  Color markerColor = Color.black;
}
