package oracle.charts.piechart;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.types.ChartException;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

public class PieChart extends Chart { 

    PieSliceDesc[] SliceDesc;

    PieSliceAngle[] SliceAngle;

    String[] SliceSecondLabel;

    StoredLayout[] SliceStoredLayout;

    boolean[] interiorLabel;

    /**
     * The pie is the largest centred square that fits the display, scaled by PieDiameterFraction.
     * With a 400x300 display and a fraction of 0.5, the diameter is 150, XOffset is 125 and
     * YOffset is 75.
     */
    int PieDiameter = (int)(Math.min(displayWidth, displayHeight) * PieDiameterFraction);

    double PieRadius = PieDiameter / 2.0;

    int XOffset = (int)Math.round((displayWidth - PieDiameter) / 2.0);

    int YOffset = (int)Math.round((displayHeight - PieDiameter) / 2.0);

    private FontMetrics fontmet;

    PieStyleDesc StyleDesc = new PieStyleDesc();

    boolean clockwise = false;

    Effect3D E3D = new Effect3D();

    private final class PieConnectorHelper {

        private double midpointSliceXDouble;
        private double midpointSliceYDouble;

        public int midpointSliceX;
        public int midpointSliceY;

        PieConnectorHelper() {}

        public void getSliceMidpoint(double midpointAngleDegrees) {
            double angleMidRad = Math.toRadians(midpointAngleDegrees);
            // Screen y grows downward, so the sine term is subtracted. With radius 50, both
            // offsets 10 and angle 90, the midpoint is (60, 10), the top of the pie.
            midpointSliceXDouble = PieRadius + XOffset + (PieRadius * Math.cos(angleMidRad));
            midpointSliceYDouble = YOffset + PieRadius - (PieRadius * Math.sin(angleMidRad));
            int styleType = StyleDesc.getStyleType();
            PieStyleDesc desc = StyleDesc;
            // The shadow offset applies only when the style type is non-zero and the midpoint
            // angle falls in the 3D shadow. It is scaled by 0.9.
            if ((styleType != 0) && (E3D.inShadow(midpointAngleDegrees))) {
                Point2D.Double effectCenter = E3D.getShadowOffset();
                midpointSliceXDouble += effectCenter.x * 0.9;
                midpointSliceYDouble += effectCenter.y * 0.9;
            }
            // Rounding happens once, after the shadow shift, so the fractional parts are not lost
            // twice.
            midpointSliceX = (int)Math.round(midpointSliceXDouble);
            midpointSliceY = (int)Math.round(midpointSliceYDouble);
        }
    }

    double NormalizationFactor = 1.0;

    ExLabelLayout exLayout;


    private void layoutCircumference(Graphics2D g2) throws ChartException {

        PieLayout pl = null;

        Vector SliceLabelLines = null;
        int labelHeight = fontmet.getAscent();
        // Label sizes are measured in units of the radius. An ascent of 12 with radius 60 gives
        // 0.2.
        double labelHeightNormalized = labelHeight / PieRadius;
        String label = "";
        int labelWidth;

        double labelWidthNormalized;
        boolean fits;

        int i;

        // The first pass places every label on the circumference, using widths normalized to the
        // current radius.
        for (i = 0; i < SliceDesc.length; i++) {

            pl = new PieLayout();
            interiorLabel[i] = false;

            label = SliceSecondLabel[i];
            labelWidth = fontmet.stringWidth(label);
            labelWidthNormalized = labelWidth / PieRadius;

            pl.placeCircumference(SliceAngle[i].startAngle, SliceAngle[i].deltaAngle, labelWidthNormalized,
                                  labelHeightNormalized);
        }

        // Radius and offsets are saved so they can be restored after the measuring passes below.
        double OriginalPieRadius = PieRadius;

        int OriginalXOffset = XOffset;
        int OriginalYOffset = YOffset;
        labelHeightNormalized = getNormalizedFactor(labelHeight, false);

        boolean noRoom = false;

        // When the factor reaches 2.0, the loops below never fall back to circumference placement.
        if (NormalizationFactor >= 2.0)
            noRoom = true;

        initMinMax();
        initCircumference();

        for (i = 0; i < SliceDesc.length; i++) {

            pl = new PieLayout();

            label = SliceSecondLabel[i];
            labelWidth = fontmet.stringWidth(label);
            labelWidthNormalized = labelWidth / PieRadius;

            fits = false;
            // A null or empty label counts as fitting, so it is never placed on the circumference.
            if (label != null && !label.isEmpty()) {
                fits = deriveRect(g2, pl, SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                  labelWidthNormalized, labelHeightNormalized,
                                  null);
            }
            else {

                fits = true;
            }

            if ((!fits) && (!noRoom)) {
                pl.placeCircumference(SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                      labelWidthNormalized, labelHeightNormalized);
            }

        }

        // This is the largest extent seen since initMinMax, taken from the placements just made.
        NormalizationFactor = getMaxXYNormalized();

        PieRadius = OriginalPieRadius;

        XOffset = OriginalXOffset;
        YOffset = OriginalYOffset;
        labelHeightNormalized = getNormalizedFactor(labelHeight, false);
        PieRadius = PieDiameter / 2;
        convertCircumLabelOffset();

        drawBackground(g2);
        computeArc();
        // Slices are drawn before any label so that labels paint on top of them.
        drawSlices(g2, 1);

        for (i = 0; i < SliceDesc.length; i++) {

            pl = new PieLayout();

            label = SliceSecondLabel[i];
            labelWidth = fontmet.stringWidth(label);
            labelWidthNormalized = labelWidth / PieRadius;

            fits = false;
            if (label != null && !label.isEmpty()) {
                fits = deriveRect(g2, pl, SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                  labelWidthNormalized, labelHeightNormalized,
                                  null);
            }
            else {

                fits = true;
            }

            // A label that fits is drawn inside its slice at once. A label that does not fit is
            // only placed here, then spread and drawn later.
            if (fits) {
                interiorLabel[i] = true;
                drawLabelInSlice(g2, pl, false, label, null, i);
            }

            if ((!fits) && (!noRoom)) {
                pl.placeCircumference(SliceAngle[i].startAngle, SliceAngle[i].deltaAngle,
                                      labelWidthNormalized, labelHeightNormalized);
                interiorLabel[i] = false;
            }

            // The layout is stored per slice so doLayout can redraw it without measuring again.
            SliceStoredLayout[i].isMulti = false;
            SliceStoredLayout[i].interiorLabel = interiorLabel[i];
            SliceStoredLayout[i].label = label;
            SliceStoredLayout[i].pl = pl;
            SliceStoredLayout[i].SliceLabelLines = SliceLabelLines;

        }

        // Spreading must happen before the draw loop below, or circumference labels would be drawn
        // at their unspread positions.
        SpreadCircumferenceLabels(g2, PieRadius);

        for (i = 0; i < SliceDesc.length; i++) {
            if (!SliceStoredLayout[i].interiorLabel) {
                drawLabelInSlice(g2, SliceStoredLayout[i].pl, false,
                                 SliceStoredLayout[i].label, null, i);
            }
        }

    }

    // Groups consecutive slices whose labels sit on the circumference and spreads each group.
    private void SpreadCircumferenceLabels(Graphics2D g2, double pieRadius) {

        // Circumference labels with consecutive indices form one group. A gap in the indices
        // spreads the group built so far and starts a new one.
        int firstInteriorLabelIndex = -1;
        int lastInteriorLabelIndex = -1;
        int prevInteriorLabelIndex = 0;
        int spreadComplete = -1;
        for (int i = 0; i < SliceDesc.length; i++) {
            if (!SliceStoredLayout[i].interiorLabel) {

                if (firstInteriorLabelIndex == -1) {
                    firstInteriorLabelIndex = i;
                    lastInteriorLabelIndex = i;
                } else if (i == prevInteriorLabelIndex + 1) {
                    lastInteriorLabelIndex = i;
                } else {
                    doSpread(firstInteriorLabelIndex, lastInteriorLabelIndex);
                    spreadComplete = firstInteriorLabelIndex;
                    firstInteriorLabelIndex = i;
                    lastInteriorLabelIndex = i;

                }
                prevInteriorLabelIndex = i;
            }
        }
        // This spreads the final group unless it was already spread. When no slice has a
        // circumference label, both values stay -1 and nothing is spread.
        if (spreadComplete != firstInteriorLabelIndex)
            doSpread(firstInteriorLabelIndex, lastInteriorLabelIndex);
    }

    private void doSpread(int firstIndex, int lastIndex) {

        double crowdRadialSpread = 0;
        // The span is in degrees. Counterclockwise, a first start of 10 and a last start of 60
        // with delta 20 give 70. That is within 105, so the group is spread.
        double crowdRadialSpreadThreshold = 105;

        if (firstIndex != -1) {
            double startAngle = SliceAngle[firstIndex].startAngle;
            double endAngle = SliceAngle[lastIndex].startAngle;
            if (clockwise) {
                crowdRadialSpread = startAngle + SliceAngle[firstIndex].deltaAngle - endAngle;
            } else {
                crowdRadialSpread = endAngle + SliceAngle[lastIndex].deltaAngle - startAngle;
            }
        }

        // Groups spanning a wide angle are not crowded enough to need spreading.
        if (crowdRadialSpread > crowdRadialSpreadThreshold)
            return;

        boolean debug=false;

        Rectangle2D.Double rect_prev = null;
        Rectangle2D.Double rect_curr = null;

        boolean firstOverlap = true;

        Vector overlappingLabels = new Vector();
        Vector overlappingLabelsBefore = new Vector();
        Vector overlappingLabelsAfter = new Vector();

        int prev_index = firstIndex;

        for (int i = firstIndex; i <= lastIndex; ++i) {

            if (!SliceStoredLayout[i].interiorLabel) {

                PieLayout px = SliceStoredLayout[i].pl;

                double curr_x = px.getX();
                double curr_y = px.getY();

                rect_curr = new Rectangle2D.Double(curr_x, curr_y, px.labelWidthNormalized, px.labelHeightNormalized);

                RectangleMinMaxTheta minMaxTheta = new RectangleMinMaxTheta();
                minMaxTheta.getRectTheta(rect_curr);

                // Each label is compared with the previous circumference label in the group. On
                // the first overlap, the previous label joins the list as well. Non-overlapping
                // labels seen before any overlap go into the before list, and those seen after go
                // into the after list.
                if (i > 0 && rect_prev != null) {
                    if (overlap(rect_curr, rect_prev)) {

                        if (firstOverlap) {

                            firstOverlap = false;
                            overlappingLabels.add(new SpreadCircumferenceLabels(prev_index, rect_prev));

                        }

                        overlappingLabels.add(new SpreadCircumferenceLabels(i, rect_curr));
                    } else {
                        if (overlappingLabels.size() == 0) {
                            overlappingLabelsBefore.add(new SpreadCircumferenceLabels(prev_index, rect_prev));
                        } else {
                            overlappingLabelsAfter.add(new SpreadCircumferenceLabels(i, rect_curr));
                        }
                    }
                }
                rect_prev = rect_curr;
                prev_index = i;
            }
        }

        // Overlapping labels are pushed outwards in both directions from the middle one(s).
        int midIndex = overlappingLabels.size() / 2;
        boolean positiveAngle = false;
        if (overlappingLabels.size() > 0) {
            if (overlappingLabels.size() % 2 == 0) {

                SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(midIndex - 1));
                SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(midIndex));
                adjustFirstPairCircumfereceLabel(s, s2, clockwise);

                for (int i = midIndex; (i + 1) < overlappingLabels.size(); ++i) {
                    s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i + 1));
                    if (clockwise)
                        positiveAngle = false;
                    else
                        positiveAngle = true;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }
                for (int i = midIndex; i > 0; --i) {
                    s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i - 1));
                    if (clockwise)
                        positiveAngle = true;
                    else
                        positiveAngle = false;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }

            } else {

                // With an odd count, the middle label is centred on its own slice, and the rest
                // are laid out outward from it. With 3 labels, midIndex is 1.
                adjustFirstCircumfereceLabel((SpreadCircumferenceLabels)(overlappingLabels.elementAt(midIndex)));
                for (int i = midIndex; (i + 1) < overlappingLabels.size(); ++i) {
                    SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i + 1));
                    if (clockwise)
                        positiveAngle = false;
                    else
                        positiveAngle = true;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }
                for (int i = midIndex; i > 0; --i) {
                    SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
                    SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i - 1));
                    if (clockwise)
                        positiveAngle = true;
                    else
                        positiveAngle = false;
                    adjustCircumfereceLabel(s, s2, positiveAngle);
                }
            }

            if ((overlappingLabelsBefore.size() <= 0) && (overlappingLabelsAfter.size() > 0)) {

            }

            // The nearest label before the group moves away from the group's first label, but only
            // if it still overlaps any label in the group.
            if (overlappingLabelsBefore.size() > 0) {
                SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabelsBefore.elementAt(overlappingLabelsBefore.size() - 1));
                SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(0));
                if (overlapAny(overlappingLabels, s.boundingRect)) {
                    if (clockwise)
                        positiveAngle = true;
                    else
                        positiveAngle = false;
                    adjustCircumfereceLabel(s2, s, positiveAngle);
                }
            }
            // The nearest label after the group moves away from the group's last label, but only
            // if it still overlaps any label in the group.
            if (overlappingLabelsAfter.size() > 0) {
                SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabelsAfter.elementAt(0));
                SpreadCircumferenceLabels s2 = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(overlappingLabels.size() - 1));
                if (overlapAny(overlappingLabels, s.boundingRect)) {
                    if (clockwise)
                        positiveAngle = false;
                    else
                        positiveAngle = true;
                    adjustCircumfereceLabel(s2, s, positiveAngle);
                }
            }
        }
    }

    /**
     * This reads the label's current position, so it reflects any moves made while spreading.
     * Rectangles stored in SpreadCircumferenceLabels keep the position from before the spread.
     */
    public Rectangle2D.Double getBoundingRect(int i) {
        PieLayout px = SliceStoredLayout[i].pl;
        Rectangle2D.Double rect_curr = new Rectangle2D.Double(px.getX(), px.getY(), px.labelWidthNormalized, px.labelHeightNormalized);
        return rect_curr;
    }

    // Computes the angular extent (in radians) that a rectangle covers as seen from the origin.
    private final class RectangleMinMaxTheta {

        double thetaMin;
        double thetaMax;

        double TwoPI = 2 * Math.PI;
        double HalfPI = Math.PI/2.0;

        /**
         * Corner angles come from atan2, so each lies in (-pi, pi].
         */
        double theta1, theta2, theta3, theta4;

        public RectangleMinMaxTheta() {
        }

        private boolean inQuad2() {
            if ((theta1 >= HalfPI) && (theta1 <= 180))
                return true;
            if ((theta2 >= HalfPI) && (theta2 <= 180))
                return true;
            if ((theta3 >= HalfPI) && (theta3 <= 180))
                return true;
            if ((theta4 >= HalfPI) && (theta4 <= 180))
                return true;

            return false;
        }

        private boolean inQuad2(double theta) {
            if ((theta >= HalfPI) && (theta <= 180))
                return true;
            else
                return false;
        }

        private boolean inQuad3() {
            if ((theta1 <= -HalfPI) && (theta1 >= -180))
                return true;
            if ((theta2 <= -HalfPI) && (theta2 >= -180))
                return true;
            if ((theta3 <= -HalfPI) && (theta3 >= -180))
                return true;
            if ((theta4 <= -HalfPI) && (theta4 >= -180))
                return true;
            return false;
        }

        private boolean inQuad3(double theta) {
            if ((theta <= -HalfPI) && (theta >= -180))
                return true;
            else
                return false;
        }

        // Unwraps corner angles that straddle the negative x axis so min/max stay contiguous.
        private void adjustTheta() {

            if (theta1 >= 0 && theta2 >= 0 && theta3 >= 0 && theta4 >= 0)
                return;

            if (theta1 <= 0 && theta2 <= 0 && theta3 <= 0 && theta4 <= 0)
                return;

            // When the corners straddle the negative x axis, angles below it are shifted up by
            // 2*pi so the min and max span stays small. Corners at 170 and -170 degrees become 170
            // and 190, a 20 degree span instead of 340.
            if (inQuad2() && inQuad3()) {
                if (inQuad3(theta1))
                    theta1 = TwoPI + theta1;
                if (inQuad3(theta2))
                    theta2 = TwoPI + theta2;
                if (inQuad3(theta3))
                    theta3 = TwoPI + theta3;
                if (inQuad3(theta4))
                    theta4 = TwoPI + theta4;
             }
        }

        /**
         * The rectangle's x and y are treated as its centre. The four corners lie half a width and
         * half a height away from that point.
         */
        private void getRectTheta(Rectangle2D.Double rect) {
            double halfWidth = rect.width / 2.0;
            double halfHeight = rect.height / 2.0;
            double x = rect.x - halfWidth;
            double y = rect.y - halfHeight;
            theta1 = Math.atan2(y, x);
            x = rect.x + halfWidth;
            y = rect.y + halfHeight;
            theta2 = Math.atan2(y, x);
            x = rect.x - halfWidth;
            y = rect.y + halfHeight;
            theta3 = Math.atan2(y, x);
            x = rect.x + halfWidth;
            y = rect.y - halfHeight;
            theta4 = Math.atan2(y, x);

            adjustTheta();

            thetaMin = Math.min(Math.min(theta1, theta2), Math.min(theta3, theta4));
            thetaMax = Math.max(Math.max(theta1, theta2), Math.max(theta3, theta4));
        }

    }

    private final class SpreadCircumferenceLabels {
        double theta1, theta2, theta3, theta4;

        double r1, r2, r3, r4;

        public int index;
        public Rectangle2D.Double boundingRect;

        public SpreadCircumferenceLabels(int i, Rectangle2D.Double r) {
            index = i;
            boundingRect = r;
        }
    }

    private boolean overlapAny(Vector overlappingLabels, Rectangle2D.Double otherRect) {

        for (int i = 0; i < overlappingLabels.size(); ++i) {

            SpreadCircumferenceLabels s = (SpreadCircumferenceLabels)(overlappingLabels.elementAt(i));
            Rectangle2D.Double sRect = getBoundingRect(s.index);

            if (otherRect.intersects(sRect.x, sRect.y, sRect.width, sRect.height))
                return true;
        }
        return false;
    }

    private void adjustFirstCircumfereceLabel(SpreadCircumferenceLabels s) {
        RectangleMinMaxTheta thisLabel = new RectangleMinMaxTheta();
        thisLabel.getRectTheta(s.boundingRect);

        double thisLabelDegrees = Math.toDegrees(thisLabel.thetaMax - thisLabel.thetaMin);
        // The label's angular span is centred on the slice. For a slice starting at 30 with delta
        // 10 and a label spanning 20 degrees, the adjustment is 5 and the label starts at 25.
        double deltaAngleAdjust = (thisLabelDegrees - SliceAngle[s.index].deltaAngle) / 2.0;

        SliceAngle[s.index].startAngleCirLabel = SliceAngle[s.index].startAngle - deltaAngleAdjust;
        SliceAngle[s.index].deltaAngleCirLabel = thisLabelDegrees;
    }

    private void adjustFirstPairCircumfereceLabel(SpreadCircumferenceLabels s, SpreadCircumferenceLabels s2, boolean clockwise) {

        RectangleMinMaxTheta s_label = new RectangleMinMaxTheta();
        RectangleMinMaxTheta s2_label = new RectangleMinMaxTheta();

        s_label.getRectTheta(s.boundingRect);
        s2_label.getRectTheta(s2.boundingRect);

        double s_labelDegrees = Math.toDegrees(s_label.thetaMax - s_label.thetaMin);
        double s2_labelDegrees = Math.toDegrees(s2_label.thetaMax - s2_label.thetaMin);

        // Subtracting the full excess makes the widened span end where the slice ends. A slice
        // starting at 30 with delta 10 and a label spanning 20 degrees gets a label start of 20,
        // ending at 40.
        double s_deltaAngleAdjust = (s_labelDegrees - SliceAngle[s.index].deltaAngle);
        double s2_deltaAngleAdjust = (s2_labelDegrees - SliceAngle[s2.index].deltaAngle);

        // Counterclockwise, the first label is pulled back and the second keeps its slice start,
        // so the two spread apart. Clockwise, the roles swap.
        if (!clockwise) {
            SliceAngle[s.index].startAngleCirLabel = SliceAngle[s.index].startAngle - s_deltaAngleAdjust;
            SliceAngle[s.index].deltaAngleCirLabel = s_labelDegrees;

            SliceAngle[s2.index].startAngleCirLabel = SliceAngle[s2.index].startAngle;
            SliceAngle[s2.index].deltaAngleCirLabel = s2_labelDegrees;
        } else {
            SliceAngle[s.index].startAngleCirLabel = SliceAngle[s.index].startAngle;
            SliceAngle[s.index].deltaAngleCirLabel = s_labelDegrees;

            SliceAngle[s2.index].startAngleCirLabel = SliceAngle[s2.index].startAngle - s2_deltaAngleAdjust;
            SliceAngle[s2.index].deltaAngleCirLabel = s2_labelDegrees;
        }

        SliceStoredLayout[s.index].pl.placeCircumference(SliceAngle[s.index].startAngleCirLabel, SliceAngle[s.index].deltaAngleCirLabel, SliceStoredLayout[s.index].pl.labelWidthNormalized, SliceStoredLayout[s.index].pl.labelHeightNormalized);
        SliceStoredLayout[s2.index].pl.placeCircumference(SliceAngle[s2.index].startAngleCirLabel, SliceAngle[s2.index].deltaAngleCirLabel, SliceStoredLayout[s2.index].pl.labelWidthNormalized, SliceStoredLayout[s2.index].pl.labelHeightNormalized);
    }

    private void adjustCircumfereceLabel(SpreadCircumferenceLabels s, SpreadCircumferenceLabels s2, boolean positiveAngle) {

        boolean debug = false;
        RectangleMinMaxTheta adjustedLabel = new RectangleMinMaxTheta();
        adjustedLabel.getRectTheta(s2.boundingRect);
        double adjustedLabelDegrees = Math.toDegrees(adjustedLabel.thetaMax - adjustedLabel.thetaMin);
        double startAngleCirLabel = 0.0;
        double deltaAngleCirLabel = 0.0;
        double prevLabelDegrees = SliceAngle[s.index].deltaAngleCirLabel;

        double newStartAngle;
        // The second label starts right where the first label's span ends, on the side given by
        // positiveAngle. A start of 40 with a 15 degree span gives 55 going positive and 25 going
        // negative.
        if (positiveAngle)
            newStartAngle = SliceAngle[s.index].startAngleCirLabel + prevLabelDegrees;
        else
            newStartAngle = SliceAngle[s.index].startAngleCirLabel - prevLabelDegrees;

        SliceAngle[s2.index].startAngleCirLabel = newStartAngle;
        SliceAngle[s2.index].deltaAngleCirLabel = adjustedLabelDegrees;

        SliceStoredLayout[s2.index].pl.placeCircumference(newStartAngle, adjustedLabelDegrees, SliceStoredLayout[s2.index].pl.labelWidthNormalized, SliceStoredLayout[s2.index].pl.labelHeightNormalized);
    }

    /**
     * Intersection is symmetric, so the argument order does not matter.
     */
    private boolean overlap(Rectangle2D.Double rect_prev, Rectangle2D.Double rect_curr) {
        if (rect_curr.intersects(rect_prev.x, rect_prev.y, rect_prev.width, rect_prev.height)) {
            return true;
        }
        return false;
    }

    /**
     * This redraws from the stored layout in order: background, arcs, both exLayout passes, then
     * the slices, with interior labels last so they stay on top.
     */
    private void doLayout(Graphics2D g2) throws ChartException {
        drawBackground(g2);
        computeArc();
        exLayout.draw(g2, 0, true);
        exLayout.draw(g2, 1, true);
        redrawEmptySlices(g2, 1);
        redrawLabeledSlices(g2, 1);
        for (int i = 0; i < SliceDesc.length; i++) {
            if (SliceStoredLayout[i].interiorLabel) {
                drawLabelInSlice(g2, SliceStoredLayout[i].pl,
                                 SliceStoredLayout[i].isMulti,
                                 SliceStoredLayout[i].label,
                                 SliceStoredLayout[i].SliceLabelLines, i);
            }
        }
    }
}
