/*
 * Wraps a loaded banner view as a mediation ad. Construction replaces the view's listener so that
 * opening the landing page is reported as a click. Release is posted to the main thread, where the
 * view is destroyed.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * A loaded DFP banner. Its listener is replaced here and only clicks (the banner opening its
 * landing page) are forwarded.
 */
public final class DfpBannerAd extends MediationAdBase {
    private PublisherAdView adView;

    public DfpBannerAd(AdSlot slot, PublisherAdView adView) {
        super(slot);
        this.adView = adView;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                notifyAdClicked();
            }
        });
    }

    @Override
    public View getAdView(Context context) {
        // The context is ignored; the same view is returned, and null after release has run.
        return adView;
    }

    @Override
    protected void onRelease() {
        // Destroying a view must happen on the UI thread, so the teardown is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The null check makes a second release a no-op.
                if (adView != null) {
                    adView.setAdListener(null);
                    adView.destroy();
                    adView = null;
                }
            }
        });
    }
}
