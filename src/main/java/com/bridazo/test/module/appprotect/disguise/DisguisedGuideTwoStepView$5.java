package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DisguisedGuideTwoStepView$5 extends AnimatorListenerAdapter {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$5(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Stage 3 is set at the start, not the end, so a tap can begin dismissal while the oval is
     * still moving.
     */
    public final void onAnimationStart(Animator animator) {
        this$0.stage = 3;
        if (this$0.stepViewListener != null) {
            this$0.stepViewListener.onThirdStepStarted();
        }
    }

    public final void onAnimationEnd(Animator animator) {
        this$0.stepThreeIcon.setAlpha(1.0F);
        if (this$0.stepViewListener != null) {
            this$0.stepViewListener.onThirdStepFinished();
        }
    }
}
