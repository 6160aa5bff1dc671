/*
 * Keeps one process-wide set of scan result lists, created lazily on first getInstance call. The
 * scan screen clears threats before each scan and appends to the public list directly, while the
 * helper methods add, remove or clear entries in bulk or one at a time; every caller shares the
 * same ArrayList instances.
 */
package com.solvivan.rocketclean.pro;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanResultHolder {
    /**
     * Volatile so a thread reading the field outside the lock sees a fully constructed holder.
     */
    private static volatile ScanResultHolder instance = null;

    public List<HSSecurityInfo> results = new ArrayList<>();
    public List<HSSecurityInfo> threats = new ArrayList<>();
    public List<HSSecurityInfo> ignoredThreats = new ArrayList<>();

    private ScanResultHolder() {
    }

    public static ScanResultHolder getInstance() {
        if (instance == null) {
            synchronized (ScanResultHolder.class) {
                // Checked again inside the lock because another thread may have created the holder
                // between the first check and acquiring the lock.
                if (instance == null) {
                    instance = new ScanResultHolder();
                }
            }
        }
        return instance;
    }

    public final void addThreats(List<HSSecurityInfo> newThreats) {
        threats.addAll(newThreats);
    }

    public final void removeThreat(HSSecurityInfo threat) {
        threats.remove(threat);
    }

    public final void clearThreats() {
        threats.clear();
    }

    public final void addIgnoredThreats(List<HSSecurityInfo> newIgnoredThreats) {
        ignoredThreats.addAll(newIgnoredThreats);
    }

    public final void removeIgnoredThreat(HSSecurityInfo threat) {
        ignoredThreats.remove(threat);
    }

    public final void clearIgnoredThreats() {
        ignoredThreats.clear();
    }
}
