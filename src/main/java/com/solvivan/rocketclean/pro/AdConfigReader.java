package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad config tree (res/raw/ad_config.json): vendor SDK settings under "adAdapter" and the
 * vendors of each app placement under "placements". Values are read by path.
 */
public final class AdConfigReader {
    private static Map<String, Object> root = new HashMap<>();

    private AdConfigReader() {
    }

    /** The ad config file in files/ and the name of its settings (ConfigStore). */
    static final String FILE_NAME = "ad_config.json";
    /** Setting: the address of the config server; none set, the config stays as shipped. */
    static final String PREF_CONFIG_URL = "goldeneye.config_url";
    static RemoteConfigManager configManager;

    /**
     * Reads the config shipped with the app, or the one the config server sent last, and follows
     * each refresh from the server.
     */
    static synchronized void load(Context context) {
        final RemoteConfigManager manager = new RemoteConfigManager(context, R.raw.ad_config, FILE_NAME,
                ConfigStore.getStringPref(context, FILE_NAME, PREF_CONFIG_URL, ""), context.getPackageName(), "",
                0, 0, AppInfoUtils.getVersionName(context), "{}");
        manager.changeListener = new RemoteConfigManager.ConfigChangeListener() {
            @Override
            public void onConfigChanged() {
                setRoot(manager.configMap);
            }
        };
        configManager = manager;
        setRoot(manager.configMap);
    }

    @SuppressWarnings("unchecked")
    static synchronized void setRoot(Map<String, ?> map) {
        root = (Map<String, Object>) map;
    }

    static synchronized Map<String, Object> getRoot() {
        return root;
    }

    public static String getString(String def, String... path) {
        Object value = get(getRoot(), null, path);
        return value == null ? def : value.toString();
    }

    public static String getValue(String def, String... path) {
        return getString(def, path);
    }

    /** The value at path inside map, or def when a step is missing or of another type. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Map<String, Object> map, T def, String... path) {
        Object node = map;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return def;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        if (node == null || (def != null && !def.getClass().isInstance(node))) {
            return def;
        }
        return (T) node;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Copies JSON into mutable maps and lists (callers add to them). */
    static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
