/*
 * The bottom panel is moved below the root's bottom edge before its animator starts, so making it
 * visible at the start shows it sliding up instead of appearing in place.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SlideInAnimatorListener extends AnimatorListenerAdapter {
    final NotiOrganizerGuideActivity activity;

    SlideInAnimatorListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.bottomPanel.setVisibility(View.VISIBLE);
    }

}
