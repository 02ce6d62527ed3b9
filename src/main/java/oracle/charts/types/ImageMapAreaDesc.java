package oracle.charts.types;

/**
 * Describes the image map areas of a set of chart items, such as the
 * items of a legend: one row of coordinates per item and the shape they
 * describe.
 *
 */

public class ImageMapAreaDesc {
  /**
   * Sets the shape of the areas.<br>
   * @param shape 0 for rectangles (x0, y0, x1, y1), 1 for circles (x, y, radius),
   * 2 for polygons (x and y of each point).
   */
  public void setShape(int shape) {this.shape = shape;}
  /**
   * @see #setShape
   */
  public int getShape() {return shape;}
  /**
   * Sets the coordinates of the areas, one row per item.
   */
  public void setCoords(int[][] coords) {this.coords = coords;}
  /**
   * @see #setCoords
   */
  public int[][] getCoords() {return coords;}

  /**
   * Defaults to 0, rectangles, so each row holds four values (x0, y0, x1, y1) until the shape
   * changes.
   */
  int shape = 0;
  /**
   * Null until setCoords is called; the setter keeps the caller's array itself, so later changes
   * to it show here.
   */
  int[][] coords = null;
}
