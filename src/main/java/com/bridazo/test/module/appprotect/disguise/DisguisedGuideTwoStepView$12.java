package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DisguisedGuideTwoStepView$12 extends AnimatorListenerAdapter {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$12(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Removes step one from layout (8 is GONE) and only then starts the second reveal, chaining
     * the phases.
     */
    public final void onAnimationEnd(Animator animator) {
        this$0.stepOneView.setAlpha(0.0F);
        this$0.stepOneView.setVisibility(8);
        this$0.revealSecondAnimator.start();
    }
}
