/*
 * Click handler that runs an optional action and then dismisses the dialog.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.view.View;

public final class RunAndDismissClickListener implements View.OnClickListener {
  final DialogHelper helper;
  final Runnable runnable;
  final Dialog dialog;

  public RunAndDismissClickListener(DialogHelper helper,
                                    Runnable runnable,
                                    Dialog dialog) {
    this.helper = helper;
    this.runnable = runnable;
    this.dialog = dialog;

  }

  @Override
  public void onClick(View v) {
    // The action runs while the dialog is still showing; a null action just closes the dialog.
    if (runnable != null) {
      runnable.run();
    }
    dialog.dismiss();
  }
}
