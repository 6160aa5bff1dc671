package com.solvivan.rocketclean.pro;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's device-SDK thread pool: a fixed number of threads with the given name.
 */
public final class NamedThreadPool extends ThreadPoolExecutor {
    public NamedThreadPool(int threads, final String name) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> new Thread(runnable, name));
    }
}
