package oracle.charts.axischart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.charts.axischart.internal.MillisecondsCalendar;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.ImageMapAreaDescSingle;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.TaskBase;
import oracle.charts.types.TaskDesc;
import oracle.charts.types.TaskLink;
import oracle.viz.util.DFTreeIterator;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * This class represents a Gantt chart. For more information please see the
 * <i>Oracle Data Visualization Components Developer's Guide.</i>
 */
public class GanttChart extends AxisCore
{
  /**
   * Initialize a default Gantt Chart.
   */
  public GanttChart()
  {
    // Gantt charts show the day of week on the time axis by default.
    xl.timeAxisD.setDayOfWeek(true);
  }

  /* The following are used to layout and display the chart
  */
  LinkedList taskVizData = null;
  Hashtable  taskVizIndex = null;
  LinkedList linkVizData = null;

  MillisecondsCalendar tempCal = new MillisecondsCalendar();

  //Useful image map values
  private int LabelIndentPixels;
  private int BBW = 1;
  int ArrowStemLength = 9;
  int ArrowHeadLength = 6;
  int ArrowHeadHalfWidth = 3;
  /**
   * Sentinel for a missing date, used in millisecond, fraction and device coordinate fields alike.
   */
  int NullDate = -999999;

  // vertical layout of the completion bar inside a task bar, set in PlotBarGantt
  int completionWS;
  int compWidth;

  protected final class TaskViz
  {
    TaskBase base = null;
    TaskDesc task = null;
    boolean isRepeat = false;
    float completion = 0;

    // cached values to avoid repeated computation
    int indent;//used to indent/layout sub tasks
    long startDateMillis;//Date as long in milliseconds for easier computation
    long endDateMillis;
    double startDateFraction;//position as fraction of the time axis span
    double endDateFraction;
    int xStartDate_dc;
    int xEndDate_dc;
    int yStart_dc;
    boolean hasChildren = false;
    boolean expand = true;
  }

  protected final class LinkViz
  {
    TaskLink base = null;
    long srcID[] = null;
    long sinkID[] = null;
    int srcX[] = null;
    int srcY[] = null;
    int sinkX[] = null;
    int sinkY[] = null;
  }

  /**
   * Sets the timeline of the Gantt chart to a given start and end date.
   * @param startDate user-specified start date
   * @param endDate user-specified end date
   */
  public void setTimeLine( Date startDate, Date endDate ) throws ChartException
  {
    super.setXSeriesContinuous( startDate, endDate, true);
  }

  /**
   * Sets the GanttTasks as specified in this method.
   * @param tasks contains a tree structure of tasks and sub tasks
   */
  public void setGanttTasks(GanttTaskTree tasks) throws ChartException
  {
    String fcn = "SetGanttTasks";

    // Tasks can only be laid out on a time-stamped x axis.
    if ( !Ch.containsTStamps )
    {
      Errorfcn.chartError( fcn, MsgUtil.getMsg ( "CHT-400" ) );
    }
    if  ( tasks == null )
    {
      Errorfcn.chartError( fcn, MsgUtil.getMsg ( "CHT-140" ) );
    }
    mapTasks( tasks );
  }

  /*******************************************************************************************************************
   *
   * MarkerConnectorStyle
   *
   *******************************************************************************************************************/
  //links to point tasks can be connected to the ends of the marker or to the
  //center of the marker.MARKER_CONNECTOR_STYLE2 means connect to end of marker point
  //MARKER_CONNECTOR_STYLE1 means connect to center of the marker.
  static final int MARKER_CONNECTOR_STYLE2 = 0;
  static final int MARKER_CONNECTOR_STYLE1 = 1;

  int markerConnectorStyle = MARKER_CONNECTOR_STYLE1;

  /**
   * Values other than the two connector styles are ignored and the current style is kept.
   */
  public void setMarkerConnectorStyle( int connectorStyle )
  {
    switch( connectorStyle )
    {
      case MARKER_CONNECTOR_STYLE2:
      case MARKER_CONNECTOR_STYLE1:
        markerConnectorStyle = connectorStyle;
        break;
    }
  }

  //Creates list of Viz Data
  protected void mapTasks(GanttTaskTree tasks) throws ChartException
  {
    //Map Task Descriptors to TaskViz objects
    taskVizData = new LinkedList();
    taskVizIndex = new Hashtable();
    TaskViz viz; //intermediate values for task data
    TaskViz rViz[];// intermediate values for repeated tasks

    DFTreeIterator iter = tasks.viewIterator();
    while(iter.hasNext())
    {
      viz = new TaskViz();
      viz.task = (TaskDesc)iter.next();
      viz.base = (TaskBase)viz.task;
      viz.indent = iter.depth();
      // Tasks at depth 0 are always marked as having children, whether or not they do; only deeper
      // tasks without children get false.
      if(iter.depth() != 0 && ! iter.hasChildren())
      {
        viz.hasChildren = false;
      }
      else
      {
        viz.hasChildren = true;
      }
      calculateVizData(viz);
      //Compute completion information
      long totalMillis = viz.endDateMillis - viz.startDateMillis;
      // Each repeat gets its own TaskViz that shares the parent's TaskDesc but takes its dates and
      // ID from the repeat. It is added right after its parent, which is what lets the layout put
      // it on the parent's row.
      rViz = new TaskViz[viz.task.getNumRepeats()];
      for(int i = 0; i<rViz.length; i++)
      {
        rViz[i] = new TaskViz();
        rViz[i].base = (TaskBase)viz.task.getRepeat(i);
        rViz[i].task = viz.task;
        rViz[i].isRepeat = true;
        calculateVizData(rViz[i]);
        //Add repeats durations to total task durations unless no end and start date
        if ((rViz[i].endDateMillis != NullDate) && (rViz[i].startDateMillis != NullDate))
        {
          totalMillis += rViz[i].endDateMillis - rViz[i].startDateMillis;
        }
      }
      // Completion is a fraction of the combined duration of the task and its repeats, spread over
      // the bars in order: the main bar fills first, then each repeat. For a 10 h task, one 10 h
      // repeat and completion 0.75, the total is 20 h and the filled time 15 h, so the main bar
      // gets 1 and the repeat gets (15 - 10) / 10 = 0.5.
      long completion = (long)(viz.task.getCompletion() * totalMillis);
      if(completion != 0)
      {
        long startMillis = 0;
        long endMillis = viz.endDateMillis - viz.startDateMillis;
        if(endMillis > completion)
        {
          viz.completion = (float)(completion-startMillis)/(endMillis - startMillis);
        }
        else
        {
          viz.completion = 1;
        }
        // Stops as soon as the filled time is used up, so repeats past that point keep completion
        // 0 and show no completion bar.
        for(int i = 0; endMillis < completion && i < rViz.length; i++)
        {
          startMillis = endMillis;
          endMillis+= rViz[i].endDateMillis - rViz[i].startDateMillis;
          if(endMillis > completion)
          {
            rViz[i].completion = (float)(completion-startMillis)/(endMillis-startMillis);
          }
          else
          {
            rViz[i].completion = 1;
          }
        }
      }
      taskVizData.add(viz);
      // Keyed by ID; a later task or repeat with the same ID replaces the earlier entry, so
      // lookups and links reach the last one added.
      taskVizIndex.put(new Long(viz.base.getID()), viz);
      for(int i = 0; i<rViz.length; i++)
      {
        taskVizData.add(rViz[i]);
        taskVizIndex.put(new Long(rViz[i].base.getID()), rViz[i]);
      }
    }
    // Map Link descriptors to LinkViz's
    linkVizData = new LinkedList();
    Iterator linkIter = tasks.getDependencies();
    while(linkIter.hasNext())
    {
      TaskLink link = (TaskLink) linkIter.next();

      LinkViz lviz = new LinkViz();
      lviz.base = link;

      //keep only the src tasks that exist
      // find the number of matching tasks only to set up an array
      int srcCount = 0;
      // Two passes: the first only counts the IDs that resolve to a mapped task so the array can
      // be sized exactly, the second fills it. Unknown IDs are dropped without error.
      for ( int i = 0; i < link.srcID.length; i++ )
      {
        if (null != findTaskViz( link.srcID[ i ] ) )
        {
          srcCount++;
        }
      }

      // A link is kept only if at least one source and one sink survive. Every LinkViz in
      // linkVizData therefore has non-empty srcID and sinkID arrays whose IDs all resolve through
      // findTaskViz, which the drawing code relies on.
      if ( srcCount > 0 )
      {
        lviz.srcID = new long[ srcCount ];
        srcCount = 0;
        for ( int i = 0; i < link.srcID.length; i++ )
        {
          if (null != findTaskViz( link.srcID[ i ] ) )
          {
            lviz.srcID[ srcCount++ ] = link.srcID[ i ];
          }
        }

        // do the same for the sink tasks
        // find the number of matching tasks only to set up an array
        int sinkCount = 0;
        for ( int i = 0; i < link.sinkID.length; i++ )
        {
          if (null != findTaskViz( link.sinkID[ i ] ) )
          {
            sinkCount++;
          }
        }
        if ( sinkCount > 0 )
        {
          lviz.sinkID = new long[ sinkCount ];
          sinkCount = 0;
          for ( int i = 0; i < link.sinkID.length; i++ )
          {
            if (null != findTaskViz( link.sinkID[ i ] ) )
            {
              lviz.sinkID[ sinkCount++ ] = link.sinkID[ i ];
            }
          }
          linkVizData.add(lviz);
        }
      }
    }
  }


  //Converts task definition to a more efficient task rep for layout
  protected void calculateVizData(TaskViz viz)
  {
    //Set up task dates information
    //Calculate milliseconds to provide efficient translation to
    //data coordinates.
    if ( viz.base.getStartDate() != null )
    {
      // Fractions are measured against the axis start and span in effect now and cached. Changing
      // the timeline later has no effect until setGanttTasks maps the tasks again. Example: axis
      // start at day 0 and a 10 day span, a date at day 2.5 gives 0.25.
      tempCal.setTime(viz.base.getStartDate());
      viz.startDateMillis = tempCal.getTimeInMillis();
      viz.startDateFraction = viz.startDateMillis - TimeAxisCont.xAxisStartMillis;
      viz.startDateFraction /= TimeAxisCont.xAxisSpanMillis;
    }
    else
    {
      // NullDate marks a missing date in both the millisecond and the fraction field; later stages
      // test for it and pass it on to the device coordinates.
      viz.startDateMillis = NullDate;
      viz.startDateFraction = NullDate;
    }

    if ( viz.base.getEndDate() != null)
    {
      tempCal.setTime(viz.base.getEndDate());
      viz.endDateMillis = tempCal.getTimeInMillis();
      viz.endDateFraction = viz.endDateMillis - TimeAxisCont.xAxisStartMillis;
      viz.endDateFraction /=  TimeAxisCont.xAxisSpanMillis;
    }
    else
    {
      viz.endDateMillis = NullDate;
      viz.endDateFraction = NullDate;
    }
   //End set up tasks dates

  }

  //lays out and scales the chart without drawing it
  private synchronized void drawBuffer0(Graphics2D g2, String fcn ) throws ChartException
  {
    boolean test = false;

    if (test) System.out.println( "*** drawBuffer0 ****" );

    // Order matters: font metrics before the label width, the label width before border_left, and
    // border_left before scaling, since each step reads the one before.
    initChartLayoutAttributes();
    checkDrawBufferErrors( g2 , fcn );

    SubChartDescription  sc = (SubChartDescription) (Ch.SC.elementAt (0));

    DrawBufferCalled = true;

    getFMetrics( g2 );
    getFMetricsGantt( g2 );
    determineDrawOutsideLegend();

    setDefaultDescriptors();


    // when SVG is enabled we need to keep track of the original rendering hints
    // so they can be reset in our SVGChartGraphics extended Graphics2D object
    RenderingHints RHOriginal = null;
    // if rendering hints are set, we use them.  Otherwise, get originals
    if( isSetRenderingHintsChart() )
    {
      g2.setRenderingHints( (RenderingHints)super.getRenderingHintsChart() );
    }
    else
    {
      RHOriginal = g2.getRenderingHints();
    }

    if (test) System.out.println("drawBuffer: a" + Ch.TStampsCount + " " + Ch.labelXCount );

    initHBarLayout( g2 );

    computeMaxLabelWidth();
    setPlotWidthHBar(sc);

    Ch.border_left = sc.HLayout.labelXSpaceLeft;
    setBorderLeftInternal(Ch.border_left);

    resetDisplaySize();

    if (test) System.out.println("Calling ScaleAll1");

    ScaleAll1( g2 );
    initXL();

    if (test) System.out.println("Called ScaleAll1");

    generateXAxisLabels(g2);
    alignLegendFootnote(g2);
    legendHeuristics(g2);

    if (test) System.out.println("Calling ScaleAll2");

    ScaleAll2( g2 );
   }

  /**
   * Draws the chart buffer for this GanttChart to the specified Graphics2D
   * @param g2 the buffer for the chart
   */
  public synchronized void drawBuffer( Graphics2D g2 ) throws ChartException
  {
    boolean debug = false;

    if (debug)
    {
      System.out.println("");
      System.out.println("*** Gantt Draw Buffer ****");
    }

    ////////////////////////////////////////////////////////////
    //SVG support - part 1.
    if( svgChartGraphics.getEnableSVG() )
    {
      // override 'g2' to divert output into the SVGChartGraphics Graphics2D extension
      svgChartGraphics.setGraphicsBuffer(g2); //pass the Graphics2D object to set it
      // From here on all drawing goes to the SVG graphics object, which wraps the caller's buffer.
      g2 = svgChartGraphics;
    }

    // Every startGroup must be matched by an endGroup: cb_chart closes after the vertical grid,
    // cb_chartstatic after the titles and cb_axislabels at the end; PlotBarGantt opens and closes
    // its own groups.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group body
      svgChartGraphics.startGroup("cb_chart");
    }

    if ( svgChartGraphics.getEnableSVG() )
    {
      // set chart type
      svgChartGraphics.setChartType(1);
    }
    ////////////////////////////////////////////////////////////

    String fcn = "drawBuffer";

    drawBuffer0(g2, fcn);

    if (debug) System.out.println("Calling ScaleAll3");

    // Needs the plot width and borders that drawBuffer0 has just computed.
    ScaleAll3Gantt( g2 );

    if (debug)
    {
      System.out.println("1 dHeight = " + Ch.displayHeight);
      System.out.println("border_top = " + Ch.border_top);
      System.out.println("border_bottom = " + Ch.border_bottom);
    }


    ////////////////////////////////////////////////////////////
    //SVG support - part 2.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group frame
      svgChartGraphics.startGroup("cb_frame");
    }

    drawOutsideFrame(g2);
    drawChartBackground( g2, true, false);//frameback, reverse
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group
      svgChartGraphics.endGroup();
    }


    SubChartDescription s = (SubChartDescription) (Ch.SC.elementAt(0));

    ////////////////////////////////////////////////////////////
    //SVG support - part 3.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group horizontal grid
      svgChartGraphics.startGroup("cb_hgrid");
    }
    drawGanttHorizontalGrid(g2);
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group
      svgChartGraphics.endGroup();
    }

    ////////////////////////////////////////////////////////////
    //SVG support - part 4.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group background
      svgChartGraphics.startGroup("cb_background");
    }
    drawChartBackground( g2, false, true); // plot back rev
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group
      svgChartGraphics.endGroup();
    }

    adjustInsideLegendAlignment(g2);
    if (debug)
    {
      System.out.println("2 dHeight = " + Ch.displayHeight);
      System.out.println("border_top = " + Ch.border_top);
      System.out.println("border_bottom = " + Ch.border_bottom);
    }
    drawHorizontalGridLines(g2, Ch.vertical);

    ////////////////////////////////////////////////////////////
    //SVG support - part 5.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group vertical grid
      svgChartGraphics.startGroup("cb_vgrid");
    }
    if ( Ch.vertical )
    {
      //Draw Vertical Gridlines and interval rulers
      xl.drawBuffer(g2, svgChartGraphics, false,
                    UserXGrid, DefaultStroke, DashedStroke, DashedStroke2);
    }
    if ( svgChartGraphics.getEnableSVG() )
    {
      svgChartGraphics.endGroup();
    }
    ////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////
    //SVG support - part 6.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group body
      svgChartGraphics.endGroup();
    }
    ////////////////////////////////////////////////////////////

    //now do the plots for this subchart
    //do draw the labels
    PlotBarGantt(g2);


    //Render time bands in front
    if( ( xl.timeBandDesc.getRenderInForeground() ) )
    {
      renderTimeBands(g2); // time band implementation
    }


    ////////////////////////////////////////////////////////////
    //SVG support - part 9.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group static
      svgChartGraphics.startGroup("cb_chartstatic");
    }

    int maxLines = 0;
    drawInteriorLegend( g2, maxLines );

    //draw lines around plot window
    g2.setStroke( DefaultStroke );

    ////////////////////////////////////////////////////////////
    //SVG support - part 10.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group out
      svgChartGraphics.startGroup("cb_plotoutline");
    }
    drawPlotOutline(g2);
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end sub group
      svgChartGraphics.endGroup();
    }
    g2.setColor( foreground );

    drawTitlesAndFootnotes( g2 );
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group out
      svgChartGraphics.endGroup();
    }
    ////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////
    //SVG support - part 11.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group axis
      svgChartGraphics.startGroup("cb_axislabels");
    }
    this.drawXAxisLabels(g2, s.x_coordinate_spread, (int)(s.xAxisWidth));
    ////////////////////////////////////////////////////////////

    //render legend
    if ( DrawOutsideLegend  &&  !L2.getLegendDesc().getLegendDisable()  &&  !L2.getLegendDisableInternal())
    {
      L2.drawLegendBuffer(g2, svgChartGraphics, Ch.genImageMapCoords);
    }

    ////////////////////////////////////////////////////////////
    //SVG support - part 12.
    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group axis
      svgChartGraphics.endGroup();
    }
    ////////////////////////////////////////////////////////////

    if (debug)
    {
      System.out.println("K dHeight = " + Ch.displayHeight);
    }
  }

  /**
   * Requires mapped tasks and TLabels.fontmet, so getFMetricsGantt must run first, as in
   * drawBuffer0. Hidden rows and repeats do not widen the label area.
   */
  protected void computeMaxLabelWidth()
  {
    SubChartDescription  sc = (SubChartDescription) (Ch.SC.elementAt (0));

    // this calculates the pixel width of the longest list
    // label
    LabelIndentPixels = TLabels.fontmet.stringWidth("M");
    int maxPosLabelWidth = 0;
    //assumes font metrics is set

    Iterator iter = taskVizData.iterator();
    double taskIntervalHeight = getTaskIntervalHeight();
    toggle.init();
    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();
      if(toggle.skip(viz) || viz.isRepeat)
      {
        continue;
      }

      String labelString = viz.task.getLabel();
      // Indent is measured in widths of "M", the same unit used to place the labels in
      // PlotBarGantt. Example: indent 2, "M" 9 pixels wide and a 60 pixel label give 78.
      int currentLabelWidth = viz.indent * LabelIndentPixels
                            + TLabels.fontmet.stringWidth(labelString);

      //If you are rendering the toggle, then make sure there is room for the toggle.
      if(ToggleEnabled && viz.hasChildren)
      {
        currentLabelWidth += taskIntervalHeight + 5.0;
      }

      if ( currentLabelWidth > maxPosLabelWidth )
      {
        maxPosLabelWidth = currentLabelWidth;
      }
    }
    sc.HLayout.maxPosLabelWidth = maxPosLabelWidth;

    if (sc.HLayout.maxPosLabelWidth > 0)
    {
      sc.HLayout.maxPosLabelWidth += sc.HLayout.padCharWidthBaseLabels * 2;
    }

    // Padding of two pad characters applies only when there is any label; the 8 pixels are always
    // added.
    sc.HLayout.maxPosLabelWidth += 8;

    sc.HLayout.labelXSpaceLeft= sc.HLayout.maxPosLabelWidth;
    sc.HLayout.labelXSpaceRight  = 0;
  }

  /**
   * Returns an approximate Chart Height for this UI Component
   * based on current height and axis spread. The derived height is dependent
   * on plot height and sets Ch.displayHeight as a side-effect
   */
  public int getChartHeightDerived()  throws ChartException
  {
    // A 1 by 1 image only provides a Graphics2D for font metrics; nothing is drawn to the screen.
    if (BI==null)
    {
      BI= new java.awt.image.BufferedImage(1,1, BufferedImage.TYPE_INT_RGB);
    }

    Graphics2D g2 =  (Graphics2D) BI.createGraphics();

    drawBuffer0(g2, "getChartHeightDerived()");

    int plotWindowHeight = getPlotWindowHeight();
    // Sets displayHeight as well as returning it; drawBuffer takes the size from the chart again,
    // so a caller draws at the derived height by passing it to setSize.
    int newHeight = Ch.border_top + Ch.border_bottom + plotWindowHeight;
    Ch.displayHeight = newHeight;

    Ch.displayWidth = getWidth();

    return newHeight;
  }

  protected void ScaleAll3Gantt ( Graphics2D g2) throws ChartException
  {
    SubChartDescription  sc = (SubChartDescription) (Ch.SC.elementAt (0));

    ScaleGanttTasksToPlotWindow( );
    ScaleXAxisToPlotWindow( xval, xval_int.length, sc.x_coordinate_spread );

    if ( xl.timeAxisD.getDayOfWeek() || xl.timeAxisD.getDayOfWeekOnly() )
    {
      ScaleXAxisShadeToPlotWindow(AxisTimeBandHolder.AxisTimebands_v);
    }
  }

  //converts the task date fractions to x device coordinates
  private void ScaleGanttTasksToPlotWindow( )
  {
    SubChartDescription sc = (SubChartDescription)Ch.SC.elementAt(0);
    // Device x = border_left + XOrigin + border_time_extra / 2 + round(fraction * xAxisWidth).
    // Example: 100 + 0 + 5 + round(0.25 * 400) = 205.
    int x_const =  Ch.border_left + sc.XOrigin;
    x_const += Ch.border_time_extra / 2;

    double factor = sc.xAxisWidth;

    // The assumption is the start and end dates are within the x scale range.

    Iterator iter = taskVizData.iterator();
    toggle.init();
    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz)iter.next();
      // Rows hidden by a collapsed parent keep the x values from an earlier pass.
      if(toggle.skip(viz))
      {
        continue;
      }

      if(viz.startDateFraction != NullDate)
      {
        viz.xStartDate_dc = x_const + (int) Math.round(viz.startDateFraction * factor);
      }
      else
      {
        viz.xStartDate_dc = NullDate;
      }

      if(viz.endDateFraction != NullDate)
      {
        viz.xEndDate_dc = x_const + (int) Math.round(viz.endDateFraction * factor);
      }
      else
      {
        viz.xEndDate_dc = NullDate;
      }
    } //iteration

  }


  /**
   * Uses only the first four points; the third sits one pixel left of the tip, per the note below.
   */
  private synchronized void drawArrowHeadRight( Graphics2D g2, int pointX, int pointY)
  {
    int[] XTemp = new int[5];
    int[] YTemp = new int[5];

    XTemp[0] = pointX-ArrowHeadLength;
    YTemp[0] = pointY-ArrowHeadHalfWidth;

    XTemp[1] = pointX  ;
    YTemp[1] = pointY  ;

    // this is a fix to prevent rounding erros from causing a
    //vertical line to be drawn, it now either will not render at
    //all, or it will render cleanly.  This code assumes
    //vertical orientation.
    XTemp[2] = pointX-1;
    YTemp[2] = pointY  ;

    XTemp[3] = pointX-ArrowHeadLength;
    YTemp[3] = pointY+ArrowHeadHalfWidth;
    g2.fillPolygon( XTemp, YTemp, 4 );
    g2.drawPolygon( XTemp, YTemp, 4 );
  }

  // task style 1 is a point, 3 a marker point
  private boolean isPointMarker( TaskDesc task )
  {
    if ( ( task.getTaskStyle() != 1 ) &&
         ( task.getTaskStyle() != 3 ) )
    {
      return false;
    }
    return true;
  }

  private boolean isMarker( TaskDesc task )
  {
    if ( task.getTaskStyle() == 3 )
    {
      return true;
    }
    return false;
  }

  private synchronized void drawLink( Graphics2D g2, LinkViz lviz, int barWidth)
  {
    // A link to or from a row hidden by a collapsed parent is not drawn.
    for (int i = 0; i < lviz.srcID.length; i++)
    {
      if (findTaskViz( lviz.srcID[i] ).yStart_dc == NullDate) return;
    }
    for (int i = 0; i < lviz.sinkID.length; i++)
    {
      if (findTaskViz( lviz.sinkID[i] ).yStart_dc == NullDate) return;
    }
    // Links take the link color of their first source task.
    g2.setColor( findTaskViz( lviz.srcID[0] ).task.getLinkColor() );
    // Only link type 1 is drawn; any other type is ignored.
    switch( lviz.base.type )
    {
    case 1 :
      //links to point tasks can be connected to the ends of the marker or to the
      //center of the marker.MARKER_CONNECTOR_STYLE2 means connect to end of marker point
      //MARKER_CONNECTOR_STYLE1 means connect to center of the marker.
      //
      //The default is MARKER_CONNECTOR_STYLE1.
      if ((1 != lviz.srcID.length) || (1 != lviz.sinkID.length)) {
        drawFPSLink(g2, lviz, barWidth);
        break;
      }
      //the src has single sink and sink has a single 'src'
      TaskViz vizSink = findTaskViz( lviz.sinkID[0] );
      // Both lookups are non-null because mapTasks keeps only IDs found in the index.
      TaskViz vizSrc = findTaskViz( lviz.srcID[0] );
      //for marker point connectors
      if ( isPointMarker( vizSink.task ) && isPointMarker( vizSrc.task ) &&
           ( markerConnectorStyle == MARKER_CONNECTOR_STYLE1 ) )
      {
        drawSimpleFPSLink(g2, lviz, barWidth);
      }
      else
      {
        drawFPSLink(g2, lviz, barWidth);
      }
      break;

    default :
      break;
    }
  }


  /**
   * Draws with the color drawLink has set on g2.
   */
  private synchronized void drawFPSLink(Graphics2D g2, LinkViz lviz, int barWidth)
  {
    TaskViz viz;
    lviz.srcX = new int[ lviz.srcID.length ];
    lviz.srcY = new int[ lviz.srcID.length ];
    int minSrcX = Integer.MAX_VALUE;
    int maxSrcX = Integer.MIN_VALUE;
    int minSrcY = Integer.MAX_VALUE;
    int maxSrcY = Integer.MIN_VALUE;

    for (int i = 0; i < lviz.srcID.length; i++ )
    {
      viz = findTaskViz( lviz.srcID[i] );

      // Sources whose end date is missing, and sinks whose start date is missing, do not count
      // toward the min and max used to place the group bars.
      if(viz.xEndDate_dc != NullDate)
      {
        lviz.srcX[ i ] = viz.xEndDate_dc;
        lviz.srcY[ i ] = viz.yStart_dc + barWidth / 2;

        //for point tasks and marker point tasks, link is drawn from the start date
        if ((!viz.isRepeat)
            &&
            (isPointMarker(viz.task)) )
        {
          lviz.srcX[ i ] = viz.xStartDate_dc;
        }

        //for point, marker point and group tasks, link start is
        //moved to the right by half a task width plus two pixels for visibility.
        if ( (!viz.isRepeat) && (isPointMarker( viz.task ) || viz.task.getTaskStyle() == 2 ) )
        {
          // Point, marker point and group shapes reach half a bar width past their date, so the
          // link starts just outside the shape; repeats are always drawn as the parent's style but
          // are not shifted.
          lviz.srcX[ i ] += barWidth / 2 + 2;
        }

        minSrcX = Math.min( lviz.srcX[ i ], minSrcX );
        minSrcY = Math.min( lviz.srcY[ i ], minSrcY );
        maxSrcX = Math.max( lviz.srcX[ i ], maxSrcX );
        maxSrcY = Math.max( lviz.srcY[ i ], maxSrcY );
      }
    }
    lviz.sinkX = new int[ lviz.sinkID.length ];
    lviz.sinkY = new int[ lviz.sinkID.length ];
    int minSinkX = Integer.MAX_VALUE;
    int maxSinkX = Integer.MIN_VALUE;
    int minSinkY = Integer.MAX_VALUE;
    int maxSinkY = Integer.MIN_VALUE;

    // set the positions fo the sink points
    for (int i = 0; i < lviz.sinkID.length; i++ )
    {
      viz = findTaskViz( lviz.sinkID[i] );


      if(viz.xStartDate_dc != NullDate)
      {
        lviz.sinkX[ i ] = viz.xStartDate_dc;
        lviz.sinkY[ i ] = viz.yStart_dc + barWidth / 2;

        //for point, marker point and group tasks, link end is
        //moved to the left by half a task width.
        if ( (!viz.isRepeat) && ((isPointMarker( viz.task ) || viz.task.getTaskStyle() == 2 ) ) )
        {
          lviz.sinkX[ i ] -= barWidth / 2;
        }

        minSinkX = Math.min( lviz.sinkX[ i ], minSinkX );
        minSinkY = Math.min( lviz.sinkY[ i ], minSinkY );
        maxSinkX = Math.max( lviz.sinkX[ i ], maxSinkX );
        maxSinkY = Math.max( lviz.sinkY[ i ], maxSinkY );
      }
    }

    // draw a connector to the right side of the source
    int srcGroupX = maxSrcX + ArrowHeadLength;
    // A single source joins the connector straight from its own end point. Several sources each
    // get a stub out to one arrow length past the rightmost source, joined by a vertical bar.
    if (1 == lviz.srcID.length) {
      srcGroupX = maxSrcX;
    } else {
      for (int i = 0; i < lviz.srcID.length; i++) {
        viz = findTaskViz( lviz.srcID[i] );
        g2.drawLine( lviz.srcX[i], lviz.srcY[i], srcGroupX, lviz.srcY[i] );
      }

      g2.drawLine( srcGroupX, minSrcY, srcGroupX, maxSrcY );
    }

    //////////////////////////////////////////////////////////////////////////////////
    //draw the sink side connections

    // find the sink position
    int sinkGroupX = minSinkX - (ArrowHeadLength * 2);

    //////////////////////////////////////////////////////////////////////////////////
    // sole sink
    if (1 == lviz.sinkID.length)
    {
      // A single sink gets only an arrowhead whose tip stops 2 pixels short of the sink; several
      // sinks get a hook line from a gathering bar two arrow lengths left of the leftmost sink.
      sinkGroupX = minSinkX - ArrowHeadLength;

      // just draw the arrow to the sole sink
      drawArrowHeadRight( g2, lviz.sinkX[0] - 2, lviz.sinkY[0] );

    }
    else
    {
      // create the hook and arrow for each sink
      for (int i = 0; i < lviz.sinkID.length; i++)
      {
        g2.drawLine( sinkGroupX, lviz.sinkY[ i ], lviz.sinkX[ i ] - ArrowHeadLength, lviz.sinkY[ i ] );

        drawArrowHeadRight( g2, lviz.sinkX[ i ] - 2, lviz.sinkY[ i ] );
      }

      // create the connection from the hook to the actual target bar
      g2.drawLine( sinkGroupX, minSinkY, sinkGroupX, maxSinkY );
    }

    //////////////////////////////////////////////////////////////////////////////////
    //draw the connection
    //////////////////////////////////////////////////////////////////////////////////
    // build an array of the points for the connection
    int[] connX = new int[6];
    int[] connY = new int[6];
    // Six points at most: two leaving the source group, two for an optional switchback and two
    // entering the sink group.
    int connLen = 0;

    //////////////////////////////////////////////////////////////////////////////////
    // first point in the connection
    int originY = ( maxSrcY + minSrcY ) / 2;
    connX[ connLen ] = srcGroupX;
    connY[ connLen ] = originY;
    connLen++;

    //////////////////////////////////////////////////////////////////////////////////
    // connector 2nd point in the connection
    connX[ connLen ] = connX[connLen -1] + ArrowHeadLength;
    connY[ connLen ] = originY;
    connLen++;

    // When the sink group would sit left of, or within two arrow lengths of, the source group, the
    // connector switches back: it drops below the lowest source, or rises above the highest source
    // when all sinks lie above the sources, then runs left before coming down to the sinks.
    // Example with ArrowHeadLength 6: srcGroupX 200 and a single sink at 205 give sinkGroupX 199,
    // and 199 - 12 < 200 routes the switchback.
    if ( sinkGroupX - (2 * ArrowHeadLength) < srcGroupX )
    {
      int switchbackY = maxSrcY + (barWidth / 2) + ganttD.halfShave;
      if ( maxSinkY < minSrcY )
      {
        switchbackY = minSrcY - (barWidth / 2) - ganttD.halfShave;
      }

      // X stays the same, Y changes
      connX[ connLen ] = connX[ connLen - 1 ];
      connY[ connLen ] = switchbackY;
      connLen++;

      // X changes, Y stays the same
      connX[ connLen ] = sinkGroupX - ArrowHeadLength;
      connY[ connLen ] = switchbackY;
      connLen++;
    }

    // 3rd point in the connection
    int insertionY = ( maxSinkY + minSinkY ) / 2;
    // X stays the same, Y changes
    connX[ connLen ] = connX[ connLen - 1 ];
    connY[ connLen ] = insertionY;
    connLen++;

    // X changes, Y stays the same
    connX[ connLen ] = sinkGroupX;
    connY[ connLen ] = insertionY;
    connLen++;

    // draw the connection
    g2.drawPolyline( connX, connY, connLen );
  }

  private synchronized void drawSimpleFPSLink(Graphics2D g2, LinkViz lviz, int barWidth)
  {
    // Draws only when the source is a marker point (style 3): a straight line from the source
    // centre to the sink, in the source's link color.
    TaskViz vizSrc = findTaskViz( lviz.srcID[0] );
    int srcX = vizSrc.xStartDate_dc;
    int srcY = vizSrc.yStart_dc + barWidth / 2;

    TaskViz vizSink = findTaskViz( lviz.sinkID[0] );

    int sinkX = vizSink.xStartDate_dc;
    int sinkY = vizSink.yStart_dc + barWidth / 2;

    if ( ( !vizSink.isRepeat ) && ( ( isPointMarker( vizSink.task ) ) || ( vizSink.task.getTaskStyle() == 2 ) ) )
    {
      sinkX -= barWidth / 2;
    }


    //////////////////////////////////////////////////////////////////////////////////
    // draw the connection

    if (isMarker(vizSrc.task))
    {
      // build an array of the points for the connection
      int[] connX = new int[2];
      int[] connY = new int[2];
      int connLen = 0;

      connX[ connLen ] = srcX;
      connY[ connLen ] = srcY;
      connLen ++;
      connX[ connLen ] = sinkX;
      connY[ connLen ] = sinkY;
      connLen ++;

      // draw the connection
      g2.setColor( vizSrc.task.getLinkColor() );
      g2.drawPolyline( connX, connY, connLen );

    }

  }

  /**
   * Draws one elbow arrow for every source and sink pair.
   */
  private synchronized void oldDrawFPSLink(Graphics2D g2, LinkViz lviz, int barWidth)
  {
    for (int i = 0; i < lviz.srcID.length; i++ )
    {
      for (int j = 0; j < lviz.sinkID.length; j++ )
      {
        oldDrawFPSArrow(g2,
                        findTaskViz( lviz.srcID[i] ),
                        findTaskViz( lviz.sinkID[j] ),
                        barWidth);
      }
    }
  }

  private synchronized void oldDrawFPSArrow(Graphics2D g2,
                                            TaskViz fromViz,
                                            TaskViz toViz,
                                            int barWidth)
  {
    g2.setColor(fromViz.task.getLinkColor());
    int x = fromViz.xEndDate_dc;
    int y = fromViz.yStart_dc + barWidth;
    int conHeight = ganttD.halfShave;
    int conLength = ArrowHeadLength * 2;
    int barCenterY2 = toViz.yStart_dc + barWidth / 2;

    int[] XTemp = new int[5];
    int[] YTemp = new int[5];

    XTemp[0] = x;
    YTemp[0] = y;

    XTemp[1] = x;
    YTemp[1] = y + conHeight;

    XTemp[2] = x - conLength;
    YTemp[2] = y + conHeight;

    XTemp[3] =  x - conLength;
    YTemp[3] = barCenterY2 ;

    XTemp[4] = toViz.xStartDate_dc-2;
    YTemp[4] = barCenterY2 ;

    g2.drawPolyline(XTemp, YTemp, 5);
    drawArrowHeadRight( g2, toViz.xStartDate_dc - 2  , barCenterY2  );

  }

  //Arrows drawn by comparing same parent task coordinates
  private synchronized void oldDrawDepLink(Graphics2D g2, LinkViz lviz, int barWidth)
  {
    for (int i = 0; i < lviz.srcID.length; i++ )
    {
      for (int j = 0; j < lviz.sinkID.length; j++ )
      {
        drawDepArrowOld(g2,
                        findTaskViz( lviz.srcID[i] ),
                        findTaskViz( lviz.sinkID[j] ),
                        barWidth);
      }
    }
  }


  /**
   * Draws a black line from the source end to a vertical drop with a downward arrowhead at the top
   * of the sink bar.
   */
  private synchronized void drawDepArrowOld(Graphics2D g2,
                                            TaskViz fromViz,
                                            TaskViz toViz,
                                            int barWidth)
  {
    Color depArrowColor = new Color(200,200,200);
    g2.setColor(Color.black);

    int yOffset = barWidth/2;//function of task height
    int y= fromViz.yStart_dc + yOffset;
    int xCorner = fromViz.xEndDate_dc + ArrowStemLength;

    // draw the line from the parent
    g2.drawLine( fromViz.xEndDate_dc + 1, y, xCorner, y );

    // draw the line to the sink
    g2.drawLine(xCorner, y, xCorner, toViz.yStart_dc);


    //arrow head
    int[] xTemp = new int[4];
    int[] yTemp = new int[4];
    xTemp[0] = xCorner;//top point
    yTemp[0] = toViz.yStart_dc ;

    xTemp[1] = xCorner - ArrowHeadHalfWidth;//left point
    yTemp[1] = toViz.yStart_dc -ArrowHeadLength;

    xTemp[2] = xCorner + ArrowHeadHalfWidth;//right point
    yTemp[2] = toViz.yStart_dc -ArrowHeadLength;

    xTemp[3] = xCorner;//close polygon
    yTemp[3] = toViz.yStart_dc;

    g2.fillPolygon(xTemp, yTemp, 4);
    //end arrow head

  }

  private synchronized ImageMapAreaDescSingle drawTaskBar(
   Graphics2D g2,
   TaskViz viz,
   int xStart,
   int yStart,
   int barLength,
   int barWidth)
  {
    ImageMapAreaDescSingle iMap1 =  new ImageMapAreaDescSingle();

    g2.setColor( viz.task.getBackground() );
    g2.fillRect( xStart , yStart, barLength, barWidth );

    g2.setColor( Color.black );
    g2.drawRect( xStart, yStart, barLength, barWidth );


    // The completion strip is drawn only on bars more than one pixel high, inside the border.
    // Example: barLength 101 and completion 0.5 give (101 - 1) * 0.5 = 50 pixels.
    if ( barWidth > 1)
    {
      if (viz.completion != 0)
      {
        g2.setColor( Color.black );
        int xCompStart = xStart + BBW;
        int compLength = (int) ((barLength - BBW) *viz.completion);
        int yCompStart = yStart +  BBW + completionWS;
        g2.fillRect( xCompStart, yCompStart, compLength, compWidth);
      }
    }

    if (viz.base.getBlockLabel() != null)
    {
      int labelAscent = TLabels.fontmet.getAscent();
      // Dividing the ascent by 2.7 shifts the text down about to the middle of the row.
      int labelAscentCenter = (int) (labelAscent / 2.7);
      double taskIntervalHeight = getTaskIntervalHeight();
      int halfInterval = (int) Math.round(taskIntervalHeight / 2.0);
      int textYOffset = halfInterval + labelAscentCenter;

      int strWidth = TLabels.fontmet.stringWidth(viz.base.getBlockLabel());

      int x;

      SubChartDescription s = (SubChartDescription)Ch.SC.elementAt(0);

      // A bar that starts inside the label area has its label centred on the part right of that
      // area, measured to the bar's end date. Otherwise it is centred on the bar. A label wider
      // than the space is left aligned.
      if(xStart < s.HLayout.labelXSpaceLeft )
      {
         //start currently on label area of chart

        //default position is at the start of the plot area
        x = s.HLayout.labelXSpaceLeft ;


        int barLengthTemp = viz.xEndDate_dc - s.HLayout.labelXSpaceLeft;
        int xOffset = barLengthTemp / 2 - strWidth / 2;

        //If string will fit, try centering text
        if (xOffset > 0)
        {
          x += xOffset;
        }
      }
      else
      {
        //default postition is at start of the bar
        x = xStart;

        int xOffset = barLength / 2 - strWidth / 2;

        //if string will fit, try centering it
        if (xOffset > 0)
        {
          x += xOffset;
        }
      }

      int y = yStart + textYOffset - 1;
      g2.setColor(Color.black);

      g2.drawString(viz.base.getBlockLabel(), x, y);
    }

   int[] coords = new int[4];
   coords[ 0 ] = xStart;
   coords[ 1 ] = yStart;
   coords[ 2 ] = xStart + barLength;
   coords[ 3 ] = yStart + barWidth;
   iMap1.setCoords(coords);
   // Shape 0 with coords as left, top, right, bottom of the bar.
   iMap1.setShape(0);

   return iMap1;

  }

  /**
   * Diamond centred on xStart, barWidth wide and high.
   */
  private synchronized void drawDiamond(
                                        Graphics2D g2,
                                        TaskViz viz,
                                        int xStart,
                                        int yStart,
                                        int barWidth)
  {
    int[] xPts = new int[4];
    int[] yPts = new int[4];

    int half = barWidth / 2;

    xPts[0] = xStart;
    yPts[0] = yStart;

    xPts[1] = xStart - half;
    yPts[1] = yStart + half;

    xPts[2] = xStart;
    yPts[2] = yStart + barWidth;

    xPts[3] = xStart + half;
    yPts[3] = yStart + half;

    g2.setColor( viz.task.getBackground());
    g2.fillPolygon( xPts, yPts, 4 );
    g2.setColor( Color.black );
    g2.drawPolygon( xPts, yPts, 4 );
  }

  /**
   * Group outline: a flat top extending half a bar width past both ends, with a point hanging down
   * at the start and at the end.
   */
  private synchronized void drawGroup(
                                      Graphics2D g2,
                                      TaskViz viz,
                                      int xStart,
                                      int yStart,
                                      int barLength,
                                      int barWidth)
  {
    int[] xPts = new int[8];
    int[] yPts = new int[8];

    int half = barWidth / 2;

    xPts[0] = xStart - half;
    yPts[0] = yStart;

    xPts[1] = xStart  - half;
    yPts[1] = yStart + half;

    xPts[2] = xStart;
    yPts[2] = yStart + barWidth;

    xPts[3] = xStart + half;
    yPts[3] = yStart + half;



    xPts[4] = xStart + barLength  - half;
    yPts[4] = yStart + half;

    xPts[5] = xStart + barLength;
    yPts[5] = yStart + barWidth;

    xPts[6] = xStart  + barLength + half;
    yPts[6] = yStart + half;

    xPts[7] = xStart  + barLength  + half;
    yPts[7] = yStart ;


    g2.setColor( viz.task.getBackground());
    g2.fillPolygon( xPts, yPts, 8 );
    g2.setColor( Color.black );
    g2.drawPolygon( xPts, yPts, 8 );
  }


  LineMarker LM = new LineMarker();

  static final int GLYPH_INDENT = 5;


  private synchronized void PlotBarGantt(Graphics2D g2)
  {
    if ( svgChartGraphics.getEnableSVG() )
    {
      svgChartGraphics.setSliderPosition(Ch.border_left,
                                         Ch.displayHeight - Ch.border_bottom,
                                         Ch.displayWidth - Ch.border_left - Ch.border_right);
      // start group coords
      svgChartGraphics.startGroup("cb_coords");
    }


    boolean test = false;
    if (test)
    {
      System.out.println();
      System.out.println ("PlotBarGantt");
    }

    // Clip to the plot window, one pixel larger on the right and bottom so the outline pixels stay
    // visible; task labels are drawn after the clip is restored so they can fall in the left label
    // area.
    Shape savedClip = g2.getClip();
    g2.setClip( Ch.border_left, Ch.border_top,
                Ch.displayWidth - Ch.border_left - Ch.border_right + 1,
                Ch.displayHeight - Ch.border_bottom - Ch.border_top + 1 );
    if ( svgChartGraphics.getEnableSVG() )
    {
      // define the plot window clip
      String clipDef = svgChartGraphics.getPlotWindowClipDef("cb_plotWindowClip",
                                                         Ch.border_left, Ch.border_top,
                                                         Ch.displayWidth - Ch.border_left - Ch.border_right + 1,
                                                         Ch.displayHeight - Ch.border_bottom - Ch.border_top + 1);
      svgChartGraphics.setSVGDefinitionsInternal( clipDef );
    }


    //get font metrics
    int labelAscent = TLabels.fontmet.getAscent();
    int labelAscentCenter = (int) (labelAscent / 2.7);

    double taskIntervalHeight = getTaskIntervalHeight();
    int taskIntervalHeightInt = (int)Math.round(taskIntervalHeight);
    // Bars are shaved to leave space between rows; thick bars use the full row height. With a 14
    // pixel row and shave 4 the bar is 10 pixels, offset down by halfShave to centre it.
    int barWidth = taskIntervalHeightInt - ganttD.shave;
    int barWidthThick = taskIntervalHeightInt;
    int halfInterval = (int) Math.round(taskIntervalHeight / 2.0);
    int textYOffset = halfInterval + labelAscentCenter;

    // Splits the bar height into gap, completion strip, gap. Example: barWidth 10 gives
    // completionWS (10 - 1 + 2) / 3 = 3 and compWidth 9 - 6 = 3; bars thinner than 3 get no gap,
    // and the strip is never less than 1 pixel.
    completionWS = barWidth < 3 ? 0 : (barWidth - BBW+ 2) / 3;
    compWidth = (barWidth - BBW) - 2 * completionWS;
    if (compWidth < 1) compWidth = 1;

    g2.setFont( TLabels.font );

    // Must match the y origin used by the grid and stripe drawing, which start at border_top plus
    // topOffset.
    int yTop = Ch.border_top +  ganttD.halfShave + ganttD.topOffset;
    int xLeft= Ch.border_left;
    int xBarStart=xLeft;
    int halfCharWidth = (int)(TLabels.fontmet.stringWidth("@")*0.5);

    //Width of plot
    int plotWidth = Ch.displayWidth - xLeft - Ch.border_right;

    //List Loop 1 - compute row y start, cache y start

    //Initialize counter that keeps track of which row to draw
    int rowCount = 0;


    //Update y values
    Iterator iter = taskVizData.iterator();

    toggle.init();
    boolean hidden = false;

    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();

      // A repeat follows its task and is hidden with it. Hidden rows get no y and lose the image
      // maps of an earlier draw, so no link or map area points at a row that is not shown.
      if(!viz.isRepeat)
      {
        hidden = toggle.skip(viz);
      }
      if(hidden)
      {
        viz.yStart_dc = NullDate;
        viz.task.imapTask = null;
        viz.task.imapNavigator = null;
        viz.base.imap = null;
        continue;
      }

      //Do not count a repeat as its own row
      if(!viz.isRepeat)
      {
        rowCount++;
      }

      // Repeats do not advance rowCount, so each repeat gets the same y as the non-repeat task
      // before it. Example: row height 13.5 and the third visible row gives round(2 * 13.5) = 27
      // pixels below yTop.
      int yStart = (int) Math.round( (rowCount - 1) * taskIntervalHeight ) + yTop;

      viz.yStart_dc = yStart;
    }

    //////////////////////////////////////////////////////////////////////////////////
    // draw the links below the bars
    //////////////////////////////////////////////////////////////////////////////////

    Iterator linkIter;

    // Links are drawn before the task shapes so the bars paint over the connector ends.
    linkIter = linkVizData.listIterator();

    while(linkIter.hasNext())
    {
      LinkViz lviz = (LinkViz) linkIter.next();
      drawLink( g2, lviz, barWidth );
    }


    //List Loop 2
    rowCount = 0;
    iter = taskVizData.iterator();

    boolean skip = false;
    int skip_level = 0;
    int last_viz_indent = 0;
    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();

      //Do not count a repeat as its own row
      if(!viz.isRepeat)
      {
        last_viz_indent = viz.indent;

        //We only count own rows
        if(skip && last_viz_indent <= skip_level)//Keep traveling up heirarchy
        {
          skip = false;
        }
        // A collapsed node that is already hidden keeps the outer node's level.
        if(!skip && viz.hasChildren && !viz.expand)
        {
          skip = true;
          skip_level = viz.indent;
        }
      }
      // Same collapse rule as ToggleTreeNode, done inline. A repeat keeps the indent of the last
      // non-repeat task, so repeats of a hidden task are hidden here as well.
      if(skip && last_viz_indent > skip_level)
      {
        continue;
      }

      if(test)
      {
        System.out.println("Iterate "+  rowCount + " " + viz.task.getLabel());
      }

      int yStart = viz.yStart_dc;

      //Draw intervals for cur task that are not out of range
      if ( viz.xStartDate_dc != NullDate )
      {
        xBarStart = viz.xStartDate_dc;

        int barLength = viz.xEndDate_dc - xBarStart;


        // task styles: 0 bar, 2 group, 1 point, 3 marker point
        if ( 0 == viz.task.getTaskStyle() )
        {
          int bw;
          // Task styles: 0 bar, 1 point (diamond), 2 group, 3 marker point. Only bars and marker
          // points record image map areas.
          if (viz.task.getThickBars())
          {
            bw = barWidthThick;
          }
          else
          {
            bw = barWidth;
          }
          viz.task.imapTask = drawTaskBar(g2, viz, xBarStart, yStart, barLength, bw);
        }
        else if ( 2 == viz.task.getTaskStyle() )
        {
          drawGroup(g2, viz,
             xBarStart, yStart,
             barLength,
             barWidth);
        }
        else if ( 1 == viz.task.getTaskStyle() )
        {
           //the task barWidth for the repeat does not get set, so use this one.
           drawDiamond(g2, viz,
             xBarStart, yStart,
             barWidth);
        }
        else if ( 3 == viz.task.getTaskStyle() )
        {
          //Draw default symbol unless the task has a marker
          int markerType=1;
          // Defaults used when the task has no MarkerDesc: type 1, scale 1, black.
          double markerScale = 1;
          Color markerColor = Color.black;
          MarkerDesc md = viz.task.getTaskStyleMarker();
          if(md != null)
          {
            markerType = md.getMarkerType();
            markerScale = md.getMarkerScale();
            markerColor = md.getMarkerColor();
          }

          g2.setStroke( LM.getLineMarkerStroke(markerType));
          g2.setColor(markerColor);

          viz.base.imap = LM.drawMarker(
            g2,
            markerType,
            markerScale,
            xBarStart , yStart + barWidth / 2);//middle point
        }
      }

    }

    // restore the previous clip area
    g2.setClip( savedClip );

    if ( svgChartGraphics.getEnableSVG() )
    {
      // end group
      svgChartGraphics.endGroup();
    }


    if ( svgChartGraphics.getEnableSVG() )
    {
      // start group labels
      svgChartGraphics.startGroup("cb_tasklabels");
    }

    //now draw labels outside the plot window clip
    iter = taskVizData.iterator();

    toggle.init();

    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();

      if(toggle.skip(viz) || viz.isRepeat)
      {
        continue;
      }

      //draw the labels
      int xcoord = 0 + halfCharWidth + (LabelIndentPixels * viz.indent);


      // The toggle square is barWidth - 1 wide and followed by GLYPH_INDENT; computeMaxLabelWidth
      // reserves taskIntervalHeight + 5 for it, which is at least as wide.
      if(ToggleEnabled && viz.hasChildren)
      {
        int x, y, w, h;

        //Draw plus or minus
        x = xcoord;
        y = viz.yStart_dc + 1;
        w = barWidth - 1;
        h = barWidth - 1;

        viz.task.imapNavigator = drawPlusMinus( g2, x , y , w , h , !viz.expand);
        xcoord += w + GLYPH_INDENT;
      }

      g2.setColor( TLabels.color );
      g2.drawString ( viz.task.getLabel(),
                      xcoord,
                      viz.yStart_dc + textYOffset);

    }

        if ( svgChartGraphics.getEnableSVG() )
        {
          // end group
          svgChartGraphics.endGroup();
        }


  }

  /**
   * The image map area is the square behind the glyph; plus adds the vertical stroke to show the
   * node can be expanded.
   */
  private ImageMapAreaDescSingle drawPlusMinus( Graphics2D g2, int x, int y, int w, int h, boolean plus)
   {
    ImageMapAreaDescSingle iMap1 =  new ImageMapAreaDescSingle();
    g2.setColor(new Color(230,230,230));
    g2.fillRect(x,y,w,h);
    g2.setColor(new Color(53,153,255));
    g2.drawRect(x,y,w,h);

    g2.setColor(Color.black);
    g2.drawLine(x+3, y+h/2, x+w-3, y+h/2);
    if (plus) //clicking will expand
      {
      g2.drawLine(x+w/2, y+3, x+w/2, y+h-3);
      }

   int[] coords = new int[4];
   coords[ 0 ] = x;
   coords[ 1 ] = y;
   coords[ 2 ] = x + w;
   coords[ 3 ] = y + h;
   iMap1.setCoords(coords);
   iMap1.setShape(0);

   return iMap1;
  }

  /**
   * Takes effect on the next draw. An unknown ID is ignored. Mapping the tasks again creates fresh
   * TaskViz objects, so all rows start expanded.
   */
  public void collapseParentNode(long ID)
  {
    TaskViz viz =  (TaskViz)taskVizIndex.get(new Long(ID));
    if (viz!=null)
    {
      viz.expand = false;
    }
  }

  boolean  ToggleEnabled = false;

  public void setTaskTreeToggle(boolean enabled)
  {
    ToggleEnabled = enabled;
  }

  public boolean getTaskTreeToggle()
  {
    return ToggleEnabled;
  }


  private TaskViz findTaskViz(long ID)
  {
    return (TaskViz)taskVizIndex.get(new Long(ID));
  }


  GanttDesc ganttD =  new GanttDesc();



  private final class GanttDesc
  {

    /**
     * the number of pixels to be added vertically to the computed height of a strip
     */
    int topOffset = 0;

    /**
     * the number of pixels to be add vertically to the computed top and bottom of a task
     * bar in order to shift them strip outline.
     */
    int shave = 4;
    /**
     * Computed once from the initial shave; changing shave later does not update it.
     */
    int halfShave =  shave / 2;

    public void GanttDesc()
    {
   }

   Color stripe0 = new Color(240, 240 ,240);
   Color stripe1 = Color.white;

  }


  // this is the screen label height of a task row
  protected double  getTaskIntervalHeight()
  {
     // One task row is one line of label text high.
     int labelHeight = TLabels.fontmet.getHeight();
     double taskIntervalHeight = ((double) labelHeight) * 1.0;
     return taskIntervalHeight;
  }
  ToggleTreeNode toggle = new ToggleTreeNode();

  //count rows of data
  private int getPlotWindowHeight()
  {
    // Counts visible non-repeat rows plus one empty row of padding. Example: 5 rows of 13 pixels
    // give round(6 * 13) = 78 plus twice topOffset.
    int taskCount = 1;//1 for padding at end
    Iterator iter = taskVizData.iterator();

    toggle.init();

    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();
      if(viz.isRepeat)
      {
        continue;
      }

       if(toggle.skip(viz))
       {
         continue;
       }

      taskCount++;
    }

    double taskIntervalHeight =  getTaskIntervalHeight();//calls font metrics

    int yTop = ganttD.topOffset + ganttD.topOffset;

    int plotWindowHeight = (int)Math.round( taskCount * taskIntervalHeight) + yTop;

    return plotWindowHeight;
  }

  private class ToggleTreeNode
  {
    boolean skip = false;
    int skip_level = 0;

    public ToggleTreeNode()
    {
    }

    public void init()
    {
      skip = false;
      skip_level = 0;
    }

    /**
     * Stateful: init must be called before each pass and skip must be called for every task in
     * list order. A collapsed task itself is shown; following tasks with a deeper indent are
     * hidden until one at the same or a shallower indent appears.
     */
    public boolean skip(TaskViz viz)
    {
      // Repeats are never skipped here and do not change the state.
      if(!viz.isRepeat)
      {
        if(skip && viz.indent > skip_level)
        {
          return true;
        }
        if(skip && viz.indent <= skip_level)//Keep traveling up heirarchy
        {
          skip = false;
        }
        if(viz.hasChildren && !viz.expand)
        {
          skip = true;
          skip_level = viz.indent;
        }
      }
      return false;
    }

  }

  //alternating stripes behind the task rows
  protected synchronized void drawGanttBackground(Graphics2D g2)
  {
    double taskIntervalHeight = getTaskIntervalHeight();
    int taskIntervalHeightInt = (int)Math.round(taskIntervalHeight);
    int yTop = Ch.border_top + ganttD.topOffset;
    int stripeWidth = Ch.displayWidth - Ch.border_right;

    int i = 0;
    Iterator iter = taskVizData.iterator();

    toggle.init();

    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();
      if(toggle.skip(viz) || viz.isRepeat)
      {
        continue;
      }

      int yStart = (int)Math.round( i * taskIntervalHeight) + yTop;
      // Even rows use stripe0 and odd rows stripe1, counting visible rows only.
      if (i % 2 == 0)
      {
        g2.setColor( ganttD.stripe0 );
      }
      else
      {
        g2.setColor( ganttD.stripe1 );
      }
      g2.fillRect( 0, yStart, stripeWidth, taskIntervalHeightInt );
      i++;
    }
    g2.setStroke( DefaultStroke );
  }

  //dashed line below each visible task row
  protected synchronized void drawGanttHorizontalGrid(Graphics2D g2)
  {
    double taskIntervalHeight = getTaskIntervalHeight();
    int taskIntervalHeightInt = (int)Math.round(taskIntervalHeight);
    int yTop = Ch.border_top + ganttD.topOffset;
    int stripeWidth = Ch.displayWidth - Ch.border_right;

    g2.setColor( new Color(204, 204, 204) );
    g2.setStroke( DashedStroke );

    // Starts at 1 so each line falls under a visible row, not above the first.
    int i = 1;
    Iterator iter = taskVizData.iterator();

    toggle.init();

    while(iter.hasNext())
    {
      TaskViz viz = (TaskViz) iter.next();
      if(!viz.isRepeat && !toggle.skip(viz))
      {
        int yStart = (int)Math.round( i * taskIntervalHeight) + yTop;
        g2.drawLine( Ch.border_left, yStart, Ch.displayWidth - Ch.border_right, yStart );
        i++;
      }
    }
    g2.setStroke( DefaultStroke );
  }

  TaskLabels TLabels = new TaskLabels();
  private boolean fontMetricsGanttGot = false;

  protected synchronized void getFMetricsGantt(Graphics2D g2)
  {
    // Metrics are read once and cached; TaskLabels.setFont clears the flag so the next draw reads
    // them again.
    if (fontMetricsGanttGot) return;

    TLabels.fontmet = g2.getFontMetrics( TLabels.font);
    fontMetricsGanttGot = true;
  }

  private final class TaskLabels
  {
    Color color = Color.black;
    Font font = new Font("sansserif", 0, 11);
    FontMetrics fontmet;
     public TaskLabels()
    {
    }
    public void setFont(Font f)
    {
      font = f;
      fontMetricsGanttGot = false;
    }
  }

}
