package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;

/**
 * Describes the look of a bar series of an AxisChart: its colors, style,
 * width and point labels.
 *
 */

public class BarDesc {
  /**
   * Sets the bar style.<br>
   * @param barStyle   0 flat, 1 drop shadow, 2 three-dimensional.<br>
   * <i>Default: </i> 0
   * @throws ChartException if the style is not one of these.
   */
  public void setBarStyle(int barStyle) throws ChartException {
    // Only 0, 1 and 2 pass. The check comes before the assignment, so if chartError throws, the
    // previous style stays.
    if (barStyle < 0 || barStyle > 2)
      Errorfcn.chartError("setBarStyle()", MsgUtil.getMsg("CHT-602"));
    this.barStyle = barStyle;
  }
  /**
   * @see #setBarStyle
   */
  public int getBarStyle() {return barStyle;}
  /**
   * Sets the color of the bars.  The series color palette overrides it
   * unless the series color was set.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setBarColor(Color c) {barColor = c;}
  /**
   * @see #setBarColor
   */
  public Color getBarColor() {return barColor;}
  /**
   * Sets the color of bars with negative values, used while a single bar
   * series is drawn.<br>
   * @param c   Any Color object.<br>
   * <i>Default: </i> dark gray (102, 102, 102)
   */
  public void setNegativeBarColor(Color c) {negativeBarColor = c;}
  /**
   * @see #setNegativeBarColor
   */
  public Color getNegativeBarColor() {return negativeBarColor;}
  /**
   * Sets an explicit color for the shadow of drop shadow and 3D bars.<br>
   * @param c   Any Color object.  Default: derived from the bar color.
   * @see #setBarShadowColorDerived
   */
  public void setBarShadowColor(Color c) {
    barShadowColor = c;
    // setBarShadowColorDerived does not clear barShadowColor. getBarShadowColor still returns the
    // last explicit color, gray by default, while derivation is on.
    barShadowColorDerived = false;
  }
  /**
   * @see #setBarShadowColor
   */
  public Color getBarShadowColor() {return barShadowColor;}
  /**
   * Derives the shadow color from the bar color again.<br>
   * <i>Default: </i> derived.
   */
  public void setBarShadowColorDerived() {barShadowColorDerived = true;}
  /**
   * Returns true if the shadow color is derived from the bar color.
   * @see #setBarShadowColorDerived
   */
  public boolean getBarShadowColorDerived() {return barShadowColorDerived;}
  /**
   * Sets a fixed width of the bars.<br>
   * @param width   In pixels; 0 derives the width from
   * <i>setBarWidthFraction</i>.<br>
   * <i>Default: </i> 0
   */
  public void setBarWidth(double width) {barWidth = width;}
  /**
   * @see #setBarWidth
   */
  public double getBarWidth() {return barWidth;}
  /**
   * Sets the width of the bars as a fraction of the space between two
   * points; used while the bar width is 0.<br>
   * @param fraction   From 0 to 1.<br>
   * <i>Default: </i> .75
   */
  public void setBarWidthFraction(double fraction) {barWidthFraction = fraction;}
  /**
   * @see #setBarWidthFraction
   */
  public double getBarWidthFraction() {return barWidthFraction;}
  /**
   * Sets the largest width a bar is drawn with.<br>
   * @param width   In pixels; 0 or less sets no limit.<br>
   * <i>Default: </i> -1 (no limit)
   */
  public void setBarWidthMax(double width) {barWidthMax = width;}
  /**
   * @see #setBarWidthMax
   */
  public double getBarWidthMax() {return barWidthMax;}
  /**
   * Draws the point labels inside the bars, where they fit.<br>
   * <i>Default: </i> point labels are drawn outside the bars.
   */
  public void setPointLabelsInterior() {pointLabelsInterior = true;}
  /**
   * Returns true if the point labels are drawn inside the bars.
   * @see #setPointLabelsInterior
   */
  public boolean getPointLabelsInterior() {return pointLabelsInterior;}
  /**
   * Sets the color of the point labels.<br>
   * @param c   Any Color object.  Default is black.
   */
  public void setPointLabelColor(Color c) {pointLabelColor = c;}
  /**
   * @see #setPointLabelColor
   */
  public Color getPointLabelColor() {return pointLabelColor;}
  /**
   * Sets the font of the point labels.<br>
   * @param f   Any Font object.<br>
   * <i>Default: </i> sansserif, plain, 11 point.
   */
  public void setPointLabelFont(Font f) {pointLabelFont = f;}
  /**
   * @see #setPointLabelFont
   */
  public Font getPointLabelFont() {return pointLabelFont;}

  int barStyle = 0;
  Color barColor = Color.black;
  /**
   * 0.4 × 255 + 0.5 = 102.5, cut to 102, which is the documented (102, 102, 102).
   */
  Color negativeBarColor = new Color(0.4f, 0.4f, 0.4f);
  /**
   * This is only the stored value. While barShadowColorDerived is true, the shadow comes from the
   * bar color instead.
   */
  Color barShadowColor = Color.gray;
  boolean barShadowColorDerived = true;
  /**
   * A width of 0 makes the chart size the bars from barWidthFraction.
   */
  double barWidth = 0;
  /**
   * This is used only while barWidth is 0. With 40 pixels between points, 0.75 gives bars 30
   * pixels wide.
   */
  double barWidthFraction = .75;
  /**
   * Any value of 0 or less means no limit, not only -1. A limit of 20 cuts the 30-pixel bar above
   * to 20.
   */
  double barWidthMax = -1;
  /**
   * Only setPointLabelsInterior changes this here, and it only sets it to true.
   */
  boolean pointLabelsInterior = false;
  Color pointLabelColor = Color.black;
  Font pointLabelFont = new Font("sansserif", Font.PLAIN, 11);
}
