/*
 * Applies each value of the closing fade animator as the alpha of three scan-screen views: the
 * path view, the progress layout and the progress bar. It is attached to the 1-to-0, 400 ms fade
 * built in BoostScanActivity, ScanEndListener and ScanLoadCallback.onLoadFailed.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridazo.test.view.CommonScanProgressBar;

final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostScanActivity activity;
    final View view;
    final RelativeLayout layout;
    final CommonScanProgressBar bar;

    FadeUpdateListener(BoostScanActivity activity, View view, RelativeLayout layout, CommonScanProgressBar progressBar) {
        this.activity = activity;
        this.view = view;
        this.layout = layout;
        this.bar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The value goes from 1 down to 0, so all three views fade out together.
        float value = (float) animation.getAnimatedValue();
        this.view.setAlpha(value);
        this.layout.setAlpha(value);
        this.bar.setAlpha(value);
    }
}
