package com.solvivan.rocketclean.pro;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic-bezier for slides: a short acceleration, then a long deceleration.
 */
public final class SlideInterpolator implements Interpolator {
    private final Interpolator curve = PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
