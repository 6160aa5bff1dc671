package com.solvivan.rocketclean.pro;

/**
 * Topic events under the name the purchase pages use.
 */
public final class TopicEvents {
    private TopicEvents() {
    }

    public static void logEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
