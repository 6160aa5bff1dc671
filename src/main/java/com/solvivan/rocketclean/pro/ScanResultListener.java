/*
 * Receives the outcome of the native ad load that PhotoManagerActivity.onResume starts. It shows
 * the first received ad on the activity, keeps all of them for later release, and clears the
 * activity's loader reference.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class ScanResultListener implements AdLoader2.AdLoadListener {
  final PhotoManagerActivity activity;

  ScanResultListener(PhotoManagerActivity photoManagerActivity) {
    this.activity = photoManagerActivity;
  }

  @Override
  public final void onAdsReceived(List<AdItem> adItems) {
    // Clearing the loader on both callbacks lets a later onResume start a fresh load.
    activity.nativeAdLoader = null;
    if (adItems != null && !adItems.isEmpty()) {
      Analytics.logEvent("App_ManyInOne_Status",
          new String[]{"Content", "PhotoManagerMain",
          "Action", "Load",
          "Result", "Success"});
      // Every received ad is kept for release in onDestroy, though only the first is shown.
      activity.adItems.addAll(adItems);
      ViewGroup container = (ViewGroup) activity.findViewById(R.id.bby);
      // These two views are made visible only when at least one ad arrives; a null or empty list
      // leaves them as they were.
      activity.findViewById(R.id.b24).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.b25).setVisibility(View.VISIBLE);
      AdPresenter2.show(adItems.get(0), container, activity.adListener);

    }
  }

  @Override
  public final void onLoadFinished(PlacementError adError) {
    // The error is not read here; the load simply counts as finished.
    activity.nativeAdLoader = null;

  }
}
