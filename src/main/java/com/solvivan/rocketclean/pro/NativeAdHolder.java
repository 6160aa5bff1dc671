/*
 * Process-wide cache of done-page ads. nativeAds holds native items from the "Done" loader, and
 * the two public lists hold express card views that DonePageHelper seeds and reads. holdNativeAd
 * fills the native cache, pollNativeAd takes from it, and the two eCPM getters read the head of
 * the native list and of the card-list express list so DonePageHelper can compare them. Every
 * network-dependent method returns false, null or 0 when the network is unavailable.
 */
package com.solvivan.rocketclean.pro;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类用来控制许多in one广告的预加载操作
 */
public class NativeAdHolder {
    private static volatile NativeAdHolder instance;

    private List<AdItem> nativeAds = new ArrayList<>();

    public List<AdCardView> donePageExpressAds;
    public List<AdCardView> cardListExpressAds;

    private NativeAdHolder() {
        donePageExpressAds = new ArrayList<>();
        cardListExpressAds = new ArrayList<>();
    }

    public static NativeAdHolder getInstance() {
        if (instance == null) {
            synchronized (NativeAdHolder.class) {
                if (instance == null) {
                    instance = new NativeAdHolder();
                }
            }
        }

        return instance;
    }

    /**
     * Offline returns false without touching the cache. Online, a non-empty cache returns true
     * straight away; otherwise a "Done" load runs, and any items it returns are cached and give
     * true.
     */
    public final boolean holdNativeAd() {
        new StringBuilder("holdNativeAd(), acbNativeAdList.size = ").append(nativeAds.size());

        boolean holdNativeAdSuccess = false;
        if (NetworkUtils.isNetworkAvailable()) {
            if (nativeAds.isEmpty()) {
                List<AdItem> adItems = AdLoaderFactory.load("Done");
                if (!adItems.isEmpty()) {
                    holdNativeAdSuccess = true;
                    // 保存广告
                    nativeAds.addAll(adItems);
                    Analytics.logEvent("DonePage_NativeAds_Fetched", new String[]{"AdPlacement", "ManyInOne"});
                    new StringBuilder("holdNativeAd(), fetch manyInOneAdLis size is ").append(adItems.size());

                    Analytics.logEvent("App_ManyInOne_Status",
                            new String[]{"Content", "DonePage", "Action", "Fetch", "Result", "Success"});
                } else {
                    Analytics.logEvent("App_ManyInOne_Status",
                            new String[]{"Content", "DonePage", "Action", "Fetch", "Result", "Fail"});
                }
            } else {
                holdNativeAdSuccess = true;
            }
        }
        return holdNativeAdSuccess;
    }

    /**
     * Takes from the cache first. If the cache is empty, it loads and returns the first loaded
     * item, and the other loaded items are not kept. Returns null when offline or when nothing
     * loads.
     */
    public final AdItem pollNativeAd() {
        AdItem adItem = null;
        if (NetworkUtils.isNetworkAvailable()) {
            if (nativeAds.isEmpty()) {
                List<AdItem> adItems = AdLoaderFactory.load("Done");
                if (!adItems.isEmpty()) {
                    Analytics.logEvent("DonePage_NativeAds_Fetched", new String[]{"AdPlacement", "BoostDone"});

                    adItem = adItems.get(0);
                }
            } else {
                adItem = nativeAds.remove(0);
            }
        }
        return adItem;
    }

    /**
     * Returns the ecpm of the first cached native item, or 0 when offline or the cache is empty.
     */
    public final float getNativeEcpm() {
        float ecpm = 0;
        if (NetworkUtils.isNetworkAvailable() && !nativeAds.isEmpty()) {
            ecpm = nativeAds.get(0).ad.ecpm;
        }
        return ecpm;
    }

    /**
     * Returns the ecpm of the first card-list express view, or 0 when offline or the list is
     * empty.
     */
    public final float getExpressEcpm() {
        float ecpm = 0;
        if (NetworkUtils.isNetworkAvailable() && !cardListExpressAds.isEmpty()) {
            ecpm = getEcpm(cardListExpressAds.get(0));
        }
        return ecpm;
    }

    /**
     * Reads the field named n, declared in AdCardView's direct superclass, by reflection and casts
     * it to MediationAdBase. A missing field or denied access prints the trace, and a null value
     * gives 0.
     */
    private static float getEcpm(AdCardView expressAd) {
        float ecpm = 0;
        Class<?> aClass = expressAd.getClass();
        Class<?> superclass = aClass.getSuperclass();
        try {
            Field nField = superclass.getDeclaredField("n");
            if (nField != null) {
                nField.setAccessible(true);
                MediationAdBase mediationAdBase = (MediationAdBase) nField.get(expressAd);
                if (mediationAdBase != null) {
                    ecpm = mediationAdBase.ecpm;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ecpm;
    }

}
