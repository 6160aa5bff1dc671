package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlacementSetup$9 extends BroadcastReceiver {
    final PlacementSetup setup;

    public PlacementSetup$9(PlacementSetup setup) {
        super();
        this.setup = setup;
    }

    /**
     * Any broadcast this receiver gets reruns the app-lock setup, whatever its action.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        PlacementSetup.setupAppLockPlacements();
    }
}
