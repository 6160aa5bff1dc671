/*
 * Stops a running clarity run: if it can flip running from true to false, it cancels every issued
 * work task, clears the list and reports failure reason 2 with the message shown, then drops the
 * listener once that call returns.
 */
package com.solvivan.rocketclean.pro;

import android.os.RemoteException;

public final class StopRunningScanTask implements Runnable {
    final ImageClarityCalcTask task;

    public StopRunningScanTask(ImageClarityCalcTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // If running is already false, nothing happens and no callback is sent.
        if (task.running.compareAndSet(true, false)) {
            for (AsyncWorkTask asyncWorkTask : task.callbacks) {
                if (asyncWorkTask != null) {
                    try {
                        asyncWorkTask.cancel(true);
                    } catch (Exception e) {
                        new StringBuilder("callBackOnFailed:").append(e.getMessage());
                    }
                }
            }
            task.callbacks.clear();
            if (task.listener != null) {
                try {
                    task.listener.onFailed(2, "Scan is Running");
                    task.listener = null;
                } catch (RemoteException e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
        }
    }
}
