package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK uninstall callback: records the loaded app in UninstallTracker.
 */
public final class UninstallCallback implements AppInfoLoader.Callback {
    @Override
    public void onLoaded(String packageName, CharSequence label) {
        UninstallTracker.getInstance().lastPackage = packageName;
        UninstallTracker.getInstance().lastLabel = label;
    }
}
