package com.solvivan.rocketclean.pro;

import android.content.res.Configuration;

/** App lock page options: the wide pager panel on large screens and the security answer. */
public final class LockRecommendWhitelist {

    private LockRecommendWhitelist() {
    }

    /** Large screens give the pager more room in landscape. */
    public static boolean isWidePanelEnabled() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    /** Remote switch: the lock page recommends with express ads rather than the native page. */
    public static boolean isLockRecommended() {
        return RemoteConfig.getBoolean(false, "Application", "Modules", "AppLock", "LockRecommend");
    }

    /** The answer to the password-reset question, or null when none was set. */
    public static String getSecurityAnswer() {
        return PreferenceStore.open(AppContext.getContext(), "optimizer_app_lock")
                .getString("PREF_KEY_SECURITY_ANSWER", null);
    }
}
