/*
 * Bound service that carries out the three jobs of PhotoManagerRemote. onBind returns an anonymous
 * Stub whose methods lock on the service instance and drive one runner object per job: scanRunner
 * on a new thread, pHashRunner and clarityRunner through posts to their own handlers. Each
 * runner's running flag changes by compareAndSet, so only one start wins and only one cancel
 * reports; cancel and onDestroy drop the runner reference so the next start builds a fresh one.
 * Listeners get onStart when hashing or clarity work begins, onFailed with code 1 on cancel, and
 * code 2 when a scan is refused.
 */
package com.solvivan.rocketclean.pro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class PhotoManagerService extends Service {

    /**
     * Null until startScan creates it and again after a cancel or onDestroy.
     */
    private ScanCallbackWrapper scanRunner;
    private ImageClarityCalcTask clarityRunner;
    private PHashCalcTask pHashRunner;

    @Override
    public IBinder onBind(Intent intent) {
        new StringBuilder("onBind()").append(this);
        // Each bind returns a new Stub, but all of them share these runner fields and lock on this
        // service.
        return new PhotoManagerRemote.Stub() {
            @Override
            public final void startScan(int scanType, ImageScanListener imageScanListener) {
                // All six methods and onDestroy synchronize on the service, so a start and a
                // cancel of the same job cannot interleave their checks.
                synchronized (PhotoManagerService.this) {
                    if (PhotoManagerService.this.scanRunner == null) {
                        PhotoManagerService.this.scanRunner = new ScanCallbackWrapper();
                    }
                    ScanCallbackWrapper scanCallbackWrapper = PhotoManagerService.this.scanRunner;
                    // The caller that flips the flag from false to true starts the scan. A later
                    // request does not register its listener; it alone hears failure code 2, and
                    // the running scan goes on for its own listener.
                    if (scanCallbackWrapper.running.compareAndSet(false, true)) {
                        scanCallbackWrapper.callback = imageScanListener;
                        // The scan runs on its own thread rather than a handler and receives
                        // scanType.
                        new Thread(new ImageListScanRunnable(scanCallbackWrapper, scanType)).start();
                    } else {
                        try {
                            imageScanListener.onFailed(2, "Scan is Running");
                        } catch (RemoteException e) {
                            new StringBuilder("exception:").append(e.getMessage());
                        }
                    }
                }
            }

            @Override
            public final void cancelScan() {
                synchronized (PhotoManagerService.this) {
                    if (PhotoManagerService.this.scanRunner != null) {
                        ScanCallbackWrapper scanCallbackWrapper = PhotoManagerService.this.scanRunner;
                        if (scanCallbackWrapper.running.compareAndSet(true, false) && scanCallbackWrapper.callback != null) {
                            try {
                                // Only the caller whose compareAndSet clears the flag reports
                                // Cancelled, so two cancels in a row notify once; the listener is
                                // cleared only if onFailed does not throw.
                                scanCallbackWrapper.callback.onFailed(1, "Cancelled");
                                scanCallbackWrapper.callback = null;
                            } catch (RemoteException e) {
                                new StringBuilder("exception:").append(e.getMessage());
                            }
                        }
                        // Dropped whether or not a scan was running, so the next startScan creates
                        // a new wrapper.
                        PhotoManagerService.this.scanRunner = null;
                    }
                }
            }

            @Override
            public final void startPHashCalc(ImagePHashCalcListener imagePHashCalcListener) {
                synchronized (PhotoManagerService.this) {
                    if (PhotoManagerService.this.pHashRunner == null) {
                        PhotoManagerService.this.pHashRunner = new PHashCalcTask();
                    }
                    PHashCalcTask pHashCalcTask = PhotoManagerService.this.pHashRunner;
                    // Same pattern as startScan: the winner stores the listener, clears
                    // runningTasks left from an earlier run, reports onStart and posts the work to
                    // the task's handler.
                    if (pHashCalcTask.running.compareAndSet(false, true)) {
                        pHashCalcTask.listener = imagePHashCalcListener;
                        pHashCalcTask.runningTasks.clear();
                        if (pHashCalcTask.running.get() && pHashCalcTask.listener != null) {
                            try {
                                pHashCalcTask.listener.onStart();
                            } catch (RemoteException e) {
                                new StringBuilder("exception:").append(e.getMessage());
                            }
                        }
                        pHashCalcTask.handler.post(new ImageScanRunnable(pHashCalcTask));
                        return;
                    }
                    // When a pass is already running, the new listener is neither stored nor told
                    // onStart; only a ScanAbortRunnable is posted for the existing task.
                    pHashCalcTask.handler.post(new ScanAbortRunnable(pHashCalcTask));
                }
            }

            @Override
            public final void cancelPHashCalc() {
                synchronized (PhotoManagerService.this) {
                    if (PhotoManagerService.this.pHashRunner != null) {
                        PHashCalcTask pHashCalcTask = PhotoManagerService.this.pHashRunner;
                        if (pHashCalcTask.running.compareAndSet(true, false)) {
                            if (pHashCalcTask.listener != null) {
                                try {
                                    pHashCalcTask.listener.onFailed(1, "Cancelled");
                                    pHashCalcTask.listener = null;
                                } catch (RemoteException e) {
                                    new StringBuilder("exception:").append(e.getMessage());
                                }
                            }
                            // Removing every queued callback first leaves CancelAllRunnable as the
                            // only pending work, so nothing queued earlier runs after the cancel.
                            pHashCalcTask.handler.removeCallbacksAndMessages(null);
                            pHashCalcTask.handler.post(new CancelAllRunnable(pHashCalcTask));
                        }
                        // Dropped even when nothing was running, so a later start begins with a
                        // new PHashCalcTask.
                        PhotoManagerService.this.pHashRunner = null;
                    }
                }
            }

            @Override
            public final void startClarityCalc(ImageClarityCalcListener imageClarityCalcListener) {
                synchronized (PhotoManagerService.this) {
                    if (PhotoManagerService.this.clarityRunner == null) {
                        PhotoManagerService.this.clarityRunner = new ImageClarityCalcTask();
                    }
                    ImageClarityCalcTask imageClarityCalcTask = PhotoManagerService.this.clarityRunner;
                    // Mirrors startPHashCalc using the clarity runner, its callbacks list and its
                    // workHandler.
                    if (imageClarityCalcTask.running.compareAndSet(false, true)) {
                        imageClarityCalcTask.listener = imageClarityCalcListener;
                        imageClarityCalcTask.callbacks.clear();
                        if (imageClarityCalcTask.running.get() && imageClarityCalcTask.listener != null) {
                            try {
                                imageClarityCalcTask.listener.onStart();
                            } catch (RemoteException e) {
                                new StringBuilder("exception:").append(e.getMessage());
                            }
                        }
                        imageClarityCalcTask.workHandler.post(new ImageClarityRunnable(imageClarityCalcTask));
                        return;
                    }
                    // As in startPHashCalc, a busy pass only gets a StopRunningScanTask posted,
                    // and the new listener is not kept.
                    imageClarityCalcTask.workHandler.post(new StopRunningScanTask(imageClarityCalcTask));
                }
            }

            @Override
            public final void cancelClarityCalc() {
                synchronized (PhotoManagerService.this) {
                    if (PhotoManagerService.this.clarityRunner != null) {
                        ImageClarityCalcTask imageClarityCalcTask = PhotoManagerService.this.clarityRunner;
                        if (imageClarityCalcTask.running.compareAndSet(true, false)) {
                            if (imageClarityCalcTask.listener != null) {
                                try {
                                    imageClarityCalcTask.listener.onFailed(1, "Cancelled");
                                    imageClarityCalcTask.listener = null;
                                } catch (RemoteException e) {
                                    new StringBuilder("exception:").append(e.getMessage());
                                }
                            }
                            // Clears queued clarity work before posting CancelAllTask, for the
                            // same reason as in cancelPHashCalc.
                            imageClarityCalcTask.workHandler.removeCallbacksAndMessages(null);
                            imageClarityCalcTask.workHandler.post(new CancelAllTask(imageClarityCalcTask));
                        }
                        // The reference goes even when nothing was running, so a later start
                        // begins with a new ImageClarityCalcTask.
                        PhotoManagerService.this.clarityRunner = null;
                    }
                }
            }
        };
    }

    @Override
    public void onCreate() {
        new StringBuilder("onCreate()").append(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        new StringBuilder("onDestroy()").append(this);
        // Stops every job as the cancel calls do, but sets the flags directly and clears listeners
        // without calling onFailed, so clients get no Cancelled notice when the service is
        // destroyed.
        synchronized (this) {
            if (scanRunner != null) {
                scanRunner.running.set(false);
                scanRunner.callback = null;
                scanRunner = null;
            }
            if (pHashRunner != null) {
                pHashRunner.running.set(false);
                pHashRunner.listener = null;
                pHashRunner.handler.removeCallbacksAndMessages(null);
                pHashRunner.handler.post(new CancelAllRunnable(pHashRunner));
                pHashRunner = null;
            }
            if (clarityRunner != null) {
                clarityRunner.running.set(false);
                clarityRunner.listener = null;
                clarityRunner.workHandler.removeCallbacksAndMessages(null);
                clarityRunner.workHandler.post(new CancelAllTask(clarityRunner));
                clarityRunner = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        new StringBuilder("onUnbind()").append(this);
        return super.onUnbind(intent);
    }
}
