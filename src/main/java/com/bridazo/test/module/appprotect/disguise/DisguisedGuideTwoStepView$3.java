package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DisguisedGuideTwoStepView$3 extends AnimatorListenerAdapter {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$3(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Hides step two (GONE) before starting the move to endRect, so only the third icon remains.
     */
    public final void onAnimationEnd(Animator animator) {
        this$0.stepTwoView.setAlpha(0.0F);
        this$0.stepTwoView.setVisibility(8);
        this$0.moveToEndAnimator.start();
    }
}
