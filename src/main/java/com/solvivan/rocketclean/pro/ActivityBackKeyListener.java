/*
 * Dialog key listener that finishes the owning activity when the back key reaches the dialog.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ActivityBackKeyListener implements DialogInterface.OnKeyListener {

  public ActivityBackKeyListener(PermissionAlertManager manager, ToolbarActivity activity) {
    this.manager = manager;
    this.activity = activity;
  }

  final PermissionAlertManager manager;
  final ToolbarActivity activity;

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      activity.finish();
    }
    // Returning false leaves the key unconsumed, so the dialog still applies its own back
    // handling.
    return false;
  }
}
