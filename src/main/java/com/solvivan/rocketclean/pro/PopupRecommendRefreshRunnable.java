/*
 * Runs 100 ms after the popup text is tapped and restores the app lock icon via setupAppLockIcon.
 */
package com.solvivan.rocketclean.pro;

final class PopupRecommendRefreshRunnable implements Runnable {
    final PopupRecommendClickListener clickListener;

    PopupRecommendRefreshRunnable(PopupRecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.setupAppLockIcon();
    }
}
