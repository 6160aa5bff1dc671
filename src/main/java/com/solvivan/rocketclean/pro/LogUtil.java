package com.solvivan.rocketclean.pro;

import android.util.Log;

/** Logcat output of the config code; debug and verbose lines only in debug mode. */
public final class LogUtil {
  private static final String TAG = "RocketClean";

  private LogUtil() {
  }

  public static boolean isDebugMode() {
    return DebugMode.isDebugging();
  }

  public static boolean isLoggable() {
    return isDebugMode();
  }

  public static void debug(String tag, String msg) {
    if (isDebugMode()) {
      Log.d(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void verbose(String msg) {
    if (isDebugMode()) {
      Log.v(TAG, msg);
    }
  }
}
