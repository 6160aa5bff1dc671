/*
 * Decides which page follows a finished cleaning module and warms the ad caches. showDonePage
 * prefetches done-page ads. startPromoteActivity logs where the user came from, records the module
 * in DonePageState, then uses ad config, placement settings and NativeAdHolder's cached ads to
 * open DonePageActivity, a placement-supplied BoostContent, or DonePageFallbackActivity.
 * NativeAdHolder is shared state: this class seeds its express lists with a loading AdCardView and
 * fills its native list through holdNativeAd. The remaining helpers read remote config, a stored
 * counter and screen width.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 专门用于处理结果页相关业务逻辑
 */
public final class DonePageHelper {
    /**
     * 在后台预请求结果页相关广告等
     */
    public static void showDonePage() {
        // Refreshing first makes the disabled check use the latest ad config.
        AdConfig.refresh();
        if (!AdConfig.isDisabled()) {
            // 拉取广告,Done表示结果页
            AdLoaderFactory.prefetch("Done");
            // 预请求结果页
            DonePageAdLoader.preload("DonePage");

            if (isExpressCardListEnabled()) {
                AdLogger.preload("DoneCardListExpress");
            }

            // 预加载激励视频
            boolean enable = RemoteConfig.getBoolean("topic-6xcn5kgob", "if_open", false);
            if (enable) {
                RewardedVideoPlacements.preload("RewardVideo");
            }
        }
    }


    /**
     * The three title arguments and moduleName are passed unchanged to whichever page or content
     * is finally launched.
     */
    public static void startPromoteActivity(Activity activity, String moduleName, String toolbarTitle,
                                             CharSequence labelTitle, CharSequence labelSubtitle) {
        new StringBuilder("startPromoteActivity(), moduleName = ").append(moduleName)
                .append(", toolbar title = ").append(toolbarTitle).append("label title = ")
                .append(labelTitle).append(", label subtitle = ").append(labelSubtitle);
        // --------------- 记录打点 Start ---------------//
        if ("MemoryBoost".equals(moduleName)) {
            BoostTracker.track("boost_done_viewed");
        }
        if ("JunkClean".equals(moduleName)) {
            BoostTracker.track("junk_done_viewed");
        }

        RemoteConfig.getBoolean("topic-6zahs2cy3", "whether_new_improver", false);
        if ("BatterySaver".equals(moduleName)) {
            EventTracker.track("topic-6zahs2cy3", "donepage_started_from_battery");
        }

        // Module and active flag are set before any branch, so every outcome records the module.
        DonePageState donePageState = DonePageState.getInstance();
        donePageState.active = true;
        donePageState.moduleName = moduleName;

        String origin = "";
        // origin starts as an empty string, but getStringExtra returns null when the extra is
        // absent, so null can be what is forwarded to the next page.
        Intent intent = activity.getIntent();
        if (intent != null) {
            origin = intent.getStringExtra("EXTRA_ORIGIN_NAME");
            if (!TextUtils.isEmpty(origin)) {
                // 保证只打一次点
                intent.removeExtra("EXTRA_ORIGIN_NAME");
                Analytics.logEvent("DonePage_Origin", new String[]{"Origin", origin});
            }

            if (TextUtils.equals(origin, "ChargingImprover")) {
                EventTracker.track("topic-6zahs2cy3", "donepage_started_from_charge_improver");
            }
            TextUtils.equals(origin, "ExternalPush");
            // 把EXTRA_ORIGIN_EXTERNAL_PUSH_NAME取出来打点
            String pushName = intent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            new StringBuilder("DonePage_Origin, Origin = ").
                    append(origin).append(" EXTRA_ORIGIN_EXTERNAL_PUSH_NAME = ").append(pushName);
            // The push name is consumed the same way, so it is logged only once.
            if (!TextUtils.isEmpty(pushName)) {
                intent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
                Analytics.logEvent("DonePage_Origin_Push", new String[]{"Push", pushName});

            }
        }
        // --------------- 记录打点 End ---------------//

        boolean isValidContent = false;

        AdConfig.refresh();
        // Content counts as valid only when ads are not disabled and the placement store enables
        // "Ad" for this module.
        if (!AdConfig.isDisabled()
                && PlacementManager.getInstance().store.isEnabled("Ad", moduleName)) {
            isValidContent = true;
        }

        if (isValidContent) {
            // 展示活动形式二必备的条件： 1. express. 2. nativeAd in one
            if (isExpressCardListEnabled()) {
                if (NativeAdHolder.getInstance().holdNativeAd()) {
                    final NativeAdHolder holder = NativeAdHolder.getInstance();
                    // If no card-list express view exists, one is created, its load is started and
                    // it is added at once. While it is not ready, the comparison is skipped and
                    // content stays valid.
                    if (holder.cardListExpressAds.isEmpty()) {
                        AdCardView adCardView = new AdCardView(AppContext.getInstance(), "DoneCardListExpress");
                        adCardView.setAutoSwitchAd(0);
                        adCardView.loadAd(new AdObject.AdLoadListener() {
                            @Override
                            public void onAdLoaded(AdObject ad) {
                            }

                            @Override
                            public void onAdFailed(AdObject ad, AdError3 error) {
                                // On failure the view removes itself from the shared list and is
                                // released, so the next call creates a fresh one.
                                holder.cardListExpressAds.remove(ad);
                                ((AdCardView) ad).release();
                            }
                        });
                        holder.cardListExpressAds.add(adCardView);
                    }

                    if (holder.cardListExpressAds.get(0).isReady()) {
                        // The comparison is strict, so a tie goes to express. For example, native
                        // 1.5 against express 1.5 gives false and leads to the fallback path; so
                        // does 0 against 0, which both getters return when offline.
                        boolean isNativeWin = NativeAdHolder.getInstance().getNativeEcpm()
                                > NativeAdHolder.getInstance().getExpressEcpm();
                        // 只有Native胜出时才进入结果页
                        isValidContent = isNativeWin;

                        String logMessageNative = "Native " + NativeAdHolder.getInstance().getNativeEcpm()
                                + " & Express " + NativeAdHolder.getInstance().getExpressEcpm();
                        String logMessageExpress = "Express " + NativeAdHolder.getInstance().getExpressEcpm()
                                + " & Native " + NativeAdHolder.getInstance().getNativeEcpm();
                        if (isNativeWin) {
                            // Native广告填充场景
                            Analytics.logEvent("Done_Ad_Compared", new String[]{"NativeWin", logMessageNative});
                            EventTracker.track("topic-6x9qracz7", "donepage_ad_compare_native_win");
                        } else {
                            Analytics.logEvent("Done_Ad_Compared", new String[]{"ExpressWin", logMessageExpress});
                            EventTracker.track("topic-6x9qracz7", "donepage_ad_compare_express_win");
                        }
                    }
                } else {
                    // 拿不到Native广告
                    isValidContent = false;
                }
            } else {
                // Without card-list mode, the DonePageExpress list is seeded the same way, and
                // content stays valid if that express view is ready or a native ad can be held.
                final NativeAdHolder holder = NativeAdHolder.getInstance();
                if (holder.donePageExpressAds.isEmpty()) {
                    AdCardView adCardView = new AdCardView(AppContext.getInstance(), "DonePageExpress");
                    adCardView.setAutoSwitchAd(0);
                    adCardView.loadAd(new AdObject.AdLoadListener() {
                        @Override
                        public void onAdLoaded(AdObject ad) {
                        }

                        @Override
                        public void onAdFailed(AdObject ad, AdError3 error) {
                            holder.donePageExpressAds.remove(ad);
                            ((AdCardView) ad).release();
                        }
                    });
                    holder.donePageExpressAds.add(adCardView);
                }

                if (holder.donePageExpressAds.get(0).isReady()) {
                    // Express广告填充场景
                } else if (NativeAdHolder.getInstance().holdNativeAd()) {
                    // manyInOne填充场景
                } else {
                    // 两个广告都没有准备好，都拿不出来广告
                    isValidContent = false;
                }
            }
        }

        if (isValidContent) {
            // The CPU-cooler flag is copied from the caller's intent and defaults to false.
            Intent dpIntent = new Intent(activity, DonePageActivity.class);
            dpIntent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
            dpIntent.putExtra("EXTRA_KEY_ORIGIN", origin);
            dpIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
            dpIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
            dpIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
            dpIntent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
            dpIntent.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", activity.getIntent()
                    .getBooleanExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE",false));
            activity.startActivity(dpIntent);
            activity.overridePendingTransition(0, 0);
        }
        else {
            // When content is invalid, the placement store's condition for the module may supply a
            // BoostContent. If there is no condition, or it yields no content,
            // DonePageFallbackActivity opens; otherwise the content shows itself with the same
            // arguments.
            BoostContentValidatorBase condition = PlacementManager.getInstance().store.getCondition(moduleName);
            BoostContent launcher = null;
            if (condition == null) {
                launcher = null;
            }
            else {
                new StringBuilder("DonePagePlacement createValidContent() moduleName = ").append(condition.getName());
                launcher = condition.createContent();
            }
            if (launcher == null) {
                // fallback
                Intent intent4 = new Intent(activity, DonePageFallbackActivity.class);
                intent4.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
                intent4.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
                intent4.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
                intent4.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
                intent4.putExtra("EXTRA_KEY_ORIGIN", origin);
                intent4.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
                intent4.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", activity.getIntent()
                        .getBooleanExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE",false));
                activity.startActivity(intent4);
                activity.overridePendingTransition(0, 0);
            } else {
                launcher.showContent(activity, moduleName, origin, toolbarTitle, labelTitle, labelSubtitle);
            }
        }


    }

    /**
     * Remote flag that selects card-list mode; it defaults to false.
     */
    public static boolean isExpressCardListEnabled() {
        return RemoteConfig.getBoolean("topic-6x9qracz7", "if_have_cardlist_express_ads", false);
    }

    /**
     * Returns -1 when the counter has never been stored.
     */
    public static int getInterstitialShowCount() {
        int c = PreferenceStore.get(AppContext.getInstance(),
                "optimizer_done_page_interstitial_ad_info")
                .getInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", -1);
        return c;
    }

    /**
     * Compares raw pixel width with 540; for example, 480 px gives true and 720 px gives false.
     */
    public static boolean isSmallScreen() {
        int width = AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
        return width < 540;
    }
}
