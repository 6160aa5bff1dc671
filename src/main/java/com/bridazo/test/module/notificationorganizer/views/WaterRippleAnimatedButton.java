/*
 * Draws a fading circle that grows from the button's centre on top of the normal button content. A
 * ValueAnimator writes its value into rippleFraction, and onDraw reads it back. startAnimation
 * stops any earlier ripple first, and release resets the drawing state.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that sends a water ripple across itself, from the centre out, a set number of times.
 */
public class WaterRippleAnimatedButton extends AppCompatButton {
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int repeatCount;
    /**
     * Ripple progress in [0, 1); -1 means no ripple is drawn.
     */
    private float rippleFraction = -1f;

    public WaterRippleAnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(0xFFFFFFFF);
    }

    /** How many ripples startAnimation plays. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startAnimation() {
        release();
        if (repeatCount <= 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        // ValueAnimator counts extra runs, so a repeatCount of 3 becomes 2 repeats: three 800 ms
        // ripples, 2400 ms in all.
        animator.setRepeatCount(repeatCount - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops a ripple under way. */
    public void release() {
        if (animator != null) {
            // The listener is removed before cancelling so the dropped animator can no longer
            // write rippleFraction after it is reset below.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        rippleFraction = -1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fraction of exactly 1 draws nothing, so the end of a ripple leaves no circle behind;
        // at 0.5 the circle has radius width/4 and alpha 60.
        if (rippleFraction >= 0f && rippleFraction < 1f) {
            ripplePaint.setAlpha((int) (120 * (1f - rippleFraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, rippleFraction * getWidth() / 2f, ripplePaint);
        }
    }
}
