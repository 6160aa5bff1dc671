package com.solvivan.rocketclean.pro;

/**
 * An ad that loads on request and is then shown (an express ad view).
 */
public interface AdObject {
    /** Told once per load, on the main thread. */
    interface AdLoadListener {
        void onAdLoaded(AdObject ad);

        void onAdFailed(AdObject ad, AdError3 error);
    }

    /** Told when the ad is shown and clicked. */
    interface AdShowListener {
        void onShown(AdObject ad);

        void onClicked(AdObject ad);
    }

    void show();
}
