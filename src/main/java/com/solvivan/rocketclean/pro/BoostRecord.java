package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What boosting and battery saving leave alone.
 */
public final class BoostRecord {

    /**
     * Apps battery saver never puts to sleep unless the user changes the list: this app, the
     * home screen apps and the current keyboard.
     */
    public static List<String> getDefaultIgnoreList() {
        Context context = AppContext.getContext();
        List<String> packages = new ArrayList<>();
        packages.add(context.getPackageName());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (ime != null && ime.contains("/") && !packages.contains(ime.substring(0, ime.indexOf('/')))) {
            packages.add(ime.substring(0, ime.indexOf('/')));
        }
        return packages;
    }

    /** When the last memory boost cleaned, in milliseconds; 0 before the first one. */
    public static long getLastCleanTime() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_REAL_CLEAN_TIME", 0L);
    }

    /** Whether a memory boost cleaned within the remote clean-expire time (120 s by default). */
    public static boolean isBoostedRecently() {
        return System.currentTimeMillis() - getLastCleanTime()
                < RemoteConfig.getInt(120, "Application", "Modules", "MemoryBoost", "CleanExpireTime") * 1000L;
    }

    /** Bytes all memory boosts have cleaned so far. */
    public static long getSize() {
        return PreferenceStore.getInstance(AppContext.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_TOTAL_CLEANED_SIZE", 0L);
    }

    /** Apps the user keeps out of a boost: the same list the power scan leaves out (MemoryFilter). */
    public static List<String> getIgnoredPackages(Context context) {
        return BatterySaverIgnoreProvider.getIgnoreListFor(context);
    }

    public static void addIgnoredPackage(String packageName) {
        BatterySaverIgnoreProvider.addIgnoreApps(new ArrayList<>(Collections.singletonList(packageName)));
    }

    public static void removeIgnoredPackage(String packageName) {
        BatterySaverIgnoreProvider.removeIgnoreApp(packageName);
    }
}
