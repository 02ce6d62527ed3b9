package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;
import java.text.NumberFormat;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes a numerical axis of an AxisChart, such as a y axis: the range
 * of values it shows, the spacing, format and look of its labels, and on
 * which side the labels are drawn.
 *
 */

public class NumAxisDesc {
  /**
   * Label location: the labels are drawn left of the plot area.
   * @see #setLabelLocation
   */
  public static final int LEFT = 0;
  /**
   * Label location: the labels are drawn right of the plot area.
   * @see #setLabelLocation
   */
  public static final int RIGHT = 1;
  /**
   * Label location: the labels are drawn on both sides of the plot area.
   * @see #setLabelLocation
   */
  public static final int BOTH = 2;

  /**
   * Turns the axis labels on or off.<br>
   * @param drawLabel   true draws the labels.<br>
   * <i>Default: </i> true
   */
  public void setDrawLabelEnable(boolean drawLabel) {this.drawLabel = drawLabel;}
  /**
   * Turns the axis labels off.
   * @see #setDrawLabelEnable
   */
  public void setDrawLabelOff() {drawLabel = false;}
  /**
   * Returns true if the axis labels are drawn.
   * @see #setDrawLabelEnable
   */
  public boolean getDrawLabel() {return drawLabel;}
  /**
   * Sets the font of the axis labels.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 11 point.
   */
  public void setFont(Font f) {font = f;}
  /**
   * @see #setFont
   */
  public Font getFont() {return font;}
  /**
   * Sets the color of the axis labels.<br>
   * @param c   Any Color object.  Default is black; the chart gives an
   * axis whose descriptor was not set the chart's foreground color.
   */
  public void setColor(Color c) {color = c;}
  /**
   * @see #setColor
   */
  public Color getColor() {return color;}
  /**
   * Sets the side of the plot area the labels are drawn on.<br>
   * @param labelLocation   LEFT, RIGHT or BOTH.<br>
   * <i>Default: </i> LEFT (RIGHT for the second y axis)
   */
  public void setLabelLocation(int labelLocation) {this.labelLocation = labelLocation;}
  /**
   * @see #setLabelLocation
   */
  public int getLabelLocation() {return labelLocation >= 0 ? labelLocation : secondAxis ? RIGHT : LEFT;}
  /**
   * Sets the justification of the labels.<br>
   * @param labelJustify   0 left or 1 right.<br>
   * <i>Default: </i> 1; the chart sets 0 when the x axis labels are not
   * numbers.
   * @throws ChartException if the justification is not one of these.
   */
  public void setLabelJustify(int labelJustify) throws ChartException {
    // Only 0 (left) and 1 (right) pass. For example, 2 or -1 is rejected.
    if (labelJustify < 0 || labelJustify > 1)
      Errorfcn.chartError("setLabelJustify()", MsgUtil.getMsg("CHT-604"));
    this.labelJustify = labelJustify;
  }
  /**
   * Selects the y axis the descriptor is for.<br>
   * @param secondAxis   true for the second y axis.<br>
   * <i>Default: </i> false
   */
  public void setSecondAxis(boolean secondAxis) {this.secondAxis = secondAxis;}
  /**
   * @see #setSecondAxis
   */
  public boolean getSecondAxis() {return secondAxis;}
  /**
   * Sets the smallest value of the axis.  The axis is only widened by it:
   * data below it still show.<br>
   * @param extentMin   Any value.<br>
   * <i>Default: </i> derived from the data.
   */
  public void setExtentMin(double extentMin) {
    // Also serves as the sentinel test value: getExtentMin returns Double.MAX_VALUE until this is
    // set.
    this.extentMin = extentMin;
    // Turned off for any value, even one equal to the data minimum. Nothing in this class sets it
    // back to true.
    autoExtentMin = false;
  }
  /**
   * Returns the value set by setExtentMin, or Double.MAX_VALUE.
   * @see #setExtentMin
   */
  public double getExtentMin() {return extentMin;}
  /**
   * Returns true while the smallest value of the axis is derived from the
   * data.
   * @see #setExtentMin
   */
  public boolean getAutoExtentMin() {return autoExtentMin;}
  /**
   * Sets the largest value of the axis.  The axis is only widened by it:
   * data above it still show.<br>
   * @param extentMax   Any value.<br>
   * <i>Default: </i> derived from the data.
   */
  public void setExtentMax(double extentMax) {
    // getExtentMax returns Double.MIN_VALUE until this is set.
    this.extentMax = extentMax;
    // Turned off for any value. Nothing in this class turns automatic extent back on.
    autoExtentMax = false;
  }
  /**
   * Returns the value set by setExtentMax, or Double.MIN_VALUE.
   * @see #setExtentMax
   */
  public double getExtentMax() {return extentMax;}
  /**
   * Returns true while the largest value of the axis is derived from the
   * data.
   * @see #setExtentMax
   */
  public boolean getAutoExtentMax() {return autoExtentMax;}
  /**
   * Sets a fixed spacing between the labels, which turns automatic
   * spacing off.<br>
   * @param labelIncrement   The difference between two labels.<br>
   * <i>Default: </i> spacing is automatic.
   */
  public void setLabelIncrement(double labelIncrement) {
    // Any value is stored, 0 and negatives included.
    this.labelIncrement = labelIncrement;
    // Spacing becomes fixed even for an increment of 0. Nothing in this class turns automatic
    // spacing back on.
    autoSpacing = false;
  }
  /**
   * @see #setLabelIncrement
   */
  public double getLabelIncrement() {return labelIncrement;}
  /**
   * Returns true while the label spacing is automatic.
   * @see #setLabelIncrement
   */
  public boolean getAutoSpacing() {return autoSpacing;}
  /**
   * Sets the number of labels used while the spacing is automatic.<br>
   * @param numLabels   A number of labels; 0 lets the chart choose.<br>
   * <i>Default: </i> 0
   */
  public void setNumLabels(int numLabels) {this.numLabels = numLabels;}
  /**
   * @see #setNumLabels
   */
  public int getNumLabels() {return numLabels;}
  /**
   * Sets whether the axis has a logarithmic scale.<br>
   * @param logScale   true for a base 10 logarithmic scale.<br>
   * <i>Default: </i> false
   */
  public void setLogScale(boolean logScale) {this.logScale = logScale;}
  /**
   * @see #setLogScale
   */
  public boolean getLogScale() {return logScale;}
  /**
   * Sets the text drawn before the top label.<br>
   * @param prefix   Any string.<br>
   * <i>Default: </i> ""
   */
  public void setPrefix(String prefix) {this.prefix = prefix;}
  /**
   * @see #setPrefix
   */
  public String getPrefix() {return prefix;}
  /**
   * Sets the text drawn after the top label.<br>
   * @param suffix   Any string.<br>
   * <i>Default: </i> ""
   */
  public void setSuffix(String suffix) {this.suffix = suffix;}
  /**
   * @see #setSuffix
   */
  public String getSuffix() {return suffix;}
  /**
   * Sets the format of the labels.<br>
   * @param nf   Any NumberFormat.<br>
   * <i>Default: </i> null (the chart formats the labels)
   */
  public void setNumberFormat(NumberFormat nf) {numberFormat = nf;}
  /**
   * @see #setNumberFormat
   */
  public NumberFormat getNumberFormat() {return numberFormat;}
  /**
   * Sets a format of the user's own for the labels.<br>
   * @param f   Any Format that formats a Number.<br>
   * <i>Default: </i> null
   */
  public void setUserDefinedFormat(Format f) {userDefinedFormat = f;}
  /**
   * @see #setUserDefinedFormat
   */
  public Format getUserDefinedFormat() {return userDefinedFormat;}
  /**
   * Sets whether the values are durations in seconds, labeled as
   * [days] HH:MM:SS.<br>
   * @param timeIntervalFormat   true labels the values as durations.<br>
   * <i>Default: </i> false
   */
  public void setTimeIntervalFormat(boolean timeIntervalFormat) {this.timeIntervalFormat = timeIntervalFormat;}
  /**
   * @see #setTimeIntervalFormat
   */
  public boolean getTimeIntervalFormat() {return timeIntervalFormat;}
  /**
   * Sets the values whose labels size the column the labels are drawn
   * in, so that the axes of several charts line up.<br>
   * @param yMin   The smallest value.
   * @param yMax   The largest value.<br>
   * <i>Default: </i> the column is sized from the drawn labels.
   */
  public void setFixedColumnWidthYMin(double yMin, double yMax) {
    // Both bounds are stored in one call and their order is not checked, so a yMin above yMax is
    // kept as given.
    fixedColumnWidthYMin = yMin;
    fixedColumnWidthYMax = yMax;
  }
  /**
   * Returns the smallest value set by setFixedColumnWidthYMin, or
   * Double.MAX_VALUE.
   * @see #setFixedColumnWidthYMin
   */
  public double getFixedColumnWidthYMin() {return fixedColumnWidthYMin;}
  /**
   * Returns the largest value set by setFixedColumnWidthYMin, or
   * Double.MIN_VALUE.
   * @see #setFixedColumnWidthYMin
   */
  public double getFixedColumnWidthYMax() {return fixedColumnWidthYMax;}
  /**
   * Sets the width of the column the labels are drawn in.<br>
   * @param pixels   A width in pixels; -1 sizes the column from the labels.<br>
   * <i>Default: </i> -1
   */
  public void setFixedColumnWidthPixels(int pixels) {fixedColumnWidthPixels = pixels;}
  /**
   * @see #setFixedColumnWidthPixels
   */
  public int getFixedColumnWidthPixels() {return fixedColumnWidthPixels;}

  /**
   * setDrawLabelOff has the same effect as setDrawLabelEnable(false).
   */
  boolean drawLabel = true;
  /**
   * One point smaller than the 12 point default of LabelDesc and LegendDesc.
   */
  Font font = new Font("sansserif", Font.PLAIN, 11);
  Color color = Color.black;
  /**
   * The default is resolved each time the getter runs. So setSecondAxis still moves an unset
   * location to RIGHT, but once a location is set, secondAxis no longer affects it.
   */
  int labelLocation = -1; // not set: the getter gives the default
  int labelJustify = 1;
  boolean secondAxis = false;
  /**
   * Double.MAX_VALUE and Double.MIN_VALUE stand for "not set" in the
   * extents and the fixed column values; getChartState tests for them.
   */
  double extentMin = Double.MAX_VALUE;
  /**
   * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative. The
   * auto flags, not these sentinels, show whether an extent was set.
   */
  double extentMax = Double.MIN_VALUE;
  boolean autoExtentMin = true;
  boolean autoExtentMax = true;
  /**
   * Read only after setLabelIncrement has turned autoSpacing off.
   */
  double labelIncrement = 0;
  boolean autoSpacing = true;
  /**
   * Used only while autoSpacing is true.
   */
  int numLabels = 0;
  boolean logScale = false;
  /**
   * Empty rather than null, and drawn only around the top label, like suffix.
   */
  String prefix = "";
  String suffix = "";
  /**
   * While both formats are null, the chart formats the labels itself.
   */
  NumberFormat numberFormat = null;
  Format userDefinedFormat = null;
  /**
   * Values are seconds. For example, 90061 is 1 day, 1 hour, 1 minute and 1 second (86400 + 3600 +
   * 60 + 1).
   */
  boolean timeIntervalFormat = false;
  /**
   * The same sentinels as the extents; they hold until setFixedColumnWidthYMin is called.
   */
  double fixedColumnWidthYMin = Double.MAX_VALUE;
  double fixedColumnWidthYMax = Double.MIN_VALUE;
  /**
   * -1 sizes the column from the labels.
   */
  int fixedColumnWidthPixels = -1;
}
