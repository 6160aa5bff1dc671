/*
 * Wraps a ready BannerAdView as a mediation ad. The constructor attaches a click listener that
 * forwards clicks to notifyAdClicked, getAdView returns that same banner for any context, and
 * onRelease detaches the listener before destroying the banner.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;

public final class ApplovinBannerAd extends MediationAdBase {
    private BannerAdView bannerView;

    @Override
    protected final void onRelease() {
        super.onRelease();
        if (bannerView != null) {
            bannerView.setAdClickListener(null);
            bannerView.destroy();
        }
    }

    public ApplovinBannerAd(AdSlot mAdSlot, BannerAdView bannerView) {
        super(mAdSlot);

        this.bannerView = bannerView;
        // bannerView is dereferenced here, so it must be non-null.
        bannerView.setAdClickListener(new AdClickListener() {

            @Override
            public void adClicked(AdContent ad) {
                AdLogger2.debug("AcbApplovinBannerAd", "Banner Clicked");
                notifyAdClicked();
            }
        });

    }

    @Override
    public final View getAdView(Context context) {
        return bannerView;
    }
}
