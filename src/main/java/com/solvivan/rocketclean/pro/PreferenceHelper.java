/*
 * Subclass of PreferenceStore that adds more factory names and boolean shorthands; every factory
 * makes a new object over the named file.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * PreferenceStore under the name some screens use; n/m/n are its short forms.
 */
public class PreferenceHelper extends PreferenceStore {
    private PreferenceHelper(Context context, String fileName) {
        super(context, fileName);
    }

    public static PreferenceHelper getInstance(Context context, String fileName) {
        return new PreferenceHelper(context, fileName);
    }

    public static PreferenceHelper get(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceHelper create(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    public static PreferenceHelper n(Context context, String fileName) {
        return getInstance(context, fileName);
    }

    /**
     * Reads a boolean, returning defValue when the key is absent.
     */
    public boolean m(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /**
     * Writes through putBoolean, so observers of the key are notified.
     */
    public void n(String key, boolean value) {
        putBoolean(key, value);
    }
}
