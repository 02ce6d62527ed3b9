package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;

/**
 * Draw routines for the <i>AxisChart</i> are contained in this class.
 */

public abstract class AxisCore extends Chart {

	/**
	 * This is compared by reference against Color.black and grid colors when deciding whether to
	 * redraw the chart background.
	 */
	Color PlotEdgeColor = Color.black;

	/**
	 * This only changes the direction of the counting loops in getStackedBars.
	 */
	boolean reverseStackOrder = false;
	/**
	 * The temp arrays must be at least as long as the largest num_points of any series. They are
	 * overwritten for every series.
	 */
	int[] xval_int;
	double[] xval_dbl;
	int[] xval_int_temp;
	double[] xval_dbl_temp;

	AxisTitle AxisT = new AxisTitle();

	/**
	 * This is applied only while line and area series are drawn.
	 */
	RenderingHints RHLine = new RenderingHints(
		RenderingHints.KEY_ANTIALIASING,
		RenderingHints.VALUE_ANTIALIAS_ON
	);

	/**
	 * Cap style 0 is CAP_BUTT and join style 2 is JOIN_BEVEL, at a width of 1 pixel. It is reset
	 * before each vertical series.
	 */
	BasicStroke DefaultStroke = new BasicStroke(1.0F, 0, 2);

	PopUpData PopDat = new PopUpData();
	SubChartDescription SubCh;
	SubChartDescription SubChZero;

	ChartDescription Ch = new ChartDescription();

	/**
	* The main renderer of the graphics.
	* 
	* <p>
	* This method is part of the composite drawing methods and is considered too low
	* level for normal use.
	*/
	protected int drawChartGraphics(Graphics2D g2, RenderingHints RHOriginal)
		throws ChartException {

		if (svgChartGraphics.getEnableSVG()) {
			// With the SVG slider on, no coordinates group is opened. The slider is placed across
			// the plot width, between the left and right borders.
			if (!svgChartGraphics.getSVGSlider()) {
				svgChartGraphics.startGroup("cb_coords");
			}

			if (svgChartGraphics.getSVGSlider()) {
				svgChartGraphics.setSliderPosition(
					Ch.border_left,
					Ch.displayHeight,
					Ch.displayWidth - Ch.border_left - Ch.border_right
				);
			}
		}

		int maxLines = 0;

		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

			if (!sc.emptyYSeries) {

				// Need to calculate the number of Bars and stacked Bars
				// required to properly calculate the offset for plotting
				int numBars = 0;
				int numBarsStacked = 0;
				int numAreaCumulative = 0;

				for (int s = 0; s < sc.plotLineDes.size(); s++) {
					LineDescription line =
						(LineDescription) sc.plotLineDes.elementAt(s);

					switch (line.lineType) {
						case 3 : // cumulative area
							numAreaCumulative++;
							break;

						case 4 : // bar
							numBars++;
							break;

						case 5 : // stacked bar
							numBarsStacked++;
							break;
					}
				}

				// Stacks and cumulative areas are drawn before the per-series loop, so single
				// series are painted on top of them.
				if (numBarsStacked > 1) {

					LineDescription stackedBarLineArray[] =
						getStackedBars(sc, 5, true);

					if (!Ch.continuousXAxis()) {
						PlotStackedBAR(
							g2,
							sc,
							xval_int,
							stackedBarLineArray,
							0,
							0
						);
					}
					else {
						PlotStackedBARContinuous(
							g2,
							sc,
							stackedBarLineArray,
							0,
							0
						);
					}

				}
				if (numAreaCumulative > 1) {

					LineDescription stackedBarLineArray[] =
						getStackedBars(
							sc,
							3,
							true
						);

					if (!Ch.continuousXAxis()) {

						// When the first cumulative area has its own x values, getStackedBars has
						// checked that every stacked area shares the same timestamps. So the first
						// line's x arrays stand for the whole stack.
						if (stackedBarLineArray[0].subFrequency) {
							plotAreaCume(
								g2,
								sc,
								stackedBarLineArray[0].xval_int,
								stackedBarLineArray[0].xval_dbl,
								stackedBarLineArray
							);

						}
						else {

							plotAreaCume(
								g2,
								sc,
								xval_int,
								xval_dbl,
								stackedBarLineArray
							);
						}

					}
					else {
						plotAreaCumeContinuous(
							g2,
							sc,
							stackedBarLineArray
						);
					}

				}

				int BarIndex = 0;

				int LineIndex = 0;

				if (sc.plotLineDes.size() > maxLines) {
					maxLines = sc.plotLineDes.size();
				}

				// This is so we do not keep turning on
				// and off when the line is not painted
				boolean line_rendering_hints_mode = false;

				for (int s = 0; s < sc.plotLineDes.size(); s++) {
					LineDescription line =
						(LineDescription) sc.plotLineDes.elementAt(s);

					if (line.lineType != 5
						&& line.lineType != 3) {

						// startGroup here and endGroup below are both skipped for types 5 and 3,
						// because stacked series were drawn as one stack. The two conditions must
						// stay identical, or the SVG groups nest wrongly.
						if (svgChartGraphics.getEnableSVG()) {
							svgChartGraphics.startGroup(
								"cb_series_" + line.seriesName
							);
						}

					}

					g2.setColor(line.color);
					// A nonzero startDateIndex means the series begins later than the shared x
					// axis. Its x values are copied, shifted by delta, into the temp arrays.
					// xval_int must hold at least num_points + delta entries, and the temp arrays
					// at least num_points.
					int delta = line.startDateIndex;

					if (delta != 0) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = xval_int[i + delta];
							xval_dbl_temp[i] = xval_dbl[i + delta];
						}
					}

					// This runs after the delta copy, so a series with its own x values always
					// overrides the shifted shared values.
					if (line.subFrequency) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = line.xval_int[i];
							xval_dbl_temp[i] = line.xval_dbl[i];
						}
					}

					// 
					// Paint first the vertical fill areas
					//
					// ...then paint the filled horizontal areas.

					if (Ch.vertical) {

						// Antialiasing is turned on for line and area types and turned off again
						// for bars and price series. The flag avoids resetting hints on every
						// series, and it carries over into the second pass.
						switch (line.lineType) {
							case 0 :
							case 1 :
							case 2 :
							case 3 :
								if (!line_rendering_hints_mode) {
									line_rendering_hints_mode = true;
									g2.setRenderingHints(RHLine);
								}
								break;

							case 4 :
							case 5 :
							case 7 :
							case 8 :
							case 9 :
								if (line_rendering_hints_mode) {

									if (isSetRenderingHintsChart()) {
										g2.setRenderingHints(
											super.getRenderingHintsChart()
										);
									}
									else {
										g2.setRenderingHints(RHOriginal);
									}

								}
								line_rendering_hints_mode = false;
								break;
						}

						g2.setStroke(DefaultStroke);

						switch (line.lineType) {
							case 0 :
							case 1 :

								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotLine(
											g2,
											sc,
											xval_int,
											xval_dbl,
											line,
											LineIndex,
											numBars
										);
									}
									else {
										PlotLine(
											g2,
											sc,
											xval_int_temp,
											xval_dbl_temp,
											line,
											LineIndex,
											numBars
										);
									}
								}
								else {
									PlotLine(
										g2,
										sc,
										line.xval_cont_int,
										line.xval_cont_dbl,
										line,
										LineIndex,
										numBars
									);
								}

								LineIndex++;
								break;

							case 2 :
							case 3 :
								if (line.lineType
									== 3) {
									// Cumulative areas were already drawn together by plotAreaCume
									// when there is more than one. Drawing them here would paint
									// them twice.
									if (numAreaCumulative > 1) {
										break;
									}
								}

								g2.setColor(line.color2);

								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										plotArea(
											g2,
											sc,
											line,
											xval_int,
											line.yval_int,
											line.num_points,
											line.alphaArea
										);
									}
									else {
										plotArea(
											g2,
											sc,
											line,
											xval_int_temp,
											line.yval_int,
											line.num_points,
											line.alphaArea
										);
									}
								}
								else {
									plotArea(
										g2,
										sc,
										line,
										line.xval_cont_int,
										line.yval_int,
										line.num_points,
										line.alphaArea
									);
								}

								break;

							case 4 :

								if (!Ch.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotBar(
											g2,
											sc,
											xval_int,
											xval_dbl,
											line,
											BarIndex,
											numBars
										);
									}
									else {
										PlotBar(
											g2,
											sc,
											xval_int_temp,
											xval_dbl_temp,
											line,
											BarIndex,
											numBars
										);
									}
								}
								else {
									PlotBar(
										g2,
										sc,
										line.xval_cont_int,
										line.xval_cont_dbl,
										line,
										BarIndex,
										numBars
									);
								}

								BarIndex++;

								break;

							case 5 :

								// With only one stacked-bar series there is no stack, so it is
								// drawn as an ordinary bar. BarIndex is not advanced for it.
								if (numBarsStacked <= 1) {

									if (!Ch.continuousXAxis()) {
										if (delta == 0 && !line.subFrequency) {
											PlotBar(
												g2,
												sc,
												xval_int,
												xval_dbl,
												line,
												BarIndex,
												0
											);

										}
										else {
											PlotBar(
												g2,
												sc,
												xval_int_temp,
												xval_dbl_temp,
												line,
												BarIndex,
												0
											);

										}
									}
									else {
										PlotBar(
											g2,
											sc,
											line.xval_cont_int,
											line.xval_cont_dbl,
											line,
											BarIndex,
											numBars
										);
									}

								}

								break;

							case 7 :
								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotHILOCLOSE(
											g2,
											sc,
											xval_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
									else {
										PlotHILOCLOSE(
											g2,
											sc,
											xval_int_temp,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
								}
								else {
									PlotHILOCLOSE(
										g2,
										sc,
										line.xval_cont_int,
										line.yhigh_int,
										line.ylow_int,
										line.yclose_int,
										line
									);
								}
								break;

							case 8 :
								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotOPENHILOCLOSE(
											g2,
											sc,
											xval_int,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
									else {
										PlotOPENHILOCLOSE(
											g2,
											sc,
											xval_int_temp,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
								}
								else {
									PlotOPENHILOCLOSE(
										g2,
										sc,
										line.xval_cont_int,
										line.yopen_int,
										line.yhigh_int,
										line.ylow_int,
										line.yclose_int,
										line
									);
								}
								break;

							case 9 :
								if (!Ch
									.continuousXAxis()) {
									if (delta == 0 && !line.subFrequency) {
										PlotCandleStick(
											g2,
											sc,
											xval_int,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
									else {
										PlotCandleStick(
											g2,
											sc,
											xval_int_temp,
											line.yopen_int,
											line.yhigh_int,
											line.ylow_int,
											line.yclose_int,
											line
										);
									}
								}
								else {
									PlotCandleStick(
										g2,
										sc,
										line.xval_cont_int,
										line.yopen_int,
										line.yhigh_int,
										line.ylow_int,
										line.yclose_int,
										line
									);
								}
								break;

							default :

								System.out.println(
									" Chart Error: lineType invalid "
										+ line.lineType
								);

						} // End of switch Reg Line/Bar

					} // End of if Vertical

					//
					// Process the Horizontal Bars
					//
					else {

						// The first horizontal pass draws only the shadow of barStyle 1 bars. The
						// second pass draws the bars themselves, so every shadow lies under every
						// bar.
						boolean shadowOnly = true;

						switch (line.lineType) {
							case 4 :
							case 5 :
								if (numBarsStacked <= 1) {
									if (line.barStyle == 1) {
										if (delta == 0
											&& !line.subFrequency) {
											PlotBarHorizontal(
												g2,
												sc,
												xval_int,
												line,
												BarIndex,
												numBars,
												shadowOnly
											);
										}
										else {
											PlotBarHorizontal(
												g2,
												sc,
												xval_int_temp,
												line,
												BarIndex,
												numBars,
												shadowOnly
											);
										}
									}

									BarIndex++;
								}
								break;
						}  // of switch

					} // End of else

					if (line.lineType != 5
						&& line.lineType != 3) {

						if (svgChartGraphics.getEnableSVG()) {
							svgChartGraphics.endGroup();
						}

					}

				} // End of for loop through the Lines

				// Loop through and look for lines of a certain type and
				// only if a certain type was detected.
				//
				// This is to solve the Z order problem of a line displaying
				// under a filled area

				BarIndex = 0;

				// BarIndex restarts at 0 so each horizontal bar gets the same slot as its shadow
				// from the first pass. LineIndex is not reset and keeps counting from the first
				// pass.
				for (int s = 0; s < sc.plotLineDes.size(); s++) {
					LineDescription line =
						(LineDescription) sc.plotLineDes.elementAt(s);

					int delta = line.startDateIndex;

					if (delta != 0) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = xval_int[i + delta];
						}
					}

					if (line.subFrequency) {
						for (int i = 0; i < line.num_points; i++) {
							xval_int_temp[i] = line.xval_int[i];
						}
					}

					if (Ch.vertical) {

						// Only area outlines are drawn in this pass: type 2, or type 3 when it is
						// the single cumulative area. This puts the outline above every filled
						// area of the subchart.
						if (line.lineType == 2
							|| (line.lineType == 3
								&& numAreaCumulative == 1)) {

							if (!line_rendering_hints_mode) {
								line_rendering_hints_mode = true;
								g2.setRenderingHints(RHLine);
							}

							g2.setColor(line.color);

							g2.setStroke(DefaultStroke);

							switch (line.lineType) {
								case 2 :
								case 3 :

									g2.setColor(line.color);

									if (!Ch
										.continuousXAxis()) {
										if (delta == 0 && !line.subFrequency) {
											PlotLine(
												g2,
												sc,
												xval_int,
												xval_dbl,
												line,
												LineIndex,
												numBars
											);
										}
										else {
											PlotLine(
												g2,
												sc,
												xval_int_temp,
												xval_dbl_temp,
												line,
												LineIndex,
												numBars
											);

										}
									}
									else {
										PlotLine(
											g2,
											sc,
											line.xval_cont_int,
											line.xval_cont_dbl,
											line,
											LineIndex,
											numBars
										);
									}

									break;

								default :

									System.out.println(
										" Chart Error: lineType invalid "
											+ line.lineType
									);

							}

						}
					}
					else {

						boolean shadowOnly = false;

						switch (line.lineType) {
							case 4 :
							case 5 :
								if (numBarsStacked <= 1) {

									if (delta == 0 && !line.subFrequency) {
										PlotBarHorizontal(
											g2,
											sc,
											xval_int,
											line,
											BarIndex,
											numBars,
											shadowOnly
										);
									}
									else {
										PlotBarHorizontal(
											g2,
											sc,
											xval_int_temp,
											line,
											BarIndex,
											numBars,
											shadowOnly
										);
									}

									BarIndex++;
								}

								break;
						}  // of switch 
					} // of else

				} // End of for loop through the Lines (Line Only)

				// This restores the chart's own hints if they are set, otherwise the caller's, so
				// antialiasing does not leak into later drawing.
				if (line_rendering_hints_mode) {
					if (isSetRenderingHintsChart()) {
						g2.setRenderingHints(super.getRenderingHintsChart());
					}
					else {
						g2.setRenderingHints(RHOriginal);
					}
				}
				

				// Image map coordinates are collected after both passes, once per non-empty
				// subchart.
				if (Ch.genImageMapCoords) {
					processAreaImap(sc);
				}
				
			} // end of if (!sc.emptyYSeries)

		} // end of Loop through subcharts

		// Close the coordinates group
		if (svgChartGraphics.getEnableSVG()) {
			// The coordinates group was opened only when the slider is off, so it is closed under
			// the same condition.
			if (!svgChartGraphics.getSVGSlider()) {
				svgChartGraphics.endGroup();
			}
		}

		// This is the largest number of series in any non-empty subchart. It is 0 when every
		// subchart is empty.
		return maxLines;
	}

	/**
	 * Draws the Y Axis labels.
	 */
	protected void drawYAxisLabels(Graphics2D g2) {

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.startGroup("cb_yaxis");
		}

		int max_string_width_left = 0;
		int max_string_width_right = 0;

		// Both widths are computed once over all subcharts, so labels on the same side line up
		// across subcharts.
		max_string_width_left = getMaxStringWidth(true);
		max_string_width_right = getMaxStringWidth(false);

		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

			// label location 2 draws on both sides, 0 on the left, 1 on the right
			if (sc.YAxis1.yl.numAxisD.getLabelLocation() == 2
				|| sc.YAxis1.yl.numAxisD.getLabelLocation()
					== 0) {

				sc.YAxis1.yl.drawBuffer(
					g2,
					svgChartGraphics,
					Ch,
					AxisT,
					sc.XOrigin,
					sc.YAxis1.StretchY.vgrid_y_raster,
					sc.YAxis1.StretchY.vgrid_yString,
					max_string_width_left
				);
			}

			if (sc.YAxis1.yl.numAxisD.getLabelLocation() == 2
				|| sc.YAxis1.yl.numAxisD.getLabelLocation()
					== 1) {

				sc.YAxis1.yl.drawBuffer(
					g2,
					svgChartGraphics,
					Ch,
					AxisT,
					sc.XOrigin,
					sc.YAxis1.StretchY.vgrid_y_raster,
					sc.YAxis1.StretchY.vgrid_yString,
					max_string_width_right
				);
			}

			if (sc.dualAxis) {
				if (sc.YAxis2.yl.numAxisD.getLabelLocation() == 2
					|| sc.YAxis2.yl.numAxisD.getLabelLocation()
						== 0) {

					sc.YAxis2.yl.drawBuffer(
						g2,
						svgChartGraphics,
						Ch,
						AxisT,
						sc.XOrigin,
						sc.YAxis2.StretchY.vgrid_y_raster,
						sc.YAxis2.StretchY.vgrid_yString,
						max_string_width_left
					);
				}

				if (sc.YAxis2.yl.numAxisD.getLabelLocation() == 2
					|| sc.YAxis2.yl.numAxisD.getLabelLocation()
						== 1) {

					sc.YAxis2.yl.drawBuffer(
						g2,
						svgChartGraphics,
						Ch,
						AxisT,
						sc.XOrigin,
						sc.YAxis2.StretchY.vgrid_y_raster,
						sc.YAxis2.StretchY.vgrid_yString,
						max_string_width_right
					);
				}
			}
		}

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.endGroup();
		}

	}

	/**
	 * Draw the Numeric X Axis Labels
	 */
	protected void drawNumXAxisLabels(Graphics2D g2) {
		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.startGroup("cb_xlabels");
		}

		// Only the first subchart is used, so Ch.SC must not be empty.
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

		Ch.NumXAxis.yl.drawBufferHorizontal(
			g2,
			svgChartGraphics,
			Ch,
			getYBaselineInt(sc),
			Ch.NumXAxis.StretchY.vgrid_y,
			Ch.NumXAxis.StretchY.vgrid_y_raster,
			Ch.NumXAxis.StretchY.vgrid_yString
		);

		// Colors are compared by reference here. A Color equal in value to PlotEdgeColor, but a
		// different instance, does not trigger the redraw.
		if (PlotEdgeColor == Color.black
			|| Ch.NumXAxis.yg.gridD.getColor() == PlotEdgeColor)

		{
			drawChartBackground(g2, false, true);
		}

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.endGroup();
		}

	}

	/**
	 * Draws the Y Axis labels for a Horizontal Bar Chart.
	 */
	protected void drawYAxisLabelsHorizontal(Graphics2D g2) {
		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.startGroup("cb_yaxis");
		}

		// process the first subChart
		SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(0);

		sc.YAxis1.yl.drawBufferHorizontal(
			g2,
			svgChartGraphics,
			Ch,
			getYBaselineInt(
				sc
			),
			sc.YAxis1.StretchY.vgrid_y,
			sc.YAxis1.StretchY.vgrid_y_raster,
			sc.YAxis1.StretchY.vgrid_yString
		);

		// As for the numeric X axis, the background edge is redrawn when it is black or matches
		// the grid color (by reference).
		if (PlotEdgeColor == Color.black
			|| sc.YAxis1.yg.gridD.getColor() == PlotEdgeColor)

		{

			drawChartBackground(g2, false, true);
		}

		if (svgChartGraphics.getEnableSVG()) {
			svgChartGraphics.endGroup();
		}

	}

	/**
	 * A GUI method to draw any visible popups on the chart.
	 */
	protected void drawPopups(Graphics2D g2) {
		for (int k = 0; k < Ch.SC.size(); k++) {
			SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);

			for (int s = 0; s < sc.plotLineDes.size(); s++) {
				LineDescription line =
					(LineDescription) sc.plotLineDes.elementAt(s);

				// A popupIndex of -1 means the series has no popup. The single shared PopDat is
				// painted once for each series that has one.
				if (line.popupIndex != -1) {
					PopDat.paint(g2);
				}
			}
		}
	}

	/**
	 * A GUI routine that paints a frame on the outer edges of the chart
	 * using the background color.
	 * 
	 * <p>
	 * This routine is not necessary unless your main display thread accidentally
	 * draws over the real estate of the chart drawing component.
	 * 
	 * <p>
	 * Any component displayed in front of this chart using an overlapping technique
	 * such as layering will not need to apply this knockout routine.
	 */
	protected void drawOutsideFrame(Graphics2D g2) {

		if (Ch.vertical) {

			int frameInner = 0;
			int frameOuter = 0;
			int frameOuter2 = frameOuter * 2;
			int chartLocationX = 0;
			int chartLocationY = 0;

			int rectX = chartLocationX + frameOuter;
			int rectY = chartLocationY + frameOuter;
			int rectWidth = Ch.displayWidth - frameOuter2;
			int rectHeight = Ch.displayHeight - frameOuter2;

			// Only vertical charts are handled. With both frame offsets at 0, the four rectangles
			// cover exactly the border bands, and the left band is one pixel wider.
			g2.setColor(super.getBackground());
			g2
				.fillRect(
					rectX,
					Ch.displayHeight - Ch.border_bottom + frameInner,
					rectWidth,
					Ch.border_bottom - frameOuter2
				); //BOTTOM
			g2
				.fillRect(
					rectX,
					rectY,
					rectWidth,
					Ch.border_top - frameOuter
				); //TOP
			g2
				.fillRect(
					rectX,
					rectY,
					Ch.border_left - frameOuter2 + 1,
					rectHeight
				); //LEFT
			g2
				.fillRect(
					Ch.displayWidth - Ch.border_right + frameInner,
					rectY,
					Ch.border_right - frameOuter2,
					rectHeight
				); //RIGHT

		}

	}

	boolean DrawOutsideLegend = false;

	/**
	 * An internal routine that determines if the legend should be drawn 
	 * using a combination of the number of series (lines) and the user disable setting.
	 */
	protected void determineDrawOutsideLegend() {
		// check for inside legend
		if (SubChZero.L2.getLegendDesc().getLegendInside())
			return;

		// check for user disable
		if (SubChZero.L2.getLegendDesc().getLegendDisable())
			return;

		// Get the total number of series for the entire chart
		int totalLines = 0;

		for (int k = 0; k < Ch.SC.size(); k++) {
			// This overwrites the SubCh field, which is left pointing at the last subchart.
			SubCh = (SubChartDescription) Ch.SC.elementAt(k);
			totalLines = totalLines + SubCh.plotLineDes.size();
		}

		// DrawOutsideLegend is only ever set to true here, never cleared.
		if (totalLines > 1 || SubChZero.L2.getLegendDesc().getLegendDisplaySingleSeries()) {
			DrawOutsideLegend = true;
		}

	}

	/**
	 * An internal routine that finds all active stacked bars and
	 * then performs quality checks on series types.
	 */
	protected LineDescription[] getStackedBars(
		SubChartDescription sc,
		int chartType,
		boolean errorcheck
	)
		throws ChartException {
		// This name tags the errors raised below.
		final String fcn = "drawBuffer()";

		int numBarsStacked = 0;
		int numBarsStackedSubFreq = 0;

		if (reverseStackOrder) {

			for (int s = 0; s < sc.plotLineDes.size(); s++) {
				LineDescription line =
					(LineDescription) sc.plotLineDes.elementAt(s);
				if (line.lineType == chartType) {
					numBarsStacked++;
					if (errorcheck
						&& chartType == 3
						&& line.subFrequency) {
						numBarsStackedSubFreq++;
					}

				}

			}

		}
		else {

			for (int s = sc.plotLineDes.size() - 1; s >= 0; s--) {
				LineDescription line =
					(LineDescription) sc.plotLineDes.elementAt(s);
				if (line.lineType == chartType) {
					numBarsStacked++;
					if (errorcheck
						&& chartType == 3
						&& line.subFrequency) {
						numBarsStackedSubFreq++;
					}

				}

			}

		}

		// This has length zero when no series matches chartType. drawChartGraphics calls this only
		// when more than one series matches, which keeps index 0 valid there.
		LineDescription stackedBarLineArray[] =
			new LineDescription[numBarsStacked];
		numBarsStacked = 0;

		// The array is always filled in plotLineDes order. reverseStackOrder only changes the
		// direction of the counting loops above, and that never changes the counts.
		for (int s = 0; s < sc.plotLineDes.size(); s++) {
			LineDescription line =
				(LineDescription) sc.plotLineDes.elementAt(s);

			if (line.lineType == chartType) {
				stackedBarLineArray[numBarsStacked++] = line;
			}

		}
		// Validation runs only for cumulative areas with error checking on, and only when at least
		// one of them has its own x values (subFrequency). Then all of them must have their own x
		// values (CHT-260), timestampIndex arrays of equal length (CHT-261) and the same index at
		// every position (CHT-262). Errors are reported through Errorfcn.chartError.
		if (!errorcheck
			|| chartType != 3
			|| !(numBarsStackedSubFreq > 0)) {
			return stackedBarLineArray;
		}
		else if (numBarsStackedSubFreq != numBarsStacked) {
			Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-260"));
		}
		else if (numBarsStackedSubFreq > 1) {
			int tsLength = stackedBarLineArray[0].timestampIndex.length;
			for (int s = 1; s < stackedBarLineArray.length; s++) {
				if (tsLength != stackedBarLineArray[s].timestampIndex.length) {
					Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-261"));
				}

			}

			for (int k = 0; k < stackedBarLineArray[0].timestampIndex.length;
				k++) {
				int baseIndex = stackedBarLineArray[0].timestampIndex[k];
				for (int s = 1; s < stackedBarLineArray.length; s++) {
					int currentIndex = stackedBarLineArray[s].timestampIndex[k];
					if (currentIndex != baseIndex) {
						Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-262"));
					}

				}

			}

		}

		return stackedBarLineArray;
	}

} // End of Class
