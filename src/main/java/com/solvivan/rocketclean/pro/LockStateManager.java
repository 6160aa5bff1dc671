package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Relock rules of the app lock: the relock mode (0 each time, 1 not before the screen turns off,
 * 2 not before the app is closed) with the apps each mode spares, the one-time pass of the app just
 * unlocked, apps never locked, and when each app was last locked.
 */
public final class LockStateManager {
    private static LockStateManager instance;

    public final PreferenceStore prefs;
    public int lockMode;
    /** How many times the "not locked again before the screen turns off" toast shows per app. */
    public int threshold = 3;
    public String lastUnlockedPackage = "";
    public final List<String> skipPackages = new ArrayList<>();
    public final List<String> whitelistPackages;

    private LockStateManager() {
        prefs = PreferenceStore.open(AppContext.getContext(), "optimizer_app_lock_state");
        lockMode = prefs.getInt("PREF_KEY_LOCK_MODE", 0);
        skipPackages.add(AppContext.getContext().getPackageName());
        whitelistPackages = LockConfig.getWhitelist();
    }

    public static synchronized LockStateManager getInstance() {
        if (instance == null) {
            instance = new LockStateManager();
        }
        return instance;
    }

    public void setLockMode(int mode) {
        lockMode = mode;
        prefs.putInt("PREF_KEY_LOCK_MODE", mode);
    }

    public int getLockType(String packageName) {
        return SettingsLauncher.isDisguised(packageName) ? 801 : 803;
    }

    public void recordLock(String packageName) {
        prefs.putLong("PREF_KEY_LAST_LOCK_TIME_" + packageName, System.currentTimeMillis());
    }

    /** After an unlock: the app passes once, and the relock mode spares it for a while. */
    public void recordUnlock(String packageName) {
        lastUnlockedPackage = packageName;
        if (lockMode == 1) {
            String names = prefs.getString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES", "");
            if (!("," + names + ",").contains("," + packageName + ",")) {
                prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_SCREEN_OFF_PACKAGE_NAMES",
                        TextUtils.isEmpty(names) ? packageName : names + "," + packageName);
            }
        } else if (lockMode == 2) {
            prefs.putString("PREF_KEY_DO_NOT_LOCK_BEFORE_APP_CLOSE_PACKAGE_NAME", packageName);
        }
    }
}
