/*
 * Static helpers behind the security scan: they derive an overall security level and issue total
 * from state stored in ScanStateStore, record when a check found something, and keep per-issue
 * "never show" flags in a named preference file. They also perform the individual device checks
 * the scan screen runs (clipboard text, Chrome history before Android M, app lock status) together
 * with matching clean-up actions. Most methods reach the application through AppContext rather
 * than a passed context.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class ScanTimeStore {

    /**
     * Both the per-issue _NEVER_SHOW flags and the scan screen's PREF_KEY_HAS_SCANNED flag live in
     * this file.
     */
    public static PreferenceStore getPreferences() {
        return PreferenceStore.open(AppContext.getContext(),
                "optimizer_security_util");
    }

    // 100: never scanned, 20: open issues, 0: recent record, 10: otherwise.
    public static int getSecurityLevel() {
        int securityLevel;
        // Open threat and virus issues outrank scan age: any nonzero sum gives 20 however recent
        // the last scan is.
        if (!ScanStateStore.hasScannedBefore(AppContext.getContext())) {
            securityLevel = 100;
        } else if (ScanStateStore.getThreatIssueCount(AppContext.getContext()) + ScanStateStore.getVirusIssueCount(AppContext.getContext()) > 0) {
            securityLevel = 20;
        } else if ((System.currentTimeMillis() - ScanStateStore.getLastScanTime(AppContext.getContext())) <= 259200000L
                && (ProcessUtils.getProcessId() == ScanStateStore.getLastProcessId(AppContext.getContext())
                || System.currentTimeMillis() - ScanStateStore.getLastScanTime(AppContext.getContext()) <= 86400000L)) {
            // Reached only when the last scan is at most 259200000 ms (72 hours) old and either
            // this same process recorded it or it is at most 24 hours old; a scan 30 hours ago
            // from a process that has since restarted falls through to 10.
            securityLevel = 0;
        } else {
            securityLevel = 10;
        }
        return securityLevel;
    }

    public static int getIssueCount() {
        // The scan screen uses this total to pick between the success screen and the file-scan
        // screen.
        return ScanStateStore.getIssueCount(AppContext.getContext()) + ScanStateStore.getThreatIssueCount(AppContext.getContext())
                + ScanStateStore.getVirusIssueCount(AppContext.getContext());
    }

    /**
     * The stored process id is what getSecurityLevel compares to decide whether a scan between 24
     * and 72 hours old still counts as recent.
     */
    public static void recordScanTime(long millis) {
        ScanStateStore.setLastScanTime(AppContext.getContext(), millis);
        ScanStateStore.refreshScanTimestamp(AppContext.getContext());
        ScanStateStore.setLastProcessId(AppContext.getContext(), ProcessUtils.getProcessId());
    }

    public static boolean shouldShowIssue(String issueType) {
        // An absent key reads as false, so every issue type shows until setNeverShowIssue has been
        // called for it.
        return !getPreferences().getBoolean(issueType + "_NEVER_SHOW", false);
    }

    public static void setNeverShowIssue(String issueType) {
        getPreferences().putBoolean(issueType + "_NEVER_SHOW", true);
    }

    /**
     * Levels 20 and 100 share one colour, 10 has its own, and 0 or any other value takes the theme
     * colour.
     */
    public static int getLevelColor(int securityLevel, Context context) {
        int color;
        if (securityLevel == 10) {
            color = context.getResources().getColor(R.color.hs);
        } else if (securityLevel == 20) {
            color = context.getResources().getColor(R.color.hr);
        } else if (securityLevel == 100) {
            color = context.getResources().getColor(R.color.hr);
        } else {
            color = ThemeUtils.getThemeColor();
        }
        return color;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // A missing package makes getApplicationInfo throw NameNotFoundException, which the
            // catch turns into false.
            boolean installed = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0) != null;
            new StringBuilder().append("isAppExist(), packageName = ").append(packageName).append(", isExist = ").append(installed);
            return installed;
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder().append("isAppExist(), packageName = ").append(packageName).append(", isExist = false");
            return false;
        }
    }

    public static boolean shouldRecommendAppLock() {
        return !SettingsLauncher.isAppLockOn() && !ScanStateStore.isAppLockPromptDismissed(AppContext.getContext());
    }

    public static boolean isAppLockUnauthorized() {
        return SettingsLauncher.getAppLockCount() > 0 && DeviceStateChecker.hasRequiredPermission();
    }

    public static boolean isClipboardEmpty() {
        // Starts true, so a missing clipboard service, no clip, a clip without items or text, or a
        // caught exception all report empty; only a first item with non-empty text gives false.
        boolean clipboardEmpty = true;
        ClipboardManager clipboardManager = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                boolean hasClip = clipboardManager.hasPrimaryClip();
                if (hasClip) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip == null || primaryClip.getItemCount() <= 0 || TextUtils.isEmpty(primaryClip.getItemAt(0).getText())) {
                        clipboardEmpty = true;
                    } else {
                        clipboardEmpty = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clipboardEmpty;
    }

    /**
     * Replaces the primary clip with a plain-text clip whose label and text are null, which
     * isClipboardEmpty then reports as empty.
     */
    public static void clearClipboard() {
        ((ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, null));
    }

    public static int getChromeHistoryCount() {
        // Stays -1 on Android M or later, when Chrome is not installed, when the query returns no
        // cursor or when it throws.
        int historyCount = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isAppInstalled("com.android.chrome")) {
            Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
            Cursor cursor = null;
            try {
                // Rows of Chrome's bookmarks provider with bookmark=0 are the history entries;
                // clearChromeHistory deletes the same selection.
                cursor = AppContext.getContext().getContentResolver().query(uri, null, "bookmark=0", null, null);
                if (cursor != null) {
                    historyCount = cursor.getCount();
                }
            } catch (Exception e) {
                new StringBuilder().append("checkToGetChromeBrowserHistoryCount(), exception ").append(e.getMessage());
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released whether the count succeeded or the
                // query threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return historyCount;
    }

    public static int clearChromeHistory() {
        // Holds the number of rows deleted, or -1 when the version or Chrome check fails or the
        // delete throws.
        int deletedCount = -1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isAppInstalled("com.android.chrome")) {
            Uri uri = Uri.parse("content://com.android.chrome.browser/bookmarks");
            try {
                deletedCount = AppContext.getContext().getContentResolver().delete(uri, "bookmark=0", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedCount;
    }

    public static void openSecurityIssueList(Context context) {
        // Only an Activity context launches the screen; any other context makes this call do
        // nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, AppLockActivity2.class);
            intent.putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SECURITY_ISSUE_LIST");
            context.startActivity(intent);
        }
    }

    public static void showSecurityNotification(ToolbarActivity activity) {
        DeviceStateChecker.showPermissionGuide(activity);
        String newMessage;
        String oldMessage = AppContext.getContext().getString(R.string.si, AppContext.getContext().getString(R.string.a5y));
        // A remote value of "new" switches the notification text from string si to string sh, both
        // formatted with string a5y; any other value, including the default "old", keeps si, and
        // the notification is posted with id 1001 after the permission guide is shown.
        if ("new".equals(RemoteConfig2.getString("topic-1523088442483-145", "authorized_copywriting_test", "old"))) {
            newMessage = AppContext.getContext().getString(R.string.sh, AppContext.getContext().getString(R.string.a5y));
        } else {
            newMessage = oldMessage;
        }
        NotiOrganizerManager.getInstance().showNotification(AppContext.getContext(),
                newMessage, 1001);
    }
}
