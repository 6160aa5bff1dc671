/*
 * Draws a 40 dp round badge showing how much RAM is in use. A vector background is cached in a
 * bitmap, and in status 1 a filled disc, the percentage as text and a progress arc are drawn over
 * it. The constructor and setStatus compute the percentage from MemoryInfo. setPercent only stores
 * a value for the next draw, and any later setStatus overwrites it.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.TypedValue;
import android.view.View;

public final class MemoryPercentView extends View {
    private Paint paint;
    /**
     * Only status 1 draws the disc, text and arc; any other value leaves just the cached
     * background.
     */
    private int status = 1;
    private int percent = 7;
    private float textSize;
    private float percentTextSize;
    private int backgroundColor;
    private int progressColor;
    private float strokeWidth;
    private Bitmap bitmapCache;
    private RectF rectF;

    private Typeface typeface;


    public MemoryPercentView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else {
            typeface = Typeface.SANS_SERIF;
        }
        backgroundColor = Color.parseColor("#e0131313");
        progressColor = Color.parseColor("#0088ff");
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        percentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectF = new RectF();
        percent = getMemoryPercent();
    }

    /**
     * There is no invalidate here, so the new number appears only at the next redraw.
     */
    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final void setStatus(int status) {
        this.status = status;
        percent = getMemoryPercent();
        invalidate();
    }

    private int getMemoryPercent() {
        // Returns the used share of total memory, truncated: 3000 MB used of 4000 MB gives 300000
        // / 4000 = 75. The 100L keeps the product in long arithmetic.
        return (int) ((MemoryInfo.getTotalMemory() - MemoryInfo.getAvailableMemory()) * 100L / MemoryInfo.getTotalMemory());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored and the view is always 40 dp square, for example 80 × 80
        // px at density 2.
        setMeasuredDimension((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));

    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        // The background is rendered once, at the size of the first draw, and reused by every
        // later draw.
        if (bitmapCache == null) {
            bitmapCache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas1 = new Canvas(bitmapCache);
            final Drawable drawable = VectorDrawableCompat.create(getContext().getResources(), R.drawable.a6n, null);
            drawable.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
            drawable.draw(canvas1);
        }
        canvas.drawBitmap(bitmapCache, 0, 0, paint);
        switch (status) {
        case 1:
            // r is half the shorter side, so the disc centered at (r, r) fills the top-left
            // square.
            int r = height > width ? width / 2 : height / 2;
            // The box is inset by 2% of each side plus the stroke width, so the arc's stroke stays
            // inside the view.
            rectF.set(
                    width * 0.02f + strokeWidth,
                    height * 0.02f + strokeWidth,
                    width * 0.98f - strokeWidth,
                    height * 0.98f - strokeWidth
            );
            paint.setColor(backgroundColor);
            // The shared paint was left in STROKE style by the previous draw's arc, so FILL is set
            // again before the disc and text.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(r, r, r, paint);
            float percentX;
            float textY;
            float percentTextX;
            // Two-digit values start further left: in an 80 px view, 75 is drawn from x 14.4 and 7
            // from x 24.
            if (this.percent >= 10) {
                percentX = width * 0.18f;
                textY = height * 0.63f;
                percentTextX = width * 0.625f;
            } else {
                percentX = width * 0.3f;
                textY = height * 0.65f;
                percentTextX = width * 0.6f;
            }

            paint.setColor(progressColor);
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
            canvas.drawText(String.valueOf(percent), percentX, textY, paint);
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setTextSize(percentTextSize);
            canvas.drawText("%", percentTextX, textY, paint);

            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The arc sweeps clockwise from the top (−90°) at 3.6° per percent, so 75 gives 270°.
            canvas.drawArc(rectF, -90f, percent * 3.6f, false, paint);
            break;
        default:
            break;
        }
    }
}
