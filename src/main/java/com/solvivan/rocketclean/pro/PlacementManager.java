package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The done-page placement: its contents ("Ad" for the ad page, and the registered content rules)
 * ranked by the configured priorities.
 */
public final class PlacementManager {
    private static final PlacementManager instance = new PlacementManager();

    public final Store store = new Store();

    public static PlacementManager getInstance() {
        return instance;
    }

    private PlacementManager() {
    }

    public static final class Store {
        private final HashMap<String, BoostContentValidatorBase> conditions = new HashMap<>();

        public void register(BoostContentValidatorBase condition) {
            conditions.put(condition.getName(), condition);
        }

        private static Map<String, Integer> priorities() {
            return RemoteConfig.getIntegerMap("Application", "ContentRecommendRule", "PlacementsA", "DonePage", "Priority");
        }

        /** Whether the content has a configured priority on the done page. */
        public boolean isEnabled(String contentName, String moduleName) {
            return priorities().containsKey(contentName);
        }

        /** The highest-ranked content rule that holds after the module, or null. */
        public BoostContentValidatorBase getCondition(String moduleName) {
            final Map<String, Integer> priorities = priorities();
            List<String> names = new ArrayList<>(conditions.keySet());
            names.retainAll(priorities.keySet());
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return priorities.get(rhs) - priorities.get(lhs);
                }
            });
            for (String name : names) {
                if (conditions.get(name).isEligible(moduleName)) {
                    return conditions.get(name);
                }
            }
            return null;
        }
    }
}
