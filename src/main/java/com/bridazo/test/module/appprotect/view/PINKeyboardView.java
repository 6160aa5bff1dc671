/*
 * Builds, in the constructor, a vertical stack of four equal-height rows of three equal-width
 * Buttons and forwards each click to the single OnKeyboardClickListener. Each key's value is
 * captured by its click handler and also stored as the button's tag. The bottom-left cell is an
 * invisible button that only holds its place in the grid.
 */
package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Number pad of the PIN lock: keys 1 to 9, 0 and delete in four rows. A key reports its digit, the
 * delete key -1.
 */
public class PINKeyboardView extends LinearLayout {
    public static final int KEY_DELETE = -1;

    public interface OnKeyboardClickListener {
        void onKeyClick(int keyCode);
    }

    private OnKeyboardClickListener listener;

    public PINKeyboardView(Context context) {
        this(context, null);
    }

    public PINKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Integer.MIN_VALUE marks the blank cell left of 0; it is never reported because that
        // button gets no click handler.
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {Integer.MIN_VALUE, 0, KEY_DELETE}};
        for (int[] keys : rows) {
            LinearLayout row = new LinearLayout(context);
            for (final int key : keys) {
                Button button = new Button(context);
                button.setGravity(Gravity.CENTER);
                if (key == Integer.MIN_VALUE) {
                    // INVISIBLE rather than GONE keeps the cell's width share, so 0 stays in the
                    // middle column.
                    button.setVisibility(INVISIBLE);
                } else {
                    // The delete key shows the erase-to-the-left symbol instead of a number.
                    button.setText(key == KEY_DELETE ? "\u232B" : String.valueOf(key));
                    button.setTag(key);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at click time, so it may be set after
                            // construction; clicks before that are dropped.
                            if (listener != null) {
                                listener.onKeyClick(key);
                            }
                        }
                    });
                }
                // Zero width with weight 1 splits each row into three equal parts; the row's own
                // params do the same for height across the four rows.
                row.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnKeyboardClickListener(OnKeyboardClickListener keyboardClickListener) {
        listener = keyboardClickListener;
    }
}
