package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Picks a content for a placement.
 * First drop contents that have no configured priority.
 * Second sort the rest by priority, highest first.
 * Last pick the first content that matches the placement.
 */
public final class ContentRuleHolder<T extends DoneBackMainContent> {
    /**
     * Refs to contents.
     */
    HashMap<String, T> contents;

    /**
     * Config path of the content priorities.
     */
    private String[] priorityKeys;

    /**
     * Config path for the priorities of unconditional contents, read by
     * loadUnconditionalPriorities.
     */
    private String[] unconditionalKeys;

    public ContentRuleHolder(final String[] priorityKeys, final String[] unconditionalKeys) {
        contents = new HashMap<>();
        this.priorityKeys = priorityKeys;
        this.unconditionalKeys = unconditionalKeys;
    }

    /**
     * Find first-fit content by:
     * One: clear up contents that have no priority.
     * Two: sort content list by priority.
     * Third: loop over content list, find first content that matches the placement.
     *
     * @return Content i can show to user.
     */
    public final T findMatch(Map<String, Integer> priorityMap, String placement) {
        // Filtering works on a copy of the keys, so removals leave the contents map untouched.
        List<String> contentKeys = new ArrayList<>(contents.keySet());

        //Filter out content without priority.
        for (final Iterator<String> it = contentKeys.iterator(); it.hasNext(); ) {
            // Keys missing from the config are dropped first. This keeps the comparator from
            // unboxing a null priority.
            if (!priorityMap.containsKey(it.next())) {
                it.remove();
            }
        }
        //Sort content by priority
        Collections.sort(contentKeys, new Comparator<String>() {
            @Override
            public int compare(final String lhsContentName, final String rhsContentName) {
                int rightInt = priorityMap.get(rhsContentName);
                int leftInt = priorityMap.get(lhsContentName);
                // Sorts in descending order. For priorities 5 (left) and 2 (right) this gives 2 -
                // 5 = -3, so 5 sorts first. Equal priorities keep whatever order the HashMap keys
                // came in.
                return rightInt - leftInt;
            }
        });

        //Find contents who match decider.
        for (final String key : contentKeys) {
            if (contents.get(key).matches(placement)) {
                return contents.get(key);
            }
        }
        // Returns null when no prioritized content matches the placement, including when the
        // priority map is empty.
        return null;
    }

    /**
     * Create priority map of content plugins.
     *
     * @return priority map of all content plugins.
     */
    public final Map<String, Integer> loadPriorities() {
        // If reading the remote config throws or yields null, an empty map is returned, and
        // findMatch then returns null.
        Map<String, Integer> priorityMap = null;
        try {
            priorityMap = RemoteConfig.getIntegerMap(priorityKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (priorityMap != null) ? priorityMap : new HashMap<String, Integer>();
    }

    /**
     * Get priority of unconditional content plugins.
     */
    public final Map<String, Integer> loadUnconditionalPriorities() {
        Map<String, Integer> priorityMap = null;
        try {
            priorityMap = RemoteConfig.getIntegerMap(unconditionalKeys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (priorityMap != null) ? priorityMap : new HashMap<String, Integer>();
    }
}
