package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class PlacementSetup$4 extends BroadcastReceiver {
    final PlacementSetup setup;

    public PlacementSetup$4(PlacementSetup setup) {
        super();
        this.setup = setup;
    }

    /**
     * On session start, applies the remote ForceSmartLockerState once per new value. Only "open"
     * or "close" count, and a value equal to the stored one changes nothing. Empty and other
     * values are ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean doSetup = false;
        if ("hs.app.session.SESSION_START".equals(intent.getAction())) {
            String forceState = RemoteConfig.getString("", new String[]{"Application", "Modules", "SmartLock", "ForceSmartLockerState"});
            if (!TextUtils.isEmpty(forceState)) {
                switch (forceState) {
                    case "open":
                    case "close":
                        if (!PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_smart_locker_upgrade")
                                .getString("PREF_KEY_SMART_LOCKER_FORCE_STATE", "")
                                .equals(forceState)) {
                            doSetup = true;

                            // Storing the value first keeps later sessions from applying the same
                            // forced state again.
                            PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_smart_locker_upgrade")
                                    .putString("PREF_KEY_SMART_LOCKER_FORCE_STATE", forceState);
                            // "open" turns the smart locker switch on and marks it upgraded, and
                            // "close" turns both off.
                            SwitchSettingsProvider.setSmartLockerOn(AppContext.getContext(), "open".equals(forceState));
                            PreferenceStore.getPreferences(AppContext.getContext(), "optimizer_smart_locker_upgrade")
                                    .putBoolean("PREF_KEY_IS_UPGRADED_FROM_OLD_SMART_LOCKER", "open".equals(forceState));
                        }
                        break;
                }
            }
            if (doSetup) {
                PlacementSetup.setupSmartLocker();
            }
        } else if ("hs.app.appsflyer.result".equals(intent.getAction())) {
            // The other action reruns the full placement setup.
            PlacementSetup.setupPlacements();
        }
    }
}
