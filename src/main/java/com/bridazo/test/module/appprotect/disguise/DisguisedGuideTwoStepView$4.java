package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;
import android.graphics.RectF;

final class DisguisedGuideTwoStepView$4 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$4(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Brightens the third icon from 0.35 to 1 and moves the oval linearly from secondRect to
     * endRect. Example: secondRect.top 400, endRect.top 1200 and fraction 0.25 give top 600.
     * Fraction 1 lands exactly on endRect.
     */
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        this$0.stepThreeIcon.setAlpha(0.35F + fraction * 0.65F);
        RectF rect = this$0.currentRect;
        float baseLeft = this$0.secondRect.left;
        float targetLeft = this$0.endRect.left;
        float sourceLeft = this$0.secondRect.left;
        float baseTop = this$0.secondRect.top;
        float targetTop = this$0.endRect.top;
        float sourceTop = this$0.secondRect.top;
        float baseRight = this$0.secondRect.right;
        float targetRight = this$0.endRect.right;
        float sourceRight = this$0.secondRect.right;
        float baseBottom = this$0.secondRect.bottom;
        float targetBottom = this$0.endRect.bottom;
        float sourceBottom = this$0.secondRect.bottom;
        rect.set(baseLeft + (targetLeft - sourceLeft) * fraction, baseTop + (targetTop - sourceTop) * fraction, baseRight + (targetRight - sourceRight) * fraction, baseBottom + (targetBottom - sourceBottom) * fraction);
        this$0.invalidate();
    }
}
