/*
 * A singleton that drives the SDK's one rewarded video instance for the whole app and reports
 * every event under rewardKey. doInitSDK reports success or failure according to
 * AdMobInitializer.isAdEnabled once initialisation finishes. doLoadAdapter attaches the listener
 * and requests an ad on mainHandler. The listener field forwards SDK events to BaseAdManager's
 * onAd* methods. Show and release act on that same shared instance, whatever placement is passed
 * in.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;

public class AdmobRewardManager extends BaseAdManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AdmobRewardManager instance;

    /**
     * The only key this manager reports with; AdmobRewardAd passes the same key for show and
     * release.
     */
    public static String rewardKey = "googleRewardAd";

    private AdmobRewardManager() {
    }

    public static AdmobRewardManager getInstance() {
        if (instance == null) {
            synchronized (AdmobRewardManager.class) {
                if (instance == null) {
                    instance = new AdmobRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * The completion runnable decides the outcome after initialisation, so the success or failure
     * path depends on whether ads ended up enabled.
     */
    @Override
    protected final void doInitSDK(Application application, final Handler handler, final Runnable runnable) {
        AdMobInitializer.initialize(application, new Runnable() {

            @Override
            public void run() {
                if (AdMobInitializer.isAdEnabled()) {
                    onInitSuccess(handler, runnable);
                } else {
                    onInitFailure(handler, runnable);
                }
            }
        }, handler);
    }

    /**
     * The placement argument is ignored and results are keyed by rewardKey. The listener is set
     * again on every load before the request is made.
     */
    @Override
    protected final void doLoadAdapter(final String placement, final AdAdapter adapter) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                MobileAds.getRewardedVideoAdInstance(AdPlacementManager.getContext()).setRewardedVideoAdListener(listener);

                AdSlot slot = ((AdmobRewardedVideoAdapter) adapter).v();
                // A vendor named "admobrewardedvideo" (any case) gets a plain AdRequest behind the
                // consent check; any other vendor gets a PublisherAdRequest with no such check.
                if (slot.vendor.name.equalsIgnoreCase("admobrewardedvideo")) {
                    // Loading goes ahead if consent is granted or AdMobInitializer.isHuaweiDevice
                    // is false; otherwise the load fails at once without contacting the SDK.
                    if (AdConsent.Provider.get().isGranted()
                            || !AdMobInitializer.isHuaweiDevice) {
                        AdRequest.Builder builder = new AdRequest.Builder();

                        if (!TextUtils.isEmpty(slot.contentUrl)) {
                            builder.setContentUrl(slot.contentUrl);
                        }

                        // placementIds[0] is the ad unit id and must exist; a second entry is used
                        // as a test device id only when debug logging is on.
                        if (AdLogger2.isDebugEnabled() && slot.placementIds.length > 1) {
                            builder.addTestDevice(slot.placementIds[1]);
                        }

                        Bundle extras = new Bundle();
                        if (!AdConsent.Provider.get().isGranted()) {
                            // "npa" set to "1" asks the SDK for non-personalised ads when consent
                            // has not been granted.
                            extras.putString("npa", "1");
                        }
                        // The content rating is passed on unless it is the literal "unknow".
                        if (!AdConsent.Provider.get().contentRating.equals("unknow")) {
                            extras.putString("max_ad_content_rating", AdConsent.Provider.get().contentRating);
                        }
                        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

                        AdRequest request = builder.build();
                        MobileAds.getRewardedVideoAdInstance(AdPlacementManager.getContext()).loadAd(slot.placementIds[0], request);
                    } else {
                        onAdLoadFailed(rewardKey, AdError2.fromMessage(slot.vendor.name, "GDPR NOT CONSENT HUWEI User can't onLoad "));
                    }
                } else {
                    PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

                    if (!TextUtils.isEmpty(slot.contentUrl)) {
                        builder.setContentUrl(slot.contentUrl);
                    }

                    Bundle extras = new Bundle();
                    if (!AdConsent.Provider.get().isGranted()) {
                        extras.putString("npa", "1");
                    }
                    if (!AdConsent.Provider.get().contentRating.equals("unknow")) {
                        extras.putString("max_ad_content_rating", AdConsent.Provider.get().contentRating);
                    }
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

                    if (AdLogger2.isDebugEnabled() && slot.placementIds.length > 1) {
                        builder.addTestDevice(slot.placementIds[1]);
                    }

                    PublisherAdRequest request = builder.build();
                    MobileAds.getRewardedVideoAdInstance(AdPlacementManager.getContext()).loadAd(slot.placementIds[0], request);
                }
            }
        });
    }

    /**
     * If no ad is loaded, nothing happens and no callback is made; display events arrive only
     * through the listener field, not through the listener argument.
     */
    @Override
    protected final void doShowAd(String placement, BaseAdManager.AdDisplayListener listener) {
        if (MobileAds.getRewardedVideoAdInstance(AdPlacementManager.getContext()).isLoaded()) {
            MobileAds.getRewardedVideoAdInstance(AdPlacementManager.getContext()).show();
        }
    }

    /**
     * Destroys the shared rewarded instance whatever placement is named.
     */
    @Override
    protected final void doReleaseAd(String placement) {
        MobileAds.getRewardedVideoAdInstance(AdPlacementManager.getContext()).destroy(AdPlacementManager.getContext());
    }

    @Override
    protected final void doCancelAdapter() {
    }

    /**
     * Opened maps to displayed, closed to closed, leaving the app to clicked, rewarded to
     * rewarded, and load failure to a load error carrying the SDK code; started and completed are
     * ignored.
     */
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            onAdLoaded(rewardKey);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdLogger2.debug("AcbAdmobRewardManager", "on Ad Display");
            onAdDisplayed(rewardKey);
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdLogger2.debug("AcbAdmobRewardManager", "On Ad Closed");
            onAdClosed(rewardKey);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            AdLogger2.debug("AcbAdmobRewardManager", "on Ad clicked");
            onAdClicked(rewardKey);
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewarded(RewardItem reward) {
            AdLogger2.debug("AcbAdmobRewardManager", "on Ad reward");
            onAdRewarded(rewardKey);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            onAdLoadFailed(rewardKey, AdError2.fromCode("Admob Rewarded Video", errorCode));
        }
    };
}
