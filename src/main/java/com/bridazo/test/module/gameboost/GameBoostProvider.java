package com.bridazo.test.module.gameboost;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solvivan.rocketclean.pro.AppContext;
import com.solvivan.rocketclean.pro.AppInfo;
import com.solvivan.rocketclean.pro.AppNames;
import com.solvivan.rocketclean.pro.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game boost's games: each with its boost count and last boost time (the time it was added
 * until it is first boosted), kept as a JSON array in one preference store, like the App
 * Booster's list in BoostSettings.
 */
public final class GameBoostProvider {
    private static final String PREF_FILE = "optimizer_game_boost";
    private static final String PREF_KEY_GAME_LIST = "PREF_KEY_GAME_LIST";
    private static final String PREF_KEY_IS_FIRST_INIT = "PREF_KEY_IS_FIRST_INIT";
    private static final Object lock = new Object();

    private GameBoostProvider() {
    }

    /** Observers of this Uri hear every change of the game list. */
    public static Uri getGameListUri() {
        return Uri.parse("content://" + AppContext.getContext().getPackageName() + ".game_boost/games");
    }

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
    }

    /** True until the first fill from the installed games has started. */
    public static boolean isFirstInit() {
        return store().getBoolean(PREF_KEY_IS_FIRST_INIT, true);
    }

    public static void setFirstInit(boolean firstInit) {
        store().putBoolean(PREF_KEY_IS_FIRST_INIT, firstInit);
    }

    /** {boost counts, times} by package name. */
    public static Map[] getGameMaps() {
        synchronized (lock) {
            Map<String, Integer> counts = new HashMap<>();
            Map<String, Long> times = new HashMap<>();
            try {
                JSONArray array = new JSONArray(store().getString(PREF_KEY_GAME_LIST, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject game = array.getJSONObject(i);
                    counts.put(game.getString("package"), game.optInt("count"));
                    times.put(game.getString("package"), game.optLong("time"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new Map[]{counts, times};
        }
    }

    private static void save(Map<String, Integer> counts, Map<String, Long> times) {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                array.put(new JSONObject().put("package", entry.getKey()).put("count", entry.getValue())
                        .put("time", times.get(entry.getKey())));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        store().putString(PREF_KEY_GAME_LIST, array.toString());
    }

    /** Packages already in the list keep their count and time. */
    @SuppressWarnings("unchecked")
    public static void addGames(List<String> packageNames) {
        synchronized (lock) {
            Map[] maps = getGameMaps();
            for (String packageName : packageNames) {
                if (!TextUtils.isEmpty(packageName) && !maps[0].containsKey(packageName)) {
                    maps[0].put(packageName, 0);
                    maps[1].put(packageName, System.currentTimeMillis());
                }
            }
            save(maps[0], maps[1]);
        }
    }

    public static void addGame(String packageName) {
        List<String> packageNames = new ArrayList<>();
        packageNames.add(packageName);
        addGames(packageNames);
    }

    @SuppressWarnings("unchecked")
    public static void removeGames(List<String> packageNames) {
        synchronized (lock) {
            Map[] maps = getGameMaps();
            for (String packageName : packageNames) {
                maps[0].remove(packageName);
                maps[1].remove(packageName);
            }
            save(maps[0], maps[1]);
        }
    }

    /** Counts one more boost of a listed game; a package not in the list is left out. */
    @SuppressWarnings("unchecked")
    public static void recordBoost(String packageName) {
        synchronized (lock) {
            Map[] maps = getGameMaps();
            if (maps[0].containsKey(packageName)) {
                maps[0].put(packageName, (Integer) maps[0].get(packageName) + 1);
                save(maps[0], maps[1]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void recordBoostTime(String packageName) {
        synchronized (lock) {
            Map[] maps = getGameMaps();
            if (maps[1].containsKey(packageName)) {
                maps[1].put(packageName, System.currentTimeMillis());
                save(maps[0], maps[1]);
            }
        }
    }

    /** The listed games that are still installed, with their labels. */
    public static List<AppInfo> getGames() {
        Map[] maps = getGameMaps();
        List<AppInfo> games = new ArrayList<>();
        for (Object key : maps[0].keySet()) {
            String packageName = (String) key;
            if (AppNames.AppNameProvider.getInstance().getAppInfo(packageName) != null) {
                games.add(new AppInfo(packageName, (Integer) maps[0].get(packageName), (Long) maps[1].get(packageName),
                        AppNames.AppNameProvider.getInstance().getAppName(packageName)));
            }
        }
        return games;
    }

    /** Tells the observers of getGameListUri that the list changed. */
    public static void notifyChanged() {
        Context context = AppContext.getContext();
        context.getContentResolver().notifyChange(getGameListUri(), null);
    }
}
