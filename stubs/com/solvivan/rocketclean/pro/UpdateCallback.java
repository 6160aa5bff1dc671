package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's device-SDK update callback: records the loaded app in UpdateTracker.
 */
public final class UpdateCallback implements AppInfoLoader.Callback {
    @Override
    public void onLoaded(String packageName, CharSequence label) {
        UpdateTracker.getInstance().lastPackage = packageName;
        UpdateTracker.getInstance().lastLabel = label;
    }
}
