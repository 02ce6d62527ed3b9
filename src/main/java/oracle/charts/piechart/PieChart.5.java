package oracle.charts.piechart;
import java.awt.FontMetrics;
import java.util.Vector;

import oracle.charts.Chart;

public class PieChart extends Chart {
    double PieRadius = PieDiameter / 2.0;
    boolean testPlace90 = false;
    private FontMetrics fontmet;

    /**
     * Label rectangle for one pie slice, in unit-circle coordinates where the pie radius is 1.0;
     * (x1,y1) is the bottom-left corner and (x2,y2) the top-right corner.
     */
    private final class PieLayout {
        double x1; // left bottom
        double y1;
        double x2; // right top
        double y2;
        /**
         * A negative score means no placement has been found yet; place90 resets it to -1.0 before
         * each attempt.
         */
        double score = -1.0;
        /**
         * Vertical clearances from the last accepted placement; improveScore shifts the rectangle
         * by half their difference to even out the top and bottom gaps.
         */
        double separationTop;
        double separationBottom;

        /**
         * Scratch values written by every computeScore call; they are copied into separationTop
         * and separationBottom only when that placement is kept.
         */
        double separationTopEvaluate;
        double separationBottomEvaluate;

        /**
         * Returns 0.0 when the band leaves the unit circle vertically. Otherwise it takes the
         * smallest x among the circle at y2 and the start ray at y1 and y2, skipping ray crossings
         * with negative x because they lie on the far side of the origin.
         */
        double getRightEdge(double y1, double y2, double angleStartRad)
        {
            if (y1 < 0.0)
                return 0.0;
            if (y2 > 1.0)
                return 0.0;
            double x2bottomLine = getXLineIntersect(y1, angleStartRad);
            double x2topLine = getXLineIntersect(y2, angleStartRad);
            double x2top = getCircleIntersect(y2);
            double x2temp = x2top;
            if (x2bottomLine >= 0.0)
                x2temp = Math.min(x2bottomLine, x2top);
            if (x2topLine >= 0.0)
                x2temp = Math.min(x2topLine, x2temp);
            return x2temp;
        }

        /**
         * Reflects across the y axis. The corners are swapped so that x1 stays the left edge, for
         * example x1=0.2, x2=0.5 becomes x1=-0.5, x2=-0.2.
         */
        private void mirrorCoordYAxis()
        {
            double tempx1 = x1;
            x1 = -x2;
            x2 = -tempx1;
        }

        /**
         * Reflects across the x axis, swapping the corners so that y1 stays the bottom edge.
         */
        private void mirrorCoordXAxis()
        {
            double tempy1 = y1;
            y1 = -y2;
            y2 = -tempy1;
        }

        /**
         * Point reflection through the origin; the two reflections commute, so their order does
         * not matter.
         */
        private void mirrorCoordXYAxis()
        {
            mirrorCoordXAxis();
            mirrorCoordYAxis();
        }

        // Mirror angles across y axis, to map x's acros y axis
        private double mirrorAngleYAxis(double angleDeg)
        {
            // A reflection reverses angular order, so callers pass the end angle to get the new
            // start. For example, 120 degrees maps to 60 degrees.
            double result = 180 - angleDeg;
            if (result < 0) result += 360;
            return Math.toRadians(result);
        }

        private double mirrorAngleXAxis(double angleDeg)
        {
            // For example, 300 degrees maps to 60 degrees. An input of 0 gives 360, which is the
            // same direction.
            double result = 360 - angleDeg;
            if (result < 0) result += 360;
            return Math.toRadians(result);
        }

        private double mirrorAngleXYAxis(double angleDeg)
        {
            // A rotation by 180 degrees keeps angular order, so start still maps to start. For
            // example, 200 degrees maps to 20 degrees.
            double result = 180 + angleDeg;
            if (result > 360) result -= 360;
            return Math.toRadians(result);
        }

        // Find x value, where line at angle intersects horizontal line
        public double getXLineIntersect(double y, double angle)
        {
            // very shallow angles -> intersect with verticals
            if (Math.abs(Math.sin(angle)) < 0.001) 
                return Math.cos(angle);

            // A negative result means the ray meets this y only on the opposite side of the
            // origin, as in getRightEdge.
            double x = y/Math.tan(angle);
            return x;
        }

        // Find y value, where line at angle intersects with vertical line
        public double getYLineIntersect(double x, double angle)
        {
            // very shallow angles -> intersect with horizontals
            if (Math.abs(Math.cos(angle)) < 0.001) 
            {
                return Math.sin(angle);
            }

            double y = x * Math.tan(angle);
            return y;
        }

        public void swapy1y2()
        {
            double temp = y1;
            y1 = y2;
            y2 = temp;
        }

        /**
         * Maps the slice so its end angle lies in quadrant 1, places the label there, then maps
         * the rectangle back. Returns whether any placement scored 0 or more. The angleNew value
         * is normalised here but is not used for placement.
         */
        public boolean deriveRect90(double angleStart, 
                                    double angleIncrement, 
                                    double angleNew, 
                                    double rectWidth, double rectHeight,
                                    Vector SliceLabelLines)
        {
            boolean fits = false;

            // find angleEnd (starting angle of next slice)
            double angleEnd = angleStart + angleIncrement;

            // normalize angles to 0..360
            angleEnd = getNormalizedAngle(angleEnd);
            angleStart = getNormalizedAngle(angleStart);
            angleNew = getNormalizedAngle(angleNew);

            // angle between 0 and 360 degrees as radians
            double angleStartRad = Math.toRadians(angleStart);
            double angleEndRad = Math.toRadians(angleEnd);
            double angleNewRad = Math.toRadians(angleNew);

            boolean mirrorX = false;
            boolean mirrorY = false;

            // angle radians
            double Rstart = 0.0;
            double Rend = 0.0;
 
            // First derive label rect coords without bounding
            if (inQuad1(angleEnd))
            {
                Rstart = angleStartRad;
                Rend = angleEndRad;
                fits = place90(angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            else if (inQuad3(angleEnd))        
            {
                // Mirror diagonally to be locatable in Quadrant 1
                mirrorX = true;
                mirrorY = true;
                Rstart = mirrorAngleXYAxis(angleStart);
                Rend = mirrorAngleXYAxis(angleEnd);
                // When mirrorX is set, computeScore reads the label lines bottom-up, because the
                // flipped text order must match the flipped y.
                fits = place90(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            else if (inQuad2(angleEnd))        
            {                                                     
                mirrorY = true;
                Rstart = mirrorAngleYAxis(angleEnd);
                Rend = mirrorAngleYAxis(angleStart);
                fits = place90(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            else if (inQuad4(angleEnd))        
            {                                                     
                mirrorX = true;
                Rstart = mirrorAngleXAxis(angleEnd);
                Rend = mirrorAngleXAxis(angleStart);
                fits = place90(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            }
            // improve score
            if (fits)
                improveScoreIterate(Rstart, Rend, rectWidth, rectHeight, SliceLabelLines, mirrorX);

            // Finished placing Mirrored coordinates, so Mirror back here
            if ((mirrorY) || (mirrorX)) {
                if ((mirrorY) && (mirrorX))
                    mirrorCoordXYAxis();
                else if (mirrorY)
                    mirrorCoordYAxis();
                else if (mirrorX)
                    mirrorCoordXAxis();
            }
            return fits;
        }

        /**
         * Tries a fixed list of vertical positions between the sines of the two angles and stops
         * at the first one with a non-negative score. The centred try sets the fields directly;
         * later tries go through guessY, which keeps a candidate only if it beats the current
         * score.
         */
        boolean place90(double angleStartRad, double angleEndRad, double rectWidth, double rectHeight, 
                        Vector SliceLabelLines, boolean mirrorX)
        {
            // This local shadows the outer testPlace90 flag, which computeScore reads instead.
            boolean testPlace90 = false;
            double ymax = Math.sin(angleEndRad);
            double ymin = Math.sin(angleStartRad);
            
            double yCenter = (ymax + ymin) / 2.0;
           
            score = -1.0;
            y1 = yCenter - rectHeight / 2.0;
            y2 = y1 + rectHeight;

            // first find a Y that encloses label rect
            if ((Math.abs(y1) < 1.0)
                && (Math.abs(y2) < 1.0))
            {    
                // find largest x' on left that matches y in the range
                double bottomLeftEdge;
                // Below the x axis the left boundary comes from the start ray, and above it from
                // the end ray.
                if (y1 < 0.0) 
                    bottomLeftEdge = getLeftEdge2(y1, angleStartRad);
                else
                    bottomLeftEdge = getLeftEdge2(y1, angleEndRad);

                double topLeftEdge;
                if (y2 < 0.0) 
                    topLeftEdge = getLeftEdge2(y2, angleStartRad);
                else
                    topLeftEdge = getLeftEdge2(y2, angleEndRad);

                // Takes the larger of the two left limits so that both the top and bottom corners
                // clear the boundary.
                x1 = Math.max(bottomLeftEdge, topLeftEdge);

                // Find x' which is the leftmost Right edge location
                x2 = Math.min(getRightEdge2(y1, angleStartRad),
                              getRightEdge2(y2, angleStartRad));
                
                score = computeScore(x1, x2, y1, y2, 
                                     angleStartRad, angleEndRad, 
                                     rectWidth, rectHeight,
                                     SliceLabelLines,
                                     mirrorX);
                separationTop = separationTopEvaluate;
                separationBottom = separationBottomEvaluate;
            }
      
            // Fallback order, for example with ymin=0.2, ymax=0.8 and height 0.2: centred on 0.55,
            // then 0.45, then on one third (0.4) and two thirds (0.6), then on the larger and
            // smaller y, then with an edge flush on ymin and then on ymax.
            if (score >= 0) {
                return true;
            }

            // center a quarter height above the middle
            yCenter = (ymax + ymin) / 2.0 + rectHeight / 4.0;
            double y1b = yCenter - rectHeight / 2.0;
            double y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center a quarter height below the middle
            yCenter = (ymax + ymin) / 2.0 - rectHeight / 4.0;
            y1b = yCenter - rectHeight / 2.0;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center one third of the way from ymin to ymax
            yCenter = (2.0 * ymin + ymax) / 3.0;
            y1b = yCenter - rectHeight / 2.0;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center two thirds of the way from ymin to ymax
            yCenter = (ymin + 2.0 * ymax) / 3.0;
            y1b = yCenter - rectHeight / 2.0;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center on the larger Y
            y2b = Math.max(ymin, ymax) + rectHeight / 2.0;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // center on the smaller Y
            y2b = Math.min(ymin, ymax) + rectHeight / 2.0;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // bottom edge on min Y
            y1b = ymin;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // top edge on min Y
            y2b = ymin;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // bottom edge on max Y
            y1b = ymax;
            y2b = y1b + rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // top edge on max
            y2b = ymax;
            y1b = y2b - rectHeight;
            guessY(y1b, y2b, angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
            if (score >= 0)
                return true;

            // This repeats the check above and can never succeed where it failed.
            if (score >= 0)
                return true;
            return false;
        }

        /**
         * Evaluates one candidate y range and replaces the current rectangle, score and
         * separations only on a strict improvement. Out-of-circle candidates and ties are ignored.
         */
        void guessY(double y1b, double y2b, double angleStartRad, double angleEndRad, 
                    double rectWidth, double rectHeight, Vector SliceLabelLines, boolean mirrorX)
        {
            double score2 = -1.0;
            // we have y1b, now find x1b for bottom left corner 
            // and x2b for top right corner
            if ((Math.abs(y1b) < 1.0)
                && (Math.abs(y2b) < 1.0))
            {                    

                double bottomLeftEdge;
                if (y1b < 0.0) 
                    bottomLeftEdge = getLeftEdge2(y1b, angleStartRad);
                else
                    bottomLeftEdge = getLeftEdge2(y1b, angleEndRad);

                double topLeftEdge;
                if (y2b < 0.0) 
                    topLeftEdge = getLeftEdge2(y2b, angleStartRad);
                else
                    topLeftEdge = getLeftEdge2(y2b, angleEndRad);

                double x1b = Math.max(bottomLeftEdge, topLeftEdge);

                double x2b = Math.min(getRightEdge2(y1b, angleStartRad),
                                      getRightEdge2(y2b, angleStartRad));
          
                score2 = computeScore(x1b, x2b, y1b, y2b, 
                                      angleStartRad, angleEndRad, 
                                      rectWidth, rectHeight,
                                      SliceLabelLines,
                                      mirrorX);
                if (score2 > score) {
                    separationTop = separationTopEvaluate;
                    separationBottom = separationBottomEvaluate;
                    assign(x1b, x2b, y1b, y2b);
                    score = score2;
                }
            }
            return;
        }

        /**
         * Shifts toward balanced top and bottom gaps in shrinking steps of 90, 70, 50 and 30
         * percent. Each step starts from whatever rectangle the previous step kept.
         */
        void improveScoreIterate(double angleStartRad, double angleEndRad, 
                                 double rectWidth, double rectHeight, 
                                 Vector SliceLabelLines, boolean mirrorX)
        {
            boolean testImproveScore = false;
            if (testImproveScore) System.out.println();
            if (testImproveScore) System.out.println("*** Improving Score *** ");
            if (testImproveScore) System.out.println();

            double saveScore = score;
                improveScore(.9, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
                improveScore(.7, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
                improveScore(.5, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
                improveScore(.3, angleStartRad, angleEndRad, 
                             rectWidth, rectHeight, 
                             SliceLabelLines, mirrorX);
            if ((testImproveScore) 
                && (score != saveScore))
                System.out.println("Improved score "+saveScore
                                   + " -> "+score);
        }

        void improveScore(double fraction,
                          double angleStartRad, double angleEndRad, 
                          double rectWidth, double rectHeight, 
                          Vector SliceLabelLines, boolean mirrorX)
        {
            // Moving by half the gap difference equalises the gaps. For example, top 0.3 and
            // bottom 0.1 give a difference of 0.1, which scaled by 0.9 moves the rectangle up
            // 0.09.
            double difference = (separationTop - separationBottom) / 2.0;
            boolean testImproveScore = false;
            if (testImproveScore)
                System.out.println("sep " + separationTop + " " + separationBottom);
            if (testImproveScore)
                System.out.println("difference " + difference);

            difference *= fraction;
            double saveScore = score;

            double y1b = y1 + difference;
            double y2b = y2 + difference;
            if (testImproveScore)
                System.out.println("improveScore: try y1b, y2b ("+y1b+","+y2b+")");
         
            guessY(y1b, y2b , angleStartRad, angleEndRad, rectWidth, rectHeight, SliceLabelLines, mirrorX);
        }

        /**
         * Returns the smallest clearance, in radius units, between the label corners and the slice
         * boundaries: the rays or the circle. A value of -1 means out of range, 0 means touching,
         * and a positive value means inside.
         */
        double computeScore(double x1, double x2, double y1, double y2, 
                            double angleStartRad, double angleEndRad, 
                            double rectWidth, double rectHeight,
                            Vector SliceLabelLines, 
                            boolean mirrorX)
        {
            double angleStartDeg = Math.toDegrees(angleStartRad);
            double angleEndDeg = Math.toDegrees(angleEndRad);

            double Ymin = -1.0; 
            double Ymax = 1.0;

            // The start ray bounds the bottom only when it points rightwards; otherwise the limit
            // stays at the circle bottom of -1.
            if ((angleStartDeg < 90.0)
                || (angleStartDeg >= 270.0))
                // must be <= 0 if the angle is start
                Ymin = Math.min(0, Math.sin(angleStartRad));
            if ((angleEndDeg < 90.0)
                || (angleEndDeg >= 270.0))
                // must be >= 0 if the angle is end
                Ymax = Math.max(0, Math.sin(angleEndRad));

            // A rectangle outside the vertical span of the slice is rejected before any corner
            // tests.
            if (y1 < Ymin)  
            {
                return -1.0;
            }

            if (y2 < Ymin)  
            {
                return -1.0;
            }

            if (y1 > Ymax)  
            {
                return -1.0;
            }

            if (y2 > Ymax)  
            {
                return -1.0;
            }


            int currentLabelWidth = 0;

            boolean testcomputeScore = false;
            if (testcomputeScore)
            {
                System.out.println();
                System.out.println("compute score "+angleStartDeg + " % " + angleEndDeg);
                System.out.println("x1 x2 y1 y2 " + x1 + " " + x2 + " " + y1 + " " + y2);

                if (inQuad1(angleStartDeg))
                    System.out.print("Start Q1 ");
                else if (inQuad2(angleStartDeg))
                    System.out.print("Start Q2 ");
                else if (inQuad3(angleStartDeg))
                    System.out.print("Start Q3 ");
                else if (inQuad4(angleStartDeg))
                    System.out.print("Start Q4 ");

                if (inQuad1(angleEndDeg))
                    System.out.println("End Q1");
                else if (inQuad2(angleEndDeg))
                    System.out.println("End Q2");
                else if (inQuad3(angleEndDeg))
                    System.out.println("End Q3");
                else if (inQuad4(angleEndDeg))
                    System.out.println("End Q4 ");

            }

            if (testcomputeScore)
            {
                System.out.println();
                System.out.println("computeScore: " + Math.toDegrees(angleStartRad)
                                   + ", "+ Math.toDegrees(angleEndRad) + "| @@@");
            }

            // This is fairly crude:
            // For the centered on middle score, we assume a rectangle with the width
            // equal to label, so the spread is both to right and left equaly.
            double x1Left, x1Right, x2Left, x2Right;

            // Without label lines, both edges use the full rectangle width centred between x1 and
            // x2.
            if (SliceLabelLines == null) {
                // use center x for all corners
                double xCenter = (x1 + x2) / 2.0;
                x1Left = xCenter - rectWidth / 2.0;
                x1Right = xCenter + rectWidth / 2.0;
                x2Left = x1Left;
                x2Right = x1Right;
            }
            else {
                // Only the first and last lines are measured, since they set the top and bottom
                // corner widths. An empty Vector would give an index of -1 and throw.
                int lastIndex = SliceLabelLines.size() - 1;
                String sTop;
                String sBottom;

                if (mirrorX == false) {
                    sTop = (String) SliceLabelLines.elementAt(0); 
                    sBottom = (String) SliceLabelLines.elementAt(lastIndex);                   
                }
                else {
                    // mirrored, so first string is written at the bottom, etc
                    sTop = (String) SliceLabelLines.elementAt(lastIndex);
                    sBottom = (String) SliceLabelLines.elementAt(0);
                }

                // convert string pixels to width coordinates
                double w0 = fontmet.stringWidth(sTop) / PieRadius;
                double w1 = fontmet.stringWidth(sBottom) / PieRadius;

                // use center x for all corners
                double xCenter = (x1 + x2) / 2.0;
                x1Left = xCenter - w0 / 2.0;
                x1Right = xCenter + w0 / 2.0;

                // use center x for all corners
                x2Left = xCenter - w1 / 2.0;
                x2Right = xCenter + w1 / 2.0;
            }

            if (testcomputeScore)
            {
                System.out.println(" x1  " + x1 + " x2 " + x2);
                System.out.println(" y1  " + y1 + " y2 " + y2);
                System.out.println(" " + x1Left + " " + x1Right + " " + x2Left + " " + x2Right);
            }

            // default edges to the circle
            double XRightBottom  = getCircleIntersect(y1);
            double XRightBottomDelta  = 0.0;
            double YRightBottom  = -getCircleIntersect(x1Right);
            double YRightBottomDelta = 0.0;
            double XLeftBottom   = -XRightBottom; 
            double XLeftBottomDelta   = 0.0;
            double YLeftBottom   = -getCircleIntersect(x1Left);
            double YLeftBottomDelta  = 0.0;
            double XRightTop     =  getCircleIntersect(y2);
            double XRightTopDelta     = 0.0;
            double YRightTop     = getCircleIntersect(x2Right);
            double YRightTopDelta     = 0.0;
            double XLeftTop      = -XRightTop;
            double XLeftTopDelta      = 0.0;
            double YLeftTop      = getCircleIntersect(x2Left);
            double YLeftTopDelta      = 0.0;

            // clamp the edges to the slice boundaries depending on the quadrants
            if (inQuad1(angleStartDeg))         // Q1 = 0 - 90
            {                                                                                                                 
                XRightBottom = getRightEdge2(y1, angleStartRad);                 
                YRightBottom = getBottomEdge2(x1Right, angleStartRad);       
                YLeftBottom = getBottomEdge2(x1Left, angleStartRad);         
            }
            else if (inQuad4(angleStartDeg))    // Q4
            {                                                                                                                 
                YLeftBottom = getBottomEdge2(x1Left, angleStartRad);
                XLeftBottom = getLeftEdge2(y1, angleStartRad);
            }

            if (inQuad1(angleEndDeg)           // Q1 = 0 - 90 
                || inQuad4(angleEndDeg))       // Q4
            {
                if (y1 > 0.0)
                    XLeftBottom = getLeftEdge2(y1, angleEndRad);
                if (y2 > 0.0)
                    XLeftTop = getLeftEdge2(y2, angleEndRad);
                XLeftTop = getLeftEdge2(y2, angleEndRad);
                YLeftTop = getTopEdge2(x2Left, angleEndRad);
            }
                
            else if (inQuad2(angleEndDeg)    // Q2
                     || (inQuad3(angleEndDeg)))     // Q3
            {
                // For a start in quadrant 4, XLeftBottom was already taken from the start ray.
                if (!inQuad4(angleStartDeg)) // if start is in Quad 4, already handled above
                    XLeftBottom = getLeftEdge2(y1, angleEndRad);
                if (x1Right <= 0.0)
                    YRightBottom = getBottomEdge2(x1Right, angleEndRad);
                if (x1Left <= 0.0)
                    YLeftBottom = getBottomEdge2(x1Left, angleEndRad);
                if (y2 > 0.0)
                    XLeftTop = getLeftEdge2(y2, angleEndRad);
                if (y1 > 0.0)
                    XLeftBottom = getLeftEdge2(y1, angleEndRad);
            }
            else {
                System.out.println("*** NO QUAD angle End *** ");
            }
            if (testcomputeScore)
            {
                System.out.println("XRightBottom " + XRightBottom );
                System.out.println("YRightBottom " + YRightBottom );
                System.out.println("XLeftBottom " + XLeftBottom );
                System.out.println("YLeftBottom " + YLeftBottom );  
                System.out.println("XRightTop " + XRightTop );    
                System.out.println("YRightTop " + YRightTop );     
                System.out.println("XLeftTop " + XLeftTop );     
                System.out.println("YLeftTop " + YLeftTop ); 
            }

            // score has to be highest minimum of all differences

            // Fill up score calculation with delta values from top/bottom to right/left
            // Note that a score if exactly on a boundary is just exactly 0
            XLeftBottomDelta = x1Left - XLeftBottom;
            XRightBottomDelta = XRightBottom - x2Right;
            YLeftBottomDelta = y1 - YLeftBottom;
            YRightBottomDelta = y1 - YRightBottom;

            XLeftTopDelta = x1Left - XLeftTop;
            XRightTopDelta = XRightTop - x2Right;     
            YLeftTopDelta = YLeftTop - y2;
            YRightTopDelta = YRightTop - y2;
                            
            if (testcomputeScore)         
            {
                System.out.println("XRightBottomDelta " + XRightBottomDelta);
                System.out.println("XLeftBottomDelta " + XLeftBottomDelta);
                System.out.println("YRightBottomDelta " + YRightBottomDelta);
                System.out.println("YLeftBottomDelta " + YLeftBottomDelta);

                System.out.println("XRightTopDelta " + XRightTopDelta);
                System.out.println("XLeftTopDelta " + XLeftTopDelta);
                System.out.println("YRightTopDelta " + YRightTopDelta);
                System.out.println("YLeftTopDelta " + YLeftTopDelta);
            }
            double XLeftDelta = Math.min(XLeftTopDelta, XLeftBottomDelta);
            double XRightDelta = Math.min(XRightTopDelta, XRightBottomDelta);

            double YBottomDelta = Math.min(YLeftBottomDelta, YRightBottomDelta);
            double YTopDelta = Math.min(YLeftTopDelta, YRightTopDelta);

            double minXDelta = Math.min(XRightDelta, XLeftDelta);
            double minYDelta = Math.min(YTopDelta, YBottomDelta);

            if (PieChart.this.testPlace90)
            {
                System.out.println("left, right XDelta ["
                                   + XLeftDelta
                                   + " , "
                                   + XRightDelta
                                   +"]");
                System.out.println("bottom, top YDelta ["
                                   + YBottomDelta
                                   + " , "
                                   + YTopDelta
                                   +"]");
            }
                         
            // These are kept for improveScore, which shifts the label toward the side with more
            // room.
            separationTopEvaluate = YTopDelta;
            separationBottomEvaluate = YBottomDelta;
            return Math.min(minXDelta, minYDelta);
        }
    }
}
