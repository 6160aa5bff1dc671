package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitials by a screen's placement name (such as Splash, DonePage or Game, which map to the
 * interstitial placements): fetched ahead, then taken and shown.
 */
public final class DonePageAdLoader {
    private DonePageAdLoader() {
    }

    public static void preload(String placement) {
        InterstitialPlacements.preload(placement);
    }

    /** How many interstitials are ready for the placement. */
    public static int getPendingCount(String placement) {
        return AdPlacementManager.getAvailableCount(AdPlacementManager.INTERSTITIAL, placement);
    }

    public static List<InterstitialAd> getAds(String placement) {
        List<InterstitialAd> result = new ArrayList<>();
        for (AdTask ad : InterstitialPlacements.fetchTasks(placement)) {
            InterstitialAd interstitialAd = new InterstitialAd(ad);
            interstitialAd.placement = placement;
            result.add(interstitialAd);
        }
        return result;
    }

    /** Shows a ready interstitial, if there is one; returns whether one was shown. */
    public static boolean show(String placement) {
        List<InterstitialAd> ads = getAds(placement);
        if (ads.isEmpty()) {
            return false;
        }
        ads.get(0).show(new InterstitialAd.Listener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed() {
            }
        });
        return true;
    }
}
