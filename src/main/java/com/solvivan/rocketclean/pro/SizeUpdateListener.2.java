package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;

/**
 * Each frame, splits the animated byte count into a number and a unit across the two text views.
 */
final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostScanActivity activity;

    SizeUpdateListener(BoostScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        FileSizeFormatter size = new FileSizeFormatter((Long) animation.getAnimatedValue());
        activity.valueText.setText(size.sizeText);
        activity.subtitleText.setText(size.unitText);
    }
}
