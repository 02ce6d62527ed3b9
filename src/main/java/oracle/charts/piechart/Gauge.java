package oracle.charts.piechart;

import java.awt.Color;

import oracle.charts.internal.Errorfcn;
import oracle.charts.internal.MsgUtil;
import oracle.charts.types.ChartException;
import oracle.charts.types.GaugeStyleDesc;

/**
 *  A class for implementing the gauge graph in a PieChart.
 *
 *  <p> A gauge graph can draw a gauge or speedometer
 *  style graph.  A percent level is used to indicate the needle setting
 *  on the gauge.
 *
 */



public  class Gauge extends PieChart {

        /**
         * Stored as given, 0 to 100; the value passed to the base class is inverted first (see
         * setGaugeLevel).
         */
        private double gaugeLevel = 0.0;
        /**
         * Sweep of the gauge arc in degrees; the constructor passes this default to the base
         * class.
         */
        private double gaugeSpan = 120.0;
    
        /**
          * Create a new Gauge chart object with the default parameters
          * for gauge graphs.
          */
        public Gauge () {
                super();
                // Pushes this class's defaults into the base class, so the getters and the drawn
                // gauge agree before any setter is called; the level goes inverted, as in
                // setGaugeLevel.
                super.initGauge (gaugeSpan,100 - gaugeLevel,gaugeNeedleColor);
        }

        /**
          * Sets the angle for the gauge graph.<br>
          * Default: 120 degrees
          *
          * @param degrees    used for the <i>gaugeSpan</i> property.  Values
          * are specified in degrees and range from 0 to 360.
          */
        public void setGaugeSpan (double degrees) throws ChartException {
                // Both ends are allowed, so 0 and 360 pass.
                if (degrees < 0 || degrees > 360) {
                Errorfcn.chartError("setGaugeSpan", MsgUtil.getMsg("CHT-081"));
                }

                // The field is updated as well as the base class, so the two stay in step.
                this.gaugeSpan = degrees;
                super.setGaugeSpanPrivate(degrees);
        }

        /**
          * Retrieve the data value used for the <i>gaugeLevel</i> property.
          * @return double  Value will range from 0.0 thru 100.0
          */
        public double getGaugeLevel(){
                return gaugeLevel;

        }

        /**
          * Sets a data value to represent a needle position on
          * the gauge graph.
          *
          * @param level    used for the <i>gaugeLevel</i> property. <br>
         * Values specified will range from 0.0 thru 100.0.
          */
        public void setGaugeLevel (double level) throws ChartException {
      String fcn = "setGaugeLevel()";
                if (level < 0 || level > 100) {
          Errorfcn.chartError(fcn, MsgUtil.getMsg("CHT-080"));
                }

                this.gaugeLevel = level;
                // The base class takes the level inverted: a level of 30 is passed as 70.
                super.setGaugeLevelPrivate( 100 - gaugeLevel);
        }
    Color gaugeNeedleColor = Color.black;
    public void setGaugeNeedleColor(Color c) throws ChartException {
      // A null color is reported through chartError before anything is stored.
      if (c == null) Errorfcn.chartError("setGaugeNeedleColor()",
                                         MsgUtil.getMsg("CHT-099"));
      // The field starts as black and is only ever assigned c, so this test holds whenever the
      // null check above has rejected a null.
      if (this.gaugeNeedleColor != null)
        this.gaugeNeedleColor = c;
      super.setGaugeNeedleColorPrivate(c);
    }
    public Color getGaugeNeedleColor() {
      return gaugeNeedleColor;
    }
    public void setGaugeAttributes(GaugeStyleDesc styleDesc) throws ChartException {
      super.setGaugeAttributes(styleDesc);
    }
}
