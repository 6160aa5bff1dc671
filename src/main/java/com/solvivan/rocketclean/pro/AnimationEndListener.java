package com.solvivan.rocketclean.pro;

/**
 * Told when a view's entrance animation has finished.
 */
public interface AnimationEndListener {
    void onAnimationEnd();
}
