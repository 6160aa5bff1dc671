package com.solvivan.rocketclean.pro;

/**
 * Told when the done page's entrance animation ends and when its result animation starts.
 */
public interface DoneEntranceListener {
    void onEntranceAnimationEnd();

    void onResultAnimationStart();
}
