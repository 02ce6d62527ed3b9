package oracle.charts.types;

import java.awt.image.BufferedImage;

/**
 * Describes the look of a time band or time band side: a beveled or a
 * filled and edged rectangle, with an optional icon drawn on it.  With
 * neither a BevelDesc nor a FillEdgeDesc the rectangle is filled in the
 * time band color.
 *
 */

public class BevelRectIconDesc {
  /**
   * Sets the bevel of the rectangle; when set, it is used instead of the
   * FillEdgeDesc.<br>
   * @param bevelDesc   A BevelDesc, or null.<br>
   * <i>Default: </i> null
   */
  public void setBevelDesc(BevelDesc bevelDesc) {this.bevelDesc = bevelDesc;}
  /**
   * @see #setBevelDesc
   */
  public BevelDesc getBevelDesc() {return bevelDesc;}
  /**
   * Sets the fill and edge colors of the rectangle.<br>
   * @param fillEdgeDesc   A FillEdgeDesc, or null.<br>
   * <i>Default: </i> null
   */
  public void setFillEdgeDesc(FillEdgeDesc fillEdgeDesc) {this.fillEdgeDesc = fillEdgeDesc;}
  /**
   * @see #setFillEdgeDesc
   */
  public FillEdgeDesc getFillEdgeDesc() {return fillEdgeDesc;}
  /**
   * Sets the icon drawn on the rectangle, centered vertically.<br>
   * @param icon   Any BufferedImage, or null for no icon.<br>
   * <i>Default: </i> null
   */
  public void setIcon(BufferedImage icon) {this.icon = icon;}
  /**
   * @see #setIcon
   */
  public BufferedImage getIcon() {return icon;}
  /**
   * Sets where the icon is placed across the rectangle.<br>
   * @param iconAlignment   1 centered, 3 at the right edge, 4 centered on
   * the left edge and 5 centered on the right edge (these two widen the
   * band by half the icon); any other value places it at the left edge.<br>
   * <i>Default: </i> 1
   */
  public void setIconAlignment(int iconAlignment) {this.iconAlignment = iconAlignment;}
  /**
   * @see #setIconAlignment
   */
  public int getIconAlignment() {return iconAlignment;}

  /**
   * A non-null bevel is used instead of fillEdgeDesc. With both null, the rectangle is filled in
   * the time band color.
   */
  BevelDesc bevelDesc = null;
  FillEdgeDesc fillEdgeDesc = null;
  /**
   * Null draws no icon, and iconAlignment then has nothing to place.
   */
  BufferedImage icon = null;
  /**
   * 4 and 5 center the icon on an edge, so the band widens by half the icon: a 16-pixel icon adds
   * 8 pixels. 0, 2 and values above 5 all place it at the left edge.
   */
  int iconAlignment = 1;
}
