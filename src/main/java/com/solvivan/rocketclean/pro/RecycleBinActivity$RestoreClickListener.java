package com.solvivan.rocketclean.pro;

import android.view.View;

/**
 * Takes the selected photos out of the list, moves them back to their original paths, then
 * refreshes the grid.
 */
final class RecycleBinActivity$RestoreClickListener implements View.OnClickListener {
    final RecycleBinActivity activity;

    RecycleBinActivity$RestoreClickListener(final RecycleBinActivity recycleBinActivity) {
        activity = recycleBinActivity;
    }

    @Override
    public final void onClick(final View v) {
        RecycleBinAdapter adapter = activity.adapter;
        adapter.items.removeAll(adapter.selectedItems);
        RecycleBinManager.restoreFiles(adapter.selectedItems);
        // Clearing must come after restoreFiles, which reads this same list.
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
        if (activity.adapter.getItemCount() == 0) {
            activity.showEmptyState();
        }
    }
}
