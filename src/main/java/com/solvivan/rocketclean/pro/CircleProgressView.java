/*
 * Draws a circular gauge: a full ring in trackPaint with a progress arc over it that starts at the
 * top. One setter turns a boost percent, one a junk byte count and one a CPU temperature into
 * sweepAngle. Each picks one of two colours by comparing the value with a ThresholdConfig
 * threshold, then calls invalidate so onDraw repaints. onMeasure places arcBounds inside the view,
 * inset by a padding and half the stroke width.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class CircleProgressView extends View {

  public Paint trackPaint;
  public Paint progressPaint;

  // Progress in angle degrees
  public float sweepAngle;

  private int defaultWidth;
  private int defaultHeight;
  private float paddingFactor = 0.1f; // Fraction of the default size used as padding around the arc
  private RectF arcBounds = new RectF();
  /**
   * Field initializers run after the super constructor call, so getResources() is already usable
   * here. The two Paints in the constructor then read this value.
   */
  private float strokeWidth = getResources().getDimensionPixelSize(R.dimen.mq);
  private int strokePadding;


  public CircleProgressView(Context context) {
    super(context, null);
    defaultWidth = context.getResources().getDimensionPixelSize(R.dimen.mp);
    defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.mp);

    sweepAngle = 0;
    arcBounds = new RectF();

    trackPaint = new Paint();
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(strokeWidth);
    trackPaint.setColor(0xFF687074);
    trackPaint.setAntiAlias(true);

    progressPaint = new Paint();
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setColor(0xFF733C3C);
    progressPaint.setAntiAlias(true);
  }

  public final int getPositiveColor() {
    return progressPaint.getColor();
  }

  /**
   * Clamps to 0..100 and then scales linearly, for example 45 becomes 45 / 100 * 360 = 162
   * degrees.
   */
  public final void setBoostPercent(int percent) {
    if (percent < 0) {
      percent = 0;
    } else if (percent > 100) {
      percent = 100;
    }

    this.sweepAngle = percent / 100.0f * 360f;
    ScanTracker.getInstance();
    // The comparison is strictly greater, so a value equal to the threshold still gets the second
    // colour.
    if (percent > ThresholdConfig.getBoostThreshold()) {
      int c = ColorUtils.getColor(AppContext.getContext(), R.color.hr);
      progressPaint.setColor(c);
    } else {
      progressPaint.setColor(ColorUtils.getColor(AppContext.getContext(), R.color.hh));
    }
    // An alpha of 51 out of 255 leaves the ring at about 20% opacity behind the arc.
    trackPaint.setAlpha(51);
    invalidate();
  }

  /**
   * Not proportional: the arc is either the full ring above the junk threshold or a fixed 162
   * degrees (45%) at or below it.
   */
  public final void setCleanPercent(long valueBytes) {
    ScanTracker.getInstance();
    if (valueBytes > ThresholdConfig.getJunkThreshold()) {
      sweepAngle = 360f;
      int c = ColorUtils.getColor(AppContext.getContext(), R.color.hr);
      progressPaint.setColor(c);
    } else {
      sweepAngle = 162f;
      progressPaint.setColor(ColorUtils.getColor(AppContext.getContext(), R.color.hh));
    }
    invalidate();
  }

  public final void setCpuTemperaturePercent(int temperature) {
    if (SwitchSettingsProvider.isTemperatureUnitSwitchOn(AppContext.getContext())) { // Celsius
      // For example, 40 on the Celsius scale gives 40 / 80 * 360 = 180 degrees, a half ring.
      sweepAngle = temperature / 80f * 360f; // Range 0C - 80C
    } else { // Fahrenheit
      sweepAngle = temperature / 176f * 360f; // Range 0F - 176F
    }

    ScanTracker.getInstance();
    if (temperature > ThresholdConfig.getCpuThreshold()) {
      int c = ColorUtils.getColor(AppContext.getContext(), R.color.hr);
      progressPaint.setColor(c);
    } else {
      progressPaint.setColor(ColorUtils.getColor(AppContext.getContext(), R.color.hh));
    }
    trackPaint.setAlpha(51);
    invalidate();
  }

  /**
   * The new factor is only used at the next onMeasure; this setter requests no new layout.
   */
  public final void setPaddingModulus(float gap) {
    this.paddingFactor = gap;
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // getDefaultSize uses the resource size unless the parent gives an exact or at-most size, so
    // the gauge can grow or shrink with its layout.
    int defaultIntrinsicWidth = getDefaultSize(defaultWidth, widthMeasureSpec);
    int defaultIntrinsicHeight = getDefaultSize(defaultHeight, heightMeasureSpec);
    float strokeWidthHalf = strokeWidth / 2;
    // The padding is derived from the R.dimen.mp dimension, not the measured size. For example,
    // 100 px times 0.1 gives 10 px on each side.
    strokePadding = Math.round(getResources().getDimension(R.dimen.mp) * paddingFactor);
    // A stroke is centred on its path, so insetting by half the stroke width keeps the whole ring
    // inside the view.
    arcBounds.set(strokePadding + strokeWidthHalf, strokePadding + strokeWidthHalf, defaultIntrinsicWidth - strokePadding - strokeWidthHalf, defaultIntrinsicHeight - strokePadding - strokeWidthHalf);
    setMeasuredDimension(defaultIntrinsicWidth, defaultIntrinsicHeight);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
    // -90 degrees is the top of the circle, and a positive sweep runs clockwise from there.
    canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
  }
}
