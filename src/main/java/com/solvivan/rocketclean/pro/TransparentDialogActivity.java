/*
 * Dialog, despite the Activity in its name, that shows the py layout on a fully transparent window
 * background.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public final class TransparentDialogActivity extends BaseDialog {

    public TransparentDialogActivity(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.py);
        if (getWindow() != null) {
            // Colour 0 is transparent in ARGB, so only the layout's own content is drawn; the null
            // check covers a dialog that has no window.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
