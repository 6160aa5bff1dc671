// Stand-in for the Unity Ads SDK (com.unity3d.ads): no real ads, no network.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: settings handed to Unity (such as gdpr.consent); commit makes them current. */
public class MetaData {
    private static final Map<String, Object> COMMITTED = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        synchronized (COMMITTED) {
            COMMITTED.putAll(values);
        }
    }

    public static Object get(String key) {
        synchronized (COMMITTED) {
            return COMMITTED.get(key);
        }
    }
}
