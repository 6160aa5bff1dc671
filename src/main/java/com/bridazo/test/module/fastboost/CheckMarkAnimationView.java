/*
 * Draws a check mark stroke by stroke: setProgress rebuilds a two-segment path in fractions of the
 * view's current size and invalidates, and onDraw strokes it with a round-capped, round-joined
 * line. The first 8/22 of the progress grows the short stroke and the remaining 14/22 grows the
 * long one, so the path is continuous at the corner.
 */
package com.bridazo.test.module.fastboost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CheckMarkAnimationView extends View {

    private Paint paint = new Paint();
    private Path path = new Path();


    private float progress = 0;
    private float fraction = 0;

    public CheckMarkAnimationView(Context context) {
        super(context);
        initPaint();
    }

    public CheckMarkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CheckMarkAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Stroke width is 3dp converted with the display density, e.g. 9px at density 3.
     */
    private void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Does not invalidate, so the new color appears on the next redraw, such as the next
     * setProgress call.
     */
    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /**
     * Coordinates come from getWidth and getHeight at call time, so a call before layout gives a
     * zero-size path, and a later resize does not rebuild it.
     */
    public void setProgress(float progress) {

        this.progress = progress;


        path.reset();
        path.moveTo(getWidth() * 0.2769231f, getHeight() * 0.5153846f);
        // The first part of the progress draws the short stroke, the rest the long one
        if (this.progress > 8f / 22f) {
            // fraction runs 0 to 1 across the long stroke; e.g. progress 0.5 gives (0.5 - 0.364) /
            // 0.636 ≈ 0.214, so the tip sits at x ≈ 0.415 + 0.214·0.3 ≈ 0.480 of the width, and at
            // 1 it reaches about (0.715, 0.392).
            fraction = (this.progress - 8f / 22f) / (14f / 22f);
            path.lineTo(getWidth() * 0.41538462f, getHeight() * 0.6615385f);
            path.lineTo((fraction * 0.29999998f + 0.41538462f) * getWidth(), (fraction * -0.26923078f + 0.6615385f) * getHeight());
        } else {

            fraction = this.progress / (8f / 22f);

            path.lineTo((fraction * 0.13846153f + 0.2769231f) * getWidth(), (fraction * 0.14615387f + 0.5153846f) * getHeight());

        }

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
