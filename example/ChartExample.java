/*
 * Builds one chart of each kind from fixed demo data, draws each into an RGB image the chart's
 * size and writes it as a PNG into the folder named by the first argument. The legend chart also
 * has its SVG document enabled before the draw, and the SVG string is written out after it.
 * Drawing lets save call each chart's own drawBuffer as a method reference, while the Chart
 * argument supplies only the width and height. The static dir is set at the start of main, before
 * any save or write call needs it. The Gantt chart takes its size, title, timeline and tasks from
 * a data file.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;

import oracle.charts.Chart;
import oracle.charts.axischart.AxisChart;
import oracle.charts.axischart.GanttChart;
import oracle.charts.io.GanttLoader;
import oracle.charts.legendchart.LegendChart;
import oracle.charts.legendchart.LegendChartElementDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;
import oracle.charts.piechart.Gauge;
import oracle.charts.piechart.PieChart;
import oracle.charts.radarchart.RadarAxisDesc;
import oracle.charts.radarchart.RadarChart;
import oracle.charts.radarchart.RadarSeriesDesc;

/**
 * Draws one chart of each kind into PNG files (and the legend chart also into an SVG file)
 * in the folder given on the command line:
 * <pre>java -cp target/classes example/ChartExample.java OUTDIR</pre>
 * Each chart takes a few lines in main: build it, then save it with its drawBuffer.
 */
public class ChartExample {
  /** A chart's drawBuffer; each chart class has its own. */
  interface Drawing {
    void drawBuffer(Graphics2D g2) throws ChartException;
  }

  /**
   * Output folder shared by save and write; both resolve file names against it.
   */
  static File dir;

  public static void main(String[] args) throws Exception {
    // A missing first argument throws ArrayIndexOutOfBoundsException here, before any chart is
    // built.
    dir = new File(args[0]);
    dir.mkdirs();

    LegendChart legend = new LegendChart();
    legend.setSize(400, 200);
    legend.getTitle().setText("Fruit sales");
    legend.getSubtitle().setText("by kind");
    legend.getFootnote().setText("Source: the shop");
    legend.setLegendElements(new LegendChartElementDesc[] {
      new LegendChartElementDesc("Apples", Color.red),
      new LegendChartElementDesc("Pears", Color.green),
      new LegendChartElementDesc("Plums", Color.blue),
      new LegendChartElementDesc("Cherries", Color.magenta),
      new LegendChartElementDesc("Grapes", Color.orange)});
    // The SVG document is enabled before save draws the chart, and its string is read only after
    // that draw.
    legend.getSVGChartDocument().setEnableSVG(true);
    save("legend", legend, legend::drawBuffer);
    write("legend.svg", legend.getSVGChartDocument().getSVGString());

    PieChart pie = new PieChart();
    pie.setSize(500, 350);
    pie.getTitle().setText("Fruit sales");
    pie.setDeriveLabelPct();
    PieStyleDesc pieStyle = new PieStyleDesc();
    pieStyle.setStyleType(PieStyleDesc.STYLE_EFFECT_3D);
    pie.setChartAttributes(pieStyle);
    // The five values add up to 100.
    pie.setSeries(slices(new String[] {"Apples", "Pears", "Plums", "Cherries", "Grapes"},
                         new double[] {45, 25, 15, 10, 5}));
    save("pie", pie, pie::drawBuffer);

    Gauge gauge = new Gauge();
    gauge.setSize(400, 260);
    gauge.setGaugeLevel(70);
    // The three bands add up to 100.
    gauge.setSeries(slices(new String[] {"High", "Mid", "Low"}, new double[] {20, 30, 50}));
    save("gauge", gauge, gauge::drawBuffer);

    RadarChart radar = new RadarChart();
    radar.setSize(450, 360);
    radar.getTitle().setText("Car ratings");
    radar.setAxisDesc(new RadarAxisDesc(new String[] {"Speed", "Power", "Range", "Cost", "Comfort"}));
    // Alpha 128 makes each series half transparent, so the two overlapping shapes stay visible.
    radar.setSeriesDesc(new RadarSeriesDesc("Coupe", new double[] {9, 8, 4, 7, 5}, new Color(255, 0, 0, 128)));
    radar.setSeriesDesc(new RadarSeriesDesc("Van", new double[] {4, 6, 8, 5, 9}, new Color(0, 0, 255, 128)));
    // A maximum of 10 matches the 0 to 10 scale of every rating.
    radar.setSeriesMaximumValue(10);
    save("radar", radar, radar::drawBuffer);

    AxisChart line = new AxisChart();
    line.setSize(500, 350);
    line.getTitle().setText("Monthly visits");
    // Monthly steps from January to December give twelve x values, one for each of the twelve
    // values of each y series.
    line.setXSeries(java.util.Calendar.MONTH, java.sql.Date.valueOf("2024-01-01"),
                    java.sql.Date.valueOf("2024-12-01"));
    line.setYSeries("Web", new double[] {50, 62, 70, 66, 58, 45, 38, 35, 41, 52, 60, 68});
    line.setYSeries("Shop", new double[] {30, 32, 35, 39, 42, 44, 47, 51, 54, 56, 59, 63});
    line.setSeriesColorPalette(new Color[] {Color.red, Color.blue});
    save("line", line, line::drawBuffer);

    AxisChart bar = new AxisChart();
    bar.setSize(500, 350);
    bar.getTitle().setText("Sales by region");
    bar.setXSeries(new String[] {"North", "South", "East", "West"});
    bar.setYSeries("2023", new double[] {4, 8, 1, 6});
    bar.setYSeries("2024", new double[] {6, 7, 3, 8});
    bar.setSeriesGraphType("2023", AxisChart.BAR);
    bar.setSeriesGraphType("2024", AxisChart.BAR);
    bar.setSeriesColorPalette(new Color[] {Color.orange, Color.green.darker()});
    save("bar", bar, bar::drawBuffer);

    AxisChart stock = new AxisChart();
    stock.setSize(500, 350);
    stock.getTitle().setText("Share price");
    // Daily steps from the 4th to the 8th give five x values. On every day the second array is at
    // or above, and the third at or below, the other two, as highs and lows are.
    stock.setXSeries(java.util.Calendar.DAY_OF_MONTH, java.sql.Date.valueOf("2024-03-04"),
                     java.sql.Date.valueOf("2024-03-08"));
    stock.setCandlestickSeries("ACME", new double[] {10, 12, 11, 14, 13},
                               new double[] {13, 14, 15, 16, 15}, new double[] {9, 10, 10, 12, 11},
                               new double[] {12, 11, 14, 13, 15});
    save("stock", stock, stock::drawBuffer);

    GanttLoader.GanttChartDesc plan = new GanttLoader.GanttChartDesc();
    // The path is resolved against the working directory, not the output folder.
    GanttLoader.LoadData("data/gantt/tasks.txt", plan);
    GanttChart gantt = new GanttChart();
    gantt.setSize(plan.width, plan.height);
    gantt.getTitle().setText(plan.title);
    gantt.setTimeLine(plan.startDate, plan.endDate);
    gantt.setGanttTasks(plan.tasks);
    // The derived height is read only after the tasks are set, and it replaces the height taken
    // from the file.
    gantt.setSize(plan.width, gantt.getChartHeightDerived());
    save("gantt", gantt, gantt::drawBuffer);
  }

  /** Pie slices of the given labels and values, coloured from red to blue. */
  static PieSliceDesc[] slices(String[] labels, double[] values) {
    // The labels set the slice count, so values must have at least as many entries.
    PieSliceDesc[] s = new PieSliceDesc[labels.length];
    for (int i = 0; i < s.length; i++) {
      s[i] = new PieSliceDesc(labels[i], values[i]);
      // Hue i*0.7/n runs from red at 0 toward blue but stays below 0.7. For example, five slices
      // get hues 0, 0.14, 0.28, 0.42 and 0.56.
      s[i].setBackground(Color.getHSBColor(i * .7f / s.length, .8f, 1f));
    }
    return s;
  }

  /** Draws the chart into an image of its size and writes it to NAME.png. */
  static void save(String name, Chart chart, Drawing drawing) throws ChartException, IOException {
    // TYPE_INT_RGB has no alpha channel, so any pixel that drawBuffer leaves unpainted stays
    // black.
    BufferedImage bi = new BufferedImage(chart.getWidth(), chart.getHeight(),
                                         BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = bi.createGraphics();
    drawing.drawBuffer(g2);
    // The graphics context is released before the image is encoded.
    g2.dispose();
    File f = new File(dir, name + ".png");
    ImageIO.write(bi, "png", f);
    System.out.println("wrote " + f);
  }

  static void write(String name, String text) throws IOException {
    File f = new File(dir, name);
    // try-with-resources closes the writer even if the write throws. FileWriter uses the platform
    // default charset.
    try (FileWriter w = new FileWriter(f)) {
      w.write(text);
    }
    System.out.println("wrote " + f);
  }
}
