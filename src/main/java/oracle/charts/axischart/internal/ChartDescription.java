package oracle.charts.axischart.internal;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.AxisChartStyleDesc;
import oracle.charts.types.DateString;

/*
 * This class holds the state shared by all subcharts of an axis chart:
 * display size and borders, the x axis data, the chart-wide series flags,
 * image map and SVG buffers and the legend layout values.
 */
public class ChartDescription {

  /**
   * A raw Vector, so readers must cast each element to SubChartDescription.
   */
  public Vector   SC = new Vector();               // SubChartDescription elements

  // display size and borders in pixels
  public int      displayWidth;
  public int      displayHeight;
  public int      border_left;
  public int      border_right;
  public int      border_top;
  public int      border_bottom;
  public int      border_top_extra = 0;           // added to border_top for the legend
  public int      border_time_extra = 0;          // bar space on a continuous x axis
  public int      border_xaxis;                   // height of the x axis labels and title
  public int      border_xaxis_spacer;
  public int      subchartSeparatorHeight = 10;

  public boolean  vertical = true;                // false for horizontal bar charts
  public AxisChartStyleDesc axisChartStyle = new AxisChartStyleDesc();

  // x axis: time stamps, string labels or a continuous numeric range
  public int      XAxisCount = 0;                 // largest count of x values
  public Date[]   TStamps;
  public int      TStampsCount = 0;
  public boolean  containsTStamps = false;
  public String[] XStringLabel;
  public int      labelXCount = 0;
  public boolean  containsXLabels = false;
  public DateString[] UserXLabel;
  public boolean  UserXLabelSet = false;
  public boolean  continuousTimeXAxis = false;
  public boolean  continuousNumXAxis = false;

  // numeric x axis; a span of -1 means no range set
  public NumAxisRenderer NumXAxis = new NumAxisRenderer();
  public NumberFormat numXAxisNF = null;
  public double   xAxisStartVal = 0;
  public double   xAxisEndVal = 0;
  /**
   * xAxisStartVal and xAxisEndVal mean a range only while the span is not -1.
   */
  public double   xAxisSpanVal = -1;

  // frequency generated time stamps; units -1 means none
  public int      frequency = -1;                 // Calendar field
  /**
   * Stays -1 until frequency generated time stamps are in use.
   */
  public int      units = -1;
  public boolean  dls = false;                    // hourly stamps cross daylight saving
  public boolean  regularFrequency = false;
  public boolean  subFrequency = false;           // sparse series on the time stamps

  // label alignment INTERVAL centres points within their time intervals
  public boolean  enableInterval = true;

  // series content of all subcharts
  public boolean  containsBarType = false;
  public boolean  containsBarType3D = false;
  public boolean  containsBarTypeDropShadow = false;
  public boolean  containsStackedBar = false;
  public boolean  containsAreaCume = false;
  public boolean  containsIntervalGraphic = false;
  public boolean  containsStockType = false;
  public boolean  containsMultiplePosNegHBars = false;
  public boolean  dualAxis = false;
  public boolean  disableZeroSeries = false;
  public Color[]  seriesColors = null;

  // image map of the string labels
  public boolean  genImageMapCoords = false;
  public int[][]  imageMapCoords;
  public int      imageMapShape = 0;

  // SVG
  public SVGXLinkArrayDesc svgXLinksStringLabel = null;
  /**
   * Both buffers are only ever appended to; nothing here clears them between drawings.
   */
  public StringBuffer svgDefsBuffer = new StringBuffer();
  public StringBuffer svgDefsBufferYAxisClip = new StringBuffer();

  // legend layout
  public boolean  perSubchartLegend = false;
  public int      legendWidth = 0;
  public int      southLegendRows = 0;

  /**
   * True when the chart holds bars and the interval placement is enabled.
   */
  public boolean containsEnabledBarType() {
    // Unlike useIntervalMethod, this tests bars alone and ignores stock graphics.
    return containsBarType && enableInterval;
  }

  /**
   * True for a continuous time or numeric x axis.
   */
  public boolean continuousXAxis() {
    return continuousTimeXAxis || continuousNumXAxis;
  }

  /**
   * True for bars on a continuous x axis, which get half a bar of space at
   * each end of the axis.
   */
  public boolean isContinuousBar() {
    // This ignores enableInterval, so continuous bars get their end space even with the interval
    // placement off.
    return containsBarType && continuousXAxis();
  }

  /**
   * True when each x value owns one interval and is drawn at its centre: the
   * chart holds bar or stock graphics and the interval placement is enabled.
   */
  public boolean useIntervalMethod() {
    return containsIntervalGraphic && enableInterval;
  }
}
