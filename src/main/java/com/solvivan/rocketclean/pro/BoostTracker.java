package com.solvivan.rocketclean.pro;

/**
 * Boost and clean funnel events (done page viewed, its ad viewed).
 */
public final class BoostTracker {
    private BoostTracker() {
    }

    public static void track(String event) {
        TopicLogger.logEvent(event);
    }

    /** Whether the A/B topic these events belong to is in use. */
    public static boolean isEnabled() {
        return AppContext.remoteConfigEnabled;
    }
}
