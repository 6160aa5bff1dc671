/*
 * Draws a dial gauge in layers: a face disc, a white ring, a theme-colored 270-degree wedge
 * opening at the bottom, thirteen ticks, an accent sector sweeping sweepAngle degrees from the
 * same start, an inner disc that covers the wedge centers, and a needle bitmap turned to the
 * sector's end. Every size scales from dialSize, the smaller side. onSizeChanged sets dialSize,
 * the ring stroke and the needle bitmap, so onDraw needs it to have run. Colors are fixed once, in
 * initPaints, when the view is constructed.
 */
package com.bridazo.test.module.memoryboost.powerboost.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ThemeUtils;

public class ScanMeterView extends View {

    private float viewWidth;
    private float viewHeight;
    /**
     * Taking the smaller side keeps the round dial inside the view, e.g. 300 x 400 gives 300.
     */
    private float dialSize;

    private int themeColor;
    private int secondaryColor;
    private int accentColor;

    private Paint tickPaint;
    private Paint ringPaint;
    private Paint faceFillPaint;
    private Paint sectorPaint;
    private Paint backPaint;
    private Paint bitmapPaint;
    private RectF outerRect = new RectF(0, 0, 0, 0);
    private RectF sweepRect = new RectF(0, 0, 0, 0);

    /**
     * Built in onSizeChanged and null until then.
     */
    private Bitmap needleBitmap;

    //sweepAngle controls the sector's sweep and the needle's rotation.
    private float sweepAngle;

    public ScanMeterView(Context context) {
        super(context);
        initPaints();
    }

    public ScanMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScanMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The colors are read only here, so an existing view keeps the colors it was built with.
     */
    private void initPaints() {
        themeColor = ThemeUtils.getPrimaryColor();
        secondaryColor = getResources().getColor(R.color.qt);
        accentColor = getResources().getColor(R.color.p4);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAntiAlias(true);

        faceFillPaint = new Paint();
        faceFillPaint.setStyle(Paint.Style.FILL);
        // Secondary color composited over the theme color by its own alpha
        float ratio = Color.alpha(secondaryColor) / 255f;
        // Blends by hand as alpha compositing, e.g. a secondary alpha of 128 gives a ratio of
        // about 0.502, so a theme red of 0 and a secondary red of 255 mix to 128.
        faceFillPaint.setColor(Color.rgb(
                (int) ((1 - ratio) * Color.red(themeColor) + Color.red(secondaryColor) * ratio),
                (int) ((1 - ratio) * Color.green(themeColor) + Color.green(secondaryColor) * ratio),
                (int) ((1 - ratio) * Color.blue(themeColor) + Color.blue(secondaryColor) * ratio)));
        faceFillPaint.setAntiAlias(true);

        sectorPaint = new Paint();
        sectorPaint.setStyle(Paint.Style.FILL);
        sectorPaint.setColor(accentColor);
        sectorPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(4f);
        tickPaint.setColor(accentColor);
        tickPaint.setAntiAlias(true);

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(themeColor);
        backPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        dialSize = Math.min(viewWidth, viewHeight);
        // A 3.5% stroke on a ring of radius 0.4825 of the dial reaches out to 0.5, the edge of the
        // face disc.
        ringPaint.setStrokeWidth(dialSize * 0.035f);

        VectorDrawableCompat needleDrawable = VectorDrawableCompat.create(getResources(), R.drawable.a9k, null);
        // The needle is 25% of the dial long and 2% thick, truncated to whole pixels. Each side is
        // kept at least 1 px, since createBitmap rejects a size of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (dialSize * 0.25f)),
                Math.max(1, (int) (dialSize * 0.02f)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds skip the 1 px minimum, so on a tiny dial the drawable gets empty bounds
        // inside a 1 px bitmap.
        needleDrawable.setBounds(0, 0, (int) (dialSize * 0.25f), (int) (dialSize * 0.02f));
        needleDrawable.draw(canvas);
        needleBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw dial face and ring
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, dialSize / 2, faceFillPaint);
        // The ring is drawn after the face so that it sits on top of the face's edge.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, dialSize * 0.965f / 2, ringPaint);

        // Theme background
        outerRect.set(viewWidth / 2 - dialSize * 0.435f, viewHeight / 2 - dialSize * 0.435f,
                viewWidth / 2 + dialSize * 0.435f, viewHeight / 2 + dialSize * 0.435f);
        // Android measures angles clockwise from 3 o'clock, so starting at 135 and sweeping 270
        // ends at 45, leaving the gap at the bottom; useCenter makes the arc a filled wedge.
        canvas.drawArc(outerRect, 135, 270, true, backPaint);

        // Draw ticks
        for(int i = 0; i < 13; i++) {
            // radius holds the tick angle in radians; 12 gaps of 22.5 span 270 degrees, so the
            // ticks run from 135 to 405 and match both ends of the wedge.
            double radius = (135 + 22.5f * i) * Math.PI / 180.0f;
            // Each tick runs from 0.345 to 0.425 of dialSize out from the center, inside the
            // wedge's 0.435 radius.
            canvas.drawLine(viewWidth / 2 + (float) Math.cos(radius) * 0.345f * dialSize,
                    viewHeight / 2 + (float) Math.sin(radius) * 0.345f * dialSize,
                    viewWidth / 2 + (float) Math.cos(radius) * 0.425f * dialSize,
                    viewHeight / 2 + (float) Math.sin(radius) * 0.425f * dialSize,
                    tickPaint);
        }

        // Draw sector
        sweepRect.set(viewWidth / 2 - dialSize * 0.435f, viewHeight / 2 - dialSize * 0.435f,
                viewWidth / 2 + dialSize * 0.435f, viewHeight / 2 + dialSize * 0.435f);
        // The sector shares the wedge's rect and start angle, so a sweepAngle of 0 shows nothing
        // and 270 covers the whole wedge; the center disc drawn next, with radius 0.335, hides the
        // middle of both and leaves a band that holds the ticks.
        canvas.drawArc(sweepRect, 135, sweepAngle, true, sectorPaint);

        // Draw center circle
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, dialSize * 0.335f, faceFillPaint);

        // Draw needle.
        canvas.rotate(135 + this.sweepAngle, viewWidth / 2, viewHeight / 2);
        // The rotation of 135 plus sweepAngle turns the canvas x axis toward the sector's end, so
        // the needle drawn along x from 0.15 to 0.40 of dialSize, raised by half its thickness,
        // points there; since this is the last draw, the rotation is not undone.
        canvas.drawBitmap(needleBitmap, viewWidth / 2 + dialSize * 0.15f,
                viewHeight / 2 - dialSize * 0.02f / 2, bitmapPaint);
    }
}
