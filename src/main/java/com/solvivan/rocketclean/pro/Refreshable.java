/*
 * One-method callback interface; callers invoke onRefresh with no arguments and get no result.
 */
package com.solvivan.rocketclean.pro;

public interface Refreshable {
    void onRefresh();
}
