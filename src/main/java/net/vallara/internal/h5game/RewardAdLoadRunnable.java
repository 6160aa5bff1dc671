/*
 * Runs the view's pending rewarded ad loader and stores the first loaded ad as preloadedAd,
 * clearing adLoader however loading ends; the optional callback gets null on success or a reason
 * passed through JsBridge.errorReason.
 */
package net.vallara.internal.h5game;

import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.JsBridge;
import com.solvivan.rocketclean.pro.RewardedVideoAdTask;
import com.solvivan.rocketclean.pro.ResultCallback2;
import com.solvivan.rocketclean.pro.RewardAd;

import java.util.List;

public final class RewardAdLoadRunnable implements Runnable {
    final GameView view;
    final ResultCallback2 callback;

    @Override
    public void run() {
        // view.adLoader must be set before this runs.
        view.adLoader.load(new RewardAd.LoadListener() {

            @Override
            public void onLoaded(List<RewardedVideoAdTask> list) {
                view.adLoader = null;
                // An empty list leaves preloadedAd null and reports no_ad_loaded.
                view.preloadedAd = (!list.isEmpty() ? list.get(0) : null);
                if (callback != null) {
                    callback.onResult(view.preloadedAd == null ? JsBridge.errorReason("no_ad_loaded") : null);
                }
            }

            @Override
            public void onError(AdError3 error) {
                view.adLoader = null;
                if (callback != null) {
                    String reason = null;
                    // An ad preloaded earlier turns a failed load into a null reason; otherwise
                    // the error message, or no_ad_loaded with no error, is reported.
                    if (view.preloadedAd == null) {
                        reason = (error == null ? "no_ad_loaded" : error.message);
                        reason = JsBridge.errorReason(reason);
                    }
                    callback.onResult(reason);
                }
            }
        });
    }

    public RewardAdLoadRunnable(GameView view, ResultCallback2 callback) {
        this.view = view;
        this.callback = callback;
    }
}
