package oracle.charts.internal;

import java.text.MessageFormat;

/**
 * Formats a number of seconds as a time interval ([days] HH:MM:SS).
 */
public final class TimeIntervalFormat
{
    // Seconds per unit
    private static int MINUTE_NUM_SECONDS = 60;
    private static int HOUR_NUM_SECONDS = 3600;
    private static int DAY_NUM_SECONDS = 24 * HOUR_NUM_SECONDS;

    public static String formatNumber(double number)
    {
	return formatNumber(null, null, number);
    }

    /**
     * Rounds to whole seconds and formats as HH:MM:SS with a day count in front once the magnitude
     * reaches one day; 90061 gives "1 01:01:01", -3661 gives "-01:01:01".
     */
    public static String formatNumber(String posNLSDays, String negNLSDays, double value)
    {
        // Round -off the value
	long fullValue = Math.round(value);

	// Strip off full days
	long seconds = fullValue % DAY_NUM_SECONDS;

	StringBuffer duration = new StringBuffer();

	// create the HH:MM:SS part of the string
	long hours = seconds / HOUR_NUM_SECONDS;

	if (Math.abs(hours) <= 9)
	{
	    duration.append("0");
	}
	duration.append(Long.toString(Math.abs(hours)));

	// Remove the hours now
	seconds = seconds % (long)HOUR_NUM_SECONDS;

	// Append a colon
	duration.append(":");

	// Now get the minutes
	long minutes = seconds / MINUTE_NUM_SECONDS;

	if (Math.abs(minutes) <= 9)
	{
	    duration.append("0");
	}
	duration.append(Long.toString(Math.abs(minutes)));

	// Remove the minutes now
	seconds = seconds % (long)MINUTE_NUM_SECONDS;

	// Append a colon
	duration.append(":");

	// Now add seconds, again we always zero pad
	if (Math.abs(seconds) <= 9)
	{
	    duration.append("0");
	}
	duration.append(Long.toString(Math.abs(seconds)));

	String durationString = duration.toString();

	String retStr = null;
	boolean isNegative=false;
	if(fullValue < 0)
	    isNegative= true;

	if(Math.abs(fullValue) >= DAY_NUM_SECONDS )
	{
	    // Need some days
	    long days = (fullValue / DAY_NUM_SECONDS);
	    String dayString = Long.toString(Math.abs(days));
	    String key = null;
	    if( isNegative )
	    {
		key = negNLSDays;
	    }
	    else
	    {
		key = posNLSDays;
	    }
	    if( key == null)
	    {
		if( isNegative) {
		    retStr = "-";
		}
		else {
		    retStr = "";
		}
		retStr += dayString + " " + durationString;
		return retStr;
	    }

	    Object[] oa = new Object[2];
	    oa[0] = dayString;
	    oa[1] = durationString;
	    // The pattern receives the day count as {0} and HH:MM:SS as {1}; the sign must come from
	    // the pattern itself, which is why negNLSDays is chosen for negative values.
	    retStr = formatString(key, oa);

	    return retStr;
	}
	if(isNegative) 
	    return "-" + durationString;
	return durationString;
    }

    public static String formatString(String bundleString, Object[] args)
    {
      	MessageFormat format = null;
        format = new MessageFormat(bundleString);

	// The constructor either returns an object or throws, so the null branch is never reached.
	if (format != null)
        {
          	return format.format(args);
        }
	return null;
    }
}
