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
 * The app's ad placements. A screen asks by its placement name; the placement rules say which
 * names are live, and the name maps to the ad placements of the ad config (each a list of vendor
 * slots). A request tries the ad placements in order, and within one its slots from the highest
 * eCPM down. Ads fetched ahead are kept per kind and name.
 */
public final class AdPlacementManager {
    /** Told once per request: the ads, or the last vendor's error. */
    public interface Callback {
        void onFinished(List<BaseAd> ads, AdError3 error);
    }

    /** Kinds of placements: native ads, express (banner) ads, interstitials, rewarded videos. */
    public static final int NATIVE = 0;
    public static final int EXPRESS = 1;
    public static final int INTERSTITIAL = 2;
    public static final int REWARD = 3;

    static Context context;
    private static final Set<String> ACTIVE = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, LinkedList<BaseAd>> CACHE = new HashMap<>();
    private static final Set<String> PRELOADING = new HashSet<>();

    private AdPlacementManager() {
    }

    /** Starts the placements of an application: none is live and nothing is kept yet. */
    static void init(Context appContext) {
        context = appContext.getApplicationContext();
        AdConfigReader.load(context);
        ACTIVE.clear();
        synchronized (CACHE) {
            CACHE.clear();
            PRELOADING.clear();
        }
    }

    public static Context getContext() {
        return context;
    }

    private static String key(int kind, String name) {
        return kind + ":" + name;
    }

    public static boolean isActive(int kind, String name) {
        return ACTIVE.contains(key(kind, name));
    }

    /** Turns placements of a kind on. */
    static void activate(int kind, Collection<String> names) {
        for (String name : names) {
            ACTIVE.add(key(kind, name));
        }
    }

    /** Turns placements of a kind off and frees the ads fetched for them. */
    static void deactivate(int kind, Collection<String> names) {
        for (String name : names) {
            ACTIVE.remove(key(kind, name));
            drop(kind, name);
        }
    }

    /**
     * The ad placements behind a screen's placement name, or an empty list when the name is not
     * live. Native and express names are switched on by name and mapped; interstitial and reward
     * names map to ad placements that are switched on one by one. A name with no mapping is its
     * own ad placement.
     */
    static List<String> adPlacementsFor(int kind, String name) {
        List<String> result = new ArrayList<>();
        List<String> mapped;
        switch (kind) {
            case NATIVE:
                if (!isActive(kind, name)) {
                    return result;
                }
                mapped = PagePlacementMapper.getPlacementList(name, 1);
                break;
            case EXPRESS:
                if (!isActive(kind, name)) {
                    return result;
                }
                mapped = ExpressPlacementMapper.getPlacementList(name, 1);
                break;
            case REWARD:
                mapped = VideoPlacementMapper.getPlacementList(name);
                break;
            case INTERSTITIAL:
                mapped = PlacementSetup.PlacementRegistry.getPlacementsFor(name);
                break;
            default:
                mapped = new ArrayList<>();
                break;
        }
        if (mapped.isEmpty()) {
            mapped = Collections.singletonList(name);
        }
        for (String placement : mapped) {
            // An interstitial that this process has switched off is still served when the ":work"
            // process would serve it; here this process does that process's part.
            if (kind == NATIVE || kind == EXPRESS || isActive(kind, placement)
                    || kind == INTERSTITIAL && PlacementUtils.isPlacementAllowed(placement)) {
                result.add(placement);
            }
        }
        return result;
    }

    /** The vendor slots configured for a placement, highest eCPM first; null if none is. */
    static List<AdSlot> getSlots(int kind, String placement) {
        List<Map<String, Object>> vendors = AdConfigReader.getList(
                AdConfigReader.<Map<String, Object>>get(AdConfigReader.getRoot(), null, "placements", placement), "vendors");
        if (vendors == null) {
            return null;
        }
        List<AdSlot> slots = new ArrayList<>();
        for (Map<String, Object> vendor : vendors) {
            slots.add(kind == EXPRESS || kind == INTERSTITIAL ? new AdBannerInfo(placement, vendor, kind) : new AdSlot(placement, vendor));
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
            this.slots = slots;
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
     * Loads ads for a live placement. When it cannot start it reports at once, with the
     * PlacementError code as the error's code (1 not live, 2 no vendors configured), and returns
     * null.
     */
    public static Request request(int kind, String name, Callback callback) {
        List<String> placements = adPlacementsFor(kind, name);
        if (placements.isEmpty()) {
            callback.onFinished(null, new AdError3(1, "appPlacement is deactive"));
            return null;
        }
        LinkedList<AdSlot> slots = new LinkedList<>();
        for (String placement : placements) {
            List<AdSlot> configured = getSlots(kind, placement);
            if (configured != null) {
                slots.addAll(configured);
            }
        }
        if (slots.isEmpty()) {
            callback.onFinished(null, new AdError3(2, "cannot find adPlacement"));
            return null;
        }
        Request request = new Request(slots, callback);
        request.next();
        return request;
    }

    /**
     * Fetches ads for a screen's placement ahead of time, unless some are already kept or on the
     * way. Each ad is kept under the ad placement it came from.
     */
    public static void preload(final int kind, final String name) {
        final String key = key(kind, name);
        synchronized (CACHE) {
            if (getAvailableCount(kind, name) > 0 || PRELOADING.contains(key)) {
                return;
            }
            PRELOADING.add(key);
        }
        Request started = request(kind, name, new Callback() {
            @Override
            public void onFinished(List<BaseAd> ads, AdError3 error) {
                synchronized (CACHE) {
                    PRELOADING.remove(key);
                }
                if (ads == null) {
                    return;
                }
                for (BaseAd ad : ads) {
                    String placement = ad.adSlot.placementName;
                    synchronized (CACHE) {
                        if (isActive(kind, placement) || adPlacementsFor(kind, name).contains(placement)) {
                            LinkedList<BaseAd> kept = CACHE.get(key(kind, placement));
                            if (kept == null) {
                                kept = new LinkedList<>();
                                CACHE.put(key(kind, placement), kept);
                            }
                            kept.add(ad);
                            continue;
                        }
                    }
                    ad.release();
                }
            }
        });
        if (started == null) {
            synchronized (CACHE) {
                PRELOADING.remove(key);
            }
        }
    }

    /** How many ads are kept for a screen's placement. */
    public static int getAvailableCount(int kind, String name) {
        int count = 0;
        synchronized (CACHE) {
            for (String placement : adPlacementsFor(kind, name)) {
                LinkedList<BaseAd> kept = CACHE.get(key(kind, placement));
                count += kept == null ? 0 : kept.size();
            }
        }
        return count;
    }

    /** Takes up to count kept ads of the given type for a screen's placement; the caller owns them. */
    static <T extends BaseAd> List<T> take(int kind, String name, int count, Class<T> type) {
        List<T> result = new ArrayList<>();
        synchronized (CACHE) {
            for (String placement : adPlacementsFor(kind, name)) {
                LinkedList<BaseAd> kept = CACHE.get(key(kind, placement));
                while (kept != null && !kept.isEmpty() && result.size() < count) {
                    BaseAd ad = kept.removeFirst();
                    if (type.isInstance(ad)) {
                        result.add(type.cast(ad));
                    } else {
                        ad.release();
                    }
                }
            }
        }
        return result;
    }

    /** Keeps ads again that were taken only to be looked at. */
    static void putBack(int kind, List<? extends BaseAd> ads) {
        synchronized (CACHE) {
            for (int i = ads.size() - 1; i >= 0; i--) {
                BaseAd ad = ads.get(i);
                String key = key(kind, ad.adSlot.placementName);
                LinkedList<BaseAd> kept = CACHE.get(key);
                if (kept == null) {
                    kept = new LinkedList<>();
                    CACHE.put(key, kept);
                }
                kept.addFirst(ad);
            }
        }
    }

    /** Frees the ads kept for a placement name. */
    static void drop(int kind, String name) {
        List<BaseAd> kept;
        synchronized (CACHE) {
            kept = CACHE.remove(key(kind, name));
        }
        if (kept != null) {
            for (BaseAd ad : kept) {
                ad.release();
            }
        }
    }
}
