/*
 * Passes each float from the scan progress animator, 0 to 100 in ScanLoadCallback, to the
 * CommonScanProgressBar as its current progress.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;

import com.bridazo.test.view.CommonScanProgressBar;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostScanActivity activity;
    final com.bridazo.test.view.CommonScanProgressBar bar;

    ProgressUpdateListener(BoostScanActivity activity, CommonScanProgressBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast to Float requires a float animator; an int animator would throw a
        // ClassCastException here.
        bar.setCurrentProgress((Float) animation.getAnimatedValue());
    }
}
