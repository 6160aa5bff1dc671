/*
 * Loads interstitial ads for one slot by handing the slot's first placement id and this adapter to
 * the shared ApplovinInterstitialManager singleton, which also reports whether the SDK is ready.
 * onLoad and cancel both key on placementIds[0], so a cancel reaches the same manager entry that
 * the load registered. The static methods check the Android version, start SDK setup through the
 * manager, and forward consent changes to it. createAd wraps a slot in an ApplovinInterstitialAd
 * for display.
 */
package net.vallara.ads.adadapter.ApplovinInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.ApplovinInterstitialAd;
import com.solvivan.rocketclean.pro.ApplovinInterstitialManager;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.BaseAdManager;

public class ApplovinInterstitialAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {
    private static boolean sdkInitialized = false;

    @Override
    protected final boolean isSdkInitialized() {
        // Readiness comes from the manager singleton rather than from a field of this class.
        return ApplovinInterstitialManager.getInstance().isSDKAlreadyInit();
    }
    @Override
    public final void initDefaultConfig() {
        adSlot.setDefaultConfig(3600, 4, 1);
    }

    @Override
    public final void onLoad() {
        // With an empty id array the load fails at once with error 15 and the manager is never
        // contacted; when there are several ids, only the first is used.
        if (this.adSlot.placementIds.length <= 0) {
            notifyLoadFailed(AdError2.create(15));
        } else {
            ApplovinInterstitialManager.getInstance().loadAdapter(adSlot.placementIds[0], this);
        }
    }

    @Override
    public final void cancel() {
        // The base cancel runs first; the manager is only told when an id exists, which mirrors
        // the guard in onLoad.
        super.cancel();
        if (adSlot.placementIds.length > 0) {
            ApplovinInterstitialManager.getInstance().cancelAdapter(adSlot.placementIds[0], this);
        }
    }


    public ApplovinInterstitialAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }

    // 以下为该Adapter的一些静态方法

    /**
     * @param context the application context
     * @return if call initializeSDK() will actually init the vendor sdk
     */
    public static boolean initSDK(Context context) {
        boolean result = true;

        // Versions below ICE_CREAM_SANDWICH_MR1 (API 15) log an error and report false; every
        // newer version returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AdLogger2.error("ApplovinInterstitialAdapter", "create Ad, Applivin," + " SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
            return false;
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

        // When setup is skipped, the callback runs synchronously on the caller's thread. Otherwise
        // the manager receives the shared sdkHandler and a Handler bound to the calling thread's
        // looper, so that thread must have a Looper.
        if (!sdkInitialized && initSDK(application)) {
            ApplovinInterstitialManager.getInstance().initSDK(application, sdkHandler, new Handler(), runnable);
        } else {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 更新GDPR权限修改的回调
     *
     * @param isGranted 最终的GDPR权限
     */
    public static void updateGdprConsentGranted(boolean isGranted) {
        // Consent goes through the manager's static setter, and nothing is stored in this adapter.
        ApplovinInterstitialManager.getInstance();
        ApplovinInterstitialManager.setConsent(isGranted);
    }

    @Override
    public final BaseAdManager.AdDisplayListener createAd(AdSlot adSlot) {
        // Each call builds a new display object for the slot passed in, not for this adapter's own
        // adSlot field.
        return new ApplovinInterstitialAd(adSlot);
    }

}
