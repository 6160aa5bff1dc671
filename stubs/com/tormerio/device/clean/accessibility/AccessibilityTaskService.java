package com.tormerio.device.clean.accessibility;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the maker's device SDK accessibility task service, the bound service that drives
 * accessibility-based force-stops. The device automation is not rebuilt: clients can bind to it
 * (as the app does to cancel a running clean), and no task runs in it.
 */
public class AccessibilityTaskService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
