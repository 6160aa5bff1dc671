package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;
import android.os.Handler;

public final class PlacementSetup$6 extends ContentObserver {
    final PlacementSetup setup;

    public PlacementSetup$6(PlacementSetup setup, Handler handler) {
        super(handler);
        this.setup = setup;
    }

    /**
     * Reruns only the SmartLocker check when the observed content changes.
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        PlacementSetup.setupSmartLocker();
    }
}
