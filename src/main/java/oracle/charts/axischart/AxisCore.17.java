package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DimensionElement;
import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.axischart.internal.NumAxisLabel;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.NumAxisStretch;
import oracle.charts.axischart.internal.NumericalFormat;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.types.NumAxisDesc;

/**
 * Base for axis charts that derives plot borders from axis label widths, axis titles, legend
 * placement and footnote.
 */
public abstract class AxisCore extends Chart
{

  XLabel xl = new XLabel(ChartLocale);
  MillisecondsCalendar C = new MillisecondsCalendar();
  int [] xval_int;

  AxisTitle AxisT = new AxisTitle();

  boolean DrawOutsideLegend = false;

  StringLabelInternal sl = new StringLabelInternal();
  SubChartDescription SubChZero;
  ChartDescription Ch            = new ChartDescription();

  /**
   * Holds DimensionElement objects initialised by InitFreqDim.
   */
  Vector FreqDim = new Vector();

  private void InitFreqDim()
  {
    // Fallback used only when there are no timestamps; otherwise the first timestamp seeds every
    // element's field_modulus and field_modulus2.
    Date initDate = java.sql.Date.valueOf("1996-01-01");
    DimensionElement e;
    if(Ch.TStamps.length > 0 )
        initDate = (Date)Ch.TStamps[0];

    for(int i=0; i< FreqDim.size(); i++)
    {
      e = (DimensionElement)FreqDim.elementAt(i);
      e.chartLocale = ChartLocale;
      C.setTime(initDate);
      e.field_modulus = C.get(e.field);
      e.field_modulus2 = C.get(e.field2);
      e.setChoiceFieldLabels();
    }
    // special-case initialization of AM PM
    e = (DimensionElement)FreqDim.elementAt(2);
    // Elements 2 and 3 are read directly, so FreqDim must hold at least four elements or elementAt
    // throws ArrayIndexOutOfBoundsException.
    e.setAmPm();

    // invalidate the 2nd AM PM field -- this is handled through field_modulus2
    e = (DimensionElement)FreqDim.elementAt(3);
    // This runs after the loop, so field_modulus2 of element 3 was already read with the previous
    // field2; only later users of field2 see DAY_OF_WEEK.
    e.field2 = Calendar.DAY_OF_WEEK;
  }

  private void positionLegendAboveFootnote(Graphics2D g2){
    int footHeight = super.getFootnote().getHeight();
    // Padding is two thirds of a legend label, multiplied before dividing, e.g. a height of 14
    // gives 28/3 = 9.
    int yPad = 2*SubChZero.L2.getLegendLabelHeight(g2)/3;
    // Layout legend below in a way that accounts for the height of the
    // footnote and a bit of padding
        Ch.border_bottom += (footHeight+yPad);
    // Negative offset moves the legend up by the same amount the bottom border grew.
    SubChZero.L2.setLegendOffsetYInternal(-(footHeight+yPad));
  }

  private Double getTempYMax(NumAxisRenderer yAxis)
  {
    Double tempymax;
    // Double.MIN_VALUE marks an unset fixed maximum; any other value overrides the unadjusted
    // maximum.
    if (yAxis.yl.numAxisD.getFixedColumnWidthYMax() != Double.MIN_VALUE)
        tempymax = new Double(yAxis.yl.numAxisD.getFixedColumnWidthYMax());
    else
        tempymax = new Double(yAxis.yAxisMet.Ymax_non_adjusted);
    return tempymax;
  }

  private Double getTempYMin(NumAxisRenderer yAxis)
  {
    Double tempymin;
    // Double.MAX_VALUE marks an unset fixed minimum.
    if (yAxis.yl.numAxisD.getFixedColumnWidthYMin() != Double.MAX_VALUE)
        tempymin = new Double(yAxis.yl.numAxisD.getFixedColumnWidthYMin());
    else
        tempymin = new Double(yAxis.yAxisMet.Ymin_non_adjusted);
    return tempymin;
  }

  private int estimateMaxStringWidth(boolean leftSide)
  {
      boolean test = false;
      if (test)
          System.out.println("");
      if (test)
          System.out.println("estimateMaxStringWidth " + leftSide);

      String max_ylabel = "";
    String min_ylabel = "";
    int string_width_max_ylabel = 0;
    int string_width_min_ylabel = 0;
    int max_string_width = 0;

        for (int k = 0; k < Ch.SC.size(); k++)
        {
            SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
            NumAxisRenderer yAxis = sc.YAxis1;
            if (sc.dualAxis && !leftSide)
            {
                yAxis = sc.YAxis2;
            }

            // dual axis chart - look at appropriate NumAxisLabel
            // of all swimlanes
            if (yAxis.yl.numAxisD.getLabelLocation() == 2
                    || (yAxis.yl.numAxisD.getLabelLocation() == 0
                        && leftSide)
                    || (yAxis.yl.numAxisD.getLabelLocation() == 1 && !leftSide))
            {
            if (test)
              System.out.println("estimatemaxstringwidth " + sc.subchart_name);

            // A fixed pixel width replaces measurement; the min width is reset to 0 so it cannot
            // win.
            if (yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1)
            {
                string_width_max_ylabel = yAxis.yl.numAxisD.getFixedColumnWidthPixels();
                string_width_min_ylabel = 0;
            }
                else
                {
                    Double tempymax = getTempYMax(yAxis);
                    Double tempymin = getTempYMin(yAxis);

                    // intValue truncates, and Double.toString of the widened int adds a fraction,
                    // e.g. 1234.7 becomes "1234.0".
                    max_ylabel = Double.toString(tempymax.intValue());
                    // Only the max label gets prefix and suffix; the min label is measured bare.
                    min_ylabel = Double.toString(tempymin.intValue());
                    // prefix, suffix
                    max_ylabel = yAxis.yl.numAxisD.getPrefix() + max_ylabel + yAxis.yl.numAxisD.getSuffix();
                    string_width_max_ylabel = yAxis.yl.fontmet.stringWidth(max_ylabel);
                    string_width_min_ylabel = yAxis.yl.fontmet.stringWidth(min_ylabel);
                }

                if(max_string_width < string_width_max_ylabel)
                max_string_width = string_width_max_ylabel;

                if(max_string_width < string_width_min_ylabel)
                max_string_width = string_width_min_ylabel;
            }
        }

        if (test)
            System.out.println("estimatemaxstringwidth return max_string_width " + max_string_width);

        // calculation based on largest string
        if (test)
            System.out.println("estimatemaxstringwidth labels " + min_ylabel + " " + max_ylabel);

        return max_string_width;
    }

    private int getMaxStringWidth(boolean leftside)
    {
        boolean test = false;

    int max_string_width = 0;
    String yLabel = "";
    String save_yLabel = "";

    for (int k = 0; k < Ch.SC.size(); k++)
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
        NumAxisRenderer yAxis = sc.YAxis1;

        if (sc.dualAxis && !leftside)
        {
            yAxis = sc.YAxis2;
        }

    NumAxisStretch ys = yAxis.StretchY;

    // 'correct' version takes a long time - interates through all labels

       if(yAxis.yl.numAxisD.getFixedColumnWidthPixels() > -1)
       {
           // Returns on the first subchart with a fixed pixel width, so later subcharts are not
           // measured.
           return yAxis.yl.numAxisD.getFixedColumnWidthPixels();
       }

       // Both sentinels unset means no fixed range, so every grid label is measured; otherwise
       // only the fixed or unadjusted bounds are formatted.
       if(yAxis.yl.numAxisD.getFixedColumnWidthYMin() == Double.MAX_VALUE  &&
      yAxis.yl.numAxisD.getFixedColumnWidthYMax() == Double.MIN_VALUE)
       {
           if (yAxis.yl.numAxisD.getDrawLabel()
                  &&
                      (yAxis.yl.numAxisD.getLabelLocation() == 2
                      || (yAxis.yl.numAxisD.getLabelLocation() == 0
                          && leftside)
                      || (yAxis.yl.numAxisD.getLabelLocation() == 1 && !leftside)))
    {
                  // vgrid_y and vgrid_yString are read by the same index and must have the same
                  // size.
                  for (int i = 0; i < ys.vgrid_y.size(); i++)
          {
              Double tempdouble = (Double) ys.vgrid_y.elementAt(i);
              yLabel = (String) ys.vgrid_yString.elementAt(i);

                          if (i == ys.vgrid_y.size() - 1) // only the last one needs the suffix
                          {
                              yLabel = yAxis.yl.numAxisD.getPrefix()+yLabel+yAxis.yl.numAxisD.getSuffix();
                          }

              int string_width = yAxis.yl.fontmet.stringWidth(yLabel);
                          if (string_width > max_string_width)
                          {
                              max_string_width = string_width;
                              save_yLabel = yLabel;
                          }
        }
    }
       }
       else
       {
        Double tempymax = getTempYMax(yAxis);
        Double tempymin = getTempYMin(yAxis);

        String max_ylabel = NumericalFormat.formatNumber2( ChartLocale,  yAxis.yl.numAxisD, tempymax);

        String min_ylabel  = NumericalFormat.formatNumber2( ChartLocale,  yAxis.yl.numAxisD, tempymin);

        max_string_width =  Math.max(yAxis.yl.fontmet.stringWidth(max_ylabel), yAxis.yl.fontmet.stringWidth(min_ylabel));
      }
    }

    if (test)
    System.out.println("getmaxstringwidth labels " + yLabel);

    return max_string_width;
  }

  private void deriveBorderRight(Graphics2D g2, boolean exact, int labelHeight)
  {
    boolean test = false;

    if (!Ch.vertical)
        {return;}

    if (super.isBorderRightSet())
        {return;}

    int max_string_width = 0;
    int border_whitespace = labelHeight;

    boolean has_right_label = false;

    for (int k = 0; k < Ch.SC.size(); k++)
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
        // Any dual-axis subchart or right/both label location on the first axis needs right-side
        // label space.
        if ( sc.dualAxis || sc.YAxis1.yl.numAxisD.getLabelLocation() == 1 ||
         sc.YAxis1.yl.numAxisD.getLabelLocation() == 2 )
        {
          has_right_label = true;
          break;
        }
      }

        if (super.isBorderRightSet())
        {
        }

        if (!super.isBorderRightSet())
        {
        if (has_right_label)
        {
            if(exact)
                max_string_width = getMaxStringWidth(false);
            else
            {
                max_string_width = estimateMaxStringWidth(false);
            }

            // labelHeight doubles as whitespace between the labels and the border.
            Ch.border_right = max_string_width + border_whitespace;
            if (DrawOutsideLegend)
        {
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 3
                   || SubChZero.L2.getLegendDesc().getLegendAlignment() == 10)
            {
                     // Here the legend width is added on top of the label space.
                     Ch.border_right += myGetLegendWidth(g2);
                     // need to set this here because legend width is used below
                     // when legend is positioned
                     Ch.legendWidth = SubChZero.L2.getLegendWidth(g2);
                }
                else
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 11)
            {
                    // need to set this here because legend width is used below
                    // when legend is positioned
                Ch.legendWidth = getLegendWidthAllSubcharts(g2);
                Ch.border_right += Ch.legendWidth;
            }
        }
        }
        else
            {

              if(Ch.continuousNumXAxis)
              {
                  SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
                        int maxLabelWidth = estimateMaxStringWidthHorizontalNumerical(Ch.NumXAxis, sc.YAxis1.yl.numAxisD, 1);
                        // Half the label width rounded up so a centred last label fits, e.g. 40
                        // gives (40+3)/2 = 21.
                        int halfWidth = (maxLabelWidth+3)/2;
                        if( Ch.border_right < halfWidth){
                            Ch.border_right = halfWidth;
                            // This path records the border even on the estimate pass, unlike the
                            // exact-only store at the end.
                            super.setBorderRightInternal((int)Ch.border_right);
                        }
                    }

              else
              // If the label needs to wrap around then compute new border
                  if (xl.prependHoursToMinutes
                   || xl.prependHoursMinutesToSeconds)
                  {
                     // The label that needs to wrap around is MN or SEC
                      int labelWidth = 0;
                      if (xl.prependHoursMinutesToSeconds)
                      {
                         labelWidth += xl.fontmet.stringWidth("00"+":"+"00"+":"+"00");
                         // E.g. a 48 pixel "00:00:00" gives 48/2 + 5 = 29.
                         labelWidth = labelWidth/2 + 5; // half of the label plus 5 pixels
                      }
                      else
                      if (xl.prependHoursToMinutes)
                      {
                         labelWidth += xl.fontmet.stringWidth("00"+":"+"00");
                         labelWidth = labelWidth/2 + 5; // half of the label plus 5 pixels
                      }

                  // The border takes the larger of the label whitespace and the wrapped label half
                  // width.
                  if(border_whitespace < labelWidth)
                  {
                     Ch.border_right = labelWidth;
                  }
                  else
                  {
                     Ch.border_right = border_whitespace;
                  }
                  }
                else
                {
                     Ch.border_right = border_whitespace;
                }
                if (!SubChZero.L2.getLegendDisableInternal() && DrawOutsideLegend)
            {
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 3
                   || SubChZero.L2.getLegendDesc().getLegendAlignment() == 10)
                    {
                        // Replaces, rather than adds to, the border computed above.
                        Ch.border_right = myGetLegendWidth(g2) + 3;
                }
                else
                if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 11)
                {
                    Ch.border_right = Ch.legendWidth = getLegendWidthAllSubcharts(g2);
                }
            }

            // need to accommodate the last label on the X Axis
            // which is rotated and may have width: displayWidth - (x_int[labelXCount-1] + thw)
            if(Ch.labelXCount > 0)
            {
              int lastLabelWidth = (int) StringLabel.getRotatedTextWidthLastLabel(g2, Ch, sl.fontmet, sl.stringAxisD);

              double llw = (double) lastLabelWidth;
              // Adds 20% slack to the rotated width, e.g. 50 becomes 60 after rounding.
              llw *= 1.2;

              lastLabelWidth = (int) Math.round(llw);
              int pad_space = 0;

              double overflow;
              SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
              // Overflow is how far the last label's right edge, widened by the half interval and
              // the 1.2 factor, passes displayWidth; e.g. 560 + 20 + 60 - 600 = 40 pixels.
              overflow = (xval_int[Ch.labelXCount-1] + getHalfIntervalDC(sc) + lastLabelWidth + pad_space) - Ch.displayWidth;
              // Only a positive overflow smaller than the whole display width is added; anything
              // at or beyond displayWidth leaves the border unchanged.
              if(overflow > 0 && overflow < (double) Ch.displayWidth)
              {
                Ch.border_right += (int) overflow;
              }
            }
        }

        // Only the exact pass stores the border with the superclass; the estimate pass just
        // updates Ch.border_right.
        if(exact)
        super.setBorderRightInternal((int)Ch.border_right);
    }

        // Display size is recomputed after every unset vertical pass, whichever branch ran.
        resetDisplaySize();
    }

    private void deriveBorderLeft(boolean exact, int labelHeight)
    {

        if (!Ch.vertical)
        {
            // Unlike the right border, a horizontal chart still resets display size here before
            // leaving.
            resetDisplaySize();
            return;
        }

        if (super.isBorderLeftSet())
        {
            return;
        }

        boolean test = false;

        if (test)
          System.out.println();
                if (test)
          System.out.println("deriveBorderLeft ");

        if (test)
          System.out.println("deriveBorderLeft drawLabel ");

        int max_string_width = 0;
        int border_whitespace = labelHeight;

        boolean has_left_label = false;

        for (int k = 0; k < Ch.SC.size(); k++)
        {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
        if ( sc.dualAxis || sc.YAxis1.yl.numAxisD.getLabelLocation() == 0 ||
         sc.YAxis1.yl.numAxisD.getLabelLocation() == 2 )
        {
          has_left_label = true;
          break;
        }
      }

        // update or set default left border
        if (!super.isBorderLeftSet())
        {
                            if (has_left_label)
                            {
                                if (exact)
            {

                            max_string_width = getMaxStringWidth(true);

                if (test)
                    System.out.println("EXACT: " + max_string_width);
                            }
                            else
                            {

                max_string_width = estimateMaxStringWidth(true);
                if (test)
                    System.out.println("ESTIMATE: " + max_string_width);

                            }

                        Ch.border_left = max_string_width + border_whitespace;


                        // Space for the rotated Y axis title is one line of its font height.
                        if (AxisT.titleDescY.getTitle() != "")

                                Ch.border_left += AxisT.YAxisTitleFontmet.getHeight();

            }
            else
            {
                // With no left labels only the whitespace remains.
                Ch.border_left = border_whitespace;

        }

        if (exact)
        super.setBorderLeftInternal((int)Ch.border_left);
        }
        resetDisplaySize();
    }

        // derive the maximum width of the label on the right hand side of continuous numerical
        // axis as an integer value and return it
        // calculate selects which labels are measured:
        // 0 - estimate the maximum
        // 1 - just get max value label
        // 2 - just get - (min value) label
    private int estimateMaxStringWidthHorizontalNumerical(NumAxisRenderer yaxis, NumAxisDesc numAxisD, int calculate)
    {
    boolean test = false;

    String max_ylabel  = "";
    String min_ylabel  = "";
    int string_width_max_ylabel = 0;
    int string_width_min_ylabel = 0;
    int max_string_width   = 0;

    NumAxisLabel yl = yaxis.yl;

    if (!yl.numAxisD.getDrawLabel())
    {
        return 0;
    }

    if (yl.numAxisD.getDrawLabel())
    {
            // use the EXACT values for the max and min labels
            Double tempYmax = new Double(yaxis.yAxisMet.Ymax_non_adjusted);
            Double tempYmin = new Double(yaxis.yAxisMet.Ymin_non_adjusted);

            // if a numerical X axis format has been set it is used directly
            // instead of formatNumber2()
            if(Ch.numXAxisNF != null)
            {
                // Labels not selected by calculate stay empty and are not measured.
                if(calculate == 0 || calculate == 1)
                {
                    max_ylabel  = Ch.numXAxisNF.format(tempYmax);
                }
                if(calculate == 0 || calculate == 2)
                {
                    min_ylabel  = Ch.numXAxisNF.format(tempYmin);
                }
            }
            else
            {
                if(calculate == 0 || calculate == 1)
        {
                    max_ylabel  = NumericalFormat.formatNumber2( ChartLocale,  numAxisD, tempYmax);
            }
            if(calculate == 0 || calculate == 2)
        {
                    min_ylabel  = NumericalFormat.formatNumber2( ChartLocale,  numAxisD, tempYmin);
            }
            }

            if(calculate == 0 || calculate == 1)
        {
                string_width_max_ylabel = yaxis.yl.fontmet.stringWidth(max_ylabel);
            if(max_string_width < string_width_max_ylabel)
        {
                    max_string_width = string_width_max_ylabel;
            }
            }
            if(calculate == 0 || calculate == 2)
        {
                string_width_min_ylabel = yaxis.yl.fontmet.stringWidth(min_ylabel);
            if(max_string_width < string_width_min_ylabel)
        {
                    max_string_width = string_width_min_ylabel;
            }
            }
    }
    return max_string_width;
    }

    // derive the maximum width of the X axis label
    // will return the maximum width of maximum y axis label
    // or the width of the minimum y axis label
    private int estimateMaxStringWidthHorizontal(boolean pos, NumAxisRenderer yaxis)
    {

    String max_ylabel  = "";
    String min_ylabel  = "";
    int string_width_max_ylabel = 0;
    int string_width_min_ylabel = 0;
    int max_string_width   = 0;

    NumAxisLabel yl = yaxis.yl;

    if (!yl.numAxisD.getDrawLabel())
    {
        return 0;
    }

        // Note - this method cannot use StretchY values.  It uses only the minimum or
        // maximum, unmodified values of the y upper and y lower bounds

        Double tempYmax = new Double(yaxis.yAxisMet.Ymax_non_adjusted);
        Double tempYmin = new Double(yaxis.yAxisMet.Ymin_non_adjusted);

        min_ylabel   = NumericalFormat.formatNumber2( ChartLocale,  yaxis.yl.numAxisD, tempYmin);
            max_ylabel = NumericalFormat.formatNumber2( ChartLocale,  yaxis.yl.numAxisD, tempYmax);

            // prefix, suffix
            max_ylabel = yl.numAxisD.getPrefix() + max_ylabel + yl.numAxisD.getSuffix();

        string_width_max_ylabel = yl.fontmet.stringWidth(max_ylabel);
        string_width_min_ylabel = yl.fontmet.stringWidth(min_ylabel);

    // true returns the max label width including prefix and suffix; false returns the min label
    // width without them.
    if (pos)
        return string_width_max_ylabel;
    else
        return string_width_min_ylabel;

    }

private void deriveBorderRightHorizontal(Graphics2D g2, SubChartDescription sc, NumAxisRenderer yaxis)
{
    // Runs only for horizontal charts; a vertical chart only gets setPlotWidthHBar.
    if (!Ch.vertical)
        {
        int rightMostLabelWidth = estimateMaxStringWidthHorizontal(true, yaxis);
        int halfWidth = (rightMostLabelWidth+3)/2;

        if( Ch.border_right < halfWidth){
            Ch.border_right = halfWidth;
            super.setBorderRightInternal((int)Ch.border_right);
        }

      if (DrawOutsideLegend)
        {
            if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 3
            || SubChZero.L2.getLegendDesc().getLegendAlignment() == 10)
            {
                // A right-side legend replaces the half-label border with legend width plus 3
                // pixels.
                Ch.border_right = myGetLegendWidth(g2) + 3;
                super.setBorderRightInternal((int) Ch.border_right);
            }
            else
            if(SubChZero.L2.getLegendDesc().getLegendAlignment() == 11)
            {
                Ch.border_right = getLegendWidthAllSubcharts(g2) + 3;
            super.setBorderRightInternal((int) Ch.border_right);
        }
    }

    // Plot width is derived after the borders are final.
    setPlotWidthHBar(sc);
    }

}

private void deriveBorderLeftHorizontal(SubChartDescription sc, NumAxisRenderer yaxis)
{

    if (!Ch.vertical)
        {

       int leftMostLabelWidth = estimateMaxStringWidthHorizontal(false, yaxis);
       // Grows the border only when half the leftmost label does not fit, e.g. 25 gives 12.
       if( Ch.border_left < leftMostLabelWidth/2){
            Ch.border_left = leftMostLabelWidth/2;

            // if y axis label had a title, then increase left border by half
            if (AxisT.titleDescY.getTitle() != "")

                    Ch.border_left += AxisT.YAxisTitleFontmet.getHeight()/2;

                // The border is stored only when it grew.
                super.setBorderLeftInternal((int)Ch.border_left);
        }

        setPlotWidthHBar(sc);
    }

}


private void deriveBorderBottom(Graphics2D g2, int labelHeight, boolean drawLabel)
{
  if (super.isBorderBottomSet())
  {
      return;

  }

        // Half a label height of gap, e.g. 12 gives spaceForAxis 18.
        int labelWhiteSpace = labelHeight/2;

  if (drawLabel)
  {
            int spaceForAxis = labelHeight + labelWhiteSpace;

      if (DrawOutsideLegend &&
        SubChZero.L2.getLegendDesc().getLegendAlignment() == 4)
    {
            // A bottom legend (alignment 4) sits under the axis labels, so its height is added.
            Ch.border_bottom = myGetLegendHeight() + spaceForAxis;
    }
    else
    {
      Ch.border_bottom = spaceForAxis;
    }

    // border_xaxis never includes legend height.
    Ch.border_xaxis = spaceForAxis;
            }
  else
    {
    Ch.border_bottom = labelHeight;
    Ch.border_xaxis  = labelHeight;

        if (DrawOutsideLegend &&
      (SubChZero.L2.getLegendDesc().getLegendAlignment() == 4))
    {
            Ch.border_bottom = myGetLegendHeight() + labelHeight;
    }
  }

  if (AxisT.titleDescX.getTitle() != "")
    {
        Ch.border_bottom += AxisT.XAxisTitleFontmet.getHeight();
        Ch.border_xaxis += AxisT.XAxisTitleFontmet.getHeight();
        // The X title is offset by one label height from the axis.
        AxisT.yOffset = labelHeight;
  }


  // With a bottom legend (alignment 4) that has rows, positionLegendAboveFootnote has already
  // added footnote height plus padding, and the footnote height is added again below; labelHeight
  // is removed in both cases.
  if (super.getFootnote().getText() != "")
  {
      if (DrawOutsideLegend && SubChZero.L2.getLegendDesc().getLegendAlignment() == 4)
      {
          if (Ch.southLegendRows > 0)
              positionLegendAboveFootnote(g2);
          Ch.border_bottom -= labelHeight;
      }
      Ch.border_bottom += super.getFootnote().getHeight();
  }

        // Unlike left and right, the bottom border is always stored here.
        super.setBorderBottomInternal((int) Ch.border_bottom);

        resetDisplaySize();
}

private int myGetLegendHeight(){
    return SubChZero.L2.getLegendHeight();
}

private int myGetLegendWidth(Graphics2D g2){
    return SubChZero.L2.getLegendWidth(g2);
}

private void mySetBorderBottomInternal(int bottom){
    setBorderBottomInternal((int)bottom);
}

private int getLegendWidthAllSubcharts(Graphics2D g2)
{
    int legendWidth = 0;

    for (int k = 0; k < Ch.SC.size(); k++)
    {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k);
      // Widest legend over all subcharts; 0 when there are none.
      if(sc.L2.getLegendWidth(g2) > legendWidth){
    legendWidth = sc.L2.getLegendWidth(g2);
    }
    }
    return legendWidth;
}

private void printSub(SubChartDescription sc)
{
        System.out.println(" lwidth " + sc.L2.getLegendWidth());
        System.out.println(" legend x,y (" + sc.L2.getLegendX()+","+sc.L2.getLegendY()+")");
}

}
