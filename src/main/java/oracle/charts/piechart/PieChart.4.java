package oracle.charts.piechart;
import java.awt.geom.Point2D;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.types.PieStyleDesc;

/**
 * Pie chart layout in a normalized space where the pie is the unit circle centred on the origin,
 * so the plain pie spans -1.0 to 1.0 on both axes. The min/max fields start at that unit box and
 * only grow outward as circumference labels are placed.
 */
public class PieChart extends Chart {
    boolean test = false;

    int CircumfVerticalSpace = 0;
    int CircumfHorizontalSpace = 0;

    PieStyleDesc StyleDesc = new PieStyleDesc();

    /**
     * Outer extent of circumference labels, widened in placeCircumference with the 0.9 outer pads.
     * getMaxXYNormalized compares these against -1.0 and 1.0 to tell whether labels stick out on
     * one side or both.
     */
    double xMinNormalized = -1.0;
    double yMinNormalized = -1.0;
    double xMaxNormalized = 1.0;
    double yMaxNormalized = 1.0;

    /**
     * Extent of the label anchor points (x1, y1) after placement. These are tracked separately
     * from the outer extent above.
     */
    double xMinTextNormalized = -1.0;
    double yMinTextNormalized = -1.0;
    double xMaxTextNormalized = 1.0;
    double yMaxTextNormalized = 1.0;

    double CircumLabelHeightOffset = 0.0;
    double CircumLabelWidthOffset = 0.0;
    double CircumLabelNorthExtra = 0.0;
    double CircumLabelSouthExtra = 0.0;
    int CircumLabelNorthExtraInt = 0;
    int CircumLabelSouthExtraInt = 0;

    double CircumLabelEastExtra = 0.0;
    double CircumLabelWestExtra = 0.0;
    int CircumLabelEastExtraInt = 0;
    int CircumLabelWestExtraInt = 0;

    Effect3D E3D = new Effect3D();


    /**
     * Returns the scale needed horizontally and sets CircumLabelWidthOffset to shift the pie away
     * from the side the labels overflow. Example: xMin = -1.0 and xMax = 1.4 give halfTextWidth =
     * 0.2, an offset of -0.2 and a return value of 1.2. Half the overflow is absorbed by the shift
     * and half by the scale.
     */
    private double allocateCircumEastWest() {

        double t2 = 1.0;

        // The exact comparison with -1.0 holds only while no label has pushed the west extent out,
        // since the field starts at -1.0 and only ever decreases.
        if (xMinNormalized == -1.0) {

            double halfTextWidth = (xMaxNormalized - 1.) / 2;
            CircumLabelWidthOffset = -halfTextWidth;
            t2 = 1 + halfTextWidth;
        } else if (xMaxNormalized == 1.0) {
            double halfTextWidth = (xMinNormalized + 1.) / 2;
            CircumLabelWidthOffset = Math.abs(halfTextWidth);
            t2 = 1 + Math.abs(halfTextWidth);           
        }
        else {
            // When labels overflow on both sides, no shift is set here and the larger overflow
            // decides the scale.
            t2 =   Math.max(Math.abs(xMinNormalized), Math.abs(xMaxNormalized));
        }
        return t2;
    }

    /**
     * Only the side with the larger overflow gets an extra; the other side's extra is left at its
     * previous value.
     */
    private void adjustCircumEastWest() {
        if (xMaxNormalized > Math.abs(xMinNormalized)) {

            double textWidth = xMaxNormalized - 1.0;
            CircumLabelEastExtra = textWidth;
        } else {
            double textWidth = xMinNormalized + 1.0;
            CircumLabelWestExtra = Math.abs(textWidth);
        }
    }

    /**
     * Both extras are half the overflow. Example: yMax = 1.3 gives a north extra of 0.15.
     */
    private void adjustCircumNorthSouth() {

        double halfTextHeight = (yMaxNormalized - 1.0) / 2;
        CircumLabelNorthExtra = halfTextHeight;
        halfTextHeight = (yMinNormalized + 1.0) / 2;
        CircumLabelSouthExtra = Math.abs(halfTextHeight);
    }

    /**
     * Picks the scale factor for the normalized layout. When there is spare pixel space on one
     * axis, labels overflowing on the other axis may use it instead of shrinking the pie. If the
     * converted extras do not fit, it falls back to the larger of both allocations and clears the
     * extras.
     */
    private double getMaxXYNormalized() {

        if (CircumfHorizontalSpace > 0) {

            double t1 = allocateCircumNorthSouth();
            adjustCircumEastWest();
            convertCircumEastWest();

            // A strict less-than is used, so extras that exactly fill the space count as not
            // fitting.
            if (CircumLabelEastExtraInt + CircumLabelWestExtraInt < CircumfHorizontalSpace) {
                // East West extras fit into the horizontal space
                return t1;
            } else {
                // Use the larger of both allocations
                double t2 = allocateCircumEastWest();
                // The extras are cleared so that later layout does not add space that the returned
                // scale already covers.
                CircumLabelEastExtra = 0.0;
                CircumLabelWestExtra = 0.0;
                return Math.max(t1, t2);
            }
        }

        else if (CircumfVerticalSpace > 0) {

            double t2 = allocateCircumEastWest();
            adjustCircumNorthSouth();
            convertCircumNorthSouth();
            if (CircumLabelNorthExtraInt + CircumLabelSouthExtraInt < CircumfVerticalSpace) {
                // North South extras fit into the vertical space
                return t2;
            } else {
                // Use the larger of both allocations
                double t1 = allocateCircumNorthSouth();
                CircumLabelNorthExtra = 0.0;
                CircumLabelSouthExtra = 0.0;
                return Math.max(t1, t2);
            }
        } 
        else {
            // Stay with East West and North South original allocation and layouts
            double t1 = Math.max(Math.abs(yMinNormalized), Math.abs(yMaxNormalized));
            double t2 = Math.max(Math.abs(xMinNormalized), Math.abs(xMaxNormalized));
            // With no spare space, no offsets are applied and the layout is uniform scaling only.
            CircumLabelHeightOffset = 0.0;
            CircumLabelWidthOffset = 0.0;
            return Math.max(t1, t2);
        }
    }

    /**
     * Per-side spare space, in ints, for labels placed outside the pie. Both init and the
     * constructor leave the zero defaults unchanged.
     */
    private final class ExternalLabelSpace {

        int space_top = 0;
        int space_bottom = 0;
        int space_left = 0;
        int space_right = 0;

        ExternalLabelSpace() {
        }

        public void init() {
        }
    }

    /**
     * Exercises getBottomEdge2 at 10, 45 and 80 degrees with x = 0.8. The local angle is not used.
     */
    private void test500() {

        PieLayout pl = new PieLayout();

        double x = 0.8;
        double angle = 10.0;
        pl.getBottomEdge2(x, Math.toRadians(10.0));
        pl.getBottomEdge2(x, Math.toRadians(45.0));
        pl.getBottomEdge2(x, Math.toRadians(80));

    }

    /**
     * One label rectangle in pie-normalized coordinates, with y increasing upward and x1/y1 as the
     * lower-left corner. score is negative until a candidate placement has fit.
     */
    private final class PieLayout {

        double x1, y1;
        double x2, y2;

        double score = -1.0;
        double separationTop, separationBottom;
        double separationTopEvaluate, separationBottomEvaluate;

        final double almostZero = 0.001;

        public double labelWidthNormalized, labelHeightNormalized;

        public double x_cir, y_cir;
        double angleMidRad;

        public double getX() {
            return x1;
        }

        public double getY() {
            return y1;
        }

        public double getWidth() {
            return x2 - x1;
        }

        public double getHeight() {
            return y2 - y1;
        }

        /**
         * Converts the left edge to a 0..2 range. Example: x1 = -0.5 gives 0.5.
         */
        public double getXTr() {
            return x1 + 1;
        }

        /**
         * Converts the top edge to a downward-measured 0..2 range. Example: y2 = 0.3 gives 0.7.
         */
        public double getYTr() {
            return 1 - y2;
        }

        public PieLayout() {
        }

        /**
         * Moves the rectangle by the difference between the unit-circle point at angleDeltaRad and
         * the stored anchor point. This requires placeCircumference to have set x_cir and y_cir
         * first.
         */
        private void offsetCircumference(double angleDeltaRad) {

            System.out.println("");
            System.out.println("  offsetCircumference ");

            double y = Math.sin(angleDeltaRad);
            double x = Math.cos(angleDeltaRad);

            double xdelta = x -x_cir;
            double ydelta = y -y_cir;

            System.out.println("xdelta " + xdelta);
            System.out.println("ydelta " + ydelta);

            x1 += xdelta;
            y1 += ydelta;
        }

        // Places rectangle left edge y center at circumf point

        private void placeCircumference(double startAngle, double deltaAngle,
                                        double labelWidthNormalized, double labelHeightNormalized) {

            boolean debug = false;

            this.labelWidthNormalized = labelWidthNormalized;
            this.labelHeightNormalized = labelHeightNormalized;

            double angleStartRad;
            double angleDeltaRad;
            double xcircumfPoint, ycircumfPoint;
            double xcircumfPointOuter, ycircumfPointOuter;

            if (debug) {
                System.out.println("");
                System.out.println("  placeCircumference " + startAngle + " " + deltaAngle);
                System.out.println("  placeCircumference " + labelWidthNormalized + " " + labelHeightNormalized);
            }

            angleStartRad = Math.toRadians(startAngle);
            angleDeltaRad = Math.toRadians(deltaAngle);

            // The label is anchored at the slice's mid-angle, which is stored in angleMidRad for
            // later use.
            angleMidRad = angleStartRad + angleDeltaRad / 2;

            ycircumfPoint = Math.sin(angleMidRad);
            xcircumfPoint = Math.cos(angleMidRad);

            x_cir = xcircumfPoint;
            y_cir = ycircumfPoint;

            ycircumfPointOuter = ycircumfPoint;
            xcircumfPointOuter = xcircumfPoint;

            final double padX = 0.65;
            final double padY = 0.90;
            final double padOuterX = 0.9;
            final double padOuterY = 0.9;

            // Pushes the anchor outward in proportion to the label size, using smaller pads than
            // the outer extent. Example: on the x axis with width 0.4, x becomes 1 + 0.4*0.65 =
            // 1.26, while the outer x becomes 1.36.
            xcircumfPoint = xcircumfPoint * (1 + labelWidthNormalized * padX);
            ycircumfPoint = ycircumfPoint * (1 + labelHeightNormalized * padY);

            xcircumfPointOuter = xcircumfPointOuter * (1 + labelWidthNormalized * padOuterX);
            ycircumfPointOuter = ycircumfPointOuter * (1 + labelHeightNormalized * padOuterY);

            int styleType = StyleDesc.getStyleType();


            // Style 0 gets no shadow shift. Other styles shift labels that fall in the 3D shadow
            // by the shadow offset, with y subtracted.
            if (styleType != 0) {
                double angleMid = startAngle + deltaAngle / 2.0;
                if (E3D.inShadow(angleMid)) {
                    Point2D.Double shadowOffset = E3D.getShadowOffsetNormalized();
                    xcircumfPoint = xcircumfPoint + shadowOffset.x;
                    ycircumfPoint = ycircumfPoint - shadowOffset.y;
                }
            }

            // This value is overwritten by the next assignment.
            x1 = xcircumfPoint;

            final double vertBias = 0.10;
            // x is biased by a fraction of the label height, not the width.
            x1 = xcircumfPoint + labelHeightNormalized *vertBias;

            y1 = ycircumfPoint + labelHeightNormalized *0.65;

            // We don't have a good label box yet, but we can modify the min
            // and max circumference rectangle as each label is added.

            // Use this to make sure label rectangle is fully visible with
            // a minimum of wasted space

            x2 = x1;
            // The rectangle is kept zero-sized here; only its anchor point is known at this stage.
            y2 = y1;

            if (xMinTextNormalized > (x1)) {
                xMinTextNormalized = x1;
            }
            if (yMinTextNormalized > (y1)) {
                yMinTextNormalized = y1;
            }
            if (xMaxTextNormalized < (x1)) {
                xMaxTextNormalized = x1;
            }
            if (yMaxTextNormalized < (y1)) {
                yMaxTextNormalized = y1;
            }

            // Track the outer extent of the labels around the circumference

            if (xMinNormalized > (xcircumfPointOuter)) {
                xMinNormalized = xcircumfPointOuter;
            }
            if (yMinNormalized > ycircumfPointOuter) {
                yMinNormalized = ycircumfPointOuter;
            }
            if (xMaxNormalized < (xcircumfPointOuter)) {
                xMaxNormalized = xcircumfPointOuter;
            }
            if (yMaxNormalized < (ycircumfPointOuter)) {
                yMaxNormalized = ycircumfPointOuter;
            }
        }

        /**
         * Returns 0 for the same quadrant, 1 for neighbours (4 and 1 wrap around), and 2
         * otherwise.
         */
        public int getQuadDistance(double angle1, double angle2) {

            int n1 = getQuadNumber(angle1);
            int n2 = getQuadNumber(angle2);

            if (n1 == n2)
                return 0;

            if (Math.abs(n1 - n2) == 1)
                return 1;

            if (n1 == 4 && n2 == 1)
                return 1;

            if (n1 == 1 && n2 == 4)
                return 1;

            return 2;
        }

        /**
         * Fits a rectangle inside a slice of the unit circle and returns true if rectWidth is
         * strictly less than the room found. The angles are normalized first, so the end angle can
         * be smaller than the start angle when the slice crosses 0 degrees.
         */
        public boolean deriveRect360(double angleStart, double angleIncrement, double rectWidth, double rectHeight) {

            double angleStartRad;
            double angleEndRad;
            boolean fits = false;

            double angleEnd;
            double yCenter;
            angleEnd = angleStart + angleIncrement;

            angleEnd = getNormalizedAngle(angleEnd);
            angleStart = getNormalizedAngle(angleStart);

            boolean test = false;

            angleStartRad = Math.toRadians(angleStart);
            angleEndRad = Math.toRadians(angleEnd);


            // A full circle centres the rectangle, and its width is limited by the circle at the
            // top edge y2. This assumes the box stays in the upper half, where the top edge is the
            // narrower chord.
            if (angleIncrement >= 360.0) {
                yCenter = 0.0;
                y1 = yCenter - rectHeight / 2;
                y2 = y1 + rectHeight;

                x1 = -getCircleIntersect(y2);
                x2 = -x1;
                if (rectWidth < x2 - x1) {
                    return true;
                } else  {
                    return false;
                }           
            }

            // Open hemispheres put the band at y = 0.4 or -0.4. The chord is taken at the edge
            // nearer the rim: y2 at the top and y1 at the bottom.
            if (openTopHemisphere(angleStart, angleEnd)) {
                yCenter = 0.4;
                y1 = yCenter - rectHeight / 2;
                y2 = y1 + rectHeight;

                x1 = -getCircleIntersect(y2);
                x2 = -x1;
            } else if (openBottomHemisphere(angleStart, angleEnd)) {
                yCenter = -0.4;
                y1 = yCenter - rectHeight / 2;
                y2 = y1 + rectHeight;

                x1 = -getCircleIntersect(y1);
                x2 = -x1;
            }
            else {

                // Slices running from about 90 to about 270 degrees (within 15 degrees) are the
                // left half, so x2 is held at the vertical axis. The mirrored case below covers
                // the right half.
                final int delta = 15;

                if (angleStart > 90 - delta && angleStart < 90 + delta) {
                    if (angleEnd > 270 - delta && angleEnd < 270 + delta) {
                    yCenter = 0.00;
                    y1 = yCenter - rectHeight / 2;
                    y2 = y1 + rectHeight;

                    x1 = -getCircleIntersect(y1);
                    x2 = 0.0;

                    if (rectWidth < x2 - x1) {
                        return true;
                    } else  {
                        return false;
                    }
                }
                }

                if (angleStart > 270 - delta && angleStart < 270 + delta) {
                    if (angleEnd > 90 - delta && angleEnd < 90 + delta) {
                    yCenter = 0.0;
                    y1 = yCenter - rectHeight / 2;
                    y2 = y1 + rectHeight;

                    x1 = 0.0;
                    x2 = getCircleIntersect(y2);

                    if (rectWidth < x2 - x1) {
                        return true;
                    } else  {
                        return false;
                    }
                }

                }

                // This assumes the slice crosses 180 degrees. The band goes to the side holding
                // more of the slice's degrees, and the cut edge is limited by the boundary radius
                // at the band's narrower edge.
                if (angleStart < 180) {              

                    double topDegrees =  180 - angleStart;
                    double bottomDegrees = angleEnd - 180;

                    if (topDegrees > bottomDegrees) {

                        // slice mostly in Quad2

                        yCenter = 0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = -getCircleIntersect(y2);

                        x2 = Math.min(getXLineIntersect(y1, angleStartRad), 
                                    getCircleIntersect(y2));
                    } else {

                        // slice mostly in Quad3

                        yCenter = -0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = -getCircleIntersect(y1);

                        x2 = Math.min(getXLineIntersect(y2, angleEndRad), 
                                    getCircleIntersect(y1));

                    }
                } else {

                    // This assumes the slice crosses 0 degrees, with the end angle measured from
                    // 0.
                    double topDegrees = angleEnd;
                    double bottomDegrees = 360 - angleStart;

                    if (topDegrees > bottomDegrees) {

                        // slice mostly in Quad1

                        yCenter = 0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = Math.max(getXLineIntersect(y1, angleEndRad), 
                                    -getCircleIntersect(y2));

                        x2 = getCircleIntersect(y2);   

                    } else {

                        // slice mostly in Quad4

                        yCenter = -0.4;

                        y1 = yCenter - rectHeight / 2;
                        y2 = y1 + rectHeight;

                        x1 = Math.max(getXLineIntersect(y2, angleStartRad), 
                                    -getCircleIntersect(y1));

                        x2 = getCircleIntersect(y1);             

                    }

                }
            }


            if (rectWidth < x2 - x1) {
                return true;
            } else  {
                return false;
            }
        }


        /**
         * Maps awkward quadrant combinations onto the canonical straddle cases by mirroring the
         * angles, lays out the rectangle there, and then mirrors the result back. The mirror-back
         * must come after scoring, because the score is computed in the mirrored frame.
         */
        public boolean deriveRect180(double angleStart, double angleIncrement,
                                     double rectWidth, double rectHeight,
                                     Vector SliceLabelLines) {

            double angleStartRad;
            double angleEndRad;
            boolean fits = false;

            double angleEnd = angleStart + angleIncrement;

            angleEnd = getNormalizedAngle(angleEnd);
            angleStart = getNormalizedAngle(angleStart);

            double angleEndMirror = angleEnd;
            double angleStartMirror = angleStart;

            double threshHold = 77.0;

            boolean mirrorX = false;
            boolean mirrorY = false;

            angleStartRad = 0.0;
            angleEndRad = 0.0;

            test = false;

            if (inQuad1(angleStart) && inQuad2(angleEnd) ||
                inQuad4(angleStart) && inQuad1(angleEnd) ||
                inQuad4(angleStart) && inQuad2(angleEnd)) {

                angleStartRad = Math.toRadians(angleStart);
                angleEndRad = Math.toRadians(angleEnd);
            } else if (inQuad3(angleStart) && inQuad4(angleEnd) ||
                       inQuad3(angleStart) && inQuad1(angleEnd)) {
                angleStartRad = mirrorAngleXAxis(angleEnd);
                angleEndRad = mirrorAngleXAxis(angleStart);
                mirrorX = true;
            } else if (inQuad1(angleStart) && inQuad3(angleEnd) ||
                       inQuad2(angleStart) && inQuad3(angleEnd)) {
                mirrorY = true;
                angleStartRad = mirrorAngleYAxis(angleEnd);
                angleEndRad = mirrorAngleYAxis(angleStart);
            } else if (inQuad2(angleStart) && inQuad4(angleEnd)) {
                angleStartRad = mirrorAngleXYAxis(angleStart);
                angleEndRad = mirrorAngleXYAxis(angleEnd);
                mirrorY = true;
                mirrorX = true;
            }

            // The threshold of 0.0 is passed instead of the local threshHold.
            fits = this.straddleQuadLayout(angleStartRad, angleEndRad,
                                        rectWidth, rectHeight,
                                        0.0, mirrorX,
                                        SliceLabelLines);

            // A non-negative score means straddleQuadLayout found a fit.
            if (score >= 0.0) {
                // try to improve score
                improveScoreIterate(angleStartRad, angleEndRad,
                                    rectWidth, rectHeight,
                                    SliceLabelLines, mirrorX);
            }

            if (mirrorY || mirrorX) {
                // Bitwise & on booleans evaluates both operands; the result is the same as &&
                // here.
                if (mirrorY & mirrorX) {
                    mirrorCoordXYAxis();
                } else if (mirrorY) {
                    mirrorCoordYAxis();
                } else if (mirrorX) {
                    mirrorCoordXAxis();
                }
            }

            return fits;
        }


        /**
         * Tries each candidate vertical position in turn and keeps the best score through
         * assignScore. It returns at the first non-negative score, so the order of candidates sets
         * placement priority.
         */
        private boolean straddleQuadLayout(double angleStartRad, double angleEndRad,
                                  double rectWidth, double rectHeight,
                                  double threshHold, boolean mirrorX,
                                  Vector SliceLabelLines) {

            boolean straddleTest = false;

            if (straddleTest) {
                System.out.println("");
                System.out.println("straddleQuad start/end  " +
                    Math.toDegrees(angleStartRad) + "," + Math.toDegrees(angleEndRad) + " @@@");
            }
            // Candidate locations tried in order:

            // centered between the y of angleStart and angleEnd
            // top at the circle intersection of the left and right edges
            // centered on the max of Yin and Yout
            // centered on the min of Yin and Yout
            // bottom at the max of Yin and Yout
            // bottom at the min of Yin and Yout

            double yAngleStart; // Yout
            double yAngleEnd;  // Yin

            double y1b, y2b;
            double x1b, x2b;

            double ytopleft, ytopright;

            double bottomLeftEdge;
            double topLeftEdge;

            // Find y center between angleStart and angleEnd

            double yCenter = (Math.sin(angleStartRad) + Math.sin(angleEndRad))
                / 2;

            yAngleStart = Math.sin(angleStartRad); // Yout
            yAngleEnd = Math.sin(angleEndRad);  // Yin

            // Center the rectangle vertically on yCenter

            y1 = yCenter - rectHeight / 2;

            y2 = y1 + rectHeight;

            // Below the x axis the start ray bounds the left edge; above it the end ray does.
            if (y1 < 0.0) {
                bottomLeftEdge = getLeftEdge2(y1, angleStartRad);
            } else {
                bottomLeftEdge = getLeftEdge2(y1, angleEndRad);
            }
            if (y2 < 0.0) {
                topLeftEdge = getLeftEdge2(y2, angleStartRad);
            } else {
                topLeftEdge = getLeftEdge2(y2, angleEndRad);
            }
            x1 = Math.max(bottomLeftEdge, topLeftEdge);
            x2 = Math.min(getRightEdge2(y1, angleStartRad), getRightEdge2(y2,
                angleStartRad));

            if (straddleTest) {
                System.out.println("StraddleQuad" + " " + "y1/y2/x1/x2 " +
                    "(" + y1 + "," + y2 + "," + x1 + "," + x2 + ")");
            }

            this.score = computeScore(x1, x2, y1, y2, angleStartRad, angleEndRad,
                                      rectWidth, rectHeight,
                                      SliceLabelLines, mirrorX);

            // The separations are copied from the latest evaluation only when that candidate is
            // the one kept.
            separationTop = separationTopEvaluate;
            separationBottom = separationBottomEvaluate;

            if (straddleTest){

                System.out.println("StraddleQuad sep " + separationTop + " " + separationBottom);
                System.out.println("* initial score is " + score);
            }
            if (this.score >= 0.0) {
                return true;
            }

            // Get the circumference intersections above the left and right edges
            // and set the lower one as the top of the rectangle (y2b)

            ytopleft = getCircleIntersect(x1);
            ytopright = getCircleIntersect(x2);

            y2b = Math.min(ytopleft, ytopright);

            y1b = y2b - rectHeight;

            // Only candidates inside the circle's vertical range of -1.0 to 1.0 are scored.
            if (y1b >= -1.0 && y2b < 1.0) {

                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            // get out early
            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Takes the max of Y this position the rectangle at the top of the
            // slice label radial segments.

            y2b = Math.max(yAngleStart, yAngleEnd) + rectHeight / 2;

            y1b = y2b - rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }

            // This test repeats the check just above and is never true when reached.
            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Takes the min of Y this position the rectangle at the bottom of the
            // slice label radial segments.

            y2b = Math.min(yAngleStart, yAngleEnd) + rectHeight / 2;

            y1b = y2b - rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Pure top placement

            y1b = Math.max(yAngleStart, yAngleEnd);

            y2b = y1b + rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (this.score >= 0.0) {

                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }


            // Pure bottom placement

            y1b = Math.min(yAngleStart, yAngleEnd);

            y2b = y1b + rectHeight;

            if (y1b >= -1.0 && y2b < 1.0) {
                assignScore(y1b, y2b, angleStartRad, angleEndRad, rectWidth,
                            rectHeight, SliceLabelLines, mirrorX);
            }

            if (straddleTest) {
                System.out.println("final score is " + this.score);
                System.out.println("y1 y2 " + y1 + " " + y2);
                System.out.println("x1 x2 " + x1 + " " + x2);
            }

            if (this.score >= 0.0) {
                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
                return true;
            }

            return false;
        }

        /**
         * Scores a candidate band. Its rectangle replaces the current one only on a strictly
         * higher score, so ties keep the earlier candidate.
         */
        void assignScore(double y1b, double y2b,
                         double angleStartRad, double angleEndRad,
                         double rectWidth, double rectHeight,
                         Vector SliceLabelLines, boolean mirrorX) {

            double x1b = Math.max(getLeftEdge2(y1b, angleEndRad),
                                  getLeftEdge2(y2b, angleEndRad));

            double x2b = Math.min(getRightEdge2(y1b, angleStartRad),
                                  getRightEdge2(y2b, angleStartRad));

            double currentScore = this.computeScore(x1b, x2b, y1b, y2b,
                                                    angleStartRad, angleEndRad,
                                                    rectWidth, rectHeight,
                                                    SliceLabelLines, mirrorX);
            if (currentScore > this.score) {
                this.score = currentScore;
                x1 = x1b;
                x2 = x2b;
                y1 = y1b;
                y2 = y2b;
            }

        }

        /**
         * Keeps the candidate band only if it gives a wider rectangle than the current one.
         */
        void computeRectXCoords(double y1a, double y2a,
                                double angleStartRad, double angleEndRad) {

            double x1a = this.getLeftEdge(y1a, y2a, angleEndRad);
            double x2a = this.getRightEdge(y1a, y2a, angleStartRad);

            if (x2a - x1a > x2 - x1) {

                x1 = x1a;
                x2 = x2a;

                y1 = y1a;
                y2 = y2a;

            }
        }

        void assign(double x1b, double x2b, double y1b, double y2b) {

            x1 = x1b;
            x2 = x2b;
            y1= y1b;
            y2 = y2b;
        }

        /**
         * Returns 0.0 when the band goes above the circle or below the x axis. Otherwise it
         * returns the most restrictive of the end ray at both edges and the circle at the top
         * edge, which is valid only for upper-half bands.
         */
        double getLeftEdge(double y1p, double y2p, double angleEndRad) {

            double x1temp;
            double x1bottomLine;
            double x1topLine;
            double x1top;

            if (y2p > 1.0) {
                return 0.0;
            }

            if (y1p < 0.0) {
                return 0.0;
            }

            x1bottomLine = getXLineIntersect(y1p, angleEndRad);
            x1topLine =   getXLineIntersect(y2p, angleEndRad);
            x1top = -getCircleIntersect(y2p);

            x1temp = Math.max(x1bottomLine, x1top);
            x1temp = Math.max(x1topLine, x1temp);

            return x1temp;
        }    



    }


}
