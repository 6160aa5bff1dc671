/*
 * Links the entry set's end to the closing fade. It waits 1500 ms when bytes were freed, else 1080
 * ms, then runs a 225 ms fade from 1 to 0 after a further 600 ms delay.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;

final class ScheduledFadeListener extends AnimatorListenerAdapter {
    final BoostAnimationActivity activity;

    ScheduledFadeListener(BoostAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // onDestroy does not remove this posted task, so it stops here once the activity
                // is finishing or, from API 17, destroyed.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) return;
                activity.fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                activity.fadeAnimator.addUpdateListener(new AlphaUpdateListener(activity));
                activity.fadeAnimator.addListener(new FadeEndListener(activity));
                activity.fadeAnimator.setStartDelay(600L);
                activity.fadeAnimator.setDuration(225L).start();
            }
        }, this.activity.totalBoostSize > 0 ? 1500L : 1080L);
    }
}
