package oracle.charts.axischart.internal;

/*
 * Measures on the x axis.
 */
public final class AxisUtil {

  /**
   * Returns the width in pixels from x value start_index to x value
   * end_index. An end past the last x value lies one x interval per index
   * beyond it, but not beyond the right end of the axis; with one interval
   * per x value (x_coordinate_spread equal to XAxisCount) the end one past
   * the last value is the right end.
   */
  public static int getLabelWidth(int[] xval_int, int start_index, int end_index,
                                  int XAxisCount, int border_left, int displayWidth,
                                  double x_coordinate_spread) {
    // Within the array the width is a plain pixel difference, negative when end_index lies before
    // start_index.
    if (end_index < xval_int.length)
      return xval_int[end_index] - xval_int[start_index];

    int last = xval_int.length - 1;
    // a zero spread gives an infinite interval, so the end is the right end
    double x_end = xval_int[last] + (end_index - last) * (displayWidth / x_coordinate_spread);
    x_end = Math.min(x_end, border_left + displayWidth);
    return (int) Math.round(x_end) - xval_int[start_index];
  }
}
