package com.solvivan.rocketclean.pro;

import org.json.JSONObject;

/**
 * A/B topic values (topic, key, default) from the shipped config.
 */
public final class RemoteConfig2 {
    /** The loaded config; null when the app ships none. */
    public static final JSONObject config = RemoteConfig.root();
    /** The config the default topic values come from. */
    public static final JSONObject defaultTopic = config;

    private RemoteConfig2() {
    }

    public static boolean getBoolean(String topic, String key, boolean defValue) {
        return RemoteConfig.getBoolean(defValue, topic, key);
    }

    public static String getString(String topic, String key, String defValue) {
        return RemoteConfig.getString(defValue, new String[]{topic, key});
    }

    public static double getDouble(String topic, String key, double defValue) {
        return RemoteConfig.getDouble(defValue, topic, key);
    }
}
