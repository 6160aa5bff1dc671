/*
 * running is the one flag that gates every callback. executeOnExecutor sets it, and cancel or the
 * first delivered outcome clears it. Each handler-side runnable checks it before calling back, so
 * at most one of onResult and onFailed reaches the callback. worker holds the executing thread
 * only while doInBackground runs, which lets cancel(true) interrupt it.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * A unit of background work whose callbacks run on the given handler's thread: onStart when it is
 * handed to an executor, then onResult with doInBackground's value, or onFailed if that threw.
 * After cancel nothing more is reported, and doInBackground can stop early by checking isRunning.
 */
public abstract class AsyncWorkTask {
    public static final int ERROR_EXCEPTION = 1;

    private final Handler handler;
    private final TaskCallback callback;
    private volatile boolean running;
    private volatile Thread worker;

    public AsyncWorkTask(Handler handler, TaskCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    protected abstract Object doInBackground(Object[] params);

    public final boolean isRunning() {
        return running;
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        running = false;
        Thread thread = worker;
        // Without the flag, or before the executor has started the work, nothing is interrupted;
        // clearing running still silences later callbacks.
        if (mayInterruptIfRunning && thread != null) {
            thread.interrupt();
        }
    }

    public final void executeOnExecutor(Executor executor, final Object... params) {
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onStart is posted before the work is queued, so on the handler it comes ahead of
                // the outcome unless cancel ran first.
                if (running) {
                    callback.onStart();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Work cancelled before the executor picks it up is skipped, and doInBackground
                // never runs.
                if (!running) {
                    return;
                }
                worker = Thread.currentThread();
                try {
                    final Object result = doInBackground(params);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any Exception, including one caused by an interrupt after cancel, becomes
                    // onFailed with ERROR_EXCEPTION, but only if running is still set when it
                    // arrives.
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(ERROR_EXCEPTION, e);
                        }
                    });
                } finally {
                    worker = null;
                }
            }
        });
    }

    private void deliver(final Runnable report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    // Cleared before reporting, so the outcome is delivered once and a later
                    // cancel has nothing left to stop.
                    running = false;
                    report.run();
                }
            }
        });
    }

    public interface TaskCallback {
        void onStart();

        void onProgress(Object progress);

        void onResult(Object result);

        void onFailed(int errorCode, Exception error);
    }
}
