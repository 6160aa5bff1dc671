/*
 * Marks the info panel INVISIBLE once the hide animation ends, but only if the bars are still
 * flagged hidden, so a tap that reversed the state mid-animation leaves the panel showing.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideBarsAnimatorListener extends AnimatorListenerAdapter {
    final SimilarPhotosActivity activity;

    HideBarsAnimatorListener(SimilarPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (activity.barsHidden) {
            activity.infoPanel.setVisibility(View.INVISIBLE);
        }
    }
}
