package oracle.charts.axischart.internal;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.types.TimeIntervalDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

/**
 * Turns time band dates into X axis positions, 0 at the start of the axis
 * and 1 at its end. On a continuous time axis a position follows time; on an
 * axis of time stamps it follows the stamp index, so a date between two
 * stamps lies between their points in proportion to time.
 */
public final class TimeUtil {

   TimeAxisContinuous timeAxisCont;

   /**
    * Creates a converter for the axis from the start to the end stamp of
    * timeAxisCont.
    */
   public TimeUtil(TimeAxisContinuous timeAxisCont) {
      this.timeAxisCont = timeAxisCont;
   }

   /**
    * Returns the start and end positions of each band, in pairs; null
    * intervals are left out.
    */
   public Vector convertTimeBandsToDoubles(ChartDescription Ch, TimeIntervalDesc[] bands) {
      // Skipping a null band moves the later pairs down, so pair r/2 need not belong to
      // bands[r/2].
      Vector v = new Vector();
      for (int i = 0; i < bands.length; i++) {
         if (bands[i] != null)
            addBand(v, Ch, bands[i].getStartDate(), bands[i].getEndDate());
      }
      return v;
   }

   /**
    * Returns the start and end positions of each band, in pairs. A null band
    * or interval keeps its place as an empty band at 0, so pair r/2 still
    * belongs to bands[r/2].
    */
   public Vector convertTimeBandsToDoubles(ChartDescription Ch, TimeIntervalVisualDesc[] bands) {
      Vector v = new Vector();
      for (int i = 0; i < bands.length; i++) {
         TimeIntervalDesc ti = null;
         if (bands[i] != null)
            ti = bands[i].getTimeIntervalDesc();
         if (ti == null) {
            v.addElement(Double.valueOf(0.0));
            v.addElement(Double.valueOf(0.0));
         }
         else
            addBand(v, Ch, ti.getStartDate(), ti.getEndDate());
      }
      return v;
   }

   /**
    * Returns one band per weekend on the axis, from Saturday 00:00 to Monday
    * 00:00, cut to the axis.
    */
   public Vector deriveWeekendIntervals(ChartDescription Ch) {
      Vector v = new Vector();
      MillisecondsCalendar cal = new MillisecondsCalendar();
      cal.setTime(timeAxisCont.startTStamp);
      // Starting at midnight makes every band edge fall on 00:00.
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      // Stepping back to the Saturday on or before the axis start includes a weekend already under
      // way when the axis starts.
      while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
         cal.add(Calendar.DATE, -1);

      // The loop stops once a Saturday lies at or past the axis end.
      while (cal.getTimeInMillis() < timeAxisCont.xAxisEndMillis) {
         Date saturday = cal.getTime();
         // Two days on is Monday 00:00.
         cal.add(Calendar.DATE, 2);
         // a weekend ending at or before the axis start is left out
         if (cal.getTimeInMillis() > timeAxisCont.xAxisStartMillis)
            addBand(v, Ch, saturday, cal.getTime());
         // Five more days reach the next Saturday.
         cal.add(Calendar.DATE, 5);
      }
      return v;
   }

   private void addBand(Vector v, ChartDescription Ch, Date start, Date end) {
      v.addElement(Double.valueOf(convertDateToDouble(Ch, start)));
      v.addElement(Double.valueOf(convertDateToDouble(Ch, end)));
   }

   /**
    * Position of a date on the X axis, held between 0 and 1.
    */
   private double convertDateToDouble(ChartDescription Ch, Date d) {
      double x;
      // With fewer than two stamps there is no index step, so the time-proportional position is
      // used.
      if (Ch.continuousTimeXAxis || Ch.XAxisCount < 2)
         x = timeAxisCont.convertDateToDouble(d);
      else
         x = getStampIndex(Ch, d.getTime()) / (Ch.XAxisCount - 1);
      // Dates outside the axis are held to its edges.
      return Math.max(0.0, Math.min(1.0, x));
   }

   /**
    * Index of the given time among the time stamps, with a fraction between
    * two stamps: halfway from stamp 3 to stamp 4 gives 3.5.
    */
   private double getStampIndex(ChartDescription Ch, long millis) {
      // The binary search needs TStamps in ascending order and TStampsCount of at least 1.
      int low = 0;
      int high = Ch.TStampsCount - 1;
      // A time at or before the first stamp gives 0, and one at or after the last gives the last
      // index.
      if (millis <= Ch.TStamps[low].getTime())
         return low;
      if (millis >= Ch.TStamps[high].getTime())
         return high;
      // keep TStamps[low] < millis <= TStamps[high]
      while (high - low > 1) {
         int mid = (low + high) / 2;
         if (Ch.TStamps[mid].getTime() < millis)
            low = mid;
         else
            high = mid;
      }
      long t0 = Ch.TStamps[low].getTime();
      long t1 = Ch.TStamps[high].getTime();
      // t0 < millis <= t1, so t1 - t0 is never 0. Example: stamps 3 and 4 at 0 and 60 ms, with
      // millis 15, give 3.25.
      return low + (double) (millis - t0) / (t1 - t0);
   }
}
