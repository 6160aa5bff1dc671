package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * Base of the done, promotion and game pages: applies the page's theme, and names the page and
 * its module.
 */
@SuppressLint({"Registered"})
public class AppBaseActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getPageThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
    }

    /** The theme of this page; 0 keeps the manifest's theme. */
    protected int getPageThemeResId() {
        return 0;
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getModuleName() {
        return getPageName();
    }
}
