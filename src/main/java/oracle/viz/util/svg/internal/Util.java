package oracle.viz.util.svg.internal;

import java.awt.Color;

/**
 * Utility routines that turn Java values into SVG attribute text.
 */
public class Util {

    /**
     * @return the color as #rrggbb
     */
    public static String colorToString(Color c) {
        // Alpha is dropped here; it is carried separately by opacityToString.
        return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
    }

    /**
     * @return the alpha of the color as an opacity from 0 to 1, e.g. 0.5 for alpha 128
     */
    public static String opacityToString(Color c) {
        // Alpha 255 gives "1" and alpha 0 gives "0"; alpha 128 gives 0.50196..., written as 0.502.
        return numberToString(c.getAlpha() / 255.0);
    }

    /**
     * @return the number rounded to 3 decimals, without a fraction when it is whole
     */
    public static String numberToString(double d) {
        double r = Math.round(d * 1000.0) / 1000.0;
        // Below 1e15 the long cast is exact; larger whole values fall through to Double.toString
        // and its exponent form.
        if (r == Math.rint(r) && Math.abs(r) < 1e15)
            return Long.toString((long) r);
        return Double.toString(r);
    }

    /**
     * @return the text with the XML special characters replaced by entities, so it can stand
     * in element content and in a double-quoted attribute
     */
    public static String escape(String s) {
        // The apostrophe is left as is, so escaped text suits double-quoted attributes only. A
        // null argument throws.
        StringBuffer sbuf = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sbuf.append("&amp;"); break;
                case '<': sbuf.append("&lt;"); break;
                case '>': sbuf.append("&gt;"); break;
                case '"': sbuf.append("&quot;"); break;
                default: sbuf.append(c);
            }
        }
        return sbuf.toString();
    }

}//end class Util
