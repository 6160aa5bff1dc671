package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's device-SDK config store: string settings kept in one preference file.
 */
public final class KeyValueStore {
    private final SharedPreferences prefs;

    public KeyValueStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public Object get(String key) {
        return prefs.getAll().get(key);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
