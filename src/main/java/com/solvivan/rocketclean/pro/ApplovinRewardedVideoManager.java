/*
 * Implements BaseAdManager's init, load, show and release hooks for AppLovin rewarded video.
 * Loaded ads are kept per placement in loadedAds until they are released. A single interstitial
 * dialog, built once at init, shows all of them, and its click, show, hide and playback callbacks
 * become the base class's events. doInitSDK must run before any show, since doShowAd uses that
 * dialog.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads AppLovin rewarded videos per zone and shows them through one dialog. A video watched to
 * the end rewards before it closes. Events are routed by the ad's zone id, the key used for
 * loading.
 */
public class ApplovinRewardedVideoManager extends BaseAdManager {
    private static ApplovinRewardedVideoManager instance;
    private InterstitialDialog dialog;
    /**
     * Holds at most one ad per placement; a later successful load for the same placement replaces
     * the earlier one.
     */
    private final Map<String, AdContent> loadedAds = new HashMap<>();

    protected ApplovinRewardedVideoManager() {
    }

    public static synchronized ApplovinRewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new ApplovinRewardedVideoManager();
        }
        return instance;
    }

    @Override
    protected final void doInitSDK(Application application, Handler handler, Runnable runnable) {
        AdSdk.initialize(application.getApplicationContext());
        // Consent is set from the stored choice before the dialog is created; setConsent can
        // change it later.
        PrivacySettings.setHasUserConsent(AdConsent.Provider.get().isGranted(), application);
        dialog = InterstitialDialogFactory.create(AdSdk.getInstance(application), application.getApplicationContext());
        dialog.setClickListener(new AdClickListener() {
            @Override
            public void adClicked(AdContent ad) {
                onAdClicked(ad.getZoneId());
            }
        });
        dialog.setShowListener(new AdShowListener() {
            @Override
            public void adShown(AdContent ad) {
                onAdDisplayed(ad.getZoneId());
            }

            @Override
            public void adHidden(AdContent ad) {
                onAdClosed(ad.getZoneId());
            }
        });
        dialog.setAdVideoPlaybackListener(new AdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AdContent ad) {
            }

            @Override
            public void videoPlaybackEnded(AdContent ad, double percentViewed, boolean fullyWatched) {
                // A video stopped early gives no reward; percentViewed is not looked at.
                if (fullyWatched) {
                    onAdRewarded(ad.getZoneId());
                }
            }
        });
        // Reached only after the dialog and all its listeners are in place.
        onInitSuccess(handler, runnable);
    }

    @Override
    protected final void doLoadAdapter(final String placement, AdAdapter adapter) {
        AdSdk.getInstance(AdPlacementManager.getContext()).getAdService().loadAd(placement, new AdLoadListener() {
            @Override
            public void adReceived(AdContent ad) {
                // A null ad counts as a load failure with code 20, the same code doShowAd uses
                // when no ad is stored.
                if (ad == null) {
                    onAdLoadFailed(placement, AdError2.create(20));
                    return;
                }
                loadedAds.put(placement, ad);
                onAdLoaded(placement);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                onAdLoadFailed(placement, AdError2.create("ApplovinRewardedVideo", errorCode));
            }
        });
    }

    @Override
    protected final void doShowAd(String placement, AdDisplayListener listener) {
        AdContent ad = loadedAds.get(placement);
        if (ad == null) {
            listener.onDisplayError(AdError2.create(20));
            return;
        }
        // The cast requires the listener to be a BaseAd; its soundEnabled sets the SDK's muted
        // flag before the dialog shows the ad.
        AdSdk.getInstance(AdPlacementManager.getContext()).getSettings().muted = !((BaseAd) listener).soundEnabled;
        dialog.showAndRender(ad, placement);
    }

    @Override
    protected final void doReleaseAd(String placement) {
        // After release, a show for this placement fails with code 20 until the placement loads
        // again.
        loadedAds.remove(placement);
    }

    @Override
    protected final void doCancelAdapter() {
    }

    public static void setConsent(boolean isConsent) {
        PrivacySettings.setHasUserConsent(isConsent, AdPlacementManager.getContext());
    }
}
