package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to its listener.
 */
public class DetectScrollView extends ScrollView {
    private OnScrollChangedListener listener;

    public DetectScrollView(Context context) {
        super(context);
    }

    public DetectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Listeners implement either form; the full one hands the vertical offset to the short one.
     */
    public interface OnScrollChangedListener {
        default void onScrollChanged(int scrollY) {
        }

        default void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            onScrollChanged(scrollY);
        }
    }
}
