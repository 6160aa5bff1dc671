package com.solvivan.rocketclean.pro;

/**
 * The settings list's bottom action: the same system details page of this app as
 * AppSettingsActivity (storage and cache are cleaned there).
 */
public class CleanActivity extends AppSettingsActivity {
}
