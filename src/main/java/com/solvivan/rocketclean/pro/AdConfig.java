package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;

import com.tormerio.iap.workflow.task.PurchaseLaunchpad;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad-free state: ads are off while a plan bought through the store is owned or for a day
 * after a watched reward video. Each read takes the stored state; observers hear every change.
 */
public final class AdConfig {
    static final String FILE = "ad_config";
    static final String KEY_PURCHASED = "ad_free_purchased";
    static final String KEY_PLAN = "last_purchased_plan";
    static final String KEY_LAST_SHOWN_TIME = "last_shown_time";
    static final String KEY_PROMOTE_TIMESTAMP = "promote_timestamp";
    /** How long a watched reward video keeps the app ad-free. */
    static final long REWARD_AD_FREE_MILLIS = 24 * 60 * 60 * 1000L;

    /** Store products: the plans are subscriptions, the free plan is the free-trial one. */
    public static final String PLAN_FREE = "subs_free_trial";
    public static final String PLAN_MONTH = "subs_month";
    public static final String PLAN_QUARTER = "subs_quarter";
    public static final String PLAN_YEAR = "subs_year";
    public static final String FREE_TRIAL_ITEM = PLAN_FREE;
    static final String ITEM_TYPE_SUBS = "subs";

    /** Hears the outcome of each buy. */
    public interface PurchaseListener {
        /** A plan was bought. */
        void onPurchaseResult(String plan, JSONObject extras);

        /** Every outcome, bought or not: result holds "success", and "code" and "message" on failure. */
        void onResult(String productId, JSONObject result);
    }

    public static class PurchaseAdapter implements PurchaseListener {
        @Override
        public void onPurchaseResult(String plan, JSONObject extras) {
        }

        @Override
        public void onResult(String productId, JSONObject result) {
        }
    }

    public static class PurchaseListenerAdapter extends PurchaseAdapter {
    }

    private static final AdConfig INSTANCE = new AdConfig();
    private static boolean purchased;
    private static String plan = "";
    private static long lastShownTime;
    private final List<PurchaseListener> purchaseListeners = new ArrayList<>();

    private AdConfig() {
    }

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.get(), FILE);
    }

    public static AdConfig getInstance() {
        refresh();
        return INSTANCE;
    }

    public static AdConfig load() {
        return getInstance();
    }

    public static void init() {
        refresh();
    }

    /** Reads the current state. */
    public static synchronized void refresh() {
        PreferenceStore store = store();
        purchased = store.getBoolean(KEY_PURCHASED, false);
        plan = store.getString(KEY_PLAN, "");
        lastShownTime = store.getLong(KEY_LAST_SHOWN_TIME, 0);
    }

    /** True when the app is ad-free (ads off). */
    public static synchronized boolean isEnabled() {
        refresh();
        long sinceReward = System.currentTimeMillis() - lastShownTime;
        return purchased || (lastShownTime > 0 && sinceReward >= 0 && sinceReward < REWARD_AD_FREE_MILLIS);
    }

    public static boolean isAdFree() {
        return isEnabled();
    }

    public static boolean isDisabled() {
        return isEnabled();
    }

    public static boolean isAdRemoved() {
        return isEnabled();
    }

    /** A plan bought through the store is owned. */
    public static synchronized boolean isVip() {
        refresh();
        return purchased;
    }

    /** A paid plan (month, quarter or year) is owned. */
    public static synchronized boolean isSubscribed() {
        refresh();
        return purchased && !PLAN_FREE.equals(plan) && !plan.isEmpty();
    }

    /** The plan bought last, "" when none. */
    public static synchronized String getLastPurchasedPlan() {
        refresh();
        return plan;
    }

    public boolean isPro() {
        return isSubscribed();
    }

    /** The free trial was taken. */
    public synchronized boolean isTrialActive() {
        refresh();
        return purchased && PLAN_FREE.equals(plan);
    }

    public boolean isNoAdsPurchased() {
        return isVip();
    }

    public boolean isAdsRemoved() {
        return isVip();
    }

    /** The remove-ads offer (free-trial card, red dot) is on. */
    public boolean isTrialCardEnabled() {
        return RemoteConfig.getBoolean(true, "Application", "IAP", "FreeTrialEnabled");
    }

    public boolean isAdsEnabled() {
        return isTrialCardEnabled();
    }

    /** The subscription page is offered. */
    public boolean isUpgradeCardEnabled() {
        return RemoteConfig.getBoolean(true, "Application", "IAP", "UpgradeEnabled");
    }

    /** Promotions of the offer wait while the app is ad-free. */
    public static boolean isPromoteAllowed() {
        return !isEnabled();
    }

    /** No buy was started in the last 6 h (PromoteTimeManager clears the stamp after that). */
    public static boolean isPromoteWindowOpen() {
        return getPromoteTimestamp() == 0;
    }

    public static long getPromoteTimestamp() {
        return store().getLong(KEY_PROMOTE_TIMESTAMP, 0);
    }

    public static void setPromoteTimestamp(long time) {
        store().putLong(KEY_PROMOTE_TIMESTAMP, time);
    }

    /** Stamps a watched reward video: the app is ad-free for a day from time. */
    public static synchronized void setLastShownTime(long time) {
        lastShownTime = time;
        store().putLong(KEY_LAST_SHOWN_TIME, time);
    }

    public void addPurchaseListener(PurchaseListener listener) {
        synchronized (purchaseListeners) {
            if (!purchaseListeners.contains(listener)) {
                purchaseListeners.add(listener);
            }
        }
    }

    public void removePurchaseListener(PurchaseListener listener) {
        synchronized (purchaseListeners) {
            purchaseListeners.remove(listener);
        }
    }

    public void startPurchase(String plan) {
        purchase(plan);
    }

    /** Buys a plan through the store; listeners hear the outcome on the main thread. */
    public void purchase(final String item) {
        setPromoteTimestamp(System.currentTimeMillis());
        PurchaseLaunchpad.launchPurchase(item, ITEM_TYPE_SUBS, "", new PurchaseLaunchpad.PurchaseListener() {
            @Override
            public void onSuccess(String sku, PurchaseResult result) {
                synchronized (AdConfig.class) {
                    purchased = true;
                    plan = sku;
                }
                PreferenceStore store = store();
                store.putString(KEY_PLAN, sku);
                store.putBoolean(KEY_PURCHASED, true);
                JSONObject extras = new JSONObject();
                try {
                    extras = new JSONObject(result.purchase.originalJson);
                    extras.put("success", true);
                } catch (JSONException ignored) {
                    // The store's JSON was read when the purchase was made; extras stays empty.
                }
                for (PurchaseListener listener : listeners()) {
                    listener.onPurchaseResult(sku, extras);
                    listener.onResult(sku, extras);
                }
            }

            @Override
            public void onError(String sku, int errorCode, String errorInfo) {
                JSONObject result = new JSONObject();
                try {
                    result.put("success", false).put("code", errorCode).put("message", errorInfo);
                } catch (JSONException ignored) {
                    // Only fixed keys and plain values are put.
                }
                for (PurchaseListener listener : listeners()) {
                    listener.onResult(sku, result);
                }
            }
        });
    }

    private List<PurchaseListener> listeners() {
        synchronized (purchaseListeners) {
            return new ArrayList<>(purchaseListeners);
        }
    }

    public static void registerObserver(ContentObserver observer) {
        PreferenceStore.registerObserver(observer, FILE, KEY_PURCHASED);
        PreferenceStore.registerObserver(observer, FILE, KEY_LAST_SHOWN_TIME);
    }

    public static void unregisterObserver(ContentObserver observer) {
        AppContext.get().getContentResolver().unregisterContentObserver(observer);
    }

    public void register(ContentObserver observer) {
        registerObserver(observer);
    }

    public void unregister(ContentObserver observer) {
        unregisterObserver(observer);
    }
}
