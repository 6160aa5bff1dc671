/*
 * Drives a height animation: on each frame the animator's current int value is written into the
 * view's layout height.
 */
package com.solvivan.rocketclean.pro;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Sets a view's height to the animated value. */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    public HeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast needs an int animator such as ValueAnimator.ofInt, and setLayoutParams then
        // asks for a new layout pass.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
