/*
 * Click handler that closes the given dialog; the activity attaches it to the shortcut dialog's
 * close text, after which that dialog's dismiss listener runs.
 */
package com.bridazo.test.module.appboost;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final AppBoostActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(AppBoostActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
