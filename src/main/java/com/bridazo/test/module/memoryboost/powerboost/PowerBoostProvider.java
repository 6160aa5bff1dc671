/*
 * Exposes a small set of power-boost session values through a ContentProvider so that any process
 * of the app reads and writes the same SharedPreferences-backed state. Each static helper builds a
 * Bundle and sends it with ProviderCallHelper.call to this provider's URI under a method name.
 * call() matches that name and reads or writes the "optimizer_power_boost" preferences. The
 * setters for clean validity, real clean and real clean end time first update BoostStatus and then
 * the provider. The getters read only from the provider and fall back to 0 or false when the call
 * returns null.
 */
package com.bridazo.test.module.memoryboost.powerboost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvivan.rocketclean.pro.BoostStatus;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.ProviderCallHelper;
import com.tormerio.app.framework.HSApplication;

public class PowerBoostProvider extends ContentProvider {
    public static Uri buildProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".power_boost/");
    }

    /**
     * These method and extra names are the protocol between the static helpers and call(). Both
     * sides use the same constants, so one constant change updates both ends.
     */
    private static final String METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME = "METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME";
    private static final String EXTRA_SCAN_FINISH_TIME = "EXTRA_SCAN_FINISH_TIME";

    private static final String METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME = "METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME";

    /**
     * Unlike the other setters, this one writes only through the provider and keeps no BoostStatus
     * copy.
     */
    public static void setScanFinishTime(long time) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_SCAN_FINISH_TIME, time);
        ProviderCallHelper.call(buildProviderUri(HSApplication.mn()), METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME, null, extras);
    }

    public static long getScanFinishTime() {
        Bundle callResult = ProviderCallHelper.call(buildProviderUri(HSApplication.mn()),
                METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME, null, null);
        // A null call result leaves the value at 0. A result that lacks the key also yields 0,
        // because that is Bundle.getLong's default.
        long time = 0;
        if (callResult != null) {
            time = callResult.getLong(EXTRA_SCAN_FINISH_TIME);
        }
        return time;
    }

    private static final String METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION = "METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION";
    private static final String EXTRA_CLEAN_VALID_IN_CURRENT_SESSION = "EXTRA_CLEAN_VALID_IN_CURRENT_SESSION";

    private static final String METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION = "METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION";

    public static boolean isCleanValidInCurrentSession() {
        Bundle callResult = ProviderCallHelper.call(buildProviderUri(HSApplication.mn()),
                METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION, null, null);
        // False when the provider call returns null or the bundle lacks the key.
        return callResult != null && callResult.getBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION);
    }

    /**
     * Only delegates to BoostStatus. Nothing is sent to the provider, so
     * getRealCleanSessionEndTime does not see this value.
     */
    public static void cacheRealCleanSessionEndTime(long time) {
        BoostStatus.cacheRealCleanSessionEndTime(time);
    }

    public static long getCachedCleanSessionTime() {
        return BoostStatus.getCachedCleanSessionTime();
    }

    public static void setCleanValidInCurrentSession(boolean cleanValidInCurrentSession) {
        // BoostStatus is updated before the provider write. isCleanValidInCurrentSession reads
        // only the provider copy, so both writes are needed for the two views to agree.
        BoostStatus.setCleanValidInCurrentSession(cleanValidInCurrentSession);

        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION, cleanValidInCurrentSession);
        ProviderCallHelper.call(buildProviderUri(HSApplication.mn()), METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION, null, extras);
    }

    private static final String METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION = "METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION";
    private static final String EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION = "EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION";
    /**
     * The preference key under which call() stores the flag in "optimizer_power_boost".
     */
    private static final String PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION = "PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION";

    private static final String METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION = "METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION";

    public static boolean isRealCleanInCurrentSession() {
        Bundle callResult = ProviderCallHelper.call(buildProviderUri(HSApplication.mn()),
                METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION, null, null);
        return callResult != null && callResult.getBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION);
    }

    public static void setRealCleanInCurrentSession(boolean isActual) {
        // Same order as the other setters: the local BoostStatus copy first, then the provider.
        BoostStatus.setRealCleanInCurrentSession(isActual);

        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION, isActual);
        ProviderCallHelper.call(buildProviderUri(HSApplication.mn()), METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION, null, extras);
    }

    private static final String METHOD_SET_REAL_CLEAN_SESSION_END_TIME = "METHOD_SET_REAL_CLEAN_SESSION_END_TIME";
    private static final String EXTRA_REAL_CLEAN_SESSION_END_TIME = "EXTRA_REAL_CLEAN_SESSION_END_TIME";
    private static final String PREF_KEY_REAL_CLEAN_SESSION_END_TIME = "PREF_KEY_REAL_CLEAN_SESSION_END_TIME";

    private static final String METHOD_GET_REAL_CLEAN_SESSION_END_TIME = "METHOD_GET_REAL_CLEAN_SESSION_END_TIME";

    public static long getRealCleanSessionEndTime() {
        Bundle callResult = ProviderCallHelper.call(buildProviderUri(HSApplication.mn()),
                METHOD_GET_REAL_CLEAN_SESSION_END_TIME, null, null);
        // Returns 0 when the provider call yields no bundle.
        if (callResult != null) {
            return callResult.getLong(EXTRA_REAL_CLEAN_SESSION_END_TIME);
        } else {
            return 0;
        }
    }

    public static void setRealCleanSessionEndTime(long time) {
        BoostStatus.setRealCleanSessionEndTime(time);

        Bundle extras = new Bundle();
        extras.putLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, time);
        ProviderCallHelper.call(buildProviderUri(HSApplication.mn()), METHOD_SET_REAL_CLEAN_SESSION_END_TIME, null, extras);
    }

    /**
     * Only delegates to BoostStatus, with no provider write.
     */
    public static void saveRealCleanSessionEndTime(long time) {
        BoostStatus.saveRealCleanSessionEndTime(time);
    }

    public static void incrementCleanedCount() {
        // Reads and rewrites the preferences directly in the caller's process rather than through
        // call(), though it uses the same file name the provider uses. The count starts at 0, so
        // the first call stores 1.
        final PreferenceHelper prefsHelper = PreferenceHelper.getInstance(HSApplication.mn(), "optimizer_power_boost");
        int origin = prefsHelper.getInt("PREF_KEY_NAME_CLEANED_COUNT", 0);
        prefsHelper.putInt("PREF_KEY_NAME_CLEANED_COUNT", origin + 1);
    }

    /**
     * No setup is needed here, because call() fetches the preferences each time it runs.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The query, insert, delete and update methods do nothing. All data moves through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Serves the reads and writes requested by the static helpers above.
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Starts empty. For a set method or an unknown method name the caller gets this empty
        // bundle back, so a getter reading from it sees 0 or false.
        Bundle out = new Bundle();

        // Uses the provider's own context. Every branch below reads or writes this one preferences
        // file.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(
                getContext(), "optimizer_power_boost");

        if (TextUtils.equals(METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME, method)) {
            // The scan finish time is stored under "PREF_KEY_DETAIL_DISAPPEAR_TIME". The set
            // branches read values straight from extras, which the matching static setters always
            // supply.
            preferenceHelper.putLong("PREF_KEY_DETAIL_DISAPPEAR_TIME", extras.getLong(EXTRA_SCAN_FINISH_TIME, 0));

        } else if (TextUtils.equals(METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME, method)) {
            // 0 if no scan finish time was ever stored.
            long time = preferenceHelper.getLong("PREF_KEY_DETAIL_DISAPPEAR_TIME", 0L);
            out.putLong(EXTRA_SCAN_FINISH_TIME, time);

        } else if (TextUtils.equals(METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION, method)) {
            preferenceHelper.putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION",
                    extras.getBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION, false));

        } else if (TextUtils.equals(METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION, method)) {
            // False until a set call has stored true.
            boolean isValid = preferenceHelper.getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
            out.putBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION, isValid);

        } else if (TextUtils.equals(METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION, method)) {
            preferenceHelper.putBoolean(PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION,
                    extras.getBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION, false));

        } else if (TextUtils.equals(METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION, method)) {
            // Reads the key written by the branch above and returns it under the extra key the
            // client getter looks up.
            boolean isValid = preferenceHelper.getBoolean(PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION, false);
            out.putBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION, isValid);

        } else if (TextUtils.equals(METHOD_SET_REAL_CLEAN_SESSION_END_TIME, method)) {
            preferenceHelper.putLong(PREF_KEY_REAL_CLEAN_SESSION_END_TIME,
                    extras.getLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, 0));

        } else if (TextUtils.equals(METHOD_GET_REAL_CLEAN_SESSION_END_TIME, method)) {
            // 0 when no end time has been stored yet.
            long time = preferenceHelper.getLong(PREF_KEY_REAL_CLEAN_SESSION_END_TIME, 0L);
            out.putLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, time);
        }

        return out;
    }

    /**
     * No MIME types are reported, since no rows are served.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
