/*
 * Sets the info panel VISIBLE as the show animation starts, undoing the INVISIBLE set after
 * hiding, so the panel can be seen fading back in.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowBarsAnimatorListener extends AnimatorListenerAdapter {
    final SimilarPhotosActivity activity;

    ShowBarsAnimatorListener(SimilarPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.infoPanel.setVisibility(View.VISIBLE);
    }
}
