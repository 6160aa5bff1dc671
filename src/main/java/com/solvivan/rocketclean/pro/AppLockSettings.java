package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app lock's settings: the password type (101 pattern, 102 PIN) with the pattern or PIN, the
 * locked packages, whether the lock is on, the pattern path visibility, the lock page type and the
 * wrong-input count after which the intruder photo is taken.
 */
public final class AppLockSettings {
    public static final int PASSWORD_TYPE_PATTERN = 101;
    public static final int PASSWORD_TYPE_PIN = 102;

    private static final String PREF_FILE = "optimizer_app_lock";

    private AppLockSettings() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.open(AppContext.getContext(), PREF_FILE);
    }

    public static int getPasswordType() {
        return prefs().getInt("PREF_KEY_PASSWORD_TYPE", 0);
    }

    public static int getProtectMethod() {
        return getPasswordType();
    }

    public static String getPassword() {
        return prefs().getString("PREF_KEY_PATTERN", "");
    }

    public static String getPattern() {
        return getPassword();
    }

    public static String getPinPassword() {
        return prefs().getString("PREF_KEY_PIN", "");
    }

    public static String getPinCode() {
        return getPinPassword();
    }

    /** Stores a pattern as the password; a PIN set before is dropped. */
    public static void setPattern(String pattern) {
        recordEnabledTime();
        prefs().putString("PREF_KEY_PATTERN", pattern);
        prefs().putString("PREF_KEY_PIN", "");
        prefs().putInt("PREF_KEY_PASSWORD_TYPE", PASSWORD_TYPE_PATTERN);
        ToggleMonitor.getInstance().setEnabled(true);
    }

    /** Stores a PIN as the password; a pattern set before is dropped. */
    public static void setPinCode(String pin) {
        recordEnabledTime();
        prefs().putString("PREF_KEY_PIN", pin);
        prefs().putString("PREF_KEY_PATTERN", "");
        prefs().putInt("PREF_KEY_PASSWORD_TYPE", PASSWORD_TYPE_PIN);
        ToggleMonitor.getInstance().setEnabled(true);
    }

    public static boolean hasPassword() {
        switch (getPasswordType()) {
            case PASSWORD_TYPE_PATTERN:
                return !TextUtils.isEmpty(getPassword());
            case PASSWORD_TYPE_PIN:
                return !TextUtils.isEmpty(getPinPassword());
            default:
                return false;
        }
    }

    /** On once a password is set (its set-up switches it on; nothing switches it off). */
    public static boolean isAppLockEnabled() {
        return hasPassword();
    }

    /** The first password switches the lock on; SettingsLauncher.getRecommendTime reads when. */
    private static void recordEnabledTime() {
        if (!hasPassword()) {
            prefs().putLong("PREF_KEY_APP_LOCK_ENABLED_TIME", System.currentTimeMillis());
        }
    }

    /** 1: the lock page offers the password hint; 3: it offers a password reset. */
    public static int getLockType() {
        return prefs().getInt("PREF_KEY_LOCK_TYPE", 1);
    }

    public static boolean isPathHidden() {
        return prefs().getBoolean("PREF_KEY_PATTERN_PATH_HIDDEN", false);
    }

    public static boolean isPatternPathHidden() {
        return isPathHidden();
    }

    public static void setPathHidden(boolean hidden) {
        prefs().putBoolean("PREF_KEY_PATTERN_PATH_HIDDEN", hidden);
    }

    public static int getIntrudeLimit() {
        return prefs().getInt("PREF_KEY_INTRUDE_LIMIT", 3);
    }

    public static List<String> getLockedPackages() {
        String value = prefs().getString("PREF_KEY_LOCKED_PACKAGES", "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private static void setLockedPackages(List<String> packages) {
        prefs().putString("PREF_KEY_LOCKED_PACKAGES", TextUtils.join(",", packages));
    }

    public static boolean isLocked(String packageName) {
        return getLockedPackages().contains(packageName);
    }

    public static void addLockedApps(List<String> packageNames) {
        List<String> locked = getLockedPackages();
        for (String packageName : packageNames) {
            if (!locked.contains(packageName)) {
                locked.add(packageName);
            }
        }
        setLockedPackages(locked);
    }

    public static void addLockedPackage(String packageName) {
        addLockedApps(Arrays.asList(packageName));
    }

    public static void lockApp(String packageName) {
        addLockedPackage(packageName);
    }

    public static void removeLockedPackage(String packageName) {
        List<String> locked = getLockedPackages();
        locked.remove(packageName);
        setLockedPackages(locked);
    }
}
