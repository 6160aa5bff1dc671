/*
 * Drives the power-boost flow through Robolectric. Each test seeds PowerBoostManager's shared
 * appMemories list, builds ScanSummaryActivity from it and clicks the boost button. The first test
 * unchecks one row, then checks which package the ActivityManager shadow saw stopped, what stays
 * in the manager and the count handed to PowerBoostResultActivity. The second cancels mid-run
 * through the overlay window's toolbar, then checks that the overlay is gone, the apps not yet
 * stopped stay and no result screen opens. Each test clears the singleton's list at its end
 * because the list outlives the test.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PowerBoostTest {
    @Test
    public void uncheckedAppIsKeptAndBoostStopsTheOthersThenOpensResultWithTheirCount() {
        PowerBoostManager manager = PowerBoostManager.getInstance();
        // The manager is a singleton, so entries left by an earlier test are dropped before two
        // apps are seeded.
        manager.appMemories.clear();
        manager.appMemories.add(new HSAppMemory("com.example.one", 1024));
        manager.appMemories.add(new HSAppMemory("com.example.two", 2048));

        ScanSummaryActivity summary = Robolectric.buildActivity(ScanSummaryActivity.class).setup().get();
        // The content frame's first child is the activity's own root. The list and the boost
        // button are found there only by their child positions 2 and 3, so reordering the layout
        // breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) summary.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = (RecyclerView) root.getChildAt(2);
        Button boost = (Button) root.getChildAt(3);
        // Header (select all) and one row per scanned app.
        assertEquals(3, list.getChildCount());
        // Index 2 is the second app row, after the header at 0 and the first app at 1.
        View rowTwo = list.getChildAt(2);
        assertEquals("com.example.two", ((TextView) rowTwo.findViewById(R.id.rs)).getText().toString());
        // Clicking the row's check view puts the package in BoostRecord's ignored set and takes it
        // out of the button's count, which is why the label ends in "(1)".
        rowTwo.findViewById(R.id.ba4).performClick();
        assertTrue(BoostRecord.getIgnoredPackages(summary).contains("com.example.two"));
        assertEquals(summary.getString(R.string.sp) + " (1)", boost.getText().toString());

        boost.performClick();
        // Advances the main looper by up to five seconds so the boost's posted steps run through
        // to starting the result screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        ActivityManager am = (ActivityManager) summary.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow reports the background package that was killed, and only com.example.one was
        // stopped.
        assertEquals("com.example.one", shadowOf(am).getBackgroundPackage());
        // The stopped app leaves the manager's list and the ignored one remains.
        assertEquals(1, manager.getAppMemories().size());
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(PowerBoostResultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen receives the number of apps actually stopped, which is 1 here, not the
        // 2 that were scanned.
        assertEquals(1, next.getIntExtra("INTENT_EXTRA_KEY_TOTAL_POWER_BOOST_APP_COUNT", 0));
        manager.appMemories.clear();

        PowerBoostResultActivity result = Robolectric.buildActivity(PowerBoostResultActivity.class, next).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.go)).getText().toString().startsWith("1 "));
    }

    @Test
    public void cancellingTheRunTakesTheOverlayDownAndKeepsTheAppsNotYetStopped() {
        PowerBoostManager manager = PowerBoostManager.getInstance();
        manager.appMemories.clear();
        for (String name : new String[]{"one", "two", "three"}) {
            manager.appMemories.add(new HSAppMemory("com.example." + name, 1024));
        }
        ScanSummaryActivity summary = Robolectric.buildActivity(ScanSummaryActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) summary.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(3).performClick();
        // Runs main-looper tasks one at a time until one of the three apps has been stopped, so
        // the cancel below hits a run still in progress.
        while (manager.getAppMemories().size() > 2) {
            ShadowLooper.runMainLooperOneTask();
        }

        // The boost overlay is added to the window manager, not to the activity, so its toolbar is
        // searched for among every view the window shadow holds.
        ShadowWindowManagerImpl windows = Shadow.extract(AppContext.getContext().getSystemService(Context.WINDOW_SERVICE));
        ViewGroup toolbar = null;
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.b0_) != null) {
                toolbar = (ViewGroup) view.findViewById(R.id.b0_);
            }
        }
        // The toolbar's ImageButton child is clicked as its close control, which cancels the run.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(2, manager.getAppMemories().size());
        // The summary list now holds the header plus the two apps that were never stopped.
        assertEquals(3, ((RecyclerView) root.getChildAt(2)).getAdapter().getItemCount());
        for (View view : windows.getViews()) {
            assertNull(view.findViewById(R.id.b0_));
        }
        // A cancelled run must not open the result screen.
        assertNull(shadowOf(summary).getNextStartedActivity());
        manager.appMemories.clear();
    }
}
