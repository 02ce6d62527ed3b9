package oracle.charts.axischart.internal;

import java.util.Date;

/**
 * A time X axis running from a start to an end time stamp, with positions
 * proportional to time.
 */
public final class TimeAxisContinuous {

   /** First time stamp of the axis. */
   public Date startTStamp;
   /** Last time stamp of the axis. */
   public Date endTStamp;
   /** startTStamp in milliseconds. */
   public long xAxisStartMillis;
   /** endTStamp in milliseconds. */
   public long xAxisEndMillis;
   /** Time the axis spans, in milliseconds. */
   public long xAxisSpanMillis;
   /** Calendar used to convert dates to milliseconds. */
   public MillisecondsCalendar millisC = new MillisecondsCalendar();

   /**
    * Creates an axis from startTStamp to endTStamp.
    */
   public TimeAxisContinuous(Date startTStamp, Date endTStamp) {
      this.startTStamp = startTStamp;
      this.endTStamp = endTStamp;
      // The one calendar is reused, so it holds the end stamp once construction is done.
      millisC.setTime(startTStamp);
      xAxisStartMillis = millisC.getTimeInMillis();
      millisC.setTime(endTStamp);
      xAxisEndMillis = millisC.getTimeInMillis();
      // This is negative when the end precedes the start, and positions then run the other way.
      xAxisSpanMillis = xAxisEndMillis - xAxisStartMillis;
   }

   /**
    * Returns the position of a date on the axis: 0 at the start, 1 at the
    * end, outside that range for dates outside the axis, and 0 when the axis
    * spans no time.
    */
   public double convertDateToDouble(Date d) {
      // This avoids dividing by zero when the start and end stamps are equal.
      if (xAxisSpanMillis == 0)
         return 0.0;
      millisC.setTime(d);
      // Example: on a 10 day axis, a date 2.5 days after the start gives 0.25.
      return (double) (millisC.getTimeInMillis() - xAxisStartMillis) / xAxisSpanMillis;
   }
}
