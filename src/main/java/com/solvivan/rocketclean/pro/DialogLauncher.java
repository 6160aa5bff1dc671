package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.DialogFragment;

/**
 * Shows a dialog fragment on a live activity; a finishing activity shows nothing.
 */
public final class DialogLauncher {
    private DialogLauncher() {
    }

    public static void show(Activity activity, DialogFragment dialog) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.getFragmentManager().beginTransaction()
                .add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
