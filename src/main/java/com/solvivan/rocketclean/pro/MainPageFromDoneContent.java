/*
 * Declares recommend content that supplies a View and can refresh it.
 */
package com.solvivan.rocketclean.pro;

import android.view.View;

public interface MainPageFromDoneContent extends RecommendContent {
    View getView();

    void refresh();
}
