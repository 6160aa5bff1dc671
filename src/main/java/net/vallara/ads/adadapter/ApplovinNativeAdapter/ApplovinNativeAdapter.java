/*
 * Loads native ads for one slot by calling the vendor entry point agp directly. Each object
 * returned to the callback is wrapped in an ApplovinNativeAd, and the outcome is reported through
 * BaseAdAdapter's notifyLoaded and notifyLoadFailed. Numeric failure codes are turned into
 * descriptive names before being wrapped as vendor errors. SDK readiness is a single static flag
 * shared by every instance, and it is set only inside the task that initializeSDK posts, so
 * isSdkInitialized stays false until that task has run on the caller's looper. Consent is applied
 * once during that task and again whenever updateGdprConsentGranted is called.
 */
package net.vallara.ads.adadapter.ApplovinNativeAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvivan.rocketclean.pro.afx;
import com.solvivan.rocketclean.pro.afy;
import com.solvivan.rocketclean.pro.ago;
import com.solvivan.rocketclean.pro.agp;
import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.ApplovinNativeAd;
import com.solvivan.rocketclean.pro.BaseAd;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.AdConsent;
import com.solvivan.rocketclean.pro.AdPlacementManager;

import java.util.ArrayList;
import java.util.List;

public class ApplovinNativeAdapter extends BaseAdAdapter {

    /**
     * This is one flag for the whole process, and it is written only in the task posted by
     * initializeSDK.
     */
    private static boolean sdkInitialized = false;
    @Override
    protected final boolean isSdkInitialized() {
        return sdkInitialized;
    }

    @Override
    public final void initDefaultConfig() {
        adSlot.setDefaultConfig(3600, 4, 1);
    }

    @Override
    public final void onLoad() {
        // An empty placement list logs a message and fails with error 15 without calling the
        // vendor.
        if(adSlot.placementIds.length<=0) {
            AdLogger2.debug("AppLovinAdapter_TAG", "onLoad must have plamentId");
            notifyLoadFailed(AdError2.create(15));
        }else {
            // Requests adSlot.loadSize ads for the first placement id. In the anonymous callback,
            // n receives a failure code and m receives the loaded objects.
            agp.mn(context).f().m(adSlot.loadSize, adSlot.placementIds[0], new afy() {
                @Override
                public void n(int errorCode) {
                    // Codes are mapped to names, and unknown codes fall into the same
                    // UNSPECIFIED_ERROR name as -1. For example, 204 becomes "NO_FILL", which is
                    // then passed with the vendor name to createVendorError.
                    String errorDescription;
                    switch (errorCode) {
                        case -300:
                            errorDescription = "INCENTIVIZED_NO_AD_PRELOADED";
                            break;
                        case 204:
                            errorDescription = "NO_FILL";
                            break;
                        case -102:
                            errorDescription = "FETCH_AD_TIMEOUT";
                            break;
                        case -800:
                            errorDescription = "INVALID_RESPONSE";
                            break;
                        case -5104:
                            errorDescription = "MEDIATION_ADAPTER_READY_AD";
                            break;
                        case -5003:
                            errorDescription = "MEDIATION_ADAPTER_RENDER_NOT_READY_AD";
                            break;
                        case -5101:
                            errorDescription = "MEDIATION_ADAPTER_TIMEOUT";
                            break;
                        case -5103:
                            errorDescription = "MEDIATION_ADAPTER_DISABLED";
                            break;
                        case -6:
                            errorDescription = "UNABLE_TO_RENDER_AD";
                            break;
                        case -201:
                            errorDescription = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                            break;
                        case -202:
                            errorDescription = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                            break;
                        case -200:
                            errorDescription = "UNABLE_TO_PRECACHE_RESOURCES";
                            break;
                        case -600:
                            errorDescription = "INCENTIVIZED_USER_CLOSED_VIDEO";
                            break;
                        case -500:
                            errorDescription = "INCENTIVIZED_SERVER_TIMEOUT";
                            break;
                        case -103:
                            errorDescription = "NO_NETWORK";
                            break;
                        case -400:
                            errorDescription = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                            break;
                        case -22:
                            errorDescription = "SDK_DISABLED";
                            break;
                        case -8:
                            errorDescription = "INVALID_AD_TOKEN";
                            break;
                        case -7:
                            errorDescription = "INVALID_ZONE";
                            break;
                        case -5001:
                            errorDescription = "MEDIATION_ADAPTER_LOAD_FAILED";
                            break;
                        case -5002:
                            errorDescription = "MEDIATION_ADAPTER_LOAD_FAILED_ON_RENDER";
                            break;
                        case -700:
                            errorDescription = "UNABLE_TO_PREPARE_NATIVE_AD";
                            break;
                        case -702:
                            errorDescription = "NATIVE_AD_IMPRESSION_ALREADY_TRACKED";
                            break;
                        case -5102:
                            errorDescription = "MEDIATION_ADAPTER_IMMEDIATE_TIMEOUT";
                            break;
                        case -900:
                            errorDescription = "INVALID_URL";
                            break;
                        case -1:
                            errorDescription = "UNSPECIFIED_ERROR";
                            break;
                        default:
                            errorDescription = "UNSPECIFIED_ERROR";
                            break;
                    }

                    // Only the descriptive name is reported, so the numeric code is not kept in
                    // the resulting error.
                    notifyLoadFailed(AdError2.createVendorError(adSlot.vendor.name, errorDescription));
                }

                @Override
                public void m(List<afx> allAds) {

                    // Null entries are skipped, and a null or empty list leaves ads empty.
                    List<BaseAd> ads = new ArrayList<>();
                    if (allAds != null && !allAds.isEmpty()) {

                        for (afx aN : allAds) {
                            if (aN != null) {
                                ApplovinNativeAd nativeAd = new ApplovinNativeAd(context, adSlot, aN);
                                ads.add(nativeAd);
                            }
                        }
                    }
                    // For example, a list [a, null] produces one ad and a notifyLoaded call, while
                    // [null] or a null list produces error 20. An empty result is therefore
                    // treated as a failure, never as an empty success.
                    if (!ads.isEmpty()) {
                        notifyLoaded(ads);
                    } else {
                        notifyLoadFailed(AdError2.create(20));
                    }
                }
            });
        }
    }

    public ApplovinNativeAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }
    // 以下为该Adapter的一些静态方法

    /**
     * @param context the application context
     * @return if call initializeSDK() will actually init the vendor sdk
     */
    public static boolean initSDK(Context context) {

        boolean result = true;
        // Versions below GINGERBREAD (API 9) report false, and the log message includes that
        // version code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            result = false;
            AdLogger2.errorUntagged("Failed to Create Ad, The Android version wasn't supported! AppLovin support version is " + Build.VERSION_CODES.GINGERBREAD);
        }
        else {
            result = true;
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

        // If the flag is already set or the version check fails, the callback runs immediately on
        // the caller's thread. Otherwise setup is deferred to a Handler bound to the calling
        // thread's looper, so the caller needs a Looper.
        if (!sdkInitialized && initSDK(application)) {
            final Handler handler = new Handler();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If already initialized, don't repeat initialization
                    if (!sdkInitialized) {
                        sdkInitialized = true;
                        agp.n(application.getApplicationContext());
                        // Apply the current consent state

                        updateGdprConsentGranted(AdConsent.Provider.get().isGranted());

                    }

                    // The callback is posted again rather than run inline, so it executes in a
                    // later message after this task returns. It is posted even when this task
                    // skipped setup.
                    if (runnable != null) {
                        handler.post(runnable);
                    }
                }
            });
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Uses the ad layer's context, not the application passed to initializeSDK.
     */
    public static void updateGdprConsentGranted(boolean isGranted) {
        // Setup GDPR consent
        ago.m(isGranted, AdPlacementManager.getContext());
    }
}
