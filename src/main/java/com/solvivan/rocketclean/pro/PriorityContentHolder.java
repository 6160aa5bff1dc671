package com.solvivan.rocketclean.pro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps content creators by name and hands out the one with the highest configured priority,
 * leaving out the names in the given list.
 */
public final class PriorityContentHolder<T extends RecommendContentCreator> {
    final HashMap<String, T> contents = new HashMap<>();
    private final String[] priorityKeys;

    public PriorityContentHolder(String[] priorityKeys) {
        this.priorityKeys = priorityKeys;
    }

    public final void register(T creator) {
        contents.put(creator.getName(), creator);
    }

    public final T createContent(List<String> excluded) {
        Map<String, Integer> priorities = RemoteConfig.getIntegerMap(priorityKeys);
        T best = null;
        int bestPriority = Integer.MIN_VALUE;
        for (Map.Entry<String, T> entry : contents.entrySet()) {
            Integer priority = priorities.get(entry.getKey());
            if (priority != null && priority > bestPriority
                    && (excluded == null || !excluded.contains(entry.getKey()))) {
                best = entry.getValue();
                bestPriority = priority;
            }
        }
        return best;
    }
}
