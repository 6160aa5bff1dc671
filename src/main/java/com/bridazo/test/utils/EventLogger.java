package com.bridazo.test.utils;

import com.solvivan.rocketclean.pro.Analytics;

/**
 * Analytics under the name the done-page ad screen uses.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String name, String... params) {
        Analytics.logEvent(name, params);
    }
}
