/*
 * Starts AppBoostSpreadActivity from the caller's activity and passes it the completion-screen
 * arguments as intent extras. getName matches the name AppBoostPromoteCondition reports for the
 * same content.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;

public final class AppBoostPromoteLauncher implements BoostContent {

    @Override
    public final String getName() {
        return "AppBoostPromote";
    }

    @Override
    public final void showContent(Activity currentActivity, String entrance, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {

        Intent mainIntent = new Intent(currentActivity, AppBoostSpreadActivity.class);
        // The entrance travels under the module-name key, and all five values are passed exactly
        // as given, null included.
        mainIntent.putExtra("EXTRA_KEY_MODULE_NAME", entrance);
        mainIntent.putExtra("EXTRA_KEY_ORIGIN", origin);
        mainIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        mainIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        mainIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        currentActivity.startActivity(mainIntent);
    }
}
