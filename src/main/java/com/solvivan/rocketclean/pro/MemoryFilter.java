package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * Leaves out of a power boost the apps the user keeps awake (the battery-saver ignore list).
 */
public final class MemoryFilter {
    private final List<String> ignoredPackages = BatterySaverIgnoreProvider.getIgnoreList();

    public boolean isFiltered(HSAppMemory appMemory) {
        return ignoredPackages.contains(appMemory.getPackageName());
    }
}
