package oracle.charts.svg;

/**
 * Describes the x-link of a single chart item, such as a series,
 * when generating SVG (Scalable Vector Graphics).
 */
public class SVGXLinkDesc {

  /**
   * One target for the whole item, where SVGXLinkArrayDesc holds one for each item.
   */
  String hRef;                              // Link target of the item

  /**
   * Creates a link descriptor with the given link target.
   *
   * @param hRef the URI the item links to
   */
  public SVGXLinkDesc(String hRef) {
    this.hRef = hRef;
  }

  /**
   * Returns the link target.
   */
  public String getHRef() {
    return hRef;
  }
}
