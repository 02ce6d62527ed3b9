package oracle.charts.piechart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import oracle.charts.Chart;
import oracle.charts.types.PieSliceDesc;
import oracle.charts.types.PieStyleDesc;

public class PieChart extends Chart {

    double initialStartAngle = 0.0;//in degrees
    PieSliceDesc[] SliceDesc;
    PieSliceLabelLoc[] SliceLabelLoc;
    boolean[] interiorLabel; // true for labels drawn inside the pie
	
    int PieDiameter = (int) (Math.min(displayWidth,displayHeight) * PieDiameterFraction);
    double PieRadius = PieDiameter / 2.0;

    int XOffset = (int) Math.round((displayWidth - PieDiameter) / 2.0);
    int YOffset = (int) Math.round(( displayHeight - PieDiameter) / 2.0);

    int HilightLabelIndex = -1;
    Color HilightLabelColor = Color.white;
	private Font font = new Font("sansserif", Font.BOLD, 12);
    private FontMetrics fontmet;

    CrescentAdjust Adjust3D = new CrescentAdjust();

    	
    PieStyleDesc StyleDesc = new PieStyleDesc();

    ScoreDesc ScoreD = new ScoreDesc();

    //exterior label bounding box dimension
    int minX = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxY = Integer.MIN_VALUE;


    Effect3D E3D = new Effect3D();

    private final class ExLabelLayout{
        Vector ExteriorLabels = new Vector();// any order
        LinkedList[][] ExteriorLabelsQuad = new LinkedList[2][2]; //[hemi][side] sorted by poleDistance, position 0 is closest pole

        static final int TOP = 0, BOTTOM = 1;
        static final int RIGHT = 0, LEFT = 1;

        void init()
        {
            // The running angle advances for every slice, interior-labelled ones too, so each
            // exterior label gets the true angular position of its own slice.
            double startAngle = initialStartAngle;
            String label = "";
            for (int i = 0; i<SliceDesc.length;i++)
            {
                label = SliceDesc[i].getLabel();
                if (!interiorLabel[i])
                    ExteriorLabels.addElement( new ExLabel(label,startAngle,percentToAngle(SliceDesc[i].getValue()),i));
                startAngle += percentToAngle(SliceDesc[i].getValue());
            }
            partitionQuad();
        }

        /**
         * Splits the exterior labels into four lists by hemisphere and side, each kept in
         * ascending poleDistance, so position 0 is the label nearest the vertical axis.
         */
        void partitionQuad()
        {
            // The lists are rebuilt here on every call, so labels from an earlier layout do not
            // carry over.
            int hemi = 0;
            int side = 0;
            for (hemi = 0; hemi<2;hemi++)
                for (side = 0; side<2;side++)
                    ExteriorLabelsQuad[hemi][side] = new LinkedList();

            //sort into quadrants
            ExLabel e;
            for (int k = 0; k<ExteriorLabels.size() ; k++)
            {
                e = (ExLabel)ExteriorLabels.elementAt(k);
                if (e.isTopHemi())
                    hemi = TOP;
                else
                    hemi = BOTTOM;

                if (e.isRightSide())
                    side = RIGHT;
                else
                    side = LEFT;

                // This is an insertion sort. A label goes before the first entry with a strictly
                // larger poleDistance, so labels with equal distances keep the order in which they
                // were added.
                if (!ExteriorLabelsQuad[hemi][side].isEmpty()) //only do this when the quad already holds a label
                {
                    ListIterator L = ExteriorLabelsQuad[hemi][side].listIterator();
                    boolean added = false;
                    ExLabel c;

                    for (int i = 0 ; i < ExteriorLabelsQuad[hemi][side].size() ;i++)
                    {
                        c = (ExLabel)L.next();
                        if (c.getPoleDistance()> e.getPoleDistance())
                        {
                            ExteriorLabelsQuad[hemi][side].add(i,e);
                            added = true;
                            break;
                        }
                    } // end for
                    // If no entry is farther from the pole, the label goes at the end.
                    if (!added)
                        ExteriorLabelsQuad[hemi][side].add(e);
                }
                else
                    ExteriorLabelsQuad[hemi][side].addFirst( e);
            }//end for

        }
        /**
         * These are pixel lengths of the connector pieces. minStemHeight is the smallest vertical
         * gap between a slice midpoint and its text in the split layout.
         */
        int TopStemLength = 8; //to the vertical
        int minStemHeight = 15;
        int BaseStemLength = 4;

        /**
         * Draws a vertical stem up from the slice point by stemHeight, then a horizontal arm of
         * topStemLength back toward smaller x. A negative topStemLength turns the arm the other
         * way.
         */
        void drawL(Graphics2D g2, int x, int y, int topStemLength, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            //line from outside of fence, down to text level
            g2.drawLine(x, y, x, y - stemHeight);
            g2.drawLine(x - topStemLength, y - stemHeight,
                        x , y - stemHeight);
        }


        /**
         * Style type 2 uses the diagonal connector only for slices that E3D reports in shadow.
         * Every other style always uses the plain L.
         */
        void drawLorDiag(Graphics2D g2, double midpointAngle, int x, int y, int topStemLength, int stemHeight)
        {
            if (StyleDesc.getStyleType() != 2)
                drawL(g2,x,y,topStemLength,stemHeight);
            else
            {
                if (E3D.inShadow(midpointAngle))
                    drawLDiag(g2,x,y,topStemLength,stemHeight);
                else
                    drawL(g2,x,y,topStemLength,stemHeight);
            }
        }

        /**
         * Same as drawL, except the stem runs diagonally to the arm's midpoint. For example, a
         * topStemLength of 8 puts the corner 4 px from x.
         */
        void drawLDiag(Graphics2D g2, int x, int y, int topStemLength, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            int xcorner = x - topStemLength/2;
            //line from outside of fence, down to text level
            g2.drawLine(x, y, xcorner, y - stemHeight);
            g2.drawLine(x - topStemLength, y - stemHeight, xcorner, y - stemHeight);
        }

        void drawI(Graphics2D g2, int x, int y, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            //line from outside of fence, down to text level
            g2.drawLine(x, y, x, y - stemHeight);
        }

        /**
         * Draws a horizontal run along the slice's own y first, then rises to the text, so the
         * stem clears the pie edge near the horizontal axis.
         */
        void drawI2(Graphics2D g2, int x, int y,int topStemLength, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            g2.drawLine(x, y, x+topStemLength, y);
            g2.drawLine(x + topStemLength, y, x+ topStemLength, y-stemHeight);
        }


        /**
         * This is a three-segment bracket: a horizontal base, a vertical rise, then an arm toward
         * the text. The signs of the widths choose the direction.
         */
        void drawC(Graphics2D g2, int x, int y,int baseStemWidth,int topStemWidth, int stemHeight)
        {
            g2.setColor(getConnectorColor());
            g2.setStroke(getConnectorStroke());
            g2.drawLine(x, y, x+baseStemWidth, y); //horizontal base stem
            g2.drawLine(x + baseStemWidth, y, x+baseStemWidth, y-stemHeight); //to text level
            g2.drawLine(x + baseStemWidth, y-stemHeight, x-topStemWidth, y-stemHeight); //towards text
        }



        /**
         * Lays out one hemisphere. When draw is false, only the positions and the space needed are
         * computed, and nothing is painted.
         */
        void draw(Graphics2D g2, int hemiIndex,boolean draw) //TOP or BOTTOM
        {

            int rightCount = ExteriorLabelsQuad[hemiIndex][RIGHT].size();
            int leftCount = ExteriorLabelsQuad[hemiIndex][LEFT].size();
            int fontHeight = fontmet.getAscent();
            int base = fontmet.getMaxAscent();
            int x=0, y=0;

            if (leftCount>0 || rightCount>0)
            {
                switch (hemiIndex)
                {
                    case TOP:
                        // The text baseline starts one max ascent above the pie top, or below the
                        // bottom. Non-flat styles push it further out by the 3D offset for that
                        // edge.
                        y = YOffset - base;
                        y = (StyleDesc.getStyleType() == 0) ? y :y - Adjust3D.Offset3D_Top;
                        break;
                    case BOTTOM:
                        y = (int)(YOffset + (2.0 * PieRadius) + base);
                        y = (StyleDesc.getStyleType() == 0) ? y :y + Adjust3D.Offset3D_Bottom;
                        break;
                }//end switch

                ListIterator L = null;
                int leftx = 0;
                // With at most one label per side, or labels on only one side, the labels are
                // stacked in rows from the pole outward. Otherwise each label is placed near its
                // own slice.
                if (((leftCount == 1 ) && (rightCount ==1))
                      || leftCount==0 || rightCount==0) //one label per side, or labels on one side only
                {

                    if ((leftCount == 1 ) && (rightCount ==1))
                    {
                        L = ExteriorLabelsQuad[hemiIndex][LEFT].listIterator();
                        // With exactly one label on each side, the left label's slice x plus half
                        // a max advance becomes a lower bound on the right label's x, so the two
                        // do not overlap.
                        leftx = getmidPointSliceX(L) + (fontmet.getMaxAdvance()/2);
                    }
                    int side = 0;

                    if (rightCount>0)
                    {
                        side = RIGHT;
                        L =  ExteriorLabelsQuad[hemiIndex][side].listIterator();
                        drawList(g2,hemiIndex,L,y,side, leftx, draw);
                        // After the right list, the next row moves one font height further from
                        // the pie, so the left labels take the following row.
                        if (hemiIndex == BOTTOM)
                            y+=fontHeight;
                        else
                            y-=fontHeight;
                    }
                    if (leftCount > 0)
                    {
                        side=LEFT;
                        L =  ExteriorLabelsQuad[hemiIndex][side].listIterator();
                        drawList(g2,hemiIndex,L,y,side, leftx, draw);
                    }

                }
                else // use separate iterator for left and right
                {
                    // The iterators start at the list end and are walked backward, so the labels
                    // farthest from the pole are placed first.
                    L =   ExteriorLabelsQuad[hemiIndex][RIGHT].listIterator(ExteriorLabelsQuad[hemiIndex][RIGHT].size());
                    drawListSplit(g2,hemiIndex, L,y,RIGHT, draw);

                    L =   ExteriorLabelsQuad[hemiIndex][LEFT].listIterator(ExteriorLabelsQuad[hemiIndex][LEFT].size());
                    drawListSplit(g2,hemiIndex,L,y,LEFT, draw);
                }
            } // end if

        }

        /**
         * This consumes one element from L and returns the x of that slice's midpoint on the rim.
         * It returns 0 when L is empty, and a leftx of 0 means there is no bound.
         */
        private int getmidPointSliceX(ListIterator L) {
            int midpointSliceX = 0;
            if (L.hasNext())
            {
                ExLabel e= (ExLabel)L.next();
                double angleMidRad = Math.toRadians(e.midpointAngle);
                midpointSliceX=(int)Math.round(PieRadius + XOffset + PieRadius * Math.cos(angleMidRad)) ;
            }
            return midpointSliceX;
        }

        /**
         * Each successive label (k) sits one font height further out from y. The connectors run
         * from the slice midpoint to that text row.
         */
        void drawList(Graphics2D g2, int hemiIndex, ListIterator L, int y, int side, int leftx, boolean draw)
        {
            boolean testDrawList = false;
            ExLabel e = null;

            E3D.getShadowOffset();

            int fontHeight = fontmet.getAscent();
            int base = fontmet.getMaxAscent();

            int k = 0;
            int rightCount = ExteriorLabelsQuad[hemiIndex][RIGHT].size();
            int leftCount = ExteriorLabelsQuad[hemiIndex][LEFT].size();
            int minTextY = YOffset;
            int maxTextY = YOffset + PieDiameter;
            int textX = 0;
            int labelWidth = 0;
            int drawCRightCount = 0, drawCLeftCount = 0;


            int midpointSliceX = 0;
            int midpointSliceY = 0;
            int textY = 0;
            int sliceIndex = 0;

            PieConnectorHelper pieConn = new PieConnectorHelper();
            while (L.hasNext())
            {
                e = (ExLabel)L.next();
                sliceIndex = e.sliceIndex;
                labelWidth = fontmet.stringWidth(e.pieLabel);

                pieConn.getSliceMidpoint(e.midpointAngle);
                midpointSliceX = pieConn.midpointSliceX;
                midpointSliceY = pieConn.midpointSliceY;

                textY = 0;
                textX = 0;

                if (hemiIndex == TOP)
                    textY = y - k * (fontHeight);
                else
                    textY = y + k * (fontHeight);

                if (side == RIGHT)//right Side
                {
                    if (rightCount >1)
                    {
						/*stem turns at height*/
                        textX = midpointSliceX - labelWidth - (2 * TopStemLength);//start to draw from text end

                        // Near the horizontal axis (within SideThreshC degrees), a C bracket is
                        // used. Each successive C widens its base by 2 px (4, 6, 8, …) so the
                        // vertical stems do not overlap.
                        if (draw)
                        if (rightSideThreshold(e.midpointAngle,SideThreshC))
                        {
                            drawC(g2,midpointSliceX,midpointSliceY, BaseStemLength + 2* drawCRightCount,TopStemLength,midpointSliceY-textY);
                            drawCRightCount++;
                        }
                        else
                            drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,TopStemLength,midpointSliceY - textY);
                    }
                    else //just one right
                    {
                        // Stretches a lone label's stem by two thirds of the max ascent, outward
                        // from the pie. With integer maths, a base of 12 gives 8.
                        double adjust;
                        if (hemiIndex == TOP)
                            adjust = -(2 * base/3);
                        else
                            adjust = 2 * base/3;
                        if (draw)
                            if (rightSideThreshold(e.midpointAngle,SideThreshI2))
                                drawI2(g2,midpointSliceX,midpointSliceY,BaseStemLength,(int)(midpointSliceY - textY + adjust));
                            else
                                drawI(g2,midpointSliceX,midpointSliceY, (int)(midpointSliceY - textY + adjust));

                        // A lone label is centred over the pie. It is pushed right so it does not
                        // start left of its slice point less half a max advance, and not left of
                        // leftx.
                        textX = (int)(XOffset + PieRadius - (labelWidth/2));
                        textX = Math.max(textX, midpointSliceX - labelWidth + (fontmet.getMaxAdvance()/2));
                        if (leftx!=0)
                            textX = Math.max(textX,leftx);
                    }


                }
                else // left Side
                {
                    if (leftCount > 1)
                    {
                        textX = midpointSliceX + (2 * TopStemLength);
                        if (draw)
                            if (leftSideThreshold(e.midpointAngle,SideThreshC))
                            {
                                drawC(g2,midpointSliceX,midpointSliceY, -BaseStemLength - (2*drawCLeftCount),-TopStemLength,midpointSliceY - textY);
                                drawCLeftCount++;
                            }
                            else
                                drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,-TopStemLength,midpointSliceY - textY);
                    }
                    else
                    {
                        double adjust;
                        if (hemiIndex == TOP)
                            adjust = -(2 * base/3);
                        else
                            adjust = 2 * base/3;
                        if (draw)
                        {
                            if (leftSideThreshold(e.midpointAngle,SideThreshI2))
                                drawI2(g2,midpointSliceX,midpointSliceY,-BaseStemLength,(int)(midpointSliceY - textY + adjust));
                            else
                                drawI(g2,midpointSliceX,midpointSliceY, (int)(midpointSliceY - textY + adjust));
                        }
                        // A lone left label is centred too, but is capped so it ends no further
                        // right than the slice point less half a max advance.
                        textX = (int)(XOffset + PieRadius - (labelWidth/2));
                        textX = Math.min(textX, midpointSliceX - (fontmet.getMaxAdvance()/2));
                    }
                }
                // The text box runs from the baseline (textY + base/3) up one font height. These
                // values feed the bounding box and the top or bottom space.
                minTextY = ((textY + base/3) - fontHeight);

                if ( draw)
                {
                    g2.setFont(font);
                    if (HilightLabelIndex == sliceIndex)
                        g2.setColor(HilightLabelColor);
                    else
                        g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                    SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,e.pieLabel,textX,(textY + base/3),labelWidth,base);
                }
                maxTextY = (textY + base/3);

                setMinMax(textX,textX + labelWidth, minTextY,maxTextY);

                k++;
                //determine space needed outside of main bounding box
                int space_needed;
                // Only positive overflows beyond the pie square, after the 3D allowance for that
                // side, are reported to ScoreD as extra left or right space.
                space_needed =  XOffset - textX;
                space_needed -= Adjust3D.Offset3D_Left;
                if (space_needed > 0)
                    ScoreD.setLeftSpaceNeeded ( space_needed);

                space_needed = (textX+labelWidth) - (XOffset + PieDiameter);
                space_needed -= Adjust3D.Offset3D_Right;
                if (space_needed > 0)
                    ScoreD.setRightSpaceNeeded ( space_needed);

            } //end of while

            // Vertical space is reported only when at least one label was placed. It uses the last
            // label's extent, which is the outermost row.
            if (k>0)
            {
                if (hemiIndex == TOP)
                {
                    int new_space_needed = YOffset - minTextY - Adjust3D.Offset3D_Top;
                    ScoreD.setTopSpaceNeeded ( new_space_needed);
                }
                else
                {
                    int new_space_needed = maxTextY - (YOffset + PieDiameter + Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);
                    ScoreD.setBottomSpaceNeeded ( new_space_needed);
                }
            }


        }
        double SideThreshI2 = 22.0;
        double SideThreshC = 30.0;
        /**
         * This is true near 0°. For example, with a threshold of 30, both 20° and 340° qualify,
         * but 40° does not.
         */
        private boolean rightSideThreshold(double angle, double threshhold)
        {
            if (angle <  180.0)//right top
            {
                if (angle < threshhold)
                    return true;
            }
            else
            {
                if (angle > (360.0 - threshhold)) //right bottom
                    return true;
            }
            return false;
        }

        /**
         * This is true when the angle lies within the threshold of 180°, inclusive. With a
         * threshold of 30, that is 150° to 210°.
         */
        private boolean leftSideThreshold(double angle, double threshhold)
        {
            if (angle  <=  180.0 + threshhold && angle >= 180.0 -threshhold)
                return true;
            return false;
        }

        /**
         * This grows the exterior-label bounding box. Because the fields start at the integer
         * extremes, the first call sets all four values.
         */
        void setMinMax(int x_min, int x_max, int y_min, int y_max)
        {
            if (x_min < minX) minX = x_min;
            if (x_max > maxX) maxX = x_max;
            if (y_min < minY) minY = y_min;
            if (y_max > maxY) maxY = y_max;
        }


        /**
         * Each label is placed just outside its own slice, at least minStemHeight away. A
         * lastTextY of 0 counts as no previous label.
         */
        void drawListSplit(Graphics2D g2, int hemiIndex, ListIterator L, int y, int side, boolean draw)
        {

            ExLabel e = null;

            E3D.getShadowOffset();

            int fontHeight = fontmet.getAscent();
            int base = fontmet.getMaxAscent();

            int minTextY = YOffset;
            int maxTextY = YOffset + PieDiameter;

            int k = 0;
            int textX = 0, lastTextY = 0;
            int labelWidth = 0;

            int midpointSliceX = 0;
            int midpointSliceY = 0;
            int textY = 0;
            int sliceIndex = 0;

            PieConnectorHelper pieConn = new PieConnectorHelper();
            while (L.hasPrevious())
            {
                e = (ExLabel)L.previous();
                sliceIndex = e.sliceIndex;
                labelWidth = fontmet.stringWidth(e.pieLabel);

                pieConn.getSliceMidpoint(e.midpointAngle);

                midpointSliceX = pieConn.midpointSliceX;
                midpointSliceY = pieConn.midpointSliceY;

                textX = 0;
                textY = 0;

                if (hemiIndex == TOP)
                {
                    textY = midpointSliceY - minStemHeight;
                    // Successive labels are kept at least one font height apart, moving away from
                    // the pie. For example, a previous row at 50 with a height of 12 forces the
                    // next row to 38 or less in the top half.
                    if (lastTextY != 0 && ((lastTextY - fontHeight) < textY))
                        textY = lastTextY - fontHeight;
                    lastTextY = textY;
                }
                else
                {
                    textY = midpointSliceY + minStemHeight;
                    if (lastTextY!= 0 && ((lastTextY + fontHeight) > textY))
                        textY = lastTextY + fontHeight;
                    lastTextY = textY;
                }

                // The left list puts its text to the left of the slice point, offset by two arm
                // lengths. The right list mirrors this.
                if (side == LEFT)
                {
                    textX = midpointSliceX - labelWidth - (2 * TopStemLength);
                    if (draw)
                        drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,TopStemLength,(midpointSliceY - textY));
                }
                else
                {
                    textX = midpointSliceX + (2 * TopStemLength);
                    if (draw)
                        drawLorDiag(g2,e.midpointAngle,midpointSliceX,midpointSliceY,-TopStemLength,(midpointSliceY - textY));
                }


                minTextY = ((textY + base/3) - fontHeight);


                if ( draw)
                {
                    g2.setFont(font);
                    if (HilightLabelIndex == sliceIndex)
                        g2.setColor(HilightLabelColor);
                    else
                        g2.setColor(SliceDesc[sliceIndex].getLabelColor());
                    SliceLabelLoc[sliceIndex].drawStringSetLocSize(g2,e.pieLabel,textX,(textY + base/3),labelWidth,base);
                }

                maxTextY = (textY + base/3);
                setMinMax(textX,textX + labelWidth, minTextY,maxTextY);

                k++;
                //determine space needed outside of main bounding box
                int space_needed;
                space_needed =  XOffset - textX;
                space_needed -= Adjust3D.Offset3D_Left;
                if (space_needed > 0)
                    ScoreD.setLeftSpaceNeeded ( space_needed);

                space_needed = (textX+labelWidth) - (XOffset + PieDiameter);
                space_needed -= Adjust3D.Offset3D_Right;
                if (space_needed > 0)
                    ScoreD.setRightSpaceNeeded ( space_needed);

            } // end while

            if (k>0)
            {
                if (hemiIndex == TOP)
                {
                    // Unlike drawList, the top space here does not subtract the 3D top offset.
                    int new_space_needed = YOffset - minTextY;
                    ScoreD.setTopSpaceNeeded ( new_space_needed);
                }
                else
                {
                    int new_space_needed = maxTextY - (YOffset + PieDiameter + Adjust3D.Offset3D_Bottom + Adjust3D.Offset3D_Top);
                    ScoreD.setBottomSpaceNeeded ( new_space_needed);
                }
            }

        }


    }//end of class ExLabelLayout

    /**
     * This holds one exterior label with its slice's angles in degrees, and the hemisphere, side
     * and pole distance derived from the midpoint.
     */
    private final class ExLabel{
        String pieLabel;
        double startAngle;
        double deltaAngle;
        double midpointAngle;
        int sliceIndex;
        boolean topHemi = false;
        double poleDistance = 0.0;
        boolean isTopHemi()
        {
            return topHemi;
        }
        boolean isBottomHemi()
        {
            return !topHemi;
        }

        boolean notRank()
        {
            if (rank == -1)
                return true;
            return false;
        }

        double getPoleDistance()
        {
            return poleDistance;
        }
        void setRank(int rank)
        {
            this.rank = rank;
        }
        int getRank()
        {
            return rank;
        }
        /**
         * A rank of -1 means unranked, which is the value that notRank tests for.
         */
        int rank = -1;
        boolean rightSide = false;

        boolean isRightSide()
        {
            return rightSide;
        }


        ExLabel(String label, double startAngle, double deltaAngle, int sliceIndex)
        {
            // The label is trimmed, so its width is measured without leading or trailing spaces.
            this.pieLabel = label.trim();
            this.startAngle = startAngle;
            this.deltaAngle = deltaAngle;
            // Example: a start of 30 and a delta of 60 give a midpoint of 60. That is in the top
            // half and the right side, with a poleDistance of 30.
            midpointAngle = getNormalizedAngle(startAngle + deltaAngle/2.0);
            this.sliceIndex = sliceIndex;
            if (midpointAngle < 180.0)
            {
                topHemi = true;
                // Exactly 90° counts as the right side.
                if (midpointAngle <= 90.0)
                {
                    poleDistance = 90.0 - midpointAngle;
                    rightSide = true;
                }
                else
                {
                    poleDistance = midpointAngle - 90.0;
                    rightSide = false;
                }

            }
            else // 180->360
            {
                // Example: a midpoint of 200 is in the bottom half and the left side, 70° from the
                // bottom pole at 270. Exactly 270° counts as the left side.
                topHemi = false;
                if (midpointAngle <= 270.0) //180->270
                {
                    poleDistance = 270.0 - midpointAngle; //distance to the bottom pole
                    rightSide = false;
                }
                else
                {
                    poleDistance = midpointAngle - 270.0;
                    rightSide = true;
                }
            }
        }
    } //end class ExLabel

}
