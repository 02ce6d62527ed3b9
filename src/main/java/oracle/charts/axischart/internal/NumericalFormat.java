package oracle.charts.axischart.internal;

import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import oracle.charts.internal.TimeIntervalFormat;
import oracle.charts.types.NumAxisDesc;

/*
 * Formats the numbers of a numerical axis. A format set by the user wins:
 * the user defined format, then the number format of the axis descriptor;
 * then durations for a time interval axis; else the chart locale's number
 * format. The prefix and suffix are left to the callers.
 */
public final class NumericalFormat {

  /**
   * Formats a grid label. A non-null continuousAxisNumberFormat (the format
   * of a numerical x axis) is used first. The locale format shows no
   * fraction digits for integer labels, else sigDigits of them.
   */
  public static String formatNumber(Locale locale, NumAxisDesc numAxisD,
                                    NumberFormat continuousAxisNumberFormat, Double value,
                                    boolean isIntegerLabels, int sigDigits) {
    // This wins over every descriptor format, the user defined one included.
    if (continuousAxisNumberFormat != null)
      return continuousAxisNumberFormat.format(value);
    // With any descriptor format set, isIntegerLabels and sigDigits are not used.
    if (numAxisD.getUserDefinedFormat() != null || numAxisD.getNumberFormat() != null
        || numAxisD.getTimeIntervalFormat())
      return formatNumber2(locale, numAxisD, value);

    NumberFormat nf = NumberFormat.getNumberInstance(locale);
    int fractionDigits = isIntegerLabels ? 0 : sigDigits;
    // The same minimum and maximum give exactly that many digits, padded or rounded: 2.5 with
    // sigDigits 2 gives 2.50 in an English locale.
    nf.setMinimumFractionDigits(fractionDigits);
    nf.setMaximumFractionDigits(fractionDigits);
    return nf.format(value);
  }

  /**
   * Formats a value with the descriptor's formats, or with the locale's
   * number format.
   */
  public static String formatNumber2(Locale locale, NumAxisDesc numAxisD, Double value) {
    Format userFormat = numAxisD.getUserDefinedFormat();
    if (userFormat != null)
      return userFormat.format(value);
    if (numAxisD.getNumberFormat() != null)
      return numAxisD.getNumberFormat().format(value);
    // Durations are used only when neither explicit format is set.
    if (numAxisD.getTimeIntervalFormat())
      return TimeIntervalFormat.formatNumber(value.doubleValue());
    // The locale's default fraction digits apply here, not sigDigits.
    return NumberFormat.getNumberInstance(locale).format(value);
  }

  /**
   * Formats a point label the way the axis formats its values.
   */
  public static String formatPointLabel(Locale locale, NumAxisDesc numAxisD, Double value) {
    return formatNumber2(locale, numAxisD, value);
  }
}
