/*
 * Declares content that tests a placement name and displays itself.
 */
package com.solvivan.rocketclean.pro;

public interface DoneBackMainContent extends RecommendContent {
    boolean matches(String placement);

    void display(BaseActivity activity);
}
