/*
 * Lays out and paints a chart legend made of colored boxes or line-and-marker samples with text
 * labels, arranged in one or more columns, with an optional title and, for some outside
 * alignments, a row of buttons. Callers add items, give the chart area size, borders, column count
 * and a LegendDesc, then call one of the alignment methods to set originX and originY, and finally
 * call drawLegendBuffer to paint. The sizing methods share mutable state: labelHeight,
 * maxLabelWidth and each item's drawElement flag feed every width, height and row count.
 * reduceLegendElements hides trailing items and setLegendReduceWidth truncates labels to fit
 * limits; resetLegendReduce and clearLegend undo those changes.
 */
package oracle.charts.legend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.Vector;

import oracle.charts.internal.Button;
import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.LineMarker;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ButtonDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.LegendDesc;
import oracle.viz.util.svg.SVGChartGraphics;
import oracle.viz.util.svg.SVGGraphics;

/**
 * Extends Component so that the inherited getFontMetrics(Font) can measure labels without a
 * Graphics context; most sizing methods rely on it.
 */
public class Legend2 extends Component{
    /**
     * Top y coordinate of the button bar in drawLegendBuffer; no alignment method changes it, so
     * the caller must set it before drawing buttons.
     */
    int yBaseline=0;
    public void setYBaseline(int yBaseline)
    {
        this.yBaseline=yBaseline;
    }

    /**
     * When false, getLegendWidth and getLegendHeight report 0, so layout code reserves no space
     * for the legend.
     */
    boolean drawLegendInternal = true;
    /**
     * Recomputed from scratch by getMaxLabelWidth on every width query, so it only reflects the
     * labels and truncation state at the time of that query.
     */
    int maxLabelWidth = 0; //max width of all labels
    /**
     * Shared row height; the three horizontal offsets are a third of it, so it stays 0 until
     * getLegendLabelHeight or getLegendHeight has run.
     */
    int labelHeight = 0;
    /**
     * Draws the marker symbol for line-style items in drawLegendBuffer.
     */
    LineMarker LM = new LineMarker();
    /**
     * Restored after each line sample, so later drawing on g2 uses a 1 pixel stroke.
     */
    BasicStroke DefaultStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL) ;   // 1 pixel wide
    /**
     * The value -1 means no limit, and reduceLegendElements then returns false at once.
     */
    int maxHeight = -1; //if legend is denied fixed space we will try to keep max height to this limit
                        //achieved by reducing the number of elements
    private LegendDesc LDesc = new LegendDesc();
    /**
     * Read only by the Graphics2D overload of setConfigureLegendAlignment for alignment 11; values
     * of 0 or less leave the origin unchanged there.
     */
    int subchartHeight = -1; // so can align in the middle of a subchart (specifically a pie chart)
    /**
     * the height of the subchart; used to center the legend for LEGEND_BASELINE_WEST
     */
    public void setSubchartHeight(int height)
    {
        // Takes effect on the next call of the Graphics2D alignment overload with alignment 11.
        subchartHeight = height;
    }

    /**
     * Fonts, title, alignment, offsets and colors are read from this object on each query, so
     * replacing it changes the next sizing and drawing.
     */
    public void setLegendDesc(LegendDesc LDesc) {
        this.LDesc=LDesc;
    }

    public LegendDesc getLegendDesc() {
        return (this.LDesc);
    }

    /**
     * Sets the chart area in which the alignment methods place the legend; it does not cap the
     * legend's own size.
     */
    public void setMaximumSize(int width, int height)
    {
        this.Width = width;
        this.Height = height;
    }
    /**
     * Borders are distances from the edges of the Width by Height area that inside and most south
     * or north placements keep clear of.
     */
    public void setBorders(int borderLeft, int borderRight, int borderTop, int borderBottom)
    {
        this.BorderLeft = borderLeft;
        this.BorderRight = borderRight;
        this.BorderTop = borderTop;
        this.BorderBottom = borderBottom;
    }
    /**
     * Chart area width and height used to place the legend, both 0 until setMaximumSize is called.
     */
    int Width = 0;
    int Height = 0;
    int BorderRight = 0;
    int BorderLeft = 0;
    int BorderTop = 0;
    int BorderBottom = 0;
    /**
     * Set by setLegendReduceWidth when some label had to be cut; drawing and width measurement
     * then use labelReduced instead of label.
     */
    boolean UseReducedStrings = false; // when set, use the reduced strings
    /**
     * Selects which alignments the validation step in setConfigureLegendAlignment accepts.
     */
    boolean isPieChart = false;

    public void setPieChartType(boolean isPieChart){
        this.isPieChart=isPieChart;
    }
    /**
     * Holds LegendElement objects in insertion order, including hidden ones; label-based setters
     * update every element whose label matches.
     */
    Vector items = new Vector(); //array of legend elements
    /**
     * Rebuilt by copyDrawable at the start of each draw, holding only the elements whose
     * drawElement flag is set, in the same order as items.
     */
    Vector drawableItems = new Vector(); //array of LegendElement that should be drawn - others are ignored
    //***************************************************************************************
    //legend|
    //      |left   label      right|
    //          legend items
    //***************************************************************************************
    protected class LegendElement {

        /**
         * Key for all label-based lookups and part of the SVG highlight id; compared with
         * String.equals, so matching is case-sensitive.
         */
        String label;
        /**
         * When not null and SVG output is on, drawing adds an invisible highlight rectangle and
         * passes this script as a rendering hint on the label.
         */
        public String userSVGScript;
        /**
         * Filled by setLegendReduceWidth; read only while UseReducedStrings is set, and may stay
         * null for items that were hidden at truncation time.
         */
        String labelReduced;
        Color color;
        /**
         * When null, the label takes the legend foreground color; it is consulted only when the
         * legend has no text attributes.
         */
        Color labelColor = null;
        int markerType; //-1 or 0 draws a solid square, other values draw a line with a marker
        Color markerColor;
        BasicStroke lineStroke;
        String svgXLink = null; //string which is used to construct a link to another sheet
        boolean drawElement = true; //cleared if we don't want to display this element, could be due to lack of space
        /**
         * Box-style item: markerType -1 makes drawLegendBuffer fill a colored square, so
         * markerColor and lineStroke can stay null.
         */
        public LegendElement(String label,
                             Color color)
        {
            this.label = label;
            this.color = color;
            markerType = -1;     //autoset this to solid box when just passed the color
        }
        /**
         * Line-style item without a stroke; lineStroke stays null until setLegendItemMarker
         * supplies one.
         */
        public LegendElement(String label,
                             Color color,
                             int markerType,
                             Color markerColor)
        {
            this.label = label;
            this.color = color;
            this.markerType = markerType;
            this.markerColor = markerColor;
        }
        /**
         * Line-style item: drawLegendBuffer draws a line with lineStroke in color and a marker of
         * markerType in markerColor.
         */
        public LegendElement(String label,
                             Color color,
                             int markerType,
                             Color markerColor,
                            BasicStroke lineStroke)
        {
            this.label = label;
            this.color = color;
            this.markerType = markerType;
            this.markerColor = markerColor;
            this.lineStroke = lineStroke;
        }
    }

    /**
     * Called for its side effect: getLegendLabelHeight stores the result in labelHeight, which
     * drawLegendBuffer needs before computing offsets.
     */
    private void computeLabelHeight( Graphics2D g2)
    {
        getLegendLabelHeight(g2);

    }
    /**
     * Returns and stores the row height. Without text attributes it uses the font's FontMetrics
     * height, which includes leading; with attributes it rounds the TextLayout ascent plus
     * descent, e.g. 11.6 plus 3.1 gives 14.7 and then 15.
     */
    public int getLegendLabelHeight( Graphics2D g2)
    {
        if (LDesc.getLegendTextAttributes()==null)
        {
            // This is Component's getFontMetrics(Font), not the cached metrics returned by the
            // zero-argument getFontMetrics below.
            FontMetrics fontmet = getFontMetrics(LDesc.getLegendFont());
                labelHeight = fontmet.getHeight();
        }
        else
        {
            // A short sample string is enough, since the layout's ascent and descent come from the
            // attributed font rather than from a particular label.
            AttributedString attrStr =  new AttributedString("Temp",LDesc.getLegendTextAttributes());
            TextLayout layout =  new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
            labelHeight = Math.round(layout.getAscent()+layout.getDescent());
        }
        return (labelHeight);
    }


    //***************************************************************************************
    private boolean legendOrderReverse= false;

    /**
     * One way switch: there is no method to turn it off. Reversal keeps the grid positions but
     * fills them from the last drawable item to the first.
     */
    public void setLegendOrderReverse() {
        this.legendOrderReverse= true;
    }


    //***************************************************************************************
    private boolean fontMetricsGot = false;

    /**
     * Only the first call measures; later calls, even with a different font in LDesc, keep the
     * first metrics.
     */
    public  void setFontMetrics(Graphics2D g2) {
        //only fetched once
        if (fontMetricsGot) return;
        fontmet = g2.getFontMetrics(LDesc.getLegendFont());
        fontMetricsGot = true;
    }
    private FontMetrics fontmet;
    /**
     * Returns the metrics cached by setFontMetrics, or null if it was never called; the sizing
     * methods in this class use getFontMetrics(Font) instead.
     */
    protected FontMetrics getFontMetrics() {
        return(fontmet);
    }
    //***************************************************************************************
    public void clearLegend()
    {
        UseReducedStrings=false;
        items.clear();
        drawableItems.clear();
    }
    //***************************************************************************************
    public void setLegendDisableInternal()
    {
        drawLegendInternal = false;
    }
    //***************************************************************************************
    public boolean getLegendDisableInternal()
    {
        return (!drawLegendInternal);
    }
    //***************************************************************************************
    public void setLegendEnableInternal()
    {
        drawLegendInternal = true;
    }
    //***************************************************************************************
    public void setLegendMaxHeight(int height)
    {
        if (height>0)
        {
            maxHeight = height;
        }
    }
    //***************************************************************************************
    public void resetLegendAlignment() throws ChartException
    {
       setConfigureLegendAlignment(LDesc.getLegendAlignment());
    }
    //***************************************************************************************
    public void resetLegendAlignment(Graphics2D g2) throws ChartException
    {
       setConfigureLegendAlignment(g2,LDesc.getLegendAlignment());
    }
    //***************************************************************************************
    int originX=0;
    int originY=0;
    /**
     * Caller's location kept apart from originX and originY, so the alignment 11 centering always
     * starts from it and repeated calls do not drift.
     */
    int originX_setLocation=0;
    int originY_setLocation=0;
    //***************************************************************************************
    public void setLegendLocation(int x, int y) {
        originX = x;
        originY = y;
        //remember the location given by the caller
        originX_setLocation = x;
        originY_setLocation = y;
    }
    //***************************************************************************************
    public int getLegendX() {
        return this.originX;
    }
    //***************************************************************************************
    public int getLegendY() {
        return this.originY;
    }
    //***************************************************************************************
    public void setConfigureLegendAlignment(int alignment) throws ChartException{
        //check combination of fields and alignment is ok
        String fcn = "setConfigureLegendAlignment";
        // Pie charts accept default, west, east, south, north and the two baseline alignments.
        if (isPieChart)
        {
            switch (alignment)
            {
                case -1:  //default
                case 2: //LEGEND_WEST:
                case 3: // :LEGEND_EAST
                case 4: //LEGEND_SOUTH:
                case 7: //LEGEND_NORTH:
                //east of the baseline and west of the baseline
                case 10: // LEGEND_BASELINE_EAST
                case 11: // LEGEND_BASELINE_WEST
                    break;
                default:
                    Errorfcn.chartError("setAlignment()",MsgUtil.getMsg("CHT-300")); //unsupported alignment for a pie chart
            }
        }
        else{
            // Non-pie legends outside the plot accept only east, south and the two baseline
            // alignments.
            if (LDesc.getLegendInside()==false)
            {
                switch (alignment)
                {
                    case 3: // :LEGEND_EAST
                    case 4: // :LEGEND_SOUTH
                    case 10: //LEGEND_BASELINE_EAST
                    case 11: //LEGEND_BASELINE_WEST
                        break;
                    default:
                        Errorfcn.chartError("setAlignment()",MsgUtil.getMsg("CHT-301"));//unsupported alignment for an outside legend
                }
            }
            else //enable internal
            {
                switch (alignment)
                {
                    case -1: //default alignment
                    case 0: //LEGEND_AUTO:
                    case 2: // LEGEND_WEST:
                    case 3: //LEGEND_EAST:
                    case 4: //LEGEND_SOUTH:
                    case 5: //SOUTHEAST:
                    case 6: //SOUTHWEST:
                    case 7: //LEGEND_NORTH:
                    case 8: //NORTHEAST:
                    case 9: //NORTHWEST:
                        break;
                    default:
                        Errorfcn.chartError( "setAlignment()",MsgUtil.getMsg("CHT-302") ); //unsupported alignment for an inside legend
                }
            }
        }


        // Example, inside east: Width 400, legend width 100, BorderRight 20 and offset 0 give
        // originX 280; Height 300 and legend height 90 give originY (300 minus 90) divided by 2,
        // which is 105.
        switch (alignment)
        {
            case -1: //default
            case 0: //LEGEND_AUTO:
                //nothing
                break;
            // Leaves originX and originY as they were, so the position from setLegendLocation or
            // an earlier call stays in effect.
            case 11: //LEGEND_BASELINE_WEST:
                //nothing done, left to other objects
                break;
            // Only an inside legend is moved; for an outside west legend the origin keeps its
            // previous value.
            case 2: //LEGEND_WEST:
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY() +(Height-getLegendHeight())/2;
                }
                break;
            case 3: //LEGEND_EAST:
                System.out.println("EAST");
                if (LDesc.getLegendInside())
                {
                    // Inside: right edge sits BorderRight left of the chart edge, and the legend
                    // is centered vertically on the full Height.
                    originX = Width - getLegendWidth() - BorderRight + LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY() + (Height-getLegendHeight())/2;
                }
                else
                {
                    // Outside: right edge sits on Width itself, ignoring BorderRight.
                    originX = Width - getLegendWidth() + LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY() + (Height-getLegendHeight())/2;

                }
                break;
            // Places the legend flush right and above the bottom border when there is room.
            // Example: Height 300, legend 120, BorderBottom 40 gives 180, which is at least 40, so
            // originY is 300 minus 120 minus 40, which is 140; with Height 100 and legend 80 only
            // 20 remains, so it is centered at 10.
            case 10: //LEGEND_BASELINE_EAST:
                System.out.println("EASTBASELINE");

                //DRAW IT EAST OF THE BASELINE, BUT NOT OUTSIDE THE CHART BOUNDARY IF POSSIBLE
                originX = Width - getLegendWidth() + LDesc.getLegendOffsetX();;
                if (Height-getLegendHeight()>=BorderBottom)
                {
                    originY =  LDesc.getLegendOffsetY() +Height - getLegendHeight() - BorderBottom;
                }
                else
                {
                    originY =  LDesc.getLegendOffsetY() + (Height-getLegendHeight())/2;
                }

                break;
            // Inside south: centered horizontally between the left and right borders and placed
            // just above the bottom border.
            case 4: //LEGEND_SOUTH :
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX()+ (Width - BorderLeft - BorderRight - getLegendWidth()) / 2;
                    originY = Height - getLegendHeight() - BorderBottom + LDesc.getLegendOffsetY();
                }
                else
                {
                    // Outside south: when the legend is wider than the space between borders it is
                    // centered on the whole Width, clamped at 0, and the X offset is not applied.
                    // Example: Width 500, borders 50 each, legend 450 gives originX 25; legend 300
                    // gives 50 plus 100 divided by 2, which is 100.
                    int hspace = Width-BorderRight-BorderLeft;
                    if (getLegendWidth()>hspace)
                    {
                        originX = (Width-getLegendWidth())/2;
                        if (originX < 0) originX = 0;
                    }
                    else
                        originX = BorderLeft+ LDesc.getLegendOffsetX()+ (Width - BorderLeft - BorderRight - getLegendWidth()) / 2;

                    // Outside south sits against the bottom of the area, ignoring BorderBottom.
                    originY = Height - getLegendHeight() + LDesc.getLegendOffsetY();
                }
                break;
            // North is placed the same way for inside and outside legends: centered between the
            // borders and just below the top border.
            case 7: //LEGEND_NORTH:
                originX = BorderLeft + LDesc.getLegendOffsetX()+ (Width - BorderLeft - BorderRight - getLegendWidth()) / 2;
                originY = BorderTop + LDesc.getLegendOffsetY();
                break;
            // Southeast: inside respects the right and bottom borders, outside sits flush in the
            // bottom-right corner of the area.
            case 5: //SOUTHEAST:
                if (LDesc.getLegendInside())
                {
                    originX = Width - getLegendWidth() - BorderRight + LDesc.getLegendOffsetX();
                    originY = Height - getLegendHeight() - BorderBottom + LDesc.getLegendOffsetY();
                }
                else
                {
                    originX = Width - getLegendWidth() + LDesc.getLegendOffsetX();
                    originY = Height - getLegendHeight() + LDesc.getLegendOffsetY();

                }
                break;
            // Southwest, northeast and northwest below move only an inside legend, except that
            // northwest also handles outside.
            case 6: //SOUTHWEST:
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX();
                    originY = Height - getLegendHeight() - BorderBottom + LDesc.getLegendOffsetY();
                }
                break;
            case 8: //NORTHEAST:
                if (LDesc.getLegendInside())
                {
                    originX = Width - getLegendWidth() - BorderRight + LDesc.getLegendOffsetX();
                    originY = BorderTop + LDesc.getLegendOffsetY();
                }
                break;
            // Outside northwest treats the LDesc offsets as absolute coordinates.
            case 9: //NORTHWEST:
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX();
                    originY = BorderTop + LDesc.getLegendOffsetY();
                }
                else
                {
                    originX =  LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY();

                }
                break;
            // Alignment 1 and any unlisted value land here.
            default:
                throw new java.lang.IllegalArgumentException("improper alignment: " + alignment );
        }

   }
    //***************************************************************************************
    public void setConfigureLegendAlignment(Graphics2D g2,int alignment) throws ChartException{
        //check combination of fields and alignment is ok
        String fcn = "setConfigureLegendAlignmentg2 ";
        if (isPieChart)
        {
            switch (alignment)
            {
                case -1:  //default
                case 2: //LEGEND_WEST:
                case 3: // :LEGEND_EAST
                case 4: //LEGEND_SOUTH:
                case 7: //LEGEND_NORTH:
                //east of the baseline and west of the baseline
                case 10: // LEGEND_BASELINE_EAST
                case 11: // LEGEND_BASELINE_WEST
                    break;
                default:
                    Errorfcn.chartError("setAlignment()",MsgUtil.getMsg("CHT-300")); //unsupported alignment for a pie chart
            }
        }
        else{
            if (LDesc.getLegendInside()==false)
            {
                switch (alignment)
                {
                    case 3: // :LEGEND_EAST
                    case 4: // :LEGEND_SOUTH
                    case 10: //LEGEND_BASELINE_EAST
                    case 11: //LEGEND_BASELINE_WEST
                        break;
                    default:
                        Errorfcn.chartError("setAlignment()",MsgUtil.getMsg("CHT-301"));//unsupported alignment for an outside legend
                }
            }
            else //enable internal
            {
                switch (alignment)
                {
                    case -1: //default alignment
                    case 0: //LEGEND_AUTO:
                    case 2: // LEGEND_WEST:
                    case 3: //LEGEND_EAST:
                    case 4: //LEGEND_SOUTH:
                    case 5: //SOUTHEAST:
                    case 6: //SOUTHWEST:
                    case 7: //LEGEND_NORTH:
                    case 8: //NORTHEAST:
                    case 9: //NORTHWEST:
                        break;
                    default:
                        Errorfcn.chartError( "setAlignment()",MsgUtil.getMsg("CHT-302") ); //unsupported alignment for an inside legend
                }
            }
        }

        switch (alignment)
        {
            case -1: //default
            case 0: //LEGEND_AUTO:
                //nothing
                break;
            case 2: //LEGEND_WEST:
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY() +(Height-getLegendHeight())/2;
                }
                break;
            case 3: //LEGEND_EAST:
                if (LDesc.getLegendInside())
                {
                    // Inside east uses the width including any button bar; buttons are only
                    // counted for outside legends, so here this matches the plain width.
                    originX = Width - getLegendWidth(g2) - BorderRight + LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY() + (Height-getLegendHeight())/2;
                }
                else
                {
                    originX = Width - getLegendWidth(g2) + LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY() + (Height-getLegendHeight())/2;

                }
                break;
            case 10: //LEGEND_BASELINE_EAST:
                //DRAW IT EAST OF THE BASELINE, BUT NOT OUTSIDE THE CHART BOUNDARY IF POSSIBLE
                originX = Width - getLegendWidth(g2) + LDesc.getLegendOffsetX();;
                if (Height-getLegendHeight()>=BorderBottom)
                {
                    originY =  LDesc.getLegendOffsetY() +Height - getLegendHeight() - BorderBottom;
                }
                else
                {
                    originY =  LDesc.getLegendOffsetY() + (Height-getLegendHeight())/2;
                }

                break;
            case 4: //LEGEND_SOUTH :
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX()+ (Width - BorderLeft - BorderRight - getLegendWidth(g2)) / 2;
                    originY = Height - getLegendHeight() - BorderBottom + LDesc.getLegendOffsetY();
                }
                else
                {
                    int hspace = Width-BorderRight-BorderLeft;
                    if (getLegendWidth(g2)>hspace)
                    {
                        // Outside south with a legend wider than the space between borders is
                        // centered on the whole Width and clamped at 0.
                        originX = (Width-getLegendWidth(g2))/2;
                        if (originX < 0) originX = 0;
                    }
                    else
                        originX = BorderLeft+ LDesc.getLegendOffsetX()+ (Width - BorderLeft - BorderRight - getLegendWidth(g2)) / 2;

                    originY = Height - getLegendHeight() + LDesc.getLegendOffsetY();

                }
                break;
            // Only originY changes here. Example: caller location y 50, subchartHeight 200, legend
            // height 80 gives 50 plus 60, which is 110; a legend taller than the subchart moves
            // above the caller's y.
            case 11: //LEGEND_BASELINE_WEST:
               //center vertically on the subchart
               if (subchartHeight >0 )
                 originY = originY_setLocation + (subchartHeight-getLegendHeight())/2;
               break;

            case 7: //LEGEND_NORTH:
                originX = BorderLeft + LDesc.getLegendOffsetX()+ (Width - BorderLeft - BorderRight - getLegendWidth(g2)) / 2;
                originY = BorderTop + LDesc.getLegendOffsetY();
                break;
            case 5: //SOUTHEAST:
                if (LDesc.getLegendInside())
                {
                    originX = Width - getLegendWidth(g2) - BorderRight + LDesc.getLegendOffsetX();
                    originY = Height - getLegendHeight() - BorderBottom + LDesc.getLegendOffsetY();
                }
                else
                {
                    originX = Width - getLegendWidth(g2) + LDesc.getLegendOffsetX();
                    originY = Height - getLegendHeight() + LDesc.getLegendOffsetY();

                }
                break;
            case 6: //SOUTHWEST:
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX();
                    originY = Height - getLegendHeight() - BorderBottom + LDesc.getLegendOffsetY();
                }
                break;
            case 8: //NORTHEAST:
                if (LDesc.getLegendInside())
                {
                    originX = Width - getLegendWidth(g2) - BorderRight + LDesc.getLegendOffsetX();
                    originY = BorderTop + LDesc.getLegendOffsetY();
                }
                break;
            case 9: //NORTHWEST:
                if (LDesc.getLegendInside())
                {
                    originX = BorderLeft + LDesc.getLegendOffsetX();
                    originY = BorderTop + LDesc.getLegendOffsetY();
                }
                else
                {
                    originX =  LDesc.getLegendOffsetX();
                    originY =  LDesc.getLegendOffsetY();

                }
                break;

            default:
                throw new java.lang.IllegalArgumentException("improper alignment: " + alignment );
        }

   }

    //***************************************************************************************
    public void setAddLegendItem(String label, Color color) {
        items.addElement(new LegendElement(label,color)); //will be set to a solid square marker
    }
    //***************************************************************************************
    public void setAddLegendItem(String label,
                                 Color color,
                                 int markerType,
                                 Color markerColor,
                                 BasicStroke lineStroke) {
        items.addElement(new LegendElement(label,
                                           color,
                                           markerType,
                                           markerColor,
                                           lineStroke));
    }
    //***************************************************************************************
    public void setDeleteLegendItem(String label)
    {
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            String itemLabel = oneItem.label;
            if (itemLabel.equals(label))
            {
                items.removeElement(oneItem);
            }
        }
    }

    //***************************************************************************************
    public void setUpdateLegendItemXLink(String label, String xLink)
    {
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            String itemLabel = oneItem.label;
            if (itemLabel.equals(label))
            {
                oneItem.svgXLink=xLink;
            }
        }
    }

    //***************************************************************************************
    private void copyDrawable()
    {
        drawableItems.clear();
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            if (oneItem.drawElement)
                drawableItems.addElement(oneItem);
        }
    }
    //***************************************************************************************
    public void setLegendItemColor(String label, Color color)
    {
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            String itemLabel = oneItem.label;
            if (itemLabel.equals(label))
            {
                oneItem.color= color;
            }
        }

    }
    //***************************************************************************************
    public void setLegendSVGScript(String label, String userSVGScript)
    {
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            String itemLabel = oneItem.label;
            if (itemLabel.equals(label))
            {
                oneItem.userSVGScript= userSVGScript;
            }
        }

    }


    //***************************************************************************************
    public void setLegendLabelColor(String label, Color color)
    {
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            String itemLabel = oneItem.label;
            if (itemLabel.equals(label))
            {
                oneItem.labelColor= color;
            }
        }

    }
    //***************************************************************************************
    public void setLegendItemMarker(String label,
                                 Color color,
                                 int markerType,
                                 Color markerColor,
                                 BasicStroke lineStroke) {
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            String itemLabel = oneItem.label;
            if (itemLabel.equals(label))
            {
                oneItem.color = color;
                oneItem.markerType = markerType;
                oneItem.markerColor = markerColor;
                oneItem.lineStroke = lineStroke;
            }
        }
    }


    //***************************************************************************************
    //make the legend fit in a specified width by truncating the individual labels
    public boolean setLegendReduceWidth(int maxLegendWidth)
    {
        int minLegendWidth = getLegendWidthNoText(); //this is the minimum width that is left after truncating all labels to 0 characters
        if (maxLegendWidth <=  minLegendWidth)
            return false; //will not be able to fit this small due to the icons in the legend, no text that can be reduced to fit
        int maxTextWidth = maxLegendWidth-minLegendWidth;
        // Cleared here so the next getMaxLabelWidth call recomputes it from the truncated labels.
        this.maxLabelWidth = 0;
        //no easy way to use java to find the nearest char given a string width
        //so chars are dropped from the end until the label fits
        int j, tempLabelWidth;
        String tempLabel = "";
        // Measures with Component's metrics for the legend font, the same ones getMaxLabelWidth
        // uses, so the truncated widths agree with the width query.
        FontMetrics fontmet = getFontMetrics(LDesc.getLegendFont());
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            if (oneItem.drawElement==true)
            { // if the full string fits then just use it
                tempLabelWidth = fontmet.stringWidth(oneItem.label);
                if (tempLabelWidth > maxTextWidth)
                {
                    // Set as soon as any one label is too wide, so from then on all items draw
                    // their labelReduced text.
                    UseReducedStrings = true;
                    // Shortens the label from the end, measuring each candidate prefix until one
                    // fits the text width or no characters remain.
                    for (j = oneItem.label.length()-1; j >= 0; j--)
                    {
                            tempLabel = oneItem.label.substring(0,Math.max(j-1,0));
                            tempLabelWidth = fontmet.stringWidth(tempLabel);
                            if (tempLabelWidth <= maxTextWidth)
                            {
                                break;
                            }
                     }
                    // When the scan reaches index 0 the label is dropped entirely and only the
                    // swatch is shown.
                    if (j==0)
                    {
                        oneItem.labelReduced= "";
                    }
                    else
                        oneItem.labelReduced= tempLabel;
                }
                else {
                     // A label that already fits keeps its full text, so mixing short and cut
                     // labels still draws every item.
                     oneItem.labelReduced = oneItem.label;
                 }
            }
        }
        return true;
    }
    //***************************************************************************************
    private void getMaxLabelWidth() {
        maxLabelWidth=0;
        //compute maxLabelWidth
        FontMetrics fontmet = getFontMetrics(LDesc.getLegendFont());
        for (int i =0; i < items.size(); i++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(i);
            if (oneItem.drawElement==true)
            {
                if (UseReducedStrings == false)
                {
                    if (this.maxLabelWidth < fontmet.stringWidth(oneItem.label))
                    {
                        maxLabelWidth = fontmet.stringWidth(oneItem.label);
                    }
                }
                else if (oneItem.labelReduced!=null)
                {
                    if (this.maxLabelWidth < fontmet.stringWidth(oneItem.labelReduced))
                    {
                        this.maxLabelWidth = fontmet.stringWidth(oneItem.labelReduced);
                    }
                }
            }
        }

    }
    //***************************************************************************************
    public void setLegendOffsetYInternal(int offsetY)
    {
        this.LDesc.setLegendOffsetYInternal(offsetY);
    }
    //***************************************************************************************
    public void setLegendOffsetXInternal(int offsetX)
    {
        this.LDesc.setLegendOffsetXInternal(offsetX);
    }
    //***************************************************************************************
    private int getXLeftOffset()
    {
       return labelHeight/3;
    }
    //***************************************************************************************
    private int getXRightOffset()
    {
       return labelHeight/3;
    }
    //***************************************************************************************
    private int getXTextEndOffset()
    {
       return labelHeight/3;
    }
    //**************************************************************************************
    int x_length = 15;

    /**
     * Width of one column with an empty label, e.g. 15 plus three gaps of 5, which is 30 for a 15
     * pixel row.
     */
    private int getLegendWidthNoText() {
       return (x_length + getXLeftOffset() + getXRightOffset() + getXTextEndOffset());
    }
    //***************************************************************************************
    //get width needed to show the drawable items
    public int getLegendWidth(){
        if (drawLegendInternal&&(LDesc.getLegendDisable()==false))
        {
            getMaxLabelWidth();

            int w = (columns* (getLegendWidthNoText() + maxLabelWidth));
            return w;
        }
        else
            return 0;
    }
    //***************************************************************************************
    //get width needed to show the drawable items and the button bar
    public int getLegendWidth(java.awt.Graphics2D g2){
        if (drawLegendInternal&&(LDesc.getLegendDisable()==false))
        {
            getMaxLabelWidth();

            int w = (columns* (getLegendWidthNoText() + maxLabelWidth));
            //now incorporate button widths if buttons exists
            if (getButtonBarWidth(g2)>w) w=getButtonBarWidth(g2);

            return w;
        }
        else
            return 0;
    }



    //***************************************************************************************
    public int getLegendColumnWidth(){
            getMaxLabelWidth();
            return getLegendWidthNoText() + maxLabelWidth;
    }

    //***************************************************************************************
    public int getLegendNumItems()
    {
        return this.items.size();
    }

    //***************************************************************************************
    //count only the items that are drawn
    private int getLegendNumItems2()
    {
        int count =0;
        for (int j =0; j < items.size(); j++)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(j);
            if (oneItem.drawElement)
                count++;
        }
        return count;
    }
    //***************************************************************************************
    private int getRowCeil()
    {
        int itemCount = getLegendNumItems2();
        if (columns== 1)  return itemCount;
        int rows = itemCount/columns;
        if (itemCount % columns != 0)
        {
            rows = rows+1;

        }

        return rows;
    }
    //***************************************************************************************
    public int getRowCeilProjected(int numColumns)
    {
        if (numColumns==0) return 0;
        if (numColumns== 1)  return items.size();
        int rows = items.size()/numColumns;
        if (items.size() % numColumns != 0)
        {
            rows = rows + 1;

        }

        return rows;
    }
    /**
     * One extra row of height when the title is non-empty; null or empty adds nothing.
     */
    private int getTitleHeight(int labelHeight)
    {
        if (LDesc.getLegendTitle()==null) return 0;
        if (LDesc.getLegendTitle().isEmpty()) return 0;

        return (1 * labelHeight);
    }
    //***************************************************************************************
    public int getLegendHeight(){
        if (drawLegendInternal&&(LDesc.getLegendDisable()==false))
        {
            FontMetrics fontmet = getFontMetrics(LDesc.getLegendFont());
            labelHeight = fontmet.getHeight();
            int titleHeight =  getTitleHeight(labelHeight);
            int rows =  getRowCeil();
            int height =(rows*labelHeight + labelHeight/2);
            return (titleHeight+height);
        }
        else
            return 0;
    }
    //***************************************************************************************
    public boolean reduceLegendElements()
    {
        if (maxHeight == -1) return false;
        //from last legend element start deleting the elements
        int actualHeight = getLegendHeight();
        int j = items.size()-1;
        if (actualHeight>(maxHeight))
        {
            // Finds the last item that is still drawable, so already hidden trailing items are not
            // counted again.
            for (j = items.size()-1; j>= 0; j--)
            {
                LegendElement oneItem = (LegendElement)items.elementAt(j);
                if (oneItem.drawElement)
                    break;
            }
            for (; (actualHeight>(maxHeight)) && (j >= 0); j--)
            {
                LegendElement oneItem = (LegendElement)items.elementAt(j);
                oneItem.drawElement = false;
                actualHeight = getLegendHeight();
            }
            // True whenever the scan index ended below the last item, that is when items were
            // hidden now or trailing items were already hidden.
            if (j<items.size()-1)
            {
                return true;
            }
            else
                return false;

        }
        else return false;

    }
    //***************************************************************************************
    public void resetLegendReduce()
    {
        UseReducedStrings = false;
        for (int j = items.size()-1; j>=0; j--)
        {
            LegendElement oneItem = (LegendElement)items.elementAt(j);
            oneItem.drawElement = true;

        }
    }
    //***************************************************************************************
    public int getLegendHeightProjected(int numColumns)
    {
        FontMetrics fontmet = getFontMetrics(LDesc.getLegendFont());
        int rows = getRowCeilProjected(numColumns);
        int height =(rows*labelHeight + labelHeight/2);
        int titleHeight = getTitleHeight(labelHeight);
        return height+titleHeight;
    }
    //***************************************************************************************
    public Dimension getLegendSize() {
         return (new Dimension(getLegendWidth(),getLegendHeight()));
    }
    //***************************************************************************************
    //***************************************************************************************
    int columns = 1;//default single column
    /**
     * Values of 0 or less are ignored, keeping at least one column.
     */
    public void setLegendColumns(int columns) {
        if (columns > 0)
            this.columns=columns;
    }
    //***************************************************************************************
    public void drawLegendBuffer(Graphics2D g2, SVGChartGraphics svgG, boolean genImageMapCoords) {

        // Runs before the disable check, so drawableItems matches the current drawElement flags
        // even when nothing is painted.
        copyDrawable();
        if (LDesc.getLegendDisable()) return;

        g2.setFont(LDesc.getLegendFont());
        //get the maximum height and width of the labels

        FontMetrics fontmet = getFontMetrics(LDesc.getLegendFont());
        // This labelHeight sets x_start_line, the title height and y_location; getLegendHeight
        // below replaces it with the FontMetrics height, which then sets row spacing and later
        // offsets.
        computeLabelHeight(g2); //label height is needed in most sizing functions

        int x_start_line = originX + getXLeftOffset();
        int x_end_line = x_start_line + x_length ;
        int titleHeight = getTitleHeight(labelHeight);
        // Reference line for the first row, two thirds of a row below the origin plus the title;
        // e.g. origin 100 and 15 pixel rows without title give 110.
        int y_location = originY + 2*labelHeight/3 + titleHeight;

        int height =getLegendHeight();
        int width = getLegendWidth(g2);
        // The background is filled for inside legends always and for outside ones only when
        // enabled in LDesc.
        if (LDesc.getLegendInside()||LDesc.getLegendBackgroundEnabled())
        {
            g2.setColor(LDesc.getLegendBackground());
            g2.fillRect(originX,originY,width,height);
        }
        // Inside legends always get an edge; outside legends get one only when LDesc has an edge
        // color set.
        if (LDesc.getLegendInside()&&!LDesc.getLegendDisable())
        {
            g2.setColor(LDesc.getLegendEdgeColor());
            g2.drawRect( originX, originY, width,height);
        }
        else if (!LDesc.getLegendInside()&&LDesc.isEdgeColorSet())
        {
            g2.setColor(LDesc.getLegendEdgeColor());
            g2.drawRect( originX, originY, width,height);
        }

        int skip_height = labelHeight;
        int rect_width = x_end_line - x_start_line;
        // Swatches are inset by shave pixels on each side inside their cell.
        int shave = 2;
        int shaveHalf = shave/2;
        // Column pitch: swatch, gaps and widest label.
        int skip_width = getLegendColumnWidth();
        int rows = getRowCeil();

        int itemNumber =0;
        // One slot per drawable item, each filled with four coordinates only when image map output
        // is requested.
        LDesc.imageMapCoords = new int[drawableItems.size()][0];
        if (titleHeight>0)
        {
            // The title is drawn with its baseline one row below the origin, left-aligned with the
            // swatches.
            int x = x_start_line;
            int y = originY+titleHeight;
            g2.drawString(LDesc.getLegendTitle(),x,y);
        }
        // Rows are recomputed from drawElement flags on every pass, as copyDrawable rebuilds
        // drawableItems.
        for (int s = 0; s < getRowCeil(); s++)
        {
            for (int t = 0; t < columns; t++)
            {
                // With more rows than columns the items fill down each column first, otherwise
                // across each row. Example: 7 items in 2 columns give 4 rows, so column 0 holds
                // items 0 to 3 and column 1 items 4 to 6; 3 items in 3 columns fill one row.
                if (rows > columns)
                    itemNumber =t*rows+s;
                else
                    itemNumber = s*columns+t;
                // Cells past the last item, as in a short last column or row, are left empty.
                if (itemNumber >= drawableItems.size()) continue; // could be that the item doesn't
                // exist, i.e., the last row
                LegendElement oneItem;
                // With reversal the cell order stays the same but the item taken is counted from
                // the end of drawableItems.
                if (legendOrderReverse)
                    oneItem = (LegendElement)drawableItems.elementAt(drawableItems.size() -itemNumber-1)  ;
                else
                    oneItem =(LegendElement)drawableItems.elementAt(itemNumber)  ;
                // first draw a rectangle with a color behind each item when the user hovers over it
                if (svgG.getEnableSVG()&&oneItem.svgXLink!=null)
                    svgG.setStartATagLink(oneItem.svgXLink);
                // Cell corners of this item, reused for the SVG highlight rectangle.
                int xCorner0, yCorner0, yCorner1, xCorner1;
                xCorner0 = (x_start_line+t*skip_width);
                yCorner0 = y_location+s*skip_height - skip_height/2;
                //rectangle will have dim skip_width-2*shave by skip_height
                if (svgG.getEnableSVG())
                {
                    // The highlight rectangle gets an SVG id built from the label, so the script
                    // can find it; it covers the cell minus 4 pixels of width.
                    if (oneItem.userSVGScript!=null)
                    {
                        //draw an invisible rectangle with an id derived from the label
                        //so the shape can be highlighted when the user hovers over it
                        g2.setColor(java.awt.Color.yellow);
                        RenderingHints rectHints = new RenderingHints(SVGGraphics.SVG_PRIMITIVE_ID,
                                                                  oneItem.label+"_legend_highlight");

                        g2.setRenderingHints(rectHints);
                        svgG.fillRectInvisible(xCorner0,yCorner0, skip_width-2*shave,skip_height);
                    }
                }

                g2.setColor(java.awt.Color.green); //show via svg the color we come from if bad color lookup
                // Box style: a filled square in the item color with a black outline. Example:
                // x_start_line 105 and a 15 pixel swatch give a box from x 107, 11 pixels wide and
                // labelHeight minus 4 high.
                if((oneItem.markerType==-1)||(oneItem.markerType==0))
                {
                    g2.setColor(oneItem.color);
                    g2.fillRect(x_start_line+shave+t*skip_width,
                                y_location+s*skip_height- skip_height/2+shave,
                                rect_width - 2*shave,
                                skip_height-2*shave);

                    g2.setColor(java.awt.Color.black);
                    g2.drawRect(x_start_line+shave+t*skip_width,
                                y_location+s*skip_height- skip_height/2+shave,
                                rect_width - 2*shave,
                                skip_height-2*shave);
                }
                else {
                    //antialias the line and marker
                    g2.setStroke(oneItem.lineStroke);
                    g2.setColor(oneItem.color);
                    // Middle of the row, shifted down by one pixel.
                    int ymid = y_location+s*skip_height + shaveHalf;
                    // Center of the swatch; e.g. x_start_line 105, shave 2 and a 15 pixel swatch
                    // give 105 plus 2 plus 7 minus 2, which is 112.
                    int xmid = x_start_line+shave+t*skip_width+ rect_width/2-shave;
                    RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
                    hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                    // Saved so the antialiasing hints apply only to this sample.
                    RenderingHints  RHOriginal =g2.getRenderingHints();
                    g2.setRenderingHints(hints);
                    g2.drawLine(x_start_line+shave+t*skip_width,
                                 ymid,
                                 x_start_line+shave + t*skip_width + rect_width - 2*shave,
                                 ymid);
                    // LineMarker supplies the stroke suited to this marker type.
                    g2.setStroke(LM.getLineMarkerStroke(oneItem.markerType));
                    g2.setColor(oneItem.markerColor);
                    LM.drawMarker(g2,
                          oneItem.markerType,
                          1.0,
                          xmid,
                          ymid);
                    //return to original stroke
                    g2.setStroke(DefaultStroke);
                    g2.setRenderingHints(RHOriginal);
                }
                // Label starts after the swatch plus the right gap, one column pitch per column.
                int x_start_label = x_end_line + getXRightOffset()+t*skip_width;
                // Baseline a third of a row below the row's middle, so the text sits roughly
                // centered beside the swatch.
                int y_start_label = y_location+s*skip_height + skip_height/3;
                AttributedString attrStr = null;
                // Saved so the USER_SCRIPT hint set for this label does not carry over to the next
                // item.
                RenderingHints labelHintsOriginal = g2.getRenderingHints();

                String itemString = oneItem.label; // when there is an attempt to reduce the labels this string will be different
                if (UseReducedStrings)
                    itemString = oneItem.labelReduced;
                // With text attributes, color and font come from the attributes, so labelColor and
                // the legend foreground are not used here.
                if (LDesc.getLegendTextAttributes()!=null)
                {
                    attrStr =  new AttributedString(itemString, LDesc.getLegendTextAttributes());

                    TextLayout layout =  new TextLayout(attrStr.getIterator(), g2.getFontRenderContext());
                    String piece = layout.toString();
                    if (svgG.getEnableSVG())
                    {
                        if (oneItem.userSVGScript!=null)
                        {
                            RenderingHints rectHints = new RenderingHints(SVGGraphics.USER_SCRIPT,
                                oneItem.userSVGScript);
                            g2.setRenderingHints(rectHints);
                        }
                    }
                    // TextLayout.draw positions the layout's baseline at the given point, matching
                    // drawString in the other branch.
                    layout.draw(g2,x_start_label, y_start_label);
                }
                else
                {
                    //if not NULL, we want legend label/line color to differ
                    if (oneItem.labelColor!=null)
                        g2.setColor(oneItem.labelColor);
                    else
                        g2.setColor(LDesc.getLegendForeground());

                    if (svgG.getEnableSVG())
                    {
                        if (oneItem.userSVGScript!=null)
                        {
                            RenderingHints rectHints = new RenderingHints(SVGGraphics.USER_SCRIPT,
                                oneItem.userSVGScript);
                            g2.setRenderingHints(rectHints);
                        }
                    }

                    // Plain text is drawn with the legend font set on g2 at the start of this
                    // method.
                    g2.drawString(itemString, x_start_label, y_start_label);
                }
                // Restores the hints saved before the label, removing any USER_SCRIPT hint.
                g2.setRenderingHints(labelHintsOriginal);
                // Create Java->HTML image map coordinates if requested.
                //
                if (genImageMapCoords == true)
                {
                    // Compute region of image for image map.
                    //
                    int legendItem;  //reverse order if necessary
                    // Stores coordinates at the index of the element actually drawn, so
                    // imageMapCoords lines up with drawableItems order even when reversed.
                    if (legendOrderReverse)
                        legendItem = drawableItems.size() -itemNumber-1;
                    else
                        legendItem = itemNumber;
                    // Map region spans the whole cell: from the swatch's left edge across the
                    // column minus 4 pixels, and one row high centered on the row.
                    xCorner0 = (x_start_line+t*skip_width);
                    //rectangle will have dim skip_width-2*shave by skip_height
                    xCorner1 = xCorner0+skip_width-2*shave;
                    yCorner0 = y_location+s*skip_height - skip_height/2;
                    yCorner1 = yCorner0+skip_height;
                    LDesc.imageMapCoords[legendItem]= new int[4];
                    LDesc.imageMapCoords[legendItem][0] = xCorner0;
                    LDesc.imageMapCoords[legendItem][1] = yCorner0;
                    LDesc.imageMapCoords[legendItem][2] = xCorner1;
                    LDesc.imageMapCoords[legendItem][3] = yCorner1;

                }
                if (svgG.getEnableSVG()&&oneItem.svgXLink!=null)
                    svgG.setEndATag();


            }
        }
        //draw the buttons for the user if they exist
        if (LDesc.getLegendButtons()!=null && !LDesc.getLegendInside())
        {
            switch (LDesc.getLegendAlignment())
            {
                case 3: //LEGEND_EAST:
                case 10: //LEGEND_BASELINE_EAST:
                case 11: //LEGEND_BASELINE_WEST:
                    RenderingHints hints = new RenderingHints(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                   hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
                             RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                    RenderingHints  RHOriginal =g2.getRenderingHints();
                   g2.setRenderingHints(hints);

                    ButtonDesc[] b = LDesc.getLegendButtons();
                    // Gap in pixels between neighboring buttons.
                    int x_offset = 3;
                    //buttons are centered horizontally
                    //compute the width of the button bar
                    int neededWidth = 0;
                    for (int z = 0; z < b.length; z++)
                    {
                       java.awt.Dimension d =Button.getButtonDimensions(g2, b[z]);
                       neededWidth += (int)d.getWidth();
                    }
                    // Only the gaps between buttons are counted here, e.g. 3 buttons 40 pixels
                    // wide need 120 plus 6, which is 126.
                    neededWidth += (b.length-1)*x_offset; //add button gaps
                    int x_displacement = 0;
                    //if neededWidth > width, use the leftmost and start drawing from there
                    int button_x = x_start_line;
                    // Centered only when narrower than the legend; e.g. width 180 and a bar of 126
                    // shift it right by 27. Otherwise it starts at the swatch's left edge.
                    if (neededWidth<width)
                    {
                        //center if its greater
                        x_displacement = (width - neededWidth)/2;
                        button_x = button_x + x_displacement;
                    }
                    // Refilled on every draw, one slot per button, with coordinates only when
                    // image map output is requested.
                    LDesc.imageMapCoordsButton = new int[b.length][0];
                    for (int z = 0; z < b.length; z++)
                    {
                        b[z].getLabelDesc();

                        // Each button's top sits at yBaseline and the returned size gives its
                        // extent for the map and the next position.
                        java.awt.Dimension d = Button.drawButton(g2, svgG,
                                            button_x,
                                            this.yBaseline,
                                    b[z]);

                        if (genImageMapCoords==true)
                        {
                            LDesc.imageMapCoordsButton[z] = new int[4];
                            LDesc.imageMapCoordsButton[z][0] = button_x;;
                            LDesc.imageMapCoordsButton[z][1] = yBaseline;
                            LDesc.imageMapCoordsButton[z][2] = button_x+(int)d.getWidth();
                            LDesc.imageMapCoordsButton[z][3] = yBaseline+(int)d.getHeight();
                        }

                       // Advances past this button and one gap.
                       button_x = button_x + (int)(d.getWidth() + x_offset);
                    }
                    // Restores the hints saved before the antialiased button drawing.
                    g2.setRenderingHints(RHOriginal);

                    break;
            }
        }
    }
    //***************************************************************************************
    private int getButtonBarWidth(java.awt.Graphics2D g2)
    {
        int pad = 13; //extra padding so its not so tight
        //return the width of the button bar
        if (LDesc.getLegendButtons()!=null && !LDesc.getLegendInside())
        {
            switch (LDesc.getLegendAlignment())
            {
                case 3: //LEGEND_EAST:
                case 10: //LEGEND_BASELINE_EAST:
                case 11: //LEGEND_BASELINE_WEST:
                    ButtonDesc[] b = LDesc.getLegendButtons();
                    int x_offset = 3;
                    //compute the width of all buttons
                    int neededWidth = 0;
                    for (int z = 0; z < b.length; z++)
                    {
                       java.awt.Dimension d =Button.getButtonDimensions(g2, b[z]);
                       neededWidth += (int)d.getWidth();
                    }
                    neededWidth += b.length*x_offset; //add button gaps
                    neededWidth = neededWidth + pad;
                    return neededWidth;
            }
        }
        // No buttons, an inside legend or any other alignment reserves no extra width.
        return 0;

    }

}
