/*
 * Fetches interstitial AdTasks for one placement. load first takes ads already held by
 * AdPlacementManager and hands them over at once. Only when none are held does it send a request,
 * then keeps only the AdTask instances from the answer.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads interstitial ads for one placement through the ad layer: kept ads first, else a request.
 */
public final class InterstitialAd2 {

    public interface LoadListener {
        void onError(AdError3 error);

        void onLoaded(List<AdTask> ads);
    }

    private final String placement;

    public InterstitialAd2(String placement) {
        this.placement = placement;
    }

    public void load(int count, final LoadListener listener) {
        List<AdTask> kept = AdPlacementManager.take(AdPlacementManager.INTERSTITIAL, placement, count, AdTask.class);
        // A non-empty take ends the call here: no request is made, and the listener is told
        // synchronously on the caller's thread.
        if (!kept.isEmpty()) {
            listener.onLoaded(kept);
            return;
        }
        AdPlacementManager.request(AdPlacementManager.INTERSTITIAL, placement, new AdPlacementManager.Callback() {
            @Override
            public void onFinished(List<BaseAd> ads, AdError3 error) {
                List<AdTask> tasks = new ArrayList<>();
                // ads may be null. Ads that are not AdTasks are dropped, so an answer holding only
                // other kinds counts as an error.
                if (ads != null) {
                    for (BaseAd ad : ads) {
                        if (ad instanceof AdTask) {
                            tasks.add((AdTask) ad);
                        }
                    }
                }
                // error is passed on as given, so it can be null when ads arrived but none was an
                // AdTask.
                if (tasks.isEmpty()) {
                    listener.onError(error);
                } else {
                    listener.onLoaded(tasks);
                }
            }
        });
    }
}
