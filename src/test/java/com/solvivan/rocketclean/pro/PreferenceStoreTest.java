package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    @Test
    public void valuesPersistAcrossNamesAndWritesNotifyTheirKeyOnly() {
        final int[] changes = new int[1];
        PreferenceStore.registerObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        }, "optimizer_setting_language", "PREF_KEY_LANGUAGE_COUNTRY");

        PreferenceStore.open(AppContext.get(), "optimizer_setting_language").putString("PREF_KEY_LANGUAGE_COUNTRY", "fr_FR");
        PreferenceStore.open(AppContext.get(), "optimizer_setting_language").putBoolean("OTHER_KEY", true);
        PreferenceHelper.getInstance(AppContext.get(), "optimizer_main").putLong("PREF_KEY_JUNK", 42L);

        assertEquals(1, changes[0]);
        assertEquals("fr_FR", PreferenceStore.get(AppContext.getContext(), "optimizer_setting_language")
                .getString("PREF_KEY_LANGUAGE_COUNTRY", ""));
        assertEquals(42L, PreferenceFile.get(AppContext.get(), "optimizer_main").getLong("PREF_KEY_JUNK", 0L));
        assertTrue(PreferenceHelper.n(AppContext.get(), "optimizer_setting_language").m("OTHER_KEY", false));
        assertFalse(PreferenceStore.getInstance(AppContext.get(), "optimizer_main").contains("OTHER_KEY"));
    }
}
