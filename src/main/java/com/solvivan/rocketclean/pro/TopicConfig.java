/*
 * Forwards boolean, string and double A/B topic lookups to RemoteConfig2, passing the caller's
 * default through unchanged.
 */
package com.solvivan.rocketclean.pro;

/**
 * A/B topic values under the name the bridazo screens use.
 */
public final class TopicConfig {
    private TopicConfig() {
    }

    /**
     * topic names the A/B topic and key names the value inside it.
     */
    public static boolean getBoolean(String topic, String key, boolean defValue) {
        return RemoteConfig2.getBoolean(topic, key, defValue);
    }

    public static String getString(String topic, String key, String defValue) {
        return RemoteConfig2.getString(topic, key, defValue);
    }

    public static double getDouble(String topic, String key, double defValue) {
        return RemoteConfig2.getDouble(topic, key, defValue);
    }
}
