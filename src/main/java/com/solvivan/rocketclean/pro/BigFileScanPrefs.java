/*
 * Writes big-files timestamps and the over-size flag as single keys in one named preference file,
 * each setter fetching the store through PreferenceStore with the app context.
 */
package com.solvivan.rocketclean.pro;

/**
 * Big-files times and the "50 MiB of big files found" flag, in prefs file "optimizer_big_files".
 */
public final class BigFileScanPrefs {
    private static final String PREF_FILE = "optimizer_big_files";

    private BigFileScanPrefs() {
    }

    /**
     * Fetched on every call rather than kept in a field.
     */
    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.get(), PREF_FILE);
    }

    public static void setLastOpenBigFilesTimeMillis(long time) {
        store().putLong("PREF_KEY_LAST_OPEN_BIG_FILES_TIME", time);
    }

    public static void setLastScanBigFilesTimeMillis(long time) {
        store().putLong("PREF_KEY_LAST_SCAN_BIG_FILES_TIME", time);
    }

    public static void setLastBigFilesDataUpdateOverSizeTimeMillis(long time) {
        store().putLong("PREF_KEY_LAST_BIG_FILES_OVER_SIZE_TIME", time);
    }

    public static void setScanFlag(boolean overSize) {
        store().putBoolean("PREF_KEY_BIG_FILES_OVER_SIZE", overSize);
    }
}
