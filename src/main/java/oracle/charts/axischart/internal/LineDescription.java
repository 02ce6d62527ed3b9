/*
 * Holds one chart series: public appearance settings, the y data as a plain array or as
 * open/high/low/close stock arrays, and per-point pixel and image-map arrays sized to the point
 * count. The constructors fill the data and, in the date- or index-based forms, check that enough
 * x labels remain after the series start. appendSeries and shiftSeries later grow or trim the data
 * and reallocate the derived arrays, which then start zero-filled. createSparse and appendSparse
 * link the series' own dates to indexes in a full timestamp list, while createContinuous and
 * createContinuousNumerical turn x values into fractions of the axis and derive a bar spacing
 * factor. MinMax and MinMaxStock compute the y range skipping NaN values, and countNaNSegments
 * records the boundaries of NaN gaps that the timeband checks then read.
 */
package oracle.charts.axischart.internal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.Date;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.svg.SVGXLinkDesc;
import oracle.charts.types.ChartException;

/*
 * This class holds all the line data
 * such as color, width, type, and data points.
 */
public class LineDescription {

  /**
   * Series type codes held by lineType and markerType.
   */
  public static final int POINT = 0, LINE = 1, AREA = 2, AREA_CUMULATIVE = 3;
  public static final int BAR = 4, BAR_STACKED = 5;
  public static final int HILOCLOSE = 7, OPENHILOCLOSE = 8, CANDLESTICK = 9;

  public String   seriesName;

  public SVGXLinkArrayDesc svgSeriesD = null;
  public SVGXLinkDesc svgSeriesNameD = null;
  public String svgSeriesScript = null;

  public int      lineType = LINE;                 // type of line
  public int      markerType = POINT;       // type of marker
  public double   markerScale = 1.0;  // Scaling factor on the marker

  public boolean  axisPrimary = true;               // if true, primary axis
								   // else secondary
  public Color    color = Color.black;              // color of line
  public Color[]  multiColor = null;                // multicolor for Table Bar
  public int      barStyle = 0;                     // flat,3d,glossy
  public boolean  barShadowColorDerived = true;     // derived from main color
  public Color    barShadowColor = Color.gray;      // explicit set

  public boolean userDefinedDescriptorSet = false;
  public boolean colorSelectivelySet = false;
  public boolean widthSelectivelySet = false;

  public Color	  color2 = new Color(0.4f, 0.4f, 0.4f);  // color of area chart for positive values
  public float	  alphaArea = 1.0f;                      // opaque or not opaque

  // this color on negative values
  public Color    color3 = new Color(0.7f, 0.7f, 0.7f);  // color of area chart for negative values

  public boolean  negativeColor = true;             // CANDLESTICK negative value
						                              // color
  public int      lineStyle = 1;                    // style of line
  public BasicStroke lineStroke =
    new BasicStroke(2.5f,
		BasicStroke.CAP_BUTT,
		BasicStroke.JOIN_BEVEL );                   // stroke definition

  public double   width = 3;           // width of line in pixels/screenresolution
  // widthMax is used when pixels are to be used instead of BasicStrokes
  public double   widthMax = -1;
  public int      width2 = 3;          // second width, kept apart from "width"
  public int      length = 0;          // length of line
  public boolean userDefinedThickness = false;
  public double   BarThicknessPct = 0.75;

  /**
   * Count of points in use; the resizing, range and gap methods loop to this value rather than to
   * an array length, so the y arrays must hold at least this many entries.
   */
  public int      num_points;          // this should correspond to the domain of dataset
                                       // which can be matched with the range of the dataD's
  public double   ymin = Double.MAX_VALUE,
    ymax = Double.NEGATIVE_INFINITY;   // min and max yvalues for this series
  //
  // Image map coordinates
  // imageMapCoordsBarIcon with threed and icon a seperate image map has to be
  // built....... for the image
  public int[][] imageMapCoords;
  public int imageMapShape = 0;
  public int[][] imageMapCoordsBarIcon;
  public int imageMapShapeBarIcon = 0;
  // For case of AREA_CUMULATIVE it has to be different image
  // map for pt chart and another for the area However, the
  // former will also be good for line chart therefore pt
  // chart image map will also be used
  public int[][] imageMapCoordsAreaC;
  public int imageMapShapeAreaC = 2;

  /**
   * Raw y data; yval_int and yval_dbl are sized to the point count and reset to zeros by the
   * single-series constructors, appendSeries and shiftSeries, so their contents must be rebuilt
   * after each of those calls.
   */
  public double[]	  yval;
  public int[]      yval_int;
  public double[]   yval_dbl;

  public double[]	  yopen,           // open val for stock charts
    yhigh ,          // high val for stock charts
    ylow,            // low val for stock charts
    yclose;          // close val for stock charts

  /**
   * Counterparts of the stock arrays, sized to the point count and zero-filled by each stock
   * constructor and stock appendSeries overload.
   */
  public int[]      yopen_int,       // open val for stock charts
    yhigh_int,       // high val for stock charts
    ylow_int,        // low val for stock charts
    yclose_int;      // close val for stock charts

  Date startDate;
  public int startDateIndex = 0;     // index into the entire dataset[] to specify
                                     // the starting point
  // if dataset has 100 and from 15th months and 30 points then
  // startDateIndex = 14; and actual dataD = 15...30
  public boolean containsAllZero = false;
  /**
   * Together with containsAllZero, these flags are reset and recomputed by MinMax and MinMaxStock.
   */
  public boolean containsNaN = false;
  public boolean containsAllNaN = false;

  public String[] pointLabels;
  public boolean pointLabelsOn = false;

  public BufferedImage[] barIcons;
  public boolean containsBarIcons = false;

  public boolean pointLabelsInterior = false;

  public Color pointLabelColor = Color.black;
  public Font pointLabelFont = new Font("sansserif",
				  Font.PLAIN, 11);
  /**
   * Starts out null and must be assigned before getFontHeight is called.
   */
  public FontMetrics fontmet;
  // --------------------------------------------------
  public int getFontHeight() {
    int labelHeight = fontmet.getHeight();
    return labelHeight;
  }

  // --------------------------------------------------

  public boolean includeInLegend = true;

  /**
   * For a sparse series, entry k holds the index in the full timestamp list that the series' k-th
   * date maps to; built by createSparse and extended by appendSparse.
   */
  public int[]    timestampIndex;

  public int[]    xval_int;
  public double[] xval_dbl;

  // this concept was introduced keeping timeband in mind
  // that we maintain a seperate sparse array in xvals_dbl
  // the whole concept relies on a correlation maintained
  // between xvals_dbl array and yvals_dbl arrays
  public int[] mapTimebandIndexes;

  /**
   * Tells whether the first recorded gap boundary falls on the first full timestamp. Boundaries
   * are positions within the series, so for a sparse series they are first translated through
   * timestampIndex. Returns false until mapTimebandIndexes is set, as countNaNSegments does; an
   * empty map array makes the [0] read throw ArrayIndexOutOfBoundsException.
   */
  public boolean isFirstTimestampTimebandIndex() {
    if(mapTimebandIndexes == null) {
      return false;
    }
    if(timestampIndex == null) {
      if(mapTimebandIndexes[0] == 0) {
        return true;
      }
    }
    else {
      if(timestampIndex[mapTimebandIndexes[0]] == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same check for the last boundary, compared with compareIndex instead of 0. Example:
   * timestampIndex [2, 5, 9] and map [0, 2] take the last entry 2 to full index 9, so only
   * compareIndex 9 returns true.
   */
  public boolean isLastTimestampTimebandIndex(int compareIndex) {
    if(mapTimebandIndexes == null) {
      return false;
    }
    int lastTimebandIndex = mapTimebandIndexes.length - 1;
    if(timestampIndex == null) {
      if(mapTimebandIndexes[lastTimebandIndex] == compareIndex) {
        return true;
      }
    }
    else {
      if(timestampIndex[mapTimebandIndexes[lastTimebandIndex]] ==
	 compareIndex) {
        return true;
      }
    }
    return false;
  }

  /**
   * Set to true by createSparse.
   */
  public boolean subFrequency = false;
  public double[] xval_orig;
  public double[] xval_cont;
  public double[] xval_cont_dbl;
  public int[]    xval_cont_int;
  /**
   * The dates last passed to createSparse or createContinuous.
   */
  public Date[]   contDates;
  public double   minXInterval = 1;   // for bar charts this is initially set to 1
  // otherwise we go ahead and set it based on the
  // min xinterval that between two values

  public double   barAdjustFactor = 1;

  public Color   hilightColor;
  /**
   * Like popupIndex below, starts at -1, outside the range of point indexes.
   */
  public int     hilightIndex = -1;

  public int     popupIndex = -1;

  // Description of below values sparse and continuous
  //
  // We have 3 sets for the x values
  //  xvalues, used when series passed in XValues with YValues
  //  xval_cont, an array mapping the xvalues to the 0 to1 continuous
  //   range of the graph, for the sparse set this array will have
  //   entries from 0 to 1 for every point in xvalues
  //  xval_int, an array mapping the xvalues to the pixel range of
  //  	  of the graph for sparse and continuous set alike
  //

  public int getSparseIndex( int tstampIndex )
  {

    // Inverse of timestampIndex: a linear scan returns the first sparse position whose full index
    // equals tstampIndex, or -1 when that full timestamp has no point in this series.
    // timestampIndex must be set first.
    for ( int i = 0; i < timestampIndex.length; i++ )
    {

      if ( timestampIndex[i] == tstampIndex )
	return i;

    }

    return -1;
  }

  protected void dumpSparseIndex( int tstampIndex )
  {

    // Debug output to standard out, one line per entry, pairing it with the index being looked
    // for.
    for ( int i = 0; i < timestampIndex.length; i++ )
    {
      System.out.println( "" + timestampIndex[i] + " " + tstampIndex );
    }

  }

  public LineDescription() { }

  /**
   * Empty series with zero-length arrays, so appendSeries can later grow it from num_points 0.
   */
  public LineDescription( String name, boolean genImageMapCoords )
    throws ChartException
    {
      seriesName = name;   // build up the data points
      yval = new double[0];
      yval_int = new int[0];
      yval_dbl = new double[0];
      num_points = 0;
      if(genImageMapCoords) {
        imageMapCoords = new int[0][0];
        imageMapCoordsBarIcon = new int[0][0];
      }
    }

  /**
   * Builds a series whose values start at startDate within the full timestamp list TStamps. Unlike
   * the other single-series constructors it copies y, so y must hold at least length values and
   * later changes to the caller's array do not reach yval.
   */
  public LineDescription( String name, Date[] TStamps,
			  boolean genImageMapCoords, double[] y, Date startDate, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points
      yval = new double[length];
      yval_int = new int[length];
      yval_dbl = new double[length];
      if(genImageMapCoords) {
        // Each point gets a zero-length row, so a row must be replaced before it can hold
        // coordinates.
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      for (int i=0; i<length; i++)
	yval[i] = y[i];
      num_points = length;
      int i;
      // Finds the first timestamp not before startDate; the bound test stops at the last index, so
      // a startDate after every timestamp gives TStamps.length - 1. Example: TStamps Jan, Feb, Mar
      // with startDate Feb gives 1.
      for( i =0; TStamps[i].before( startDate ) && i<TStamps.length-1; i++ )
	;
      startDateIndex = i;
      // Reports an error through Errorfcn.chartError when fewer timestamps remain from
      // startDateIndex than there are values.
      internalCheckLength( TStamps.length, startDateIndex, length );
    }

  /**
   * Keeps y itself rather than a copy and makes no timestamp check, so the caller's array and this
   * series share values.
   */
  public LineDescription( String name, boolean genImageMapCoords, double[] y,
			  int length )  throws ChartException
    {
      seriesName = name;   // build up the data points
      yval_int = new int[length];
      yval_dbl = new double[length];
      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      yval = y;
      num_points = length;
    }

  /**
   * Appends yappend after the first num_points values. Example: num_points 3 and two new values
   * give yval of length 5 with the new values at 3 and 4. The pixel arrays and, when requested,
   * the image map rows are reallocated to the new length and start empty.
   */
  public void appendSeries( boolean genImageMapCoords, double[] yappend )
    throws ChartException {
    int appendLength = yappend.length;
    int oldLength = num_points;
    int newLength = oldLength + appendLength;
    // Old values are saved before yval is replaced by the larger array.
    double[] yvalTemp = new double[oldLength];
    int i;
    for( i=0; i < oldLength; i++ ) {
      yvalTemp[i] = yval[i];
    }
    yval_int = new int[newLength];
    yval = new double[newLength];
    yval_dbl = new double[newLength];
    for( i=0; i < oldLength; i++ ) {
      yval[i] = yvalTemp[i];
    }
    int k = 0;
    for( i = oldLength; i < newLength; i++ ) {
      yval[i] = yappend[k++];
    }
    num_points = newLength;
    if( genImageMapCoords ) {
      imageMapCoords = new int[newLength][0];
      imageMapCoordsBarIcon = new int[newLength][0];
    }
  }

  /**
   * Drops the first numElements values and moves the rest to the front. Example: num_points 5 and
   * numElements 2 keep old indexes 2 to 4 as 0 to 2. A numElements above num_points gives a
   * negative size and NegativeArraySizeException. Derived arrays are reallocated as in
   * appendSeries.
   */
  public void shiftSeries( boolean genImageMapCoords, int numElements )
    throws ChartException {
    int oldLength = num_points;
    int newLength = num_points - numElements;
    double[] yvalTemp = new double[newLength];
    int i;
    for( i=0; i < newLength; i++ ) {
      yvalTemp[i] = yval[i + numElements];
    }
    yval = new double[newLength];
    yval_int = new int[newLength];
    yval_dbl = new double[newLength];
    for( i=0; i < newLength; i++ ) {
      yval[i] = yvalTemp[i];
    }
    num_points = newLength;
    if( genImageMapCoords ) {
      imageMapCoords = new int[newLength][0];
      imageMapCoordsBarIcon = new int[newLength][0];
    }
  }

  /**
   * Variant where the start position is given as an index; the startDateIndex parameter is used
   * only in the length check against labelXCount.
   */
  public LineDescription( String name, int labelXCount, boolean genImageMapCoords,
			  double[] y, int startDateIndex, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points
      yval_int = new int[length];
      yval_dbl = new double[length];
      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      yval = y;
      num_points = length;
      internalCheckLength( labelXCount, startDateIndex, length );
    }

  /**
   * Stock series with open, high, low and close arrays, kept by reference. Needs some timestamp
   * not before startDate, since the search below stops only there.
   */
  public LineDescription( String name, Date[] TStamps, boolean genImageMapCoords,
			  double[] yopen, double[] yhigh, double[] ylow, double[] yclose,
			  Date startDate, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points

      yopen_int = new int[length];
      yhigh_int = new int[length];
      ylow_int = new int[length];
      yclose_int = new int[length];

      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      this.yopen = yopen;
      this.yhigh = yhigh;
      this.ylow = ylow;
      this.yclose = yclose;
      num_points = length;
      int i;
      for( i =0; TStamps[i].before( startDate ); i++ )
	;
      startDateIndex = i;

      internalCheckLength( TStamps.length, startDateIndex, length );
    }

  /**
   * Stock series without timestamps; no length check is made.
   */
  public LineDescription( String name, boolean genImageMapCoords, double[] yopen,
			  double[] yhigh, double[] ylow, double[] yclose, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points

      yopen_int = new int[length];
      yhigh_int = new int[length];
      ylow_int = new int[length];
      yclose_int = new int[length];

      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      this.yopen = yopen;
      this.yhigh = yhigh;
      this.ylow = ylow;
      this.yclose = yclose;
      num_points = length;

    }

  /**
   * Stock series with an explicit start index, checked against labelXCount.
   */
  public LineDescription( String name, int labelXCount, boolean genImageMapCoords,
			  double[] yopen, double[] yhigh, double[] ylow,
			  double[] yclose, int startDateIndex, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points

      yopen_int = new int[length];
      yhigh_int = new int[length];
      ylow_int = new int[length];
      yclose_int = new int[length];

      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      this.yopen = yopen;
      this.yhigh = yhigh;
      this.ylow = ylow;
      this.yclose = yclose;
      num_points = length;

      internalCheckLength( labelXCount, startDateIndex, length );
    }

  /**
   * Four-array overload for open-high-low-close series. The count comes from yopenAppend, so the
   * other three must be at least as long, and the existing arrays must hold num_points entries.
   * All eight stock arrays are replaced, the int ones starting zeroed.
   */
  public void appendSeries( boolean genImageMapCoords, double[] yopenAppend,
			    double[] yhighAppend, double[] ylowAppend,
			    double[] ycloseAppend )
    throws ChartException {
    int appendLength = yopenAppend.length;
    int oldLength = num_points;
    int newLength = oldLength + appendLength;
    double[] yopenTemp = new double[oldLength];
    double[] yhighTemp = new double[oldLength];
    double[] ylowTemp = new double[oldLength];
    double[] ycloseTemp = new double[oldLength];
    int i;
    for( i=0; i < oldLength; i++ ) {
      yopenTemp[i] = yopen[i];
      yhighTemp[i] = yhigh[i];
      ylowTemp[i] = ylow[i];
      ycloseTemp[i] = yclose[i];
    }
    yopen = new double[newLength];
    yhigh = new double[newLength];
    ylow = new double[newLength];
    yclose = new double[newLength];
    yopen_int = new int[newLength];
    yhigh_int = new int[newLength];
    ylow_int = new int[newLength];
    yclose_int = new int[newLength];
    for( i=0; i < oldLength; i++ ) {
      yopen[i] = yopenTemp[i];
      yhigh[i] = yhighTemp[i];
      ylow[i] = ylowTemp[i];
      yclose[i] = ycloseTemp[i];
    }
    int k=0;
    for( i = oldLength; i < newLength; i++, k++ ) {
      yopen[i] = yopenAppend[k];
      yhigh[i] = yhighAppend[k];
      ylow[i] = ylowAppend[k];
      yclose[i] = ycloseAppend[k];
    }
    num_points = newLength;
    if( genImageMapCoords ) {
      imageMapCoords = new int[newLength][0];
      imageMapCoordsBarIcon = new int[newLength][0];
    }
  }

  /**
   * Three-array overload for high-low-close series; yopen and yopen_int are left untouched.
   */
  public void appendSeries( boolean genImageMapCoords, double[] yhighAppend,
			    double[] ylowAppend, double[] ycloseAppend )
    throws ChartException {
    int appendLength = yhighAppend.length;
    int oldLength = num_points;
    int newLength = oldLength + appendLength;
    double[] yhighTemp = new double[oldLength];
    double[] ylowTemp = new double[oldLength];
    double[] ycloseTemp = new double[oldLength];
    int i;
    for( i=0; i < oldLength; i++ ) {
      yhighTemp[i] = yhigh[i];
      ylowTemp[i] = ylow[i];
      ycloseTemp[i] = yclose[i];
    }
    yhigh = new double[newLength];
    ylow = new double[newLength];
    yclose = new double[newLength];
    yhigh_int = new int[newLength];
    ylow_int = new int[newLength];
    yclose_int = new int[newLength];
    for( i=0; i < oldLength; i++ ) {
      yhigh[i] = yhighTemp[i];
      ylow[i] = ylowTemp[i];
      yclose[i] = ycloseTemp[i];
    }
    int k=0;
    for( i = oldLength; i < newLength; i++, k++ ) {
      yhigh[i] = yhighAppend[k];
      ylow[i] = ylowAppend[k];
      yclose[i] = ycloseAppend[k];
    }
    num_points = newLength;
    if( genImageMapCoords ) {
      imageMapCoords = new int[newLength][0];
      imageMapCoordsBarIcon = new int[newLength][0];
    }
  }

  /**
   * High-low-close series located by startDate, with the same unbounded start search as the
   * open-high-low-close form.
   */
  public LineDescription( String name, Date[] TStamps, boolean genImageMapCoords,
			  double[] yhigh, double[] ylow, double[] yclose,
			  Date startDate, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points

      yhigh_int = new int[length];
      ylow_int = new int[length];
      yclose_int = new int[length];

      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      this.yhigh = yhigh;
      this.ylow = ylow;
      this.yclose = yclose;
      num_points = length;
      int i;
      for( i =0; TStamps[i].before( startDate ); i++ )
	;
      startDateIndex = i;

      internalCheckLength( TStamps.length, startDateIndex, length );
    }

  /**
   * High-low-close series without timestamps or length check.
   */
  public LineDescription( String name, boolean genImageMapCoords, double[] yhigh,
			  double[] ylow, double[] yclose, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points

      yhigh_int = new int[length];
      ylow_int = new int[length];
      yclose_int = new int[length];

      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      this.yhigh = yhigh;
      this.ylow = ylow;
      this.yclose = yclose;
      num_points = length;
    }

  /**
   * High-low-close series with an explicit start index; only TStamps.length is read for the length
   * check.
   */
  public LineDescription( String name, Date[] TStamps, boolean genImageMapCoords,
			  double[] yhigh, double[] ylow, double[] yclose,
			  int startDateIndex, int length )
    throws ChartException
    {
      seriesName = name;   // build up the data points

      yhigh_int = new int[length];
      ylow_int = new int[length];
      yclose_int = new int[length];

      if(genImageMapCoords) {
        imageMapCoords = new int[length][0];
        imageMapCoordsBarIcon = new int[length][0];
      }
      this.yhigh = yhigh;
      this.ylow = ylow;
      this.yclose = yclose;
      num_points = length;
      internalCheckLength( TStamps.length, startDateIndex, length );
    }

  /**
   * Maps each date of this series (tstamps) to its index in the full list TStamps, walking both in
   * order. Example: full d0 to d4 and series d1, d3 give timestampIndex [1, 3]. A series date
   * between two full dates maps to the next full date, and each full index takes at most one
   * series date.
   */
  public void createSparse( Date[] TStamps, Date[] tstamps )
    throws ChartException
    {

      int sparseIndex = 0;
      int length = tstamps.length;

      timestampIndex = new int[length];
      // Allocated to the series length but left zero-filled here.
      xval_int = new int[ length ];
      xval_dbl = new double[ length ];

      subFrequency = true;
      contDates = tstamps;

      for( int i = 0; i < TStamps.length; i++ ) {
	if( !tstamps[ sparseIndex ].after( TStamps[i] ) ) {
	  timestampIndex[ sparseIndex ] = i;
	  sparseIndex++;
	}
	if( sparseIndex >= length )
	  break;
      }

      // If some series dates found no full date at or after them, a warning is printed and their
      // entries stay 0.
      if( sparseIndex < length )
	System.out.println( "Warning: sparseIndex < length " + sparseIndex );
    }

  protected void dumpContinuous() {
    for( int i = 0; i < xval_cont.length; i++ )
      System.out.print("" + xval_cont[i] + " ");
    System.out.println();
  }

  protected void dumpContinuousInt() {
    for( int i = 0; i < xval_cont_int.length; i++ )
      System.out.print("" + xval_cont_int[i] + " ");
    System.out.println();
  }

  protected void dumpContinuousDates() {
    for( int i = 0; i < contDates.length; i++ )
      System.out.print("" + contDates[i] + " ");
    System.out.println();
  }

  /**
   * Converts each date to its fraction of the x axis as (millis - start) / span. Example: start 0,
   * span 1000 and a date at 250 ms give 0.25. tempCal is set to each date in turn and read back as
   * milliseconds.
   */
  public void createContinuous( Date[] tstamps, double xAxisStartMillis,
				double xAxisSpanMillis,
				MillisecondsCalendar tempCal )
    throws ChartException {
    xval_cont_int = new int[ tstamps.length ];
    xval_cont = new double[ tstamps.length ];
    xval_cont_dbl = new double[ tstamps.length ];

    contDates = tstamps;

    double startMillis = xAxisStartMillis;
    double spanMillis = xAxisSpanMillis;
    double indexMillis = 0;
    // Starts at the full axis width, so with fewer than two dates minXInterval stays 1.
    double minInterval = 1;
    double currentInterval = 0;

    if( tstamps.length > 0 ) {
      tempCal.setTime( tstamps[0] );
      indexMillis = tempCal.getTimeInMillis();
      xval_cont[0] = ( indexMillis - startMillis ) / spanMillis;
      xval_cont_dbl[0] = xval_cont[0];
    }

    for( int i = 1; i < tstamps.length; i++ ) {
      tempCal.setTime( tstamps[i] );
      indexMillis = tempCal.getTimeInMillis();
      xval_cont[i] = ( indexMillis - startMillis ) / spanMillis;
      xval_cont_dbl[i] = xval_cont[i];
      currentInterval = xval_cont[i] - xval_cont[i-1];
      if( currentInterval < minInterval )
	minInterval = currentInterval;
    }

    minXInterval = minInterval;
    // Simplifies to 1 / (1 + minInterval): a smallest gap of 0.25 gives 4 / 5 = 0.8, and a single
    // date gives 0.5.
    barAdjustFactor = 1./minInterval/(1./minInterval + 1);

  }

  // Twin method of createContinuous for numerical x axis
  public void createContinuousNumerical( double[] xvals, double xAxisStartVal,
					 double xAxisSpanVal )
    throws ChartException {

    // Same mapping on plain numbers: start 10, span 40 and value 20 give 0.25; xval_orig keeps the
    // caller's array.
    xval_cont_int = new int[ xvals.length ];
    xval_cont = new double[ xvals.length ];
    xval_cont_dbl = new double[ xvals.length ];

    xval_orig = xvals;

    double minInterval = 1;
    double currentInterval = 0;

    if( xvals.length > 0 ) {
      xval_cont[0] = ( xvals[0] - xAxisStartVal ) / xAxisSpanVal;
      xval_cont_dbl[0] = xval_cont[0];
    }

    for( int i = 1; i < xvals.length; i++ ) {
      xval_cont[i] = ( xvals[i] - xAxisStartVal ) / xAxisSpanVal;
      xval_cont_dbl[i] = xval_cont[i];
      currentInterval = xval_cont[i] - xval_cont[i-1];
      if( currentInterval < minInterval )
	minInterval = currentInterval;
    }

    minXInterval = minInterval;
    barAdjustFactor = 1./minInterval/(1./minInterval + 1);

  }

  /**
   * Extends timestampIndex for appended points; yvalues only supplies the count, and tstamps holds
   * just the new dates. The scan resumes at the last recorded full index, so the series must
   * already have at least one point. Example: index [1, 3], full d0 to d6 and new dates d5, d6
   * give [1, 3, 5, 6]. xval_int and xval_dbl keep old values and gain zero entries.
   */
  public void appendSparse( Date[] TStamps, Date[] tstamps, double[] yvalues )
  {
    int oldLength = timestampIndex.length;
    int appendLength = yvalues.length;
    int newLength = appendLength + oldLength;

    int[] timestampIndexTemp = new int[oldLength];
    int[] xval_intTemp = new int[oldLength];
    double[] xval_dblTemp = new double[oldLength];

    int i;
    for( i=0; i < oldLength; i++ ) {
      timestampIndexTemp[i] = timestampIndex[i];
      xval_intTemp[i] = xval_int[i];
      xval_dblTemp[i] = xval_dbl[i];
    }
    timestampIndex = new int[newLength];
    xval_int = new int[newLength];
    xval_dbl = new double[newLength];

    for( i=0; i < oldLength; i++ ) {
      timestampIndex[i] = timestampIndexTemp[i];
      xval_int[i] = xval_intTemp[i];
      xval_dbl[i] = xval_dblTemp[i];
    }

    int sparseIndex = oldLength;
    int k = 0;
    for( i=timestampIndex[oldLength-1]; i < TStamps.length; i++) {
      if( !tstamps[ k ].after( TStamps[i] ) ) {
	timestampIndex[ sparseIndex ] = i;
        sparseIndex++;
        k++;
      }
      if( sparseIndex >= newLength )
        break;
    }

    // Unmatched new dates leave their entries at 0 after the warning.
    if( sparseIndex < newLength )
      System.out.println( "Warning: sparseIndex < length " + sparseIndex );
  }

  /**
   * Labels from startDateIndex on must cover every value. Example: 12 labels and start index 3
   * leave 9, so 10 values are reported through Errorfcn.chartError; the message names the series
   * and shows the value count against the full label count.
   */
  private void internalCheckLength( int TStampsLengthOrLabelXCount,
				    int startDateIndex,
				    int yarray_length ) throws ChartException {
    int labelCount = TStampsLengthOrLabelXCount - startDateIndex;
    if( labelCount < yarray_length ) {
      Errorfcn.chartError( "setYSeries()",
                       MsgUtil.getMsg( "CHT-100" ) + " \"" +
		       seriesName + "\" " + MsgUtil.getMsg( "CHT-230" ) +
		       " (" + yarray_length + " > " +
		       TStampsLengthOrLabelXCount + ")" );
    }
  }

  // to keep ymin, ymax calculation simple ignore NaN values
  private void setMinMax(double[] y, boolean init) {
    // An empty array returns at once and leaves the range and flags as they were.
    if(y.length<1) {
      return;
    }
    int i=0;
    // With init the flags are cleared and the starting ymin and ymax are overwritten by the first
    // non-NaN value; without init, the range from an earlier call is widened instead.
    if(init) {
      containsAllZero = false;
      containsNaN = false;
      containsAllNaN = false;
      ymin = Double.MAX_VALUE;
      ymax = Double.MIN_VALUE;
    }
    // Skips leading NaN values; loops run to num_points, so y must hold at least that many
    // entries.
    while((i<num_points) && Double.isNaN(y[i])) {
      i++;
      containsNaN = true;
    }
    if (i<num_points) {
      ymin = init ? y[i] : Math.min(ymin, y[i]);
      ymax = init ? y[i] : Math.max(ymax, y[i]);
      i++;
      // Example: [NaN, 3, -1, 5] starts the range at 3, moves ymin to -1 and ymax to 5, and sets
      // containsNaN.
      while(i<num_points) {
        if(!Double.isNaN(y[i])) {
          if( y[i] < ymin)
            ymin = y[i];
          else if( y[i] > ymax)
            ymax = y[i];
        } else { //NaN
          containsNaN = true;
        }
        i++;
      }
    } else {
      // No non-NaN value at all: the range collapses to 0 to 0 and both flags are set.
      ymin = 0.0;
      ymax = 0.0;
      containsAllNaN = true;
      containsAllZero = true;
    }
    if ((ymin == 0.0) && (ymax == 0.0)) {
      containsAllZero = true;
    }
  }

  // counts the changes between NaN and non-NaN runs in yval,
  // optionally recording the boundary indexes for timebands
  public int countNaNSegments (boolean mapTimeband, int mapCount[]) {
    // mapCount is a one-element in/out array: on entry its value sizes mapTimebandIndexes when
    // mapTimeband is set, and on exit it holds the number of boundaries found. A call with
    // mapTimeband false therefore leaves exactly the size a following call with true needs for the
    // same data.
    if(mapTimeband) {
      mapTimebandIndexes = new int[mapCount[0]];
    }
    mapCount[0] = 0;
    // Empty data returns 0 with mapCount[0] reset, after the map array has already been allocated.
    if(yval.length<1) {
      return 0;
    }
    int i=0;
    boolean lastPointIsNaN = false;
    int count = 0;
    // A leading NaN run is bounded on the left by index 0 but not counted in the return value.
    if((yval.length > 0) && (Double.isNaN(yval[0]))) {
      lastPointIsNaN = true;
      if(mapTimeband) {
        mapTimebandIndexes[mapCount[0]] = i;
      }
      mapCount[0]++;
    }
    if (i<num_points) {
      i++;
      while(i<num_points) {
        // Value to NaN records the last valid index before the gap; NaN to value records the first
        // valid index after it.
        if((!lastPointIsNaN) && (Double.isNaN(yval[i]) == true)) {
          if(mapTimeband) {
            mapTimebandIndexes[mapCount[0]] = i-1;
          }
          count++;
          mapCount[0]++;
        } else if((lastPointIsNaN == true) && (!Double.isNaN(yval[i]))) {
          if(mapTimeband) {
            mapTimebandIndexes[mapCount[0]] = i;
          }
          count++;
          mapCount[0]++;
        }
        if(Double.isNaN(yval[i]) == true) {
          lastPointIsNaN = true;
        } else {
          lastPointIsNaN = false;
        }
        i++;
      }
      // A trailing NaN run is closed by the last index, again without adding to count. Example:
      // [1, NaN, NaN, 4, 5, NaN] records 0, 3, 4, 5, leaves mapCount[0] at 4 and returns 3.
      if(lastPointIsNaN == true) {
        if(mapTimeband) {
          mapTimebandIndexes[mapCount[0]] = i-1;
        }
        mapCount[0]++;
      }
    }
    return count;
  }

  public void MinMax() throws ChartException
  {
    // Range of yval, ignoring NaN. An infinite value survives into ymin or ymax and is reported
    // through Errorfcn.chartError, positive infinity with key CHT-155 and negative with CHT-156.
    if(yval.length<1) {
      return;
    }
    setMinMax(yval, true);
    if (ymin == Double.POSITIVE_INFINITY || ymax == Double.POSITIVE_INFINITY) {
      Errorfcn.chartError("setYSeries()", MsgUtil.getMsg("CHT-155"));
    }

    if (ymin == Double.NEGATIVE_INFINITY || ymax == Double.NEGATIVE_INFINITY) {
      Errorfcn.chartError("setYSeries()", MsgUtil.getMsg("CHT-156"));
    }
  }

  // to keep ymin, ymax calculation simple ignore NaN values
  public void MinMaxStock() throws ChartException
  {
    // Range over both ylow and yhigh: the low values start the range and the high values widen it,
    // so yhigh must be set too; the same infinity checks follow.
    if(ylow.length<1) {
      return;
    }
    setMinMax(ylow, true);
    setMinMax(yhigh, false);

    if (ymin == Double.POSITIVE_INFINITY || ymax == Double.POSITIVE_INFINITY) {
      Errorfcn.chartError("setYSeries()", MsgUtil.getMsg("CHT-155"));
    }

    if (ymin == Double.NEGATIVE_INFINITY || ymax == Double.NEGATIVE_INFINITY) {
      Errorfcn.chartError("setYSeries()", MsgUtil.getMsg("CHT-156"));
    }
  }

  public void  unsetNegativeColor(){
    negativeColor = false;
  }

}
