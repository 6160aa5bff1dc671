/*
 * Posted by GlobalLayoutListener 500 ms after layout to start the result screen's Lottie animation
 * through the listener's activity.
 */
package com.solvivan.rocketclean.pro;

final class LottieStartRunnable implements Runnable {
    final GlobalLayoutListener listener;

    LottieStartRunnable(GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.activity.lottieView.playAnimation();
    }
}
