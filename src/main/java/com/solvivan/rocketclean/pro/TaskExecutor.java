/*
 * Lazy singleton that holds one shared thread pool. getInstance uses double-checked locking on a
 * volatile field, so only one instance is ever built.
 */
package com.solvivan.rocketclean.pro;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private volatile static TaskExecutor instance;
    public ThreadPoolExecutor executor;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private TaskExecutor() {
        // The queue is unbounded, so once five threads are busy, further tasks wait in the queue
        // rather than starting extra threads up to ten.
        executor = new ThreadPoolExecutor(5, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
