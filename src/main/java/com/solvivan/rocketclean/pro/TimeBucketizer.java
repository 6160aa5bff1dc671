package com.solvivan.rocketclean.pro;

/**
 * Names the range a duration falls in, by ascending bounds: with bounds 400 and 600, 450 gives
 * "400-600", 100 gives "0-400" and 700 gives "600+".
 */
public final class TimeBucketizer {
    private final int[] bounds;

    public TimeBucketizer(int... bounds) {
        this.bounds = bounds;
    }

    public String bucketOf(int value) {
        int lower = 0;
        for (int bound : bounds) {
            if (value < bound) {
                return lower + "-" + bound;
            }
            lower = bound;
        }
        return lower + "+";
    }
}
