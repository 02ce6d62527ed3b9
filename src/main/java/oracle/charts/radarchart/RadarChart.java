package oracle.charts.radarchart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.ImageMapAreaDesc;

public class RadarChart extends Chart
{
  public RadarChart()
  {
    L2.setMaximumSize(getWidth(),getHeight());
    L2.setBorders(getBorderLeft(),getBorderRight(),
                              getBorderTop(),getBorderBottom());
  }

  /**
   * Override default stroke for radar gridlines
   */
  BasicStroke DefaultStroke = new BasicStroke(1.0F,BasicStroke.CAP_BUTT,
                                              BasicStroke.JOIN_BEVEL);
  BasicStroke DashedStroke = new BasicStroke(   1.0F,
                                                BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_BEVEL,
                                                1.0F,
                                                new float[] {1.0f, 1.0f},0.0f);


  int LegendHeight = 0;
  int LegendWidth = 0;
  Point Center;

  /**
   * Add legend to the chart.
   */
  private void addLegend(Graphics2D g2)
  {
    if (! StyleD.getLegendEnable()) { L2.clearLegend(); LegendHeight = 0; return; }

    L2.clearLegend();
    L2.resetLegendReduce();

    for (int s=0; s< chartSeriesDesc.size();s++)
    {
      RadarSeriesInternal rsi = (RadarSeriesInternal)(chartSeriesDesc.elementAt(s));
      RadarSeriesDesc seriesD = (RadarSeriesDesc) rsi.seriesD;

      // If the user did not set the series Name blank it out
      String seriesName = (String) rsi.seriesD.getSeriesName();
      if (seriesName != "" )
      {
        L2.setAddLegendItem(seriesName,
                            (Color) rsi.seriesD.getFillColor());
      }
    }
    // One legend column per series lays the items out in a single row.
    L2.setLegendColumns( chartSeriesDesc.size() );

    LegendHeight = L2.getLegendHeight();
    LegendWidth = L2.getLegendWidth();

    // The legend is anchored at the bottom-left corner, inside the chart height.
    L2.setLegendLocation(0, getHeight()-LegendHeight);
  }

  /**
   * Compute the space to reserve for the labels above the top axis.
   */
  int getHeightOfTopAxisLabel()
  {
    int height = 0;
    String axisLabels[] = AxisD.getAxisLabels();
    if (axisLabels == null) return 0;

    // Index 0 is the first axis, the one at the top.
    if (axisLabels[0] != null && axisLabels[0] != "") {
      height = fontmet.getHeight();
    }
    return height;
  }

  /**
   * Compute the space to reserve for the labels below the bottom axis.
   */
  int getHeightOfBottomAxisLabel()
  {
    int height = 0;
    String axisLabels[] = AxisD.getAxisLabels();
    if (axisLabels == null ) return 0;

    // An odd axis count has no spoke pointing straight down, so no space is reserved for a bottom
    // label.
    if (axisLabels.length %2 == 1) return 0; // odd figure
    // With an even count, index n/2 is the spoke opposite the first one.
    int index = axisLabels.length/2;
    if (axisLabels[index] != null && axisLabels[index] != "") {
      height = fontmet.getHeight();
    }
    return height;
  }

  /**
   * Calculate the center point of the drawing.
   */
  private void calcCenterPoint()
  {
    // The top label height pushes the center down so the label above the first axis stays inside
    // the drawing.
    int topLabelHeight = getHeightOfTopAxisLabel();
    int cX = super.getBorderLeft() + AvailableWidth/2;
    int cY = super.getBorderTop() + topLabelHeight + AvailableHeight/2;
    switch (AxisD.getAxisLabels().length)
    {
        // An odd axis count makes the polygon uneven from top to bottom, so the center moves off
        // the middle. With 3 axes pointing up it sits 2/3 of the way down; otherwise it sits 1/3
        // down.
        case 3: if (PointUpOddAxis())
                  cY = super.getBorderTop() + topLabelHeight + (2*AvailableHeight)/3;
                else
                  cY = super.getBorderTop() + topLabelHeight + AvailableHeight/3;
                break;
        case 5: if (PointUpOddAxis())
                  cY = super.getBorderTop() + topLabelHeight + (int)Math.round(0.55*(double)AvailableHeight);
                else
                  cY = super.getBorderTop() + topLabelHeight + (int)Math.round(0.45*(double)AvailableHeight);
                break;
        case 7: if (PointUpOddAxis())
                  cY = super.getBorderTop() + topLabelHeight + (int)Math.round(0.53*(double)AvailableHeight);
                else
                  cY = super.getBorderTop() + topLabelHeight + (int)Math.round(0.47*(double)AvailableHeight);
                break;
        case 9: if (PointUpOddAxis())
                  cY = super.getBorderTop() + topLabelHeight + (int)Math.round(0.52*(double)AvailableHeight);
                else
                  cY = super.getBorderTop() + topLabelHeight + (int)Math.round(0.48*(double)AvailableHeight);
                break;
        default:
                break;
    }
    Center = new Point(cX,cY);
  }

  /**
   * Available Width for the radar chart.
   * This is computed from total width and the border widths.
   */
  private int AvailableWidth = 0;
  private void setAvailableWidth()
  {
    AvailableWidth = getWidth() - super.getBorderLeft()
                    - super.getBorderRight();
  }

  /**
   * Available Height for the radar chart.
   * This is computed from total height and the border heights.
   */
  private int AvailableHeight = 0;
  private void setAvailableHeight()
  {
    AvailableHeight = getHeight() - super.getBorderTop()
                    - super.getBorderBottom() - LegendHeight
                    - getHeightOfBottomAxisLabel() - getHeightOfTopAxisLabel();
  }

  int Diameter = 0;
  double Radius = 0;
  double Radius2 = 0;
  /**
   * Set diameter of radar circle and the radii derived from it,
   * depending on the number of axes and the grid label alignment.
   */
  private void setDiameter()
  {
    Diameter = Math.min(AvailableWidth,AvailableHeight);

    switch (AxisD.getAxisLabels().length)
    {
        // Three axes take the mean of D/2 and D*sin(PI/3). With D = 200 that gives (100 + 173.2)/2
        // = 136.6. Radius2 is set to half of that, and the method returns before the general
        // Radius2 formula.
        case 3: Radius = (Diameter/2.0 + Diameter * Math.sin(Math.PI/(double)AxisD.getAxisLabels().length))/2.0;
               Radius2 = Radius/2.0;
               return;
        case 4: if (PointUpEvenAxis())
                {
                  // Four axes pointing up return here without assigning Radius2.
                  Radius = Diameter/2.0;
                  return;
                }
                // Four axes not pointing up use D*sin(PI/4). With D = 200, Radius is 141.4 and
                // Radius2 is 100. The early return skips the general Radius2 formula.
                Radius = Diameter * Math.sin(Math.PI/(double)AxisD.getAxisLabels().length);
                Radius2 = Diameter/2.0;
                return;
        // Five axes take the mean of D/2 and D*sin(PI/5). With D = 200 that gives (100 + 117.6)/2
        // = 108.8.
        case 5: Radius = (Diameter/2.0 + Diameter * Math.sin(Math.PI/(double)AxisD.getAxisLabels().length))/2.0;
                break;
        case 6: if (PointUpEvenAxis())
                  Radius = Diameter/2.0;
                else
                  Radius = Diameter/2.0 * 1.2;
                break;
        case 7: Radius = Diameter/2.0*1.06;
                 break;
        case 8: if (PointUpEvenAxis())
                  Radius = Diameter/2.0;
                else
                  Radius = Diameter/2.0 * 1.1;
                break;
        case 9: Radius = Diameter/2.0*1.03;
                break;
        default: Radius = Diameter/2.0;
                 break;
    }

    // This is only an approximation of cos(PI/n): theta is PI/n and z = sqrt(1 - theta^2). For 5
    // axes, theta = 0.628 and z = 0.778, so Radius2 = 0.778 * Radius. Radius2 sets the step
    // between grid labels when they lie inside the rings.
    double theta = (Math.PI*2)/(double)AxisD.getAxisLabels().length*0.5;
    double z = Math.sqrt(1-theta*theta);
    Radius2 = z * Radius;
  }


  private void initDrawBuffer()
  {
    // Order matters here. calcCenterPoint and setDiameter read AvailableWidth and AvailableHeight,
    // so both must be set first. AvailableHeight in turn depends on LegendHeight, which addLegend
    // sets.
    setAvailableHeight();
    setAvailableWidth();
    calcCenterPoint();
    setDiameter();
  }

  /**
   * Calculate the angle between two radar axis lines.
   */
  double AngleStep = 0;
  private void setAngleStep()
  {
    AngleStep = (Math.PI *2)/ (double) AxisD.getAxisLabels().length;
  }

  public void drawBuffer(Graphics2D g2) throws ChartException
  {
    boolean debug = false;

    if (debug) System.out.println("drawBuffer a.");
    if (AxisD == null)
    {
       return;
    }
    if (AxisD.getAxisLabels() == null)
    {
       return;
    }

    // At least three axes are needed to form a polygon. With fewer, nothing is drawn and no error
    // is raised.
    if (AxisD.getAxisLabels().length < 3) return;

    final String fcn = "drawBuffer()";

    if (svgChartGraphics.getEnableSVG())
    {

      // Route all drawing through the SVG graphics context.
      svgChartGraphics.setGraphicsBuffer(g2);

      // From here on, all drawing goes through the SVG graphics context, which wraps the original
      // buffer.
      g2 = (Graphics2D)svgChartGraphics;
    }

    checkDrawBufferErrors(g2,fcn);

    if (debug) System.out.println("drawBuffer b.");

    if (svgChartGraphics.getEnableSVG())
    {
      svgChartGraphics.clearSVG();
    }

    // This is reset on every draw.
    DrawBufferCalled = false;

    RenderingHints RHOriginal = null;

    getFMetrics(g2);

    if ( isSetRenderingHintsChart() )
    {
      g2.setRenderingHints( super.getRenderingHintsChart() );
    }
    else
    {
      // Get the original rendering hints.
      RHOriginal = g2.getRenderingHints();

      setRenderingHints(g2);
    }

    // Draw the background
    drawBackground(g2);

    // Call to set the fontmetrics
    super.getTitle().setFontMetrics(g2);
    super.getSubtitle().setFontMetrics(g2);
    super.getFootnote().setFontMetrics(g2);

    if (debug) System.out.println("drawBuffer c.");

    //  Adjust border top to account for title and subtitle if they exist
    int tempBordertop=0;
    // Title and subtitle heights add up into the top border. The subtitle sits directly below the
    // title, or at the top when there is no title.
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
      {
        super.getSubtitle().setLocation(0,super.getTitle().getHeight());
      }
      else
      {
        super.getSubtitle().setLocation(0,0);
      }
      super.getSubtitle().setWidth(displayWidth);
    }

    // If the title exists but no subtitle then add some whitespace
    if (super.getTitle().getText() != "" && super.getSubtitle().getText() == "")
    {
      // A title with no subtitle gets a gap of one sixth of its height. A 24-pixel title gets 4
      // pixels.
      int whiteSp =  super.getTitle().getHeight() / 6;
      tempBordertop += whiteSp;
    }

    // Reserve room for the title and subtitle.
    if (tempBordertop != 0)
        setBorderTopInternal(tempBordertop);

    // Adjust border bottom to account for footnote if it exists
    if (super.getFootnote().getText() != "")
    {
      int footnoteHeight = super.getFootnote().getHeight();
      //Move the footnote up by the height
      int footnoteYOffset = (int)Math.round(1.5 * footnoteHeight );
      super.getFootnote().setLocation(0,displayHeight - footnoteYOffset);
      super.getFootnote().setWidth(displayWidth);
      int padding = 10;
      super.setBorderBottomInternal( footnoteHeight + padding );
    }

    g2.setFont(font);
    // Metrics are cached. This call measures only if setFont has reset the cache since the last
    // measurement.
    getFMetrics(g2);

    // The legend must be measured before initDrawBuffer, because its height is taken out of the
    // available height.
    addLegend(g2);
    initDrawBuffer();
    drawRadarAxis(g2);
    drawRadarGrid(g2);
    drawSeries(g2);
    // Grid labels are drawn after the series so the filled series polygons do not cover them.
    drawRadarGridLabels(g2);

    // This must come last because the legend is going to be placed within
    // the current border and it must be drawn last to overwrite anything
    // that is below the legend.
    L2.drawLegendBuffer(g2, svgChartGraphics, true);

    if (debug) System.out.println("drawBuffer z.");
  }

  /**
   * This is a tolerance of one unit on either side, exclusive. For example, 125.5 matches 126, but
   * 127 does not.
   */
  private boolean isWithin(double variable, double testAgainst)
  {
    if (variable < testAgainst+1 && variable > testAgainst-1)
      return true;
    else
      return false;
  }
  /**
   * Draw radar axis.
   */
  private void drawRadarAxis(Graphics2D g2)
  {
    // Draws one spoke per axis from the center out to Radius, with the axis label at the outer
    // end.
    String axisLabels[] = AxisD.getAxisLabels();

    if ( genImageMapCoords )
        imageMapCoordsAxisLabels = new int[axisLabels.length][];

    // Init angle depending on axis label alignment
    double angle = initAngle();

    double degrees;
    double xcirc;
    double ycirc;

    // Draw the axis
    int labelHeight = fontmet.getHeight();
    for ( int i=0; i<axisLabels.length; i++)
    {
      xcirc = Math.cos(angle) * Radius + Center.x;
      ycirc = Math.sin(angle) * Radius + Center.y;

      g2.setColor(AxisD.getAxisColor());
      g2.setStroke(DefaultStroke);
      g2.drawLine(Center.x,Center.y,(int)Math.round(xcirc),(int)Math.round(ycirc));

      // Draw the label
      if (axisLabels != null)
        if (axisLabels[i] != null && axisLabels[i] != "")
        {
          int width = fontmet.stringWidth( axisLabels[i]);
          int x = (int)(Math.round(xcirc) - width/2);
          int y = (int) Math.round(ycirc);

          degrees = Math.toDegrees(angle);

          // A label at the top, -90 degrees, is lifted by 0.4 of the label height so it clears the
          // spoke tip.
          if ( degrees < -89 && degrees > -91)
          {
            double labelYOffsetFactor = ((double)labelHeight * 0.4);
            int labelYOffset = (int)Math.round( labelYOffsetFactor );
            y -= labelYOffset;
          }
          else if ( Math.sin(angle) > 0)
          {
            double labelYOffsetFactor = ((double)labelHeight * 1.0);
            int labelYOffset = (int)Math.round( labelYOffsetFactor
                                        * Math.sin(angle));
            y += labelYOffset;
            // Extra downward offset for labels near certain angles
            switch (AxisD.getAxisLabels().length)
            {
                case 3: y = (int) (y +  labelHeight * 0.4);
                        break;
                case 4: if (isInner())
                        y = (int) (y +  labelHeight * 0.4);
                        break;
                // Starting at -90 degrees with a 72-degree step, five axes have spokes at 54 and
                // 126 degrees. Only the labels on those two lower spokes get the extra drop.
                case 5: if (isWithin(degrees,126) || isWithin(degrees,54))
                          y = (int) (y +  labelHeight * 0.2);
                        break;
                // Seven axes step by about 51.4 degrees, so the lower spokes fall near 64.3 and
                // 115.7 degrees.
                case 7: if (isWithin(degrees,115.7) || isWithin(degrees,64.2))
                          y = (int) (y +  labelHeight * 0.2);
                        break;
                // Nine axes step by 40 degrees, so the lower spokes fall at 70 and 110 degrees.
                case 9: if (isWithin(degrees,110) || isWithin(degrees,70))
                          y = (int) (y +  labelHeight * 0.2);
                        break;
                case 6:
                case 8: if (isInner())
                        y = (int) (y +  labelHeight * 0.1);
                        break;
                default: break;
            }
          }
          else if ( Math.sin(angle) < 0)
          {
            // On the upper half, labels are lifted by a fixed 0.2 of the label height, with a
            // further lift for the angles listed below.
            double labelYOffsetFactor = ((double)labelHeight * 0.2);
            int labelYOffset = (int)Math.round( labelYOffsetFactor);
            y -= labelYOffset;

            // Extra upward offset for labels near certain angles
            switch (AxisD.getAxisLabels().length)
            {
                case 3: y = (int) (y -  labelHeight * 0.3);
                        break;
                case 4: if (isInner())
                        y = (int) (y -  labelHeight * 0.3);
                        break;
                case 5: if (isWithin(degrees,-126) || isWithin(degrees,-54))
                          y = (int) (y -  labelHeight * 0.2);
                        break;
                case 7: if (isWithin(degrees,-115.7) || isWithin(degrees,-64.2))
                          y = (int) (y -  labelHeight * 0.2);
                        break;
                case 9: if (isWithin(degrees,-110) || isWithin(degrees,-70))
                          y = (int) (y -  labelHeight * 0.2);
                        break;
                case 6:
                case 8: if (isInner())
                        y = (int) (y -  labelHeight * 0.2);
                        break;
                default: break;
            }
          }

          // Shift labels sideways by the cosine of the angle.
          double cosThresh = 0.3;
          if ( AxisD.getAxisLabels().length == 3)
          {
              // No horizontal offset for three axes.
              if (Math.cos(angle) > cosThresh)
              {
              }
              else if ( Math.cos(angle) < -cosThresh)
              {
              }
          }
          else if ( AxisD.getAxisLabels().length == 4 && isInner() ) {
            // 4 with point up, no offsets
          }
          else
          {
            // Labels well off the vertical, where |cos| > 0.3, are pushed outward by half their
            // width times cos. A 40-pixel label at cos 0.5 moves 10 pixels.
            if ( Math.abs(Math.cos(angle)) > cosThresh)
                x +=  (int) (width/2.0 * Math.cos(angle));
          }

          g2.setColor(AxisD.getLabelColor());

          g2.drawString(axisLabels[i],x,y);

          // The image-map box runs from one label height above the baseline down to the baseline,
          // across the measured string width.
          copyImageMapRect(i,x, y - labelHeight
                           ,x + fontmet.stringWidth( axisLabels[i])
                           ,y);
        }
      angle +=AngleStep;
    }
  }

  /**
   * Save information for image map definition for each Axis label
   */
  private void copyImageMapRect(int index, int xCorner0, int yCorner0 , int xCorner1, int yCorner1)
  {

    // The coordinate array is allocated in drawRadarAxis only when image-map generation is on, so
    // this guard keeps the array access in step with that.
    if ( !genImageMapCoords )
      return;

    // Every axis label area uses shape code 0.
    imageMapShapeAxisLabels = 0;

    imageMapCoordsAxisLabels[index] = new int[4];
    imageMapCoordsAxisLabels[index][0] = xCorner0;
    imageMapCoordsAxisLabels[index][1] = yCorner0;
    imageMapCoordsAxisLabels[index][2] = xCorner1;
    imageMapCoordsAxisLabels[index][3] = yCorner1;

  }

  /**
  * Number of grid rings.
  */
  int gridLines = 5;

  private void drawRadarGrid(Graphics2D g2)
  {
    double angle;
    angle = initAngle();

    String axisLabels[] = AxisD.getAxisLabels();

    double xcirc;
    double ycirc;
    double xcircPrev;
    double ycircPrev;

    g2.setStroke(DashedStroke);
    g2.setColor(GridD.getGridColor());

    boolean ringColor = false;
    if (GridD.getRingColors() != null)
      ringColor = true;

    double radStep = (double)Radius / (double)gridLines;
    double innerRadius;
    int x[], y[];

    // Fill the rings of the grid.
    int ringNumber = gridLines-1;
    // Rings are filled from the outermost inward, so each smaller polygon paints over the middle
    // of the larger one. The loop stops once the radius reaches 1 or below.
    for (innerRadius = Radius; innerRadius > 1 ; innerRadius-=radStep)
    {
      angle = initAngle();
      xcircPrev = Math.cos(angle) * innerRadius + Center.x;
      ycircPrev = Math.sin(angle) * innerRadius + Center.y;

      if (ringColor)
      {
        // One extra slot repeats the first vertex to close the polygon.
        x = new int[axisLabels.length+1];
        y = new int[axisLabels.length+1];
        for ( int i=0; i<axisLabels.length; i++)
        {
          angle +=AngleStep;

          xcirc = Math.cos(angle) * innerRadius + Center.x;
          ycirc = Math.sin(angle) * innerRadius + Center.y;
          x[i] = (int)Math.round(xcirc);
          y[i] = (int)Math.round(ycirc);
        }
        x[axisLabels.length] = x[0];
        y[axisLabels.length] = y[0];

        // Ring colors are indexed from gridLines-1 for the outer ring down to 0 for the inner
        // ring. When the array is too short for an index, the color in use is kept.
        if (GridD.getRingColors().length > ringNumber)
          g2.setColor( (Color) GridD.getRingColors()[ringNumber]);
        g2.fillPolygon(x,y,axisLabels.length+1);
      }
      ringNumber--;
    }

    // Draw the lines for the grid
    innerRadius = 0;
    // Ring outlines go from the inside out, one polygon per ring. Each polygon has one segment per
    // axis and starts at the same angle as the spokes.
    for (int k=0; k<gridLines ; k++ )
    {
      innerRadius+=radStep;
      g2.setColor(GridD.getGridColor());

      angle = initAngle();
      xcircPrev = Math.cos(angle) * innerRadius + Center.x;
      ycircPrev = Math.sin(angle) * innerRadius + Center.y;
      for ( int i=0; i<axisLabels.length; i++)
      {
        // Go back and draw from the first one to the last.
        // as long as circle broken up as polygon it is ok.
        angle +=AngleStep;

        xcirc = Math.cos(angle) * innerRadius + Center.x;
        ycirc = Math.sin(angle) * innerRadius + Center.y;


        g2.drawLine((int) Math.round(xcircPrev), (int) Math.round(ycircPrev),
                    (int) Math.round(xcirc),     (int) Math.round(ycirc));
        xcircPrev = xcirc;
        ycircPrev = ycirc;
      }
    }
  }

  /**
   * True if the grid label alignment is 1 or 2
   */
  boolean PointUpOddAxis()
  {
    // Alignments 1 and 2 count as pointing up when the axis count is odd.
    if ((GridD.getGridLabelAlignment() == 1 ||
         GridD.getGridLabelAlignment() == 2 ) )
        return true;

    return false;
  }
  /**
   * True if the grid label alignment is 2 or 3
   */
  boolean PointUpEvenAxis()
  {
    // Alignments 2 and 3 count as pointing up when the axis count is even.
    if ((GridD.getGridLabelAlignment() == 3 ||
         GridD.getGridLabelAlignment() == 2) )
        return true;

    return false;
  }

  /**
   * True if the grid label alignment is 0 or 1
   */
  boolean isInner()
  {
    // Alignments 0 and 1 put grid labels between the rings, spaced by Radius2.
    if (GridD.getGridLabelAlignment() == 1 ||
        GridD.getGridLabelAlignment() == 0 )
        return true;
    else
        return false;
  }
  /**
   * Draw gridlabels.
   */
  private void drawRadarGridLabels(Graphics2D g2)
  {
    boolean debug = false;

    if ( debug ) System.out.println("drawRadarGridLabels()");

    double angle;
    angle = initAngle();
    double xcirc;
    double ycirc;
    double innerRadius;

    String axisLabels[] = AxisD.getAxisLabels();

    // Calculate the grid values from max series.
    double maxValue = getMaxSeries();
    double z;
    String label = "";

    g2.setFont(GridD.getFont());
    getFMetricsGrid(g2);
    int labelHeightOffset = (int)fontmetGrid.getAscent()/2;

    g2.setStroke(DefaultStroke);
    g2.setColor(Color.black);

    double radStep = (double)Radius / (double)gridLines;
    double radStep2 = (double)Radius2 / (double)gridLines;

    if ( debug )
      System.out.println("drawRadarGridLabels() + gridlines "
         + gridLines + " rad " + radStep + " rad2 " + radStep2 );

    // Labels step evenly up to the maximum. A maximum of 100 with 5 rings gives 20, 40, 60, 80 and
    // 100.
    z = maxValue/(double)gridLines;
    double zStep = z;

    boolean hasUserDefinedGridLabels = false;
    if (GridD.getUserDefinedGridLabels() != null)
        hasUserDefinedGridLabels = true;

    int x;
    int y;
    int i=0;
    innerRadius = 0;

    angle = initAngle();

    boolean inner = false;
    if (isInner())
        inner = true;

    // Grid labels run along a vertical line, upward for alignments 2 and 0 and downward otherwise.
    if ( GridD.getGridLabelAlignment() == 2 ||
         GridD.getGridLabelAlignment() == 0)
            angle = -Math.PI/2.0;
    else
            angle = Math.PI/2.0;

    for ( int k=0; k<gridLines; k++ )
    {
      if (inner)
        innerRadius+=radStep2;
      else
        innerRadius+=radStep;

      xcirc = Math.cos(angle) * innerRadius + Center.x;
      ycirc = Math.sin(angle) * innerRadius + Center.y;
      x = (int)Math.round(xcirc);
      y = (int)Math.round(ycirc);
      if (hasUserDefinedGridLabels)
      {
        // User labels are taken by ring index. When the array runs out, the last label is drawn
        // again.
        if (GridD.getUserDefinedGridLabels().length > i )
          label = GridD.getUserDefinedGridLabels()[i];
      }
      else
      {
        label = GridD.getNumberFormat().format(z);
      }

      if ( debug ) System.out.println("drawRadarGridLabels() "
                        +label + " x: " + x + " y: " + y);
      if ( debug ) System.out.println("drawRadarGridLabels() " + label + " x: " + x + " y: " + y);
      switch (GridD.getGridLabelAlignment())
      {
          case 0:
                  // Inner alignments move the label to halfway between this ring and the one
                  // before it.
                  y = (int) Math.round(Math.sin(angle)*
                                        (innerRadius-radStep2*0.5)+Center.y);
                  y += fontmetGrid.getAscent() /3;
                  int width = fontmet.stringWidth(label);
                  g2.drawString(label, x-width/2, y );
                  break;
          case 1:
                  y = (int) Math.round(Math.sin(angle)*
                                       (innerRadius-radStep2*0.5)+Center.y);
                  y += fontmetGrid.getAscent() /2;
                  width = fontmet.stringWidth(label);
                  g2.drawString(label, x-width/2, y );
                  break;
          case 2:
                  g2.drawString(label, x+3,  y+labelHeightOffset);
                  break;
          case 3:
                  g2.drawString(label, x+3, y - 2);
                  break;
          default:
                  break;
      }
      z+=zStep;
      i++;
    }

  }

  /**
   * Get the max value of the series.
   * Can either be set by the user or calculated by looking
   * at the data of the series.
   */
  private double seriesMaxValue = 0;
  private boolean calculateMaxValue = true;
  /**
   * Set that the max value for the dials should be calculated by the RadarChart.
   * The max value for the dials is calculated by looking
   * at the values for all series. If the user adds new data to
   * any series after the initial drawBuffer, the series needs to be resubmitted
   * to the RadarChart and drawBuffer needs to be called again for the
   * new series data to be properly drawn.
   */
  public void useCalculatedSeriesMaxValue()
  {
      seriesMaxValue = 0;
      calculateMaxValue = true;
  }
  /**
   * Set the maximum series value for drawing the ranges for each dial.
   */
  public void setSeriesMaximumValue(double maxValue)
  {
      // Double.MIN_VALUE acts as a marker meaning "return to the calculated maximum".
      if ( maxValue == Double.MIN_VALUE ) {
          // Used to indicate calculate value.
          seriesMaxValue = 0;
          calculateMaxValue = true;
      } else {
          seriesMaxValue = maxValue;
          calculateMaxValue = false;
      }
  }

  /**
   * Calculate max value for all series.
   */
  private double getMaxSeries()
  {
      // A value set by the caller takes precedence over scanning the data.
      if ( !calculateMaxValue ) return seriesMaxValue;

      double[] points;
      double max = Double.MIN_VALUE;

      RadarSeriesDesc seriesD;
      RadarSeriesInternal rsi;
      for (int s=0; s< chartSeriesDesc.size();s++)
      {
        rsi = (RadarSeriesInternal)(chartSeriesDesc.elementAt(s));
        seriesD = (RadarSeriesDesc) rsi.seriesD;
        points = seriesD.getSeriesPoints();
        for ( int i=0; i<points.length; i++)
        {
          if ( points[i] > max )
          {
            max = points[i];
          }
        }
      }
      return max;
  }
  /**
   * Scale series to drawable size.
   */
  private void setScaleSeries()
  {
    double max = getMaxSeries();
    // Points are scaled so the maximum value reaches the outer ring. With Radius 100 and a maximum
    // of 50, each point is doubled.
    double scaleFactor = Radius/max;
    double[] points;

    RadarSeriesDesc seriesD;
    RadarSeriesInternal rsi;
    for (int s=0; s< chartSeriesDesc.size();s++)
    {
      rsi = (RadarSeriesInternal)(chartSeriesDesc.elementAt(s));
      seriesD = (RadarSeriesDesc) rsi.seriesD;
      points = seriesD.getSeriesPoints();
      for ( int i=0; i<points.length; i++)
      {
        // pointsScaled was sized from the point count when the series was added.
        rsi.pointsScaled[i] = points[i] * scaleFactor;
      }
    }
  }

  /**
   * Draw the series points.
   */
  private void drawSeries(Graphics2D g2)
  {
    double angle;
    double xcirc;
    double ycirc;
    int[] polyX, polyY;

    RadarSeriesDesc seriesD;
    RadarSeriesInternal rs;
    for (int s=0; s< chartSeriesDesc.size(); s++)
    {
      rs = (RadarSeriesInternal)(chartSeriesDesc.elementAt(s));
      seriesD = (RadarSeriesDesc) rs.seriesD;

      double[] points = (double[]) seriesD.getSeriesPoints();
      polyX = new int[points.length+1];
      polyY = new int[points.length+1];

      // Scale all series to the radius.
      setScaleSeries();

      angle = initAngle();
      // Point i is placed on spoke i, starting from the same angle as the axes, so points line up
      // with their spokes.
      for ( int i=0; i<points.length; i++)
      {
        xcirc = Math.cos(angle) * rs.pointsScaled[i];
        ycirc = Math.sin(angle) * rs.pointsScaled[i];

        polyX[i] = (int)Math.round(xcirc) + Center.x;
        polyY[i] = (int)Math.round(ycirc) + Center.y;

        angle +=AngleStep;
      }
      polyX[points.length] = polyX[0];
      polyY[points.length] = polyY[0];

      g2.setColor((Color) seriesD.getFillColor());
      // Series are filled in the order they were added, so later series cover earlier ones.
      g2.fillPolygon(polyX,polyY,points.length+1);

    }
  }

  /**
   * Init the angle based on the whether user wants grid
   * labels aligned with points or axis.
   */
  double initAngle()
  {
    // -PI/2 points straight up, since screen y grows downward. Subtracting half a sector turns the
    // shape so a flat edge lies at the top instead of a vertex.
    double halfSectorAngle = AngleStep/2.0;
    if ( GridD.getGridLabelAlignment() == 0)
    {
      return -Math.PI /2.0 - halfSectorAngle;
    }
    else if ( GridD.getGridLabelAlignment() == 1)
    {
        // Alignment 1 puts a flat edge at the top for even counts and a vertex at the top for odd
        // counts.
        if ( AxisD.getAxisLabels().length % 2 == 0)
            return -Math.PI /2.0 - halfSectorAngle;
        else
            return -Math.PI /2.0;
    }
    else if ( GridD.getGridLabelAlignment() == 3)
    {
      // Alignment 3 does the reverse: a vertex at the top for even counts and a flat edge for odd
      // counts.
      if (AxisD.getAxisLabels().length % 2 == 0)
          return -Math.PI /2.0;
      else
          return -Math.PI /2.0 - halfSectorAngle;
    }
    else if ( GridD.getGridLabelAlignment() == 2)
    {
        return -Math.PI /2.0;
    }
    else
        return -Math.PI /2.0;
  }

  /**
   * For debugging format x,y coords in string
   * "(x, y)"
   */
  private String formatCoord(double x,double y)
  {
    String str;
    str = "(" + x + ", " + y +")";
    return str;
  }

  boolean DrawBufferCalled = false;

  RenderingHints RHOriginal = null;
  RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                             RenderingHints.VALUE_ANTIALIAS_ON);
 /**
  * Check common drawBuffer errors
  */
  protected void checkDrawBufferErrors(Graphics2D g2,String fcn) throws ChartException
  {
    // A null graphics context or a zero width or height is reported through Errorfcn before any
    // drawing starts.
    if (g2 == null)
        Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-105"));

    if (getHeight() == 0 || getWidth() == 0 )
      Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-104"));
  }

  public void setFont(Font f)
  {
    // Clearing the flag makes the next draw measure the new font.
    font = f;
    fontMetricsGot = false;
  }
  private boolean fontMetricsGot = false;
  private Font font = new Font("sansserif",Font.BOLD,12);
  private FontMetrics fontmet;

  private void getFMetrics(Graphics2D g2)
  {
    if ( fontMetricsGot ) return;

    fontmet = g2.getFontMetrics(font);
    fontMetricsGot = true;
  }

  private boolean fontMetricsGridGot = false;
  private FontMetrics fontmetGrid;

  private void getFMetricsGrid(Graphics2D g2)
  {
    // The grid font metrics are measured once and then reused.
    if ( fontMetricsGridGot ) return;

    fontmetGrid = g2.getFontMetrics(GridD.getFont());
    fontMetricsGridGot = true;
  }


  /**
  * Apply the chart's rendering hints, or the default ones.
  */
  private void setRenderingHints(Graphics2D g2)
  {
    if ( isSetRenderingHintsChart() )
    {
      g2.setRenderingHints( super.getRenderingHintsChart() );
    }
    else
    {
      // Get the original rendering hints.
      RHOriginal = g2.getRenderingHints();

      // The default hints turn on antialiasing and fractional metrics and turn off dithering.
      RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                                RenderingHints.VALUE_ANTIALIAS_ON);

      hints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      hints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
      g2.setRenderingHints(hints);
    }
  }

  boolean SizeChanged = false;
  /**
   * Set the bounds of the chart.
   */
  public void setBounds(int x, int y, int w, int h)
  {
    // The size is updated only when at least one dimension is positive.
    if ( w > 0 || h > 0 ) this.setSize(w,h);
    super.setBounds(x,y,w,h);
  }
  /**
   * Set the bounds of the chart.
   */
  public void setBounds(Rectangle rect)
  {
    if ( rect.width > 0 || rect.height > 0 ) this.setSize(rect.width, rect.height);
    super.setBounds(rect);
  }

  /**
   * Set the size of the chart.
   */
  public void setSize(Dimension d)
  {
    if ( d.width > 0 || d.height > 0 ) setSize(d.width,d.height);
  }

    /** Height of the drawing area. */
    int displayHeight = super.getHeight();
    /** Width of the drawing area. */
    int displayWidth = super.getWidth();

    /**
     * Set the size of the chart.
     */
    public void setSize(int width, int height)
    {
      // When both dimensions are zero or negative, the call does nothing. When one is zero, only
      // the other is changed.
      if ( width <= 0 && height <= 0 )
      {
        return;
      }

      SizeChanged = true;

      if (width == 0)
        setHeightInternal(height);
      else if (height == 0)
         setWidthInternal(width);
      else
            super.setSizeInternal(width,height);

      // The cached display size is what the background, title, footnote and paint use.
      displayHeight = super.getHeight();
      displayWidth = super.getWidth();
    }

  boolean drawBackgroundRect = true;

  /**
   * Draw chart background.
   */
  private void drawBackground(Graphics2D g2)
  {
    // Add rectangle around whole chart.
    if ( drawBackgroundRect)
    {
      if (svgChartGraphics.getEnableSVG())
         svgChartGraphics.startGroup("cb_background");

      g2.setColor(super.getBackground());
      g2.fillRect(0, 0, displayWidth, displayHeight);

      g2.setColor(getEdgeColor());
      // The edge is drawn one pixel inside so its right and bottom lines stay within the image.
      g2.drawRect(0, 0, displayWidth-1, displayHeight-1);
      if (svgChartGraphics.getEnableSVG())
          svgChartGraphics.endGroup();
    }

    // Draw the title, subtitle and footnote
    if (svgChartGraphics.getEnableSVG())
    { svgChartGraphics.startGroup("cb_titles"); }

      super.getTitle().drawBuffer(g2);
      super.getSubtitle().drawBuffer(g2);
      super.getFootnote().drawBuffer(g2);
    if (svgChartGraphics.getEnableSVG())
    { svgChartGraphics.endGroup(); }
  }

  BufferedImage BI = null;

  /**
   * Include a paint method to allow drawing;
   */
  public void paint(Graphics g)
  {
    // The image is rebuilt only on first paint or after a size change. TYPE_INT_RGB has no alpha
    // channel.
    if ( BI == null || SizeChanged )
    {
      SizeChanged = false;

      displayWidth = this.getWidth();
      displayHeight = this.getHeight();

      BI = new BufferedImage(displayWidth,displayHeight,
                             BufferedImage.TYPE_INT_RGB);
    }
    Graphics2D g2 = BI.createGraphics();
    try
    {
      drawBuffer(g2);
    } catch ( oracle.charts.types.ChartException e)
    {
      // A chart error is printed, and the image is still copied to the screen.
      System.out.println( e.getMessage() );
    }
    g.drawImage(BI,0,0,this);
  }
  /***************************************************
   * Series Specific methods
   ***************************************************/
  /**
   * Check for duplicate series name.
   */
  private void checkDuplicateSeries(String functionName, String seriesName) throws ChartException
  {
    // Names are compared with equals, so matching is exact and case-sensitive.
    int s = LookupSeries(seriesName);
    if (s != -1)
      throw new ChartException(MsgUtil.getMsg("CHT-500")+functionName+ " "
       +  MsgUtil.getMsg("CHT-111")
       +"\""+seriesName+"\"");
  }

  Vector chartSeriesDesc = new Vector();

  private class RadarSeriesInternal
  {
    public RadarSeriesDesc seriesD;
    public double[] pointsScaled;
    RadarSeriesInternal()
    {
    }
  }
  /**
   * Lookup a series name in the vector of series descriptions.
   * Return the location of the series.
   * Return -1 if it does not exist.
   */
  protected int LookupSeries(String seriesName)
  {
    RadarSeriesInternal rsi;
    int s;
    // This is a linear search in insertion order. It returns the first index whose name matches.
    for (s = 0; s < chartSeriesDesc.size(); s++ )
    {
      rsi = (RadarSeriesInternal) chartSeriesDesc.elementAt(s);
      if (rsi.seriesD.getSeriesName().equals(seriesName))
        return s;
    }
    return -1;
  }

  RadarAxisDesc AxisD = null;
  RadarGridDesc GridD = new RadarGridDesc();

  /**
   * Set the axis descriptions. This is a required function call.
   */
  public void setAxisDesc(RadarAxisDesc axisD) throws ChartException
  {
    AxisD = axisD;
    // AngleStep is fixed here from the current label count, so a different axis count needs
    // another call to this method.
    setAngleStep();
  }

  /**
   * Set the grid descriptions. This is an optional function call.
   */
  public void setGridDesc(RadarGridDesc gridD) throws ChartException
  {
    GridD = gridD;
  }

  RadarStyleDesc StyleD = new RadarStyleDesc();
  public void setStyleDesc(RadarStyleDesc styleD) throws ChartException
  {
    StyleD = styleD;
  }

  /**
   * Set the series descriptions. This is a required function call.
   */
  public void setSeriesDesc(RadarSeriesDesc seriesD) throws ChartException
  {

    // Without axis descriptions the series is not added; a message is printed and no exception is
    // thrown.
    if (AxisD == null)
    {
      System.out.println("need to call setAxisDesc() ");
      return;
    }

    // A name that is already present throws, and the series is not added.
    checkDuplicateSeries("setSeries",seriesD.getSeriesName());

    RadarSeriesInternal rs = new RadarSeriesInternal();
    rs.seriesD = seriesD;

    int length = seriesD.getSeriesPoints().length;
    // The scaled buffer matches the point count at the time the series is added.
    rs.pointsScaled = new double[length];

    chartSeriesDesc.addElement(rs);

  }
/**
 * Methods related to generating Image Map Coordinates
 */
    public void setEnableImageMapArea() throws ChartException
    {
      genImageMapCoords = true;
    }

    // Axis Label Image Map coords.
    public int[][] imageMapCoordsAxisLabels;
    public int imageMapShapeAxisLabels = 0;

    // Image Map variables
    boolean genImageMapCoords = false;
    private ImageMapAreaDesc ImageMapTypeAxis = new ImageMapAreaDesc();


    /**************************************************
     * Method for getting the ImageMapAreaDesc
     *****************************************************/
    private ImageMapAreaDesc ImageMapTypeAxisLabels = new ImageMapAreaDesc();

    /** Axis Label area in image map */
    public static final int IMAGE_MAP_TYPE_AXIS_LABELS = 1;

    /**
     * Only the axis-label type is supported; any other type returns null. The coordinates are
     * those recorded by the last drawBuffer.
     */
    public ImageMapAreaDesc getImageMapAreaDesc( int imageMapType )
    {
      switch( imageMapType )
      {
        case IMAGE_MAP_TYPE_AXIS_LABELS:
            ImageMapTypeAxisLabels.setCoords(imageMapCoordsAxisLabels);
            ImageMapTypeAxisLabels.setShape(imageMapShapeAxisLabels);
            return ImageMapTypeAxisLabels;
        default:
          return null;
      }
    }


}
