/*
 * Click handler for the viewer's info panel. It toggles the current page's photo in PhotoManager's
 * duplicate selection and picks the toggle icon from the returned state. It then rebinds the
 * photo's thumbnail row so its check icon follows, and logs an event.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

final class SelectToggleClickListener implements View.OnClickListener {
    final SimilarPhotosActivity activity;

    SelectToggleClickListener(SimilarPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleButton.setImageResource(
                PhotoManager.getInstance().duplicateSelection.toggleImage(activity.photos.get(activity.viewPager.getCurrentItem()))
                        ? ThemeUtils.resolveAttr(activity, R.attr.pt) : R.drawable.ab6
        );
        // The pager position doubles as the thumbnail position because both lists hold the same
        // photos in the same order.
        activity.thumbnailAdapter.notifyItemChanged(activity.viewPager.getCurrentItem());

        Analytics.logEvent("BestPhoto_SinglePhotoSwitch_Clicked");
    }
}
