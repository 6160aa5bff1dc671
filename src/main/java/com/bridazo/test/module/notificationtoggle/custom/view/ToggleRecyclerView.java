package com.bridazo.test.module.notificationtoggle.custom.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The icon grid of a toggle style card: it takes no touches, so a tap goes to the card. */
public class ToggleRecyclerView extends RecyclerView {

    public ToggleRecyclerView(Context context) {
        super(context);
    }

    public ToggleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
