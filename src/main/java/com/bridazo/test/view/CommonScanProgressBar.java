/*
 * Draws a pill-shaped progress bar: a faint white track across the full width, then an opaque
 * white fill from the left edge. setCurrentProgress stores a clamped value and asks for a redraw,
 * and onDraw reads that value.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin rounded bar that fills from the left to the current progress, in percent (0-100).
 */
public class CommonScanProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public CommonScanProgressBar(Context context) {
        this(context, null);
    }

    public CommonScanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33ffffff);
        progressPaint.setColor(0xffffffff);
    }

    public void setCurrentProgress(float progress) {
        // The value is clamped to 0-100, so 150 draws a full bar and -5 draws a fill of zero
        // width.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The track rect is reused with only its right edge moved. At width 200 and progress 25,
        // the fill ends at x = 50.
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
