package com.solvivan.rocketclean.pro;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import net.vallara.internal.h5game.GameView;
import net.vallara.internal.h5game.HideOriginalLoadingRunnable;
import net.vallara.internal.h5game.RewardAdCallback;
import net.vallara.internal.h5game.RewardAdLoadRunnable;
import net.vallara.internal.h5game.ShowAdRunnable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The object a game page reaches as "H5GameBridge". Calls come on a WebView thread and are handed
 * to the view's thread; an ad call answers the page through HighFive._invokeDidFinish(name,
 * reason), reason null when it went well.
 */
public final class JsBridge {
    public GameView view;

    /** The reason the page is given for an ad that failed: the ad layer's message, or a plain one. */
    public static String errorReason(String reason) {
        return TextUtils.isEmpty(reason) ? "ad_load_failed" : reason;
    }

    private static String quote(String reason) {
        return reason == null ? null : JSONObject.quote(reason);
    }

    /** The page has loaded its game: the loading view goes unless it waits for the user's tap. */
    @JavascriptInterface
    public void gameReady() {
        final GameView view = this.view;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.state = GameView.LoadState.READY;
                view.progressSteps = 5;
                if (!view.originalLoadingViewEnabled || view.originalClicked) {
                    new HideOriginalLoadingRunnable(view).run();
                    view.state = GameView.LoadState.PLAYING;
                }
            }
        });
    }

    @JavascriptInterface
    public void setUserLevel(int level) {
        GameView view = this.view;
        if (view != null && view.getGamePlay() != null) {
            view.getGamePlay().userLevel = level;
        }
    }

    /** An analytics event of the game; params is a JSON object or empty. */
    @JavascriptInterface
    public void logEvent(String name, String params) {
        GameView view = this.view;
        if (view == null) {
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("event_name", name);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extra.put(key, json.get(key));
                }
            } catch (JSONException e) {
                view.logger.log("bad event params", params);
            }
        }
        view.sendEvent(name, extra);
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        final GameView view = this.view;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.showInterstitial(new ResultCallback2<String>() {
                    @Override
                    public void onResult(String reason) {
                        view.notifyDidFinish("showInterstitialAd", quote(reason));
                        view.requestInterstitial(null);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void loadRewardedVideo() {
        final GameView view = this.view;
        if (view == null || view.getGamePlay() == null) {
            return;
        }
        if (view.preloadedAd != null || view.adLoader != null) {
            view.notifyDidFinish("loadRewardedVideo", view.preloadedAd != null ? null : quote("ad_is_loading"));
            return;
        }
        view.adLoader = new RewardAd(view.getGamePlay().getAdTag(GameLauncher.AdType.REWARDED_VIDEO));
        view.getAdHandler().post(new RewardAdLoadRunnable(view, new ResultCallback2<String>() {
            @Override
            public void onResult(String reason) {
                view.notifyDidFinish("loadRewardedVideo", quote(reason));
            }
        }));
    }

    /** Answers with the reward count, or the reason the video did not show. */
    @JavascriptInterface
    public void showRewardedVideo() {
        final GameView view = this.view;
        if (view == null || view.getGamePlay() == null) {
            return;
        }
        final RewardedVideoAdTask ad = view.preloadedAd;
        String fail = view.checkAdState(ad);
        if (fail != null) {
            view.notifyDidFinish("showRewardedVideo", quote(fail));
            return;
        }
        view.preloadedAd = null;
        String adTag = view.getGamePlay().getAdTag(GameLauncher.AdType.REWARDED_VIDEO);
        view.adCount = 0;
        view.setAdShowing(adTag);
        ad.setRewardAdListener(new RewardAdCallback(view, adTag, ad, new CompletionCallback<Integer, String>() {
            @Override
            public void onComplete(Integer count, String reason) {
                view.notifyDidFinish("showRewardedVideo", reason == null ? String.valueOf(count) : quote(reason));
            }
        }));
        view.post(new ShowAdRunnable(view, ad));
    }
}
