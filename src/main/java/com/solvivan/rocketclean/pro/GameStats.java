/*
 * Wraps a stats JSON object; each getter reads one key with optInt, so a missing or unreadable
 * value comes back as 0.
 */
package com.solvivan.rocketclean.pro;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameStats {
    public final JSONObject json;

    public GameStats(JSONObject json) {
        this.json = json;
    }

    /**
     * Writes the time into the caller's own object, not a copy; a JSONException is ignored.
     */
    public GameStats(JSONObject json, long tm) {
        this.json = json;
        try {
            this.json.put("time", tm);
        } catch (JSONException e) {
        }
    }

    public final int getRoundNum() {
        return json.optInt("round_num");
    }

    public final int getHighScore() {
        return json.optInt("high_score");
    }

    public final int getRewardOffline() {
        return json.optInt("reward_offline");
    }

    public final int getChallengingLevels() {
        return json.optInt("challenging_levels");
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + ":" + json;
    }
}
