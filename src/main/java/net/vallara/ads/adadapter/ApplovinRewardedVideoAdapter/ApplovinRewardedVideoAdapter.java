/*
 * Loads and cancels rewarded videos for one slot through the ApplovinRewardedVideoManager
 * singleton, keyed on the slot's first placement id; the manager also reports whether the SDK is
 * ready. initSDK reports false when class tr cannot be linked or when the device runs an
 * unsupported Android version. initializeSDK calls the manager's setup every time initSDK passes.
 * When setup is skipped, the callback is posted to the calling thread's looper instead of being
 * run inline. Consent changes are forwarded to the manager's static setter, and createAd wraps a
 * slot in an ApplovinRewardedVideoAd.
 */
package net.vallara.ads.adadapter.ApplovinRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.ApplovinRewardedVideoAd;
import com.solvivan.rocketclean.pro.ApplovinRewardedVideoManager;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.BaseAdManager;
import com.solvivan.rocketclean.pro.tr;

public class ApplovinRewardedVideoAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {


    @Override
    protected final boolean isSdkInitialized() {
        return ApplovinRewardedVideoManager.getInstance().isSDKAlreadyInit();
    }
    @Override
    public final void initDefaultConfig() {
        // 3600 * 24 = 86400, which is 24 times the first value that the other adapters in this
        // document pass.
        adSlot.setDefaultConfig(3600 * 24, 4, 1);
    }
    @Override
    public final void onLoad() {
        // An empty id array fails with error 15 and never reaches the manager.
        if(this.adSlot.placementIds.length<=0) {
            notifyLoadFailed(AdError2.create(15));
        }else{
            ApplovinRewardedVideoManager.getInstance().loadAdapter(this.adSlot.placementIds[0], this);
        }
    }

    @Override
    public final void cancel() {
        // The base cancel runs first, and the manager is only told when an id exists, matching the
        // guard in onLoad.
        super.cancel();
        if (this.adSlot.placementIds.length > 0) {
            ApplovinRewardedVideoManager.getInstance().cancelAdapter(this.adSlot.placementIds[0], this);
        }
    }

    public ApplovinRewardedVideoAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }
    // 以下为该Adapter的一些静态方法

    /**
     * @param context the application context
     * @return if call initializeSDK() will actually init the vendor sdk
     */
    public static boolean initSDK(Context context) {
        boolean result = true;
        try {
            // Referencing tr.class forces that class to load. If it cannot be linked, the Error is
            // caught below and the method returns false.
            tr.class
                    .getSimpleName();

            // Versions below HONEYCOMB (API 11) log an error and report false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                result = false;
                AdLogger2.error("ApplovinRewardedVideoAdapter", "Failed to init Applovin Rewarded Video Sdk, Android must be " + "HONEYCOMB" + " or later.");
            }
        } catch (Error e) {
            // Any Error thrown here produces false, while Exceptions are not caught.
            result = false;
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
        // No static flag is checked here, so every call that passes initSDK hands the manager the
        // shared sdkHandler, a new Handler on the calling thread's looper, and the callback.
        if (initSDK(application)) {
            ApplovinRewardedVideoManager.getInstance().initSDK(application, sdkHandler, new Handler(), runnable);
        } else {
            if (runnable != null) {
                // The callback is posted, not run inline, so it runs after this method returns.
                // This requires the calling thread to have a Looper.
                new Handler().post(runnable);
            }
        }
    }

    /**
     * 更新GDPR权限修改的回调
     *
     * @param isGranted 最终的GDPR权限
     */
    public static void updateGdprConsentGranted(boolean isGranted) {
        // Consent is only forwarded to the manager's static setter, and nothing is kept in this
        // class.
        ApplovinRewardedVideoManager.getInstance();
        ApplovinRewardedVideoManager.setConsent(isGranted);
    }

    @Override
    public final BaseAdManager.AdDisplayListener createAd(AdSlot adSlot) {
        return new ApplovinRewardedVideoAd(adSlot);
    }

}
