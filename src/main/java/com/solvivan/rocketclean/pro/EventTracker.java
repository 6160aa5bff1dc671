package com.solvivan.rocketclean.pro;

/**
 * Analytics under the name many screens use; m is its short form.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void logEvent(String name, String... params) {
        Analytics.logEvent(name, params);
    }

    public static void logKeyEvent(String name) {
        Analytics.logEvent(name);
    }

    public static void track(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void m(String name, String... params) {
        Analytics.logEvent(name, params);
    }
}
