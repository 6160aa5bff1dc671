/*
 * Posted 100 ms after a recommendation tap, it reruns the fragment's icon setup, restoring the
 * default drawable and click handling.
 */
package com.solvivan.rocketclean.pro;

final class AppLockIconRefreshRunnable implements Runnable {
    final AppLockIconClickListener clickListener;

    AppLockIconRefreshRunnable(AppLockIconClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.setupAppLockIcon();
    }
}
