/*
 * Declares main-back-launcher placement content that shows itself in an activity.
 */
package com.solvivan.rocketclean.pro;

public interface MainBackLauncherContent extends PlacementContent {

    void show(BaseActivity activity);
}
