package com.solvivan.rocketclean.pro;

/**
 * Topic events under the name the permission guides use.
 */
public final class TopicEventLogger {
    private TopicEventLogger() {
    }

    public static void log(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }

    public static void logEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
