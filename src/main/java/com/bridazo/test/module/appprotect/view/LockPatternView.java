/*
 * Tracks touches over a 3 x 3 grid. Each press starts a new pattern and resets the state to
 * normal, and each move adds the dot under the finger if it is not already in the pattern. On
 * release, a non-empty pattern goes to onPatternFinished, which subclasses may override; the base
 * sends it to the input listener. Drawing reads the same cells and state, so the path stays on
 * screen after release, coloured by whatever state the listener sets, until the next press.
 */
package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 pattern pad. Dragging over the dots joins them; on release the pattern (the dot numbers
 * 0 to 8 in order, such as "0124") goes to the listener. State 2 colours the drawn path as right,
 * 3 as wrong; the path can be hidden while drawing.
 */
public class LockPatternView extends View {
    /**
     * setPatternState takes any int; values other than 2 and 3 draw in the normal colour.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    public interface PatternInputListener {
        void onPatternInput(String pattern);
    }

    /**
     * Dot numbers in the order joined; no dot appears twice.
     */
    protected final List<Integer> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternInputListener inputListener;
    private int patternState = STATE_NORMAL;
    private boolean pathHidden;
    /**
     * Colour of idle dots, and of the path in the normal state; subclasses set it in their
     * constructor.
     */
    protected int normalColor = 0xFFFFFFFF;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPatternInputListener(PatternInputListener listener) {
        inputListener = listener;
    }

    public void setPatternState(int state) {
        patternState = state;
        invalidate();
    }

    public void setPathHide(boolean hide) {
        pathHidden = hide;
        invalidate();
    }

    /** The dot under (x, y), or -1. */
    private int cellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Integer division of the touch position gives column and row. In a 300 x 300 view, a
        // touch at (160, 140) is column 1, row 1.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Touches past the edges give no dot; small negatives that truncate to 0 are rejected by
        // the distance check below.
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3;
        // Only touches within a third of the smaller cell side from a dot's centre count, so the
        // gaps between dots are dead. In the example above, about 14 px from the centre against a
        // radius of about 33 hits dot 4.
        return dx * dx + dy * dy <= radius * radius ? row * 3 + column : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cells.clear();
                patternState = STATE_NORMAL;
                // fall through
            case MotionEvent.ACTION_MOVE:
                // A dot the finger only passes over between samples is not added; only dots
                // actually touched join the pattern.
                int cell = cellAt(event.getX(), event.getY());
                if (cell >= 0 && !cells.contains(cell)) {
                    cells.add(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap or drag that touches no dot reports nothing and leaves the cleared state.
                if (!cells.isEmpty()) {
                    onPatternFinished();
                }
                return true;
            default:
                // Other actions, such as cancel, go to View's handling; the pattern is neither
                // finished nor cleared.
                return super.onTouchEvent(event);
        }
    }

    protected String patternString() {
        StringBuilder pattern = new StringBuilder();
        for (int cell : cells) {
            pattern.append(cell);
        }
        return pattern.toString();
    }

    /** Hands the drawn pattern on. */
    protected void onPatternFinished() {
        if (inputListener != null) {
            inputListener.onPatternInput(patternString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        // State 2 draws green, state 3 red, and any other value the normal colour.
        int pathColor = patternState == STATE_SUCCESS ? 0xFF43A047 : patternState == STATE_FAILED ? 0xFFE53935 : normalColor;
        // With the path hidden, dots and lines still appear once the state is set to anything but
        // normal.
        boolean showPath = !pathHidden || patternState != STATE_NORMAL;
        for (int i = 0; i < 9; i++) {
            paint.setColor(showPath && cells.contains(i) ? pathColor : normalColor);
            canvas.drawCircle((i % 3 + 0.5f) * cellWidth, (i / 3 + 0.5f) * cellHeight, radius, paint);
        }
        if (showPath) {
            paint.setColor(pathColor);
            // Lines are half the dot radius wide and join consecutive dots in the order they were
            // joined.
            paint.setStrokeWidth(radius / 2);
            for (int i = 1; i < cells.size(); i++) {
                int from = cells.get(i - 1);
                int to = cells.get(i);
                canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
                        (to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, paint);
            }
        }
    }
}
