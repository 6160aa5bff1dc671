/*
 * A progress dialog that shows only a spinner: the content is a bare ProgressBar, and the window
 * background is made transparent so no dialog frame is drawn around it.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinner on a transparent window, shown while selected photos are deleted.
 */
public final class DeleteProgressDialog extends AlertDialogBuilder {

    public DeleteProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // getWindow can be null, so the background is set only when a window exists.
        if (getWindow() != null) {
            // Color 0 is fully transparent.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
