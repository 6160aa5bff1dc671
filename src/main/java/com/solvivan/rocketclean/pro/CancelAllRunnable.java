/*
 * Stops a PHashCalcTask's in-flight work by dropping everything queued on its worker handler, then
 * cancelling and forgetting each started async hash task.
 */
package com.solvivan.rocketclean.pro;

public final class CancelAllRunnable implements Runnable {
    final PHashCalcTask task;

    public CancelAllRunnable(PHashCalcTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // A null token removes every pending callback and message, so queued result deliveries
        // never run.
        task.handler.removeCallbacksAndMessages(null);
        for (AsyncWorkTask task : task.runningTasks) {
            if (task != null) {
                try {
                    task.cancel(true);
                } catch (Exception e) {
                    new StringBuilder("callBackOnFailed:").append(e.getMessage());
                }
            }
        }
        task.runningTasks.clear();
    }
}
