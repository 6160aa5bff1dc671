package com.solvivan.rocketclean.pro;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Express placements: which are live, and the best eCPM of the ads kept for one.
 */
public final class AdLogger {
    private AdLogger() {
    }

    /** Applies a batch of express placement changes (see PlacementChanges). */
    public static void log(Set<String> activePlacements, Set<String> deactivePlacements) {
        AdPlacementManager.activate(AdPlacementManager.EXPRESS, activePlacements);
        AdPlacementManager.deactivate(AdPlacementManager.EXPRESS, deactivePlacements);
    }

    public static void activatePlacement(String placement) {
        AdPlacementManager.activate(AdPlacementManager.EXPRESS, Collections.singleton(placement));
    }

    public static void preload(String placement) {
        AdPlacementManager.preload(AdPlacementManager.EXPRESS, placement);
    }

    /** Logs that a screen asked for its placement's express ad. */
    public static void logAdRequest(String placement) {
        Analytics.logEvent("Express_Ad_Requested", "Placement", placement);
    }

    /** Logs that an express ad of the placement was shown. */
    public static void logShown(String placement) {
        Analytics.logEvent("Express_Ad_Shown", "Placement", placement);
    }

    /** The highest eCPM among the express ads kept for a placement; 0 when none is kept. */
    public static float getHighestCpm(String placement) {
        List<MediationAdBase> kept = AdPlacementManager.take(AdPlacementManager.EXPRESS, placement, Integer.MAX_VALUE, MediationAdBase.class);
        float highest = 0;
        for (MediationAdBase ad : kept) {
            highest = Math.max(highest, ad.ecpm);
        }
        AdPlacementManager.putBack(AdPlacementManager.EXPRESS, kept);
        return highest;
    }
}
