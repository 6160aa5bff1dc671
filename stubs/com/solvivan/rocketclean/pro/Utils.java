package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the maker's device-SDK helpers: the device id is the Android id.
 */
public final class Utils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
