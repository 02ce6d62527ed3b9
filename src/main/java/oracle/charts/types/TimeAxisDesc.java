package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the time axis of an AxisChart or GanttChart: the font and color
 * of its labels, where they are drawn, and which time dimensions (seconds
 * up to years) label the axis.
 * <p>
 * The time dimensions are the labeling levels of the axis, from the finest
 * (SECOND_FIELD) to the coarsest (YEAR_FIELD).
 *
 */

public class TimeAxisDesc {
  /**
   * Time dimension: seconds.
   */
  public static final int SECOND_FIELD = 0;
  /**
   * Time dimension: minutes.
   */
  public static final int MINUTE_FIELD = 1;
  /**
   * Time dimension: hours.
   */
  public static final int HOUR_FIELD = 2;
  /**
   * Time dimension: days of the month.
   */
  public static final int DAY_FIELD = 3;
  /**
   * Time dimension: months.
   */
  public static final int MONTH_FIELD = 4;
  /**
   * Time dimension: years.
   */
  public static final int YEAR_FIELD = 5;
  /**
   * Axis alignment: the labels are drawn above the plot area.
   * @see #setAxisAlignment
   */
  public static final int TOP = 0;
  /**
   * Axis alignment: the labels are drawn below the plot area.
   * @see #setAxisAlignment
   */
  public static final int BOTTOM = 1;
  /**
   * Label alignment: the labels and points are centered within their
   * time intervals.
   * @see #setLabelAlignment
   */
  public static final int INTERVAL = 0;
  /**
   * Label alignment: the labels and points are aligned with the time
   * stamps.
   * @see #setLabelAlignment
   */
  public static final int TIMESTAMP = 1;

  /**
   * Turns the time axis labels off.<br>
   * <i>Default: </i> labels are drawn.
   */
  public void setDrawLabelOff() {drawLabel = false;}
  /**
   * Returns true if the time axis labels are drawn.
   * @see #setDrawLabelOff
   */
  public boolean getDrawLabel() {return drawLabel;}
  /**
   * Sets the font of the time axis labels.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 11 point.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the time axis labels.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets whether the labels are drawn above or below the plot area.<br>
   * @param axisAlignment   TOP or BOTTOM.<br>
   * <i>Default: </i> BOTTOM
   * @throws ChartException if the alignment is not one of these.
   */
  public void setAxisAlignment(int axisAlignment) throws ChartException {
    // checkAlignment uses the TOP and BOTTOM bounds, so only 0 and 1 pass.
    checkAlignment("setAxisAlignment()", axisAlignment);
    this.axisAlignment = axisAlignment;
  }
  /**
   * @see #setAxisAlignment
   */
  public int getAxisAlignment() {return axisAlignment;}
  /**
   * Sets whether labels and points are centered within their time
   * intervals or aligned with the time stamps.<br>
   * @param labelAlignment   INTERVAL or TIMESTAMP.<br>
   * <i>Default: </i> INTERVAL
   * @throws ChartException if the alignment is not one of these.
   */
  public void setLabelAlignment(int labelAlignment) throws ChartException {
    // Shares checkAlignment with setAxisAlignment. This works because INTERVAL and TIMESTAMP equal
    // TOP and BOTTOM; if either pair changes value, the check must be split.
    checkAlignment("setLabelAlignment()", labelAlignment);
    this.labelAlignment = labelAlignment;
  }
  /**
   * @see #setLabelAlignment
   */
  public int getLabelAlignment() {return labelAlignment;}
  /**
   * Sets whether the day labels also show the day of the week, on a line
   * of their own.<br>
   * @param dayOfWeek   true shows the day of the week.<br>
   * <i>Default: </i> false (true for a GanttChart)
   */
  public void setDayOfWeek(boolean dayOfWeek) {this.dayOfWeek = dayOfWeek;}
  /**
   * @see #setDayOfWeek
   */
  public boolean getDayOfWeek() {return dayOfWeek;}
  /**
   * Sets whether the day labels show the day of the week instead of the
   * day of the month.<br>
   * @param dayOfWeekOnly   true shows only the day of the week.<br>
   * <i>Default: </i> false
   */
  public void setDayOfWeekOnly(boolean dayOfWeekOnly) {this.dayOfWeekOnly = dayOfWeekOnly;}
  /**
   * @see #setDayOfWeekOnly
   */
  public boolean getDayOfWeekOnly() {return dayOfWeekOnly;}
  /**
   * Sets the finest time dimension that labels the axis.<br>
   * @param dimension   SECOND_FIELD to YEAR_FIELD.<br>
   * <i>Default: </i> -1 (the chart chooses it from the data and width)
   * @throws ChartException if the dimension is not one of these.
   */
  public void setMinDimension(int dimension) throws ChartException {
    // checkDimension rejects -1, so once min, max or extended dimension is set, the -1 default
    // ("the chart chooses") cannot be restored through these setters.
    checkDimension("setMinDimension()", dimension);
    minDimension = dimension;
  }
  /**
   * @see #setMinDimension
   */
  public int getMinDimension() {return minDimension;}
  /**
   * Sets the coarsest time dimension that labels the axis.<br>
   * @param dimension   SECOND_FIELD to YEAR_FIELD.<br>
   * <i>Default: </i> -1 (the chart uses YEAR_FIELD)
   * @throws ChartException if the dimension is not one of these.
   */
  public void setMaxDimension(int dimension) throws ChartException {
    checkDimension("setMaxDimension()", dimension);
    maxDimension = dimension;
  }
  /**
   * @see #setMaxDimension
   */
  public int getMaxDimension() {return maxDimension;}
  /**
   * Sets the finest time dimension shown in extended labels: the labels
   * of the finest drawn dimension then carry the finer values too, such as
   * hours and minutes in one label.<br>
   * @param dimension   SECOND_FIELD to YEAR_FIELD.<br>
   * <i>Default: </i> -1 (no extended labels)
   * @throws ChartException if the dimension is not one of these.
   */
  public void setExtendedDimension(int dimension) throws ChartException {
    checkDimension("setExtendedDimension()", dimension);
    extendedDimension = dimension;
  }
  /**
   * @see #setExtendedDimension
   */
  public int getExtendedDimension() {return extendedDimension;}
  /**
   * Sets the least number of label lines the axis reserves space for.<br>
   * @param minLabelingLines   A number of lines.<br>
   * <i>Default: </i> -1 (as many as are drawn)
   */
  public void setMinLabelingLines(int minLabelingLines) {this.minLabelingLines = minLabelingLines;}
  /**
   * @see #setMinLabelingLines
   */
  public int getMinLabelingLines() {return minLabelingLines;}
  /**
   * Sets the java.util.Calendar field that labels a time dimension.  The
   * chart reads the one of HOUR_FIELD: Calendar.HOUR gives 12-hour labels
   * with AM/PM, Calendar.HOUR_OF_DAY 24-hour labels.<br>
   * @param dimension   SECOND_FIELD to YEAR_FIELD.
   * @param field   A Calendar field.<br>
   * <i>Default: </i> -1 (the chart chooses the field from its locale)
   * @throws ChartException if the dimension is not one of these.
   */
  public void setField(int dimension, int field) throws ChartException {
    // The dimension is checked before it indexes the six-element fields array.
    checkDimension("setField()", dimension);
    // The Calendar field itself is not checked, so any int, -1 included, is stored.
    fields[dimension] = field;
  }
  /**
   * Returns the Calendar field set for a time dimension, or -1.
   * @param dimension   SECOND_FIELD to YEAR_FIELD.
   * @throws ChartException if the dimension is not one of these.
   * @see #setField
   */
  public int getField(int dimension) throws ChartException {
    // The check runs before the array is read, so a bad dimension goes through chartError rather
    // than reaching the array index.
    checkDimension("getField()", dimension);
    return fields[dimension];
  }

  /**
   * The accepted range 0 to 5 must match the length of fields. Adding a dimension means widening
   * both.
   */
  private static void checkDimension(String fcn, int dimension) throws ChartException {
    if (dimension < SECOND_FIELD || dimension > YEAR_FIELD)
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-605"));
  }

  private static void checkAlignment(String fcn, int alignment) throws ChartException {
    // Both alignments take the values 0 and 1.
    if (alignment < TOP || alignment > BOTTOM)
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-606"));
  }

  /**
   * Defaults: labels drawn BOTTOM, centered in their intervals, with no day of the week.
   */
  boolean drawLabel = true;
  Font font = new Font("sansserif", Font.PLAIN, 11);
  Color color = Color.black;
  int axisAlignment = BOTTOM;
  int labelAlignment = INTERVAL;
  boolean dayOfWeek = false;
  boolean dayOfWeekOnly = false;
  /**
   * The dimensions index the chart's labeling levels, so -1 leaves the
   * chart's own choice in place.
   */
  int minDimension = -1;
  /**
   * -1 here means the chart uses YEAR_FIELD. Min and max are each checked alone against the range.
   */
  int maxDimension = -1;
  int extendedDimension = -1;
  /**
   * Not checked; -1 means space for as many lines as are drawn.
   */
  int minLabelingLines = -1;
  /**
   * One entry per dimension, indexed SECOND_FIELD to YEAR_FIELD. -1 leaves the Calendar field to
   * the chart's locale.
   */
  int[] fields = {-1, -1, -1, -1, -1, -1};
}
