package com.solvivan.rocketclean.pro;

/**
 * A content that a placement shows when its own rule, shouldShow, holds.
 */
public interface PlacementContent {
    String getName();

    boolean shouldShow();
}
