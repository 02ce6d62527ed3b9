package oracle.charts.axischart.internal;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import oracle.charts.internal.Precision;
import oracle.charts.types.NumAxisDesc;

/**
 * Builds three parallel vectors for a continuous axis: the grid values, their raster copies and
 * their formatted labels. One index refers to the same tick in all three.
 */
public final class NumAxisStretch {
  // for continuous y-axis using auto-ranging
  public Vector vgrid_y;
  public Vector vgrid_y_raster;
  public Vector vgrid_yString;

  Locale chartLocale;

  public NumAxisStretch() {
    this.vgrid_y = new Vector();
    this.vgrid_y_raster = new Vector();
    this.vgrid_yString = new Vector();
  }

  public void setChartLocale(Locale chtLocale) {
    this.chartLocale = chtLocale;
  }

  private void dump_ygrid() {
    System.out.println("Diagnostic Compare ");

    System.out.println("grid_y ");
    int i;
    for (i = 0; i < vgrid_y.size(); i++)
      System.out.println(" vgrid " + vgrid_y.elementAt(i));
    System.out.println("grid_y_raster ");
    for (i = 0; i < vgrid_y_raster.size(); i++)
      System.out.println(" vgrid " + vgrid_y_raster.elementAt(i));
  }

  /**
   * This widens yAxisMet.Ymin/Ymax and their spread to whole grid steps, then fills the vectors.
   * When yGridSpacing is 0 it returns before clearing, so the vectors keep their previous
   * contents.
   */
  public void NumAxisStretch(Vector plotLineD, NumAxisMetrics yAxisMet, double yGridSpacing, boolean yGridAutoSpacing,
      boolean yGridisIntegerLabels, NumAxisDesc numAxisD, NumberFormat continuousAxisNumberFormat,
      double plotWindowHeight, // average height of sub-windows...
      double sc_Displayheight, double sc_Displaywidth, boolean sc_containsPointLabels, boolean sc_containsBarIcons,
      HorizontalLayout hLayout, boolean vertical) {
    boolean test = false;

    boolean drawYLabel = numAxisD.getDrawLabel();

    // setting a number format forces the labels to be drawn
    if (continuousAxisNumberFormat != null)
    	drawYLabel = true;

    // this might happen due to data outside range of Xmin/Xmax.
    if (yGridSpacing == 0)
      return;

    vgrid_y.removeAllElements();
    vgrid_yString.removeAllElements();
    vgrid_y_raster.removeAllElements();

    double newYmin = yAxisMet.Ymin_non_adjusted;
    double newYmax = yAxisMet.Ymax_non_adjusted;

    yAxisMet.Ymin = yAxisMet.Ymin_non_adjusted;
    yAxisMet.Ymax = yAxisMet.Ymax_non_adjusted;

    // For a log scale all extent and grid arithmetic below is done in log10 units.
    if (numAxisD.getLogScale() == true) {
      // take log of y max and min values
      newYmin = MathUtil.log10(newYmin);
      newYmax = MathUtil.log10(newYmax);
    }

    // fall back to a small height if none is known
    if (plotWindowHeight <= 0)
      plotWindowHeight = 5; // don't want the window too wide in pixels if this
    // value is too small.

    double verticalHeight = newYmax - newYmin;
    // This equals about five pixels in data units. A span of 100 over 200 px gives 2.5.
    double verticalDelta = (verticalHeight / (plotWindowHeight)) * 5.0;
    double zeroAdjustFactor = 0.3;
    double zeroAdjustValue = verticalHeight * zeroAdjustFactor;

    // if we are auto-ranging the axis then bump the extent by at least
    // verticalDelta

    // dont bump up the non-zero bounds if axis labels are not drawn
    if (yAxisMet.AutoExtentMin && (newYmin != 0)) {
      if (newYmin > 0) {
        if (drawYLabel == false) {
          newYmin = 0;
        } else if (newYmin < zeroAdjustValue) {
          newYmin = 0;
        } else {
          newYmin = newYmin - verticalDelta;
        }
      } else {
        newYmin = newYmin - verticalDelta;
      }
    }
    if (yAxisMet.AutoExtentMax && (newYmax != 0)) {
      if (newYmax < 0) {
        if (drawYLabel == false) {
          newYmax = 0;
        } else if (newYmax > -zeroAdjustValue) {
          newYmax = 0;
        } else {
          newYmax = newYmax + verticalDelta;
        }
      } else {
        newYmax = newYmax + verticalDelta;
      }
    }

    // Modify AutoExtents to allow room for pointlabels that appear above
    // points
    // In makeBarCodes barIcons are the same height are point labels
    // so a short point label is set at a point label height and not just
    // the
    // point icon height.
    if (sc_containsPointLabels || sc_containsBarIcons) {
      // Padding for labels above or below points is converted from pixels to data units. It is
      // added only on the sides that are auto-ranged and away from zero.
      if (vertical) {
        double pointLabelHeightWC = getPointLabelHeightWC(plotLineD, sc_Displayheight, newYmin, newYmax);

        // point labels can interfer with grid labels
        if (pointLabelHeightWC != 0) {
          if (yAxisMet.AutoExtentMax && (newYmax > 0)) {
            // create some Y space at the top of the frame for point labels
            newYmax = newYmax + pointLabelHeightWC;
          }

          if (yAxisMet.AutoExtentMin && (newYmin < 0)) {
            newYmin = newYmin - pointLabelHeightWC;
          }
        }
      } else {
        if (yAxisMet.AutoExtentMax && (newYmax > 0)) {
          // create some X space on the right end of the frame for pointlabels
          if (sc_containsPointLabels) {
            double pointLabelWidthWC = getWidthWCHorizontal(hLayout.longestPosPointLabelWidth, newYmin, newYmax,
                sc_Displaywidth);
            newYmax = newYmax + pointLabelWidthWC;
          } else if (sc_containsBarIcons) {
            double barIconWidthWC = getWidthWCHorizontal(hLayout.longestPosBarIconWidth, newYmin, newYmax, sc_Displaywidth);
            newYmax = newYmax + barIconWidthWC;
          }
        }

        if (yAxisMet.AutoExtentMin && (newYmin < 0)) {
          if (sc_containsPointLabels) {
            double pointLabelWidthWC = getWidthWCHorizontal(hLayout.longestNegPointLabelWidth, newYmin, newYmax,
                sc_Displaywidth);

            newYmin = newYmin - pointLabelWidthWC;
          } else if (sc_containsBarIcons) {
            double barIconWidthWC = getWidthWCHorizontal(hLayout.longestNegBarIconWidth, newYmin, newYmax, sc_Displaywidth);

            newYmin = newYmin - barIconWidthWC;
          }
        }
      }
    }

    double spacing;
    double grid_y_start;
    double grid_y_end;

    // *************************************
    // DETERMINE THE SIGNIFICANT DIGITS.
    // THEN DO EVERYTHING IN THE INT DOMAIN.
    // ELIMINATES RANGE ROUNDING ERRORS
    // *************************************
    int sigDigits = 0;
    double mult_factor;
    // Scales the spacing to an integer so that start and end can be rounded without float drift.
    // For 0.25, multiplying by 10 gives 2.5, which still has a fraction, so it goes to 100 and
    // gives 25 with sigDigits 2.
    if ((yGridSpacing < 1) || Precision.isFraction(yGridSpacing)) {
      sigDigits = 1;
      mult_factor = 10;
      while (yGridSpacing * mult_factor < 1) {
        mult_factor = mult_factor * 10; // 2.123456789, 0.02, 0.05
        sigDigits++;
      }

      // now bump up if there are any fractional portions of the spacing.
      // not mutually exclusive with the above since "2.1" may be one of
      // the results.
      // if still a fractional remainder then
      // bump up the integer tick values even further
      // for instance 2.123456789, 0.02, 0.05

      int loopMax = 2;
      int loopCount = 0;
      // At most two extra powers of ten are tried. Spacings such as pi keep a small fraction and
      // are accepted as they are.
      while (((yGridSpacing * mult_factor) - (long) (yGridSpacing * mult_factor)) > 0) {
        mult_factor = mult_factor * 10;
        sigDigits++;
        loopCount++;

        // loop a few times to clean up number such as 2.3456789
        // then break out of the loop if it keeps going because the
        // number is quite ugly, such as Pi or e. At that point we'll
        // just accept an imperfect int conversion.
        if (loopCount >= loopMax)
          break;
      }
    } else {
      // no decimals in the spacing, sigDigits 0
      mult_factor = 1;
    }

    // calculate the spacing as an integer.
    spacing = yGridSpacing * mult_factor;

    // boost Y range coordinates up to find integers.
    newYmin = newYmin * mult_factor;
    newYmax = newYmax * mult_factor;

    // Casting to long below truncates toward zero. So an auto-ranged negative minimum first
    // subtracts one spacing: -23 with spacing 10 gives -3.3, then -3, then a start of -30, which
    // lies at or below the data.
    if (newYmin == 0) {
      grid_y_start = 0;
    } else if (newYmin > 0) {
      if (!yAxisMet.AutoExtentMin && yGridAutoSpacing) {
        // add back the spacing to prevent clipping
        // due to rounding errors when dividing.

        grid_y_start = ((newYmin + spacing) / spacing);
      } else {
        grid_y_start = (newYmin / spacing);
      }
    } else {
      if (yAxisMet.AutoExtentMin) {
        grid_y_start = ((newYmin - spacing) / spacing);
      } else {
        grid_y_start = (newYmin / spacing);
      }
    }

    if (newYmax == 0) {
      grid_y_end = 0;
    } else if (newYmax < 0) {
      if (yAxisMet.AutoExtentMax) {
        grid_y_end = (newYmax / spacing);
      } else {
        grid_y_end = ((newYmax - spacing) / spacing);
      }
    } else {
      if (yAxisMet.AutoExtentMax) {
        grid_y_end = (newYmax + spacing) / spacing;
      } else {
        grid_y_end = newYmax / spacing;
      }
    }

    // round both numbers to even increments if possible
    // Important !!! shift the numbers left by rounding to ints
    // only after the division
    // else non-deviseable numbers {100,-90} 8 wide get messed up.
    long grid_y_start_long = (long) grid_y_start;
    long grid_y_end_long = (long) grid_y_end;
    grid_y_start_long = (long) (grid_y_start_long * spacing);
    grid_y_end_long = (long) (grid_y_end_long * spacing);
    grid_y_start = grid_y_start_long;
    grid_y_end = grid_y_end_long;
    grid_y_start = grid_y_start / mult_factor;
    grid_y_end = grid_y_end / mult_factor;

    // grid_y_start and grid_y_end are simply the rounded min max values
    // adjusted for spacing rounds.

    if (numAxisD.getLogScale()) {
      // The extent is only ever widened to the rounded grid bounds, never narrowed, and the spread
      // is recomputed each time it changes.
      if (grid_y_start < MathUtil.log10(yAxisMet.Ymin)) {
        // extend Ymin down to grid_y_start
        yAxisMet.Ymin = MathUtil.pow10(grid_y_start);

        // re-calculate the spread, as scaling has been defined:
        yAxisMet.y_coordinate_spread_log = MathUtil.log10(yAxisMet.Ymax) - MathUtil.log10(yAxisMet.Ymin);
      }
    } else {
      if (grid_y_start < yAxisMet.Ymin) {
        // extend Ymin down to grid_y_start
        yAxisMet.Ymin = grid_y_start;

        // re-calculate the spread, as scaling has been defined:
        yAxisMet.y_coordinate_spread = yAxisMet.Ymax - yAxisMet.Ymin;
      }
    }

    if (numAxisD.getLogScale()) {
      if (grid_y_end > MathUtil.log10(yAxisMet.Ymax)) {
        // extend Ymax up to grid_y_end
        yAxisMet.Ymax = MathUtil.pow10(grid_y_end);

        // re-calculate the spread, as scaling has been defined:
        yAxisMet.y_coordinate_spread_log = MathUtil.log10(yAxisMet.Ymax) - MathUtil.log10(yAxisMet.Ymin);
      }
    } else {
      if (grid_y_end > yAxisMet.Ymax) {
        // extend Ymax up to grid_y_end
        yAxisMet.Ymax = grid_y_end;

        // re-calculate the spread, as scaling has been defined:
        yAxisMet.y_coordinate_spread = yAxisMet.Ymax - yAxisMet.Ymin;
      }
    }

    long i = 0;

    // Steps by the unscaled spacing from the unscaled start. Each value is rounded to sigDigits so
    // that repeated addition does not leave tails like 0.30000000000000004.
    while (true) {
      Double gridvalue;
      if (numAxisD.getLogScale()) {
        double preround = grid_y_start + i * yGridSpacing;
        gridvalue = new Double(Precision.roundNSig2(preround, sigDigits));
        if (gridvalue > MathUtil.log10(yAxisMet.Ymax))
          break;
      } else {
        double preround = grid_y_start + i * yGridSpacing;
        gridvalue = new Double(Precision.roundNSig2(preround, sigDigits));

        if (gridvalue > yAxisMet.Ymax)
          break;
      }

      if (numAxisD.getLogScale()) {
        if (gridvalue >= MathUtil.log10(yAxisMet.Ymin)) {
          // in case zero is navigated...
          // java.lang.Math.pow(10,0) causes floating point errors
          if (gridvalue.doubleValue() == 0)
            vgrid_y.addElement(gridvalue);
          else if (gridvalue.doubleValue() < 0) {
            double p = -MathUtil.pow10(Math.abs(gridvalue.doubleValue()));
            vgrid_y.addElement(new Double(p));
          } else
            vgrid_y.addElement(new Double(MathUtil.pow10(gridvalue.doubleValue()))); // positive
        }
      } else
        vgrid_y.addElement(gridvalue);

      i++;

    } // end while

    // fill in raster coordinates refering back to original
    // grid and grid_y_string.
    for (int j = 0; j < vgrid_y.size(); j++) {
      // save grid coordinates as Double vector objects
      vgrid_y_raster.addElement(vgrid_y.elementAt(j));
      String tempLabel = NumericalFormat.formatNumber(chartLocale, numAxisD, continuousAxisNumberFormat,
          (Double) vgrid_y.elementAt(j), yGridisIntegerLabels,sigDigits);

      vgrid_yString.addElement(tempLabel);
    }

    return;
  }

  /**
   * Converts a pixel width into data units, then scales it up by (w + spread) / spread because the
   * added width itself enlarges the axis. For 50 px, a spread of 100 and a 500 px display, 10
   * becomes 11.
   */
  private double getWidthWCHorizontal(double widthDC, double ymin, double ymax, double sc_Displaywidth) {
    if (widthDC == 0)
      return 0;

    double widthWC = 0;
    double y_coordinate_spread = ymax - ymin;
    widthWC = (widthDC * y_coordinate_spread) / sc_Displaywidth;
    widthWC = widthWC * ((widthWC + y_coordinate_spread) / y_coordinate_spread);

    return widthWC;
  }

  /**
   * Uses the font height of the first line whose point labels sit outside the plot. It returns 0
   * when there is no such line.
   */
  private double getPointLabelHeightWC(Vector plotLineD, double sc_Displayheight, double newYmin, double newYmax) {
    int pointLabelHeight = 0;
    boolean pointLabelsConsumeSpace = false;
    // use the font height of the first line with external point labels
    int s;
    for (s = 0; s < plotLineD.size(); s++) {
      LineDescription line = (LineDescription) plotLineD.elementAt(s);

      // do not allow space for "internal" point labels only "external"...
      // meaning external to the plot
      if (line.pointLabelsOn && !line.pointLabelsInterior) {
        pointLabelsConsumeSpace = true;
        pointLabelHeight = line.fontmet.getHeight(); // ???? more than one
        // fontmet
        break;
      }
    }

    double pointLabelHeightWC = 0;
    if (pointLabelsConsumeSpace) {
      // convert the font height into world coordinates, estimating
      // space for labels above the points only.
      pointLabelHeightWC = pointLabelHeight * ((newYmax - newYmin) / sc_Displayheight);
    }

    return pointLabelHeightWC;

  }

}
