/*
 * Click handler whose only effect is to dismiss the dialog it was given.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

  public DismissClickListener(PermissionAlertManager manager, Dialog dialog) {
    this.manager = manager;
    this.dialog = dialog;
  }

  final PermissionAlertManager manager;
  final Dialog dialog;

  public void onClick(View v) {
    dialog.dismiss();
  }
}
