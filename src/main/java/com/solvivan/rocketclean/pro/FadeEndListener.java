package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FadeEndListener extends AnimatorListenerAdapter {
    final BoostAnimationActivity activity;

    FadeEndListener(BoostAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Set first so that onStart can navigate later if the screen is not visible now.
        activity.animationDone = true;
        // Navigates only while started; otherwise onStart handles it.
        if (activity.resumed) {
            if (LaunchHelper.shouldOpenNextPage(activity)) {
                activity.openNextActivity();
            } else {
                activity.showResultDialog();
            }
        }
    }
}
