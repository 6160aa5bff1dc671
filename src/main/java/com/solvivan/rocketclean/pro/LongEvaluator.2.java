package com.solvivan.rocketclean.pro;

import android.animation.TypeEvaluator;

/**
 * Interpolates long values for the size animator.
 */
final class LongEvaluator implements TypeEvaluator {
    final BoostScanActivity activity;

    LongEvaluator(BoostScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        long start = (Long) startValue;
        long end = (Long) endValue;
        // Fraction 0.25 from 0 to 800000 gives 200000.
        return (long) (start + fraction * (end - start));
    }
}
