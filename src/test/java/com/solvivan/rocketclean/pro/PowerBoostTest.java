package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerBoostTest {
    @Test
    public void summaryListsScannedAppsAndBoostOpensResultWithTheirCount() {
        PowerBoostManager manager = PowerBoostManager.getInstance();
        manager.appMemories.clear();
        manager.appMemories.add(new HSAppMemory("com.example.one", 1024));
        manager.appMemories.add(new HSAppMemory("com.example.two", 2048));

        ScanSummaryActivity summary = Robolectric.buildActivity(ScanSummaryActivity.class).setup().get();
        ListView listView = (ListView) ((ViewGroup) summary.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, listView.getAdapter().getCount() - listView.getFooterViewsCount());
        listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView).performClick();

        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(PowerBoostResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("INTENT_EXTRA_KEY_TOTAL_POWER_BOOST_APP_COUNT", 0));
        manager.appMemories.clear();

        PowerBoostResultActivity result = Robolectric.buildActivity(PowerBoostResultActivity.class, next).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.go)).getText().toString().startsWith("2 "));
    }
}
