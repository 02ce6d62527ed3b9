/*
 * Reduces a 24-bit RGB image to an indexed image of at most 256 or 16 palette colors using median
 * cut. fillRGBHistogram counts pixels in a 32x32x32 grid keyed by the top five bits of each
 * channel. computeRGBLUTMedian starts from one box over that grid and keeps splitting boxes near
 * their population median. Each box's weighted mean color becomes one palette entry, and every
 * grid cell in a box maps to that entry. quantize24Bits then looks up each pixel's cell to fill a
 * TYPE_BYTE_INDEXED image. Cube objects hold box bounds and pixel counts and read the same
 * histogram array passed into each call.
 */
package oracle.charts.codec;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

/**
 * A class that provides utility methods for quantization.  
 * Curently, it only provides Median-Cut quantization.
 */
public class Quantizer {
	/**
	 * Five bits per channel gives 32 bins per axis, so the histogram has 32768 cells and each
	 * 8-bit sample is shifted right by 3.
	 */
	private static final int RGB_HIST_DEPTH = 5;		// histogram of RGB color values
	private static final int ARGB_HIST_DEPTH = 4;

	/**
	 * Uses fast lookup, samples every pixel and pins no color.
	 */
	public static RenderedImage rgb24to8(RenderedImage input) {
		return rgb24to8(input, false, 1, null);
	}

	/**
	 * pinColor is placed exactly in the palette entry whose box contains its histogram cell, if
	 * any box does.
	 */
	public static RenderedImage rgb24to8(RenderedImage input, Color pinColor) {
		return rgb24to8(input, false, 1, pinColor);
	}

	private static RenderedImage rgb24to8(RenderedImage input, boolean accurate, int sampling, Color pinColor) {
		// Compute a lookup table for the image.

		Object[] spatialHolder = null;		// receives the spatial index for fast color lookup
		// Only the non-accurate path asks for a spatial index; with a null holder the per-pixel
		// nearest-color search is used instead.
		if(accurate == false)
			spatialHolder = new Object[1];

		byte[][] byteLUT = computeRGBLUTMedian(input, sampling, 256, spatialHolder, pinColor);
		byte[][][] spatialIndex = (byte[][][])null;
		if(accurate == false)
			spatialIndex = (byte[][][])spatialHolder[0];

		// The table always has maxColors entries; entries past the number of boxes actually
		// produced stay black and are never chosen by the spatial index.
		IndexColorModel icm = new IndexColorModel(8, byteLUT[0].length, byteLUT[0], byteLUT[1], byteLUT[2]);
		BufferedImage output = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, icm);

		quantize24Bits(input, output, byteLUT, spatialIndex);

		return output;
	}

	// Very similar to above, but reduces RGB color count to 16 colors.
	// The routine is internally parameterized because it can be faster or more accurate with various values.
	public static RenderedImage rgb24to4(RenderedImage input) {
		return rgb24to4(input, false, 1, null);
	}

	private static RenderedImage rgb24to4(RenderedImage input, boolean accurate, int sampling, Color pinColor) {
		// Compute a lookup table for the image.

		Object[] spatialHolder = null;		// receives the spatial index for fast color lookup
		if(accurate == false)
			spatialHolder = new Object[1];

		byte[][] byteLUT = computeRGBLUTMedian(input, sampling, 16, spatialHolder, pinColor);
		byte[][][] spatialIndex = (byte[][][])null;
		if(accurate == false)
			spatialIndex = (byte[][][])spatialHolder[0];

		// Same flow as the 8-bit version, but with 16 entries and a 4-bit color model.
		IndexColorModel icm = new IndexColorModel(4, byteLUT[0].length, byteLUT[0], byteLUT[1], byteLUT[2]);
		BufferedImage output = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_BYTE_INDEXED, icm);

		quantize24Bits(input, output, byteLUT, spatialIndex);

		return output;
	}

	/**
	 * Returns three rows (red, green, blue) of maxColors bytes; when indexOut is non-null its
	 * first slot receives a [32][32][32] cell-to-entry index.
	 */
	private static byte[][] computeRGBLUTMedian(RenderedImage img, int sampling, int maxColors, Object[] indexOut, Color pinColor) {
		int histDim = 1 << RGB_HIST_DEPTH;		// histogram of RGB color values
		int[][][] hist = new int[histDim][histDim][histDim];

		fillRGBHistogram(img, hist, sampling);

		// Do the actual histogram splitting

		Cube[] cubes = new Cube[maxColors];
		// The constructor shrinks this box to the bounding box of non-empty cells, so an image of
		// a single color gives a box that can never split.
		cubes[0] = new Cube(0, 0, 0, histDim-1, histDim-1, histDim-1, hist);
		int numCubes = 1;

		// Stops early if no box can split, so the palette may hold fewer than maxColors real
		// colors.
		while(numCubes < maxColors) {
			// Find the earliest generation cube

			int toSplit = -1;
			int minGeneration = Integer.MAX_VALUE;
			for(int i=0; i<numCubes; i++) {
				// The strict comparison keeps the first box among equal generations, so all boxes
				// of one generation split before any of the next.
				if(cubes[i].generation < minGeneration && cubes[i].canSplit()) {
					toSplit = i;
					minGeneration = cubes[toSplit].generation;
				}
			}

			if(toSplit < 0)
				break;					// no more can be split

			// canSplit was already true for this box, so 0 here means the two checks disagree.
			int splitDim = cubes[toSplit].findSplit();
			if(splitDim == 0)
				throw new RuntimeException("Cube split inconsistency");

			switch(splitDim) {
			case 1:
				cubes[numCubes++] = cubes[toSplit].splitRed(hist);
				break;

			case 2:
				cubes[numCubes++] = cubes[toSplit].splitGreen(hist);
				break;

			case 3:
				cubes[numCubes++] = cubes[toSplit].splitBlue(hist);
				break;
			}
		}

		// Compute the look up table from all cubes

		byte[][] tableData = new byte[3][maxColors];
		// color() packs 8-bit channels as 0xRRGGBB, which these shifts unpack.
		for(int i=0; i<numCubes; i++) {
			int color = cubes[i].color(hist);
			tableData[0][i] = (byte)((color >> 16) & 0xFF);
			tableData[1][i] = (byte)((color >>  8) & 0xFF);
			tableData[2][i] = (byte)(color & 0xFF);
		}

		if(pinColor != null) {
			// With 32 bins, shift is 3; a pin of (255,255,255) lands in cell (31,31,31).
			int shift = (8 - numColorsToBits(hist.length));
			int r = pinColor.getRed();
			int g = pinColor.getGreen();
			int b = pinColor.getBlue();
			int rShift = r >> shift;
			int gShift = g >> shift;
			int bShift = b >> shift;

			for(int i=0; i<numCubes; i++) {
				// Boxes are disjoint after splitting, so at most one can match; a pin whose cell
				// holds no pixels may lie outside every box and leave the table unchanged.
				if(cubes[i].inCube(rShift, gShift, bShift)) {
					tableData[0][i] = (byte)(r & 0xFF);
					tableData[1][i] = (byte)(g & 0xFF);
					tableData[2][i] = (byte)(b & 0xFF);
					break;
				}
			}
		}

		// Create the spatial index.

		if(indexOut != null) {
			// Cells outside every box keep the default 0 and map to entry 0.
			byte[][][] index = new byte[histDim][histDim][histDim];

			// The byte cast keeps the low eight bits, so indices up to 255 fit.
			for(int i=0; i<numCubes; i++) {
				for(int r=cubes[i].rmin; r<=cubes[i].rmax; r++)
					for(int g=cubes[i].gmin; g<=cubes[i].gmax; g++)
						for(int b=cubes[i].bmin; b<=cubes[i].bmax; b++)
							index[r][g][b] = (byte)i; 
			}

			indexOut[0] = index;
		}

		return tableData;
	}

	/**
	 * Only the first three bands are read as red, green and blue; any further bands are skipped.
	 */
	private static void fillRGBHistogram(RenderedImage img, int[][][] hist, int sampling) {
		int minX = img.getMinX();
		int minY = img.getMinY();
		int width = img.getWidth();
		int height = img.getHeight();
		int numBands = img.getSampleModel().getNumBands();
		if(numBands < 3)
			throw new RuntimeException("Insufficient bit depth in fillRGBHistogram input image");

		int[] pixels = new int[width * numBands];
		// numColorsToBits(32) is 5, giving a shift of 3; e.g. a sample of 200 falls in bin 25.
		int shift = (8 - numColorsToBits(hist.length));

		int rowStride = sampling;
		int colStride = numBands * sampling;
		// Each row is copied on its own so only one row of samples is held at a time.
		for(int row=minY; row<minY+height; row+=rowStride) {
			Raster src = img.getData(new Rectangle(minX, row, width, 1));
			src.getPixels(minX, row, width,  1, pixels);

			// Stepping by numBands*sampling visits every sampling-th pixel in the row.
			for(int col=0; col<numBands*width; col+=colStride) {
				int r = pixels[col + 0] >> shift;
				int g = pixels[col + 1] >> shift;
				int b = pixels[col + 2] >> shift;
				hist[r][g][b]++;
			}
		}
	}

	private static void quantize24Bits(RenderedImage input, BufferedImage output, byte[][] lut, byte[][][] spatialIndex) {
		int shift = 0;
		// Matches the histogram shift used when the index was built, so a pixel reaches the same
		// cell its count went into.
		if(spatialIndex != null)
			shift = 8 - numColorsToBits(spatialIndex.length);

		Hashtable rgbToLUT = null;
		if(spatialIndex == null)
			rgbToLUT = new Hashtable();

		int numBands = input.getSampleModel().getNumBands();
		if(numBands < 3)
			throw new RuntimeException("Insufficient bit depth in quantize24Bits input image");

		int minX = input.getMinX();
		int minY = input.getMinY();
		int width = input.getWidth();
		int height = input.getHeight();

		int[] pixels = new int[width * numBands];

		WritableRaster dest = output.getRaster();

		// Output coordinates start at 0 even when the input's minX or minY do not.
		int y = 0;
		for(int row=minY; row<minY+height; row++) {
			Raster src = input.getData(new Rectangle(minX, row, width, 1));
			src.getPixels(minX, row, width,  1, pixels);

			int x = 0;
			if(spatialIndex != null) {
				for(int col=0; col<numBands*width; col+=numBands) {
					// One array lookup per pixel; no distance search is needed on this path.
					int index = spatialIndex[pixels[col + 0] >> shift][pixels[col + 1] >> shift][pixels[col + 2] >> shift];
					dest.setSample(x++, y, 0, index);
				}
			} 
			else {
				for(int col=0; col<numBands*width; col+=numBands) {
					int index = findNearestRGBIndex(pixels[col + 0], pixels[col + 1], pixels[col + 2], lut, rgbToLUT);
					dest.setSample(x++, y, 0, index);
				}
			}

			y++;
		}
	}

	// Given an RGB value, find the nearest value in the LUT.
	private static int findNearestRGBIndex(int r, int g, int b, byte[][] lut, Hashtable rgbToLUT) {
		// Check the table for this RGB color

		Integer rgb = null;

		// Packs the channels into one key so repeated colors reuse the earlier search result.
		rgb = new Integer((r << 16) | (g << 8) | b);
		Integer mapIndex = (Integer)rgbToLUT.get(rgb);
		if(mapIndex != null)
			return mapIndex.intValue();

		// Starts above the largest possible distance, 3*255*255 = 195075, so the first entry is
		// always taken.
		int bestDist = 256*256*3;
		int bestIndex = 0;

		for(int i=0; i<lut[0].length; i++) {
			int dist = (((r - (lut[0][i] & 0xFF)) * (r - (lut[0][i] & 0xFF))) 
			+ ((g - (lut[1][i] & 0xFF)) * (g - (lut[1][i] & 0xFF)))
			+ ((b - (lut[2][i] & 0xFF)) * (b - (lut[2][i] & 0xFF))));

			// An exact match cannot be beaten, so the scan stops; on ties the earlier entry wins.
			if(dist == 0) {
				bestIndex = i;
				break;
			}
			else if(dist < bestDist) {
				bestIndex = i;
				bestDist = dist;
			}
		}

		rgbToLUT.put(rgb, new Integer(bestIndex));
		return bestIndex;
	}

	// Given an RGB value, find the nearest value in the LUT.
	private static int findNearestRGBIndex(int r, int g, int b, byte[][] lut) {
		// Same squared-distance search as above, without a cache.
		int bestDist = 256*256*3;
		int bestIndex = 0;

		for(int i=0; i<lut[0].length; i++) {
			int dist = (((r - (lut[0][i] & 0xFF)) * (r - (lut[0][i] & 0xFF))) 
			+ ((g - (lut[1][i] & 0xFF)) * (g - (lut[1][i] & 0xFF)))
			+ ((b - (lut[2][i] & 0xFF)) * (b - (lut[2][i] & 0xFF))));

			if(dist == 0) {
				bestIndex = i;
				break;
			}
			else if(dist < bestDist) {
				bestIndex = i;
				bestDist = dist;
			}
		}

		return bestIndex;
	}

	/**
	 * Holds an inclusive box of histogram cells; generation counts the splits it has been part of
	 * and population the pixels inside it.
	 */
	static class Cube {
		int rmin, rmax;
		int gmin, gmax;
		int bmin, bmax;
		int generation = 0;
		int population = 0;

		boolean inCube(Color color, int shift) {
			int red   = color.getRed();
			int green = color.getGreen();
			int blue  = color.getBlue();
			red   >>= shift;
			green >>= shift;
			blue  >>= shift;
			if(red < rmin || red > rmax || green < gmin || green > gmax || blue < bmin || blue > bmax)
				return false;
			return true;
		}

		boolean inCube(int red, int green, int blue) {
			if(red < rmin || red > rmax || green < gmin || green > gmax || blue < bmin || blue > bmax)
				return false;
			return true;
		}	

		Cube(int rn, int gn, int bn, int rm, int gm, int bm, int[][][] hist) {
			rmin = rn; rmax = rm;
			gmin = gn; gmax = gm;
			bmin = bn; bmax = bm;
			shrink(hist);
		}

		/**
		 * Averages cell indices weighted by counts, then scales by 256/32 = 8; e.g. red cells 10
		 * (count 3) and 11 (count 1) give (30+11)*8/4 = 82. sum must be nonzero, which holds for
		 * any box with a non-empty cell.
		 */
		int color(int[][][] hist) {
			// Compute the weighted average of the RGB values in the histogram cube.
			// The result is in 8-8-8 color, so compute the correct scaling factor.

			int factor = 256 / hist.length;
			long rsum = 0, gsum = 0, bsum = 0, sum = 0;

			for(int r=rmin; r<=rmax; r++)
				for(int g=gmin; g<=gmax; g++)
					for(int b=bmin; b<=bmax; b++) {
						if(hist[r][g][b] == 0)
							continue;
						rsum += (r * hist[r][g][b]);
						gsum += (g * hist[r][g][b]);
						bsum += (b * hist[r][g][b]);
						sum  += hist[r][g][b];
					}

			int red   = (int)((rsum * factor) / sum);
			int green = (int)((gsum * factor) / sum);
			int blue  = (int)((bsum * factor) / sum);

			// If the color is at the maximum saturation, 
			// make sure it is saturated in the 8-bits case.

			int max = (hist.length - 1) * factor;
			// The top cell scales to 31*8 = 248, which is raised to 255 so full-intensity colors
			// stay full.
			if(red == max)
				red = 255;
			if(green == max)
				green = 255;
			if(blue == max)
				blue = 255;

			return (red << 16) | (green << 8) | blue;
		}

		// Find the minimum bounding box that contains this cube

		void shrink(int[][][] hist) {
			// Min starts at the old max and max at the old min so the first non-empty cell sets
			// both.
			int newRmin = rmax; 
			int newRmax = rmin;
			int newGmin = gmax; 
			int newGmax = gmin;
			int newBmin = bmax; 
			int newBmax = bmin;

			for(int r=rmin; r<=rmax; r++)
				for(int g=gmin; g<=gmax; g++)
					for(int b=bmin; b<=bmax; b++) {
						if(hist[r][g][b] == 0)
							continue;

						if(r < newRmin) newRmin = r;
						if(g < newGmin) newGmin = g;
						if(b < newBmin) newBmin = b;
						if(r > newRmax) newRmax = r;
						if(g > newGmax) newGmax = g;
						if(b > newBmax) newBmax = b;
						// Adds to the existing count, so callers reset population before shrinking
						// again.
						population += hist[r][g][b];
					}

			rmin = newRmin;
			rmax = newRmax;
			gmin = newGmin;
			gmax = newGmax;
			bmin = newBmin;
			bmax = newBmax;
		}

		/**
		 * A box needs at least two pixels spread over more than one cell to split.
		 */
		boolean canSplit() {
			if((rmax - rmin) == 0 && (gmax - gmin) == 0 && (bmax - bmin) == 0) {
				return false;	// cube is a single color
			}
			if(population < 2) {
				return false;	// cube is a single color
			}
			return true;
		}

		// Simple split finds the long axis and divides on that

		int findSplit() {
			int rLen = rmax - rmin;
			int gLen = gmax - gmin;
			int bLen = bmax - bmin;
			if(!canSplit())	return 0;
			// Splits along the longest side; ties prefer green, then red.
			if(gLen >= rLen && gLen >= bLen) return 2;
			if(rLen >= bLen) return 1;
			return 3;
		}

		Cube splitRed(int[][][] hist) {
			int split;
			// With two planes, the new box takes the upper one.
			if((rmax - rmin) == 1)
				split = rmax;
			else {
				int pop = 0;
				int half = population / 2;
				// Adds whole red planes from rmin until half the count is reached; split ends one
				// past the last plane added, e.g. plane counts 2,4,... with half 5 give split 2.
				for(split = rmin; split < rmax && pop < half; split++)
					for(int g=gmin; g <= gmax && pop < half; g++)
						for(int b=bmin; b <= bmax && pop < half; b++)
							pop += hist[split][g][b];
			}
			// Ensures the old box keeps at least the rmin plane.
			if(split == rmin)
				++split;

			// After shrink both rmin and rmax planes hold pixels and rmin < split <= rmax, so both
			// halves are non-empty.
			Cube newCube = new Cube(split, gmin, bmin, rmax, gmax, bmax, hist);
			// Both halves move to the next generation, keeping the breadth-first order of the main
			// loop.
			newCube.generation = generation + 1;
			generation++;
			// Reset so shrink recounts only the pixels left below split.
			population = 0;
			rmax = split - 1;

			shrink(hist);

			return newCube;
		}

		/**
		 * Same as splitRed along the green axis.
		 */
		Cube splitGreen(int[][][] hist) {
			int split;
			if((gmax - gmin) == 1)
				split = gmax;
			else {
				int pop = 0;
				int half = population / 2;
				for(split = gmin; split < gmax && pop < half; split++)
					for(int r=rmin; r <= rmax && pop < half; r++)
						for(int b=bmin; b <= bmax && pop < half; b++)
							pop += hist[r][split][b];
			}
			if(split == gmin)
				++split;

			Cube newCube = new Cube(rmin, split, bmin, rmax, gmax, bmax, hist);
			newCube.generation = generation + 1;
			generation++;
			population = 0;
			gmax = split - 1;

			shrink(hist);

			return newCube;
		}

		/**
		 * Same as splitRed along the blue axis.
		 */
		Cube splitBlue(int[][][] hist) {
			int split;
			if((bmax - bmin) == 1)
				split = bmax;
			else {
				int pop = 0;
				int half = population / 2;
				for(split = bmin; split < bmax && pop < half; split++)
					for(int r=rmin; r <= rmax && pop < half; r++)
						for(int g=gmin; g <= gmax && pop < half; g++)
							pop += hist[r][g][split];
			}
			if(split == bmin)
				++split;

			Cube newCube = new Cube(rmin, gmin, split, rmax, gmax, bmax, hist);
			newCube.generation = generation + 1;
			generation++;
			population = 0;
			bmax = split - 1;

			shrink(hist);

			return newCube;
		}

		public String toString() {
			String s = "(" + rmin + ", " + gmin + ", " + bmin + ") (" + rmax + ", " + gmax + ", " + bmax + "); gen = " + this.generation + "; pop = " + this.population;
			return s;
		}
	}

	/**
	 * Returns ceil(log2(value)): 32 gives 5, 256 gives 8, 33 gives 6 and 1 gives 0.
	 */
	private static int numColorsToBits(int value) {
		int result = 0;

		value--;
		while(value > 0) {
			value = value >>> 1;
			result++;
		}

		return result;
	}
}
