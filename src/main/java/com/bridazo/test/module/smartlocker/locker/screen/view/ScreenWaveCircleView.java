/*
 * Draws a circular gauge: a filled disc, then a translucent double sine wave clipped to a second
 * disc, then an outline ring and a label on top. onSizeChanged renders the wave once into a bitmap
 * that backs a BitmapShader. onDraw only moves that shader with a matrix, so changes to the level
 * or the shift never rebuild the bitmap. updateWave sets the colors, the level and the text
 * together, and setWaveShiftRatio can be called on its own to slide the wave sideways.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.RemoteConfig;

public class ScreenWaveCircleView extends View {
    /**
     * Vertical scale of the wave; onDraw divides it by the 0.04 amplitude baked into the bitmap,
     * so the default gives a scale of 1.
     */
    private float waveScaleY = 0.04f;
    private float waveScaleX = 1.0f;
    /**
     * Fraction of the height the water fills: 0.5 leaves the wave where it was drawn, and larger
     * values raise it.
     */
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0.5f;
    private int waveColor = AppContext.getContext().getResources().getColor(R.color.l1);
    private String text = "";

    private Paint ringPaint;
    private Paint textPaint;
    private RectF textRect;
    private RectF arcRect;
    private float textBaseline;
    private Paint.FontMetricsInt fontMetrics;
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private float borderWidth;


    private BitmapShader waveShader;
    private Matrix shaderMatrix;
    private Paint shaderPaint;
    // pivot y used when scaling the wave shader vertically
    private float waveBaseline;

    public ScreenWaveCircleView(Context context) {
        super(context);
        initPaints();
    }

    public ScreenWaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ScreenWaveCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        shaderMatrix = new Matrix();
        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        // SRC_IN keeps only the wave pixels that land on pixels already in the layer, which is
        // what confines the wave to the foreground disc in onDraw.
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.lp));
        ringPaint.setColor(AppContext.getContext().getResources().getColor(R.color.bu));
        arcRect = new RectF();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setStyle(Paint.Style.FILL);
        if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "SmartLock", "TransparentSmartLock", "EnableTransparentSmartLock"})) {
            backgroundPaint.setColor(AppContext.getContext().getResources().getColor(R.color.m2));
            foregroundPaint.setColor(getResources().getColor(R.color.m4));
        } else {
            backgroundPaint.setColor(0xff689df6);
            foregroundPaint.setColor(getResources().getColor(R.color.lz));
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.lo));
        fontMetrics = textPaint.getFontMetricsInt();
        textRect = new RectF();

        borderWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.lp);
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public void setWaveColor(int waveColor) {
        if (this.waveColor != waveColor) {
            this.waveColor = waveColor;

            // Before layout the color is only stored; it still shows up if the bitmap has not been
            // built yet, because onSizeChanged paints the bitmap with it.
            if ((getWidth() > 0) && (getHeight() > 0)) {
                // The SRC_IN filter replaces the bitmap's colors with waveColor but keeps their
                // alpha, so the two half-transparent wave layers keep their shading.
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(waveColor, PorterDuff.Mode.SRC_IN);
                shaderPaint.setColorFilter(colorFilter);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bitmap is built only on the first size change; later resizes reuse it.
        if (waveShader == null) {

            float[] ys;

            double omega;
            float amplitude, phaseShift, yOffset;

            // One full sine period spans the view width, with a swing of 4% of the height around
            // the middle; a 200 by 200 view gives crests between y 92 and 108.
            omega = 2 * Math.PI / getWidth();
            amplitude = getHeight() * 0.04f;
            phaseShift = getWidth();
            // the center of the wave lines up with the vertical center line
            yOffset = getHeight() * 0.5f;

            waveBaseline = yOffset;

            int width = getWidth();
            int height = getHeight();
            final Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? 1 : width, height <= 0 ? 1 : height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setAntiAlias(true);
            // Despite the names, waveRows is the column count (width + 1) and waveCols is the
            // bottom y; each column is filled from the curve down to the bottom.
            int waveRows = (int) (getWidth() + 1);
            int waveCols = (int) (getHeight() + 1);
            ys = new float[waveRows];

            // draw the waves' pixels
            paint.setColor(waveColor);
            paint.setAlpha(127);
            for (int i = 0; i < waveRows; i++) {
                ys[i] = (float) (Math.sin(i * omega) * amplitude + yOffset);
                canvas.drawLine(i, ys[i], i, waveCols, paint);
            }

            // draw a second wave shifted by a quarter of the width
            paint.setColor(waveColor);
            paint.setAlpha(127);
            for (int j = 0; j < waveRows; j++) {
                // Reading ys a quarter width ahead phase-shifts the second wave: with width 200,
                // column 0 reads ys[50]. Where the two half-alpha fills overlap, the color is
                // denser.
                canvas.drawLine(j, ys[(int) ((j + phaseShift / 4) % waveRows)], j, waveCols, paint);
            }

            // the shader is only initialized once
            waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shaderPaint.setShader(waveShader);
        }

        arcRect.set(0, 0, w, h);
        textRect.set(w * 0.2f, w * 0.38f, w * 0.8f, w * 0.62f);
        textBaseline = getHeight() / 2 + (fontMetrics.top / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - borderWidth / 3 * 2, backgroundPaint);
        // The offscreen layer is what lets SRC_IN see only the foreground disc, not the background
        // disc drawn beneath it.
        int checkPoint = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 - borderWidth / 3 * 2, foregroundPaint);


        if (shaderPaint.getShader() == null) {
            shaderPaint.setShader(waveShader);
        }
        // Adjust the display position of the wave (shaderMatrix) according to the water level ratio and wave offset ratio
        shaderMatrix.setScale(waveScaleX / 1.0f, waveScaleY / 0.04f, 0, waveBaseline);
        // The y translation is (0.5 - level) × height; a level of 0.75 on a 200 px view shifts the
        // wave by -50 to y 50, filling three quarters of the disc.
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(),
                (0.5f - waterLevelRatio) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shaderPaint);

        canvas.restoreToCount(checkPoint);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        canvas.drawText(text, getWidth() * 0.5f, 0.6f * getWidth(), textPaint);
    }


    public final void updateWave(String text, float ratio, int color) {
        // The l1 color is swapped for lz and paired with an m4 foreground; any other wave color
        // gets an lz foreground.
        if (color == getResources().getColor(R.color.l1)) {
            color = getResources().getColor(R.color.lz);
            foregroundPaint.setColor(getResources().getColor(R.color.m4));
        } else {
            foregroundPaint.setColor(getResources().getColor(R.color.lz));
        }
        setWaveColor(color);
        setWaterLevelRatio(ratio);
        this.text = text;
        invalidate();
    }
}
