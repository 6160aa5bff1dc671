/*
 * Click handler on the trial-success dialog's second button; it dismisses the dialog it was built
 * with and does nothing more.
 */
package com.solvivan.rocketclean.pro;

import android.app.Dialog;
import android.view.View;

final class TrialDismissListener implements View.OnClickListener {
    final VideoStimulateDialog owner;
    final Dialog dialog;

    TrialDismissListener(VideoStimulateDialog videoStimulateDialog, Dialog dialog) {
        owner = videoStimulateDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
