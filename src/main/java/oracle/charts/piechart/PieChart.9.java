package oracle.charts.piechart;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.internal.SliceLabelBreak;
import oracle.charts.svg.SVGXLinkArrayDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.ImageMapAreaDesc;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

public class PieChart extends Chart {

  private int PieSubType = 0;

  double initialStartAngle = 0.0d;

  PieSliceDesc SliceDesc[];
  PieSliceAngle SliceAngle[];

  String[] SliceSecondLabel; // temp variables used assist in circumference

  StoredLayout[] SliceStoredLayout;

  Arc2D Arc[];

  boolean interiorLabel[]; // true if the label is inside the slice

  boolean DrawLegend = false;

  // These may be changed by setSize or setBounds
  int displayHeight = super.getHeight();
  int displayWidth = super.getWidth();

  int PieDiameter = (int) (Math.min(displayWidth, displayHeight) *
                           PieDiameterFraction);

  double PieRadius = PieDiameter / 2.0;

  int XOffset = (int) Math.round((displayWidth - PieDiameter) / 2.0);
  int YOffset = (int) Math.round((displayHeight - PieDiameter) / 2.0);

  // ************************* Highlight Variables ********************
  int HilightIndex = -1; // Index to highlighted slice or -1
  int HilightLabelIndex = -1; // Index to highlighted Label
  Color HilightColor = Color.blue; // Color of hilighted slice

  // ************************ Legend Variables *********************
  private FontMetrics fontmet;

  boolean disableLegend = false;
  boolean drawBackgroundRect = true;

  boolean lastWordNewline = false;

  char[] SeparateLineCharsC =
    new char[0];

  boolean userDefinedDelimiters = false;
  char[] userDelimiters;

  PieStyleDesc StyleDesc = new PieStyleDesc();

  SVGXLinkArrayDesc SVGXLinkArrayD = null;

  // ****************************  Needed defaults ****************************
  boolean clockwise = false;
  int CircumLabelHeightOffsetInt = 0;
  int CircumLabelWidthOffsetInt = 0;

  RenderingHints RHOriginal = null;

  Effect3D E3D = new Effect3D();

  int MajorTickLength = 11;
  double InnerTickPos = PieRadius * .75;
  int InnerTickLength = 6;

  private void copyImageMapSingleSlice(int sliceIndex, int centerX,
                                       int centerY, int radius) {
    ImageMapShape = 1;
    ImageMapCoords[sliceIndex] = new int[3];
    ImageMapCoords[sliceIndex][0] = centerX;
    ImageMapCoords[sliceIndex][1] = centerY;
    ImageMapCoords[sliceIndex][2] = radius;
  }

  boolean genImageMapCoords = false;
  int[][] ImageMapCoords;
  int ImageMapShape = 1;

  public void setEnableImageMapArea() throws ChartException {
    genImageMapCoords = true;
    if (null != SliceDesc)
      ImageMapCoords = new int[SliceDesc.length][0];
  }

  public ImageMapAreaDesc getImageMapAreaDesc() {
    ImageMapAreaDesc imap = new ImageMapAreaDesc();
    imap.setCoords(ImageMapCoords);
    imap.setShape(ImageMapShape);
    return imap;
  }

  private void computeArc() {
    double startAngle = initialStartAngle;
    double deltaAngle = 0.0d;
    double centerX = 0;
    double centerY = 0;
    centerX = ((double) XOffset + CircumLabelWidthOffsetInt + PieRadius);
    centerY = ((double) YOffset + CircumLabelHeightOffsetInt + PieRadius);

    Point2D.Double effectCenter = E3D.getShadowOffset();

    Arc = new Arc2D[SliceDesc.length];

    for (int i = 0; i < SliceDesc.length; i++) {
      deltaAngle = percentToAngle(SliceDesc[i].getValue());
      SliceAngle[i].deltaAngle = deltaAngle;

      if (!clockwise)
        SliceAngle[i].startAngle = startAngle;
      else
        SliceAngle[i].startAngle = 360.0d + startAngle - deltaAngle;

      Arc[i] = new Arc2D.Double(Arc2D.PIE);
      Arc[i].setFrame(XOffset + CircumLabelWidthOffsetInt,
                      YOffset + CircumLabelHeightOffsetInt, PieDiameter,
                      PieDiameter);
      Arc[i].setAngleStart(SliceAngle[i].startAngle);
      Arc[i].setAngleExtent(deltaAngle);

      // A lone slice gets a circle for its image map area instead of a polygon, because its start
      // and end edges meet and a polygon from center to rim would enclose nothing.
      if (this.SliceDesc.length == 1) {
        if (genImageMapCoords) {
          copyImageMapSingleSlice(i, (int) centerX, (int) centerY,
                                  (int) PieRadius); // single slice
        }
      }
      else {
        double startX,
           startY,
           endX,
           endY;
        startX = startY = endX = endY = 0.0d;

        double startAngleRad = Math.toRadians(SliceAngle[i].startAngle);
        double endAngleRad =
          Math.toRadians(SliceAngle[i].startAngle + deltaAngle);
        double midAngleRad =
          Math.toRadians(SliceAngle[i].startAngle + (deltaAngle / 2));

        startX = Math.cos(startAngleRad) * PieRadius + centerX;
        // Screen y grows downward, so the sine term is negated to match the counterclockwise
        // angles of Arc2D.
        startY = -Math.sin(startAngleRad) * PieRadius + centerY;
        endX = Math.cos(endAngleRad) * PieRadius + centerX;
        endY = -Math.sin(endAngleRad) * PieRadius + centerY;

        if (genImageMapCoords) {

          // Spacing between sampled edge points is 720/PieRadius degrees, so a bigger pie gets a
          // finer polygon; with radius 100 a sample falls every 7.2 degrees, and a 90 degree slice
          // gets round(90/7.2) = 13 interior points.
          double degreeIncrement = 720.0 / PieRadius;
          int numBetween = (int) Math.round(deltaAngle / degreeIncrement);

          // Three slots beyond the samples: index 0 and the last index hold the pie center, which
          // closes the polygon, and index numBetween+1 holds the exact end point, so the slice
          // edge is hit even when the sample step does not divide the extent.
          double circumferenceX[] = new double[numBetween + 3];
          double circumferenceY[] = new double[numBetween + 3];

          // Samples start at the slice's own start angle with k = 0, so the first sampled point
          // lies on the start edge; no separate start point is stored.
          for (int k = 0; k < numBetween; k++) {
            double interpolatedAngleRad =
              Math.toRadians(SliceAngle[i].startAngle +
                             (k * degreeIncrement));
            circumferenceX[k + 1] =
                Math.cos(interpolatedAngleRad) * PieRadius + centerX;
            circumferenceY[k + 1] =
                -Math.sin(interpolatedAngleRad) * PieRadius + centerY;

          }

          circumferenceX[0] = centerX;
          circumferenceY[0] = centerY;

          circumferenceX[numBetween + 1] =
              Math.cos(endAngleRad) * PieRadius + centerX;
          circumferenceY[numBetween + 1] =
              -Math.sin(endAngleRad) * PieRadius + centerY;

          circumferenceX[numBetween + 2] = centerX;
          circumferenceY[numBetween + 2] = centerY;

          if (genImageMapCoords) {
            copyImageMapSlice(i, circumferenceX, circumferenceY);
          }
        }

        // Moves the tick start 1.5 pixels inside the rim so the tick does not cover the slice
        // outline.
        double tickShave = 1.5;
        SliceAngle[i].startCircumX =
            Math.cos(startAngleRad) * (PieRadius - tickShave) + centerX;
        SliceAngle[i].startCircumY =
            -Math.sin(startAngleRad) * (PieRadius - tickShave) + centerY;

        SliceAngle[i].startCircumXTick =
            Math.cos(startAngleRad) * (PieRadius - MajorTickLength) + centerX;
        SliceAngle[i].startCircumYTick =
            -Math.sin(startAngleRad) * (PieRadius - MajorTickLength) + centerY;

        SliceAngle[i].startCircumXInnerTick =
            Math.cos(startAngleRad) * InnerTickPos + centerX;
          SliceAngle[i].startCircumYInnerTick =
              -Math.sin(startAngleRad) * InnerTickPos + centerY;

        SliceAngle[i].startCircumXInnerTick2 =
          Math.cos(startAngleRad) * (InnerTickPos - InnerTickLength) + centerX;
        SliceAngle[i].startCircumYInnerTick2 =
            -Math.sin(startAngleRad) * (InnerTickPos - InnerTickLength) +
            centerY;

        // These points lie at twice the radius, well outside the pie, and give a direction along
        // the slice edge rather than a point on the pie.
        SliceAngle[i].startCircumXExtra =
            Math.cos(startAngleRad) * 2 * PieRadius + centerX;
        SliceAngle[i].startCircumYExtra =
            -Math.sin(startAngleRad) * 2 * PieRadius + centerY;

        SliceAngle[i].endCircumX = Math.cos(endAngleRad) * PieRadius + centerX;
        SliceAngle[i].endCircumY = -Math.sin(endAngleRad) * PieRadius + centerY;
        SliceAngle[i].endCircumXExtra =
            Math.cos(endAngleRad) * 2 * PieRadius + centerX;
        SliceAngle[i].endCircumYExtra =
            -Math.sin(endAngleRad) * 2 * PieRadius + centerY;

        SliceAngle[i].midCircumShadowX =
            Math.cos(midAngleRad) * PieRadius + centerX + effectCenter.x;
        SliceAngle[i].midCircumShadowY =
            -Math.sin(midAngleRad) * PieRadius + centerY + effectCenter.y;

      }

      // The running angle moves by the same amount whichever way the slices go, so slices never
      // overlap or leave gaps as long as the values add up to a full circle.
      if (clockwise)
        startAngle -= percentToAngle(SliceDesc[i].getValue());
      else
        startAngle += percentToAngle(SliceDesc[i].getValue());

    }
  }

  private void redrawEmptySlices(Graphics2D g2, int draw) {

    setSliceRenderingHints(g2);

    if (draw == 1) {

      for (int i = 0; i < SliceDesc.length; i++) {

        if (interiorLabel[i] != true) {
          int styleType;
          Color sliceBGColor = SliceDesc[i].getBackground();

          g2.setStroke(getPieStroke());

          if (HilightIndex == i) {
            g2.setColor(HilightColor);
            if (DrawLegend)
              L2.setLegendItemColor(SliceDesc[i].getLabel(), HilightColor);
          }
          else
            g2.setColor(sliceBGColor);

          float centerX, centerY;

          centerX =
              ((float) XOffset + CircumLabelWidthOffsetInt + (float) PieRadius);
          centerY =
              ((float) YOffset + CircumLabelHeightOffsetInt + (float) PieRadius);

          int cx1, cy1;

          // The gradient runs from white at the center toward the slice color near the arc's chord
          // midpoint; startCircum and endCircum already include the center, so adding centerX
          // again shifts this point by one center offset.
          cx1 =
              (int) Math.round((SliceAngle[i].startCircumX + SliceAngle[i].endCircumX) /
                               (double) 2 + centerX);
          cy1 =
              (int) Math.round((SliceAngle[i].startCircumY + SliceAngle[i].endCircumY) /
                               (double) 2 + centerY);

          GradientPaint gp =
            new GradientPaint(centerX, centerY, Color.white, cx1, cy1,
                              sliceBGColor);
          g2.setPaint(gp);

          g2.fill(Arc[i]);

          // This outline "g2.draw(Arc[i]);" draws over the 3D slice edge
          // transaparent.
          styleType = StyleDesc.getStyleType();
          // Styled pies and subtype 1 outline each slice in a darker shade of its own color;
          // otherwise the chart foreground is used.
          if (styleType != 0 || PieSubType == 1)
            g2.setColor(getDarkerColor(SliceDesc[i].getBackground()));
          else
            g2.setColor(getForeground());

          g2.draw(Arc[i]);
        } // interiorLabel
      } // for i
    } // if draw=plotdata

    // Rendering hints set for slices are put back unless the chart owns the hints for its whole
    // drawing.
    if (!isSetRenderingHintsChart())
      g2.setRenderingHints(RHOriginal);
  }

  private void redrawLabeledSlices(Graphics2D g2, int draw) {
    // If Label fits in Pie, redraw here on top of slices.

    setSliceRenderingHints(g2);

    if (draw == 1) {
      for (int i = 0; i < SliceDesc.length; i++) {
        if (interiorLabel[i] == true) {
          g2.setStroke(getPieStroke());
          if (HilightIndex == i) {
            g2.setColor(HilightColor);
            if (DrawLegend)
              L2.setLegendItemColor(SliceDesc[i].getLabel(), HilightColor);
          }
          else
            g2.setColor(SliceDesc[i].getBackground());

          g2.fill(Arc[i]);

          g2.setColor(getForeground());

          g2.draw(Arc[i]);
        } // if interiorLabel
      } // for i
    }

    // Special case for a single full slice: draw it as a whole ellipse.
    double deltaAngle = percentToAngle(SliceDesc[0].getValue());
    if (this.SliceDesc.length == 1 && deltaAngle >= 360) {
      if (HilightIndex == 0) {
        g2.setColor(HilightColor);
        if (DrawLegend)
          L2.setLegendItemColor(SliceDesc[0].getLabel(), HilightColor);
      }
      else
        g2.setColor(SliceDesc[0].getBackground());
      Ellipse2D.Double e = new Ellipse2D.Double(XOffset +
                                                CircumLabelWidthOffsetInt,
                                                YOffset +
                                                CircumLabelHeightOffsetInt,
                                                PieDiameter, PieDiameter);
      g2.fill(e);

      g2.setColor(getForeground());

      g2.draw(e);
    }

    if (!isSetRenderingHintsChart())
      g2.setRenderingHints(RHOriginal);
  }


  boolean SizeChanged = false;

  public void setBounds(int x, int y, int w, int h) {
    // A width or height of zero means keep that dimension, so the size is only forwarded when at
    // least one of them is positive.
    if (w > 0 || h > 0)
      setSize(w, h);

    super.setBounds(x, y, w, h);

    return;
  }

  public void setBounds(Rectangle rect) {
    if (rect.width > 0 || rect.height > 0)
      setSize(rect.width, rect.height);

    super.setBounds(rect);

    return;

  }

  public void setSize(Dimension d) {
    if (d.width > 0 || d.height > 0)
      setSize(d.width, d.height);
    return;
  }

  public void setSize(int width, int height) {
    // Always use Super's setSizeInternal
    if (width <= 0 && height <= 0)
      return;

    SizeChanged = true;
    if (width == 0)
      setHeightInternal(height);
    else if (height == 0)
      setWidthInternal(width);
    else
      super.setSizeInternal(width, height);
    // Cached display size and the pie diameter are refreshed from the parent after each resize,
    // since drawing reads these fields rather than the parent.
    displayHeight = super.getHeight();
    displayWidth = super.getWidth();
    setPieDiameter2();
    return;
  }


  private void drawBackground(Graphics2D g2) {

    if (drawBackgroundRect) {

      if (svgChartGraphics.getEnableSVG())
        svgChartGraphics.startGroup("cb_background");

      g2.setColor(super.getBackground());
      g2.fillRect(0, 0, displayWidth, displayHeight);

      // Outer border
      g2.setColor(getEdgeColor());
      g2.drawRect(0, 0, displayWidth - 1, displayHeight - 1);

      if (svgChartGraphics.getEnableSVG())
        svgChartGraphics.endGroup();
    }

    if (svgChartGraphics.getEnableSVG())
      svgChartGraphics.startGroup("cb_titles");

    // *****************************  Draw Title  *********************************
    super.getTitle().drawBuffer(g2);
    super.getSubtitle().drawBuffer(g2);
    super.getFootnote().drawBuffer(g2);

    if (svgChartGraphics.getEnableSVG())
      svgChartGraphics.endGroup();


  }

  private void addLegend() {
    // ********************************************* Legend ****************************************

    L2.clearLegend();
    L2.resetLegendReduce();

    if (disableLegend)
      return;

    for (int i = 0; i < SliceDesc.length; i++) {
      int j;
      // Subtype 1 lists legend items in reverse slice order, but links are still picked by the
      // loop index, so link i goes with the reversed label.
      if (PieSubType == 1)
        j = SliceDesc.length - i - 1;
      else
        j = i;

      String label = SliceDesc[j].getLabel();

      String href = null;
      if (SVGXLinkArrayD != null && SVGXLinkArrayD.getHRef().length > i)
        href = SVGXLinkArrayD.getHRef()[i];

      L2.setAddLegendItem(label, SliceDesc[j].getBackground());
      L2.setUpdateLegendItemXLink(label, href);

    }

    if (!disableLegend)
      DrawLegend = true;

    L2.setLegendColumns(1);
    L2.getLegendHeight();
    L2.getLegendWidth();

    Dimension d = L2.getLegendSize();
    boolean needsLegend = false;
    // When the legend leaves no room, the diameter is recomputed without it and the legend is not
    // drawn.
    needsLegend = setPieDiameterLegend(d.width, d.height);

    if (!needsLegend) {
      setPieDiameter2();
      DrawLegend = false;
    }
  }

  /**
   * The legend must be added before computeArc, because adding it can shrink the pie and move its
   * offsets, and the arcs are built from those values.
   */
  private void layoutL(Graphics2D g2) {
    addLegend();

    drawBackground(g2);
    computeArc();

    drawSlices(g2, 1);
    if (HilightLabelIndex > -1) {
      hilightLegendText(g2);
    }
    return;
  }


  private boolean[] layout(Graphics2D g2, int draw,
                           boolean knownLayout, boolean[] IE) throws
      ChartException {

    // Arcs are rebuilt first so the label fitting below works on the current slice angles.
    initMinMax();

    computeArc();

    //  ************************* Draw Background Rectangle *************************
    if (draw != 0) {
      drawBackground(g2);
    }


    // ******************** Draw Slices ************************************
    drawSlices(g2, draw);
    boolean test = false;

    // ************************** Add Labels ****************************
    for (int i = 0; i < SliceDesc.length; i++) {

      Vector SliceLabelLines = null;
      boolean isMulti = false;
      PieLayout
          pl = new

          PieLayout();

      String label = SliceDesc[i].getLabel();

      interiorLabel[i] = false; // Assume not interior

      // With a known layout, IE holds the stored interior or exterior decision of each slice and
      // is only read; otherwise it is filled in here and returned.
      if (!knownLayout)
        IE[i] = false;

      int labelHeight = 0;

      int labelWidth;
      double labelWidthNormalized = 0;
      double labelHeightNormalized = 0;

      boolean fits = false;

      labelHeight = fontmet.getAscent();
      if (label != null)
        labelWidth = fontmet.stringWidth(label);
      else
        labelWidth = 0;

      labelHeightNormalized = labelHeight / (double)PieRadius;
      labelWidthNormalized = labelWidth / (double)PieRadius;
      fontmet.getMaxAscent();

      fits = false;

      boolean containsDelim = containsDelimiters(SliceDesc[i]);
      boolean containsSeparateLineDelim = containsSeparateLineDelimiters(SliceDesc[i]);

      // Labels with delimiters that force line breaks go straight to multi-line fitting; with a
      // known layout, slices already marked exterior skip all fitting.
      if ( (containsDelim && ( (lastWordNewline) || (containsSeparateLineDelim)))
          || (knownLayout && (knownLayout && (!IE[i])))) {
        fits = false;
        interiorLabel[i] = false;
        if (!knownLayout)
          IE[i] = false;
      }
      else {
        // Strings are compared by reference here, so only a null label is sure to skip fitting.
        if (label != null && label != "") {
          fits = deriveRect(g2, pl, SliceAngle[i].startAngle,
                            SliceAngle[i].deltaAngle,
                            labelWidthNormalized, labelHeightNormalized, null);
        }
        else {
          // A label that is null or empty takes no space, so it counts as fitting inside its
          // slice.
          fits = true;
        }

        // If non-Multi-line fits, draw label.
        if (fits) {
          isMulti = false;

          if (draw == 1)
            drawLabelInSlice(g2, pl, isMulti, label, null, i);

          interiorLabel[i] = true;

          if (!knownLayout)
            IE[i] = true;
        }
      }



      // If non Multi-line does not fit, try Multi-line.
      if (!fits && (knownLayout == false ||
                    (knownLayout == true && IE[i] == true))) {
        SliceLabelBreak SliceLabel = new SliceLabelBreak(label);
        if (lastWordNewline) {
          SliceLabel.setLastWordNewline();
        }

        if (userDefinedDelimiters) {
          SliceLabel.setDelimiters(userDelimiters);
        }

        String SeparateLineChars = new String(SeparateLineCharsC);
        SliceLabel.init(SeparateLineChars);
        int numDelimiters = SliceLabel.getNumDelimiters();

        // Each delimiter choice gives one way to break the label; the first break that fits wins
        // and the rest are not tried.
        for (int k = 0; k < numDelimiters; k++) {
          String maxLine = "";
          SliceLabelLines = SliceLabel.getLabel(k);
          if (SliceLabelLines != null) {
            boolean test2 = false;
            //  Find max line
            for (int j = 0; j < SliceLabelLines.size(); j++) {
              String s = (String)SliceLabelLines.elementAt(j);
              if (s.length() > maxLine.length())
                maxLine = s;
            }

            // Height scales with line count using the ascent only, and width is taken from the
            // line with the most characters, not from the widest measured line.
            labelHeight = fontmet.getAscent() * SliceLabelLines.size();
            labelHeightNormalized = labelHeight / (double)PieRadius;

            labelWidth = fontmet.stringWidth(maxLine);
            labelWidthNormalized = labelWidth / (double)PieRadius;

            if (label != null && label != "") {
              fits = deriveRect(g2, pl, SliceAngle[i].startAngle,
                                SliceAngle[i].deltaAngle,
                                labelWidthNormalized,
                                labelHeightNormalized, SliceLabelLines);
            }
            else {
              fits = true;
            }

            // Draw multi-line
            if (fits) {
              if (!knownLayout)
                IE[i] = true;

              isMulti = true;
              if (draw == 1)
                drawLabelInSlice(g2, pl, isMulti, maxLine, SliceLabelLines,
                                 i);
              if (interiorLabel[i] != true)
                interiorLabel[i] = true;
            }
            else {
              if (interiorLabel[i] != false)
                interiorLabel[i] = false;
            }

            if (fits)
              break; // i.e. go to next slice.
          } // if SliceLabelLines != null
        }
      }

      SliceStoredLayout[i].isMulti = isMulti;
      SliceStoredLayout[i].interiorLabel = interiorLabel[i];
      SliceStoredLayout[i].label = label;
      SliceStoredLayout[i].pl = pl;
      SliceStoredLayout[i].SliceLabelLines = SliceLabelLines;
    } // for each slice

    // ********************************* Handle External Labels ****************************
    exLayout = new ExLabelLayout();
    exLayout.init();

    boolean flag = false;
    if (draw == 1)
      flag = true;

    exLayout.draw(g2, 0, flag);
    exLayout.draw(g2, 1, flag);

    return IE;
  }

  boolean circumferenceCalled = false;

  double NormalizationFactor = 1.0;

  // Applies to circumfeence method only.
  // Ajust the radius of the pie so that the resulting
  // rectangle of the slice will fit on the
  // pie without overlapping another slice.
  double getNormalizedFactor(double labelHeight, boolean shrink) {

    NormalizationFactor = getMaxXYNormalized();
    double scaleFactor = 0.0d;
    double labelHeightNormalized = 0;

    // A factor in [1, 2) shrinks the radius by 2 minus the factor; a factor of 1.2 gives 0.8 times
    // the stored circumference radius, and the offsets move by the lost radius so the pie stays
    // centered.
    if (NormalizationFactor >= 1 && NormalizationFactor < 2) {
      scaleFactor = 2.0 - NormalizationFactor;
      double OldPieRadius = PieRadiusCircumL;
      PieRadius = PieRadiusCircumL * scaleFactor;
      PieDiameter = (int)(PieRadius * 2);
      labelHeightNormalized = labelHeight / (double)PieRadius;
      int diff = (int)(OldPieRadius - PieRadius);
      XOffset += diff;
      YOffset += diff;
    }

    // Stays 0 when the factor is outside [1, 2), and the radius is then left unchanged.
    return labelHeightNormalized;

  }

  private double PieRadiusCircumL = 0.0;

  private boolean layoutCircumferenceAllFit(Graphics2D g2) throws
      ChartException {

    initMinMax();
    initCircumference();
    initCircumference2();


    Vector SliceLabelLines = null;
    PieLayout
        pl = null;
    String label = "";

    // This first pass only measures, draw mode 0; background, arcs and slices are drawn only once
    // every label is known to fit.
    drawSlices(g2, 0);

    int labelWidth;
    int labelHeight = fontmet.getAscent();
    double labelHeightNormalized = labelHeight / (double)PieRadius;
    boolean fits = false;
    boolean circumFits = true;

    // ************************ Add Exterior Labels *********************************
    for (int i = 0; i < SliceDesc.length; i++) {
      pl = new PieLayout();
      fits = false;

      label = SliceSecondLabel[i];

      if (label != null && label != "") {
        labelWidth = fontmet.stringWidth(label);
        double labelWidthNormalized = labelWidth / (double)PieRadius;

        if (label != null && label != "") {
          fits = deriveRect(g2, pl, SliceAngle[i].startAngle,
                            SliceAngle[i].deltaAngle,
                            labelWidthNormalized, labelHeightNormalized, null);
        }
        else {
          fits = true;
        }
      }
      else {
        fits = true;
      }

      // One label that does not fit ends the whole attempt; the radius is saved so a later pass
      // can shrink it.
      if (!fits) {
        circumFits = false;
        break;
      }

      if (fits)
        interiorLabel[i] = true;

      SliceStoredLayout[i].isMulti = false;
      SliceStoredLayout[i].interiorLabel = interiorLabel[i];
      SliceStoredLayout[i].label = label;
      SliceStoredLayout[i].pl = pl;
      SliceStoredLayout[i].SliceLabelLines = SliceLabelLines;
    }

    if (circumFits) {
      drawBackground(g2);
      computeArc();

      drawSlices(g2, 1);
      for (int i = 0; i < SliceDesc.length; i++)
        drawLabelInSlice(g2, SliceStoredLayout[i].pl, false,
                         SliceStoredLayout[i].label, null, i);
      return true;
    }
    else {
      PieRadiusCircumL = PieRadius;
      return false;
    }
  }

  ExLabelLayout exLayout;

}
