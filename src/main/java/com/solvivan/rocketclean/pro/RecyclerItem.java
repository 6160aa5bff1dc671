package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * One row of a RecyclerAdapter settings list. Rows of the same view type share holders.
 */
public interface RecyclerItem {
    RecyclerView.ViewHolder createViewHolder(Context context);

    /**
     * Whether the row is offered at all (feature gates, remote flags).
     */
    boolean isSupported();

    int getViewType();

    void bindViewHolder(Context context, RecyclerAdapter adapter, RecyclerView.ViewHolder holder);

    /**
     * The list is going away: close what the row opened.
     */
    void release();
}
