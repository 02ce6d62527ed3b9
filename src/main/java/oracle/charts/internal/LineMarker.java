/*
 * Supplies strokes for chart lines and draws point markers centred on a pixel. drawMarker returns
 * an image-map area for each marker: a circle (code 1) as centre and radius, a rectangle (code 0)
 * as two corners, or a polygon (code 2) as x,y pairs. Marker sizes scale from LineDeltaD, which is
 * computed from the default 2-pixel LineStroke, so it is 5*2/2+1=6. drawStar is the only helper,
 * used by the two star types.
 */
package oracle.charts.internal;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import oracle.charts.types.ImageMapAreaDescSingle;

/**
 * Strokes and marker drawing for line charts
 */
public class LineMarker
{
    /**
     * These values are the lineStyle codes accepted by getLineStroke(int, float).
     */
    private static final int LINE_SOLID = 1;
    private static final int LINE_DASHED = 2;
    private static final int LINE_DASHED2 = 3;

    /**
     * LineStroke is used by getLineStroke() and by the plus marker. DefaultStroke and
     * LineMarkerStroke are what getLineMarkerStroke hands out.
     */
    BasicStroke 	LineStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL),
			DefaultStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL),
			LineMarkerStroke = new BasicStroke(1.5f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);

    public LineMarker(BasicStroke LineStroke)
	{
	// This replaces only the stroke that is returned and used for the plus marker. Marker sizes
	// were already derived from the 2-pixel default.
	this.LineStroke=LineStroke;
		    	
	}
	
    public LineMarker()
	{

	}

    public int getLineDelta()
	{
	// With the default fields this rounds 6.0 to 6.
	return (int)Math.round(LineDeltaD);
	}


    public BasicStroke getLineStroke(int lineStyle, float lineWidth) {
        float [] dashArr;
        // An unknown style falls back to a solid line, the same as LINE_SOLID. For width 2,
        // LINE_DASHED gives dash 2 with gap 1, and LINE_DASHED2 gives dash 4 with gap 2.
        switch(lineStyle)
          {
          case LINE_SOLID: return new BasicStroke(lineWidth,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
      	  case LINE_DASHED: dashArr=new float[2];
                            dashArr[0]=lineWidth;
                            dashArr[1]=lineWidth/2;
                            return new BasicStroke(lineWidth,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,1,dashArr,0);
          case LINE_DASHED2:dashArr=new float[2];
                            dashArr[0]=2*lineWidth;
                            dashArr[1]=lineWidth;
                            return new BasicStroke(lineWidth,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,1,dashArr,0);
          default: return new BasicStroke(lineWidth,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
          }
        }

    // initialized from the default LineStroke, before any constructor body runs
    final double 	LineDeltaD=(5*LineStroke.getLineWidth())/2+1;
    /**
     * Pi/4, so the square side sqrt(36*0.7854)=5.32 gives the same area as a circle of diameter 6.
     * The diamond width is sqrt(36*0.7854*1.7)=6.93.
     */
    double		QuarterPie=.7854;
    final double	LineDeltaSquareD=Math.sqrt(LineDeltaD*LineDeltaD*QuarterPie),
			LineDeltaDiamondD=Math.sqrt(LineDeltaD*LineDeltaD*QuarterPie*1.7);

    public BasicStroke getLineStroke()
	{
	return LineStroke;
	}

    public BasicStroke getLineMarkerStroke(int markerType)
	{
	// Plus and x markers get the 1.5-pixel stroke; every other type gets the 1-pixel stroke.
	switch(markerType) {
	    case 5:	// plus
	    case 6:	// x sign
		return LineMarkerStroke;
	    default:
		break;
	    }
	return DefaultStroke;	// thin stroke
	}

    /**
	Draw a single marker.
	@param g2 the graphics context where the marker should be drawn
	@param markerType the type of marker to draw
	@param markerScaleFactor the scale applied to the marker size
	@param x the x coordinate of the center of the marker
	@param y the y coordinate of the center of the marker
	@return the image map area covered by the marker
    */
    public ImageMapAreaDescSingle drawMarker(Graphics2D g2, int markerType, double markerScaleFactor, int x, int y)
	{
	int		radius,
			minx,
			miny,
	    		maxx,
			maxy,
			radiusHalf,
			width,
			widthHalf;
	double		radiusD,
			widthD;
        ImageMapAreaDescSingle iMap1 = new ImageMapAreaDescSingle();


	// An unrecognised markerType draws nothing and returns the area with no coordinates or shape
	// set.
	switch(markerType) {
	    case 1:	// circle
			// Despite its name, radius is the circle's diameter. At scale 1 it is 6, so the
			// ellipse starts at (x-3, y-3) and the map radius is 3.
			radiusD=LineDeltaD*markerScaleFactor;
			radius=(int)Math.round(radiusD);
			radiusHalf=(int)Math.round(radiusD*.5);
			int coords[] = new int[3];
			coords[0]=x;
            coords[1]=y;
		 	coords[2]=radiusHalf;
		 	iMap1.setCoords(coords);
		 	iMap1.setShape(1);

		 	// shift circle origin
		 	int originX = x - radiusHalf;
		 	int originY = y - radiusHalf;
			Ellipse2D.Double e = new Ellipse2D.Double(originX, originY, radius, radius);
			g2.fill(e);
			break;
	    case 2:	// square
			// continuous square line marker

			widthD=LineDeltaSquareD*markerScaleFactor;
			// At scale 1, width is round(5.32)=5 and the half is round(2.66)=3, so the square
			// spans x-3 to x+2, slightly off-centre.
			width=(int)Math.round(widthD);
			widthHalf=(int)Math.round(widthD*.5);
			originX=x-widthHalf;
			originY=y-widthHalf;
			g2.fillRect(originX, originY, width, width);
			int[] coords1 = new int[4];
			coords1[0]=originX;
            coords1[1]=originY;
		 	coords1[2]=originX + width;
		 	coords1[3]=originY + width;
		 	iMap1.setCoords(coords1);
		 	iMap1.setShape(0);
			break;
	    case 3:	// diamond
			int diamond_x[] = new int[5];
			int diamond_y[] = new int[5];
			widthD=LineDeltaDiamondD*markerScaleFactor;
			widthHalf=(int)Math.round(widthD*.5);

			// The points go top, left, bottom, right. At scale 1 the half width is round(3.47)=3,
			// and index 4 repeats the top point to close the outline.
			diamond_x[0] = x; diamond_y[0] = y-widthHalf;
			diamond_x[1] = x-widthHalf; diamond_y[1] = y;
			diamond_x[2] = x;diamond_y[2] = y+widthHalf;
			diamond_x[3] =x+widthHalf;diamond_y[3] = y;
			diamond_x[4] = diamond_x[0]; 
			diamond_y[4] = diamond_y[0];
			g2.fillPolygon(diamond_x,diamond_y,5);
			iMap1.setShape(2);
            int[] coords3 = new int[10];
		 	for (int i = 0; i < 5; i++) {
                coords3[i*2] = diamond_x[i];
                coords3[i*2+1] = diamond_y[i];
            }
           	iMap1.setCoords(coords3);
			break;
	    case 4:	// triangle
			int triangle_x[] = new int[4];
			int triangle_y[] = new int[4];
			widthD=LineDeltaDiamondD*markerScaleFactor;
			widthHalf=(int)Math.round(widthD*.5);

			// The base lies at y+widthHalf and the apex at y-widthHalf. Only 3 points are filled,
			// but the map also gets the fourth, closing point.
			triangle_x[0] = x-widthHalf; triangle_y[0] = y+widthHalf;
			triangle_x[1] = x+widthHalf; triangle_y[1] = y+widthHalf;
			triangle_x[2] = x;triangle_y[2] = y-widthHalf;
			triangle_x[3] = triangle_x[0]; 
			triangle_y[3] = triangle_y[0];
			g2.fillPolygon(triangle_x,triangle_y,3);
			iMap1.setShape(2);
            int[] coords4 = new int[8];
		 	for (int i = 0; i < 4; i++) {
                coords4[i*2] = triangle_x[i];
                coords4[i*2+1] = triangle_y[i];
            }
           	iMap1.setCoords(coords4);
			break;
	    case 5:	// plus
			radiusD=LineDeltaD*markerScaleFactor;
			radiusHalf=(int)Math.round(radiusD*.5);
			originX=x-radiusHalf;
			originY=y-radiusHalf;
			// The plus is stroked with LineStroke, and afterwards g2 is left with DefaultStroke
			// rather than any stroke set before the call.
			g2.setStroke(LineStroke);
			g2.drawLine(x,y-radiusHalf,x,y+radiusHalf);
			g2.drawLine(x-radiusHalf,y,x+radiusHalf,y);
			g2.setStroke(DefaultStroke);
			int coords5[] = new int[3];
			coords5[0]=x;
        	coords5[1]=y;
		 	coords5[2]=radiusHalf;
		 	iMap1.setCoords(coords5);
		 	iMap1.setShape(1);
			break;

	    case 6:	// x sign
			// The x uses the square's size, so at scale 1 the arms reach 3 pixels from the centre.
			// The map rectangle is minx..minx+5.
			widthD=LineDeltaSquareD*markerScaleFactor;
			widthHalf=(int)Math.round(widthD*.5);
			minx=x-widthHalf;
			miny=y-widthHalf;
			maxx=x+widthHalf;
			maxy=y+widthHalf;
			g2.drawLine(minx,miny,maxx,maxy);
			g2.drawLine(minx,maxy,maxx,miny);
            int[] coords6 = new int[4];
            coords6[0] = minx;
            coords6[1] = miny;
            coords6[2] = minx+(int)Math.round(widthD);
            coords6[3] = miny+(int)Math.round(widthD);
            iMap1.setCoords(coords6);
		 	iMap1.setShape(0);
			break;

	    case 10:	// five-pointed star
	    case 11:	// eight-pointed star
            // Both stars are mapped as a circle of radius round(6*scale*0.5), while the drawn star
            // is sized separately in drawStar.
            radiusD=LineDeltaD*markerScaleFactor;
            radius=(int)Math.round(radiusD);
            radiusHalf=(int)Math.round(radiusD*.5);
            int coords7[] = new int[3];
            coords7[0]=x;
            coords7[1]=y;
            coords7[2]=radiusHalf;
            iMap1.setCoords(coords7);
            iMap1.setShape(1);
            if(markerType == 10)
                drawStar(g2,x,y,5,markerScaleFactor);

            if(markerType == 11)
                drawStar(g2,x,y,8,markerScaleFactor);
            break;

	    default:
			break;
	    }
        return iMap1;
	}

    private void drawStar(Graphics2D g2,int x,int y,int points,double markerScaleFactor)
	{
	// There are 2*points outline vertices, alternating outer and inner, plus one slot that repeats
	// the first vertex to close the shape.
	int npoints=2*points+1;
	int star_x[] = new int[npoints], star_y[] = new int[npoints],n=0;
	// At scale 1 the outer radius is 6*0.78=4.68 and the inner radius is 6*0.3=1.8.
	double radiusD=LineDeltaD * markerScaleFactor*.78;	// outer radius
	double radiusDint=LineDeltaD * markerScaleFactor*.3;	// inner radius
	double theta=0;
	
	// draw the points of the star
	// The -90 is to make the first point of the star point up
	theta=-90;
	// A five-pointed star steps 72 degrees between tips. Each inner vertex sits halfway, 36
	// degrees past its tip.
	double delta=360/(double)points;
	for(n=0;n<npoints-1;n=n+2)
	    {
	    // outside
	    double xoff=Math.cos(Math.toRadians(theta)) * radiusD;
	    double yoff=Math.sin(Math.toRadians(theta)) * radiusD;
	    star_x[n]=x + (int)Math.round(xoff);
	    star_y[n]=y + (int)Math.round(yoff);

	    // inside
	    xoff=Math.cos(Math.toRadians(theta + delta * (double).5)) * radiusDint;
	    yoff=Math.sin(Math.toRadians(theta + delta * (double).5)) * radiusDint;
	    star_x[n + 1]=x + (int)Math.round(xoff);
	    star_y[n + 1]=y + (int)Math.round(yoff);

	    theta+=delta;
	    }
	// The loop fills indices 0 to 2*points-1, and the final slot closes the outline with the first
	// tip.
	star_x[2*points]=star_x[0];
	star_y[2*points]=star_y[0];
	g2.fillPolygon(star_x,star_y,2 * points + 1);
	}


    }
