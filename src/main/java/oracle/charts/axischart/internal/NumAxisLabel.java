package oracle.charts.axischart.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Vector;

import oracle.charts.types.NumAxisDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * Draws the labels of a numerical axis.
 */

public final class NumAxisLabel {
  public NumAxisDesc numAxisD = new NumAxisDesc();
  Font font = new Font("sansserif", Font.PLAIN, 11);
  public FontMetrics fontmet;

  private int getFontHeight() {
    int labelHeight = fontmet.getHeight();
    return labelHeight;
  }

  /**
   * Returns true when the span is at least 10, e.g. 0..10 gives true and 0..9.5 gives false.
   */
  public boolean isIntegerLabels2(double ymin, double ymax) {
    if ((ymax - ymin) >= 10)
      return true;

    return false;
  }

  /**
   * Draws one label per entry of vgrid_yString at the matching vgrid_y_raster coordinate. fontmet
   * must be set before this is called, and both vectors must be the same length.
   */
  public void drawBuffer(Graphics2D g2, SVGChartGraphics svgG, ChartDescription Ch, AxisTitle AxisT,
      int subchartXOrigin, Vector vgrid_y_raster, Vector vgrid_yString, int max_string_width) {
    boolean test = false;

    if (test)
      System.out.println("drawBuffer: drawLabel " + numAxisD.getDrawLabel());

    // The baseline is dropped by a third of the font height so the text sits roughly centred on
    // its tick. For a 15 px font that is 5 px.
    int labelHeight = fontmet.getHeight();
    int labelHeightSpace = labelHeight / 3;

    int x_offset = 0; // default for LEFT location
    int x_offset2 = 0;

    int x_offset_pre = 0;
    int x_offset_pre2 = 0;

    // This check comes after fontmet is read, so fontmet must be set even when labels are off.
    if (!numAxisD.getDrawLabel())
      return;

    // set font and color
    g2.setFont(numAxisD.getFont());
    g2.setColor(numAxisD.getColor());

    if (test) {
      System.out.println("drawBuffer: getMaxStringWidth() " + max_string_width);
      System.out.println("drawBuffer: vgrid_yString.size " + vgrid_yString.size());
    }

    // calculate prefix and suffix string widths
    // If both prefix and suffix strings are empty then
    // their length will be 0 and fontmet.stringWidth returns 0.
    int suffix_width = fontmet.stringWidth(numAxisD.getSuffix());
    int prefix_width = fontmet.stringWidth(numAxisD.getPrefix());

    int borderOffset = 0;
    // The Y title's height is added only when the title is non-empty, so that the labels move over
    // to make room for it.
    if (!"".equals(AxisT.titleDescY.getTitle()))
      borderOffset = AxisT.YAxisTitleFontmet.getHeight(); // height of title
                                                          // string

    // find out the display preference
    // adjust the x-offset based on label_location
    // need max_string_width. if the label_location is left/both then shift
    // offset to the left by max_string_width
    switch (numAxisD.getLabelLocation()) {
      // Location 0 is left, 1 is right, 2 is both, and any other value is treated as left. For
      // example, with border_left 60, max_string_width 30 and no title or suffix, x_offset_pre =
      // 30 - 15 = 15.
      case 0:
        x_offset_pre = borderOffset / 2 + (Ch.border_left / 2) - (max_string_width / 2) - (suffix_width / 2); // default
                                                                                                              // LEFT
        break;
      // The right-side offset is centred in the right border, less the legend width. The full
      // suffix width is subtracted here, not half of it.
      case 1:
        // center within the right border, beside the legend
        x_offset_pre = Ch.displayWidth - Ch.border_right
            + ((Ch.border_right - Ch.legendWidth - max_string_width) / 2 - suffix_width);

        break;
      case 2:
        x_offset_pre = borderOffset / 2 + (Ch.border_left / 2) - (max_string_width / 2) - (suffix_width / 2);
        // center within the right border, beside the legend
        x_offset_pre2 = Ch.displayWidth - Ch.border_right
            + ((Ch.border_right - Ch.legendWidth - max_string_width) / 2 - suffix_width);

        break;
      default:
        x_offset_pre = borderOffset / 2 + (Ch.border_left / 2) - (max_string_width / 2) - (suffix_width / 2); // default
                                                                                                              // LEFT
    }

    // clipping window for y-axis labels
    boolean testSVGClip = false;
    int plotHeight = (Ch.displayHeight - Ch.border_bottom) - Ch.border_top;
    int labelHeightHalf = labelHeight / 2;

    // The buffer is replaced on every call, so clip definitions written by an earlier call are
    // dropped.
    Ch.svgDefsBufferYAxisClip = new StringBuffer();

    if ((numAxisD.getLabelLocation() == 0)
        || (numAxisD.getLabelLocation() == 2)) {
      // The clip box runs half a label height above and below the plot area, so the top and bottom
      // labels, which are centred on the edge ticks, are not cut off.
      SvgUtil2.writeSVGClipWindow(svgG, Ch, Ch.svgDefsBufferYAxisClip, "cb_YAxisClip", 0,
          Ch.border_top - labelHeightHalf, Ch.border_left, plotHeight + labelHeight);
    }

    if ((numAxisD.getLabelLocation() == 1)
        || (numAxisD.getLabelLocation() == 2)) {
      // The right clip starts one pixel inside the right border and is two pixels narrower,
      // keeping it off the plot edge.
      SvgUtil2.writeSVGClipWindow(svgG, Ch, Ch.svgDefsBufferYAxisClip, "cb_YAxisClipRight",
          Ch.displayWidth - Ch.border_right + 1, Ch.border_top - labelHeightHalf, Ch.border_right - 2,
          plotHeight + labelHeight);
    }

    // draw label at each tick
    for (int i = 0; i < vgrid_yString.size(); i++) {
      String gridLabel = (String) vgrid_yString.elementAt(i);

      // string_width is the width of the label
      int string_width = fontmet.stringWidth(gridLabel);

      // right-align the gridLabel within max_string_width
      int delta_width = max_string_width - string_width;
      // Right-aligns each label. With max_string_width 40 and a label 25 wide, delta_width is 15.
      x_offset = x_offset_pre + delta_width;

      if (numAxisD.getLabelLocation() == 2)
        x_offset2 = x_offset_pre2 + delta_width;

      // The entry is cast to Double, so vgrid_y_raster must hold Doubles at every index that
      // vgrid_yString has.
      long grid_y_coordinate = ((Double) vgrid_y_raster.elementAt(i)).longValue();

      if (test)
        System.out.println("drawBuffer: " + i + " " + gridLabel + " " + x_offset + " " + grid_y_coordinate);

      // adjust label with suffix and prefix labels for the
      // very top y-axis label only (i.e. the last tick)
      // if any of prefix and suffix exist
      int x_coord2 = 0;

      String label;
      int x_coord;

      // Only the top label (the last tick) gets the prefix and suffix. It is shifted left by the
      // prefix width so its digits stay aligned with the labels below.
      if ((i == (vgrid_yString.size() - 1)) && (numAxisD.getPrefix().length() > 0 || numAxisD.getSuffix().length() > 0)) {
        // last string in y grid array
        // use prefix and suffix for that entry
        // ???? need to recalc spacing in relation to height of font?

        label = numAxisD.getPrefix() + gridLabel + numAxisD.getSuffix();
        // adjust x offset for prefix on the last label only
        x_coord = subchartXOrigin + x_offset - prefix_width;
        if (numAxisD.getLabelLocation() == 2) {
          x_coord2 = subchartXOrigin + x_offset2 - prefix_width;
        }
      }
      else {
        // place from left-to-right
        // no need to include prefix and suffix
        // if neither were supplied.
        label = gridLabel;
        x_coord = subchartXOrigin + x_offset;
        if (numAxisD.getLabelLocation() == 2) {
          x_coord2 = subchartXOrigin + x_offset2;
        }

      }

      g2.drawString(label, x_coord, grid_y_coordinate + labelHeightSpace);

      if (numAxisD.getLabelLocation() == 2) {
        g2.drawString(label, x_coord2, grid_y_coordinate + labelHeightSpace);
      }

    } // end writing y-labels

  } // end drawBuffer

  // horizontal string labels, centered below each tick
  // only a single y-axis line is taken into account
  public void drawBufferHorizontal(Graphics2D g2, SVGChartGraphics svgG, ChartDescription Ch, int yBaseline,
      Vector vgrid_y, Vector vgrid_y_raster, Vector vgrid_yString) {
    boolean test = false;

    if (test)
      System.out.println("drawBuffer: drawLabel " + numAxisD.getDrawLabel());

    if (!numAxisD.getDrawLabel())
      return;

    int labelHeight = fontmet.getHeight();
    if (!numAxisD.getDrawLabel())
      return;

    // set font and color
    g2.setFont(numAxisD.getFont());
    g2.setColor(numAxisD.getColor());

    if (test)
      System.out.println("drawBuffer: vgrid_yString.size " + vgrid_yString.size());

    fontmet.stringWidth(numAxisD.getSuffix());
    fontmet.stringWidth(numAxisD.getPrefix());

    // Labels hang below the bottom border of the plot.
    int real_y_offset = Ch.displayHeight - Ch.border_bottom;

    // draw label at each tick
    for (int i = 0; i < vgrid_yString.size(); i++) {
      String numAxisLabel = (String) vgrid_yString.elementAt(i);

      int string_width = fontmet.stringWidth(numAxisLabel);
      int string_width_half = string_width / 2;

      long grid_y_coordinate;

      grid_y_coordinate = ((Double) vgrid_y_raster.elementAt(i)).longValue();

      if (test)
        System.out.println("drawBuffer: " + i + " " + numAxisLabel + " " + grid_y_coordinate);

      String label;
      if ((i == (vgrid_yString.size() - 1)) && (numAxisD.getPrefix().length() > 0 || numAxisD.getSuffix().length() > 0)) {
        // last string in y grid array
        // use prefix and suffix for that entry
        // ???? need to recalc spacing in relation to height of font?

        label = numAxisD.getPrefix() + numAxisLabel + numAxisD.getSuffix();
      }
      else {
        // place from left-to-right
        // no need to include prefix and suffix
        // if neither were supplied.
        label = numAxisLabel;
      }

      // center label based on its width
      string_width = fontmet.stringWidth(label);
      string_width_half = string_width / 2;

      // increment by width of y-axis
      long x_loc = Ch.border_left + grid_y_coordinate;

      // don't adjust location for horizontal
      x_loc = grid_y_coordinate;

      // The baseline sits one font height below the axis line, so the text clears it.
      int y_loc = real_y_offset + labelHeight;
      // Each label is centred on its tick using the width of the full label, including any prefix
      // or suffix.
      g2.drawString(label, x_loc - string_width_half, y_loc);

    } // end writing y-labels

    // Indexing 0 and lastIndex needs at least one entry; an empty vector throws here.
    int lastIndex = vgrid_yString.size() - 1;
    int leftmost_grid_x = ((Double) vgrid_y_raster.elementAt(0)).intValue();
    int rightmost_grid_x = ((Double) vgrid_y_raster.elementAt(lastIndex)).intValue();

    // draw the x-axis
    g2.drawLine(leftmost_grid_x, real_y_offset, rightmost_grid_x, real_y_offset);

    // get the values from left and right
    Double minValueD = (Double) vgrid_y.elementAt(0);
    Double maxValueD = (Double) vgrid_y.elementAt(lastIndex);
    double minValue = minValueD.doubleValue();
    double maxValue = maxValueD.doubleValue();

    // draw the perpendicular line at the left edge, the right edge or the baseline
    if (!Ch.vertical) {
      if (minValue >= 0) {
        g2.drawLine(leftmost_grid_x, real_y_offset, leftmost_grid_x, Ch.border_top);
      } else if (maxValue <= 0) {
        g2.drawLine(rightmost_grid_x, real_y_offset, rightmost_grid_x, Ch.border_top);
      } else {
        g2.drawLine(yBaseline, real_y_offset, yBaseline, Ch.border_top);
      }
    }
  }

} // end class
