package com.solvivan.rocketclean.pro;

/**
 * Forwards manager callbacks: displayed, dismissed as closed, display failed, and clicked.
 * Completion is ignored.
 */
public final class InmobiInterstitialAd extends AdTask implements BaseAdManager.AdDisplayListener {
    public InmobiInterstitialAd(final AdSlot slot) {
        super(slot);
    }

    @Override
    public final void show() {
        // Always shows the first configured ad id.
        InmobiInterstitialManager.getInstance().showAd(AdConstants.AD_IDS[0], this);
    }

    @Override
    protected final void release() {
        InmobiInterstitialManager.getInstance().releaseAd(AdConstants.AD_IDS[0], this);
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
        this.notifyDisplayed();
    }

    @Override
    public final void onAdDismissed() {
        this.notifyClosed();
    }

    @Override
    public final void onAdDisplayFailed(final AdError adError) {
        this.notifyDisplayFailed(adError);
    }
}
