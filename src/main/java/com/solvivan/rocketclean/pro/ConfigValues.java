package com.solvivan.rocketclean.pro;

import java.util.Map;

/**
 * Config values by path under the name the settings and file-scan screens use; m is its short form.
 */
public final class ConfigValues {
    private ConfigValues() {
    }

    public static boolean getBoolean(boolean defValue, String... path) {
        return RemoteConfig.getBoolean(defValue, path);
    }

    public static boolean m(boolean defValue, String... path) {
        return RemoteConfig.getBoolean(defValue, path);
    }

    public static Map<String, ?> getMap(String... path) {
        return RemoteConfig.getMap(path);
    }
}
