/*
 * Requests a number of ads from a placement's AdSource for one listener. Ads that are already
 * available are delivered at once, and the rest arrive later through loadMore or through the
 * backup source. load starts the request, and addAds counts each delivered batch against remaining
 * and can drop duplicates. fallbackOrFail decides whether to try the backup source before failLoad
 * finishes the request, where a null error means every requested ad was delivered. failLoad gives
 * held-back duplicates back to their sources and calls release, which sets destroyed so that
 * posted callbacks skip their work. Nothing in this class clears loading, so each instance serves
 * one load.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdLoader4 {

    /**
     * Only release reads this field, to unregister the loader; all other code goes through
     * getPlacement().
     */
    protected AdSource placement;
    protected AdLoadListener listener;
    /**
     * Set by load and never cleared in this class, so any later call to load returns immediately.
     */
    protected boolean loading;
    protected boolean destroyed;
    /**
     * Used as the event count when no placement config is available to report against.
     */
    protected int requestedCount;
    protected String placementName;

    /**
     * Timeout in milliseconds.
     */
    private int timeoutMillis;

    /**
     * -1 means no start time is recorded. It is reset after the first success or failure event, so
     * later success events of the same load report "invalid_time".
     */
    long loadStartTime = -1;

    public AdLoader4(String placementName) {
        // Starts at 0, and load posts its timeout only when this value is positive.
        timeoutMillis = 0;
        this.placementName = placementName;
        context = AppContextProvider.getContext();
    }

    public abstract AdSource getPlacement();

    /**
     * Every early exit below reports its error through a posted runnable, so the listener hears
     * about it only after load has returned.
     */
    protected final void load(final int count, final AdLoadListener listener) {
        if (loading) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("placement_name", placementName);
        AdEventLogger.logEvent("ad_load", params, count);
        loadStartTime = System.currentTimeMillis();
        requestedCount = count;
        loading = true;
        this.listener = listener;
        // new Handler() binds to the calling thread's Looper, so the first load must run on a
        // thread that has one. All listener callbacks are then posted to that thread.
        if (handler == null) {
            handler = new Handler();
        }
        // After the delay, the timeout reports code 4, which fallbackOrFail treats as not
        // retryable, so the load ends without trying the backup source.
        if (timeoutMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fallbackOrFail(AdError2.create(4));
                }
            }, timeoutMillis);
        }
        // With no placement, the request cannot be served, and it is failed with code 2.
        if (getPlacement() == null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    if (AdLoader4.this.listener != null) {
                        fallbackOrFail(AdError2.create(2));
                    }
                }
            };
            handler.post(runnable);
            return;
        }
        // A zero or negative count is failed with code 1 before the placement is asked for
        // anything.
        if (count <= 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (AdLoader4.this.listener != null) {
                        fallbackOrFail(AdError2.create(1));
                    }
                }
            };
            handler.post(runnable);
            return;
        }
        // With logging enabled, a null listener is treated as a programming error and throws.
        // Otherwise it fails with code 1.
        if (AdLoader4.this.listener == null) {
            if (AdLogger2.isEnabled()) {
                AdLogger2.log("AcdAd-Test", "listener is null");
                throw new AssertionError("listener is null");
            } else {
                fallbackOrFail(AdError2.create(1));
            }
            return;
        }
        // Takes what the placement can supply right now, which may be fewer than count or none.
        List<Ad> ads = getPlacement().takeAds(count, true, placementName);
        if (ads.size() != 0) {
            // Recording these ads lets addAds recognise the same ads if they are offered again
            // later.
            if (getPlacement().config.dedupe) {
                if (loadedAds == null)
                    loadedAds = new CopyOnWriteArrayList<Ad>();
                loadedAds.addAll(ads);
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (AdLoader4.this.listener != null) {
                        AdLoader4.this.listener.onAdsLoaded(AdLoader4.this, ads);

                        // Log LOAD_SUCCESS
                        String elapsedTime = (AdLoader4.this.loadStartTime == -1) ? "invalid_time" : AdEventLogger.formatElapsedTime(System.currentTimeMillis() - AdLoader4.this.loadStartTime);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("placement_name", placementName);
                        params.put("elapsed_time", elapsedTime);
                        AdEventLogger.logEvent("ad_load_success", params, ads.size());
                        AdLoader4.this.loadStartTime = -1;
                        // The full count was supplied at once, so the load finishes through
                        // fallbackOrFail(null), which posts failLoad(null) and then releases the
                        // loader.
                        if (ads.size() == count) {
                            fallbackOrFail(null);
                        }
                    }
                }
            };
            handler.post(runnable);
        }
        // Example: count 5 with 2 ads on hand gives remaining 3, so the loader registers with the
        // placement to wait for the other 3.
        remaining = count;
        remaining -= ads.size();
        // Not all ads were available yet, so wait for more from the placement
        if (remaining > 0) {
            getPlacement().addLoader(AdLoader4.this);
        }
        // Fall back to the backup source after a delay
        if (getPlacement().config.backup.enabled && AdManager2.getInstance().getBackupSource() != null) {
            timeoutTimer = new AdTimer();
            timeoutTimer.schedule(getPlacement().config.backup.delay, getPlacement().getHandler(), new Runnable() {
                @Override
                public void run() {
                    if (!AdLoader4.this.destroyed && remaining > 0) {
                        List<Ad> ads = AdManager2.getInstance().getBackupSource().takeAds(remaining, false, placementName);
                        addAds(ads, true);
                    }
                }
            });
        }
    }

    final void fallbackOrFail(final AdError3 error) {
        // Codes 1, 2 and 4 (bad request, no placement, timeout) and a null error skip the backup
        // retry. Any other error first tries the backup source.
        boolean retryable = error != null && error.code != 2
                && error.code != 4 && error.code != 1;
        // Retry with the backup source
        if (getPlacement() != null && getPlacement().config.backup.enabled && retryable
                && AdManager2.getInstance().getBackupSource() != null) {
            getPlacement().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!AdLoader4.this.destroyed && remaining > 0) {
                        List<Ad> ads = AdManager2.getInstance().getBackupSource().takeAds(remaining, false, placementName);
                        // addAds returns the count still missing, so a positive value means the
                        // backup source could not cover the gap and the original error is
                        // reported. At zero, addAds has already finished the load with a null
                        // error.
                        if (addAds(ads, true) > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AdLoader4.this.destroyed) {
                                        failLoad(error);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!AdLoader4.this.destroyed) {
                        failLoad(error);
                    }
                }
            });
        }
    }

    // NOTE: The error will be NULL when the requested count of ads were loaded.
    protected final void failLoad(AdError3 error) {
        if (destroyed) return;
        if (listener != null) {
            // Duplicates held back during the load go back to the source they came from: cachedAds
            // to the placement and reservedAds to the backup source.
            if (loadedAds != null)
                loadedAds.clear();
            if (cachedAds != null && cachedAds.size() > 0) {
                getPlacement().returnAds(cachedAds);
                cachedAds.clear();
            }
            if (reservedAds != null && reservedAds.size() > 0 && AdManager2.getInstance().getBackupSource() != null) {
                AdManager2.getInstance().getBackupSource().returnAds(reservedAds);
                reservedAds.clear();
            }
            listener.onLoadFailed(this, error);
            // A null error means the load completed, so no failure event is logged.
            if (error != null) {
                String elapsedTime = (loadStartTime == -1) ? "invalid_time" : AdEventLogger.formatElapsedTime(System.currentTimeMillis() - loadStartTime);
                Map<String, String> params = new HashMap<String, String>();
                int count;
                if (getPlacement() == null || getPlacement().config == null) {
                    count = requestedCount;
                    params.put("placement_name", placementName);
                } else {
                    // With a placement config, the failure count is the number of ads still
                    // missing rather than the number requested.
                    count = remaining;
                    params.put("placement_name", getPlacement().config.placementName);
                }
                params.put("reason", AdError2.toReason(error));
                params.put("elapsed_time", elapsedTime);
                AdEventLogger.logEvent("ad_load_failed", params, count);
                loadStartTime = -1;
            }
        }
        // Runs even when the listener is already null, so the loader is always unregistered and
        // its callbacks cleared.
        release();
    }

    /**
     * Logs a cancel event only once; after release has set destroyed, a repeat call just releases
     * again.
     */
    public final void cancelLoad() {
        if (!destroyed) {
            Map<String, String> params = new HashMap<String, String>();
            int count;
            if (getPlacement() == null || getPlacement().config == null) {
                count = requestedCount;
                params.put("placement_name", placementName);
            } else {
                count = remaining;
                params.put("placement_name", getPlacement().config.placementName);
            }
            AdEventLogger.logEvent("ad_load_cancel", params, count);
        }
        release();
    }

    /**
     * @param reserve True if the ads came from the backup source; duplicates are then
     *                handed back to it instead of to the placement.
     * @return The number of ads that still need to be loaded.
     */
    private int addAds(final List<Ad> ads, boolean reserve) {
        // An empty batch changes nothing. If the count is already met, it finishes the load, and
        // it still reports the count that remains missing.
        if (ads == null || ads.size() == 0) {
            if (remaining <= 0)
                fallbackOrFail(null);
            return remaining;
        }

        if (getPlacement() != null && getPlacement().config.dedupe) {
            if (loadedAds == null)
                loadedAds = new CopyOnWriteArrayList<Ad>();
            if (cachedAds == null)
                cachedAds = new CopyOnWriteArrayList<Ad>();
            if (reservedAds == null)
                reservedAds = new CopyOnWriteArrayList<Ad>();
            Iterator<Ad> i = ads.iterator();
            while (i.hasNext()) {
                Ad ad = i.next();
                // Duplicates are removed from the batch handed to the listener but kept, so that
                // failLoad can return them to their source.
                if (AdUtils.containsAd(loadedAds, ad)) {
                    i.remove();

                    if (AdLogger2.isEnabled()) {
                        AdLogger2.debug("Duplicate ad {" + ad.describe() + "}");
                    }

                    if (reserve) {
                        reservedAds.add(ad);
                    } else {
                        cachedAds.add(ad);
                    }
                } else {
                    loadedAds.add(ad);
                }
            }
        }
        // The ads that are left are posted to the listener. If the loader is already destroyed, or
        // never got a handler, they are destroyed instead so they do not leak.
        if (ads.size() != 0) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if ((AdLoader4.this.listener != null) && (!destroyed)) {
                        AdLoader4.this.listener.onAdsLoaded(AdLoader4.this, ads);
                    } else {
                        destroyAds(ads);
                    }
                }
            };
            if (destroyed || handler == null) {
                destroyAds(ads);
            } else {
                handler.post(runnable);
            }

            // Log LOAD_SUCCESS
            String elapsedTime = (AdLoader4.this.loadStartTime == -1) ? "invalid_time" : AdEventLogger.formatElapsedTime(System.currentTimeMillis() - AdLoader4.this.loadStartTime);
            Map<String, String> params = new HashMap<String, String>();
            params.put("placement_name", placementName);
            params.put("elapsed_time", elapsedTime);
            AdEventLogger.logEvent("ad_load_success", params, ads.size());
            AdLoader4.this.loadStartTime = -1;

            // Example: remaining 3 and a batch of 2 unique ads leaves 1; a later batch of 1 brings
            // it to 0 and finishes the load below.
            remaining -= ads.size();
        }
        if (remaining <= 0)
            fallbackOrFail(null);

        return remaining;
    }

    /**
     * Runs at the end of success, failure and cancel alike. It stops the backup timer, drops the
     * listener and marks the loader destroyed so posted callbacks become no-ops.
     */
    private void release() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        listener = null;
        destroyed = true;
        if (placement != null) {
            placement.removeLoader(this);
        }
        if (handler != null) {
            // Passing null removes every pending runnable on this handler, including the timeout
            // and any undelivered success posts.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each ad is destroyed and then removed through the iterator, so the list passed in must
     * support removal and ends up empty.
     */
    static void destroyAds(List<Ad> ads) {
        if (ads != null) {
            Iterator<Ad> i = ads.iterator();
            while (i.hasNext()) {
                i.next().destroy();
                i.remove();
            }
        }
    }

    /**
     * The number of requested ads not yet delivered. load sets it, and addAds lowers it.
     */
    int remaining;
    private CopyOnWriteArrayList<Ad> loadedAds;
    private CopyOnWriteArrayList<Ad> cachedAds;
    private CopyOnWriteArrayList<Ad> reservedAds;
    private AdTimer timeoutTimer = null;

    Handler handler;
    protected Context context;

    public interface AdLoadListener {
        void onAdsLoaded(AdLoader4 loader, List<Ad> ads);

        void onLoadFailed(AdLoader4 loader, AdError3 error);
    }

    /**
     * @return The number of ads that still need to be loaded.
     */
    protected final synchronized int loadMore() {
        if (destroyed) {
            return 0;
        }

        // Synchronized so that concurrent calls cannot both read the same remaining value. It asks
        // the placement for only the missing ads, and addAds delivers them, counts them and
        // finishes the load once nothing remains.
        return addAds(getPlacement().takeAds(remaining, true, placementName), false);
    }
}
