package com.solvivan.rocketclean.pro;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic-bezier with a gentle start and a soft landing.
 */
public final class SmoothInterpolator implements Interpolator {
    private final Interpolator curve = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
