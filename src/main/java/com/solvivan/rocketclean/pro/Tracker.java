package com.solvivan.rocketclean.pro;

/**
 * Topic events under the name the home page uses.
 */
public final class Tracker {
    private Tracker() {
    }

    public static void track(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
