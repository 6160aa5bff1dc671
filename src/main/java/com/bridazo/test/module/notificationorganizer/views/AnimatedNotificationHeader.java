/*
 * Builds the entrance animation for a header view that rises into place while fading in, and plays
 * a short scale pulse each time a collapsing item reports that it has finished. createAnimator
 * only builds and records the set, so its caller must start it. The end of that set is passed on
 * to the finish listener when one is set. runningAnimator links createAnimator, the end callback
 * and cancelAnimation, and holds the set from creation until it ends or is cancelled.
 */
package com.bridazo.test.module.notificationorganizer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.solvivan.rocketclean.pro.CollapsibleItemView;
import com.solvivan.rocketclean.pro.ExpandableItemView;
import com.solvivan.rocketclean.pro.R;

/**
 * The organizer's header row of the guide: it comes in where the rows collapse, gives a small
 * pulse for each row folded into it, and then reports the end of its animation.
 */
public class AnimatedNotificationHeader extends CollapsibleItemView implements ExpandableItemView.OnItemCollapseFinishListener {

    public interface OnHeaderAnimationFinishListener {
        void onHeaderAnimationFinished();
    }

    private OnHeaderAnimationFinishListener finishListener;
    /**
     * Null when no entrance set is pending or running; onAnimationEnd clears it, so
     * cancelAnimation has nothing to cancel afterwards.
     */
    private Animator runningAnimator;

    public AnimatedNotificationHeader(Context context) {
        super(context, 0);
    }

    public AnimatedNotificationHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderAnimationFinishListener(OnHeaderAnimationFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public Animator createAnimator(int index, int y) {
        int offset = getResources().getDimensionPixelSize(R.dimen.gv);
        AnimatorSet set = new AnimatorSet();
        // The view starts offset pixels below its target y and fully transparent, then moves up to
        // y while fading in; with y 400 and an offset of 30 it travels from 430 to 400.
        set.playTogether(ObjectAnimator.ofFloat(this, "y", y + offset, y), ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        // Longer than the rows' collapse (300 ms after at most 240 ms), so it ends after them.
        set.setDuration(600L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
                if (finishListener != null) {
                    finishListener.onHeaderAnimationFinished();
                }
            }
        });
        runningAnimator = set;
        return set;
    }

    @Override
    public void onItemCollapseFinished() {
        AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.03f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.03f, 1f));
        pulse.setDuration(120L);
        // The pulse is started here and is not kept in runningAnimator, so cancelAnimation does
        // not stop it.
        pulse.start();
    }

    public void cancelAnimation() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }
}
