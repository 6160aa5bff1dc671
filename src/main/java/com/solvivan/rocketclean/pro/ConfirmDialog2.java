/*
 * The texts are stored at construction. createDialog builds a new BaseDialog from them each time
 * it runs and attaches whatever listeners are in the public fields at that moment, so the
 * listeners must be set before it is called.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A title, a message and one or two buttons, held by a DialogController. A null negative text
 * leaves the dialog with one button.
 */
public final class ConfirmDialog2 extends DialogController {
    /**
     * Public and mutable. Changing a listener affects only dialogs created after the change.
     */
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    private final String title;
    private final String message;
    private final String positiveText;
    private final String negativeText;

    public ConfirmDialog2(Activity activity, String title, String message, String positiveText, String negativeText) {
        super(activity);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public Dialog createDialog() {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        // The negative listener is attached only when there is a negative text, so it goes unused
        // on a one-button dialog.
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        return dialog;
    }
}
