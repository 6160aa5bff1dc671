package com.solvivan.rocketclean.pro;

/**
 * Config numbers by path under the name the toggle thresholds use.
 */
public final class DurationRemoteConfig {
    private DurationRemoteConfig() {
    }

    public static int getInt(int defValue, String... path) {
        return RemoteConfig.getInt(defValue, path);
    }

    public static float getFloat(float defValue, String... path) {
        return RemoteConfig.getFloat(defValue, path);
    }
}
