/*
 * Click handler for the accessibility permission alert. It logs the click and hands the activity
 * and callback to DialogHelper.showUsageGuide, which opens the accessibility settings and polls
 * for the permission; then it dismisses the alert.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class UsageGuideClickListener implements View.OnClickListener {
  final DialogHelper helper;
  final Activity activity;
  final Runnable callback;
  final Dialog dialog;

  public UsageGuideClickListener(DialogHelper helper,
                                 Activity activity,
                                 Runnable callback, Dialog dialog) {
    this.helper = helper;
    this.activity = activity;
    this.callback = callback;
    this.dialog = dialog;

  }

  @Override
  public void onClick(View v) {
    Analytics.logEvent("Acc_Float_PermissonAlert_Clicked", new String[]{"which", "acc"});
    Analytics.logEvent("PowerBoost_Alert_Clicked", new String[]{"position", "DetailPage"});
    TopicEventLogger.log("topic-6z25vcp9k", "powerboost_alert_clicked");
    helper.showUsageGuide(activity, callback);
    // The dialog closes only after the guide has been started.
    dialog.dismiss();

  }
}
