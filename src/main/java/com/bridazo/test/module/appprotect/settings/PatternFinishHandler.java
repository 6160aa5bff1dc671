/*
 * Handles a finished pattern drawing. When error is below 4, the pattern view is set to the failed
 * state with no comparison, and the title and subtitle animate only if error is above 0. Otherwise
 * the drawn pattern is compared with the stored one: a match sets the success state and posts
 * PatternSuccessTask after 200 ms, and a mismatch shows the failed state with the animation.
 */
package com.bridazo.test.module.appprotect.settings;

import android.view.animation.AnimationUtils;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.module.appprotect.view.LockPatternBlueStyleView;

final class PatternFinishHandler implements LockPatternBlueStyleView.OnPatternFinishedListener {
    final IdentifyView identifyView;

    PatternFinishHandler(IdentifyView identifyView) {
        this.identifyView = identifyView;
    }

    @Override
    public final void onPatternFinished(int error, String pattern) {
        // Example: error 0 gives state 3 only; error 2 gives state 3 plus the animation; error 5
        // goes on to the string comparison.
        if (error < 4) {
            // 3: failed state
            identifyView.patternView.setPatternState(3);
            if (error > 0) {
                // The animation is loaded once and shared with the PIN path, so
                // FadeAnimationListener is attached to it only once.
                if (identifyView.fadeAnimation == null) {
                    identifyView.fadeAnimation =
                            AnimationUtils.loadAnimation(AppContext.getContext(),
                                    R.anim.a5);
                    identifyView.fadeAnimation
                            .setAnimationListener(new FadeAnimationListener(identifyView));
                }
                // Both text views run the same Animation object, so they fade together.
                identifyView.titleView.startAnimation(identifyView.fadeAnimation);
                identifyView.subtitleView.startAnimation(identifyView.fadeAnimation);
            }
        } else {
            // pattern must be non-null whenever error is 4 or more.
            if (pattern.equals(AppLockSettings.getPattern())) {
                // 2: success state
                identifyView.patternView.setPatternState(2);
                // The 200 ms delay keeps the success state visible before the listener is told.
                identifyView.handler.postDelayed(new PatternSuccessTask(this), 200L);
            } else {
                identifyView.patternView.setPatternState(3);
                if (identifyView.fadeAnimation == null) {
                    identifyView.fadeAnimation =
                            AnimationUtils.loadAnimation(AppContext.getContext(),
                                    R.anim.a5);
                    identifyView.fadeAnimation
                            .setAnimationListener(new FadeAnimationListener(identifyView));
                }
                identifyView.titleView.startAnimation(identifyView.fadeAnimation);
                identifyView.subtitleView.startAnimation(identifyView.fadeAnimation);
            }
        }
    }
}
