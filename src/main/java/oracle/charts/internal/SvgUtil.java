package oracle.charts.internal;

import oracle.charts.svg.SVGXLinkArrayDesc;

/**
 * The <code>SvgUtil</code> class hosts support functions used
 * to assist in the drawing of SVG data
 */
public class SvgUtil
{
  /**
   * Tells whether item <code>index</code> gets an x-link: the descriptor is set
   * and holds a link for that index.
   *
   * @param desc the links of the items, or null
   * @param index the item
   * @return true when the item is to be wrapped in a link
   */
  public static boolean writeHref(SVGXLinkArrayDesc desc, int index)
  {
    // Each test guards the next. A null descriptor, a null array, an index out of range or a null
    // entry gives false instead of throwing.
    return desc != null && desc.getHRef() != null && index >= 0 &&
           index < desc.getHRef().length && desc.getHRef()[index] != null;
  }
}
