/*
 * Runs the delegate only while the task's runnable is still set, so clearing that field cancels
 * it. Repeat is fixed to false by the constructor, so the task never reposts itself.
 */
package com.solvivan.rocketclean.pro;

public final class CloseCountdownTask implements Runnable {
    final boolean repeat;
    final long delayMillis;
    final RepeatableTask task;
    final Runnable delegate;

    public CloseCountdownTask(RepeatableTask countdown, Runnable delegate) {
        this.task = countdown;
        this.delegate = delegate;
        this.repeat = false;
        this.delayMillis = 0;
    }

    @Override
    public final void run() {
        // A null runnable acts as the cancelled state.
        if (task.runnable != null) {
            delegate.run();
            if (repeat) {
                task.handler.postDelayed(task.runnable, delayMillis);
            }
        }
    }
}
