// Stand-in for the InMobi SDK (com.inmobi): no real ads, no network.
package com.inmobi.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import standin.AdDialog;

/**
 * Stand-in: an InMobi interstitial. load() answers on the main thread (no started SDK or
 * placement id 0: no fill). show() opens a plain full-screen dialog; a tap on it is an
 * interaction, Close dismisses it. show() before a load fails to display.
 */
public class InMobiInterstitial {
    /** Stand-in: interstitial events. */
    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final Context context;
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub fills every placement except 0 once InMobiSdk has an account id, and
                // makes no request. The real SDK fetches an ad over the network and can fail for
                // other reasons.
                if (!InMobiSdk.isInitialized() || placementId == 0) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("NO_FILL"));
                    return;
                }
                ready = true;
                listener.onAdReceived(InMobiInterstitial.this);
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        AdDialog.show(context, "Ad " + placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this stub, a tap only reports an interaction. It never calls
                // onUserLeftApplication or onAdRewardActionCompleted.
                listener.onAdInteraction(InMobiInterstitial.this, new HashMap<Object, Object>());
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        listener.onAdDisplayed(this);
    }
}
