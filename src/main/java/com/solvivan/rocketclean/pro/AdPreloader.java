package com.solvivan.rocketclean.pro;

/**
 * Fetching of rewarded videos ahead of time.
 */
public final class AdPreloader {
    private AdPreloader() {
    }

    /** Drops the videos fetched for a reward placement and fetches a fresh one. */
    public static void resetAd(String placement) {
        AdPlacementManager.drop(AdPlacementManager.REWARD, placement);
        RewardedVideoPlacements.preload(placement);
    }
}
