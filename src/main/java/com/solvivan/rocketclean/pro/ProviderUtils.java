package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class ProviderUtils {
  private ProviderUtils() {
  }

  /** Calls method on the provider with this authority; null when none answers. */
  public static Bundle call(Context context, String authority, String method, Bundle extras) {
    try {
      return context.getContentResolver().call(Uri.parse("content://" + authority), method, null, extras);
    } catch (RuntimeException e) {
      return null;
    }
  }
}
