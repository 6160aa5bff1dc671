/*
 * When the shortcut dialog is dismissed, clears the activity's shortcutRequested flag and calls
 * showGuide, which onResume skipped while the shortcut was pending.
 */
package com.bridazo.test.module.appboost;

import android.content.DialogInterface;

final class ShortcutDialogDismissListener implements DialogInterface.OnDismissListener {

    final AppBoostActivity activity;

    ShortcutDialogDismissListener(AppBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.shortcutRequested = false;
        activity.showGuide();
    }
}
