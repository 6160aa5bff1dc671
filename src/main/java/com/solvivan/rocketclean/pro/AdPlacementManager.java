package com.solvivan.rocketclean.pro;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's ad placements: which are live (set by the placement rules), the vendor slots of each
 * (from the ad config), the ads fetched ahead for each, and the requests that load ads by trying
 * the slots from the highest eCPM down.
 */
public final class AdPlacementManager {
    /** Told once per request: the ads, or the last vendor's error. */
    public interface Callback {
        void onFinished(List<BaseAd> ads, AdError3 error);
    }

    static Context context;
    private static final Set<String> ACTIVE = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, LinkedList<BaseAd>> CACHE = new HashMap<>();
    private static final Set<String> PRELOADING = new HashSet<>();

    private AdPlacementManager() {
    }

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
        AdConfigReader.load(context);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isActive(String placement) {
        return ACTIVE.contains(placement);
    }

    public static void enablePlacement(String placement) {
        activate(Collections.singleton(placement));
    }

    static void activate(Collection<String> placements) {
        ACTIVE.addAll(placements);
    }

    static void deactivate(Collection<String> placements) {
        ACTIVE.removeAll(placements);
        for (String placement : placements) {
            drop(placement);
        }
    }

    /** The vendor slots configured for a placement, highest eCPM first; null if none is. */
    static List<AdSlot> getSlots(String placement) {
        List<Map<String, Object>> vendors = AdConfigReader.getList(
                AdConfigReader.<Map<String, Object>>get(AdConfigReader.getRoot(), null, "placements", placement), "vendors");
        if (vendors == null) {
            return null;
        }
        List<AdSlot> slots = new ArrayList<>();
        for (Map<String, Object> vendor : vendors) {
            slots.add(new AdSlot(placement, vendor));
        }
        Collections.sort(slots, new Comparator<AdSlot>() {
            @Override
            public int compare(AdSlot a, AdSlot b) {
                return Float.compare(b.cpm, a.cpm);
            }
        });
        return slots;
    }

    /** A running load for one placement; cancel() stops it and frees what arrives later. */
    public static final class Request {
        private final List<AdSlot> slots;
        private final Callback callback;
        private BaseAdAdapter adapter;
        private boolean cancelled;
        private AdError3 lastError = AdError2.create(22);

        Request(List<AdSlot> slots, Callback callback) {
            this.slots = new LinkedList<>(slots);
            this.callback = callback;
        }

        void next() {
            if (cancelled) {
                return;
            }
            if (slots.isEmpty()) {
                callback.onFinished(null, lastError);
                return;
            }
            AdSlot slot = slots.remove(0);
            adapter = BaseAdAdapter.create(context, slot);
            if (adapter == null) {
                lastError = AdError2.create(21);
                next();
                return;
            }
            adapter.loadListener = new BaseAdAdapter.LoadListener() {
                @Override
                public void onLoadFinished(List<BaseAd> ads, AdError3 error) {
                    adapter = null;
                    if (ads != null && !ads.isEmpty()) {
                        callback.onFinished(ads, null);
                    } else {
                        lastError = error != null ? error : AdError2.create(20);
                        next();
                    }
                }
            };
            adapter.load();
        }

        public void cancel() {
            cancelled = true;
            if (adapter != null) {
                adapter.cancel();
                adapter = null;
            }
        }
    }

    /**
     * Loads ads for an active placement. Returns null and reports a PlacementError code through
     * the callback's error (1 inactive, 2 not configured) when it cannot start.
     */
    public static Request request(String placement, Callback callback) {
        if (!isActive(placement)) {
            callback.onFinished(null, new AdError3(1, "appPlacement is deactive"));
            return null;
        }
        List<AdSlot> slots = getSlots(placement);
        if (slots == null || slots.isEmpty()) {
            callback.onFinished(null, new AdError3(2, "cannot find adPlacement"));
            return null;
        }
        Request request = new Request(slots, callback);
        request.next();
        return request;
    }

    /** Fetches ads for a placement ahead of time, unless some are already kept or on the way. */
    public static void preload(final String placement) {
        synchronized (CACHE) {
            LinkedList<BaseAd> kept = CACHE.get(placement);
            if ((kept != null && !kept.isEmpty()) || PRELOADING.contains(placement)) {
                return;
            }
            PRELOADING.add(placement);
        }
        Request started = request(placement, new Callback() {
            @Override
            public void onFinished(List<BaseAd> ads, AdError3 error) {
                synchronized (CACHE) {
                    PRELOADING.remove(placement);
                    if (ads != null && isActive(placement)) {
                        LinkedList<BaseAd> kept = CACHE.get(placement);
                        if (kept == null) {
                            kept = new LinkedList<>();
                            CACHE.put(placement, kept);
                        }
                        kept.addAll(ads);
                        return;
                    }
                }
                if (ads != null) {
                    for (BaseAd ad : ads) {
                        ad.release();
                    }
                }
            }
        });
        if (started == null) {
            synchronized (CACHE) {
                PRELOADING.remove(placement);
            }
        }
    }

    public static void prepare(String placement) {
        preload(placement);
    }

    public static int getAvailableCount(String placement) {
        synchronized (CACHE) {
            LinkedList<BaseAd> kept = CACHE.get(placement);
            return kept == null ? 0 : kept.size();
        }
    }

    /** Takes up to count kept ads of the given kind; the caller owns them. */
    static <T extends BaseAd> List<T> take(String placement, int count, Class<T> kind) {
        List<T> result = new ArrayList<>();
        synchronized (CACHE) {
            LinkedList<BaseAd> kept = CACHE.get(placement);
            while (kept != null && !kept.isEmpty() && result.size() < count) {
                BaseAd ad = kept.removeFirst();
                if (kind.isInstance(ad)) {
                    result.add(kind.cast(ad));
                } else {
                    ad.release();
                }
            }
        }
        return result;
    }

    /** Frees the kept ads of a placement. */
    static void drop(String placement) {
        List<BaseAd> kept;
        synchronized (CACHE) {
            kept = CACHE.remove(placement);
        }
        if (kept != null) {
            for (BaseAd ad : kept) {
                ad.release();
            }
        }
    }
}
