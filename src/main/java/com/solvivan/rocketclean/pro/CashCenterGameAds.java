/*
 * Launches cash-center mini games from the cached game list and reports their ad and reward
 * events. showGameAd looks the selected id up in the cache, attaches interstitial and rewarded ad
 * ids from adIdProvider, and counts interstitial chances in the shared interstitialShowCount field
 * while the game runs. When the game is destroyed, a nonzero count becomes a coin-reward request
 * to the game reward endpoint, and a zero count shows a promotion toast instead. All four tracking
 * methods funnel into dispatchEvent, which forwards to the replaceable eventListener.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.bravoria.cashcenter.model.GameRewardResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CashCenterGameAds {

    /**
     * A simple tag for log.
     */
    static final String TAG = CashCenterGameAds.class.getSimpleName();

    /**
     * The JVM initialises this holder, and so creates INSTANCE, only on the first getInstance
     * call, and class initialisation is thread-safe.
     */
    private static final class InstanceHolder {
        private static final CashCenterGameAds INSTANCE = new CashCenterGameAds();
    }

    /**
     * the event listener
     */
    public EventListener eventListener = new AnalyticsEventTracker();

    /**
     * the adId provider
     */
    public AdIdProvider adIdProvider = new AdPlacementProvider();

    /**
     * Interstitial chances seen during the current game. It is shared by every launch because the
     * class is a singleton, and it is reset after the reward request is sent and again once start
     * returns.
     */
    private int interstitialShowCount = 0;

    /**
     * Get the singleton instance.
     *
     * @return the instance
     */
    public static CashCenterGameAds getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Loads the game list, or marks games as unsupported below KitKat.
     */
    public final void refreshGameList() {
        boolean isKitKatOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (!isKitKatOrHigher) {
            // On older platforms no list is fetched; the stored flag records that games are
            // unsupported.
            Prefs.open("com.cashcenter.prefs").putBoolean("pref_key_game_supported", false);
        } else {
            new GameListLoader().load(new ResultCallback() {
                @Override
                public final void onSuccess(Object result) {

                }

                @Override
                public final void onError(ServiceException e) {
                    new StringBuilder("Failed to get game list: ").append(e);
                }
            });
        }
    }

    public final String getBannerAdId() {
        return adIdProvider.bannerAdId();
    }


    /**
     * Launches the game with the given id and tracks its ad events.
     *
     * @param context the context
     */
    public final void showGameAd(Context context, String currentSelectionId) {
        GameInfo freegame = null;
        // Linear search by id through the cached list; the first match wins.
        GameInfo[] games = GameListLoader.getCachedResult().games;
        for (int i = 0; i < games.length; i++) {
            String id = games[i].getId();
            if (id.equals(currentSelectionId)) {
                freegame = games[i];
                break;
            }
        }
        // An unknown id starts a list refresh and launches nothing, so the caller has to call
        // showGameAd again once the list has loaded.
        if (null == freegame) {
            refreshGameList();
            return;
        }
        // Each flag compares the selected id with one fixed id, so at most one is true; for any
        // other id no per-game event is tracked.
        boolean isBasketball = "1".equals(currentSelectionId);
        boolean isRushDunk = "41".equals(currentSelectionId);
        boolean isKnife = "78".equals(currentSelectionId);

        GameLauncher gl = new GameLauncher(AppContext.getContext(), freegame);
        String interstitialAdTag = adIdProvider.interstitialAdId();
        gl.setAdTag(GameLauncher.AdType.INTERSTITIAL, interstitialAdTag);
        String rewardedAdTag = adIdProvider.rewardedAdId();
        gl.setAdTag(GameLauncher.AdType.REWARDED_VIDEO, rewardedAdTag);
        gl.adListener = new GameLauncher.AdListener2() {

            @Override
            public void onChanceArrived(boolean shown, GameLauncher.AdType adType) {
                if (adType == GameLauncher.AdType.INTERSTITIAL) {
                    // Counted on every interstitial chance, whether or not the ad was shown; for
                    // example, three chances with one shown ad give a count of 3.
                    interstitialShowCount += 1;
                    if (isBasketball) {
                        trackEvent("Game_Ad_Chance_Basketball_CashCenter");
                        trackEvent("Game_Ad_Chance_Basketball");
                        if (shown) {
                            trackEvent("Game_Ad_Show_Basketball_CashCenter");
                            trackEvent("Game_Ad_Show_Basketball");
                        }
                    }

                    if (isRushDunk) {
                        trackEvent("Game_Ad_Chance_RushDunk_CashCenter");
                        trackEvent("Game_Ad_Chance_RushDunk");
                        if (shown) {
                            trackEvent("Game_Ad_Show_RushDunk_CashCenter");
                            trackEvent("Game_Ad_Show_RushDunk");
                        }
                    }

                    if (isKnife) {
                        trackEvent("Game_Ad_Chance_Knife_CashCenter");
                        trackEvent("Game_Ad_Chance_Knife");
                        if (shown) {
                            trackEvent("Game_Ad_Show_Knife_CashCenter");
                            trackEvent("Game_Ad_Show_Knife");
                        }
                    }
                } else if (adType == GameLauncher.AdType.REWARDED_VIDEO) {
                    // Rewarded videos report only shown ads, with no chance event.
                    if (isBasketball && shown) {
                        trackEvent("Game_Basketball_Reward_Show_CashCenter");

                    }

                    if (isRushDunk && shown) {
                        trackEvent("Game_DunkRush_Reward_Show_CashCenter");
                    }

                    if (isKnife && shown) {
                        trackEvent("Game_Knife_Reward_Show_Knife");
                    }
                }
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }
        };

        gl.start(new GameLauncher.GameListener() {
            @Override
            public void onEvent(EventRecord event) {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onDestroyed() {
                // A game with no interstitial chance makes no reward request; the user only sees
                // the promotion toast.
                if (interstitialShowCount == 0) {
                    ToastUtils.show(CashCenterR.string.cash_center_game_promotion);
                } else {
                    // The request body is the user info JSON plus "num" set to the chance count,
                    // e.g. a count of 3 adds "num":3 next to app_id and cuid.
                    JSONObject subJson = UserInfoParams.buildUserInfoJson();
                    try {
                        subJson.put("num", interstitialShowCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //请求借口
                    new StringBuilder("request getUserInfo : ").append(subJson.toString());
                    final HttpConnection request = new HttpConnection(ApiUrls.gameRewardUrl,
                            HttpRequest.Method.POST, subJson);
                    request.setConnectionFinishedListener(new Connection.FinishedListener() {
                        @Override
                        public void onConnectionFinished(Connection connection) {
                            new StringBuilder("on success: ").append(connection.getBodyString());
                            GameRewardResult result = new JsonConverter().fromJson(connection.getBodyString(), GameRewardResult.class);
                            // Coins are announced through EventCenter only when the server answers
                            // with meta code 200 and a positive coin count.
                            if (result.getMeta().getCode() == 200 && result.getData().getCoins() > 0) {
                                EventBundle params = new EventBundle();
                                params.putInt("EVENT_EXTRA_KEY_COINS", result.getData().getCoins());
                                EventCenter.sendEvent("EVENT_ON_GAME_COIN_GOT", params);
                            }
                        }

                        @Override
                        public void onConnectionFailed(Connection connection, HttpError error) {
                            new StringBuilder("error : ").append(error.message);
                        }
                    });
                    // Response callbacks are delivered through a handler bound to the main looper.
                    request.startAsync(new Handler(Looper.getMainLooper()));
                    // The body already holds the count, so it can be cleared before the response
                    // arrives.
                    interstitialShowCount = 0;
                }
            }
        });
        // Runs as soon as start returns, clearing any count an earlier launch left behind.
        interstitialShowCount = 0;
    }

    /**
     * 事件上报
     *
     * @param type 事件类型
     */
    public final void trackEvent(String type) {
        // Sends the type with a fresh empty parameter map, exactly as trackEventSimple does.
        dispatchEvent(type, new HashMap<String, String>());
    }

    /**
     * 事件上报
     *
     * @param type 事件类型
     */
    public final void trackEventSimple(String type) {
        dispatchEvent(type, new HashMap<String, String>());
    }

    /**
     * 事件上报
     *
     * @param type 事件类型
     * @param msg  事件消息
     */
    public final void trackTypedEvent(String type, String msg) {
        // A null message falls back to an event with no parameters; otherwise the message is sent
        // under the "Type" key.
        if (null == msg) {
            trackEventSimple(type);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("Type", msg);
        dispatchEvent(type, params);
    }

    /**
     * 事件上报
     *
     * @param type 事件类型
     * @param msg  事件消息
     */
    public final void trackTypedEventAlt(String type, String msg) {
        // Same mapping as trackTypedEvent: null gives no parameters, anything else goes under
        // "Type".
        if (null == msg) {
            trackEventSimple(type);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("Type", msg);
        dispatchEvent(type, params);
    }

    /**
     * Single exit point for every tracking method; it silently does nothing when no listener is
     * set.
     */
    private void dispatchEvent(String type, Map<String, String> params) {
        if (eventListener != null) {
            eventListener.onEvent(type, params);
        }
    }
}
