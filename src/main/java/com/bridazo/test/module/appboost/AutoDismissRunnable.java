/*
 * Posted two seconds after the shortcut dialog opens, it dismisses the dialog only if it is still
 * showing, so a dialog the user already closed is left alone.
 */
package com.bridazo.test.module.appboost;

import android.app.Dialog;

final class AutoDismissRunnable implements Runnable {

    final AppBoostActivity activity;
    final Dialog dialog;

    AutoDismissRunnable(AppBoostActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
