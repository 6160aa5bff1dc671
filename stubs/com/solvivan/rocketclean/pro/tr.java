// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: the SDK's rewarded-video class, whose presence tells that rewarded video is available. */
public final class tr {
    private tr() {
    }
}
