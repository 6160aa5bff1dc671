/*
 * Loads a banner for one slot in one of two ways. When the slot config has "mediatedVendor"
 * entries, it delegates to child adapters built from them; otherwise it requests a PublisherAdView
 * directly. Child adapters forward their results into this adapter's notifyLoaded and
 * notifyLoadFailed, so callers see a single adapter. All view work is posted to a main-thread
 * handler. adView is created in onLoad's posted task, handed to a DfpBannerAd and cleared on
 * success, or destroyed by cancel's posted task. SDK readiness and setup are delegated to
 * AdMobInitializer.
 */
package net.vallara.ads.adadapter.DfpBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solvivan.rocketclean.pro.AdBannerInfo;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdError3;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdMobInitializer;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.AdConfigReader;
import com.solvivan.rocketclean.pro.AdConsent;
import com.solvivan.rocketclean.pro.DfpBannerAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DfpBannerAdapter extends BaseAdAdapter {

    private static final String TAG = DfpBannerAdapter.class.getSimpleName();
    /**
     * When true, initSDK rejects Huawei devices on API 24 and above; the static block sets it to
     * false.
     */
    private static boolean mediationEnabled;

    static {
        mediationEnabled = false;
    }

    /**
     * This handler is bound to the main looper, so every posted task runs on the UI thread
     * whichever thread called onLoad or cancel.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in the constructor and never null afterwards, so cancel can iterate over it
     * without a check.
     */
    private List<BaseAdAdapter> mediatedAdapters;
    /**
     * Set to true when the config lists at least one entry, even if none of the child adapters
     * could be created; onLoad then fails with error 17.
     */
    private boolean hasMediatedVendors;

    PublisherAdView adView;

    public DfpBannerAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
        // The cast requires every slot given to this adapter to be an AdBannerInfo.
        createMediatedAdapters(context, (AdBannerInfo) adSlot);
    }

    private void createMediatedAdapters(Context context, AdBannerInfo bannerInfo) {
        List<BaseAdAdapter> mediatedAdapters = new ArrayList<BaseAdAdapter>();
        // A missing or empty "mediatedVendor" list means the banner is loaded directly.
        List<Map<String, Object>> mediateSlots = AdConfigReader.getList(bannerInfo.config, "mediatedVendor");
        if (mediateSlots == null || mediateSlots.size() <= 0) {
            hasMediatedVendors = false;
        } else {
            hasMediatedVendors = true;
            for (int i = 0; i < mediateSlots.size(); i++) {
                // The entry map from the config is changed in place: it is tagged with
                // mediateVendor "DFP", and this slot's first placement id is appended to its "ids"
                // list. This requires "ids" to be a modifiable list and placementIds to have at
                // least one entry.
                Map<String, Object> slotInfoClone = mediateSlots.get(i);
                slotInfoClone.put("mediateVendor", "DFP");
                List<String> placements = (List<String>) slotInfoClone.get("ids");
                placements.add(bannerInfo.placementIds[0]);
                AdSlot slot = AdBannerInfo.create(slotInfoClone, bannerInfo.slotName, bannerInfo.slotType);
                // Entries whose adapter cannot be created are logged and left out of the list.
                BaseAdAdapter adapter = BaseAdAdapter.create(context, slot);
                if (adapter != null) {
                    adapter.loadListener = new BaseAdAdapter.LoadListener() {
                        @Override
                        public void onLoadFinished(List<BaseAd> ads, AdError3 adError) {
                            // A child's result counts as success only when it has ads and no
                            // error. Anything else is forwarded as a failure carrying the child's
                            // error, which may be null.
                            if (ads != null && adError == null) {
                                notifyLoaded(ads);
                            } else {
                                notifyLoadFailed(adError);
                            }
                        }
                    };
                    mediatedAdapters.add(adapter);
                } else {
                    AdLogger2.debug(TAG, slot.vendor.name + " create failed!");
                }
            }
        }
        AdLogger2.debug(TAG, "isMediatedVendorAdapter: " + hasMediatedVendors);
        this.mediatedAdapters = mediatedAdapters;
    }

    @Override
    public final void onLoad() {
        // Empty ids fail with error 15 before the mediation branch is considered.
        if(this.adSlot.placementIds.length<=0)
        {
            AdLogger2.debug(DfpBannerAdapter.class.getName(), this.getClass().getSimpleName()+" Adapter onLoad() must have plamentId");
            notifyLoadFailed(AdError2.create(15));
            return;
        }

        if (hasMediatedVendors) {
            // Only the first child is loaded. For example, with three configured entries, only
            // mediatedAdapters.get(0).load() runs here.
            if (mediatedAdapters.size() > 0) {
                mediatedAdapters.get(0).load();
            } else {
                notifyLoadFailed(AdError2.create(17));
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A new view is created on the main thread for each direct load.
                        adView = new PublisherAdView(context);
                        adView.setAdUnitId(adSlot.placementIds[0]);
                        AdBannerInfo ai = (AdBannerInfo) adSlot;
                        // The requested size is the slot's getAdSize width and height.
                        adView.setAdSizes(new AdSize(ai.getAdSize().width, ai.getAdSize().height));
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(final int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // Results from the view are re-posted to the main handler, so the
                                // report arrives in a later message.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyLoadFailed(AdError2.createVendorErrorCode("Dfp Banner", errorCode));
                                    }
                                });
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null adView means cancel ran after the load, and the
                                        // load is then reported as error 0. On success the view
                                        // passes to the DfpBannerAd, and the field is cleared so a
                                        // later cancel does not destroy a delivered banner.
                                        if (adView != null) {
                                            List<BaseAd> adList = new ArrayList<>();
                                            adList.add(new DfpBannerAd(adSlot, adView));
                                            adView = null;
                                            notifyLoaded(adList);
                                        } else {
                                            notifyLoadFailed(AdError2.createWithMessage(0, "Already cancelled, PublisherAdView is null"));
                                        }
                                    }
                                });
                            }
                        });
                        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                        // Without consent, the "npa" extra set to "1" is attached for
                        // AdMobAdapter, which asks for non-personalized ads.
                        boolean gdprConsent = AdConsent.Provider.get().isGranted();
                        if(!gdprConsent) {
                            Bundle extras =new Bundle();
                            extras.putString("npa", "1");
                            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                        }
                        if(!TextUtils.isEmpty(adSlot.contentUrl)) {
                            builder.setContentUrl(adSlot.contentUrl);
                        }
                        // Only when debug logging is on and a second placement id exists,
                        // placementIds[1] is treated as a test device id and added along with a
                        // fixed one.
                        if (AdLogger2.isDebugEnabled() && adSlot.placementIds.length > 1) {
                            String testDeviceId = adSlot.placementIds[1];
                            if(!TextUtils.isEmpty(testDeviceId)) {
                                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                        .addTestDevice(testDeviceId);
                            }
                        }
                        adView.loadAd(builder
                                .build());
                    } catch (Throwable e) {
                        // Any Throwable raised while building or requesting the view is reported
                        // as error 9, with the throwable's text as the message.
                        notifyLoadFailed(AdError2.createWithMessage(9, e.toString()));
                    }
                }
            });
        }
    }

    @Override
    public boolean isSdkInitialized() {
        // Readiness is whatever AdMobInitializer.isAdEnabled reports.
        return AdMobInitializer.isAdEnabled();
    }

    @Override
    public void initDefaultConfig() {
        adSlot.setDefaultConfig(3600, 100, 5);
    }

    @Override
    public void cancel() {
        // Children are cancelled synchronously, while the view teardown is posted to the main
        // thread and so runs after super.cancel returns.
        for (int i = 0; i < mediatedAdapters.size(); i++) {
            mediatedAdapters.get(i).cancel();
        }
        
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    // The view is destroyed, its listener is detached, and the field is cleared,
                    // so a pending onAdLoaded task reports the cancellation instead of delivering
                    // a banner.
                    adView.destroy();
                    adView.setAdListener(null);
                    adView = null;
                }
            }
        });
        super.cancel();
    }

    // 以下为该Adapter的一些静态方法

    /**
     * @param context the application context
     * @return if call initializeSDK() will actually init the vendor sdk
     */
    public static boolean initSDK(Context context) {

        boolean result = true;
        // Versions below ICE_CREAM_SANDWICH (API 14) log an error and report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            result = false;
            AdLogger2.errorUntagged("Failed to Create Ad, The Android version wasn't supported! DFPBanner support version is " + Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        }
        else {
            // Not supported on Huawei devices with API 24+ while mediation is enabled
            if (mediationEnabled && AdMobInitializer.isHuaweiDevice && Build.VERSION.SDK_INT >= 24) {
                result = false;
                return result;
            }
            try {
                // These class references throw NoClassDefFoundError if the ads library classes
                // cannot be linked, which yields false.
                PublisherAdView.class.getName();
                AdRequest.class.getName();

                result = true;
            } catch (NoClassDefFoundError e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 初始化该广告提供商的广告SDK，不调用initializeSDK的话，可能造成广告无法填充或者崩溃
     *
     * @param application 主程序的application
     * @param runnable    调用完毕后会执行的callback，可以为空
     */
    public static void initializeSDK(final Application application, final Runnable runnable) {
        // Setup, the callback and the shared sdkHandler are all handed to AdMobInitializer; this
        // method does not call initSDK itself.
        AdMobInitializer.initialize(application, runnable, sdkHandler);
    }
}
