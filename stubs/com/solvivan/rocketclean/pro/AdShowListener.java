// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: told when an AppLovin ad is shown and hidden. */
public interface AdShowListener {
    void adShown(AdContent ad);

    void adHidden(AdContent ad);
}
