package oracle.charts.axischart.internal;

/*
 * Layout of a horizontal bar chart in pixels. The bar labels sit left of
 * the positive bars and right of the negative ones; the point labels and
 * bar icons at the bar ends.
 */
public class HorizontalLayout {

  public int    maxPosLabelWidth = 0;       // widest label of a positive bar
  public int    maxNegLabelWidth = 0;       // widest label of a negative bar
  public int    labelXSpaceLeft = 0;        // label space left of the plot
  public int    labelXSpaceRight = 0;       // label space right of the plot

  /**
   * Widths at the ends of the positive and of the negative bars are kept apart, since the two ends
   * face opposite sides of the plot.
   */
  public int    longestPosPointLabelWidth = 0;
  public int    longestNegPointLabelWidth = 0;
  public int    longestPosBarIconWidth = 0;
  public int    longestNegBarIconWidth = 0;

  public int    padCharWidthBaseLabels = 4;    // pad beside a bar label
  public int    padCharWidthPointLabels = 0;   // pad beside a point label

  /**
   * A double, unlike the pixel widths above.
   */
  public double plotWidth = 0;              // width of the bar plot
}
