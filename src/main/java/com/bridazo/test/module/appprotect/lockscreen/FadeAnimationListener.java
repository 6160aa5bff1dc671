/*
 * Animation callback that clears the PIN indicator's entered digits when the shared wrong-input
 * animation ends, so a wrong entry stays on screen while that animation plays.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {

    final LockAppView lockView;

    FadeAnimationListener(LockAppView lockAppView) {
        lockView = lockAppView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // pinIndicator may be unset; then the end of the animation changes nothing.
        if (lockView.pinIndicator != null) {
            lockView.pinIndicator.clearInput();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
