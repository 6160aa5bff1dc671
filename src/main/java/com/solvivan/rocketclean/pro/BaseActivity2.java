/*
 * Every method that takes a toolbar funnels into setSupportActionBar through setToolbar, and every
 * helper getter goes through getActionBarHelper, which builds a new ActionBarHelper on each call.
 */
package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;

/**
 * Common base of the app's activities: a Toolbar becomes the action bar, reached through an
 * ActionBarHelper (n and m are their short forms).
 */
@SuppressLint({"Registered"})
public class BaseActivity2 extends AppCompatActivity {

    public void setToolbar(Toolbar toolbar) {
        // The alias methods below all land here, so a change to action bar setup needs to be made
        // only in this method.
        setSupportActionBar(toolbar);
    }

    public void m(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    public void setSupportToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    public void setActionBarToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    public void applyToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    public void initToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    public void setupToolbar(Toolbar toolbar) {
        setToolbar(toolbar);
    }

    public ActionBarHelper getActionBarHelper() {
        // A new helper per call: two calls, even through different aliases, never return the same
        // instance.
        return new ActionBarHelper(this);
    }

    public ActionBarHelper getToolbarHelper() {
        return getActionBarHelper();
    }

    public ActionBarHelper n() {
        return getActionBarHelper();
    }

    public ActionBarHelper getHelper() {
        return getActionBarHelper();
    }

    public ActionBarHelper getAppDelegate() {
        return getActionBarHelper();
    }

    public AppCompatDelegate getCompatDelegate() {
        // Exposes AppCompatActivity's own delegate, not an ActionBarHelper.
        return getDelegate();
    }
}
