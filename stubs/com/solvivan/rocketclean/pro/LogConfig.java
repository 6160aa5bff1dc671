package com.solvivan.rocketclean.pro;

/**
 * Stand-in for the maker's autopilot SDK log settings: its logcat tag.
 */
public final class LogConfig {
    public static String getTag() {
        return "AutoPilot";
    }
}
