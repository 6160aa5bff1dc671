/*
 * Click handler for a confirm dialog button: any click, whatever the button index, only dismisses
 * the ConfirmDialog2 given to the constructor.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final EngineUpdateChecker checker;
    final ConfirmDialog2 dialog;

    public DismissDialogListener(EngineUpdateChecker checker2, ConfirmDialog2 confirmDialog) {
        this.checker = checker2;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
