/*
 * Singleton that turns game ids and URLs into file paths under the app's cache and files folders
 * and lends out one background Handler. Its context and cacheDir are public fields set by
 * H5GameSdk.init; before that, getBaseDir() builds paths that begin with "null".
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameStorage {

    private static GameStorage instance = new GameStorage();
    public Context context;
    public File cacheDir;
    private Handler handler = null;

    private String getBaseDir() {
        return (cacheDir == null ? null : cacheDir.getPath()) + File.separator + "h5_game";
    }

    private GameStorage() {
    }

    public static GameStorage getInstance() {
        return instance;
    }

    /**
     * Saved game data lives in the files folder, not the cache, e.g. <filesDir>/game_data_42.
     */
    static String getGameDataPath(Context context, GameInfo game) {
        return context.getFilesDir().getPath() + File.separator + "game_data_" + game.getId();
    }

    // Replaces the last path segment of the game URL with the given suffix
    public static String resolveSiblingPath(GameInfo game, String ext) {
        // e.g. "a/b/index.html" becomes "a/b.zip": the last segment is dropped and ext is appended
        // to its parent. No slash, or only a leading one, gives null.
        String url = game.getUrl();
        int sep = url.lastIndexOf('/');
        if (sep <= 0) {
            return null;
        } else {
            return url.substring(0, sep) + ext;
        }
    }

    /**
     * Null for a null launcher, a missing file, a read error or text that is not JSON.
     */
    static JSONObject readGameJson(Context context, GameLauncher p) {
        if (p != null) {
            File file = new File(getGameDataPath(context, p.getGame()));
            if (file.isFile()) {
                JSONObject parts = null;
                try {
                    String text = FileUtils2.readFileToString(file);
                    parts = new JSONObject(text);
                    return parts;
                } catch (IOException | JSONException e) {
                }
            }
        }
        return null;
    }

    /**
     * Folder named by the URL's MD5 under the base folder, so one URL always maps to one folder.
     */
    public final String getGamePath(String url) {
        String md5 = FileUtils2.md5(url);
        return getBaseDir() + File.separator + md5;
    }

    /**
     * e.g. id 42 gives <base>/local_play/42, and index "index.html" adds /index.html; a null or
     * empty index adds nothing.
     */
    public final String getLocalPlayPath(String gameId, String index) {
        String path = getBaseDir() + File.separator + "local_play" + File.separator + gameId;
        if (!TextUtils.isEmpty(index)) {
            path += File.separator + index;
        }
        return path;
    }

    /**
     * Made on first call: starts a HandlerThread named h5_game and keeps a Handler on its Looper,
     * so posted work runs off the caller's thread.
     */
    public final Handler getHandler() {
        if (handler == null) {
            HandlerThread ht = new HandlerThread("h5_game");
            ht.start();
            handler = new Handler(ht.getLooper());
        }
        return handler;
    }
}
