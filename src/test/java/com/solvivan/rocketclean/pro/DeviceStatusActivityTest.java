/*
 * Opens the device status screen and checks that its storage and memory texts each read as two
 * numbers with two decimals, separated by a slash and followed by GB. It then checks that clicking
 * the boost view starts the memory boost page named by CpuPromoteManager.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusActivityTest {
    @Test
    public void showsStorageAndMemoryFiguresAndBoostOpensTheBoost() {
        DeviceStatusActivity activity = Robolectric.buildActivity(DeviceStatusActivity.class).setup().get();

        String storage = ((TextView) activity.findViewById(R.id.a15)).getText().toString();
        String memory = ((TextView) activity.findViewById(R.id.ba9)).getText().toString();
        // The text itself is the failure message, so a mismatch shows the actual figure; for
        // example, 12.34 / 64.00 GB passes while 12.3 / 64 GB fails.
        assertTrue(storage, storage.matches("\\d+\\.\\d\\d / \\d+\\.\\d\\d GB"));
        assertTrue(memory, memory.matches("\\d+\\.\\d\\d / \\d+\\.\\d\\d GB"));

        activity.findViewById(R.id.et).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpuPromoteManager.MEMORY_BOOST, next.getComponent().getClassName());
    }
}
