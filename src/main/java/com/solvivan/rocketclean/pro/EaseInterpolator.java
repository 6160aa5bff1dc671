/*
 * Eases in and out through PathInterpolatorCompat with control points (0.42, 0) and (0.58, 1). The
 * curve is symmetric, so input 0.5 gives 0.5.
 */
package com.solvivan.rocketclean.pro;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic-bezier ease-in-out: slow start, fast middle, slow end.
 */
public final class EaseInterpolator implements Interpolator {
    private final Interpolator curve = PathInterpolatorCompat.create(0.42f, 0, 0.58f, 1);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
