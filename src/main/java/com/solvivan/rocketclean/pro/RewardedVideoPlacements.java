/*
 * Controls rewarded-video placements through the ad layer: turning them on and off, fetching
 * ahead, counting what is ready and taking a ready video. Every call passes the REWARD kind with
 * the placement names.
 */
package com.solvivan.rocketclean.pro;

import java.util.Arrays;
import java.util.List;

/**
 * Rewarded-video placements: which are live, fetching ahead and taking the fetched videos.
 */
public final class RewardedVideoPlacements {
    /** Turns reward placements off (and frees what was fetched for them). */
    public static final class RewardAdManager {
        /**
         * Takes an array and passes it on as a list view.
         */
        public void deactivatePlacements(String[] placements) {
            AdPlacementManager.deactivate(AdPlacementManager.REWARD, Arrays.asList(placements));
        }
    }

    /**
     * The one instance reached through getInstance, which owns rewardAdManager.
     */
    private static final RewardedVideoPlacements INSTANCE = new RewardedVideoPlacements();

    public final RewardAdManager rewardAdManager = new RewardAdManager();

    private RewardedVideoPlacements() {
    }

    public static RewardedVideoPlacements getInstance() {
        return INSTANCE;
    }

    public void activatePlacements(String[] placements) {
        AdPlacementManager.activate(AdPlacementManager.REWARD, Arrays.asList(placements));
    }

    /**
     * Starts fetching for the placement; what is fetched is later read by getAvailableCount and
     * fetch.
     */
    public static void preload(String placement) {
        AdPlacementManager.preload(AdPlacementManager.REWARD, placement);
    }

    static int getAvailableCount(String placement) {
        return AdPlacementManager.getAvailableCount(AdPlacementManager.REWARD, placement);
    }

    /**
     * Takes ready videos for the placement with a count of 1, as RewardAd does.
     */
    static List<RewardedVideoAdTask> fetch(String placement) {
        return AdPlacementManager.take(AdPlacementManager.REWARD, placement, 1, RewardedVideoAdTask.class);
    }
}
