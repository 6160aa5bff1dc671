/*
 * An interstitial handle that sends show and release to the shared ApplovinInterstitialManager,
 * keyed by the slot's first placement id. It relays the manager's click, close, display and
 * display-error callbacks to the base notify methods.
 */
package com.solvivan.rocketclean.pro;

public final class ApplovinInterstitialAd extends AdTask implements BaseAdManager.AdDisplayListener {

    public ApplovinInterstitialAd(AdSlot slot) {
        super(slot);
    }

    @Override
    protected final void onRelease() {
        super.onRelease();

        AdLogger2.info("AcbApplovinInterstitialAd", "on Ad released");
        // placementIds[0] must exist and is the same key the manager uses to load and show this
        // ad.
        ApplovinInterstitialManager.getInstance().releaseAd(adSlot.placementIds[0], this);
    }

    @Override
    public final void show() {
        AdLogger2.info("AcbApplovinInterstitialAd", "showAd: " + adSlot.placementIds[0]);
        ApplovinInterstitialManager.getInstance().showAd(adSlot.placementIds[0], this);
    }

    @Override
    public final void onClick() {
        notifyAdClicked();
    }

    @Override
    public final void onClose() {
        notifyAdClosed();
    }

    @Override
    public final void onDisplayError(AdError3 error) {
        notifyDisplayError(error);
    }

    /**
     * Interstitials raise no reward notification, so this callback does nothing.
     */
    @Override
    public final void onReward() {

    }

    @Override
    public final void onDisplay() {
        notifyAdDisplayed();
    }
}
