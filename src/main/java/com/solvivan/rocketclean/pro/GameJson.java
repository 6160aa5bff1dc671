/*
 * Keeps the JSON object passed to its constructor in a private field.
 */
package com.solvivan.rocketclean.pro;

import org.json.JSONObject;

public final class GameJson {
    private JSONObject json;

    public GameJson(JSONObject json) {
        this.json = json;
    }
}
