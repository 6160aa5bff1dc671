/*
 * Runs a security-engine update check followed by a scan, with a modal dialog for each step.
 * startEngineCheck shows a loading dialog and calls SecurityEngine.checkUpdate; if update info
 * arrives and the user has not cancelled, it starts a scan whose callback shows progress, supports
 * cancel, and ends in a result or error dialog. Cancelled and completed scans report through
 * ResultListener, and failures report only through dialogs, one of which can restart the whole
 * sequence. Every dialog shown along the way is registered through addDialog into the shared
 * dialogs list.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;

import java.util.ArrayList;
import java.util.List;

public final class EngineUpdateChecker {
    public Activity activity;
       /**
        * Receives onResult(true) when a cancelled scan finishes or the user confirms a scan
        * result; the failure paths in startEngineCheck never call it.
        */
       ResultListener listener;
        /**
         * Each dialog started by startEngineCheck is registered here through addDialog, which also
         * prunes entries that are no longer held.
         */
        public List<DialogController> dialogs = new ArrayList<DialogController>();

    public interface ResultListener {
        void onResult(boolean success);
    }

    public EngineUpdateChecker(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    // Checks the security engine for updates, then starts a scan unless the user cancelled the check.
    static void startEngineCheck(final EngineUpdateChecker checker) {
        // A one-element array lets the anonymous listener below change the flag, because captured
        // locals must be effectively final.
        final boolean[] cancelled = {false};
        final LoadingDialog2 loading = new LoadingDialog2(checker.activity);
        // With cancel disabled the user cannot back out of the dialog directly; the listener set
        // below marks the check cancelled and closes the dialog.
        loading.disableCancel();
        loading.listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                cancelled[0] = true;
                loading.dismiss();
            }
        };
        loading.show();
        checker.addDialog(loading);
        SecurityEngine.scannerHolder.get();
        // Both update callbacks begin by closing the loading dialog before any other dialog
        // appears.
        SecurityEngine.checkUpdate(new SecurityEngine.UpdateCallback() {
            @Override
            public final void onUpdateInfo(HSSecurityEngineInfo info) {
                // The loading dialog closes whether or not the user cancelled; a cancelled check
                // simply never starts the scan.
                loading.dismiss();
                if (!cancelled[0]) {
                    // Only an uncancelled check reaches this scan, and its anonymous callback
                    // keeps its own dialogs and cancel flag for this run.
                    SecurityEngine.scannerHolder.get().start(2, new SecurityEngine.ScanCallback() {
                        // The cancelled field here shadows the outer array, so the cancel button
                        // below sets this field, not the update-check flag.
                        ProgressDialogController loadingDialog;
                        ScanProgressDialog progressDialog;
                        boolean cancelled;

                        @Override
                        public final void onProgress(int progress) {
                            if (!this.cancelled) {
                                // The progress dialog is built on the first progress report and
                                // reused for all later ones.
                                if (this.progressDialog == null) {
                                    this.progressDialog = new ScanProgressDialog(checker.activity, checker.activity.getString(R.string.a0r));
                                    this.progressDialog.disableCancel();
                                    this.progressDialog.positiveListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // Cancelling replaces the progress dialog with a plain
                                            // spinner and asks the scanner to stop; onScanResult
                                            // later checks this flag to close the spinner and show
                                            // the cancelled toast.
                                            cancelled = true;
                                            progressDialog.dismiss();
                                            loadingDialog = new ProgressDialogController(checker.activity);
                                            loadingDialog.disableCancel();
                                            loadingDialog.show();
                                            checker.addDialog(loadingDialog);
                                            SecurityEngine.scannerHolder.get().cancel();
                                        }
                                    };
                                    this.progressDialog.disableCancel();
                                    this.progressDialog.show();
                                    checker.addDialog(progressDialog);
                                }
                                // The same progress value feeds both calls: a report of 40 is
                                // passed as the format argument of the message and as the bar
                                // position.
                                progressDialog.setMessage(checker.activity.getString(R.string.a10, Integer.valueOf(progress)));
                                progressDialog.setProgress(progress);
                            }
                        }

                        @Override
                        public final void onScanResult(HSSecurityEngineInfo result) {
                            // After a user cancel only the spinner needs closing, since the cancel
                            // button already dismissed the progress dialog; the listener then
                            // hears true.
                            if (cancelled) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                Toast.makeText(checker.activity.getApplicationContext(), checker.activity.getString(R.string.a0y), Toast.LENGTH_LONG).show();
                                checker.listener.onResult(true);
                                return;
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The result dialog gets result.n as its message argument and no
                            // negative-button text; the listener is notified only when its
                            // positive button is pressed.
                            final ConfirmDialog2 dialog = new ConfirmDialog2(checker.activity, checker.activity.getString(R.string.a18), checker.activity.getString(R.string.a17, result.n),checker.activity.getString(R.string.s9), null);
                            dialog.disableCancel();
                            dialog.positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface di, int i) {
                                    dialog.dismiss();
                                    Toast.makeText(checker.activity.getApplicationContext(), checker.activity.getString(R.string.a16, checker.activity.getString(R.string.a7j)), Toast.LENGTH_LONG).show();
                                    checker.listener.onResult(true);
                                }
                            };
                            dialog.show();
                            checker.addDialog(dialog);
                        }

                        @Override
                        public final void onScanFailed(int errCode, String message) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("checkEngineUpdateInfo onScanCompleted switchToAbilityMode onFailed: code = ");
                            sb.append(errCode);
                            sb.append(", msg = ");
                            sb.append(message);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Error code 1 ends the flow with no dialog; other codes offer a retry
                            // that restarts the whole check, update step included, through
                            // startEngineCheck.
                            if (errCode != 1) {
                                final ConfirmDialog2 dialog = new ConfirmDialog2(checker.activity, checker.activity.getString(R.string.a0o), checker.activity.getString(R.string.a0m), checker.activity.getString(R.string.a0n), checker.activity.getString(R.string.fw));
                                dialog.positiveListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface di, int i) {
                                        dialog.dismiss();
                                        startEngineCheck(checker);
                                    }
                                };
                                dialog.negativeListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface di, int i) {
                                        dialog.dismiss();
                                    }
                                };
                                dialog.disableCancel();
                                dialog.show();
                                checker.addDialog(dialog);
                            }
                        }
                    });
                }
            }

            @Override
            public final void onUpdateFailed(int code, String msg) {
                StringBuilder sb = new StringBuilder();
                sb.append("checkEngineUpdateInfo onFailed: code = ");
                sb.append(code);
                sb.append(", msg = ");
                sb.append(msg);
                loading.dismiss();
                // As with scan failures, code 1 is silent; other codes show a one-button notice
                // and the flow stops without calling the listener.
                if (code != 1) {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(checker.activity, checker.activity.getString(R.string.a0v), checker.activity.getString(R.string.a0u), checker.activity.getString(R.string.s9), null);
                    dialog.positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface di, int i) {
                            dialog.dismiss();
                        }
                    };
                    dialog.show();
                    checker.addDialog(dialog);
                }
            }
        });
    }

    /**
     * The new controller is added at most once. Before that, tracked controllers that no longer
     * report isShowing() are dropped.
     */
    public final void addDialog(DialogController dialogController) {
        // Stale entries are collected first and removed afterwards, because removing from the list
        // inside the for-each would throw ConcurrentModificationException. Example: with [A
        // showing, B dismissed], addDialog(C) leaves [A, C], and addDialog(A) leaves [A].
        List<DialogController> removed = new ArrayList<DialogController>();
        for (DialogController controller : dialogs) {
            if (!controller.isShowing()) {
                removed.add(controller);
            }
        }
        dialogs.removeAll(removed);
        if (!dialogs.contains(dialogController)) {
            dialogs.add(dialogController);
        }
    }
}
