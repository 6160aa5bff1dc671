/*
 * load first takes kept native ads from AdPlacementManager. Only when none are kept and the
 * placement is live does it start a Request, whose results are trimmed to count. Both paths end in
 * finish, which wraps each AdItem2 in an AdItem. The stored listener and request fields let
 * release stop a pending load.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads for one app placement: kept ads first, else a fresh request. The listener gets
 * the ads (if any), then the end of the load with null or the PlacementError.
 */
public class AdLoader2 {
    /** Told on the main thread. */
    public interface AdLoadListener {
        void onAdsReceived(List<AdItem> ads);

        void onLoadFinished(PlacementError error);
    }

    private final String placement;
    private final int count;
    private AdPlacementManager.Request request;
    private AdLoadListener listener;

    AdLoader2(String placement, int count) {
        this.placement = placement;
        this.count = count;
    }

    public void load(AdLoadListener loadListener) {
        this.listener = loadListener;
        List<AdItem2> kept = AdPlacementManager.take(AdPlacementManager.NATIVE, placement, count, AdItem2.class);
        // Kept ads are served as they are; an empty result with no live ad placements ends at once
        // with code 1.
        if (!kept.isEmpty() || AdPlacementManager.adPlacementsFor(AdPlacementManager.NATIVE, placement).isEmpty()) {
            finish(kept, kept.isEmpty() ? new PlacementError(1) : null);
            return;
        }
        request = AdPlacementManager.request(AdPlacementManager.NATIVE, placement, new AdPlacementManager.Callback() {
            @Override
            public void onFinished(List<BaseAd> ads, AdError3 error) {
                request = null;
                List<AdItem2> natives = new ArrayList<>();
                if (ads != null) {
                    for (BaseAd ad : ads) {
                        // Non-native ads and any beyond count are freed, since only natives up to
                        // count are handed on.
                        if (ad instanceof AdItem2 && natives.size() < count) {
                            natives.add((AdItem2) ad);
                        } else {
                            ad.release();
                        }
                    }
                }
                // Codes 1 and 2 from request (not live, no vendors) pass through; any vendor
                // failure or a null error becomes 3.
                int code = error != null && (error.code == 1 || error.code == 2) ? error.code : 3;
                finish(natives, natives.isEmpty() ? new PlacementError(code) : null);
            }
        });
    }

    private void finish(List<AdItem2> ads, PlacementError error) {
        AdLoadListener current = listener;
        // Clearing the listener first makes each load report once; with no listener (after
        // release) the ads are freed, since nobody would own them.
        listener = null;
        if (current == null) {
            for (AdItem2 ad : ads) {
                ad.release();
            }
            return;
        }
        if (!ads.isEmpty()) {
            List<AdItem> items = new ArrayList<>();
            for (AdItem2 ad : ads) {
                items.add(new AdItem(ad));
            }
            current.onAdsReceived(items);
        }
        current.onLoadFinished(error);
    }

    /** Stops a pending load; nothing is reported afterwards. */
    public void release() {
        listener = null;
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
