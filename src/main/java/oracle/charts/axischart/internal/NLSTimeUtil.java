package oracle.charts.axischart.internal;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Locale;

/**
 *	This class detects the delimeters from the time pattern
 *	of the given locale.
 *
 */
public final class NLSTimeUtil {
	public String delimeterMinute	= ".";
	public String delimeterSecond	= ".";

	/**
	 * Formats a fixed time whose minute is 22 and second is 33, then takes the character just
	 * before each one as that field's delimiter.
	 */
	public void deriveDelimeter(Locale chartLocale) {
		// construct the time for getting delimeters
		Timestamp startDate = Timestamp.valueOf("2005-05-23 11:22:33.000000000");
		// LONG style is used so the seconds field appears in the formatted text.
		DateFormat df = DateFormat.getTimeInstance(DateFormat.LONG, chartLocale);
		String exTime = df.format(startDate);

		// get the delimeters around minutes and seconds;
		//detect a substring with the symbol "22"
		int posM = exTime.indexOf("22");
		int posS = exTime.indexOf("33");

		// Keeps the current delimiter if the locale pattern drops "22" or "33" or starts with
		// it, because indexOf gives -1 or the index gives 0.
		if (posM > 0) {
			char delimM = exTime.charAt(posM - 1);
			delimeterMinute	= String.valueOf(delimM);
		}
		if (posS > 0) {
			char delimS = exTime.charAt(posS - 1);
			delimeterSecond	= String.valueOf(delimS);
		}
	}

}
