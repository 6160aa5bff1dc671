package com.bridazo.test.module.memoryboost.powerboost.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Seven short light streaks that run from points around the power-boost box into its center,
 * again and again while the apps are being stopped. ContainerEnterListener sets each line's start
 * point and per-frame step (both steps positive) and starts lineAnimator; every frame moves each
 * line one step towards the center, and a line that gets there starts over.
 */
public class CleanLineView extends View {
    /** Distance a line moves per frame, in pixels; a streak is two steps long. */
    public static final float STEP_LENGTH = 12f;

    public float centerX, centerY;
    public float line1StartX, line1StartY, line1X, line1Y, line1StepX, line1StepY;
    public float line2StartX, line2StartY, line2X, line2Y, line2StepX, line2StepY;
    public float line3StartX, line3StartY, line3X, line3Y, line3StepX, line3StepY;
    public float line4StartX, line4StartY, line4X, line4Y, line4StepX, line4StepY;
    public float line5StartX, line5StartY, line5X, line5Y, line5StepX, line5StepY;
    public float line6StartX, line6StartY, line6X, line6Y, line6StepX, line6StepY;
    public float line7StartX, line7StartY, line7X, line7Y, line7StepX, line7StepY;
    public ValueAnimator lineAnimator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CleanLineView(Context context) {
        this(context, null);
    }

    public CleanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xCCFFFFFF);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Ends the streaks: the animator stops and the lines are no longer drawn. */
    public void stopAnimation() {
        if (lineAnimator != null) {
            lineAnimator.removeAllUpdateListeners();
            lineAnimator.cancel();
            lineAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineAnimator == null) {
            return;
        }
        drawLine(canvas, line1X, line1Y, line1StartX, line1StartY);
        drawLine(canvas, line2X, line2Y, line2StartX, line2StartY);
        drawLine(canvas, line3X, line3Y, line3StartX, line3StartY);
        drawLine(canvas, line4X, line4Y, line4StartX, line4StartY);
        drawLine(canvas, line5X, line5Y, line5StartX, line5StartY);
        drawLine(canvas, line6X, line6Y, line6StartX, line6StartY);
        drawLine(canvas, line7X, line7Y, line7StartX, line7StartY);
    }

    /** A streak from the line's head back towards its start, never past the start. */
    private void drawLine(Canvas canvas, float x, float y, float startX, float startY) {
        float dx = startX - x;
        float dy = startY - y;
        float gone = (float) Math.sqrt(dx * dx + dy * dy);
        float tail = Math.min(gone, STEP_LENGTH * 2);
        if (gone > 0) {
            canvas.drawLine(x, y, x + dx / gone * tail, y + dy / gone * tail, paint);
        }
    }

    /** One step towards the center; {x, y} of the line's next head. */
    private float[] next(float x, float y, float startX, float startY, float stepX, float stepY) {
        x += Math.signum(centerX - startX) * stepX;
        y += Math.signum(centerY - startY) * stepY;
        if (Math.abs(centerX - x) <= stepX && Math.abs(centerY - y) <= stepY) {
            return new float[]{startX, startY};
        }
        return new float[]{x, y};
    }

    final void step() {
        float[] p = next(line1X, line1Y, line1StartX, line1StartY, line1StepX, line1StepY);
        line1X = p[0];
        line1Y = p[1];
        p = next(line2X, line2Y, line2StartX, line2StartY, line2StepX, line2StepY);
        line2X = p[0];
        line2Y = p[1];
        p = next(line3X, line3Y, line3StartX, line3StartY, line3StepX, line3StepY);
        line3X = p[0];
        line3Y = p[1];
        p = next(line4X, line4Y, line4StartX, line4StartY, line4StepX, line4StepY);
        line4X = p[0];
        line4Y = p[1];
        p = next(line5X, line5Y, line5StartX, line5StartY, line5StepX, line5StepY);
        line5X = p[0];
        line5Y = p[1];
        p = next(line6X, line6Y, line6StartX, line6StartY, line6StepX, line6StepY);
        line6X = p[0];
        line6Y = p[1];
        p = next(line7X, line7Y, line7StartX, line7StartY, line7StepX, line7StepY);
        line7X = p[0];
        line7Y = p[1];
        invalidate();
    }

    /** Moves the lines on every frame of lineAnimator. */
    public static final class LineUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final CleanLineView view;

        public LineUpdateListener(CleanLineView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.step();
        }
    }

    /** Shows the view while lineAnimator runs and hides it once it ends or is cancelled. */
    public static final class LineAnimationListener extends AnimatorListenerAdapter {
        private final CleanLineView view;

        public LineAnimationListener(CleanLineView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
