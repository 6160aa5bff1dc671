/*
 * Decides whether to show a rate-us dialog after a memory boost, and shows it once. matches passes
 * only on the memory boost page, and only with a nonzero remote count, no earlier display, the pro
 * check passing, a real clean in this session, enough memory freed and enough cleans. display
 * records the showing before it opens the dialog.
 */
package com.solvivan.rocketclean.pro;

import android.os.Build;

public final class BoostRateAlert implements DoneBackMainContent {
    @Override
    public final String getName() {
        return "BoostRateAlert";
    }

    @Override
    public final boolean matches(String page) {
        if (!"MemoryBoost".equals(page)) {
            return false;
        }
        // A remote value of 0 turns the alert off; the same value, default 6, is later the minimum
        // clean count.
        if (RemoteConfig.getInt(6, new String[]{"Application", "Modules", "RateAlert", "Boost"}) ==0) {
            return false;
        }
        PreferenceStore prefStore = PreferenceStore.of(AppContext.get(), "optimizer_rate_alert");
        if (prefStore.getBoolean("PREF_KEY_MEMORY_BOOST_RATE_ALERT_SHOWED", false)) {
            return false;
        }
        if (!ProChecker.isPro()) return false;

        if (!BoostPrefs.isRealCleanInSession()) {
            return false;
        }

        boolean enoughClean;
        // From API 26 on, the freed size is not checked; below that at least 50 MiB must have been
        // freed, so 52,428,800 bytes / 1024 / 1024 = 50 passes.
        if (Build.VERSION.SDK_INT >= 26) {
            enoughClean = true;
        } else {
            long scanSize = BoostPrefs.getLastCleanMemorySize();
            enoughClean = scanSize / 1024 / 1024 >= 50;
        }

        double scanConfig = RemoteConfig.getInt(6, new String[]{"Application", "Modules", "RateAlert", "Boost"});
        return BoostPrefs.getCleanCount() >= scanConfig && enoughClean;
    }

    @Override
    public final void display(final BaseActivity activity) {
        PreferenceStore prefStore = PreferenceStore.of(AppContext.get(), "optimizer_rate_alert");
        // The flag is set before the dialog opens, so matches returns false from then on.
        prefStore.putBoolean("PREF_KEY_MEMORY_BOOST_RATE_ALERT_SHOWED", true);
        ProChecker.markShown();

        String message = "";
        // From API 26 on, a fixed message is used; below that the message includes the formatted
        // size last freed.
        if (Build.VERSION.SDK_INT >= 26) {
            message = activity.getString(R.string.a_k);
        } else {
            FileSizeFormatter cleanSizeFormatter = new FileSizeFormatter(BoostPrefs.getLastCleanMemorySize());
            message = activity.getString(R.string.vj, cleanSizeFormatter.sizeText);
        }
        String appName = activity.getString(R.string.a7j);
        String subjectText = activity.getString(R.string.vb, appName);
        activity.showDialog(new RateUsDialog(activity, message, "Boost"));
    }
}
