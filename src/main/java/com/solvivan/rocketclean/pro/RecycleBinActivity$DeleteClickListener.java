package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * Takes the selected photos out of the list and removes their files from disk for good.
 */
final class RecycleBinActivity$DeleteClickListener implements View.OnClickListener {
    final RecycleBinActivity activity;

    RecycleBinActivity$DeleteClickListener(final RecycleBinActivity recycleBinActivity) {
        activity = recycleBinActivity;
    }

    @Override
    public final void onClick(final View v) {
        RecycleBinAdapter adapter = activity.adapter;
        adapter.items.removeAll(adapter.selectedItems);
        RecycleBinManager.deleteFiles(adapter.selectedItems);
        // Clearing must come after deleteFiles, which reads this same list.
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
        if (activity.adapter.getItemCount() == 0) {
            activity.showEmptyState();
        }
    }
}
