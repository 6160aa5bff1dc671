/*
 * Gathers several names for recording analytics events. Every two-argument method records a topic
 * event through Analytics.logTopicEvent, and every one-argument method records a plain named event
 * through Analytics.logEvent.
 */
package com.solvivan.rocketclean.pro;

/**
 * Topic events (A/B topic, event), recorded through Analytics; m is its short form.
 */
public final class TopicTracker {
    private TopicTracker() {
    }

    public static void logEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    /**
     * Without a topic the event goes to Analytics.logEvent, not logTopicEvent.
     */
    public static void logEvent(String name) {
        Analytics.logEvent(name);
    }

    public static void logTopicEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void track(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void track(String name) {
        Analytics.logEvent(name);
    }

    public static void log(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void m(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
