package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;
import android.graphics.RectF;

final class DisguisedGuideTwoStepView$13 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$13(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Fades step two in, raises its icon from 0.35 to full alpha, and moves the oval linearly from
     * middleRect to secondRect. Example: middleRect.left 108, secondRect.left 300 and fraction 0.5
     * give left 204.
     */
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        this$0.stepTwoView.setAlpha(fraction);
        this$0.stepTwoIcon.setAlpha(0.35F + fraction * 0.65F);
        RectF rect = this$0.currentRect;
        float baseLeft = this$0.middleRect.left;
        float targetLeft = this$0.secondRect.left;
        float sourceLeft = this$0.middleRect.left;
        float baseTop = this$0.middleRect.top;
        float targetTop = this$0.secondRect.top;
        float sourceTop = this$0.middleRect.top;
        float baseRight = this$0.middleRect.right;
        float targetRight = this$0.secondRect.right;
        float sourceRight = this$0.middleRect.right;
        float baseBottom = this$0.middleRect.bottom;
        float targetBottom = this$0.secondRect.bottom;
        float sourceBottom = this$0.middleRect.bottom;
        rect.set(baseLeft + (targetLeft - sourceLeft) * fraction, baseTop + (targetTop - sourceTop) * fraction, baseRight + (targetRight - sourceRight) * fraction, baseBottom + (targetBottom - sourceBottom) * fraction);
        this$0.invalidate();
    }
}
