/*
 * Gets rewarded videos for one placement and reports them to a listener. A video the ad layer
 * already holds is handed over at once; otherwise a request goes out and its result is filtered to
 * rewarded videos only.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a rewarded video for one placement through the ad layer: a kept ad first, else a request.
 */
public final class RewardAd {

    public interface LoadListener {
        void onLoaded(List<RewardedVideoAdTask> ads);

        void onError(AdError3 error);
    }

    private final String placement;

    public RewardAd(String placement) {
        this.placement = placement;
    }

    public void load(final LoadListener listener) {
        // A kept ad answers the listener synchronously, before load returns, and no request is
        // made.
        List<RewardedVideoAdTask> kept = AdPlacementManager.take(AdPlacementManager.REWARD, placement, 1, RewardedVideoAdTask.class);
        if (!kept.isEmpty()) {
            listener.onLoaded(kept);
            return;
        }
        AdPlacementManager.request(AdPlacementManager.REWARD, placement, new AdPlacementManager.Callback() {
            @Override
            public void onFinished(List<BaseAd> ads, AdError3 error) {
                // The request may give other ad kinds or a null list; only RewardedVideoAdTask
                // instances are passed on.
                List<RewardedVideoAdTask> videos = new ArrayList<>();
                if (ads != null) {
                    for (BaseAd ad : ads) {
                        if (ad instanceof RewardedVideoAdTask) {
                            videos.add((RewardedVideoAdTask) ad);
                        }
                    }
                }
                if (videos.isEmpty()) {
                    // An empty result counts as failure even when the layer reported no error, so
                    // onError may receive whatever error value came back.
                    listener.onError(error);
                } else {
                    listener.onLoaded(videos);
                }
            }
        });
    }
}
