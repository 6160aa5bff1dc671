package com.solvivan.rocketclean.pro;

/**
 * A full-screen ad (interstitial or rewarded video) that the vendor shows on show(). It reports
 * displayed, clicked, rewarded and closed through its event listener; as a vendor manager's display
 * listener it passes the manager's events on to it.
 */
public abstract class AdTask extends BaseAd implements BaseAdManager.AdDisplayListener {

    protected AdTask(AdSlot adSlot) {
        super(adSlot);
    }

    public abstract void show();

    @Override
    public void onDisplay() {
        notifyAdDisplayed();
    }

    @Override
    public void onClick() {
        notifyAdClicked();
    }

    /** An interstitial earns no reward. */
    @Override
    public void onReward() {
    }

    @Override
    public void onClose() {
        notifyAdClosed();
    }

    @Override
    public void onDisplayError(AdError3 error) {
        notifyDisplayError(error);
    }
}
