/*
 * Buckets a duration into a two-second label and checks a placement name against the work list,
 * with the answer depending on which process is running.
 */
package com.solvivan.rocketclean.pro;

public final class PlacementUtils {

    public static String formatDurationRange(long duration) {
        if (duration < 0) {
            return "<0s";
        }
        if (duration >= 16000) {
            return "16-s";
        }

        long segmentLength = 2000;
        // Integer division floors into 2000-unit buckets: 4500 gives times 2 and the label 4-6s,
        // while 15999 gives 14-16s.
        long times = duration / segmentLength;
        long segmentStart = times * 2;
        long segmentEnd = segmentStart + 2;

        return segmentStart + "-" + segmentEnd + "s";
    }

    public static boolean isPlacementAllowed(String placement) {
        String currentProcessName = AppContext.getProcessName();
        String workProcessName = AppContext.getContext().getPackageName() + ":work";

        // In the work process every name returns false, and debug mode first throws for names
        // outside the work list; in other processes only WireFast, OpenScreen or Intruder return
        // true.
        if (currentProcessName.equals(workProcessName)) {
            if (DebugMode.isDebugging()) {
                // work process must not request unknown placement
                if (!PlacementSetup.PlacementRegistry.getWorkPlacements().contains(placement)) {
                    throw new RuntimeException("ad placement " + placement + " not in work process or unknown");
                }
            }
            return false;
        } else {
            return PlacementSetup.PlacementRegistry.getWorkPlacements().contains(placement);
        }
    }
}
