/*
 * Draws a row of PIN_LENGTH circles across the view's width, filled for each digit held in the
 * input buffer and outlined for the rest, all in the colour picked by state. appendDigit (and
 * addDigit) grows the buffer, while deleteDigit and clearInput shrink or empty it; all three reset
 * state to normal and redraw. setIndicatorState only recolours. The listener is called from
 * appendDigit when the buffer reaches four digits, so the caller must clear or delete before more
 * digits are taken.
 */
package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dots of a PIN being typed: one filled dot per digit. When the fourth digit comes the PIN is
 * handed to the listener. State 2 colours the dots as right, 3 as wrong; a new digit or a clear
 * returns to the normal state.
 */
public class PINIndicatorView extends View {
    public static final int PIN_LENGTH = 4;
    private static final int STATE_NORMAL = 1;

    public interface OnPinFinishedListener {
        void onPinFinished(String pin);
    }

    /**
     * The digits typed so far; its length decides how many dots are filled and when the listener
     * fires.
     */
    private final StringBuilder input = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPinFinishedListener listener;
    /**
     * setIndicatorState accepts any int; onDraw paints 2 green, 3 red and every other value white.
     */
    private int state = STATE_NORMAL;

    public PINIndicatorView(Context context) {
        this(context, null);
    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPINFinishedListener(OnPinFinishedListener pinFinishedListener) {
        listener = pinFinishedListener;
    }

    public void appendDigit(int digit) {
        // A full buffer ignores further digits, so a finished PIN stays put and the listener is
        // not called again until input is cleared or shortened.
        if (input.length() >= PIN_LENGTH) {
            return;
        }
        // Going back to normal before appending means the next digit after a wrong-PIN red turns
        // the dots white again.
        state = STATE_NORMAL;
        input.append(digit);
        invalidate();
        // With no listener set, the four digits are simply held and nothing is reported.
        if (input.length() == PIN_LENGTH && listener != null) {
            listener.onPinFinished(input.toString());
        }
    }

    public void addDigit(int digit) {
        appendDigit(digit);
    }

    public void deleteDigit() {
        // On an empty buffer there is nothing to delete, but the state is still reset and the view
        // redrawn.
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
        }
        state = STATE_NORMAL;
        invalidate();
    }

    public void clearInput() {
        input.setLength(0);
        state = STATE_NORMAL;
        invalidate();
    }

    public void clear() {
        clearInput();
    }

    public void setIndicatorState(int indicatorState) {
        state = indicatorState;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot gets an equal slot. For example, width 400 and height 80 give step 100 and
        // radius min(100, 80) / 4 = 20, with stroke 5 and centers at x = 50, 150, 250, 350.
        float step = getWidth() / (float) PIN_LENGTH;
        float radius = Math.min(step, getHeight()) / 4;
        int color = state == 2 ? 0xFF43A047 : state == 3 ? 0xFFE53935 : 0xFFFFFFFF;
        for (int i = 0; i < PIN_LENGTH; i++) {
            paint.setColor(color);
            // Slots below the buffer length are filled; the rest are drawn as rings with the same
            // colour.
            paint.setStyle(i < input.length() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 4);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
