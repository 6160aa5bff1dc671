package com.solvivan.rocketclean.pro;

/**
 * Receives the in-process events it was added for in EventCenter.
 */
public interface EventObserver {
    void onEvent(String action, EventData extras);
}
