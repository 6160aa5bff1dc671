// Stand-in for the AppLovin SDK (its classes sit in this package in the app): no real ads, no network.
package com.solvivan.rocketclean.pro;

/** Stand-in: told when an ad's video starts and ends, and whether it was watched to the end. */
public interface AdVideoPlaybackListener {
    void videoPlaybackBegan(AdContent ad);

    void videoPlaybackEnded(AdContent ad, double percentViewed, boolean fullyWatched);
}
