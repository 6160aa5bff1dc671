package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK update tracker: keeps the app last updated as its
 * loader found it.
 */
public final class UpdateTracker {
    private static final UpdateTracker instance = new UpdateTracker();
    public final AppInfoLoader appInfoLoader = new AppInfoLoader();
    public String lastPackage;
    public CharSequence lastLabel;

    public static UpdateTracker getInstance() {
        return instance;
    }
}
