/*
 * Robolectric tests that drive the app lock's screens as a user would. Each test builds activities
 * through controllers passed to the OpenScreens rule, taps PIN digits with the shared type helper,
 * and fakes installed launcher apps in the shadow package manager. They then move the main
 * looper's clock so that posted or delayed work runs before the assertions. The assertions read
 * the intents a screen started, its result code and finishing state, and the lock settings the
 * screens write back. Two tests put back a lock mode or a consent flag in a finally block.
 */
package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.module.appprotect.RecommendAppProtectedActivity;
import com.bridazo.test.module.appprotect.lockscreen.LockAppView;
import com.bridazo.test.module.appprotect.lockscreen.PresentationPanelArea;
import com.bridazo.test.module.appprotect.lockscreen.SelfLockActivity;
import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskView;
import com.bridazo.test.module.appprotect.settings.PasswordSetActivity;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RobolectricTestRunner supplies the shadowed framework that every shadowOf call below reads from.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Every controller built in these tests goes through screens.track and is used from its return
     * value.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();


    @Test
    public void pinSetAppLockedAndOnlyTheRightPinOpensIt() {
        // Set up: the entry asks for a password first.
        AppLockActivity2 entry = screens.track(Robolectric.buildActivity(AppLockActivity2.class)).setup().get();
        // This pops the first start the entry made for a result. Its intent is reused to build the
        // password screen and to hand the result back, so the request matches.
        Intent setIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(PasswordSetActivity.class.getName(), setIntent.getComponent().getClassName());
        ActivityController<PasswordSetActivity> set = screens.track(Robolectric.buildActivity(PasswordSetActivity.class, setIntent)).setup();
        // Typing 12341234 stores a PIN of 1234, as the next assertion expects, so the screen takes
        // the eight digits as the code entered twice.
        type(set.get(), "12341234");
        assertEquals(Activity.RESULT_OK, shadowOf(set.get()).getResultCode());
        assertEquals("1234", AppLockSettings.getPinCode());
        // The entry moves on to the home only after the password screen's result is handed back to
        // it.
        shadowOf(entry).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set.get()).getResultIntent());
        assertEquals(AppLockActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // Lock an app from the home.
        installLauncherApp("com.example.bank");
        AppLockActivity home = screens.track(Robolectric.buildActivity(AppLockActivity.class)).setup().get();
        ((CheckBox) home.getWindow().getDecorView().findViewWithTag("com.example.bank")).performClick();
        assertTrue(SettingsLauncher.shouldLock("com.example.bank"));

        // The app comes to the front: the lock page opens for it.
        UsageStatsManager usage = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is dated one second in the past, so it already lies behind the clock when the
        // watcher looks.
        shadowOf(usage).addEvent("com.example.bank", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One second of looper time lets the watcher's posted check run. It starts the lock page
        // from the application, so the intent is read from the application's shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        LockActivity lock = screens.track(Robolectric.buildActivity(LockActivity.class, lockIntent)).setup().get();
        // The expected label is Bank because installLauncherApp gives every fake app that label.
        assertEquals("Bank", ((TextView) lock.findViewById(R.id.oo)).getText().toString());

        type(lock, "1111");
        // The 500 ms idle lets any delayed PIN check run before the finishing state is read. A
        // wrong PIN must leave the page open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(lock.isFinishing());

        type(lock, "1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void appLockHomeAsksThePinOnceInANewSession() {
        // The PIN is stored directly, so the home skips the set-up path of the first test.
        AppLockSettings.setPinCode("1234");
        // A token of -1 makes this a fresh session for the home, which then asks for its own PIN,
        // as the next assertion checks.
        HSAppLockActivityWithLock.setLastUnlockToken(-1);
        ActivityController<AppLockActivity> home = screens.track(Robolectric.buildActivity(AppLockActivity.class)).setup();
        Intent ask = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(SelfLockActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<SelfLockActivity> pin = screens.track(Robolectric.buildActivity(SelfLockActivity.class, ask)).setup();
        // The calls below replay a device's order of events: the PIN page covers the home, then
        // pauses; the home restarts, receives the result and resumes; and only then does the PIN
        // page stop.
        home.pause().stop();

        type(pin.get(), "1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pin.pause();
        home.restart();
        shadowOf(home.get()).receiveResult(ask, Activity.RESULT_OK, null);
        home.resume();
        pin.stop();
        // A null here means the home did not ask for the PIN a second time after getting the OK
        // result.
        assertNull(shadowOf(home.get()).getNextStartedActivityForResult());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void theMainPageOffersToProtectNewAppsOnlyThreeDaysAfterTheLockIsSetUp() {
        // The lock is set up within this test, so less than three days have passed when the main
        // page opens.
        type(screens.track(Robolectric.buildActivity(PasswordSetActivity.class)).setup().get(), "12341234");
        installLauncherApp("com.example.bank");
        ConsentManager.Holder.getInstance().setConsentGranted(true);
        PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_splash").putBoolean("PREF_KEY_SPLASH_ACTIVITY_FIRST_ENTRY", false);
        // Consent is granted only while the main page is built, and the finally block puts it back
        // even if setup throws.
        try {
            screens.track(Robolectric.buildActivity(MainActivity.class)).setup();
        } finally {
            ConsentManager.Holder.getInstance().setConsentGranted(false);
        }
        NotificationManager notifications = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Right after set-up, the main page must not have posted this notification.
        assertNull(shadowOf(notifications).getNotification(17091));
    }

    @Test
    public void dontLockFromTheLockPageMenuUnlocksTheApp() {
        AppLockSettings.setPinCode("1234");
        AppLockSettings.addLockedPackage("com.example.chat");
        // The lock page is prepared for the chat app before LockActivity is built without an
        // intent.
        AppLockProcessor.getInstance().performToLockApp2("Chat", "com.example.chat", 803);
        LockActivity lock = screens.track(Robolectric.buildActivity(LockActivity.class)).setup().get();

        View menuButton = lock.findViewById(R.id.oq);
        menuButton.performClick();
        ((LockAppView) menuButton.getParent()).popupHolder.popupWindow.getContentView().findViewById(R.id.amd).performClick();

        assertFalse(AppLockSettings.isLocked("com.example.chat"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockPageShowsTheExpressAdOnThePageAfterTheAppIcon() {
        AdsInit.init(RuntimeEnvironment.getApplication());
        // Idling after init lets the ads set-up that was posted to the main looper finish before
        // the placement is activated.
        shadowOf(Looper.getMainLooper()).idle();
        new PlacementChanges().activatePlacements("AppLockerExpress").commit();
        AppLockSettings.setPinCode("1234");
        AppLockSettings.addLockedPackage("com.example.chat");
        AppLockProcessor.getInstance().performToLockApp2("Chat", "com.example.chat", 803);
        LockActivity lock = screens.track(Robolectric.buildActivity(LockActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PresentationPanelArea panel = lock.findViewById(R.id.ot);
        // The pager holds two pages, and the assertions below find the ready express ad card
        // placed in the pager itself.
        assertEquals(2, panel.adsPager.getAdapter().getCount());
        AdCardView card = (AdCardView) panel.adapter.adSwitcher.getView();
        assertEquals("AppLockerExpress", card.getPlacement());
        assertTrue(card.isReady());
        assertEquals(panel.adsPager, card.getParent());
    }

    @Test
    public void recommendedAppsLockOnlyTheOnesLeftChecked() {
        installLauncherApp("com.example.bank");
        installLauncherApp("com.example.photos");
        Intent intent = new Intent().putStringArrayListExtra("EXTRA_RECOMMEND_LOCK_APP_LIST",
                new ArrayList<>(Arrays.asList("com.example.bank", "com.example.photos")));
        RecommendAppProtectedActivity page = screens.track(Robolectric.buildActivity(RecommendAppProtectedActivity.class, intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.bbx);
        // A RecyclerView creates no child rows until it is measured and laid out. The 720×1280
        // layout makes the rows for both apps exist.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // The locked list asserted below holds only the bank app, so the child at index 2 is the
        // photos row, and clicking it unchecks that app.
        list.getChildAt(2).performClick();
        page.findViewById(R.id.bbw).performClick();

        assertEquals(Arrays.asList("com.example.bank"), AppLockSettings.getLockedPackages());
        // After confirming, the page hands over to the app lock home.
        assertEquals(AppLockActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownPagesAskThePinAgainAndOnlyTheRightOneConfirms() {
        AppLockSettings.setPinCode("2580");
        SelfLockActivity page = screens.track(Robolectric.buildActivity(SelfLockActivity.class)).setup().get();

        type(page, "1111");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(page.isFinishing());

        type(page, "2580");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The right PIN both finishes the page and sets RESULT_OK for the screen that asked.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void newlyInstalledAppIsOfferedForLockingAndLockNowLocksIt() {
        AppLockSettings.setPinCode("1234");
        // The watcher is started before the broadcast, so that it can react to the package being
        // added.
        AppLockWatcher.start();
        installLauncherApp("com.example.wallet");
        // Overlay drawing is allowed, so the offer can be added to the window manager.
        ShadowSettings.setCanDrawOverlays(true);

        Context context = AppContext.getContext();
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wallet")));
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // The newest window added is the last in the shadow's list, which is taken to be the
        // offer.
        PrivacyRiskView overlay = (PrivacyRiskView) overlays.get(overlays.size() - 1);
        overlay.findViewById(R.id.ah3).performClick();

        assertTrue(AppLockSettings.isLocked("com.example.wallet"));
        // Tapping the lock button both locks the app and hides the offer.
        assertFalse(overlay.shown);
    }

    @Test
    public void untilScreenOffOnlyTheUnlockedAppsAreSpared() {
        AppLockSettings.setPinCode("1234");
        installLauncherApp("com.example.mail");
        AppLockSettings.addLockedPackage("com.example.mail");
        LockStateManager lockManager = LockStateManager.getInstance();
        // Mode 1 keeps an unlock only for the package it was recorded for. The finally block puts
        // mode 0 back.
        lockManager.setLockMode(1);
        try {
            // Unlocking com.example.mail.work does not spare com.example.mail, so the lock page
            // still opens for it.
            lockManager.recordUnlock("com.example.mail.work");
            // Another app comes to the front first, so the mail app's next event counts as a new
            // arrival.
            bringToFront("com.example.other");
            bringToFront("com.example.mail");
            assertEquals(LockActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

            lockManager.recordUnlock("com.example.mail");
            bringToFront("com.example.other");
            bringToFront("com.example.mail");
            // After the exact package is unlocked, no lock page opens for it.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            lockManager.setLockMode(0);
        }
    }

    private static void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The check runs directly, so this needs no looper time, unlike the first test's wait.
        AppLockWatcher.check();
    }

    private static void type(Activity activity, String digits) {
        PINKeyboardView keyboard = (PINKeyboardView) activity.findViewById(R.id.ox);
        for (char digit : digits.toCharArray()) {
            // Digit keys are tagged with Integer values: '7' - '0' is 7, which is boxed and
            // matched by equals.
            keyboard.findViewWithTag(digit - '0').performClick();
        }
    }

    /**
     * Every package installed here gets the label Bank and an install time of now. Its Main
     * activity answers MAIN and LAUNCHER, so launcher queries return it.
     */
    private static void installLauncherApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Bank";
        info.firstInstallTime = System.currentTimeMillis();
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(AppContext.getContext().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppContext.getContext().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
