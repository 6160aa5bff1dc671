/*
 * Renders an animated file-scan screen: a progress ring with its percentage, a file count, a stack
 * of five scan icons that drift and fade in a loop, a status label with an hh:mm:ss timer,
 * optional ripple icons and an optional bottom overlay with a pause count. Two clocks drive
 * redraws: a Handler runnable adds one to elapsedSeconds each second, and an endlessly repeating
 * ValueAnimator updates animProgress, and both invalidate. Both start in initPaints, are restarted
 * on attach and are stopped on detach. onDraw lays everything out in fractions of the size stored
 * by onSizeChanged.
 */
package com.bridazo.test.module.filescan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.DimenUtils;
import com.solvivan.rocketclean.pro.R;
import com.solvivan.rocketclean.pro.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileScanView extends View {
    private Paint ringPaint;
    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint bitmapPaint;
    private Paint textPaint;
    private TextPaint labelPaint;
    private int width;
    private int height;
    private Bitmap scanIcon;
    private Bitmap bottomIcon;
    private Bitmap pauseIcon;
    /**
     * Fixed 130dp in pixels; unlike the ring's centre, the radius does not scale with the view.
     */
    private final int ringRadius = DimenUtils.dpToPx(130);
    private RectF bounds = new RectF(0, 0, 0, 0);
    private Rect textBounds = new Rect(0, 0, 0, 0);
    private String percentText;
    private float sweepAngle;
    private int fileCount = 0;
    private int pauseCount = 0;
    private Typeface typeface;
    /**
     * Ripples are drawn only while rippleCount is positive; each value in ripples is both an alpha
     * factor and a downward offset.
     */
    private int rippleCount = 0;
    private List<Float> ripples = new ArrayList<>();
    /**
     * Fraction of the view height by which the overlay oval is pushed down; read only while
     * showOverlay is true.
     */
    private float slideOffset = 0;
    private boolean showOverlay = false;
    /**
     * Bound to the looper of the thread that constructs the view, so the timer ticks run on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable timerRunnable;
    private int elapsedSeconds = 0;
    private ScanListener scanListener;
    private ValueAnimator animator;

    public FileScanView(Context context) {
        super(context);
        initPaints();
    }

    public FileScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FileScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(DimenUtils.dpToPx(4));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setColor(ThemeUtils.getThemeColor());
        textPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        Resources res = getResources();

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINCond-Medium.otf");

        scanIcon = DimenUtils.drawableToBitmap(VectorDrawableCompat.create(res, R.drawable.a6l, null));
        pauseIcon = DimenUtils.drawableToBitmap(VectorDrawableCompat.create(res, R.drawable.agn, null));
        bottomIcon = DimenUtils.drawableToBitmap(VectorDrawableCompat.create(res, R.drawable.a6m, null));

        // Counts the elapsed scan time once per second
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                invalidate();
                // Reposting itself means a single post keeps the tick chain alive until
                // removeCallbacks stops it.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(timerRunnable, 1000);

        // Sweeps 0 to 0.06 in 120 ms forever; 0.06 equals the gap between adjacent barPositions,
        // so at the end of each cycle every icon has reached the next one's starting scale and the
        // restart looks continuous.
        animator = ValueAnimator.ofFloat(0f, 0.06f);
        animator.setDuration(120);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // With an infinite repeat count this runs only after cancel(), and resetting the shift
        // leaves the icons drawn at rest.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animProgress = 0f;
                invalidate();
            }
        });

        animator.start();
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single tick chain even though initPaints already posted one; two
        // chains would add two seconds per second.
        handler.removeCallbacks(timerRunnable);
        handler.postDelayed(timerRunnable, 1000);
        // An infinite animator stays started while running, so it is restarted only after a detach
        // cancelled it.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops both clocks so neither keeps invalidating a detached view; elapsedSeconds is kept
        // and resumes counting on reattach.
        handler.removeCallbacks(timerRunnable);
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
    }

    float animProgress;
    /**
     * Base scales of the five scan icons, 0.06 apart; animProgress is added to each on every
     * frame.
     */
    private final List<Float> barPositions = new ArrayList<Float>(5) {
        {
            add(0.7f);
            add(0.76f);
            add(0.82f);
            add(0.88f);
            add(0.94f);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, width, height, backgroundPaint);

        bounds.set(
                width * 0.5f - ringRadius,
                height * 0.35f - ringRadius,
                width * 0.5f + ringRadius,
                height * 0.35f + ringRadius);


        // A faint full circle serves as the track, then the opaque arc runs clockwise from the top
        // (−90°) by sweepAngle; alpha goes back to 255 so the arc is not drawn faint.
        ringPaint.setAlpha(30);
        canvas.drawCircle(width * 0.5f, height * 0.35f, ringRadius, ringPaint);
        ringPaint.setAlpha(255);
        canvas.drawArc(bounds, -90, sweepAngle, false, ringPaint);

        final float iconOffset = height * 0.08f;

        for (int i = 0; i < barPositions.size(); ++i) {
            final float theProgress = barPositions.get(i) + animProgress;

            // With p = base + animProgress, each icon is 0.38w·p wide and 0.28h·p tall, and its
            // corner shifts right by (1 − p)·iconOffset and up by twice that, so smaller icons sit
            // higher and further right; e.g. p = 0.7 gives 0.266w × 0.196h at left 0.32w +
            // 0.3·iconOffset.
            bounds.set(
                    width * 0.32f + (1.0f - theProgress) * iconOffset,
                    height * 0.24f - (1.0f - theProgress) * iconOffset * 2.0f,
                    width * 0.32f + (1.0f - theProgress) * iconOffset + width * 0.38f * theProgress,
                    height * 0.24f - (1.0f - theProgress) * iconOffset * 2.0f + height * 0.28f * theProgress);
            // Alphas are linear in p over each icon's 0.06 range and agree where neighbours meet:
            // icon 0 rises from 0 at p = 0.70 to about 127 at 0.76, icons 1 and 2 hold 127, icon 3
            // climbs from about 128 at 0.88 to 255 at 0.94, and icon 4 falls from 255 to 0 at p =
            // 1.0.
            switch (i) {
                case 0:
                    bitmapPaint.setAlpha((int) (255 * (theProgress * 8.3f - 5.81)));
                    break;
                case 3:
                    bitmapPaint.setAlpha((int) (255 * (theProgress * 8.3f - 6.8f)));
                    break;
                case 4:
                    bitmapPaint.setAlpha((int) (255 * (theProgress * -16.7f + 16.7f)));
                    break;
                case 1:
                case 2:
                    bitmapPaint.setAlpha((int)(255 * 0.5));
                    break;
            }
            canvas.drawBitmap(scanIcon, null, bounds, bitmapPaint);

        }







        // Truncated, not rounded: sweepAngle 180 gives "50" and 359 gives "99".
        percentText = String.valueOf((int) (sweepAngle / 360.0f * 100.0f));

        textPaint.setTextSize(width * 0.25f);
        textPaint.setTypeface(typeface);
        textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);

        int textWidth = textBounds.right - textBounds.left;
        int textHeight = textBounds.bottom - textBounds.top;

        // textPaint is centre-aligned, so x is the number's centre; adding half the measured
        // height moves the baseline so the digits sit roughly centred on 0.33h.
        canvas.drawText(percentText, width * 0.48f, height * 0.33f + textHeight * 0.5f, textPaint);

        textPaint.setTextSize(width * 0.06f);
        textPaint.getTextBounds("%", 0, 1, textBounds);
        int percent_W = textBounds.right - textBounds.left;
        int percent_H = textBounds.bottom - textBounds.top;

        // The centred % sign lands just past the number's right edge: half the number's width plus
        // 0.56 of its own width from the middle.
        canvas.drawText("%", width * 0.5f + textWidth * 0.5f + percent_W * 0.56f, height * 0.375f + percent_H * 0.5f, textPaint);

        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(DimenUtils.dpToPx(17));


        String fileSource = AppContext.getContext().getString(R.string.aeb, fileCount);
        textPaint.getTextBounds(fileSource, 0, fileSource.length(), textBounds);
        canvas.drawText(fileSource, width * 0.5f, height * 0.44f, textPaint);

        // Square icon with side 0.11w, since its height is also taken from the width.
        bounds.set(
                width * 0.07f,
                height * 0.63f,
                width * 0.18f,
                height * 0.63f + width * 0.11f);
        bitmapPaint.setAlpha(255);
        canvas.drawBitmap(bottomIcon, null, bounds, bitmapPaint);

        String scanning = DimenUtils.getString(R.string.l1);
        // setColor also replaces the alpha, so resetting to white undoes the 179 alpha left on the
        // timer label by the previous frame.
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(DimenUtils.dpToPx(21));
        labelPaint.getTextBounds(scanning, 0, scanning.length(), textBounds);
        // labelPaint keeps the default left alignment, so both labels start at 0.2w.
        canvas.drawText(scanning, width * 0.2f, height * 0.68f, labelPaint);

        // Elapsed time formatted as hh:mm:ss
        long h = elapsedSeconds / 3600;
        long m = (elapsedSeconds - h * 3600) / 60;
        long s = (elapsedSeconds - h * 3600 - m * 60) / 1;
        // Example: 3725 seconds gives h = 1, m = 2, s = 5 and "01:02:05"; padding is added only
        // below 10, so 100 hours or more shows three hour digits.
        String timeStr = (h < 10 ? "0" + h : String.valueOf(h)) + ":" + (m < 10 ? "0" + m : String.valueOf(m)) + ":" + (s < 10 ? "0" + s : String.valueOf(s));
        String timeSource = AppContext.getContext().getString(R.string.an4, timeStr);

        labelPaint.setTextSize(DimenUtils.dpToPx(17));
        labelPaint.setAlpha(179);
        labelPaint.getTextBounds(timeSource, 0, timeSource.length(), textBounds);
        canvas.drawText(timeSource, width * 0.2f, height * 0.735f, labelPaint);

        if (rippleCount > 0) {
            for (Float alpha : ripples) {
                bitmapPaint.setAlpha((int) (255 * alpha * 0.5));
                // Each ripple starts from the rectangle of an icon at scale 0.8, moved 0.02h
                // lower; as its value grows it narrows by 0.1w per side and drops by 0.75h·value,
                // drawn at half that value as alpha.
                bounds.set(
                        width * 0.32f + 0.2f * iconOffset + alpha * width * 0.1f,
                        height * 0.26f - 0.2f * iconOffset * 2.0f + alpha * height * 0.75f,
                        width * 0.32f + 0.2f * iconOffset + width * 0.38f * 0.8f - alpha * width * 0.1f,
                        alpha * height * 0.75f + (height * 0.26f - 0.2f * iconOffset * 2.0f + height * 0.28f * 0.8f));
                canvas.drawBitmap(scanIcon, null, bounds, bitmapPaint);
            }
        }

        if (showOverlay) {
            // The oval is 2w wide and 0.9h tall, from x = −0.5w to 1.5w, so only its upper arc
            // shows near the bottom edge; slideOffset pushes it further down by that fraction of
            // the height.
            bounds.set(
                    -0.5f * width,
                    height * 0.9f + slideOffset * height,
                    1.5f * width,
                    height * 1.8f + slideOffset * height
            );
            canvas.drawOval(bounds, fillPaint);

            String pauseText = AppContext.getContext().getString(R.string.an2, pauseCount);
            labelPaint.setColor(getResources().getColor(R.color.p6));
            labelPaint.setTextSize(DimenUtils.dpToPx(18));
            labelPaint.getTextBounds(pauseText, 0, pauseText.length(), textBounds);
            // bounds.top is still the oval's top here and in the next set call, because Java
            // evaluates every argument before set overwrites the rectangle.
            canvas.drawText(pauseText, width * 0.43f, bounds.top + height * 0.065f, labelPaint);

            // The pause icon is a square of side 0.08w ending at 0.42w, just left of the label
            // that starts at 0.43w.
            bounds.set(
                    width * 0.34f,
                    bounds.top + height * 0.028f,
                    width * 0.42f,
                    bounds.top + height * 0.028f + width * 0.08f);

            bitmapPaint.setAlpha(255);
            canvas.drawBitmap(pauseIcon, null, bounds, bitmapPaint);
        }
    }

    public interface ScanListener {
    }
}
