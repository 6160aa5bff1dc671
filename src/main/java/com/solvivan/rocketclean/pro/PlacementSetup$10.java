package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlacementSetup$10 extends BroadcastReceiver {
    private boolean sessionStarted;
    private boolean configFetched;
    final PlacementSetup setup;

    public PlacementSetup$10(PlacementSetup setup) {
        super();
        this.setup = setup;
    }

    /**
     * Reruns app-lock setup once after the first config fetch finishes, and once more on the first
     * session start after that. Later broadcasts of either action, and session starts before any
     * fetch, are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("net.vallara.autopilot.CONFIG_FETCH_FINISHED".equals(intent.getAction())) {
            if (!this.configFetched) {
                this.configFetched = true;
                PlacementSetup.setupAppLockPlacements();
            }
        } else if ("net.vallara.autopilot.SESSION_START".equals(intent.getAction()) && this.configFetched && !this.sessionStarted) {
            this.sessionStarted = true;
            PlacementSetup.setupAppLockPlacements();
        }
    }
}
