package com.solvivan.rocketclean.pro;

/**
 * Keeps AppLocker placements in step with ToggleMonitor. The enabled branch mirrors the monitor-on
 * branch of setupAppLockPlacements.
 */
public final class PlacementSetup$11 implements ToggleMonitor.Listener {
    final PlacementSetup setup;

    public PlacementSetup$11(PlacementSetup setup) {
        this.setup = setup;
    }

    /**
     * Does nothing when AdConfig.isEnabled() is true, so placements stay as they were.
     */
    @Override
    public final void onEnabled() {
        AdConfig.refresh();
        if (!AdConfig.isEnabled()) {
            PagePlacementSet ppSet = new PagePlacementSet();
            PlacementChanges placementChanges = new PlacementChanges();
            if (LockRecommendWhitelist.isLockRecommended()) {
                if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "AppLock", "UniqueFacebookAdLoadModeOpen"})) {
                    placementChanges.activatePlacements(
                            new String[]{"AppLockerNoFacebookAd", "AppLockerFacebookAd"});
                    placementChanges.deactivatePlacements(new String[]{"AppLockerExpress"});
                } else {
                    placementChanges.activatePlacements(new String[]{"AppLockerExpress"});
                    placementChanges.deactivatePlacements(
                            new String[]{"AppLockerNoFacebookAd", "AppLockerFacebookAd"});
                }
                ppSet.addInactive(new String[]{"AppLockerNative"});
            } else {
                placementChanges.deactivatePlacements(new String[]{"AppLockerExpress"});
                ppSet.addActive(new String[]{"AppLockerNative"});
            }
            placementChanges.commit();
            ppSet.commit();
            AdLoader3.getInstance().deactivatePlacements(new String[]{"Intruder"});
        }
    }

    /**
     * Runs regardless of AdConfig. It always turns every AppLocker placement off and turns
     * Intruder back on in AdLoader3.
     */
    @Override
    public final void onDisabled() {
        PagePlacementSet ppSet = new PagePlacementSet();
        PlacementChanges placementChanges = new PlacementChanges();
        ppSet.addInactive(new String[]{"AppLockerNative"});
        placementChanges.deactivatePlacements(
                new String[]{"AppLockerExpress", "AppLockerFacebookAd", "AppLockerNoFacebookAd"});
        ppSet.commit();
        placementChanges.commit();
        AdLoader3.getInstance().activatePlacements(new String[]{"Intruder"});
    }
}
