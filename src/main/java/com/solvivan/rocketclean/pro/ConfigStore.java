/*
 * Static helpers over named SharedPreferences files, plus one content-provider call that fetches a
 * config map. Each preference helper opens the private file named fileName plus "_preferences", so
 * callers that pass the same fileName share one store. Writes use apply(), which updates the
 * in-memory values at once and saves them to disk in the background.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

public final class ConfigStore {
	static Bundle buildConfigBundle(String fileName) {
		Bundle params = new Bundle();
		params.putString("EXTRA_CONFIG_FILE_NAME", fileName);
		return params;
	}
	static Map<String, ?> readConfigMap(Context context, String fileName) {
		String acbAdConfigProvider = AcbAdConfigProvider.m(context);
		Bundle params = buildConfigBundle(fileName);
		// The file name travels in a Bundle. A null reply gives an empty mutable map; otherwise
		// the method returns the map stored under EXTRA_VALUE_RESULT.
		Bundle result = ProviderUtils.call(context, acbAdConfigProvider, "METHOD_GET_CONFIG_MAP", params);
		return result == null ? new HashMap<>() : (Map) result.getSerializable("EXTRA_VALUE_RESULT");
	}
	static long getLongPref(Context context, String fileName, String key, long defaultValue) {
		return context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE).getLong(key, defaultValue);
	}
	public static String getStringPref(Context context, String fileName, String key, String defaultValue) {
		return context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE).getString(key, defaultValue);
	}
	public static void putStringPref(Context context, String fileName, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE);
		preferences.edit().putString(key, value).apply();
	}
	public static void putLongPref(Context context, String fileName, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE);
		preferences.edit().putLong(key, value).apply();
	}
	static void removePref(Context context, String fileName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(fileName + "_preferences", Context.MODE_PRIVATE);
		preferences.edit().remove(key).apply();
	}
}
