package oracle.charts.types;

/**
 * Describes the image map area of a single chart item, such as a line
 * marker or a Gantt task bar.
 *
 */

public class ImageMapAreaDescSingle {
  /**
   * Sets the shape of the area.<br>
   * @param shape 0 for a rectangle (x0, y0, x1, y1), 1 for a circle (x, y, radius),
   * 2 for a polygon (x and y of each point).
   */
  public void setShape(int shape) {this.shape = shape;}
  /**
   * @see #setShape
   */
  public int getShape() {return shape;}
  /**
   * Sets the coordinates of the area.
   */
  public void setCoords(int[] coords) {this.coords = coords;}
  /**
   * @see #setCoords
   */
  public int[] getCoords() {return coords;}

  /**
   * Defaults to 0, a rectangle, so coords holds four values (x0, y0, x1, y1) until the shape
   * changes.
   */
  int shape = 0;
  /**
   * Null until set; setCoords keeps the caller's array itself, not a copy.
   */
  int[] coords = null;
}
