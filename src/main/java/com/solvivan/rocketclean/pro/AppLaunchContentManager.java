/*
 * Keeps one process-wide holder of app-launch contents, built with two remote-config key paths:
 * one for priorities and one for unconditional entries.
 */
package com.solvivan.rocketclean.pro;

/**
 * Responsible for content recommend.
 * Display contents by configured priority.
 */
public final class AppLaunchContentManager {
    /**
     * The two key paths differ only in the last key, Priority versus UnConditional.
     */
    public PlacementContentHolder<AppLaunchContent> contentRules
            = new PlacementContentHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch", "Priority"},
            new String[]{"Application", "ContentRecommendRule", "PlacementsB", "AppLaunch", "UnConditional"});

    //========== Instance ==========
    public static final class InstanceHolder {
        private static final AppLaunchContentManager instance = new AppLaunchContentManager();
        public static AppLaunchContentManager getInstance() {
            return instance;
        }
    }
    private AppLaunchContentManager() {
    }

    /**
     * Delegates straight to the holder without any checks.
     */
    public final void register(final AppLaunchContent appLaunchContent) {
        contentRules.register(appLaunchContent);
    }
}
