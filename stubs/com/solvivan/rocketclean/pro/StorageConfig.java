package com.solvivan.rocketclean.pro;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the maker's device-SDK module context: one module's context, its preferences, its
 * config store (settings such as "sdk.logUrl", "sdk.logPeriod"), its data directory and app key.
 */
public class StorageConfig {
    private final Context context;
    private final String name;
    private final String channel;
    private final AppInfo appInfo;

    public StorageConfig(Context context, String name, String channel, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.channel = channel;
        this.appInfo = new AppInfo(appKey);
    }

    public StorageConfig getRootModule() {
        return this;
    }

    public Context getContext() {
        return context;
    }

    public PreferenceStore getPreferences() {
        return PreferenceStore.getInstance(context, name + "_prefs");
    }

    public KeyValueStore getConfigStore() {
        return new KeyValueStore(context, name + "_config");
    }

    public File getDataDir() {
        return new File(context.getFilesDir(), name);
    }

    public String getLogDirName() {
        return "logs";
    }

    public String getChannel() {
        return channel;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public static final class AppInfo {
        private final String appKey;

        AppInfo(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }
    }
}
