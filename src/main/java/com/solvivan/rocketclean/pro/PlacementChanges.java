/*
 * Collects placement names to turn on and off, then hands both sets to AdLogger.log in commit;
 * neither set reaches AdLogger before commit. Calls chain by returning this, and the later call
 * wins for a name: activating then deactivating X leaves X only in the deactive set.
 */
package com.solvivan.rocketclean.pro;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlacementChanges {

    private Set<String> activePlacements = new HashSet<>();
    private Set<String> deactivePlacements = new HashSet<>();

    public final PlacementChanges activatePlacements(String... appPlacements) {
        List<String> list = Arrays.asList(appPlacements);
        // Adding to one set and removing from the other keeps any name out of both sets at the
        // same time.
        activePlacements.addAll(list);
        deactivePlacements.removeAll(list);

        new StringBuilder("AcbExpressAdActivator activePlacementInProcess() appPlacements : ").append(appPlacements);
        return this;
    }

    public final PlacementChanges deactivatePlacements(String... appPlacements) {
        List<String> list = Arrays.asList(appPlacements);
        activePlacements.removeAll(list);
        deactivePlacements.addAll(list);

        new StringBuilder("AcbExpressAdActivator deactivePlacementInProcess() appPlacements : ").append(appPlacements);
        return this;
    }

    public final void commit() {
        AdLogger.log(activePlacements, deactivePlacements);
    }
}
