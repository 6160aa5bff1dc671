package com.solvivan.rocketclean.pro;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the maker's device-SDK log-file locks: the read lock guards files read from other
 * log directories (and the heartbeat), the write lock the SDK's own log files. They are separate
 * locks, since the uploader holds both at once.
 */
public final class LockManager {
    private static final Lock readLock = new ReentrantLock();
    private static final Lock writeLock = new ReentrantLock();

    public static Lock getReadLock() {
        return readLock;
    }

    public static Lock getWriteLock() {
        return writeLock;
    }
}
