/*
 * Checks that the setting provider answers under the package name plus .setting. A switch written
 * through one of SettingProvider or SwitchSettingsProvider reads back through the other. The
 * observer on the switch URI counts change notices, and both writes must produce one each.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;

import com.bridazo.test.module.setting.SettingProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    @Test
    public void switchesWrittenUnderOneProviderNameAreReadAndObservedUnderTheOther() {
        Context context = RuntimeEnvironment.getApplication();
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(context.getPackageName() + ".setting");
        assertNotNull(client);
        client.close();

        // A one-element array lets the anonymous observer change a count that the test can read.
        final int[] changes = new int[1];
        context.getContentResolver().registerContentObserver(
                SwitchSettingsProvider.buildUri(context, SettingProvider.PATH_TEMPERATURE_UNIT_SWITCH), false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes[0]++;
                    }
                });

        // Writes false through SettingProvider and reads it back as off through
        // SwitchSettingsProvider.
        SettingProvider.setTemperatureUnitSwitch(context, false);
        assertFalse(SwitchSettingsProvider.isTemperatureUnitSwitchOn(context));
        SwitchSettingsProvider.setTemperatureUnitSwitch(context, true);
        assertTrue(SettingProvider.isTemperatureUnitMetric(context));
        // Two writes, two notices on the observed URI.
        assertEquals(2, changes[0]);
    }
}
