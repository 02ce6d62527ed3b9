package oracle.charts.axischart.internal;

/*
 * Logarithms of the log scale axes. Values are taken to log10 units and back;
 * 0 stays 0 and a negative value maps like its magnitude with the sign kept,
 * as the axis grid maps the log values back.
 */
public final class MathUtil {

  /**
   * Returns log10 of x; 0 gives 0 and x below 0 gives -log10(-x).
   */
  public static double log10(double x) {
    // Math.log10(0) is negative infinity, so 0 is handled first.
    if (x == 0)
      return 0;
    // Example: -100 gives -2.
    if (x < 0)
      return -Math.log10(-x);
    return Math.log10(x);
  }

  /**
   * Returns 10 to the power x.
   */
  public static double pow10(double x) {
    return Math.pow(10, x);
  }
}
