package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;
import android.os.Handler;

public final class PlacementSetup$1 extends ContentObserver {
    final PlacementSetup setup;

    public PlacementSetup$1(PlacementSetup setup, Handler handler) {
        super(handler);
        this.setup = setup;
    }

    /**
     * Reruns the full setupPlacements on every change to the observed content.
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        PlacementSetup.setupPlacements();
    }
}
