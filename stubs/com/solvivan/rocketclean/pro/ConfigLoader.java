package com.solvivan.rocketclean.pro;

import android.app.Application;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the maker's autopilot config loader: reads an autopilot config asset (settings and
 * the list of known events). A missing asset leaves no event config, so nothing is sent.
 */
public final class ConfigLoader {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static final class Value {
        private final Object value;

        Value(Object value) {
            this.value = value;
        }

        public int getInt() {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }

        public String getString() {
            return String.valueOf(value);
        }
    }

    public static final class Settings {
        private final JSONObject json;

        Settings(JSONObject json) {
            this.json = json;
        }

        public boolean has(String key) {
            return json.has(key);
        }

        public Value get(String key) {
            return new Value(json.opt(key));
        }
    }

    public static final class EventConfig {
        private final JSONObject events;

        EventConfig(JSONObject events) {
            this.events = events;
        }

        /** True when the event named by params' "name" is listed. */
        public boolean validate(EventParams params) {
            return events.has(String.valueOf(params.get("name")));
        }
    }

    public final Settings settings;
    public final EventConfig eventConfig;

    public ConfigLoader(String assetName) {
        JSONObject root = new JSONObject();
        try {
            InputStream in = application.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            root = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtils.log(LogConfig.getTag(), "no autopilot config: " + assetName);
        }
        JSONObject settingsJson = root.optJSONObject("settings");
        settings = new Settings(settingsJson == null ? new JSONObject() : settingsJson);
        JSONObject events = root.optJSONObject("events");
        eventConfig = events == null ? null : new EventConfig(events);
    }
}
