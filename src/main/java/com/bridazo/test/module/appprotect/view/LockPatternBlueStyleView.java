package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pattern pad in the app's own blue pages (set or confirm a pattern): it reports how many dots
 * the pattern joins with the pattern, so that a pattern too short can be refused.
 */
public class LockPatternBlueStyleView extends LockPatternView {

    public interface OnPatternFinishedListener {
        void onPatternFinished(int cellCount, String pattern);
    }

    private OnPatternFinishedListener finishedListener;

    public LockPatternBlueStyleView(Context context) {
        this(context, null);
    }

    public LockPatternBlueStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = 0xFF1E88E5;
    }

    public void setGestureFinishListener(OnPatternFinishedListener listener) {
        finishedListener = listener;
    }

    @Override
    protected void onPatternFinished() {
        if (finishedListener != null) {
            finishedListener.onPatternFinished(cells.size(), patternString());
        }
    }
}
