/*
 * Tracks one vendor SDK's start-up and the ad requests and on-screen ads that depend on it,
 * turning the SDK's placement-keyed callbacks into per-adapter results. initSDK starts start-up on
 * the SDK handler, and the subclass's doInitSDK must end in onInitSuccess or onInitFailure. Those
 * run the queued done callbacks and, on success, load every adapter that loadAdapter queued in the
 * meantime. The waiting map links placement ids to adapters until a load result takes them, and
 * the showing map links each placement id to the listener from showAd until releaseAd. Every SDK
 * event reaches listeners on the main thread.
 */
package com.solvivan.rocketclean.pro;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a vendor SDK manager for ads that the SDK loads and shows by placement id (interstitials
 * and rewarded videos, banners of some vendors). Adapters wait on a placement id; when the SDK
 * reports it loaded, each waiting adapter gets an ad made by its createAd. The ad being shown for
 * a placement id gets the SDK's display events.
 */
public abstract class BaseAdManager {
    /** An adapter that waits on the manager; it makes the ad once its placement is loaded. */
    public interface AdAdapter {
        AdDisplayListener createAd(AdSlot adSlot);
    }

    /** The ad on screen: told of the SDK's display events. */
    public interface AdDisplayListener {
        void onDisplay();

        void onClick();

        void onReward();

        void onClose();

        void onDisplayError(AdError3 error);
    }

    /**
     * Shared main-thread handler that post uses whenever an event arrives off the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Together with initializing this gives three states: not started, starting and started; a
     * failed start goes back to not started, so a later initSDK tries again.
     */
    private boolean initialized;
    private boolean initializing;
    /**
     * Done callbacks handed in while start-up is running; finishInit drains them.
     */
    private final List<Runnable> afterInit = new ArrayList<>();
    /**
     * Adapters per placement id that still wait for a load result; an entry lives until onAdLoaded
     * or onAdLoadFailed takes the whole list.
     */
    private final Map<String, List<AdAdapter>> waiting = new HashMap<>();
    /**
     * At most one listener per placement id; a second showAd for the same id replaces the first.
     */
    private final Map<String, AdDisplayListener> showing = new HashMap<>();

    /**
     * Starts the vendor SDK once; done runs when it has started (or failed to), on the callback
     * handler.
     */
    public final synchronized void initSDK(final Application application, final Handler sdkHandler, final Handler callbackHandler, final Runnable done) {
        // Only the first call starts the SDK: later callers get done posted at once if start-up
        // succeeded, or queued to run with the first caller's if it is still running.
        if (initialized || initializing) {
            if (done != null) {
                if (initialized) {
                    callbackHandler.post(done);
                } else {
                    afterInit.add(done);
                }
            }
            return;
        }
        initializing = true;
        if (done != null) {
            afterInit.add(done);
        }
        sdkHandler.post(new Runnable() {
            @Override
            public void run() {
                // The subclass gets no runnable here; the queued done callbacks travel through
                // afterInit instead.
                doInitSDK(application, callbackHandler, null);
            }
        });
    }

    public final synchronized boolean isSDKAlreadyInit() {
        return initialized;
    }

    protected abstract void doInitSDK(Application application, Handler handler, Runnable runnable);

    protected abstract void doLoadAdapter(String placement, AdAdapter adapter);

    protected abstract void doCancelAdapter();

    protected abstract void doShowAd(String placement, AdDisplayListener listener);

    protected abstract void doReleaseAd(String placement);

    protected final void onInitSuccess(Handler handler, Runnable runnable) {
        finishInit(true, handler, runnable);
    }

    protected final void onInitFailure(Handler handler, Runnable runnable) {
        finishInit(false, handler, runnable);
    }

    private void finishInit(boolean success, Handler handler, Runnable runnable) {
        List<Runnable> done;
        // The queue is copied and cleared under the lock, so the callbacks run outside it and one
        // that calls initSDK again cannot change the list being walked.
        synchronized (this) {
            initializing = false;
            initialized = success;
            done = new ArrayList<>(afterInit);
            afterInit.clear();
        }
        if (runnable != null) {
            done.add(runnable);
        }
        for (Runnable r : done) {
            // With no handler the callbacks run on the calling thread.
            if (handler != null) {
                handler.post(r);
            } else {
                r.run();
            }
        }
        // Adapters queued by loadAdapter before start-up finished reach the SDK only now; after a
        // failure they stay queued.
        if (success) {
            List<String> placements;
            synchronized (this) {
                placements = new ArrayList<>(waiting.keySet());
            }
            for (String placement : placements) {
                // waitingOn returns a copy, so doLoadAdapter runs without holding the lock.
                for (AdAdapter adapter : waitingOn(placement)) {
                    doLoadAdapter(placement, adapter);
                }
            }
        }
    }

    /** Has the SDK load the placement for the adapter (after start-up if it is still starting). */
    public final void loadAdapter(String placement, AdAdapter adapter) {
        synchronized (this) {
            List<AdAdapter> list = waiting.get(placement);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(placement, list);
            }
            list.add(adapter);
            // Before start-up finishes the adapter is only queued and finishInit loads it on
            // success; afterwards it is queued and loaded at once, so the load result can find it.
            if (!initialized) {
                return;
            }
        }
        doLoadAdapter(placement, adapter);
    }

    public final void cancelAdapter(String placement, AdAdapter adapter) {
        synchronized (this) {
            List<AdAdapter> list = waiting.get(placement);
            if (list != null) {
                // This only drops the adapter from the wait list; doCancelAdapter gets neither the
                // placement nor the adapter.
                list.remove(adapter);
            }
        }
        doCancelAdapter();
    }

    public final void showAd(String placement, AdDisplayListener listener) {
        synchronized (this) {
            showing.put(placement, listener);
        }
        doShowAd(placement, listener);
    }

    public final void releaseAd(String placement, AdDisplayListener listener) {
        synchronized (this) {
            // The entry is removed only while it still belongs to this listener, so releasing an
            // older ad does not silence a newer ad shown for the same placement; doReleaseAd is
            // called either way.
            if (showing.get(placement) == listener) {
                showing.remove(placement);
            }
        }
        doReleaseAd(placement);
    }

    private synchronized List<AdAdapter> waitingOn(String placement) {
        List<AdAdapter> list = waiting.get(placement);
        // A copy, so callers can iterate while other threads change the list.
        return list == null ? new ArrayList<AdAdapter>() : new ArrayList<>(list);
    }

    private synchronized List<AdAdapter> takeWaiting(String placement) {
        // Removing the list means each waiting adapter gets one result per load; a later
        // loadAdapter starts a new list.
        List<AdAdapter> list = waiting.remove(placement);
        return list == null ? new ArrayList<AdAdapter>() : list;
    }

    private synchronized AdDisplayListener shown(String placement) {
        return showing.get(placement);
    }

    /** The SDK loaded the placement: every adapter waiting on it delivers one new ad. */
    protected final void onAdLoaded(final String placement) {
        post(new Runnable() {
            @Override
            public void run() {
                for (AdAdapter adapter : takeWaiting(placement)) {
                    // Every waiting adapter must be a BaseAdAdapter, since the cast fails
                    // otherwise; the one ad from createAd is wrapped in a list.
                    BaseAdAdapter baseAdapter = (BaseAdAdapter) adapter;
                    List<BaseAd> ads = new ArrayList<>();
                    ads.add((BaseAd) adapter.createAd(baseAdapter.adSlot));
                    baseAdapter.notifyLoaded(ads);
                }
            }
        });
    }

    protected final void onAdLoadFailed(final String placement, final AdError3 error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (AdAdapter adapter : takeWaiting(placement)) {
                    ((BaseAdAdapter) adapter).notifyLoadFailed(error);
                }
            }
        });
    }

    /** An error for a placement: a load failure while adapters wait on it, else a display failure. */
    protected final void onAdFailed(final String placement, final AdError3 error) {
        boolean loading;
        synchronized (this) {
            List<AdAdapter> list = waiting.get(placement);
            // Example: with two adapters waiting, the error reaches both as a load failure; with
            // none waiting it goes to the shown listener, and with neither it is dropped.
            loading = list != null && !list.isEmpty();
        }
        if (loading) {
            onAdLoadFailed(placement, error);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    AdDisplayListener l = shown(placement);
                    if (l != null) {
                        l.onDisplayError(error);
                    }
                }
            });
        }
    }

    protected final void onAdDisplayed(final String placement) {
        post(new Runnable() {
            @Override
            public void run() {
                AdDisplayListener l = shown(placement);
                if (l != null) {
                    l.onDisplay();
                }
            }
        });
    }

    protected final void onAdClicked(final String placement) {
        post(new Runnable() {
            @Override
            public void run() {
                AdDisplayListener l = shown(placement);
                if (l != null) {
                    l.onClick();
                }
            }
        });
    }

    protected final void onAdRewarded(final String placement) {
        post(new Runnable() {
            @Override
            public void run() {
                AdDisplayListener l = shown(placement);
                if (l != null) {
                    l.onReward();
                }
            }
        });
    }

    protected final void onAdClosed(final String placement) {
        post(new Runnable() {
            @Override
            public void run() {
                AdDisplayListener l = shown(placement);
                if (l != null) {
                    l.onClose();
                }
            }
        });
    }

    private static void post(Runnable run) {
        // On the main thread the event runs at once, inside the caller; from any other thread it
        // is queued on mainHandler, so listener calls always land on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
