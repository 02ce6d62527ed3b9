package oracle.charts.piechart;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.types.ChartException;

/**
 * Pie chart that positions and displays a slice label next to every slice when there is
 * sufficient room for the slice label.
 */
public class PieChart extends Chart {


    /**
     * Off-screen buffer reused across paints; recreated only when null or after SizeChanged is
     * set.
     */
    BufferedImage BI = null;
    int displayHeight = super.getHeight();
    int displayWidth = super.getWidth();

    boolean SizeChanged = false;


  boolean deriveRect(Graphics2D g2, PieLayout pl, double startAngle, double deltaAngle,
                     double labelWidthNormalized, double labelHeightNormalized,
                     Vector SliceLabelLines) {

    boolean test = false;
    // A negative label width means no label to place, which counts as fitting.
    if (labelWidthNormalized < 0)
      return true;

    boolean fits = false;
    // Slice spans of up to 90 degrees, under 180 degrees and from 180 degrees upward each use a
    // different layout routine.
    if (deltaAngle <= 90) {
      g2.setColor(Color.white);
      fits = pl.deriveRect90(startAngle, deltaAngle, (startAngle + startAngle + deltaAngle) / 2,
                             labelWidthNormalized, labelHeightNormalized, SliceLabelLines);
    } else if (deltaAngle < 180) {

      fits = pl.deriveRect180(startAngle, deltaAngle, labelWidthNormalized, labelHeightNormalized, SliceLabelLines);
      double endAngle = startAngle + deltaAngle;
      if (inQuad3(startAngle) && inQuad4(endAngle) || inQuad4(startAngle) && inQuad1(endAngle) ||
          inQuad1(startAngle) && inQuad2(endAngle) || inQuad2(startAngle) && inQuad3(endAngle))
        g2.setColor(Color.green);
      else
        g2.setColor(Color.blue);

    } else {

      fits = pl.deriveRect360(startAngle, deltaAngle, labelWidthNormalized, labelHeightNormalized);
    }

    String temp = "";
    int size = 0;
    if (SliceLabelLines != null) {
      temp = (String)SliceLabelLines.elementAt(0);
      size = SliceLabelLines.size();
    }

    return fits;

  }

    public void paint(java.awt.Graphics g) {
      // The buffer takes the component size read here, so a resize must set SizeChanged or the
      // image keeps its old dimensions.
      if (BI == null || SizeChanged){
        SizeChanged = false;
        displayWidth = getWidth();
        displayHeight = getHeight();
        // TYPE_INT_RGB has no alpha channel, so every pixel is opaque when copied to the screen.
        BI = new BufferedImage(displayWidth, displayHeight, BufferedImage.TYPE_INT_RGB);
      }
      Graphics2D g2 = BI.createGraphics();
      try {
        drawBuffer(g2);
      } catch (ChartException e) {
        // A chart failure is printed and the buffer is still drawn with whatever it holds.
        System.out.println(e.getMessage());
      }
      g.drawImage(BI, 0, 0, this);
    }
}
