/*
 * Connects interstitial ad slots to the shared AcbUnityManager. Static helpers check that the
 * Unity SDK is present and start it or update its consent. Each instance loads, cancels and
 * creates ads for the first placement id of its slot, and load results come back through the
 * manager's callbacks.
 */
package net.vallara.ads.adadapter.UnityInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.BaseAdManager;
import com.solvivan.rocketclean.pro.UnityInterstitialAd;
import com.unity3d.ads.UnityAds;

import net.vallara.ads.adadapter.UnityAdapterCommon.AcbUnityManager;

public class UnityInterstitialAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {
    public UnityInterstitialAdapter(final Context context, final AdSlot adSlot) {
        super(context, adSlot);
    }

    public static void updateGdprConsentGranted(final boolean b) {
        // Posting to sdkHandler, the handler that initSDK also receives, keeps the consent write
        // on the same thread that drives the manager.
        sdkHandler.post(new Runnable() {
            @Override
            public final void run() {
                AcbUnityManager.getInstance().updateGdprConsentGranted(b);
            }
        });
    }

    public static void initializeSDK(final Application application, final Runnable runnable) {
        if (initSDK(application)) {
            // new Handler() binds to the caller's thread, so the caller needs a Looper.
            AcbUnityManager.getInstance().initSDK(application, sdkHandler, new Handler(), runnable);
        }
    }

    public static boolean initSDK(final Context context) {
        boolean b = false;
        try {
            // Touching the class makes a missing Unity SDK surface as an Error, which becomes a
            // false return instead of a crash.
            UnityAds.class.getSimpleName();
        }
        catch (Error error) {
            return b;
        }
        if (Build.VERSION.SDK_INT < 9) {
            AdLogger2.error("UnityInterstitialAdapter", "Failed to init Unity Interstitial Sdk, Android must be GINGERBREAD or later.");
        }
        else {
            b = true;
        }
        return b;
    }

    @Override
    protected final int getLoadTimeoutMillis() {
        // Gives the load up to 60 seconds to finish.
        return 60000;
    }

    @Override
    protected final boolean isSdkInitialized() {
        // Passing this.context also seeds the singleton's context if it was created without one.
        return AcbUnityManager.getInstance(this.context).isSDKAlreadyInit();
    }

    @Override
    public final void initDefaultConfig() {
        this.adSlot.setDefaultConfig(3600, 6, 180);
    }

    @Override
    public final void onLoad() {
        // Only the first placement id is used, and an empty list fails the load at once with code
        // 15.
        if (this.adSlot.placementIds.length <= 0) {
            AdLogger2.debug("UnityInterstitialAdapter", "Unity Interstitial ads need placementName!");
            this.notifyLoadFailed(AdError2.withCode(15));
        } else {
            AcbUnityManager.getInstance(this.context).loadAdapter(this.adSlot.placementIds[0], this);
        }
    }

    @Override
    public final void cancel() {
        // The base cancel runs first, then the manager drops this adapter for the same placement.
        super.cancel();
        if (this.adSlot.placementIds.length > 0) {
            AcbUnityManager.getInstance().cancelAdapter(this.adSlot.placementIds[0], this);
        }
    }

    @Override
    public final BaseAdManager.AdDisplayListener createAd(final AdSlot adSlot) {
        return new UnityInterstitialAd(adSlot);
    }
}
