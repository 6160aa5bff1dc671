package com.solvivan.rocketclean.pro;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads a server answer into its model class; an unreadable answer gives null.
 */
public final class JsonConverter {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
