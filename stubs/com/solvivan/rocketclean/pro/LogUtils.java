package com.solvivan.rocketclean.pro;

import android.util.Log;

/**
 * Stand-in for the maker's autopilot SDK log helper: writes to logcat.
 */
public final class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
