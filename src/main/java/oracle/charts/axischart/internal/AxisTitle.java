package oracle.charts.axischart.internal;

import java.awt.FontMetrics;

import oracle.charts.types.AxisTitleDesc;

/*
 * The titles of the x and y axes. The font metrics are set from the title
 * fonts before the layout; yOffset is the distance of the x axis title
 * line below the plot, over the x axis labels.
 */
public class AxisTitle {

  public AxisTitleDesc titleDescX = new AxisTitleDesc();
  public AxisTitleDesc titleDescY = new AxisTitleDesc();

  /**
   * Null until set from the title fonts; both must be set before the layout reads them.
   */
  public FontMetrics XAxisTitleFontmet;
  public FontMetrics YAxisTitleFontmet;

  /**
   * Stays 0 until the layout sets it.
   */
  public int yOffset = 0;
}
