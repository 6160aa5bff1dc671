/*
 * Clears every message and callback queued on the task's work handler, then cancels each
 * registered AsyncWorkTask and empties the list; unlike StopRunningScanTask it leaves running and
 * listener unchanged and reports nothing.
 */
package com.solvivan.rocketclean.pro;

public final class CancelAllTask implements Runnable {
    final ImageClarityCalcTask task;

    public CancelAllTask(ImageClarityCalcTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.workHandler.removeCallbacksAndMessages(null);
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
    }
}
