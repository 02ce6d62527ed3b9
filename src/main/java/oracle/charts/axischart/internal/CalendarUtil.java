package oracle.charts.axischart.internal;

import java.util.Calendar;

/**
 * Calendar helpers for the time axis.
 */
public final class CalendarUtil {

   private static final long SECOND_MILLIS = 1000L;
   /**
    * Long arithmetic is needed here: a year is 31,622,400,000 ms, more than an int can hold.
    */
   private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
   private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
   private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

   /**
    * Returns the longest time one unit of the given calendar field lasts, in
    * milliseconds: a month counts 31 days and a year 366 days. Two timestamps
    * further apart than this lie in different units even when the field
    * reads the same, as 1:00 and 13:00 do for Calendar.HOUR.
    *
    * @param field   calendar field of a time axis level, such as Calendar.MONTH
    * @return the length of one unit, or Long.MAX_VALUE for other fields
    */
   public static long getMillis(int field) {
      switch (field) {
         case Calendar.SECOND:
            return SECOND_MILLIS;
         case Calendar.MINUTE:
            return MINUTE_MILLIS;
         case Calendar.HOUR:
         // Both fields tick once an hour; they differ only in reading 0 to 11 or 0 to 23.
         case Calendar.HOUR_OF_DAY:
            return HOUR_MILLIS;
         case Calendar.DAY_OF_MONTH:
            return DAY_MILLIS;
         case Calendar.MONTH:
            return 31 * DAY_MILLIS;
         case Calendar.YEAR:
            return 366 * DAY_MILLIS;
         default:
            // With Long.MAX_VALUE, no two timestamps ever count as further apart than one unit.
            return Long.MAX_VALUE;
      }
   }
}
