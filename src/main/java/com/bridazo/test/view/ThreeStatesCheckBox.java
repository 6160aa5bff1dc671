/*
 * Keeps one int state and redraws on every change. Unchecked draws a grey outlined box; other
 * states draw a blue filled box with a white dash or tick. Taps go through the view's own click
 * listener, which flips the state and then tells the group listener. setCheckedState changes the
 * value without calling the listener, so state set from code is never reported.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box for a group: 0 unchecked, 1 partly checked (some children), 2 checked. A tap checks
 * it, or unchecks it when fully checked, then tells the listener the new state.
 */
public class ThreeStatesCheckBox extends View {
    public static final int UNCHECKED = 0;
    public static final int PARTLY_CHECKED = 1;
    public static final int CHECKED = 2;

    private int checkedState;
    private OnCheckBoxClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public ThreeStatesCheckBox(Context context) {
        this(context, null);
    }

    public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A partly checked box becomes fully checked on tap, the same as an unchecked one.
                setCheckedState(checkedState == CHECKED ? UNCHECKED : CHECKED);
                if (listener != null) {
                    listener.onCheckBoxClick(ThreeStatesCheckBox.this, checkedState);
                }
            }
        });
    }

    public void setCheckedState(int checkedState) {
        // There is no range check: any value other than 0 or 1 draws as checked.
        this.checkedState = checkedState;
        invalidate();
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for 20 dp, which is 60 px at density 3. resolveSize lets an exact or
        // smaller size from the parent win.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, and the box is inset by it on every side. At 60 px
        // the box spans 6 to 54, so the centred outline stays inside the view.
        float stroke = getWidth() / 10f;
        box.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(checkedState == UNCHECKED ? 0xff9e9e9e : 0xff2196f3);
        paint.setStyle(checkedState == UNCHECKED ? Paint.Style.STROKE : Paint.Style.FILL);
        canvas.drawRoundRect(box, stroke, stroke, paint);
        if (checkedState == UNCHECKED) {
            return;
        }
        // The marks reuse the same paint and stroke width, switched to a white stroke after the
        // box fill.
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        float w = getWidth(), h = getHeight();
        if (checkedState == PARTLY_CHECKED) {
            canvas.drawLine(w * 0.28f, h / 2f, w * 0.72f, h / 2f, paint);
        } else {
            canvas.drawLine(w * 0.25f, h * 0.5f, w * 0.43f, h * 0.68f, paint);
            canvas.drawLine(w * 0.43f, h * 0.68f, w * 0.75f, h * 0.33f, paint);
        }
    }

    public interface OnCheckBoxClickListener {
        void onCheckBoxClick(ThreeStatesCheckBox checkBox, int checkedState);
    }
}
