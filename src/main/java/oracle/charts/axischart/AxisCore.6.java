package oracle.charts.axischart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.axischart.internal.SvgUtil2;
import oracle.charts.axischart.internal.TimeBand;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.types.BevelDesc;
import oracle.charts.types.BevelRectIconDesc;
import oracle.charts.types.FillEdgeDesc;
import oracle.charts.types.SideIconDesc;
import oracle.charts.types.TimeBandDesc;
import oracle.charts.types.TimeIntervalVisualDesc;

//----------------------------------------------------------------------
//----------------------------------------------------------------------
public abstract class AxisCore extends Chart {

	Color PlotAxisLineColor = Color.black;
	XLabel xl = new XLabel(ChartLocale);
	boolean reverseStackOrder = false;

	protected TimeBand AxisTimeBandHolder = new TimeBand();
	// for now will use only for AxisTitles
	AxisTitle AxisT = new AxisTitle();

	// User's timeband description
	protected TimeBandDesc UserTimeBand = new TimeBandDesc();

	// stroke for axes
	BasicStroke DefaultStroke = new BasicStroke(1.0f, //line width
			BasicStroke.CAP_BUTT, // cap style
			BasicStroke.JOIN_BEVEL); // join style

	/**
	 * This must be assigned before alignLegendFootnote or legendHeuristics run, because both
	 * dereference it without a check.
	 */
	SubChartDescription SubChZero ;
					
	ChartDescription Ch = new ChartDescription();

	protected void renderTimeBandSides(Graphics2D g2) {

		if (this.AxisTimeBandHolder.AxisTimebands_v == null)
			return;

		SideIconDesc sideIcons = this.UserTimeBand.getSideIconDesc();
		g2.setColor(this.xl.timeBandDesc.getColor());
		if (sideIcons != null) {
			// plotHeight excludes the bottom border
			int plotHeight = Ch.displayHeight - Ch.border_bottom
					- Ch.border_top;
			BevelRectIconDesc bl = sideIcons.getLeftBevelRectIconDesc();
			BevelRectIconDesc br = sideIcons.getRightBevelRectIconDesc();
			int width = sideIcons.getWidth();

			if (bl != null) {
				int xCorner0 = 0;
				int yCorner0 = Ch.border_top;
				int xCorner1 = Ch.border_left-sideIcons.getPadding();
				int yCorner1 = yCorner0 + plotHeight + 1;

				switch (sideIcons.getLeftBandAlignment()) {
				case 0:
				case 2:
					if (xCorner1 - xCorner0 > width) {
						// Alignments 0 and 2 put the icon against the plot side of the left
						// margin, shifted by the band extension. Nothing changes if the margin is
						// no wider than the icon.
						xCorner0 = (xCorner1 - width) + this.LeftExtendAmount;
						xCorner1 += this.LeftExtendAmount;
					}
					break;
				case 1:
					if (xCorner1 - xCorner0 > width) {
						int interval = xCorner1 - xCorner0;
						int diff = interval - width;
						// This centres the icon in the margin. For example, border_left 60,
						// padding 10 and width 30 give interval 50, diff 20 and an icon at x
						// 10..40.
						xCorner0 = diff / 2;
						xCorner1 = xCorner0 + width;
					}
					break;
				case 3:
					xCorner0 = 0;
					// The icon sits flush at x=0 and is narrowed only when it is narrower than
					// border_left.
					if (width < Ch.border_left) {
						xCorner1 = width;
					}
					break;
				default:
					}
				drawBevelRectIcon(g2, xCorner0, yCorner0, xCorner1, yCorner1,
						bl);
				if (this.AxisTimeBandHolder.genImageMapCoords) {
					// Side index 0 is the left icon and 1 is the right icon.
					this.AxisTimeBandHolder.copyImageMapRectSide(0, xCorner0,
							yCorner0, xCorner1, yCorner1);
					}
				}
			if (br != null) {
				int xCorner0 = Ch.displayWidth - Ch.border_right
						+ sideIcons.getPadding();
				int yCorner0 = Ch.border_top;
				int xCorner1 = Ch.displayWidth;
				int yCorner1 = yCorner0 + plotHeight + 1;

				switch (sideIcons.getRightBandAlignment()) {
				case 0:
				case 3:
					if (xCorner1 - xCorner0 > width) {
						// Right alignments 0 and 3 put the icon against the plot side of the right
						// margin. Alignment 2 puts it flush with displayWidth.
						xCorner1 = xCorner0 + width + this.RightExtendAmount;
						xCorner0 += this.RightExtendAmount;
						}
					break;
				case 1:
					if (xCorner1 - xCorner0 > width) {
						int interval = xCorner1 - xCorner0;
						int diff = interval - width;
						xCorner1 = Ch.displayWidth - (diff / 2);
						xCorner0 = xCorner1 - width;
					}
					break;
				case 2:
					if (xCorner1 - xCorner0 > width) {
						xCorner0 = xCorner1 - width;
					}
					break;
		}
				drawBevelRectIcon(g2, xCorner0, yCorner0, xCorner1, yCorner1,
						br);
				if (this.AxisTimeBandHolder.genImageMapCoords) {
					this.AxisTimeBandHolder.copyImageMapRectSide(1, xCorner0,
							yCorner0, xCorner1, yCorner1);
	}
			}
		}
	}

	


	/**
	 * This value is never positive and is written only by drawBevelRectIcon. RightExtendAmount is
	 * never negative. Both persist between calls.
	 */
	int LeftExtendAmount = 0;// amount the time band is extended to the left
	// for an icon placed on its left edge
	static final int EXTEND_RIGHT = 2;
	int RightExtendAmount = 0;
	static final int EXTEND_BOTH = 3;

	protected void renderTimeBands(Graphics2D g2) {
		// plotHeight excludes the bottom border
		int plotHeight = Ch.displayHeight - Ch.border_bottom - Ch.border_top;
		
		// Time Bands
		if (this.AxisTimeBandHolder.AxisTimebands_v != null) {
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics
						.startGroup("cb_timeband");
			TimeIntervalVisualDesc[] timeIVD = this.UserTimeBand
					.getTimeBandIntervalsVisual();
			g2.setColor(this.xl.timeBandDesc.getColor());
			// AxisTimebands_int holds start/end x pairs, so the array length must be even. Index
			// r/2 is the band number used for timeIVD and the image map.
			for (int r = 0; r < this.AxisTimeBandHolder.AxisTimebands_int.length; r += 2) {
				int xCorner0 = this.AxisTimeBandHolder.AxisTimebands_int[r];
				int yCorner0 = Ch.border_top;

				int xCorner1 = this.AxisTimeBandHolder.AxisTimebands_int[r + 1];
				// The extra pixel makes the band reach row border_top + plotHeight, the row where
				// drawAxisLines draws the bottom edge.
				int yCorner1 = yCorner0 + plotHeight + 1;

				g2.setColor(this.xl.timeBandDesc.getColor());
				BevelRectIconDesc brIcon = null;
				if (timeIVD != null && timeIVD[r / 2] != null)
					brIcon = timeIVD[r / 2].getBevelRectIconDesc();

					drawBevelRectIcon(g2, xCorner0, yCorner0, xCorner1,
							yCorner1, brIcon);
					if (this.AxisTimeBandHolder.genImageMapCoords) {
						this.AxisTimeBandHolder.copyImageMapRect(r / 2,
								xCorner0, yCorner0, xCorner1, yCorner1);
					}
				}
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
			}
		}

	private void drawBevelRectIcon(Graphics2D g2, int xCorner0, int yCorner0,
			int xCorner1, int yCorner1, BevelRectIconDesc brIcon) {
		BevelDesc bevelD = null;
		FillEdgeDesc fillEdgeD = null;
		BufferedImage icon = null;
		if (brIcon != null) {
			bevelD = brIcon.getBevelDesc();
			fillEdgeD = brIcon.getFillEdgeDesc();
			icon = brIcon.getIcon();
		}

		int xOffsetLeftEdge = 0;// used if extending time band for icon
		int xOffsetRightEdge = 0;// used if extending time band for icon
		if (icon != null) {
			int imageWidth = icon.getWidth();
			switch (brIcon.getIconAlignment()) {
			case 4:
				xOffsetLeftEdge = -imageWidth / 2;
				// This field is set as a side effect. The value is negative, e.g. an icon 20 wide
				// gives -10. renderTimeBandSides adds it to the left side icon, so that icon moves
				// only if the bands were drawn first. Otherwise the field keeps its last value,
				// starting at 0.
				this.LeftExtendAmount = xOffsetLeftEdge;
				break;
			case 5:
				xOffsetRightEdge = (imageWidth / 2);
				// This mirrors the left case, e.g. an icon 20 wide gives +10. renderTimeBandSides
				// adds it to the right side icon, so it has effect only after the bands are drawn.
				this.RightExtendAmount = xOffsetRightEdge;
				break;
			}
		}

		if (bevelD == null) {// no bevel, fill with the fillEdgeD color

			if (fillEdgeD != null) {
				g2.setColor(fillEdgeD.getColor());
				}

			// A negative left offset moves the start left and widens the fill by the same amount,
			// and the right offset widens it further. For example, band 100..200 with a left
			// offset of -10 fills x=90, width 110.
			g2.fillRect(xCorner0 + xOffsetLeftEdge, yCorner0, (xCorner1 - (xCorner0 + xOffsetLeftEdge))
					+ xOffsetRightEdge, yCorner1 - yCorner0);
			if (fillEdgeD != null) {
				drawFilledEdge(g2, fillEdgeD, xCorner0 + xOffsetLeftEdge,
						yCorner0, xCorner1 + xOffsetRightEdge, yCorner1);
				}
		} else {// bevel specified, use its base color
			g2.setColor(bevelD.getBaseColor());
			drawBevel(g2, bevelD, xCorner0 + xOffsetLeftEdge, yCorner0,
					xCorner1 + xOffsetRightEdge, yCorner1);
		}

		if (icon != null) {
			int imageWidth = icon.getWidth();
			int imageHeight = icon.getHeight();
			int bandWidth = xCorner1 - xCorner0;
			int bandHeight = yCorner1 - yCorner0;
			int x = xCorner0;

			switch (brIcon.getIconAlignment()) {
			case 1:
				// The icon is centred only when it is narrower than the band. Otherwise it starts
				// at xCorner0 and may overhang. The same rule applies vertically below.
				if (imageWidth < bandWidth) {
					x += ((bandWidth - imageWidth) / 2);
				}
				break;
			case 3:
				x = xCorner1 - imageWidth;
				break;
			case 4:
				// The icon starts half its width before the band, so it is centred on the left
				// edge. Case 5 below centres it on the right edge.
				x = xCorner0 + xOffsetLeftEdge;
				break;
			case 5:
				x = xCorner1 - xOffsetRightEdge;
				break;
				}
			int y = yCorner0;
			if (imageHeight < bandHeight) {
				y += ((bandHeight - imageHeight) / 2);
			}
			g2.drawImage(icon, null, x, y);
		}
	}

	
	
	// axis lines
	protected void drawAxisLines(Graphics2D g2) {
		// plotHeight excludes the bottom border
		int plotHeight = Ch.displayHeight
				- Ch.border_bottom - Ch.border_top;
		// sum up the heights of all subcharts
		// plus the separators between them
		int all_subcharts_height = 0;
		for (int k = 0; k < Ch.SC.size();k++ ){
			SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(k));
			all_subcharts_height += sc.Displayheight;
		}
		// There are n-1 separators for n subcharts. For example, three subcharts of height 100
		// with separator 5 give 310. At least one subchart must exist, because element 0 is read
		// below.
		int totalSeparatorHeight = Ch.subchartSeparatorHeight*(Ch.SC.size()-1);
		all_subcharts_height += totalSeparatorHeight;

		g2.setStroke(DefaultStroke);

		// plot edge color
		g2.setColor(this.getPlotEdgeColor());

		SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(0));
		
		int xLeft;
		int yTop;
		int yBottom;
		int xRight;
		if (Ch.vertical) {
			// left x axis
			xLeft = Ch.border_left - 1;
			// top points on y axis
			yTop = Ch.border_top;
			// bottom x axis
			yBottom = Ch.border_top + all_subcharts_height;
			// right y axis
			xRight = xLeft + (int) sc.displaywidth2 + 2;
		}else{
			
			// left x axis
			xLeft = sc.HLayout.labelXSpaceLeft + Ch.border_left;
			// top points on y axis
			yTop = Ch.border_top;
			// bottom x axis
			yBottom = Ch.border_top + plotHeight;
			// right y axis
			xRight = xLeft + (int) sc.HLayout.plotWidth;
		
		}
		
		// plot edge, skipped if it matches the background
		if (this.getPlotEdgeColor()  != null && this.getPlotEdgeColor() != this.getBackground()) {
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_plotedge");
			g2.drawLine(xLeft, yBottom, xLeft, yTop);
			g2.drawLine(xLeft, yBottom, xRight, yBottom);
			g2.drawLine(xRight, yBottom, xRight, yTop);
			g2.drawLine(xLeft, yTop, xRight, yTop);
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
		}

		// Axis lines
		if (Ch.axisChartStyle.getEnableAxisLines()) {
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_axisline");
			// Axis lines are drawn after the plot edge, so they overdraw its bottom and left sides
			// in PlotAxisLineColor.
			g2.setColor(PlotAxisLineColor);
			g2.drawLine(xLeft, yBottom, xRight, yBottom);
			g2.drawLine(xLeft, yBottom, xLeft, yTop);
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();
		}

		// The clip window covers the x axis label strip, starting border_xaxis_spacer below the
		// bottom edge, with height border_xaxis.
		SvgUtil2.writeSVGClipWindow(svgChartGraphics, Ch,
				Ch.svgDefsBuffer, "cb_XAxisClip", 
				0,
			yBottom + Ch.border_xaxis_spacer, Ch.displayWidth,
				Ch.border_xaxis);
	}


	
	protected void alignLegendFootnote(Graphics2D g2) {

		// ALIGNMENT, OFFSET & COLUMNS

		if (SubChZero.L2.getLegendDesc().getLegendInside())
			return;

		int alignment = SubChZero.L2.getLegendDesc().getLegendAlignment();

		switch (alignment) {

		case 3:
		case 10:
		case 11:
			// Alignments 3, 10 and 11 reset the internal x offset to -1.
			SubChZero.L2.setLegendOffsetXInternal(-1);
			
			break;
		// bottom centred
		case 4:
			int footnoteWidth = 0;

			if (super.getFootnote().getText() != "") {
				getFootnote().setFontMetrics(g2);
				int footnoteAlignment = super.getFootnote().getAlignment();
				// footnoteWidth is how far right the footnote reaches, padded by one "#" width.
				// For a centred footnote with display 600 and text 200, it is 300 + 100 = 400.
				int footWidth = super.getFootnote().getStringWidth()
						+ getFootnote().getFontMetrics().stringWidth("#");
				switch (footnoteAlignment) {
				case 0:
					footnoteWidth = footWidth;
					break;
				case 1:
					footnoteWidth = Ch.displayWidth / 2 + footWidth / 2;
					break;
				case 2:
					footnoteWidth = Ch.displayWidth;
					break;
				case 4:
					footnoteWidth = Ch.displayWidth / 2 + footWidth / 2;
					break;
				}
			}

			int XPositionOfBottomInvariantLabel = xl.getLastLevelXPosition(g2, this.getXScaleConstant());
			int xtemp = footnoteWidth;
			// Title is blank so bottom labels might have full width
			if (AxisT.titleDescX.getTitle() == "") {
				// take the larger of footnote and bottom label widths
				if (XPositionOfBottomInvariantLabel > footnoteWidth)
					xtemp = XPositionOfBottomInvariantLabel;
			}
			int availableWidth = Ch.displayWidth - xtemp;

			int numCols = countLegendColumns(availableWidth);
			SubChZero.L2.setLegendColumns(numCols);

			// cancels previous alignment settings
			SubChZero.L2.setLegendOffsetYInternal(-1);

			 boolean placeAbove = false;
			// xtemp is 0 when there is neither a footnote nor a bottom label. In that case the
			// column count above stands and no offset is applied.
			if (xtemp > 0) {
				int legWidth = SubChZero.L2.getLegendWidth(g2);
				int xLegendStart = Ch.displayWidth / 2 - legWidth / 2;

				// footnote present
				if (super.getFootnote().getText() != "") {
					// if the available width beside the footnote is not
					// larger than the legend itself, put it above
					if (availableWidth <= legWidth) {
						placeAbove = true; // above
					}

					int threshold = 0;
					// one row per footnote line
					threshold = super.getFootnote().getLineCount();
					// plus one row for labels at the bottom
					if (XPositionOfBottomInvariantLabel > 0)
						threshold++;
					int currentRowCount = SubChZero.L2.getRowCeilProjected(numCols);
					int columnWidth = SubChZero.L2.getLegendColumnWidth();
					// too many rows and narrow enough columns: place above
					if ( currentRowCount > threshold
						&& 
						columnWidth*2 < Ch.displayWidth   
					) {
                      placeAbove = true;
				    }
					

					if (placeAbove) {
						// width beside the bottom labels
						availableWidth = Ch.displayWidth 
						- XPositionOfBottomInvariantLabel 
						- InvPad;
						numCols = countLegendColumns(availableWidth);
						
						SubChZero.L2.setLegendColumns(numCols);
						currentRowCount = SubChZero.L2.getRowCeilProjected(numCols);

						// recalculate
						legWidth = SubChZero.L2
								.getLegendWidth(g2);
						xLegendStart = Ch.displayWidth / 2 - legWidth
								/ 2;
						// Only the "above" placement records southLegendRows.
						Ch.southLegendRows = currentRowCount;

						if (xLegendStart < XPositionOfBottomInvariantLabel) {
							SubChZero.L2.setLegendOffsetXInternal(XPositionOfBottomInvariantLabel/ 2);
						}

					}  // above was chosen
					// below was chosen
					else {

						if (xLegendStart < footnoteWidth) {
							SubChZero.L2
									.setLegendOffsetXInternal(footnoteWidth / 2);
						}
					}

				} else {
					
					//no footnote
					
					// not enough width, center legend on the
					// display width
					if (availableWidth < legWidth) {
						availableWidth = Ch.displayWidth;
					    numCols = countLegendColumns(availableWidth);
					    SubChZero.L2.setLegendColumns(numCols);
						SubChZero.L2.getRowCeilProjected(numCols);
						SubChZero.L2.setLegendOffsetXInternal(0);
					} else {
						if (AxisT.titleDescX.getTitle() == "") {
							
							if (xLegendStart < XPositionOfBottomInvariantLabel) {
								SubChZero.L2.setLegendOffsetXInternal(XPositionOfBottomInvariantLabel/2- Ch.border_left/2);
							}							
						}
					}

				}

			} 
			break;
		}

	}

        int InvPad = 0;
       
	
	protected void legendHeuristics(Graphics2D g2) {

		double actualLegendWidth = SubChZero.L2
				.getLegendWidth(g2);

		if (Ch.perSubchartLegend) {
			actualLegendWidth = getLegendWidthAllSubcharts(g2);
		}

		int alignment = SubChZero.L2.getLegendDesc()
				.getLegendAlignment();

		// horizontal non-stacked bar charts list the legend in reverse order
		if (!Ch.vertical && !Ch.containsStackedBar && Ch.containsBarType) {
			SubChZero.L2.setLegendOrderReverse();
		}

		// vertical stacked charts reverse the legend order to match the graph
		if (Ch.vertical && (Ch.containsStackedBar || Ch.containsAreaCume)
				&& (alignment == 4 && reverseStackOrder || alignment != 4)) {
					if (!SubChZero.L2.getLegendDesc().getLegendInside()) {
						if (Ch.perSubchartLegend) {
							for (int k = 0; k < Ch.SC.size(); k++) {
								SubChartDescription sc = (SubChartDescription) Ch.SC
										.elementAt(k);
								sc.L2.setLegendOrderReverse();
							}
						} else {
							SubChZero.L2.setLegendOrderReverse();
						}
					} else {// inside
						SubChZero.L2.setLegendOrderReverse();
					}
		}

		if (!SubChZero.L2.getLegendDesc().getLegendInside()) {

			// The reductions below start from a reset state.
			SubChZero.L2.resetLegendReduce();

			// Legend must fit into all borders
			alignment = SubChZero.L2.getLegendDesc()
						.getLegendAlignment();

			double legendSpace;

			switch (alignment) {
			case 3:
			case 10:
			case 11:
				{
					double availableWidth = Ch.displayWidth
							- (Ch.border_left + border_right_default);
					actualLegendWidth = SubChZero.L2
							.getLegendWidth(g2);
					// Get the % fractional limit as given by the user
					legendSpace = availableWidth
							* SubChZero.L2.getLegendDesc()
							.getLegendMaxWidthFraction();
					if (actualLegendWidth > legendSpace) {
						boolean reduce = SubChZero.L2
								.setLegendReduceWidth((int) legendSpace);
						// if we cannot reduce any further
						if (!reduce) {
							// turn the legend off
							SubChZero.L2.setLegendDisableInternal();

						}
					}
					
					break;
				}

			}

			// The width check runs again for alignment 3. If the legend is still too wide, the
			// break skips the height reduction. Both branches break, so case 3 never falls into
			// case 4.
			if (!SubChZero.L2.getLegendDisableInternal()) {

				switch (alignment) {
				case 3:
				{
					double availableWidth = Ch.displayWidth
							- (Ch.border_left + border_right_default);
					actualLegendWidth = SubChZero.L2
							.getLegendWidth(g2);
					// Get the % fractional limit as given by the user
					legendSpace = availableWidth
							* SubChZero.L2.getLegendDesc()
							.getLegendMaxWidthFraction();
					if (actualLegendWidth > legendSpace) {
						boolean reduce = SubChZero.L2
								.setLegendReduceWidth((int) legendSpace);
						// if we cannot reduce any further
						if (!reduce) {
							// turn the legend off
							SubChZero.L2.setLegendDisableInternal();

						}
						break; // do not reduce height elements
					} else {
						// width fits, reduce only the height
						int topSpace = 0;
						super.getTitle().setFontMetrics(g2);
						if (super.getTitle().getText() != "") {
							super.getTitle().setFontMetrics(g2);
							topSpace = super.getTitle().getHeight()
									+ Ch.border_top_extra;
          
							}
         
						// Alignment 3 limits the height to everything below the title rather than
						// to a fraction.
						legendSpace = Ch.displayHeight - topSpace;
						SubChZero.L2
								.setLegendMaxHeight((int) Math
											.round(legendSpace));

						boolean reduced = SubChZero.L2.reduceLegendElements();
          
						if (reduced) {							
							// A reduced side legend is offset down by half the title space.
							SubChZero.L2.setLegendOffsetYInternal(topSpace / 2);								
						}

						break;
					}
				}
				case 4:
				{
					if (Ch.vertical) {
						// The bottom border is derived first because border_bottom is read below.
						if (!super.isBorderBottomSet()) {
							deriveBorderBottomXL(g2,false);
							}
						}

					// space taken by title and subtitle
					int topSpace = 0;
					if (super.getTitle().getText() != "") {
						super.getTitle().setFontMetrics(g2);
						topSpace = super.getTitle().getHeight()
								+ Ch.border_top_extra;
						}

					if (super.getSubtitle().getText() != "") {
						super.getSubtitle().setFontMetrics(g2);
						topSpace += super.getSubtitle().getHeight();
						}
					double availableSpace = Ch.displayHeight
							- Ch.border_bottom - topSpace;

					// Get the % fractional limit as given by the user
					legendSpace = availableSpace
							* SubChZero.L2.getLegendDesc()
							.getLegendMaxHeightFraction();

					SubChZero.L2
							.setLegendMaxHeight((int) Math
									.round(legendSpace));

					SubChZero.L2.reduceLegendElements();

					break;
				}
				case 10:
				case 11:
				{
					if (Ch.vertical) {
						if (!super.isBorderBottomSet()) {
							deriveBorderBottomXL(g2,false);
							}
						}
					super.getTitle().setFontMetrics(g2);
					int topSpace = 0;
					if (super.getTitle().getText() != "") {
						super.getTitle().setFontMetrics(g2);
						topSpace = super.getTitle().getHeight()
								+ Ch.border_top_extra;
					}

					if (Ch.perSubchartLegend){
						for (int k = 0; k < Ch.SC.size();k++ ){
							SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(k));
							// limit each subchart legend to its subchart height
							legendSpace = (int)sc.Displayheight;
							sc.L2.setLegendMaxHeight((int) Math
								.round(legendSpace));
							sc.L2.reduceLegendElements();
							
					}
					
					
					}else{

					legendSpace = Ch.displayHeight
							- Ch.border_bottom - topSpace;								
					
					SubChZero.L2.setLegendMaxHeight((int) Math
								.round(legendSpace));
	 
					SubChZero.L2.reduceLegendElements();
				
					}
					break;
				}
				}
					}
	
		}
	}

	protected void initHBarLayout(Graphics2D g2){

		// horizontal layout only
		if (!Ch.vertical) {


			SubChartDescription sc = ((SubChartDescription) Ch.SC.elementAt(0));
			



			if (sc.containsPointLabels) {
				for (int s = 0; s < sc.plotLineDes.size(); s++){
					
					LineDescription line = ((LineDescription) sc.plotLineDes.elementAt(s));
					if (line.pointLabelsOn){
						// Only the first line with point labels on sets the padding, at one third
						// of its font height.
						sc.HLayout.padCharWidthPointLabels = line
							.getFontHeight()
							/ 3;
					break;
				}
				}
			} else
				sc.HLayout.padCharWidthPointLabels = 0;

			// drawAxisLines reads labelXSpaceLeft and plotWidth in the horizontal layout, so this
			// must run before it. These three calls run in a fixed order.
			computeMaxLabelWidthHBar(g2);
			// place it and set the X position for Plot
			assignLabelXSpaceLeftHBar();
			setPlotWidthHBar(sc);

		}
	}

}
