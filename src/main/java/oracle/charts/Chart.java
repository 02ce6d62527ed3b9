package oracle.charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Locale;

import oracle.charts.legend.Legend2;
import oracle.charts.svg.SVGChartDocument;
import oracle.charts.types.ChartException;
import oracle.charts.types.LegendDesc;
import oracle.viz.util.svg.SVGChartGraphics;

/**
 * Chart is the root class for the Chart Builder.
 * <p>
 * It is the root of all Chart components within the Chart Builder.
 * It contains the ChartLabel for the title,subtitle, and footnote.
 * It also contains the various border and colors.
 * It contains and manages the Legend2 box.
 * It contains the SVG Document.
 * </p>
 */
public class Chart extends java.awt.Component
{
    /***************************************************************************
     *  Private member data
     **************************************************************************/
    private boolean test = false;
    /**
     * The Java2D OffScreen image
    **/
    protected BufferedImage BI = null;
    /**
     * Set the rendering hints
    **/
    protected RenderingHints RH =
        new RenderingHints (RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_OFF);

    /**
     * Set after the user calls setRenderingHints
    **/
    protected boolean renderingHintsSet = false;
    
    /**
     * Instance variables for the SVG
     */
    protected SVGChartGraphics svgChartGraphics = new SVGChartGraphics();
    protected SVGChartDocument svgDoc = new SVGChartDocument(svgChartGraphics);

    /**
     * SVG Chart Document
     * @return an SVGChartDocument
     */
    public SVGChartDocument getSVGChartDocument()
    {
        // The size is copied into the document on each call, so the document always matches the
        // chart's current width and height.
        svgDoc.setDocumentSize(width, height);
        return svgDoc;
    }


    /**
     * Get a darker version of a given color.
     * Preserve the Alpha value.
     * This creates a new Color carrying the alpha of the original color
     * @param c the Color
     * @return the resulting Color
     */
    protected Color getDarkerColor(Color c)
    {
        // Color.darker() returns an opaque color, so the original alpha is copied back on. A
        // half-transparent red stays half-transparent.
        Color d = c.darker();
        int r = d.getRed();
        int g = d.getGreen();
        int b = d.getBlue();
        // The alpha is taken from c, not from d, because d has lost it.
        int a = c.getAlpha(); // get the Alpha from the original color
        return new Color(r, g, b, a);
    }
    
    /**
     * The Legend2.
     */
    protected Legend2 L2 = new Legend2();
    /**
     * set Legend attributes
     *
     * @param userLegendDesc user supplied description of Legend
     *
     * @exception ChartException - illegal chart data
     */
    public void setChartAttributes(LegendDesc userLegendDesc )
                throws ChartException
    {
        L2.setLegendDesc (userLegendDesc );
    }
    /**
     * Return the Legend description
     * @return LegendDesc
     */
    public LegendDesc getLegendDesc()
    {
		return L2.getLegendDesc();
    }

    /**
     * Locale
     */
    protected Locale ChartLocale = Locale.getDefault();
    /***************************************************************************
     * Set the RenderingHints
     * @param hints the RenderingHints
    **/
    public void setRenderingHintsChart (RenderingHints hints)
    {
       // From here on the chart counts as having custom hints, even if hints is the same object as
       // the default.
       RH = hints;
       renderingHintsSet = true;
    }
    /***************************************************************************
     * Get the RenderingHints
     * @return RenderingHints
    **/
    public RenderingHints getRenderingHintsChart()
    {
        return RH;
    }
    /***************************************************************************
     * Return true if the RenderingHints have been set
     * @return boolean 
    **/
    public boolean isSetRenderingHintsChart()
    {
        return renderingHintsSet;
    }

    /***************************************************************************
     * Method to get string style from Font class
     * @param styleInt the style code
     * @return String the string style for the given style code
    **/
    protected String getFontStyle(int styleInt)
    {
        String style = null;
        switch (styleInt) 
        {
            case Font.PLAIN:
                style = "Font.PLAIN";
                break;
            case Font.BOLD:
                style = "Font.BOLD";
                break;
            case Font.ITALIC:
                style = "Font.ITALIC";
                break;
            // Any style code other than the three single constants, such as BOLD|ITALIC (3),
            // returns null. emitFont then writes the raw number instead.
            default:
                break;
        }
        return style;
    }
    /***************************************************************************
     * Method to emit a Font
     * @param f the Font
     * @return String emitted font
    **/
    protected String emitFont(Font f)
    {
        StringBuffer sbuf = new StringBuffer();
        // This emits a Java statement that recreates the font. It is meant to be appended after a
        // "chs.getXxx()." prefix, as emitTitle does.
        sbuf.append("setFont(new java.awt.Font(\"");
        sbuf.append(f.getName());
        sbuf.append("\", ");
        int styleInt = f.getStyle();
        String style = getFontStyle(styleInt);
        if (style != null)
           sbuf.append(style);
        else
           sbuf.append(styleInt);
        sbuf.append(", ");
        sbuf.append(f.getSize());
        sbuf.append("));\n");
        return sbuf.toString();
    }
    /***************************************************************************
     * Method to emit labels
     * @return String
    **/
    protected String emitTitle()
    {
        StringBuffer sbuf = new StringBuffer();
        // The check compares references to the literal "", so only text still holding that literal
        // (as in the constructors) is skipped. The text is put into the generated source without
        // escaping quotes or backslashes.
        if (this.getTitle().getText() != "")
        {
            sbuf.append("// Title \n");
            sbuf.append("chs.getTitle().setText(\"");
            sbuf.append(this.getTitle().getText());
            sbuf.append("\");\n");
            sbuf.append("chs.getTitle().");
            sbuf.append(this.emitFont(this.getTitle().getFont()));
        }
        if (this.getSubtitle().getText() != "")
        {
            sbuf.append("// Subtitle \n");
            sbuf.append("chs.getSubtitle().setText(\"");
            sbuf.append(this.getSubtitle().getText());
            sbuf.append("\");\n");
            sbuf.append("chs.getSubtitle().");
            sbuf.append(this.emitFont(this.getSubtitle().getFont()));
        }
        if (this.getFootnote().getText() != "")
        {
            sbuf.append("// Footnote \n");
            sbuf.append("chs.getFootnote().setText(\"");
            sbuf.append(this.getFootnote().getText());
            sbuf.append("\");\n");
            sbuf.append("chs.getFootnote().");
            sbuf.append(this.emitFont(this.getFootnote().getFont()));
        }
        return sbuf.toString();
    }
    /***************************************************************************
     * Method to emit background color
     * @return String
    **/
    protected String emitBackground()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("chs.setBackground(");
        sbuf.append(this.emitNewColor(this.getBackground()));
        sbuf.append(");\n");
        return sbuf.toString();
    }
    /***************************************************************************
     * Method to emit border edge color
     * @return String
    **/
    protected String emitEdgeColor()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("chs.setEdgeColor(");
        sbuf.append(this.emitNewColor(this.getEdgeColor()));
        sbuf.append(");\n");
        return sbuf.toString();
    }
    /***************************************************************************
     * Method to emit a Color
     * @param c the Color
     * @return String
    **/
    protected String emitNewColor(Color c)
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("new java.awt.Color(");
        sbuf.append(c.getRed());
        sbuf.append(",");
        sbuf.append(c.getGreen());
        sbuf.append(",");
        sbuf.append(c.getBlue());
        sbuf.append(",");
        sbuf.append(c.getAlpha());
        sbuf.append(")");
        return sbuf.toString();
    }

    /*****************************************************************************
     * Method to emit the chart Size
    ******************************************************************************/
    protected String emitSize()
    {
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("int Chart_width = ");
        sbuf.append(this.getWidth());
        sbuf.append(";\n");
        sbuf.append("int Chart_height = ");
        sbuf.append(this.getHeight());
        sbuf.append(";\n");
        sbuf.append("chs.setSize(Chart_width, Chart_height);\n");
        return sbuf.toString();

    }
    /*****************************************************************************
     * Method to emit the border sizes
     *
    ******************************************************************************/
    protected String emitBorders()
    {
        StringBuffer sbuf = new StringBuffer();
        if (this.isBorderTopSet())
        {
            sbuf.append("chs.setBorderTop(");
            sbuf.append(this.getBorderTop());
            sbuf.append(");\n");
        }
        if (this.isBorderBottomSet())
        {
            sbuf.append("chs.setBorderBottom(");
            sbuf.append(this.getBorderBottom());
            sbuf.append(");\n");
        }
        if (this.isBorderRightSet())
        {
            sbuf.append("chs.setBorderRight(");
            sbuf.append(this.getBorderRight());
            sbuf.append(");\n");
        }
        if (this.isBorderLeftSet())
        {
            sbuf.append("chs.setBorderLeft(");
            sbuf.append(this.getBorderLeft());
            sbuf.append(");\n");
        }
        return sbuf.toString();
    }
    /*****************************************************************************
     * Method to emit the version number
     *
    ******************************************************************************/
    protected String emitVersion()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("// Version: ");
        sbuf.append(Chart.getVersion());
        sbuf.append("\n");
        sbuf.append("\n");
        return sbuf.toString();

    }

    /*****************************************************************************
     * Border sizes
    ******************************************************************************/
    protected int border_topbottom_default = 20;
    /**
     * The borders are initialized from the defaults when the object is built. Changing a default
     * field afterwards has no effect on them.
     */
    private int border_bottom = border_topbottom_default;
    private int border_top = border_topbottom_default;
    private int border_left = 10;
    protected int border_right_default = 10;
    private int border_right = border_right_default;
    private int border_vert;
    private int border_horz;

    private boolean borderLeftSet = false;
    private boolean borderRightSet = false;
    private boolean borderBottomSet = false;
    private boolean borderTopSet = false;

    /**
     * This clears only the "set by user" marks; the border values themselves stay as they are.
     */
    protected void initBorderFlags()
    {
        borderLeftSet = false;
        borderRightSet = false;
        borderBottomSet = false;
        borderTopSet = false;
    }


    /*****************************************************************************
     * Display size defaults
     **/
    private int TotalDisplay_height = 200;
    private int TotalDisplay_width = 300;
    private int lastTotalDisplay_height = 0;
    private int lastTotalDisplay_width = 0;
    /*****************************************************************************
     * Background color
      ******************************************************************************/
    Color background = new Color(200, 200, 240);
    Color EdgeColor = Color.black;

    /*****************************************************************************
     * Dimensions of chart image, i.e. how big the chart is.
    ******************************************************************************/
    protected int width = 200;
    protected int height = 100;

    /*****************************************************************************
     * Title, subtitle and footnote objects
     **/
    private Font titleFont = new Font ("sansserif", Font.BOLD, 14);
    /**
     * The title uses 1.8 times the font height and sits with its baseline 1.3 line heights down.
     * The subtitle and footnote use smaller factors.
     */
    protected ChartLabel t = new ChartLabel(this, "", ChartLabel.CENTER_PLOT, titleFont, 1.8, 1.3);
    private Font subTitleFont = new Font ("sansserif", Font.PLAIN, 11);
    protected ChartLabel subt = new ChartLabel(this, "", ChartLabel.CENTER_PLOT, subTitleFont, 1.5, 0.5);
    private Font footnoteFont = new Font ("sansserif", Font.PLAIN, 10);
    protected ChartLabel foot = new ChartLabel(this, "", ChartLabel.LEFT, footnoteFont, 1.0, 1.0);

    /*****************************************************************************
     * Version string, and getters for Title, Subtitle and Footnote
    ******************************************************************************/
    public static String getVersion()
    {
        return "Chart Builder 2.42";
    }
    
    public ChartLabel getTitle()
    {
        return t;
    }

    public ChartLabel getFootnote()
    {
        return foot;
    }

    public ChartLabel getSubtitle()
    {
        return subt;
    }

    /*****************************************************************************
     * Default get Height and Width methods.
     @return int
    ******************************************************************************/
    public int getHeight()
    {
        // This returns the chart's own size field rather than the Component bounds.
        // setSizeInternal and the related methods are the way to change it.
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    /*****************************************************************************
     * Code to recognize a PieChart
    ******************************************************************************/
    boolean isPieChart = false;
    /**
     * Is this a piechart
     * @return boolean true if this is a piechart
     */
    protected boolean isPieChart()
    {
        return isPieChart;
    }

    /**
     * Mark this as a PieChart
     */
    protected void assertPieChart()
    {
        isPieChart = true;
    }

    /*****************************************************************************
     * Internal utility routines. This is needed by the subclasses, but is not
     *     published to the outside world, i.e. not public and no need to document
    ******************************************************************************/
    protected void setSizeInternal(int width, int height)
{
    this.width = width;
    this.height = height;
}

    protected void setWidthInternal(int width)
{
    this.width = width;
}

    protected void setHeightInternal(int height)
    {
        this.height = height;
    }

    /**
     * Get the Size
     * @return dimension - the size of the chart
    **/
    public Dimension getSize()
    {
        // All three size getters report the same fixed chart size, so layout managers can neither
        // grow nor shrink the chart.
        Dimension d = new Dimension(width, height);
        return d;
    }

    /**
     * Get the preferred size, which is the chart size
     * @return dimension - the size of the chart
    **/
    public Dimension getPreferredSize()
    {
        Dimension d = new Dimension(width, height);
        return d;
    }
    
    /**
     * Get the minimum size, which is the chart size
     * @return dimension - the size of the chart
    **/
    public Dimension getMinimumSize()
    {
        Dimension d = new Dimension(width, height);
        return d;
    }

    public void setEdgeColor(Color c)
    {
        EdgeColor = c;
    }

    public Color getEdgeColor()
    {
        return EdgeColor;
    }

    /**
     * Get the chart Background.
     * @return Color
     */
    public Color getBackground()
    {
        return background;
    }

    /**
     * Set the background Color.
     * @param c color
     */
    public void setBackground(Color c)
    {
        background = c;
    }

    /**
     * Set the Foreground color
     * @param c Color
     */
    public void setTitlesForeground(Color c)
    {
       t.foreground = c;
       subt.foreground =c;
       foot.foreground =c;
    }

    /* The isBorder methods return true if borders were set through the public setters
    */
    protected boolean isBorderTopSet()
    {
        return borderTopSet;
    }

    protected boolean isBorderBottomSet()
    {
        return borderBottomSet;
    }

    protected boolean isBorderRightSet()
    {
        return borderRightSet;
    }

    protected boolean isBorderLeftSet()
    {
        return borderLeftSet;
    }

    /* The get/set for borders are here to expose the property style
    */
    /**
     * @param left left hand border excluded margin
     **/
    public void setBorderLeft(int left)
    {
        // Negative values are ignored silently. Only the public setters mark a border as set, and
        // only set borders are written out by emitBorders.
        if (left >=0)
        {
            borderLeftSet = true;
            border_left = left;
        }
    }

    /**
     * @param left left hand border excluded margin
     **/
    protected void setBorderLeftInternal(int left)
    {
        // The internal setters change the value without marking it as set, so emitBorders leaves
        // out borders chosen by subclasses.
        if (left >=0)
        {
            border_left = left;
        }
    }

    /**
     * @param right right hand border excluded margin
     **/
    public void setBorderRight(int right)
    {
        if (right >=0)
        {
            borderRightSet = true;
            border_right = right;
        }
    }

    /**
     * @param right right hand border excluded margin
     **/
    protected void setBorderRightInternal(int right)
    {
        if (right >=0)
        {
            border_right = right;
        }
    }

    /**
     * @param top top hand border excluded margin
     **/
    public void setBorderTop(int top)
    {
        if (top >=0)
        {
            borderTopSet = true;
            border_top = top;
        }
    }

    /**
     * @param top top hand border excluded margin
     **/
    protected void setBorderTopInternal(int top)
    {
        if (top >=0)
        {
            border_top = top;
        }
    }

    /**
     * @param bottom bottom hand border excluded margin
     **/
    public void setBorderBottom(int bottom)
    {
        if (bottom >=0)
        {
            borderBottomSet = true;
            border_bottom= bottom;
        }
    }

    /**
     * @param bottom bottom hand border excluded margin
     **/
    protected void setBorderBottomInternal(int bottom)
    {
        if (bottom >=0)
        {
            border_bottom= bottom;
        }
    }

    /**
     * @return left hand border excluded portion of chart
     **/
    public int getBorderLeft()
    {
        return border_left;
    }

    /**
     * @return right hand border excluded portion of chart
     **/
    public int getBorderRight()
    {
        return border_right;
    }

    /**
     * @return top hand border excluded portion of chart
     **/
    public int getBorderTop()
    {
        return border_top;
    }

    /**
     * @return bottom hand border excluded portion of chart
     **/
    public int getBorderBottom()
    {
        return border_bottom;
    }

    /*****************************************************************************
     * ChartLabel is a subclass of Component.
     * It is overridden to allow Title, Subtitle and Footnote to be instances of
     * Components.
     *
     * Note: The text and textLines data are becoming redundant.
     *    e.g. at a minimum, derive multipleLines from number of Strings in textLines
    ******************************************************************************/

    public static class ChartLabel
        extends Component
    {
        private int height;
        private String text;
        private String[] textLines;
        private boolean multipleLines;
        private Font font;
        private int stringWidth;
        private int stringHeight;
        private int characterWidth;


	public int getHeight()
	{
		return height;
	}

	protected void setHeight(int height)
	{
		this.height = height;
	}
        private double whiteSpaceFactor;
        /**
         * The relative Y location of the text (for the 2D support)
         **/
        double yOffset;
        /**
         * Left alignment
         **/
        public static final int LEFT = 0;
        /**
         * Center alignment across the chart width
         **/
        public static final int CENTER = 1;
        /**
         * Right alignment
         **/
        public static final int RIGHT = 2;
        /**
         * Center alignment across the data plot
         **/
        public static final int CENTER_PLOT = 4;
        /**
         * An enumeration used for the alignment.
         * Possible values are LEFT, CENTER, RIGHT and CENTER_PLOT.
         **/
        int alignment;

        Color foreground;
        private boolean fontMetricsGot;
        private FontMetrics fontmet;
        private final Chart chart;

        /**
         * Convenience constructor.
         **/
        protected ChartLabel(Chart chart)
        {
            this(chart, "", 0);
        }


        /**
         * Convenience constructor.
         **/
        protected ChartLabel
            (Chart chart, String text)
        {
            this(chart, text, 0);
        }

	public void setForeground(Color c)
	{
           foreground =c;
	}

        /**
         * Constructor.  Note that a label (even with no text or font)
         * will be this.height pixels high.
         **/
        protected ChartLabel
            (Chart chart, String text, int alignment)
        {
            this.chart = chart;
            this.height = 0; // default for height
            this.text = "";
            multipleLines = false;
            font = new Font("sansserif", Font.PLAIN, 10);
            stringHeight = 1;
            characterWidth = 0;
            whiteSpaceFactor = 1.0;
            yOffset = .50;
            this.alignment = 0;
            foreground = Color.black;
            fontMetricsGot = false;
	    this.text = text;
            setAlignment (alignment);
        }

        protected ChartLabel
            (Chart chart, String text, int alignment, Font f, double whiteSpaceFactor, double yOffset)
        {
            this.chart = chart;
            // These defaults are overwritten further down by the arguments. setAlignment comes
            // before setFont, so an invalid alignment throws before any font is set.
            this.height = 0; // default for height
            this.text = "";
            multipleLines = false;
            font = new Font("sansserif", Font.PLAIN, 10);
            stringHeight = 1;
            characterWidth = 0;
            this.whiteSpaceFactor = 1.0;
            this.yOffset = .50;
            this.alignment = 0;
            foreground = Color.black;
            fontMetricsGot = false;
	    this.text = text;
            setAlignment (alignment);
            this.whiteSpaceFactor = whiteSpaceFactor;
	    this.yOffset = yOffset;
            // setFont also resets the metrics flag and derives the height. With no metrics yet the
            // height stays 0 until the first draw.
            setFont(f);
        }
        /**
         * Get the alignment
         **/
        public int getAlignment()
        {
            return alignment;
        }


        /**
         * Set the alignment, possible values are LEFT, CENTER, and
         * RIGHT.
         * a CENTER_PLOT placement option is provided to span the data plot
         *
         * @exception IllegalArgumentException if alignment not recognized
         **/
        public synchronized void setAlignment(int alignment)
        {
            switch (alignment)
            {
                case LEFT:
	        case CENTER:
		case RIGHT :
		case CENTER_PLOT :
                    this.alignment = alignment;
                    return;

	    default:
                    // Only 0, 1, 2 and 4 are accepted; 3 is not an alignment.
                    throw new IllegalArgumentException
                        ("improper alignment: " + alignment);
            }
        }
        /***************************************************************************
         * Method to derive the Java2D Font Metrics
         *
         * @param g2 the Graphics2D
        **/
        public void setFontMetrics(Graphics2D g2)
        {
            // Metrics are fetched once per font. setFont clears the flag, so a change of font gets
            // new metrics on the next draw.
            if (fontMetricsGot)
            {
                return;
            }
            fontmet = g2.getFontMetrics(font);
            fontMetricsGot = true;
            if (multipleLines)
               deriveHeight(textLines.length);
            else
               deriveHeight();
        }
        /***************************************************************************
         * Method to derive the number of lines in the label
        **/
        public int getLineCount()
        {
          if (multipleLines)
             return textLines.length;
          else
          {
             // This compares by reference to the literal "". Text that is empty but built at run
             // time counts as one line.
             if (text == "")
                return 0;
             else
                return 1;
         }
      }

        /***************************************************************************
         * Method to get Font Metrics
        **/
        public FontMetrics getFontMetrics()
        {
          return fontmet;
        }
        /**
         * Set the font, and recalculate the height of the label.
         **/
        public void setFont(Font f)
        {
            font = f;
            // Clearing the flag makes the next setFontMetrics fetch metrics for the new font.
            // Until then deriveHeight still uses the old font's metrics.
            fontMetricsGot = false;
            if (multipleLines)
               deriveHeight(textLines.length);
	    else
               deriveHeight();
        }

        /**
         * Return the font of this label.
         **/
        public Font getFont()
        {
            return font;
        }

        /**
         * Set the width of this label, keeping its height.
         **/
        public void setWidth(int width)
        {
            // This resizes the Component bounds only. The label's own height field from getHeight
            // is used for the height.
            super.setSize(width, getHeight());
        }

        /**
         * Return the text of this label.
         **/
        public String getText()
        {
            // In multi-line mode only the first line is returned. The emit code and getLineCount
            // in single-line mode see just that line.
            if (multipleLines)
            {
                return textLines[0];
            }
            else
            {
                return text;
            }
        }

        /**
         * Set the text of this label, and then recalculate its
         * height.
         **/
        public void setText(String text)
        {
            if (text == null)
                return;

            this.text = text;
            multipleLines = false;
            deriveHeight();
        }


        /**
         * Set the text of this label, and then recalculate its
         * height.
         **/
        public void setText(String [] text)
        {
            if (text == null)
                return;
            int numLines = text.length;
            // Calling setText(String) later clears multipleLines, so getText, drawing and
            // width then use the single-line text.
            multipleLines = true;
            // The caller's array is copied element by element, so later changes to it do not reach
            // this label. The Strings themselves are shared.
            textLines = new String[numLines];
            for (int i = 0; i < numLines; i++)
            {
                textLines[i] = text[i];
            }
	    deriveHeight(numLines);
        }


        /**
         * Set the multiplicative factor by which to increase the
         * height of the label. The height is recalculated when it is
         * next derived.
         **/
        public void setHeightFactor(double heightFactor)
        {
            whiteSpaceFactor = heightFactor;
        }
        
        /**
         * Set the yOffset.
         * yOffset: the text/font yposition relative to the component
         **/
        void setYOffset(double yOffset)
        {
            this.yOffset = yOffset;
        }

        /***************************************************************************
         * Method to get the string width
         *
         * @return int StringWidth - the width of the label in pixels
        **/
        public int getStringWidth()
        {
            // Before metrics exist, the last computed width is returned, which starts at 0.
            if (fontmet != null)
            {
                if (!multipleLines)
                {
                   stringWidth = fontmet.stringWidth(text);
	        }
                else
                {
                    int lineWidth = 0;
                    stringWidth  = 0;
                    for(int i = 0; i < textLines.length; i++)
                    {
                       // The widest line sets the label width, measured with the current font.
                       lineWidth = fontmet.stringWidth(textLines[i]);
                       if (stringWidth < lineWidth)
                          stringWidth = lineWidth;
                    }
                }
            }
            return stringWidth;
        }

        /**
         * The height is the whitespaceFactor times the
         * height of a character in this font.
         **/
        private void deriveHeight()
        {
            int labelHeight = 0;

            // Until setFontMetrics has run with a Graphics2D, fontmet is null. Height and width
            // then keep their old values (height starts at 0), so a label measured before its
            // first draw reports 0 high.
            if (fontmet != null)
            {
                labelHeight = fontmet.getHeight();
                stringHeight = fontmet.getAscent();
                stringWidth = fontmet.stringWidth(text);
                characterWidth = fontmet.stringWidth("#");
                // The height is truncated to an int, not rounded. A font height of 17 with the
                // title factor 1.8 gives 30.6, which becomes 30.
                int height = (int) (labelHeight*whiteSpaceFactor);
                setHeight( height);
	    }
        }

        /**
         * The height is the whitespaceFactor times the
         * height of a character in this font, plus the ascent
         * of each extra line.
         **/
        private void deriveHeight( int lines)
        {
            if (fontmet != null)
            {
                int labelHeight = fontmet.getHeight();
                stringHeight = fontmet.getAscent();
                stringWidth = fontmet.stringWidth(text);
                characterWidth = fontmet.stringWidth("#");
                // Multi-line height is the first line's full height scaled by whiteSpaceFactor,
                // plus one ascent for each further line. Example: height 14, factor 1.5, ascent 11
                // and 3 lines gives 21 + 2*11 = 43. The ascent is also the step drawBuffer uses
                // between lines.
                int height = (int) (labelHeight*whiteSpaceFactor) + (lines-1)*stringHeight;
                setHeight( height);
            }
        }

        private int getTextXLocation(int alignment, int stringWidth)
        {
            boolean debug = false;

            int x = 0;

            // x bases
            switch (alignment)
            {
            case LEFT :
                x = super.getX () + characterWidth;
                break;
            case CENTER :
                // Integer division is used on both halves, so odd widths lose up to one pixel of
                // centering.
                x = super.getX() + chart.width/2 - stringWidth /2;
                // just in case things go weird
                if (x < super.getX())
                   x = super.getX();
                break;

           case RIGHT :
                x = super.getX () + (chart.width - stringWidth);
                // just in case things go weird
                if (x < super.getX ())
                   x = super.getX();
                 break;
            case CENTER_PLOT :
                 // The label is centered over the plot area between the left and right borders
                 // rather than the full width. With width 200, borders 10 and 10 and text 40 wide,
                 // x is getX() + 10 + 90 - 20 = getX() + 80.
                 x = super.getX() + chart.getBorderLeft() + (chart.width - chart.getBorderLeft() - chart.getBorderRight())/2 - stringWidth / 2;
                 // just in case things go weird
                 if (x < super.getX())
                    x = super.getX();
                 break;
           }
          return x;
       }

        /**
         * Draw the text, being careful to center it vertically within
         * this label by considering its height.
         **/
        public void drawBuffer(Graphics2D g2)
        {
            boolean debug = false;

            int x = 0;
            int y = 0;

            // get the Java2D FontMetrics
            setFontMetrics(g2);
            
            g2.setFont (font);

            // sets positioning info
            int labelHeight = fontmet.getHeight();

            g2.setColor (foreground);
            // yOffset is a fraction of the font's line height, so the baseline moves with font
            // size. For example, yOffset 1.3 with line height 17 puts the baseline 22 pixels below
            // the label's top.
            y = super.getY() + (int) (yOffset * labelHeight);

            if (multipleLines)
            {
               // we need to reset the height info each time we draw depending on the number of lines
               deriveHeight(textLines.length);
               for(int i = 0; i < textLines.length; i++)
               {
               	  stringWidth = fontmet.stringWidth(textLines[i]);
                  // Empty lines are skipped without moving y down, so a blank entry in the array
                  // does not leave a gap between drawn lines.
                  if (stringWidth > 0)
                  {
                      x = getTextXLocation( alignment, stringWidth);
                      if (debug)
                          System.out.println("drawString "+textLines[i]+" " + x + " " + y );
                      g2.drawString(textLines[i], x , y);
                      // Each further line steps down by the ascent only, not the full line height,
                      // which matches the extra height added in deriveHeight(int).
                      y += stringHeight;
                  }
               }
            }
            else
            {
                // see above: we need to reset the height info each time we draw depending on the number of lines
                deriveHeight();
	                stringWidth = fontmet.stringWidth(text);
                if (stringWidth > 0)
                {
                  x = getTextXLocation (alignment, stringWidth);
                   if (debug)
                      System.out.println("drawString ."+text+". w ="+stringWidth+"( "+
                          x +"," + y +")" );
                  g2.drawString(text , x, y);
                }
            }
        }
   } // Label
}
