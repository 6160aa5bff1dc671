package com.bridazo.test.module.notificationorganizer.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;

import com.solvivan.rocketclean.pro.HeaderProgressView;

/**
 * The organizer's header in the done-page preview: counts the notifications collapsing into it
 * and grows while they do.
 */
public class OptimizedAnimatedNotificationHeaderItem extends HeaderProgressView {

    public OptimizedAnimatedNotificationHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the header from one size to another over 300 ms; the caller starts it. */
    public ObjectAnimator createScaleAnimator(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", from, to), PropertyValuesHolder.ofFloat("scaleY", from, to));
        animator.setDuration(300);
        return animator;
    }
}
