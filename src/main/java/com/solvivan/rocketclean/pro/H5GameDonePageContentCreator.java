/*
 * Decides whether the game promotion may fill a completion-page placement, and creates its
 * content. isEligible runs its checks in order and returns false at the first one that fails: the
 * global games switch, network availability, session count, daily limit, display interval, the
 * remote game choice, the completion-page remote switch, an API-level floor for the "knife" game,
 * and the presence of the local promote video. The placement argument is not read.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;
import android.text.TextUtils;

import java.util.Map;

public final class H5GameDonePageContentCreator implements BoostContentValidatorBase {

    private String contentName = "H5GameDonePageContentCreator";

    @Override
    public boolean isEligible(String placement) {
        //检测总宿开关
        if (!H5GamePromoManager.isH5GamesEnabled()) {
            return false;
        }
        //网络是否可以使用
        if (!NetworkUtil2.isNetworkAvailable(AppContext.get())) {
            return false;
        }
        //判断当前是不是第2次
        if (SessionManager.getSessionCount() <= 1) {
            return false;
        }
        //超出每日限定次数
        if (H5GamePromoManager.isDailyLimitReached()) {
            return false;
        }
        //时间间隔不满足
        if (!H5GamePromoManager.isDisplayIntervalPassed()) {
            return false;
        }
        // The default "none" matches the rejection below, so a missing remote value disables the
        // promo.
        String testWhichGame = RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none");
        if (TextUtils.equals("none", testWhichGame)) {
            return false;
        }
        // 总的开关是否打开，场景开关
        if (!RemoteConfig2.getBoolean("topic-1540538665436-806","promote_done_page", false)) {
            return false;
        } else if (TextUtils.equals(testWhichGame, "knife")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        Map<String, String> h5GameResMap = H5GamePromoManager.getH5GameResMap();
        // The promote video must already exist locally. This file check runs only after all the
        // cheaper checks pass.
        if (!H5GamePromoManager.hasResFile(h5GameResMap.get("Promote_Video"))) {
            return false;
        }

        return true;
    }

    @Override
    public String getName() {
        return "H5Game";
    }

    @Override
    public BoostContent createContent() {
        // Each call returns a new, stateless content instance.
        return new H5GameDonePageContent();
    }
}
