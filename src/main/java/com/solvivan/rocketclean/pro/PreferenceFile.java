package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * PreferenceStore under the name the home screen uses.
 */
public class PreferenceFile extends PreferenceStore {
    private PreferenceFile(Context context, String fileName) {
        super(context, fileName);
    }

    public static PreferenceFile get(Context context, String fileName) {
        return new PreferenceFile(context, fileName);
    }
}
