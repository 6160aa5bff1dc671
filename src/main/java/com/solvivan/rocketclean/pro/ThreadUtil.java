/*
 * Tells whether the caller runs on the main thread by comparing its Looper with the main Looper.
 */
package com.solvivan.rocketclean.pro;

import android.os.Looper;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
