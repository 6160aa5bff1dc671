// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: the result of an AppLovin load. */
public interface AdLoadListener {
    void adReceived(AdContent ad);

    void failedToReceiveAd(int errorCode);
}
