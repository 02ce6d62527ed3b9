package oracle.charts.axischart.internal;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.Vector;

import oracle.charts.internal.Precision;
import oracle.charts.types.GridDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * Works out label count and tick spacing for a numeric axis and draws its grid lines or zero line.
 */
public final class NumAxisGrid {

    public GridDesc            gridD = new GridDesc();

    public double              spacing                      = 10.0;
    public boolean             autoSpacing                  = true;
    public int                 numYLabels                   = 0;
    /**
     * Upper limit on the derived vertical label count.
     */
    static final int           maxSpaces                    = 8;

    boolean                    paintZeroLine                = false;
    final int                  minLabelSeparation           = 3;

    public boolean             isIntegerLabels              = false;

    public NumAxisGrid() {
        super();
    }

    protected void paintZeroLineOn() {
        paintZeroLine = true;
    }

    /**
     * Fixed spacing turns off automatic spacing, so setAutoSpacing only checks whether labels are
     * integers.
     */
    protected void setSpacing(double s) {
        this.autoSpacing = false;
        this.spacing = s;
    }

    // set when numYLabels is specified explicitly
    public boolean userDefinedNumYLabels = false;
    protected void setNumYLabels(int x) {
        // Stores one less than requested because numYLabels counts the gaps between labels. For
        // example, 5 labels gives 4 gaps.
        numYLabels=x-1; // To keep consistency in the logic
        userDefinedNumYLabels=true;
    }

    public void setAutoSpacing(boolean vertical,
                               double subchartDisplaywidth,
                               double subchartDisplayheight,
                               boolean subchartContainsDwellLabels,
                               int subchartLabelXSpaceLeft,
                               int subchartLabelXSpaceRight,
                               int labelHeight,
                               int maxLabelWidth,
                               NumAxisMetrics yAxisMet,
                               boolean timeIntervalFormat,
                               boolean logScale,
                               NumberFormat nf) {
        if (autoSpacing) {
            double yspread;
            if (logScale) {
                // On a log scale the spread is measured in decades. For example, 1 to 1000 gives
                // 3.
                yspread = MathUtil.log10(yAxisMet.Ymax_non_adjusted) - MathUtil.log10(yAxisMet.Ymin_non_adjusted);
            } else {
                yspread = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted;
            }

            if (vertical) {
                // numYLabels was not specified explicitly
                if(!userDefinedNumYLabels){
                    deriveNumYLabels(subchartDisplayheight,
                                     subchartContainsDwellLabels,
                                     labelHeight);
                }
                // With an automatic maximum the spacing comes from rounding to a nice step. With a
                // fixed maximum it comes from dividing the range exactly.
                if(yAxisMet.AutoExtentMax){
                   spacing = deriveSpacing(yspread, timeIntervalFormat, nf);
                } else {
                   spacing = deriveSpacing(yspread, yAxisMet, logScale, nf);
                }
            } else { // Horizontal axis
                // numYLabels was not specified explicitly
                if(!userDefinedNumYLabels){
                    deriveNumYLabelsHorizontal(subchartDisplaywidth,
                                               subchartContainsDwellLabels,
                                               subchartLabelXSpaceLeft,
                                               subchartLabelXSpaceRight,
                                               labelHeight, maxLabelWidth);
                }
                if(yAxisMet.AutoExtentMax){
                  spacing = deriveSpacing(yspread, timeIntervalFormat, nf);
                } else {
                   spacing = deriveSpacing(yspread, yAxisMet, logScale, nf);
                }
            }

        } else {
            // Spacing is treated as integer only when it has no fractional part. For example, 2.0
            // counts as integer and 2.5 does not.
            int integerSpacing = (int) spacing;
            double diff = spacing - integerSpacing;
            if (diff != 0) {
                isIntegerLabels = false;
            } else {
                isIntegerLabels = true;
            }
        }
    }

    private void myDrawDashHLine(Graphics2D g2, int x1, int x2, int y,
                                 BasicStroke dashedStroke) {
        g2.setStroke(dashedStroke);
        g2.drawLine(x1, y, x2, y);
    }

    private void myDrawDashVLine(Graphics2D g2, int y1, int y2, int x,
                                 BasicStroke dashedStroke) {
        g2.setStroke(dashedStroke);
        g2.drawLine(x, y1, x, y2);
    }

    public void drawBuffer(Graphics2D g2, SVGChartGraphics svgG,
                           int x_min, int width, int y_min, int height,
                           Vector vgrid_y, Vector vgrid_y_raster,
                           BasicStroke defaultStroke,
                           BasicStroke dashedStroke,
                           BasicStroke dashedStroke2,
                           boolean firstSubchart, boolean lastSubchart) {
        if (gridD.getDrawGrid()) {
            int y_max = y_min+height;
            // set grid color
            g2.setColor(gridD.getColor());

            // select grid line style
            BasicStroke selectedStroke = defaultStroke;
            switch (gridD.getGridStyle()) {
            case 1 : {
                selectedStroke = defaultStroke;
                break;
            }
            case 2 : {
                selectedStroke = dashedStroke;
                break;
            }
            case 3 : {
                selectedStroke = dashedStroke2;
                break;
            }
            }

            if (svgG.getEnableSVG()) {
                svgG.startGroup("cb_grid");
            }

            g2.setStroke(selectedStroke);

            // Lines that sit within 1 pixel of the axis edge are skipped. This applies to the
            // first raster entry at the bottom of the last subchart and to the last raster entry
            // at the top of the first subchart, where the axis already draws a line.
            for (int i = 0; i< vgrid_y_raster.size(); i++){
                int grid_y_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();

                // make sure the endpoint is within the buffer limits
                // For the main chart, the top and bottom lines will
                // overlap the axis
                // drawn just below the top buffer and above the bottom buffer.
                  if(((!(lastSubchart) ||  (i != 0))
                     || (Math.abs(y_max-grid_y_coordinate)>1))
                     && ((!(firstSubchart) ||
                          (i != vgrid_y_raster.size()-1))
                         ||
                         (Math.abs(y_min-grid_y_coordinate)>1))){
                    g2.drawLine(x_min, grid_y_coordinate, x_min+width, grid_y_coordinate);
                  }
            }

            if (svgG.getEnableSVG()) {
                svgG.endGroup();
            }

            g2.setStroke(defaultStroke);
        } else if (this.paintZeroLine) {
            // Looks for the value 0 among the grid values. If none is found, i ends at size() and
            // no line is drawn.
            int i;
      	    for (i = 0; i< vgrid_y.size(); i++){
      	    	double grid_y_coordinate_d = ((Double)vgrid_y.elementAt(i)).doubleValue();
      	    	if((grid_y_coordinate_d) == 0 ){
                  break;
      	    	}
            }
            // Raster positions must run parallel to the values, with the same index.
            if (i < vgrid_y.size()) {
                int grid_y_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
                g2.drawLine(x_min, grid_y_coordinate, x_min+width, grid_y_coordinate);
            }
      }

    }

    public void drawBufferHorizontal(Graphics2D g2, SVGChartGraphics svgG,
                                     int y_min, int height,
                                     Vector vgrid_y,Vector vgrid_y_raster,
                                     BasicStroke defaultStroke,BasicStroke dashedStroke) {
        if (gridD.getDrawGrid()) {
            if (svgG.getEnableSVG()) {
                svgG.startGroup("grid");
            }


            g2.setColor(gridD.getColor());

            // Only styles 1 and 2 draw anything here; other styles draw no vertical lines.
            for ( int i = 0; i< vgrid_y.size(); i++){

                int grid_x_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
                // select grid line style
                switch (gridD.getGridStyle()) {
                 case 1:
                  g2.drawLine(grid_x_coordinate, y_min, grid_x_coordinate, y_min+height);
                 break;
                 case 2:
                   myDrawDashVLine(g2, y_min, y_min+height, grid_x_coordinate,dashedStroke);
                 break;
                }
             }
            if (svgG.getEnableSVG()) {
                svgG.endGroup();
            }

        } else if (this.paintZeroLine) {
            g2.setStroke(defaultStroke);
   	    int i ;
   	    for (i = 0; i< vgrid_y.size(); i++){
       	    	double grid_x_coordinate_d = ((Double)vgrid_y.elementAt(i)).doubleValue();
       	    	if((grid_x_coordinate_d) == 0 ){
               break;
       	    	}
            }
        if (i < vgrid_y.size()) {
            int grid_x_coordinate = ((Double)vgrid_y_raster.elementAt(i)).intValue();
            g2.drawLine(grid_x_coordinate, y_min, grid_x_coordinate, y_min+height);
        }
      }

    }

    protected void deriveNumYLabels(double subchartDisplayheight,
                                    boolean containsDwellLabels,
                                    int labelHeightP) {

        // Adds half a label height as a gap. For example, 12 becomes 18, so a height of 180 gives
        // 10 labels, which is then capped at 8.
        int labelHeight = labelHeightP + (int)(labelHeightP * 0.5); // accounting for spacing of 1/2 labelHeight
        if (labelHeight <= 0) {
            labelHeight = 10;
        }
        this.numYLabels = (int) (subchartDisplayheight) / labelHeight;

        if (numYLabels > 0) {
            // Drops one label to make room for dwell labels, but never goes below 1.
            if (containsDwellLabels && numYLabels > 1) {
                numYLabels--;
            }
        } else {
            numYLabels = 1;
        }
       if (numYLabels > maxSpaces) {
           numYLabels = maxSpaces;
       }
    }

    protected void deriveNumYLabelsHorizontal(double subchartDisplaywidth,
                                              boolean containsDwellLabels,
                                              int labelXSpaceLeft,
                                              int labelXSpaceRight,
                                              int labelHeight, int maxLabelWidth){
        boolean test = false;

        int width = (int)(subchartDisplaywidth - labelXSpaceLeft - labelXSpaceRight);

        /**
         * We need to make sure we stay within clipping area
         * Therefore, we need to adjust number of tick labels to
         * the maximum label width AND label height
         *
         */
        int temp = width / (maxLabelWidth + labelHeight);
        if (temp > 0) {
            numYLabels = temp;
            if (containsDwellLabels && numYLabels > 1) {
                numYLabels--;
            }
        } else {
            numYLabels = 1;
        }
    }

    /**
     * Maps a raw step (index 0 to 99) to a rounded step, for example 7 to 10 and 23 to 25.
     */
    final int[] YAxisSpacing = { 1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 20, 20, 20, 20,
                                 20, 20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 40,
                                 40, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 60, 60, 60, 60, 60, 60, 60, 60,
                                 60, 60, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 80, 80, 80,
                                 80, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
                                 100, 100, 100, 100 };

    protected double deriveSpacing(double yspread,
                                     boolean timeIntervalFormat,NumberFormat nf) {
        boolean test = false;
        double interLabelSpacingActual;
        long interLabelSpacing;
        double mult_factor = 1.0;

        // Scales the spread into the range 10 to 100 by powers of ten. For time intervals it first
        // divides by 60 once or twice. For example, a spread of 0.5 uses a factor of 100, giving
        // 50.
        if( yspread > 10 && yspread <= 100 ) {
          mult_factor = 1;
        } else if( yspread <= 10 ) {
          // A spread of zero or less is left unscaled.
          while( yspread > 0 && (yspread*mult_factor) <= 10 ) {
            mult_factor = 10*mult_factor;
          }
        } else if( (yspread > 100) && ((yspread*mult_factor) > 100) ) {
          if ( timeIntervalFormat )   // time interval should be less than 60
          {
            mult_factor = mult_factor / 60.0 ;
            if( (yspread*mult_factor) > 100)
            {
                 mult_factor = mult_factor/60.0;
            }
          }

          while( (yspread*mult_factor) > 100 ) {
            mult_factor = mult_factor/10.0;
          }
        }
        yspread = yspread *mult_factor;

        // Uses the ceiling of the scaled spread divided by the gap count. For example, 50 over 4
        // gives 13, which the table turns into 15.
        interLabelSpacing = Precision.IntCeil((int)(yspread) ,  numYLabels);

        if (interLabelSpacing < YAxisSpacing.length) {
            interLabelSpacing = YAxisSpacing[(int) interLabelSpacing];
        } else {
            // Steps past the table are rounded down to a multiple of 5.
            interLabelSpacing = interLabelSpacing / 5;
            interLabelSpacing = interLabelSpacing * 5;
        }

        interLabelSpacingActual = (double)interLabelSpacing;

        // Undoes the scaling. For example, 15 with a factor of 100 gives 0.15.
        interLabelSpacingActual = interLabelSpacingActual / mult_factor;

        // Large steps are rounded to the nearest whole number.
        if( interLabelSpacingActual > 1000 ) {
          interLabelSpacingActual = interLabelSpacingActual + 0.5;
          interLabelSpacing = (long)(interLabelSpacingActual);
          interLabelSpacingActual = (double)interLabelSpacing;
        }
        /*
         * Integer labels when the format has no fraction digits
         */
        if (nf != null && nf.getMaximumFractionDigits() == 0) {
        	
        	// When the format shows no fraction digits the step is at least 1 and rounded, so
        	// labels do not repeat.
        	if (interLabelSpacingActual < 1) {
                return 1;
        	}
        	else {
        		return Math.round(interLabelSpacingActual);
        	}
        }
        long integerSpacing = (long)interLabelSpacingActual;
        double diff = interLabelSpacingActual - integerSpacing;
        if( diff != 0 ) {
            isIntegerLabels = false;
        }
        else {
            isIntegerLabels = true;
        }
        return interLabelSpacingActual;

    }

    protected double deriveSpacing(double yspread,
                                   NumAxisMetrics yAxisMet,
                                   boolean logScale,
                                   NumberFormat nf) {

        // yspread was computed from Ymax and Ymin. If
        // both Ymin and Ymax are non-automatic, this
        // value remains valid and we shall leave the yspread as it is.
        //
        // If Ymin is not automatic (i.e we have a defined value
        // for the objecT), but Ymax is automatic, we have to be careful
        // with yspread.
        //
        // We know that unless the range is big enough (from
        // Ymin to Ymax), then this objecT will be invisible, or will
        // take only a small portion of the whole vertical space.
        //
        // In order to avoid that, if the objecT has a small height,
        // we shall use [0, Ymax] as the range, and if
        // not, then use [Ymin, Ymax] as the range.
        //
        // This seems reasonable, as it is more aesthectically pleasing,
        // and it can be clearly seen where is the end value of the
        // object whose Ymax is being adjusted, as well as
        // any other object in the same row that might have
        // auto extent.
        //
        // If the range is not big enough, any object will have
        // a very small height.
        //
        // We consider that Ymin is "fairly small" in comparison to
        // Ymax, if:
        //
        // Ymin < zeroAdjustFactor * Ymax, and Ymin > 0

        double spread = yspread;

        // Both ends fixed: the full range from Ymin to Ymax is used.
        if( !yAxisMet.AutoExtentMin && !yAxisMet.AutoExtentMax) {
              if ( logScale ) {
               spread = MathUtil.log10(yAxisMet.Ymax_non_adjusted) - MathUtil.log10(yAxisMet.Ymin_non_adjusted);
            } else {
               spread = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted;
            }
        } else {
           if( yAxisMet.AutoExtentMin && !yAxisMet.AutoExtentMax ) {
              double zeroAdjustFactor = 0.3;

              // A positive Ymin below 0.3 of Ymax is measured from zero instead. For example, Ymin
              // 20 and Ymax 100 give a spread of 100.
              if( ( yAxisMet.Ymin_non_adjusted > 0 ) &&
                  ( yAxisMet.Ymin_non_adjusted < zeroAdjustFactor * yAxisMet.Ymax_non_adjusted) ) {
                 if ( logScale ) {
                    spread = MathUtil.log10(yAxisMet.Ymax_non_adjusted);
                 } else {
                    spread = yAxisMet.Ymax_non_adjusted;
                }
            } else {
                 if ( logScale ) {
                    spread = MathUtil.log10(yAxisMet.Ymax_non_adjusted) - MathUtil.log10(yAxisMet.Ymin_non_adjusted);
              } else {
                    spread = yAxisMet.Ymax_non_adjusted - yAxisMet.Ymin_non_adjusted;
          }
           }
           }
        }

        /**
         * We now have the spread, since we will display
         * numYLabels + 1 labels, each one separated the same amount
         *
         * We want spread/numYLabels to be the same as a
         * predetermined interval best suited to look good for
         * human eyes.
         *
         * If it is not the case, then we will try to adjust spread
         * in order to accomplish that.
         */

        int minYLabels;
        long interval = 0;
        boolean found = false;
        double mult_factor = 1.0;

        // Tries gap counts from numYLabels down to a third of it, and never fewer than 2.
        minYLabels = numYLabels / 3;

        if( minYLabels <= 1 ) {
            minYLabels = 2;
        }

        // A small spread is scaled by at least 10 until it reaches 10. For example, 0.5 uses 100,
        // giving 50.
        if( spread <= 10 ) {
          mult_factor = 10;
          while( (spread*mult_factor) < 10 ) {
            mult_factor = 10 * mult_factor;
          }
        }

        for ( int i=numYLabels; i>=minYLabels; i--) {

            // Looks for a gap count that divides the scaled spread exactly. For example, 50 over 5
            // gives an interval of 10, which is 0.1 after unscaling.
            interval = (long)(spread*mult_factor) / i;

            if( i*interval == spread*mult_factor ) {
                // we found one.
                found = true;
                // break out of for
                break;
            }
        }

        double interLabelSpacingActual = 1;

        if( found ) {
          interLabelSpacingActual = (double)interval;
          interLabelSpacingActual /= mult_factor;
        } else {
            // If no count divides evenly, falls back to spread divided by numYLabels, which may
            // not be a round number.
            interLabelSpacingActual = spread;
          interLabelSpacingActual /= numYLabels;
        }

        /*
         * Integer labels when the format has no fraction digits
         */
        if (nf != null && nf.getMaximumFractionDigits() == 0) {
        	
        	if (interLabelSpacingActual < 1) {
                return 1;
        	}
        	else {
        		return Math.round(interLabelSpacingActual);
        	}
        }
        
        return interLabelSpacingActual;

    }
}
