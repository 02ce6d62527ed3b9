package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Rectangle;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.NumAxisRenderer;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.AreaDesc;
import oracle.charts.types.AxisDesc;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.BarDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.HiLoCloseDesc;
import oracle.charts.types.LineDesc;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.StringAxisDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.charts.types.TimeBandDesc;

public abstract class AxisCore extends Chart {
	XLabel xl = new XLabel(ChartLocale);

	AxisTitle AxisT = new AxisTitle();

	StringLabelInternal sl = new StringLabelInternal();
	SubChartDescription SubCh;
	SubChartDescription SubChZero;

	ChartDescription Ch = new ChartDescription();

	boolean minLabelDimensionSet = false;
	boolean maxLabelDimensionSet = false;

	void copyBarDesc(LineDescription line, BarDesc desc) {
		line.barStyle = desc.getBarStyle();
		// Style 2 sets the 3D flag and style 1 sets the drop-shadow flag, on both the current
		// subchart and the whole chart. SubCh must be set before this is called.
		if (line.barStyle == 2) {
			SubCh.containsBarType3D = true;
			Ch.containsBarType3D = true;
		} else if (line.barStyle == 1) {
			SubCh.containsBarTypeDropShadow = true;
			Ch.containsBarTypeDropShadow = true;
		}
		if (!desc.getBarShadowColorDerived()) {
			line.barShadowColorDerived = false;
			line.barShadowColor = desc.getBarShadowColor();
		}
		// A color or width set on the individual line takes precedence over the descriptor's
		// value.
		if (!line.colorSelectivelySet)
			line.color = desc.getBarColor();
		line.color2 = desc.getNegativeBarColor();
		if (!line.widthSelectivelySet) {
			line.width = desc.getBarWidth();
		}
		// A width of zero means no explicit bar width, so thickness comes from the width fraction.
		// The copy-back uses userDefinedThickness to choose the matching setter.
		if (line.width == 0.0) {
			line.userDefinedThickness = false;
			line.BarThicknessPct = desc.getBarWidthFraction();
		} else
			line.userDefinedThickness = true;
		line.widthMax = desc.getBarWidthMax();
		line.pointLabelsInterior = desc.getPointLabelsInterior();
		line.pointLabelColor = desc.getPointLabelColor();
		line.pointLabelFont = desc.getPointLabelFont();
	}

	void copyBackBarDesc(BarDesc desc, LineDescription line) {

		// A rejected style is ignored, and the descriptor keeps its previous style.
		try {
			desc.setBarStyle(line.barStyle);
		} catch (ChartException e) {
		}
		if (!line.barShadowColorDerived)
			desc.setBarShadowColor(line.barShadowColor);
		else
			desc.setBarShadowColorDerived();
		desc.setBarColor(line.color);
		desc.setNegativeBarColor(line.color2);
		if (line.userDefinedThickness)
			desc.setBarWidth(line.width);
		else
			desc.setBarWidthFraction(line.BarThicknessPct);
		desc.setBarWidthMax(line.widthMax);
		if (line.pointLabelsInterior)
			desc.setPointLabelsInterior();
		desc.setPointLabelColor(line.pointLabelColor);
		desc.setPointLabelFont(line.pointLabelFont);
	}

	void copyLineDesc(LineDescription line, LineDesc desc) {
		if (!line.colorSelectivelySet)
			line.color = desc.getLineColor();
		if (!line.widthSelectivelySet)
			line.width = desc.getLineWidth();
		line.lineStyle = desc.getLineStyle();
		LineMarker LM = new LineMarker();
		// The stroke is built after width and style are settled, so it reflects both.
		line.lineStroke =
			LM.getLineStroke(line.lineStyle, (float) line.width);
		copyMarkerDesc(line, desc);
	}

	void copyMarkerDesc(LineDescription line, MarkerDesc desc) {
		line.color3 = desc.getMarkerColor();
		line.markerType = desc.getMarkerType();
		line.markerScale = desc.getMarkerScale();
	}

	void copyBackLineDesc(LineDesc desc, LineDescription line) {
		desc.setLineColor(line.color);
		desc.setLineWidth(line.width);
		try {
			desc.setLineStyle(line.lineStyle);
			desc.setMarkerType(line.markerType);
		} catch (ChartException e) {
		}
		desc.setMarkerColor(line.color3);
		copyBackMarkerDesc(desc, line);
	}

	void copyBackMarkerDesc(MarkerDesc desc, LineDescription line) {
		try {
			desc.setMarkerType(line.markerType);
			desc.setMarkerScale(line.markerScale);
		} catch (ChartException e) {
		}
		desc.setMarkerColor(line.color3);
	}

	void copyAreaDesc(LineDescription line, AreaDesc desc) {
		if (!line.colorSelectivelySet)
			line.color = desc.getLineColor();
		line.color2 = desc.getAreaColor();
		line.alphaArea = desc.getAreaTransparency();
		if (!line.widthSelectivelySet) {
			line.width = desc.getLineWidth();
			// The stroke is rebuilt only when the width comes from the descriptor. A selectively
			// set width keeps the line's existing stroke.
			line.lineStroke =
				new BasicStroke((float) line.width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL);
		}
	}

	protected void copyBackAreaDesc(AreaDesc desc, LineDescription line) {
		desc.setLineColor(line.color);
		desc.setAreaColor(line.color2);
		desc.setAreaTransparency(line.alphaArea);
		desc.setLineWidth(line.width);
	}

	protected void copyAxisDesc(NumAxisRenderer yAxis, AxisDesc userAxis) {
		boolean drawLabel;
		drawLabel = userAxis.getDrawLabel();
		// Only a true draw-label flag is copied, along with font and color. A false flag leaves
		// the renderer's current label state unchanged.
		if (drawLabel == true) {
			yAxis.yl.numAxisD.setDrawLabelEnable(true);
			yAxis.yl.numAxisD.setFont(userAxis.getFont());
			yAxis.yl.numAxisD.setColor(userAxis.getColor());
		}
	}

	protected void copyBackAxisDesc(AxisDesc userAxis, NumAxisRenderer yAxis) {
		if (yAxis.yl.numAxisD.getDrawLabel() == false)
			userAxis.setDrawLabelOff();
		userAxis.setFont(yAxis.yl.numAxisD.getFont());
		userAxis.setColor(yAxis.yl.numAxisD.getColor());
	}

	void copyHiLoCloseDesc(LineDescription line, HiLoCloseDesc desc) {
		if (!line.colorSelectivelySet)
			line.color = desc.getMarkerColor();
		if (!line.widthSelectivelySet)
			line.width = desc.getMarkerWidth();
		line.length = desc.getMarkerLength();
	}

	void copyBackHiLoCloseDesc(HiLoCloseDesc desc, LineDescription line) {
		desc.setMarkerColor(line.color);
		// The width is truncated to an int, so 2.7 becomes 2.
		desc.setMarkerWidth((int) line.width);
		desc.setMarkerLength(line.length);
	}

	protected void chartErrorSubchartNotFound(String functionName,
		String subchartName)
		throws ChartException {
		throw new ChartException(
			MsgUtil.getMsg("CHT-500")
				+ functionName
				+ ": "
				+ MsgUtil.getMsg("CHT-102")
				+ " \""
				+ subchartName
				+ "\" "
				+ MsgUtil.getMsg("CHT-103"));
	}

	public void setChartAttributes(int XYAxis, AxisTitleDesc titleDesc)
		throws ChartException {

		// At least one subchart is required; the error is reported with an empty subchart name.
		if (Ch.SC.size() < 1)
			chartErrorSubchartNotFound("setChartAttributes()", "");

		switch (XYAxis) {
			case 1 :
				AxisT.titleDescX = titleDesc;
				break;
			case 2 :
				AxisT.titleDescY = titleDesc;
				break;
			default :
		}
	}

	public void setChartAttributes(int XYAxis, AxisDesc userAxis)
		throws ChartException {

		if (Ch.SC.size() < 1)
			chartErrorSubchartNotFound("setChartAttributes()", "");

		SubChartDescription sc =
			(SubChartDescription) Ch.SC.elementAt(0);

		NumAxisRenderer yAxis;
		// Axis codes: 1 is the x labels, 2 is both y axes, 3 is x and both y axes, 4 is YAxis1 and
		// 5 is YAxis2. Y settings reach only the first subchart.
		switch (XYAxis) {
			case 1 :
				xl.userDefinedDescriptorSet = true;
				copyAxisDesc(userAxis);
				break;
			case 2 :
				yAxis = sc.YAxis1;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				yAxis = sc.YAxis2;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			case 3 :
				xl.userDefinedDescriptorSet = true;
				copyAxisDesc(userAxis);
				yAxis = sc.YAxis1;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				yAxis = sc.YAxis2;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			case 4 :
				yAxis = sc.YAxis1;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			case 5 :
				yAxis = sc.YAxis2;
				yAxis.userDefinedDescriptorSet = true;
				copyAxisDesc(yAxis, userAxis);
				break;
			default :
				Errorfcn.chartError(
					"setChartAttributes()",
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XYAxis
						+ ")");
		}
	}

	public AxisDesc getAxisDesc(int XYAxis) throws ChartException {
		AxisDesc userAxis = null;
		NumAxisRenderer yAxis;

		SubChartDescription sc =
			(SubChartDescription) Ch.SC.elementAt(0);

		// Codes 1 and 2 both return a fresh AxisDesc filled from YAxis1 of the first subchart.
		switch (XYAxis) {
			case 1 :
			case 2 :
				userAxis = new AxisDesc();
				yAxis = sc.YAxis1;
				copyBackAxisDesc(userAxis, yAxis);
				break;
			default :
				Errorfcn.chartError(
					"getAxisDesc()",
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XYAxis
						+ ")");
		}
		return userAxis;
	}

	public void setChartAttributes(TimeAxisDesc userTimeAxis)
		throws ChartException {
		xl.userDefinedDescriptorSet = true;
		copyTimeAxisDesc(userTimeAxis);
	}

	public TimeAxisDesc getTimeAxisDesc() throws ChartException {
		return xl.timeAxisD;
	}

	boolean ExtendedLabels = false;

	protected void copyTimeAxisDesc(TimeAxisDesc userTimeAxis) {
		xl.timeAxisD = userTimeAxis;
		int tempMin = userTimeAxis.getMinDimension();
		int tempMax = userTimeAxis.getMaxDimension();

		// A value of -1 means the dimension is not set.
		if (tempMin != -1) {
			minLabelDimensionSet = true;
			xl.firstLevelField_default = tempMin;
		}
		xl.firstLevelField_extended = userTimeAxis.getExtendedDimension();
		// An extended dimension replaces any minimum dimension copied above and turns on extended
		// labels.
		if (xl.firstLevelField_extended != -1) {
			xl.extendedLabels = true;
			minLabelDimensionSet = true;
			xl.firstLevelField_default = xl.firstLevelField_extended;
		}
		if (tempMax != -1) {
			maxLabelDimensionSet = true;
			xl.lastLevelField_default = tempMax;
		}
		int tempMinNumLabelingLines = userTimeAxis.getMinLabelingLines();
		// Labeling lines are copied when set, or whenever an extended dimension is present, even
		// if the copied value is -1.
		if (tempMinNumLabelingLines != -1
			|| xl.firstLevelField_extended != -1)
			xl.minNumLabelingLines = tempMinNumLabelingLines;

		try {
			int field = userTimeAxis.getField(2);
			// Only fields 10 and 11 are recorded as the hour field; other values leave it
			// unchanged.
			switch (field) {
				case 10 :
				case 11 :
					setField("HOUR", field);
					xl.hour_field = field;
				default :
			}
		} catch (ChartException e) {
		}
		// Label alignment 0 enables intervals; any other alignment disables them.
		if (xl.timeAxisD.getLabelAlignment() == 0)
			Ch.enableInterval = true;
		else
			Ch.enableInterval = false;

	}

	protected void copyAxisDesc(AxisDesc userAxis) {
	}

	public void setChartAttributes(StringAxisDesc userStringAxis)
		throws ChartException {
		sl.stringAxisD = userStringAxis;
	}

	public StringAxisDesc getStringAxisDesc() throws ChartException {
		return sl.stringAxisD;
	}

	protected TimeBandDesc UserTimeBand = new TimeBandDesc();
	protected boolean UserTimeBandNeedsToBeCopied = true;

	protected void copyTimeBandDesc(TimeBandDesc userTimeBand) {
		xl.timeBandDesc = userTimeBand;
		UserTimeBand = userTimeBand;
	}

	public void setChartAttributes(TimeBandDesc userTimeBand)
		throws ChartException {
		String fcn = "setChartAttributes()";

		UserTimeBandNeedsToBeCopied = false;
		copyTimeBandDesc(userTimeBand);
		// Bands are loaded now only when time stamps exist or the x axis is continuous time;
		// otherwise the descriptor is just stored.
		if (Ch.TStampsCount != 0 || Ch.continuousTimeXAxis)
			loadAxisTimeBandsVector();
	}

	public void setChartAttributes(int XYAxis, GridDesc userGrid)
		throws ChartException {
		String fcn = "setChartAttributes()";
		int XYAxis_flipped = XYAxis;
		// Horizontal charts swap codes 1 and 2, and any other code becomes -1 and falls to the
		// error branch. In that orientation only 1 and 2 are accepted.
		if (!Ch.vertical) {
			XYAxis_flipped = -1;
			if (XYAxis == 1)
				XYAxis_flipped = 2;
			else if (XYAxis == 2)
				XYAxis_flipped = 1;
		}
		switch (XYAxis_flipped) {
			case 1 :
			case 3 :
				UserXGridNeedsToBeCopied = false;
				copyXGridDesc(userGrid);
				break;
			case 2 :
				break;
			default :
				Errorfcn.chartError(
					fcn,
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XYAxis
						+ ")");
		}

		// The Y grid is stored on YAxis1 of every subchart; YAxis2 is not given a grid here.
		if ((XYAxis_flipped == 2)
			|| (XYAxis_flipped == 3)) {
			for (int k = 0; k < Ch.SC.size(); k++) {
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(k);
				switch (XYAxis_flipped) {
					case 2 :
					case 3 :
						copyYGridDesc(sc, userGrid);
						break;
					default :
						Errorfcn.chartError(
							fcn,
							MsgUtil.getMsg("CHT-210")
								+ " ("
								+ XYAxis
								+ ")");
				}
			}
		}
	}

	protected GridDesc UserXGrid = new GridDesc();
	protected boolean UserXGridNeedsToBeCopied = true;

	protected void copyXGridDesc(GridDesc userGrid) {
		xl.drawGrid = userGrid.getDrawGrid();
		xl.gridColor = userGrid.getColor();
		UserXGrid = userGrid;
	}

	protected void copyYGridDesc(SubChartDescription sc, GridDesc userGrid) {
		sc.YAxis1.yg.gridD = userGrid;
	}
	public GridDesc getGridDesc(int XorYAxis) throws ChartException {

		int XorYAxis_flipped = XorYAxis;

		switch (XorYAxis) {
			case 1 :
				return UserXGrid;

			case 2 :
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(0);
				return sc.YAxis1.yg.gridD;

			default :
				Errorfcn.chartError(
					"getGridDesc()",
					MsgUtil.getMsg("CHT-210")
						+ " ("
						+ XorYAxis
						+ ")");
		}

		return UserXGrid;
	}

	/**
	 * Fractions outside 0 to 1 are ignored without an error.
	 */
	public void setChartBottomWhiteSpace(double fract) {
		if (fract >= 0.0 && fract <= 1.0)
			SubCh.bottom_white_space_fract = fract;
	}

	public void setChartTopWhiteSpace(double fract) {
		if (fract >= 0.0 && fract <= 1.0)
			SubCh.top_white_space_fract = fract;
	}

	protected void setSubChartLocation(int xorigin, int yorigin) {
		SubCh.XOrigin = xorigin;
		SubCh.YOrigin = yorigin;
	}

	boolean testPerSubchart = false;

	protected void resetDisplaySize() {
		int k = 0;
		boolean test = false;

		Ch.displayWidth = super.getWidth();
		Ch.displayHeight = super.getHeight();

		if (super.isBorderLeftSet())
			Ch.border_left = super.getBorderLeft();
		if (super.isBorderRightSet())
			Ch.border_right = super.getBorderRight();
		if (super.isBorderTopSet())
			Ch.border_top = super.getBorderTop();
		if (super.isBorderBottomSet())
			Ch.border_bottom = super.getBorderBottom();

		SubChZero.L2.setMaximumSize(Ch.displayWidth, Ch.displayHeight);
		SubChZero.L2.setBorders(
			Ch.border_left,
			Ch.border_right,
			Ch.border_top,
			Ch.border_bottom);

		if (Ch.vertical) {
			int NextOrigin = 0;
			int separatorReduction = 0;
			// Total separator height affects per-subchart height; calculate reduction
			if (Ch.SC.size() > 1) {
				int numSubCharts = Ch.SC.size();
				int totalSeparatorHeight =
					Ch.subchartSeparatorHeight * (numSubCharts - 1);
				// Each subchart gives up an equal share of the separators' total height. With 3
				// subcharts and a separator height of 10 the total is 20, and each loses 20 / 3 =
				// 6. Integer division drops the remaining 2 pixels.
				separatorReduction = totalSeparatorHeight / numSubCharts;
			}

			for (k = 0; k < Ch.SC.size(); k++) {
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(k);
				// use height fraction
				sc.Displayheight =
					(sc.heightFraction
						* (Ch.displayHeight - (Ch.border_bottom + Ch.border_top)))
						- separatorReduction;
				sc.Displaywidth = Ch.displayWidth - (Ch.border_left + Ch.border_right);
				sc.displaywidth2 = Ch.displayWidth - (Ch.border_left + Ch.border_right);
				if (Ch.continuousTimeXAxis)
					sc.xAxisWidth = sc.displaywidth2 - (2.0 * sc.halfBarPad);
				else
					sc.xAxisWidth = sc.displaywidth2;
				sc.YOrigin = NextOrigin;
				// Subcharts stack downward: the next origin is this subchart's top plus its height
				// plus one separator, so the separators sit only between subcharts.
				NextOrigin += sc.Displayheight + Ch.subchartSeparatorHeight;
				if (Ch.perSubchartLegend)
					if (k >= 0) {
						try {
							sc.L2.getLegendDesc().setLegendAlignment(11);
							if (!Ch.perSubchartLegend)
								sc.L2.resetLegendAlignment();
							sc.L2.setPieChartType(false);
							sc.L2.setMaximumSize(
								Ch.displayWidth,
								Ch.displayHeight);
							sc.L2.setBorders(
								Ch.border_left,
								Ch.border_right,
								Ch.border_top,
								Ch.border_bottom);
							int x = Ch.displayWidth - Ch.border_right;
							int y = sc.YOrigin + Ch.border_top;
							if (testPerSubchart)
								System.out.println(
									"Subchart "
										+ k
										+ " x,y ("
										+ x
										+ ","
										+ y
										+ ")");
							sc.L2.setLegendLocation(x, y);
							sc.L2.setYBaseline(sc.YOrigin + (int) sc.Displayheight);
							sc.L2.setSubchartHeight((int) sc.Displayheight);
						} catch (ChartException e) {
						}
					}
			}
			// reset YOrigin for last subchart if there are multiple subcharts
			if (Ch.SC.size() > 1) {
				SubChartDescription sc =
					(SubChartDescription) Ch.SC.elementAt(Ch.SC.size() - 1);
				// The last subchart is placed so its bottom edge meets the bottom of the bordered
				// area. This holds even when the stacked heights and rounded separator shares
				// don't add up exactly.
				sc.YOrigin =
					Ch.displayHeight
						- (Ch.border_bottom + Ch.border_top)
						- (int) sc.Displayheight;
			}

		} else {
			SubChartDescription sc =
				(SubChartDescription) Ch.SC.elementAt(0);
			sc.Displayheight = Ch.displayHeight - (Ch.border_bottom + Ch.border_top);
			sc.Displaywidth = Ch.displayWidth - (Ch.border_left + Ch.border_right);
			sc.displaywidth2 = Ch.displayWidth - (Ch.border_left + Ch.border_right);
			sc.xAxisWidth = sc.displaywidth2;
			sc.YOrigin = 0;
		}

		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);
		// X-label setup reads only the first subchart, so at least one subchart must exist. In the
		// vertical layout every subchart gets the same x axis width.
		xl.init_x_coordinate_spread(sc.x_coordinate_spread);
		xl.init_sc_widthheight(sc.xAxisWidth, sc.Displayheight);
	}

	boolean SizeChanged = false;
	/**
	 * Size goes through setSize first so the display layout is recomputed, then the bounds are
	 * passed to the superclass.
	 */
	public void setBounds(int x, int y, int w, int h) {
		if (w > 0 || h > 0)
			setSize(w, h);
		super.setBounds(x, y, w, h);
	}
	public void setBounds(Rectangle rect) {
		if (rect.width > 0 || rect.height > 0)
			setSize(rect.width, rect.height);
		super.setBounds(rect);
	}
	public void setSize(Dimension d) {
		if (d.width > 0 || d.height > 0)
			setSize(d.width, d.height);
	}
	/**
	 * A call is ignored only when both dimensions are zero or negative. A zero width changes only
	 * the height, and a zero height changes only the width.
	 */
	public void setSize(int width, int height) {
		if (width <= 0 && height <= 0)
			return;

		SizeChanged = true;
		if (width == 0)
			setHeightInternal(height);
		else if (height == 0)
			setWidthInternal(width);
		else
			super.setSizeInternal(width, height);

		resetDisplaySize();
		// Cached spreads and y min/max are cleared for every subchart, so the next layout doesn't
		// reuse values computed for the old size.
		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc =
				(SubChartDescription) Ch.SC.elementAt(k);
			sc.YAxis1.yAxisMet.last_y_coordinate_spread = 0.0;
			sc.YAxis2.yAxisMet.last_y_coordinate_spread = 0.0;
			sc.last_x_coordinate_spread = 0.0;
			sc.YAxis1.yAxisMet.init_yminmax();
			sc.YAxis2.yAxisMet.init_yminmax();
		}
	}

	boolean reverseStackOrder = false;
	/**
	 * Set reverse stack order of bars.  Default is forward bar stacking
	 *
	 * @param reverse boolean
	 */
	public void setReverseStackBarOrder(boolean reverse) {
		reverseStackOrder = reverse;
	}

	/**
	 * Get reverse stack order of bars.  false is forward bar stacking
	 */
	public boolean getReverseStackBarOrder() {
		return reverseStackOrder;
	}

	AnnotationDesc AnnoDesc = new AnnotationDesc();
	boolean AnnoDescFetched = false;

	/**
	 * Fetching the descriptor sets AnnoDescFetched, and the caller receives the stored instance
	 * itself.
	 */
	protected AnnotationDesc getAnnotationDesc() {
		AnnoDescFetched = true;
		return AnnoDesc;
	}
}
