package com.solvivan.rocketclean.pro;

import android.os.SystemClock;

import java.util.Map;

/**
 * The app's foreground session: started when a screen starts, ended when the app leaves the
 * foreground; its end is recorded with the session's length.
 */
public final class SessionTracker {
    private static long sessionStart;

    private SessionTracker() {
    }

    public static void startSession() {
        if (sessionStart == 0) {
            sessionStart = SystemClock.elapsedRealtime();
        }
    }

    public static void endSession() {
        if (sessionStart != 0) {
            Analytics.logEvent("Session_End", "Seconds",
                    String.valueOf((SystemClock.elapsedRealtime() - sessionStart) / 1000));
            sessionStart = 0;
        }
    }

    public static void trackEvent(String name, Map<String, ?> params) {
        Analytics.logEvent(name, params);
    }
}
