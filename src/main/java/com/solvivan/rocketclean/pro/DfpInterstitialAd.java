/*
 * Holds a loaded interstitial until show is called. show reports a display error when the ad is
 * gone or not loaded. Otherwise it attaches a listener that maps the ad's events to displayed,
 * clicked and closed, then shows the ad.
 */
package com.solvivan.rocketclean.pro;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * A loaded DFP interstitial: shows it and forwards opened (displayed), left application (click)
 * and closed.
 */
public final class DfpInterstitialAd extends AdTask {
    private PublisherInterstitialAd interstitialAd;

    public DfpInterstitialAd(AdSlot slot, PublisherInterstitialAd interstitialAd) {
        super(slot);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void show() {
        // The ad is null after release; both cases report the error and show nothing.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            notifyDisplayError(AdError2.create(20));
            return;
        }
        // The listener is attached just before show, so every event of this showing reaches the
        // task.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                notifyAdDisplayed();
            }

            @Override
            public void onAdLeftApplication() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }
        });
        interstitialAd.show();
    }

    @Override
    protected void onRelease() {
        if (interstitialAd != null) {
            // Detaching the listener stops callbacks from a still-running ad after release.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }
}
