/*
 * Loads a DFP interstitial for an ad slot in one of two modes: directly through
 * PublisherInterstitialAd, or by handing the load to mediated vendor adapters built from the
 * slot's "mediatedVendor" config. The constructor picks the mode and builds those adapters, wiring
 * each one's load listener back to this adapter's notifyLoaded and notifyLoadFailed. onLoad either
 * starts the first mediated adapter or posts the direct request to mainHandler, and the SDK
 * callbacks post again before they report. The interstitialAd field is shared by the load
 * callbacks and cancel(), which set and clear it inside mainHandler tasks, and it is cleared once
 * the ad is handed to DfpInterstitialAd.
 */
package net.vallara.ads.adadapter.DfpInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Build;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.solvivan.rocketclean.pro.AdBannerInfo;
import com.solvivan.rocketclean.pro.AdConfigReader;
import com.solvivan.rocketclean.pro.AdConsent;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdMobInitializer;
import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.DfpInterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DfpInterstitialAdapter extends BaseAdAdapter {
    private static final String tag = DfpInterstitialAdapter.class.getSimpleName();
    /**
     * True when the config lists at least one mediated vendor, even if every adapter creation
     * fails; in that case onLoad reports error 17 instead of falling back to a direct load.
     */
    private boolean mediated;
    /**
     * Direct-mode ad being loaded. It is null before the first load, after the loaded ad is handed
     * off, and after cancel's posted task has run.
     */
    PublisherInterstitialAd interstitialAd;
    /**
     * Set once by the constructor and never null afterwards; it is empty in direct mode.
     */
    private List<BaseAdAdapter> mediatedAdapters;

    
    public DfpInterstitialAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
        AdBannerInfo adBannerInfo = (AdBannerInfo) adSlot;
        List<BaseAdAdapter> adapters = new ArrayList<>();

        // Each vendor map is changed in place. It is tagged with "mediateVendor" = "DFP", and the
        // slot's first placement id is appended to its "ids", so ids [a, b] with placement X
        // become [a, b, X]. The "ids" entry must be a mutable list, and this read of
        // placementIds[0] needs at least one placement id, because the constructor does not make
        // the length check that onLoad makes.
        List<Map<String, Object>> mediatedList = AdConfigReader.getList(adBannerInfo.attributes, "mediatedVendor");
        if (mediatedList != null && mediatedList.size() > 0) {
            mediated = true;
            for (int i = 0; i < mediatedList.size(); i ++) {
                Map<String, Object> mediatedMap = mediatedList.get(i);
                mediatedMap.put("mediateVendor", "DFP");
                List<String> ids = (List<String>) mediatedMap.get("ids");
                ids.add(adBannerInfo.placementIds[0]);
                AdSlot mediatedAdSlot = AdBannerInfo.create(mediatedMap, adBannerInfo.slotName, adBannerInfo.slotType);

                BaseAdAdapter mediatedAdapter = BaseAdAdapter.create(context, mediatedAdSlot);
                if (mediatedAdapter != null) {
                    // Mediated results go straight to this adapter's listeners. A null result list
                    // or any non-null error counts as a failure.
                    mediatedAdapter.loadListener = new BaseAdAdapter.LoadListener() {
                        @Override
                        public void onLoadFinished(List<BaseAd> adResults, AdError3 error) {
                            if (adResults == null || error != null) {
                                notifyLoadFailed(error);
                            } else {
                                notifyLoaded(adResults);
                            }
                        }
                    };
                    adapters.add(mediatedAdapter);
                } else {
                    // A failed creation is only logged and the slot still counts as mediated.
                    AdLogger2.verbose(tag, mediatedAdSlot.vendor.name + " create failed!");
                }
            }
        } else {
            mediated = false;
        }

        AdLogger2.verbose(tag, "isMediatedVendorAdapter: " + mediated);
        mediatedAdapters = adapters;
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
        // This check runs before the mode branch, so mediated mode also needs a placement id, and
        // it fails with error 15.
        if (adSlot.placementIds.length <= 0) {
            AdLogger2.verbose(tag, this.getClass().getSimpleName() + " Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdError2.create(15));
            return;
        }

        // Mediated vendors load through the first configured adapter
        if (mediated) {
            // Only the first mediated adapter is ever loaded; the others are reached only by
            // cancel().
            if (mediatedAdapters.size() > 0) {
                BaseAdAdapter mediatedAdapter = mediatedAdapters.get(0);
                mediatedAdapter.load();
            } else {
                notifyLoadFailed(AdError2.create(17));
            }
            return;
        }

        // The ad is created, configured and loaded inside this main-handler task, so
        // interstitialAd is written on the same handler that cancel() uses to clear it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                interstitialAd = new PublisherInterstitialAd(context);
                interstitialAd.setAdUnitId(adSlot.placementIds[0]);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(final int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // The failure is reposted to mainHandler rather than reported from inside
                        // the SDK callback.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyLoadFailed(AdError2.create(adSlot.vendor.name, errorCode));
                            }
                        });

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is null here if cancel() ran before this posted task,
                                // so a load that finishes after cancel is reported as a failure.
                                if (interstitialAd != null) {
                                    List<BaseAd> results = new ArrayList<BaseAd>();
                                    results.add(new DfpInterstitialAd(adSlot, interstitialAd));
                                    // Ownership of the loaded ad passes to DfpInterstitialAd: the
                                    // listener is detached and the field cleared, so a later
                                    // cancel() does not touch the delivered ad.
                                    interstitialAd.setAdListener(null);
                                    interstitialAd = null;
                                    notifyLoaded(results);
                                } else {
                                    notifyLoadFailed(AdError2.create(0, "publisherInterstitialAd is null"));
                                }
                            }
                        });

                    }
                });
                PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
                // Request non-personalized ads when consent is not given
                boolean npa = !AdConsent.Provider.get().isGranted();
                if (npa) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                if (!TextUtils.isEmpty(adSlot.contentUrl)) {
                    adRequestBuilder.setContentUrl(adSlot.contentUrl);
                }
                // With debug logging on, a non-empty placementIds[1] is used as a test device id
                // and added next to a fixed device id.
                if (AdLogger2.isDebugEnabled() && adSlot.placementIds.length > 1) {
                    String deviceId = adSlot.placementIds[1];
                    if (!TextUtils.isEmpty(deviceId)) {
                        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice(deviceId);
                    }
                }
                // Both Exception and Error thrown by loadAd become error 9 carrying the
                // throwable's text, and neither is rethrown.
                try {
                    interstitialAd.loadAd(adRequestBuilder.build());
                } catch (Exception e) {
                    notifyLoadFailed(AdError2.create(9, e.toString()));
                } catch (Error error) {
                    notifyLoadFailed(AdError2.create(9, error.toString()));
                }
            }
        });
    }

    
    /**
     * Returns false below API 14. Otherwise it touches both SDK class literals so that an SDK
     * missing at runtime surfaces as an Error, which is caught and reported as unsupported.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 14) {
            AdLogger2.info("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is 14");
            return false;
        }

        boolean supported = true;
        try {
            Class cls = PublisherInterstitialAd.class;
            cls.getName();
            Class cls2 = PublisherAdRequest.class;
            cls2.getName();
        } catch (Error error) {
            supported = false;
        }
        return supported;
    }

    /**
     * Delegates to AdMobInitializer with the sdkHandler inherited from BaseAdAdapter.
     */
    public static void initializeSDK(final Application application, Runnable completionHandler) {
        AdMobInitializer.initialize(application, completionHandler, sdkHandler);
    }

    
    @Override
    public final void cancel() {
        // Mediated adapters are cancelled right away. The direct ad is cleared later on the main
        // handler, after super.cancel() has returned.
        for (int i = 0; i < mediatedAdapters.size(); i ++) {
            BaseAdAdapter mediatedAdapter = mediatedAdapters.get(i);
            mediatedAdapter.cancel();
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != interstitialAd) {
                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                }
            }
        });
        // This runs right away, before the posted clearing task, so a load that completes in
        // between is still delivered by onAdLoaded.
        super.cancel();
    }
}
