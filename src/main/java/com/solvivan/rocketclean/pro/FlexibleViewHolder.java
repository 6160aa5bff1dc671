package com.solvivan.rocketclean.pro;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * A holder that knows its ItemAdapter and adds the animators its row enters with.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder {
    protected final ItemAdapter adapter;

    public FlexibleViewHolder(View view, ItemAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }

    /**
     * Adds the animators that play, besides the adapter's fade-in, when this row first scrolls into
     * view.
     */
    public void addScrollAnimators(List<Animator> animators, int position, boolean isScrollDown) {
    }

    /**
     * The elevation the row takes while it is dragged or swiped.
     */
    public float getActivationElevation() {
        return 0f;
    }
}
