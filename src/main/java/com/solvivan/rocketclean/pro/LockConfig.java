package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/** App lock settings from the remote config: the whitelist of apps never locked, and its switch. */
public final class LockConfig {

    private LockConfig() {
    }

    public static boolean isWhitelistEnabled() {
        return RemoteConfig.getBoolean(false, "Application", "Modules", "AppLock", "WhitelistEnabled");
    }

    /** The lock page shows ads unless the user is ad-free. */
    public static boolean isAdEnabled() {
        return !AdConfig.isAdFree();
    }

    public static List<String> getWhitelist() {
        List<String> packages = new ArrayList<>();
        for (Object item : RemoteConfig.getList("Application", "Modules", "AppLock", "Whitelist")) {
            packages.add(String.valueOf(item));
        }
        return packages;
    }
}
