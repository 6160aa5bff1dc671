package com.solvivan.rocketclean.pro;

/**
 * A promotion the app may show when the user comes back to the device: checkEligibility tells
 * through the callback whether it should run now, launch runs it.
 */
public interface PromotionBack {
    interface Callback {
        void onResult(boolean shouldRun);
    }

    String getName();

    void launch();

    void checkEligibility(Callback callback);
}
