/*
 * Holds the main-back-launcher contents in a process-wide singleton and tracks whether a session
 * is active, clearing the flag when a session-end broadcast arrives. launchPlacement records each
 * show and saves its time and session id in a named preference store.
 */
package com.solvivan.rocketclean.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Responsible for content recommend.
 * Display contents by configured priority.
 */
public final class MainBackLauncherManager {
    public PlacementContentHolder<MainBackLauncherContent> contents
            = new PlacementContentHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher", "Priority"},
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "MainBackLauncher", "UnConditional"});

    /**
     * This class only ever clears the flag, from the session-end receiver.
     */
    public boolean sessionActive;

    //========== Instance ==========
    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class initializes; JVM class
         * initialization guarantees this single instance.
         */
        private static final MainBackLauncherManager instance = new MainBackLauncherManager();

        public static MainBackLauncherManager getInstance() {
            return instance;
        }
    }

    private MainBackLauncherManager() {
        // Registered on the application context, so the receiver is tied to the process rather
        // than to any activity; because the class is a singleton, this registration runs once.
        AppContext.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                    sessionActive = false;
                }
            }
        }, new IntentFilter("hs.app.session.SESSION_END"));
    }

    public final void register(final MainBackLauncherContent interstitialAdPlacement) {
        contents.register(interstitialAdPlacement);
    }

    public static void launchPlacement() {
        PlacementShowRecorder.InstanceHolder.getInstance().recordShow();
        PreferenceStore mainBackLauncherPlacement = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_main_back_launcher_placement");
        // Stores the show time in epoch milliseconds together with the current session id, so both
        // values describe the same show.
        long t1 = System.currentTimeMillis();
        mainBackLauncherPlacement.putLong("PREF_KEY_LAST_SHOW_PLACEMENT_TIME", t1);
        mainBackLauncherPlacement.putInt("PREF_KEY_LAST_SHOW_PLACEMENT_SESSION", SessionManager.getSessionId());
    }
}
