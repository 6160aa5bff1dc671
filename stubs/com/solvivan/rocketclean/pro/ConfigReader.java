package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK config reader: reads settings from a KeyValueStore and parses
 * numbers with a default.
 */
public final class ConfigReader {
    private final KeyValueStore store;

    public ConfigReader(KeyValueStore store) {
        this.store = store;
    }

    public Object get(String key) {
        return store == null ? null : store.get(key);
    }

    public static int parseInt(String value, int defValue) {
        try {
            return value == null ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String value, long defValue) {
        try {
            return value == null ? defValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
