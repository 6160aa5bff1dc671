/*
 * Adapts the InMobi interstitial SDK to BaseAdAdapter. onLoad() and cancel() register and
 * unregister this adapter with the shared InmobiInterstitialManager under the slot's first
 * placement id, and createAd() builds an InmobiInterstitialAd for the slot it is given. Static
 * helpers gate start-up on API level 14 and forward GDPR consent to InMobiSdk.
 */
package net.vallara.ads.adadapter.InmobiInterstitialAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solvivan.rocketclean.pro.AdError2;
import com.solvivan.rocketclean.pro.AdLogger2;
import com.solvivan.rocketclean.pro.AdSlot;
import com.solvivan.rocketclean.pro.BaseAdAdapter;
import com.solvivan.rocketclean.pro.BaseAdManager;
import com.solvivan.rocketclean.pro.InmobiInterstitialAd;
import com.solvivan.rocketclean.pro.InmobiInterstitialManager;
import com.inmobi.sdk.InMobiSdk;


import org.json.JSONException;
import org.json.JSONObject;

public class InmobiInterstitialAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {


    public InmobiInterstitialAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }

    /**
     * Below API 14 the callback runs immediately instead of starting the SDK. Otherwise the
     * manager initializes it with a Handler bound to the calling thread's looper.
     */
    public static void initializeSDK(Application app, Runnable callback) {
        if (!initSDK(app)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            InmobiInterstitialManager.getInstance().initSDK(app, sdkHandler, new Handler(), callback);
        }
    }

    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            return true;
        } else {
            AdLogger2.d("InmobiInterstitialAdapter", "Failed to init Inmobi Interstitial Sdk, " + "Android must be IceCreamSandwich or later.");
            return false;
        }
    }

    /**
     * Delegates to the singleton manager, so the answer is the same for every instance.
     */
    @Override
    protected final boolean isSdkInitialized() {
        return InmobiInterstitialManager.getInstance().isSDKAlreadyInit();
    }

    /**
     * gdpr is always sent as 1, with gdpr_consent_available carrying the argument. A JSONException
     * is logged and the SDK is not updated.
     */
    public static void updateGdprConsentGranted(boolean result) {
        try {
            JSONObject consentObject = new JSONObject();
            consentObject.put("gdpr_consent_available", result);
            consentObject.put("gdpr", 1);
            InMobiSdk.updateGDPRConsent(consentObject);
        } catch (JSONException jsonexc) {
            AdLogger2.e("InmobiInterstitialAdapter", "JSONObject is exception = " + jsonexc.getMessage());
        }
    }

    @Override
    public final void initDefaultConfig() {
        this.adSlot.setDefaultConfig(9000, 100, 5);
    }

    @Override
    public final void onLoad() {
        // A missing, null or empty first placement id fails with code 15 before the manager is
        // involved.
        if (this.adSlot.placementIds.length > 0 && !TextUtils.isEmpty(this.adSlot.placementIds[0])) {
            InmobiInterstitialManager.getInstance().loadAdapter(this.adSlot.placementIds[0], this);
        } else {
            notifyLoadFailed(AdError2.create(15));
        }
    }

    /**
     * Unlike the banner adapter, this builds the ad from the slot passed in rather than from this
     * adapter's field.
     */
    @Override
    public final BaseAdManager.AdDisplayListener createAd(AdSlot adslot) {
        return new InmobiInterstitialAd(adslot);
    }

    /**
     * Removes the registration made by onLoad() under the same first id. An empty id array skips
     * this step.
     */
    @Override
    public final void cancel() {
        super.cancel();
        if (this.adSlot.placementIds.length > 0) {
            InmobiInterstitialManager.getInstance().cancelAdapter(this.adSlot.placementIds[0], this);
        }
    }
}
