package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;

public final class InmobiBannerAd extends MediationAdBase implements BaseAdManager.AdDisplayListener {
    public InmobiBannerAd(final AdSlot slot) {
        super(slot);
    }

    /**
     * Always uses the first configured ad id. Returns null when no layout is stored for it, before
     * a load or after release.
     */
    @Override
    public final View getAdView(final Context context) {
        InmobiBannerManager.getInstance().showAd(AdConstants.AD_IDS[0], this);
        return InmobiBannerManager.getInstance().bannerLayouts.get(AdConstants.AD_IDS[0]);
    }

    @Override
    protected final void release() {
        // Drops the manager's entry before the base class releases.
        InmobiBannerManager.getInstance().releaseAd(AdConstants.AD_IDS[0], this);
        super.release();
    }

    @Override
    public final void onAdClicked() {
        this.notifyClicked();
    }

    @Override
    public final void onAdCompleted() {
    }

    @Override
    public final void onAdDisplayed() {
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void onAdDisplayFailed(final AdError adError) {
    }
}
