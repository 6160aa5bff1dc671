package com.solvivan.rocketclean.pro;

/**
 * The junk statistics feature: its remote switch (the Wi-Fi speed monitor placement rests on it).
 */
public final class JunkStats {
    private JunkStats() {
    }

    public static boolean isEnabled() {
        return RemoteConfig.getBoolean(false, "Application", "Modules", "JunkStats", "Enable");
    }
}
