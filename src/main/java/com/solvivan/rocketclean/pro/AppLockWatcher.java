package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

/**
 * Starts the app lock's work (and gives AppLockProcessor its keyguard lock window): while the lock is on it looks at the app in front twice a second,
 * and when a locked app comes to the front it has AppLockProcessor lock it, unless the relock rules
 * spare it (the app just unlocked, or the relock mode's apps). Turning the screen off ends the
 * "not before the screen turns off" spares.
 */
public final class AppLockWatcher {
    private static final long INTERVAL = 500L;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean running;
    private static String frontPackage = "";

    private AppLockWatcher() {
    }

    public static void start() {
        if (!running && AppLockSettings.isAppLockEnabled()) {
            running = true;
            AppLockProcessor processor = AppLockProcessor.getInstance();
            if (processor.lockView == null) {
                // Over the keyguard the lock page shows as a window instead of an activity.
                processor.lockView = new LockView(new ContextThemeWrapper(AppContext.getContext(), R.style.AppTheme),
                        new LockViewListener(processor));
            }
            HANDLER.post(TICK);
        }
    }

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            if (!AppLockSettings.isAppLockEnabled()) {
                running = false;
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
                || lockManager.lockMode == 1 && lockManager.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "").contains(pkg)
                || lockManager.lockMode == 2 && pkg.equals(lockManager.prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", ""))) {
            return;
        }
        AppLockProcessor.getInstance().performToLockApp2(AppNames.AppNameProvider.getInstance().getAppName(pkg), pkg, lockManager.getLockType(pkg));
        lockManager.recordLock(pkg);
    }
}
