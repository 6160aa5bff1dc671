/*
 * Connects rewarded-video ad slots to the same AcbUnityManager singleton the interstitial adapter
 * uses, so SDK start-up and consent state are shared between the two. Static helpers probe for the
 * Unity SDK and post work to the SDK handler. Instances act only on the first placement id of
 * their slot and keep the base class's load timeout.
 */
package net.vallara.ads.adadapter.UnityRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.BaseAdManager;
import com.solvivan.rocketclean.pro.UnityRewardedVideoAd;
import com.unity3d.ads.UnityAds;

import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityManager;

public class UnityRewardedVideoAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {
    public UnityRewardedVideoAdapter(final Context context, final AdSlot adSlot) {
        super(context, adSlot);
    }

    public static void initializeSDK(final Application application, final Runnable runnable) {
        if (initSDK(application)) {
            // Because the manager is shared, whichever adapter calls initSDK first brings up Unity
            // for both.
            AcbUnityManager.getInstance().initSDK(application, sdkHandler, new Handler(), runnable);
        }
    }

    public static void updateGdprConsentGranted(final boolean b) {
        // The consent update runs later on sdkHandler, not on the calling thread.
        sdkHandler.post(new Runnable() {
            @Override
            public final void run() {
                AcbUnityManager.getInstance().updateGdprConsentGranted(b);
            }
        });
    }

    public static boolean initSDK(final Context context) {
        boolean b = false;
        try {
            // If the Unity classes are missing, the resulting Error makes this return false.
            UnityAds.class.getSimpleName();
        }
        catch (Error error) {
            return b;
        }
        if (Build.VERSION.SDK_INT < 9) {
            AdLogger2.error("UnityRewardedVideoAdapter", "Failed to init Unity Rewarded Video Sdk, Android must be GINGERBREAD or later.");
        }
        else {
            b = true;
        }
        return b;
    }

    @Override
    public final void initDefaultConfig() {
        this.adSlot.setDefaultConfig(604800, 25, 1440);
    }

    @Override
    protected final boolean isSdkInitialized() {
        // No context is passed here, so this call never fills in the singleton's context.
        return AcbUnityManager.getInstance().isSDKAlreadyInit();
    }

    @Override
    public final void onLoad() {
        // An empty placement list fails with code 15, and a non-empty one loads only its first
        // entry.
        if (this.adSlot.placementIds.length <= 0) {
            AdLogger2.debug("UnityRewardedVideoAdapter", "Unity Interstitial ads need placementName!");
            this.notifyLoadFailed(AdError2.withCode(15));
        } else {
            AcbUnityManager.getInstance(this.context).loadAdapter(this.adSlot.placementIds[0], this);
        }
    }

    @Override
    public final void cancel() {
        // The manager is told to cancel for the same first placement id that onLoad used.
        super.cancel();
        if (this.adSlot.placementIds.length > 0) {
            AcbUnityManager.getInstance().cancelAdapter(this.adSlot.placementIds[0], this);
        }
    }

    @Override
    public final BaseAdManager.AdDisplayListener createAd(final AdSlot adSlot) {
        return new UnityRewardedVideoAd(adSlot);
    }
}
