/*
 * Adapts the InMobi banner SDK to BaseAdAdapter by handing loading and cancellation to the shared
 * InmobiBannerManager singleton, keyed by the slot's first placement id. The adapter also
 * implements BaseAdManager.AdAdapter and supplies createAd(), which builds an InmobiBannerAd.
 * Static helpers gate SDK start-up on API level 14 and push GDPR consent to InMobiSdk.
 */
package net.vallara.ads.adadapter.InmobiBannerAdapter;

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
import com.solvivan.rocketclean.pro.InmobiBannerAd;
import com.solvivan.rocketclean.pro.InmobiBannerManager;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class InmobiBannerAdapter extends BaseAdAdapter implements BaseAdManager.AdAdapter {


    public InmobiBannerAdapter(Context context, AdSlot adSlot) {
        super(context, adSlot);
        this.context = context;
    }

    /**
     * If the API gate fails, the callback still runs at once, so a caller waiting on it is not
     * left hanging. Otherwise start-up goes to the manager with a new Handler, which binds to the
     * calling thread's looper and needs that thread to have one.
     */
    public static void initializeSDK(Application app, Runnable callback) {
        if (!initSDK(app)) {
            if (callback != null) {
                callback.run();
            }
        } else {
            InmobiBannerManager.getInstance().initSDK(app, sdkHandler, new Handler(), callback);
        }
    }

    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT >= 14) {
            return true;
        } else {
            AdLogger2.d("InmobiBannerAdapter", "Failed to init Inmobi Banner Sdk, " + "Android must be IceCreamSandwich or later.");
            return false;
        }
    }

    /**
     * Reports the manager's own init flag, so every InmobiBannerAdapter instance gets the same
     * answer.
     */
    @Override
    protected final boolean isSdkInitialized() {
        return InmobiBannerManager.getInstance().isSDKAlreadyInit();
    }

    /**
     * Sends a consent object with gdpr fixed at 1 and gdpr_consent_available set to the argument.
     * A JSONException raised while building it is only logged, and the SDK is not updated.
     */
    public static void updateGdprConsentGranted(boolean result) {
        try {
            JSONObject consentObject = new JSONObject();
            consentObject.put("gdpr_consent_available", result);
            consentObject.put("gdpr", 1);
            InMobiSdk.updateGDPRConsent(consentObject);
        } catch (JSONException jsonexc) {
            AdLogger2.e("InmobiBannerAdapter", "JSONObject is exception = " + jsonexc.getMessage());
        }
    }

    @Override
    public final void initDefaultConfig() {
        this.adSlot.setDefaultConfig(9000, 100, 5);
    }

    @Override
    public final void onLoad() {
        // Only the first placement id is used. A missing, null or empty id fails with code 15.
        if (this.adSlot.placementIds.length > 0 && !TextUtils.isEmpty(this.adSlot.placementIds[0])) {
            InmobiBannerManager.getInstance().loadAdapter(this.adSlot.placementIds[0], this);
        } else {
            notifyLoadFailed(AdError2.create(15, "placement is empty"));
        }
    }

    public final AdSlot getAdConfig() {
        return this.adSlot;
    }

    /**
     * Builds the InmobiBannerAd from this adapter's own adSlot field.
     */
    @Override
    public final BaseAdManager.AdDisplayListener createAd(AdSlot adslot) {
        return new InmobiBannerAd(this.adSlot);
    }

    /**
     * Unregisters this adapter from the manager under the same first placement id that onLoad()
     * used. With no ids there is nothing to remove.
     */
    @Override
    public final void cancel() {
        super.cancel();
        if (this.adSlot.placementIds.length > 0) {
            InmobiBannerManager.getInstance().cancelAdapter(this.adSlot.placementIds[0], this);
        }
    }
}
