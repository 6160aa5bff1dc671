/*
 * Checks the clean result screen two ways. Started with no app list, it scans and stops the
 * running package itself. Started with a list, it shows the summed size and closes only from its
 * last row.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.tormerio.device.clean.memory.HSAppMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CleanResultActivityTest {
    @Test
    public void withoutAppsItScansThenCleansWhatItFound() throws Exception {
        Context context = AppContext.getContext();
        ActivityManager am = RunningApps.start("com.example.game");

        CleanResultActivity result = Robolectric.buildActivity(CleanResultActivity.class).setup().get();
        // Polls up to 300 times, sleeping 10 ms and advancing the main looper 100 ms each time,
        // until the ActivityManager reports a package sent to the background.
        for (int i = 0; i < 300 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(shadowOf(result.resultView).innerText().contains(context.getString(R.string.a2g)));
    }

    @Test
    public void givenAppsShowTheirSummedSizeAndCloseFinishes() {
        ArrayList<HSAppMemory> apps = new ArrayList<>();
        apps.add(new HSAppMemory("com.example.one", 3L << 20));
        apps.add(new HSAppMemory("com.example.two", 2L << 20));
        Intent intent = new Intent(AppContext.getContext(), CleanResultActivity.class)
                .putParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST", apps);
        CleanResultActivity result = Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
        // 3 MiB plus 2 MiB gives the 5 MiB the expected text is built from, followed by the a2g
        // string.
        String expected = new FileSizeFormatter(5L << 20).numberWithUnit + result.getString(R.string.a2g);
        assertTrue(shadowOf(result.resultView).innerText().contains(expected));
        result.onBackPressed();
        // Back does not finish the screen; the click on resultView's last child below does.
        assertTrue(!result.isFinishing());
        result.resultView.getChildAt(result.resultView.getChildCount() - 1).performClick();
        assertTrue(result.isFinishing());
    }
}
