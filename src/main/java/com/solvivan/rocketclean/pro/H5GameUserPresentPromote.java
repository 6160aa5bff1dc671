/*
 * Promotes the game on the user-present path. It records the display and then launches
 * H5GamePromoteActivity with the user-present entry extra. checkEligibility applies the same gates
 * as the other promo paths, using the "promote_screen_open" switch and the local "Promote_Video"
 * file, and reports the result through the callback synchronously.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

public final class H5GameUserPresentPromote implements PromotionBack {

    @Override
    public String getName() {
        return "H5GamePromote";
    }

    @Override
    public void launch() {
        H5GamePromoManager.recordDisplay();
        Context context = AppContext.get();
        // The activity is started from the application context, not from an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is required below.
        Intent intent = new Intent(context, H5GamePromoteActivity.class);
        // This extra value makes the promote screen log user-present view and click events rather
        // than main-back-launcher ones.
        intent.putExtra("EXTRA_ENTER_FROM", "ENTER_FROM_USER_PRESENT_ALERT").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void checkEligibility(Callback callback) {
        Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
        callback.onResult(H5GamePromoManager.isH5GamesEnabled()
                && NetworkUtil2.isNetworkAvailable(AppContext.get())
                && RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_screen_open", false)
                && H5GamePromoManager.isDisplayIntervalPassed()
                && !H5GamePromoManager.isDailyLimitReached()
                && !TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "none")
                && H5GamePromoManager.hasResFile(h5GameResMap.get("Promote_Video"))
                && !(TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "knife")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) );
    }
}
