package com.bridazo.test.module.appprotect.disguise;

import android.animation.ValueAnimator;
import android.graphics.RectF;

final class DisguisedGuideTwoStepView$9 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final DisguisedGuideTwoStepView this$0;

    DisguisedGuideTwoStepView$9(DisguisedGuideTwoStepView view) {
        this.this$0 = view;
    }

    /**
     * Reveal phase: fades step one in, raises its icon alpha from 0.35 to 1, and grows the oval
     * from the zero-size startRect to middleRect. Example: startRect.left 540, middleRect.left 108
     * and fraction 0.5 give left 324.
     */
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        this$0.stepOneView.setAlpha(fraction);
        this$0.stepOneIcon.setAlpha(0.35F + fraction * 0.65F);
        RectF rect = this$0.currentRect;
        float baseLeft = this$0.startRect.left;
        float targetLeft = this$0.middleRect.left;
        float sourceLeft = this$0.startRect.left;
        float baseTop = this$0.startRect.top;
        float targetTop = this$0.middleRect.top;
        float sourceTop = this$0.startRect.top;
        float baseRight = this$0.startRect.right;
        float targetRight = this$0.middleRect.right;
        float sourceRight = this$0.startRect.right;
        float baseBottom = this$0.startRect.bottom;
        float targetBottom = this$0.middleRect.bottom;
        float sourceBottom = this$0.startRect.bottom;
        rect.set(baseLeft + (targetLeft - sourceLeft) * fraction, baseTop + (targetTop - sourceTop) * fraction, baseRight + (targetRight - sourceRight) * fraction, baseBottom + (targetBottom - sourceBottom) * fraction);
        this$0.invalidate();
    }
}
