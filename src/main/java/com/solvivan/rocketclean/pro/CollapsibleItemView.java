package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import com.bridazo.test.module.notificationorganizer.views.AnimatedNotificationItem;

/** A fake notification row of the organizer guide that can collapse into the header. */
public abstract class CollapsibleItemView extends AnimatedNotificationItem {

    public CollapsibleItemView(Context context, int imageResource) {
        super(context, imageResource);
    }

    public CollapsibleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the row to y, the header's place; rows further down start later. */
    public Animator createCollapseAnimator(int index, int y) {
        return createAnimator(index, y);
    }
}
