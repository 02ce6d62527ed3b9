package oracle.charts.axischart.internal;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import oracle.charts.types.StringAxisDesc;
import oracle.viz.util.svg.SVGChartGraphics;

public final class StringLabel
{
  private static final int LABEL_CENTER_PERIOD      = 3;
  private static final int LABEL_TIMESTAMP_ALIGN    = 4;
  private static final int LABEL_FIRSTCHAR_PERIOD   = 5;
  private static final int LABEL_FIRSTCHAR_TIMESTAMP= 6;

  /**
   * Returns the maximum label height taking into account the rotation attribute
   * of the label.
   *
   * @param Ch The ChartDescription object. Used to retrieve state information.
   * @param SLFontmet The Font metrics for the string labels.
   * @param sd The String Axis bean description.
   */
  public static double getRotatedTextHeight(Graphics2D g2,
                                            ChartDescription Ch,
                                            FontMetrics SLFontmet,
                                            StringAxisDesc  sd)
  {
    // The rotation value in degrees as specified in the bean.
    double rotation = sd.getTextRotation();

    // Stays 0 for unrotated labels, so callers add no extra height in that case.
    double maxRotatedTextHeight = 0;

    // If Rotation is non-zero then calculate the absolute height of
    // the tallest rotated label.
    if (rotation != 0.0)
    {
      double rotationRad = Math.toRadians(rotation);
      // Loop through the X labels because each X label may be painted
      // with its own attributes. This is an expensive operation.
      int maxLabelWidth= 0;
      // The rotated height is the widest label's width times sin(rotation); at 30 degrees a 100
      // pixel label gives 50.
      maxLabelWidth = getMaxLabelWidth(g2, Ch, SLFontmet, sd);

      // Set RotatedTextHeight because the string label needs to be rotated.
      maxRotatedTextHeight = maxLabelWidth * Math.sin(rotationRad);
    }

    return maxRotatedTextHeight;
  }

  /**
   * Returns the rotated width of the last X axis label, taking the
   * label attributes into account when calculating the string width.
   *
   * @param Ch The chart description object. Used to retrieve state information.
   * @param SLFontmet The Font metrics for the string labels passed with the
   *                  axis string label bean.
   * @param sd The String Axis bean description.
   */
  public static double getRotatedTextWidthLastLabel(Graphics2D g2,
                                            ChartDescription Ch,
                                            FontMetrics SLFontmet,
                                            StringAxisDesc  sd)
  {
    // The rotation value in degrees as specified in the bean.
    double rotation = sd.getTextRotation();

    double rotatedTextWidth = 0;

    double rotationRad = Math.toRadians(rotation);

      // Reads the label at labelXCount-1, so labelXCount must be at least 1 or this indexes -1.
      int labelWidth = LabelUtil.getStringLabelWidth(
            Ch.XStringLabel[Ch.labelXCount-1], sd, g2.getFontRenderContext(), SLFontmet);

        // Horizontal extent of the rotated label: width times cos(rotation), so a 100 pixel label
        // at 60 degrees gives 50.
        rotatedTextWidth = labelWidth*Math.cos(rotationRad);

    return rotatedTextWidth;
  }

  /**
   * Returns the real max label size by looping through all labels and
   * calling the worker method.
   *
   * @param Ch The ChartDescription object. Used to retrieve state information.
   * @param SLFontmet The Font metrics for the string labels passed with the
   *                  axis string label bean.
   * @param sd The String Axis bean description.
   */
  public static int getMaxLabelWidth(Graphics2D g2,
          ChartDescription Ch,
          FontMetrics SLFontmet,
          StringAxisDesc  sd)
  {
    int labelWidth = 0;
    int maxLabelWidth = 0;

    // Each label may carry its own attributes, so every one is measured; an empty label set gives
    // 0.
    for (int k = 0; k < Ch.labelXCount; k++)
    {
      labelWidth = LabelUtil.getStringLabelWidth(
          Ch.XStringLabel[k], sd, g2.getFontRenderContext(), SLFontmet);
      if (maxLabelWidth < labelWidth)
        maxLabelWidth = labelWidth;
    }

    return maxLabelWidth;
  }

  public static void paintXStringLabels(
                                                    Graphics2D g2,
                                                    SVGChartGraphics svgG,
                                                    ChartDescription Ch,
                                                    int plotWidth,
                                                    int[] xval_int,
                                                    FontMetrics SLFontmet,
                                                    StringAxisDesc sd,
                                                    double x_coordinate_spread) {
    boolean test = false;
    if (test)
      System.out.println("*** paintXStringLabels *** " + Ch.labelXCount);
    int delta = 0;

    // Each label is positioned according to label_justify:
    // * LABEL_CENTER_PERIOD: centered within its period (interval graphic)
    // * LABEL_TIMESTAMP_ALIGN: centered on its tick
    // * LABEL_FIRSTCHAR_PERIOD / LABEL_FIRSTCHAR_TIMESTAMP: the rotated
    //   forms of the two above
    // A single label without an interval graphic starts at the left border.

    // The rotation value in degrees as specified in the bean.
    double textRotation = sd.getTextRotation();
    // Convert the above rotation value to radians for use in Affine transforms
    double textRotationRad = Math.toRadians(textRotation);
    // Adjustment of the start y coord of rotated labels, depending on
    // the specified rotation.
    double textRotationSinAdjust = 6.0 * Math.sin(textRotationRad);

    AffineTransform oldTransform = null;

    // Saved so each rotated label can be drawn in its own frame and the frame reset before the
    // next label.
    oldTransform = g2.getTransform();

    Shape s = (Shape)null;

    // Rotation takes precedence over the interval check, so the two later tests overwrite the
    // unrotated choice.
    int label_justify = LABEL_TIMESTAMP_ALIGN;
    int xpos = 0;
    if (Ch.containsIntervalGraphic)
      label_justify = LABEL_CENTER_PERIOD;

    if (Ch.containsIntervalGraphic && textRotation != 0)
      label_justify = LABEL_FIRSTCHAR_PERIOD;
    if (!Ch.containsIntervalGraphic && textRotation != 0)
      label_justify = LABEL_FIRSTCHAR_TIMESTAMP;


    FontRenderContext frc = g2.getFontRenderContext();

    // Set the default label attributes from the java font
    // and default color.  attributed strings are set on an
    // as-needed bases.
    if(sd.getTextAttributes()==null)
    {
        g2.setFont(sd.getFont());
        g2.setColor(sd.getColor());
    }

    int startIndex = 0;
    int endIndex = 1;
      for (int k = 0; k < Ch.labelXCount; k++)
    {
        String labelText;
        labelText = Ch.XStringLabel[k];

      // We need to center the tick so the difference of startIndex and endIndex
      // should equal one period.

      if (test)
        System.out.println("paintXLabels: " + labelText + " [" + 
            startIndex + "," + endIndex + "]");

      // startIndex and endIndex always differ by one, so this is the width of the single period
      // owned by label k.
      int xIntervalWidth = AxisUtil.getLabelWidth(
                                xval_int, startIndex, endIndex, 
                                Ch.XAxisCount, Ch.border_left, 
                                plotWidth, x_coordinate_spread);
      if (test)
          System.out.println("paintXStringLabels: " + "xIntervalWidth " + 
                             xIntervalWidth);

      int labelWidth = LabelUtil.getStringLabelWidth(labelText, sd, frc, SLFontmet);
      int labelHeight = LabelUtil.getStringLabelHeight(labelText, sd, frc, SLFontmet);

      // justification cases

      switch(label_justify)
      {
      case LABEL_CENTER_PERIOD:
        // A label wider than its period is left aligned at the period start instead of getting a
        // negative offset.
        if (xIntervalWidth > labelWidth)
          delta = (xIntervalWidth - labelWidth)/2;
        else
          delta = 0;
        if (test)
          System.out.println(" *** LABEL_CENTER_PERIOD " + delta);
        break;
      case LABEL_TIMESTAMP_ALIGN:
        if (test)
          System.out.println(" *** LABEL_TIMESTAMP_ALIGN ");
        delta = -(labelWidth/2);
        break;
      case LABEL_FIRSTCHAR_PERIOD:
        // FIRSTCHAR, rotated
        if (xIntervalWidth > labelHeight)
          delta = (xIntervalWidth - labelHeight)/2;
        else
          delta = (xIntervalWidth )/2;
        break;
      case LABEL_FIRSTCHAR_TIMESTAMP:
        // FIRSTCHAR, rotated
        delta = -(labelHeight/3);
        break;
      default:
        break;
      }


    // xval_int must hold at least labelXCount entries, indexed by startIndex.
    xpos = xval_int[startIndex] + delta;
    if (Ch.labelXCount==1 && Ch.containsIntervalGraphic==false)
        xpos = Ch.border_left;

      // Set svg hyperlink if applicable
      if (svgG.getEnableSVG() &&
           Ch.svgXLinksStringLabel!=null && 
          Ch.svgXLinksStringLabel.getHRef().length > k)
            svgG.setStartATagLink(Ch.svgXLinksStringLabel.getHRef()[k]);

      //Construct attributed string.  This is really only needed when custom
      //labels, attributes, mouse to string mapping, or rotation are used
      //but keep it simple and just call the routine
      AttributedString attrStr = LabelUtil.getStringLabelAttributedString(labelText, sd);

      // Set y based on height of string label, drawing strings at the axis
        int ypos = Ch.displayHeight - Ch.border_bottom + labelHeight;
        // Position and paint the string label depending on if
        // rotation is specified or not
        if (textRotation != 0) // FIRSTCHAR, rotated
        {
          // Rotation pivots about the adjusted (xpos, ypos), which is also the drawing origin, so
          // the first character stays anchored.
          ypos -= (int) Math.round(textRotationSinAdjust);
    AffineTransform rotateTransform = AffineTransform.getRotateInstance(textRotationRad, xpos, ypos);
    g2.transform(rotateTransform);
        }
// end FIRSTCHAR, rotated xform
        TextLayout layout = (TextLayout)null;
        if (attrStr != null)
        {
          layout = new TextLayout(attrStr.getIterator(), frc);
          layout.draw(g2, xpos, ypos);
        }
        else
          g2.drawString(labelText, xpos, ypos);
        if (textRotation != 0) // FIRSTCHAR, rotated
        {
//  getting bounding box for html-generation
          if (attrStr != null)
          {
            // Layout bounds are relative to the baseline origin, so they are shifted to (xpos,
            // ypos) before transforming.
            Rectangle2D bounds = layout.getBounds();
            bounds.setRect(bounds.getX() + xpos, bounds.getY() + ypos,
                bounds.getWidth(), bounds.getHeight());
            // The shape is taken while the rotation is still applied, so it holds rotated corners.
            s = g2.getTransform().createTransformedShape(bounds);
          }
          else
          {
            // Without a layout, the box is estimated as starting two thirds of the height above
            // the baseline.
            Rectangle2D.Double r = new Rectangle2D.Double(xpos, ypos -(2*labelHeight)/3, labelWidth, labelHeight);
            s = g2.getTransform().createTransformedShape(r);
          }
          // Restored after every rotated label so rotations do not accumulate across labels.
          g2.setTransform(oldTransform);
        }
// end xform reset        

  // Set svg hyperlink if applicable
  if (svgG.getEnableSVG() &&
       Ch.svgXLinksStringLabel!=null && 
      Ch.svgXLinksStringLabel.getHRef().length > k)
    svgG.setEndATag();

      // Record the image map area of the label
      if (Ch.genImageMapCoords)
      {
          int xCorner0;
          int xCorner1;
          int yCorner0;
          int yCorner1;


          // String labels NOT rotated
          if (textRotation == 0)
          {
            xCorner0 = xpos;
            xCorner1 = xpos + labelWidth;
            yCorner0 = Ch.displayHeight - Ch.border_bottom;
            yCorner1 = Ch.displayHeight - Ch.border_bottom + labelHeight;

        // Rectangle form: left, top, right, bottom, with the top at the axis line.
        Ch.imageMapCoords[k] = new int[4];
        Ch.imageMapCoords[k][0] = xCorner0;
        Ch.imageMapCoords[k][1] = yCorner0;
        Ch.imageMapCoords[k][2] = xCorner1;
        Ch.imageMapCoords[k][3] = yCorner1;
          }
          // String labels ARE rotated
          else
          {
            // Polygon coordinates from the rotated shape of the string
            Ch.imageMapShape = 2;
            // g2 is back at the saved transform here, which getPathCoords applies once more to the
            // already rotated shape.
            Ch.imageMapCoords[k] = getPathCoords(g2, s);
          }
      }
      // Both indices move together so the next label measures the next period.
      startIndex += 1;
      endIndex += 1;
  }

  }


  /**
   * Counts two ints per move or line point; curve and close segments add nothing, matching
   * getPathCoords.
   */
  private static int getPathCount(PathIterator p)
  {
    int count = 0;
    float [] coords = new float[6];

    while (!p.isDone())
    {
      int segmentType = p.currentSegment(coords);
      switch (segmentType)
      {
        case PathIterator.SEG_MOVETO:
        case PathIterator.SEG_LINETO:
          count += 2;
          break;

        default:
          break;
      }

      p.next();
    }

    return count;
  }

  private static int[] getPathCoords(Graphics2D g2, Shape s)
  {
    // A PathIterator cannot be rewound, so one pass sizes the array and a fresh iterator fills it.
    PathIterator p = s.getPathIterator(g2.getTransform() );
    int count = getPathCount(p);
    int [] points = new int[count];

    p = s.getPathIterator(g2.getTransform() );
    float [] coords = new float[6];
    int k = 0;

    while (!p.isDone())
    {
      int segmentType = p.currentSegment(coords);
      switch (segmentType)
      {
        case PathIterator.SEG_MOVETO:
        case PathIterator.SEG_LINETO:
          points[k++] = Math.round(coords[0]);
          points[k++] = Math.round(coords[1]);
          break;

        default:
          break;
      }
      p.next();
    }

    return points;
  }

}
