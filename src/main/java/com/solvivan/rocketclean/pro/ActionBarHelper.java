/*
 * Wraps one AppCompatActivity and forwards up-arrow and title calls to its support action bar,
 * with several alias names for each. The getters build a new TitleBar on every call. The setters
 * look the bar up each time and do not check it for null, so the activity must have an action bar
 * before any of them is called.
 */
package com.solvivan.rocketclean.pro;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity's support action bar. getActionBar returns it as a TitleBar, or null while the
 * activity has none; m(boolean) and m(int) are the short forms of the up arrow and title setters.
 */
public class ActionBarHelper {
    final AppCompatActivity activity;

    ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public TitleBar getActionBar() {
        return activity.getSupportActionBar() != null ? new TitleBar(activity) : null;
    }

    public TitleBar getActionBarHelper() {
        return getActionBar();
    }

    public TitleBar getToolbarActionBar() {
        return getActionBar();
    }

    public TitleBar m() {
        return getActionBar();
    }

    /**
     * The bar is looked up on every call, so the setters act on the activity's current bar, even
     * one set after this helper was made.
     */
    private ActionBar bar() {
        return activity.getSupportActionBar();
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayHomeAsUp(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * This shows or hides the up arrow. setHomeButtonEnabled below is the separate call that only
     * enables the home button.
     */
    public void setHomeEnabled(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar().setHomeButtonEnabled(enabled);
    }

    public void m(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        bar().setTitle(title);
    }

    public void setTitle(int resId) {
        bar().setTitle(resId);
    }

    public void m(int resId) {
        setTitle(resId);
    }

    public void m(CharSequence title) {
        setTitle(title);
    }
}
