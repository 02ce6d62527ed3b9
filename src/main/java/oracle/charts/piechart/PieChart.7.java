package oracle.charts.piechart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import oracle.charts.Chart;

/**
 * A pie chart that can also draw a gauge needle and a 3D extrusion shadow. All shadow angles are
 * in degrees and normalized through getNormalizedAngle.
 */
public class PieChart extends Chart {
    Color GaugeNeedleColorPrivate = Color.black;

    double GaugeLevelDegreesPrivate = 0.0;

    double GaugeNeedleX = 0.0;
    double GaugeNeedleY = 0.0;
    int PieDiameter = (int) (Math.min(displayWidth, displayHeight) * PieDiameterFraction);
    /**
     * This is half of the truncated integer diameter, so it may be a .5 value.
     */
    double PieRadius = PieDiameter / 2.0;
    /**
     * Centres the pie square within the display area, rounding to whole pixels.
     */
    int XOffset = (int) Math.round((displayWidth - PieDiameter) / 2.0);
    int YOffset = (int) Math.round((displayHeight - PieDiameter) / 2.0);
    int CircumLabelHeightOffsetInt = 0;
    int CircumLabelWidthOffsetInt = 0;

    Effect3D E3D = new Effect3D();
    float CenterX;
    float CenterY;

    private final class Effect3D {
        Effect3D() {}

        public double extrusionAngle = 0.0d;
        /**
         * This is only kept in step with extrusionAngle through setExtrusionAngle. Assigning the
         * public field directly leaves the radian value stale.
         */
        public double extrusionAngleRad = Math.toRadians(extrusionAngle);
        public double extrusionThickness = .10d; // function of PieRadius
        // vanishConstant is a constant from 1 to infinity; it scales
        // the distance (in pie radii) between the pie and the vanishing point
        double vanishConstant = 10;
        /**
         * With the default of 10 this is atan(0.1), about 5.71 degrees. The shadow arc is narrowed
         * by this amount at each end, so it covers less than a half circle.
         */
        double vanishAdjustRad = Math.atan(1/vanishConstant);
        double vanishAdjustDeg = Math.toDegrees(vanishAdjustRad);

        public void setExtrusionThickness(double length) {
            this.extrusionThickness = length;
        }

        private double getExtrusionThickness() {
            return extrusionThickness;
        }

        // values below 1 are ignored
        public void setPerspectiveDistance(double vanishingConstant) {
            // vanishConstant must stay at least 1. setVanishAdjust still runs when the value is
            // rejected, so the derived angles are refreshed either way.
            if (vanishingConstant >= 1) {
                this.vanishConstant = vanishingConstant;
            }
            setVanishAdjust();
        }

        public void setVanishAdjust() {
            vanishAdjustRad = Math.atan(1/vanishConstant);
            vanishAdjustDeg = Math.toDegrees(vanishAdjustRad);
        }

        public void setExtrusionAngle (double extrusionAngle) {
            this.extrusionAngle = extrusionAngle;
            extrusionAngleRad = Math.toRadians(this.extrusionAngle);
        }

        public double getExtrusionAngle() {
            return extrusionAngle;
        }

        public double getExtrusionAngleRad() {
            return extrusionAngleRad;
        }

        public double getShadowStartAngle() {
            // With extrusionAngle 0 and the default vanishConstant, the start is -84.29, which
            // normalizes to 275.71, and the end is 84.29. The range then wraps past 0, and
            // inShadow handles that case.
            return getNormalizedAngle(
                    extrusionAngle - 90.0 + vanishAdjustDeg);
        }

        public double getShadowEndAngle() {
            return getNormalizedAngle(
                    extrusionAngle + 90.0 - vanishAdjustDeg);
        }

        private boolean outShadow(double angle) {
            return !inShadow(angle);
        }

        public boolean inShadow(double angle) {
            double startShadow = this.getShadowStartAngle();
            double endShadow = this.getShadowEndAngle();
            // Both bounds are exclusive, so an angle exactly on a shadow edge counts as out of
            // shadow.
            if (startShadow > endShadow) {
                // the shadow range wraps past 0 degrees, so the angle is
                // in it if it lies above the start or below the end
                if (angle > startShadow) {
                    return true;
                }
                if ( angle < endShadow) {
                    return true;
                }
            }
            else {
                if ((angle > startShadow) && (angle < endShadow)) {
                    return true;
                }
            }
            return false;
        }

        public boolean inOutShadow(double angleStart, double angleEnd) {
            if (inShadow(angleStart) && outShadow(angleEnd)) {
                return true;
            }
            return false;
        }

        public boolean outInShadow(double angleStart, double angleEnd) {
            if (outShadow(angleStart) && inShadow(angleEnd)) {
                return true;
            }
            return false;
        }

        public boolean outOutShadow(double angleStart, double angleEnd) {
            if (outShadow(angleStart) && outShadow(angleEnd)) {
                return true;
            }
            return false;
        }

        // Test if a slice of pie starts and ends outside of the shadow region
        // but is large enough to pass through this region
        public boolean oneSliceShadow(double angleStart, double angleEnd,
                double delta) {
            // Only slices whose ends are both out of shadow are tested; an end in shadow is caught
            // by inShadow in isShadow.
            if (outShadow(angleStart) && outShadow(angleEnd)) {
                double effectiveShadowStart = getShadowStartAngle();
                // If the slice starts past the shadow start, the next entry into the shadow lies
                // one turn later. For example, start 300, shadow start 275.71 and delta 70 give
                // 370 > 635.71, which is false.
                if (angleStart > getShadowStartAngle()) {
                    effectiveShadowStart = getShadowStartAngle() + 360.0d;
                }
                if ((angleStart + delta) > effectiveShadowStart) {
                    return true;
                }
            }
            return false;
        }

        public boolean inInOutShadow(double angleStart, double angleEnd, 
            double angleMid) {
            if (inShadow(angleStart) && inShadow(angleEnd) &&
                    outShadow(angleMid)) {
                return true;
            }
            return false;
        }

        Point2D.Double shadowOffsetPoint = new Point2D.Double();

        public Point2D.Double getShadowOffset() {
            boolean testget = false;
            double shadowRadius = PieRadius;
            if (testget) {
                System.out.println("shadowoffset pieRadius " + shadowRadius + 
                    " et " + extrusionThickness);
            }
            double temp = shadowRadius * extrusionThickness;
            shadowOffsetPoint.x = Math.cos(extrusionAngleRad) * temp;
            // Negated because screen y grows downward while angles run counterclockwise.
            shadowOffsetPoint.y = -Math.sin(extrusionAngleRad) * temp;
            if (testget) {
                System.out.println("shadowoffset " + "(" + shadowOffsetPoint.x +
                        ", " + shadowOffsetPoint.y + ")");
            }
            return shadowOffsetPoint;
        }

        public Point2D.Double getShadowOffsetNormalized() {
            Point2D.Double shadowOffsetNormalized = new Point2D.Double();
            // getShadowOffset returns the shared shadowOffsetPoint, so this divides that stored
            // point in place. It stays divided by PieRadius until getShadowOffset runs again. The
            // object created on the previous line is discarded.
            shadowOffsetNormalized = this.getShadowOffset();
            shadowOffsetNormalized.x = shadowOffsetNormalized.x / PieRadius;
            shadowOffsetNormalized.y = shadowOffsetNormalized.y / PieRadius;
            return shadowOffsetNormalized;
        }

        public void computeCircumference() {
            double shadowStartRad = Math.toRadians(
                    this.getShadowStartAngle());
            double shadowEndRad = Math.toRadians(this.getShadowEndAngle());
            double shadowMidRad = extrusionAngleRad;
            double centerX = (double) XOffset + CircumLabelWidthOffsetInt + PieRadius;
            double centerY = (double) YOffset + CircumLabelHeightOffsetInt + PieRadius;
            // get points on circumference of pie and on shaded side
            startCircumX = (Math.cos(shadowStartRad) * PieRadius) + centerX;
            startCircumY = (-Math.sin(shadowStartRad) * PieRadius) + centerY;
            endCircumX = (Math.cos(shadowEndRad) * PieRadius) + centerX;
            endCircumY = (-Math.sin(shadowEndRad) * PieRadius) + centerY;
            midCircumX = (Math.cos(shadowMidRad) * PieRadius) + centerX;
            midCircumY = (-Math.sin(shadowMidRad) * PieRadius) + centerY;
        }

        public void computeShadowCircumference() {
            // get points on the circumference of the offset shadow circle
            getShadowOffset();
            double shadowRadius = getShadowDiameter() / 2.0d;
            double centerX = XOffset + CircumLabelWidthOffsetInt + PieRadius +
                    shadowOffsetPoint.x;
            double centerY = YOffset + CircumLabelHeightOffsetInt + PieRadius +
                    shadowOffsetPoint.y;
            double shadowStartRad = Math.toRadians(this.getShadowStartAngle());
            double shadowEndRad = Math.toRadians(this.getShadowEndAngle());
            startCircumXShadow = (Math.cos(shadowStartRad) * shadowRadius) +
                    centerX;
            startCircumYShadow = (-Math.sin(shadowStartRad) * shadowRadius) +
                    centerY;
            endCircumXShadow = (Math.cos(shadowEndRad) * shadowRadius) +
                    centerX;
            endCircumYShadow = (-Math.sin(shadowEndRad) * shadowRadius) +
                    centerY;
        }

        Point2D.Double vanishPoint = new Point2D.Double();

        public double startCircumX, startCircumY,
                endCircumX, endCircumY, 
                midCircumX, midCircumY;
        public double startCircumXShadow, startCircumYShadow,
                endCircumXShadow, endCircumYShadow;
        /**
         * The vanishing point lies vanishConstant pie radii out along the extrusion direction.
         */
        double getVanishOffsetX() {
            double vanishOffsetX = Math.cos(extrusionAngleRad) * 
                PieRadius * vanishConstant;
            return vanishOffsetX;
        }
        double getVanishOffsetY() {
            double vanishOffsetY = -Math.sin(extrusionAngleRad) * 
                PieRadius * vanishConstant;
            return vanishOffsetY;
        }
        // vanishing point lies along the extrusion direction beyond the
        // middle of the shaded side of the circumference
        public Point2D.Double getVanishPoint() {
            double vanishOffsetX = Math.cos(extrusionAngleRad) * PieRadius;
            double vanishOffsetY = -Math.sin(extrusionAngleRad) * PieRadius;
            // Reads midCircumX and midCircumY, so computeCircumference must run first or the point
            // is built from stale or zero values.
            vanishPoint.x = midCircumX + this.getVanishOffsetX();
            vanishPoint.y = midCircumY + this.getVanishOffsetY();
            return vanishPoint;
        }

        public double getVanishLength() {
            double x = this.getVanishOffsetX();
            double y = this.getVanishOffsetY();
            return Math.sqrt((x * x) + (y * y));
        }

        public double getShadowDiameter() {
            // diameter of the far end of the shadow cone
            double extrusionThicknessPixels = PieRadius * extrusionThickness;
            double vLength = this.getVanishLength();
            // The shadow end is a section of a cone narrowing toward the vanishing point, so by
            // similar triangles its diameter shrinks by the fraction of the vanishing length used
            // up by the extrusion. For example, PieRadius 100, thickness .10 and vanishConstant 10
            // give 10 pixels and a length of 1000, so the diameter is (990/1000) * 200 = 198.
            return ((vLength - extrusionThicknessPixels)/vLength) *
                    PieDiameter;
        }

        public boolean isShadow(
                double angleStartNM, double angleEndNM, double deltaAngle) {
            // The midpoint is normalized so that a slice crossing 0 degrees is tested at its true
            // middle, not at an angle above 360.
            double angleMidNM = PieChart.this.getNormalizedAngle(
                    angleStartNM + (deltaAngle / 2.0d));
            if (E3D.oneSliceShadow(angleStartNM, angleEndNM, deltaAngle)) {
                return true;
            } else if (E3D.inShadow(angleStartNM) || E3D.
                    inShadow(angleEndNM) || E3D.inShadow(angleMidNM)) {
                return true;
            }
            return false;
        }
    }

    private Shape getPolyShape(float cx1, float cy1, float cx2, float cy2) {
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        Point2D.Double vPoint = E3D.getVanishPoint();
        // direct is the vanishing point minus the corner, so the corner minus direct is twice the
        // corner minus the vanishing point. That is the vanishing point reflected through the
        // corner, lying on the far side of it at the same distance.
        float directX1 = -(float) (cx1 - vPoint.x);
        float directY1 = -(float) (cy1 - vPoint.y);
        float directX2 = -(float) (cx2 - vPoint.x);
        float directY2 = -(float) (cy2 - vPoint.y);
        // The triangle runs from the vanishing point to both reflected corners and closes back at
        // the vanishing point.
        poly.moveTo((float) vPoint.x, (float) vPoint.y);
        poly.lineTo(cx1 - directX1, cy1 - directY1);
        poly.lineTo(cx2 - directX2, cy2 - directY2);
        poly.lineTo((float) vPoint.x, (float) vPoint.y);
        return poly;
    }

    /**
     * This quadrilateral joins the two shadow-edge points on the pie to the matching points on the
     * offset shadow circle. computeCircumference and computeShadowCircumference must both have run
     * first.
     */
    private Shape getCircleConeShape(Effect3D E3D) {
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        poly.moveTo((float) E3D.startCircumXShadow, (float) E3D.startCircumYShadow);
        poly.lineTo((float) E3D.endCircumXShadow, (float) E3D.endCircumYShadow);
        poly.lineTo((float) E3D.endCircumX, (float) E3D.endCircumY);
        poly.lineTo((float) E3D.startCircumX, (float) E3D.startCircumY);
        poly.lineTo((float) E3D.startCircumXShadow, (float) E3D.startCircumYShadow);
        return poly;
    }

    private Shape getTriangleShape(
            float cx1, float cy1, float cx2, float cy2, float cx3, float cy3) {
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        poly.moveTo(cx1, cy1);
        poly.lineTo(cx2, cy2);
        poly.lineTo(cx3, cy3);
        poly.lineTo(cx1, cy1);
        return poly;
    }

    private Shape getNeedleArrow(float cx1, float cy1, float cx2, float cy2) {
        // return a needle in the shape of a arrow
        // get the coordinates for the needle
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();
        poly.moveTo(cx1, cy1);
        poly.lineTo(cx2, cy2);
        // The second edge is offset by a fixed 2 pixels in x only, so its width does not scale
        // with the pie or follow the needle angle.
        poly.lineTo(cx2 + 2, cy2);
        poly.lineTo(cx1 + 2, cy1);
        poly.lineTo(cx1, cy1);
        return poly;
    }

    private Shape getNeedleArrow2(float cx1, float cy1, float cx2, float cy2) {
        // return a needle in the shape of an arrow
        // get the coordinates for the needle
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();

        float arrowHeadPosition = .9f;  // .9 at 90% from base
        // All widths scale with PieRadius; with radius 100 the stem is 1 pixel at the base, 2 near
        // the head, and the head is 5.
        float arrowStemWidthBase = (float) (PieRadius * .01);
        float arrowStemWidth = (float) (PieRadius * .02);
        float arrowHeadWidth = (float) (PieRadius * .05);
        // Adding 90 degrees gives the direction perpendicular to the needle, along which the
        // widths below are applied on either side.
        double gauageNeedleNormalRadians = Math.toRadians(
                this.GaugeLevelDegreesPrivate + 90.0);
        float xOffsetStemBase = (float) Math.cos(gauageNeedleNormalRadians) * arrowStemWidthBase;
        float yOffsetStemBase = (float) -Math.sin(gauageNeedleNormalRadians) * arrowStemWidthBase;
        poly.moveTo(cx1 + xOffsetStemBase, cy1 + yOffsetStemBase);
        float xOffsetStem = (float) Math.cos(gauageNeedleNormalRadians) * arrowStemWidth;
        float yOffsetStem = (float) -Math.sin(gauageNeedleNormalRadians) * arrowStemWidth;
        float xOffsetHead = (float) Math.cos(gauageNeedleNormalRadians) * arrowHeadWidth;
        float yOffsetHead = (float) -Math.sin(gauageNeedleNormalRadians) * arrowHeadWidth;
        // These are offsets from the base, not absolute points, so they are added to cx1 and cy1
        // wherever they are used.
        float xArrowBase = arrowHeadPosition * (cx2 - cx1);
        float yArrowBase = arrowHeadPosition * (cy2 - cy1);
        // upper stem portion of arrow
        poly.lineTo(cx1 + xArrowBase + xOffsetStem, cy1 + yArrowBase + yOffsetStem);
        // upper arrow head portion of arrow
        poly.lineTo(cx1 + xArrowBase + xOffsetHead, cy1 + yArrowBase + yOffsetHead);
        poly.lineTo(cx2, cy2);  // arrow point
        // lower arrow head portion of arrow
        poly.lineTo(cx1 + xArrowBase - xOffsetHead, cy1 + yArrowBase - yOffsetHead);
        // lower stem portion of arrow
        poly.lineTo(cx1 + xArrowBase - xOffsetStem, cy1 + yArrowBase - yOffsetStem);
        // lower base portion of arrow
        poly.lineTo(cx1 - xOffsetStemBase, cy1 - yOffsetStemBase);
        // back to upper base
        poly.lineTo(cx1 + xOffsetStemBase, cy1 + yOffsetStemBase);
        return poly;
    }

    private Shape getNeedlePointer(int highLight,
            float cx1, float cy1, float cx2, float cy2) {
        // return a needle in the shape of a pointer; highLight 1 gives
        // only its lower half
        // remember that (0, 0) is upper left corner
        GeneralPath poly = new GeneralPath();

        float pointerMidPosition1 = .15f;  // .15 at 15% from base
        float pointerMidPosition2 = .9f;  // .9 at 90% from base
        // With radius 100 the pointer is 6 pixels to each side at 15% of its length and 3.7 pixels
        // at 90%.
        float pointerMidWidth1 = (float) (PieRadius * .06);
        float pointerMidWidth2 = (float) (PieRadius * .037);
        float xMid1 = pointerMidPosition1 * (cx2 - cx1);
        float yMid1 = pointerMidPosition1 * (cy2 - cy1);
        float xMid2 = pointerMidPosition2 * (cx2 - cx1);
        float yMid2 = pointerMidPosition2 * (cy2 - cy1);
        double gauageNeedleNormalRadians = Math.toRadians(
                this.GaugeLevelDegreesPrivate + 90.0);
        // project needle normal up (90 degrees to needle)
        float xOffsetMid1 = (float) Math.cos(gauageNeedleNormalRadians) * pointerMidWidth1;
        float yOffsetMid1 = (float) -Math.sin(gauageNeedleNormalRadians) * pointerMidWidth1;
        float xOffsetMid2 = (float) Math.cos(gauageNeedleNormalRadians) * pointerMidWidth2;
        float yOffsetMid2 = (float) -Math.sin(gauageNeedleNormalRadians) * pointerMidWidth2;


        // Values other than 0 and 1 leave the path empty.
        switch (highLight) {
            case 0:
                poly.moveTo(cx1, cy1);
                poly.lineTo(cx1 + xMid1 + xOffsetMid1, cy1 + yMid1 + yOffsetMid1);
                poly.lineTo(cx1 + xMid2 + xOffsetMid2, cy1 + yMid2 + yOffsetMid2);
                poly.lineTo(cx2, cy2);  // arrow point
                // lower arrow head portion of arrow
                poly.lineTo(cx1 + xMid2 - xOffsetMid2, cy1 + yMid2 - yOffsetMid2);
                // lower stem portion of arrow
                poly.lineTo(cx1 + xMid1 - xOffsetMid1, cy1 + yMid1 - yOffsetMid1);
                // back to base
                poly.lineTo(cx1, cy1);
                break;
            case 1:
                // Case 1 keeps the upper side on the centre line, so only the lower half is
                // outlined.
                poly.moveTo(cx1, cy1);
                poly.lineTo(cx1 + xMid1, cy1 + yMid1);
                poly.lineTo(cx1 + xMid2, cy1 + yMid2);
                poly.lineTo(cx2, cy2);  // arrow point
                // lower arrow head portion of arrow
                poly.lineTo(cx1 + xMid2 - xOffsetMid2, cy1 + yMid2 - yOffsetMid2);
                // lower stem portion of arrow
                poly.lineTo(cx1 + xMid1 - xOffsetMid1, cy1 + yMid1 - yOffsetMid1);
                // back to base
                poly.lineTo(cx1, cy1);
                break;
        }
        return poly;
    }

    private void drawGaugeNeedle(Graphics2D g2 ) {
        // this draws a needle in the shape of a pointer

        Shape polyshape = getNeedlePointer(0, CenterX, CenterY, 
                (float) GaugeNeedleX, (float) GaugeNeedleY);
        Area boundingPolyArea = new Area(polyshape);

        // fill the whole pointer in the needle color
        g2.setColor(this.GaugeNeedleColorPrivate);
        // The full pointer is filled first; the lower half drawn next must come after it to remain
        // visible.
        g2.fill(boundingPolyArea);

        // assemble the lower half of the pointer for shading
        Shape polyshape2 = getNeedlePointer(1, CenterX, CenterY, 
                (float) GaugeNeedleX, (float) GaugeNeedleY);
        Area boundingPolyArea2 = new Area(polyshape2);

        // fill the lower half in a darker shade
        if (this.GaugeNeedleColorPrivate.equals(Color.black)) {
            g2.setColor(new Color(60, 60, 60));
        }
        else {
            g2.setColor(getDarkerColor(this.GaugeNeedleColorPrivate));
        }
        g2.fill(boundingPolyArea2);
    }
}
