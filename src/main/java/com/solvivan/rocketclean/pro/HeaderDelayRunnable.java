/*
 * Delayed step posted by HeaderAnimationListener; it reaches the activity through that listener to
 * hide the icon row.
 */
package com.solvivan.rocketclean.pro;

final class HeaderDelayRunnable implements Runnable {

    final HeaderAnimationListener listener;

    HeaderDelayRunnable(HeaderAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public final void run() {
        listener.activity.horizontalIcons.playHideAnimation();
    }
}
