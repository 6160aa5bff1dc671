/*
 * Drives the dialogs for one security scan run. The first onProgress call creates a non-cancelable
 * progress dialog whose button sets cancelled, swaps it for a spinner and asks the scanner to
 * cancel; later calls update its text and bar. onScanResult and onScanFailed then close whichever
 * of the two dialogs exist. Every dialog is registered through the checker's addDialog.
 */
package com.solvivan.rocketclean.pro;

import android.content.DialogInterface;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

public final class SecurityScanCallback implements SecurityEngine.ScanCallback {
    final EngineUpdateChecker checker;
    /**
     * Set by the progress dialog's button; once true, onProgress ignores updates and onScanResult
     * shows the cancelled toast instead of closing the progress dialog.
     */
    boolean cancelled;
    ScanProgressDialog progressDialog;
    ProgressDialogController loadingDialog;

    public SecurityScanCallback(EngineUpdateChecker checker2) {
        this.checker = checker2;
    }

    @Override
    public final void onProgress(int progress) {
        if (!this.cancelled) {
            // Created lazily, so no dialog appears before the scanner reports progress; later
            // calls reuse it.
            if (this.progressDialog == null) {
                this.progressDialog = new ScanProgressDialog(checker.activity, checker.activity.getString(R.string.a0t));
                this.progressDialog.disableCancel();
                this.progressDialog.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        cancelled = true;
                        progressDialog.dismiss();
                        loadingDialog = new ProgressDialogController(checker.activity);
                        loadingDialog.disableCancel();
                        loadingDialog.show();
                        checker.addDialog(loadingDialog);
                        SecurityEngine.scannerHolder.get().cancel();
                    }
                };
                this.progressDialog.show();
                checker.addDialog(progressDialog);
            }
            this.progressDialog.setMessage(checker.activity.getString(R.string.a10, Integer.valueOf(progress)));
            this.progressDialog.setProgress(progress);
        }
    }

    @Override
    public final void onScanResult(HSSecurityEngineInfo result) {
        // The listener hears false before the cancellation check, so it runs for cancelled and
        // completed scans alike.
        this.checker.listener.onResult(false);
        if (cancelled) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(checker.activity.getApplicationContext(), checker.activity.getString(R.string.a0y), 1).show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onScanFailed(int errCode, String message) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // Failures with code 1 close the dialogs silently; any other code shows a one-button
        // notice, and the listener is not called on either path.
        if (errCode != 1) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(this.checker.activity, this.checker.activity.getString(R.string.a0v), this.checker.activity.getString(R.string.a0u), this.checker.activity.getString(R.string.s9), null);
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
                }
            };
            dialog.show();
            this.checker.addDialog(dialog);
        }
    }
}
