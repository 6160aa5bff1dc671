package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.view.View;

public final class InmobiBannerAd extends MediationAdBase implements BaseAdManager.AdDisplayListener {
    public InmobiBannerAd(final AdSlot slot) {
        super(slot);
    }

    /**
     * Uses the slot's first placement id, the one it was loaded under. Returns null when no layout
     * is stored for it, before a load or after release.
     */
    @Override
    public final View getAdView(final Context context) {
        InmobiBannerManager.getInstance().showAd(adSlot.placementIds[0], this);
        return InmobiBannerManager.getInstance().bannerLayouts.get(adSlot.placementIds[0]);
    }

    @Override
    protected final void onRelease() {
        // Drops the manager's entry before the base class releases.
        InmobiBannerManager.getInstance().releaseAd(adSlot.placementIds[0], this);
        super.onRelease();
    }

    @Override
    public final void onClick() {
        this.notifyAdClicked();
    }

    @Override
    public final void onReward() {
    }

    @Override
    public final void onDisplay() {
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onDisplayError(final AdError3 adError) {
    }
}
