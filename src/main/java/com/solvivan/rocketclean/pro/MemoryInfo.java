package com.solvivan.rocketclean.pro;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device memory figures in bytes, read from ActivityManager each call.
 */
public final class MemoryInfo {

    public static long getTotalMemory() {
        return read().totalMem;
    }

    public static long getAvailableMemory() {
        return read().availMem;
    }

    private static ActivityManager.MemoryInfo read() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
