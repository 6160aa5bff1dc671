/*
 * Reports whether the remote config switch Application, Modules, Security, ScheduledScan, IfOpen
 * is on.
 */
package com.solvivan.rocketclean.pro;

public final class ScheduledScanGate {
    public static boolean isEnabled() {
        return RemoteConfig.getBoolean(
                "Application", "Modules", "Security", "ScheduledScan", "IfOpen");
    }
}
