package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.HorizontalLayout;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.legend.Legend2;

/**
 * Holds the shared layout state in Ch, the subchart descriptions and the calendar dimensions used
 * for time labels.
 */
public abstract class AxisCore extends Chart {

  final boolean test = false;

  XLabel xl = new XLabel(ChartLocale);

  MillisecondsCalendar C = new MillisecondsCalendar();

  AxisTitle AxisT = new AxisTitle();

  // InvPad is used by the multi-level X axis labels feature
  int InvPad = 0;

  // This variable restricts the drawing of the chart with an outside legend,
  // pending a resolution of legend size
  boolean DrawOutsideLegend = false;

  StringLabelInternal sl = new StringLabelInternal();

  // For horizontal bar charts: For the moment, the assignLabelXSpaceLeftHBar
  // method
  // assumes contigous Y values; there exists an extra computation in this
  // method which could be eliminated

  private int getHorizontalBarCount(SubChartDescription sc) {

    // compute the number of horizontal bars

    int numBars = 0;

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      switch (line.lineType) {
        case 4:
        case 5: {
          numBars++;
          break;
        }
        default: {
        }
      }
    }

    return numBars;
  }

  /**
   * Uses only the first subchart. It sets the left and right label channels and the longest
   * point-label and icon widths for each sign of the data.
   */
  private void assignLabelXSpaceLeftHBar() {

    // There is no check here to confirm that we are dealing with
    // horizontal bars!

    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    boolean allPositive = false;
    boolean allNegative = false;

    if (sc.YAxis1.yAxisMet.Ymax > 0 && sc.YAxis1.yAxisMet.Ymin >= 0) {

      allPositive = true;
    }

    if (sc.YAxis1.yAxisMet.Ymin < 0 && sc.YAxis1.yAxisMet.Ymax <= 0) {

      allNegative = true;
    }

    //
    // Determine the sign of the values - this determines where the
    // category labels will be positioned, which in turn affects the position
    // of the plot
    //

    if (!allPositive && !allNegative) {

      int barCount = getHorizontalBarCount(sc);

      // Only series of line type 4 or 5 are counted. Every other type is ignored.
      if (barCount >= 2) {

        // contains multiple +/-

        allPositive = true;
        Ch.containsMultiplePosNegHBars = true;
      }
    }

    // end of determination of +/-

    if (allPositive) {

      // the positive label channel can occupy up to the
      // entire display width with no negative label channel

      // data in the positive direction

      sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth;
      sc.HLayout.labelXSpaceRight = 0;

      sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);

      sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);
    } else if (allNegative) {

      // data in the negative direction: labels go on the right
      sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth;
      sc.HLayout.labelXSpaceLeft = 0;

      sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);

      sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);
    } else {

      // data in negative and positive (and/or zero) directions

      // first, see if the negative part dominates

      if (sc.YAxis1.yAxisMet.Ymin < 0) {

        // as a preliminary, find and set
        // longestNegPointLabelWidth
        sc.HLayout.longestNegPointLabelWidth = getLongestBarPointLabel(false);

        sc.HLayout.longestNegBarIconWidth = getLongestBarIcon(false);

        sc.HLayout.labelXSpaceLeft = 0;

        setPlotWidthHBar(sc);

        int longestNegativeBar = getBarLengthDC(sc,
              sc.YAxis1.yAxisMet.Ymin);

        if (sc.HLayout.maxPosLabelWidth > longestNegativeBar) {

          // the positive labels do not fit beside the longest negative
          // bar; scale the plot so that they do

          longestNegativeBar = Ch.displayWidth
              - sc.HLayout.maxPosLabelWidth
              - sc.HLayout.labelXSpaceRight - super.getBorderRight()
              - super.getBorderLeft();

          // Reached only when Ymin < 0 and Ymax > 0, because a non-positive Ymax would have made
          // the data all negative, so the division is never by zero. The recomputed negative
          // length is scaled by |Ymin| / Ymax. For example, 300 * 50 / 100 = 150, which gives
          // labelXSpaceLeft = maxPosLabelWidth - 150.
          double longestPosBar = longestNegativeBar
              * Math.abs(sc.YAxis1.yAxisMet.Ymin) / 
                sc.YAxis1.yAxisMet.Ymax;

          sc.HLayout.labelXSpaceLeft = sc.HLayout.maxPosLabelWidth
              - (int) longestPosBar;
        } else {

          sc.HLayout.labelXSpaceLeft = 0;
        }
      }

      // Runs after the negative pass on purpose: the positive pass subtracts the labelXSpaceLeft
      // that the negative pass just set, so swapping the two blocks changes the result.
      if (sc.YAxis1.yAxisMet.Ymax > 0) {

        // first, get longestPosPointLabelWidth
        sc.HLayout.longestPosPointLabelWidth = getLongestBarPointLabel(true);

        sc.HLayout.longestPosBarIconWidth = getLongestBarIcon(true);

        sc.HLayout.labelXSpaceRight = 0;

        setPlotWidthHBar(sc);

        int longestPositiveBar = getBarLengthDC(sc, sc.YAxis1.yAxisMet.Ymax);

        if (sc.HLayout.maxNegLabelWidth > longestPositiveBar) {

          // the negative labels do not fit beside the longest positive
          // bar; scale the plot so that they do

          longestPositiveBar = Ch.displayWidth
              - sc.HLayout.maxNegLabelWidth - sc.HLayout.labelXSpaceLeft
              - super.getBorderRight() - super.getBorderLeft();

          // Here Ymax > 0 and the data is not all positive, so Ymin < 0 and |Ymin| is non-zero.
          // For example, with 400 px available, Ymax 100 and Ymin -50, 400 * 100 / 50 = 800.
          double longestNegBar = ((longestPositiveBar * sc.YAxis1.yAxisMet.Ymax) / 
              Math.abs(sc.YAxis1.yAxisMet.Ymin));

          sc.HLayout.labelXSpaceRight = sc.HLayout.maxNegLabelWidth
              - (int) longestNegBar;
        } else {

          sc.HLayout.labelXSpaceRight = 0;
        }
      }
    }

    return;
  }

  // this method should only be called in the horizontal orientation
  //
  // checks the series of the first subchart that have point labels
  //

  private int getLongestBarPointLabel(boolean positive) {

    // for now, there is only one subchart to deal with
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    int labelWidth = 0;
    double chosen_y = 0;
    int chosen_index = 0;

    // initial switching values

    if (positive) {

      // Starting at -1 lets any value above -1 win the first comparison. The sign test further
      // down then discards a winner on the wrong side of zero, so a series whose values are all
      // between -1 and 0 adds nothing.
      chosen_y = -1;

    } else {

      // Starting at 1 mirrors the positive case: anything below 1 can win, and a non-negative
      // winner is discarded by the sign test.
      chosen_y = 1;
    }

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      if (!line.pointLabelsOn) {

        continue;
      }

      // for this series, iterate thru points to find chosen_y
      // positive chosen_y must be >=0
      // negative chosen_y must be <0

      for (int i = 0; i < line.num_points; i++) {

        if (positive) {

          if (line.yval[i] > chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }

        } else {

          if (line.yval[i] < chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }
        }
      }

      getYBaselineInt(sc);

      int barLength = 0;

      if (positive && chosen_y >= 0 || !positive && chosen_y < 0) {

        if (line.pointLabelsInterior) {

          // is the label bigger than the bar - if so, allocate room

          int tempLabelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);

          // add padding to this snug fit

          tempLabelWidth += sc.HLayout.padCharWidthPointLabels;

          // The bar length in device units depends on the plot width, so the plot width is set
          // first.
          setPlotWidthHBar(sc);

          barLength = getBarLengthDC(sc, line.yval[chosen_index]);

          // An interior label needs extra room only when it is wider than its own bar.
          if (tempLabelWidth > barLength) {

            labelWidth = tempLabelWidth;
          }

        } else {

          // label space, not data space pointer label

          labelWidth = line.fontmet.stringWidth(line.pointLabels[chosen_index]);
          // A label outside the bar is padded on both sides. An interior label gets single
          // padding.
          labelWidth += 2 * sc.HLayout.padCharWidthPointLabels;
        }
      }
    }

    return labelWidth;
  }

  // this method should only be called in the horizontal orientation
  //
  // checks the series of the first subchart that have bar icons
  //

  private int getLongestBarIcon(boolean positive) {

    // for now, there is only one subchart to deal with
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    int imageWidth = 0;

    double chosen_y = 0;
    int chosen_index = 0;

    // initial switching values

    if (positive) {

      chosen_y = -1;

    } else {

      chosen_y = 1;
    }

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      if (!line.containsBarIcons) {

        continue;
      }

      // for this series, iterate thru points to find chosen_y
      // positive chosen_y must be >=0
      // negative chosen_y must be <0

      for (int i = 0; i < line.num_points; i++) {

        if (positive) {

          if (line.yval[i] > chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }

        } else {

          if (line.yval[i] < chosen_y) {

            chosen_y = line.yval[i];
            chosen_index = i;
          }
        }
      }

      getYBaselineInt(sc);

      int barLength = 0;

      if (positive && chosen_y >= 0 || !positive && chosen_y < 0) {

        // The icon array can be shorter than the point count. A missing or null icon counts as
        // zero width.
        if (line.barIcons.length > chosen_index) {

          if (line.barIcons[chosen_index] != null) {

            imageWidth = line.barIcons[chosen_index].getWidth();

          } else {

            imageWidth = 0;
          }
        } else {

          imageWidth = 0;
        }
      }
    }

    return imageWidth;
  }

  private void computeMaxLabelWidthHBar(Graphics2D g2) {

    // this is used only for horizontal bar axis charts

    int maxPosLabelWidth = 0;
    int maxNegLabelWidth = 0;

    int currentLabelWidth = 0;
    String labelString;

    // for now, there is only one subchart to deal with
    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    labelString = Ch.XStringLabel[0];

    FontRenderContext frc = g2.getFontRenderContext();

    currentLabelWidth = LabelUtil.getStringLabelWidth(labelString,
          sl.stringAxisD, frc, sl.fontmet);

    for (int s = 0; s < sc.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

      // Stops at whichever is shorter, the label array or the values, so neither index runs past
      // its end.
      int maxElements = Math.min(Ch.labelXCount, line.yval.length);

      for (int k = 0; k < maxElements; k++) {

        labelString = Ch.XStringLabel[k];

        currentLabelWidth = LabelUtil.getStringLabelWidth(labelString,
              sl.stringAxisD, frc, sl.fontmet);

        // A label goes to the negative side only for a strictly negative value. Zero counts as
        // positive. One label can add to both maxima through different series.
        if (line.yval[k] < 0) {

          if (currentLabelWidth > maxNegLabelWidth) {

            maxNegLabelWidth = currentLabelWidth;
          }

        } else {

          if (currentLabelWidth > maxPosLabelWidth) {

            maxPosLabelWidth = currentLabelWidth;
          }
        }
      }
    }

    sc.HLayout.maxPosLabelWidth = maxPosLabelWidth;
    sc.HLayout.maxNegLabelWidth = maxNegLabelWidth;

    // Padding is added only when a side has a label, so an empty side stays at 0 width.
    if (sc.HLayout.maxPosLabelWidth > 0) {

      sc.HLayout.maxPosLabelWidth += sc.HLayout.padCharWidthBaseLabels;
    }

    if (sc.HLayout.maxNegLabelWidth > 0) {

      sc.HLayout.maxNegLabelWidth += sc.HLayout.padCharWidthBaseLabels;
    }
  }

  // Initialize the bottom border used by the X Axis and optionally
  // accommodate the legend as well.

  private void deriveBorderBottomXL(Graphics2D g2, boolean countLegend) {

    // nothing to reserve when the X labels are not drawn

    if (xl.timeAxisD.getDrawLabel() == false) {

      // The borders keep their previous values when X labels are hidden.
      return;
    }

    g2.setFont(xl.timeAxisD.getFont());

    int labelAscent;
    int labelHeight;

    if (Ch.labelXCount > 0) {

      labelAscent = sl.fontmet.getAscent();

      // The height of rotated labels is the rotated text height plus one extra line height.
      if (sl.stringAxisD.getTextRotation() != 0) {

        labelHeight = (int) StringLabel.getRotatedTextHeight(g2, Ch,
              sl.fontmet, sl.stringAxisD)
              + (int) sl.fontmet.getHeight();

      } else {

        // string axis case when there is no rotation

        labelHeight = LabelUtil.getStringLabelHeight("Template",
              sl.stringAxisD, g2.getFontRenderContext(), sl.fontmet);
      }

    } else {

      labelAscent = xl.fontmet.getAscent();
      labelHeight = (int) xl.fontmet.getHeight();
    }

    int border_whitespace = labelAscent;

    // Reserve the whitespace on top of the XlabelHeight so that
    // the Ylabel drawing does not step on it.

    Ch.border_xaxis_spacer = border_whitespace / 2;

    // This is the time-axis case: no user X labels, no string labels and no continuous numeric
    // axis. Only axis alignment 1 reserves label space here.
    if (!(Ch.UserXLabelSet || Ch.labelXCount > 0 || Ch.continuousNumXAxis)) {

      if (xl.timeAxisD.getAxisAlignment() == 1) {

        int numLevels = getNumXLLevels();

        Ch.border_bottom = numLevels * labelHeight;

        if (AxisT.titleDescX.getTitle() != "") {

          // make room for the X axis title below the label levels

          int axisTitleHeight = (int) AxisT.XAxisTitleFontmet.getHeight();

          Ch.border_bottom += axisTitleHeight;

          // Place it in the correct y position

          AxisT.yOffset = numLevels * labelHeight;
        }

        Ch.border_xaxis = Ch.border_bottom;
      }
    } else {

      if (Ch.vertical) {

        Ch.border_bottom = labelHeight;

        if (AxisT.titleDescX.getTitle() != "") {

          Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
          AxisT.yOffset = labelHeight;
        }

        if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4) {

          Ch.border_bottom += 3;
        }

        Ch.border_xaxis = Ch.border_bottom;

      } else {

        // If not for a footnote, nothing more needs to be done.

        if (super.getFootnote().getText() == null) {
          // A horizontal chart without a footnote returns here before the legend, footnote and
          // master border are updated.
          return;
        }

        Ch.border_bottom = 0;
      }
    }

    // Account for the legend at the bottom

    int ySpaceForLegend = 0;

    if (countLegend) {

      //
      // In case we can't fit the legend on the x axis space, we will put it at
      // the bottom of whitespace under the x axis (+3 pixels)
      //

      int XPositionOfBottomInvariantLabel = -1;

      if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4) {

        boolean optimize = true;

        if (Ch.UserXLabelSet || Ch.labelXCount > 0) {

          optimize = false;
        }

        // this is the position of the x coordinate of the bottom-most
        // label

        XPositionOfBottomInvariantLabel = xl.getLastLevelXPosition(g2,
              getXScaleConstant());

        int availableWidth = Ch.displayWidth
              - XPositionOfBottomInvariantLabel
              - InvPad;

        if (myGetLegendWidth(g2) > availableWidth) {

          optimize = false;
        }

        // The legend shares the row beside the last label level only on a time axis without user
        // or string labels, when the legend fits in the remaining width and no X title is set. For
        // example, legend 40 and label 15 give 40 + 5 - 15 = 30. A legend shorter than the label
        // height makes this negative and shrinks the border.
        if (optimize && XPositionOfBottomInvariantLabel != -1
              && AxisT.titleDescX.getTitle() == "") {

          // the legend shares the space beside the last label level

          ySpaceForLegend = myGetLegendHeight() + 5 - labelHeight;

          Ch.border_bottom += ySpaceForLegend;
        } else {

          // The legend cannot fit in reserved X label space,
          // so make room for
          // it under the X label.

          ySpaceForLegend = myGetLegendHeight() + 3;
          Ch.border_bottom += ySpaceForLegend;
        }
      } else {

        // Always account for the regular whitespace

        Ch.border_bottom += border_whitespace;
      }
    }

    // Account for the footnote on the bottom
    if (super.getFootnote().getText() != "") {

      int additionalSpace = 0;

      if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4) {

        if (Ch.southLegendRows > 0) {

          positionLegendAboveFootnote(g2);

        } else {

          // Only the part of the footnote that does not fit in the legend reserve is added. For
          // example, 12 + 10 - 30 = -8, so nothing is added.
          additionalSpace = super.getFootnote().getHeight()
                + border_whitespace - ySpaceForLegend;

          if (additionalSpace > 0) {

            Ch.border_bottom += additionalSpace;
          }
        }

      } else {

        // here we know there is a footnote but no legend at the moment

        Ch.border_bottom += super.getFootnote().getHeight();
      }
    }

    // Finally, update the master bottom border
    setBorderBottomInternal(Ch.border_bottom);

    // Runs only after the bottom border is final.
    resetDisplaySize();

    return;
  }

  // Number of X label levels, including an extra level for day of the
  // week labels.

  private int getNumXLLevels() {

    int numLevels = xl.XLabelDimension.size();

    if (numLevels < xl.minNumLabelingLines) {
      numLevels = xl.minNumLabelingLines;
    }

    if (xl.timeAxisD.getDayOfWeek() && xl.containsDayLabels) {

      numLevels++;
    }

    return numLevels;
  }

  //
  // the width of the bar (in pixels), gets derived by other methods
  //

  protected void deriveBARWidth(LineDescription line) {

    double deviceMeasure = 0;

    // for now, only the single subchart case is handled

    SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

    if (Ch.vertical) {

      deviceMeasure = sc.xAxisWidth;

    } else {

      deviceMeasure = sc.Displayheight;
    }

    double bar_width;

    if (!Ch.continuousXAxis()) {

      // one slot per X axis position

      double denominator = Ch.XAxisCount;

      // One slot per X position, scaled by the thickness fraction. For example, 600 / 12 * 0.8 =
      // 40 px.
      bar_width = (((double) deviceMeasure / 
          (double) denominator) * line.BarThicknessPct);

    } else {

      // continuous charts: the width follows the smallest X interval
      // of the series

      deviceMeasure = sc.xAxisWidth - Ch.border_time_extra;
      // For example, 500 * 0.02 * 0.5 = 5 px.
      bar_width = (deviceMeasure 
          * line.minXInterval 
          * line.BarThicknessPct);
    }

    // Bars are never narrower than 2 px.
    if (bar_width < 2.0) {
      bar_width = 2.0;
    }

    line.width = bar_width;
  }

  //
  // this tests to see if the date on the left differs from the right in the
  // spirit of minlabeldimension and maxlabeldimension checking

  private boolean isChanged(int firstLevelField, int lastLevelField) {

    System.out.println("isChanged " + firstLevelField + " "
          + lastLevelField);

    // Both bounds are inclusive indices into FreqDim. C must already hold the date under test.
    for (int lev = firstLevelField; lev <= lastLevelField; lev++) {

      DimensionElement current = (DimensionElement) FreqDim.elementAt(lev);

      int current_field_modulus = C.get(current.field);

      if (current_field_modulus != current.field_modulus) {

        return true;
      }
    }

    System.out.println("not changed ");

    return false;
  }

  // momentum test hook
  private void test(myfcn f) {}

  myfcn m = new myfcn();

  SubChartDescription SubCh;

  SubChartDescription SubChZero;

  /**
   * newyval is sized from num_points when the object is built, so it does not follow later changes
   * to num_points.
   */
  private class myfcn extends LineDescription {

    int i;
    double[] newyval;

    public myfcn() {
      newyval = new double[num_points];
    }

    /**
     * Differences each value with the one k positions earlier and zero-fills the first k. For
     * example, k = 2 and yval [1, 3, 6, 10] give [0, 0, 5, 7]. k must not exceed the length of
     * newyval.
     */
    public void momentum(int k) {

      // pad the beginning of the series with k zeros

      for (i = 0; i < k; i++) {
        newyval[i] = 0;
      }

      for (i = k; i < num_points; i++) {
        newyval[i] = yval[i] - yval[i - k];
      }

    }

  }

  //
  // Subchart Descriptions
  //

  protected final class SubChartDescription {

    String subchart_name;

    protected Legend2 L2 = new Legend2();

    int XOrigin = 0;
    int YOrigin = 0;
    double Displayheight;
    double Displaywidth;
    double xAxisWidth;
    double halfBarPad = 0;
    double displaywidth2;
    double heightFraction = 1;
    double ymin_adjust = 5;
    double ymax_adjust = 5;
    double bottom_white_space_fract = 0.05;
    double top_white_space_fract = 0.05;
    double x_coordinate_spread = 0;
    double last_x_coordinate_spread = 0;

    Vector plotLineDes = new Vector();

    boolean emptyYSeries = false;

    Vector plotNumBandDesc = new Vector();
    Vector plotNumThresholdDesc = new Vector();
    Vector areaImageMapV = new Vector();

    boolean dualAxis = false;

    NumAxisRenderer YAxis1 = new NumAxisRenderer();
    NumAxisRenderer YAxis2 = new NumAxisRenderer();

    boolean containsBarType = false;
    boolean containsBarType3D = false;
    boolean containsBarTypeDropShadow = false;
    boolean containsStackedBar = false;
    boolean containsAreaCume = false;

    int stackedBarCount = 0;
    int areaCumeCount = 0;

    // used for series that only span part of a continuous x axis
    boolean generateNaNTimebands = false;

    HorizontalLayout HLayout = new HorizontalLayout(); // device layout
      // variables

    boolean containsPointLabels = false;
    boolean containsBarIcons = false;

    public SubChartDescription() {
    }

  }

  //
  // Global Range Allocation Description
  //

  ChartDescription Ch = new ChartDescription();

  //
  // generic routines
  //

  private int LookupSeriesCurrentSubchart(String seriesName) {

    // Searches only SubCh, so SubCh must already be set, for example by LookupSeries.
    for (int s = 0; s < SubCh.plotLineDes.size(); s++) {

      LineDescription line = (LineDescription) SubCh.plotLineDes.elementAt(s);

      if (line.seriesName.equals(seriesName)) {

        return s;
      }
    }

    return -1;
  }

  /**
   * The returned index is within the matching subchart, not across all subcharts. The first match
   * wins, and SubCh is left pointing at that subchart. Returns -1 when no series matches, and
   * SubCh is then unchanged.
   */
  protected int LookupSeries(String seriesName) {

    for (int i = 0; i < Ch.SC.size(); i++) {

      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

        if (line.seriesName.equals(seriesName)) {

          // update the current SubCh pointer, as it gets tested in many of the
          // setter methods
          SubCh = sc;
          return s;
        }
      }
    }

    return -1;
  }

  //
  // Painting is performed using the color palette which is provided
  // for all series in all subcharts. With this said,
  // the legend builder can be called and it will get
  // its correct colors by seriesName which is identifiably
  // unique

  protected void assignSeriesColorPalette() {

    // The palette index runs across all subcharts, and series with an explicit color still use up
    // a slot. For example, 3 colors and 5 series give 0, 1, 2, 0, 1. An empty palette fails at the
    // modulo.
    int seriesNumber = 0; // this is the index in the color palette

    for (int i = 0; i < Ch.SC.size(); i++) {

      SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(i);

      for (int s = 0; s < sc.plotLineDes.size(); s++) {

        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);

        // only assign the palette color of a series
        // if it was not set explicitly

        if (!line.colorSelectivelySet) {

          line.color = Ch.seriesColors[seriesNumber];
        }

        // Every series gets a legend color, whether it was set explicitly or taken from the
        // palette.
        SubChZero.L2.setLegendItemColor(line.seriesName, line.color);

        seriesNumber++;

        // wrap around the palette
        seriesNumber = seriesNumber % Ch.seriesColors.length;
      }
    }
  }

  // required for testing

  private void displayLine() {

    for (int s = 0; s < Ch.SC.size(); s++) {

      SubChartDescription subchart = (SubChartDescription) Ch.SC
            .elementAt(s);

      for (int t = 0; t < subchart.plotLineDes.size(); t++) {

        LineDescription line = (LineDescription) subchart.plotLineDes
              .elementAt(t);

        System.out.println(line.seriesName);
      }
    }
  }

  private int LookupFreqDim(String dimensionName) {

    for (int i = 0; i < FreqDim.size(); i++) {

      DimensionElement e = (DimensionElement) FreqDim.elementAt(i);

      if (e.name.equals(dimensionName)) {

        return i;
      }
    }

    return -1;
  }

  protected void setField(String dimensionName, int field) {

    // Unknown dimension names change nothing.
    int index = LookupFreqDim(dimensionName);

    // unknown dimension names are ignored
    if (index == -1) {

      return;
    }

    DimensionElement e = (DimensionElement) FreqDim.elementAt(index);

    e.field = field;
  }

  boolean minLabelDimensionSet = false;
  boolean maxLabelDimensionSet = false;

  Vector FreqDim = new Vector();

  static final int CALCULATE_BOTH = 0;
  static final int CALCULATE_RIGHT = 1;
  static final int CALCULATE_LEFT = 2;

  // the FreqDim vector must be reinitialized if the calendar is reassigned
  // because there is no clear() method

  private void reInitFreqDim() {

    // TStamps must have at least one element. When the first stamp is null, C keeps whatever time
    // it held before.
    if (Ch.TStamps[0] != null) {

      C.setTime(Ch.TStamps[0]);
    }

    // reInitialize only the modulus field, ie. catalogue the 0th point
    for (int i = 0; i < FreqDim.size(); i++) {

      DimensionElement e = (DimensionElement) FreqDim.elementAt(i);

      e.field_modulus = C.get(e.field);
      e.field_modulus2 = C.get(e.field2);

      if (e.field == Calendar.HOUR) {

        // 12-hour labels need the AM/PM index of the first point

        int hour_of_day = C.get(Calendar.HOUR_OF_DAY);

        // Only ever set to 1 here, for hours from noon on.
        if (hour_of_day >= 12) {

          e.ampmIndex = 1;
        }
      }
    }
  }

  // true when the locale's short time format carries an AM/PM marker
  
  private boolean isAMPMLabels() {

    // A fixed afternoon time is used so that a 12-hour format shows its marker. A 24-hour
    // rendering such as 14:00 has only 5 characters.
    Timestamp startDate = Timestamp.valueOf("2005-05-23 14:00:00.000000000");

    java.text.DateFormat df = java.text.DateFormat.getTimeInstance(
          DateFormat.SHORT, ChartLocale);

    String mystring = df.format(startDate);

    // a short time with an AM/PM marker (e.g. "2:00 PM") has at least
    // 7 characters
    
    if (mystring.length() >= 7) {
      return true;
    }
    
    return false;
  }

  protected void InitFreqDimPre() {
    // Elements are added from finest to coarsest field. isChanged walks index ranges of this
    // vector, so the order is part of its contract.
    FreqDim = new Vector();
    FreqDim.addElement(new DimensionElement("SECOND", Calendar.SECOND, 1));
    FreqDim.addElement(new DimensionElement("MINUTE", Calendar.MINUTE, 2));

    // 12-hour field for AM/PM locales, 24-hour field otherwise

    int field = 0;
    // This choice fixes the calendar field that the HOUR dimension reads for the whole chart.
    if (isAMPMLabels()) {
      field = Calendar.HOUR;
    }
    else {
      field = Calendar.HOUR_OF_DAY;
    }
    FreqDim.addElement(new DimensionElement ("HOUR", field, 3));
    
    FreqDim.addElement(new DimensionElement("DAY_OF_MONTH",
          Calendar.DAY_OF_MONTH, 4));
    FreqDim.addElement(new DimensionElement("MONTH", Calendar.MONTH,
          XLabel.LABEL_MONTH_CHOICE));
    FreqDim.addElement(new DimensionElement("YEAR", Calendar.YEAR,
          XLabel.LABEL_ANNUAL_CHOICE));
  }

}
