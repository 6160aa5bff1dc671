/*
 * Listens to the shared failure animation and, once it ends, clears the entered PIN digits when
 * the lock view is in PIN mode (state 102). Until then the failed entry stays on screen.
 */
package com.bridazo.test.module.appprotect.settings;

import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
    private final IdentifyView identifyView;

    FadeAnimationListener(IdentifyView identifyView) {
        this.identifyView = identifyView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // 102: PIN code lock
        if (identifyView.state == 102) {
            identifyView.pinIndicator.clear();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
