package com.solvivan.rocketclean.pro;

import org.json.JSONObject;

/**
 * Whether the A/B topic config is in place (it ships with the app, so it is from launch on).
 */
public final class AutopilotSupport {
    private AutopilotSupport() {
    }

    public static boolean isActive(JSONObject config) {
        return config != null;
    }

    public static boolean isEnabled(JSONObject config) {
        return config != null;
    }
}
