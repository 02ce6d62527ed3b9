package oracle.charts.axischart;
import java.awt.Graphics2D;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.types.AnnotationDesc;

public abstract class AxisCore extends Chart {

  /**
   * This width is passed to the drop shadow as its width threshold whenever a bar style is set.
   */
  private double BarWidth = 10.0;

  AnnotationDesc AnnoDesc = new AnnotationDesc();
  int IntervalWidth = 0;
  DropShadow DropShade = new DropShadow();

  private final class PopUpData {
    /**
     * The default balloon stem length, added to the bar end's x to place the balloon corner.
     */
    public static final int STEM = 10;
    String text;
    int mouth_x, mouth_y, corner_x, corner_y;
    short orientation;

    Annotation b = new Annotation();

    public void PopUpData()
    {}

    public void paint(Graphics2D g2) {

      // A popup with no text paints nothing; text stays null until a popup is stored.
      if (text != null) {
        b.setFont(AnnoDesc.getFont());
        b.getFMetrics(g2);
        b.drawballoon(g2, text, mouth_x, mouth_y, corner_x, corner_y, AnnoDesc.getForeground(), AnnoDesc.getBackground(), orientation);
      }
    }
  };

  PopUpData PopDat = new PopUpData();

  ChartDescription Ch = new ChartDescription();

  private void storePopUpSideHorizontal(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter)
  {
    // -1 means no popup is requested for this series.
    if (popupIndex == -1) {
      return;
    }

    int i = popupIndex;

    Annotation balloon = PopDat.b;

    balloon.setFont(AnnoDesc.getFont());
    balloon.getFMetrics(g2);

    PopUpData d = PopDat;

    int STEM = d.STEM;
    String s = "";

    s = Double.toString(line.yval[i]);

    // create temporary label
    balloon.setText(g2, s);

    // 4 and 3 are the two opposite balloon orientations
    short balloonOrientation = 4;

    int STEM_height = balloon.getRectHeight();

    int mouth_y = barXCenter;
    // The balloon corner sits half a label height below the bar centre, so the text is centred on
    // the bar.
    int corner_y = barXCenter + STEM_height / 2;

    int mouth_x = 0, corner_x = 0;

    // Zero and negative values put the balloon on the opposite side of the bar end (stem negated,
    // orientation 3).
    if (line.yval[i] <= 0) {
      STEM = -STEM;
      balloonOrientation = 3;
    }

    mouth_x = line.yval_int[i];
    corner_x = line.yval_int[i] + STEM;

    int plotMaxY = this.Ch.displayHeight; // chart Position upper right point Y
    int PlotMinY = 0;//Chart Position upper left point
    int plotMaxX = this.Ch.displayWidth; // chart Position upper right point X
    int PlotMinX = 0;//Chart Position upper left point

    int STEM_width = balloon.getRectWidth();

    // The balloon's reach is tested from the mouth with the current stem sign. If it would cross
    // the right or left display edge, the stem and the orientation flip so the balloon opens to
    // the other side of the bar end.
    if (((mouth_x + STEM + STEM_width) >= plotMaxX) || ((mouth_x + STEM - STEM_width) <= PlotMinX)) {
      STEM = -STEM;
      corner_x = line.yval_int[i] + STEM;
      if (balloonOrientation == 4) {
        balloonOrientation = 3;

      } else {
        balloonOrientation = 4;
      }
    }

    PopDat.text = s;
    PopDat.mouth_x = mouth_x;
    PopDat.mouth_y = mouth_y;
    PopDat.corner_x = corner_x;
    PopDat.corner_y = corner_y;
    PopDat.orientation = balloonOrientation;
  }

  private void copyImageMapRect(LineDescription line, int index, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
    // create rectangle
    line.imageMapShape = 0;
    // Each index gets a fresh 4-entry array of the opposite corners of the rectangle.
    line.imageMapCoords[index] = new int[4];
    line.imageMapCoords[index][0] = xCorner0;
    line.imageMapCoords[index][1] = yCorner0;
    line.imageMapCoords[index][2] = xCorner1;
    line.imageMapCoords[index][3] = yCorner1;
  }

  private void copyImageMapRectBarIcon(LineDescription line, int index, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
    // create rectangle
    line.imageMapShapeBarIcon = 0;
    line.imageMapCoordsBarIcon[index] = new int[4];
    line.imageMapCoordsBarIcon[index][0] = xCorner0;
    line.imageMapCoordsBarIcon[index][1] = yCorner0;
    line.imageMapCoordsBarIcon[index][2] = xCorner1;
    line.imageMapCoordsBarIcon[index][3] = yCorner1;
  }

  private void copyImageMapCirc(LineDescription line, int index, int centerX, int centerY, int diameter) {
    // create circle
    line.imageMapShape = 1;
    // Integer halving, so a diameter of 7 gives a radius of 3.
    int radius = (int)(diameter / 2);
    line.imageMapCoords[index] = new int[3];
    line.imageMapCoords[index][0] = centerX;
    line.imageMapCoords[index][1] = centerY;
    line.imageMapCoords[index][2] = radius;
  }

  private void copyImageMapPoly(LineDescription line, int index, double[] x, double[] y) {

    // The coordinates are stored as interleaved x,y pairs, truncated toward zero. y must have at
    // least as many entries as x.
    line.imageMapCoords[index] = new int[x.length + y.length];

    // create polygon
    line.imageMapShape = 2;

    for (int i = 0; i < x.length; i++) {
      line.imageMapCoords[index][i * 2] = (int)x[i];
      line.imageMapCoords[index][(i * 2) + 1] = (int)y[i];
    }
  }

  private double getAdjustStackBarWidth(LineDescription line, int[] x, SubChartDescription sc, int BarIndex, int numBars) {
    double barWidth = line.width;

    // widthMax caps the bar width only when it is set to a positive value.
    if ((line.widthMax > 0.0) && (line.width > line.widthMax)) {
      barWidth = line.widthMax;
    }

    if (line.barStyle != 0) {
      // Any non-flat bar style makes the shadow threshold follow this chart's BarWidth. Style 2
      // also turns on the 3D effect.
      DropShade.setShadowWidthThreshold(this.BarWidth);
    }

    if (line.barStyle == 2) {
      DropShade.effect3D = true;
    } else {
      DropShade.effect3D = false;
    }

    double halfInterval = (double)getHalfIntervalDC(sc, line);

    // Without the interval method, bars are not centred within a half interval.
    if (!Ch.useIntervalMethod()) {
      halfInterval = 0.0;
    }

    double adjust_BarWidth = getBarAdjust(line, BarIndex, numBars, halfInterval, barWidth);

    if (!Ch.vertical) {
      int blankAdjust = getBlankIntervalAdjust(sc);
      adjust_BarWidth += blankAdjust;
    }

    // 3D and drop-shadow depth shift the bar by 2 and 1 pixels. Vertical charts shift it left and
    // horizontal charts shift it down, leaving room for the effect.
    if (sc.containsBarType3D) {
      if (Ch.vertical) {
        adjust_BarWidth -= 2.0;
      } else {
        adjust_BarWidth += 2.0;
      }
    }

    if (sc.containsBarTypeDropShadow) {
      if (Ch.vertical) {
        adjust_BarWidth -= 1.0;
      } else {
        adjust_BarWidth += 1.0;
      }
    }

    return adjust_BarWidth;
  }

  // draw stacked bar part of the graph
  private void PlotStackedBARContinuous(Graphics2D g2, SubChartDescription sc, LineDescription[] lineArray, int BarIndex, int numBars) {
    LineDescription line = (LineDescription)lineArray[0];

    int blankAdjust = 0;

    if (!Ch.vertical) {
      blankAdjust = getBlankIntervalAdjust(sc);
    }

    double adjust_BarWidth = getAdjustStackBarWidth(line, lineArray[0].xval_cont_int, sc, BarIndex, numBars);

    int y_zero_int = getYBaselineInt(sc);

    StackedBarContinuous sbc = new StackedBarContinuous(lineArray);

    boolean moreStuff = true;

    while (moreStuff) {

      moreStuff = sbc.next();

      if (sbc.index_pos > 0) {
        int s = sbc.yposLineIndex[sbc.yposLineIndex[0]];

        drawPositiveStackedBAR(g2, sc, lineArray[s].xval_cont_int, lineArray, sbc.index_pos, sbc.ypos, sbc.yposLineIndex, sbc.first_index_pos, y_zero_int, adjust_BarWidth);

      }
    }
  }

  // get the next going from lowest series to highest series
  private final class StackedBarContinuous {

    int numLines = 0;
    public int[] ypos, yneg, yposLineIndex, ynegLineIndex;
    int[] pointIndex;
    public int first_index_pos = -1;
    public int first_index_neg = -1;
    public int index_pos = 0, index_neg = 0;
    boolean[] done;
    LineDescription[] lineArray;

    public StackedBarContinuous(LineDescription[] lineArray) {
      this.lineArray = lineArray;
      numLines = lineArray.length;
      pointIndex = new int[numLines];
      done = new boolean[numLines];

      ypos = new int[numLines];
      yposLineIndex = new int[numLines];
      yneg = new int[numLines];
      ynegLineIndex = new int[numLines];

      for (int s = 0;s < numLines;s++) {
        pointIndex[s] = 0;
        done[s] = false;
      }
    }

    /**
     * get the next
     */
    public boolean next() {
      // This picks the smallest pending x pixel over all series. Every series whose current point
      // lands on that x joins one stacked group, and only those series advance.
      int min = 100000;

      for (int s = 0;s < numLines;s++) {
        if (pointIndex[s] < lineArray[s].xval_cont_int.length) {
          int p = lineArray[s].xval_cont_int[pointIndex[s]];

          if (p < min) {
            min = p;
          }
        } else {
          done[s] = true;
        }
      }

      {
        boolean finished = true;

        for (int s = 0;s < numLines;s++) {
          if (done[s] == false) {
            finished = false;
            break;
          }
        }

        // Iteration ends only when every series has used up its points. Series that end early
        // simply stop contributing to later groups.
        if (finished) {
          return false;
        }
      }

      index_pos = 0;
      index_neg = 0;

      first_index_pos = -1;
      first_index_neg = -1;

      for (int s = 0;s < numLines;s++) {
        if (done[s] == false) {
          int p = lineArray[s].xval_cont_int[pointIndex[s]];

          if (p == min) {
            // Zero values go to the positive stack, matching the >= 0.0 split used in
            // PlotStackedBAR.
            if (lineArray[s].yval[pointIndex[s]] >= 0.0) {
              if (first_index_pos == -1) {
                // This records the point index of the first positive contributor in the group, not
                // the series index.
                first_index_pos = pointIndex[s];
              }

              ypos[index_pos] = lineArray[s].yval_int[pointIndex[s]];
              yposLineIndex[index_pos] = s;

              index_pos++;
            } else {
              if (first_index_neg == -1) {
                first_index_neg = pointIndex[s];
              }

              yneg[index_neg] = lineArray[s].yval_int[pointIndex[s]];
              ynegLineIndex[index_neg] = s;

              index_neg++;
            }

            pointIndex[s]++;
          }
        }
      }

      return true;
    }
  }

  private void PlotStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray, int BarIndex, int numBars) {

    LineDescription line = (LineDescription)lineArray[0];

    int blankAdjust = 0;

    if (!Ch.vertical) {
      blankAdjust = getBlankIntervalAdjust(sc);
    }

    double adjust_BarWidth = getAdjustStackBarWidth(line, x, sc, BarIndex, numBars);

    int[] ypos = new int[lineArray.length];
    int[] yposLineIndex = new int[lineArray.length];

    int[] yneg = new int[lineArray.length];
    int[] ynegLineIndex = new int[lineArray.length];

    int y_zero_int = getYBaselineInt(sc);

    int index_neg = 0, index_pos = 0;

    // Time stamps set the column count when present; otherwise the label count does.
    int numXAxisPoints = Ch.TStampsCount;

    if (numXAxisPoints == 0) {
      numXAxisPoints = Ch.labelXCount;
    }

    // The positive pass runs only when the axis reaches above zero, and the negative pass only
    // when it reaches below zero.
    if (sc.YAxis1.yAxisMet.Ymax > 0) {
      for (int i = 0;i < numXAxisPoints;i++) {

        index_pos = 0;

        for (int s = 0;s < lineArray.length;s++) {
          // This maps chart column i to an index in series s. A series starting at startDateIndex
          // 3 uses index 2 at i=5. A gap before its start or past its data gives -1, and that
          // series is left out of this column.
          int index = i;
          int startDateIndex = lineArray[s].startDateIndex;
          if (startDateIndex > 0) {
            if (startDateIndex > i) {
              index = -1;
            } else {
              index = i - startDateIndex;
            }
          }

          // Sub-frequency series ignore the start offset and look up their own sparse position.
          if (lineArray[s].subFrequency) {
            index = lineArray[s].getSparseIndex(i);
          } else {
            // With yval length 4 and startDateIndex 3, columns 3..6 are covered, and i=7 is
            // rejected.
            if ((lineArray[s].yval.length + startDateIndex) <= i) {
              index = -1;
            }
          }

          if (index != -1) {
            if (lineArray[s].yval[index] >= 0.0) {
              ypos[index_pos] = lineArray[s].yval_int[index];
              yposLineIndex[index_pos] = s;

              index_pos++;
            }
          }
        }

        drawPositiveStackedBAR(g2, sc, x, lineArray, index_pos, ypos, yposLineIndex, i, y_zero_int, adjust_BarWidth);

        if (!Ch.vertical) {
          // for horizontal bar chart
          int textYOffset = getTextYOffset(g2, sc);

          textYOffset += blankAdjust;
          drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
        }
      }
    }  // end positive side

    if ((sc.YAxis1.yAxisMet.Ymin < 0)) {

      for (int i = 0;i < numXAxisPoints;i++) {
        index_neg = 0;
        for (int s = 0;s < lineArray.length;s++) {
          int index = i;
          int startDateIndex = lineArray[s].startDateIndex;
          if (startDateIndex > 0) {
            if (startDateIndex > i) {
              index = -1;
            } else {
              index = i - startDateIndex;
            }
          }

          if (lineArray[s].subFrequency) {
            index = lineArray[s].getSparseIndex(i);
          } else {
            if ((lineArray[s].yval.length + startDateIndex) <= i) {
              index = -1;
            }
          }

          if (index != -1) {
            if (lineArray[s].yval[index] < 0.0) {
              yneg[index_neg] = lineArray[s].yval_int[index];
              ynegLineIndex[index_neg] = s;
              index_neg++;
            }
          }
        }

        drawNegativeStackedBAR(g2, sc, x, lineArray, index_neg, yneg, ynegLineIndex, i, y_zero_int, adjust_BarWidth);

        if (!Ch.vertical) {
          int textYOffset = getTextYOffset(g2, sc);
          textYOffset += blankAdjust;
          // If a horizontal chart mixes positive and negative bars, labels stay on the left.
          // Otherwise negative bars get their labels on the right.
          if (Ch.containsMultiplePosNegHBars) {
            drawLeftBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
          } else {
            drawRightBarLabel(g2, sc, x, i, textYOffset, y_zero_int);
          }
        }
      }
    }   // end negative side


  }   // end plot stacked bar

  private void drawNegativeStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray,
      int index_neg, int[] yneg, int[] ynegLineIndex, int indexBase, int y_zero_int, double adjust_BarWidth) {

    if (index_neg <= 0) {
      return;
    }

    int index = indexBase;

    // Horizontal bars are laid out in reverse category order. With 5 categories, indexBase 0 draws
    // at x[4].
    if (!Ch.vertical) {
      index = x.length - indexBase - 1;
    }

    LineDescription line = (LineDescription)lineArray[0];

    double barWidth = line.width;

    if ((line.widthMax > 0.0) && (line.width > line.widthMax)) {
      barWidth = line.widthMax;
    }

    // On a category axis, a slot wider than IntervalWidth widens the bar by the extra pixels. A
    // gap of 30 with IntervalWidth 20 adds 10. The last category has no next slot and keeps the
    // base width.
    if (!Ch.continuousXAxis()) {
      if (index + 1 < x.length) {
        if ((x[index + 1] - x[index]) != IntervalWidth) {
          barWidth += (double)((x[index + 1] - x[index]) - IntervalWidth);
        }
      }
    }

    int yHigh = y_zero_int;
    int yLow = y_zero_int;
    int yheight = 0;

    boolean topBar = false;
    boolean bottomBar = false;

    boolean positive = false;

    Effect3D effect3DBar = new Effect3D();

    int stackHeight = 0;

    int stackTopIndex = 0;
    int stackBottomIndex = -1;

    // This pre-pass gives the shadow code the whole stack height and the first and last segments
    // with nonzero height. Only those segments get end caps.
    if (line.barStyle != 0) {

      for (int s = 0;s < index_neg;s++) {

        if (Ch.vertical) {
          yheight = yneg[s] - y_zero_int;
        } else {
          yheight = y_zero_int - yneg[s];
        }

        stackHeight += yheight; // used to compute actual 3D height not adjusted for overlap

        if (yheight > 0) {
          stackTopIndex = s;
        }
        if ((stackBottomIndex == -1) && (yheight > 0)) {
          stackBottomIndex = s;
        }
      }
    }

    for (int s = 0;s < index_neg;s++) {

      int negLineIndex = ynegLineIndex[s];

      line = (LineDescription)lineArray[negLineIndex];

      if (Ch.vertical) {
        yheight = yneg[s] - y_zero_int;
      } else {
        yheight = y_zero_int - yneg[s];
      }

      // Negative segments stack away from the baseline. Vertically each one starts where the
      // previous one ended and grows downward in screen y. Horizontally each one extends leftward
      // from the previous low edge.
      if (Ch.vertical) {
        yLow = yHigh; // old high becomes new low
        yHigh = yLow + yheight;
      } else {
        yHigh = yLow; // new High
        yLow = yLow - yheight;
      }

      if (s == stackTopIndex) {
        topBar = true;
      } else {
        topBar = false;
      }
      if (s == stackBottomIndex) {
        bottomBar = true;
      } else {
        bottomBar = false;
      }

      int xx;
      int y;
      int w;
      int h;

      if (Ch.vertical) {
        xx = x[index] + (int)Math.round(adjust_BarWidth);
        y = yLow;
        w = (int)barWidth;
        h = yheight;
      } else {
        xx = yLow;
        y = x[index] + (int)Math.round(adjust_BarWidth);
        w = yheight;
        h = (int)barWidth;
      }

      if (line.barStyle != 0) {
        effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
        if (Ch.vertical) {
          DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true, topBar, bottomBar, stackHeight);
        } else {
          DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, false, topBar, bottomBar);
        }
      }

      g2.setColor(line.color);
      if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
        int tempSeriesIndex = index;
        if (line.subFrequency) {
          tempSeriesIndex = line.getSparseIndex(index);
        }
        // For sub-frequency series the popup and highlight indices are compared in sparse-index
        // space, not chart-column space.
        if (line.popupIndex == tempSeriesIndex) {
          int barXCenter = x[index] + (int)Math.round(adjust_BarWidth) + (int)(barWidth / 2.0);

          storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
        }

        if (line.hilightIndex == tempSeriesIndex) {
          g2.setColor(line.hilightColor);
        }
      }

      // Zero-height segments are not filled, but they still get an image map entry and can still
      // carry a popup.
      if (yheight > 0) {
        fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
      }

      if (Ch.genImageMapCoords) {
        int xCorner0, yCorner0, xCorner1, yCorner1;
        xCorner0 = xx;
        yCorner0 = y;
        xCorner1 = xCorner0 + w;
        yCorner1 = yCorner0 + h;
        if (Ch.genImageMapCoords) {
          // Image map coordinates are stored under the drawn position index, which is reversed on
          // horizontal charts. The SVG link gets the unreversed indexBase.
          copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
        }
      }
    }
  }

  private void drawPositiveStackedBAR(Graphics2D g2, SubChartDescription sc, int[] x, LineDescription[] lineArray,
      int index_pos, int[] ypos, int[] yposLineIndex, int indexBase, int y_zero_int, double adjust_BarWidth) {

    if (index_pos <= 0) {
      return;
    }

    int index = indexBase;

    if (!Ch.vertical) {
      index = x.length - indexBase - 1;
    }

    LineDescription line = (LineDescription)lineArray[0];

    double barWidth = line.width;
    if ((line.widthMax > 0) && (line.width > line.widthMax)) {
      barWidth = line.widthMax;
    }

    if (!Ch.continuousXAxis()) {
      if (index + 1 < x.length) {
        if ((x[index + 1] - x[index]) != IntervalWidth) {
          barWidth += (double)((x[index + 1] - x[index]) - IntervalWidth);
        }
      }
    }

    int yLow = y_zero_int;
    int yHigh = y_zero_int;
    int yheight = 0;

    boolean topBar = false;
    boolean bottomBar = false;

    boolean positive = true;

    Effect3D effect3DBar = new Effect3D();

    int stackHeight = 0;

    int stackTopIndex = 0;
    int stackBottomIndex = -1;

    if (line.barStyle != 0) {

      for (int s = 0;s < index_pos;s++) {

        if (Ch.vertical) {
          yheight = y_zero_int - ypos[s];
        } else {
          yheight = ypos[s] - y_zero_int;
        }

        stackHeight += yheight; // used to compute actual 3D height not adjusted for overlap

        if (yheight > 0) {
          stackTopIndex = s;
        }
        if ((stackBottomIndex == -1) && (yheight > 0)) {
          stackBottomIndex = s;
        }
      }
    }

    for (int s = 0;s < index_pos;s++) {

      int posLineIndex = yposLineIndex[s];

      line = (LineDescription)lineArray[posLineIndex];

      // On a vertical chart positive segments grow upward, so screen y gets smaller. Each
      // segment's top becomes the next segment's base, and the rectangle is drawn from yHigh down.
      if (Ch.vertical) {
        yheight = y_zero_int - ypos[s];
        yLow = yHigh - yheight;
        yHigh = yLow;
      } else {
        yLow = yHigh;
        yheight = ypos[s] - y_zero_int;
        yHigh = yLow + yheight;
      }

      int xx;
      int y;
      int w;
      int h;

      if (Ch.vertical) {
        xx = x[index] + (int)Math.round(adjust_BarWidth);
        y = yHigh;
        w = (int)barWidth;
        h = yheight;
      } else {
        xx = yLow;
        y = x[index] + (int)Math.round(adjust_BarWidth);
        w = yheight;
        h = (int)barWidth;
      }

      if (s == stackTopIndex) {
        topBar = true;
      } else {
        topBar = false;
      }

      if (s == stackBottomIndex) {
        bottomBar = true;
      } else {
        bottomBar = false;
      }

      if (line.barStyle != 0) {
        // Shadows are drawn only for segments with nonzero height, so empty segments add no 3D
        // edges.
        if (yheight > 0) {
          effect3DBar.deriveColors(line.color, line.barShadowColorDerived, line.barShadowColor);
          if (Ch.vertical) {
            DropShade.drawShadow(g2, line.color, effect3DBar, xx, y, w, h, positive, true, topBar, bottomBar, stackHeight);
          } else {
            DropShade.drawShadowHorizontal(g2, line.color, effect3DBar, xx, y, w, h, true, topBar, bottomBar);
          }
        }
      }

      g2.setColor(line.color);
      if ((line.hilightIndex != -1) || (line.popupIndex != -1)) {
        int tempSeriesIndex = index;
        if (line.subFrequency) {
          tempSeriesIndex = line.getSparseIndex(index);
        }

        if (line.popupIndex == tempSeriesIndex) {
          int barXCenter = x[index] + (int)Math.round(adjust_BarWidth) + (int)(barWidth / 2.0);

          storePopUp(g2, line.popupIndex, line, barXCenter, yHigh);
        }

        if (line.hilightIndex == tempSeriesIndex) {
          g2.setColor(line.hilightColor);
        }
      }

      if (yheight > 0) {
        fillRectSvgXLink(g2, xx, y, w, h, line.svgSeriesD, indexBase);
      }

      if (Ch.genImageMapCoords) {
        int xCorner0, yCorner0, xCorner1, yCorner1;
        xCorner0 = xx;
        yCorner0 = y;
        xCorner1 = xCorner0 + w;
        yCorner1 = yCorner0 + h;
        if (Ch.genImageMapCoords) {
          copyImageMapRect(line, index, xCorner0, yCorner0, xCorner1, yCorner1);
        }
      }
    }
  }

  /** find the plotWidth based on the current y axis labels */
  protected void setPlotWidthHBar(SubChartDescription sc) // horizontal
  {
    // Example: a display of 600 with borders of 20 and 20 and label spaces of 50 and 60 leaves a
    // plot width of 450.
    sc.HLayout.plotWidth = Ch.displayWidth - Ch.border_left - Ch.border_right - sc.HLayout.labelXSpaceRight - sc.HLayout.labelXSpaceLeft;
  }

  /**
   * This converts a data magnitude to a bar length in pixels, ignoring the sign. A value of 25
   * with plot width 400 and spread 100 gives 100. The spread must be nonzero.
   */
  int getBarLengthDC(SubChartDescription sc, double xcoord) {
    double xcoord_abs = Math.abs(xcoord);
    int width = (int)Math.round((xcoord_abs * sc.HLayout.plotWidth) / (sc.YAxis1.yAxisMet.y_coordinate_spread));
    return width;
  }

}
