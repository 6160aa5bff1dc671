package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DisguisedGuideTwoStepView$14 extends AnimatorListenerAdapter {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$14(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Stage 2 is set when the second reveal starts. The panel becomes visible at alpha 0 so that
     * it fades in rather than popping.
     */
    public final void onAnimationStart(Animator animator) {
        this$0.stage = 2;
        this$0.stepTwoView.setAlpha(0.0F);
        this$0.stepTwoView.setVisibility(0);
    }

    public final void onAnimationEnd(Animator animator) {
        this$0.stepTwoView.setAlpha(1.0F);
        this$0.stepTwoIcon.setAlpha(1.0F);
        this$0.stepTwoText.startAnimation(this$0.hintAnimation);
    }
}
