/*
 * Keeps one process-wide instance holding a list of per-app memory entries, a last scan time and a
 * total memory size, along with static helpers for power boost timing and permission state. The
 * expiry windows come from remote config and are converted from seconds to milliseconds.
 * isScanExpired reads the scan finish time back from PowerBoostProvider, not from this object's
 * lastScanTime. The flag recording that the accessibility permission was granted once lives in the
 * "optimizer_power_boost_manager" preference store.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;

public final class PowerBoostManager {
    /**
     * Remote config gives seconds, with a default of 120, so the default window is 120 * 1000 =
     * 120000 ms.
     */
    public static final long cleanExpireTime = RemoteConfig.getInt(120, new String[]{"Application", "Modules", "PowerBoost", "CleanExpireTime"}) * 1000;
    private static final long scanExpireTime = RemoteConfig.getInt(120, new String[]{"Application", "Modules", "PowerBoost", "ScanExpireTime"}) * 1000;
    List<HSAppMemory> appMemories = new ArrayList<>();
    long lastScanTime;
    long totalMemorySize;

    public static PowerBoostManager getInstance() {
        return InstanceHolder.instance;
    }

    final List<HSAppMemory> getAppMemories() {
        // Callers get a copy, so their iteration is not disturbed when removeAppMemory changes the
        // backing list.
        return new ArrayList<>(this.appMemories);
    }

    final void removeAppMemory(String packageName) {
        // Only the first entry with a matching package name is removed. Returning right after
        // remove() stops the for-each loop before it can touch the changed list.
        for (HSAppMemory appMemory : this.appMemories) {
            if (appMemory.getPackageName().equals(packageName)) {
                this.appMemories.remove(appMemory);
                return;
            }
        }
    }

    static boolean isScanExpired() {
        // When no finish time was ever stored, the provider returns 0, so the elapsed time is huge
        // and the scan counts as expired.
        return System.currentTimeMillis() - PowerBoostProvider.getScanFinishTime() >= scanExpireTime;
    }

    static boolean hasAccPermissionGrantedOnce(Context context) {
        return PreferenceStore.get(context, "optimizer_power_boost_manager").getBoolean
                ("PREF_KEY_HAS_ACC_PERMISSION_GRANT_SUCCESS_ONCE", false);
    }

    static void setAccPermissionGrantedOnce(Context context) {
        PreferenceStore.get(context, "optimizer_power_boost_manager").putBoolean
                ("PREF_KEY_HAS_ACC_PERMISSION_GRANT_SUCCESS_ONCE", true);
    }

    private PowerBoostManager() {

    }

    /**
     * The holder class is loaded on the first getInstance() call, which creates the single
     * instance then.
     */
    static final class InstanceHolder {
        private static final PowerBoostManager instance = new PowerBoostManager();
    }
}
