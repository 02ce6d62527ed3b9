package oracle.charts.axischart;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.AnnotationPlacement;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.AnnotationDesc;
import oracle.charts.types.ChartException;

abstract public class AxisCore extends Chart {
    /**
     * Screen x of each axis point on non-continuous axes, indexed like TStamps or the x labels.
     */
    int[] xval_int;

    /**
     * A single annotation holds its text, its anchor (a timestamp, an index or an x value,
     * depending on the setter), the computed box, the stem mouth and the balloon position.
     * YAboveBelow records the chosen side so that later annotations can stack against it.
     */
    protected final class AnnoElement {
        String text = "";
        Date tstamp = null;
        int index = -1;  // Number of non-contiguous left point in x axis array
        double xval = -1;
        int rectXMin = 0;
        int rectYMin = 0;
        int rectXMax = 0;
        int rectYMax = 0;
        int xmouth = 0;
        int ymouth = 0;
        int x = 0;
        int y = 0;
        LineDescription lineD; // Line that the annotation is on.
        final public static int PLACE_NORTH = 0;
        final public static int PLACE_SOUTH = 1;
        final public static int PLACE_EITHER = 2;
        public int YAboveBelow = PLACE_EITHER; // Annotation exactly which direction above or below dot
    }
    boolean AnnoExist = false;
    AnnotationDesc AnnoDesc = new AnnotationDesc();
    /**
     * The order of elements matters: it fixes both placement priority and drawing order.
     */
    Vector AnnoV = new Vector();

    ChartDescription Ch = new ChartDescription();


    /**
     *  Sets a series of date annotations to the corresponding non-null  y-values of the given data series.
     *  These non-null y-values have dates associated with them.
     *  @param line series.
     */
    protected void setSeriesAnnotationsInternal(LineDescription line, Date[]tstamps, String[] yannotations) throws ChartException {
        String fcn = "setSeriesAnnotations()";

        if(tstamps==null)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-150"));

        int length = tstamps.length;
        if(length == 0)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-150"));

        if(Ch.TStampsCount==0)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-200"));
        
        if(length>Ch.TStampsCount)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-201"));
        
        if(length != yannotations.length)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-202"));

        // On a discrete time axis, j only moves forward, so each timestamp is matched at or after
        // the previous match. The loop breaks at the first timestamp later than every chart
        // timestamp. For example, with chart stamps t1, t2, t3 and arguments t2, t4, the match for
        // t4 runs j to 3, and CHT-133 reports t4.
        int j=0;
        Date current_tstamp = tstamps[0];
        if(!Ch.continuousTimeXAxis){
            int i=0;
            for(i = 0;i<length;i++){
                current_tstamp = tstamps[i];
                while(j<Ch.TStampsCount && Ch.TStamps[j].before(current_tstamp)) j++;

                if(j>=Ch.TStampsCount){
                    break;
                }
            }
            if(i<length)
                Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-133")+current_tstamp);
        }

        // Annotations are appended, so repeated calls add to those already in AnnoV.
        AnnoExist = true;

        // Only the timestamp is stored, and index stays -1. The x position is resolved from it
        // when annotations are placed.
        for (int i = 0; i < length; i++) {
            AnnoElement A = new AnnoElement();
            A.text = yannotations[i];
            A.tstamp = tstamps[i];
            A.lineD = line;
            AnnoV.addElement(A);
        }
    }


    /**
     *  Sets a series of annotations at the given x-axis label indices of the data series.
     */
    protected void setSeriesAnnotationsInternal(LineDescription line, int[]indicies, String[] yannotations) throws ChartException {
        String fcn = "setSeriesAnnotations()";
        
        if(Ch.labelXCount==0)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-115"));
        
        int length = indicies.length;
        if(length > Ch.labelXCount)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-203"));
        
        if(length != yannotations.length)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-204"));

        // Each index must lie in 0..labelXCount, and the position of the failing entry is appended
        // to the message.
        for(int i=0;i<length;i++){
            if(indicies[i]<0 || indicies[i]>Ch.labelXCount)
                Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-221")+i);
        }

        AnnoExist = true;

        for (int i = 0; i < length; i++) {
            AnnoElement A = new AnnoElement();
            A.text = yannotations[i];
            A.index = indicies[i];
            A.lineD = line;
            AnnoV.addElement(A);
        }
    }
    
    /**
     * Requires a continuous numeric x axis. Each xval is kept and also mapped to a nearest data
     * index on the line.
     */
    protected void setSeriesAnnotationsInternal(LineDescription line, double[]xvals, String[] yannotations) throws ChartException{
        String fcn = "setSeriesAnnotations()";

        if(!Ch.continuousNumXAxis)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-205"));
        
        int length = xvals.length;
        if(length != yannotations.length)
            Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-206"));

        AnnoExist = true;

        for (int i = 0; i < length; i++) {
            AnnoElement A = new AnnoElement();
            A.text = yannotations[i];
            A.xval = xvals[i];
            
            // Find the closest index
            double difference = 1.0;
            // Snaps xval to the nearest entry of xval_orig. Only a strictly smaller difference
            // replaces the current best, so ties keep the earliest index, and an exact match stops
            // the search. For example, with xval_orig {0, 2, 4} and xval 3, the index is 1. With
            // no xval_orig, the index stays -1.
            if(line.xval_orig!=null && line.xval_orig.length>0){
                difference = Math.abs(line.xval_orig[0]-A.xval);
                A.index = 0;
                
                if(difference!=0){
                    for(int k=1;k<line.xval_orig.length;k++){
                        double current_diff = Math.abs(line.xval_orig[k]-A.xval);
                        if(current_diff<difference){
                            difference = current_diff;
                            A.index = k;
                            if(difference==0) 
                                break;
                        }
                    }
                }
            }
            
            A.lineD = line;
            AnnoV.addElement(A);
        }        
    }

    /**
     * With draw false, this only computes placements and returns how many pixels the top border
     * must grow. With draw true, it also draws and returns 0. Annotations are placed in AnnoV
     * order, each one against those placed before it.
     */
    private int drawAnnotations(Graphics2D g2, SubChartDescription sc, boolean draw) {
        if (AnnoExist) {
            // The extremes start at opposite limits so that the first placed box sets both.
            int ymaxWindow =Integer.MIN_VALUE;
            int yminWindow =Integer.MAX_VALUE;

            int t = 0;
            for (int i = 0; i < AnnoV.size(); i++) {
                t = 0;
                AnnoElement A = (AnnoElement) AnnoV.elementAt(i);
                // Labelled and numeric axes use the index chosen by the setter. Discrete time axes
                // take the first chart timestamp not before the annotation's. Continuous time axes
                // search the line's contDates.
                if(Ch.containsXLabels)
                    t = A.index;
                else if(Ch.continuousNumXAxis)
                    t = A.index;
                else{
                    Date tempTstamp = A.tstamp;
                    if(!Ch.continuousTimeXAxis){
                        while(Ch.TStamps[t].before(tempTstamp)) t++;  // t=number of first tstamp >= tempTstamp
                    }else{
                        while(t < A.lineD.contDates.length && A.lineD.contDates[t].before(tempTstamp)) t++;
                    }
                }

                /*** Now t = number of the first non-null xval that is at a point where
                 * the annotation should be written.  Start by building the annotation box */
                Annotation b = new Annotation();
                b.setFont(AnnoDesc.getFont());
                final int xdelta = 10;
                final int ydelta = 15;
                b.getFMetrics(g2);
                
                int t_start = t;
                int xStartPoint = 0;
                int xCorner = 0;
                if(!Ch.containsXLabels && !Ch.continuousXAxis()){
                    // Points in the first two thirds of the axis move t_start right to the first
                    // point at least xdelta (10 px) right of t. Later points move left until a
                    // point at least 10 px left is reached. With TStampsCount = 30, the barrier is
                    // 20, so t = 25 searches leftwards.
                    final int reverse_barrier = (2*Ch.TStampsCount)/3; // Decide if to start from the left or the right
                    if(Ch.TStampsCount>0){
                        if(t_start<reverse_barrier){
                            while(t_start<Ch.TStampsCount && xval_int[t_start]<xval_int[t]+xdelta)
                                t_start++;
                        }else{
                            while(t_start>0 && xval_int[t_start]>xval_int[t]-xdelta)
                                t_start--;
                        }
                    }
                }

                AnnotationPlacement P1 = new AnnotationPlacement();
                AnnotationPlacement P2 = new AnnotationPlacement();

                int yPointStart = 0;
                int yPoint = 0;
                // Types 7, 8 and 9 anchor on yhigh_int, while all other types use yval_int.
                switch (A.lineD.lineType) {
                    case 7:
                    case 8:
                    case 9:
                        if(Ch.containsXLabels){
                            yPoint = getYPointStock(A.lineD,t);
                            yPointStart = yPoint;
                        }else if(Ch.continuousTimeXAxis || A.lineD.subFrequency){
                            yPoint = getYPointStock(A.lineD,t);
                            yPointStart = yPoint;
                        }else{
                            yPointStart = A.lineD.yhigh_int[t_start];
                            yPoint = A.lineD.yhigh_int[t];
                        }
                        break;
                    default:
                        if(Ch.containsXLabels){
                            yPoint = getYPoint(A.lineD,t);
                            yPointStart = yPoint;
                        }else if(Ch.continuousXAxis() || A.lineD.subFrequency){
                            yPoint = getYPoint(A.lineD,t);
                            yPointStart = yPoint;
                        }else{
                            yPointStart = A.lineD.yval_int[t_start];
                            yPoint = A.lineD.yval_int[t];
                        }
                        break;
                }

                // Get the pure starting placement
                if(Ch.continuousXAxis())
                    P1.setX(A.text, b, A.lineD.xval_cont_int[t], yPointStart, 1);
                else if(!Ch.continuousTimeXAxis || Ch.containsXLabels)
                    P1.setX(A.text, b, xval_int[t_start], yPointStart, 1);

                // Get corrected starting placement
                int adjusted_left_corner = Ch.border_left;
                if(Ch.continuousXAxis())
                    adjusted_left_corner = adjustToPlotWindow(sc,A.lineD.xval_cont_int[t],P1.width);
                else if(!Ch.continuousTimeXAxis || Ch.containsXLabels)
                    adjusted_left_corner = adjustToPlotWindow(sc,xval_int[t_start],P1.width);

                int xLoc = getXPoint(A.lineD,t);
                // Place the annotation from the corrected left corner
                P1 = placeAnnotation(g2,sc,A.lineD,b, A.text, i, xLoc,yPoint, adjusted_left_corner,t);

                // Two candidates are tried: P1 starts from the corner at t_start, and P2 is
                // centred on the point and shifted by one string width. A candidate that was not
                // pushed up to fit the plot bottom wins. Otherwise the shorter stem distance wins,
                // and ties go to P2.
                boolean second = true;
                AnnotationPlacement Pbest = new AnnotationPlacement();
                if(second){
                    int new_left_corner;
                    
                    if(Ch.continuousXAxis() && !Ch.containsXLabels)
                        new_left_corner = A.lineD.xval_cont_int[t]-(P1.width/2) + b.getBStringWidth(1);
                    else
                        new_left_corner = getXPoint(A.lineD,t_start)-(P1.width/2) + b.getBStringWidth(1);

                    adjusted_left_corner = adjustToPlotWindow(sc,new_left_corner,P1.width);
                    P2 = placeAnnotation(g2,sc,A.lineD,b, A.text, i, xLoc,yPoint, adjusted_left_corner,t);                
                            
                    if(P1.adjusted && !P2.adjusted)
                        Pbest = P2;
                    else if(!P1.adjusted && P2.adjusted)
                        Pbest = P1;
                    else if(P1.distance<P2.distance)
                        Pbest = P1;
                    else 
                        Pbest = P2;
                }else{
                    Pbest = P1;
                }

                // Need to fill in values in the annotation array for AnnoElement that are necessary for drawing
                A.rectXMin = Pbest.xmin;
                A.rectYMin = Pbest.ymin;
                A.rectXMax = Pbest.xmax;
                A.rectYMax = Pbest.ymax;
                if(yminWindow > Pbest.ymin) yminWindow = Pbest.ymin;
                if(ymaxWindow < Pbest.ymax) ymaxWindow = Pbest.ymax;
                
                // With an interval graphic, the stem mouth moves right by half the interval width
                // for lines that are not sub-frequency.
                if(Ch.containsIntervalGraphic && !A.lineD.subFrequency)
                    A.xmouth =xLoc+(int) Math.round(getHalfIntervalDC(sc,A.lineD));
                else
                    A.xmouth =xLoc;

                A.ymouth =yPoint;
                if (!Ch.continuousXAxis()) {
                    A.x =getXPoint(A.lineD,Pbest.t_index);
                }
                if (Ch.continuousXAxis()) {
                    A.x=Pbest.t_dc;
                }

                A.y =Pbest.yplacement;

                // For types 7, 8 and 9, the stem points at the high value when the balloon is
                // above the point and at the low value otherwise.
                switch (A.lineD.lineType) {
                    case 7:
                    case 8:
                    case 9:
                        if (A.ymouth > A.y) {
                            A.ymouth =A.lineD.yhigh_int[t];
                        } else {
                            A.ymouth =A.lineD.ylow_int[t];
                        }
                        break;
                }                

            }    // for(...) each Annotation
            
            // Now draw each annotation
            if(draw){
                // Drawn in reverse order, so earlier annotations are painted last and end up on
                // top.
                for (int i = AnnoV.size()-1; i >=0; i--) {
                    AnnoElement A = (AnnoElement) AnnoV.elementAt(i);

                    Annotation b = new Annotation();
                    b.setFont(AnnoDesc.getFont());
                    b.getFMetrics(g2);
                    b.drawballoon(g2,A.text, A.xmouth, A.ymouth, A.x, A.y, AnnoDesc.getForeground(), AnnoDesc.getBackground(), (short) 1);
                }
            }    
            
            // Return a positive value if we will have to expand the chart area from the top
            if(!draw && yminWindow<Ch.border_top-Ch.border_top_extra)
                return Ch.border_top-yminWindow;
        }    // if(AnnoExist...
        return 0;        
    }
    
    /**
     * A corner at or left of Ch.border_right moves 3 px right of it. A box reaching displayWidth
     * moves so that its right edge is 3 px inside. For example, width 100 at corner 450 with
     * displayWidth 500 gives 397.
     */
    private int adjustToPlotWindow(SubChartDescription sc, int new_left_corner, int rectwidth) {
        final int x_edge_offset = 3;    // Number of pixels kept free from the left and right edges
        int rightPlotEdge = Ch.displayWidth;
        int leftPlotEdge = Ch.border_right;
        
        if(new_left_corner<=leftPlotEdge)
            new_left_corner = leftPlotEdge+x_edge_offset;
        else if(new_left_corner + rectwidth>= rightPlotEdge)
            new_left_corner = rightPlotEdge-rectwidth-x_edge_offset;
        
        return new_left_corner;
    }
    
    /**
     * For sub-frequency lines, the axis index is mapped through getSparseIndex before reading
     * yval_int.
     */
    private int getYPoint(LineDescription line, int t){
        if(line.subFrequency){
            int index = line.getSparseIndex(t);
            return line.yval_int[index];
        }else{
            return line.yval_int[t];
        }
    }
    
    private int getYPointStock(LineDescription line, int t){
        if(line.subFrequency){
            int index = line.getSparseIndex(t);
            return line.yhigh_int[index];
        }else{
            return line.yhigh_int[t];
        }
    }
        
    /**
     * Discrete axes share xval_int, while continuous axes use each line's own xval_cont_int.
     */
    private int getXPoint(LineDescription line, int t){
        int x;
        if(!Ch.continuousXAxis())
            x = xval_int[t];
        else
            x = line.xval_cont_int[t];
        return x;
    }

    /**
     * Returns one candidate placement and, as a side effect, sets YAboveBelow on element
     * number_placed. Only elements before number_placed are treated as already placed. When this
     * is called twice for the same annotation, the side from the later call is the one stored.
     */
    private AnnotationPlacement placeAnnotation(Graphics2D g2, SubChartDescription sc, LineDescription line, Annotation b, String annotation,
            int number_placed, int xmouth, int ymouth, int x_left_corner,int t) {
        // North or South placement, predict annotation placement pixels that don't overlap or minimum distance
        // away from previously placed annotation

        boolean test = false;
        int numXAxisPoints;
        
        if(Ch.containsXLabels)
            numXAxisPoints = Ch.labelXCount;
        else
            numXAxisPoints = Ch.TStampsCount;
        
        final int y_adjust = 5;
        AnnotationPlacement P = new AnnotationPlacement();

        int t_start = 0;
        // t_start becomes the last point left of x_left_corner. It starts at 0, and the length
        // check keeps t_start+1 in range.
        if(Ch.continuousXAxis()){
            while(line.xval_cont_int[t_start+1]<x_left_corner && t_start+1<line.xval_cont_int.length-1) t_start++;
        }else{
            while(xval_int[t_start+1]<x_left_corner && t_start+1<numXAxisPoints-1) t_start++;
        }

        int yPointStart = 0;
        int yPoint = 0;
        switch (line.lineType) {
            case 7:
            case 8:
            case 9:
                yPoint = getYPointStock(line,t);
                break;
            default:
                yPoint = getYPoint(line,t);
                break;
        }

        if(!Ch.continuousXAxis() && !line.subFrequency)
            yPointStart = line.yval_int[t_start];
        else
            yPointStart = yPoint;

        // Get the pure starting placement
        if(!Ch.continuousXAxis())
            P.setX(annotation, b, xval_int[t_start], yPointStart, 1);
        else
            P.setX(annotation, b, line.xval_cont_int[t], yPointStart, 1);

        /**
         * First find the highest and lowest points of the points in between the starting/ending x points
         *  that actually have a y value associated with them.  Need to keep 'yPoint', or y value of the first non-null y value
         *  (unadjusted to window if necessary)
         **/
        int yNorth = Integer.MAX_VALUE;
        int ySouth = Integer.MIN_VALUE;
        
        switch (line.lineType) {
            case 7:
            case 8:
            case 9:
                if(!Ch.continuousXAxis()){
                    for (int k = t_start; xval_int[k] < xval_int[t_start] + P.width && k < numXAxisPoints-1 && k < line.yclose_int.length-1; k++) {
                        if (ySouth < line.ylow_int[k]) {
                            ySouth = line.ylow_int[k];
                        }
                        if (yNorth > line.yhigh_int[k]) {
                            yNorth = line.yhigh_int[k];
                        }
                    }
                }else{
                    if(t_start<line.xval_cont_int.length){
                        for (int k = t_start; line.xval_cont_int[k] < line.xval_cont_int[t_start] + P.width  && k < line.ylow_int.length-1 && k < line.xval_cont_int.length; k++) {
                            if (ySouth < line.ylow_int[k]) {
                                ySouth = line.ylow_int[k];
                            }
                            if (yNorth > line.yhigh_int[k]) {
                                yNorth = line.yhigh_int[k];
                            }
                        }
                    }
                }                
                break;
            default:

                if(!Ch.continuousXAxis()){
                    for (int k = t_start; xval_int[k] < xval_int[t_start] + P.width && k < line.yval_int.length-1 && k < numXAxisPoints; k++) {
                        if (ySouth < line.yval_int[k]) {
                            ySouth = line.yval_int[k];
                        }
                        if (yNorth > line.yval_int[k]) {
                            yNorth = line.yval_int[k];
                        }
                    }

                }else{
                    for (int k = t_start; line.xval_cont_int[k] < line.xval_cont_int[t_start] + P.width  && k < line.yval_int.length-1 && k < line.xval_cont_int.length; k++) {
                        if (ySouth < line.yval_int[k]) {
                            ySouth = line.yval_int[k];
                        }
                        if (yNorth > line.yval_int[k]) {
                            yNorth = line.yval_int[k];
                        }
                    }

                }
                break;
        } // switch(line.lineType)

        int xStartPoint = getXPoint(line, t_start);        
        
        if(Ch.continuousXAxis())
            xStartPoint = line.xval_cont_int[t];

        // Include starting points/ending points, now generate a best guess as to void overlap annotation for this point
        if (yPoint + y_adjust < yNorth) {
            yNorth = yPoint;
        }

        if (yPoint + y_adjust > ySouth) {
            ySouth = yPoint;
        }

        // Now that Y values have been determined, check the distance between mouth of the balloon and
        // the point.  If less than the minimum stem length, extend it.
        final int min_stem = 10;
        int ymaxDC = ScaleYToPlotWindow(sc,sc.YAxis1.yAxisMet.Ymin);
        ScaleYToPlotWindow(sc,sc.YAxis1.yAxisMet.Ymax);
        int temp_distance;
        
        // Keeps at least min_stem (10 px) between the point and each side. For example, yPoint 100
        // and ySouth 104 give ySouth 114.
        temp_distance = ySouth - yPoint;
        if (temp_distance < min_stem) {
            ySouth = ySouth + min_stem;
        }

        temp_distance = yPoint - yNorth;
        if (temp_distance < min_stem) {
            yNorth = yNorth - min_stem;
        }

        AnnoElement currentAnno = (AnnoElement) AnnoV.elementAt(number_placed); // Reset its exact position above/below

        currentAnno.YAboveBelow = AnnoElement.PLACE_EITHER;

        // Check the placement against each other annotation that is already placed
        for (int j = 0; j < number_placed; j++) {
            // For each annotation that is already placed,
            AnnoElement A = (AnnoElement) AnnoV.elementAt(j);
            // If there is a conflict in the x position, then we need to adjust the y placement
            if ((P.xmin >= A.rectXMin && P.xmin <= A.rectXMax) || (P.xmax >= A.rectXMin && P.xmax <= A.rectXMax) || (A.rectXMin >= P.xmin && A.rectXMin <= P.xmax) || (A.rectXMax >= P.xmin && A.rectXMax <= P.xmax)) {
                int adjusted_ySouth = ySouth + y_adjust;
                int adjusted_yNorth = yNorth - y_adjust;
                if (A.YAboveBelow == AnnoElement.PLACE_SOUTH) {
                    // Look at the full starting placement
                    P.setY(annotation, b,xmouth, ymouth,xStartPoint, adjusted_ySouth);
                    if ((P.ymin >= A.rectYMin && P.ymin <= A.rectYMax) || (P.ymax >= A.rectYMin && P.ymax <= A.rectYMax)) {
                        ySouth = A.rectYMax;
                        currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
                        P.distance = ySouth - yPoint;
                        P.yplacement = ySouth + y_adjust;
                    }
                }

                if (A.YAboveBelow == AnnoElement.PLACE_NORTH) {
                    // Look at the full starting placement
                    P.setY(annotation, b, xmouth, ymouth,xStartPoint, adjusted_yNorth);
                    if ((P.ymin >= A.rectYMin && P.ymin <= A.rectYMax) || (P.ymax >= A.rectYMin && P.ymax <= A.rectYMax)) {
                        yNorth = A.rectYMin;
                        currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
                        P.distance = yPoint - yNorth;
                        P.yplacement = yNorth - y_adjust;
                    }
                }
            }
        }
        
        // Check for STOCK and OHLC, which will be placed North
        if (isStockType(line.lineType)) {
            P.distance = yPoint - yNorth;
            P.yplacement = yNorth - y_adjust;
        }else if(isBarType(line.lineType)){
            if(yPoint <=0){
                P.distance = ySouth-yPoint;
                P.yplacement = ySouth + y_adjust;   // This is where the whole rectangle is now placed
                currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;                
            }else{
                P.distance = yPoint - yNorth;
                P.yplacement = yNorth - y_adjust;
                currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
            }
        } else if (Math.abs(ySouth - yPoint) < Math.abs(yPoint - yNorth)) {
            P.distance = ySouth - yPoint;
            P.yplacement = ySouth + y_adjust;   // This is where the whole rectangle is now placed
            currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
        } else {
            P.distance = yPoint - yNorth;
            P.yplacement = yNorth - y_adjust;
            currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
        }

        P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
        P.ymax = b.getYMax(annotation, xmouth, ymouth,xStartPoint, P.yplacement);
        
        final boolean reAlign = true;
        
        // If the balloon reaches below the bottom of the plot, move it to the other side of the point
        if(reAlign){
            // ymaxDC is the screen y of the y axis minimum. A balloon reaching below it is flipped
            // to the other side first. If it still overflows, it is lifted by the overflow plus 2
            // px and marked adjusted. For example, ymax 310 against ymaxDC 300 moves yplacement up
            // by 12.
            if(P.ymax>ymaxDC){
                if(currentAnno.YAboveBelow==AnnoElement.PLACE_SOUTH){
                    P.distance = yPoint - yNorth;
                    P.yplacement = yNorth - y_adjust;
                    currentAnno.YAboveBelow = AnnoElement.PLACE_NORTH;
                }else{
                    P.distance = ySouth - yPoint;
                    P.yplacement = ySouth + y_adjust;
                    currentAnno.YAboveBelow = AnnoElement.PLACE_SOUTH;
                }

                P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
                P.ymax = b.getYMax(annotation, xmouth, ymouth,xStartPoint, P.yplacement);
                
                // If still out of bounds, shift it up by the overflow
                if(P.ymax > ymaxDC){
                    P.yplacement -= P.ymax-ymaxDC+2;
                    
                    // Reset the top and bottom values so they adjust
                    P.ymin = b.getYMin(annotation, xmouth, ymouth, xStartPoint, P.yplacement);
                    P.ymax = b.getYMax(annotation, xmouth, ymouth,xStartPoint, P.yplacement);
                    
                    P.adjusted = true;
                }                
            }
        }

        // add the x index count as start point to the annotation object. This will be important later during
        // drawing
        P.t_index = t_start;
        
        // On continuous axes, the annotation's x is the left corner pixel itself.
        if(Ch.continuousXAxis()){
            P.t_index = t;
            P.t_dc = x_left_corner;
        }
        
        return P;
    }

    /**
     *  Counts the number of stacked bar lines in each subchart.
     */
    private void CountStackedBars() {
        if(Ch.containsStackedBar){
            for (int k = 0; k < Ch.SC.size(); k++) {
                SubChartDescription sc = (SubChartDescription) Ch.SC.elementAt(k);
                sc.stackedBarCount = 0;
                if(sc.containsStackedBar){
                    for (int s = 0; s < sc.plotLineDes.size(); s++) {
                        LineDescription line = (LineDescription) sc.plotLineDes.elementAt(s);
                        if(line.lineType==5)
                            sc.stackedBarCount++;
                    }
                }
            }
        }
    }    
}
