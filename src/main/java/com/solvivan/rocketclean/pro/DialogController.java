/*
 * Base for dialog wrappers: subclasses supply createDialog(), and each show() call dismisses any
 * held dialog, builds a fresh one, applies the stored cancelable flag and shows it unless the
 * activity is finishing. dismiss() closes the held dialog and forgets it, and isShowing() reports
 * only whether a dialog is held.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;

public abstract class DialogController {
    Activity activity;
    private Dialog dialog;
    /**
     * Kept so that dialogs built by later show() calls inherit a disableCancel() made earlier, not
     * just the dialog held at that moment.
     */
    private boolean cancelable = true;

    public abstract Dialog createDialog();

    public DialogController(Activity activity) {
        this.activity = activity;
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final boolean show() {
        dismiss();
        this.dialog = createDialog();
        this.dialog.setCancelable(this.cancelable);
        Dialog dialog = this.dialog;
        boolean shown;
        if (this.activity.isFinishing()) {
            shown = false;
        } else {
            // dismiss() clears the field, so the new dialog is restored before showing it
            dismiss();
            this.dialog = dialog;
            this.dialog.show();
            shown = true;
        }
        return shown;
    }


    public final void disableCancel() {
        this.cancelable = false;
        if (this.dialog != null) {
            this.dialog.setCancelable(false);
        }
    }

    /**
     * True after any show(), even one that returned false because the activity was finishing,
     * until dismiss() clears the field.
     */
    public final boolean isShowing() {
        return this.dialog != null;
    }
}
