package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's autopilot SDK: the user's data-collection consent (null: never asked).
 */
public final class ConfigCenter {
    public static final ConfigCenter instance = new ConfigCenter();

    public static final class Settings {
        public Boolean userAllowed;
    }

    private final Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }
}
