package com.bridazo.test.module.photomanager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable photos. A pinch on a PhotoView can hand the pager a pointer index it no longer
 * tracks; that gesture is dropped instead of crashing.
 */
public class PhotoManagerViewPager extends ViewPager {

    public PhotoManagerViewPager(Context context) {
        super(context);
    }

    public PhotoManagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
