package com.solvivan.rocketclean.pro;

import android.util.Base64;

/**
 * The config server sends the ads config as Base64 of its UTF-8 JSON text (the transport format
 * of the adsConfig field).
 */
public final class ConfigDecoder {
  private ConfigDecoder() {
  }

  /** The JSON text, or null when the value is not valid Base64. */
  public static String decode(String encoded) {
    try {
      return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
    } catch (Exception e) {
      return null;
    }
  }
}
