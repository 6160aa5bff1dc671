/*
 * Draws a filled green six-point shield that stretches to the view's bounds, and pulses it by
 * scaling the whole view. The path is rebuilt on every draw from the current width and height, so
 * it follows any size change. playAnimation does not touch drawing; it only changes the view's
 * scale properties.
 */
package com.bridazo.test.module.security.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The shield of the "cleaned" page: a plain shield shape that pulses once when played. */
public class SecurityShieldView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SecurityShieldView(Context context) {
        this(context, null);
    }

    public SecurityShieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF43A047);
    }

    public void playAnimation() {
        // The scale goes 1, then 1.1, then back to 1 over 600 ms, so the view grows by a tenth and
        // returns to normal size. Each call starts its own animator.
        ValueAnimator pulse = ValueAnimator.ofFloat(1f, 1.1f, 1f);
        pulse.setDuration(600);
        pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
        pulse.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The path is cleared before it is rebuilt; otherwise every draw would add another shield
        // to the same path.
        path.reset();
        path.moveTo(w / 2, 0);
        path.lineTo(w, h * 0.2f);
        path.lineTo(w * 0.85f, h * 0.75f);
        path.lineTo(w / 2, h);
        path.lineTo(w * 0.15f, h * 0.75f);
        path.lineTo(0, h * 0.2f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
