package com.solvivan.rocketclean.pro;

/**
 * Config strings by path under the name the Me tab uses.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static String getString(String... path) {
        return RemoteConfig.getString("", path);
    }
}
