package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ads by app placement: loaders, fetching ahead, and taking what was fetched.
 */
public final class AdLoaderFactory {
    private AdLoaderFactory() {
    }

    public static AdLoader2 createLoader(String placement) {
        return new AdLoader2(placement, 1);
    }

    public static AdLoader2 create(String placement) {
        return createLoader(placement);
    }

    public static void preload(String placement) {
        AdPlacementManager.preload(AdPlacementManager.NATIVE, placement);
    }

    public static void prepare(String placement) {
        preload(placement);
    }

    public static void prefetch(String placement) {
        preload(placement);
    }

    /** The ads fetched ahead for the placement, now owned by the caller; empty if none. */
    public static List<AdItem> load(String placement) {
        List<AdItem> items = new ArrayList<>();
        for (AdItem2 ad : AdPlacementManager.take(AdPlacementManager.NATIVE, placement, Integer.MAX_VALUE, AdItem2.class)) {
            items.add(new AdItem(ad));
        }
        return items;
    }

    public static void release(String placement) {
        AdPlacementManager.drop(AdPlacementManager.NATIVE, placement);
    }
}
