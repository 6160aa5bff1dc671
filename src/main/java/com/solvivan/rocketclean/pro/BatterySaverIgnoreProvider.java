/*
 * Keeps the battery saver's list of ignored package names and exposes it through this content
 * provider's call() entry point. The static helpers are the client side. They build the provider
 * URI from a package name and send a method name plus a Bundle through BundleCaller, and read
 * answers from the returned Bundle. On the provider side, call() loads the comma-joined list from
 * the preference store under a shared lock, changes it and writes it back. The remaining static
 * methods forward clean time and session values to BatterySaverPrefs.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BatterySaverIgnoreProvider extends ContentProvider {
    private final Object lock = new Object();

    private static Uri buildIgnoreListUri(Context application) {
        return Uri.parse("content://" + application.getPackageName()
                + "." + "battery_saver_ignore_list" + '/');
    }

    /**
     * A null reply Bundle gives an empty list. Otherwise the result is whatever list the reply
     * holds under the key, which is null if the key is absent.
     */
    public static List<String> getIgnoreList() {
        Context context = AppContext.get();
        Bundle result = BundleCaller.call(buildIgnoreListUri(context),
                "METHOD_GET_IGNORE_LIST", null, null);
        List<String> ignoreList;
        if (result == null) {
            ignoreList = new ArrayList<>();
        } else {
            ignoreList = result.getStringArrayList("EXTRA_KEY_IGNORE_LIST");
        }
        return ignoreList;
    }

    /**
     * Works like getIgnoreList, but the URI comes from the given context's package, so it can
     * address that package's provider instead of this app's.
     */
    public static List<String> getIgnoreListFor(Context targetContext) {
        Bundle result = BundleCaller.call(buildIgnoreListUri(targetContext),
                "METHOD_GET_IGNORE_LIST", null, null);
        List<String> ignoreList;
        if (result == null) {
            ignoreList = new ArrayList<>();
        } else {
            ignoreList = result.getStringArrayList("EXTRA_KEY_IGNORE_LIST");
        }
        return ignoreList;
    }

    /**
     * The provider merges this list into the stored one and skips names already present. The reply
     * Bundle is ignored.
     */
    public static void addIgnoreApps(ArrayList<String> ignoreList) {
        Context context = AppContext.get();
        Bundle args = new Bundle();
        args.putStringArrayList("EXTRA_KEY_ADD_APP_LIST", ignoreList);
        BundleCaller.call(
                buildIgnoreListUri(context),
                "METHOD_ADD_IGNORE_LIST", null, args);
    }

    /**
     * A name that is not in the stored list leaves the list unchanged.
     */
    public static void removeIgnoreApp(String packageName) {
        Context context = AppContext.get();
        Bundle args = new Bundle();
        args.putString("EXTRA_KEY_REMOVE_APP_FORM_IGNORE_LIST", packageName);
        BundleCaller.call(
                buildIgnoreListUri(context),
                "METHOD_REMOVE_APP_FROM_IGNORE_LIST", null, args);
    }

    public static long getRealCleanTime() {
        // getInstance only forces the holder class to load. Its return value is discarded, and
        // none of the BatterySaverPrefs methods called here use an instance.
        BatterySaverPrefs.SingletonHolder.getInstance();
        return PreferenceStore.get(AppContext.get(), "rocket_clean_battery_saver")
                .getLong("PREF_KEY_REAL_CLEAN_TIME");
    }

    public static int getCleanCount() {
        BatterySaverPrefs.SingletonHolder.getInstance();
        return BatterySaverPrefs.getCleanCount();
    }

    public static boolean isRealCleanInSession() {
        BatterySaverPrefs.SingletonHolder.getInstance();
        return BatterySaverPrefs.isRealCleanInSession();
    }

    public static long getRealCleanSessionEndTime() {
        BatterySaverPrefs.SingletonHolder.getInstance();
        return BatterySaverPrefs.getRealCleanSessionEndTime();
    }

    public static void setCleanValid(boolean bCleanValid) {
        BatterySaverPrefs.SingletonHolder.getInstance();
        BatterySaverPrefs.setCleanValidInSession(bCleanValid);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    /**
     * Dispatches on the method name. An unknown name returns the empty Bundle. Each branch runs
     * its load, modify and save under the same lock, so concurrent add and remove calls on this
     * provider do not overwrite each other's changes.
     */
    @Override public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(),
                "rocket_clean_battery_saver_ignore_list");
        if (TextUtils.equals(method, "METHOD_GET_IGNORE_LIST")) {
            synchronized (lock) {
                ArrayList<String> ignoreList = loadIgnoreList();
                bundle.putStringArrayList("EXTRA_KEY_IGNORE_LIST", ignoreList);
            }
        } else if (TextUtils.equals(method, "METHOD_ADD_IGNORE_LIST")) {
            synchronized (lock) {
                // A null extras Bundle, or a missing list key, throws NullPointerException in this
                // line or the loop below.
                ArrayList<String> addIgnoreApps = extras.getStringArrayList("EXTRA_KEY_ADD_APP_LIST");
                List<String> ignoreList = loadIgnoreList();
                // Duplicates are skipped. With stored [a, b] and added [b, c], the saved string is
                // "a,b,c".
                for (String app : addIgnoreApps) {
                    if (!ignoreList.contains(app)) {
                        ignoreList.add(app);
                    }
                }

                preferenceStore.putString(
                        "PREF_KEY_BATTERY_SAVER_IGNORE_LIST", TextUtils.join(",", ignoreList));
            }
        } else if (TextUtils.equals(method, "METHOD_REMOVE_APP_FROM_IGNORE_LIST")) {
            synchronized (lock) {
                String ignoreApp = extras.getString(
                        "EXTRA_KEY_REMOVE_APP_FORM_IGNORE_LIST");
                List<String> ignoreList = loadIgnoreList();
                // remove(Object) drops only the first match, and a name that is not present
                // changes nothing.
                ignoreList.remove(ignoreApp);
                preferenceStore.putString(
                        "PREF_KEY_BATTERY_SAVER_IGNORE_LIST", TextUtils.join(",", ignoreList));
            }
        }

        return bundle;
    }

    /**
     * On first use, this seeds the store with BoostRecord's default list and sets the initialized
     * flag. Later calls parse the stored string instead. Empty pieces are dropped, so "a,,b"
     * yields [a, b], and an empty string yields an empty list. The comma is the only separator, so
     * a name containing one would split into two entries.
     */
    private static ArrayList<String> loadIgnoreList() {
        PreferenceStore preferenceStore = PreferenceStore.get(AppContext.get(),
                "rocket_clean_battery_saver_ignore_list");
        boolean initialized = preferenceStore.getBoolean(
                "PREF_KEY_BATTERY_SAVER_IGNORE_LIST_HAVE_INITIALIZED", false);
        ArrayList<String> ignoreList = new ArrayList<>();
        if (initialized) {
            String[] strings = preferenceStore.getString(
                    "PREF_KEY_BATTERY_SAVER_IGNORE_LIST", "").split(",");
            for (String s : strings) {
                if (!TextUtils.equals(s, "")) {
                    ignoreList.add(s);
                }
            }
        } else {
            ignoreList.addAll(BoostRecord.getDefaultIgnoreList());
            preferenceStore.putString(
                    "PREF_KEY_BATTERY_SAVER_IGNORE_LIST", TextUtils.join(",", ignoreList));
            preferenceStore.putBoolean(
                    "PREF_KEY_BATTERY_SAVER_IGNORE_LIST_HAVE_INITIALIZED", true);
        }

        return ignoreList;
    }

    public static void resetRealCleanSession() {
        BatterySaverPrefs.SingletonHolder.getInstance();
        // Despite the method's name, this sets the in-session flag to true rather than clearing
        // it.
        BatterySaverPrefs.setRealCleanInSession(true);
    }

    public static void setRealCleanTime(long cleanTime) {
        BatterySaverPrefs.SingletonHolder.getInstance();
        BatterySaverPrefs.setRealCleanTime(cleanTime);
    }

    public static void setSessionEndTime(long time) {
        BatterySaverPrefs.SingletonHolder.getInstance();
        BatterySaverPrefs.setRealCleanSessionEndTime(time);
    }
}
