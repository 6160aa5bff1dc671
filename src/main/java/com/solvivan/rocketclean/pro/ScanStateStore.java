/*
 * Static accessors over one shared preferences file that the security scans write and the pages
 * read. Every call opens the file afresh through PreferenceStore, so the class holds no state of
 * its own. Counts, progress, times and flags are single values under fixed keys; the threat and
 * ignored package lists are kept as one comma-joined string each and rebuilt by getList on every
 * read. getThreatCount adds the threat and virus counts.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the security scans leave behind for the pages that read it: issue and threat counts,
 * scan progress and times, threat and ignored packages, and the scan's state flags.
 */
public final class ScanStateStore {
    /**
     * Every key below lives in this one file, so renaming it leaves all values written before
     * under the old name.
     */
    private static final String PREF_FILE = "optimizer_security_scan";

    private ScanStateStore() {
    }

    /**
     * Reopened on every call rather than cached, so each accessor works from whatever Context it
     * is handed.
     */
    private static PreferenceStore prefs(Context context) {
        return PreferenceStore.open(context, PREF_FILE);
    }

    /**
     * A missing or empty value gives an empty list; otherwise the string is split on commas, so
     * "a,b" gives [a, b]. The result is copied into an ArrayList because Arrays.asList is
     * fixed-size and callers add to it.
     */
    private static List<String> getList(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public static void setIssueCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_ISSUE_COUNT", count);
    }

    public static int getIssueCount(Context context) {
        return prefs(context).getInt("PREF_KEY_ISSUE_COUNT", 0);
    }

    public static void setChargingIssueCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_CHARGING_ISSUE_COUNT", count);
    }

    public static void setChromeHistoryCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_CHROME_HISTORY_COUNT", count);
    }

    /** Browsing-history traces the last scan found (the security alert shows it). */
    public static int getCount(Context context) {
        return prefs(context).getInt("PREF_KEY_CHROME_HISTORY_COUNT", 0);
    }

    /** Threats the last security scan found. */
    public static void setTotalIssueCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_THREAT_ISSUE_COUNT", count);
    }

    public static int getThreatIssueCount(Context context) {
        return prefs(context).getInt("PREF_KEY_THREAT_ISSUE_COUNT", 0);
    }

    public static void setVirusCount(Context context, int count) {
        prefs(context).putInt("PREF_KEY_VIRUS_COUNT", count);
    }

    public static int getVirusIssueCount(Context context) {
        return prefs(context).getInt("PREF_KEY_VIRUS_COUNT", 0);
    }

    /**
     * The sum of the two stored counts: 2 threat issues and 1 virus give 3, and 0 when neither was
     * ever set.
     */
    public static int getThreatCount(Context context) {
        return getThreatIssueCount(context) + getVirusIssueCount(context);
    }

    public static void setScanProgress(Context context, int progress) {
        prefs(context).putInt("PREF_KEY_SCAN_PROGRESS", progress);
    }

    /**
     * Reads the stored list, appends the package and writes it back joined with commas, so "a"
     * becomes "a,b". Adding a package already present writes nothing.
     */
    public static void addThreat(Context context, String packageName) {
        List<String> threats = getList(context, "PREF_KEY_THREAT_PACKAGES");
        if (!threats.contains(packageName)) {
            threats.add(packageName);
            prefs(context).putString("PREF_KEY_THREAT_PACKAGES", TextUtils.join(",", threats));
        }
    }

    public static List<String> getIgnoredPackages(Context context) {
        return getList(context, "PREF_KEY_IGNORED_PACKAGES");
    }

    /**
     * Same read, append and rejoin as addThreat, over the ignored list; duplicates are skipped.
     */
    public static void addIgnoredPackage(Context context, String packageName) {
        List<String> ignored = getIgnoredPackages(context);
        if (!ignored.contains(packageName)) {
            ignored.add(packageName);
            prefs(context).putString("PREF_KEY_IGNORED_PACKAGES", TextUtils.join(",", ignored));
        }
    }

    public static void setLastThreatPackage(Context context, String packageName) {
        prefs(context).putString("PREF_KEY_LAST_THREAT_PACKAGE", packageName);
    }

    /**
     * Sets the has-scanned flag and raises the scan count by one, so the first call takes it from
     * 0 to 1. The current count comes from getScanCount, which opens the file with AppContext's
     * context rather than the one passed in.
     */
    public static void markScanStarted(Context context) {
        prefs(context).putBoolean("PREF_KEY_HAS_SCANNED", true);
        prefs(context).putInt("PREF_KEY_SCAN_COUNT", getScanCount() + 1);
    }

    public static boolean hasScannedBefore(Context context) {
        return prefs(context).getBoolean("PREF_KEY_HAS_SCANNED", false);
    }

    public static int getScanCount() {
        return prefs(AppContext.getContext()).getInt("PREF_KEY_SCAN_COUNT", 0);
    }

    public static void setScanCompleted(Context context, boolean completed) {
        prefs(context).putBoolean("PREF_KEY_SCAN_COMPLETED", completed);
    }

    public static void setLastScanTime(Context context, long millis) {
        prefs(context).putLong("PREF_KEY_LAST_SCAN_TIME", millis);
    }

    public static long getLastScanTime(Context context) {
        return prefs(context).getLong("PREF_KEY_LAST_SCAN_TIME", 0);
    }

    /** Marks when the scan record last changed. */
    public static void refreshScanTimestamp(Context context) {
        // Stores the wall-clock time in milliseconds at the moment of the call.
        prefs(context).putLong("PREF_KEY_SCAN_RECORD_TIME", System.currentTimeMillis());
    }

    public static void setLastProcessId(Context context, int pid) {
        prefs(context).putInt("PREF_KEY_LAST_PROCESS_ID", pid);
    }

    public static int getLastProcessId(Context context) {
        // -1 when no process id has been stored.
        return prefs(context).getInt("PREF_KEY_LAST_PROCESS_ID", -1);
    }

    public static boolean isRealTimeProtectionOn(Context context) {
        // Reads as on until something stores false.
        return prefs(context).getBoolean("PREF_KEY_REAL_TIME_PROTECTION", true);
    }

    public static boolean isAppLockPromptDismissed(Context context) {
        return prefs(context).getBoolean("PREF_KEY_APP_LOCK_PROMPT_DISMISSED", false);
    }

    public static boolean isDeepScanPending(Context context) {
        return prefs(context).getBoolean("PREF_KEY_DEEP_SCAN_PENDING", false);
    }

    public static void setScanPending(Context context, boolean pending) {
        prefs(context).putBoolean("PREF_KEY_SCAN_PENDING", pending);
    }

    public static void setScanRunning(Context context, boolean running) {
        prefs(context).putBoolean("PREF_KEY_SCAN_RUNNING", running);
    }
}
