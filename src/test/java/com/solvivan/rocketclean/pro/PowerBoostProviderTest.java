/*
 * Checks that the power-boost provider keeps its scan-finish time and clean-session values apart
 * from the memory-boost ones in BoostPrefs. Setting them changes PowerBoostManager's scan expiry,
 * while BoostPrefs stays at its false and zero defaults.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerBoostProviderTest {

    @Test
    public void powerBoostSessionStateStaysApartFromTheMemoryBoostOne() {
        // The test expects no scan finish time to be stored yet in this run.
        assertTrue(PowerBoostManager.isScanExpired());
        PowerBoostProvider.setScanFinishTime(System.currentTimeMillis());
        assertFalse(PowerBoostManager.isScanExpired());

        PowerBoostProvider.setCleanValidInCurrentSession(true);
        PowerBoostProvider.setRealCleanSessionEndTime(1234L);
        assertTrue(PowerBoostProvider.isCleanValidInCurrentSession());
        assertEquals(1234L, PowerBoostProvider.getRealCleanSessionEndTime());
        // These are the memory-boost counterparts, and none of the values set above may reach
        // them.
        assertFalse(BoostPrefs.isCleanValidInSession());
        assertEquals(0L, BoostPrefs.getLastCleanSessionEndTime());
    }
}
