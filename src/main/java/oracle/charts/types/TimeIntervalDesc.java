package oracle.charts.types;

import java.util.Date;

/**
 * Describes an interval of time, such as the span of a time band of an
 * AxisChart.
 *
 */

public class TimeIntervalDesc {
  /**
   * Creates an interval from its start and end dates.
   * @param startDate   The start of the interval.
   * @param endDate     The end of the interval.
   */
  public TimeIntervalDesc(Date startDate, Date endDate) {
    // The dates are stored as given: neither null nor end before start is rejected here, and the
    // Date objects are not copied.
    this.startDate = startDate;
    this.endDate = endDate;
  }
  /**
   * Returns the start of the interval.
   */
  public Date getStartDate() {return startDate;}
  /**
   * Returns the end of the interval.
   */
  public Date getEndDate() {return endDate;}

  Date startDate;
  Date endDate;
}
