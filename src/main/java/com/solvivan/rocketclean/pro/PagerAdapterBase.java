package com.solvivan.rocketclean.pro;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over fragments that the pager keeps; subclasses hand out the pages.
 */
public abstract class PagerAdapterBase extends FragmentPagerAdapter {
    public PagerAdapterBase(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
