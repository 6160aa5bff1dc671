/*
 * Builds a ConsentDialog over the given activity and shows it straight away. The dialog is
 * returned so the caller can dismiss it or keep a reference to it.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;

/**
 * Shows the consent dialog over an activity.
 */
public final class ConsentDialogHelper {
    private ConsentDialogHelper() {
    }

    public static ConsentDialog show(Activity activity, ConsentDialog.Style style, String privacyPolicyUrl,
                                     ConsentDialog.Callback callback) {
        // The activity is the dialog's context, so the dialog belongs to that activity's window.
        ConsentDialog dialog = new ConsentDialog(activity, style, privacyPolicyUrl, callback);
        dialog.show();
        return dialog;
    }
}
