/*
 * A ScrollView that reports each vertical scroll offset and each finger release to a
 * ScrollListener.
 */
package com.bridazo.test.main.tabme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MeFragmentScrollView extends ScrollView {

    private ScrollListener listener;

    public MeFragmentScrollView(Context context) {
        super(context);
    }

    public MeFragmentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeFragmentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP goes to the listener and is consumed, so ScrollView itself never sees the
        // release. This path has no null check, so a listener must be set before the first touch
        // ends.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                listener.onTouchRelease();
                return true;

            default:
                return super.onTouchEvent(ev);
        }
    }

    public void setViewListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset, sent after ScrollView has updated its own state.
        if (listener != null) {
            listener.onScrolled(t);
        }
    }

    public interface ScrollListener {
        void onScrolled(int y);

        void onTouchRelease();
    }
}
