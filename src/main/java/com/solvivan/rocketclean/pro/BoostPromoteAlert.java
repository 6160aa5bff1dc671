/*
 * Decides whether the boost promotion may be shown, and launches it. shouldShow passes only when
 * both remote switches are on, today's show limit is not reached, no boost ran in the last 30
 * minutes, and RAM usage meets the remote threshold. show records the display in the same
 * preference store and starts the activity with a binder that can finish the calling activity.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class BoostPromoteAlert implements MainBackLauncherContent {
    @Override
    public final boolean shouldShow() {
        if (!RemoteConfig2.getBoolean("topic-1539263082989-739", "if_open", true)) {
            return false;
        }
        if (!RemoteConfig.getBoolean(true, new String[]{"Application", "ContentRecommendRule", "Content", "BoostPromote", "Enable"})) {
            return false;
        }
        PreferenceStore boostPromotePref = PreferenceStore.of(AppContext.get(), "optimizer_boost_promote");
        // The count is reset when the last show was not today; with the default limit of 1, a show
        // earlier today blocks another one.
        if (DateUtils.isToday(boostPromotePref.getLong("PREF_KEY_LAST_SHOW_TIME", 0L))) {
            if (boostPromotePref.getInt("PREF_KEY_SHOW_COUNT_ONE_DAY", 0) >= RemoteConfig.getInt(1, new String[]{"Application", "ContentRecommendRule", "Content", "BoostPromote", "DisplayCountLimitPerDay"})) {
                return false;
            }
        } else {
            boostPromotePref.putInt("PREF_KEY_SHOW_COUNT_ONE_DAY", 0);
        }
        // 30 * 60 * 1000 = 1,800,000 ms since the last recorded clean.
        if (System.currentTimeMillis() - BoostRecord.getLastCleanTime() < 30 * 60 * 1000) {
            return false;
        }
        // The available percentage must be at most 100 minus the trigger; with the default of 50,
        // 2,000 MB free of 4,000 gives 50 and passes, while 2,100 MB gives 52 and fails.
        return MemoryInfo.getTotalMemory() > 0 && (MemoryInfo.getAvailableMemory() * 100) / MemoryInfo.getTotalMemory() <= 100 - RemoteConfig.getInt(50, new String[]{"Application", "ContentRecommendRule", "Content", "BoostPromote", "RAMTriggerPercentage"});
    }

    @Override
    public final String getName() {
        return "BoostPromote";
    }

    @Override
    public final void show(final BaseActivity activity) {
        PreferenceStore boostPromotePref = PreferenceStore.of(AppContext.get(), "optimizer_boost_promote");
        boostPromotePref.putLong("PREF_KEY_LAST_SHOW_TIME", System.currentTimeMillis());
        boostPromotePref.putInt("PREF_KEY_SHOW_COUNT_ONE_DAY", boostPromotePref.getInt("PREF_KEY_SHOW_COUNT_ONE_DAY", 0) + 1);

        Intent intent = new Intent(activity, BoostPromoteActivity.class);
        intent.putExtra("EXTRA_ORIGIN_NAME", "MainAlert");
        // The stub holds the caller weakly, so the binder passed in the intent does not keep that
        // activity reachable; it finishes the caller only if it still exists.
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);
        MainBackLauncherCloser.MainBackLauncherCloserStub stub = new MainBackLauncherCloser.MainBackLauncherCloserStub() {
            @Override
            public final void closeMainBackLauncher() {
                if (activityRef.get() != null) {
                    activityRef.get().finish();
                }
            }
        };
        Bundle bundle = new Bundle();
        BundleUtils.putBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY", stub);
        intent.putExtra("EXTRA_CLOSE_MAIN_ACTIVITY", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
