/*
 * Forwards every event it receives to Analytics, and for a fixed set of game and cash-wheel event
 * names also records a mapped label under one topic through CashEventTracker. The switch only adds
 * that second record; the Analytics call after it runs for every event, whether or not the switch
 * matched.
 */
package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsEventTracker implements EventListener {
    @Override
    public void onEvent(String event, Map<String, String> map) {
        Map params = new HashMap();
        // Several event names share one label: both the Basketball and RushDunk ad-show events
        // record interstitial_ad_cash_game_view. Names with no case here get no CashEventTracker
        // record.
        switch (event) {
            case "CashWheel_Spin_Click":
                CashEventTracker.trackEvent("topic-1540538665436-806", "play_game_click");
                break;
            case "Game_Ad_Show_Basketball_CashCenter":
            case "Game_Ad_Show_RushDunk_CashCenter":
                CashEventTracker.trackEvent("topic-1540538665436-806", "interstitial_ad_cash_game_view");
                break;
            case "Game_Ad_Chance_Knife_CashCenter":
                CashEventTracker.trackEvent("topic-1540538665436-806", "interstitial_ad_cash_knife_should_view");
                break;
            case "Game_Ad_Show_Knife_CashCenter":
                CashEventTracker.trackEvent("topic-1540538665436-806", "interstitial_ad_cash_knife_view");
                break;
            case "Game_Ad_Chance_Basketball_CashCenter":
            case "Game_Ad_Chance_RushDunk_CashCenter":
                CashEventTracker.trackEvent("topic-1540538665436-806", "interstitial_ad_cash_game_should_view");
                break;
            case "CashWheel_GiftAd_Show2":
                CashEventTracker.trackEvent("topic-1540538665436-806", "interstitial_ad_view");
                break;
            case "CashWheel_Gift2":
                // CashWheel_Gift2 is recorded only when its params carry Type equal to "Ad"; with
                // a null map or any other type nothing extra is tracked.
                if (map != null) {
                    String adType = (String) map.get("Type");
                    if (TextUtils.equals(adType, "Ad")) {
                        CashEventTracker.trackEvent("topic-1540538665436-806", "interstitial_ad_should_view");
                        break;
                    }
                }
                break;
            case "Game_Basketball_Reward_Show_CashCenter":
            case "Game_DunkRush_Reward_Show_CashCenter":
                CashEventTracker.trackEvent("topic-1540538665436-806", "reward_ad_view");
                break;
            case "Game_Knife_Reward_Show_Knife":
                CashEventTracker.trackEvent("topic-1540538665436-806", "reward_ad_cash_knife_view");
                break;
        }
        // A null map is replaced by the empty HashMap built above, so Analytics always receives a
        // non-null params map.
        if (map != null) {
            params = map;
        }
        Analytics.logEvent(event, params);
    }
}
