/*
 * Starts an H5 game in GameActivity and relays what happens during play to two optional listeners:
 * GameListener gets analytics events and close or destroy notices, AdListener2 gets ad progress.
 * start() stores the listener and either opens the activity or, with no network and no local index
 * file, reports closed at once. When play ends, onGameFinished logs level, play time and rounds as
 * analytics events and hands each non-null one to the GameListener, and only then releases the
 * player. notifyDestroyed clears the listener, so nothing reaches it afterwards.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

import net.vallara.internal.h5game.GameActivity;

public final class GameLauncher extends GamePlayer {
    public Bitmap icon;
    public boolean enabled = true;
    public boolean selected = false;
    public double chance = 0., weight = 1.;
    public int sortIndex;
    public String description;
    public String playerId;
    /**
     * Wall-clock millis taken when the activity is started; stays 0 if start() stopped early
     * offline.
     */
    public long startTime;

    public String gameId;
    public String gameFolder;
    public String gameTitle;
    /**
     * Public and optional; each ad callback below checks it for null before use.
     */
    public AdListener2 adListener;
    private GameListener listener;
    private Context context;

    public GameLauncher(Context context, GameInfo game) {
        super(context, game);
        this.context = context;
    }

    public final GameInfo getGame() {
        return game;
    }

    public final void start(GameListener listener) {
        this.listener = listener;
        // Without a network only games with a local copy can be played
        if (!FileUtils2.isNetworkConnected(context) && !game.isIndexFileExists()) {
            new ServiceException("network_connection_failed", "Start the game without a network.");
            // Offline with no local copy, the listener hears onClosed straight away and
            // GameActivity is never started.
            notifyClosed();
        } else {
            startTime = System.currentTimeMillis();
            GameActivity.start(this);
        }
    }

    /**
     * Replaces any tag already set for that type; returns this so calls can be chained.
     */
    public final GameLauncher setAdTag(AdType type, String tag) {
        adTags.put(type, tag);
        return this;
    }

    public final String getAdTag(AdType type) {
        return adTags.get(type);
    }

    /**
     * True unless the tag is in blockedTypes; with an empty set every tag is allowed.
     */
    public final boolean isAllowed(String tag) {
        return !blockedTypes.contains(tag);
    }

    @Override
    public final void dispatchEvent(EventRecord event) {
        // Read into a local once so the field being cleared by notifyDestroyed can't turn it null
        // between check and call; null events are dropped.
        GameListener listener = this.listener;
        if (listener != null && event != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public final void notifyClosed() {
        GameListener listener = this.listener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    protected final void notifyDestroyed() {
        GameListener listener = this.listener;
        if (listener != null) {
            listener.onDestroyed();
            // Cleared after onDestroyed, so later events, close notices and destroy calls go
            // nowhere.
            this.listener = null;
        }
    }

    @Override
    protected final void onGameFinished() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        if (game.isVisibleChannel()) {
            // The event name then gets "_" plus the game id appended, e.g. "_42", before dispatch;
            // a null event from analytics is skipped.
            EventRecord event = analytics.logEvent(game.getId(), gameId, "h5_game_user_level", Double.valueOf(userLevel), null);
            if (event != null) {
                String suffix = "_" + game.getId();
                if (!TextUtils.isEmpty(suffix)) {
                    event.name += suffix;
                }
                dispatchEvent(event);
            }
        }
        // Runs before the stats and play time are read below.
        super.onGameFinished();
        GameStats stats = getStats();
        HashMap<String, Object> data = new HashMap<>();
        if (!TextUtils.isEmpty(playerId)) {
            data.put("player_id", playerId);
        }

        // Play time rounded to whole seconds
        double seconds = Math.floor((playTimeMillis + 500L) / 1000.);
        // The same data map, holding player_id when set, goes with both the time and the round
        // events.
        EventRecord event = analytics.logEvent(game.getId(), gameId, "h5_game_time", seconds, data);
        dispatchEvent(event);

        if (game.isVisibleChannel()) {
            // Taken from the stats JSON's round_num, 0 when absent.
            double rounds = stats.getRoundNum();
            dispatchEvent(analytics.logEvent(game.getId(), gameId, "h5_game_round", rounds, data));
        }
        // Player resources are released last, after every event has been sent.
        super.release();
    }

    @Override
    protected final void onAdStarted() {
        AdListener2 listener = this.adListener;
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    protected final void onAdProgress(String errorCode) {
        AdListener2 listener = this.adListener;
        if (listener != null) {
            listener.onProgress(errorCode);
        }
    }

    @Override
    protected final void onAdFailed(String failureCode) {
        AdListener2 listener = this.adListener;
        if (listener != null) {
            listener.onFailed(failureCode);
        }
    }

    @Override
    protected final void onAdChanceArrived(boolean validated, AdType type) {
        AdListener2 listener = this.adListener;
        if (listener != null) {
            listener.onChanceArrived(validated, type);
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("shown", validated);
        if (type != null) {
            data.put("type", type.toString());
        }
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        EventRecord event = analytics.logEvent(game.getId(), gameId, "h5_game_ad_show_chance_arrived", 0., data);
        dispatchEvent(event);
    }

    private final HashMap<AdType, String> adTags = new HashMap<>();
    private HashSet<String> blockedTypes = new HashSet<>();
    public boolean visible = true;

    public enum AdType {
        INTERSTITIAL("InterstitialAd"),
        REWARDED_VIDEO("RewardedVideo"),
        BANNER_320_50("Banner320_50");

        private final String label;

        AdType(String label) {
            this.label = label;
        }

        /**
         * Exact, case-sensitive match on the label, e.g. "RewardedVideo" gives REWARDED_VIDEO; an
         * unknown or null label gives null.
         */
        public static AdType fromLabel(String label) {
            return INTERSTITIAL.label.equals(label) ? INTERSTITIAL :
                    REWARDED_VIDEO.label.equals(label) ? REWARDED_VIDEO :
                            BANNER_320_50.label.equals(label) ? BANNER_320_50 : null;
        }
    }

    public interface AdListener2 {
        public void onChanceArrived(boolean validated, AdType type);

        public void onProgress(String errorCode);

        public void onStarted();

        public void onFailed(String failureCode);
    }

    public interface GameListener {
        public void onEvent(EventRecord event);

        public void onClosed();

        public void onDestroyed();
    }
}
