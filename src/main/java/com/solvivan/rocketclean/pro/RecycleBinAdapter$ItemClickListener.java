package com.solvivan.rocketclean.pro;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;

final class RecycleBinAdapter$ItemClickListener implements View.OnClickListener {
    final RecycleBinAdapter adapter;
    final RecycledPhoto val$photo;
    final RecycleBinAdapter.ItemViewHolder val$holder;

    RecycleBinAdapter$ItemClickListener(final com.solvivan.rocketclean.pro.RecycleBinAdapter recycleBinAdapter, final com.solvivan.rocketclean.pro.RecycledPhoto recycledPhoto, final RecycleBinAdapter.ItemViewHolder itemViewHolder) {
        adapter = recycleBinAdapter;
        val$photo = recycledPhoto;
        val$holder = itemViewHolder;
    }

    @Override
    public final void onClick(final android.view.View v) {
        // Updates the icon directly without notifyDataSetChanged. Only this row changes.
        if (adapter.selectedItems.contains(val$photo)) {
            val$holder.checkIcon.setImageDrawable(VectorDrawableCompat.create(adapter.activity.getResources(), R.drawable.a89, null));
            adapter.selectedItems.remove(val$photo);
        } else {
            val$holder.checkIcon.setImageDrawable(VectorDrawableCompat.create(adapter.activity.getResources(), R.drawable.a88, null));
            adapter.selectedItems.add(val$photo);
        }
    }
}
