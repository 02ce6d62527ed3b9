package oracle.charts.radarchart;

import java.awt.Color;

/**
 * Describes one series of a radar chart: its name, one value per
 * axis, and the color its polygon is drawn in.
 */
public class RadarSeriesDesc {
  /**
   * @param seriesName the name shown in the legend
   * @param points one value for each axis, in axis order
   * @param fillColor the color of the series
   */
  public RadarSeriesDesc(String seriesName, double[] points, Color fillColor) {
    this.seriesName = seriesName;
    this.points = points;
    this.fillColor = fillColor;
  }
  /**
   * Returns the series name.  Default: "" (no legend item).
   */
  public String getSeriesName() {return seriesName;}
  /**
   * Returns the values of the series, one for each axis.
   */
  public double[] getSeriesPoints() {return points;}
  /**
   * Returns the color of the series.
   */
  public Color getFillColor() {return fillColor;}

  /**
   * The constructor overwrites all three, so passing null stores null rather than keeping "" or
   * blue. The points array is kept by reference.
   */
  String seriesName = "";
  double[] points;
  Color fillColor = Color.blue;
}
