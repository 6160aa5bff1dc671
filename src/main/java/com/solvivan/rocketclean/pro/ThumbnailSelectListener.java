/*
 * Moves the pager to a clicked thumbnail with a smooth scroll and ignores negative positions. The
 * pager's page listener then updates the info views and the highlight.
 */
package com.solvivan.rocketclean.pro;

final class ThumbnailSelectListener implements ThumbnailAdapter.ThumbnailClickListener {
    final SimilarPhotosActivity activity;

    ThumbnailSelectListener(SimilarPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onThumbnailClick(int position) {
        if (position < 0) {
            return;
        }
        activity.viewPager.setCurrentItem(position, true);
    }
}
