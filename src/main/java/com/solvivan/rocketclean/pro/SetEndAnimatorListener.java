/*
 * Starts the activate button flashing once the collapse animator set, which slides in the bottom
 * panel and shrinks the content, has ended.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SetEndAnimatorListener extends AnimatorListenerAdapter {
    final NotiOrganizerGuideActivity activity;

    SetEndAnimatorListener(NotiOrganizerGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.flashButton.startFlash();
    }

}
