/*
 * Hands tasks to one process-wide cached thread pool for background work, or to a Handler on the
 * main Looper for UI work, optionally after a delay.
 */
package com.solvivan.rocketclean.pro;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared thread pool or on the main thread.
 */
public final class Threads {
    /**
     * A cached pool makes threads as needed and reuses idle ones, so a task never waits behind
     * another.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Threads() {
    }

    public static void postOnThreadPool(Runnable task) {
        pool.execute(task);
    }

    public static void postOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    public static void postOnMainThreadDelayed(Runnable task, long delayMillis) {
        // The delay counts from this call, and the task then runs on the main thread.
        mainHandler.postDelayed(task, delayMillis);
    }
}
