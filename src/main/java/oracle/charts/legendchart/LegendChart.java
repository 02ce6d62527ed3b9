package oracle.charts.legendchart;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Locale;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.internal.Precision;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.ImageMapAreaDesc;

/**
 * A simple bean for creating legends.
 * <P>
 * This chart bean represents a simple legend as a Chart.
 */
public class LegendChart extends oracle.charts.Chart
{
	public LegendChart()
	{
		initLegendChart();
	}
	
	/**
	 * Internal method to do any necessary initialization.
	 */
	protected void initLegendChart()
	{
		try
		{
			// Resets alignment before use; the exception is ignored because there is nothing to
			// roll back.
			L2.getLegendDesc().setLegendAlignment(-1);
			L2.resetLegendAlignment();
		}
		catch (ChartException ce)
		{
			// Do nothing.
		}
		
		// Pie chart type keeps the legend from being reduced to fit in the
		// border
		L2.setPieChartType(true); 
		
		// Taken at construction time, before any size is set.
		L2.setMaximumSize(getWidth(), getHeight());
		
		
		L2.setBorders(	getBorderLeft(),
						getBorderRight(),
						getBorderTop(),
						getBorderBottom());
	
		
	}
	
	/**
	 * Constant for legend element order, in the order added.
	 */
	private final int ORDER_NORMAL = 0;
	/**
	 * Constant for legend element order, in the reverse of the order
	 * added.
	 */
	private final int ORDER_REVERSED = 1;
	
	/**
	 * The value indicating the order of the legend elements with respect to
	 * the order they were added to the chart.
	 */
	private int LegendElementOrder = ORDER_NORMAL;
	
	/**
	 * The off-screen buffer image for drawing.
	 */
	BufferedImage BI = null;
	
	/**
	 * The height of the off-screen buffer.
	 */
	int displayHeight = super.getHeight();
	
	/**
	 * The width of the off-screen buffer.
	 */	
	int displayWidth = super.getWidth();
	
	


	/**
	 * Method to set the Locale which controls the default values
	 * for date displays.
	 * @param locale The Locale the chart will use for default display
	 * value formatting, unless set to something else by the application
	 * programmer.
	 */
	public void setChartLocale(Locale locale)
	{
		ChartLocale = locale;
	}

	/**
	 * Method to return the Locale the chart is using for default
	 * date and number formatting.
	 * @return The Locale the chart is using for default
	 * date and number formatting.
	 */
	public Locale getChartLocale()
	{
		return ChartLocale;
	}

	/**
	 * Sets the font to be used for the legend text.
	 * @param f New legend font.
	 */
	public void setFont(Font f)
	{
		font = f;
		L2.getLegendDesc().setLegendFont(f);
		// Makes getFMetrics fetch metrics for the new font on the next draw.
		fontMetricsGot = false;		
	}
	
	private boolean fontMetricsGot = false;
	private java.awt.Font font = new java.awt.Font("sansserif", java.awt.Font.BOLD, 12);
	
	private java.awt.FontMetrics fontmet;

	private void getFMetrics(java.awt.Graphics2D g2)
	{
		if (fontMetricsGot) return;
		fontmet = g2.getFontMetrics(font);
		fontMetricsGot = true;
	}

	boolean drawBackgroundRect = true;
	
	/**
	 * Turns off filling and outlining the background rectangle of the
	 * legend chart.
	 */
	public void setBackgroundRectOff()
	{
		drawBackgroundRect = false;
	}
	
	/**
	 * LegendChartElementDesc array of elements to be drawn in the legend.
	 */
	LegendChartElementDesc [] Elements;

	/**
	 * SVGXLinkArrayDesc describing the links to attach to the legend
	 * items when generating svg.
	 *
	 * @see SVGXLinkArrayDesc
	 */
	SVGXLinkArrayDesc SVGXLinkArrayD = null;
	
	/**
	 * Method to take a SVGXLinkArrayDesc bean or class as its parameter
	 * that describes the links to attach to the legend items
	 * when generating SVG (Scalable Vector Graphics).
	 *
	 * @param desc The description of the SVG links for the legend items
	 * @throws ChartException if parameter is null
	 * @see SVGXLinkArrayDesc
	 */
	public void setSVGAttributes(
		oracle.charts.svg.SVGXLinkArrayDesc desc) throws ChartException
	{
		String fcn = "setSVGAttributes()";

		if (desc == null)
			Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-240"));
		else
			SVGXLinkArrayD = desc;		
	}
	
	
	/**
	 * Flag to specify whether the chart should generate image map
	 * coordinate area descriptions. Set by the setEnableImageMapArea
	 * method.
	 */
	boolean genImageMapCoords = false;
	
	/**
	 * Array of coordinates for the legend items' image map hot spots.
	 */
	int [][] ImageMapCoords;

	int ImageMapShape = 0;
	
	/**
	 * Method to set the LegendChartElementDesc objects defining the
	 * legend elements to be depicted. 
	 * @param element the array of LegendChartElementDesc objects to be
	 * used to create the legend.
	 * @throws ChartException any exception
	 */
	public void setLegendElements(LegendChartElementDesc [] element)
		throws ChartException
	{
		Elements = element;
		if (genImageMapCoords)
			ImageMapCoords = new int[Elements.length][0];
	}
	
	
	boolean DrawBufferCalled = false;
	
	/**
	 * Method that does all the work to draw the legend chart onto the
	 * Graphics2D object passed as the parameter.
	 * @param g2 the Graphics2D object to receive the drawing commands for
	 * the chart.
	 * @throws ChartException if there is a problem with the drawing.
	 */
	public void drawBuffer(java.awt.Graphics2D g2)
		throws ChartException
	{
		String fcn = "drawBuffer()";

		DrawBufferCalled = true;
		
		// With SVG on, the SVG graphics wraps the given buffer and receives all drawing, so output
		// goes to both.
		if (svgChartGraphics.getEnableSVG())
		{
			svgChartGraphics.setGraphicsBuffer(g2);
			g2 = svgChartGraphics;
		}
		if (Elements == null)
			Errorfcn.chartError("drawBuffer()", MsgUtil.getMsg("CHT-000"));
		
		// An empty element array draws nothing, not even the background or titles.
		if (Elements.length <= 0) return;


		/*
		 * Size title lengths because the space for them will be
		 * subtracted from the vertical size available for drawing.
		 */
		super.getTitle().setFontMetrics(g2);
		super.getSubtitle().setFontMetrics(g2);
		super.getFootnote().setFontMetrics(g2);
			

		/**
		 * Num pixels to offset down, for title and subtitle
		 */
		int tempBordertop = 0;
		if (!"".equals(super.getTitle().getText()))
		{
			tempBordertop += super.getTitle().getHeight();
			super.getTitle().setLocation(0, 0);
			super.getTitle().setWidth(displayWidth);
		}
		if (!"".equals(super.getSubtitle().getText()))
		{
			tempBordertop += super.getSubtitle().getHeight();

			if (!"".equals(super.getTitle().getText()))
				super.getSubtitle().setLocation(0, super.getTitle().getHeight());
			else
				super.getSubtitle().setLocation(0,0);
			super.getSubtitle().setWidth(displayWidth);
		}
		// Sets the top border only when a title or subtitle takes up room; otherwise the earlier
		// value stays.
		if (tempBordertop != 0)
			this.setBorderTopInternal(tempBordertop);
			
		if (!"".equals(super.getFootnote().getText()))
		{
			int footnoteHeight = super.getFootnote().getHeight();
			
			// multiplier of 1.5 gives it a slight amount of space
			int footnoteYOffset = (int)Math.round((1.5 * footnoteHeight));
			
			super.getFootnote().setLocation(0, displayHeight - footnoteYOffset);
			super.getFootnote().setWidth(displayWidth);
			int padding = 10;
			// The bottom border is the footnote height plus 10 pixels of padding.
			super.setBorderBottomInternal(footnoteHeight + padding);
		}					
			
		g2.setFont(font);
		getFMetrics(g2);
		
		addLegend();
		
		drawBackground(g2);

		L2.drawLegendBuffer(g2, svgChartGraphics, genImageMapCoords);
		if (genImageMapCoords)
			ImageMapCoords = L2.getLegendDesc().imageMapCoords;
		
		// Puts back the chart's own hints after the legend has drawn, if any are set.
		if (isSetRenderingHintsChart())
		{
			g2.setRenderingHints(super.getRenderingHintsChart());
		}
		
	}
	
	
	RenderingHints RHOriginal = null;
	
	private void setSliceRenderingHints(java.awt.Graphics2D g2)
	{
		if (isSetRenderingHintsChart())
		{
			g2.setRenderingHints(super.getRenderingHintsChart());
		}
		else
		{
			RHOriginal = g2.getRenderingHints();
			RenderingHints hints =
				new RenderingHints(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
			hints.put(RenderingHints.KEY_FRACTIONALMETRICS,
						RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			hints.put(RenderingHints.KEY_DITHERING,
						RenderingHints.VALUE_DITHER_DISABLE);
						
			g2.setRenderingHints(hints);
		}
	}
	
	
	
	/**
	 * Method to indicate the user has turned on the option to
	 * produce an image map defining the rectangles of the individual
	 * legend items. It creates the arrays which will hold
	 * the coordinates for defining the hot spots on the image map when
	 * drawing is done.
	 * @throws ChartException if there is a problem setting up for
	 * generation of the image map information.
	 */
	public void setEnableImageMapArea() throws ChartException
	{
		genImageMapCoords = true;
		if (Elements != null)
			ImageMapCoords = new int[Elements.length][0];		
	}

	/**
	 * Method to return the ImageMapAreaDesc object containing the
	 * regions of the image defining hot spots for images in the
	 * chart's legends.
	 *
	 * @return the ImageMapAreaDesc object containing the
	 * regions of the image defining hot spots for images in the
	 * chart's legends.
	 */

	public ImageMapAreaDesc getImageMapAreaDesc()
	{
		ImageMapAreaDesc imap = new ImageMapAreaDesc();
		imap.setCoords(ImageMapCoords);
		imap.setShape(ImageMapShape);
		
		return imap;
	}

	
	boolean SizeChanged = false;
	
	public void setBounds(int x, int y, int w, int h)
	{
		// A zero width or height means keep that side; negative values are never passed on to
		// setSize.
		if (w > 0 || h > 0)
		{
			this.setSize(w, h);
		}
		super.setBounds(x, y, w, h);
 
	}

	public void setBounds(java.awt.Rectangle rect)
	{
		if (rect.width > 0 || rect.height > 0)
		{
			this.setSize(rect.width, rect.height);
		}
		super.setBounds(rect);
	}
	
	public void setSize(java.awt.Dimension d)
	{
		if (d.width > 0 || d.height > 0)
		{
			this.setSize(d.width, d.height);
		}
	}

	public void setSize(int width, int height)
	{
		if (width > 0 || height > 0)
		{
			// Tells paint to make a new off-screen image at the new size.
			SizeChanged = true;
			// A zero side is left as it is, and only the other side is changed.
			if (width == 0)
			{
				setHeightInternal(height);
			}
			else if (height == 0)
			{
				setWidthInternal(width);
			}
			else
				super.setSizeInternal(width, height);
			
			displayHeight = super.getHeight();
			displayWidth = super.getWidth();
		}
	}

	
	/**
	 * Internal method to get the background color from the super class,
	 * and filling in the rectangle.
	 * @param g2 the Graphics2D object to draw into
	 */
	private void drawBackground(Graphics2D g2)
	{
		
		if (drawBackgroundRect)
		{
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.startGroup("cb_background");
				
			g2.setColor(super.getBackground());
			g2.fillRect(0, 0, displayWidth, displayHeight);


			g2.setColor(getEdgeColor());
			// Pulled in by one pixel so the right and bottom edges lie inside the image.
			g2.drawRect(0, 0, displayWidth-1, displayHeight-1);
			
			if (svgChartGraphics.getEnableSVG())
				svgChartGraphics.endGroup();

		}
		
		if (svgChartGraphics.getEnableSVG())
			svgChartGraphics.startGroup("cb_titles");
		super.getTitle().drawBuffer(g2);
		super.getSubtitle().drawBuffer(g2);
		super.getFootnote().drawBuffer(g2);
		if (svgChartGraphics.getEnableSVG())
			svgChartGraphics.endGroup();


	}
	
	
	private void addLegend()
	{
		L2.clearLegend();
		L2.resetLegendReduce();
		
		for (int i = 0; i < Elements.length; i++)
		{
			// Legend order (normal or reversed)...
			int j;
			if (LegendElementOrder == ORDER_REVERSED)
				j = Elements.length - i - 1;
			else
				j = i;

			String label = Elements[j].getLabel();
			String href = null;
			if (SVGXLinkArrayD != null)
				if (SVGXLinkArrayD.getHRef().length > i)
					href = SVGXLinkArrayD.getHRef()[i];
			
			L2.setAddLegendItem(label, Elements[j].getLabelColor());
			
			L2.setUpdateLegendItemXLink(label, href);
		}
		

		// put in 1 column to get width
		L2.setLegendColumns(1);

		int legendHeight = L2.getLegendHeight();
		int legendWidth = L2.getLegendWidth();
		
		// change to multiple columns
		L2.setPieChartType(true);  // to keep width from being truncated
		int numCols = countLegendColumns(getWidth());
		L2.setLegendColumns(numCols);		
		
		// now we get the width
		int legendWidth1 = L2.getLegendWidth(); 
		
		// now get the (possibly) new height
		legendHeight = L2.getLegendHeight();
		
		// available horiz
		int xWhiteSpace = getWidth() - super.getBorderRight() - legendWidth1; 
		int yWhiteSpace = 0;
		int xOffsetLegend = super.getBorderLeft() + xWhiteSpace/2; 
		int yOffsetLegend = super.getBorderTop();
		
		L2.setLegendLocation(xOffsetLegend, yOffsetLegend);
	}
	
	
	protected int countLegendColumns(int width)
	{
		int legWidth = L2.getLegendColumnWidth();
		int numItems = L2.getLegendNumItems();
		// Zero when a column is wider than the space, and then one column is used.
		int maxCols = width/legWidth; // num cols that will fit in space available
		if (maxCols < 1)
			maxCols = 1;
		if (numItems < maxCols)
			return(numItems);
		// The rows are balanced: 7 items with 3 fitting across gives 3 rows, and then 3 columns.
		int numRows = Precision.IntCeil(numItems, maxCols);
		int numCols = Precision.IntCeil(numItems, numRows);
		return(numCols);
	}

	
	public void paint(Graphics g)
	{
		if (BI == null || SizeChanged)
		{
			SizeChanged = false;
			displayWidth = getWidth();
			displayHeight = getHeight();
			// Needs a positive width and height; a zero-size component makes this constructor
			// throw.
			BI = new BufferedImage(displayWidth, displayHeight,
								   BufferedImage.TYPE_INT_RGB);
		}
		
		Graphics2D g2 = BI.createGraphics();

		// Draw into the background buffer.
		try
		{
			drawBuffer(g2);
		}
		catch (ChartException ce)
		{
			// Drawing errors are printed, and the buffer is still shown in whatever state it was
			// left.
			System.out.println(ce.getMessage());
		}
		
		// Display the buffer on-screen.
		g.drawImage(BI, 0, 0, this);
		
	}

	


}
