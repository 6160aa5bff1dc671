package com.solvivan.rocketclean.pro;

import android.support.v7.app.AppCompatActivity;

/**
 * The action bar of an activity that has one (see ActionBarHelper.getActionBar).
 */
public final class TitleBar extends ActionBarHelper {
    TitleBar(AppCompatActivity activity) {
        super(activity);
    }
}
