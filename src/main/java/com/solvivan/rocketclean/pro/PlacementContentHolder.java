/*
 * Holds one placement's contents by name. It picks the one to show from a name-to-priority map
 * loaded from remote config with the key paths given at construction.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the contents of one placement by name and picks, among those with a configured priority,
 * the highest one whose rule holds.
 */
public final class PlacementContentHolder<T extends PlacementContent> {
    final HashMap<String, T> contents = new HashMap<>();
    private final String[] priorityKeys;
    private final String[] unconditionalKeys;

    public PlacementContentHolder(String[] priorityKeys, String[] unconditionalKeys) {
        this.priorityKeys = priorityKeys;
        this.unconditionalKeys = unconditionalKeys;
    }

    public final void register(T content) {
        // A second content with the same name replaces the first.
        contents.put(content.getName(), content);
    }

    /**
     * Keeps only registered names present in the map, sorts them by descending priority and
     * returns the first whose shouldShow holds, or null. Example: with priorities {A: 3, B: 7} and
     * A, B, C registered, it checks B, then A; C is never considered.
     */
    public final T findMatch(final Map<String, Integer> priorityMap) {
        List<String> names = new ArrayList<>(contents.keySet());
        names.retainAll(priorityMap.keySet());
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return priorityMap.get(rhs) - priorityMap.get(lhs);
            }
        });
        for (String name : names) {
            if (contents.get(name).shouldShow()) {
                return contents.get(name);
            }
        }
        return null;
    }

    public final Map<String, Integer> loadPriorities() {
        return load(priorityKeys);
    }

    public final Map<String, Integer> loadUnconditionalPriorities() {
        return load(unconditionalKeys);
    }

    private static Map<String, Integer> load(String[] keys) {
        return RemoteConfig.getIntegerMap(keys);
    }
}
