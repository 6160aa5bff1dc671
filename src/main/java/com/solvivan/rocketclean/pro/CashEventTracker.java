/*
 * Forwards cash-center events to Analytics, either a fixed session-start event or a topic and
 * event passed on unchanged.
 */
package com.solvivan.rocketclean.pro;

/**
 * Cash-center topic events, recorded through Analytics.
 */
public final class CashEventTracker {
    private CashEventTracker() {
    }

    public static void start() {
        Analytics.logEvent("CashCenter_Session_Start");
    }

    public static void trackEvent(String topic, String event) {
        Analytics.logTopicEvent(topic, event);
    }
}
