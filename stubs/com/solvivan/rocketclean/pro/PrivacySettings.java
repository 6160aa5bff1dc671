// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;

/** Stand-in: the user's consent as told to AppLovin. */
public final class PrivacySettings {
    private static boolean hasUserConsent;

    private PrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent() {
        return hasUserConsent;
    }
}
