/*
 * Click handler that dismisses the dialog it was built with; it does not release the owner's ad or
 * observer.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final VideoStimulateDialog owner;
    final Dialog dialog;

    DialogDismissListener(VideoStimulateDialog videoStimulateDialog, Dialog dialog) {
        owner = videoStimulateDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
