package com.solvivan.rocketclean.pro;

import java.util.Arrays;
import java.util.List;

/**
 * Interstitial placements: which are live, fetching ahead and taking the fetched ads.
 */
public final class InterstitialPlacements {
    private static final InterstitialPlacements INSTANCE = new InterstitialPlacements();

    private InterstitialPlacements() {
    }

    public static InterstitialPlacements getInstance() {
        return INSTANCE;
    }

    public void activatePlacements(String[] placements) {
        AdPlacementManager.activate(AdPlacementManager.INTERSTITIAL, Arrays.asList(placements));
    }

    public void deactivatePlacements(String[] placements) {
        AdPlacementManager.deactivate(AdPlacementManager.INTERSTITIAL, Arrays.asList(placements));
    }

    public static void preload(String placement) {
        AdPlacementManager.preload(AdPlacementManager.INTERSTITIAL, placement);
    }

    /** A loader of interstitials for one placement (the H5 game view's). */
    public static InterstitialAd2 createInterstitial(String placement) {
        return new InterstitialAd2(placement);
    }

    /** The interstitials fetched for the placement, now owned by the caller. */
    public static List<AdTask> fetchTasks(String placement) {
        return AdPlacementManager.take(AdPlacementManager.INTERSTITIAL, placement, 1, AdTask.class);
    }
}
