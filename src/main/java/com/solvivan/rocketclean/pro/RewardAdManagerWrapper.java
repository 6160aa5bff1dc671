package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded videos by a screen's placement name (which maps to the reward placements).
 */
public final class RewardAdManagerWrapper {
    private RewardAdManagerWrapper() {
    }

    /** True when a video has been fetched for the placement; otherwise starts fetching one. */
    public static boolean isAdAvailable(String placement) {
        if (RewardedVideoPlacements.getAvailableCount(placement) > 0) {
            return true;
        }
        RewardedVideoPlacements.preload(placement);
        return false;
    }

    public static List<RewardAdWrapper> fetchAds(String placement) {
        List<RewardAdWrapper> result = new ArrayList<>();
        for (RewardedVideoAdTask ad : RewardedVideoPlacements.fetch(placement)) {
            result.add(new RewardAdWrapper(ad));
        }
        return result;
    }
}
