/*
 * Opens the privacy policy screen and checks two things. Its toolbar must act as the action bar
 * with the su title and an up button. Stopping the screen must send exactly one session start and
 * one session end, each with session id 1. A receiver records each session broadcast as its action
 * and id.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolbarActivityTest {
    @Test
    public void screenStartsWithItsToolbarAsActionBarAndRunsOneAppSession() throws Exception {
        // Robolectric keeps static fields between tests: a session other tests left open counts here.
        java.lang.reflect.Field inSession = SessionTracker.class.getDeclaredField("inSession");
        inSession.setAccessible(true);
        // Forcing inSession to false makes this screen's start open a new session.
        inSession.setBoolean(null, false);
        final List<String> events = new ArrayList<>();
        IntentFilter filter = new IntentFilter("hs.app.session.SESSION_START");
        filter.addAction("hs.app.session.SESSION_END");
        AppContext.get().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -2 stands for a broadcast with no session id extra.
                events.add(intent.getAction() + " " + intent.getIntExtra("hs.app.session.SESSION_ID", -2));
            }
        }, filter);

        ActivityController<PrivacyPolicyActivity> controller = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        PrivacyPolicyActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.eu);
        assertEquals(activity.getString(R.string.su), toolbar.getTitle().toString());
        // The home-as-up bit must be set in the display options.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        controller.pause().stop();
        // Idling delivers the session broadcasts to the receiver before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // One start and one end, both with id 1, in that order.
        assertEquals("[hs.app.session.SESSION_START 1, hs.app.session.SESSION_END 1]", events.toString());
        controller.destroy();
    }
}
