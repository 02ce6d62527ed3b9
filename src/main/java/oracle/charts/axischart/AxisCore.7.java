package oracle.charts.axischart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.axischart.internal.AxisTitle;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.axischart.internal.StringLabel;
import oracle.charts.axischart.internal.TimeAxisContinuous;
import oracle.charts.axischart.internal.XLabel;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GridDesc;
import oracle.charts.types.SubChartSeparatorStyleDesc;

/**
This class provides support for rendering data on an axis grid.
@see oracle.charts.Chart
*/
public abstract class AxisCore extends Chart
{
 
  Color PlotEdgeColor = Color.black;  //plot window edge
  Color SubChartBoundaryColor = Color.gray;
  boolean subChartBoundaryColorSet = false;
  Color SubChartBoundaryEdgeColor = Color.gray;
  boolean subChartBoundaryEdgeColorSet = false;
   
  XLabel      xl = new XLabel(ChartLocale);
  MillisecondsCalendar C = new MillisecondsCalendar();
 
  int[] xval_int;

  Color foreground = Color.black;
 
  TimeAxisContinuous TimeAxisCont = null;
 
  AxisTitle   AxisT = new AxisTitle();
  
  protected GridDesc             UserXGrid = new GridDesc();
 
  boolean testPerSubchart = false; 
  
  RenderingHints RHLine = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                         RenderingHints.VALUE_ANTIALIAS_ON);

  boolean DrawOutsideLegend = false; 

  boolean AnnoExist = false; 
  BasicStroke DefaultStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  BasicStroke DashedStroke  = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,1.0f,new float[] { 1.0f, 1.0f },0.0f);  
  BasicStroke DashedStroke2 = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,1.0f,new float[] { 2.0f, 1.0f },0.0f);

  StringLabelInternal sl = new StringLabelInternal();
  
  SubChartDescription   SubCh;
  SubChartDescription   SubChZero;
  
  ChartDescription Ch = new ChartDescription();
  Vector FreqDim = new Vector();
  
  protected void adjustInsideLegendAlignment(Graphics2D g2) throws ChartException
  {
    // Only the first subchart's legend gets the offset and height adjustments; the alignment reset
    // below covers every subchart only in per-subchart mode.
    int alignment = SubChZero.L2.getLegendDesc().getLegendAlignment();
    
    if(SubChZero.L2.getLegendDesc().getLegendInside())
    {
      // The reduction is reset before the new maximum height is set, so elements removed on an
      // earlier draw can come back.
      SubChZero.L2.resetLegendReduce();
      switch (alignment)
      {
        case 3:
          SubChZero.L2.setLegendOffsetXInternal(1);
          break;
        case 5:
          SubChZero.L2.setLegendOffsetXInternal(1);
          break;
        case 6:
          SubChZero.L2.setLegendOffsetXInternal(-1);
          break;
        case 8:
          SubChZero.L2.setLegendOffsetXInternal(1);
          break;
        case 9:
          SubChZero.L2.setLegendOffsetXInternal(-1);
          break;
        default: //Only tweak alignment for these 5 items, otherwise default processing
      }  
      
      //adjust the maximum height
      double legendSpace = SubCh.Displayheight * (SubChZero.L2.getLegendDesc().getLegendMaxHeightFraction());     
      SubChZero.L2.setLegendMaxHeight((int)(Math.round( legendSpace )));  
      
      SubChZero.L2.reduceLegendElements();
    }
    
    if(!Ch.perSubchartLegend)
    {
      SubChZero.L2.resetLegendAlignment(g2);//reset all alignments to deal with orientation
    }
    else //otherwise each subchart has to be accounted for
    {
      for(int k=0; k<Ch.SC.size(); k++)
      {
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k); 
        sc.L2.resetLegendAlignment(g2);//reset all alignments to deal with orientation
      }
    }
  }

  protected void createSpaceForAnnotations(Graphics2D g2) throws ChartException
  {
    int extraSpace = 0;
    
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    //create space for beginning X-axis anno
    if(AnnoExist)
    {  
      boolean draw = false;
      // With draw=false this only measures the annotations and returns the extra top space they
      // need; zero leaves the layout unchanged.
      extraSpace = drawAnnotations(g2, sc, draw);
      if(extraSpace != 0)
      {
        Ch.border_top_extra = extraSpace;
        ScaleAll2(g2); //force rescale     
        ScaleAll3(g2);//recalibrate timeband buffer
      }
    } 
  }
  
  SubChartSeparatorStyleDesc subChartSeparatorStyleDesc = null;
  
  protected void drawSubchartSeparator(Graphics2D g2)
  {
    int x,y,width,height;
    if(!Ch.vertical) return;
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    // Starts at 1 because separators sit above each subchart other than the first.
    for(int k=1; k<Ch.SC.size(); k++)
    {
      sc = (SubChartDescription)Ch.SC.elementAt(k);
      //use the background attributes as the default if one isn't specified via the API
      if(!subChartBoundaryColorSet)
      {
        g2.setColor(super.getBackground());
      }
      else
      {
         g2.setColor(SubChartBoundaryColor);
      }
      x = sc.XOrigin + Ch.border_left;
      // The band ends where the subchart begins: it spans subchartSeparatorHeight pixels directly
      // above the subchart's top edge.
      y = (Ch.border_top + sc.YOrigin)-Ch.subchartSeparatorHeight;
      width = (int)sc.displaywidth2+1;
      height = Ch.subchartSeparatorHeight;
      boolean descEdgeColor = false;
      if(subChartSeparatorStyleDesc == null)
      {
        g2.fillRect(x, y,width,height);
      }
      else
      {
        if(subChartSeparatorStyleDesc.getBackgroundColor() != null)
        {
          g2.setColor(subChartSeparatorStyleDesc.getBackgroundColor());
        }
        int backgroundFillMode = subChartSeparatorStyleDesc.getBackgroundFillMode();
        if(backgroundFillMode == 1) //fill one pixel past each side
        {
          // Example: x=50, width=201 fills x 49 through 250, one pixel past each side.
          g2.fillRect(x-1, y,width+2,height);
        }
        else
        {
          g2.fillRect(x, y,width,height);
        }
        if(subChartSeparatorStyleDesc.getEdgeColor() != null)
        {
          
          descEdgeColor = true;
        }
      }
      if(subChartBoundaryEdgeColorSet)
      {
        g2.setColor(SubChartBoundaryEdgeColor);
      }
      // This is set after the boundary edge color, so the descriptor's edge color wins when both
      // are present.
      if(descEdgeColor)
      {
        g2.setColor(subChartSeparatorStyleDesc.getEdgeColor());
      }
      if(subChartBoundaryEdgeColorSet || descEdgeColor)
      {
        // The edge lines sit one pixel above the band and on the first row below it.
        g2.drawLine(x,y-1,x+width,y-1);
        g2.drawLine(x,y+height,x+width,y+height);
      }
    }
  }
  
  
  
  protected void drawHorizontalGridLines(Graphics2D g2, boolean vertical)
  {
    if(vertical)
    {
      boolean firstSubChart = true;
      boolean lastSubChart = false;
      // When the edge matches the background, no subchart is passed as first.
      if(PlotEdgeColor == getBackground()) //edge matches the background: don't mark the first subchart
      {
        firstSubChart = false;
      }
      for(int k=0; k<Ch.SC.size(); k++)
      {
        if(k>0) firstSubChart = false;
        if(k==(Ch.SC.size()-1)) lastSubChart = true;
        
        SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(k); 
        sc.YAxis1.yg.drawBuffer(g2,svgChartGraphics, Ch.border_left + sc.XOrigin, (int)sc.displaywidth2, Ch.border_top + sc.YOrigin,(int)sc.Displayheight, sc.YAxis1.StretchY.vgrid_y,sc.YAxis1.StretchY.vgrid_y_raster, DefaultStroke, DashedStroke, DashedStroke2,firstSubChart,lastSubChart);
      }
    }
    else
    {
      // In horizontal layout only the first subchart's Y axis provides the grid.
      SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
      sc.YAxis1.yg.drawBufferHorizontal(g2,svgChartGraphics, Ch.border_top,(int)sc.Displayheight,sc.YAxis1.StretchY.vgrid_y,sc.YAxis1.StretchY.vgrid_y_raster,DefaultStroke, DashedStroke);
    }
    //grid of the continuous numeric X-axis
    if(Ch.continuousNumXAxis)
    {
      SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
      Ch.NumXAxis.yg.drawBufferHorizontal(g2,svgChartGraphics, Ch.border_top,(int)sc.Displayheight,Ch.NumXAxis.StretchY.vgrid_y,Ch.NumXAxis.StretchY.vgrid_y_raster,DefaultStroke, DashedStroke);
    }
  }
  
  protected void initChartLayoutAttributes()
  {
		SubChZero.L2.setLegendEnableInternal();
		Ch.border_top_extra = 0;
    Ch.southLegendRows = 0; //reset this global value
    Ch.containsMultiplePosNegHBars = false;
	}
	
  protected void initXL()
  {
    xl.initChDesc(Ch);
    xl.initxval_int(xval_int);
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    xl.init_x_coordinate_spread(sc.x_coordinate_spread);
    xl.init_sc_widthheight(sc.xAxisWidth,sc.Displayheight);
    xl.init_FreqDim(FreqDim);
    xl.init_Cal(C);   
  }
  
  /**
   * Rendering needs a graphics context, a non-zero size, and at least one kind of X-axis data:
   * timestamps, string labels or a continuous numeric axis.
   */
  protected void checkDrawBufferErrors(Graphics2D g2, String fcn) throws ChartException
  {
	if(g2==null)Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-105"));
    if((getHeight()==0) || (getWidth()==0))
    {
      Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-104"));
      return;
    }
    //no timestamps, string labels or numeric values for the X-Axis
    if(!Ch.containsTStamps && !Ch.containsXLabels && !Ch.continuousNumXAxis)
    {
      Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-142"));
    }
  }
  
  boolean DrawBufferCalled = false;
  
	public void drawBuffer(Graphics2D g2) throws ChartException
	{
		boolean debug = false;
		final String fcn = "drawBuffer()";		
    //***SVG*** it is possible to send the svg graphics buffer in lieu of the Image graphics buffer
    if(svgChartGraphics.getEnableSVG())
    {
      svgChartGraphics.setGraphicsBuffer(g2);
      // From here on every call draws into the SVG buffer, which wraps the caller's Graphics2D;
      // the rest of this method never sees the original g2 directly.
      g2 = svgChartGraphics; //now the SVG graphics buffer is the only one in"play" 
    }
    initChartLayoutAttributes(); //sets global values to default
    if(!Ch.perSubchartLegend)
    {
      SubChZero.L2.resetLegendAlignment(g2);
		}	
		checkDrawBufferErrors(g2, fcn);
    //***SVG*** clear accumulated svg buffer prior to rendering
    if(svgChartGraphics.getEnableSVG())
    {
      svgChartGraphics.clearSVG();
    }
		SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
  	// The first subchart must hold at least one plot line.
  	if (sc.plotLineDes.size() <= 0)
	  {
		  System.out.println("no y values!");
 		  Errorfcn.chartError(fcn,MsgUtil.getMsg("CHT-143"));
  	}

		// Reset on each draw so the flag reflects only the current pass.
		DrawBufferCalled = false;

    boolean test = false;
    
    
 
    allocNaNTimebands();
    getFMetrics(g2);

    if (Ch.seriesColors != null && Ch.seriesColors.length > 0)
    {
    
      assignSeriesColorPalette();
    }
    
		determineDrawOutsideLegend(); //determine if outside of plot legend needs to be rendered
    
    setDefaultDescriptors(); //set minor descr
        
    RenderingHints RHOriginal = null;
    if(isSetRenderingHintsChart())
    {
      g2.setRenderingHints(super.getRenderingHintsChart());
    }
    else
    { 
      // RHOriginal stays null when chart-level hints were applied; drawChartGraphics receives
      // whichever applies.
      RHOriginal = g2.getRenderingHints(); //save original (displayable chart rendering hints), will be set during chart draw
    }

		ComputeSpreads();

    initHBarLayout(g2);

    checkExtents(g2);
  
    
		ScaleAll1(g2);//call before estimate border...
		estimateLeftBorder(g2);//call after ScaleAll1

		// initXL reads the first subchart's x_coordinate_spread and xAxisWidth, so it has to run
		// after ScaleAll1 and estimateLeftBorder and before generateXAxisLabels.
		initXL();
		generateXAxisLabels(g2);
    alignLegendFootnote(g2);
  
    // Legend sizing has to be settled before ScaleAll2, since the rescale takes the legend space
    // into account.
    legendHeuristics(g2);//must be before the ScaleAll2	
    
		// ScaleAll2 depends on the left border estimated above, so estimateLeftBorder cannot move
		// after it.
		ScaleAll2(g2);//call after estimate left border
    ScaleAll3(g2);
    // Measures annotations against the first subchart and rescales again when they need room, so
    // it must follow ScaleAll2 and ScaleAll3.
    createSpaceForAnnotations(g2); //assumes first subchart has valid x-axis info

    // The "cb_chart" group wraps only the background and grid. Its endGroup below comes after the
    // "cb_background" endGroup, so the two groups nest correctly.
    if(svgChartGraphics.getEnableSVG() && svgChartGraphics.getInteractiveSVG() && !svgChartGraphics.getSVGSlider()) svgChartGraphics.startGroup("cb_chart");
    
    if(svgChartGraphics.getEnableSVG() && !svgChartGraphics.getSVGSlider()) svgChartGraphics.startGroup("cb_background");
    if(!svgChartGraphics.getSVGSlider()) drawChartBackground(g2, false, false); //start drawing out the object (chart background)

    adjustInsideLegendAlignment(g2);  //alignment of legend -- couldn't be done earlier as scale all2&3 are done here
    
    if(!svgChartGraphics.getSVGSlider()) 
    {
      drawHorizontalGridLines(g2, Ch.vertical);
      if(Ch.vertical && Ch.TStampsCount != 0) //only if true timestamps on X-Axis
      {
		    xl.drawBuffer(g2, svgChartGraphics, false, UserXGrid, DefaultStroke, DashedStroke, DashedStroke2); //background grid  
        
      }
    }
    // Closes "cb_background". The condition must match the startGroup above, or groups will be
    // left unbalanced.
    if(svgChartGraphics.getEnableSVG() && !svgChartGraphics.getSVGSlider()) svgChartGraphics.endGroup();

    if(svgChartGraphics.getEnableSVG() && svgChartGraphics.getInteractiveSVG()  && !svgChartGraphics.getSVGSlider()) svgChartGraphics.endGroup(); //end of the "cb_chart" group
    int maxLines = 0;
    // Data series are drawn even in slider mode. Most of the decorations after this are skipped in
    // that mode.
    maxLines = drawChartGraphics(g2, RHOriginal); //stack series line type charts ... the bulk of the data 
    if(!svgChartGraphics.getSVGSlider()) drawInteriorLegend(g2, maxLines);

        	
  // Resets the stroke after the data drawing, so the frame and outline are drawn at the default
  // 1-pixel width.
  g2.setStroke(DefaultStroke);
    if(!svgChartGraphics.getSVGSlider())
    {
      if(svgChartGraphics.getEnableSVG())  svgChartGraphics.startGroup("cb_frameoutline");
      drawOutsideFrame(g2);                       //draw the rectangular border
      if(xl.timeBandDesc.getRenderInForeground()) renderTimeBands(g2);            //draw the timebands  
      renderTimeBandSides(g2);    //draw the outside edges of the time band
      if(svgChartGraphics.getEnableSVG())  svgChartGraphics.endGroup();
    }
    
    
 
    
    if(svgChartGraphics.getEnableSVG() && !svgChartGraphics.getSVGSlider())  svgChartGraphics.startGroup("cb_plotoutline");
    if(!svgChartGraphics.getSVGSlider())
    {
      drawPlotOutline(g2);
      if(svgChartGraphics.getEnableSVG())  svgChartGraphics.endGroup();
      drawAxisLines(g2);                //draw axis lines between subcharts
      drawSubchartSeparator(g2); 
    }

    if(!svgChartGraphics.getSVGSlider())
    {
      g2.setColor(foreground);
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.startGroup("cb_titles");
      drawTitlesAndFootnotes(g2);
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();
                             
      if(Ch.vertical && Ch.continuousNumXAxis)
      {
        drawNumXAxisLabels(g2);
      }
    }  
    
    
    
    
    // X-axis labels are drawn in slider mode as well, inside their own group.
    drawXAxisLabels(g2, sc.x_coordinate_spread, (int)sc.xAxisWidth); //final X axis labels and rotational draw
                 
    if(!svgChartGraphics.getSVGSlider())
    {
      if(Ch.vertical)
      {
        drawYAxisLabels(g2);           //draw Y axis labels
      }
      else
      {
        drawYAxisLabelsHorizontal(g2);
      }
      drawAxisTitles(g2);              //X and Y axis labels
      drawAnnotations(g2, sc, true); //true implies drawing mode
      drawPopups(g2);
      
      //outside of plot legend
      if(DrawOutsideLegend)
      {
        if(svgChartGraphics.getEnableSVG()) svgChartGraphics.startGroup("cb_legend");
        for(int k=0; k<Ch.SC.size(); k++)
        {
          sc = (SubChartDescription)Ch.SC.elementAt(k); 
          if(!Ch.perSubchartLegend && k>0) break; // stop at K = 0 because legend is at full scale and doesn't need to be drawn multiple times
          if(!sc.L2.getLegendDesc().getLegendDisable() &&
              !sc.L2.getLegendDisableInternal())
          { 
            sc.L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
            if(testPerSubchart)
            {
              switch(sc.L2.getLegendDesc().getLegendAlignment())
              {
                case 3:
                  System.out.println("EAST");
                  break;
                case 10:
                  System.out.println("EASTBASELINE");
                  break;
                case 11:
                  System.out.println("EASTPERSUBCHART");
                  break;
                case -1:
                  System.out.println("DERIVED");
                  break;
                default:
                  System.out.println("DEFAULT");
                  break;
              }
              printSub(sc);
            }
          }
        } 
        if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();
      }
      if(Ch.TStampsCount != 0 || Ch.continuousTimeXAxis)
      {  
        // When timestamps or a continuous time axis are present, TimeAxisCont has to be non-null
        // here. The invisible rectangle carries the axis start and end millis for the SVG slider.
        if(svgChartGraphics.getEnableSVG()) svgChartGraphics.drawRectInvisible("timeaxisdimensions",0,0, TimeAxisCont.xAxisStartMillis, TimeAxisCont.xAxisEndMillis); //use this param to help slider calculations
      }
    }
	}

  
  public void drawPlotWindow(Graphics2D g2) throws ChartException
	{
	  // The current hints are passed as the originals, so the caller's hints are what
	  // drawChartGraphics falls back on.
	  int maxLines = drawChartGraphics(g2, g2.getRenderingHints()); //stack series line type charts ... the bulk of the data 
    drawInteriorLegend(g2, maxLines);
  }
  
  /**
  * Draws the labels on the X Axis
  */
  protected void drawXAxisLabels(Graphics2D g2, double x_coordinate_spread, int plotWidth)
  {
    if(!xl.timeAxisD.getDrawLabel())return; //X axis labels are switched off
		if(Ch.vertical)
		{
      if(svgChartGraphics.getEnableSVG()) 
      {
        if(svgChartGraphics.getSVGSlider())
        {
          svgChartGraphics.startGroup("cb_xaxis_slider");
        }
        else
        {
          svgChartGraphics.startGroup("cb_xaxis");
        }
      }
			// Timestamps take precedence over string labels; with neither, only the SVG group is
			// written.
			if(Ch.TStampsCount != 0)
			{
        xl.drawBuffer(g2,svgChartGraphics, true, UserXGrid, DefaultStroke, DashedStroke, DashedStroke2);
			}
			else if(Ch.labelXCount != 0)
			{	
				//draw string labels 
				StringLabel.paintXStringLabels(g2,svgChartGraphics,Ch,plotWidth, xval_int, sl.fontmet, 
                                    sl.stringAxisD, x_coordinate_spread);
			}
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();  
		}
	}
  
  
  protected void drawPlotOutline(Graphics2D g2) 
  {
		g2.setColor(super.getEdgeColor());
    // No outline is drawn when it would match the background.
    if(super.getEdgeColor()!= getBackground())
    {
      // The -1 keeps the 1-pixel outline inside a displayWidth by displayHeight area.
      int w = Ch.displayWidth-1;
      int h = Ch.displayHeight-1;
      g2.drawLine(0, 0, 0, h);
      g2.drawLine(0, 0, w, 0);
      g2.drawLine(0, h, w, h);
      g2.drawLine(w, 0, w, h);
    }
  }
   
  /**
  * Draws the axes titles
  */
  protected void drawAxisTitles(Graphics2D g2)
  {
		int titleWidth;
		int x,y;
		
    g2.setColor(Color.black);
		if (AxisT.titleDescX.getTitle() != ""){
			titleWidth = AxisT.XAxisTitleFontmet.stringWidth(AxisT.titleDescX.getTitle());
      int legendWidth = 0;
      if(!SubChZero.L2.getLegendDesc().getLegendInside())
				{
					int alignment = SubChZero.L2.getLegendDesc().getLegendAlignment();
        switch (alignment)
        {
          case 3:
          case 10:
          case 11:
            // Only alignments 3, 10 and 11 with an outside legend take width from the X title's
            // centering area.
            legendWidth = SubChZero.L2.getLegendWidth(g2);
            break;
          default: //Just the rest
        }  
      }
      y = Ch.displayHeight-Ch.border_bottom+AxisT.yOffset+AxisT.XAxisTitleFontmet.getHeight();
      // Centers the title between the left border and the legend. Example: width 600, border 60,
      // legend 100, title 140 gives x = 60 + 300/2 = 210.
      x = Ch.border_left + (Ch.displayWidth - Ch.border_left - legendWidth - titleWidth)/2;
      g2.setColor(AxisT.titleDescX.getColor());
			g2.setFont	(AxisT.titleDescX.getFont());
			g2.drawString(AxisT.titleDescX.getTitle(),x,y);
		}
		if (AxisT.titleDescY.getTitle() != ""){
			titleWidth = AxisT.YAxisTitleFontmet.stringWidth(AxisT.titleDescY.getTitle());
			int plotHeight =  Ch.displayHeight-Ch.border_bottom-Ch.border_top;
			if(titleWidth < plotHeight)
			{
				// The title is rotated -90 degrees about (x, y), so y is its lower end. Example:
				// height 500, bottom border 50, top border 50, title 100: plot height 400 and y =
				// 450 - 150 = 300.
				y = Ch.displayHeight-Ch.border_bottom -(plotHeight-titleWidth)/2;
			}
			else if(titleWidth < Ch.displayHeight)
			{
				// If the title is longer than the plot, it is centered on the whole height
				// instead. If it is longer than the whole height too, it starts at the bottom
				// edge.
				y = Ch.displayHeight - (Ch.displayHeight-titleWidth)/2;
			}
			else
			{
				y = Ch.displayHeight;	
			}
			
      x = AxisT.YAxisTitleFontmet.getHeight();
      AffineTransform oldTransform = g2.getTransform();
      g2.transform(java.awt.geom.AffineTransform.getRotateInstance(-java.lang.Math.PI/2.0,x,y));
      RenderingHints RHOriginal = g2.getRenderingHints();
      g2.setRenderingHints(RHLine);
      g2.setColor(AxisT.titleDescY.getColor());
      g2.setFont	(AxisT.titleDescY.getFont());
      g2.drawString(AxisT.titleDescY.getTitle(),x,y);
      // The hints and the transform are restored so that the rotation and antialiasing do not
      // reach later drawing.
      g2.setRenderingHints(RHOriginal);
      g2.setTransform(oldTransform);
		}
  }
  
  protected void drawTitlesAndFootnotes(Graphics2D g2)
  { 
    super.getTitle().drawBuffer(g2);
    super.getSubtitle().drawBuffer(g2);
    super.getFootnote().drawBuffer(g2);
  }
  
  
  protected void drawInteriorLegend(Graphics2D g2, int maxLines)
  {
    //interior legend
    if(SubChZero.L2.getLegendDesc().getLegendInside())
    {
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.startGroup("cb_legend");
     	// The interior legend is shown for two or more lines, or for a single series when that is
     	// requested, and only if it is not disabled by the user or internally.
     	if((maxLines >= 2 || SubChZero.L2.getLegendDesc().getLegendDisplaySingleSeries()) 
          && !SubChZero.L2.getLegendDesc().getLegendDisable() && !SubChZero.L2.getLegendDisableInternal())    
        SubChZero.L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
      if(svgChartGraphics.getEnableSVG()) svgChartGraphics.endGroup();    
   	}
  }

}
