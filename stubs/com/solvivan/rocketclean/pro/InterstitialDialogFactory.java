// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

import android.content.Context;

/** Stand-in: makes the AppLovin interstitial dialog. */
public final class InterstitialDialogFactory {
    private InterstitialDialogFactory() {
    }

    public static InterstitialDialog create(AdSdk sdk, Context context) {
        return new InterstitialDialog(context);
    }
}
