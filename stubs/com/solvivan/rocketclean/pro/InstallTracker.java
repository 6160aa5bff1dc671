package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK install tracker: keeps the app last installed as its
 * loader found it.
 */
public final class InstallTracker {
    private static final InstallTracker instance = new InstallTracker();
    public final AppInfoLoader appInfoLoader = new AppInfoLoader();
    public String lastPackage;
    public CharSequence lastLabel;

    public static InstallTracker getInstance() {
        return instance;
    }
}
