/*
 * Runs 100 ms after the popup's close button is tapped and restores the app lock icon via
 * setupAppLockIcon.
 */
package com.solvivan.rocketclean.pro;

final class PopupCloseRefreshRunnable implements Runnable {
    final PopupCloseClickListener clickListener;

    PopupCloseRefreshRunnable(PopupCloseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.setupAppLockIcon();
    }
}
