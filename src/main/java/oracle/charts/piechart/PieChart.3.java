package oracle.charts.piechart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.internal.Precision;
import oracle.charts.types.ChartException;
import oracle.charts.types.PieSliceDesc;

/**
 * Pie chart, optionally drawn as a gauge.
 */
public class PieChart extends Chart {
    
    /**
    * The PieSubType for pie charts: 0 for a normal pie, 1 for a gauge.
    */
    private int PieSubType = 0;

    double GaugeSpanPrivate = 120.;   

    /**
    * Slices.
    */
    PieSliceDesc[]    SliceDesc;

    /**
    * Using the binary user level PieSliceDesc and later algebraic computations,
    * compute the start and delta angles of a pie slice in degrees.
    */ 
    PieSliceAngle[]   SliceAngle;
    PieSliceLabelLoc[] SliceLabelLoc;
    String[]            SliceSecondLabel;   // holds the numeric part of a split label
    //   i.e., if the label contains both name of part and percent
    //   of part combined, put the name of part in the SliceDesc
    //   and the percent of part in this array
    String[] SliceOriginalLabel;
    StoredLayout[] SliceStoredLayout;
    boolean[] interiorLabel;
    
    /**
    * Radius of pie
    */
    double PieRadius = PieDiameter/2.0;
    boolean userDefinedPieColors = false;

    int LabelPrecision = -1;

    boolean deriveLabelPct = false;
    boolean deriveLabelVal = false;
    boolean useNumberFormat = false;
    NumberFormat numFormat = null;

    boolean labelInteriorPct = false;
    boolean labelInteriorVal = false;
    double[] savedSliceValues;
    
    
    private final class StoredLayout {
        public PieLayout pl;
        public boolean isMulti;
        public String label;
        public Vector SliceLabelLines;
        public boolean interiorLabel;

    }
    
    boolean[] IEGlobal;
    
    
    /**
    * Generate image map coordinates for pie charts.
    */
    boolean genImageMapCoords = false;
    int [][] ImageMapCoords;
    
    /**
    * Sets the binary pie chart data. This method interprets the 
    * unit-less pie slice values as the basis for computing proportional 
    * percentages for each slice.
    * @param SliceDesc the binary pie chart data
    * @exception ChartException thrown if a slice description is null, or a
    * slice value is negative
    */
    public void setSeries(PieSliceDesc[] SliceDesc) throws ChartException 
    {
        String fcn = "setSeries()";
        
        // A null array throws NullPointerException here. An empty array yields empty slice arrays
        // and a zero total.
        final int length = SliceDesc.length;  
        
        this.SliceDesc        = new PieSliceDesc[length];      
        SliceAngle            = new PieSliceAngle[length]; 
        SliceLabelLoc         = new PieSliceLabelLoc[length];
        SliceSecondLabel      = new String[length];
        SliceOriginalLabel    = new String[length];
        SliceStoredLayout     = new StoredLayout[length];
        
        
        IEGlobal              = new boolean[length];
        interiorLabel         = new boolean[length];
        
        
        for (int i = 0; i < length; i++)
        {
            // The null check on each slice runs before its label is read below, so a null slice
            // fails here and not with a NullPointerException.
            if (SliceDesc[i] == null) {
                Errorfcn.chartError( fcn, MsgUtil.getMsg("CHT-000") );
            }
            
            // Since setSeries may have been called many times we don't 
            //    know if the slice was interior or not.
            interiorLabel[i]   = false;  
            
            SliceAngle[i]      = new PieSliceAngle();
            SliceLabelLoc[i]   = new PieSliceLabelLoc();
            SliceStoredLayout[i] = new StoredLayout();
            
            // Caching the "second" label component
            SliceSecondLabel[i] = "";
            
            String label = SliceDesc[i].getLabel();
            // A null label becomes "" on the caller's descriptor, so label code later on never has
            // to handle null.
            if ( label == null)
                SliceDesc[i].setLabel("");
            
        }
        
        // Check for negative datapoints error; illegal for pie charts and gauge charts
        // sum total of slice values, give pie slice angle, user model is from 0.0 to 100.0;
        double total = 0.0;   
        for (int i = 0; i < length; i++)
        {
            double value = SliceDesc[i].getValue();
            // Negative values are rejected before any percentages are written, because a negative
            // slice angle has no meaning in a pie or a gauge.
            if (value < 0.0) {
                Errorfcn.chartError( fcn, MsgUtil.getMsg("CHT-002") );
            }
            total += value;
        }
        
        // Scale the total so that slice values become percentages.
        if (PieSubType == 1) {
            // For a gauge the slices fill only GaugeSpanPrivate degrees, so the divisor is scaled
            // by span/360. Example: span 120 and raw total 50 gives divisor 50/(120/360*100) =
            // 1.5, so a slice of 50 becomes 33.3, a third of the full circle.
            total /= GaugeSpanPrivate/360.0*100.0;
        } else {
            // For a normal pie, dividing the total by 100 makes value/total a percentage. Example:
            // values 1 and 3 give total 0.04, so the slices become 25 and 75.
            total /= 100.0;
        }
        
        // Now write out the slice value percentages
        boolean test = false;
        // keep the raw slice values
        savedSliceValues = new double[length];
        for (int i = 0; i < length; i++)
        {
            double value = SliceDesc[i].getValue();
            
            savedSliceValues[i] = value;
            
            SliceOriginalLabel[i] = SliceDesc[i].getLabel();
            
            // The stored slice is a new descriptor holding the percentage; the caller's array
            // keeps its raw values, which are also kept in savedSliceValues. When total is zero
            // this division gives NaN, and that case is rewritten below.
            this.SliceDesc[i] = new PieSliceDesc(SliceDesc[i].getLabel() , value/total);
		    this.SliceDesc[i].setBackground(SliceDesc[i].getBackground());
		    this.SliceDesc[i].setLabelColor(SliceDesc[i].getLabelColor());
        }
        
        // Check for all zeros in the data set.
        // if the data sets are zeros, we need some "filler" modified data
        // Here we clean up after assigning SliceDesc, but before assigning labels.
        if (total == 0.0) {
            // This runs after the percentage slices are built but before the labels are derived,
            // so the labels see the equal shares. The raw values passed in are all zero whenever
            // total is zero, since negatives were rejected above.
            rewriteZeroPct(savedSliceValues);
        }
        
        // Derive the value or percentage labels.
        if (deriveLabelVal) {
            // Value labels use the raw saved values, not the percentages. Value labels take
            // precedence when both value and percentage derivation are on.
            deriveNumericalLabelVal(savedSliceValues, false);
        } else if (deriveLabelPct) {
            deriveNumericalLabelPct(false);
        }
        
        // Allocate space sufficient to hold image map coordinates;
        if (genImageMapCoords) {
            // There is one row per slice. The rows start empty and are allocated once the
            // coordinates are known.
            ImageMapCoords = new int[SliceDesc.length][0];
        }
        
        
        if (userDefinedPieColors) {
            autoSliceColor();
        }
    }
    
    
    /**
    * Whether the slices are laid out clockwise.
    */
    boolean clockwise = false;
    
    /**
    * Set whether the pie chart is clockwise or counterclockwise
    * @param clockwise the direction in which the data is plotted.
    * false means counterclockwise; true means clockwise.  The
    * default is counterclockwise.
    */
    public void setSeriesDirection(boolean clockwise) {
        this.clockwise = clockwise;
    }
    
    /**
    * Retrieve the direction of the pie chart.
    * @return true if the data is plotted clockwise.
    */
    public boolean getSeriesDirection() {
        return clockwise;
    }
    
    /**
     * Rebuilds the slice percentages from savedSliceValues using the same scaling as setSeries. It
     * must not be called before setSeries. An all-zero set divides by zero here and is not
     * rewritten.
     */
    private void recomputeSliceValues() {
        double total = 0.0;
        final int length = savedSliceValues.length;
        for (int i = 0; i < length; i++) {
            total += savedSliceValues[i];
        }
        
        // The gauge case rescales the pie slice percentages, so that it is possible
        // to enter number from 0 to 100, but have the angles span only the 
        // acute spread of the GaugeSpan, i.e. the speedometer case.
        
        if (PieSubType == 1) {
            // GaugeSpanPrivate is normalized to 360.
            total /= GaugeSpanPrivate/360.0*100.0;
        } else {
            total /= 100.0;
        }
        
        for (int i = 0; i < length; i++) {
            SliceDesc[i].setValue(savedSliceValues[i]/total);
        }
        
    }
    
    /**
     * Writes equal percentage shares only if every value in ssv is zero; otherwise it leaves
     * SliceDesc untouched.
     */
    void rewriteZeroPct(double ssv[]) {
        int length = ssv.length;
        // Check to see if the entire data set is zeros.
        // If it is a zero data set, we still need to layout a pie
        // with equal percentages.
        boolean allzeros = true;
            for (int i = 0; i < length; i++) {
                double value = ssv[i];
                if (value != 0.0) {
                    allzeros = false;
                    break;
                }
            }
                        
        // Rewrite the percentages as equal shares
        // since this is a zero data set.
        if (allzeros) {
            for (int i = 0; i < length; i++) {
                double value = ssv[i];

                // Every slice gets an equal share of 100, so 4 zero slices become 25 each. This
                // replaces the descriptor, so any background or label color copied in setSeries is
                // not carried over.
                SliceDesc[i] = new PieSliceDesc(SliceDesc[i].getLabel(),100./((double)length));
                value = SliceDesc[i].getValue();
            }
        }
    }
    
    
    /**
    * Derives percentage labels for the slices from the number format.
    */
    
    private void deriveNumericalLabelPct(boolean forceExterior) {

        int length = SliceDesc.length;

        if (deriveLabelPct && useNumberFormat) {

            for (int i = 0; i < length; i++) {

                // Generate the label, and then check whether
                // to put it inside or outside the slice.

                double slicePercent = SliceDesc[i].getValue()/100.;
                // The percentage is divided by 100 first because a percent NumberFormat multiplies
                // by 100. Example: 25.0 becomes 0.25, which a percent format prints as "25%".
                String stringPercent = numFormat.format(slicePercent);                    
                
                if (labelInteriorPct && !forceExterior) {
                    // Put the value inside the slice
                    // and the label externally
                    SliceSecondLabel[i] = stringPercent;
                    // For an interior label the percentage is stored in SliceSecondLabel and the
                    // slice keeps only its original name.
                    SliceDesc[i].setLabel(SliceOriginalLabel[i]);
                } else {

                    // Label and put the percent label 
                    // external with respect to the slices
                    String newLabel = (String) SliceOriginalLabel[i];

                    // Put in the space between label and value.
                    if ((newLabel != null) && (newLabel.length() > 0)) {
                        // The name is trimmed and joined to the number with a single space, for
                        // example "Rent 25%". An empty name gives just the number.
                        newLabel = newLabel.trim() + " " + stringPercent;
                    } else {
                        newLabel = stringPercent;
                    }
                    SliceDesc[i].setLabel(newLabel);
                }
            }
        }
    }
    
    
    /**
     * d holds the raw, non-normalized values. Labels are rebuilt from SliceOriginalLabel, so
     * repeated calls do not stack values onto the label.
     */
    private void deriveNumericalLabelVal(double d[], boolean forceExterior) {
        int length = d.length;

        if (deriveLabelVal) {

            // d holds the non-normalized values.

            if (useNumberFormat) {
                // A specific number format has been set,
                // so use it to provide labels for the slices.

                for (int i = 0; i < length; i++) {

                    String stringValue = numFormat.format(d[i]);

                    // Determine where to place the label.
                    if (labelInteriorVal && !forceExterior) {
                        SliceSecondLabel[i] = stringValue;
                        // Restore the original label of the slice.
                        SliceDesc[i].setLabel(SliceOriginalLabel[i]);
                    } else {

                        // Else label and put the value label external.
                        String newLabel = (String) SliceOriginalLabel[i]; 

                        // Splice the labels togther.
                        if ((newLabel != null) && (newLabel.length() > 0)) {
                            newLabel = newLabel.trim() + " " + stringValue;
                        } else {
                            newLabel = stringValue;
                        }

                        // Now assign the new label.
                        SliceDesc[i].setLabel(newLabel);
                        }
                    }
                        
                } else {
                    // Integer data prints with no decimals. Otherwise the digit count is computed
                    // once for the whole set, so all labels share the same rounding.
                    boolean integerLabels = !isFractional(d); // see if the data are all ints or not
                    // Adaptive rounding: compute the number of significant
                    // digits needed for the values.
                    int dig = 0; // the # of digits
                    if (!integerLabels) {
                        dig = Precision.computeSignif(d);
                    }

                    for (int i = 0; i < length; i++) {
                        String stringValue = ""; // reinitialize each trip around	
                        // LabelPrecision -1 means adaptive rounding. 0 means truncate to an int,
                        // so 2.7 prints as 2. Any other n passes n-1 to roundNSig.
                        if (LabelPrecision != -1) {
                            if (LabelPrecision == 0) {
                                stringValue = String.valueOf((int)d[i]);
                            } else {
                                stringValue = Precision.roundNSig (d[i], ((int)LabelPrecision) -1);
                            }
                        } else {
                            if (integerLabels) {
                                stringValue = String.valueOf((int)d[i]);
                            } else {
                                stringValue = Precision.roundNSig (d[i], (int)dig);
                            }
                        }

                        if (labelInteriorVal && !forceExterior) {
                            // Unlike the NumberFormat branch, this interior branch leaves
                            // SliceDesc's label as it is.
                            SliceSecondLabel[i] = stringValue;
                        } else {
                            String newLabel = (String) SliceOriginalLabel[i]; 
                            if ((newLabel != null) && (newLabel.length() > 0)) {
                                newLabel = newLabel.trim() + " " + stringValue;
                            } else {
                                newLabel = stringValue;
                            }
                            SliceDesc[i].setLabel(newLabel);
                        }
                    }
                }
        }
    }
    
    
    private void deriveNumericalLabelValOrPctOff() {
        // Restore the original slice labels.

        if (SliceOriginalLabel != null) {
            int length = SliceOriginalLabel.length;
            for (int i = 0; i < length; i++) {
                SliceDesc[i].setLabel(SliceOriginalLabel[i]);
            }
        }
    }
    
    
    /**
     * Returns true if any slice percentage is not a whole number once rounded to the nearest int.
     */
    private boolean isFractionalSlicePct() {
        if (SliceDesc != null) {
            int length = SliceDesc.length;
            for (int i = 0; i < length; i++) {
                double slicePercent = SliceDesc[i].getValue();
                int iSlice = (int) Math.round(slicePercent);
                double dSlice = iSlice;
                double diff = slicePercent - dSlice;
                if (diff != 0.0) { 
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * The cast to int truncates toward zero, so 2.5 counts as fractional and -3.0 does not. Values
     * beyond the int range come out as fractional because the cast saturates.
     */
    private boolean isFractional(double d[]) {
        int length = d.length;
        for (int i = 0; i < length; i++) {
            double dvalue = d[i];
            int ivalue = (int) dvalue;
            double dround = ivalue;
            double diff = dvalue - dround;
            if (diff != 0.0) {
                return true;
            }
        }
        return false;
    }
    
    Color Grey5 = new Color((float) .5, (float) .5, (float) .5);
    
    final double almostZero = 0.001;

    final double almostOne  = 0.999;

    LayoutScore LScore;
    
    /**
     * Quadrants are half-open at the low end, so 90 is in quadrant 1 and 0 normalizes into the
     * fallback, quadrant 1. For example, 450 normalizes to 90 and so falls in quadrant 1.
     */
    private int getQuadNumber(double angle) {

        double a = getNormalizedAngle(angle);

        if (a > 0.0 && a <= 90.0) {
            return 1;
        }
        if (a > 90.0 && a <= 180.0) {
            return 2;
        }
        if (a > 180.0 && a <= 270.0) {
            return 3;
        }
        if (a > 270.0 && a <= 360.0) {
            return 4;
        }
        
        
        // Fallback
        return 1;
        
    }
    
    // [0, 90]
    private boolean inQuad1(double  angle) {
        if ((angle >= 0.0) && (angle <= 90.0)) return true;
        return false;
    }
    // [90, 180)
    private boolean inQuad2(double angle) {
        if ((angle >= 90.0) && (angle < 180.0)) return true;
        return false;
    }
    // [180, 270)
    private boolean inQuad3(double angle) {
        if ((angle >= 180.0) && (angle < 270.0)) return true;
        return false;
    }
    // [270, 360.0]
    private boolean inQuad4(double angle) {
        if ((angle >= 270.0) && (angle <= 360.0)) return true;
        return false;
    }
    
    /**
     * Angles within delta (10 degrees) of 0 or 180 are treated as the hemisphere edges. An end
     * below delta is lifted by 360 so that a range wrapping past 0 stays ascending.
     */
    private boolean openTopHemisphere (double start, double end) {
        final int delta = 10;
        final int leftB = delta;
        final int rightB = 180 - delta;
        
        //  Let the values span 360 if they wrap around, so we express a descending wrap
        // as a monotonically ascending set of values.
        if (end < delta) {end += 360.0;}
        
        // && binds tighter than ||, so start <= leftB alone is enough to return true.
        if ( (start <= leftB) || ((start >= rightB) && (start <= 360.0)) &&
                ((end >= rightB) && (end <= 360 + delta)) && (start > end) ) {
            return true;
        }
        
        return false;
    }
    
    private boolean openBottomHemisphere (double start, double end) {
        // Shifting both angles by 180 maps the bottom hemisphere onto the top one. The result can
        // exceed 360, and openTopHemisphere does not normalize it.
        double trans_start = start + 180.;
        double trans_end =  end + 180.;
        return openTopHemisphere(trans_start, trans_end);
    }
    
    /**
     * Returns an angle in [0, 360). Example: -30 becomes 330 and 725 becomes 5. Values within
     * 0.001 of zero in magnitude snap to 0.
     */
    private double getNormalizedAngle(double angle) {
        if ((angle < 360.) && (angle >= 0.)) return angle;
        double pseudo_zero = 0.001;
        if (Math.abs(angle) < pseudo_zero)  return 0.0;
        // Bring the angle into [0, 360).
        while (angle >= 360.) angle = angle - 360.;
        while (angle < 0.) angle = angle + 360.;
        return angle;
    }
    
    ScoreDesc ScoreD = new ScoreDesc();
    
    // An internal class for manipulating pie chart
    // slice angular descriptors.

    private final class PieSliceAngle {
        double  startAngle = 0.;
        double  deltaAngle = 0.;
        PieSliceAngle() {}
        public void setStartAngle(double startAngle) {
            this.startAngle = startAngle;
        }
        public void setDeltaAngle(double deltaAngle) {
            this.deltaAngle = deltaAngle;
        }
        
        /**
        * Angles for labels on the circumference
        */

        double startAngleCirLabel = 0.;
        double deltaAngleCirLabel = 0.;

        /**
        * Preformatted pie slice image map strings
        */
        public String imageMap[] = {null, null};

        /**
        * Points of the pie slice outline,
        * used to render slice shadows.
        */
        public int [] shadowX;
        public int [] shadowY;


	// The simple shadow rendering
	public double startCircumX;
	public double startCircumY;
	public double startCircumXExtra;  // circumference plus some amount in the radial direction
	public double startCircumYExtra;  // circumference plus some amount in the radial direction
	// The more complex shadow rendering
	public double startCircumXTick;
	public double startCircumYTick;
	public double startCircumXInnerTick;
	public double startCircumYInnerTick;
	public double startCircumXInnerTick2;
	public double startCircumYInnerTick2;
	public double endCircumXTick;
	public double endCircumYTick;

	public double endCircumX;
	public double endCircumY;
	public double endCircumXExtra;
	public double endCircumYExtra;
	public double midCircumShadowX;
	public double midCircumShadowY;
    }
    
    // An internal class for the offset of a slice label.
    
    private final class PieSliceLabelOffset {
        // Nothing there yet
        PieSliceLabelOffset() {};
    }
    
    /**
    * An internal class for maintaining a pie slice's location and
    * suggested size.
    */
    private final class PieSliceLabelLoc {
        public int x = -1;
        public int y = -1;
        public int w = -1;
        public int h = -1;

        int labelHeight = -1;
        int labelWidth  = -1;

        int xoffset = 0;
        int yoffset = 0;

        PieSliceLabelLoc() {};

	// Draws the label and records its bounds.
	public void drawStringSetLocSize (Graphics2D g2, String label, int x, int y, int labelWidth, int labelHeight) {
	    g2.drawString(label, x+xoffset, y+yoffset);
            // The stored y is the baseline minus the label height, so (x, y) is the top-left
            // corner of the text box.
            setLocation(x+xoffset, y+yoffset-labelHeight);
	    w = labelWidth;
	    h = labelHeight;
        }

        // Draws the label at the offset location.
        public void drawString (Graphics2D g2, String label, int x, int y) {
            g2.drawString(label, x+xoffset, y+yoffset);
        }
        
        protected void setLocation(int x, int y) {
            this.x = x;
            this.y = y;
        }
        
        protected void setSize (int width, int height) {
            w = width;
            h = height;
        }

        /**
         * The bounds are inclusive on all four edges, so a point exactly on the right or bottom
         * edge counts as inside.
         */
        protected boolean contains (int x, int y) {
            // Computes the maximums
            int xmax = this.x + w;
            int ymax = this.y + h;
            if ( (x >= this.x) && (x <= xmax) && (y >= this.y) && (y <= ymax) ) {
                return true;
            }
            return false;
        }

	// Does nothing.
	protected void drawLabel(String sliceLabel) { return; }

	PieSliceLabelLoc(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
    
    
    private final class ScoreDesc {
        /**
        * Interior/exterior label mask
        */
        boolean[] IE;
        
        int space_top_needed     = 0;
        int space_bottom_needed  = 0;
        int space_left_needed    = 0;
        int space_right_needed   = 0;
        
        int space_top_available     = 0;
        int space_bottom_available  = 0;
        int space_left_available    = 0;
        int space_right_available   = 0;
        
        ScoreDesc(){};
        
        protected void init() {
            space_top_available     = 0;
            space_bottom_available  = 0;
            space_left_available    = 0;
            space_right_available   = 0;
            space_top_needed        = 0;
            space_bottom_needed     = 0;
            space_left_needed       = 0;
            space_right_needed      = 0;
        }
        
        protected boolean equalMask(boolean[] mask) {
            if (IE.length != mask.length) return false;
            for (int k = 0; k < mask.length; k++) {
                if (IE[k] != mask[k]) return false;
            }
            return true;
        }
        
        protected void initSpaceNeeded() {
            space_top_needed     = 0;
            space_bottom_needed  = 0;
            space_left_needed    = 0;
            space_right_needed   = 0;
        }
        
        protected void setTopSpaceNeeded(int space_top_needed){
            // The needed spaces only ever grow, keeping the largest request. initSpaceNeeded
            // resets them to 0.
            if (space_top_needed > this.space_top_needed)
                this.space_top_needed = space_top_needed;
        }
        
        protected void setBottomSpaceNeeded(int space_bottom_needed){
            if (space_bottom_needed > this.space_bottom_needed)
                this.space_bottom_needed = space_bottom_needed;
        }
        
        protected void setLeftSpaceNeeded(int space_left_needed){
            if (space_left_needed > this.space_left_needed)
                this.space_left_needed = space_left_needed;
        }
        
        protected void setRightSpaceNeeded(int space_right_needed){
            if (space_right_needed > this.space_right_needed)
                this.space_right_needed = space_right_needed;
        }
        
        protected void setTopSpaceAvailable(int space_top_available){
            this.space_top_available = space_top_available;
        }
        
        protected void setBottomSpaceAvailable(int space_bottom_available){
            this.space_bottom_available = space_bottom_available;
        }
        
        protected void setLeftSpaceAvailable(int space_left_available){
            this.space_left_available = space_left_available;
        }
        
        protected void setRightSpaceAvailable(int space_right_available){
            this.space_right_available = space_right_available;
        }
        
        protected void setMask(boolean[] mask) {
            // The mask is copied, so later changes to the caller's array do not alter IE.
            IE = new boolean[mask.length];
            for (int k = 0; k < mask.length; k++){
                IE[k] = mask[k];
            }
        }
        
        
        void dumpScoreDesc() {
            for (int k = 0; k < IE.length; k++) {
                if (IE[k]) {
                    System.out.print("1");
                } else {
                    System.out.print("0");
                }
            }
            System.out.println();
        }
        
        void dumpScoreDesc(boolean[] mask) {
            boolean testAutoDiameter = true;
            for (int k = 0; k < mask.length; k++) {
                if (mask[k]) {
                    System.out.print("1");
                } else {
                    System.out.print("0");
                }
            }
            System.out.println();
        }
        
        boolean enoughYSpace() {
            if ((space_top_available + space_bottom_available) < (space_top_needed + space_bottom_needed)) {
                return false;
            }
            return true;
        }
        
        boolean enoughXSpace() {
            if ((space_left_available + space_right_available) < (space_left_needed + space_right_needed)) {
                return false;
            }
            return true;
        }
        
        /**
         * Returns the number of interior labels. A mask with none scores 0 before any space check,
         * and -1 means not enough vertical space. Only the Y space is checked here.
         */
        protected int getScore() {
            int score = 0;
            for (int k = 0; k < IE.length; k++) {
                if (IE[k]) score++;
            }
            if (score == 0) return score;

            if ((space_top_available + space_bottom_available) < 
                (space_top_needed + space_bottom_needed)) {

                    return -1;
            }
            return score;
        }  
    }
    
    /**
    * Holds the interior/exterior label scores collected during layout.
    */
    private final class LayoutScore {
        Vector LabelIntExt = new Vector();
        
        protected void dumpScore() {
            System.out.println();
            System.out.println("Internal/External Labeling");
            for (int i = 0; i < LabelIntExt.size(); i++) {
                ScoreDesc s = (ScoreDesc) LabelIntExt.elementAt(i);
                s.dumpScoreDesc();
            }
        }
        
        /**
         * Compares against every stored ScoreDesc, so each lookup costs time linear in the number
         * of stored masks.
         */
        protected boolean isDuplicateMask(boolean[] mask) {
            for (int i = 0; i < LabelIntExt.size(); i++) {
                ScoreDesc s = (ScoreDesc) LabelIntExt.elementAt(i);
                if (s.equalMask(mask)) return true;
            }
            return false;
        }
        
        protected boolean isZeroMask(boolean[] mask) {
            for (int i = 0; i < mask.length; i++) {
                if (mask[i]) return false;
            }
            return true;
        }
        
        protected boolean isAllOnesMask(boolean[] mask) {
            for (int i = 0; i < mask.length; i++) {
                if (!mask[i]) return false;
            }
            return true;
        }
        
    }
    
    
    /**
    * Normalized bounds of the pie and of the labels on its circumference.
    */
    
    double xMinNormalized = -1.0;
    double yMinNormalized = -1.0;
    double xMaxNormalized =  1.0;
    double yMaxNormalized =  1.0;
    

    
    double xMinTextNormalized = -1.0;
    double yMinTextNormalized = -1.0;
    double xMaxTextNormalized =  1.0;
    double yMaxTextNormalized =  1.0;
    
    double CircumLabelHeightOffset = 0.0;
    double CircumLabelWidthOffset  = 0.0;
    int CircumLabelHeightOffsetInt = 0;
    int CircumLabelWidthOffsetInt  = 0;
    
    double CircumLabelNorthExtra = 0.0;
    double CircumLabelSouthExtra = 0.0;
    int CircumLabelNorthExtraInt = 0;
    int CircumLabelSouthExtraInt = 0;
    
    double CircumLabelEastExtra = 0.0;
    double CircumLabelWestExtra = 0.0;
    int CircumLabelEastExtraInt = 0;
    int CircumLabelWestExtraInt = 0;


    private void initCircumference() {

	xMinTextNormalized = -1.0;
	yMinTextNormalized = -1.0;
	xMaxTextNormalized =  1.0;
	yMaxTextNormalized =  1.0;

	xMinNormalized = -1.0;
	yMinNormalized = -1.0;
	xMaxNormalized =  1.0;
	yMaxNormalized =  1.0;

	CircumLabelHeightOffset = 0.0;
	CircumLabelWidthOffset  = 0.0;

    
	CircumLabelNorthExtra = 0.0;
	CircumLabelSouthExtra = 0.0;
    
	CircumLabelEastExtra = 0.0;
	CircumLabelWestExtra = 0.0;

    }

    private void initCircumference2() {

	CircumLabelEastExtraInt = 0;
	CircumLabelWestExtraInt = 0;
	CircumLabelHeightOffsetInt = 0;
	CircumLabelWidthOffsetInt = 0;

	CircumLabelNorthExtraInt = 0;
	CircumLabelSouthExtraInt = 0;

    }

    private void printXYNormal() {
        System.out.println("   printXYNormal " + xMinTextNormalized + " " + yMinTextNormalized + " " + xMaxTextNormalized + " " + yMaxTextNormalized);
    }


    private void printXYNormal2() {
        System.out.println("printXYNormal " + xMinNormalized + " " + yMinNormalized + " " + xMaxNormalized + " " + yMaxNormalized);
    }

    private void convertCircumLabelOffset() {

        // These offsets are fractions of the radius turned into pixels. Example: 0.1 with a radius
        // of 50 gives 5.
        CircumLabelHeightOffsetInt = (int) Math.round(CircumLabelHeightOffset*PieRadius);
        CircumLabelWidthOffsetInt  = (int) Math.round(CircumLabelWidthOffset*PieRadius);

        CircumLabelNorthExtraInt = (int) Math.round(CircumLabelNorthExtra*PieRadius);
        CircumLabelSouthExtraInt = (int) Math.round(CircumLabelSouthExtra*PieRadius);
        CircumLabelEastExtraInt = (int) Math.round(CircumLabelEastExtra*PieRadius);
        CircumLabelWestExtraInt = (int) Math.round(CircumLabelWestExtra*PieRadius);

    }


    private void convertCircumEastWest() {

        CircumLabelEastExtraInt = (int) Math.round(CircumLabelEastExtra*PieRadius);
        CircumLabelWestExtraInt = (int) Math.round(CircumLabelWestExtra*PieRadius);

    }

    private void convertCircumNorthSouth() {
        CircumLabelNorthExtraInt = (int) Math.round(CircumLabelNorthExtra*PieRadius);
        CircumLabelSouthExtraInt = (int) Math.round(CircumLabelSouthExtra*PieRadius);
    }


    // Return the max half of this rectangle.
    private double allocateCircumNorthSouth() {

	double t1 = 1.0;
	// Text is flush against the bottom, so offset
	// by an amount equal to half the text height
	if (yMinNormalized == -1.0) { // -1.0
	  
          // The yMinNormalized == -1.0 case is checked first, so when both bounds sit at ±1 this
          // half-offset branch is the one taken. Example: yMax 1.2 gives an offset of 0.1 and a
          // result of 1.1.
          double halfTextHeight = (yMaxNormalized - 1.0)/2;
          CircumLabelHeightOffset = halfTextHeight;

	  t1 = 1.0 + halfTextHeight;

        } else if (yMaxNormalized == 1.0) { // +1.0
	  // Likewise for text flush against the top.

	  double halfTextHeight = (yMinNormalized + 1.0)/2.0;
	  CircumLabelHeightOffset = halfTextHeight;

	  t1 = 1.0 + Math.abs(halfTextHeight);
	  

	} else {

	  // max(abs(y1),abs(y2))

	  t1 = Math.max(Math.abs(yMinNormalized),Math.abs(yMaxNormalized));

	}

	return t1;

    }
}
