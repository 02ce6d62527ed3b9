package oracle.charts.types;

import java.awt.Color;

/**
 * Describes the time bands of an AxisChart or GanttChart: vertical bands
 * over intervals of time, such as weekends or spans without data, with
 * optional icons beside the plot area.
 *
 */

public class TimeBandDesc {
  /**
   * Sets the color of the bands.<br>
   * @param c   Any Color object.  Default is gray.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the intervals of time the bands cover.  They take precedence over
   * the intervals set by setTimeBandIntervalsVisual.<br>
   * @param intervals   One interval per band.<br>
   * <i>Default: </i> null (weekends are banded when the time axis shows
   * the day of the week)
   */
  public void setTimeBandIntervals(TimeIntervalDesc[] intervals) {timeBandIntervals = intervals;}
  /**
   * @see #setTimeBandIntervals
   */
  public TimeIntervalDesc[] getTimeBandIntervals() {return timeBandIntervals;}
  /**
   * Sets the bands as intervals of time each with its own look.<br>
   * @param intervals   One interval per band.<br>
   * <i>Default: </i> null
   */
  public void setTimeBandIntervalsVisual(TimeIntervalVisualDesc[] intervals) {timeBandIntervalsVisual = intervals;}
  /**
   * @see #setTimeBandIntervalsVisual
   */
  public TimeIntervalVisualDesc[] getTimeBandIntervalsVisual() {return timeBandIntervalsVisual;}
  /**
   * Sets whether the bands are drawn over the data rather than behind it.<br>
   * @param renderInForeground   true draws the bands over the data.<br>
   * <i>Default: </i> false
   */
  public void setRenderInForeground(boolean renderInForeground) {this.renderInForeground = renderInForeground;}
  /**
   * @see #setRenderInForeground
   */
  public boolean getRenderInForeground() {return renderInForeground;}
  /**
   * Sets whether a chart with a single series that lacks data shows bands
   * over the spans without data instead of weekend bands.<br>
   * @param generateNoDataTimeBand   true prefers the no-data bands.<br>
   * <i>Default: </i> false
   */
  public void setGenerateNoDataTimeBand(boolean generateNoDataTimeBand) {this.generateNoDataTimeBand = generateNoDataTimeBand;}
  /**
   * @see #setGenerateNoDataTimeBand
   */
  public boolean getGenerateNoDataTimeBand() {return generateNoDataTimeBand;}
  /**
   * Sets the icons drawn beside the plot area, left and right of the bands.<br>
   * @param sideIconDesc   The side icons.<br>
   * <i>Default: </i> null (no side icons)
   */
  public void setSideIconDesc(SideIconDesc sideIconDesc) {this.sideIconDesc = sideIconDesc;}
  /**
   * @see #setSideIconDesc
   */
  public SideIconDesc getSideIconDesc() {return sideIconDesc;}

  /**
   * Each instance starts with gray bands and no intervals, so with no intervals set only weekend
   * bands can appear.
   */
  Color color = Color.gray;
  /**
   * Both arrays may be set at once; timeBandIntervals takes precedence. The arrays are stored
   * without copying.
   */
  TimeIntervalDesc[] timeBandIntervals = null;
  TimeIntervalVisualDesc[] timeBandIntervalsVisual = null;
  boolean renderInForeground = false;
  boolean generateNoDataTimeBand = false;
  /**
   * Null means no side icons, so readers must allow for null.
   */
  SideIconDesc sideIconDesc = null;
}
