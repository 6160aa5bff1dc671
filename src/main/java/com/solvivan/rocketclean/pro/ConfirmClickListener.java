/*
 * Click handler that closes a dialog, opens the usage-access settings through
 * PermissionAlertManager.showAlert, and then runs an optional follow-up action.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

  public ConfirmClickListener(PermissionAlertManager manager,
                              Dialog dialog, ToolbarActivity activity,
                              Runnable runnable) {
    this.manager = manager;
    this.dialog = dialog;
    this.activity = activity;
    this.runnable = runnable;
  }

  final PermissionAlertManager manager;
  final Dialog dialog;
  final ToolbarActivity activity;
  final Runnable runnable;

  public void onClick(View v) {
    dialog.dismiss();
    PermissionAlertManager.showAlert(activity);
    // Unlike ActionClickListener, the extra action runs after the settings screen has been
    // requested, not before it.
    if (runnable != null) {
      runnable.run();
    }
  }
}
