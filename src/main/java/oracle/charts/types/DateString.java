package oracle.charts.types;

import java.util.Date;

/**
 * A time stamp paired with the text to show for it on the x axis, given to
 * <i>AxisChart.setUserXLabel</i> to label the time axis in your own words.
 *
 */

public class DateString {
  /**
   * The time stamp to label.
   */
  public Date tstamp;
  /**
   * The label text.
   */
  public String str;

  /**
   * Creates a label <i>str</i> for the time stamp <i>tstamp</i>.
   */
  public DateString(Date tstamp, String str) {
    // Both references are stored as given. The fields are public, so callers can change them after
    // construction.
    this.tstamp = tstamp;
    this.str = str;
  }
}
