/*
 * Checks two stores that notify observers. The notification toggle defaults to on, and a write to
 * off can be read back through another context and gives one change notice on its URI. A
 * language-preference observer registered for one file and key hears only a write to that key, and
 * writing a country code updates LocaleManager's locale.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchSettingsProviderTest {
    @Test
    public void toggleSwitchDefaultsFromTopicConfigAndPersistsWithChangeNotice() {
        Context context = AppContext.get();
        // A one-element array lets the anonymous observer change a count that the test can read.
        final int[] changes = new int[1];
        context.getContentResolver().registerContentObserver(
                SwitchSettingsProvider.buildUri(context, "PATH_NOTIFICATION_TOGGLE_SWITCH"), false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });

        // With nothing stored, the toggle reads as on.
        assertTrue(SwitchSettingsProvider.isNotificationToggleOn(context));
        SwitchSettingsProvider.setNotificationToggleOn(context, false);

        // Reading through the application instance shows the value lives in a shared store, not in
        // one context.
        assertFalse(SwitchSettingsProvider.isNotificationToggleOn(RocketCleanApplication.getInstance()));
        assertEquals(1, changes[0]);
    }

    @Test
    public void languagePreferenceObserversHearOnlyTheirKey() {
        final int[] changes = new int[1];
        PreferenceStore.registerObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        PreferenceStore.open(AppContext.get(), "optimizer_setting_language").putString("PREF_KEY_LANGUAGE_COUNTRY", "fr_FR");
        // Writes a different key in the same file, which must not notify.
        PreferenceStore.open(AppContext.get(), "optimizer_setting_language").putBoolean("OTHER_KEY", true);

        assertEquals(1, changes[0]);
        // The stored fr_FR gives a locale whose language is fr.
        assertEquals("fr", LocaleManager.get().locale.getLanguage());
    }
}
