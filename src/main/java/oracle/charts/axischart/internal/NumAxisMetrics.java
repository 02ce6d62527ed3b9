package oracle.charts.axischart.internal;

/*
 * Extents and coordinate spreads of one numerical axis. The _non_adjusted
 * extents come from the data and the user; Ymin and Ymax are the same
 * extents after the axis stretch has widened them to whole grid steps.
 */
public class NumAxisMetrics {

  public boolean AutoExtentMin = true;       // false once the user fixes the extent
  public boolean AutoExtentMax = true;

  // Ymin_non_adjusted at Double.MAX_VALUE means no extent was set yet
  public double  Ymin = Double.MAX_VALUE;
  /**
   * Ymin starts at MAX_VALUE and Ymax at negative infinity, so the first assignGlobalMinMax
   * replaces both.
   */
  public double  Ymax = Double.NEGATIVE_INFINITY;
  public double  Ymin_non_adjusted = Double.MAX_VALUE;
  public double  Ymax_non_adjusted = Double.NEGATIVE_INFINITY;

  public double  y_coordinate_spread = 0;        // Ymax - Ymin
  public double  y_coordinate_spread_log = 0;    // log10(Ymax) - log10(Ymin)
  public double  last_y_coordinate_spread = 0;

  /**
   * Widens the extents to hold a series with the given minimum and maximum.
   */
  public void assignGlobalMinMax(double ymin, double ymax) {
    // Ymin takes the new value and drops any stretch beyond it. It changes only when the
    // unadjusted extent grows.
    if (ymin < Ymin_non_adjusted) {
      Ymin_non_adjusted = ymin;
      Ymin = ymin;
    }
    if (ymax > Ymax_non_adjusted) {
      Ymax_non_adjusted = ymax;
      Ymax = ymax;
    }
  }

  /**
   * Empties the extents, so the next assignGlobalMinMax sets them.
   */
  public void initGlobalMinMax() {
    Ymin = Ymin_non_adjusted = Double.MAX_VALUE;
    Ymax = Ymax_non_adjusted = Double.NEGATIVE_INFINITY;
  }

  /**
   * Drops the stretch of Ymin and Ymax, taking them back to the unadjusted
   * extents.
   */
  public void init_yminmax() {
    // Before any extent is set, this brings back the sentinels.
    Ymin = Ymin_non_adjusted;
    Ymax = Ymax_non_adjusted;
  }

  public void setLogCoordinateSpread() {
    // log10 maps 0 to 0, so an extent touching 0 gives just the log of the other end. Example:
    // Ymin 1 and Ymax 1000 give a spread of 3.
    y_coordinate_spread_log = MathUtil.log10(Ymax) - MathUtil.log10(Ymin);
  }

  /**
   * Returns the log10 spread for a log scale axis, else the linear spread.
   */
  public double getCoordinateSpread(boolean logScale) {
    return logScale ? y_coordinate_spread_log : y_coordinate_spread;
  }
}
