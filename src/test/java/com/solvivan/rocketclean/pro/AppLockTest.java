package com.solvivan.rocketclean.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.settings.PasswordSetActivity;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Test
    public void pinSetAppLockedAndOnlyTheRightPinOpensIt() {
        // Set up: the entry asks for a password first.
        AppLockActivity2 entry = Robolectric.buildActivity(AppLockActivity2.class).setup().get();
        Intent setIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(PasswordSetActivity.class.getName(), setIntent.getComponent().getClassName());
        ActivityController<PasswordSetActivity> set = Robolectric.buildActivity(PasswordSetActivity.class, setIntent).setup();
        type(set.get(), "12341234");
        assertEquals(Activity.RESULT_OK, shadowOf(set.get()).getResultCode());
        assertEquals("1234", AppLockSettings.getPinCode());
        shadowOf(entry).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set.get()).getResultIntent());
        assertEquals(AppLockActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // Lock an app from the home.
        installLauncherApp("com.example.bank");
        AppLockActivity home = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        ((CheckBox) home.getWindow().getDecorView().findViewWithTag("com.example.bank")).performClick();
        assertTrue(SettingsLauncher.shouldLock("com.example.bank"));

        // The app comes to the front: the lock page opens for it.
        UsageStatsManager usage = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.bank", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lockIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        assertEquals("Bank", ((TextView) lock.findViewById(R.id.oo)).getText().toString());

        type(lock, "1111");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(lock.isFinishing());

        type(lock, "1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(lock.isFinishing());
    }

    private static void type(Activity activity, String digits) {
        PINKeyboardView keyboard = (PINKeyboardView) activity.findViewById(R.id.ox);
        for (char digit : digits.toCharArray()) {
            keyboard.findViewWithTag(digit - '0').performClick();
        }
    }

    private static void installLauncherApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = "Bank";
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(AppContext.getContext().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(AppContext.getContext().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}
