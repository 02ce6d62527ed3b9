package oracle.charts.piechart;
import java.awt.Color;
import java.text.NumberFormat;

import oracle.charts.Chart;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.GaugeStyleDesc;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

/**
 * The PieChart class is a template that can be used to represent pie-chart-oriented data, with a
 * number of pie chart attributes that can be manipulated in addition to the capabilities in a
 * Chart.
 * <p>
 * A given PieChart can be represented as either a standard pie chart or a gauge chart.
 * <p>
 * The {@link #setSVGAttributes(SVGXLinkArrayDesc) setSVGAttributes} method of this class takes an
 * SVGXLinkArrayDesc, which is used to apply an x-link to each pie slice.
 */

public class PieChart extends Chart {

    private int PieSubType = 0;
    double GaugeWidthFraction = 1;
    PieSliceDesc[] SliceDesc;

    /**
     * These initializers run after the Chart constructor, so they use the size known at that time.
     * The layout methods overwrite the pie fields later.
     */
    int displayHeight = super.getHeight();
    int displayWidth = super.getWidth();
    int PieDiameter = (int) (Math.min(displayWidth, displayHeight) * PieDiameterFraction);
    double PieRadius = PieDiameter / 2.;

    int PieDiameterHeight = PieDiameter;
    int PieDiameterWidth = PieDiameter;

    Color colorStart = new Color(.9f, .9f, .9f);
    Color colorEnd = new Color(.4f, .4f, .4f);
    boolean userDefinedPieColors = false;
    int XOffset = (int) Math.round((displayWidth - PieDiameter) / 2.0);
    int YOffset = (int) Math.round((displayHeight - PieDiameter) / 2.0);

    int LabelPrecision = -1;

    int CircumfVerticalSpace = 0;
    int CircumfHorizontalSpace = 0;

    int LegendPieYSpacer = 5;
    int LegendPieXSpacer = 5;

    /**
     * A mutable width and height pair, passed to the 3D adjuster and read back after the call.
     */
    private final class PieDim {

        PieDim() {
        }

        public int width = 0;
        public int height = 0;
    }

    CrescentAdjust Adjust3D = new CrescentAdjust();
    int CircumLabelNorthExtraInt = 0;
    int CircumLabelSouthExtraInt = 0;
    int CircumLabelEastExtraInt = 0;
    int CircumLabelWestExtraInt = 0;

    Effect3D E3D = new Effect3D();

    /**
     * Sizes the pie to the space left after the legend and places both the pie and the legend. It
     * sets PieDiameter, PieDiameterHeight, PieDiameterWidth, XOffset, YOffset, the circumference
     * spaces, PieRadius and the legend location. It returns false only when a side legend cannot
     * be fitted into the available width.
     */
    private boolean setPieDiameterLegend(int legendWidth, int legendHeight) {
        boolean testPie = false;

        testPie = false;

        int legendColumnsProjected = 0;
        int legendHeightProjected = 0;

        int alignment = L2.getLegendDesc().getLegendAlignment();
        switch (alignment) {
            case -1:
            case 4:
                // fallthrough
            case 7:
                legendColumnsProjected = countLegendColumns(displayWidth);
                legendHeightProjected = L2.getLegendHeightProjected(legendColumnsProjected);
                break;
            case 2:
                // fallthrough
            case 3:
                // Side legends must first fit the available width. If the legend cannot be
                // narrowed, the method returns false before any layout field is changed.
                if (legendWidth > getAvailableWidth(true)) {
                    boolean reduce = L2.setLegendReduceWidth(getAvailableWidth(true));
                    if (reduce == false) {
                        return false;
                    }
                }
                legendHeightProjected = legendHeight;
                if (legendHeightProjected > getAvailableHeight()) {
                    legendColumnsProjected = countLegendColsHeight(getAvailableHeight(),
                            getAvailableWidth(true));
                }
                break;
        }

        PieDim maxSpace = new PieDim();

        int maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                - legendWidth;
        int maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                - legendHeightProjected;

        int styleType = StyleDesc.getStyleType();
        PieStyleDesc desc = StyleDesc;

        // For any style other than 0 (the 3D styles), the space needed for the extrusion is
        // removed first, so the pie is sized to what is left.
        if (styleType != 0) {
            maxSpace.width = maxHorzSpace;
            maxSpace.height = maxVertSpace;

            maxSpace = Adjust3D.setAdjustPieDiameter(maxSpace);

            maxHorzSpace = maxSpace.width;
            maxVertSpace = maxSpace.height;
        }

        int maxPieHeight = 0;
        int maxPieWidth = 0;

        // This test must stay the same as the one in adjustLegendPlacement: an unset alignment
        // (-1) puts the legend below the pie when the free area is taller than wide, and
        // alignments 4 and 7 always stack legend and pie vertically. Every other case lays them
        // side by side.
        if (alignment == -1 && maxVertSpace > maxHorzSpace
                || alignment == 4 || alignment == 7) {

            L2.setLegendColumns(legendColumnsProjected);
            // The legend is capped at its maximum height fraction of the inner height.
            // reduceLegendElements trims it to that cap, so the legend size is read back
            // afterwards.
            double availableHeight = displayHeight - super.getBorderTop() - super.getBorderBottom();
            double legendSpace = availableHeight * L2.getLegendDesc().getLegendMaxHeightFraction();
            L2.setLegendMaxHeight((int) Math.round(legendSpace));
            L2.reduceLegendElements();
            legendHeight = L2.getLegendHeight();
            legendWidth = L2.getLegendWidth();

            maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight();
            maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - legendHeight;

            int styleType1 = StyleDesc.getStyleType();
            PieStyleDesc desc1 = StyleDesc;

            if (styleType1 != 0) {
                maxSpace.width = maxHorzSpace;
                maxSpace.height = maxVertSpace;

                maxSpace = Adjust3D.setAdjustPieDiameter(maxSpace);

                maxHorzSpace = maxSpace.width;
                maxVertSpace = maxSpace.height;
            }

            maxPieHeight = maxVertSpace;
            maxPieWidth = maxHorzSpace;

            // A gauge draws only half the pie, so the vertical limit is doubled. For example, with
            // maxVertSpace 100, maxHorzSpace 300 and GaugeWidthFraction 1, the limits become 200
            // and 300, giving a diameter of 200 and a drawn height of 100. A GaugeWidthFraction
            // below 1 widens the horizontal limit by that share.
            if (PieSubType == 1) {
                maxPieHeight = 2 * maxPieHeight;
                maxPieWidth = (int) (maxPieWidth + maxPieWidth * (1 - GaugeWidthFraction));
            }

            PieDiameter = Math.min(maxPieWidth, maxPieHeight);
            PieDiameter = evenPieDiameter(PieDiameter);

            PieDiameterHeight = PieDiameter;
            PieDiameterWidth = PieDiameter;

            if (PieSubType == 1) {
                PieDiameterHeight = PieDiameter / 2;

                if (maxPieHeight > maxPieWidth) {
                    PieDiameterWidth = PieDiameter;
                } else {
                    PieDiameterWidth = PieDiameter;
                }
            }

            int xWhiteSpaceLegend = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - legendWidth;

            if (xWhiteSpaceLegend < 0) {
                xWhiteSpaceLegend = 0;
            }
            int xWhiteSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - PieDiameterWidth;
            xWhiteSpace = xWhiteSpace - (Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right);

            // For a gauge a negative whitespace is kept, so XOffset can start left of the border.
            if (PieSubType != 1 && xWhiteSpace < 0) {
                xWhiteSpace = 0;
            }

            int yWhiteSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - PieDiameterHeight - legendHeight - LegendPieYSpacer - CircumLabelSouthExtraInt
                    - CircumLabelNorthExtraInt;
            yWhiteSpace = yWhiteSpace - (Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);

            if (yWhiteSpace < 0) {
                yWhiteSpace = 0;
            }

            alignment = L2.getLegendDesc().getLegendAlignment();

            int xOffsetLegend = 0;
            int yOffsetLegend = 0;

            switch (alignment) {
                case -1:
                case 4:
                    YOffset = super.getBorderTop() + yWhiteSpace / 2;
                    XOffset = super.getBorderLeft() + xWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    // The legend sits below the pie, and both 3D offsets are added so it clears
                    // the extrusion.
                    yOffsetLegend = super.getBorderTop() + PieDiameterHeight + yWhiteSpace / 2
                            + LegendPieYSpacer;
                    yOffsetLegend += Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top;

                    xOffsetLegend = super.getBorderLeft() + (int) (xWhiteSpaceLegend / 2);

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;

                case 7:
                    // The legend is on top, so the pie is pushed down by the legend height and the
                    // spacer.
                    YOffset = super.getBorderTop() + legendHeight + yWhiteSpace / 2
                            + LegendPieYSpacer - CircumLabelSouthExtraInt / 2
                            + CircumLabelNorthExtraInt;
                    XOffset = super.getBorderLeft() + xWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    yOffsetLegend = super.getBorderTop();

                    xOffsetLegend = super.getBorderLeft() + xWhiteSpaceLegend / 2;

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;

            }
            // The space left over around the pie is kept for circumference labels.
            CircumfVerticalSpace = maxVertSpace - PieDiameter - legendHeight;
            CircumfHorizontalSpace = maxHorzSpace - PieDiameter;

        } else {

            if (alignment == -1) {
                L2.setLegendColumns(1);
                legendHeight = L2.getLegendHeight();
                legendWidth = L2.getLegendWidth();

                legendHeightProjected = legendHeight;
                legendColumnsProjected = 1;

                if (legendWidth > getAvailableWidth(true)) {
                    return false;
                }

                if (legendHeightProjected > getAvailableHeight()) {
                    legendColumnsProjected = countLegendColsHeight(getAvailableHeight(),
                            getAvailableWidth(true));
                }
            }

            L2.setLegendColumns(legendColumnsProjected);
            legendHeight = L2.getLegendHeight();
            legendWidth = L2.getLegendWidth();

            double availableHeight = getAvailableHeight();
            // A legend taller than the available height is trimmed to that height before the pie
            // is sized.
            if (availableHeight < legendHeight) {
                L2.setLegendMaxHeight((int) Math.round(availableHeight));
                L2.reduceLegendElements();
                legendHeight = L2.getLegendHeight();
            }

            maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom();
            maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - legendWidth;

            int styleType1 = StyleDesc.getStyleType();
            PieStyleDesc desc1 = StyleDesc;

            if (styleType1 != 0) {
                maxSpace.width = maxHorzSpace;
                maxSpace.height = maxVertSpace;

                maxSpace = Adjust3D.setAdjustPieDiameter(maxSpace);

                maxHorzSpace = maxSpace.width;
                maxVertSpace = maxSpace.height;
            }

            maxPieHeight = maxVertSpace;
            maxPieWidth = maxHorzSpace;

            PieDiameter = Math.min(maxPieWidth, maxPieHeight);
            PieDiameter = evenPieDiameter(PieDiameter);

            // The pie is also capped so that the legend and a spacer still fit beside it, even
            // when the 3D adjustment gave more room.
            int availableXSpace = displayWidth - legendWidth - LegendPieYSpacer
                    - super.getBorderLeft() - super.getBorderRight();
            if (availableXSpace < PieDiameter) {
                PieDiameter = availableXSpace;
            }

            int yWhiteSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - PieDiameter;
            yWhiteSpace = yWhiteSpace - (Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);
            if (yWhiteSpace < 0) {
                yWhiteSpace = 0;
            }

            legendHeight = L2.getLegendHeight();
            legendWidth = L2.getLegendWidth();

            int xAvailableSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - PieDiameter - LegendPieYSpacer;

            int yWhiteSpaceLegend = displayHeight - super.getBorderTop() - super.getBorderBottom()
                    - legendHeight;

            if (yWhiteSpaceLegend < 0) {
                yWhiteSpaceLegend = 0;
            }

            int xWhiteSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                    - PieDiameter - legendWidth - LegendPieXSpacer - CircumLabelEastExtraInt
                    - CircumLabelWestExtraInt;
            xWhiteSpace = xWhiteSpace - (Adjust3D.Offset3D_Left + Adjust3D.Offset3D_Right);

            if (xWhiteSpace < 0) {
                xWhiteSpace = 0;
            }

            alignment = L2.getLegendDesc().getLegendAlignment();

            int xOffsetLegend = 0;
            int yOffsetLegend = 0;

            switch (alignment) {
                case -1:
                case 3:
                    // Horizontal whitespace is split one third before the pie and two thirds
                    // between the pie and the legend. With xWhiteSpace 90 and a left border of 10,
                    // the pie starts at x = 40, and the legend starts at 10 + diameter + 60 + 5,
                    // plus the 3D offsets.
                    XOffset = super.getBorderLeft() + xWhiteSpace / 3;
                    YOffset = super.getBorderTop() + yWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    xOffsetLegend = super.getBorderLeft() + PieDiameter + 2 * xWhiteSpace / 3
                            + LegendPieXSpacer;

                    xOffsetLegend += Adjust3D.Offset3D_Right + Adjust3D.Offset3D_Left;

                    yOffsetLegend = super.getBorderTop() + yWhiteSpaceLegend / 2;

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;

                // This is the mirror of the case above: the legend takes the first third of the
                // whitespace and the pie follows after two thirds.
                case 2:
                    XOffset = super.getBorderLeft() + legendWidth + 2 * xWhiteSpace / 3
                            + LegendPieXSpacer;
                    YOffset = super.getBorderTop() + yWhiteSpace / 2;

                    YOffset += Adjust3D.Offset3D_Top;
                    XOffset += Adjust3D.Offset3D_Left;

                    xOffsetLegend = super.getBorderLeft() + xWhiteSpace / 3;
                    yOffsetLegend = super.getBorderTop() + yWhiteSpaceLegend / 2;

                    L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
                    break;
            }

            CircumfVerticalSpace = maxVertSpace - PieDiameter;
            CircumfHorizontalSpace = maxHorzSpace - PieDiameter;
        }

        PieRadius = PieDiameter / 2.;

        return true;
    }

    /**
     * Moves an already placed legend outward by the extra space taken by circumference labels on
     * its side. It uses the same stacked or side-by-side test as setPieDiameterLegend, so both
     * must change together. It does nothing when that extra space is zero.
     */
    private void adjustLegendPlacement() {

        int alignment = L2.getLegendDesc().getLegendAlignment();

        int legendHeight = L2.getLegendHeight();
        int legendWidth = L2.getLegendWidth();

        int maxHorzSpace = displayWidth - super.getBorderLeft() - super.getBorderRight()
                - legendWidth;
        int maxVertSpace = displayHeight - super.getBorderTop() - super.getBorderBottom()
                - legendHeight;

        int legendX = L2.getLegendX();
        int legendY = L2.getLegendY();

        if (alignment == -1 && maxVertSpace > maxHorzSpace
                || alignment == 4 || alignment == 7) {
            alignment = L2.getLegendDesc().getLegendAlignment();

            switch (alignment) {
                case -1:
                case 4:
                    if (CircumLabelSouthExtraInt != 0) {
                        legendY = legendY + CircumLabelSouthExtraInt;

                        L2.setLegendLocation(legendX, legendY);
                    }
                    break;
            }
        } else {

            switch (alignment) {
                case -1:
                case 3:
                    if (CircumLabelEastExtraInt != 0) {
                        legendX = legendX + CircumLabelEastExtraInt;

                        L2.setLegendLocation(legendX, legendY);
                    }
                    break;
                case 2:
                    if (CircumLabelWestExtraInt != 0) {
                        legendX = legendX - CircumLabelWestExtraInt;

                        L2.setLegendLocation(legendX, legendY);
                    }
                    break;
            }
        }
        PieRadius = PieDiameter / 2.;
    }

    // sets the pie painter diameter
    private void setPieDiameter(int diameter) {

        if (diameter <= 0) {
            return;
        }
        if (diameter > displayHeight) {
            return;
        }
        if (diameter > displayWidth) {
            return;
        }

        PieDiameter = diameter;
    }

    /**
     * Sets the pie slice desc BackGround colors to a color range running from the first color
     * (first slice) to the second color (last slice). Individual colors can still be changed by
     * invoking {@link PieSliceDesc#setBackground}.
     * 
     * 
     * @param c1
     *            the Color of the first slice
     * @param c2
     *            the Color of the last slice
     */
    public void setAutoSliceColor(Color c1, Color c2) {
        // The colors are applied right away, if slices exist, and reapplied whenever
        // autoSliceColor runs again.
        colorStart = c1;
        colorEnd = c2;
        userDefinedPieColors = true;
        autoSliceColor(); // lets set them and see how they look
    }

    /**
     * Retrieves a reference to the PieSliceDesc at the specified index. The return value is not a
     * copy but a reference to the object.
     * 
     * 
     * @param index
     *            the index of the requested PieSliceDesc
     * @throws ChartException
     *             when the requested index is out of bounds or when the pie slice desc has not
     *             been initialized
     */
    public PieSliceDesc getPieSliceDesc(int index) throws ChartException {
        String fcn = "getPieSliceDesc()";

        if (SliceDesc == null) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-001"));
        }

        // The final return is reached only if chartError returns without throwing.
        if (SliceDesc.length > index && index >= 0)
            return SliceDesc[index];
        else {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-004"));
        }
        return SliceDesc[0];
    }

    boolean deriveLabelPct = false;
    boolean deriveLabelVal = false;

    boolean useNumberFormat = false;
    NumberFormat numFormat = null;

    /**
     * Sets the slice labels to be automatically derived from their percentage of the whole
     * 
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setDeriveLabelPct() throws ChartException {
        String fcn = "setDeriveLabelPct()";

        // Percentage labels and value labels exclude each other. Each one rejects the other's
        // interior flag.
        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        deriveLabelPct = true;
        useNumberFormat = true;
        // This replaces any format set earlier with the default percent format.
        numFormat = NumberFormat.getPercentInstance();

        // Before slices exist only the flags are recorded. The labels are derived later, once
        // SliceDesc is set.
        if (SliceDesc != null) {
            deriveNumericalLabelPct(false);
        }
    }

    /**
     * Sets the slice labels to be automatically derived from their percentage of the whole. The
     * labels are formatted using the supplied NumberFormat instance.
     * 
     * 
     * @param numFormat
     *            NumberFormat to apply to the pie slice percentage labels
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setDeriveLabelPct(NumberFormat numFormat) throws ChartException {
        String fcn = "setDeriveLabelPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        useNumberFormat = true;
        this.numFormat = numFormat;
        deriveLabelPct = true;

        if (SliceDesc != null) {
            deriveNumericalLabelPct(false);
        }
    }

    /**
     * Cessation of Pie Slice autoderivation of percentage labels. Slices previously autoderived
     * will display with empty or custom labels
     */
    public void setDeriveLabelPctOff() {
        deriveLabelPct = false;
        deriveNumericalLabelValOrPctOff();
    }

    /**
     * Sets the label precision to nDigits fractional digits when nDigits is not negative, then
     * derives the slice labels from their percentage of the whole.
     * 
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setDeriveLabelPct(int nDigits) throws ChartException {

        String fcn = "setDeriveLabelPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        // A negative nDigits keeps the precision set earlier, or -1 if none was set.
        if (nDigits >= 0) {
            LabelPrecision = nDigits;
        }

        setDeriveLabelPct();
    }

    boolean labelInteriorPct = false;
    boolean labelInteriorVal = false;

    /**
     * Draw the Pie Chart Slices as Labels: the text value will display as a percentage.
     * 
     * @throws ChartException
     *             if labelInteriorVal already set
     */
    public void setLabelInteriorPct() throws ChartException {

        String fcn = "setLabelInteriorPct()";

        if (labelInteriorVal) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-006"));
        }

        labelInteriorPct = true;
        deriveLabelPct = true;
        // A format supplied earlier is kept. The percent format is used only when no format has
        // been set yet.
        if (!useNumberFormat) {
            useNumberFormat = true;
            numFormat = NumberFormat.getPercentInstance();
        }

        if (SliceDesc != null) {
            deriveNumericalLabelPct(false);
        }
    }

    /**
     * Cessation of Pie Slice labels which reveal slice size as a percentage. Slices previously
     * autoderived will display with empty or custom labels.
     */
    public void setLabelInteriorPctOff() {

        // Turning interior labels off also clears both derive flags, not just the percentage one.
        labelInteriorPct = false;
        deriveLabelVal = false;
        deriveLabelPct = false;
        deriveNumericalLabelValOrPctOff();
    }

    /**
     * Draw the Pie Chart Slices as Labels: the text value will display with a value substitution.
     */
    public void setLabelInteriorVal() {
        labelInteriorVal = true;
        deriveLabelVal = true;
        // Value labels format with the chart locale unless a format was already chosen.
        if (!useNumberFormat) {
            useNumberFormat = true;
            numFormat = NumberFormat.getInstance(ChartLocale);
        }

        if (SliceDesc != null) {
            deriveNumericalLabelVal(savedSliceValues, false);
        }
    }

    /**
     * Cessation of Pie Slice autoderived labels which reveal slice size as a value. Slices
     * previously autoderived will display with empty or custom labels.
     */
    public void setLabelInteriorValOff() {

        labelInteriorVal = false;
        deriveLabelVal = false;
        deriveLabelPct = false;
        deriveNumericalLabelValOrPctOff();

    }

    /**
     * Sets the slice labels to be automatically derived from their raw value
     * 
     * @throws ChartException
     *             if labelInteriorPct already set
     */
    // it cannot display a value if labelInteriorPct is set
    public void setDeriveLabelVal() throws ChartException {
        String fcn = "setDeriveLabelVal()";

        if (labelInteriorPct) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-005"));
        }

        deriveLabelVal = true;

        // Derivation runs only when raw slice values have been saved.
        if (SliceDesc != null && savedSliceValues.length > 0) {
            deriveNumericalLabelVal(savedSliceValues, false);
        }
    }

    /**
     * Sets the slice labels to be automatically derived from their raw value. The labels are
     * formatted using the supplied NumberFormat instance.
     * 
     * 
     * @param numFormat
     *            NumberFormat to apply to the pie slice value labels
     * @throws ChartException
     *             if labelInteriorPct already set
     */
    public void setDeriveLabelVal(NumberFormat numFormat) throws ChartException {
        String fcn = "setDeriveLabelVal()";

        if (labelInteriorPct) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-005"));
        }

        useNumberFormat = true;
        this.numFormat = numFormat;
        deriveLabelVal = true;

        if (SliceDesc != null && savedSliceValues.length > 0) {
            deriveNumericalLabelVal(savedSliceValues, false);
        }
    }

    /**
     * Cessation of Pie Slice labels which reveal slice value. Slices previously autoderived will
     * display with empty or custom labels
     */
    public void setDeriveLabelValOff() {

        deriveLabelVal = false;
        deriveNumericalLabelValOrPctOff();

    }

    /**
     * Sets the label precision to nDigits fractional digits when nDigits is not negative, then
     * derives the slice labels from their raw value.
     * 
     * @throws ChartException
     *             if labelInteriorPct already set
     */
    public void setDeriveLabelVal(int nDigits) throws ChartException {

        String fcn = "setDeriveLabelVal()";

        if (labelInteriorPct) {
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-005"));
        }

        if (nDigits >= 0) {
            LabelPrecision = nDigits;
        }

        setDeriveLabelVal();
    }

    /**
     * Needs SliceDesc to be filled. With no slices it returns without doing anything, and a single
     * slice gets only the start color.
     */
    private void autoSliceColor() { // remember not to call this too early

        if (SliceDesc == null)
            return;
        if (SliceDesc.length == 0)
            return;

        // The deltas use integer division, so any remainder is dropped. For this reason the last
        // slice is set to the end color exactly rather than computed. For example, with red going
        // from 230 to 102 over 4 slices, there are 3 intervals, the delta is -42, and the slices
        // get 230, 188, 146 and 102.
        int numIntervals = SliceDesc.length - 1;

        int r1 = colorStart.getRed();
        int g1 = colorStart.getGreen();
        int b1 = colorStart.getBlue();

        SliceDesc[0].setBackground(new Color(r1, g1, b1));

        if (numIntervals > 0) {
            int r2 = colorEnd.getRed();
            int rdelta = (r2 - r1) / numIntervals;

            int g2 = colorEnd.getGreen();
            int gdelta = (g2 - g1) / numIntervals;

            int b2 = colorEnd.getBlue();
            int bdelta = (b2 - b1) / numIntervals;

            SliceDesc[SliceDesc.length - 1].setBackground(new Color(r2, g2, b2));

            for (int i = 1; i < SliceDesc.length - 1; i++) {
                int rtemp = r1 + i * rdelta;
                int gtemp = g1 + i * gdelta;
                int btemp = b1 + i * bdelta;

                SliceDesc[i].setBackground(new Color(rtemp, gtemp, btemp));
            }
        }
    }

    PieStyleDesc StyleDesc = new PieStyleDesc();
    GaugeStyleDesc GaugeStyleDesc = new GaugeStyleDesc();

    /**
     * Sets the style of the Pie chart. Allows for the modification of extrusion-related parameters
     * 
     * @param styleDesc
     *            the style descriptor
     */
    public void setChartAttributes(PieStyleDesc styleDesc) throws ChartException {
        StyleDesc = styleDesc;
        // Style types 1 and 2 copy the extrusion settings into E3D. Any other type leaves E3D as
        // it was.
        if (styleDesc.getStyleType() == 2) {
            E3D.setExtrusionAngle(styleDesc.getExtrusionAngle());
            E3D.setExtrusionThickness(styleDesc.getExtrusionThickness());
            E3D.setPerspectiveDistance(styleDesc.getPerspectiveDistance());
        } else if (styleDesc.getStyleType() == 1) {
            E3D.setExtrusionAngle(styleDesc.getExtrusionAngle());
            E3D.setExtrusionThickness(styleDesc.getExtrusionThickness());
            E3D.setPerspectiveDistance(styleDesc.getPerspectiveDistance());
        }
    }

    /**
     * Sets the gauge style of the chart and initializes the gauge style parameters.
     * 
     * @param styleDesc
     *            the GaugeStyleDesc
     */
    protected void setGaugeAttributes(GaugeStyleDesc styleDesc) throws ChartException {
        // The gauge parameters are derived from the new descriptor, so it must be set before
        // initGaugeStyleParams runs.
        GaugeStyleDesc = styleDesc;
        initGaugeStyleParams();
    }

    SVGXLinkArrayDesc SVGXLinkArrayD = null;
    double savedSliceValues[];

    /**
     * Sets the x-link array descriptor used to apply an x-link to each pie slice.
     * 
     * @param desc
     *            the x-link array desc object
     * @throws ChartException
     *             when invoked with a null desc
     */
    public void setSVGAttributes(SVGXLinkArrayDesc desc) throws ChartException {
        String fcn = "setSVGAttributes()";

        // A null desc is reported as an error, and the previous link array is kept.
        if (desc == null)
            Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
        else
            SVGXLinkArrayD = desc;
    }
}
