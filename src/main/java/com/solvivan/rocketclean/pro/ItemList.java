/*
 * Holds one page of games with its timestamp, error and next-page token. parseList turns each
 * object in the JSON "list" array into a GameInfo. isEmpty treats any error as empty even when
 * items exist.
 */
package com.solvivan.rocketclean.pro;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemList {
    public long timestamp;
    public final ArrayList<GameInfo> items;
    public Object error;
    public Object nextToken;


    public ItemList() {
        items = new ArrayList<>();
    }


    public static ArrayList<GameInfo> parseList(JSONObject jsonObj) throws JSONException {
        // Throws JSONException if "list" is missing or any element is not an object, so no partial
        // list is returned.
        JSONArray list = jsonObj.getJSONArray("list");
        ArrayList<GameInfo> result = new ArrayList<>();
        final int len = list.length();
        for (int i = 0; i < len; i++) {
            JSONObject g = list.getJSONObject(i);
            result.add(new GameInfo(g));
        }
        return result;
    }

    public final boolean isEmpty() {
        return this.items.size() == 0 || this.error != null;
    }

    public final GameInfo[] toArray() {
        return this.items.toArray(new GameInfo[0]);
    }
}
