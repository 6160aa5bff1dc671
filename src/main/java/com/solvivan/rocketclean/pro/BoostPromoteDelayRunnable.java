/*
 * Runs one second after the promo screen opens; it marks the delay as passed and asks the activity
 * to expand if the ad has also loaded.
 */
package com.solvivan.rocketclean.pro;

final class BoostPromoteDelayRunnable implements Runnable{
    final BoostPromoteActivity activity;

    BoostPromoteDelayRunnable(BoostPromoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.delayPassed = true;
        activity.animateContentHeight();
    }
}
