package oracle.charts.internal;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Integer and decimal rounding used for legend layout, axis grid values and
 * numeric labels.
 */
public final class Precision
{
    /**
     * Largest number of fractional digits computeSignif looks at.
     */
    static final int maxFractionDigits = 15;

    /**
     * Integer division rounded up: 7 over 3 gives 3. A zero divisor throws
     * ArithmeticException.
     */
    public static int IntCeil(int numerator, int denominator)
    {
        // Negating around floorDiv rounds up for either sign: -floorDiv(-7, 3) is -(-3) = 3, and
        // -7 over 3 gives -2.
        return -Math.floorDiv(-numerator, denominator);
    }

    /**
     * True if the value has a fractional part: 2.5 is, 2.0 is not.
     */
    public static boolean isFraction(double value)
    {
        // NaN gives true and infinity gives false.
        return value != Math.floor(value);
    }

    /**
     * Rounds to n fractional digits (half up) and returns the value:
     * 0.30000000000000004 with n = 1 gives 0.3.
     */
    public static double roundNSig2(double value, int n)
    {
        // BigDecimal.valueOf uses the shortest decimal string of the double, so 2.675 with n = 2
        // gives 2.68. NaN and infinity throw NumberFormatException.
        return BigDecimal.valueOf(value).setScale(n, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Formats the value with n+1 fractional digits (half up), so n = 0 keeps one:
     * 2.345 with n = 1 gives "2.35". A label precision of p digits passes p-1.
     */
    public static String roundNSig(double value, int n)
    {
        return BigDecimal.valueOf(value).setScale(n + 1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Returns the n to pass to roundNSig so that values that differ keep different labels:
     * the fewest fractional digits (at least one) that tell them apart, less one.
     * 1.5, 2.25 and 3.125 need one digit and give 0; 1.01 and 1.02 need two and give 1.
     */
    public static int computeSignif(double[] values)
    {
        // Only 1 to 14 digits are tried. Values still alike at 14 digits give 13.
        for (int digits = 1; digits < maxFractionDigits; digits++)
        {
            if (distinctWhenRounded(values, digits))
                return digits - 1;
        }
        return maxFractionDigits - 1;
    }

    private static boolean distinctWhenRounded(double[] values, int digits)
    {
        for (int i = 0; i < values.length; i++)
            for (int j = i + 1; j < values.length; j++)
                if (values[i] != values[j]
                    && roundNSig2(values[i], digits) == roundNSig2(values[j], digits))
                    return false;
        return true;
    }
}
