package oracle.charts.svg;

/**
 * Describes the x-links of a set of chart items when generating SVG
 * (Scalable Vector Graphics): one link per series point, pie slice,
 * string label or legend item, in their order.
 * A null entry, or a missing one at the end, means no link for that item.
 */
public class SVGXLinkArrayDesc {

  /**
   * Entry i links item i. The array is held by reference, so later changes by the caller change
   * the links.
   */
  String[] hRef;                            // Link targets, one per item

  /**
   * Creates a link array descriptor with the given link targets.
   *
   * @param hRef the URIs the items link to; entry i goes with item i
   */
  public SVGXLinkArrayDesc(String[] hRef) {
    this.hRef = hRef;
  }

  /**
   * Returns the link targets, one per item.
   */
  public String[] getHRef() {
    return hRef;
  }
}
