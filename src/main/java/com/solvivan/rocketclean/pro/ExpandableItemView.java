/*
 * A CollapsibleItemView whose createAnimator moves the row to the given y while fading it from
 * opaque to clear. The start is staggered by the row's index, and an optional listener is told
 * when the row's animation ends.
 */
package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;

/** A row that is folded into the header: it moves up and fades out. */
public class ExpandableItemView extends CollapsibleItemView {

    public interface OnItemCollapseFinishListener {
        void onItemCollapseFinished();
    }

    private OnItemCollapseFinishListener collapseFinishListener;

    public ExpandableItemView(Context context, int imageResource) {
        super(context, imageResource);
        randomizeWidths();
    }

    public void setOnItemCollapseFinishListener(OnItemCollapseFinishListener listener) {
        collapseFinishListener = listener;
    }

    @Override
    public Animator createAnimator(int index, int y) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(this, "y", getY(), y), ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        set.setDuration(300L);
        // Each row waits 30 ms times its index: index 0 starts at once, index 3 starts after 90 ms
        // and ends at 390 ms.
        set.setStartDelay(30L * index);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This fires once per row animation, so folding N rows gives N calls.
                if (collapseFinishListener != null) {
                    collapseFinishListener.onItemCollapseFinished();
                }
            }
        });
        return set;
    }
}
