/*
 * Draws a white band, a quarter of the view's width, over the text. Its opacity and position come
 * from the two setters, each of which redraws the view, and alpha 0 hides the band.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The wheel's spin button: a flash band sweeps across it (translate 0-1 left to right) with the
 * given alpha.
 */
public class BladeFlashImage extends TextView {
    private final Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float flashAlpha;
    private float flashTranslate;

    public BladeFlashImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashPaint.setColor(0xffffffff);
    }

    public void setFlashLightAlpha(float alpha) {
        flashAlpha = alpha;
        invalidate();
    }

    public void setFlashLightTranslate(float translate) {
        flashTranslate = translate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashAlpha > 0) {
            float band = getWidth() / 4f;
            // Translate 0 puts the band just off the left edge and 1 just off the right. For a
            // width of 200 the band is 50 wide and its left edge moves from -50 to 200.
            float left = -band + (getWidth() + band) * flashTranslate;
            flashPaint.setAlpha((int) (255 * flashAlpha));
            canvas.drawRect(left, 0, left + band, getHeight(), flashPaint);
        }
    }
}
