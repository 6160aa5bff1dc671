package com.solvivan.rocketclean.pro;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic-bezier ease-out: full speed at the start, slowing to the end.
 */
public final class EaseOutInterpolator implements Interpolator {
    private final Interpolator curve = PathInterpolatorCompat.create(0, 0, 0.58f, 1);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
