package com.solvivan.rocketclean.pro;

/**
 * Topic events under the name the done pages use.
 */
public final class TopicLogger {
    private TopicLogger() {
    }

    public static void logTopicEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void logEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void logEvent(String name) {
        Analytics.logEvent(name);
    }
}
