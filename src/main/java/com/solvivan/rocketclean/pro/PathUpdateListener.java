/*
 * Moves the scan icon along a path. Each frame it reads the position at the animated distance from
 * a PathMeasure into a shared coordinate array, then centres BoostScanActivity.iconView on that
 * point.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

final class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BoostScanActivity activity;
    final PathMeasure measure;
    final float[] fs;

    PathUpdateListener(BoostScanActivity activity, PathMeasure measure, float[] coordinate) {
        this.activity = activity;
        this.measure = measure;
        this.fs = coordinate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a distance along the path, not a fraction. fs must hold at least
        // two floats, x then y.
        measure.getPosTan((Float) animation.getAnimatedValue(), fs, null);
        // Half the width is subtracted to centre the icon: point x 300 with a 48 px icon gives
        // 276.
        activity.iconView.setX(fs[0] - activity.iconView.getWidth() / 2);
        activity.iconView.setY(fs[1] - activity.iconView.getHeight() / 2);
    }
}
