/*
 * Draws a ring progress indicator with a percentage in its centre. onSizeChanged works out the
 * centre, radius and arc bounds that onDraw reads. setCurrentProgress animates the stored progress
 * from 0 up to the target and redraws on each frame. Progress is a fraction where 1 is a full
 * ring: 0.45 draws a 162 degree arc and the text 45%.
 */
package com.bridazo.test.main.tabme.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.DimenUtils;

public class CircleProgressBarView extends View {

    private int centerX;
    private int centerY;
    private int radius;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;
    /**
     * Stroke width in pixels, 6dp. It is also the inset from the edge, so the round-capped ring
     * stays inside the view.
     */
    private int strokeWidth;
    private float progress;
    private RectF arcRect = new RectF();

    public CircleProgressBarView(final Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleProgressBarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = Math.round(DimenUtils.dpToPx(6));
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // onDraw replaces these starting colours on every draw.
        backgroundPaint.setColor(Color.parseColor("#7EC0EE"));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#357add"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DimenUtils.dpToPx(24));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.c7));
    }


    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The radius comes from the width only, so the ring fits vertically only when the height
        // is at least the width. For a 200 px wide view with an 18 px stroke, the centre is 100,
        // the radius is 82 and arcRect spans 18 to 182.
        radius = centerX - strokeWidth;
        arcRect.left = centerX - radius;
        arcRect.top = centerY - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerY + radius;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Above 0.7 both paints switch to the red scheme. The track uses the arc's hue with an
        // alpha prefix, so it shows behind the arc as a fainter ring.
        if (progress > 0.7) {
            backgroundPaint.setColor(Color.parseColor("#4ddd3535"));
            progressPaint.setColor(Color.parseColor("#dd3535"));
        } else {
            backgroundPaint.setColor(Color.parseColor("#4d357add"));
            progressPaint.setColor(Color.parseColor("#357add"));
        }
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise.
        canvas.drawArc(arcRect, -90, 360 * progress, false, progressPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        String text = (int)(100 * progress) + "%";
        float x = centerX;
        float y = centerY;
        // Centres the text vertically: with a font top of -30 and bottom of 8, the baseline sits
        // 19 - 8 = 11 px below centerY.
        canvas.drawText(text, x, (fm.bottom - fm.top) / 2 - fm.bottom + y, textPaint);
    }

    /**
     * The first animation frame overwrites this stored target, so getCurrentProgress returns the
     * animated value while the 1000 ms animation runs. Each call restarts from 0, not from the
     * value on screen.
     */
    public void setCurrentProgress(final float progress) {
        this.progress = progress;

        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, progress);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                CircleProgressBarView.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    public float getCurrentProgress() {
        return progress;
    }
}
