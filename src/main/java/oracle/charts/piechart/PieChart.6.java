package oracle.charts.piechart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.PieSliceDesc;

/**
 * A <code>PieChart</code> is a round chart that graphically illustrates the
 * numerical proportion of a fixed number of pieces
 * compared to the whole pie. &nbsp It an effective
 * graphic for showing the relative magnitude of a number of
 * items compared to the whole.
 * <p>The data series to be charted requires only one set of data values,
 * and each slice must represent a percentage of the whole.
 *
 */
/***************************************************************************/
public  class PieChart extends Chart
{
  private
    int PieSubType = 0;


  PieSliceDesc SliceDesc[]; // Array with the slice characteristics

  PieSliceLabelLoc SliceLabelLoc[];

  // Has Autoadjusting color been requested
  boolean
  AutoColorAdjustSliceLabel = true;

  boolean
  DrawLegend = false;



  /**
   * Field initializers run when the object is built, so this reads the inherited height at
   * construction time.
   */
  int
  displayHeight = super.getHeight();

  int
  displayWidth = super.getWidth();

  // Diameter of the chart display
  int
  PieDiameter = (int)(Math.min(displayWidth,displayHeight)*
                      PieDiameterFraction);
  // Radius of the chart display
  double
  PieRadius = (double)(PieDiameter / 2.0);

  /**
   * Centers the pie horizontally. For example, a width of 400 and a diameter of 240 give an offset
   * of round(160 / 2.0) = 80.
   */
  int
  XOffset = (int)Math.round((displayWidth - PieDiameter) / 2.0);

  /**
   * Centers the pie vertically in the same way. A height of 300 and a diameter of 240 give 30.
   */
  int
  YOffset = (int)Math.round((displayHeight - PieDiameter) / 2.0);


  /**
   * -1 matches no slice, because slice indices start at 0. While it is -1, no label gets the
   * highlight color.
   */
  int
  HilightLabelIndex = -1;


  Color
  HilightLabelColor = Color.white;

  // FLAGS FOR DEBUG CONTROL

  boolean
  testInSlice = false;

  boolean
  testRect = false;

  boolean test = false;

  boolean testdrawBuffer = false;


  boolean test2 = false;



  boolean testAutoDiameter = false;




  boolean
  drawText = true; // When false, labels are placed but not drawn

  private Font font = new Font("sansserif",Font.BOLD,12);

  private FontMetrics fontmet;




  boolean
  labelInteriorPct = false;

  boolean
  labelInteriorVal = false;

  double[] savedSliceValues;


  ScoreDesc ScoreD = new ScoreDesc();

  int
  CircumLabelHeightOffsetInt = 0;
  int
  CircumLabelWidthOffsetInt = 0;

  boolean
  genImageMapCoords = false;



  /***************************************************************************/
  private final class
  PieLayout
  /***************************************************************************/
  {

    /**
     * Works in units of the pie radius, with the circle at radius 1. Returns the rightmost x at
     * height y1 that is still inside the slice.
     */
    double
    getRightEdge2 (double y1,double angleStartRad)
    {
      double
        XRightCirc = getCircleIntersect(y1);

      double
        angleStart = Math.toDegrees(angleStartRad);

      // The start line bounds the right side only when the start angle is in (0, 90] degrees.
      // Otherwise only the circle does.
      if ((angleStart <= 90.0) && (angleStart > 0.0))
        {


          double
          XRightLine = getXLineIntersect(y1,angleStartRad);

          if (test2)
            {
              System.out.println("XRightCirc "+XRightCirc);
              System.out.println("XRightLine "+XRightLine);
            }

          // The nearer of the two boundaries limits the right edge, so the smaller x is used.
          double
            XRight = Math.min(XRightCirc,XRightLine);

          return(XRight);
        }
      else
        return(XRightCirc);

    } // getRightEdge2

    /************************************************************************/
    double getCornerIntersect (double x1, double y1, double angle)
    /*
     *  Distance from the point (x1,y1) to the line through the origin
     *  at the given angle, measured along the perpendicular line.
     */
    /***********************************************************************/
    {

      // Handle the corner cases where the slopes degenerate

      if (Math.abs(Math.cos(angle)) < 0.001)
        return(1.0);
      // A sine near zero would make m2 divide by zero. A fixed 1.0 is returned instead, just as
      // for a cosine near zero above.
      if (Math.abs(Math.sin(angle)) < 0.001)
        return(1.0);



      // m1 is the tangent of the angle, the slope of the line through the origin. m2 is its
      // reciprocal.
      double
      m1 = Math.sin(angle)/Math.cos(angle);

      double
      m2 = Math.cos(angle)/Math.sin(angle);



      // Intercept of the line through (x1, y1) with slope m2.
      double
        b = y1 - m2*x1;

      // x where that line meets y = m1 * x, found by solving m1 * x = m2 * x + b.
      double
        line_x = -b / (m2 - m1);

      double
        line_y = m1 * line_x;

      // The distance is the sum of the absolute x and y differences, not a straight-line length.
      double
        distance = Math.abs(x1 - line_x) + Math.abs(y1 - line_y);


      if (test2)
        {
          System.out.println("getCornerIntersect "+distance);
        }



      return(distance);

    } //------ getCornerIntersect ---------

    /************************************************************************/
    double getLeftCorner (double x1, double y1, double angleEndRad)
    /***********************************************************************/
    {

      double
        XLeftCirc = -getCircleIntersect(y1);

      double
        XLeftLine = getXLineIntersect(y1,angleEndRad);

      if (test2)
        {
          System.out.println("XLeftLine "+XLeftLine);
        }


      double
        XLeft = Math.max(XLeftCirc,XLeftLine);

      getCornerIntersect(x1,y1,angleEndRad);

      return( XLeft );

    } // getLeftCorner

    /************************************************************************/
    double getCircleIntersect (double y1)
    /***********************************************************************/
    {
      double
        x1 = 0.0;

      // At or beyond the unit radius, 0 is returned, so sqrt never gets a negative argument. For
      // example, y1 = 0.6 gives sqrt(1 - 0.36) = 0.8.
      if (Math.abs(y1) >= 1.0)
        x1 = 0.0;
      else
        x1 =  Math.sqrt(1.0-(y1*y1));

      return(x1);

    } // getCircleIntersect


    /************************************************************************/
    double getLeftEdge2 (double y1, double angleEndRad)
    /***********************************************************************/
    {
      double XLeftCirc = -getCircleIntersect(y1);

      double
      XLeftLine = getXLineIntersect(y1,angleEndRad);

      if (test2)
        {
          System.out.println("XLeftLine "+XLeftLine+" "+
                             XLeftCirc);
        }

      /* A line drawn at a proper angle from the center of the circle
       * to the edge means that the XLeftLine = 1.0 and
       * XLeftCircle = 0.0 which is correct except for the case
       * that the line is 180 degress along the X Axis.
       *
       */
      if (XLeftLine == 1.0)
        return(XLeftCirc);

      // On the left side the boundary nearer the center has the larger x, so max is used.
      double
        XLeft = Math.max(XLeftCirc,XLeftLine);

      return( XLeft );

    } // getLeftEdge2

    /************************************************************************/
    double getTopEdge2  (double x, double angleEndRad)
    /***********************************************************************/
    {

      double
        YTopCirc = getCircleIntersect(x);

      Math.toDegrees(angleEndRad);

      double
      YTopLine = getYLineIntersect(x,angleEndRad);

      // The top is the lower of the circle and the end line, so min is used.
      double
        YTop = Math.min(YTopCirc,YTopLine);

      return( YTop );

    } // getTopEdge2


    /************************************************************************/
    double getBottomEdge2 (double x, double angleStartRad)
    /***********************************************************************/
    {

      double
        YBottomCirc = -getCircleIntersect(x);

      double
      YBottomLine = getYLineIntersect(x,angleStartRad);

      // The bottom is the higher of the circle and the start line, so max is used.
      double
        YBottom = Math.max(YBottomCirc,YBottomLine);

      return( YBottom );

    } // getBottomEdge2

  } // PieLayout

  /***************************************************************************/
  private final class
  StoredLayout
  /***************************************************************************/
  {
    /**
     * The fields mirror the parameters of drawLabelInSlice, so a label's layout can be kept and
     * drawn later.
     */
    public
    PieLayout
      pl;

    public
    boolean
      isMulti;

    public
    String
      label;

    public
    Vector
      SliceLabelLines;

    public
    boolean
      interiorLabel;
  } // StoredLayout


  /***************************************************************************/
  void drawLabelInSlice (Graphics2D g2,
                         PieLayout pl,
                         boolean isMulti,
                         String label,
                         Vector SliceLabelLines,
                         int sliceIndex)
  /***************************************************************************/
  {


    // With no label, nothing is drawn and the label location for this slice is left unchanged.
    if ((label == null) || (label == ""))
      return;


    // This local hides the field of the same name. The debug output in this method follows the
    // local only.
    boolean
    testInSlice = false;

    if (testInSlice)
      {
        System.out.println("");
        System.out.println("######## drawLabelInSlice ######### "+sliceIndex);
        System.out.println("PieRadius" + PieRadius);
        System.out.println("PieDiameter" + PieDiameter);
      }

    if (testInSlice)
      System.out.println("drawLabelInSlice: XTr(), YTr(): "+
                         "("+pl.getXTr()+","+pl.getYTr()+")");

    if (testInSlice)
      System.out.println("drawLabelInSlice: XTr(), YTr() * PieRadius: "+
                         "("+pl.getXTr()*PieRadius+","+
                         pl.getYTr()*PieRadius+")");

    // Account for the X,Y Offset in the display region, the circle
    // will not always be centered in the display size.
    int x = (int)Math.round(pl.getXTr() * PieRadius)+XOffset+
      CircumLabelWidthOffsetInt;

    // Layout coordinates are in radius units, scaled here to pixels. For example, YTr 0.5, radius
    // 100 and YOffset 30 give 80 plus the height offset.
    int y = (int)Math.round(pl.getYTr() * PieRadius)+YOffset+
      CircumLabelHeightOffsetInt;



    if (testInSlice)
      System.out.println("drawLabelInSlice: x,y: "+
                         "("+x+","+y+")");


    // Box width and height are also scaled from radius units to pixels.
    int
      w = (int)Math.round(pl.getWidth() * PieRadius);
    int
      h = (int)Math.round(pl.getHeight() * PieRadius);


    if (testInSlice)
      System.out.println("drawLabelInSlice: w,h: "+
                         "("+w+","+h+")");

    // Text is drawn at y + base, so the tallest glyph's top sits at the box's top edge y.
    int
    base = fontmet.getMaxAscent();

    testInSlice = false;

    int FontHeight;
    int x_center;
    // Measured on the whole label. The multi-line branch also records this width rather than the
    // width of each line.
    int labelWidth = getFontMetrics(font).stringWidth(label);


    if (testRect)
      {
        Rectangle2D
          rect = new Rectangle2D.Float();

        rect.setRect(x,y,w,h);

        g2.draw(rect);
      }





    // Treat a single line label differently then multi-line labels
    // Single line will center on the center of the box

    x_center = x + (w- labelWidth)/2;
    // A negative (w - labelWidth) puts x_center left of x, so a label wider than its box overhangs
    // on both sides.
    if (isMulti == false)
      {


        if (drawText)
        // If the slice is selected, then the label needs to be drawn
        // with the hilite color.
          {
            // The highlighted slice uses the highlight color even when auto color adjustment is
            // on. Its legend entry is recolored too.
            if (HilightLabelIndex == sliceIndex)
              {
                g2.setColor(HilightLabelColor);
                if (DrawLegend)
                  L2.setLegendLabelColor(SliceDesc[sliceIndex].getLabel(),
                                         HilightLabelColor);

              }
            else
              {
                // No color adjusting - just use the label color

                if (! AutoColorAdjustSliceLabel)
                  {
                    g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                  }
                else
                  {
                    // Grab the label color and auto adjust if required
                    // for contrast.
                    float[]
                      sliceHSBvals = new float[3];

                    Color.RGBtoHSB(SliceDesc[sliceIndex].getBackground().
                                   getRed(),
                                   SliceDesc[sliceIndex].getBackground().
                                   getGreen(),
                                   SliceDesc[sliceIndex].getBackground().
                                   getBlue(),
                                   sliceHSBvals);

                    // A slice brightness below 0.60 counts as dark. Only then can the label color
                    // change.
                    if (sliceHSBvals[2] < 0.60f)
                      {
                        float[]
                          labelHSBvals = new float[3];

                        // The label color changes only when both the slice and the label are dark.
                        // The new color keeps the label's hue, takes its old brightness as
                        // saturation, and has brightness 0.8.
                        Color.RGBtoHSB(SliceDesc[sliceIndex].getLabelColor().
                                       getRed(),
                                       SliceDesc[sliceIndex].getLabelColor().
                                       getGreen(),
                                       SliceDesc[sliceIndex].getLabelColor().
                                       getBlue(),
                                       labelHSBvals);


                        // Now, check the original label color and only
                        // adjust this one if its brightness is low.
                        if (labelHSBvals[2] < 0.6f)
                          g2.setColor(Color.getHSBColor(labelHSBvals[0],
                                                        labelHSBvals[2],
                                                        0.8f));
                        else
                          {
                            g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                          }
                      }
                    else
                      g2.setColor(SliceDesc[sliceIndex].getLabelColor());

                  } // AutoColor and Z value
              }
            // The font is set after the color and before drawing, so the label always uses this
            // chart's font.
            g2.setFont(font);

            // Force the xy,wh - not required to do this for this label style
            // but required for the Gauge on top of a slice.
            SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,
                                                           label,
                                                           x_center,
                                                           y+base,
                                                           labelWidth,
                                                           base);
          }

      }
    else
      {
        int
        j = 0,
        y_start;

        y_start = y;
        // Line pitch is max ascent plus leading. Three lines of ascent 12 and leading 2 advance
        // y_start by 42.
        FontHeight = fontmet.getMaxAscent() + fontmet.getLeading();

        int currentLabelWidth=0;

        for(j = 0; j < SliceLabelLines.size(); j++)
          {
            String s = (String)SliceLabelLines.elementAt(j);

            if (test)
              System.out.println( "*** label *** " + j + " " + s);

            currentLabelWidth = fontmet.stringWidth(s);

            // Center each line horizontally in the box

            x_center = x + (w-currentLabelWidth)/2;

            if (drawText)
              {
                g2.setFont(font);

                if (HilightLabelIndex == sliceIndex)
                  {
                    g2.setColor(HilightLabelColor);
                    if (DrawLegend)
                      L2.setLegendLabelColor(SliceDesc[sliceIndex].getLabel(),
                                             HilightLabelColor);
                  }
                else
                  {
                    g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                  }


                // Only the first line sets the label's location and size. Later lines are only
                // drawn, and the size is replaced after the loop.
                if (j == 0)
                  SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,s,
                                                                 x_center,
                                                                 y_start+base,
                                                                 labelWidth,
                                                                 base);
                else
                  SliceLabelLoc[sliceIndex].drawString(g2,
                                                       s,
                                                       x_center,
                                                       y_start+base);

              } // if drawtext

            // y_start advances even when drawText is false, so the computed height matches the
            // drawn case.
            y_start += FontHeight;

          } // for j < lines

        // Set the size here using the given LabelWidth and
        // the accumulated computation for the height using the
        // actual number of lines.
        SliceLabelLoc[sliceIndex].setSize(labelWidth,y_start-y);

      }



    if (test)
      System.out.println("xywh ("+x+","+y+","+w+","+h+")");

    if (test)
      System.out.println("");

  } // drawLabelInSlice



  // Used by setHighlight Item to set hilite in legend

  /**************************************************************************/
  void hilightLegendText(Graphics2D g2)
  /**************************************************************************/
  {

    if (!DrawLegend)
      return;

    for(int i=0; i < SliceDesc.length; i++)
      if (HilightLabelIndex == i)
        {
          L2.setLegendLabelColor(SliceDesc[i].getLabel(),
                                 HilightLabelColor);
        }


  }

  /**
   * The bounds start at the opposite extremes, so the first compared value replaces each of them.
   */
  int minX = Integer.MAX_VALUE;
  int maxX = Integer.MIN_VALUE;

  int minY = Integer.MAX_VALUE;
  int maxY = Integer.MIN_VALUE;

  boolean[]
  IEGlobal;

  /***************************************************************************/
  void initMinMax(){
    /*************************************************************************/
    minX = Integer.MAX_VALUE; //extreme values
    maxX = Integer.MIN_VALUE; //start with very bad values
    minY = Integer.MAX_VALUE;
    maxY = Integer.MIN_VALUE;
  }

  /**************************************************************************/
  public
  void redrawBuffer(Graphics2D g2)
    throws ChartException {

      // If no slice is marked for an interior label, layoutL handles the whole layout.
      if (isZeroMask(IEGlobal))
      {
          layoutL(g2);
      }
      else {
       doLayout(g2);
      }

      if (this.DrawLegend)
          L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);


  }

  /**
   * An empty mask counts as all zero and returns true. A null mask throws.
   */
  private boolean isZeroMask(boolean[] mask) {
    for (int i = 0; i < mask.length; i++) {
       if (mask[i])
        return false;
    }
    return true;
  }


  BasicStroke PieStroke = new BasicStroke (1.0f, BasicStroke.CAP_BUTT,
                                        BasicStroke.JOIN_BEVEL);

  /**
   * Returns the stroke used for drawing the pie.
   */
  public
  BasicStroke getPieStroke() {return PieStroke;}

  /**
   * Sets the stroke for drawing the pie.
   */
  public void
  setPieStroke(BasicStroke stroke)
  {
    PieStroke = stroke;
  }



  BasicStroke ConnectorStroke = new BasicStroke (1.0f, BasicStroke.CAP_BUTT,
                                        BasicStroke.JOIN_ROUND);

  /**
   * Returns the stroke used for drawing the connectors for the labels.
   */
  public
  BasicStroke getConnectorStroke() {return ConnectorStroke;}

  /**
   * Sets the stroke (width and style) used to draw the extension line
   * for the labels which do not fit within the pie chart.
   */
  public
  void setConnectorStroke(BasicStroke stroke)
  {ConnectorStroke = stroke;}


  Color Foreground = Color.black;


  public
  Color getForeground(){return Foreground;}


  /**
   * Sets the foreground color used for the titles, the footnote
   * and the slice labels.
   */
  public
  void setForeground(Color c) {
    // Set the Labels for the slices
    Foreground = c;

    // Available to title,subtitle,footnote
    super.setTitlesForeground(c);

    if (this.SliceDesc != null)
      for(int i=0; i < SliceDesc.length; i++)
        SliceDesc[i].setLabelColor(c);
  }




  Color ConnectorColor = Color.black;

  private
  Color getConnectorColor() {return ConnectorColor;}

  private
  void setConnectorColor(Color color) {
    ConnectorColor = color;
  }



  boolean simpleApproach = false;
  boolean
  forceLegendApproach = false;
  boolean
  DrawBufferCalled = false;



  /**
   * This is the entry point to the piechart drawing routines.
   */

  /**************************************************************************/
   public void
  drawBuffer(Graphics2D g2)
    throws ChartException
  {
     String
       fcn = "drawBuffer()";

    // Recorded before any checks, so it is set even when drawing stops early.
    DrawBufferCalled = true;

    // Check to see if the caller has set the style attributes
    // for the pie chart as a gauge.
    if (PieSubType == 1)
       initGaugeStyleParams();

    // With SVG enabled, all drawing goes through svgChartGraphics, which wraps the given buffer.
    if (svgChartGraphics.getEnableSVG())
      {
        svgChartGraphics.setGraphicsBuffer(g2);
        g2 = svgChartGraphics;
      }

    if (testdrawBuffer)
      {
        System.out.println();
        System.out.println("drawBuffer "+super.getWidth()+" "+super.getWidth());
        System.out.println("---------- ");
      }

    if (testAutoDiameter)
      {
        System.out.println();
        System.out.println();
        System.out.println("drawBuffer ");
        System.out.println("---------------------------------------------- ");
        System.out.println("---------------------------------------------- ");
      }

    // Chart Area Rendering Hints - no rendering hints supplied -
    // keep the rendering hints supplied in this package
    if (this.isSetRenderingHintsChart())
      g2.setRenderingHints(super.getRenderingHintsChart());


    // CHECK DATA FOR NULL CONDITIONS
    // Data Needed
    if(SliceDesc == null)
      {
        Errorfcn.chartError( fcn, MsgUtil.getMsg("CHT-000"));
      }



    // An empty slice array draws nothing: no titles, no legend, no pie.
    if(SliceDesc.length <= 0)
      return;


    // Save the score descriptor and the HWM
    LayoutScore
    LScore = new
    LayoutScore();




    double
      totalPercent = 0.0;

    // CHECKING PERCENTAGE.  TOTAL PERCENTAGE MUST BE LESS OR EQUAL TO 100
    for (int i = 0; i<SliceDesc.length; i++)
      totalPercent += SliceDesc[i].getValue();

    // PERCENT GREATER THAN 100
    if (totalPercent > 100.5)
      {
        // Totals above 100.5 are reported. The 0.5 margin lets rounded shares pass, for example
        // 33.4 * 3 = 100.2.
        Errorfcn.chartError( fcn,MsgUtil.getMsg("CHT-003"));
      }


    super.getTitle().setFontMetrics(g2);
    super.getSubtitle().setFontMetrics(g2);
    super.getFootnote().setFontMetrics(g2);

    // Border top accumulates the title and subtitle heights
    int
    tempBordertop = 0;

    // The title adds to the top border only when its text is non-empty. The same holds for the
    // subtitle.
    if (super.getTitle().getText() != "")
      {
        tempBordertop += super.getTitle().getHeight();
        super.getTitle().setLocation(0,0);
        super.getTitle().setWidth(displayWidth);
      }



    if (super.getSubtitle().getText() != "")
      {
        tempBordertop += super.getSubtitle().getHeight();
        if (super.getTitle().getText() != "")
          super.getSubtitle().setLocation(0,super.getTitle().getHeight());
        else
          super.getSubtitle().setLocation(0,0);

        super.getSubtitle().setWidth(displayWidth);
      }


    // If there is no subtitle and there is a title
    // then add on the lower border left over

    if (super.getTitle().getText() != "" &&
        super.getSubtitle().getText() == "")
      {
        // Extra gap below a title that has no subtitle. A title height of 30 gives 5 pixels.
        int
        whiteSp = super.getTitle().getHeight()/6;

        tempBordertop += whiteSp;
      }


    // The top border is set only when a title or subtitle took space.
    if (tempBordertop != 0)
      setBorderTopInternal(tempBordertop);


    if (super.getFootnote().getText() != "")
      {
        // The footnote sits 1.5 footnote heights above the bottom edge.

        int
          footnoteHeight = super.getFootnote().getHeight(),
          footnoteYOffset = (int)Math.round(1.5*footnoteHeight);


        // A footnote height of 20 gives an offset of 30, so the footnote's y is displayHeight -
        // 30.
        super.getFootnote().setLocation(0,displayHeight-footnoteYOffset);
        super.getFootnote().setWidth(displayWidth);

        // Adds another blank space to the user supplied border bottom value
        int
          padding = 10;

        // Bottom border is the footnote height plus 10 pixels of padding.
        super.setBorderBottomInternal(footnoteHeight+padding);
      }


    g2.setFont(font);

    // Runs after the font is set on g2, so the metrics describe the label font.
    getFMetrics(g2);

    g2.setStroke(getPieStroke()); // Draw Pie Slices

    if (testAutoDiameter)
      {
        System.out.println("Display "+displayWidth+" "+displayHeight);
      }


    // One interior/exterior flag per slice, in the same order as SliceDesc.
    boolean
      IELocal[] = new boolean[(SliceDesc.length)];

    ScoreD.init();

    // Reset on every draw. A later legend step decides again whether a legend is drawn.
    DrawLegend = false;
    boolean
      allFit = false;

    // Marks every slice for an interior label. IEGlobal must hold at least SliceDesc.length
    // entries.
    if ((labelInteriorPct) ||
        (labelInteriorVal))
      for(int i=0; i < SliceDesc.length; i++)
        IEGlobal[i] = true;


    if ((labelInteriorPct) ||
        (labelInteriorVal))
      {

        if (forceLegendApproach) {
          addLegend();

          this.deriveNumericalLabelVal(this.savedSliceValues, true);
          this.deriveNumericalLabelPct(true);

          if (this.DrawLegend)
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);

          layoutL(g2);
        }
        else {

          // Layout ALONG CIRCUMFERENCE
          // Some labels would be favored over others
          // based on slice order in data set and space
          // available.

          addLegend();

          // Numeric labels are derived for in-pie display only when every label fits along the
          // circumference.
          allFit = layoutCircumferenceAllFit(g2);

          if (allFit)
            {
              this.deriveNumericalLabelVal(this.savedSliceValues, false);
              this.deriveNumericalLabelPct(false);
            }


          if (!allFit)
            {
              if (!simpleApproach)
                layoutCircumference(g2);

              // As a last resort, use the snap legend
              // to as to auto adjust to fit the labels

              if (simpleApproach)
                {
                  this.deriveNumericalLabelVal(this.savedSliceValues, true);
                  this.deriveNumericalLabelPct(true);
                }
            }


          // Adjust the legend placement before drawing the legend.

          adjustLegendPlacement();

          if (this.DrawLegend)
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);

        }

      } // Force Legend

    // Try the simple from the left approach
    if (
        (simpleApproach &&
         ((labelInteriorPct == false) &&
          (labelInteriorVal == false)))
        ||
        ((simpleApproach == true) &&
         ((labelInteriorPct == true) || (labelInteriorVal == true)) &&
          (allFit == false))
)
    {

            // polar layout for labels
      setPieDiameter2();

      // The first pass measures the label space. The diameter is then recomputed before the final
      // pass.
      IELocal = layout(g2,0,false,IELocal);

      if (testAutoDiameter)
        ScoreD.dumpScoreDesc(IELocal);

      setPieDiameter2();

      // The final layout runs only when every label fits inside its slice. Otherwise all flags are
      // cleared and layoutL is used.
      if (LScore.isAllOnesMask(IELocal))
        {
          layout(g2,1,true,IELocal);
        }
      else
        {
          if (testAutoDiameter)
            {
              System.out.println();
              System.out.println("&&&&&&&&&& Duplicate or Zero &&&&&&&&&&");
              System.out.println();
            }

           ScoreD.init();

           for(int i=0; i < SliceDesc.length; i++)
             IEGlobal[i] = false;

           layoutL(g2);
        }
    }
    else
       if ((!labelInteriorPct) && (!labelInteriorVal))
        for (int j=0; j < 8; j++) {


             if (testAutoDiameter)
               {
                 System.out.println();
                 System.out.println("j "+j);
                 System.out.println("================================================");
               }

             if (testAutoDiameter)
               System.out.println("YOffset "+YOffset);


             // Up to eight attempts are made, and each one recomputes the diameter before laying
             // out again.
             setPieDiameter2();

            // polar layout for labels

                ScoreD.initSpaceNeeded();
                IELocal = layout(g2,0,false,IELocal);

                if (testAutoDiameter)
                  {
                    System.out.print("First Score Descriptor - ");
                    ScoreD.dumpScoreDesc(IELocal);
                  }

                if (PieDiameter > 0)
                  {

                if (testAutoDiameter)
                  {
                    System.out.print("Second Score Descriptor - ");
                    ScoreD.dumpScoreDesc(IELocal);
                  }


                if (testAutoDiameter)
                  System.out.println("ScoreD["+j+"] =  ( "+
                                     ScoreD.space_top_needed+
                                     " "+
                                     ScoreD.space_bottom_needed+
                                     " "+
                                     ScoreD.space_left_needed+
                                     " "+
                                     ScoreD.space_right_needed+
                                     ")");

                 if (testAutoDiameter)
                   {
                     System.out.println("YOffset "+YOffset+" "+"PD "+PieDiameter);
                   }


                 if (testAutoDiameter)
                   {
                     System.out.println("min/max Y "+minY+" "+maxY);
                   }


                 // A layout is accepted only when it fits both ways and at least one label is
                 // interior.
                 if (ScoreD.enoughYSpace() &&
                     ScoreD.enoughXSpace() &&
                     (!LScore.isZeroMask(IELocal)))
                   {
                     if (testAutoDiameter)
                       {
                         System.out.println();
                         System.out.println("&&&&&&&&&& enoughYSpace &&&&&&&&&&");
                         System.out.println();
                       }
                     if (testAutoDiameter)
                       {
                         System.out.print("Score Descriptor - ");
                         ScoreD.dumpScoreDesc(IELocal);
                       }

                     setPieCenter();

                     // The committing pass runs after setPieCenter, so it uses the final center.
                     layout(g2,1,true,IELocal);
                     computeArc();
                     // IEGlobal now refers to the same array as IELocal, not to a copy.
                     IEGlobal = IELocal;
                     break;
                   } // if enough

                  } // if PieDiameter > 0

                // A duplicate or all-zero mask, or a negative diameter, ends the search and falls
                // back to layoutL.
                if (LScore.isDuplicateMask(IELocal) ||
                    LScore.isZeroMask(IELocal) ||
                    (PieDiameter < 0))
                  {
                    if (testAutoDiameter)
                      {
                        System.out.println();
                        System.out.println("&&&&&&&&&& Duplicate or Zero &&&&&&&&&&");
                        System.out.println();
                      }

                    ScoreD.init();

                    for(int i=0; i < SliceDesc.length; i++)
                      IEGlobal[i] = false;

                    layoutL(g2);
                    break;
                  }

                // The layout did not fit in this iteration,
                // record this attempt and try again

                ScoreDesc s = new ScoreDesc();

                // Each attempt that does not fit is kept with its space figures and mask.
                s.setBottomSpaceAvailable(ScoreD.space_bottom_available);
                s.setBottomSpaceNeeded(ScoreD.space_bottom_needed);
                s.setTopSpaceAvailable(ScoreD.space_top_available);
                s.setTopSpaceNeeded(ScoreD.space_top_needed);
                s.setMask(IELocal);

                LScore.LabelIntExt.addElement(s);

                if (testAutoDiameter)
                  {
                    s.dumpScoreDesc();
                  }


        } // for j < 8


         if (testAutoDiameter)
           {
             LScore.dumpScore();
           }

          // At most one of these branches draws the legend, so it is drawn at most once at this
          // point.
          if (DrawLegend && forceLegendApproach)
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);
          else if (DrawLegend && ((labelInteriorPct == false) &&
                   (labelInteriorVal == false)))
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);
          else if ((simpleApproach && ((labelInteriorPct == true) ||
                                      (labelInteriorVal == true)) &&
                   (allFit == false)))
            L2.drawLegendBuffer(g2, this.svgChartGraphics, this.genImageMapCoords);

  } // drawBuffer




  /************************************************************************/
  private
  double
  percentToAngle(double percent)
  /**********************************************************************/
  {
    // 100 percent maps to 360 degrees. For example, 25 gives 90.
    return(percent*3.6);
  }



  RenderingHints
  RHOriginal = null;


  /***************************************************************************/
  private void
    setSliceRenderingHints(Graphics2D g2)
  /***************************************************************************/
  {

    // ANTIALIAS - DITHER DISABLE

    if (this.isSetRenderingHintsChart())
      {
        g2.setRenderingHints(super.getRenderingHintsChart());
      }
    else
      {
        // The hints in effect before they are replaced are kept here.
        RHOriginal = g2.getRenderingHints(); // Save the original one

        RenderingHints hintsBlah;
        hintsBlah = new
          RenderingHints(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
        hintsBlah.put(RenderingHints.KEY_FRACTIONALMETRICS,
                      RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        hintsBlah.put(RenderingHints.KEY_DITHERING,
                      RenderingHints.VALUE_DITHER_DISABLE);
        g2.setRenderingHints(hintsBlah);
      }

  } // setSliceRenderingHints




  Effect3D
  E3D = new Effect3D();

  /**
   * 0 and 1 are distinct codes for the pointer background and highlight.
   */
  private static final
  int POINTER_BACKGROUND = 0;

  private static final
  int POINTER_HIGHLIGHT = 1;

  /**************************************************************************/
  float
    CenterX, CenterY;

}
