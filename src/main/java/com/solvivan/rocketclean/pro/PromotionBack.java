package com.solvivan.rocketclean.pro;

/**
 * A promotion the app may show when the user comes back to the device: checkScan tells through the
 * callback whether it should run now, execute runs it.
 */
public interface PromotionBack {
    interface Callback {
        void onResult(boolean shouldRun);
    }

    String getName();

    void execute();

    void checkScan(Callback callback);
}
