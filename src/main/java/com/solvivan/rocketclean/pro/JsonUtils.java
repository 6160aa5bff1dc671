package com.solvivan.rocketclean.pro;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class JsonUtils {
  private JsonUtils() {
  }

  /** The JSON object text as nested maps and lists, or null when it does not parse. */
  public static Map<String, Object> toMap(String json) {
    try {
      return AdConfigReader.toMap(new JSONObject(json));
    } catch (JSONException | NullPointerException e) {
      return null;
    }
  }
}
