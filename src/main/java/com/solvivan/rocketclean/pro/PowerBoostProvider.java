/*
 * A content provider whose only working entry point is call(). It dispatches on a method name to
 * read or write one value in the "optimizer_power_boost" preference store. The static setters and
 * getters pack the value into a Bundle and send it through BundleCaller to this provider's URI, so
 * every caller ends up at the store held by the provider's process. Getters fall back to 0 or
 * false when the call returns null or the value was never set. The session expire time, scan cache
 * time and cleaned count helpers skip the provider and use the store directly in the caller's
 * process.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class PowerBoostProvider extends ContentProvider {
	/**
	 * These method names are the protocol between the static helpers and call(). Each SET has a
	 * matching GET, and a name that call() does not recognise does nothing.
	 */
	private static final String METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME = "METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME";
	private static final String METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME = "METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME";
	private static final String METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION = "METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION";
	private static final String METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION = "METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION";
	private static final String METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION = "METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION";
	private static final String METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION = "METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION";
	private static final String METHOD_SET_REAL_CLEAN_SESSION_END_TIME = "METHOD_SET_REAL_CLEAN_SESSION_END_TIME";
	private static final String METHOD_GET_REAL_CLEAN_SESSION_END_TIME = "METHOD_GET_REAL_CLEAN_SESSION_END_TIME";
	/**
	 * The same extra key carries the value both in the request extras of a set and in the result
	 * bundle of a get.
	 */
	private static final String EXTRA_SCAN_FINISH_TIME = "EXTRA_SCAN_FINISH_TIME";
	private static final String EXTRA_CLEAN_VALID_IN_CURRENT_SESSION = "EXTRA_CLEAN_VALID_IN_CURRENT_SESSION";
	private static final String EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION = "EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION";
	private static final String EXTRA_REAL_CLEAN_SESSION_END_TIME = "EXTRA_REAL_CLEAN_SESSION_END_TIME";

	private static Uri buildProviderUri(Context context) {
		return Uri.parse(ContentResolver.SCHEME_CONTENT +
				"://" + context.getPackageName() + ".power_boost/");
	}

	public static void setScanFinishTime(long scanFinishTime) {
		Bundle extras = new Bundle();
		extras.putLong(EXTRA_SCAN_FINISH_TIME, scanFinishTime);
		// The value ends up under the store key PREF_KEY_DETAIL_DISAPPEAR_TIME, not under a key
		// named after scan finish time.
		BundleCaller.call(buildProviderUri(AppContext.getContext()), METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME, null, extras);
	}

	public static long getScanFinishTime() {
		Bundle result = BundleCaller.call(buildProviderUri(AppContext.getContext()), METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME, null, null);
		if (result != null) {
			// A return of 0 means "never recorded". PowerBoostManager.isScanExpired then treats
			// the scan as expired.
			return result.getLong(EXTRA_SCAN_FINISH_TIME, 0);
		}
		return 0;
	}

	/**
	 * Read back by isRealCleanInCurrentSession(). The phone-boost store (BoostPrefs) is left alone,
	 * so a power boost does not count as a memory boost.
	 */
	public static void setRealCleanInCurrentSession(boolean clean) {
		Bundle extras = new Bundle();
		extras.putBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION, clean);
		BundleCaller.call(buildProviderUri(AppContext.getContext()), METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION, null, extras);
	}

	public static boolean isRealCleanInCurrentSession() {
		Bundle result = BundleCaller.call(buildProviderUri(AppContext.getContext()),
				METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION, null, null);
		// A null result from BundleCaller reads as false.
		return result != null && result.getBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION, false);
	}

	/**
	 * Stored in the provider only, like setRealCleanInCurrentSession().
	 */
	public static void setCleanValidInCurrentSession(boolean cleanValidInCurrentSession) {
		Bundle extras = new Bundle();
		extras.putBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION, cleanValidInCurrentSession);
		BundleCaller.call(buildProviderUri(AppContext.getContext()), METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION, null, extras);
	}

	public static boolean isCleanValidInCurrentSession() {
		Bundle result = BundleCaller.call(buildProviderUri(AppContext.getContext()),
				METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION, null, null);
		return result != null && result.getBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION, false);
	}

	/**
	 * getRealCleanSessionEndTime() reads it back and returns 0 if it is unset.
	 */
	public static void setRealCleanSessionEndTime(long sessionEndTime) {
		Bundle extras = new Bundle();
		extras.putLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, sessionEndTime);
		BundleCaller.call(buildProviderUri(AppContext.getContext()), METHOD_SET_REAL_CLEAN_SESSION_END_TIME, null, extras);
	}

	public static long getRealCleanSessionEndTime() {
		Bundle result = BundleCaller.call(buildProviderUri(AppContext.getContext()),
				METHOD_GET_REAL_CLEAN_SESSION_END_TIME, null, null);
		if (result != null) {
			return result.getLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, 0);
		}
		return 0;
	}

	public static void setSessionExpireTime(long value) {
		// This writes straight to the store in the calling process, without going through call().
		PreferenceStore.get(AppContext.getContext(), "optimizer_power_boost")
				.putLong("PREF_KEY_SESSION_EXPIRE_TIME", value);
	}

	public static long getScanCacheTime() {
		return PreferenceStore.get(AppContext.getContext(), "optimizer_power_boost")
				.getLong("PREF_KEY_SCAN_CACHE_TIME", 0);
	}

	public static void setScanCacheTime(long value) {
		PreferenceStore.get(AppContext.getContext(), "optimizer_power_boost")
				.putLong("PREF_KEY_SCAN_CACHE_TIME", value);
	}

	public static void incrementCleanedCount() {
		PreferenceStore store = PreferenceStore.get(AppContext.getContext(), "optimizer_power_boost");
		// The count starts from 0, so the first clean stores 1.
		store.putInt("PREF_KEY_NAME_CLEANED_COUNT", store.getInt("PREF_KEY_NAME_CLEANED_COUNT", 0) + 1);
	}

	public static int getCleanedCount() {
		return PreferenceStore.get(AppContext.getContext(), "optimizer_power_boost")
				.getInt("PREF_KEY_NAME_CLEANED_COUNT", 0);
	}

	@Override
	public boolean onCreate() {
		// No setup is needed, because call() opens the store each time it runs.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// query, getType, insert, delete and update carry no data. Only call() is used.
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
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		// The result is never null. For set methods and unknown names it stays empty, so the
		// getters fall back to their defaults.
		Bundle result = new Bundle();
		PreferenceStore store = PreferenceStore.get(getContext(), "optimizer_power_boost");
		if (TextUtils.equals(METHOD_SET_POWER_BOOST_SCAN_FINISH_TIME, method)) {
			// The set and get branches share the key PREF_KEY_DETAIL_DISAPPEAR_TIME, so the value
			// round-trips even though the key has a different name.
			store.putLong("PREF_KEY_DETAIL_DISAPPEAR_TIME", extras.getLong(EXTRA_SCAN_FINISH_TIME, 0));
		} else if (TextUtils.equals(METHOD_GET_POWER_BOOST_SCAN_FINISH_TIME, method)) {
			result.putLong(EXTRA_SCAN_FINISH_TIME, store.getLong("PREF_KEY_DETAIL_DISAPPEAR_TIME", 0));
		} else if (TextUtils.equals(METHOD_SET_CLEAN_VALID_IN_CURRENT_SESSION, method)) {
			store.putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION",
					extras.getBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION, false));
		} else if (TextUtils.equals(METHOD_GET_CLEAN_VALID_IN_CURRENT_SESSION, method)) {
			result.putBoolean(EXTRA_CLEAN_VALID_IN_CURRENT_SESSION,
					store.getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false));
		} else if (TextUtils.equals(METHOD_SET_REAL_CLEAN_IN_CURRENT_SESSION, method)) {
			store.putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION",
					extras.getBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION, false));
		} else if (TextUtils.equals(METHOD_GET_REAL_CLEAN_IN_CURRENT_SESSION, method)) {
			result.putBoolean(EXTRA_KEY_REAL_CLEAN_IN_CURRENT_SESSION,
					store.getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false));
		} else if (TextUtils.equals(METHOD_SET_REAL_CLEAN_SESSION_END_TIME, method)) {
			store.putLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", extras.getLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, 0));
		} else if (TextUtils.equals(METHOD_GET_REAL_CLEAN_SESSION_END_TIME, method)) {
			result.putLong(EXTRA_REAL_CLEAN_SESSION_END_TIME, store.getLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", 0));
		}
		return result;
	}
}
