/*
 * Runs the app's screens under Robolectric against H5 game settings placed in the shared
 * RemoteConfig root, then checks which screen or notification each user action leads to. gamesOn
 * registers an H5Games module, a topic object, a downloaded promo video and two preferences before
 * each test, and restore removes the config entries and destroys every screen opened through open.
 * Tests flip IfOpenKnife on the switches object they hold, then finish a boost, press back on the
 * main screen, broadcast an unlock or click through the Me tab, and read the next started intent
 * or posted notification.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.h5games.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * H5 game promotions as the application registers them, the free-trial push and the Me tab's
 * purchase entry.
 */
@RunWith(RobolectricTestRunner.class)
public class H5BuyTest {
    /**
     * The Robolectric application that every helper uses for preferences, files, broadcasts and
     * the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity started through open, kept in start order so restore can
     * pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The SwitchController object placed into the config; org.json keeps the reference, so a put
     * on this field in a test changes what the app reads without registering the module again.
     */
    private JSONObject switches;

    /**
     * Builds the activity with the intent (null for none), runs it through create, start and
     * resume, records the controller for teardown and returns the instance.
     */
    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void gamesOn() throws Exception {
        switches = new JSONObject("{\"IfOpenKnife\":true}");
        // getJSONObject throws if Application or Modules is absent, so the root config must
        // already hold both; KnifeResName maps Promote_Video to the file name that is created
        // below.
        RemoteConfig.root().getJSONObject("Application").getJSONObject("Modules").put("H5Games",
                new JSONObject().put("SwitchController", switches)
                        .put("KnifeResName", new JSONObject("{\"Promote_Video\":\"promo.mp4\"}")));
        RemoteConfig.root().put("topic-1540538665436-806", new JSONObject("{\"test_which_game\":\"knife\","
                + "\"promote_done_page\":true,\"promote_main_back_launcher\":true}"));
        // The promo video as the resource download leaves it.
        File video = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "privacy_games_res/promo.mp4");
        // mkdirs comes first because createNewFile throws IOException when the parent directory
        // does not exist; createNewFile just returns false if an earlier test already made the
        // file.
        video.getParentFile().mkdirs();
        video.createNewFile();
        PreferenceStore.get(app, "optimizer_session").putInt("PREF_KEY_SESSION_ID", 2);
        // The done page's one-time App Booster offer (ahead of the games) is used up.
        PreferenceStore.get(app, "optimizer_app_boost_content").putBoolean("PREF_KEY_APP_BOOST_CONTENT_HAS_SHOWN", true);
    }

    @After
    public void restore() {
        // The main screen's animations run for as long as it is open.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Removes exactly the two entries gamesOn added, so later tests in any class start from
        // the root config without them.
        RemoteConfig.root().optJSONObject("Application").optJSONObject("Modules").remove("H5Games");
        RemoteConfig.root().remove("topic-1540538665436-806");
        // Clears the last-shown time that finishBoostAdFree stamps, so it does not carry into the
        // next test.
        AdConfig.setLastShownTime(0);
    }

    /**
     * Stamps the ad last-shown time with now, asks the done-page helper to start the next page
     * from a bare activity, and returns the intent it started.
     */
    private Intent finishBoostAdFree() {
        AdConfig.setLastShownTime(System.currentTimeMillis());
        Activity boost = open(Activity.class, null);
        DonePageHelper.startPromoteActivity(boost, "MemoryBoost", "Phone Boost", "120 MB", "freed");
        // getNextStartedActivity removes the intent it returns, so each call sees only the page
        // that this call started.
        return Shadows.shadowOf(boost).getNextStartedActivity();
    }

    @Test
    public void donePageShowsTheGamePromotionWhenGamesAreOnAndOnlyOnceInTheInterval() throws Exception {
        assertEquals(H5GameActivity.class.getName(), finishBoostAdFree().getComponent().getClassName());
        // The display just counted starts the interval: the next done page falls back.
        assertEquals(DonePageFallbackActivity.class.getName(), finishBoostAdFree().getComponent().getClassName());
    }

    @Test
    public void donePageFallsBackWhenGamesAreOff() throws Exception {
        // Edits the same object that gamesOn registered, so the done page reads the switch as off.
        switches.put("IfOpenKnife", false);
        assertEquals(DonePageFallbackActivity.class.getName(), finishBoostAdFree().getComponent().getClassName());
    }

    private MainActivity openMain(Intent intent) {
        // Both preferences are written before open, so they are already in place when MainActivity
        // runs its setup.
        ConsentManager.Holder.getInstance().setConsentGranted(true);
        PreferenceStore.get(app, "rocket_clean_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
        return open(MainActivity.class, intent);
    }

    @Test
    public void backOnTheMainScreenOpensTheGamePromotionWhoseTapOpensTheGame() throws Exception {
        MainActivity main = openMain(null);
        // With games on, back leaves the main screen running and starts the promote page; the next
        // test checks the opposite case.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        H5GamePromoteActivity promote = open(H5GamePromoteActivity.class, intent);
        // Only an ACTION_UP at (0,0) is dispatched, with no ACTION_DOWN before it, and the test
        // expects that alone to start GameActivity.
        promote.findViewById(R.id.b4r).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(GameActivity.class.getName(),
                Shadows.shadowOf(promote).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheMainScreenLeavesWhenGamesAreOff() throws Exception {
        switches.put("IfOpenKnife", false);
        MainActivity main = openMain(null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void unlock() {
        // Broadcasts the unlock action and then idles the main looper, so receivers run and any
        // activity or notification they start exists before the asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(int id) {
        // Reads the notification posted with that id from the shadow notification manager; the
        // result is null when none was posted.
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void unlockOpensTheGamePromotionScreenOnlyWhenGamesAreOn() throws Exception {
        // promote_screen_open stays on for both unlocks, so IfOpenKnife is the only thing that
        // changes between them.
        RemoteConfig.root().getJSONObject("topic-1540538665436-806").put("promote_screen_open", true);
        switches.put("IfOpenKnife", false);
        unlock();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        switches.put("IfOpenKnife", true);
        unlock();
        Intent promote = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(H5GamePromoteActivity.class.getName(), promote.getComponent().getClassName());
        // The extra records that the promote screen was entered from the unlock alert.
        assertEquals("ENTER_FROM_USER_PRESENT_ALERT", promote.getStringExtra("EXTRA_ENTER_FROM"));
    }

    @Test
    public void unlockPostsTheGamePushWhoseTapOpensTheGame() throws Exception {
        // Registers a Promote_Push image and creates its file under the same privacy_games_res
        // folder as the video from gamesOn, before the unlock.
        RemoteConfig.root().getJSONObject("topic-1540538665436-806").put("promote_push", true);
        RemoteConfig.root().getJSONObject("Application").getJSONObject("Modules").getJSONObject("H5Games")
                .getJSONObject("KnifeResName").put("Promote_Push", "push.png");
        new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "privacy_games_res/push.png").createNewFile();
        unlock();
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent; opening
        // MainActivity with it replays the tap.
        Intent tap = Shadows.shadowOf(notification(803037).contentIntent).getSavedIntent();
        MainActivity main = openMain(tap);
        assertEquals(GameActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockPostsTheFreeTrialPushTwelveHoursAfterTheBackOfferAndItsTapOpensTheTrialPage() {
        PreferenceStore backOffer = PreferenceStore.get(app, "optimizer_free_trial_done_back_promote");
        // 11 hours before now is inside the twelve-hour wait, so the unlock posts no notification
        // 17101; the second stamp at 13 hours is past it, so the next unlock posts it.
        backOffer.putLong("PREF_KEY_FREE_TRIAL_BACK_MAIN_PROMOTE_TIME", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(11));
        unlock();
        assertNull(notification(17101));

        backOffer.putLong("PREF_KEY_FREE_TRIAL_BACK_MAIN_PROMOTE_TIME", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13));
        unlock();
        Intent tap = Shadows.shadowOf(notification(17101).contentIntent).getSavedIntent();
        MainActivity main = openMain(tap);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(IapPageActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so the assert passes only if the intent sets it to
        // true.
        assertTrue(next.getBooleanExtra("INTENT_EXTRA_FREE_TRIAL", false));
    }

    @Test
    public void meTabPurchaseEntryOpensTheTrialPageAndABuyStaysUnpaid() {
        MainActivity main = openMain(null);
        // Clicks b_p, advances one second of main-looper time so work posted by that click runs,
        // then clicks bei.
        main.findViewById(R.id.b_p).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        main.findViewById(R.id.bei).performClick();
        Intent iap = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(IapPageActivity.class.getName(), iap.getComponent().getClassName());

        IapPageActivity page = open(IapPageActivity.class, iap);
        // Clicks bdf, runs the purchase flow through PurchaseTest.runLaunchpad with false, and
        // refreshes AdConfig so it reads the result back; neither ad-free nor a trial may be
        // active.
        page.findViewById(R.id.bdf).performClick();
        PurchaseTest.runLaunchpad(app, false);
        AdConfig.refresh();
        assertFalse(AdConfig.isAdFree());
        assertFalse(AdConfig.load().isTrialActive());
    }
}
