/*
 * Ends the given task's run as failed with error 2 and the message "Scan is Running", if it is
 * still running.
 */
package com.solvivan.rocketclean.pro;

public final class ScanAbortRunnable implements Runnable {
    final PHashCalcTask task;

    public ScanAbortRunnable(PHashCalcTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.abortTask(2, "Scan is Running");
    }
}
