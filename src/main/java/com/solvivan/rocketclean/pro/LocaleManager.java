/*
 * get reads the stored language preference on each call and wraps the resulting Locale in a new
 * instance.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: the one chosen in the language setting ("language_COUNTRY"), else the
 * device's.
 */
public final class LocaleManager {
    public final Locale locale;

    private LocaleManager(Locale locale) {
        this.locale = locale;
    }

    public static LocaleManager get() {
        String chosen = PreferenceStore.get(AppContext.get(), "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_COUNTRY", "");
        if (TextUtils.isEmpty(chosen)) {
            return new LocaleManager(Locale.getDefault());
        }
        // The text is split on underscores: "pt_BR" gives language pt with country BR, and "fr"
        // gives the language alone. Parts after the second are ignored.
        String[] parts = chosen.split("_");
        return new LocaleManager(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
    }
}
