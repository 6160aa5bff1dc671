package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SessionReceiverTest {
    @Test
    public void sessionBroadcastsReachTheManifestReceivers() {
        SessionTracker.endSession();
        SessionTracker.startSession();
        ShadowLooper.idleMainLooper();
        assertEquals(SessionTracker.getSessionId(), BoostPrefs.getSessionId());
        assertFalse(BoostPrefs.isCleanValidInSession());

        // A session that really cleaned ends; the next one, started within two minutes, counts
        // the clean as valid.
        BoostPrefs.setRealCleanInSession(true);
        SessionTracker.endSession();
        ShadowLooper.idleMainLooper();
        assertFalse(BoostPrefs.isRealCleanInSession());
        assertTrue(System.currentTimeMillis() - BoostPrefs.getLastCleanSessionEndTime() < 120000);
        SessionTracker.startSession();
        ShadowLooper.idleMainLooper();
        assertTrue(BoostPrefs.isCleanValidInSession());
        SessionTracker.endSession();
        ShadowLooper.idleMainLooper();
    }
}
