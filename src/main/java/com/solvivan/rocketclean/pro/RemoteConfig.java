/*
 * Reads the JSON config shipped in assets once, caches it, and serves typed values found by a path
 * of keys. Every typed getter goes through get, which walks the path, and a missing node, a wrong
 * type or an unparsable string gives the caller's default. Maps and lists come back as plain Java
 * collections converted recursively from the JSON.
 */
package com.solvivan.rocketclean.pro;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration, read from the config it ships (assets/remote_config.json). Values are
 * found by path ("Application", "Modules", ...); A/B topic values by (topic, key). A value that is
 * missing gives the caller's default.
 */
public final class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    static final String ASSET = "remote_config.json";

    private static JSONObject root;
    /**
     * Set before the read is tried, so a missing or broken asset is not read again and root stays
     * null for the rest of the process.
     */
    private static boolean loaded;

    private RemoteConfig() {
    }

    /** The loaded config, or null when the app ships none. */
    static synchronized JSONObject root() {
        if (!loaded) {
            loaded = true;
            try {
                InputStream in = AppContext.get().getAssets().open(ASSET);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // The whole asset is buffered in 4096-byte reads and then parsed as one UTF-8
                    // string.
                    root = new JSONObject(out.toString("UTF-8"));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Log.w(TAG, "no config: " + e);
            }
        }
        return root;
    }

    /**
     * Walks one key per step: get("Application", "Modules") reads root's "Application" object and
     * then its "Modules" entry. It gives null when a step meets a non-object or the config is
     * absent, and an empty path gives the root itself.
     */
    static Object get(String... path) {
        Object node = root();
        for (String key : path) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == JSONObject.NULL ? null : node;
    }

    static Object topicValue(String topic, String key) {
        return get(topic, key);
    }

    /**
     * A string counts as true only when it reads "true" in any case, so any other string gives
     * false rather than the default.
     */
    public static boolean getBoolean(boolean defValue, String... path) {
        Object value = get(path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public static boolean getBoolean(String... path) {
        return getBoolean(false, path);
    }

    public static boolean getBoolean(String topic, String key, boolean defValue) {
        return getBoolean(defValue, topic, key);
    }

    public static boolean isEnabled(String... path) {
        return getBoolean(false, path);
    }

    /**
     * Numbers are truncated by intValue, so 2.7 gives 2, and a string that does not parse gives
     * the default.
     */
    public static int getInt(int defValue, String... path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    public static int getInt(String... path) {
        return getInt(0, path);
    }

    public static float getFloat(float defValue, String... path) {
        return (float) getDouble(defValue, path);
    }

    static double getDouble(double defValue, String... path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    /**
     * Numbers and booleans come back as their text, while objects and arrays give the default.
     */
    static String getString(String defValue, String[] path) {
        Object value = get(path);
        return value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)
                ? value.toString() : defValue;
    }

    /**
     * Called three ways: (topic, key, default) for an A/B topic value, (default, path...) and
     * (path...). A first argument that is no top-level name of the config is the default.
     */
    public static String getString(String... args) {
        // For example getString("topic-x", "k", "d") looks up topic-x/k with default "d". Only
        // three arguments whose first starts with "topic-" take this form.
        if (args.length == 3 && args[0].startsWith("topic-")) {
            return getString(args[2], new String[]{args[0], args[1]});
        }
        JSONObject config = root();
        // getString("none", "Ads", "Key"), where "none" is not a top-level key, reads Ads/Key with
        // default "none". When no config loaded, every call with two or more arguments takes this
        // branch.
        if (args.length > 1 && (config == null || !config.has(args[0]))) {
            String[] path = new String[args.length - 1];
            System.arraycopy(args, 1, path, 0, path.length);
            return getString(args[0], path);
        }
        return getString("", args);
    }

    public static String getStringAt(String... path) {
        return getString("", path);
    }

    public static String getValue(String... path) {
        return getString("", path);
    }

    public static Map<String, ?> getConfigMap(String... path) {
        return getMap(path);
    }

    /**
     * Always returns a new map, empty when the node is missing or is no object.
     */
    public static Map<String, ?> getMap(String... path) {
        Map<String, Object> map = new HashMap<>();
        Object value = get(path);
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.opt(key)));
            }
        }
        return map;
    }

    /**
     * Entries that are not numbers are left out, and numbers are truncated to int.
     */
    public static Map<String, Integer> getIntegerMap(String... path) {
        Map<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : getMap(path).entrySet()) {
            if (entry.getValue() instanceof Number) {
                map.put(entry.getKey(), ((Number) entry.getValue()).intValue());
            }
        }
        return map;
    }

    public static List<?> getList(String... path) {
        Object value = get(path);
        return value instanceof JSONArray ? (List<?>) plain(value) : new ArrayList<>();
    }

    /**
     * Converts arrays to lists and objects to maps at every depth, and JSON null becomes Java
     * null.
     */
    private static Object plain(Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.opt(key)));
            }
            return map;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
