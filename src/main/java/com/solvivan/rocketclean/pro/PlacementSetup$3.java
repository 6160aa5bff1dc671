package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;
import android.os.Handler;

public final class PlacementSetup$3 extends ContentObserver {
    final PlacementSetup setup;

    public PlacementSetup$3(PlacementSetup setup, Handler handler) {
        super(handler);
        this.setup = setup;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        PlacementSetup.setupCallIdleAlert();
    }
}
