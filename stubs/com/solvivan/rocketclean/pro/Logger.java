package com.solvivan.rocketclean.pro;

import android.util.Log;

/**
 * Stand-in for the maker's device-SDK logger: writes to logcat.
 */
public final class Logger {
    private static final String TAG = "DeviceSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
