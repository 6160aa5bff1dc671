/*
 * Wraps a fetched rewarded video so a screen deals only with three plain events and show and
 * release. setListener bridges the ad's event listener to the screen's listener, and the display
 * error's details are dropped.
 */
package com.solvivan.rocketclean.pro;

/**
 * A fetched rewarded video handed to a screen, with the screen's listener.
 */
public final class RewardAdWrapper {
    /** Told on the main thread. */
    public interface Listener {
        void onRewarded();

        void onAdClosed();

        void onAdDisplayFailed();
    }

    private final RewardedVideoAdTask ad;

    RewardAdWrapper(RewardedVideoAdTask ad) {
        this.ad = ad;
    }

    public void setListener(final Listener listener) {
        // Reward, close and display failure are forwarded; the ad's other events are not.
        ad.setEventListener(new BaseAd.EventListener() {
            @Override
            public void onAdRewarded() {
                listener.onRewarded();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdDisplayFailed(AdError3 error) {
                listener.onAdDisplayFailed();
            }
        });
    }

    public void show() {
        ad.show();
    }

    /**
     * Frees the wrapped ad.
     */
    public void release() {
        ad.release();
    }
}
