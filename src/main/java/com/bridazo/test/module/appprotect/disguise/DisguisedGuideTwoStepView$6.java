package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DisguisedGuideTwoStepView$6 extends AnimatorListenerAdapter {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$6(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Reports onDismissing first. The view goes GONE only after the 200 ms animator ends, and
     * onDismissed follows that.
     */
    public final void onAnimationStart(Animator animator) {
        if (this$0.stepViewListener != null) {
            this$0.stepViewListener.onDismissing();
        }
    }

    public final void onAnimationEnd(Animator animator) {
        this$0.setVisibility(8);
        if (this$0.stepViewListener != null) {
            this$0.stepViewListener.onDismissed();
        }
    }
}
