/*
 * Puts a launcher shortcut that opens OneTapBoostActivity on the home screen. It then records in
 * the "rocket_clean_one_tap_boost" preferences that the shortcut was made. On Android O and later
 * it goes through ShortcutCreator; on older releases it broadcasts the launcher install intent
 * itself.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Build;

import com.bridazo.test.module.onetapboost.OneTapBoostActivity;

public final class BoostShortcutHelper {

  public static void createShortcut(Boolean checked) {
    // When checked is true, the shortcut is made only while the created flag is still false. When
    // checked is false, the shortcut is made on every call, whatever the flag holds.
    if (!checked ||
       !PreferenceStore.getInstance(AppContext.getContext(),
       "rocket_clean_one_tap_boost").getBoolean("PREF_KEY_ONE_TAP_BOOST_SHORT_CUT_CREATED", false)) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClass(AppContext.getContext(), OneTapBoostActivity.class);

        ShortcutCreator.createShortcut(
            AppContext.getContext(),
            "one_tap_boost_shortcut",
            R.drawable.a37,
            AppContext.getContext().getString(R.string.sa),
            intent);
      } else {
        final String SHORTCUT_NAME = AppContext.getContext().getString(R.string.sa);

        // This pre-O path wraps the launch intent inside a launcher broadcast, so the launcher
        // rather than this app builds the home-screen icon.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SHORTCUT_NAME);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
            Intent.ShortcutIconResource.fromContext(AppContext.getContext(), R.drawable.a37 /* icon res */));

        Intent intentNow = new Intent("android.intent.action.MAIN");
        intentNow.setClass(AppContext.getContext(), OneTapBoostActivity.class);
        intentNow.setAction(Intent.ACTION_MAIN);
        intentNow.putExtra("duplicate", false);
        intentNow.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The inner intent is what the shortcut fires when tapped; the outer one only carries its
        // name, icon and target to the launcher.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentNow);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        AppContext.getContext().sendBroadcast(intent);
      }
      // The flag is written after either branch without any confirmation from the launcher, so a
      // later call with checked true skips creation.
      PreferenceStore.getInstance(AppContext.getContext(),
          "rocket_clean_one_tap_boost")
          .putBoolean("PREF_KEY_ONE_TAP_BOOST_SHORT_CUT_CREATED", true);
    }

  }
}
