package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Row entrance animators for ItemAdapter lists.
 */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    /**
     * Slides the row in from the left by the given fraction of the list's width.
     */
    public static void addSlideInAnimator(List<Animator> animators, View view, RecyclerView recyclerView, float fraction) {
        float width = recyclerView != null ? recyclerView.getWidth() : view.getWidth();
        animators.add(ObjectAnimator.ofFloat(view, "translationX", -width * fraction, 0f));
    }
}
