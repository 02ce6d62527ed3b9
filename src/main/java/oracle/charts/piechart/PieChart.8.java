package oracle.charts.piechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import oracle.charts.Chart;
import oracle.charts.internal.RoundGradientPaint;
import oracle.charts.internal.SvgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.GaugeStyleDesc;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

public class PieChart extends Chart
{

	/*Pie Sub Types*/
	private int PieSubType = 0;
	double GaugeSpanPrivate = 120;

	/*Pie Fields*/
	double initialStartAngle = 0;
	PieSliceDesc[] SliceDesc;
	PieSliceAngle[] SliceAngle;
	Arc2D[] Arc;
	boolean DrawLegend = false;
	/**
	 * Field initializers run before any constructor body, so these sizes come from displayWidth
	 * and displayHeight as they stand at construction time and are not recomputed here if the
	 * display changes later.
	 */
	int PieDiameter = (int) (Math.min(displayWidth, displayHeight) * PieDiameterFraction);
	double PieRadius = (double)PieDiameter / 2.0;
	int XOffset = (int) Math.round((displayWidth - PieDiameter) / 2.0);
	int YOffset = (int) Math.round((displayHeight - PieDiameter) / 2.0);
	int HilightIndex = -1;
	Color HilightColor = Color.blue;
	PieStyleDesc StyleDesc = new PieStyleDesc();
	GaugeStyleDesc GaugeStyleDesc = new GaugeStyleDesc();
	SVGXLinkArrayDesc SVGXLinkArrayD = null;

	boolean clockwise = false;
	int CircumLabelHeightOffsetInt = 0;
	int CircumLabelWidthOffsetInt = 0;

	RenderingHints RHOriginal = null;

	Effect3D E3D = new Effect3D();


	float CenterX;
	float CenterY;
	int[][] ImageMapCoords;
	int ImageMapShape = 1;

	private void drawSlices(Graphics2D g2, int draw)
	{
		// The pie centre is the top-left of its bounding square, shifted by the circumference
		// label offsets, plus the radius; the gauge ticks and ring triangles use these fields as
		// their apex.
		CenterX = (float) XOffset + (float)CircumLabelWidthOffsetInt + (float)PieRadius;
		CenterY = (float) YOffset + (float) CircumLabelHeightOffsetInt + (float) PieRadius;
		boolean test = false;
		boolean testCosmetics = false;
		// The SVG group is opened only when drawing, and it is closed under the same condition at
		// the end of this method, so the two stay paired.
		if(draw != 0 && svgChartGraphics.getEnableSVG())
		{
			svgChartGraphics.startGroup("cb_slices");
		}
		double startAngle = initialStartAngle;
		double deltaAngle = 0;
		setSliceRenderingHints(g2);
		Arc = new Arc2D[SliceDesc.length];
		Shape boundingRect = null;
		Area boundingPolyArea = null;
		Area AreaCrescent = null;
		Area AreaShadowTemp = null;
		Area areaOne = null;
		Shape sideShadow = null;
		Area sideShadowArea = null;
		Point2D.Double effectCenter = E3D.getShadowOffset();
		int styleType = StyleDesc.getStyleType();
		// The shadow crescent is built only for styled pies that are being drawn. Code further
		// down that fills AreaCrescent relies on this same condition or on style type 2.
		if (styleType != 0 && draw != 0)
		{
			E3D.computeCircumference();
			E3D.computeShadowCircumference();
			double shadowDiameter = E3D.getShadowDiameter();
			double radiusDiff = (((double)PieDiameter - (double)shadowDiameter) / (double)2.0);
			Shape shapeShadow = new Ellipse2D.Double(
			    XOffset + (double)CircumLabelWidthOffsetInt + effectCenter.x + radiusDiff,
			    YOffset + (double)CircumLabelHeightOffsetInt + effectCenter.y + radiusDiff,
			    shadowDiameter, shadowDiameter);
			Shape shapeOriginal = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt, YOffset + (double)CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
			AreaShadowTemp = new Area(shapeShadow);
			areaOne = new Area(shapeShadow);
			AreaCrescent = new Area(shapeOriginal);
			Shape polyshape = getCircleConeShape(E3D);

			sideShadowArea = new Area(polyshape);

			areaOne.add(sideShadowArea);
			AreaCrescent.exclusiveOr(areaOne);
			// XOR with the shadow-plus-cone area then intersecting with it leaves only the part of
			// the shadow outside the pie: the crescent that each shaded slice is later clipped to.
			AreaCrescent.intersect(areaOne);
		}
		Color sliceBGColor = Color.gray;
		if(PieSubType == 1)
		{
			drawGaugeBackground2(g2,false);
		}
		for (int i = 0; i < SliceDesc.length; i++)
		{
			deltaAngle = percentToAngle(SliceDesc[i].getValue());
			SliceAngle[i].deltaAngle = deltaAngle;
			// Counter-clockwise slices start at the running angle; clockwise slices start at the
			// far end of their sweep so that Arc2D, which always sweeps counter-clockwise, still
			// covers the same span.
			if(!clockwise)
				SliceAngle[i].startAngle = startAngle;
			else
				SliceAngle[i].startAngle = 360 + startAngle - deltaAngle;
			int halfXOffset = (XOffset + CircumLabelWidthOffsetInt) / 2;
			int halfYOffset = (YOffset + CircumLabelHeightOffsetInt) / 2;
			if(draw != 0)
			{
				Arc[i] = new Arc2D.Double(Arc2D.PIE);
				Arc[i].setFrame(XOffset + CircumLabelWidthOffsetInt, YOffset + CircumLabelHeightOffsetInt, PieDiameter, PieDiameter);
				Arc[i].setAngleStart(SliceAngle[i].startAngle);
				Arc[i].setAngleExtent(deltaAngle);
				sliceBGColor = SliceDesc[i].getBackground();
				if (HilightIndex == i)
				{
					g2.setColor(HilightColor);
					sliceBGColor = HilightColor;
					if (DrawLegend)
						L2.setLegendItemColor(SliceDesc[i].getLabel(), HilightColor);
				}
				if (StyleDesc.getStyleType() == 2)
				{
					Rectangle2D sliceBounds = new Rectangle2D.Double();
					sliceBounds = Arc[i].getBounds2D();
					double angleStartNM = getNormalizedAngle(SliceAngle[i].startAngle);
					double angleEndNM = getNormalizedAngle(SliceAngle[i].startAngle + deltaAngle);
					double angleMidNM = getNormalizedAngle(SliceAngle[i].startAngle + (deltaAngle / 2.0));

					// A slice that spans the whole shadow takes the entire crescent; otherwise
					// only the parts of the crescent under the slice's edges are shaded.
					if (E3D.oneSliceShadow(angleStartNM, angleEndNM, deltaAngle))
					{
						Color sliceShadowColor = getDarkerColor(sliceBGColor);
						g2.setColor(sliceShadowColor);
						g2.fill(AreaCrescent);
						g2.setColor(sliceShadowColor);
						g2.draw(AreaCrescent);
					}
					else if (E3D.inShadow(angleStartNM) || E3D.inShadow(angleEndNM) || E3D.inShadow(angleMidNM))
					{
						double cx1 = SliceAngle[i].startCircumX;
						double cy1 = SliceAngle[i].startCircumY;
						double cx2 = SliceAngle[i].endCircumX;
						double cy2 = SliceAngle[i].endCircumY;
						// The slice enters and leaves the shadow, so two separate polygons, one at
						// each edge, are clipped to the crescent.
						if ( E3D.inInOutShadow(angleStartNM, angleEndNM, angleMidNM))
						{
							Shape polyshape1 = getPolyShape((float) cx1, (float) cy1, (float) E3D.endCircumX, (float) E3D.endCircumY);
							Shape polyshape2 = getPolyShape((float) cx2, (float) cy2, (float) E3D.startCircumX, (float) E3D.startCircumY);
							Color sliceShadowColor = getDarkerColor(sliceBGColor);
							boundingPolyArea = new Area(polyshape1);
							boundingPolyArea.intersect(AreaCrescent);

							g2.setColor(sliceShadowColor);
							g2.fill(boundingPolyArea);
							g2.setColor(sliceShadowColor);
							g2.draw(boundingPolyArea);

							boundingPolyArea = new Area(polyshape2);
							boundingPolyArea.intersect(AreaCrescent);
							g2.setColor(sliceShadowColor);
							g2.fill(boundingPolyArea);
							g2.setColor(sliceShadowColor);
							g2.draw(boundingPolyArea);
						}//E3D.inInOutShadow
						else
						{
							// When one edge of the slice lies outside the shadow, that edge is
							// replaced by the shadow's own boundary point so the polygon stops
							// where the shadow ends.
							if (E3D.inOutShadow(angleStartNM, angleEndNM))
							{
								cx2 = E3D.endCircumX;
								cy2 = E3D.endCircumY;
							}//E3D.inOutShadow
							if (E3D.outInShadow(angleStartNM, angleEndNM))
							{
								cx1=E3D.startCircumX;
								cy1=E3D.startCircumY;
							}//E3D.outInShadow

							Shape polyshape = getPolyShape((float) cx1, (float) cy1, (float) cx2, (float) cy2);
							boundingPolyArea = new Area(polyshape);
							boundingPolyArea.intersect(AreaCrescent);

							Color sliceShadowColor = getDarkerColor(sliceBGColor);
							g2.setColor(sliceShadowColor);

							g2.fill(boundingPolyArea);
							g2.setColor(sliceShadowColor);
							g2.draw(boundingPolyArea);
						}
					}//E3D.inShadow
				}
				g2.setColor(sliceBGColor);
				//create URL Link for pie slice
				boolean writeSvgHref = SvgUtil.writeHref(SVGXLinkArrayD, i);

				if(svgChartGraphics.getEnableSVG() &&  writeSvgHref)
				{
					svgChartGraphics.setStartATagLink(SVGXLinkArrayD.getHRef()[i]);
				}
				boolean ring = true;
				// Gauges draw each slice as a band of the ring rather than as a pie wedge, and
				// they get no per-slice outline below.
				if (PieSubType == 1 && ring)
					drawRings(g2, i, sliceBGColor);
				else
				{
					g2.setColor(sliceBGColor);
					g2.fill(Arc[i]);
				}

				if(svgChartGraphics.getEnableSVG() && writeSvgHref)
				{
					svgChartGraphics.setEndATag();
				}

				if((StyleDesc.getStyleType() != 0) || (PieSubType == 1))
					g2.setColor(getDarkerColor(sliceBGColor));
				else
					g2.setColor(getForeground());

				if(PieSubType != 1)
					g2.draw(Arc[i]);
			}

			// The running angle moves by the same sweep given to this slice, so consecutive slices
			// touch without gaps in either direction.
			if (clockwise)
				startAngle -= percentToAngle(SliceDesc[i].getValue());
			else
				startAngle += percentToAngle(SliceDesc[i].getValue());
		}
		// deltaAngle still holds the last slice's sweep here, so this runs only when one slice
		// covers the full circle; a full ellipse is then drawn over the pie arc and its outline.
		if (SliceDesc.length == 1 && deltaAngle >= 360)
		{
			/* This case only occurs when SliceDesc is single pie slice*/
			sliceBGColor = SliceDesc[0].getBackground();
			if (HilightIndex == 0)
			{
				sliceBGColor = HilightColor;
				if (DrawLegend)
					L2.setLegendItemColor(SliceDesc[0].getLabel(), HilightColor);
			}
			Color sliceShadowColor = getDarkerColor(sliceBGColor);
			int styleType1 = StyleDesc.getStyleType();
			if (styleType1 != 0 && draw != 0)
			{
				g2.setColor(sliceShadowColor);
				g2.fill(AreaCrescent);
				g2.setColor(sliceShadowColor);
				g2.draw(AreaCrescent);
			}
			Ellipse2D.Double e = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt,
			    (double) YOffset + (double) CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
			g2.setColor(sliceBGColor);
			boolean writeSvgHref = SvgUtil.writeHref(SVGXLinkArrayD, 0);
			if(svgChartGraphics.getEnableSVG() && writeSvgHref)
			{
				svgChartGraphics.setStartATagLink(SVGXLinkArrayD.getHRef()[0]);
			}

			g2.fill(e);

			if(svgChartGraphics.getEnableSVG() && writeSvgHref)
			{
				svgChartGraphics.setEndATag();
			}
			int styleType2 = StyleDesc.getStyleType();
			if((styleType2 != 0) || (PieSubType == 1))
				g2.setColor(sliceShadowColor);
			else
				g2.setColor(getForeground());
			g2.draw(e);
		}
		if (draw != 0)
		{
			if (PieSubType == 1)
			{

				drawAllGaugeTicks(g2);
				drawGaugeMinorTicks(g2);
				computeGaugeNeedle();
				drawGaugeNeedle(g2);
				drawRingOutline(g2);
			}

		}
		// The original rendering hints are restored only when the chart does not manage hints
		// itself.
		if (!isSetRenderingHintsChart())
			g2.setRenderingHints(RHOriginal);
		if(draw != 0 && svgChartGraphics.getEnableSVG())
		{
			svgChartGraphics.endGroup();
		}
	};

	int NumMinorTicks = 20;
	int MajorTickLength = 11;
	int MinorTickLength = 7;
	BasicStroke MajorTickStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/**
	 * Computed once from PieRadius at construction, so it no longer tracks PieRadius if PieRadius
	 * is changed later.
	 */
	double InnerTickPos = 0.75 * PieRadius;
	int InnerTickLength = 6;
	boolean DrawFirstAndLastMajorTicks = true;

	private void drawGaugeMinorTicks(Graphics2D g2)
	{
		double startAngleRad = Math.toRadians(initialStartAngle);
		double endAngleRad = Math.toRadians(initialStartAngle + GaugeSpanPrivate);

		g2.setStroke(MajorTickStroke);
		if(DrawFirstAndLastMajorTicks)
		{
			double tickShave = 1.0;
			drawSingleGaugeTick(g2, startAngleRad, MajorTickLength, GaugeStyleDesc.getTickColor(), tickShave);
			drawSingleGaugeTick(g2, endAngleRad, MajorTickLength, GaugeStyleDesc.getTickColor(), tickShave);
		}
		g2.setStroke(getPieStroke());
		// round the tick count down to a multiple of the slice count
		NumMinorTicks = 20 / SliceDesc.length * SliceDesc.length;
		for (int i = 1; i < NumMinorTicks; i++)
		{
			// Ticks are spaced evenly over the gauge span; i runs from 1 to NumMinorTicks - 1, so
			// the two ends, drawn as major ticks above, are skipped.
			double a = startAngleRad + (endAngleRad - startAngleRad) * ((double) i / NumMinorTicks);
			drawSingleGaugeTick(g2, a, MinorTickLength, GaugeStyleDesc.getTickColor(), 0.5);
		}
	}

	private void drawSingleGaugeTick(Graphics2D g2, double angleRad, int tickLength, Color tickColor, double tickShave)
	{
		double innerX = Math.cos(angleRad) * (PieRadius - tickLength) + CenterX;
		// Screen y grows downward, so the sine is negated so that positive angles run
		// counter-clockwise, as in Arc2D.
		double innerY = -Math.sin(angleRad) * (PieRadius - tickLength) + CenterY;
		double outerX = Math.cos(angleRad) * (PieRadius - tickShave) + CenterX;
		double outerY = -Math.sin(angleRad) * (PieRadius - tickShave) + CenterY;

		g2.setColor(GaugeStyleDesc.getTickColor());
		g2.drawLine((int) Math.round(innerX), (int) Math.round(innerY), (int) Math.round(outerX), (int) Math.round(outerY));
	}

	private void drawAllGaugeTicks(Graphics2D g2)
	{
		double endAngleRad = Math.toRadians(initialStartAngle + GaugeSpanPrivate);
		int tickX = (int) Math.round(Math.cos(endAngleRad) * InnerTickPos + CenterX);
		int tickY = (int) Math.round(-Math.sin(endAngleRad) * InnerTickPos + CenterY);
		int tickX2 = (int) Math.round(Math.cos(endAngleRad) * (InnerTickPos - InnerTickLength) + CenterX);
		int tickY2 = (int) Math.round(-Math.sin(endAngleRad) * (InnerTickPos - InnerTickLength) + CenterY);
		g2.setColor(GaugeStyleDesc.getTickInnerColor());
		g2.drawLine(tickX, tickY, tickX2, tickY2);

		g2.setStroke(getPieStroke());
		for (int i = 0; i < SliceDesc.length; i++)
		{
			drawGaugeSliceInnerTick(g2, i);
		}
		g2.setStroke(MajorTickStroke);
		// Starting at 1 skips the first slice's start, which already gets a major tick as the
		// gauge's first end.
		for (int i = 1; i < SliceDesc.length; i++)
		{
			drawGaugeSliceMajorTick(g2, i);
		}
	}

	private void drawGaugeSliceInnerTick(Graphics2D g2, int i)
	{
		g2.setColor(GaugeStyleDesc.getTickInnerColor());
		g2.drawLine((int) Math.round(SliceAngle[i].startCircumXInnerTick), (int) Math.round(SliceAngle[i].startCircumYInnerTick), (int) Math.round(SliceAngle[i].startCircumXInnerTick2), (int) Math.round(SliceAngle[i].startCircumYInnerTick2));
	}

	private void drawGaugeSliceMajorTick(Graphics2D g2, int i)
	{
		int tickX = (int) Math.round(SliceAngle[i].startCircumXTick);
		int tickY = (int) Math.round(SliceAngle[i].startCircumYTick);
		int tickX2 = (int) Math.round(SliceAngle[i].startCircumX);
		int tickY2 = (int) Math.round(SliceAngle[i].startCircumY);
		g2.setColor(GaugeStyleDesc.getTickColor());
		g2.drawLine(tickX, tickY, tickX2, tickY2);

	}

	private void drawGaugeBackground(Graphics2D g2)
	{
		Ellipse2D.Double e = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt,
		    (double) YOffset + (double) CircumLabelHeightOffsetInt,
		    (double)PieDiameter, (double)PieDiameter);
		Color color1 = new Color(255, 0, 0, 128);
		Color color2 = new Color(0, 0, 255, 128);
		RoundGradientPaint rgp = new RoundGradientPaint(XOffset + (double)CircumLabelWidthOffsetInt + (double)PieRadius,
		    (double) YOffset + (double) CircumLabelHeightOffsetInt + (double) PieRadius, color1, 0, (double)PieRadius, color2);
		g2.setPaint(rgp);
		g2.fill(e);
	}

	private void drawGaugeBackground2(Graphics2D g2, boolean raised)
	{
		E3D.computeCircumference();
		E3D.computeShadowCircumference();
		Point2D.Double effectCenter = E3D.getShadowOffset();
		// The shadow offset grows slowly with size, e.g. a diameter of 200 gives 200^0.3 * 0.04 ≈
		// 0.19 times the effect offset.
		double factor = Math.pow((double) PieDiameter, 0.3) * 0.04;

		Shape shapeShadow = new Ellipse2D.Double(
		    XOffset + (double)CircumLabelWidthOffsetInt + (effectCenter.x * factor),
		    YOffset + (double)CircumLabelHeightOffsetInt + (effectCenter.y * factor),
		    (double)PieDiameter, (double)PieDiameter);
		double innerFract = 0.66;
		Shape shapeInnerShadow = new Ellipse2D.Double(
			XOffset + (double)CircumLabelWidthOffsetInt - (innerFract * effectCenter.x),
			YOffset + (double)CircumLabelHeightOffsetInt - (innerFract * effectCenter.y),
			(double)PieDiameter,
		    (double)PieDiameter);
		Shape shapeOriginal = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt, YOffset + (double)CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
		Area areaInnerShadow = new Area(shapeInnerShadow);
		Area areaShadow = new Area(shapeShadow);
		Area areaCrescent = new Area(shapeOriginal);
		Rectangle2D.Double r = new Rectangle2D.Double();

		// The clipping wedge is one third larger than the dial, so the crescents, which are moved
		// off the dial, are still fully covered within the gauge span.
		int expand = PieDiameter / 3;
		int expandHalf = expand / 2;

		r.setFrame(XOffset + (double)CircumLabelWidthOffsetInt - expandHalf,
		    YOffset + (double)CircumLabelHeightOffsetInt - expandHalf,
			(double)PieDiameter + expand, (double)PieDiameter + expand);
		double startAngleRad = Math.toRadians(initialStartAngle);
		Shape allSlices = new Arc2D.Double(r, initialStartAngle, GaugeSpanPrivate, Arc2D.PIE);

		Area areaAllSlices = new Area(allSlices);

		// XOR followed by intersect leaves the shadow ellipse minus the dial: a crescent on the
		// offset side, cut to the gauge span.
		areaCrescent.exclusiveOr(areaShadow);

		areaCrescent.intersect(areaShadow);

		areaCrescent.intersect(areaAllSlices);
		int c_fill = 180;
		int c_alpha = 200;
		g2.setColor(new Color(c_fill, c_fill, c_fill, c_alpha));
		g2.fill(areaCrescent);

		areaCrescent = new Area(shapeOriginal);

		// Here the result is the dial minus the shifted inner ellipse, giving an inner crescent on
		// the side opposite the outer shadow.
		areaInnerShadow.exclusiveOr(areaCrescent);

		areaInnerShadow.intersect(areaCrescent);
		areaInnerShadow.intersect(areaAllSlices);


		c_fill = 150;
		c_alpha = 100;
		g2.setColor(new Color(c_fill, c_fill, c_fill, c_alpha));
		g2.fill(areaInnerShadow);

	}

	private Shape getInnerRingShape()
	{
		// getRingWidth is taken as a fraction of the radius; the inner ellipse is shrunk by that
		// thickness on every side.
		double ringThickness = PieRadius * GaugeStyleDesc.getRingWidth();

		Shape innerRingShape = new Ellipse2D.Double(XOffset + ringThickness + (double)CircumLabelWidthOffsetInt,
		    (double) YOffset + ringThickness + (double) CircumLabelHeightOffsetInt, (double)PieDiameter - (double)2.0 * ringThickness,
		    (double)PieDiameter - (double)2.0 * ringThickness);
		return innerRingShape;

	}

	private void drawRings(Graphics2D g2, int i, Color sliceBGColor)
	{

		Shape polyshape1 = getTriangleShape(CenterX, CenterY, (float) SliceAngle[i].startCircumXExtra, (float) SliceAngle[i].startCircumYExtra, (float) SliceAngle[i].endCircumXExtra, (float) SliceAngle[i].endCircumYExtra);
		Shape outerRingShape = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt, (double) YOffset + (double) CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
		Area outerRingArea = new Area(outerRingShape);

		Shape innerRingShape = getInnerRingShape();

		Area innerRingArea = new Area(innerRingShape);
		Area boundingPolyArea = new Area(polyshape1);

		// XOR of the outer and inner circles leaves the ring band; the triangle from the centre
		// cuts out this slice's part of it.
		outerRingArea.exclusiveOr(innerRingArea);
		boundingPolyArea.intersect(outerRingArea);

		g2.setColor(sliceBGColor);
		g2.fill(boundingPolyArea);
	}

	private void drawRingOutline(Graphics2D g2)
	{
		Shape polyshape1;
		Color sliceBGColor = null;
		for (int i = 0; i < SliceDesc.length; i++)
		{
			sliceBGColor = SliceDesc[0].getBackground();
			polyshape1 = getTriangleShape(CenterX, CenterY, (float) SliceAngle[i].startCircumXExtra, (float) SliceAngle[i].startCircumYExtra, (float) SliceAngle[i].endCircumXExtra, (float) SliceAngle[i].endCircumYExtra);
			int ringInnerLineOffset = 3;
			int ringInnerLineOffsetHalf = ringInnerLineOffset / 2;
			// An ellipse inset by 3 pixels leaves a thin band at the dial edge that is filled in a
			// darker shade, forming the outline.
			Shape innerLineRingShape = new Ellipse2D.Double(XOffset + (double)ringInnerLineOffsetHalf + CircumLabelWidthOffsetInt,
			    (double) YOffset + (double)ringInnerLineOffsetHalf  + CircumLabelHeightOffsetInt,
			    (double)PieDiameter - (double)ringInnerLineOffset, (double)PieDiameter - (double)ringInnerLineOffset);
			Area innerLineRingArea = new Area(innerLineRingShape);
			Area boundingPolyArea = new Area(polyshape1);
			Shape outerRingShape = new Ellipse2D.Double(XOffset + (double)CircumLabelWidthOffsetInt,
			    (double) YOffset + (double) CircumLabelHeightOffsetInt, (double)PieDiameter, (double)PieDiameter);
			Area outerRingArea = new Area(outerRingShape);

			outerRingArea.exclusiveOr(innerLineRingArea);
			boundingPolyArea.intersect(outerRingArea);

			g2.setColor(getDarkerColor(sliceBGColor));
			g2.fill(boundingPolyArea);
		}
	}



	private void copyImageMapSlice(int sliceIndex, double[] x, double[] y)
	{
		// Coordinates are interleaved as x0, y0, x1, y1, ...; the size assumes x and y have equal
		// length.
		ImageMapCoords[sliceIndex] = new int[x.length + y.length];
		// Marks the image map as polygon coordinates rather than the default value 1.
		ImageMapShape = 2;
		for (int i = 0; i < x.length; i++)
		{
			ImageMapCoords[sliceIndex][i * 2] = (int) Math.round(x[i]);
			ImageMapCoords[sliceIndex][(i * 2) + 1] = (int) Math.round(y[i]);
		}
	}//copyImageMapSlice



}
