package oracle.charts.axischart;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.LineDescription;
import oracle.viz.util.svg.SVGGraphics;

public abstract class AxisCore extends Chart
{
  /** Rendering hints (antialiasing on) used when drawing lines and area fills. */
  RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);

  /** Chart description object containing the chart data */
  ChartDescription Ch = new ChartDescription();

  /** 
   * Constructs area filled line segments to avoid plotting area filled lines
   * within NaN zones. A baseline point is inserted where a NaN segment begins
   * and where it ends.
   * @param line
   * @param x_temp
   * @param y_temp
   * @param x
   * @param y
   * @param numpoints
   * @param baseLine
   * @param x_offset
   */  
  private void constructArea(LineDescription line, int[] x_temp, int[] y_temp, int[] x, int[] y, int numpoints, int baseLine, int x_offset)
  {
    if (line.yval.length <=0)
      return;
    
    boolean lastPointIsNaN = false;
    // Starting the flag from the first point means no transition can fire at j == 0, so x[j-1] is
    // never read out of range.
    if (Double.isNaN(line.yval[0]))
      lastPointIsNaN = true;    
    
    int extra = 0;
    for (int j=0; j<numpoints; j++)
    {
      if (lastPointIsNaN && !Double.isNaN(line.yval[j]))
      {
        // Output starts at index 1, which is left for the caller. x_temp and y_temp must hold
        // numpoints + 1 + one slot per NaN transition.
        x_temp[j+1+extra] = x[j]+x_offset;
        y_temp[j+1+extra] = baseLine;
        extra++;
      }
      else if (!lastPointIsNaN && Double.isNaN(line.yval[j]))
      {
        x_temp[j+1+extra] = x[j-1];
        y_temp[j+1+extra] = baseLine;
        extra++;        
      }
      x_temp[j+1+extra] = x[j]+x_offset;
      y_temp[j+1+extra] = y[j];
      if (Double.isNaN(line.yval[j]))
        y_temp[j+1+extra] = baseLine;
      
      if (Double.isNaN(line.yval[j]))
        lastPointIsNaN = true;
      else
        lastPointIsNaN = false;
    }
  }
  
  /**
   * Inserts additional points in array of x and y polygon coordinates.
   * Points are inserted at the beginning and end of NaN segments and also
   * where the NaN state of this band and the previous band cross over.
   * When x_temp is null, only the number of inserted points is counted.
   * @param isNaN
   * @param isNaNCrossover
   * @param isNaNCrossover2
   * @param x_temp
   * @param y_temp
   * @param x
   * @param y
   * @param yPrev
   * @param numpoints
   * @param baseLine
   * @param x_offset
   * @return number of inserted points
   */
  private int insertNaNSegments(boolean[] isNaN, boolean[] isNaNCrossover, boolean[] isNaNCrossover2, int[] x_temp, int[] y_temp, int[] x, int[] y, int[] yPrev, int numpoints, int baseLine, int x_offset)
  {  
    if (isNaN.length <=0)
      return 0;
    
    boolean lastPointIsNaN = false;
    // As in constructArea, seeding from isNaN[0] keeps j == 0 out of both transition branches,
    // which read x[j-1].
    if (isNaN[0])
      lastPointIsNaN = true;    
    
    int extra = 0;
    for (int j=0; j<numpoints; j++)
    {
      if (lastPointIsNaN && !isNaN[j])
      {
        // A null x_temp makes this a counting pass. The returned extra sizes the arrays for the
        // second pass, which must get the same inputs. The output length is numpoints + extra.
        if (x_temp != null)
        {
          x_temp[j+extra] = x[j]+x_offset;
          y_temp[j+extra] = baseLine;
        }
        extra++;
      }
      else if (!lastPointIsNaN && isNaN[j])
      {
        if (x_temp != null)
        {
          x_temp[j+extra] = x[j-1];
          y_temp[j+extra] = baseLine;
        }
        extra++;        
      }
      else if (!lastPointIsNaN && !isNaN[j] && isNaNCrossover != null)
      {
        // handle line area intersection case
        if (j > 0)
        {
          // jump to NaN
          if (((isNaNCrossover[j] && !isNaNCrossover2[j]) && (!isNaNCrossover[j-1] && isNaNCrossover2[j-1]))
              ||
              ((!isNaNCrossover[j] && isNaNCrossover2[j]) && (isNaNCrossover[j-1] && !isNaNCrossover2[j-1])))
          {
            if (x_temp != null)
            {
              x_temp[j+extra] = x[j-1];
              y_temp[j+extra] = baseLine;
            }
            extra++;

            if (x_temp != null)
            {
              x_temp[j+extra] = x[j]+x_offset;
              y_temp[j+extra] = baseLine;
            }
            extra++;                
          }
          // jump up/down
          else if ((!isNaNCrossover[j] && !isNaNCrossover2[j]) && (!isNaNCrossover[j-1] && isNaNCrossover2[j-1]))
          {
            if (x_temp != null)
            {
              x_temp[j+extra] = x[j];
              y_temp[j+extra] = yPrev[j];
            }
            extra++;
          }
          // jump down/up
          else if ((!isNaNCrossover[j-1] && !isNaNCrossover2[j-1]) && (!isNaNCrossover[j] && isNaNCrossover2[j]))
          {
            if (x_temp != null)
            {
              x_temp[j+extra] = x[j-1];
              y_temp[j+extra] = yPrev[j-1];
            }
            extra++;
          }
        }
      }
      if (x_temp != null)
      {
        x_temp[j+extra] = x[j]+x_offset;
        y_temp[j+extra] = y[j];
        if (isNaN[j])
          y_temp[j+extra] = baseLine;
      }
      if (isNaN[j])
        lastPointIsNaN = true;
      else
        lastPointIsNaN = false;
    }  
    return extra;
  }

  /**
   * Used for area image maps in which line segments are shared
   * for adjacent area fill bands.
   */
  private static final class AreaChartIMap
  {
    public LineDescription line;
    public int[] x;
    public int[] y;
    
    public AreaChartIMap()
    {
      
    }
  }
  
  /**
   * Collects coordinates for line segments based on area grouping,
   * to be joined later by processAreaImap.
   * @param sc
   * @param line
   * @param x
   * @param y
   */
  private void addAreaImap(SubChartDescription sc, LineDescription line, int[] x, int[] y)
  {
    AreaChartIMap acimap = new AreaChartIMap();
    acimap.line = line;
    acimap.x = x;
    acimap.y = y;
    sc.areaImageMapV.addElement(acimap);    
  }
  
  /**
   * Joins line segments for area fill areas for image map generation.
   * @param sc
   */
  private void processAreaImap(SubChartDescription sc)
  {
    AreaChartIMap acimap = null;
    AreaChartIMap acimapNext = null;
    AreaChartIMap acimapPrev = null;    
    
    for (int s=0; s<sc.areaImageMapV.size(); s++)
    {
      acimap = (AreaChartIMap)sc.areaImageMapV.elementAt(s);
    
      // The last band, or a line with lineType 3, keeps its own polygon unchanged. Coordinates are
      // stored flat as x0,y0,x1,y1,...
      if ((s == sc.areaImageMapV.size()-1) ||
          acimap.line.lineType == 3)
      {
        acimap.line.imageMapCoordsAreaC = new int[1][acimap.x.length*2];
        acimap.line.imageMapShapeAreaC = 2;            
        for (int i=0; i<acimap.x.length; i++)
        {
          acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[i];
          acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[i];
        }        
      }
      else
      {
        acimapNext = (AreaChartIMap)sc.areaImageMapV.elementAt(s+1);
        // Merges this band's points, minus the first and last, with the next band's points, minus
        // the first and last, in reverse order. Both must have at least two points. For lengths 5
        // and 5, the indices used are 1,2,3 and then 3,2,1.
        acimap.line.imageMapCoordsAreaC = new int[1][(acimap.x.length-2)*2+(acimapNext.x.length-2)*2];
        
        //consolidate this line segment (trim first and last points)
        int shiftIndex = -1;
        for (int i=0; i<acimap.x.length-2; i++)
        {
          shiftIndex = i+1;
          acimap.line.imageMapCoordsAreaC[0][i*2] = acimap.x[shiftIndex];
          acimap.line.imageMapCoordsAreaC[0][i*2+1] = acimap.y[shiftIndex];
        }

        //consolidate next line segment (trim first and last points)
        int nextIndex = (acimap.x.length-2)*2;
        int revShiftIndex = -1;
        for (int i=0; i<acimapNext.x.length-2; i++)
        {
          revShiftIndex = acimapNext.x.length-2-i;
          acimap.line.imageMapCoordsAreaC[0][nextIndex+i*2] = acimapNext.x[revShiftIndex];
          acimap.line.imageMapCoordsAreaC[0][nextIndex+(i*2+1)] = acimapNext.y[revShiftIndex];
        }                
        acimap.line.imageMapShapeAreaC = 2;
      }
    }
  }
    
  /** Class to help collect x,y line segments after inserting additional points around NaNs. */
  private class MultiLineNaN2
  {
    public int[] x;
    public int[] y;
    
    public void print()
    {
      System.out.print(" inserted (x,y) []: ");
      for (int i=0; i<x.length; i++) System.out.print("("+x[i]+","+y[i]+") ");      
      System.out.println("");
    }
    
    public void plot(Graphics2D g2, Color c)
    {
      g2.setColor(c);
      int delta = 2;
      for (int i=0; i<x.length; i++)
      {   
        // Draws a 5x5 marker centred on the point, since delta 2 plus the centre pixel plus 2
        // equals 5.
        g2.fillRect(x[i]-delta, y[i]-delta, 5, 5);   
      }
    }
  }
  
  /** Class to help insert additional points to line segments for construction of area polygons around NaN segments */
  private class MultiLineNaN
  {
    public boolean[] isNaNArray;
    public int[] yCume;
    public boolean[] isNaNArrayCume;
    
    public void print()
    {
      System.out.print(" cume (y) []: ");
      for (int i=0; i<yCume.length; i++) System.out.print(" "+yCume[i]);
      System.out.println("");
    }
    
    public void computeIsNaNArray(double[] yval)
    {
      for (int i=0; i<yval.length; i++)
      {
        if (Double.isNaN(yval[i]))
          isNaNArray[i] = true;
        else
          isNaNArray[i] = false;
      }
    }
    
    public void printIsNaNArray()
    {
      System.out.print("isNaN[]: ");
      for (int i=0; i<isNaNArray.length; i++)
      {
        if (isNaNArray[i])
          System.out.print("t ");
        else
          System.out.print("f ");
      }
      System.out.println("");      
    }
    
    public void printIsNaNArrayCume()
    {
      System.out.print("isNaNCume[]: ");
      for (int i=0; i<isNaNArrayCume.length; i++)
      {
        if (isNaNArrayCume[i])
          System.out.print("t ");
        else
          System.out.print("f ");
      }
      System.out.println("");      
    }    
  }
  
  /**
   * Cumulative addition of line series for area fill is computed.
   * Array of y data is updated. NaNs are preserved (propagated) for each line.
   * The arrays of booleans for isNaN are also updated to reflect propagation.
   * @param lineArray
   * @param multiL
   * @param baseLine
   */
  private void computeCumeNaN(LineDescription[] lineArray, MultiLineNaN[] multiL, int baseLine)
  {
    // Initialize the first band from its own NaN flags and y values
    for (int j=0; j<lineArray[0].yval.length; j++)
    {
      multiL[0].isNaNArrayCume[j] = multiL[0].isNaNArray[j]; // explicitly reflect NaNs for initial (first) band
      multiL[0].yCume[j] = lineArray[0].yval_int[j];
    }  

    for (int k=0; k<multiL.length-1; k++)
    {
      for (int j=0; j<lineArray[k].yval.length; j++)
      {
        // propagate y_val coordinates
        if (!multiL[k].isNaNArrayCume[j] && !multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = false;
          // Pixel y grows downward, so each band's height (yval_int - baseLine) is negative and is
          // added to the total below. With baseline 300, a total of 250 and a band value of 280,
          // the result is 230.
          multiL[k+1].yCume[j] = multiL[k].yCume[j]+(lineArray[k+1].yval_int[j]-baseLine);
        }
        // propagate NaNs
        else if (multiL[k].isNaNArrayCume[j] && multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = true;
          multiL[k+1].yCume[j] = baseLine;
        }
        // Propagate NULL with previous point if possible.
        else if (!multiL[k].isNaNArrayCume[j] && multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = false;
          multiL[k+1].yCume[j] = multiL[k].yCume[j];
        }
        else if (multiL[k].isNaNArrayCume[j] && !multiL[k+1].isNaNArray[j])
        {
          multiL[k+1].isNaNArrayCume[j] = false;
          multiL[k+1].yCume[j] = lineArray[k+1].yval_int[j];
        }
      } 
    }  
  }  

  private void combineArrayPairs(MultiLineNaN2[] m1, MultiLineNaN2[] multiLAreaPair)
  {
    for (int k=0; k<m1.length; k++)
    {
      multiLAreaPair[k] = new MultiLineNaN2();
    }
    // Index 0 gets no arrays here; createMultiLineAreaPairs fills it afterwards.
    for (int k=1; k<m1.length; k++)
    {
      multiLAreaPair[k].x = new int[m1[k-1].x.length+m1[k].x.length];
      multiLAreaPair[k].y = new int[m1[k-1].y.length+m1[k].y.length];
    }  
    for (int k=1; k<m1.length; k++)
    {
      // copy first polyline
      for (int j=0; j<m1[k-1].x.length; j++)
      {
        multiLAreaPair[k].x[j] = m1[k-1].x[j];
        multiLAreaPair[k].y[j] = m1[k-1].y[j];
      }

      // now copy next band, in reverse order
      int lastIndex = m1[k-1].x.length;
      // Band k-1 runs forward and band k runs backward, so the pair closes into one polygon. For
      // lengths 3 and 4, m1[k].x[0] lands at index 6.
      for (int j=0; j<m1[k].x.length; j++)
      {
        multiLAreaPair[k].x[lastIndex+(m1[k].x.length-1-j)] = m1[k].x[j];
        multiLAreaPair[k].y[lastIndex+(m1[k].y.length-1-j)] = m1[k].y[j];
      }
    }  
  }
  
  /**
   * Converts line y coordinates (in pixels) to an area.
   * NaN points are set to the baseline, and the baseline pixel value
   * is added at the front and at the back of the array.
   * The y array length is therefore two greater than the line's.
   * @param line
   * @param baseLine
   * @return
   */
  private int[] convertLineYToArea(LineDescription line, int baseLine)
  {
    int numpoints = line.yval_int.length;
    // The length is numpoints + 2. Baseline points at both ends close the polygon down to the
    // axis, matching convertLineXToAreaSquare.
    int[] y_cume = new int[numpoints+2];

    if (line.containsNaN)
    {
      for (int j=0; j<numpoints; j++)
      {
        if (Double.isNaN(line.yval[j]))
          y_cume[j+1] = baseLine;
        else
          y_cume[j+1] = line.yval_int[j];
      }
    }
    else
    {
      System.arraycopy(line.yval_int, 0, y_cume, 1, numpoints);
    }
    y_cume[0] = baseLine;
    y_cume[numpoints+1] = baseLine;
    return y_cume;
  }
  private int[] convertLineYToArea(LineDescription line1, LineDescription line2)
  {
    int numpoints = line1.yval_int.length;
    // line1 runs forward and line2 runs backward, so the length is 2 * numpoints and forms a
    // closed band between the two curves.
    int[] y_cume = new int[numpoints*2];

    System.arraycopy(line1.yval_int, 0, y_cume, 0, numpoints);
    for (int j=0; j<numpoints; j++)
    {
      y_cume[2*numpoints-j-1] = line2.yval_int[j];
    }
    return y_cume;
  }
 private int[] convertLineXToAreaSquare(int[] x, int yLength)
 {
   int numpoints = yLength;
   int[] x_temp = new int[numpoints+2];
   x_temp[0] = x[0];
   x_temp[numpoints+1] = x[numpoints-1]+1;
   System.arraycopy(x, 0, x_temp, 1, numpoints);
   // The increment must follow the arraycopy, which would otherwise overwrite it. The last data
   // point and the closing point both sit one pixel right of x[numpoints-1]; for x {10,20,30} the
   // result is {10,10,20,31,31}.
   x_temp[numpoints]++;
   return x_temp;
 }
 private int[] convertLineYToAreaSquare(int[] y, int baseLine)
 {
    int numpoints = y.length;
    int[] y_temp = new int[numpoints+2];
    y_temp[0] = baseLine;
    y_temp[numpoints+1] = baseLine;
    System.arraycopy(y, 0, y_temp, 1, numpoints);    
    return y_temp;
 }
  private int[] convertLineXToArea(SubChartDescription sc, int[] x)
  {
    if (Ch.useIntervalMethod())
    {
      int numpoints = x.length;
      int[] x_temp = new int[numpoints];
      int x_offset = getXOffsetForLineBar(sc);
  
      for (int j=0; j<numpoints; j++)
      {
        x_temp[j] = x[j]+x_offset;
      }
      return x_temp;
    }
    else
    {
      // This returns the caller's own array rather than a new one.
      return x;
    }
  }
  private int[] convertLineXToArea2(int[] x, int numpoints)
  {
    // The x values run forward then backward, matching convertLineYToArea(line1, line2);
    // {10,20,30} becomes {10,20,30,30,20,10}.
    int[] x_cume = new int[numpoints*2];
    for (int j=0; j<numpoints; j++)
    {
      System.arraycopy(x, 0, x_cume, 0, numpoints);
      x_cume[numpoints*2-j-1] = x_cume[j];
    }
    return x_cume;
  }
  
  private int getXOffsetForLineBar(SubChartDescription sc)
  {
    int x_offset = 0;
    if (Ch.useIntervalMethod())
    {
      // The offset is half of one x step in pixels. For example, a width of 400 over a spread of 8
      // gives 50, so the offset is 25.
      double x_scale = sc.xAxisWidth/sc.x_coordinate_spread;
      x_offset = (int)Math.round(x_scale/2.0);
    }
    return x_offset;
  }

  /**
   * For debugging purposes only.
   */
  public void plotTemp(Graphics2D g2, Color c, int[] x, int[] y)
  {
    g2.setColor(c);
    int delta = 2;
    if (x == null)
      System.out.println("x is null");
    if (y == null)
      System.out.println("y is null");    
    for (int i=0; i<x.length; i++)
    {   
      System.out.println("x: "+x[i]+" "+y[i]);
      g2.fillRect(x[i]-delta, y[i]-delta, 5, 5);   
    }
  }  
  
  private MultiLineNaN2[] createMultiLineAreaPairs(LineDescription[] lineArray, int[] x, int baseLine)
  {
    MultiLineNaN2[] multiLAreaPair = new MultiLineNaN2[lineArray.length];
    MultiLineNaN[] multiL = new MultiLineNaN[lineArray.length];
    MultiLineNaN2[] multiLInserted = new MultiLineNaN2[lineArray.length];
    // Every line is taken to have as many points as the first.
    int numpoints = lineArray[0].yval.length;
    
    // Step 1: Fill in initial arrays
    // Allocate space and construct boolean arrays
    // of which elements of array (as points on a line) are currently NaN,
    // based on individual line y data values.
    int[] prevMultiCume = null;
    for (int k=0; k<lineArray.length; k++)
    {
      multiL[k] = new MultiLineNaN();
      multiL[k].isNaNArray = new boolean[numpoints];
      multiL[k].isNaNArrayCume = new boolean[numpoints];
      multiL[k].computeIsNaNArray(lineArray[k].yval);
      multiL[k].yCume = new int[numpoints];
    }
    
    // Step 2: Compute cumulative values for NaN elements.
    // Propagate NaNs (up to baseline), propagate y coordinates.
    // Save all in cumulative arrays.
    this.computeCumeNaN(lineArray, multiL, baseLine); // step 2
    
    // 2B: Insert additional NaN points to area array
    boolean[] isNaNCrossover = null;
    boolean[] isNaNCrossover2 = null;
    prevMultiCume = null;    
    
    for (int k=0; k<lineArray.length; k++)
    {
      multiLInserted[k] = new MultiLineNaN2();

      // The first band has no band below, so the crossover inputs are null.
      if (k == 0)
      {
        isNaNCrossover = null;
        isNaNCrossover2 = null;
        prevMultiCume = null;
      }
      else
      {
        isNaNCrossover = multiL[k-1].isNaNArrayCume;
        isNaNCrossover2 = multiL[k].isNaNArray;
        prevMultiCume = multiL[k-1].yCume;        
      }

      // first pass counts the inserted points, second pass fills them in
      int extra = insertNaNSegments(multiL[k].isNaNArrayCume, isNaNCrossover, isNaNCrossover2, null, null, 
          x, multiL[k].yCume, prevMultiCume, 
          numpoints, baseLine, 0);
      multiLInserted[k].x = new int[numpoints+extra];
      multiLInserted[k].y = new int[numpoints+extra];
      // This second pass must use exactly the same arguments as the counting pass, or the arrays
      // will be the wrong size. An x offset of 0 means the interval shift is not applied on the
      // NaN path.
      insertNaNSegments(multiL[k].isNaNArrayCume, isNaNCrossover, isNaNCrossover2, multiLInserted[k].x, multiLInserted[k].y, 
          x, multiL[k].yCume, prevMultiCume, 
          numpoints, baseLine, 0);          
    }
    
    // 2C: Create and combine the pairwise pieces ([y1, y2], [y2, y3], ...)
    combineArrayPairs(multiLInserted, multiLAreaPair);
      
    // 2D: Convert first element in area array
    multiLAreaPair[0].x = this.convertLineXToAreaSquare(multiLInserted[0].x, multiLInserted[0].y.length);
    multiLAreaPair[0].y = this.convertLineYToAreaSquare(multiLInserted[0].y, baseLine);
    
    return multiLAreaPair;
  }

  private void plotAreaCume(Graphics2D g2, SubChartDescription sc, int[] x, double[] xdbl, LineDescription[] lineArray)
  {
    boolean containsNaN = false;
    for (int k=0; k<lineArray.length; k++)
    {
      if (lineArray[k].containsNaN)
        containsNaN = true;  
    }

    if (lineArray == null)
      return;
    if (lineArray.length <1)
      return;    

    int numpoints = lineArray[0].yval.length;
    if (numpoints <=0)
      return;

    int[] x_bottom = null;
    int[] y_bottom = null;    
    int[][] y_cume = new int[lineArray.length][];
    int[] x_cume = null;

    // Bands stack from the pixel position of the primary y axis minimum.
    int baseLine = ScaleYToPlotWindow(sc, sc.YAxis1.yAxisMet.Ymin); 
    
    // With NaNs, the area polygons for each band are built with extra points around NaN segments.
    MultiLineNaN2[] multiLAreaPair = null;
    // If any series has a NaN, every band is drawn from the NaN-aware polygons.
    if (containsNaN)
    {
      multiLAreaPair = createMultiLineAreaPairs(lineArray, x, baseLine);
    }

    if (!containsNaN)
    {
      int[] x_temp = convertLineXToArea(sc, x);
      x_cume = convertLineXToArea2(x_temp, numpoints);
      x_bottom = convertLineXToAreaSquare(x, numpoints);
    }
    
    Composite CompositeDefault = null;

    g2.setRenderingHints(RHLine);
    
    for (int k=0; k<lineArray.length; k++)   
    {
      // Begin SVG group for each series, before the line is plotted.
      if (svgChartGraphics.getEnableSVG())
      {
        svgChartGraphics.startGroup("cb_series_"+lineArray[k].seriesName);
      }

      g2.setColor(lineArray[k].color2);
      // The composite is saved only when alpha is below 1, and restored under the same test after
      // the fill.
      if (lineArray[k].alphaArea < 1)
      {
        CompositeDefault = g2.getComposite();
        Composite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lineArray[k].alphaArea);
        g2.setComposite(c);
      }
      
      numpoints = lineArray[k].yval.length;
      
      // For SVG - add a script attribute to current graphics
      if (k==0)
      {
        // Rendering hints set here stay on g2 for the following bands unless a later band replaces
        // them.
        if (svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript != null)
        {
          RenderingHints newHints = g2.getRenderingHints();
          newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName+"_area_fill_highlight");
          newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
          g2.setRenderingHints(newHints);
        }
        
        // lower fill covers entire rectangle
        // no need to adjust y coordinates for yval_int       
        if (!containsNaN)
        {
          y_cume[0] = convertLineYToArea(lineArray[0], baseLine);
          g2.fillPolygon(x_bottom, y_cume[0], y_cume[0].length);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], x_bottom, y_cume[k]);
        }
        else
        {
          g2.fillPolygon(multiLAreaPair[0].x, multiLAreaPair[0].y, multiLAreaPair[0].x.length);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], multiLAreaPair[0].x, multiLAreaPair[0].y);
        }
      }
      else
      {
        // Build cumulative values first for y_cume[k]
        for (int j=0; j<numpoints; j++)
        {
          // This accumulates in place into yval_int. Band k-1 was already accumulated on the
          // previous pass, so each band ends up stacked on the running total. It must run before
          // convertLineYToArea(k-1, k) and before PlotLine, which both read the updated values.
          if (!Double.isNaN(lineArray[k].yval[j]))
          {
            if (!Double.isNaN(lineArray[k-1].yval[j]))
            {
              lineArray[k].yval_int[j] += lineArray[k-1].yval_int[j]-baseLine;
            }
          }
          else
          {
            // A NaN point takes the stacked value below it, so the band has zero thickness there.
            // If only the band below is NaN, this band keeps its own value, measured from the
            // baseline.
            lineArray[k].yval_int[j] = lineArray[k-1].yval_int[j];
          }
        }

        g2.setColor(lineArray[k].color2);
        if (svgChartGraphics.getEnableSVG() && lineArray[k].svgSeriesScript != null)
        {
          RenderingHints newHints = g2.getRenderingHints();
          newHints.put(SVGGraphics.SVG_PRIMITIVE_ID, lineArray[k].seriesName+"_area_fill_highlight");
          newHints.put(SVGGraphics.USER_SCRIPT, lineArray[k].svgSeriesScript);
          g2.setRenderingHints(newHints);
        }

        if (containsNaN)
        {
          g2.fillPolygon(multiLAreaPair[k].x, multiLAreaPair[k].y, multiLAreaPair[k].x.length);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], multiLAreaPair[k].x, multiLAreaPair[k].y);
        }
        else
        {
          y_cume[k] = convertLineYToArea(lineArray[k-1], lineArray[k]);
          g2.fillPolygon(x_cume, y_cume[k], numpoints*2);
          if (Ch.genImageMapCoords)
            addAreaImap(sc, lineArray[k], x_cume, y_cume[k]);          
        }
      }
      
      if (lineArray[k].alphaArea < 1)
        g2.setComposite(CompositeDefault);
      
      // Draw line again, in case area fill overlapped the line
      g2.setColor(lineArray[k].color);
      PlotLine(g2, sc, x, xdbl, lineArray[k], 0, 1);
  
      // SVG: After area is plotted, end group.
      if (svgChartGraphics.getEnableSVG())
      {      
        svgChartGraphics.endGroup();
      }
    }
  }

}
