package com.solvivan.rocketclean.pro;

import android.app.Activity;

/**
 * A page a done-page placement can show instead of the ad page, opened with what was done.
 */
public interface BoostContent {
    String getName();

    void showContent(Activity activity, String moduleName, String origin, String toolbarTitle,
                     CharSequence labelTitle, CharSequence labelSubtitle);
}
