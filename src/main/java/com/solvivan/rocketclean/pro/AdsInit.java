package com.solvivan.rocketclean.pro;

import android.app.Application;

/**
 * Sets up the ad layer at the program's start: reads the ad config, starts the vendor SDKs and
 * registers the placement rules. Called once from the Application's onCreate.
 */
public final class AdsInit {
    private static Application initializedFor;

    private AdsInit() {
    }

    public static synchronized void init(Application application) {
        if (initializedFor == application) {
            return;
        }
        initializedFor = application;
        AdLogger2.debug = DebugMode.isDebugging();
        AdPlacementManager.init(application);
        ActivityTracker.register(application);
        BaseAdAdapter.initializeSdks(application);
        PlacementSetup.init(application);
    }
}
