package oracle.viz.util.color;

import java.awt.Color;

/**
 * Color Band
 * Convenience routines to create standard color bands.
 */
public class ColorBand {
    static final int SKYBLUE=0;
    static final int GREEN=1;
    static final int ORANGE=2;
    static final int YELLOW=3;
    static final int PURPLE=4;
    static final int PINK=5;
    static final int AQUA=6;
    static final int RED=7;
    static final int OCEANBLUE=8;

    /*
     * Brightness band parameters, one row per color constant above.
     */
    public static float BrightnessBandParams[][] = {
    /* SKYBLUE */ { 0.575f,  0.8f },
    /* GREEN */   { 0.325f,  0.6f },
    /* ORANGE */  { 0.1f,    1.0f },
    /* YELLOW */  { 0.15f,   0.8f },
    /* PURPLE */  { 0.75f,   0.6f },
    /* PINK */    { 0.9f,    0.6f },
    /* AQUA */    { 0.45f,   0.6f },
    /* RED */     { 0.0f,    0.8f },
    /* OCEANBLUE */{ 0.625f, 0.6f }
    };

    /**
     * Define Color Bands that Vary by Brightness
     * @param numColors  Number of Bands (number of colors)
     * @param hue       Which HSB Hue to use
     * @param saturation Which HSB Saturation to use
     */
    public static Color[] setBrightnessBands (int numColors, float hue, float saturation) {
        // Uses 0.4 as the lowest brightness, so the darkest band is never black.
        Color[] c = ColorBand.setBrightnessBands(numColors, hue, saturation, 0.4f);
        return c;
    }


    /**
     * Define Color Bands that Vary by Brightness
     * @param numColors  Number of Bands (number of colors)
     * @param hue       Which HSB Hue to use
     * @param saturation Which HSB Saturation to use
     * @param brightMin  Starting brightness (minimum brightness)
     */
    public static Color[] setBrightnessBands (int numColors, float hue,
                                              float saturation, float brightMin) {
        // Zero or negative counts return null, not an empty array, so callers must check for null.
        if (numColors < 1 )
            return null;
        Color[] c = new Color[numColors];
        // An out-of-range minimum falls back to the 0.4 default rather than failing.
        if (brightMin > 1.0 || brightMin < 0.0)
            brightMin = 0.4f;
        float brightStep;
        // A single band would divide by zero in the step formula, so it gets full brightness alone
        // and the requested minimum is ignored.
        if (numColors <= 1) {
            brightStep = 0;
            brightMin = 1f;
        } else {
            // Spreads the bands evenly from brightMin up to full brightness, so the last color
            // always has brightness 1. With numColors 4 and brightMin 0.4 the step is 0.2, giving
            // 0.4, 0.6, 0.8 and 1.0.
            brightStep = (float)((1 - brightMin)/(numColors - 1));
        }
        int k = 0;
        for (int i=0; i < numColors; i++) {
            float brightness = brightMin + ((k)*brightStep);
            c[k] =  Color.getHSBColor(hue, saturation, brightness);
            k++;
        }

        return c;
    }//end setBrightnessBands

    /**
     * Define Color Bands that Vary by Hue
     * @param numColors  Number of Bands (number of colors)
     * @param saturation Which HSB Saturation to use
     * @param brightness  Which HSB Brightness to use
     */
    public static Color[] setHueBands (int numColors, float saturation,
                                       float brightness) {
       // Returns null for a non-positive count, matching setBrightnessBands.
       if (numColors < 1 )
           return null;

      Color[] c = new Color[numColors];

      // Hue
      float step =(float) (1.0/c.length);
      for (int k = 0; k < numColors; k++) {
        float hue = (k*step);
        c[k] =  Color.getHSBColor(hue, saturation, brightness);
      }

      return c;
    }//end setHueBands

} //end class
