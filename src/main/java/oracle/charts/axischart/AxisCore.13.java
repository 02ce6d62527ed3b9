package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.LabelUtil;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.internal.SvgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.StringAxisDesc;

/**
 * Base for axis charts. It holds the shared strokes, chart description and string-label state, and
 * draws candlesticks, horizontal bars and category labels, recording image-map and SVG link
 * regions as it goes.
 */
public abstract class AxisCore extends Chart {

    /**
     * Default 2.5 px stroke. Methods that switch to EmptyStroke set this one back when they
     * finish.
     */
    BasicStroke LineStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_BEVEL);

    /**
     * Zero-width stroke, so the invisible SVG hit circles add no visible outline.
     */
    BasicStroke EmptyStroke =
        new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    ChartDescription Ch = new ChartDescription();

    
    private void PlotCandleStick(Graphics2D g2, SubChartDescription sc,
                                 int[] x, int[] yopen, int[] yhigh, int[] ylow,
                                 int[] yclose, LineDescription line) {

        // A series that is all zeros is skipped only when the chart asks for it. A series that is
        // all NaN is always skipped.
        if (Ch.disableZeroSeries) {
            if (line.containsAllZero) {
                return;
            }
        }
        if (line.containsAllNaN) {
            return;
        }

        int shadowWidth = line.width2;
        int shadowHalfWidth = shadowWidth / 2;

        int realBodyWidth = (int) line.width;
        int realBodyHalfWidth = realBodyWidth / 2;

        int interval_width = 0;
        // To center the body in its interval, each data point is shifted by
        // half the width of the first interval.
        int adjustBodyWidth =
            0; // used to compute the draw location for the body.
        // Continuous or sub-frequency x positions already mark the body centre. Only category axes
        // shift by half an interval.
        if (line.subFrequency || Ch.continuousXAxis()) {
            // use zero adjust
        } else {
            // The interval comes from the first two points. With fewer than two points the shift
            // stays 0. Example: x[0]=40, x[1]=70 gives interval 30 and shift 15.
            if (x.length >= 2) {
                interval_width = x[1] - x[0];
            }
            adjustBodyWidth = interval_width / 2;
        }
        int numpoints = line.num_points;
        
        int stemWidth = 2;
        // The stem used for the image-map region is 2 px wide, or 1 px when the body is narrower
        // than 4 px.
        if (realBodyWidth < 4) {
            stemWidth = 1;
        }

        for (int i = 0; i < numpoints; i++) {
        
            // Every per-point array must hold at least num_points entries.
            int xAdj = x[i] + adjustBodyWidth; // adjusted x
            
            // Place the shadow in the center of the real body. Use the full height.
            int realBodyX = xAdj - realBodyHalfWidth;
            int shadowX = xAdj - shadowHalfWidth;
            int realBodyHeight;
            int realBodyY;

            Color tempBodyColor;
            // The body runs from the smaller device y to the larger, so its height is never
            // negative. Example: open 120, close 90 gives a body from 90 with height 30, drawn in
            // color3.
            if (yclose[i] > yopen[i]) {
                realBodyHeight = yclose[i] - yopen[i];

                tempBodyColor = line.color2; // Positive color
                realBodyY = yopen[i];
            } else {
                realBodyHeight = yopen[i] - yclose[i];

                tempBodyColor = line.color3; // Negative Color
                realBodyY = yclose[i];
            }

            // Draw a Thin Line for the shadow
            g2.setColor(line.color);
            // Upper Bar
            g2.fillRect(shadowX, yhigh[i], shadowWidth,
                        yclose[i] - yhigh[i]);
            // Lower Bar
            g2.fillRect(shadowX, yopen[i], shadowWidth,
                        ylow[i] - yopen[i]);

            // Draw a Fat Line for the Real Body
            if (line.hilightIndex == i) {
                // The highlight colour replaces only the body fill. The stems and outline keep
                // line.color.
                g2.setColor(line.hilightColor);
            } else {
                g2.setColor(tempBodyColor);
            }
            g2.fillRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);
            // The stems are filled before the body so the body covers them, and the outline is
            // drawn last so it stays visible over the fill.
            g2.setColor(line.color);
            g2.drawRect(realBodyX, realBodyY, realBodyWidth, realBodyHeight);
            // image map support
            if (Ch.genImageMapCoords) {
                // left edge of the stem area
                int shadowXLeft = shadowX - stemWidth;
                // right edge of the stem area
                int shadowXRight = shadowX + stemWidth;

                // Thirteen vertices trace the stem-body-stem outline. The last vertex repeats the
                // first so the polygon closes.
                double[] polyX = new double[13];
                double[] polyY = new double[13];

                // Start at lower left of the bottom stem, counter clockwise
                polyX[0] = shadowXLeft;
                polyY[0] = ylow[i];

                polyX[1] = shadowXRight;
                polyY[1] = ylow[i];

                polyX[2] = shadowXRight;
                polyY[2] = realBodyY;

                // Right side of real body
                polyX[3] = realBodyX + realBodyWidth;
                polyY[3] = realBodyY;

                polyX[4] = realBodyX + realBodyWidth;
                polyY[4] = realBodyY + realBodyHeight;

                polyX[5] = shadowXRight;
                polyY[5] = realBodyY + realBodyHeight;

                polyX[6] = shadowXRight;
                polyY[6] = yhigh[i];

                //Left Side of top stem
                polyX[7] = shadowXLeft;
                polyY[7] = yhigh[i];

                // left side of real body
                polyX[8] = shadowXLeft;
                polyY[8] = realBodyY + realBodyHeight;

                polyX[9] = realBodyX;
                polyY[9] = realBodyY + realBodyHeight;

                polyX[10] = realBodyX;
                polyY[10] = realBodyY;

                polyX[11] = shadowXLeft;
                polyY[11] = realBodyY;

                polyX[12] = shadowXLeft;
                polyY[12] = ylow[i];

                if (Ch.genImageMapCoords) {
                    copyImageMapPoly(line, i, polyX, polyY);
                }
            }
        }
        // -1 means no popup. Any other value must be a valid index into x.
        if (line.popupIndex != -1) {
            int xAdj = x[line.popupIndex] + adjustBodyWidth; // adjusted x
            // display PopSide info box for given data index.
            storePopUpSide(g2, line.popupIndex, line, xAdj);
        }
    } // end PlotCandleStick

    /**
     * utility function to return either black or white for best display color
     * for a give background color. input: Color c (unsigned bytes for r, g, b
     * values) return Color.black or Color.white for foreground color of a
     * region.
     */
    private Color invertColor(Color c) {
        int brightLimit = 210;
        int r = (int) c.getRed();
        int g = (int) c.getGreen();
        int b = (int) c.getBlue();

        // compute a simple rgb intensity sum
        int intensity = r + g + b;

        // The sum of channels must be at most 384 and the tested channels at most 210 for white
        // text. Example: (200,100,50) sums to 350 and gets white; (220,200,150) gets black.
        if (intensity <= 3 * 128 && r <= brightLimit && g <= brightLimit
                && r <= brightLimit) {
            return Color.white;
        }
        return Color.black;
    }

    /**
     * Utility method that sets the text color to red.
     */
    private void smartSetTextColor(Graphics2D g2) {
        g2.setColor(Color.red);
    }

    /**
     * Utility method to make an adjustment to the bar color for -ive values if
     * "-ive(negative) values have different colour" is checked.
     */
    private void smartSetSeriesColor(Graphics2D g2, LineDescription line) {
        if (line.negativeColor) {
            g2.setColor(line.color2);
        } else {
            g2.setColor(line.color);
        }
    }

    /**
     * Pass in a string, and an interval return the right most position for
     * string, fit in the interval. If the string will fit, return the interval
     * width - string width, otherwise 0.
     */
    private int rightJustify(SubChartDescription sc, String str,
                             int intervalWidth) {
        // Measures with sl.fontmet, so that field must be set before any label is placed.
        int labelWidth = sl.fontmet.stringWidth(str);

        // add a char for space on the right. leaves space between line and string.
        labelWidth = (int) (labelWidth + sl.fontmet.stringWidth("@") * 0.5);
        // Half the width of "@" is added as padding. Example: interval 100, string 60, "@" 10
        // gives 100 - 65 = 35. A label that does not fit starts at 0.
        if (intervalWidth > labelWidth) {
            return (intervalWidth - labelWidth);
        } else {        
            return 0;
        }
    }

    /**
     * Returns the vertical offset that centers a label within an interval.
     */
    private int getTextYOffset(Graphics2D g2, SubChartDescription sc) {
        // Get the height where to plot the Mark.
        double halfInterval = getHalfIntervalDC(sc);
        FontRenderContext frc = g2.getFontRenderContext();
        int labelAscent =
            LabelUtil.getStringLabelHeight("Template", sl.stringAxisD, frc,
                                            sl.fontmet);
        // Example: label height 27 gives 27 / 2.7 = 10. With a half interval of 12.4 the offset is
        // 12 + 10 = 22.
        int labelAscentCenter = (int) (labelAscent / 2.7); // for uppercase, over 2 is ok, 2.7 looks better.
        int textYOffset = (int) Math.round(halfInterval) + labelAscentCenter;
        return textYOffset;
    }

    /**
     * Label drawing reads sl.stringAxisD, not this field.
     */
    StringAxisDesc stringAxisD = new StringAxisDesc();

    /**
     * Container class for string label items internal use only.
     */
    protected final class StringLabelInternal {
        public StringAxisDesc stringAxisD = new StringAxisDesc();
        FontMetrics fontmet;
    }

    /**
     * sl.fontmet is only ever read here. It must be assigned before any label method runs, or
     * measuring throws.
     */
    StringLabelInternal sl = new StringLabelInternal();


    /** 
     * draw a left side bar label outside the bar (place string to the left of the bar)
     */
    private void drawLeftBarLabel(Graphics2D g2, SubChartDescription sc,
                                  int[] x, int indexBase, int textYOffset,
                                  int baseline) {
        int index = indexBase;
        // For a horizontal chart the slots run in reverse. With 5 slots, label 0 sits at x[4]. The
        // text still comes from the unreversed indexBase.
        if (!Ch.vertical) {
            index = x.length - indexBase - 1;
        }

        String s = Ch.XStringLabel[indexBase];
        int xcoord = 0;
        // With mixed positive and negative bars, every label goes in the reserved space left of
        // the plot, not against the bar's baseline.
        if (Ch.containsMultiplePosNegHBars) {
            // string space is left of bar base line
            baseline = sc.HLayout.labelXSpaceLeft + Ch.border_left;
        }

        // 0 places the left edge maxPosLabelWidth before the baseline. 1 right-aligns the text
        // against the baseline. Any other value leaves the label at x 0.
        switch (sl.stringAxisD.getLabelJustify()) {
        case 0:
            xcoord = baseline - sc.HLayout.maxPosLabelWidth;
            break;
        case 1:
            xcoord = rightJustify(sc, s, baseline);
            break;
        default:
            break;
        }
        // The start tag and the end tag below use the same test, so every opened link is closed.
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[indexBase]);
                }
            }
        }

        AttributedString attrStr =
            LabelUtil.getStringLabelAttributedString(s, sl.stringAxisD);

        // A styled string draws with its own attributes. Otherwise the axis colour and font are
        // applied to g2 and stay set after the call.
        if (attrStr != null) {
            TextLayout layout =
                new TextLayout(attrStr.getIterator(),
                                g2.getFontRenderContext());
            layout.draw(g2, xcoord, x[index] + textYOffset);
        } else {
            g2.setColor(sl.stringAxisD.getColor());
            g2.setFont(sl.stringAxisD.getFont());
            g2.drawString(s, xcoord, x[index] + textYOffset);
        }
        
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setEndATag();
                }
            }
        }
        
        if (Ch.genImageMapCoords) {
            int xCorner0 = xcoord;
            int xCorner1 = xcoord + sl.fontmet.stringWidth(s);
            // The region runs from ascent above the text baseline down to the baseline. Descenders
            // fall outside it.
            int yCorner0 = x[index] + textYOffset - sl.fontmet.getAscent();
            int yCorner1 = x[index] + textYOffset;
            copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
        }
    }

    private void copyImageMapRectAxis(int index, int xCorner0, int yCorner0,
                                       int xCorner1, int yCorner1) {

        // Replaces any earlier region at this slot with an x0, y0, x1, y1 rectangle.
        // imageMapCoords must be longer than index.
        Ch.imageMapShape = 0;
        Ch.imageMapCoords[index] = new int[4];
        Ch.imageMapCoords[index][0] = xCorner0;
        Ch.imageMapCoords[index][1] = yCorner0;
        Ch.imageMapCoords[index][2] = xCorner1;
        Ch.imageMapCoords[index][3] = yCorner1;
    }

    /** 
     * draw a right side bar label outside the bar (place string to the right of the bar)
     */
    private void drawRightBarLabel(Graphics2D g2, SubChartDescription sc,
                                   int[] x, int indexBase, int textYOffset,
                                   int baseline) {
        int index = indexBase;
        if (!Ch.vertical) {
            index = x.length - indexBase - 1;
        }

        String s = Ch.XStringLabel[indexBase];
        int xcoord = 0;
        int halfCharWidth;
        halfCharWidth = (int) (sl.fontmet.stringWidth("@") * 0.5);
        // 0 starts the text half an "@" width right of the baseline. 1 right-aligns it at baseline
        // + maxNegLabelWidth.
        switch (sl.stringAxisD.getLabelJustify()) {
        case 0:
            xcoord = baseline + halfCharWidth;
            break;
        case 1:
            xcoord = baseline + sc.HLayout.maxNegLabelWidth -
                sl.fontmet.stringWidth(s);
            break;
        default:
            break;
        }
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[indexBase]);
                }
            }
        }

        AttributedString attrStr =
            LabelUtil.getStringLabelAttributedString(s, sl.stringAxisD);
        if (attrStr != null) {
            TextLayout layout =
                new TextLayout(attrStr.getIterator(),
                                g2.getFontRenderContext());
            layout.draw(g2, xcoord, x[index] + textYOffset);
        } else {
            g2.setColor(sl.stringAxisD.getColor());
            g2.setFont(sl.stringAxisD.getFont());
            g2.drawString(s, xcoord, x[index] + textYOffset);
        }
        
        if (svgChartGraphics.getEnableSVG()) {
            if (Ch.svgXLinksStringLabel != null) {
                if (Ch.svgXLinksStringLabel.getHRef().length > indexBase) {
                    svgChartGraphics.setEndATag();
                }
            }
        }
        
        if (Ch.genImageMapCoords) {
            int xCorner0 = xcoord;
            int xCorner1 = xcoord + sl.fontmet.stringWidth(s);
            int yCorner0 = x[index] + textYOffset - sl.fontmet.getAscent();
            int yCorner1 = x[index] + textYOffset;
            copyImageMapRectAxis(indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
        }
    }
    
    /**
     * The link wraps only this rectangle, and only when SvgUtil.writeHref allows it for this
     * index.
     */
    private void fillRectSvgXLink(Graphics2D g2, int x, int y, int width, int height, SVGXLinkArrayDesc svgSeriesD, int index) {
        boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
        if (writeSvgHref) {
            svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
        }
        g2.fillRect(x,y,width,height);
        if (writeSvgHref) {
            svgChartGraphics.setEndATag();
        }
    }
    
    private void invisibleCircleSvgXLink(Graphics2D g2, int centerX, int centerY, int diameter, SVGXLinkArrayDesc svgSeriesD, int index) {
        boolean writeSvgHref = SvgUtil.writeHref(svgSeriesD, index);
        if (writeSvgHref) {
            svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[index]);
        }
        double dd = diameter;
        // Example: diameter 10 gives radius 5 and radiusHalf 3 (2.5 rounds up), so a 5 x 5 oval
        // starts 3 px up and left of the centre.
        int radius = (int)Math.round(dd/2.0);
        int radiusHalf = (int)Math.round(dd/4.0);
        svgChartGraphics.drawOvalSVG(centerX-radiusHalf,centerY-radiusHalf,radius,radius);
        if (writeSvgHref) {
            svgChartGraphics.setEndATag();
        }
    }

    /* invisible circle will draw over top of a marker to enable xlink pop up
     * with a larger area than the marker size */
    private void k_invisibleCircleSvgXLink(Graphics2D g2, int numpoints, int[] x, int[] y, int diameter, SVGXLinkArrayDesc svgSeriesD) {
        // No link set means no circles and no stroke change.
        if (svgSeriesD == null) {
            return;
        }
        // Only points that have an href get a circle. x and y need at least that many entries.
        int count = numpoints;
        if (svgSeriesD.getHRef().length < numpoints) {
            count = svgSeriesD.getHRef().length;
        }
        double dd = diameter;
        int radius = (int)Math.round(dd/2.0);
        int radiusHalf = (int)Math.round(dd/4.0);
        g2.setStroke(EmptyStroke); // use an empty stroke line.
        for (int k=0;k<count;k++) {
            svgChartGraphics.setStartATagLink(svgSeriesD.getHRef()[k]);
            int centerX = x[k];
            int centerY = y[k];
            svgChartGraphics.drawOvalSVG(centerX-radiusHalf,centerY-radiusHalf,radius,radius);
            svgChartGraphics.setEndATag();
        }
        // The stroke in effect before the call is not restored. It always ends as LineStroke.
        g2.setStroke(LineStroke); // restore to line stroke, for other line types.
    }

    DropShadow DropShade = new DropShadow();

    /** 
     * draw a pos bar (with style 0:normal, 1: 3D, 2: Dropped Shadow)
     */
    private void DrawPosBar(Graphics2D g2, SubChartDescription sc,
                            Effect3D shadowColors, int[] x,
                            LineDescription line, int indexBase,
                            double barWidth, double adjust_barWidth,
                            int blankAdjust, int textYOffset, int textYOffset2,
                            int baseline, boolean shadowOnly, int barIndex) {

        // Bars are stacked in reverse slot order, as in the label methods.
        int index = x.length - indexBase - 1;
        // The horizontal extent runs from the baseline to the value's device x. It is positive for
        // a bar right of the baseline.
        int barLength = line.yval_int[indexBase] - baseline;

        Color c = line.color;
        if (line.multiColor != null) {
            if (line.multiColor.length > indexBase) {
                c = line.multiColor[indexBase];
                // Deriving shades writes into the shared shadowColors, so the shadow matches this
                // bar's own colour.
                if (line.barStyle != 0)
                    shadowColors.deriveColors(c, line.barShadowColorDerived,
                                               line.barShadowColor);
            }
        }

        g2.setColor(c);
        if (line.hilightIndex == index) {
            g2.setColor(line.hilightColor);
        }
        // Bars are drawn in two passes. A shadow-only pass draws just the 3D shadow (style 1). A
        // normal pass draws the bar and, for style 2, the drop shadow over it.
        if (!shadowOnly) {
            fillRectSvgXLink(g2, baseline, x[index] + (int)Math.round(adjust_barWidth), barLength, (int)barWidth,line.svgSeriesD,index);
        }

        if (line.barStyle != 0) {
            if ((line.barStyle == 2) ||
                (line.barStyle == 1 && shadowOnly)) {

                // pos bar(c is the bar color)
                boolean topBar = true;
                boolean bottomBar = true;
                DropShade.drawShadowHorizontal(g2, c, // 3D values over ride the bar color
                                               shadowColors, baseline, x[index] + (int)Math.round(adjust_barWidth),
                                               barLength, (int)barWidth, true, topBar, bottomBar);
                
            }
        }

        // The shadow pass stops here, so labels and image-map regions are recorded only once per
        // bar.
        if (shadowOnly) {
            return;
        }

        // image map support
        if (Ch.genImageMapCoords) {
            int xCorner0 = baseline;
            int yCorner0 = x[index] + (int)Math.round(adjust_barWidth);
            int xCorner1 = xCorner0 + barLength;
            int yCorner1 = yCorner0 + (int)barWidth;
            // fill the rect with points
            if (Ch.genImageMapCoords) {
                copyImageMapRect(line, indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
            }
        }

        // The category label is drawn only with the first bar of a slot, so grouped bars do not
        // repeat it.
        if (barIndex == 0) {

            drawLeftBarLabel(g2, sc, x, indexBase,
                             textYOffset + blankAdjust, baseline);

        }
        if (line.pointLabelsOn) {
            drawEndBarPosLabel(g2, sc, x, line, indexBase, textYOffset2,
                               baseline);
        }

        if (line.containsBarIcons) {
            if (line.barIcons[indexBase] != null) {
                // The icon's left edge is 3 px past the bar end's device x. Example: bar width 20
                // and icon height 12 give a 4 px top offset, which centres the icon.
                barLength = line.yval_int[indexBase] + 3;
                int imageWidth = line.barIcons[indexBase].getWidth();
                int imageHeight = line.barIcons[indexBase].getHeight();
                // center the image in the bar width.
                int heightAdjust = ((int)barWidth - imageHeight) / 2;
                // place the image just past the end of the bar.
                int xloc = barLength;
                int yloc =
                    x[index] + (int)Math.round(adjust_barWidth) + heightAdjust;
                g2.drawImage(line.barIcons[indexBase], null, xloc, yloc);
                // add support for image pop ups
                if (Ch.genImageMapCoords) {
                    copyImageMapRectBarIcon(line, indexBase, xloc, yloc,
                                             xloc + imageWidth,
                                             yloc + imageHeight);
                }
            }
        }
    }


    private void drawEndBarPosLabel(Graphics2D g2, SubChartDescription sc,
                                    int[] x, 
                                    LineDescription line, 
                                    int indexBase, int textYOffset2,
                                    int baseline) {
        int index = x.length - indexBase - 1;
        String s2 = line.pointLabels[indexBase];
        if (s2 != null) {
            g2.setFont(line.pointLabelFont);
            int label2Width= line.fontmet.stringWidth(s2);

            int barLength = line.yval_int[indexBase] - baseline;
            int label2_x;
            if (line.pointLabelsInterior ) {
                // The label goes inside only if the bar is longer than the label plus a pad at
                // each end. Example: label 30, pad 4 means the bar must exceed 38. Inside, the
                // text ends one pad before the bar end, in a colour contrasting with line.color.
                if (barLength > (label2Width + 2 * sc.HLayout.padCharWidthPointLabels)) {
                    label2_x = baseline + barLength - label2Width;
                    label2_x -= sc.HLayout.padCharWidthPointLabels;
                    g2.setColor(invertColor(line.color));
                 } else {
                    label2_x = baseline + barLength;
                    label2_x += sc.HLayout.padCharWidthPointLabels;
                    g2.setColor(line.pointLabelColor);
                }
            } else {
                // labels are drawn beyond the end of the bar
                label2_x = baseline + barLength;
                label2_x += sc.HLayout.padCharWidthPointLabels;
                g2.setColor(line.pointLabelColor);
            }            
            if (line.barStyle == 2) {
                // shift the label by the drop shadow offset
                textYOffset2 -= 3 / 2;
                label2_x += 3;
            }
            g2.drawString(s2, label2_x, x[index] + textYOffset2);
        }
    }

    private void drawEndBarNegLabel(Graphics2D g2, SubChartDescription sc,
                                    int[] x,
                                    LineDescription line, 
                                    int indexBase, int textYOffset2,
                                    int baseline) {
        int index = x.length - indexBase - 1;
        String s2 = line.pointLabels[indexBase];
        if (s2 != null) {
            g2.setFont(line.pointLabelFont);
            int label2Width= line.fontmet.stringWidth(s2);
    
            // For a negative bar this length is negative, so baseline + barLength is the bar's
            // left end. The comparison below uses its absolute value.
            int barLength = line.yval_int[indexBase] - baseline;
            int label2_x;
         
            // if the length of the bar is greater than the label and pad
            if (line.pointLabelsInterior ) {
                if (Math.abs(barLength) > (label2Width + 2 * sc.HLayout.padCharWidthPointLabels)) {
                    // Inside, the text starts one pad right of the bar's left end. Outside, it
                    // ends one pad left of it.
                    label2_x = baseline + barLength;
                    label2_x += sc.HLayout.padCharWidthPointLabels;
                    if (line.negativeColor) {
                        g2.setColor(invertColor(line.color2));
                    } else {
                        g2.setColor(invertColor(line.color));
                    }
                } else {
                    label2_x = baseline + barLength - label2Width;
                    label2_x -= sc.HLayout.padCharWidthPointLabels;
                    g2.setColor(line.pointLabelColor);
                }
            } else {
                label2_x = baseline + barLength - label2Width;
                label2_x -= sc.HLayout.padCharWidthPointLabels;
                g2.setColor(line.pointLabelColor);
            }

            g2.drawString(s2, label2_x, x[index] + textYOffset2);
        }    
    }

    /** 
     * draw a neg bar (+ drop shadow)
     */

    private void DrawNegBar(Graphics2D g2, SubChartDescription sc,
                            Effect3D shadowColors, int[] x,
                            LineDescription line, int indexBase,
                            double barWidth, double adjust_barWidth,
                            int blankAdjust, int textYOffset, int textYOffset2,
                            int baseline, boolean shadowOnly, int barIndex) {

        int index = x.length - indexBase - 1;
        // The length is positive here and the rectangle starts at the value's device x, so
        // Graphics2D gets a non-negative width.
        int barLength = baseline - line.yval_int[indexBase];
        Color barColor = line.color;
        if (line.negativeColor) {
            barColor = line.color2;
        }
        
        // A highlighted bar skips the multiColor lookup. Its shadow then uses the series colour
        // and the shades already in shadowColors.
        if (line.hilightIndex == index) {
            g2.setColor(line.hilightColor);
        } else {  
            if (line.multiColor != null) {
                if (line.multiColor.length > indexBase) {
                    barColor = line.multiColor[indexBase];
                    if (line.barStyle != 0)
                        shadowColors.deriveColors(barColor, line.barShadowColorDerived,
                                                   line.barShadowColor);
                }
            }
            g2.setColor(barColor);
        }
        if (!shadowOnly) {
            fillRectSvgXLink(g2, line.yval_int[indexBase], x[index] + (int)Math.round(adjust_barWidth), barLength, (int)barWidth,line.svgSeriesD,indexBase);
        }

        if (line.barStyle != 0) {
            if ((line.barStyle == 2) ||
                (line.barStyle == 1 && shadowOnly)) {

                boolean topBar = true;
                boolean bottomBar = true;
                DropShade.drawShadowHorizontal(g2, barColor, shadowColors, 
                                            line.yval_int[indexBase],
                                               x[index] + (int)Math.round(adjust_barWidth),
                                               barLength, (int)barWidth, false, topBar,
                                               bottomBar);
            }
        }
        if (shadowOnly) {
            return;
        }

        // image map support
        if (Ch.genImageMapCoords) {
            int xCorner0 = line.yval_int[indexBase];
            int yCorner0 = x[index] + (int)Math.round(adjust_barWidth);
            int xCorner1 = xCorner0 + barLength;
            int yCorner1 = yCorner0 + (int)barWidth;
            // fill the rect with points
            if (Ch.genImageMapCoords) {
                copyImageMapRect(line, indexBase, xCorner0, yCorner0, xCorner1,
                                  yCorner1);
            }
        }

        if (barIndex == 0) {
            // With mixed positive and negative bars the label goes in the left label space.
            // Otherwise it goes right of the baseline, opposite the bar.
            if (Ch.containsMultiplePosNegHBars) {
                // draw  the string left of the column
                drawLeftBarLabel(g2, sc, x, indexBase,
                                 textYOffset + blankAdjust, baseline);
            } else {
                // draw the string right of the column
                drawRightBarLabel(g2, sc, x, indexBase,
                                  textYOffset + blankAdjust, baseline);
            }
        }
        if (line.pointLabelsOn) {
            drawEndBarNegLabel(g2, sc, x, line, indexBase, textYOffset2,
                               baseline);
        }
    } //end of Neg Bar
    
    /**
     * Bars start from zero when the axis spans zero. Otherwise they start from the axis end
     * nearest zero. Example: Ymin 20, Ymax 100 gives 20; Ymin -50, Ymax -10 gives -10.
     */
    protected int getYBaselineInt(SubChartDescription sc) {
        double y_zero = 0.0;
    
        // anchor bars to zero, unless the axis range does not include zero
        if (sc.YAxis1.yAxisMet.Ymin > 0) {
            y_zero = sc.YAxis1.yAxisMet.Ymin;
        } else if (sc.YAxis1.yAxisMet.Ymax < 0) {
            y_zero = sc.YAxis1.yAxisMet.Ymax; // use negative axis scale,  if Max val < 0.
        }
        int y_zero_int = ScaleYToPlotWindow(sc, y_zero);            
        return y_zero_int;
    }

    private int getYDeviceCoordinates(SubChartDescription sc, double y) {
        int y_dc = ScaleYToPlotWindow(sc, y);
        return y_dc;
    }

    private int getBlankIntervalAdjust(SubChartDescription sc) {
        // Axis slots without a label get a y offset of their combined width. Example: 12 slots, 10
        // labels, interval 25 gives 50. With equal counts the offset is 0.
        double blankIntervals = Ch.XAxisCount - Ch.labelXCount;
        if (blankIntervals == 0) {
            return 0;
        }
        
        double intervalWidth = getIntervalDC(sc);   
        int  blankAdjust = (int)Math.round(blankIntervals * intervalWidth);
        
        return blankAdjust;
    }
}
