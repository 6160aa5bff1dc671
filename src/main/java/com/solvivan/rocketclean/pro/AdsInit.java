package com.solvivan.rocketclean.pro;

import android.app.Application;

/**
 * Sets up the ad layer at the program's start: reads the ad config, starts the vendor SDKs and
 * registers the placement rules. Called once from the Application's onCreate.
 */
public final class AdsInit {
    private static boolean initialized;

    private AdsInit() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        AdPlacementManager.init(application);
        BaseAdAdapter.initializeSdks(application);
    }
}
