package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK uninstall tracker: keeps the app last uninstalled as its
 * loader found it.
 */
public final class UninstallTracker {
    private static final UninstallTracker instance = new UninstallTracker();
    public final AppInfoLoader appInfoLoader = new AppInfoLoader();
    public String lastPackage;
    public CharSequence lastLabel;

    public static UninstallTracker getInstance() {
        return instance;
    }
}
