package com.solvivan.rocketclean.pro;

/**
 * Answers a yes/no check that may finish later (for example: should this promotion show now).
 */
public interface Callback {
    void onResult(boolean result);
}
