/*
 * Decides whether the user-present scheduled scan may run and then launches it. checkEligibility
 * passes if the remote gate is on, the mode is non-zero, nothing was recorded for the current
 * epoch day and the local hour is 10 to 22. Modes 1–3 then require a gap of 1, 2 or 3 days, with
 * an offline fallback in checkOfflineLimit. Modes 4–6 filter by weekday and go through an
 * AppScanManager instance kept in limiter. launch stores the last-scan time that the next check
 * reads.
 */
package com.solvivan.rocketclean.pro;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.Calendar;

/**
 * Scheduled scan task. Checks time, network and rate-limit conditions.
 */
public final class UserPresentScanTask implements PromotionBack {

    /**
     * Created lazily by the weekday modes and kept for the lifetime of this task object, so its
     * state carries over between checks.
     */
    private AppScanManager limiter;

    @Override
    public final String getName() {
        return "UserPresentScheduledScan";
    }

    @Override
    public final void launch() {
        try {
            Intent intent = new Intent(AppContext.get(), ScheduledScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starts ScheduledScanActivity, not ScheduledScanActivity2.
            AppContext.get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Record scan time
        ScheduledScanPrefs.PrefAccess.putLong("PREF_KEY_LAST_SCAN_TIME", System.currentTimeMillis());
    }

    @Override
    public final void checkEligibility(PromotionBack.Callback callback) {
        if (!ScheduledScanGate.isEnabled()) {
            callback.onResult(false);
            return;
        }
        int scanMode = ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_SCAN_MODE");
        if (scanMode == 0) {
            callback.onResult(false);
            return;
        }
        long nowMs = System.currentTimeMillis();
        // Days are whole days since the epoch in UTC, while the hour window below uses the default
        // time zone.
        long nowDay = nowMs / (1000 * 60 * 60 * 24);
        long lastScanDay = ScheduledScanPrefs.PrefAccess.getLong("PREF_KEY_LAST_SCAN_TIME") / (1000 * 60 * 60 * 24);
        // Blocks a second scan on the same day; mode 1 needs nothing beyond this, so it passes on
        // any later day.
        if (lastScanDay >= nowDay) {
            callback.onResult(false);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMs);
        // Time window: 10:00 - 22:59
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10 || calendar.get(Calendar.HOUR_OF_DAY) > 22) {
            callback.onResult(false);
            return;
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (scanMode) {
            case 1:
                if (!NetworkUtils.isNetworkAvailable()) {
                    checkOfflineLimit(callback, nowDay);
                    return;
                }
                callback.onResult(true);
                return;
            case 2:
                // Example: last scan on day 100 fails on day 101 (gap 1) and passes on day 102
                // (gap 2).
                if (nowDay - lastScanDay < 2) {
                    callback.onResult(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    checkOfflineLimit(callback, nowDay);
                    return;
                }
                callback.onResult(true);
                return;
            case 3:
                if (nowDay - lastScanDay < 3) {
                    callback.onResult(false);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    checkOfflineLimit(callback, nowDay);
                    return;
                }
                callback.onResult(true);
                return;
            case 4:
                // With Calendar numbering, which starts at Sunday = 1, this mode skips Tuesday,
                // Thursday and Saturday.
                switch (dayOfWeek) {
                    case 3:
                    case 5:
                    case 7:
                        callback.onResult(false);
                        return;
                    default:
                        if (limiter == null) {
                            limiter = new AppScanManager();
                        }
                        // A complete scan is reset and reported eligible; otherwise a scan is
                        // started and this check reports false.
                        if (limiter.isScanComplete()) {
                            limiter.reset();
                            callback.onResult(true);
                            return;
                        } else {
                            limiter.startScan();
                            callback.onResult(false);
                            return;
                        }
                }
            case 5:
                switch (dayOfWeek) {
                    // This mode skips Saturday and Sunday.
                    case 7:
                    case 1:
                        callback.onResult(false);
                        return;
                    default:
                        if (limiter == null) {
                            limiter = new AppScanManager();
                        }
                        if (limiter.isScanComplete()) {
                            limiter.reset();
                            callback.onResult(true);
                            return;
                        } else {
                            limiter.startScan();
                            callback.onResult(false);
                            return;
                        }
                }
            case 6:
                // This mode skips only Sunday.
                if (dayOfWeek == 1) {
                    callback.onResult(false);
                    return;
                }
                if (limiter == null) {
                    limiter = new AppScanManager();
                }
                if (limiter.isScanComplete()) {
                    limiter.reset();
                    callback.onResult(true);
                    return;
                } else {
                    limiter.startScan();
                    callback.onResult(false);
                    return;
                }
        }
    }

    /**
     * Counts offline checks per day, resetting the counter when the stored day changes. The sixth
     * offline check of a day and every later one report true; the first five report false, for
     * example a stored count of 5 becomes 6 and passes.
     */
    private static void checkOfflineLimit(PromotionBack.Callback callback, long nowDay) {
        long lastCheckDay = ScheduledScanPrefs.PrefAccess.getLong("PREF_KEY_LAST_OFFLINE_SCAN_CHECK_DAY");
        if (lastCheckDay != nowDay) {
            ScheduledScanPrefs.PrefAccess.putInt("PREF_KEY_OFFLINE_SCHEDULED_SCAN_CHECK_COUNT", 0);
            ScheduledScanPrefs.PrefAccess.putLong("PREF_KEY_LAST_OFFLINE_SCAN_CHECK_DAY", nowDay);
        }
        int checkCount = ScheduledScanPrefs.PrefAccess.getInt("PREF_KEY_OFFLINE_SCHEDULED_SCAN_CHECK_COUNT");
        ScheduledScanPrefs.PrefAccess.putInt("PREF_KEY_OFFLINE_SCHEDULED_SCAN_CHECK_COUNT", checkCount + 1);
        if (checkCount + 1 > 5) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
