// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;

/** Stand-in: the AppLovin SDK instance, its ad service and settings. */
public class AdSdk {
    /** Stand-in: SDK-wide settings. */
    public static class Settings {
        public boolean muted;
    }

    private static AdSdk instance;
    private final AdService adService = new AdService();
    private final Settings settings = new Settings();

    private AdSdk() {
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AdSdk();
        }
    }

    public static synchronized AdSdk getInstance(Context context) {
        initialize(context);
        return instance;
    }

    public AdService getAdService() {
        return adService;
    }

    public Settings getSettings() {
        return settings;
    }
}
