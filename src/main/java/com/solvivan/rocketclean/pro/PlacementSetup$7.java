package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;
import android.os.Handler;

public final class PlacementSetup$7 extends ContentObserver {
    final PlacementSetup setup;

    public PlacementSetup$7(PlacementSetup setup, Handler handler) {
        super(handler);
        this.setup = setup;
    }

    /**
     * Reruns the full app-lock setup whenever the observed content changes.
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        PlacementSetup.setupAppLockPlacements();
    }
}
