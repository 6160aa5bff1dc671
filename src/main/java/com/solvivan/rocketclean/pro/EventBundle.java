/*
 * Stores values by key in a HashMap; a later put replaces an earlier one for the same key.
 */
package com.solvivan.rocketclean.pro;

import java.util.HashMap;
import java.util.Map;

/**
 * The values an in-process event carries.
 */
public final class EventBundle {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key, int defValue) {
        Object value = values.get(key);
        // A missing key, or a value of another type, yields defValue.
        return value instanceof Integer ? (Integer) value : defValue;
    }
}
