/*
 * Loads AdMob rewarded videos for an ad slot. onLoad fails with error 15 when the slot has no
 * placement ids, and otherwise hands the adapter to AdmobRewardManager under the shared rewardKey;
 * cancel withdraws it from there. createAd wraps the slot in an AdmobRewardAd. The static
 * initializeSDK starts the manager's SDK when the platform level allows it, and otherwise runs the
 * callback at once.
 */
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.AdmobRewardAd;
import com.solvivan.rocketclean.pro.AdmobRewardManager;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.BaseAdManager;

/**
 * Loads the AdMob (or DFP) rewarded video through AdmobRewardManager, which holds the SDK's one
 * rewarded-video instance under AdmobRewardManager.rewardKey.
 */
public class AdmobRewardedVideoAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {

    public AdmobRewardedVideoAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }

    /** The slot this adapter loads. */
    public final AdSlot v() {
        return adSlot;
    }

    @Override
    protected final boolean isSdkInitialized() {
        return AdmobRewardManager.getInstance().isSDKAlreadyInit();
    }

    @Override
    public final void initDefaultConfig() {
        adSlot.setDefaultConfig(3600, 1, 1);
    }

    @Override
    public final void onLoad() {
        // An empty id list cannot be loaded, so the failure is reported at once and the manager is
        // never reached.
        if (adSlot.placementIds.length <= 0) {
            notifyLoadFailed(AdError2.create(15));
        } else {
            // Every adapter of this class goes to the same manager entry, under rewardKey.
            AdmobRewardManager.getInstance().loadAdapter(AdmobRewardManager.rewardKey, this);
        }
    }

    @Override
    public final void cancel() {
        // super.cancel runs first, then the adapter is withdrawn from the manager's entry.
        super.cancel();
        AdmobRewardManager.getInstance().cancelAdapter(AdmobRewardManager.rewardKey, this);
    }

    @Override
    public final BaseAdManager.AdDisplayListener createAd(AdSlot adSlot) {
        return new AdmobRewardAd(adSlot);
    }

    public static boolean initSDK(Context context) {
        // Below API 15 (Ice Cream Sandwich MR1) the SDK is not started and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AdLogger2.error("AdmobRewardedVideoAdapter", "SDK_INT < ICE_CREAM_SANDWICH_MR1, AdMob is not supported");
            return false;
        }
        return true;
    }

    public static void initializeSDK(Application application, Runnable runnable) {
        if (initSDK(application)) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one; the callback goes to the manager.
            AdmobRewardManager.getInstance().initSDK(application, sdkHandler, new Handler(), runnable);
        } else if (runnable != null) {
            // On an unsupported platform the callback runs here at once, so callers still go on; a
            // null callback is skipped.
            runnable.run();
        }
    }
}
