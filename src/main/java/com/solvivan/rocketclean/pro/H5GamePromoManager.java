/*
 * Decides when to promote the built-in H5 games, opens them, and downloads their promotion media
 * into an app folder. isDailyLimitReached and isDisplayIntervalPassed gate each display using
 * remote-config limits and timestamps in the optimizer_recommend_h5_game store. recordDisplay
 * updates those timestamps after a display, and openGameOrLottery stamps the last play time, which
 * makes the interval grow while the games go unplayed. autoDownloadResources reads remote config
 * to choose files from getH5GameResMap, and the existence checks find each file by name once its
 * download has been renamed into place.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.bravoria.cashcenter.lottery.LotteryWheelActivity;
import com.bridazo.test.module.h5games.GameActivity;

import java.io.File;
import java.util.Map;

public final class H5GamePromoManager {
    /**
     * Subfolder under getResRootDir that every resource path helper uses.
     */
    private static String resFolderName = "privacy_games_res";

    /**
     * Compares today's display count with the remote maximum, whose default 2.0 allows two
     * displays a day. On a new day it zeroes the count and returns false, so the first check of a
     * day never blocks. Example: last display today with a count of 2 gives 2 < 2.0, which is
     * false, so the limit is reached.
     */
    public static boolean isDailyLimitReached() {
        boolean limitReached = true;
        if (DateUtils.isSameDay(getLastDisplayTimestamp())) {
            if (PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").getInt("PREF_KEY_SAME_DAY_DISPLAY_TIMES", 0) < RemoteConfig2.getDouble("topic-1540538665436-806", "max_frequency_of_promote", 2.0d)) {
                limitReached = false;
            }
            return limitReached;
        }
        // A new day starts the display count over
        PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").putInt("PREF_KEY_SAME_DAY_DISPLAY_TIMES", 0);
        return false;
    }

    private static Long getLastDisplayTimestamp() {
        return PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").getLong("PREF_KEY_LAST_DISPLAY_TIMESTAMP");
    }

    public static boolean isDisplayIntervalPassed() {
        long interval;
        // Converts a value in hours to milliseconds; the default 1.0 gives 3,600,000 ms.
        long baseInterval = (long) (RemoteConfig2.getDouble("topic-1540538665436-806", "interval_time_of_promote", 1.0d) * 60.0d * 60.0d * 1000.0d);
        // A zero last-play time means none has been stored yet. Stamping it now makes the first
        // check use only the base gap and starts the clock for the unused-day growth.
        if (0 == PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").getLong("PREF_KEY_LAST_PLAY_GAME_TIME")) {
            PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").putLong("PREF_KEY_LAST_PLAY_GAME_TIME", System.currentTimeMillis());
        }
        // Every full day without playing extends the interval by the configured hours
        if (System.currentTimeMillis() - PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").getLong("PREF_KEY_LAST_PLAY_GAME_TIME") > 86400000) {
            // Whole days come from long division before the double math. Example with the
            // defaults: a last play 50 hours ago gives 50 / 24 = 2 days, so the gap is 1 h + 2 ×
            // 12 h = 25 h.
            interval = (long) (baseInterval + (System.currentTimeMillis() - PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").getLong("PREF_KEY_LAST_PLAY_GAME_TIME")) / 86400000L * RemoteConfig2.getDouble("topic-1540538665436-806", "promote_delay_time_per_24h_unuse", 12.0d) * 60.0d * 60.0d * 1000.0d);
        } else {
            interval = baseInterval;
        }
        // The comparison is strict, so a display exactly one gap after the last one is still
        // refused.
        return System.currentTimeMillis() - getLastDisplayTimestamp() > interval;
    }

    /**
     * Call after a promotion is shown. It sets the timestamp that both gates read and adds one to
     * the same-day count, which isDailyLimitReached resets on the next day.
     */
    public static void recordDisplay() {
        PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").putLong("PREF_KEY_LAST_DISPLAY_TIMESTAMP", System.currentTimeMillis());
        int displayTimes = PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").getInt("PREF_KEY_SAME_DAY_DISPLAY_TIMES", 0);
        PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").putInt("PREF_KEY_SAME_DAY_DISPLAY_TIMES", displayTimes + 1);
    }

    /**
     * hasResFile and isResFileReady build the same path, so they give the same answer for a name.
     * Both see a file only after its temporary download has been renamed.
     */
    public static boolean hasResFile(String fileName) {
        return new File(getResFileAbsolutePath(fileName)).exists();
    }

    public static boolean isResFileReady(String fileName) {
        return new File(getResFilePath(fileName)).exists();
    }

    /**
     * Returns a file URI for the downloaded file, or null while it is absent.
     */
    public static String getResFileUri(String fileName) {
        if (hasResFile(fileName)) {
            return new File(getResFileAbsolutePath(fileName)).toURI().toString();
        }
        return null;
    }

    /**
     * Returns the plain path, or null while the file is absent, so callers must check for null.
     */
    public static String getResPathIfExists(String fileName) {
        if (isResFileReady(fileName)) {
            return getResFilePath(fileName);
        }
        return null;
    }

    /**
     * "knife" selects the knife game's file map; any other value, including the default "none",
     * selects the cash map. Keys such as Promote_Icon name the files that autoDownloadResources
     * fetches.
     */
    public static Map<String, String> getH5GameResMap() {
        String resKey;
        if (TextUtils.equals("knife", RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"))) {
            resKey = "KnifeResName";
        } else {
            resKey = "CashResName";
        }
        return (Map<String, String>) RemoteConfig.getMap("Application", "Modules", "H5Games", resKey);
    }

    /**
     * Passes the labels and origin to H5GameActivity as extras and starts it with no transition
     * animation.
     */
    public static void openPromotionDetail(Activity activity, String moduleName, String origin, String toolbarTitle, CharSequence labelTitle, CharSequence labelSubtitle) {
        Intent intent = new Intent(activity, H5GameActivity.class);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleName);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Stamps the last play time before checking the switches, so a call resets the unused-day
     * growth in isDisplayIntervalPassed even when the games are disabled. The same test_which_game
     * value that getH5GameResMap reads chooses between the knife game and the lottery wheel.
     */
    public static void openGameOrLottery(Activity activity) {
        EventLogger.logEvent("topic-1540538665436-806", "main_page_view");
        PreferenceStore.get(AppContext.get(), "optimizer_recommend_h5_game").putLong("PREF_KEY_LAST_PLAY_GAME_TIME", System.currentTimeMillis());
        if (isH5GamesEnabled()) {
            if (TextUtils.equals("knife", RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"))) {
                activity.startActivity(new Intent(activity, GameActivity.class));
            } else {
                activity.startActivity(new Intent(activity, LotteryWheelActivity.class));
            }
        }
    }

    /**
     * True when either the cash switch or the knife switch is on; both default to false.
     */
    public static boolean isH5GamesEnabled() {
        return RemoteConfig.getBoolean(false, "Application", "Modules", "H5Games", "SwitchController", "IfOpenCash") || RemoteConfig.getBoolean(false, "Application", "Modules", "H5Games", "SwitchController", "IfOpenKnife");
    }

    /**
     * Starts downloads only for files the current remote config will show and that are not on disk
     * yet. Each URL is RemoteUrl with the file name appended directly. Nothing is fetched when the
     * games are off or RemoteUrl is empty.
     */
    public static void autoDownloadResources() {
        if (!isH5GamesEnabled()) {
            new StringBuilder("stop download res GameConfigSwitchOn is").append(isH5GamesEnabled());
            return;
        }
        String remoteUrl = RemoteConfig.getString("", "Application", "Modules", "H5Games", "RemoteUrl");
        if (!TextUtils.isEmpty(remoteUrl)) {
            Map<String, String> h5GameResMap = getH5GameResMap();
            new StringBuilder("auto promote_main_page ").append(RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page", "none"));
            // The main page uses either a photo, or a video plus its preview picture; any other
            // value fetches nothing here.
            if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page", "none"), "photo")) {
                if (!isResFileReady(h5GameResMap.get("Promote_MainPage_Photo"))) {
                    downloadResFile(remoteUrl + h5GameResMap.get("Promote_MainPage_Photo"), h5GameResMap.get("Promote_MainPage_Photo"));
                }
            } else if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page", "none"), "video")) {
                if (!hasResFile(h5GameResMap.get("Promote_MainPage_Video"))) {
                    downloadResFileCopy(remoteUrl + h5GameResMap.get("Promote_MainPage_Video"), h5GameResMap.get("Promote_MainPage_Video"));
                }
                if (!isResFileReady(h5GameResMap.get("Promote_MainPage_Video_Pic"))) {
                    downloadResFile(remoteUrl + h5GameResMap.get("Promote_MainPage_Video_Pic"), h5GameResMap.get("Promote_MainPage_Video_Pic"));
                }
            }
            // The from-done page can share files with the main page. When both use the same media
            // type, the block above has already started those downloads.
            if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page_from_done", "none"), RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page", "none"))) {
                // Nothing more to fetch for the from-done page.
            } else if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page_from_done", "none"), "photo")) {
                if (!isResFileReady(h5GameResMap.get("Promote_MainPage_Photo"))) {
                    downloadResFile(remoteUrl + h5GameResMap.get("Promote_MainPage_Photo"), h5GameResMap.get("Promote_MainPage_Photo"));
                }
            } else if (TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "promote_main_page_from_done", "none"), "video")) {
                if (!hasResFile(h5GameResMap.get("Promote_MainPage_Video"))) {
                    downloadResFileCopy(remoteUrl + h5GameResMap.get("Promote_MainPage_Video"), h5GameResMap.get("Promote_MainPage_Video"));
                }
                if (!isResFileReady(h5GameResMap.get("Promote_MainPage_Video_Pic"))) {
                    downloadResFile(remoteUrl + h5GameResMap.get("Promote_MainPage_Video_Pic"), h5GameResMap.get("Promote_MainPage_Video_Pic"));
                }
            }
            new StringBuilder("auto test_which_game ").append(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"));
            // The icon is needed whenever any game is under test, whichever one.
            if (!TextUtils.equals(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"), "none")) {
                if (!isResFileReady(h5GameResMap.get("Promote_Icon"))) {
                    downloadResFile(remoteUrl + h5GameResMap.get("Promote_Icon"), h5GameResMap.get("Promote_Icon"));
                }
            }
            new StringBuilder("auto test_which_game ").append(RemoteConfig2.getString("topic-1540538665436-806", "test_which_game", "none"));
            if (RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_push", false)) {
                if (!isResFileReady(h5GameResMap.get("Promote_Push"))) {
                    downloadResFile(remoteUrl + h5GameResMap.get("Promote_Push"), h5GameResMap.get("Promote_Push"));
                }
            }
            new StringBuilder("auto promote_push ").append(RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_screen_open", false));
            new StringBuilder("auto promote_main_back_launcher ").append(RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_done_page", false));
            // One promotion video serves both the screen-open and the done-page promotions, so
            // either flag triggers the download.
            if ((RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_screen_open", false) || RemoteConfig2.getBoolean("topic-1540538665436-806", "promote_done_page", false)) && !hasResFile(h5GameResMap.get("Promote_Video"))) {
                downloadResFileCopy(remoteUrl + h5GameResMap.get("Promote_Video"), h5GameResMap.get("Promote_Video"));
            }
        }
    }

    // Downloads into a temporary file and renames it once the download succeeds
    private static void downloadResFile(String url, final String fileName) {
        // When offline, nothing is scheduled; a later autoDownloadResources call tries again
        // because the final file is still missing.
        if (NetworkUtil2.isConnected(AppContext.get())) {
            FileDownloader fileDownloader = new FileDownloader(url, getResFilePath(fileName + ".temporary"));
            fileDownloader.listener = new FileDownloader.DownloadListener() {
                @Override
                public final void onDownloadSuccess() {
                    // Renaming only on success keeps the existence checks from seeing a partly
                    // written file.
                    new File(H5GamePromoManager.getResFileAbsolutePath(fileName + ".temporary")).renameTo(new File(H5GamePromoManager.getResFileAbsolutePath(fileName)));
                }
            };
            fileDownloader.start();
        }
    }

    /**
     * Differs from downloadResFile only in which path helper it calls. Both helpers return the
     * same string, so the target file is the same.
     */
    private static void downloadResFileCopy(String url, final String fileName) {
        if (NetworkUtil2.isConnected(AppContext.get())) {
            FileDownloader fileDownloader = new FileDownloader(url, getResFileAbsolutePath(fileName + ".temporary"));
            fileDownloader.listener = new FileDownloader.DownloadListener() {
                @Override
                public final void onDownloadSuccess() {
                    new File(H5GamePromoManager.getResFileAbsolutePath(fileName + ".temporary")).renameTo(new File(H5GamePromoManager.getResFileAbsolutePath(fileName)));
                }
            };
            fileDownloader.start();
        }
    }

    private static String getResFilePath(String fileName) {
        return getResRootDir() + File.separator + resFolderName + File.separator + fileName;
    }

    private static String getResFileAbsolutePath(String fileName) {
        return getResRootDir() + File.separator + resFolderName + File.separator + fileName;
    }

    /**
     * Prefers the app's external Download folder. When that folder is null, missing or throws, it
     * falls back to the same-named entry that getFileStreamPath gives in internal storage.
     */
    private static String getResRootDir() {
        File externalFilesDir;
        try {
            externalFilesDir = AppContext.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (externalFilesDir == null || !externalFilesDir.exists()) {
                externalFilesDir = AppContext.get().getFileStreamPath(Environment.DIRECTORY_DOWNLOADS);
            }
            return externalFilesDir.getAbsolutePath();
        } catch (Exception e) {
            externalFilesDir = AppContext.get().getFileStreamPath(Environment.DIRECTORY_DOWNLOADS);
        }
        return externalFilesDir.getAbsolutePath();
    }
}
