package com.solvivan.rocketclean.pro;

/**
 * PreferenceStore on the application context, under the name the cash center uses.
 */
public final class Prefs {
    private Prefs() {
    }

    public static PreferenceStore open(String fileName) {
        return PreferenceStore.open(AppContext.get(), fileName);
    }
}
