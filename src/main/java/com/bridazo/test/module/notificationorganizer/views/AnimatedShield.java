/*
 * Draws a filled shield outline scaled to the view's bounds and animates it into sight on request.
 * The constructor hides the view with alpha 0, so nothing shows until playAnimation runs, and the
 * listener, if set, is told when that animation ends.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/** The guide's shield: it pops up over the notifications and then reports the end. */
public class AnimatedShield extends View {

    public interface OnAnimationFinishListener {
        void onAnimationFinished();
    }

    /**
     * The path is reused across draws and rebuilt each time from the current size, so a resize
     * needs no extra handling.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnAnimationFinishListener finishListener;

    public AnimatedShield(Context context) {
        this(context, null);
    }

    public AnimatedShield(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF43A047);
        setAlpha(0f);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        finishListener = listener;
    }

    public void playAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(this, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.3f, 1f));
        // The overshoot interpolator carries the scale a little past 1 before it settles, which
        // gives the pop; scaling uses the view's default pivot at its centre.
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(400L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishListener != null) {
                    finishListener.onAnimationFinished();
                }
            }
        });
        set.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        path.reset();
        // The outline has its apex at the top centre, runs straight to the right edge at 20%
        // height, curves down to the bottom centre, then takes the mirrored curve up the left
        // side; in a 100x100 view the shoulders sit at y 20.
        path.moveTo(w / 2, 0);
        path.lineTo(w, h * 0.2f);
        path.quadTo(w, h * 0.75f, w / 2, h);
        path.quadTo(0, h * 0.75f, 0, h * 0.2f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
