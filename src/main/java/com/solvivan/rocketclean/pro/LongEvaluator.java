package com.solvivan.rocketclean.pro;

import android.animation.TypeEvaluator;
import android.app.Activity;

/**
 * ValueAnimator has no long evaluator, so this interpolates linearly and truncates toward zero.
 * From 0 to 1,000,000 at fraction 0.25 it gives 250,000. Serves the scan and the result screen.
 */
final class LongEvaluator implements TypeEvaluator {
    final Activity activity;

    LongEvaluator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        long startSize = (Long) startValue;
        return (long) (startSize + ((Long) endValue - startSize) * fraction);
    }
}
