/*
 * Stores app-boost settings behind a content provider's call() entry point: two on/off switches, a
 * first-init flag, and a per-package record of click counts and add times. The static helpers on
 * the client side pack their arguments into a Bundle and send a method name to this provider's
 * authority through BundleCaller. call() dispatches on that name, reads or writes the
 * "optimizer_app_boost" preference store while holding syncLock, and returns a Bundle. Package
 * records are kept as one JSON array string. Each change loads that string into two parallel maps,
 * edits them and writes the whole array back, so load, edit and save must all stay inside the
 * lock.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoostSettings extends ContentProvider {
    private static final String AUTHORITY_SUFFIX = ".app_boost/";
    private static final String CALL_METHOD_GET_APP_BOOST_TOGGLE_SWITCH = "METHOD_GET_APP_BOOST_TOGGLE_SWITCH";
    private static final String CALL_METHOD_SET_APP_BOOST_TOGGLE_SWITCH = "METHOD_SET_APP_BOOST_TOGGLE_SWITCH";
    private static final String CALL_METHOD_GET_APP_BOOST_FLOAT_BALL_SWITCH = "METHOD_GET_APP_BOOST_FLOAT_BALL_SWITCH";
    private static final String CALL_METHOD_SET_APP_BOOST_FLOAT_BALL_SWITCH = "METHOD_SET_APP_BOOST_FLOAT_BALL_SWITCH";
    private static final String CALL_METHOD_ADD_NEW_APP_BOOST_APP = "METHOD_ADD_NEW_APP_BOOST_APP";
    private static final String CALL_METHOD_ADD_NEW_APP_BOOST_APP_LIST = "METHOD_ADD_NEW_APP_BOOST_APP_LIST";
    private static final String CALL_METHOD_REMOVE_APP_BOOST = "METHOD_REMOVE_APP_BOOST";
    private static final String CALL_METHOD_REMOVE_APP_BOOST_LIST = "METHOD_REMOVE_APP_BOOST_LIST";
    private static final String CALL_METHOD_IS_FIRST_INIT = "METHOD_IS_FIRST_INIT";
    private static final String CALL_METHOD_SET_IS_FIRST_INIT = "METHOD_SET_IS_FIRST_INIT";
    private static final String CALL_METHOD_GET_ALL_APP_BOOST_INFO = "METHOD_GET_ALL_APP_BOOST_INFO";
    private static final String CALL_METHOD_ADD_ONCE_APP_CLICK_NUM = "METHOD_ADD_ONCE_APP_CLICK_NUM";
    private static final String EXTRA_APP_BOOST_SWITCH = "EXTRA_APP_BOOST_SWITCH";
    private static final String EXTRA_IS_FIRST_INIT_VALUE = "EXTRA_IS_FIRST_INIT_VALUE";
    private static final String EXTRA_APP_BOOST_PACKAGE_NAME = "EXTRA_APP_BOOST_PACKAGE_NAME";
    private static final String EXTRA_APP_BOOST_PACKAGE_NAME_LIST = "EXTRA_APP_BOOST_PACKAGE_NAME_LIST";

    /**
     * These item names are used only as URI path segments for change notification; call() never
     * looks at the URI.
     */
    private static final String ITEM_APP_BOOST_TOGGLE_SWITCH = "app_boost_toggle_switch";
    private static final String ITEM_APP_BOOST_FLOAT_BALL_SWITCH = "app_boost_float_ball_switch";

    private static final String PREF_KEY_TOGGLE_SWITCH = "PREF_KEY_TOGGLE_SWITCH";
    private static final String PREF_KEY_FLOAT_BALL_SWITCH = "PREF_KEY_FLOAT_BALL_SWITCH";
    private static final String PREF_KEY_IS_FIRST_INIT = "PREF_KEY_IS_FIRST_INIT";
    private static final String PREF_KEY_APP_BOOST_LIST = "PREF_KEY_APP_BOOST_LIST";

    private static final String BUNDLE_KEY_APP_BOOST_CLICK_NUM_MAP = "BUNDLE_KEY_APP_BOOST_CLICK_NUM_MAP";
    private static final String BUNDLE_KEY_APP_BOOST_TIME_STAMP_MAP = "BUNDLE_KEY_APP_BOOST_TIME_STAMP_MAP";

    /**
     * Keys of each object in the stored JSON array, which holds one object per package.
     */
    private static final String JSON_KEY_APP_BOOST_PACKAGE_NAME = "JSON_KEY_APP_BOOST_PACKAGE_NAME";
    private static final String JSON_KEY_APP_BOOST_CLICK_AMOUNT = "JSON_KEY_APP_BOOST_CLICK_AMOUNT";
    private static final String JSON_KEY_APP_BOOST_ADD_TIME_STAMP = "JSON_KEY_APP_BOOST_ADD_TIME_STAMP";

    private static final String DEFAULT_LOCKER_PREF = "optimizer_app_boost";
    /**
     * An empty stored string means no packages yet, and loadBoostMaps then returns two empty maps.
     */
    private static final String DEFAULT_APP_BOOST_APP_LIST = "";

    /**
     * Every call() request goes to this root URI; the method name, not the path, selects the
     * action.
     */
    private static Uri getAuthorityUri() {
        return Uri.parse("content://" + AppContext.getContext().getPackageName() + AUTHORITY_SUFFIX);
    }

    /**
     * Observers registered on this URI are notified when SET_APP_BOOST_TOGGLE_SWITCH writes a new
     * value.
     */
    public static Uri getToggleSwitchUri() {
        return Uri.parse("content://" + AppContext.getContext().getPackageName() + AUTHORITY_SUFFIX + ITEM_APP_BOOST_TOGGLE_SWITCH);
    }

    /**
     * Notified in the same way when the float-ball switch is written.
     */
    public static Uri getFloatBallSwitchUri() {
        return Uri.parse("content://" + AppContext.getContext().getPackageName() + AUTHORITY_SUFFIX + ITEM_APP_BOOST_FLOAT_BALL_SWITCH);
    }

    /**
     * Only ever stores false; nothing in this file sets the flag back to true.
     */
    public static void markFirstInitDone() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_FIRST_INIT_VALUE, false);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_SET_IS_FIRST_INIT, null, bundle);
    }

    public static boolean isFirstInit() {
        final Bundle result = BundleCaller.call(getAuthorityUri(), CALL_METHOD_IS_FIRST_INIT, null, null);
        // A null reply counts as first init. This differs from the switches below, where a null
        // reply reads as off.
        return result == null || result.getBoolean(EXTRA_IS_FIRST_INIT_VALUE);
    }

    public static void setAppBoostSwitch(boolean on) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_APP_BOOST_SWITCH, on);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_SET_APP_BOOST_TOGGLE_SWITCH, null, bundle);
    }

    public static boolean isAppBoostSwitchOn() {
        final Bundle result = BundleCaller.call(getAuthorityUri(), CALL_METHOD_GET_APP_BOOST_TOGGLE_SWITCH, null, null);
        // A null reply reads as off, which matches the provider's stored default of false.
        return result != null && result.getBoolean(EXTRA_APP_BOOST_SWITCH);
    }

    public static void setFloatBallSwitch(boolean on) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_APP_BOOST_SWITCH, on);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_SET_APP_BOOST_FLOAT_BALL_SWITCH, null, bundle);
    }

    public static boolean isFloatBallSwitchOn() {
        final Bundle result = BundleCaller.call(getAuthorityUri(), CALL_METHOD_GET_APP_BOOST_FLOAT_BALL_SWITCH, null, null);
        return result != null && result.getBoolean(EXTRA_APP_BOOST_SWITCH);
    }

    /**
     * The provider adds the package with zero clicks and the current time only if it is absent, so
     * an existing entry keeps its count and add time.
     */
    public static void addAppBoostApp(String pkgName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_APP_BOOST_PACKAGE_NAME, pkgName);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_ADD_NEW_APP_BOOST_APP, null, bundle);
    }

    /**
     * The provider ignores a null or empty list without saving.
     */
    public static void addAppBoostApps(ArrayList<String> pkgNames) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_APP_BOOST_PACKAGE_NAME_LIST, pkgNames);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_ADD_NEW_APP_BOOST_APP_LIST, null, bundle);
    }

    /**
     * Removing a package that is not stored still rewrites the stored list, unchanged.
     */
    public static void removeAppBoostApp(String pkgName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_APP_BOOST_PACKAGE_NAME, pkgName);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_REMOVE_APP_BOOST, null, bundle);
    }

    public static void removeAppBoostApps(ArrayList<String> pkgNames) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(EXTRA_APP_BOOST_PACKAGE_NAME_LIST, pkgNames);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_REMOVE_APP_BOOST_LIST, null, bundle);
    }

    /**
     * Adds one to the stored click count for this package; the add time is left as it was.
     */
    public static void recordAppClick(String pkgName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_APP_BOOST_PACKAGE_NAME, pkgName);
        BundleCaller.call(getAuthorityUri(), CALL_METHOD_ADD_ONCE_APP_CLICK_NUM, null, bundle);
    }

    /**
     * Index 0 holds click counts and index 1 holds add times, both keyed by package name. When the
     * call returns null, two empty maps stand in for them, so callers can always index into the
     * array.
     */
    public static Map[] getAllAppBoostInfo() {
        Bundle result = BundleCaller.call(getAuthorityUri(), CALL_METHOD_GET_ALL_APP_BOOST_INFO, null, null);
        return result == null ? new Map[]{new HashMap(), new HashMap()} : new Map[]{(HashMap<String, Integer>) result.getSerializable(BUNDLE_KEY_APP_BOOST_CLICK_NUM_MAP), (HashMap<String, Long>) result.getSerializable(BUNDLE_KEY_APP_BOOST_TIME_STAMP_MAP)};
    }

    /**
     * Keeps only the names NetworkUtils reports as installed, drops this app's own package, and
     * adds the rest in one provider call. For example, {"a", "b", own} with only "a" installed
     * adds just "a". A null or empty array returns before any call. If every name is filtered out,
     * an empty list is still sent, and the provider ignores it.
     */
    public static void addInstalledAppBoostApps(String[] packageNames) {
        if (packageNames == null || packageNames.length <= 0) {
            return;
        }
        ArrayList<String> totalList = new ArrayList<>(Arrays.asList(packageNames));
        ArrayList<String> currentInstalledList = new ArrayList<>();
        for (String packageName : totalList) {
            if (NetworkUtils.isAppInstalled(AppContext.getContext(), packageName) && !TextUtils.equals(AppContext.getContext().getPackageName(), packageName)) {
                currentInstalledList.add(packageName);
            }
        }
        BoostSettings.addAppBoostApps(currentInstalledList);
    }

    /**
     * Candidate package names of the kind addInstalledAppBoostApps accepts. A name that appears
     * twice is stored once, because the provider skips keys it already has.
     */
    public static final String[] gamePackages = new String[]{"com.google.android.youtube",    "com.mxtech.videoplayer.ad",    "com.cheerfulinc.flipagram",    "com.ss.android.ugc.trill",    "com.playgendary.tom",    "com.fortune.sim.game.cash",    "com.word.puzzle.game.connect",    "io.voodoo.holeio",    "com.h8games.helixjump",    "com.titan.cd.gb",    "com.playgendary.kickthebuddy",    "com.roblox.client",    "com.bigframes.color_road",    "net.peakgames.toonblast",    "com.dvloper.granny",    "com.cmplay.bricksnballs",    "com.tencent.ig",    "com.kiloo.subwaysurf",    "io.voodoo.fishmaster",    "com.mojang.minecraftpe",    "com.ninjakiwi.bloonstd6",    "com.robtopx.geometryjump",    "com.codebrewgames.pocketcitygame",    "com.atari.mobile.rctc",    "com.marmalade.golmobile",    "com.trueaxis.trueskate",    "com.and.games505.TerrariaPaid",    "com.diandian.gog",    "com.nianticlabs.pokemongo",    "com.king.candycrushsaga",    "com.supercell.clashofclans",    "air.com.playtika.slotomania",    "com.supercell.clashroyale",    "net.peakgames.toonblast",    "com.king.candycrushsodasaga",    "com.epicactiononline.ffxv.ane",    "com.playrix.homescapes",    "com.smallgiantgames.empires",    "com.squareenixmontreal.hitmansniperandroid"};

    /**
     * Guards the read-modify-write of the stored preferences.
     */
    final private Object syncLock = new Object();

    /**
     * Nothing is loaded here; every call() reads the preference store afresh.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Table-style access does nothing: query and getType return null, insert returns null, and
     * delete and update report zero rows. All real work goes through call().
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    /**
     * Each case holds syncLock so that two concurrent calls cannot interleave a load and a save
     * and lose one update. The setter and single-package cases read extras directly, so extras
     * must be non-null for them. An unknown method falls through to default and gets an empty
     * Bundle back.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        final Bundle result = new Bundle();
        switch (method) {
            case CALL_METHOD_GET_APP_BOOST_TOGGLE_SWITCH:
                synchronized (syncLock) {
                    result.putBoolean(EXTRA_APP_BOOST_SWITCH, PreferenceStore.getInstance(getContext(), DEFAULT_LOCKER_PREF).getBoolean(PREF_KEY_TOGGLE_SWITCH, false));
                }
                break;
            case CALL_METHOD_SET_APP_BOOST_TOGGLE_SWITCH:
                synchronized (syncLock) {
                    // The new value is written before the notification, so an observer that reads
                    // on change sees it.
                    PreferenceStore.getInstance(getContext(), DEFAULT_LOCKER_PREF).putBoolean(PREF_KEY_TOGGLE_SWITCH, extras.getBoolean(EXTRA_APP_BOOST_SWITCH));
                    AppContext.getContext().getContentResolver().notifyChange(getToggleSwitchUri(), null);
                }
                break;
            case CALL_METHOD_GET_APP_BOOST_FLOAT_BALL_SWITCH:
                synchronized (syncLock) {
                    result.putBoolean(EXTRA_APP_BOOST_SWITCH, PreferenceStore.getInstance(getContext(), DEFAULT_LOCKER_PREF).getBoolean(PREF_KEY_FLOAT_BALL_SWITCH, false));
                }
                break;
            case CALL_METHOD_SET_APP_BOOST_FLOAT_BALL_SWITCH:
                synchronized (syncLock) {
                    PreferenceStore.getInstance(getContext(), DEFAULT_LOCKER_PREF).putBoolean(PREF_KEY_FLOAT_BALL_SWITCH, extras.getBoolean(EXTRA_APP_BOOST_SWITCH));
                    AppContext.getContext().getContentResolver().notifyChange(getFloatBallSwitchUri(), null);
                }
                break;
            case CALL_METHOD_ADD_NEW_APP_BOOST_APP:
                synchronized (syncLock) {
                    // loadBoostMaps returns the click map first and the timestamp map second;
                    // every case relies on this order, and so do saveBoostMaps' parameters.
                    Map mapPair[] = loadBoostMaps();
                    Map<String, Integer> boostClickAmountList = mapPair[0];
                    Map<String, Long> boostTimeStampList = mapPair[1];
                    if (boostTimeStampList == null || boostClickAmountList == null) {
                        break;
                    }
                    String packageName = extras.getString(EXTRA_APP_BOOST_PACKAGE_NAME);
                    // Presence is tested in the timestamp map. An existing package keeps its count
                    // and time, and nothing is saved in that case.
                    if (!boostTimeStampList.containsKey(packageName)) {
                        boostClickAmountList.put(packageName, 0);
                        boostTimeStampList.put(packageName, System.currentTimeMillis());
                        saveBoostMaps(boostClickAmountList, boostTimeStampList);
                    }
                }
                break;
            case CALL_METHOD_ADD_NEW_APP_BOOST_APP_LIST:
                synchronized (syncLock) {
                    Map mapPair[] = loadBoostMaps();
                    Map<String, Integer> boostClickAmountList = mapPair[0];
                    Map<String, Long> boostTimeStampList = mapPair[1];
                    if (boostTimeStampList == null || boostClickAmountList == null) {
                        break;
                    }
                    ArrayList<String> pkgList = extras.getStringArrayList(EXTRA_APP_BOOST_PACKAGE_NAME_LIST);
                    if (pkgList == null || pkgList.isEmpty()) {
                        break;
                    }
                    // Each new package gets its own currentTimeMillis, so times within one batch
                    // can differ by a few milliseconds. All of them are written in a single save
                    // after the loop.
                    for (String pkgName : pkgList) {
                        if (!boostTimeStampList.containsKey(pkgName)) {
                            boostClickAmountList.put(pkgName, 0);
                            boostTimeStampList.put(pkgName, System.currentTimeMillis());
                        }
                    }
                    saveBoostMaps(boostClickAmountList, boostTimeStampList);
                }
                break;
            case CALL_METHOD_REMOVE_APP_BOOST:
                synchronized (syncLock) {
                    Map mapPair[] = loadBoostMaps();
                    Map<String, Integer> boostClickAmountList = mapPair[0];
                    Map<String, Long> boostTimeStampList = mapPair[1];
                    if (boostTimeStampList == null || boostClickAmountList == null) {
                        break;
                    }
                    String pkgName = extras.getString(EXTRA_APP_BOOST_PACKAGE_NAME);
                    // Removing the package from both maps keeps them keyed alike before the full
                    // array is rewritten.
                    boostTimeStampList.remove(pkgName);
                    boostClickAmountList.remove(pkgName);
                    saveBoostMaps(boostClickAmountList, boostTimeStampList);
                }
                break;
            case CALL_METHOD_REMOVE_APP_BOOST_LIST:
                synchronized (syncLock) {
                    Map mapPair[] = loadBoostMaps();
                    Map<String, Integer> boostClickAmountList = mapPair[0];
                    Map<String, Long> boostTimeStampList = mapPair[1];
                    if (boostTimeStampList == null || boostClickAmountList == null) {
                        break;
                    }
                    ArrayList<String> pkgList = extras.getStringArrayList(EXTRA_APP_BOOST_PACKAGE_NAME_LIST);
                    if (pkgList == null || pkgList.isEmpty()) {
                        break;
                    }
                    for (String pkgName : pkgList) {
                        boostTimeStampList.remove(pkgName);
                        boostClickAmountList.remove(pkgName);
                    }
                    saveBoostMaps(boostClickAmountList, boostTimeStampList);
                }
                break;
            case CALL_METHOD_IS_FIRST_INIT:
                synchronized (syncLock) {
                    // The default is true, so a fresh store reports first init until
                    // SET_IS_FIRST_INIT stores false.
                    result.putBoolean(EXTRA_IS_FIRST_INIT_VALUE, PreferenceStore.getInstance(getContext(), DEFAULT_LOCKER_PREF).getBoolean(PREF_KEY_IS_FIRST_INIT, true));
                }
                break;
            case CALL_METHOD_SET_IS_FIRST_INIT:
                synchronized (syncLock) {
                    PreferenceStore.getInstance(getContext(), DEFAULT_LOCKER_PREF).putBoolean(PREF_KEY_IS_FIRST_INIT, extras.getBoolean(EXTRA_IS_FIRST_INIT_VALUE));
                }
                break;
            case CALL_METHOD_GET_ALL_APP_BOOST_INFO:
                synchronized (syncLock) {
                    Map mapPair[] = loadBoostMaps();
                    Map<String, Integer> boostClickAmountList = mapPair[0];
                    Map<String, Long> boostTimeStampList = mapPair[1];
                    // loadBoostMaps builds HashMaps, so these Serializable casts hold, and
                    // getAllAppBoostInfo casts them back to HashMap.
                    result.putSerializable(BUNDLE_KEY_APP_BOOST_CLICK_NUM_MAP, (Serializable) boostClickAmountList);
                    result.putSerializable(BUNDLE_KEY_APP_BOOST_TIME_STAMP_MAP, (Serializable) boostTimeStampList);
                }
                break;
            case CALL_METHOD_ADD_ONCE_APP_CLICK_NUM:
                synchronized (syncLock) {
                    Map mapPair[] = loadBoostMaps();
                    Map<String, Integer> boostClickAmountList = mapPair[0];
                    Map<String, Long> boostTimeStampList = mapPair[1];
                    if (boostClickAmountList == null || boostTimeStampList == null) {
                        break;
                    }
                    // Reads the current count and stores it plus one; a stored 3 becomes 4.
                    boostClickAmountList.put(extras.getString(EXTRA_APP_BOOST_PACKAGE_NAME), boostClickAmountList.get(extras.getString(EXTRA_APP_BOOST_PACKAGE_NAME)) + 1);
                    saveBoostMaps(boostClickAmountList, boostTimeStampList);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Reads the stored string with the application context and fills a click map and a timestamp
     * map from it. Elements that are not JSON objects are skipped. Missing fields read as "", 0
     * and 0 through the opt* getters. If the string is not a valid JSON array, the exception is
     * printed and two empty maps come back, so the next save replaces the bad string.
     */
    private static Map[] loadBoostMaps() {
        Context appContext = AppContext.getContext();
        Map<String, Long> boostTimeStampList = new HashMap<>();
        Map<String, Integer> boostClickAmountList = new HashMap<>();
        String list = PreferenceStore.getInstance(appContext, DEFAULT_LOCKER_PREF).getString(PREF_KEY_APP_BOOST_LIST, DEFAULT_APP_BOOST_APP_LIST);
        if (TextUtils.isEmpty(list)) {
            return new Map[]{boostClickAmountList, boostTimeStampList};
        } else {
            try {
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        boostClickAmountList.put(object.optString(JSON_KEY_APP_BOOST_PACKAGE_NAME), object.optInt(JSON_KEY_APP_BOOST_CLICK_AMOUNT));
                        boostTimeStampList.put(object.optString(JSON_KEY_APP_BOOST_PACKAGE_NAME), object.optLong(JSON_KEY_APP_BOOST_ADD_TIME_STAMP));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new Map[]{boostClickAmountList, boostTimeStampList};
        }
    }

    /**
     * Walks the timestamp map's keys, so a package present only in the click map is not written.
     * HashMap iteration order makes the order of the array unspecified. The resulting string
     * replaces the whole stored list.
     */
    private static void saveBoostMaps(Map<String, Integer> boostClickAmountList, Map<String, Long> boostTimeStampList) {
        JSONArray array = new JSONArray();
        for (String pkgName : boostTimeStampList.keySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(JSON_KEY_APP_BOOST_PACKAGE_NAME, pkgName);
                obj.put(JSON_KEY_APP_BOOST_ADD_TIME_STAMP, boostTimeStampList.get(pkgName));
                obj.put(JSON_KEY_APP_BOOST_CLICK_AMOUNT, boostClickAmountList.get(pkgName));
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PreferenceStore.getInstance(AppContext.getContext(), DEFAULT_LOCKER_PREF).putString(PREF_KEY_APP_BOOST_LIST, array.toString());
    }
}
