/*
 * Decides whether the game promo may fill the main back-launcher slot, and launches
 * H5GamePromoteActivity tagged with that entry source. shouldShow uses the same gates as the push
 * and user-present paths, with the "promote_main_back_launcher" switch and the "Promote_Video"
 * file. Because the checks are joined with a short-circuiting && chain, later checks such as the
 * file lookup run only when all earlier ones pass. Unlike the completion-page creator, shouldShow
 * has no session-count check.
 */
package com.solvivan.rocketclean.pro;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

public final class H5GameMainBackLauncherPromote implements MainBackLauncherContent {

    @Override
    public boolean shouldShow() {
        // The resource map is fetched before the chain runs, even when an earlier gate fails.
        Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
        return  H5GamePromoManager.isH5GamesEnabled()
                && NetworkUtil2.isNetworkAvailable(AppContext.get())
                && RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_main_back_launcher", false)
                && H5GamePromoManager.isDisplayIntervalPassed()
                && !H5GamePromoManager.isDailyLimitReached()
                && !TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "none")
                && H5GamePromoManager.hasResFile(h5GameResMap.get("Promote_Video"))
                && !(TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "knife")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) ;
    }

    @Override
    public String getName() {
        return "H5GamePromote";
    }

    @Override
    public void show(BaseActivity activityContext) {
        // The display is recorded before the activity starts, which feeds the shared interval and
        // daily-limit checks.
        H5GamePromoManager.recordDisplay();
        Intent intent = new Intent(activityContext, H5GamePromoteActivity.class);
        // Any EXTRA_ENTER_FROM value other than the user-present one makes the promote screen log
        // main-back-launcher view and click events.
        intent.putExtra("EXTRA_ENTER_FROM", "ENTER_FROM_MAIN_BACK_LAUNCHER").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activityContext.startActivity(intent);
    }
}
