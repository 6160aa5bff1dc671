/*
 * A singleton that loads, shows and releases interstitial ads through AdSdk, keyed by placement.
 * doInitSDK initialises the SDK, applies consent, and creates one InterstitialDialog whose
 * listeners report clicks, shows and hides by the ad's zone id. doLoadAdapter loads through the ad
 * service and stores each received ad in loadedAds. doShowAd renders the stored ad and doReleaseAd
 * forgets it. doInitSDK must run before doShowAd, which uses adManager.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class ApplovinInterstitialManager extends BaseAdManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ApplovinInterstitialManager instance;
    /**
     * Created in doInitSDK; doShowAd uses it, so init must come first.
     */
    private InterstitialDialog adManager;
    /**
     * One listener per placement, built on the first load and reused; these are plain HashMaps
     * with no synchronisation.
     */
    private Map<String, AdLoadListener> adLoadListeners = new HashMap();
    /**
     * Placement to last received ad; a new successful load replaces it and doReleaseAd removes it,
     * while showing leaves it in place.
     */
    Map<String, AdContent> loadedAds = new HashMap();

    protected ApplovinInterstitialManager() {

    }

    public static ApplovinInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (ApplovinInterstitialManager.class) {
                if (instance == null) {
                    instance = new ApplovinInterstitialManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected final void doInitSDK(Application application, Handler handler, Runnable runnable) {
        AdSdk.initialize(application.getApplicationContext());
        // Consent is read once at init; setConsent can change it later.
        PrivacySettings.setHasUserConsent(AdConsent.Provider.get().isGranted(), AdPlacementManager.getContext());
        adManager = InterstitialDialogFactory.create(AdSdk.getInstance(application.getApplicationContext()), application.getApplicationContext());

        adManager.setClickListener(new AdClickListener() {

            @Override
            public void adClicked(AdContent ad) {
                // Events are keyed by the ad's zone id, not by the placement string given to
                // doLoadAdapter.
                onAdClicked(ad.getZoneId());
            }
        });

        adManager.setShowListener(new AdShowListener() {
            @Override
            public void adHidden(AdContent ad) {
                AdLogger2.log("AppLovinAd is Hidden");
                onAdClosed(ad.getZoneId());
            }

            @Override
            public void adShown(AdContent ad) {
                AdLogger2.log("AppLovinAd is showed");
                onAdDisplayed(ad.getZoneId());
            }
        });

        // Success is reported synchronously; this method has no failure path.
        onInitSuccess(handler, runnable);
    }

    @Override
    protected final void doLoadAdapter(final String placement, AdAdapter adapter) {
        AdService adService = AdSdk.getInstance(AdPlacementManager.getContext()).getAdService();
        // One load listener is kept per placement and reused for later loads
        AdLoadListener loadListener = adLoadListeners.get(placement);
        if (loadListener == null) {
            loadListener = new AdLoadListener() {

                @Override
                public void adReceived(AdContent appLovinAd) {
                    if (AdLogger2.isDebugEnabled()) {
                        AdLogger2.info("AcbApplovinInterstitialManager", "adReceived(), appLovinAd = " + appLovinAd);
                    }

                    // A null ad counts as a load failure, so loadedAds never holds null.
                    if (appLovinAd == null) {
                        AdLogger2.info("AcbApplovinInterstitialManager", "adReceived(), Load Success, But The ad is Null, Return!");

                        onAdLoadFailed(placement, AdError2.create(20));
                        return;
                    }

                    AdLogger2.info("AcbApplovinInterstitialManager", "adReceived(), Load Success, AppLovinAd!");
                    loadedAds.put(placement, appLovinAd);
                    onAdLoaded(placement);
                }

                // The SDK code is turned into a name, which is the only thing passed on: for
                // example 204 gives "NO_FILL" and -103 gives "NO_NETWORK". A code not listed, such
                // as -9, keeps "UNSPECIFIED_ERROR".
                @Override
                public void failedToReceiveAd(int i) {
                    String errorName = "UNSPECIFIED_ERROR";
                    switch (i) {
                        case -5104:
                            errorName = "MEDIATION_ADAPTER_READY_AD";
                            break;
                        case -5103:
                            errorName = "MEDIATION_ADAPTER_DISABLED";
                            break;
                        case -5102:
                            errorName = "MEDIATION_ADAPTER_IMMEDIATE_TIMEOUT";
                            break;
                        case -5101:
                            errorName = "MEDIATION_ADAPTER_TIMEOUT";
                            break;
                        case -5003:
                            errorName = "MEDIATION_ADAPTER_RENDER_NOT_READY_AD";
                            break;
                        case -5002:
                            errorName = "MEDIATION_ADAPTER_LOAD_FAILED_ON_RENDER";
                            break;
                        case -5001:
                            errorName = "MEDIATION_ADAPTER_LOAD_FAILED";
                            break;
                        case -900:
                            errorName = "INVALID_URL";
                            break;
                        case -800:
                            errorName = "INVALID_RESPONSE";
                            break;
                        case -702:
                            errorName = "NATIVE_AD_IMPRESSION_ALREADY_TRACKED";
                            break;
                        case -700:
                            errorName = "UNABLE_TO_PREPARE_NATIVE_AD";
                            break;
                        case -600:
                            errorName = "INCENTIVIZED_USER_CLOSED_VIDEO";
                            break;
                        case -500:
                            errorName = "INCENTIVIZED_SERVER_TIMEOUT";
                            break;
                        case -400:
                            errorName = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                            break;
                        case -300:
                            errorName = "INCENTIVIZED_NO_AD_PRELOADED";
                            break;
                        case -202:
                            errorName = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                            break;
                        case -201:
                            errorName = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                            break;
                        case -200:
                            errorName = "UNABLE_TO_PRECACHE_RESOURCES";
                            break;
                        case -103:
                            errorName = "NO_NETWORK";
                            break;
                        case -102:
                            errorName = "FETCH_AD_TIMEOUT";
                            break;
                        case -22:
                            errorName = "SDK_DISABLED";
                            break;
                        case -8:
                            errorName = "INVALID_AD_TOKEN";
                            break;
                        case -7:
                            errorName = "INVALID_ZONE";
                            break;
                        case -6:
                            errorName = "UNABLE_TO_RENDER_AD";
                            break;
                        case -1:
                            errorName = "UNSPECIFIED_ERROR";
                            break;
                        case 204:
                            errorName = "NO_FILL";
                            break;
                        default:
                            break;
                    }
                    onAdLoadFailed(placement, AdError2.fromMessage("ApplovinInterstitial", errorName));
                }
            };
            adLoadListeners.put(placement, loadListener);
        }
        adService.loadAd(placement, loadListener);
    }

    /**
     * Without a loaded ad for the placement, nothing happens and no callback is made. Otherwise
     * the SDK is muted when the listener's soundEnabled is false; the listener must be a BaseAd or
     * the cast throws.
     */
    @Override
    protected final void doShowAd(String placement, BaseAdManager.AdDisplayListener listener) {
        AdContent ad = loadedAds.get(placement);
        if (ad != null) {
            AdSdk.getInstance(AdPlacementManager.getContext()).getSettings().muted = !((BaseAd) listener).soundEnabled;
            adManager.showAndRender(loadedAds.get(placement), placement);
        }
    }

    /**
     * Only the stored ad is dropped; the per-placement load listener stays for later loads.
     */
    @Override
    protected final void doReleaseAd(String placement) {
        loadedAds.remove(placement);
    }

    @Override
    protected final void doCancelAdapter() {

    }

    /**
     * Static, so consent can be updated before or after the singleton exists; it only needs
     * AdPlacementManager's context.
     */
    public static void setConsent(boolean isConsent){
        PrivacySettings.setHasUserConsent(isConsent, AdPlacementManager.getContext());
    }
}
