/*
 * Retry button handler: a click first dismisses the confirm dialog, then runs
 * EngineUpdateChecker.startEngineCheck again with the same checker, which opens a fresh loading
 * dialog.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;

public final class RetryDialogListener implements DialogInterface.OnClickListener {
    final EngineUpdateChecker checker;
    final ConfirmDialog2 dialog;

    public RetryDialogListener(EngineUpdateChecker checker2, ConfirmDialog2 confirmDialog) {
        this.checker = checker2;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        EngineUpdateChecker.startEngineCheck(this.checker);
    }
}
