/*
 * Process-wide entry point: init() wires the shared GameStorage and AnalyticsManager to the app
 * context, picks the server base URL, restores the stored customer user id and puts host and SDK
 * versions into commonParams. isReady() needs both setEnabled(true) and a non-empty customer user
 * id. loadGameList() parses a saved game-list file into the shared ItemList.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class H5GameSdk {
    private static final H5GameSdk instance = new H5GameSdk();
    /**
     * Off by default; only setEnabled changes it.
     */
    private static boolean enabled = false;
    private static String channel;
    /**
     * Restored from the h5_game preferences by init when not set before it; written back by
     * setCustomerUserId.
     */
    static String customerUserId;

    private DebugLogger logger;
    String baseUrl;
    ItemList gameList = new ItemList();
    /**
     * Insertion-ordered: host_bundle_id, then sdk_version and host_app_version when they can be
     * read.
     */
    final LinkedHashMap<String, Object> commonParams = new LinkedHashMap<>();

    public static void init(Context context, String channel) {
        // Once logger is set the body is skipped, so repeat calls do nothing.
        if (instance.logger == null) {
            synchronized (instance) {
                H5GameSdk.channel = channel;
                GameStorage storage = GameStorage.getInstance();
                // GameStorage needs these before it can build paths or open preferences.
                storage.context = context;
                storage.cacheDir = context.getCacheDir();
                H5GameSdk pi = instance;
                boolean debug = FileUtils2.isDebuggable(context);
                pi.logger = new DebugLogger(context, pi.getClass().getSimpleName());
                // Debuggable host builds use the development server; the system property
                // "h5game.base_url" points the SDK at another game server.
                pi.baseUrl = System.getProperty("h5game.base_url", debug ? "https://dev-h5game.vallara.net/h5game/api/v1/" : "https://h5game.vallara.net/h5game/api/v1/");
                SharedPreferences preferences;
                if (customerUserId == null && (preferences = GameStorage.getInstance().context.getSharedPreferences("h5_game", Context.MODE_PRIVATE)) != null) {
                    customerUserId = preferences.getString("customer_user_id", null);
                }
                String packageName = context.getPackageName();
                pi.commonParams.put("host_bundle_id", packageName);
                // If a package lookup fails or the version meta-data is missing, the remaining
                // version parameters are skipped and init carries on.
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String version = appInfo.metaData.getString("net.vallara.h5game.version");
                    // Keep at most three version components
                    List<String> versions = new ArrayList<>(Arrays.asList(version.split("\\.")));
                    while (versions.size() > 3) {
                        versions.remove(versions.size() - 1);
                    }
                    pi.commonParams.put("sdk_version", FileUtils2.join(".", versions));
                    // sdk_version is already stored, so a failure from here on still keeps it.
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    pi.commonParams.put("host_app_version", packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                }
                AnalyticsManager analytics = AnalyticsManager.getInstance();
                // The cast requires the application context to be an Application.
                ConfigLoader.init((Application) context.getApplicationContext());
                analytics.context = context;
                analytics.logger = new DebugLogger(context, analytics.getClass().getSimpleName());
                analytics.eventClient = new ConfigLoader("Autopilot_10048_Config_v1_20181012_161055.json");
            }
        }
    }

    private H5GameSdk() {
    }

    public static String getChannel() {
        return channel;
    }

    static H5GameSdk getInstance() {
        return instance;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isReady() {
        return enabled && !TextUtils.isEmpty(customerUserId);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The file is read before the list is cleared, so a read error keeps the old items, while a
     * JSON error after the clear leaves the list empty. Both failures return an empty array
     * flagged as empty.
     */
    final GameListResult loadGameList(String path) {
        try {
            File file = new File(path);
            String text = FileUtils2.readFileToString(file);
            gameList.items.clear();
            JSONObject data = new JSONObject(text).getJSONObject("data");
            gameList.nextToken = data.opt("next_token");
            ArrayList<GameInfo> games = ItemList.parseList(data);
            gameList.items.addAll(games);
            // The file's modification time becomes the list's timestamp.
            gameList.timestamp = file.lastModified();
            return new GameListResult(gameList.toArray(), gameList.isEmpty());
        } catch (IOException | JSONException e) {
            return new GameListResult(new GameInfo[0], true);
        }
    }

    /**
     * A non-null id needs init to have run, as the preferences come from GameStorage's context;
     * null clears only the in-memory id and leaves the stored one.
     */
    public static void setCustomerUserId(String userId) {
        customerUserId = userId;
        if (userId != null) {
            SharedPreferences.Editor editor = GameStorage.getInstance().context.getSharedPreferences("h5_game", Context.MODE_PRIVATE).edit();
            if (userId == null) {
                editor.remove("customer_user_id");
            } else {
                editor.putString("customer_user_id", userId);
            }
            editor.apply();
        }
    }
}
