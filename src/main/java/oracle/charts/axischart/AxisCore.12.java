package oracle.charts.axischart;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.types.ChartException;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Base for axis charts, with shared drawing for stacked areas and high-low-close bars. RHLine
 * turns antialiasing on for area fills. Ch holds chart options such as image map generation.
 */
public abstract class AxisCore extends Chart {
    
    RenderingHints RHLine= new RenderingHints(RenderingHints.  KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON);
    ChartDescription Ch= new ChartDescription();
    
    /**
     * Stacks the series in one pass, filling each area and drawing its line before the next
     * series. Each higher area is therefore painted over the lines below it. The y values of
     * lineArray are overwritten with stacked values.
     */
    private void plotAreaCumeContinuousOrig(Graphics2D g2, SubChartDescription sc, LineDescription[] lineArray) {
        int k;
        int j;
        int inc;
        int numpoints= lineArray[0].yval.length;
        
        // Only series 0's yval is checked here. The other series take their counts from their own
        // yval_int.
        if (numpoints<=0) {
            return;
        }
        
        int[] xPosPrev= new int[lineArray.length];  // xCurr and xPrev to match up points on two different lines
        int[] prevIndex= new int[lineArray.length];
        int[] prevLengthX= new int[lineArray.length];
        int[] prevLengthY= new int[lineArray.length];
        Composite CompositeDefault = null;
        int s;
        int baseLine= ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin);
        
        g2.setRenderingHints(RHLine);
        for (k=0; k<lineArray.length; k++) {
            
            numpoints= lineArray[k].yval_int.length;
            g2.setColor(lineArray[k].color2);
            // A series with alphaArea below 1 fills through SRC_OVER at that alpha.
            if (lineArray[k].alphaArea<1) {
                CompositeDefault = g2.getComposite();
                Composite c= AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
                g2.setComposite(c);
            }
            
            if (k==0) {
                int[] xbottomSeries= new int[numpoints + 2];
                int[] ybottomSeries= new int[numpoints + 2];
                ybottomSeries[0]= baseLine;
                ybottomSeries[numpoints + 1]= baseLine;
                xbottomSeries[0]= lineArray[0].xval_cont_int[0];
                // The two baseline corners close the first area down to Ymin, so 3 points give 5
                // vertices. The closing corner sits one pixel right of the last point.
                xbottomSeries[numpoints + 1]= lineArray[0].xval_cont_int[numpoints-1]+1;
                
                for (j=0; j<numpoints; j++) {
                    
                    ybottomSeries[j + 1]= lineArray[0].yval_int[j];
                    xbottomSeries[j + 1]= lineArray[0].xval_cont_int[j];
                }
                if (svgChartGraphics.getEnableSVG()){
                if (lineArray[k].svgSeriesScript != null) {
                RenderingHints newHints= g2.getRenderingHints();
                newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                g2.setRenderingHints(newHints);
                }
                }

                g2.fillPolygon(xbottomSeries, ybottomSeries, numpoints + 2);
               
               if (Ch.genImageMapCoords) {
                   addAreaImap(sc, lineArray[0], xbottomSeries, ybottomSeries);
               }
            } else {
                // need to calc. x-axis position for line on top
                for (s=k - 1; s>=0; s--) {
                    prevIndex[s]= 0;
                    prevLengthX[s]= lineArray[s].xval_cont_int.length;
                    prevLengthY[s]= lineArray[s].yval_int.length;
                }
                
                for (j=0; j<numpoints; j++) {
                    s= k - 1;
                    int xPosCurr= lineArray[k].xval_cont_int[j];
                    // A point is stacked only when a lower point has the same pixel x. Otherwise s
                    // runs below zero and the value is drawn unstacked.
                    while (s >= 0) {
                        xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]];
                        // Walks the lower series forward until its x reaches the current x. Both
                        // xval_cont_int arrays must be ascending for this walk to find matches,
                        // and prevIndex only moves forward within one series.
                        while ((xPosPrev[k - 1] < xPosCurr) && (prevIndex[s] + 1 < prevLengthX[s])) {
                            xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]++];
                        }
                        
                        if (xPosPrev[k - 1] == xPosCurr) {
                            if (prevIndex[s] < prevLengthY[s]) {
                                // Pixel y grows downward and baseLine is the pixel row of Ymin, so
                                // (previous - baseLine) is the lower series' height as a negative
                                // offset. With baseLine 300, previous 250 and current 280, the
                                // stacked point lands at 230. The arrays are changed in place, so
                                // series k-1 already holds its cumulative value when k reads it.
                                lineArray[k].yval_int[j]+= (lineArray[k - 1].yval_int[prevIndex[s]] - baseLine);
                                lineArray[k].yval_dbl[j]+= (lineArray[k - 1].yval_dbl[prevIndex[s]] - baseLine);
                            }
                            prevIndex[s]++;
                            break;
                        } else {
                            s--;
                        }
                    }
                }
                
                int currLengthX= lineArray[k].xval_cont_int.length;
                int currLengthY= lineArray[k].yval_int.length;
                // The polygon holds the current series left to right, then the previous series
                // right to left, then one vertex repeating the first. Two series of 3 points give
                // 7 vertices.
                int[] xval_int_wrapped= new int[prevLengthY[k - 1] + currLengthY + 1];
                int[] yval_int_wrapped= new int[prevLengthY[k - 1] + currLengthY + 1];
                
                // fill top of area - current series
                for (j=0; j<currLengthY; j++) {
                    xval_int_wrapped[j]= lineArray[k].xval_cont_int[j];
                    yval_int_wrapped[j]= lineArray[k].yval_int[j];
                }
                
                // fill bottom of area - previous series
                inc= 0;
                
                for (j=prevLengthY[k - 1] - 1; j>=0; j--) {
                    xval_int_wrapped[currLengthY + inc]= lineArray[k - 1].xval_cont_int[j];
                    yval_int_wrapped[currLengthY + inc]= lineArray[k - 1].yval_int[j];
                    inc++;
                }
                
                xval_int_wrapped[currLengthY + prevLengthY[k - 1]]= xval_int_wrapped[0];
                yval_int_wrapped[currLengthY + prevLengthY[k - 1]]= yval_int_wrapped[0];
                
                g2.setColor(lineArray[k].color2);
                if (svgChartGraphics.getEnableSVG()){
                if (lineArray[k].svgSeriesScript != null) {
                RenderingHints newHints= g2.getRenderingHints();
                newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");
                newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
                g2.setRenderingHints(newHints);
                }
                }

                g2.fillPolygon(xval_int_wrapped, yval_int_wrapped, xval_int_wrapped.length);
                if (Ch.genImageMapCoords) {
                    addAreaImap(sc, lineArray[k], xval_int_wrapped, yval_int_wrapped);
                }
            }
            
            // The composite is put back after the fill, so the series line drawn next is not
            // blended.
            if (lineArray[k].alphaArea < 1) {
                g2.setComposite(CompositeDefault);
            }
            g2.setColor(lineArray[k].color);
            PlotLine(g2, sc, lineArray[k].xval_cont_int, lineArray[k].xval_cont_dbl, lineArray[k], 0, 1);
        }
    }
    
    /**
     * Draws a stacked area chart on a continuous x axis in two passes. The first pass stacks the
     * values and builds every polygon. The second paints from the top series down, so each lower
     * area is painted over the one above it. Points at the zero row are kept there instead of
     * being stacked.
     */
    private void plotAreaCumeContinuous(Graphics2D g2, SubChartDescription sc, LineDescription[] lineArray) throws ChartException {
        int k;                                           // loop: current series being plotted
        int j;                                           // loop: points in current series
        int s;                                           // loop: points in a previous series
        int inc;                                         // increment: wrapped series
        int numpoints;                                   // points in series
        
        int baseLine;                                    // area draw down to baseline
        int xPosCurr;                                    // current series: x-axis position
        int currLengthX;                                 // current series: # of x-axis points
        int currLengthY;                                 // current series: # of y-axis points
        int y_zero_int;                                  // y-axis coords of the zero value
        Composite CompositeDefault = null;               // default composite

        LineDescription[] lineArrayCopy = new LineDescription[lineArray.length];

        // y_zero_int is the pixel row of value zero. It tells points to leave in place from points
        // to stack.
        y_zero_int= getYBaselineInt(sc);

        numpoints= lineArray[0].yval.length;
        if (numpoints<=0) {
          return;
        }
        
        int[] xPosPrev= new int[lineArray.length];       // xCurr and xPrev to match up points on two different lines
        int[] prevIndex= new int[lineArray.length];      // previous line's index counter
        int[] prevLengthX= new int[lineArray.length];    // previous series: # of x-axis points
        int[] prevLengthY= new int[lineArray.length];    // previous series: # of y-axis points
        
        baseLine= ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin);  // get y-axis coordinate for the baseline
        
        g2.setRenderingHints(RHLine);
        
        int[][] yval_int_a = new int[lineArray.length][];
        double[][] yval_dbl_a = new double[lineArray.length][];
        int[][] xval_int_wrapped = new int[lineArray.length][];  // wrapped x-values of each area polygon
        int[][] yval_int_wrapped = new int[lineArray.length][];  // wrapped y-values of each area polygon


        // Sized from series 0's point count, read before the loop. Series 0's polygon is kept here
        // and painted last.
        int[] xbottomSeries= new int[numpoints + 2];     // x-axis values for the base series
        int[] ybottomSeries= new int[numpoints + 2];     // y-axis values for the base series
        
        for (k=0; k<lineArray.length; k++) {

          //
          // Acquire the line info and set area color and transparency
          //

          numpoints= lineArray[k].yval_int.length;
            
          g2.setColor(lineArray[k].color2);
          if (lineArray[k].alphaArea<1) {
            CompositeDefault = g2.getComposite();
            Composite c= AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
            g2.setComposite(c);
          }
            
          //
          // Compute the area under this series
          //
        
          if (k == 0) {
            ybottomSeries[0]= baseLine;
            ybottomSeries[numpoints + 1]= baseLine;
            xbottomSeries[0]= lineArray[0].xval_cont_int[0];
              xbottomSeries[numpoints + 1]= lineArray[0].xval_cont_int[numpoints-1]+1;
            for (j=0; j<numpoints; j++) {
              ybottomSeries[j + 1]= lineArray[0].yval_int[j];
              xbottomSeries[j + 1]= lineArray[0].xval_cont_int[j];
            }
          } else {
            // need to calc. x-axis position for line on top
            for (s=k - 1; s>=0; s--) {
              prevIndex[s]= 0;
              prevLengthX[s]= lineArray[s].xval_cont_int.length;
              prevLengthY[s]= lineArray[s].yval_int.length;
            }
            
            for (j=0; j<numpoints; j++) {
              s= k - 1;
              xPosCurr= lineArray[k].xval_cont_int[j];
              while (s >= 0) {
                xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]];
                while ((xPosPrev[k - 1] < xPosCurr) && (prevIndex[s] + 1 < prevLengthX[s])) {
                  xPosPrev[k - 1]= lineArray[k - 1].xval_cont_int[prevIndex[s]++];
                }
                
                if (xPosPrev[k - 1] == xPosCurr) {
                  if (prevIndex[s] < prevLengthY[s]) {
                    // A point at zero stays pinned to the zero row. A nonzero point is added to
                    // the nearest lower series, searched from k-1 downward, whose value at that
                    // index is not at zero. A zero in a middle series therefore does not break the
                    // stack above it.
                    boolean isZero= false;
                    if (lineArray[k].yval_int[j] == y_zero_int) {
                      isZero= true;
                    } else {
                      isZero= false;
                    }
                    if (!isZero) {
                      for (int z= k; z>0; z--) {
                        if (lineArray[z - 1].yval_int[prevIndex[s]] != y_zero_int) {
                          //
                          // Add this and previous series values
                          // and assign to the current series
                          //
                          lineArray[k].yval_int[j]+= (lineArray[z - 1].yval_int[prevIndex[s]] - baseLine);
                          lineArray[k].yval_dbl[j]+= (lineArray[z - 1].yval_dbl[prevIndex[s]] - baseLine);
                          break;
                        }
                      }
                    } else {
                      lineArray[k].yval_int[j]= y_zero_int;
                      lineArray[k].yval_dbl[j]= y_zero_int;
                    }
                  }
                  prevIndex[s]++;
                  break;
                } else {
                  s--;
                }
              }
            }
            
            currLengthX= lineArray[k].xval_cont_int.length;
            currLengthY= lineArray[k].yval_int.length;
            // prevLengthY[k-1] was set in the loop above. The size follows the same rule: top
            // edge, reversed bottom edge, one closing vertex.
            xval_int_wrapped[k]= new int[prevLengthY[k - 1] + currLengthY + 1];
            yval_int_wrapped[k]= new int[prevLengthY[k - 1] + currLengthY + 1];
              
            // fill top of area - current series
            for (j=0; j<currLengthY; j++) {
              xval_int_wrapped[k][j]= lineArray[k].xval_cont_int[j];
              yval_int_wrapped[k][j]= lineArray[k].yval_int[j];
            }
            
            // fill bottom of area - previous series
            inc= 0;
              
            for (j=prevLengthY[k - 1] - 1; j>=0; j--) {
              xval_int_wrapped[k][currLengthY + inc]= lineArray[k - 1].xval_cont_int[j];
              // Where the current series is at zero, the bottom vertex is pulled to the zero row
              // too, so the area collapses at that index.
              if (lineArray[k].yval_int[j] == y_zero_int) {
                yval_int_wrapped[k][currLengthY + inc]= y_zero_int;
              } else {
                yval_int_wrapped[k][currLengthY + inc]= lineArray[k - 1].yval_int[j];
              }
              inc++;
            }
            
            xval_int_wrapped[k][currLengthY + prevLengthY[k - 1]]= xval_int_wrapped[k][0];
            yval_int_wrapped[k][currLengthY + prevLengthY[k - 1]]= yval_int_wrapped[k][0];
          }

          // Instead of drawing the areas and the lines at the same go
          // the task was divided on two.
        }

        // Paints from the top series down to series 1, then series 0. Each line is drawn right
        // after its area, so later, lower areas can cover parts of higher lines.
        for (k=lineArray.length-1; k>=1; k--) {
          g2.setColor(lineArray[k].color2);
          // The SVG hints go on g2 before the fill, so the SVG output tags this polygon with the
          // series id and attaches its script. A series without a script is filled with whatever
          // hints are already set.
          if (svgChartGraphics.getEnableSVG()){
            if (lineArray[k].svgSeriesScript != null) {
              RenderingHints newHints= g2.getRenderingHints();
              newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName + "_area_fill_highlight");

              newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
              g2.setRenderingHints(newHints);
            }
          }

          g2.fillPolygon(xval_int_wrapped[k], yval_int_wrapped[k], xval_int_wrapped[k].length);

          if (Ch.genImageMapCoords) {
           addAreaImap(sc, lineArray[k], xval_int_wrapped[k], yval_int_wrapped[k]);
          }

          if (lineArray[k].alphaArea<1) {
            g2.setComposite(CompositeDefault);
          }
          g2.setColor(lineArray[k].color);
          PlotLine(g2, sc, lineArray[k].xval_cont_int, lineArray[k].xval_cont_dbl, lineArray[k], 0, 1);
        }

        g2.setColor(lineArray[0].color2);
            if (svgChartGraphics.getEnableSVG()){
              if (lineArray[0].svgSeriesScript != null) {
               RenderingHints newHints= g2.getRenderingHints();
                 newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[0].seriesName + "_area_fill_highlight");

               newHints.put(SVGGraphics.USER_SCRIPT, lineArray[0].svgSeriesScript);
               g2.setRenderingHints(newHints);
              }
            }
        g2.fillPolygon(xbottomSeries, ybottomSeries, xbottomSeries.length);

        if (Ch.genImageMapCoords) {
          addAreaImap(sc, lineArray[0], xbottomSeries, ybottomSeries);
        }

        g2.setColor(lineArray[0].color);
        PlotLine(g2, sc, lineArray[0].xval_cont_int, lineArray[0].xval_cont_dbl, lineArray[0], 0, 1);
    }
    
    
    
    /**
     * Draws one high-low-close series: a vertical bar from high to low and a close tick. The tick
     * runs from the bar's left edge past its right edge by line.length. line.width sets both the
     * bar width and the tick height.
     */
    private void PlotHILOCLOSE(Graphics2D g2, SubChartDescription sc, int[] x, int[] yhigh, int[] ylow, int[] yclose, LineDescription line) {
        
        // The whole series is skipped when zero series are disabled and all its values are zero,
        // or when every value is NaN. Nothing is then drawn, mapped or stored for popups.
        if (Ch.disableZeroSeries && line.containsAllZero) {
            return;
        }
        
        if (line.containsAllNaN) {
            return;
        }
        
        double barWidth= line.width;       // bar width
        int numpoints= line.num_points;    // number of points
        int closeMarkerWidth= line.length;
        int closeMarkerHeight= (int) line.width;
        
        int interval_width; 			    // Width (space between two consecutive points)
        int adjust_x= 0;
        
        interval_width= 0;
        // On a discrete axis the bar is centered in the interval between the first two x
        // positions: interval 40 and width 10 give adjust_x 15. On a continuous axis, or for a
        // sub-frequency series, the bar starts at x.
        if (!line.subFrequency && !Ch.continuousXAxis()) {
            if (x.length >= 2) {
                interval_width= x[1] - x[0];
            }
            adjust_x= ((interval_width - (int) (barWidth))) / 2;
        }
        
        for (int i= 0; i < numpoints; i++) {

            // Pixel y grows downward, so low minus high is the bar height.
            int yheight= ylow[i] - yhigh[i];
            
            // Only the hilightIndex point takes the highlight color, and the next point switches
            // back to line.color. A highlight on the last point leaves that color set after the
            // loop.
            if (line.hilightIndex == i) {
                g2.setColor(line.hilightColor);
            }
            if (line.hilightIndex == i - 1) {
                g2.setColor(line.color);
            }
            
            // plot the low, high and the close line marker
            g2.fillRect(x[i] + adjust_x, yhigh[i], (int) (barWidth), yheight);
            g2.fillRect(x[i] + adjust_x, yclose[i], (int) (barWidth) + closeMarkerWidth, closeMarkerHeight);
        }
        
        // If generating image maps, will also create image map coordinates for the high, low and
        // close values of a series.
        if (Ch.genImageMapCoords) {
            int xLeft, xRight;
            
            // we store the top (right) and bottom (left, right) coordinates for the close horizontal bar
            int xCloseRight, yCloseTop, yCloseBottom;
            
            int halfCloseMarkerHeight= closeMarkerHeight / 2;
            
            // The hit area is widened by delta on the left only, since xRight is xLeft plus width
            // plus delta. The widening is dropped on intervals narrower than barWidth + 4. That
            // includes the continuous case, where interval_width stays 0.
            int delta= 2;
            if (interval_width < barWidth + 2 * delta) {
                delta= 0;
            }
            
            for (int i= 0; i < numpoints; i++) {
                xLeft= x[i] + adjust_x - delta;
                xRight= xLeft + (int) barWidth + delta;
                xCloseRight= xRight + closeMarkerWidth;
 
                // we store the top and the bottom value for the close horizontal bar
                yCloseBottom= yclose[i] - halfCloseMarkerHeight;
                yCloseTop= yclose[i] + halfCloseMarkerHeight;
                
                // Nine vertices trace the bar and close tick as one outline, and the last repeats
                // the first.
                double[] polyX= new double[9];
                double[] polyY= new double[9];
                
                /// creates coordinate pairs for the polygonal region to be filled
                // the separate rectangular segments of the HighLowClose Type chart
                // are connected forming a single polygonal region
                polyX[0]= xLeft;
                polyY[0]= ylow[i];
                
                polyX[1]= xLeft;
                polyY[1]= yhigh[i];
                
                polyX[2]= xRight;
                polyY[2]= yhigh[i];
                
                polyX[3]= xRight;
                polyY[3]= yCloseTop;
                
                polyX[4]= xCloseRight;
                polyY[4]= yCloseTop;
                
                polyX[5]= xCloseRight;
                polyY[5]= yCloseBottom;
                
                polyX[6]= xRight;
                polyY[6]= yCloseBottom;
                
                polyX[7]= xRight;
                polyY[7]= ylow[i];
                
                polyX[8]= xLeft;
                polyY[8]= ylow[i];
                
                if (Ch.genImageMapCoords) {
                   copyImageMapPoly(line, i, polyX, polyY);
                }
            }
        }
        // store popup side/adjustment value
        if (line.popupIndex!=-1) {
          // The popup anchor is the bar's horizontal center: x 100, adjust_x 15 and width 10 give
          // 120.
          int barXCenter= x[line.popupIndex] + adjust_x+(int)(barWidth/2);
          storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }

    }
    
    /**
     * Same as PlotHILOCLOSE, with an open tick added left of the bar. Both ticks here are centered
     * on their value and are line.width tall.
     */
    private void PlotOPENHILOCLOSE(Graphics2D g2, SubChartDescription sc, int[] x, int[] yopen, int[] yhigh, int[] ylow, int[] yclose, LineDescription line) {
        
        if (Ch.disableZeroSeries && line.containsAllZero) {
            return;
        }
        
        if (line.containsAllNaN) {
            return;
        }
        
        double barWidth= line.width;       // bar width
        int numpoints= line.num_points;    // number of points
        
        int interval_width; 			    // Width (space between two consecutive points)
        int adjust_x= 0;
        
        interval_width= 0;
        if (!line.subFrequency && !Ch.continuousXAxis()) {
            if (x.length >= 2) {
                interval_width= x[1] - x[0];
            }
            adjust_x= ((interval_width - (int) (barWidth))) / 2;
        }
        
        int closeMarkerWidth= line.length;
        int closeMarkerHeight= (int) line.width;
        int halfCloseMarkerHeight= closeMarkerHeight/2;
        
      
        for (int i= 0; i < numpoints; i++) {
            if (line.hilightIndex == i) {
                g2.setColor(line.hilightColor);
            }
            if (line.hilightIndex == i - 1) {
                g2.setColor(line.color);
            }
            
            int yheight= ylow[i] - yhigh[i];
            // plot the low high and the close point
            g2.fillRect(x[i] + adjust_x, yhigh[i], (int) (barWidth), yheight);  
            g2.fillRect(x[i] + adjust_x, yclose[i] - halfCloseMarkerHeight , (int) (barWidth)  + closeMarkerWidth, closeMarkerHeight);  
            // plot the open    
            g2.fillRect(x[i] + adjust_x - closeMarkerWidth, yopen[i] - halfCloseMarkerHeight,(int) (barWidth) + closeMarkerWidth, closeMarkerHeight);       
        }
        
        
        // If generating image maps, will also create image map coordinates for the open, high, low and
        // close values of a series.
        if (Ch.genImageMapCoords) {
            int xLeft, xRight;
            
            // we store the top (right) and bottom (left, right) coordinates for the open and close horizontal bar
            int xOpenLeft, yOpenTop, yOpenBottom, xCloseRight, yCloseTop, yCloseBottom;
            
  
            int delta= 2;
            
            // As in PlotHILOCLOSE, the left-only widening is dropped when the interval is narrower
            // than barWidth + 4.
            if (interval_width < barWidth + 2 * delta) {
                delta= 0;
            }
            for (int i= 0; i < numpoints; i++) {
                xLeft= x[i] + adjust_x - delta;
                xRight= xLeft + (int) barWidth + delta;
                
                // we store the top and the bottom value for the open horizontal bar, and the close bar
                xOpenLeft= xLeft - closeMarkerWidth;
                yOpenBottom= yopen[i] - halfCloseMarkerHeight;
                yOpenTop= yopen[i] + halfCloseMarkerHeight;
                
                xCloseRight= xRight + closeMarkerWidth;
                yCloseBottom= yclose[i] - halfCloseMarkerHeight;
                yCloseTop= yclose[i] + halfCloseMarkerHeight;
                
                // Thirteen vertices run from the bar's left edge around the open tick, over the
                // bar top and the close tick, and back to the first vertex.
                double[] polyX= new double[13];
                double[] polyY= new double[13];

                /// Creates coordinate pairs for the polygonal region to be filled
                // the separate segments of the Open-High-Low-Close type chart
                // are connected forming a single polygonal region
                polyX[0]= xLeft;
                polyY[0]= ylow[i];
                
                polyX[1]= xLeft;
                polyY[1]= yOpenBottom;
                
                polyX[2]= xOpenLeft;
                polyY[2]= yOpenBottom;
                
                polyX[3]= xOpenLeft;
                polyY[3]= yOpenTop;
                
                polyX[4]= xLeft;
                polyY[4]= yOpenTop;
                
                polyX[5]= xLeft;
                polyY[5]= yhigh[i];
                
                polyX[6]= xRight;
                polyY[6]= yhigh[i];
                
                polyX[7]= xRight;
                polyY[7]= yCloseTop;
                
                
                polyX[8]= xCloseRight;
                polyY[8]= yCloseTop;
                
                
                polyX[9]= xCloseRight;
                polyY[9]= yCloseBottom;
                
                polyX[10]= xRight;
                polyY[10]= yCloseBottom;
                
                polyX[11]= xRight;
                polyY[11]= ylow[i];
                
                polyX[12]= xLeft;
                polyY[12]= ylow[i];
                
                if (Ch.genImageMapCoords) {
                   copyImageMapPoly(line, i, polyX, polyY);
                }
            }
        }
        // store popup side/adjustment value
        if (line.popupIndex!=-1) {
          int barXCenter= x[line.popupIndex] + adjust_x+(int)(barWidth/2);
          storePopUpSide(g2, line.popupIndex, line, barXCenter);
        }
        
    }

}
