/*
 * Decides when a user-present event should launch the auto boost result screen, and launches it.
 * checkEligibility answers false unless the booster is on and remotely enabled, no boost happened
 * in the last minute, memory use reaches a remote threshold and the remote minimum interval since
 * the last launch has passed. launch stores the launch time that the interval check reads.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;

public final class UserPresentAutoBoosterTrigger implements PromotionBack {
    @Override
    public final void launch() {
        // Stored before launching so the interval check in checkEligibility counts from this launch.
        AutoBoostPrefs.PrefsAccessor.putLongPref("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME", System.currentTimeMillis());
        Intent intent = new Intent(AppContext.get(), AutoBoostResultActivity.class);
        intent.addFlags(805306368);
        AppContext.get().startActivity(intent);
    }

    @Override
    public final String getName() {
        return "UserPresentAutoBooster";
    }

    @Override
    public final void checkEligibility(Callback callback) {
        boolean enable = RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AutoBooster", "SetSwitch"});

        if (!SwitchSettingsProvider.isAutoBoosterOn(AppContext.get()) || !enable) {
            callback.onResult(false);
        } else if (System.currentTimeMillis() - PreferenceStore.getInstance(AppContext.get(), "optimizer_smart_locker_utils").getLong("PREF_KEY_LAST_BOOST_TIME") < 60000) {
            callback.onResult(false);
        } else {
            float totalMemory = MemoryInfo.getTotalMemory();
            float usedMemory = totalMemory - MemoryInfo.getAvailableMemory();
            float memoryThreshold = RemoteConfig.getFloat(0.1f, new String[]{"Application", "Modules", "AutoBooster", "MemoryThreshold"});
            // For example, 4000 total and 1000 available give 3000 / 4000 = 0.75, which passes the
            // default threshold of 0.1.
            float usedRatio = usedMemory / totalMemory;
            if (usedRatio < memoryThreshold) {
                callback.onResult(false);
            } else if (System.currentTimeMillis() - AutoBoostPrefs.PrefsAccessor.getLongPref("PREF_KEY_AUTO_BOOSTER_LAST_LAUNCH_TIME") < RemoteConfig.getInt(0, new String[]{"Application", "Modules", "AutoBooster", "IntervalMinutesThreshold"}) * 60.0f * 1000.0f) {
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        }
    }
}
