/*
 * Dialog controller whose dialog is only an inflated layout, with no buttons set here; since the
 * base show() calls createDialog() each time, every show builds a new view and dialog.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

public final class ProgressDialogController extends DialogController {
    public ProgressDialogController(Activity activity) {
        super(activity);
    }

    @Override
    public final Dialog createDialog() {
        BaseDialog.AlertDialogBuilder builder = new BaseDialog.AlertDialogBuilder(activity);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.m_, null);

        builder.setView(view);
        return builder.create();
    }
}
