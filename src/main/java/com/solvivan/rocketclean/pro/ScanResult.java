package com.solvivan.rocketclean.pro;

/**
 * The outcome of a junk scan: the bytes that cleaning would free.
 */
public final class ScanResult {
    private final long totalSize;

    ScanResult(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
