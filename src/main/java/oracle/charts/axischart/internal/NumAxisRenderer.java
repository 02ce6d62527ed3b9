package oracle.charts.axischart.internal;

/*
 * One numerical axis: its grid, labels, stretch and extents.
 */
public class NumAxisRenderer {

  /**
   * Every part is created with the renderer, so none starts out null.
   */
  public NumAxisGrid    yg = new NumAxisGrid();
  public NumAxisLabel   yl = new NumAxisLabel();
  public NumAxisStretch StretchY = new NumAxisStretch();
  public NumAxisMetrics yAxisMet = new NumAxisMetrics();

  public boolean userDefinedDescriptorSet = false;   // set by setChartAttributes
}
