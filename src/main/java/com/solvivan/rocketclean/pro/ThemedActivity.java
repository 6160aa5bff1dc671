package com.solvivan.rocketclean.pro;

import android.annotation.SuppressLint;

/**
 * BaseActivity under the name the H5 game promotion uses (its theme comes from getThemeResId).
 */
@SuppressLint({"Registered"})
public class ThemedActivity extends BaseActivity {
}
