package com.solvivan.rocketclean.pro;

/**
 * Paid features: a feature is on only once its purchase is recorded in the "feature_gate" store
 * under its name. The app sells none of them itself, so they stay off.
 */
public final class FeatureGate {

    public static boolean isEnabled(String feature) {
        return PreferenceStore.getInstance(AppContext.get(), "feature_gate").getBoolean(feature, false);
    }
}
