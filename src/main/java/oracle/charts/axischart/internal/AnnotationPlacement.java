package oracle.charts.axischart.internal;

import oracle.charts.annotation.Annotation;

/**
 * One candidate position of an annotation balloon: the extent of its box in pixels and how it
 * was found. setX fills the horizontal extent and setY the vertical one; the caller fills the
 * rest while it places the balloon.
 */
public final class AnnotationPlacement {

    public int     xmin       = 0;
    public int     xmax       = 0;
    public int     ymin       = 0;
    public int     ymax       = 0;
    /**
     * Width of the box.
     */
    public int     width      = 0;
    /**
     * Corner y of the box: its bottom when it lies above the point, its top when below.
     */
    public int     yplacement = 0;
    /**
     * Pixels between the point and the side of the box facing it; shorter is better.
     */
    public int     distance   = 0;
    /**
     * true when the box had to be moved up to stay inside the plot bottom.
     */
    public boolean adjusted   = false;
    /**
     * Axis index of the point whose x starts the box.
     */
    public int     t_index    = 0;
    /**
     * Left corner pixel of the box on a continuous x axis.
     */
    public int     t_dc       = 0;

    /**
     * Measures the box of text and sets its width and x extent for the corner x, with the
     * balloon orientations of Annotation: 1 starts the box at x, 0 ends it there and 2 centres
     * it. y is the point the box starts from; the x extent does not depend on it.
     */
    public void setX(String text, Annotation b, int x, int y, int orientation) {
        // This replaces the text and box held by b.
        b.setText(text);
        width = b.getRectWidth();
        xmin = x;
        // Any orientation other than 0 and 2, including 3 and 4, starts the box at x, as 1 does.
        if (orientation == 0)
            xmin = x - width;
        else if (orientation == 2)
            xmin = x - width / 2;
        xmax = xmin + width;
    }

    /**
     * Sets the y extent of the box of text placed at corner y for a stem from (xmouth, ymouth).
     */
    public void setY(String text, Annotation b, int xmouth, int ymouth, int x, int y) {
        yplacement = y;
        // getYMin and getYMax each measure text again; ymax always equals ymin plus the box
        // height.
        ymin = b.getYMin(text, xmouth, ymouth, x, y);
        ymax = b.getYMax(text, xmouth, ymouth, x, y);
    }
}
