package com.solvivan.rocketclean.pro;

/**
 * Topic events under the name the organizer content uses.
 */
public final class TopicAnalytics {
    private TopicAnalytics() {
    }

    public static void logEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
