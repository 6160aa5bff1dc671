package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.Map;

/**
 * Decides whether a scanned item is a threat to show: the engine flagged it, the user has not
 * ignored its package, and its virus type is not switched off in the remote type map (any type
 * counts while a deep scan is pending).
 */
public final class ThreatFilter {

    private ThreatFilter() {
    }

    public static boolean isThreat(HSSecurityInfo info) {
        if (info == null || info.c == 0
                || ScanStateStore.getIgnoredPackages(AppContext.getContext()).contains(info.getPackageName())) {
            return false;
        }
        if (ScanStateStore.isDeepScanPending(AppContext.getContext())) {
            return true;
        }
        Map<String, ?> virusTypes = RemoteConfig.getMap("Application", "Modules", "Security", "VirusType");
        for (Map.Entry<String, ?> entry : virusTypes.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(info.bv())) {
                return Boolean.TRUE.equals(entry.getValue());
            }
        }
        return true;
    }
}
