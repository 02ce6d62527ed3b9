package oracle.charts.axischart.internal;

import java.util.Vector;

/**
 * Holds the time bands of an axis chart: their positions on the X axis and
 * the image-map rectangles drawn for them and for the band side icons.
 */
public final class TimeBand {

   /** Converts band dates to X axis positions. */
   public TimeUtil AxisTimebands;
   /**
    * Band start and end positions as Doubles, in pairs, 0 at the start of
    * the X axis and 1 at its end; null when there are no bands.
    */
   public Vector AxisTimebands_v;
   /** Band start and end positions in device pixels, in pairs. */
   public int[] AxisTimebands_int;
   /** Whether image-map rectangles are recorded while bands are drawn. */
   public boolean genImageMapCoords = false;
   /** Image-map rectangle of each band: x0, y0, x1, y1. */
   public int[][] imageMapCoords = new int[0][0];
   /** Image-map rectangles of the left (0) and right (1) side icons. */
   public int[][] imageMapCoordsSide = new int[0][0];
   /** Shape of the image-map areas; 0 is a rectangle. */
   public int imageMapShape = 0;

   /**
    * Makes room for the image-map rectangles of the given number of bands.
    */
   public void allocImageMap(int count) {
      // The inner arrays start empty and copyImageMapRect fills each with four coordinates. A band
      // that is never recorded keeps an empty array.
      imageMapCoords = new int[count][0];
   }

   /**
    * Makes room for the image-map rectangles of the two side icons.
    */
   public void allocImageMapSide() {
      // There are always two slots, the left and the right icon.
      imageMapCoordsSide = new int[2][0];
   }

   /**
    * Records the rectangle of band index.
    */
   public void copyImageMapRect(int index, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
      // Each recorded rectangle sets the shape back to a rectangle.
      imageMapShape = 0;
      // index must be below the count given to allocImageMap, else ArrayIndexOutOfBoundsException
      // is thrown.
      imageMapCoords[index] = new int[] {xCorner0, yCorner0, xCorner1, yCorner1};
   }

   /**
    * Records the rectangle of side icon index: 0 left, 1 right.
    */
   public void copyImageMapRectSide(int index, int xCorner0, int yCorner0, int xCorner1, int yCorner1) {
      imageMapShape = 0;
      // index must be 0 or 1, and allocImageMapSide must have been called first.
      imageMapCoordsSide[index] = new int[] {xCorner0, yCorner0, xCorner1, yCorner1};
   }
}
