/*
 * Persists a show counter and a last-show timestamp for one placement in its own preference file.
 */
package com.solvivan.rocketclean.pro;

/**
 * Counts the shows of the main-back-launcher placement and keeps the time of the last one.
 */
public final class PlacementShowRecorder {
    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    public static final class InstanceHolder {
        private static final PlacementShowRecorder instance = new PlacementShowRecorder();

        public static PlacementShowRecorder getInstance() {
            return instance;
        }
    }

    private PlacementShowRecorder() {
    }

    private PreferenceStore store() {
        return PreferenceStore.get(AppContext.getContext(), "optimizer_placement_show_record");
    }

    public void recordShow() {
        PreferenceStore store = store();
        // A missing count reads as 0, so the first show stores 1.
        store.putInt("PREF_KEY_SHOW_COUNT", store.getInt("PREF_KEY_SHOW_COUNT", 0) + 1);
        store.putLong("PREF_KEY_LAST_SHOW_TIME", System.currentTimeMillis());
    }
}
