/*
 * Keeps one process-wide manager that starts the InMobi SDK and loads interstitial ads for the
 * base ad manager. Both SDK init and each load are posted to the inherited mainHandler, so their
 * work runs on that handler's thread after the call returns. Init reads an account id from the ad
 * config and passes a consent JSON. Each load creates an InMobiInterstitial for the placement id,
 * keeps it in interstitials and relays its listener events to base-class callbacks keyed by that
 * id. doShowAd shows the stored instance and doReleaseAd forgets it.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InmobiInterstitialManager extends BaseAdManager {
    private Context context;
    /**
     * Written inside posted tasks and read by doShowAd on whichever thread calls it; a second load
     * under the same id replaces the earlier instance.
     */
    private Map<String, InMobiInterstitial> interstitials;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile InmobiInterstitialManager instance;

    private InmobiInterstitialManager() {
        this.interstitials = new HashMap<String, InMobiInterstitial>();
    }

    public static InmobiInterstitialManager getInstance() {
        if (InmobiInterstitialManager.instance == null) {
            synchronized (InmobiInterstitialManager.class) {
                if (InmobiInterstitialManager.instance == null) {
                    InmobiInterstitialManager.instance = new InmobiInterstitialManager();
                }
            }
        }
        return InmobiInterstitialManager.instance;
    }

    @Override
    protected final void doInitSDK(final Application ctx, final Handler h, final Runnable r) {
        // Stored before the post, so a load posted afterwards already sees the context.
        this.context = ctx.getApplicationContext();
        InmobiInterstitialManager.mainHandler.post((Runnable)new Runnable() {
            @Override
            public final void run() {
                final String accountId = AdConfigReader.getString("", new String[]{"adAdapter", "inmobiinterstitial", "accountid"});
                if (!TextUtils.isEmpty(accountId)) {
                    final JSONObject consent = new JSONObject();
                    try {
                        consent.put("gdpr_consent_available", AdConsent.Provider.get().isGranted());
                        // gdpr is always 1; only the availability flag follows the consent
                        // provider.
                        consent.put("gdpr", 1);
                    } catch (Throwable t) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", t.getMessage());
                        InmobiInterstitialManager.this.onInitFailure(h, r);
                        return;
                    }
                    InMobiSdk.init(ctx.getApplicationContext(), accountId, consent);
                    InmobiInterstitialManager.this.onInitSuccess(h, r);
                } else {
                    InmobiInterstitialManager.this.onInitFailure(h, r);
                }
            }
        });
    }

    @Override
    protected final void doLoadAdapter(final String adId, final AdAdapter adapter) {
        // Until this task runs there is no map entry, so a show for this id in the meantime does
        // nothing.
        InmobiInterstitialManager.mainHandler.post((Runnable)new Runnable() {
            @Override
            public final void run() {
                // A non-numeric id makes Long.parseLong throw inside the posted task, on the
                // handler's thread, not to the caller of doLoadAdapter.
                final InMobiInterstitial inMobiInterstitial = new InMobiInterstitial(InmobiInterstitialManager.this.context, Long.parseLong(adId), new InMobiInterstitial.InterstitialAdListener2() {
                    public final void onAdLoadSucceeded(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdLoadSucceeded");
                        InmobiInterstitialManager.this.onAdLoaded(adId);
                    }

                    public final void onAdRewardActionCompleted(final InMobiInterstitial inMobiInterstitial, final Map<Object, Object> map) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdRewardActionCompleted");
                    }

                    public final void onAdDisplayFailed(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdDisplayFailed");
                        // A display failure goes to onAdFailed, kept apart from load failures,
                        // which go to onAdLoadFailed.
                        InmobiInterstitialManager.this.onAdFailed(adId, AdError2.create("InmobiInterstitial", "Ad Display Failed"));
                    }

                    // Will-display, received and user-left events are only logged; an actual
                    // display is reported through onAdDisplayed.
                    public final void onAdWillDisplay(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdWillDisplay");
                    }

                    public final void onAdDisplayed(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdDisplayed");
                        InmobiInterstitialManager.this.onAdDisplayed(adId);
                    }

                    public final void onAdReceived(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdReceived");
                    }

                    public final void onAdInteraction(final InMobiInterstitial inMobiInterstitial, final Map<Object, Object> map) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdInteraction");
                        InmobiInterstitialManager.this.onAdClicked(adId);
                    }

                    public final void onAdLoadFailed(final InMobiInterstitial inMobiInterstitial, final InMobiAdRequestStatus inMobiAdRequestStatus) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdLoadFailed");
                        InmobiInterstitialManager.this.onAdLoadFailed(adId, AdError2.create("InmobiInterstitial", inMobiAdRequestStatus.getMessage()));
                    }

                    public final void onAdDismissed(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onAdDismissed");
                        InmobiInterstitialManager.this.onAdClosed(adId);
                    }

                    public final void onUserLeftApplication(final InMobiInterstitial inMobiInterstitial) {
                        AdLogger2.debug("AcbInmobiInterstitialManager", "=onUserLeftApplication");
                    }
                });
                // Kept in the map before load so that doShowAd can find it once loading finishes.
                InmobiInterstitialManager.this.interstitials.put(adId, inMobiInterstitial);
                inMobiInterstitial.load();
            }
        });
    }

    @Override
    protected final void doCancelAdapter() {
    }

    @Override
    protected final void doReleaseAd(String adId) {
        // Only forgets the reference; nothing is destroyed here.
        this.interstitials.remove(adId);
    }

    @Override
    protected final void doShowAd(final String s, final AdDisplayListener adDisplayListener) {
        // An unknown id is ignored without telling the listener; display results arrive through
        // the SDK listener set at load.
        if (this.interstitials.containsKey(s)) {
            this.interstitials.get(s).show();
        }
    }
}
