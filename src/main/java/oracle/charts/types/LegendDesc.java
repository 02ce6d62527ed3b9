package oracle.charts.types;

import java.awt.Color;
import java.awt.Font;
import java.text.AttributedCharacterIterator.Attribute;
import java.util.Map;

/**
 * Describes the look and placement of a chart legend: its alignment,
 * font, colors, title, offsets and buttons.
 *
 */

public class LegendDesc {
  /**
   * Alignment constant: the chart chooses where the legend goes.
   * <b>Note:</b> This alignment is the default.
   */
  public static final int DERIVED = -1;
  /**
   * Alignment constant: the legend stays where it was located.
   */
  public static final int USERDEFINED = 0;
  /** Alignment constant: left side. */
  public static final int WEST = 2;
  /** Alignment constant: right side. */
  public static final int EAST = 3;
  /** Alignment constant: bottom, centered. */
  public static final int SOUTH = 4;
  /** Alignment constant: bottom right corner. */
  public static final int SOUTHEAST = 5;
  /** Alignment constant: bottom left corner. */
  public static final int SOUTHWEST = 6;
  /** Alignment constant: top, centered. */
  public static final int NORTH = 7;
  /** Alignment constant: top right corner. */
  public static final int NORTHEAST = 8;
  /** Alignment constant: top left corner. */
  public static final int NORTHWEST = 9;
  /** Alignment constant: right side, just above the bottom border. */
  public static final int EASTBASELINE = 10;

  /**
   * Image map corners (x0, y0, x1, y1) of each legend item, filled when the legend is drawn
   * with image map generation on; rows stay empty otherwise.
   */
  public int[][] imageMapCoords;
  /**
   * Image map corners (x0, y0, x1, y1) of each legend button, filled like imageMapCoords.
   */
  public int[][] imageMapCoordsButton;

  /**
   * Sets where the legend is placed.<br>
   * @param alignment One of the alignment constants, such as EAST or SOUTH.<br>
   * <i>Default: </i> DERIVED
   * @throws ChartException as declared for the chart calls; whether the alignment suits
   * the chart is checked when the legend is laid out.
   */
  public void setLegendAlignment(int alignment) throws ChartException {this.alignment = alignment;}
  /**
   * @see #setLegendAlignment
   */
  public int getLegendAlignment() {return alignment;}
  /**
   * Sets the font of the legend labels.<br>
   * @param f Any Font. <i>Default: </i> sansserif plain 12
   */
  public void setLegendFont(Font f) {font = f;}
  /**
   * @see #setLegendFont
   */
  public Font getLegendFont() {return font;}
  /**
   * Sets the attributes used to draw the labels; when set, they are used instead of the
   * font and foreground color.<br>
   * @param attributes TextAttribute keys and values, or null. <i>Default: </i> null
   */
  public void setLegendTextAttributes(Map<? extends Attribute, ?> attributes) {textAttributes = attributes;}
  /**
   * @see #setLegendTextAttributes
   */
  public Map<? extends Attribute, ?> getLegendTextAttributes() {return textAttributes;}
  /**
   * Sets the color of the legend labels.<br>
   * @param c Any Color. <i>Default: </i> black
   */
  public void setLegendForeground(Color c) {foreground = c;}
  /**
   * @see #setLegendForeground
   */
  public Color getLegendForeground() {return foreground;}
  /**
   * Sets the color filling the legend box, drawn for an inside legend or once the
   * background is enabled.<br>
   * @param c Any Color. <i>Default: </i> white
   */
  public void setLegendBackground(Color c) {background = c;}
  /**
   * @see #setLegendBackground
   */
  public Color getLegendBackground() {return background;}
  /**
   * Sets whether an outside legend fills its box with the background color.<br>
   * @param enabled <i>Default: </i> false
   */
  public void setLegendBackgroundEnabled(boolean enabled) {backgroundEnabled = enabled;}
  /**
   * @see #setLegendBackgroundEnabled
   */
  public boolean getLegendBackgroundEnabled() {return backgroundEnabled;}
  /**
   * Sets the color of the legend box outline. An outside legend is outlined only once this
   * has been called.<br>
   * @param c Any Color. <i>Default: </i> black
   */
  public void setLegendEdgeColor(Color c) {edgeColor = c; edgeColorSet = true;}
  /**
   * @see #setLegendEdgeColor
   */
  public Color getLegendEdgeColor() {return edgeColor;}
  /**
   * Returns true once setLegendEdgeColor has been called.
   */
  public boolean isEdgeColorSet() {return edgeColorSet;}
  /**
   * Sets the title drawn above the legend items.<br>
   * @param title The text, or null for none. <i>Default: </i> null
   */
  public void setLegendTitle(String title) {this.title = title;}
  /**
   * @see #setLegendTitle
   */
  public String getLegendTitle() {return title;}
  /**
   * Sets the horizontal offset in pixels added to the aligned position.<br>
   * @param offsetX <i>Default: </i> 0
   */
  public void setLegendOffsetX(int offsetX) {this.offsetX = offsetX;}
  /**
   * Sets the offset the chart itself adds to the user's horizontal offset.
   */
  public void setLegendOffsetXInternal(int offsetX) {offsetXInternal = offsetX;}
  /**
   * Returns the horizontal offset: the user's plus the chart's own.
   * @see #setLegendOffsetX
   */
  public int getLegendOffsetX() {return offsetX + offsetXInternal;}
  /**
   * Sets the vertical offset in pixels added to the aligned position.<br>
   * @param offsetY <i>Default: </i> 0
   */
  public void setLegendOffsetY(int offsetY) {this.offsetY = offsetY;}
  /**
   * Sets the offset the chart itself adds to the user's vertical offset.
   */
  public void setLegendOffsetYInternal(int offsetY) {offsetYInternal = offsetY;}
  /**
   * Returns the vertical offset: the user's plus the chart's own.
   * @see #setLegendOffsetY
   */
  public int getLegendOffsetY() {return offsetY + offsetYInternal;}
  /**
   * Sets the buttons drawn under an outside legend aligned EAST or EASTBASELINE.<br>
   * @param buttons The buttons, or null for none. <i>Default: </i> null
   */
  public void setLegendButtons(ButtonDesc[] buttons) {this.buttons = buttons;}
  /**
   * @see #setLegendButtons
   */
  public ButtonDesc[] getLegendButtons() {return buttons;}
  /**
   * Sets whether the legend is drawn inside the plot area of an axis chart.<br>
   * @param inside <i>Default: </i> false
   */
  public void setLegendInside(boolean inside) {this.inside = inside;}
  /**
   * @see #setLegendInside
   */
  public boolean getLegendInside() {return inside;}
  /**
   * Turns the legend off.<br>
   * @param disable <i>Default: </i> false
   */
  public void setLegendDisable(boolean disable) {this.disable = disable;}
  /**
   * @see #setLegendDisable
   */
  public boolean getLegendDisable() {return disable;}
  /**
   * Sets whether an axis chart shows its legend when it has a single series.<br>
   * @param display <i>Default: </i> false
   */
  public void setLegendDisplaySingleSeries(boolean display) {displaySingleSeries = display;}
  /**
   * @see #setLegendDisplaySingleSeries
   */
  public boolean getLegendDisplaySingleSeries() {return displaySingleSeries;}
  /**
   * Sets the largest share of the available width the legend may take before its labels
   * are shortened.<br>
   * @param fraction A fraction of the width. <i>Default: </i> .4
   */
  public void setLegendMaxWidthFraction(double fraction) {maxWidthFraction = fraction;}
  /**
   * @see #setLegendMaxWidthFraction
   */
  public double getLegendMaxWidthFraction() {return maxWidthFraction;}
  /**
   * Sets the largest share of the available height the legend may take before items are
   * left out.<br>
   * @param fraction A fraction of the height. <i>Default: </i> .5
   */
  public void setLegendMaxHeightFraction(double fraction) {maxHeightFraction = fraction;}
  /**
   * @see #setLegendMaxHeightFraction
   */
  public double getLegendMaxHeightFraction() {return maxHeightFraction;}

  /**
   * DERIVED is -1, apart from USERDEFINED (0) and the placing constants 2 to 10.
   * setLegendAlignment stores any int, and its javadoc leaves the check to layout.
   */
  int alignment = DERIVED;
  /**
   * Each descriptor gets its own Font; "sansserif" is a Java logical font name.
   */
  Font font = new Font("sansserif", Font.PLAIN, 12);
  /**
   * While null, font and foreground draw the labels.
   */
  Map<? extends Attribute, ?> textAttributes = null;
  Color foreground = Color.black;
  Color background = Color.white;
  /**
   * Matters only for an outside legend; an inside legend is filled whatever this holds.
   */
  boolean backgroundEnabled = false;
  Color edgeColor = Color.black;
  /**
   * edgeColor alone cannot show whether the user chose a color, because its default is already
   * black. This flag records that setLegendEdgeColor was called, and that call is what outlines an
   * outside legend. No method clears it.
   */
  boolean edgeColorSet = false;
  /**
   * Null means no title is drawn.
   */
  String title = null;
  /**
   * The user's offsets; the chart's own adjustments are kept apart so they never replace them.
   */
  int offsetX = 0;
  /**
   * The user's vertical offset. getLegendOffsetY adds offsetYInternal to it, so a user 5 and an
   * internal -3 give 2.
   */
  int offsetY = 0;
  /**
   * Each setLegendOffsetXInternal call replaces this value and does not add to it. For example,
   * setLegendOffsetX(10) and then setLegendOffsetXInternal(4) give 14. Calling
   * setLegendOffsetX(10) again still gives 14.
   */
  int offsetXInternal = 0;
  /**
   * Read only through getLegendOffsetY, which sums it with offsetY. There is no getter for it
   * alone.
   */
  int offsetYInternal = 0;
  /**
   * Null means no buttons. The setter keeps the caller's array, and buttons show only under an
   * outside legend aligned EAST or EASTBASELINE.
   */
  ButtonDesc[] buttons = null;
  boolean inside = false;
  boolean disable = false;
  /**
   * While false, an axis chart with a single series draws no legend.
   */
  boolean displaySingleSeries = false;
  /**
   * A share of the available width. With 500 pixels, the default .4 lets the legend take 200
   * before labels are shortened. The setter does not check the range.
   */
  double maxWidthFraction = .4;
  /**
   * A share of the available height. With 400 pixels, the default .5 allows 200 before items are
   * left out. The setter does not check the range.
   */
  double maxHeightFraction = .5;
}
