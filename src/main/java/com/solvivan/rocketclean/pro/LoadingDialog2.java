/*
 * A DialogController whose dialog is an indeterminate ProgressDialog with a single negative cancel
 * button.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** A spinner while the virus database update is checked, with a cancel button (listener). */
public final class LoadingDialog2 extends DialogController {
    /**
     * Set this before createDialog runs, because the button takes the listener at that moment.
     */
    public DialogInterface.OnClickListener listener;

    public LoadingDialog2(Activity activity) {
        super(activity);
    }

    @Override
    public Dialog createDialog() {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setMessage(activity.getString(R.string.a0r));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), listener);
        return dialog;
    }
}
