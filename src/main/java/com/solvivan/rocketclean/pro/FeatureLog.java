package com.solvivan.rocketclean.pro;

/**
 * Feature events (feature, action), recorded through Analytics.
 */
public final class FeatureLog {
    private FeatureLog() {
    }

    public static void record(String feature, String action) {
        Analytics.logEvent(feature, action);
    }
}
