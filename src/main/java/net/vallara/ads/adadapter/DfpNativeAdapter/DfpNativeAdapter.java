/*
 * Loads a DFP native ad through AdLoader, registering an app-install listener, a content listener,
 * or both, depending on the slot's categories, and wraps whichever ad arrives in a DfpNativeAd.
 * The constructor reads the primary view option and the video mute setting from the slot
 * attributes. onLoad turns these into NativeAdOptions, builds the loader with the shared
 * adListener, and sends a request carrying consent, content URL and debug test-device settings.
 * adListener reports load failures and forwards clicks to currentAd, which the loaded callbacks
 * set and onAdReleased clears.
 */
package net.vallara.ads.adadapter.DfpNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.solvivan.rocketclean.pro.AdConfigReader;
import com.solvivan.rocketclean.pro.AdConsent;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdMobInitializer;
import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.DfpNativeAd;
import com.solvivan.rocketclean.pro.NativeAdEventListener;

import java.util.ArrayList;
import java.util.List;

public class DfpNativeAdapter extends BaseAdAdapter {
    private String logTag = "AcbLog.DfpNativeAdapter";
    /**
     * Last delivered ad. onAdLeftApplication reads it to forward clicks, and onAdReleased clears
     * it.
     */
    private DfpNativeAd currentAd;
    /**
     * When this equals ViewOption.URLS, image assets come back as URLs and no video options are
     * set.
     */
    private int primaryViewOption;
    private boolean videoStartMuted;
    /**
     * Replaced on each onLoad call.
     */
    private AdLoader adLoader;

    
    public DfpNativeAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
        // Passes null to parse when the attribute is absent. The mute setting below defaults to
        // true, so video starts muted unless the config says otherwise.
        primaryViewOption = DfpNativeAd.ViewOption.parse(AdConfigReader.<String>get(adSlot.attributes, null, new String[]{"primaryViewOption"}));
        videoStartMuted = AdConfigReader.get(adSlot.attributes, true, new String[]{"videoStartMuted"});
    }

    @Override
    public boolean isSdkInitialized() {
        return AdMobInitializer.isAdEnabled();
    }

    
    @Override
    public void initDefaultConfig() {
        adSlot.setDefaultConfig(3600, 100, 5);
    }

    
    @Override
    public final void onLoad() {
        // This outer catch turns anything thrown during setup or loadAd into error 9.
        try {
            if (adSlot.placementIds.length <= 0) {
                AdLogger2.verbose(logTag, "onLoad must have plamentId");
                notifyLoadFailed(AdError2.create(15));
                return;
            }
            NativeAdOptions.Builder builder = new NativeAdOptions.Builder()
                    .setRequestMultipleImages(false)
                    .setImageOrientation(2);
            builder.setAdChoicesPlacement(1);
            if (primaryViewOption == DfpNativeAd.ViewOption.URLS) {
                builder.setReturnUrlsForImageAssets(true);
            } else {
                builder.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(videoStartMuted)
                        .build());
            }
            NativeAdOptions options = builder.build();
            try {
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adSlot.placementIds[0]);


                // Category checks are independent. A slot with both categories registers both
                // listeners, and whichever format the server returns is delivered.
                if (adSlot.hasCategory(1)) {
                    AdLogger2.debug("Admob load categogy : app");
                    adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                            AdLogger2.info(logTag, "onAppInstallAdLoaded()");
                            // A null ad is reported as error 20.
                            if (ad == null) {
                                notifyLoadFailed(AdError2.create(20));
                            } else {
                                // The app-install ad goes in the third argument and the content
                                // slot stays null; the content callback below does the reverse.
                                currentAd = new DfpNativeAd(adSlot, null, ad, primaryViewOption, adListener);
                                List<BaseAd> adResults = new ArrayList<>();
                                adResults.add(currentAd);
                                notifyLoaded(adResults);
                            }
                        }
                    });
                }


                if (adSlot.hasCategory(2)) {
                    AdLogger2.debug("Admob load categogy : link");
                    adLoaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            AdLogger2.info(logTag, "onContentAdLoaded()");
                            if (ad == null) {
                                notifyLoadFailed(AdError2.create(20));
                            } else {
                                currentAd = new DfpNativeAd(adSlot, ad, null, primaryViewOption, adListener);
                                List<BaseAd> adResults = new ArrayList<>();
                                adResults.add(currentAd);
                                notifyLoaded(adResults);
                            }
                        }
                    });
                }

                // adListener serves both the loader's events and each DfpNativeAd, so clicks and
                // releases from a delivered ad reach this adapter.
                adLoader = adLoaderBuilder.withAdListener(adListener)
                        .withNativeAdOptions(options)
                        .build();
            } catch (NullPointerException npe) {
                notifyLoadFailed(AdError2.create(9, "Unexpected exception " + Log.getStackTraceString(npe)));
                return;
            }

            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
            // Request non-personalized ads when consent is not given
            boolean npa = !AdConsent.Provider.get().isGranted();
            if (npa) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            if (!TextUtils.isEmpty(adSlot.contentUrl)) {
                requestBuilder.setContentUrl(adSlot.contentUrl);
            }
            // With debug logging on, a non-empty placementIds[1] is the only test device.
            // Otherwise a fixed device id is used. The interstitial adapter instead adds both.
            if (AdLogger2.isDebugEnabled()) {
                if (adSlot.placementIds.length > 1 && !TextUtils.isEmpty(adSlot.placementIds[1])) {
                    requestBuilder.addTestDevice(adSlot.placementIds[1]);
                } else {
                    requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                }
            }
            adLoader.loadAd(requestBuilder.build());
        } catch (Throwable t) {
            notifyLoadFailed(AdError2.create(9, t.toString()));
        }
    }

    
    /**
     * Probes the AdLoader class so that a missing SDK surfaces as a caught Error and returns
     * false. Unlike the interstitial adapter, it makes no API-level check.
     */
    public static boolean initSDK(Context context) {
        boolean supported = true;
        try {
            Class cla = AdLoader.class;
            cla.getSimpleName();
        } catch (Error be) {
            supported = false;
        }
        return supported;
    }

    /**
     * Shares AdMobInitializer and the inherited sdkHandler with the interstitial adapter.
     */
    public static void initializeSDK(final Application application, Runnable completionHandler) {
        AdMobInitializer.initialize(application, completionHandler, sdkHandler);
    }

    
    NativeAdEventListener adListener = new NativeAdEventListener() {
        @Override
        public void onAdOpened() {
            AdLogger2.info(logTag, "onAdOpened()");
        }

        @Override
        public void onAdLeftApplication() {
            AdLogger2.info(logTag, "onAdLeftApplication(), The Ad Is Clicked.");
            // Forwards the click only while an ad is current, so clicks after onAdReleased are
            // dropped.
            if (currentAd != null) {
                currentAd.onClick();
            }
        }

        @Override
        public void onAdClosed() {
            AdLogger2.info(logTag, "onAdClosed()");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AdLogger2.info(logTag, "onAdFailedToLoad(), Admob Native Ad Request Failed! error code = " + errorCode);
            // Reports the failure under the vendor label "Dfp Native" with the SDK's error code.
            notifyLoadFailed(AdError2.create("Dfp Native", errorCode));
        }

        @Override
        public void onAdReleased() {
            currentAd = null;
        }
    };
}
