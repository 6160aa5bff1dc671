/*
 * Writes debug lines to logcat only when isDebug holds, which is checked on every call; d and m
 * forward to log unchanged, and the one-argument log uses the AppDebug tag.
 */
package com.solvivan.rocketclean.pro;

import android.util.Log;

/**
 * Debug logging, only in debuggable builds; m is the short form of log.
 */
public final class AppDebug {
    private static final String TAG = "AppDebug";

    private AppDebug() {
    }

    public static boolean isDebug() {
        return FileUtils2.isDebuggable(AppContext.get());
    }

    public static void log(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }

    public static void m(String tag, String message) {
        log(tag, message);
    }
}
