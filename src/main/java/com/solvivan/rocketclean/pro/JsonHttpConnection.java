package com.solvivan.rocketclean.pro;

import org.json.JSONObject;

/**
 * An HttpConnection that asks for a JSON answer.
 */
public class JsonHttpConnection extends HttpConnection {

    public JsonHttpConnection(String url, Method method, JSONObject params) {
        super(url, method, params);
        setHeader("Accept", "application/json");
    }
}
