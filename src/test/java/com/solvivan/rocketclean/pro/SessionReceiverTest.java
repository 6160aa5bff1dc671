/*
 * Checks that session start and end broadcasts reach the app's receivers and update BoostPrefs.
 * The first test runs start, end and start again, and looks at the stored session id and the clean
 * flags after each one. The second opens two screens in a row and counts end broadcasts, to show
 * the session ends only when the last screen is destroyed. sessionEnds counts the end-action
 * intents the application has broadcast so far.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SessionReceiverTest {
    @Test
    public void sessionBroadcastsReachTheManifestReceivers() {
        // Ending first means the start below always begins a new session, whatever state earlier
        // code left.
        SessionTracker.endSession();
        SessionTracker.startSession();
        // Idling delivers the queued broadcast to the receivers before the prefs are read.
        ShadowLooper.idleMainLooper();
        assertEquals(SessionTracker.getSessionId(), BoostPrefs.getSessionId());
        assertFalse(BoostPrefs.isCleanValidInSession());

        // A session that really cleaned ends; the next one, started within two minutes, counts
        // the clean as valid.
        BoostPrefs.setRealCleanInSession(true);
        SessionTracker.endSession();
        ShadowLooper.idleMainLooper();
        // The end broadcast clears the real-clean flag and stores the end time.
        assertFalse(BoostPrefs.isRealCleanInSession());
        // 120000 ms is the two minutes the next session's start compares against.
        assertTrue(System.currentTimeMillis() - BoostPrefs.getLastCleanSessionEndTime() < 120000);
        SessionTracker.startSession();
        ShadowLooper.idleMainLooper();
        assertTrue(BoostPrefs.isCleanValidInSession());
        // Closes the session so no open session is left behind.
        SessionTracker.endSession();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSessionEndsOnlyWhenTheAppsLastScreenStops() {
        ActivityController<ScheduledScanActivity> scan = Robolectric.buildActivity(ScheduledScanActivity.class).setup();
        // bh4 on the scan screen opens the settings screen, whose intent is used to build it
        // below.
        scan.get().findViewById(R.id.bh4).performClick();
        ActivityController<ScheduledScanSettingsActivity> settings = Robolectric.buildActivity(
                ScheduledScanSettingsActivity.class, shadowOf(scan.get()).getNextStartedActivity()).setup();
        scan.pause().stop().destroy();
        // The settings screen is still alive, so tearing down the scan screen sends no end.
        assertEquals(0, sessionEnds());

        settings.pause().stop().destroy();
        assertEquals(1, sessionEnds());
    }

    private static int sessionEnds() {
        int ends = 0;
        // Counts every end-action broadcast the application has sent so far in this test.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (SessionTracker.ACTION_SESSION_END.equals(intent.getAction())) {
                ends++;
            }
        }
        return ends;
    }
}
