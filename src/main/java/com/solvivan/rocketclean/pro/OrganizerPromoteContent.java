/*
 * Decides whether the organizer promotion page may appear on the main back path, and launches it.
 * shouldShow checks two remote switches, a per-day display limit kept in the
 * "optimizer_organizer_promote" store, a one-hour cooldown after the last activation, and a
 * minimum organized count. show records the display time and increments the daily count, then
 * starts OrganizerPromoteActivity. It passes that activity a binder that lets it finish the
 * caller.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class OrganizerPromoteContent implements MainBackLauncherContent {
    @Override
    public boolean shouldShow() {
        // Both remote switches default to true, so the page is allowed unless a remote value turns
        // it off.
        boolean isRemoteConfigOpen = RemoteConfig2.getBoolean("topic-1539263082989-739", "if_open", true);
        if (!isRemoteConfigOpen) {
            return false;
        }
        if (!RemoteConfig.getBoolean(true, "Application", "ContentRecommendRule", "Content", "OrganizerPromote", "Enable")) {
            return false;
        }
        PreferenceStore preferenceStore = PreferenceStore.open(AppContext.get(), "optimizer_organizer_promote");

        long lastShowTime = preferenceStore.getLong("PREF_KEY_LAST_SHOW_TIME", 0);
        // On the same day the stored count is compared to the limit; with the default of 1, a
        // second display that day is refused.
        if (DateUtils.isToday(lastShowTime)) {
            int showCountToday = preferenceStore.getInt("PREF_KEY_SHOW_COUNT_ONE_DAY", 0);
            int showLimitForToday = RemoteConfig.getInt(1, "Application", "ContentRecommendRule", "Content", "OrganizerPromote", "DisplayCountLimitPerDay");
            if (showCountToday >= showLimitForToday) {
                return false;
            }
        } else {
            // A show time from an earlier day, or 0 when the page has never been shown, resets the
            // daily count, which show then increments.
            preferenceStore.putInt("PREF_KEY_SHOW_COUNT_ONE_DAY", 0);
        }

        // One-hour cooldown: an activation 30 minutes ago gives 1,800,000 < 3,600,000 ms and the
        // page is refused.
        if (System.currentTimeMillis() - ActivationManager.getLastActivatedTime() < 60 * 60 * 1000) {
            return false;
        }

        int organizeCount = ActivationManager.getCount();
        // At least 3 organized notifications are required by default.
        int minCount = RemoteConfig.getInt(3, "Application", "ContentRecommendRule", "Content", "OrganizerPromote", "TriggerValue");
        if (organizeCount < minCount) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "OrganizerPromote";
    }

    @Override
    public void show(final BaseActivity activity) {
        PreferenceStore preferenceStore = PreferenceStore.open(AppContext.get(), "optimizer_organizer_promote");
        // The display is recorded before the activity starts, so every call to show counts toward
        // the daily limit.
        preferenceStore.putLong("PREF_KEY_LAST_SHOW_TIME", System.currentTimeMillis());
        int showCountToday = preferenceStore.getInt("PREF_KEY_SHOW_COUNT_ONE_DAY", 0);
        preferenceStore.putInt("PREF_KEY_SHOW_COUNT_ONE_DAY", showCountToday + 1);

        Intent intent = new Intent(activity, OrganizerPromoteActivity.class);
        intent.putExtra("EXTRA_ORIGIN_NAME", "MainAlert");
        // The weak reference keeps the binder stub from holding the caller alive; if the caller
        // has been collected, the closer does nothing.
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);
        MainBackLauncherCloser.MainBackLauncherCloserStub closer = new MainBackLauncherCloser.MainBackLauncherCloserStub() {
            @Override
            public void closeMainBackLauncher() {
                if (activityRef.get() != null) {
                    activityRef.get().finish();
                }
            }
        };
        Bundle bundle = new Bundle();
        // The closer travels as a binder inside a Bundle; the exit button in
        // OrganizerPromoteActivity unpacks it and calls closeMainBackLauncher.
        BundleUtils.putBinder(bundle, "EXTRA_KEY_BINDER_CLOSE_MAIN_ACTIVITY", closer);
        intent.putExtra("EXTRA_CLOSE_MAIN_ACTIVITY", bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
