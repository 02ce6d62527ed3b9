/*
 * Represents an axis-aligned box of cells in a three-dimensional color histogram, indexed by red,
 * green and blue bucket, and splits such boxes so that each half holds about half the counted
 * pixels. The constructor and every split call shrink, which tightens the bounds around nonzero
 * cells and adds their counts to population. findSplit picks the axis a caller should cut with
 * splitRed, splitGreen or splitBlue. Each of these shrinks this box to the lower slab and returns
 * the upper one, and color averages a box into one packed RGB value.
 */
package oracle.charts.codec;

class Cube {
    
        /**
         * Bounds are inclusive histogram indices, not 0 to 255 color values.
         */
        int rmin, rmax;
        int gmin, gmax;
        int bmin, bmax;
        /**
         * Incremented on each split of this cube; the returned half starts one above this cube's
         * value before the increment.
         */
        int generation = 0;
        /**
         * Sum of histogram counts inside the bounds; shrink adds to it rather than resetting it.
         */
        int population = 0;

        /**
         * Shrinking at once leaves tight bounds and a filled population, which canSplit and the
         * split methods rely on.
         */
        Cube(int rn, int gn, int bn,
             int rm, int gm, int bm,
             int[][][] hist) {
            rmin = rn; rmax = rm;
            gmin = gn; gmax = gm;
            bmin = bn; bmax = bm;
            shrink(hist);
        }

        /**
         * Computes the count-weighted mean of each channel; for example, with hist.length 32 the
         * factor is 8, so index 5 stands for value 40. With no nonzero cell the sums are 0/0,
         * which is NaN and casts to 0.
         */
        int color(int[][][] hist) {
            // Each dimension of the histogram has 256/factor entries,
            // so indices are scaled by factor to get color values.

            int factor = 256 / hist.length;

            int red;
            int green;
            int blue;
            float rsum = 0.0f;
            float gsum = 0.0f;
            float bsum = 0.0f;
            float sum = 0.0f;
            for (int r = rmin; r <= rmax; r++) {
                for (int g = gmin; g <= gmax; g++) {
                    for (int b = bmin; b <= bmax; b++) {
                        if (hist[r][g][b] != 0) {
                            rsum += (float)(factor*r) * hist[r][g][b];
                            gsum += (float)(factor*g) * hist[r][g][b];
                            bsum += (float)(factor*b) * hist[r][g][b];
                            sum  += hist[r][g][b];
                        }
                    }
                }
            }
            red = (int)(rsum / sum);
            green = (int)(gsum / sum);
            blue = (int)(bsum / sum);
            // Packs as 0xRRGGBB; each channel stays within 0 to 255 because indices are below
            // hist.length.
            return (red << 16) | (green << 8) | blue;
        }

        // Adjust the edges of the cube so that they enclose
        // the entirety of the cube that has nonzero population.
        void shrink(int[][][] hist) {
            // Starting each min at the old max and each max at the old min lets any nonzero cell
            // pull them outward; if no cell is nonzero, the bounds end up inverted.
            int newRmin = rmax;
            int newRmax = rmin;
            int newGmin = gmax;
            int newGmax = gmin;
            int newBmin = bmax;
            int newBmax = bmin;
            for (int r = rmin; r <= rmax; r++) {
                for (int g = gmin; g <= gmax; g++) {
                    for (int b = bmin; b <= bmax; b++) {
                        if (hist[r][g][b] != 0) {
                            if (r < newRmin) {
                                newRmin = r;
                            }
                            if (g < newGmin) {
                                newGmin = g;
                            }
                            if (b < newBmin) {
                                newBmin = b;
                            }
                            if (r > newRmax) {
                                newRmax = r;
                            }
                            if (g > newGmax) {
                                newGmax = g;
                            }
                            if (b > newBmax) {
                                newBmax = b;
                            }
                            population += hist[r][g][b];
                        }
                    }
                }
            }
            rmin = newRmin;
            rmax = newRmax;
            gmin = newGmin;
            gmax = newGmax;
            bmin = newBmin;
            bmax = newBmax;
        }

        /**
         * A box of one cell, or holding fewer than two counts, cannot be divided.
         */
        boolean canSplit() {
            if (rmax - rmin == 0 &&
                gmax - gmin == 0 &&
                bmax - bmin == 0)
                return false;
            if (population < 2)
                return false;
            return true;
        }

        /**
         * Returns 0 for no split, else the longest axis: 1 red, 2 green, 3 blue, with ties going
         * to green first, then red.
         */
        int findSplit() {
            int rLen = rmax - rmin;
            int gLen = gmax - gmin;
            int bLen = bmax - bmin;
            if (!canSplit()) {
                return 0;
            } else if (gLen >= rLen && gLen >= bLen) {
                return 2;
            } else if (rLen >= bLen) {
                return 1;
            } else {
                return 3;
            }
        }

        Cube splitRed(int[][][] hist) {
            int split;
            int pop;
            // A span of two slices splits between them, one slice per side.
            if (rmax - rmin == 1) {
                split = rmax;
            } else {
                pop = 0;
                int half = population / 2;
                // Adds whole red slices until half the population is reached; split ends one past
                // the last slice added. Slices with counts 3, 1, 4 (half 4) give split = rmin + 2.
                for (split = rmin; split < rmax && pop < half; split++) {
                    for (int g = gmin; g <= gmax && pop < half; g++) {
                        for (int b = bmin; b <= bmax && pop < half; b++) {
                            pop += hist[split][g][b];
                        }
                    }
                }
            }
            // Keeps the lower part from being empty when the first pass adds nothing.
            if (split == rmin) {
                split += 1;
            }
            // The new cube takes the upper slab from split to rmax.
            Cube cube = new Cube(split, gmin, bmin, rmax, gmax, bmax, hist);
            cube.generation = generation + 1;
            generation++;

            // Reset first because shrink accumulates into population.
            population = 0;
            rmax = split-1;
            shrink(hist);
            return cube;
        }

        /**
         * Same procedure as splitRed, cutting along the green axis.
         */
        Cube splitGreen(int[][][] hist) {
            int split;
            int pop;
            if (gmax - gmin == 1) {
                split = gmax;
            } else {
                pop = 0;
                int half = population / 2;
                for (split = gmin; split < gmax && pop < half; split++) {
                    for (int r = rmin; r <= rmax && pop < half; r++) {
                        for (int b = bmin; b <= bmax && pop < half; b++) {
                            pop += hist[r][split][b];
                        }
                    }
                }
            }
            if (split == gmin) {
                split += 1;
            }
            Cube cube = new Cube(rmin, split, bmin, rmax, gmax, bmax, hist);
            cube.generation = generation + 1;
            generation++;

            population = 0;
            gmax = split-1;
            shrink(hist);
            return cube;
        }

        /**
         * Same procedure as splitRed, cutting along the blue axis.
         */
        Cube splitBlue(int[][][] hist) {
            int split;
            int pop;
            if (bmax - bmin == 1) {
                split = bmax;
            } else {
                pop = 0;
                int half = population / 2;
                for (split = bmin; split < bmax && pop < half; split++) {
                    for (int r = rmin; r <= rmax && pop < half; r++) {
                        for (int g = gmin; g <= gmax && pop < half; g++) {
                            pop += hist[r][g][split];
                        }
                    }
                }
            }
            if (split == bmin) {
                split += 1;
            }
            Cube cube = new Cube(rmin, gmin, split, rmax, gmax, bmax, hist);
            cube.generation = generation + 1;
            generation++;

            population = 0;
            bmax = split-1;
            shrink(hist);
            return cube;
        }

        public String toString() {
            String s =
                "(" + rmin + ", " + gmin + ", " + bmin + ") " +
                "("  + rmax + ", " + gmax + ", " + bmax + "); " +
                "gen = " + generation + "; pop = " + population;
            return s;
        }

    }
