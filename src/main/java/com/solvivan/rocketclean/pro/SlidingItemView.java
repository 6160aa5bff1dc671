package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;

/** A row that stays after the collapse: it goes under the header, then slides to its own place. */
public class SlidingItemView extends CollapsibleItemView {

    public SlidingItemView(Context context, int imageResource) {
        super(context, imageResource);
        randomizeWidths();
    }

    @Override
    public Animator createAnimator(int index, int y) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(), y);
        animator.setDuration(300L);
        animator.setStartDelay(30L * index);
        return animator;
    }

    public Animator createDismissAnimator(float y) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", getY(),
                y + getResources().getDimensionPixelSize(R.dimen.gm));
        animator.setDuration(300L);
        return animator;
    }
}
