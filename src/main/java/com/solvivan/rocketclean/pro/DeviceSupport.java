package com.solvivan.rocketclean.pro;

import android.os.Build;

/** Whether the device can run the app lock: it finds the app in front through usage stats (API 21+). */
public final class DeviceSupport {

    private DeviceSupport() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
