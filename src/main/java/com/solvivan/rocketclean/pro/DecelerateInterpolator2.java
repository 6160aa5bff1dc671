package com.solvivan.rocketclean.pro;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic-bezier with a strong deceleration: most of the way is covered early.
 */
public final class DecelerateInterpolator2 implements Interpolator {
    private final Interpolator curve = PathInterpolatorCompat.create(0, 0, 0.2f, 1);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
