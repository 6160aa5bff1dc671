/*
 * Draws a circular progress indicator that first spins a grey wedge and then fills a red pie up to
 * a target. Construction chains three animators: a grow-in of the wedge delayed by 500 ms, an
 * endlessly repeating one-second rotation, and a 320 ms shrink of the wedge into the top, after
 * which progress counts up from 0. startFinish only records the targets and raises a flag, and the
 * rotation checks that flag on each frame before handing over to the shrink. The attach and detach
 * callbacks pause the rotation while the view has no window and resume it on reattach, and onDraw
 * reads the shared angle and progress fields.
 */
package com.bridazo.test.module.bigfiles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocketclean.pro.DimenUtils;

public class ColoredCircleProgressBar extends View {

    private Paint progressPaint;
    private Paint spinnerPaint;
    private Paint backgroundPaint;
    private Paint centerPaint;
    private RectF outerBounds;
    private RectF innerBounds;
    private float center;
    private float startAngle;
    private float sweepAngle;
    /**
     * Also insets the spinner arc and the background circle, so the grey parts sit this far inside
     * the red pie, which is drawn on the full bounds.
     */
    private int strokeWidth = DimenUtils.dpToPx(3);
    /**
     * Set by startFinish and polled by the rotation listener, which ends the spin.
     */
    private boolean finishRequested = false;
    /**
     * Stays true until the shrink ends; from then on onDraw draws the progress pie instead of the
     * rotating wedge.
     */
    private boolean spinning = true;
    private boolean spinPaused = false;

    public ValueAnimator spinAnimator;
    private float stopProgress;
    float progress;
    float maxProgress;
    long animDuration;

    public ColoredCircleProgressBar(Context context) {
        super(context);
        init();
    }

    public ColoredCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColoredCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#e65c5c"));

        spinnerPaint = new Paint();
        spinnerPaint.setAntiAlias(true);
        spinnerPaint.setColor(Color.parseColor("#c0bebe"));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#e2e2e2"));

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);

        // With the start fixed at 270, sweeping from -108 to 0 shrinks the wedge from the 162 to
        // 270 degree span down to nothing at the top.
        final ValueAnimator finalAnimator = ValueAnimator.ofFloat(-108, 0);
        finalAnimator.setInterpolator(new LinearInterpolator());
        finalAnimator.setDuration(320L);
        finalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = 270;
                sweepAngle = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
        finalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                spinning = false;

                final ColoredCircleProgressBar bar = ColoredCircleProgressBar.this;
                // Starts only after the shrink has ended, so progress rises from 0 to the value
                // given to startFinish over animDuration.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, bar.maxProgress);
                valueAnimator.setDuration(bar.animDuration);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bar.progress = (float)animation.getAnimatedValue();
                        bar.invalidate();
                    }
                });
                valueAnimator.start();
            }
        });


        spinAnimator = ValueAnimator.ofFloat(-90, 270);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(1000);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float)animation.getAnimatedValue();
                sweepAngle = 108;

                // The window picks a frame where the wedge spans about 160 to 268 degrees. That is
                // close to the 162 to 270 degrees of the shrink's first frame, so the handover
                // shows no jump. At 360 degrees per second the window lasts about 30 ms of each
                // turn.
                if (finishRequested && startAngle < 166 && startAngle > 155) {
                    spinAnimator.cancel();
                    finalAnimator.start();
                }
                invalidate();
            }
        });
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);

        final ValueAnimator initialAnimator = ValueAnimator.ofFloat(0, 108);
        initialAnimator.setInterpolator(new LinearInterpolator());
        initialAnimator.setDuration(320L);
        initialAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = -90;
                sweepAngle = (float)animation.getAnimatedValue();
                invalidate();
            }
        });
        initialAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // With no window token the view is detached, so the rotation is deferred to
                // onAttachedToWindow instead of running unseen.
                if (getWindowToken() != null) {
                    spinAnimator.start();
                } else {
                    spinPaused = true;
                }
            }
        });
        // The grow-in is scheduled from the constructor, whether or not the view is attached yet.
        initialAnimator.setStartDelay(500L);
        initialAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (spinPaused) {
            spinPaused = false;
            spinAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a started rotation is marked for resume, so a bar that has already handed over to
        // the shrink is not spun again on reattach.
        if (spinAnimator.isStarted()) {
            spinPaused = true;
            spinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both circle coordinates use half the width, and integer division drops the remainder: a
        // width of 101 gives a centre of 50.
        center = w / 2;

        outerBounds = new RectF();
        outerBounds.left = 0;
        outerBounds.top = 0;
        outerBounds.right = w;
        outerBounds.bottom = h;

        innerBounds = new RectF();
        innerBounds.left = strokeWidth;
        innerBounds.top = strokeWidth;
        innerBounds.right = w - strokeWidth;
        innerBounds.bottom = h - strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(center, center, center - strokeWidth, backgroundPaint);

        if (spinning) {
            canvas.drawArc(innerBounds, startAngle, sweepAngle, true, spinnerPaint);
        } else {
            // Progress values are fractions of a full turn. With stopProgress 0.4 and progress
            // 0.7, red is drawn from -90 over 144 degrees, then grey on the inset bounds from 54
            // over 108 degrees; below 0.4 only red is drawn.
            if (progress < stopProgress) {
                canvas.drawArc(outerBounds, -90, progress * 360, true, progressPaint);
            } else {
                canvas.drawArc(outerBounds, -90, stopProgress * 360, true, progressPaint);
                canvas.drawArc(innerBounds, stopProgress * 360 - 90, (progress - stopProgress) * 360, true, spinnerPaint);
            }
        }
        // A white 16 dp disc covers the middle, turning the pies into a ring.
        canvas.drawCircle(center, center, DimenUtils.dpToPx(16), centerPaint);
    }

    /**
     * Nothing changes on screen until the rotation next passes its handover window, and the
     * count-up duration is always 1000 ms.
     */
    public final void startFinish(float stopProgress, float maxProgress) {
        this.stopProgress = stopProgress;
        finishRequested = true;
        this.maxProgress = maxProgress;
        animDuration = 1000L;
    }
}
