/*
 * Reads the total and available byte counts of the external storage volume. Each call builds a
 * fresh StatFs on its path, so the figures are current when the call is made.
 */
package com.solvivan.rocketclean.pro;

import android.os.Environment;
import android.os.StatFs;

/**
 * Total and free bytes of the external (shared) storage.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static long getTotalSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getTotalBytes();
    }

    public static long getAvailableSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available bytes are those free to apps, which can be fewer than the free blocks.
        return statFs.getAvailableBytes();
    }
}
