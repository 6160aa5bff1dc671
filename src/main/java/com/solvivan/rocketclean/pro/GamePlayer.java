package com.solvivan.rocketclean.pro;

import android.content.Context;

import org.json.JSONObject;

/**
 * One play of a game: the time the user spends in it (counted per session, a session being the
 * time the game is on screen with no ad over it), the level the game reports, and the hooks the
 * game view calls when the play, its ads and its page change state.
 */
public abstract class GamePlayer {
    public final GameInfo game;
    public final Context appContext;
    public int userLevel;
    public long playTimeMillis;
    public long sessionStartTime;
    private boolean released;

    protected GamePlayer(Context context, GameInfo game) {
        this.appContext = context.getApplicationContext();
        this.game = game;
    }

    /** The stats the game saved for itself, with the play time so far. */
    public GameStats getStats() {
        JSONObject json = GameStorage.readGameJson(appContext, (GameLauncher) this);
        return new GameStats(json == null ? new JSONObject() : json, playTimeMillis);
    }

    /** Adds the open session to the play time. */
    public void endSession() {
        if (sessionStartTime > 0) {
            playTimeMillis += System.currentTimeMillis() - sessionStartTime;
            sessionStartTime = 0;
        }
    }

    /** The game view is gone: the play is finished and its owner told. */
    public void close() {
        if (released) {
            return;
        }
        onGameFinished();
        notifyDestroyed();
    }

    public void release() {
        released = true;
    }

    /** The game could not be loaded. */
    public void notifyError() {
        notifyClosed();
    }

    public void notifyAdClosed() {
        onAdStarted();
    }

    public void markShown(String adTag) {
        onAdFailed(adTag);
    }

    public void markClicked(String adTag) {
        onAdProgress(adTag);
    }

    /** An ad chance came; shown tells whether an ad was there to show. */
    public void setAdVisible(boolean shown, GameLauncher.AdType type) {
        onAdChanceArrived(shown, type);
    }

    protected void onGameFinished() {
        endSession();
    }

    protected abstract void onAdStarted();

    protected abstract void onAdProgress(String tag);

    protected abstract void onAdFailed(String tag);

    protected abstract void onAdChanceArrived(boolean shown, GameLauncher.AdType type);

    public abstract void dispatchEvent(EventRecord event);

    public abstract void notifyClosed();

    protected abstract void notifyDestroyed();
}
