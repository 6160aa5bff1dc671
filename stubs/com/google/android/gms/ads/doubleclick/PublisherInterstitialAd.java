// Stand-in for the Google Mobile Ads SDK: no real ads, no network.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import standin.AdDialog;

/**
 * Stand-in: a DFP interstitial. loadAd answers on the main thread (an empty ad unit id gets error
 * 3, no fill). show() opens a plain full-screen dialog: opened; a tap on it leaves the app (a
 * click); Close closes it.
 */
public class PublisherInterstitialAd {
    public static final int ERROR_NO_FILL = 3;

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(ERROR_NO_FILL);
                } else {
                    loaded = true;
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener l = adListener;
        AdDialog.show(context, "Ad " + adUnitId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onAdLeftApplication();
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
        if (l != null) {
            l.onAdOpened();
        }
    }
}
