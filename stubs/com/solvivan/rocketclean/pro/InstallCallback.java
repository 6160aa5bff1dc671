package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK install callback: records the loaded app in InstallTracker.
 */
public final class InstallCallback implements AppInfoLoader.Callback {
    @Override
    public void onLoaded(String packageName, CharSequence label) {
        InstallTracker.getInstance().lastPackage = packageName;
        InstallTracker.getInstance().lastLabel = label;
    }
}
