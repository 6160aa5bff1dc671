package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;

final class DisguisedGuideTwoStepView$11 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$11(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Fades step one out while the oval stays at middleRect. invalidate redraws the overlay every
     * frame.
     */
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        this$0.stepOneView.setAlpha(1.0F - fraction);
        this$0.invalidate();
    }
}
