/*
 * Runs 300 ms after the group's entrance finishes and reaches the activity through
 * GroupAnimationListener to play the shield.
 */
package com.solvivan.rocketclean.pro;

final class ShieldDelayRunnable implements Runnable {

    final GroupAnimationListener listener;

    ShieldDelayRunnable(GroupAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public final void run() {
        listener.activity.shieldView.playAnimation();
    }
}
