// Stand-in for the AppLovin SDK (its classes sit in this package in the app, under obfuscated names): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;

/** Stand-in: the user's consent as told to AppLovin. */
public final class ago {
    private ago() {
    }

    public static void m(boolean hasUserConsent, Context context) {
        PrivacySettings.setHasUserConsent(hasUserConsent, context);
    }
}
