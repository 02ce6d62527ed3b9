package oracle.charts.axischart;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import oracle.charts.Chart;
import oracle.charts.annotation.Annotation;
import oracle.charts.axischart.internal.ChartDescription;
import oracle.charts.axischart.internal.DropShadow;
import oracle.charts.axischart.internal.Effect3D;
import oracle.charts.axischart.internal.LineDescription;
import oracle.charts.types.AnnotationDesc;

public abstract class AxisCore extends Chart
{
    /**
     * Shared by the plotting methods and rewritten on every call; later steps read the value left
     * by the last getBarWidth or PlotBar.
     */
    private double BarWidth= 10.0;
    
    
    AnnotationDesc AnnoDesc = new AnnotationDesc();
    
    int IntervalWidth= 0; 

    BasicStroke DefaultStroke= new BasicStroke(1,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    
    DropShadow DropShade=  new DropShadow();   

    
    SubChartDescription SubCh;
    
    ChartDescription Ch= new ChartDescription();
    

           
    /*
     * Plot horizontal bars.
     *
     */
    private void PlotBarHorizontal(Graphics2D g2, SubChartDescription sc,  int [] x, LineDescription line, int BarIndex, int numBars, boolean shadowOnly )
    {       
        if(Ch.disableZeroSeries && line.containsAllZero)  return;
        if(line.containsAllNaN)return;

        boolean test=false;
        
        // always draw with the default stroke
        g2.setStroke(DefaultStroke);
        
 
        if(    line.barStyle==2)DropShade.effect3D=true;
        else DropShade.effect3D=false;
        double halfInterval;
        
        if(test)System.out.println( "PlotBarHoriz index "+BarIndex+" numBars "+numBars);
        // get the bar width using all the usual methods
        getBarWidth(line.width, line.widthMax, numBars);
               
        halfInterval= getHalfIntervalDC(sc);      
        if (test)System.out.println( "PlotBarHoriz halfInterval "+halfInterval);
        
        // Horizontal bars stack their series in reverse, so the offset slot is mirrored: with
        // numBars 3, BarIndex 0 takes slot 2 and BarIndex 2 takes slot 0.
        double adjust_BarWidth= getBarAdjust(line, numBars-BarIndex-1,numBars, halfInterval, BarWidth);
        
        // need to adjust slightly for shadows
        if(sc.containsBarType3D) adjust_BarWidth += 2.;
        if(sc.containsBarTypeDropShadow) adjust_BarWidth += 1.;
                
        // see if there is offset
        int blankIntervals= Ch.XAxisCount - Ch.labelXCount;
        int blankAdjust= getBlankIntervalAdjust( sc);
        if (blankIntervals!=0)adjust_BarWidth+= blankAdjust;
        
       // offsets for the text associated with the bars
        int labelAscent= sc.YAxis1.yl.fontmet.getAscent();
        int labelAscentCenter= (int)(labelAscent/2.7);
       int pointlabelAscent= line.fontmet.getAscent();
       int pointlabelAscentCenter= (int)(pointlabelAscent/2.4);
               
       // Y offset for the value label and point label
       int textYOffset= (int) Math.round( halfInterval )+ labelAscentCenter;
       // Places the point label at the middle of this series' bar across the category axis.
       int textYOffset2= (int) Math.round(adjust_BarWidth )+ (int) Math.round(BarWidth/2.)+ pointlabelAscentCenter;
       
        g2.setFont(sc.YAxis1.yl.numAxisD.getFont());
        int baseline=  getYBaselineInt(sc); 
        Effect3D effect3DPos= new Effect3D();
        if (line.barStyle!=0)effect3DPos.deriveColors(line.color,line.barShadowColorDerived, line.barShadowColor);

        Effect3D effect3DNeg= new Effect3D();
        Color barColor= line.color;
        if (line.negativeColor) {
            barColor= line.color2;
            if (line.barStyle!=0)effect3DNeg.deriveColors(line.color2,line.barShadowColorDerived, line.barShadowColor);
        }
        else {
            if (line.barStyle!=0)effect3DNeg.deriveColors(line.color,line.barShadowColorDerived, line.barShadowColor);
        }
        // If we have both postive and negative values we
        // have to figure out where the baseline is
        // for each bar
        if(sc.YAxis1.yAxisMet.Ymin<0.&&sc.YAxis1.yAxisMet.Ymax>0.)
        { for(int i=0;i<line.num_points;i++) {
            // When the axis spans zero, each bar picks its own side of the baseline.
            if(line.yval[i]>=0.) {
                DrawPosBar(g2,sc,effect3DPos, x,line, i, BarWidth, adjust_BarWidth, blankAdjust,textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
             }
            else {
                DrawNegBar( g2, sc,  effect3DNeg, x,line, i, BarWidth, adjust_BarWidth,blankAdjust,textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
            }
        }
        }
        else {
            // we figure out the baseline once for all bars
            if(sc.YAxis1.yAxisMet.Ymax>0.) {  // Ymin>=0
                // The axis does not include zero, so bars grow from its lowest value instead.
                if (sc.YAxis1.yAxisMet.Ymin!=0.)   baseline=getYDeviceCoordinates(sc,sc.YAxis1.yAxisMet.Ymin);
                   g2.setColor(line.color);
                for(int i=0;i<line.num_points;i++) {
                  DrawPosBar( g2, sc,  effect3DPos,x,line, i, BarWidth, adjust_BarWidth,blankAdjust,textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
                }
            }
            else{
              // All values lie at or below zero, so bars hang from the axis maximum.
              if (sc.YAxis1.yAxisMet.Ymax!=0.)   baseline=getYDeviceCoordinates(sc,sc.YAxis1.yAxisMet.Ymax);
              for(int i=0;i<line.num_points;i++) {
                 DrawNegBar( g2, sc,  effect3DNeg,x,line, i, BarWidth, adjust_BarWidth,blankAdjust, textYOffset, textYOffset2, baseline, shadowOnly, BarIndex);
            }
           }
        } 
        // store the popup balloon for this line
       if(line.popupIndex!=-1) {
           int popIndex=line.popupIndex;
           // Categories run in reverse along a horizontal axis, so the popup index is mirrored
           // unless subFrequency is set: with labelXCount 5, popupIndex 1 uses x[3].
           if(!line.subFrequency)popIndex= Ch.labelXCount-line.popupIndex-1;
           int barXCenter= x[popIndex]+ (int)Math.round(adjust_BarWidth)+(int)Math.round(BarWidth/2.);
           storePopUpSideHorizontal(g2,line.popupIndex,line,barXCenter);
      }
    }
    /**
     * Sets the BarWidth field as a side effect, while widthMax caps only the returned value.
     * Example: width 30 over 4 bars gives 7.5; with widthMax 5 it returns 5 and the field stays
     * 7.5. When numBars is below 1, the field is untouched and the full line width is returned.
     */
    private double getBarWidth(double lineWidth, double lineWidthMax, int numBars)
    {
     if(numBars>=1) {
           BarWidth= lineWidth/numBars;
           // A share below one pixel becomes 2 so each bar stays visible.
           if(BarWidth<1.)BarWidth=2.;
           if(lineWidthMax>0.&&BarWidth> lineWidthMax)return lineWidthMax;
           return BarWidth;
        }
         else {
          return ((double) lineWidth);

         }       
     }
    
    private double  getHalfIntervalDC(SubChartDescription sc)
    {
        double halfInterval,intervalWidth;
        intervalWidth= getIntervalDC(sc);
        halfInterval= intervalWidth/2.0;
        return halfInterval;
    }
    private double  getIntervalDC(SubChartDescription sc)
    {
        double intervalWidth;
        // Pixels per axis unit along the category axis: 400 pixels over a spread of 10 gives 40,
        // and the half interval is 20. Horizontal charts measure along the display height.
        if(Ch.vertical) intervalWidth= (double)sc.xAxisWidth/(double)sc.x_coordinate_spread ;                                          
        else intervalWidth= (double)sc.Displayheight/(double)sc.x_coordinate_spread ;        
        return intervalWidth;
    }

    private double  getHalfIntervalDC(SubChartDescription sc, LineDescription line)
    {
        double halfInterval;
        double intervalWidth;
        // calculate halfInterval using the normal method
         if(!Ch.continuousXAxis())
        {
          if(Ch.vertical) intervalWidth= (double)sc.xAxisWidth/(double)sc.x_coordinate_spread ;                                          
          else intervalWidth= (double)sc.Displayheight/(double)sc.x_coordinate_spread ;
        }
        else {  
              intervalWidth= line.minXInterval*(double)sc.xAxisWidth;

              intervalWidth= 0.; 


        }
       halfInterval= intervalWidth/2.;
       
       return halfInterval; 
    }
        
    /**
     * Holds per-series offsets for labels; only indices 0 to 29 are recorded.
     */
    double [] BarAdjustSaveForLine=new  double [30];
    
    /**
     * Centres the whole bar group on the interval, then shifts each series by its index times the
     * BarWidth field. Example: halfInterval 20, width 30, BarWidth 10 gives 5 for index 0 and 15
     * for index 1.
     */
    private double getBarAdjust(LineDescription line, int BarIndex, int numBars, double halfInterval, double barWidth)
    {    double totalHBarWidth= line.width; 
         if(line.widthMax>0. && line.width> line.widthMax)totalHBarWidth= line.widthMax ;
         // adjust area in usual fashion to center line on tick/date interval
         double adjust_BarWidth= halfInterval- totalHBarWidth/2.;
         // if multiple bars, offset each bar by its index
         if(numBars>1) adjust_BarWidth= halfInterval- totalHBarWidth/2. + BarIndex*BarWidth;
         // Remember for labels ( this could be a problem if used with
         // threaded code, should store in line.)
         if(BarIndex>=0 && BarIndex<30)BarAdjustSaveForLine[BarIndex]=adjust_BarWidth;
         return adjust_BarWidth;    
    }
        
    int PlotBarWidth=1;
    
     /** Plot vertical bars.
      * Widens a bar where the x intervals are not uniform.
      */
    private void PlotBar(Graphics2D g2,SubChartDescription sc, int [] x, double [] xdbl, LineDescription line ,int BarIndex, int numBars) 
    {
        if(Ch.disableZeroSeries && line.containsAllZero)  return;
        if(line.containsAllNaN)return; 
        
        boolean test=false;
        
        
        if(test)System.out.println( "");
        if(test)System.out.println("PlotBar: barindex "+BarIndex+" numBars "+ numBars);
        
       
        double barWidth=getBarWidth(line.width, line.widthMax, numBars);
       
        // Whole pixels from here on. PlotBarWidth keeps the base width so the widening below
        // starts from it, not from an already widened bar.
        BarWidth=(int) barWidth;
        PlotBarWidth=(int) barWidth;
        
        // The shadow width threshold follows the truncated bar width.
        if(line.barStyle!=0)DropShade.setShadowWidthThreshold(BarWidth);
                
        if( line.barStyle==2)DropShade.effect3D=true;
        else DropShade.effect3D=false;
        double halfInterval= 0.;
        if(test)System.out.println( "bar width is "+BarWidth);
       
        halfInterval= getHalfIntervalDC(sc, line);
        
        // Without the interval method, bars are not shifted by half an interval.
        if( !Ch.useIntervalMethod() )halfInterval= 0.;
        
        double adjust_BarWidth= getBarAdjust(line, BarIndex,numBars, halfInterval, BarWidth);
        
        if(test)System.out.println("adjusted ");
 
        // need to adjust slightly for shadows !!
        if(sc.containsBarType3D) adjust_BarWidth -= 2.;
        if(sc.containsBarTypeDropShadow ) adjust_BarWidth -= 1.;

        int y_zero_int= getYBaselineInt(sc);
            if(test)System.out.println("got baseline ");
     
      
        double pointLabelHeightWC=0.;
        if ( line.pointLabelsOn ) {
            if(test)System.out.println("point labels on ");
            if(line==null)return;
            if ( sc==null )return;          
            // Converts the label ascent from pixels to axis units. Example: ascent 12, spread 100,
            // Displayheight 400 gives 3.
            pointLabelHeightWC= line.fontmet.getAscent() *(sc.YAxis1.yAxisMet.y_coordinate_spread/(double)sc.Displayheight);
        }
        
        if(test)System.out.println( "numpoints "+line.num_points);
        Effect3D effect3DPos= new Effect3D();
        if (line.barStyle!=0)effect3DPos.deriveColors(line.color,line.barShadowColorDerived, line.barShadowColor);
        Effect3D effect3DNeg= new Effect3D();
        Color negColor=line.color;
        Color posColor=line.color;
        // The separate negative colour applies only when a single series is drawn.
        if (line.negativeColor && numBars==1) {
            negColor= line.color2;
            if (line.barStyle!=0)effect3DNeg.deriveColors(negColor,line.barShadowColorDerived, line.barShadowColor);
           }
        else {
            if (line.barStyle!=0)effect3DNeg.deriveColors(posColor,line.barShadowColorDerived, line.barShadowColor);
         }  
        
        
        Color originalBarColor= posColor;
        
        
        for(int i=0;i<line.num_points;i++) {
            
            if(line.containsNaN && Double.isNaN(line.yval[i]))continue;
                       
            if(test)System.out.println( "i = "+i+" yval_int "+line.yval_int[i]);
            
            // widen the bar where the x interval is not uniform
            if(! Ch.continuousXAxis() && numBars==1 && i+1< x.length && (x[i+1]-x[i])!= IntervalWidth ) {
                 // Grows the bar by however much this gap exceeds the regular interval: base 10,
                 // gap 26, IntervalWidth 20 gives 16.
                 BarWidth=PlotBarWidth + (x[i+1]-x[i]) - IntervalWidth;
            }
           
            if(line.multiColor!= null ) {
                // Per-point colours override the series colour; points past the end of multiColor
                // fall back to the original colour.
                if(line.multiColor.length> i)  {
                 negColor= line.multiColor[i];
                 posColor= line.multiColor[i];
                 if (line.barStyle!=0)
                 {if(line.yval_int[i]>=y_zero_int) effect3DNeg.deriveColors(negColor,line.barShadowColorDerived, line.barShadowColor);
                 else  effect3DPos.deriveColors(posColor,line.barShadowColorDerived, line.barShadowColor);
                 
                 }
                 g2.setColor( posColor);
                }
               else g2.setColor(originalBarColor);
            }      
            // Device y grows downward, so a bar end at or below the baseline row is a value at or
            // below the baseline. Its rectangle starts at the baseline and extends down.
            if(line.yval_int[i]>= y_zero_int) {
                if(test)System.out.println( "neg ");
                int yheight=line.yval_int[i]-y_zero_int;
                if (line.barStyle!=0) DropShade.drawShadow(g2, negColor, effect3DNeg, x[i]+(int)Math.round(adjust_BarWidth) ,y_zero_int,BarWidth,yheight,false,true,true,true,0);
                
                g2.setColor( negColor);
                if(line.hilightIndex==i)g2.setColor( line.hilightColor);
                fillRectSvgXLink(g2, x[i]+(int)Math.round(adjust_BarWidth), y_zero_int,(int)Math.round(BarWidth),yheight,line.svgSeriesD,i);
                
                if(Ch.genImageMapCoords) {
                    int xCorner0=x[i]+(int)Math.round(adjust_BarWidth);
                    int yCorner0= y_zero_int;
                    int xCorner1=xCorner0+(int)Math.round(BarWidth);
                    int yCorner1=yCorner0 + yheight;
                    if(Ch.genImageMapCoords)copyImageMapRect(line,i, xCorner0,yCorner0,xCorner1, yCorner1);
                }
            }
            else {
                if(test)System.out.println( "pos ");
                int yheight=y_zero_int-line.yval_int[i];
                if (line.barStyle!=0)DropShade.drawShadow(g2, line.color, effect3DPos, x[i]+(int)Math.round(adjust_BarWidth) ,line.yval_int[i],BarWidth,yheight,true,true,true,true,0);  
                
                g2.setColor( posColor);
                if(line.hilightIndex==i)g2.setColor( line.hilightColor);
                fillRectSvgXLink(g2, x[i]+(int)Math.round(adjust_BarWidth), line.yval_int[i],(int)Math.round(BarWidth),yheight,line.svgSeriesD,i);
                if(Ch.genImageMapCoords) {
                    int xCorner0=x[i]+(int)Math.round(adjust_BarWidth);
                    int yCorner0= line.yval_int[i];
                    int xCorner1=xCorner0+(int)Math.round(BarWidth);
                    int yCorner1=yCorner0 + yheight;
                    if(Ch.genImageMapCoords)copyImageMapRect(line,i, xCorner0,yCorner0,xCorner1, yCorner1);
                }
            }
            if(line.pointLabelsOn) { 
                if(test)System.out.println( "point ");
                g2.setColor(line.pointLabelColor);
                g2.setFont(line.pointLabelFont);
                int stringYOffset=-1;
                int stringXOffset= (int)  Math.round(adjust_BarWidth)+ ((int)BarWidth)/2 -line.fontmet.stringWidth(line.pointLabels[i])/2;
                // Labels of bars below the baseline are pushed down by one ascent so they sit
                // under the bar end.
                if(line.yval_int[i]>y_zero_int)stringYOffset= line.fontmet.getAscent();
                else if(line.barStyle==2){ stringYOffset-=3;stringXOffset+=3;}
                // Labels go inside the bar only when the value is taller than the label, and they
                // use the inverted bar colour to contrast with the fill.
                if(line.pointLabelsInterior && Math.abs(line.yval[i])>pointLabelHeightWC)
                {
                   if(line.yval_int[i]<y_zero_int) { stringYOffset=line.fontmet.getAscent(); g2.setColor(invertColor(line.color));}
                   else{
                     stringYOffset=-line.fontmet.getDescent();
                     if (line.negativeColor )g2.setColor(invertColor(line.color2));
                     else g2.setColor(invertColor(line.color));
                   }
                 }
                g2.drawString(line.pointLabels[i],x[i]+stringXOffset,line.yval_int[i]+stringYOffset);
                // Set this back to line color
                g2.setColor(line.color);
               } 
            
                        
        }
        
        if(line.popupIndex!=-1) {
           int barXCenter= x[line.popupIndex]+ (int)Math.round(adjust_BarWidth)+ (int)(BarWidth/2.);
           storePopUp(g2,line.popupIndex,line,barXCenter,0);
        }
        if(test)System.out.println("PlotBar: End");
    }
    
   /**
    * Holds a single balloon. Every store call overwrites it, so only the most recent popup gets
    * painted.
    */
   private final class PopUpData {
       public final static int STEM = 10;
        String text;
        int mouth_x;
        int mouth_y;
        int corner_x;
        int corner_y;
        short orientation;
        Annotation b = new Annotation();
        
        public void PopUpData()
        {
            
        }
        public void paint(Graphics2D g2)
        {
            // Nothing is painted until a popup has been stored.
            if (text==null)return;          
                b.setFont(AnnoDesc.getFont());
                b.getFMetrics(g2);
                b.drawballoon( g2, text, mouth_x,mouth_y, corner_x ,corner_y, AnnoDesc.getForeground(), AnnoDesc.getBackground(), orientation);
        }
    }
            
    PopUpData PopDat= new PopUpData();
    
    /**
     * Store data for last balloon to be used in paint.
     */
    private void storePopUp(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter, int stackY)
    {
        if(popupIndex==-1)return;
        int i= popupIndex;
        
        int y_zero_int= getYBaselineInt(SubCh);
        
        Annotation b=PopDat.b;
        
                    
        b.setFont(AnnoDesc.getFont());                           
        b.getFMetrics(g2);

        PopUpData data= PopDat;

        // A negative stem puts the balloon corner above the mouth.
        int stem=-data.STEM;
        String text="";
        int mouth_x= barXCenter;
        int corner_x= barXCenter;
        int mouth_y=0;
        int corner_y=0;
        switch (line.lineType) {
            case 0:
            case 1:
            case 4:
            case 5:
                text = Double.toString(line.yval[i]);
                b.setText(g2, text);
                // point the balloon down if the value is at or below the baseline
                if (line.yval_int[i] >= y_zero_int) stem = -stem;
                // For this type the mouth sits at the supplied stacked position instead of the
                // point's own height.
                if (line.lineType == 5) {
                    mouth_y = stackY;
                } else {
                    mouth_y = line.yval_int[i];
                }
                corner_y = mouth_y +stem;              
                break;
            case 7:
            case 8:
            case 9:
                text = Double.toString(line.yhigh[i]);
                b.setText(g2, text);
                mouth_y = line.yhigh_int[i];
                corner_y = line.yhigh_int[i] + stem;
                break;
            default:
                break;
        }
            
        
        int plotHeight=Ch.displayHeight;
        int PlotMinY=0;
        int plotWidth=Ch.displayWidth;
        int PlotMinX=0;
        
        int rectHeight= b.getRectHeight();
        
        b.getYMin2(text, mouth_x,mouth_y, corner_x,corner_y);
        b.getYMax2(text, mouth_x,mouth_y, corner_x,corner_y);
        // move the balloon so we can actually see it;  
        int rectWidth= b.getRectWidth();
        short balloonOrientation= 2;
        // Orientation 2 centres the balloon. 0 is used when it would cross the right edge, and 1
        // when it would cross the left edge; the left test runs last, so it wins if both apply.
        if(mouth_x+rectWidth/2>=plotWidth)  balloonOrientation= 0;
        if( mouth_x-rectWidth/2<=PlotMinX)balloonOrientation= 1;
        // Reverses the stem when the balloon would cross the top or bottom of the display, so it
        // opens toward the inside.
        if(mouth_y+stem+rectHeight>=plotHeight || mouth_y+stem-rectHeight<=PlotMinY) {
            switch ( line.lineType ) {
                case 0:
                case 1:
                case 4:
                case 5:
                    stem=-stem;
                    corner_y= line.yval_int[i]+stem;
                    break;
                case 7:
                case 8:
                case 9:
                    stem=-stem;
                    corner_y = line.yhigh_int[i] + stem;
                    break;
                default:
                    break;
            }                                                                               
                     
        }
        PopDat.text= text;
        PopDat.mouth_x= mouth_x;
        PopDat.mouth_y=mouth_y;
        PopDat.corner_x=corner_x;
        PopDat.corner_y=corner_y;
        PopDat.orientation=balloonOrientation;      
    }
    private void storePopUpSide(Graphics2D g2, int popupIndex, LineDescription line, int barXCenter)
    {
        if(popupIndex==-1)return;
        int i= popupIndex;
        
        Annotation b=PopDat.b;
        b.setFont(AnnoDesc.getFont());
                                 
        b.getFMetrics(g2);
        
        PopUpData data= PopDat;
        
        int stem=data.STEM;
        String text=Double.toString(line.yclose[i]);
        b.setText(g2,text);
        int rectHeight= b.getRectHeight();
        
        int mouth_x= barXCenter;
        int corner_x=barXCenter+stem;        
        int mouth_y= line.yclose_int[i];
        // Drops the corner by half the balloon height so the side balloon lines up with the
        // closing value.
        int corner_y= line.yclose_int[i]+rectHeight/2;
        
        int plotHeight=Ch.displayHeight;
        int PlotMinY=0;
        int plotWidth=Ch.displayWidth;
        int PlotMinX=0;
        
        short balloonOrientation= 4;
        int rectWidth=b.getRectWidth();
                // flip the balloon to the left side if it runs off the right edge
                if(mouth_x+stem+rectWidth>=plotWidth) {
                    balloonOrientation= 3;  
                    corner_x=barXCenter-stem;
                }
                PopDat.text=text;
                PopDat.mouth_x= mouth_x;
                PopDat.mouth_y=mouth_y;
                PopDat.corner_x=corner_x;
                PopDat.corner_y=corner_y;
                PopDat.orientation=balloonOrientation; 
    }
    
}
