/*
 * Keeps a scan's title, message and progress and builds a horizontal progress dialog from them on
 * demand. The setters store the value and also update the dialog once it exists, so values set
 * before creation still show.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * A titled progress bar (0-100) with a message and a Cancel button that runs positiveListener.
 */
public final class ScanProgressDialog extends DialogController {
    /**
     * Read only in createDialog, so it must be set before the dialog is created.
     */
    public DialogInterface.OnClickListener positiveListener;
    private final String title;
    private String message;
    /**
     * Stored so a dialog created later starts from the latest progress; dialog's maximum is 100.
     */
    private int progress;
    private ProgressDialog dialog;

    public ScanProgressDialog(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    public Dialog createDialog() {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setProgress(progress);
        // The positive button slot carries the Cancel label.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getText(android.R.string.cancel), positiveListener);
        return dialog;
    }

    public void setMessage(String message) {
        this.message = message;
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }
}
