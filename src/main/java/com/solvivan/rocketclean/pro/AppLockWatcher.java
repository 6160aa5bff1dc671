package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.util.Arrays;

import com.bridazo.test.module.appprotect.privacyrisk.PrivacyRiskView;

/**
 * Starts the app lock's work (and gives AppLockProcessor its keyguard lock window, and asks about
 * newly installed apps with the "lock this app?" overlay): while the lock is on it looks at the app in front twice a second,
 * and when a locked app comes to the front it has AppLockProcessor lock it, unless the relock rules
 * spare it (the app just unlocked, or the relock mode's apps). Turning the screen off ends the
 * "not before the screen turns off" spares.
 */
public final class AppLockWatcher {
    private static final long INTERVAL = 500L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** The app context the watcher runs in, or null while it doesn't run. */
    private static Context startedIn;
    private static String frontPackage = "";

    private AppLockWatcher() {
    }

    public static void start() {
        Context context = AppContext.getContext();
        if (startedIn != context && AppLockSettings.isAppLockEnabled()) {
            startedIn = context;
            AppLockProcessor processor = AppLockProcessor.getInstance();
            if (processor.lockView == null) {
                // Over the keyguard the lock page shows as a window instead of an activity.
                processor.lockView = new LockView(new ContextThemeWrapper(AppContext.getContext(), R.style.AppTheme),
                        new LockViewListener(processor));
            }
            HANDLER.post(TICK);
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(INSTALL_RECEIVER, filter);
        }
    }

    /** A newly installed app that isn't locked: the "lock this app?" overlay asks about it. */
    private static final BroadcastReceiver INSTALL_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (pkg == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                    || !AppLockSettings.isAppLockEnabled() || AppLockSettings.isLocked(pkg)
                    || context.getPackageManager().getLaunchIntentForPackage(pkg) == null
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                return;
            }
            PrivacyRiskView view = (PrivacyRiskView) LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme))
                    .inflate(R.layout.privacy_risk, null);
            view.setPackageName(pkg);
            view.show();
        }
    };

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            if (!AppLockSettings.isAppLockEnabled()) {
                if (startedIn != null) {
                    startedIn.unregisterReceiver(INSTALL_RECEIVER);
                    startedIn = null;
                }
                return;
            }
            check();
            HANDLER.postDelayed(this, INTERVAL);
        }
    };

    static void check() {
        LockStateManager lockManager = LockStateManager.getInstance();
        PowerManager power = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        if (power != null && !power.isInteractive()) {
            lockManager.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
        }
        NotificationCleanerHolder.NotificationCleaner.refresh();
        String pkg = NotificationCleanerHolder.getLatestPackage();
        if (TextUtils.isEmpty(pkg) || pkg.equals(frontPackage)) {
            return;
        }
        String leftPackage = frontPackage;
        frontPackage = pkg;
        // Leaving the app just unlocked ends its pass, unless the relock mode spares it longer.
        if (leftPackage.equals(lockManager.lastUnlockedPackage) && !pkg.equals(AppContext.getContext().getPackageName())) {
            lockManager.lastUnlockedPackage = "";
            if (lockManager.lockMode == 2 && !pkg.equals(leftPackage)) {
                lockManager.prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", "");
            }
        }
        if (!SettingsLauncher.shouldLock(pkg) || pkg.equals(lockManager.lastUnlockedPackage)
                || lockManager.skipPackages.contains(pkg)
                || LockConfig.isWhitelistEnabled() && lockManager.whitelistPackages.contains(pkg)
                || lockManager.lockMode == 1 && Arrays.asList(lockManager.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").split(",")).contains(pkg)
                || lockManager.lockMode == 2 && pkg.equals(lockManager.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", ""))) {
            return;
        }
        AppLockProcessor.getInstance().performToLockApp2(AppNames.AppNameProvider.getInstance().getAppName(pkg), pkg, lockManager.getLockType(pkg));
        lockManager.recordLock(pkg);
    }
}
