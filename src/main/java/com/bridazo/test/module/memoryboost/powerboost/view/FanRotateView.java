/*
 * Draws a fan made of twelve copies of one tinted vector-drawable bitmap, each turned a further 30
 * degrees around the view's center after the whole set is turned by the rotation field.
 * onSizeChanged records the view's size and builds the bitmap, and setColor rebuilds it only once
 * a size is known, so onDraw depends on onSizeChanged having run first.
 */
package com.bridazo.test.module.memoryboost.powerboost.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocketclean.pro.R;

public class FanRotateView extends View {

    private Paint paint;
    private float width;
    private float height;
    private float rotation;
    private Bitmap fanBitmap;
    /**
     * Stays null until setColor is called, which lets onSizeChanged fall back to the p4 color.
     */
    private Integer fanColor;

    public FanRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public FanRotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public FanRotateView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void setColor(int color) {
        fanColor = color;
        // Before the first layout the width and height are still 0, so only the color is stored
        // here and onSizeChanged builds the bitmap with it later.
        if (width > 0 && height > 0) {
            fanBitmap = createFanBitmap(color);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // A resize rebuilds the bitmap at the new size, keeping the color given earlier to setColor,
        // or the p4 color if none was given.
        fanBitmap = createFanBitmap(fanColor != null ? fanColor : getResources().getColor(R.color.p4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, width / 2, height / 2);

        // Twelve steps of 30 degrees make a full 360, so the copies are spaced evenly and the
        // first one sits at rotation plus 30.
        for(int i = 0; i < 12; i++) {
            canvas.rotate(30, width / 2, height / 2);
            // The offset of 2.5% of each side centers the 95%-sized bitmap, e.g. a 200 px wide
            // view gives a 190 px bitmap drawn 5 px in from the left.
            canvas.drawBitmap(fanBitmap,
                    width * (1 - 0.95f) / 2,
                    height * (1 - 0.95f) / 2, paint);
        }
    }

    private Bitmap createFanBitmap(int color) {
        VectorDrawableCompat fanDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a6j, null);

        // The bitmap is 95% of each side, truncated, e.g. 201 * 0.95 = 190.95 becomes 190 px.
        Bitmap bitmap = Bitmap.createBitmap((int) (width * 0.95f), (int) (height * 0.95f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        fanDrawable.setBounds(0, 0, (int) (width * 0.95f), (int) (height * 0.95f));
        // The tint recolors the whole drawable, so one resource serves any fan color.
        fanDrawable.setTint(color);
        fanDrawable.draw(canvas);

        return bitmap;
    }

}
