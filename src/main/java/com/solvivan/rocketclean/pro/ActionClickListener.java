/*
 * Click handler for a dialog button: it closes the dialog, runs an optional extra action, and then
 * sends the user to the usage-access settings screen with the given message as the hint text.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

  public ActionClickListener(PermissionAlertManager manager,
                             Dialog dialog,
                             Runnable runnable,
                             ToolbarActivity activity,
                             String message) {
    this.manager = manager;
    this.dialog = dialog;
    this.runnable = runnable;
    this.activity = activity;
    this.message = message;
  }

  final PermissionAlertManager manager;
  final Dialog dialog;
  final Runnable runnable;
  final ToolbarActivity activity;
  final String message;

  public void onClick(View v) {
    // The dialog is dismissed first, so it is already gone when the optional action runs.
    dialog.dismiss();
    if (runnable != null) {
      runnable.run();
    }
    PermissionAlertManager.openSettings(activity, message);
  }
}
