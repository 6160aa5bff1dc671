/*
 * Covers the boost and CPU promotion screens and the rate alert after a boost. A helper fakes the
 * memory figures the ActivityManager reports, and the tests ask the placement rule holders for a
 * match. They show the matched content from a DeviceStatusActivity, then build the started
 * promotion screen from the captured intent and press its buttons. Exit buttons must finish both
 * the promotion and the screen that launched it.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BoostPromoteTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Reports 100 MiB of total memory with availablePercent MiB free, so the argument is the free
     * share in percent; memoryUsed(30) means 70% in use.
     */
    private static void memoryUsed(long availablePercent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 100L << 20;
        info.availMem = availablePercent << 20;
        ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(info);
    }

    @Test
    public void leavingMainPromotesBoostOncePerDayWhenMemoryIsHighAndExitClosesMain() {
        PlacementContentHolder<MainBackLauncherContent> rules = MainBackLauncherManager.InstanceHolder.getInstance().contents;
        memoryUsed(60);
        // With 60 MiB of 100 free, only 40% is used and no rule matches.
        assertNull(rules.findMatch(rules.loadPriorities()));
        memoryUsed(30);
        BoostPrefs.setRealCleanTime(System.currentTimeMillis() - 10 * 60 * 1000);
        // 70% is used now, but a real clean ten minutes ago still keeps the promotion away.
        assertNull(rules.findMatch(rules.loadPriorities()));
        BoostPrefs.setRealCleanTime(0);
        MainBackLauncherContent content = rules.findMatch(rules.loadPriorities());
        assertEquals("BoostPromote", content.getName());

        DeviceStatusActivity main = Robolectric.buildActivity(DeviceStatusActivity.class).setup().get();
        content.show(main);
        assertFalse(content.shouldShow());
        Intent started = shadowOf(main).getNextStartedActivity();
        BoostPromoteActivity promote = Robolectric.buildActivity(BoostPromoteActivity.class, started).setup().get();
        // The percentage comes from memoryUsed(30): 30 MiB free of 100 gives 70% used.
        assertTrue(((android.widget.TextView) promote.findViewById(R.id.cd)).getText().toString().startsWith("70%"));
        // The exit button closes the promotion and also finishes the DeviceStatusActivity that
        // showed it.
        promote.findViewById(R.id.mu).performClick();
        assertTrue(promote.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void boostDoneStartsTheMemoryBoost() {
        memoryUsed(30);
        BoostPromoteActivity promote = Robolectric.buildActivity(BoostPromoteActivity.class).setup().get();
        promote.findViewById(R.id.mn).performClick();
        assertEquals(BoostScanActivity.class.getName(), shadowOf(promote).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheBoostPromotionWithinTheFirstSecondAttachesNoAd() {
        memoryUsed(30);
        ActivityController<BoostPromoteActivity> controller = Robolectric.buildActivity(BoostPromoteActivity.class).setup();
        // The screen is destroyed right after setup; after two more seconds of main-looper time
        // the ad container mx must still have no child.
        controller.pause().stop().destroy();

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(0, ((android.view.ViewGroup) controller.get().findViewById(R.id.mx)).getChildCount());
    }

    @Test
    public void rateAlertFollowsTheSixthRealBoostOfASubscriberOnce() {
        ContentRuleHolder<DoneBackMainContent> rules = DoneBackMainContentManager.InstanceHolder.getInstance().contents;
        BoostPrefs.setRealCleanInSession(true);
        BoostPrefs.setCleanCount(6);
        DoneBackMainContent rate = rules.contents.get("BoostRateAlert");
        // Six real boosts in this session are not enough on their own: no purchase is stored yet.
        assertFalse(rate.matches("MemoryBoost"));
        PreferenceStore.getInstance(AppContext.get(), AdConfig.FILE).putBoolean(AdConfig.KEY_PURCHASED, true);
        PreferenceStore.getInstance(AppContext.get(), AdConfig.FILE).putString(AdConfig.KEY_PLAN, AdConfig.PLAN_YEAR);
        // Purchased with a yearly plan, but JunkClean is not the boost the alert follows.
        assertFalse(rate.matches("JunkClean"));
        BoostPrefs.setCleanCount(5);
        // Five boosts fall short of the count; six match again below, and findMatch returns this
        // same content for MemoryBoost.
        assertFalse(rate.matches("MemoryBoost"));
        BoostPrefs.setCleanCount(6);
        assertEquals(rate, rules.findMatch(rules.loadPriorities(), "MemoryBoost"));

        DeviceStatusActivity done = Robolectric.buildActivity(DeviceStatusActivity.class).setup().get();
        rate.display(done);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog);
        // Once displayed, the alert no longer matches even with all conditions unchanged.
        assertFalse(rate.matches("MemoryBoost"));
    }

    @Test
    public void cpuPromotionShowsTheTemperatureOpensItsAdAfterASecondAndExitClosesMain() {
        // false selects Fahrenheit here, as the °F pattern below checks.
        SwitchSettingsProvider.setTemperatureUnitSwitch(AppContext.getContext(), false);
        new PlacementChanges().activatePlacements("InternalCpuPromote").commit();
        final DeviceStatusActivity main = screens.track(Robolectric.buildActivity(DeviceStatusActivity.class)).setup().get();
        Bundle closer = new Bundle();
        // The binder in this bundle is how the promotion reaches back to the main screen; its
        // callback finishes main when exit is pressed.
        BundleUtils.putBinder(closer, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY", new MainBackLauncherCloser.MainBackLauncherCloserStub() {
            @Override
            public void closeMainBackLauncher() {
                main.finish();
            }
        });
        Intent start = new Intent(main, CpuPromoteActivity.class).putExtra("EXTRA_CLOSE_MAIN_ACTIVITY", closer);
        CpuPromoteActivity promote = screens.track(Robolectric.buildActivity(CpuPromoteActivity.class, start)).setup().get();
        assertTrue(((TextView) promote.findViewById(R.id.cd)).getText().toString().matches("CPU temperature is \\d+°F"));
        assertEquals(android.view.View.GONE, promote.findViewById(R.id.mv).getVisibility());
        // Two one-second steps of main-looper time run the delayed work; only then must the ad
        // container hold one child and the ad report ready.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ((android.view.ViewGroup) promote.findViewById(R.id.mx)).getChildCount());
        assertTrue(promote.expressAd.isReady());

        promote.findViewById(R.id.mu).performClick();
        assertTrue(promote.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cpuDoneReturnsToTheMainScreen() {
        // true selects Celsius, so the text must end in °C.
        SwitchSettingsProvider.setTemperatureUnitSwitch(AppContext.getContext(), true);
        CpuPromoteActivity promote = screens.track(Robolectric.buildActivity(CpuPromoteActivity.class)).setup().get();
        assertTrue(((TextView) promote.findViewById(R.id.cd)).getText().toString().matches("CPU temperature is \\d+°C"));
        promote.findViewById(R.id.mn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(promote).getNextStartedActivity().getComponent().getClassName());
        assertTrue(promote.isFinishing());
    }
}
