package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DonePageTest {
    private Intent finishBoost() {
        Activity boost = Robolectric.buildActivity(Activity.class).setup().get();
        DonePageHelper.startPromoteActivity(boost, "MemoryBoost", "Phone Boost", "120 MB", "freed");
        return Shadows.shadowOf(boost).getNextStartedActivity();
    }

    @Test
    public void boostDoneWithAnAdReadyOpensTheDonePageWithItsAd() {
        AdConfig.setLastShownTime(0);
        AdsInit.init((Application) RuntimeEnvironment.getApplication());
        new PagePlacementSet().addActive("Done").commit();
        DonePageHelper.showDonePage();
        ShadowLooper.idleMainLooper();

        Intent intent = finishBoost();
        assertEquals(DonePageActivity.class.getName(), intent.getComponent().getClassName());
        DonePageActivity page = Robolectric.buildActivity(DonePageActivity.class, intent).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Phone Boost", page.getSupportActionBar().getTitle().toString());
        assertTrue(((ViewGroup) page.findViewById(R.id.s9)).getChildCount() > 0);
    }

    @Test
    public void boostDoneWhileAdFreeOpensTheFallbackPageWithWhatWasDone() {
        AdConfig.setLastShownTime(System.currentTimeMillis());
        Intent intent = finishBoost();
        assertEquals(DonePageFallbackActivity.class.getName(), intent.getComponent().getClassName());
        DonePageFallbackActivity page = Robolectric.buildActivity(DonePageFallbackActivity.class, intent).setup().get();
        ViewGroup entrance = (ViewGroup) ((ViewGroup) page.findViewById(R.id.kv)).getChildAt(0);
        assertEquals("120 MB", ((TextView) entrance.getChildAt(0)).getText().toString());
        assertEquals("freed", ((TextView) entrance.getChildAt(1)).getText().toString());
    }
}
