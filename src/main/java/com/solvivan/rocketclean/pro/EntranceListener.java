package com.solvivan.rocketclean.pro;

/**
 * Hears the two steps of a done page's entrance: its labels have been shown, and it has made way
 * for the result.
 */
public interface EntranceListener {
    void onEntranceAnimationEnd();

    void onResultShown();
}
