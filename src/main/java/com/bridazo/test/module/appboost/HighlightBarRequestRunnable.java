/*
 * Delayed task that asks AppBoosterProvider to send its highlight bar request; turnOnBoosterSwitch
 * posts it one second after expanding the notification panel.
 */
package com.bridazo.test.module.appboost;

import com.solvivan.rocketclean.pro.AppBoosterProvider;

final class HighlightBarRequestRunnable implements Runnable {

    final AppBoostActivity activity;

    HighlightBarRequestRunnable(AppBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppBoosterProvider.sendHighlightBarRequest();
    }
}
