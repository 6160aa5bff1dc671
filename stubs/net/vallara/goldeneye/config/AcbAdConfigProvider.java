package net.vallara.goldeneye.config;

import android.content.Context;

/**
 * Stand-in for the ad SDK's config provider: names the authority under which the ad config map is
 * served to other processes. No provider is registered here, so such reads give an empty map.
 */
public final class AcbAdConfigProvider {
  private AcbAdConfigProvider() {
  }

  public static String m(Context context) {
    return context.getPackageName() + ".adconfig";
  }
}
