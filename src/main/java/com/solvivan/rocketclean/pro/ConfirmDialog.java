/*
 * The two Runnables live in fields that are read only when a button is clicked or a cancel
 * happens. That lets show(anchor, ...) replace them after construction, and the replacements take
 * effect at once. All three cancel routes end in the single cancel listener.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * OK / Cancel dialog. OK runs onConfirm, Cancel (button, back or outside touch) runs onCancel;
 * either way the dialog closes.
 */
public final class ConfirmDialog extends BaseDialog {
    private Runnable onConfirm;
    private Runnable onCancel;

    public ConfirmDialog(Activity activity) {
        this(activity, null, null);
    }

    public ConfirmDialog(Activity activity, Runnable onConfirm, Runnable onCancel) {
        super(activity);
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read at click time rather than captured at construction, so a
                // Runnable later set by show(anchor, ...) is the one that runs.
                if (ConfirmDialog.this.onConfirm != null) {
                    ConfirmDialog.this.onConfirm.run();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() fires the cancel listener below, so the Cancel button shares one
                // onCancel path with back and outside touches.
                dialog.cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (ConfirmDialog.this.onCancel != null) {
                    ConfirmDialog.this.onCancel.run();
                }
            }
        });
    }

    /**
     * Shows the dialog just below the anchor view.
     */
    public void show(View anchor, Runnable onCancel, Runnable onConfirm) {
        // Both Runnables are replaced, including with null. This method takes them as cancel then
        // confirm, the reverse of the constructor's order.
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // With TOP gravity, y is the offset from the top, so the dialog starts where the anchor
        // ends: an anchor at screen y 300 with height 48 puts the dialog at 348.
        params.y = location[1] + anchor.getHeight();
        getWindow().setAttributes(params);
        show();
    }
}
