// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: told when an AppLovin ad is clicked. */
public interface AdClickListener {
    void adClicked(AdContent ad);
}
