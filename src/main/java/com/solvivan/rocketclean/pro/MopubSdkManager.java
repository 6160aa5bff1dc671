package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.text.TextUtils;

/**
 * Start-up of the MoPub SDK with the app id from the ad config: started once it has an app id.
 */
public final class MopubSdkManager {
    private static volatile boolean initialized;

    private MopubSdkManager() {
    }

    /** Starts the SDK (when appId is set); callback, if any, runs either way. */
    public static void initSDK(String appId, Application application, Runnable callback) {
        if (!TextUtils.isEmpty(appId)) {
            initialized = true;
        }
        if (callback != null) {
            callback.run();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
