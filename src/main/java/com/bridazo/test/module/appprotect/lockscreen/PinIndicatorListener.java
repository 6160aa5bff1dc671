/*
 * Checks a finished PIN against the stored PIN password. A correct PIN marks indicator state 2 and
 * then, after 200 ms, reports the unlock and clears the digits. A wrong PIN marks state 3, plays
 * the shared failure animation and counts toward the intrude limit; FadeAnimationListener clears
 * the wrong digits when that animation ends.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppLockSettings;
import com.solvivan.rocketclean.pro.R;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;

public final class PinIndicatorListener implements PINIndicatorView.OnPinFinishedListener {

    final LockAppView lockView;

    public PinIndicatorListener(LockAppView lockAppView) {
        lockView = lockAppView;
    }

    @Override
    public void onPinFinished(String input) {
        // input must be non-null; if no PIN is stored, the entry counts as wrong.
        if (input.equals(AppLockSettings.getPinPassword())) {
            lockView.pinIndicator.setIndicatorState(2);
            // The unlock is reported before the digits are cleared, both 200 ms after the success
            // state shows.
            lockView.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockView.onUnlockSucceeded();
                    lockView.pinIndicator.clearInput();
                }
            }, 200L);

            lockView.setUnlockFlurry(true);
        } else {
            lockView.pinIndicator.setIndicatorState(3);
            // Reuses the animation the pattern listener may already have created, so only one
            // instance and one end listener exist.
            if (lockView.fadeAnimation == null) {
                lockView.fadeAnimation = AnimationUtils.loadAnimation(AppContext.get(), R.anim.a5);
                lockView.fadeAnimation.setAnimationListener(new FadeAnimationListener(lockView));
            }
            // The pager's current page decides whether the panel or the two content groups play
            // the animation.
            if (lockView.pagerPanel.getAdsPagerCurrentItem() == 0) {
                lockView.pagerPanel.startPanelAnimation(lockView.fadeAnimation);
            } else {
                lockView.contentLayout.startAnimation(lockView.fadeAnimation);
                lockView.secondaryContent.startAnimation(lockView.fadeAnimation);
            }
            // 密码错误次数 +1，达到上限时显示拍照视图
            if (AppLockSettings.isAppLockEnabled()
                    && ++lockView.intrudeCount == AppLockSettings.getIntrudeLimit()) {
                lockView.snapSurface.setIntrudePackageName(lockView.lockedPackage);
                lockView.snapSurface.setVisibility(View.VISIBLE);
            }

            lockView.setUnlockFlurry(false);
        }
    }
}
