package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;

final class DisguisedGuideTwoStepView$2 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$2(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Fades step two out while the oval stays at secondRect. The 1 to 500 value range has no
     * effect, since only the fraction is read.
     */
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        this$0.stepTwoView.setAlpha(1.0F - fraction);
        this$0.invalidate();
    }
}
