/*
 * debug, verbose and their short aliases write only while the debug flag is set, whereas info and
 * error always reach the Android log. Every alias forwards to one of these, using the fixed
 * AdLayer tag when none is given.
 */
package com.solvivan.rocketclean.pro;

import android.util.Log;

/**
 * Log output of the ad layer. Debug output is on only in a debuggable build (set at start-up).
 */
public final class AdLogger2 {
    private static final String TAG = "AdLayer";
    /**
     * Volatile so a flag set on one thread is seen by logging calls on any other.
     */
    public static volatile boolean debug;

    private AdLogger2() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    /**
     * Like isDebug, this reports only the debug flag, not whether info or error output is on.
     */
    public static boolean isEnabled() {
        return debug;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Same output as error(msg), written directly with the fixed tag.
     */
    public static void errorUntagged(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
