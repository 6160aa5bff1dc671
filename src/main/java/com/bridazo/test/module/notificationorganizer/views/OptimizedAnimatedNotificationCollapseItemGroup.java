/*
 * Collapses the group's children one at a time, each sliding up out of the group and fading over
 * 200 ms. The next child starts only when the previous one's animation ends, and the listener, if
 * given, receives a running count and then a completion call.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvivan.rocketclean.pro.HeaderProgressView;

/**
 * The fake notifications of the done-page preview: on startCollapse they slide up into the header
 * and fade, one after another, and the listener hears each one go and the end.
 */
public class OptimizedAnimatedNotificationCollapseItemGroup extends LinearLayout {

    public OptimizedAnimatedNotificationCollapseItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCollapse(HeaderProgressView.HeaderProgressListener listener) {
        collapse(0, listener);
    }

    private void collapse(final int index, final HeaderProgressView.HeaderProgressListener listener) {
        // Past the last child the chain stops; an empty group reaches this at once and reports
        // completion with no progress calls.
        if (index >= getChildCount()) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        View item = getChildAt(index);
        // Moving up by top plus height puts the child's bottom edge at the group's top edge: a
        // child at top 120 with height 60 moves by -180.
        item.animate().translationY(-item.getTop() - item.getHeight()).alpha(0f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            // index + 1 is the number collapsed so far, so progress runs from 1 to
                            // the child count.
                            listener.onProgress(index + 1);
                        }
                        collapse(index + 1, listener);
                    }
                }).start();
    }
}
