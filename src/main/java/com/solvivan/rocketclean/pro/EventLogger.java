/*
 * Forwards statically to Analytics. logEventWithParams is the same call as the varargs logEvent,
 * and log goes to Analytics.logTopicEvent.
 */
package com.solvivan.rocketclean.pro;

import java.util.Map;

/**
 * Analytics under the name the ad and promotion pages use.
 */
public final class EventLogger {
    /**
     * Private, as the class only holds static calls.
     */
    private EventLogger() {
    }

    public static void logEvent(String name, String... params) {
        Analytics.logEvent(name, params);
    }

    public static void logEvent(String name, boolean flag, String... params) {
        Analytics.logEvent(name, flag, params);
    }

    public static void logEvent(String name, Map<String, ?> params) {
        Analytics.logEvent(name, params);
    }

    public static void logEventWithParams(String name, String... params) {
        Analytics.logEvent(name, params);
    }

    public static void log(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
