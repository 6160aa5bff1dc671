/*
 * Reads the shipped remote config through RemoteConfig's path lookups. The Application map is
 * found with its Modules key, while a missing path returns the caller's default, an empty string
 * or an empty map.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void shippedConfigIsReadAndMissingValuesGiveTheCallersDefault() {
        assertTrue(AutopilotSupport.isActive(RemoteConfig2.config));
        assertEquals(3, RemoteConfig.getInt(3, "Application", "Modules", "Missing"));
        assertEquals("old", RemoteConfig.getString("topic-1523088442483-145", "authorized_copywriting_test", "old"));
        assertEquals("dflt", RemoteConfig.getString("dflt", "Application", "Modules", "Missing"));
        // Without a default, a missing string comes back empty, not null.
        assertEquals("", RemoteConfig.getString("Application", "Modules", "Missing"));
        assertTrue(RemoteConfig.getMap("Application", "Modules", "Missing").isEmpty());
        assertTrue(RemoteConfig.getMap("Application").containsKey("Modules"));
    }
}
