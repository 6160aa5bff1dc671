/*
 * Posted with a delay by PhotoManagerActivity's listeners. When it runs, it refreshes the views
 * and hides adContainer if that is still visible, without checking scan progress again.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

final class RefreshRunnable implements Runnable {

  final PhotoManagerActivity activity;

  RefreshRunnable(PhotoManagerActivity photoManagerActivity) {
    this.activity = photoManagerActivity;
  }

  @Override
  public final void run() {
    if (activity.isAdVisible()) {
      activity.refreshViews();
      activity.adContainer.setVisibility(View.INVISIBLE);
    }
  }
}
