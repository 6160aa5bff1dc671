/*
 * Opens the full auto booster done screen with the given titles, module and origin, then records
 * the promotion. The count and time it stores are what AutoBoosterContentValidator reads to limit
 * how often this content is shown.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;

public final class AutoBoosterContent implements BoostContent {
    private String modulePrefix;

    public AutoBoosterContent(String modulePrefix) {
        this.modulePrefix = modulePrefix;
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final void showContent(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, AutoBoosterDoneActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        // Null labels are replaced by empty text so the done screen always receives a value for
        // these extras.
        CharSequence labelTitleText = labelTitle == null ? "" : labelTitle;
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitleText);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle == null ? "" : labelSubtitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        // Removes the transition so the done screen appears at once.
        activity.overridePendingTransition(0, 0);
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.get(), "optimizer_auto_booster_content");
        // The promotion count starts at 0 when missing and rises by one per showing.
        preferenceStore.putInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", preferenceStore.getInt("AUTO_BOOSTER_HAS_PROMOTED_COUNT", 0) + 1);
        preferenceStore.putLong("AUTO_BOOSTER_LAST_PROMOTED_TIME", System.currentTimeMillis());
        // The placement name is the prefix plus "_AutoBooster", e.g. "DonePage_AutoBooster"; a
        // null prefix becomes "null_AutoBooster".
        Analytics.logEvent("Content_Viewed", "Placement_Content", new StringBuilder(String.valueOf(modulePrefix)).append(
                "_AutoBooster").toString());
    }
}
