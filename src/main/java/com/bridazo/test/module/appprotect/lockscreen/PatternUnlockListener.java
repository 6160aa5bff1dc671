/*
 * Checks a finished pattern against the stored password. On a match it marks the pattern with
 * state 2, reports the unlock to LockAppView after 200 ms and logs a success. On a mismatch it
 * marks state 3, plays the shared failure animation, counts the attempt toward the intrude limit
 * and logs a failure.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.module.appprotect.view.LockPatternView;

public final class PatternUnlockListener implements LockPatternView.PatternInputListener {

    final LockAppView lockView;

    public PatternUnlockListener(LockAppView lockAppView) {
        lockView = lockAppView;
    }

    @Override
    public void onPatternInput(String input) {
        // input must be non-null; if no password is stored, equals returns false and the entry
        // counts as wrong.
        if (input.equals(AppLockSettings.getPassword())) {
            lockView.patternView.setPatternState(2);
            // The 200 ms delay lets the success state show before the unlock callback runs on the
            // view's handler.
            lockView.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockView.onUnlockSucceeded();
                }
            }, 200L);

            lockView.setUnlockFlurry(true);
        } else {
            lockView.patternView.setPatternState(3);
            // The animation is loaded once and shared with the PIN listener; FadeAnimationListener
            // is attached only at that time.
            if (lockView.fadeAnimation == null) {
                lockView.fadeAnimation = AnimationUtils.loadAnimation(AppContext.get(), R.anim.a5);
                lockView.fadeAnimation.setAnimationListener(new FadeAnimationListener(lockView));
            }
            // When the pager rests on page 0 the panel animates; otherwise both content groups
            // animate with the same animation object.
            if (lockView.pagerPanel.getAdsPagerCurrentItem() == 0) {
                lockView.pagerPanel.startPanelAnimation(lockView.fadeAnimation);
            } else {
                lockView.contentLayout.startAnimation(lockView.fadeAnimation);
                lockView.secondaryContent.startAnimation(lockView.fadeAnimation);
            }
            // 密码错误次数达到上限时显示拍照视图
            if (AppLockSettings.isAppLockEnabled()
                    && ++lockView.intrudeCount == AppLockSettings.getIntrudeLimit()) {
                lockView.snapSurface.setIntrudePackageName(lockView.lockedPackage);
                lockView.snapSurface.setVisibility(View.VISIBLE);
            }
            lockView.setUnlockFlurry(false);
        }
    }
}
