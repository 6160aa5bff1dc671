/*
 * Declares app-launch placement content that shows itself through show2.
 */
package com.solvivan.rocketclean.pro;

public interface AppLaunchContent extends PlacementContent {

    void show2(BaseActivity activity);
}
