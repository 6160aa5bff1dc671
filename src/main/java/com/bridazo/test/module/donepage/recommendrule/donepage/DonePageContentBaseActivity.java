package com.bridazo.test.module.donepage.recommendrule.donepage;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.bridazo.test.HSAppCompatActivity;
import com.solvivan.rocketclean.pro.Analytics;

/**
 * Base of the full-page contents a done page can promote (such as shake boost): each names
 * itself, and its showing is logged under that name.
 */
@SuppressLint({"Registered"})
public abstract class DonePageContentBaseActivity extends HSAppCompatActivity {

    protected abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("DonePage_Viewed", "Content", getPageName());
    }
}
