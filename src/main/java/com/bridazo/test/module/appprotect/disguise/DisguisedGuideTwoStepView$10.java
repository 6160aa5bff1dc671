package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DisguisedGuideTwoStepView$10 extends AnimatorListenerAdapter {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$10(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Runs when the delayed reveal begins. It marks stage 1, makes step one visible at alpha 0,
     * and snaps the oval to its starting point.
     */
    public final void onAnimationStart(Animator animator) {
        this$0.stage = 1;
        this$0.stepOneView.setAlpha(0.0F);
        this$0.stepOneView.setVisibility(0);
        this$0.currentRect.set(this$0.startRect);
    }

    /**
     * Sets the final alphas exactly, so the end state does not depend on the last update frame. It
     * then starts the hint on the step text.
     */
    public final void onAnimationEnd(Animator animator) {
        this$0.stepOneView.setAlpha(1.0F);
        this$0.stepOneIcon.setAlpha(1.0F);
        this$0.stepOneText.startAnimation(this$0.hintAnimation);
    }
}
