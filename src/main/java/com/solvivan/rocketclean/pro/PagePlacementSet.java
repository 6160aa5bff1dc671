package com.solvivan.rocketclean.pro;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects native placements to turn on or off and applies them together on commit. A name sits in
 * at most one set; the last call for it wins.
 */
public final class PagePlacementSet {
    private final Set<String> active = new HashSet<>();
    private final Set<String> inactive = new HashSet<>();

    public PagePlacementSet addActive(String... placements) {
        List<String> list = Arrays.asList(placements);
        active.addAll(list);
        inactive.removeAll(list);
        return this;
    }

    public PagePlacementSet addInactive(String... placements) {
        List<String> list = Arrays.asList(placements);
        inactive.addAll(list);
        active.removeAll(list);
        return this;
    }

    public void commit() {
        AdPlacementManager.activate(AdPlacementManager.NATIVE, active);
        AdPlacementManager.deactivate(AdPlacementManager.NATIVE, inactive);
    }
}
