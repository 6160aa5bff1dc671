package com.solvivan.rocketclean.pro;

/**
 * A full-screen ad (interstitial or rewarded video) that the vendor shows on show(). It reports
 * displayed, clicked, rewarded and closed through its event listener.
 */
public abstract class AdTask extends BaseAd {

    protected AdTask(AdSlot adSlot) {
        super(adSlot);
    }

    public abstract void show();
}
