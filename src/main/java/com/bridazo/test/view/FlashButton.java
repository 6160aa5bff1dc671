/*
 * A start call first cancels any running sweep, then runs a 0-to-1 animator whose value is the
 * band's position. Each update stores that value in sweep and redraws, and onDraw paints a
 * translucent white gradient band at that spot over the normal button. When the animator ends or
 * is cancelled, sweep drops back to -1, so no band is drawn. Detaching from the window cancels the
 * animator.
 */
package com.bridazo.test.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that draws a light band sweeping across it, repeatCount more times after the first
 * sweep (-1: until stopped). Clearing flashing stops it after the current sweep.
 */
public class FlashButton extends AppCompatButton {
    /**
     * It is public so callers can clear it. It is read only at repeat boundaries.
     */
    public boolean flashing;
    private int repeatCount;
    private ValueAnimator animator;
    /**
     * A value below zero means there is no band to draw; during a sweep it lies in 0-1.
     */
    private float sweep = -1;
    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void startFlash() {
        stopFlash();
        flashing = true;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200L);
        animator.setStartDelay(300L);
        // Negative counts map to INFINITE. A count of 0 gives one sweep and 2 gives three. The 300
        // ms start delay applies only before the first sweep.
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!flashing) {
                    // Cancelling here also fires onAnimationEnd, which removes the band.
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sweep = -1;
                invalidate();
            }
        });
        animator.start();
    }

    public void start() {
        startFlash();
    }

    public void stopFlash() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlash();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep < 0 || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // The band is a third of the width and moves from fully off the left edge to fully off the
        // right. At width 300 the band is 100, so left runs from -100 at sweep 0 to 300 at sweep
        // 1.
        float left = -band + sweep * (getWidth() + band);
        shinePaint.setShader(new LinearGradient(left, 0, left + band, getHeight(),
                new int[]{0x00ffffff, 0x88ffffff, 0x00ffffff}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), shinePaint);
    }
}
