package com.solvivan.rocketclean.pro;

/**
 * A content a recommendation registry keys by name; the name is the key of its configured
 * priority.
 */
public interface RecommendContent {
    String getName();
}
