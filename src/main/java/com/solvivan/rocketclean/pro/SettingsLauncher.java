package com.solvivan.rocketclean.pro;

/** App lock state as the other features ask for it. */
public final class SettingsLauncher {

    /** Packages the user is sent to by a guide (the system settings); the app lock lets them open. */
    private static final java.util.Set<String> guidedPackages = new java.util.HashSet<>();

    private SettingsLauncher() {
    }

    public static boolean isAppLockOn() {
        return AppLockSettings.isAppLockEnabled();
    }

    /** A password is set, so the app lock home opens instead of its set-up page. */
    public static boolean isAppLockSetUp() {
        return AppLockSettings.hasPassword();
    }

    public static boolean isAppLockEnabled() {
        return AppLockSettings.isAppLockEnabled();
    }

    public static int getAppLockCount() {
        return AppLockSettings.getLockedPackages().size();
    }

    /** Whether the app lock locks this package when it comes to the front. */
    public static boolean shouldLock(String packageName) {
        return AppLockSettings.isAppLockEnabled() && AppLockSettings.isLocked(packageName)
                && !guidedPackages.contains(packageName);
    }

    /** Whether the package's lock page is disguised (shown as a fake crash first). */
    public static boolean isDisguised(String packageName) {
        return java.util.Arrays.asList(PreferenceStore.open(AppContext.getContext(), "optimizer_app_lock")
                .getString("PREF_KEY_DISGUISED_PACKAGES", "").split(",")).contains(packageName);
    }

    public static void startGuide(String packageName) {
        guidedPackages.add(packageName);
    }

    public static void stopGuide(String packageName) {
        guidedPackages.remove(packageName);
    }

    /** Whether the app lock may recommend apps to lock; on unless turned off. */
    public static boolean isRecommendEnabled() {
        return PreferenceStore.open(AppContext.getContext(), "optimizer_app_lock").getBoolean("PREF_KEY_RECOMMEND_ENABLED", true);
    }

    /** When the app lock was turned on; recommendations start 72 hours after it. */
    public static long getRecommendTime() {
        return PreferenceStore.open(AppContext.getContext(), "optimizer_app_lock").getLong("PREF_KEY_APP_LOCK_ENABLED_TIME", 0L);
    }

    /** The settings page a permission guide opens is let through the app lock. */
    public static void setLaunchingPackage(String packageName) {
        startGuide(packageName);
    }

    public static void setLaunchingPackageForGuide(String packageName) {
        startGuide(packageName);
    }
}
