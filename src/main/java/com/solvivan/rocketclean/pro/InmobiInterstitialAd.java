/*
 * Adapts one InMobi interstitial slot to AdTask. Showing and releasing go to the shared
 * InmobiInterstitialManager under the slot's first placement id. Display, close, click and
 * display-error events from the manager are passed on through AdTask's notify methods, and rewards
 * are ignored.
 */
package com.solvivan.rocketclean.pro;

public final class InmobiInterstitialAd extends AdTask implements BaseAdManager.AdDisplayListener {
    public InmobiInterstitialAd(final AdSlot slot) {
        super(slot);
    }

    @Override
    public final void show() {
        // Shows the ad loaded under the slot's first placement id.
        InmobiInterstitialManager.getInstance().showAd(adSlot.placementIds[0], this);
    }

    @Override
    protected final void onRelease() {
        InmobiInterstitialManager.getInstance().releaseAd(adSlot.placementIds[0], this);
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
        this.notifyAdDisplayed();
    }

    @Override
    public final void onClose() {
        this.notifyAdClosed();
    }

    @Override
    public final void onDisplayError(final AdError3 adError) {
        this.notifyDisplayError(adError);
    }
}
