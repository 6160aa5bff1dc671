/*
 * Robolectric tests of the App Booster. The grid screen, the appboost module's AppBoostActivity,
 * lists the stored apps plus one extra cell. A tap on a cell starts the boost screen, and
 * multi-select removes apps. A floating ball follows BoostSettings' switch and opens MainActivity
 * at the App Booster. The done page offers the App Booster only once. Apps come from
 * installLaunchable and BoostSettings. The grid fills its list asynchronously, so tests poll the
 * adapter's count while idling the looper, then measure and lay out the list before reading cells.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBoosterTest {
    private static final String TOPIC = "topic-1533361549836-527";

    /**
     * Registers pkg as installed and as resolving to a launcher activity, with
     * applicationInfo.name set to pkg. The grid test expects a cell's title to read the package
     * name itself.
     */
    private static void installLaunchable(String pkg) {
        Context context = AppContext.get();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    @Test
    public void gridShowsTheStoredAppsAndATapBoostsThenLaunchesIt() throws Exception {
        installLaunchable("com.example.game");
        BoostSettings.markFirstInitDone();
        BoostSettings.addAppBoostApp("com.example.game");

        ActivityController<com.bridazo.test.module.appboost.AppBoostActivity> controller = Robolectric.buildActivity(
                com.bridazo.test.module.appboost.AppBoostActivity.class,
                new Intent().putExtra("APP_ENTRANCE_ORIGIN", "ball")).setup();
        Activity grid = controller.get();
        RecyclerView list = grid.findViewById(R.id.atw);
        // Up to 1000 rounds of a 10 ms sleep plus a looper idle, until the adapter holds two
        // items: the one stored app and the extra cell.
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out at 1000 by 1000 creates the cell views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View cell = list.getChildAt(0);
        assertEquals("com.example.game", ((TextView) cell.findViewById(R.id.atv)).getText().toString());

        // A tap on the icon starts the boost screen with the package name. The entrance origin
        // "ball" is passed on from the grid's own intent, and the app's launch count rises to 1.
        cell.findViewById(R.id.atu).performClick();

        Intent boost = shadowOf(grid).getNextStartedActivity();
        assertEquals(AppBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("com.example.game", boost.getStringExtra("packageName"));
        assertEquals("ball", boost.getStringExtra("APP_ENTRANCE_ORIGIN"));
        assertEquals(1, BoostSettings.getAllAppBoostInfo()[0].get("com.example.game"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aLongPressInSelectionModeKeepsTheSelectionAndRemoveTakesOnlyTheSelectedApps() throws Exception {
        installLaunchable("com.example.game");
        installLaunchable("com.example.chat");
        BoostSettings.markFirstInitDone();
        BoostSettings.addAppBoostApp("com.example.game");
        BoostSettings.addAppBoostApp("com.example.chat");
        ActivityController<com.bridazo.test.module.appboost.AppBoostActivity> controller = Robolectric.buildActivity(
                com.bridazo.test.module.appboost.AppBoostActivity.class).setup();
        Activity grid = controller.get();
        RecyclerView list = grid.findViewById(R.id.atw);
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A long press on the first icon enters selection mode with it selected. A click on the
        // second adds it, and a long press on the already selected second icon must not reset the
        // selection. R.id.atx therefore shows the R.string.a91 text formatted with 2.
        icon(list, 0).performLongClick();
        icon(list, 1).performClick();
        icon(list, 1).performLongClick();
        assertEquals(String.format(grid.getString(R.string.a91), 2), ((TextView) grid.findViewById(R.id.atx)).getText().toString());

        // Clicking the second icon again deselects it. The app at position 1 is the one kept, and
        // R.id.atx removes only the app still selected, leaving exactly the kept one in the store.
        icon(list, 1).performClick();
        String kept = ((TextView) list.getChildAt(1).findViewById(R.id.atv)).getText().toString();
        grid.findViewById(R.id.atx).performClick();
        assertEquals(Arrays.asList(kept), new ArrayList<>(BoostSettings.getAllAppBoostInfo()[0].keySet()));
        controller.pause().stop().destroy();
    }

    /** Lays the grid out again, as a rebind needs, and gives the icon of its i-th cell. */
    private static View icon(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(i).findViewById(R.id.atu);
    }

    /**
     * The floating ball is added through the window manager, and its shadow keeps the list of
     * views added so far.
     */
    private static List<View> windowViews(WindowManager windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void ballFollowsItsSwitchAndATapOpensTheAppBooster() throws Exception {
        // Overlay permission is granted so the ball can be added. It is reset in finally so later
        // tests do not inherit it.
        ShadowSettings.setCanDrawOverlays(true);
        try {
            // The controller lives as long as the process; this test's application gets its own.
            Constructor<FloatingWindowController> create = FloatingWindowController.class.getDeclaredConstructor();
            create.setAccessible(true);
            // Replaces the holder's instance with a fresh one made through the non-public
            // constructor.
            FloatingWindowController.InstanceHolder.instance = create.newInstance();
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 4 GiB total and 1 GiB available, so 3 GiB, 75%, is in use.
            memory.totalMem = 4L << 30;
            memory.availMem = 1L << 30;
            shadowOf((ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            assertTrue(windowViews(windowManager).isEmpty());

            // Turning the switch on adds exactly one window view once the looper idles. Turning it
            // off below removes it again.
            BoostSettings.setFloatBallSwitch(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, windowViews(windowManager).size());
            View ball = windowViews(windowManager).get(0);
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time form a tap, not a drag. The tap starts
            // MainActivity through the application context, with the jump extra set to the App
            // Booster.
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            Intent main = shadowOf((Application) AppContext.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("EXTRA_VALUE_APP_BOOST", main.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));

            BoostSettings.setFloatBallSwitch(false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(windowViews(windowManager).isEmpty());
        } finally {
            ShadowSettings.setCanDrawOverlays(false);
        }
    }

    @Test
    public void donePageOffersTheAppBoosterOnceAndItsButtonOpensTheGrid() throws Exception {
        // Ad-free, so the done page shows a content instead of its ad page.
        AdConfig.setLastShownTime(System.currentTimeMillis());
        try {
            ActivityController<Activity> boost = Robolectric.buildActivity(Activity.class).setup();
            // The first call starts AppBoostSpreadActivity. The second call, with the same
            // arguments, gets DonePageFallbackActivity instead, so the App Booster is offered only
            // once.
            DonePageHelper.startPromoteActivity(boost.get(), "MemoryBoost", "Memory Boost", "2 apps", "boosted");
            Intent page = shadowOf(boost.get()).getNextStartedActivity();
            assertEquals(AppBoostSpreadActivity.class.getName(), page.getComponent().getClassName());
            DonePageHelper.startPromoteActivity(boost.get(), "MemoryBoost", "Memory Boost", "2 apps", "boosted");
            assertEquals(DonePageFallbackActivity.class.getName(),
                    shadowOf(boost.get()).getNextStartedActivity().getComponent().getClassName());
            boost.pause().stop().destroy();

            // The spread page is built from the exact intent the done page sent.
            AppBoostSpreadActivity spread = Robolectric.buildActivity(AppBoostSpreadActivity.class, page).setup().get();
            // R.id.by starts the grid with ENTRANCE_FOR_PROMOTE set to "promote" and finishes the
            // spread page.
            spread.findViewById(R.id.by).performClick();
            Intent grid = shadowOf(spread).getNextStartedActivity();
            assertEquals(com.bridazo.test.module.appboost.AppBoostActivity.class.getName(), grid.getComponent().getClassName());
            assertEquals("promote", grid.getStringExtra("ENTRANCE_FOR_PROMOTE"));
            assertTrue(spread.isFinishing());
        } finally {
            // Resets the shared last-shown time and drains the looper, so later tests do not see
            // this test's value or its leftover posted work.
            AdConfig.setLastShownTime(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
