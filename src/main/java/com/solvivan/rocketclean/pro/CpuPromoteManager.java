/*
 * Starts feature screens by their class name, through one private helper. Most feature screens
 * have several public entry points that reach the same class, so every caller gets an identical
 * launch. For example, openBoost, openMemory, startBoost and backToNormalBoost all start the
 * memory boost class. The helper adds a new-task flag when the context is not an activity. The
 * class is only looked up when the intent is started, so a missing screen shows up at that call.
 */
package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the feature screens from the main screen, its tabs, the device status page and the
 * function router. Screens are named by class so that each opens once its feature is built.
 */
public final class CpuPromoteManager {
    /**
     * Prefix for screens in this app's package; game boost below is given as a full name outside
     * it.
     */
    private static final String PACKAGE = "com.solvivan.rocketclean.pro.";

    /**
     * The names are resolved inside the caller's package by setClassName(Context, String), so each
     * must be an activity the app itself declares.
     */
    static final String MEMORY_BOOST = PACKAGE + "BoostScanActivity";
    static final String JUNK_CLEAN = PACKAGE + "JunkCleanActivity";
    static final String CPU_COOLER = PACKAGE + "CpuCoolerActivity";
    static final String BATTERY_SAVER = PACKAGE + "BatterySaverDetailActivity";
    static final String SECURITY_SCAN = PACKAGE + "SecurityScanActivity";
    static final String FILE_SCAN = PACKAGE + "ScanIntroActivity";
    static final String DUPLICATE_PHOTOS = PACKAGE + "PhotoManagerActivity";
    static final String DATA_THIEVES = PACKAGE + "DataThievesActivity";
    static final String BIG_FILES = PACKAGE + "BigFilesActivity";
    static final String APP_MANAGER = PACKAGE + "AppManagerActivity";
    static final String WHATS_APP_CLEAN = PACKAGE + "WhatsAppJunkActivity";
    /**
     * No method here opens this screen; it is package-visible for other code in the package.
     */
    static final String NOTIFICATION_ORGANIZER = PACKAGE + "NotificationOrganizerActivity";
    static final String GAME_BOOST = "com.bridazo.test.module.gameboost.PromoteGameBoostActivity";

    private CpuPromoteManager() {
    }

    /**
     * Shared by every public method here; the class name is the only thing that changes between
     * them.
     */
    private static void open(Context context, String className) {
        Intent intent = new Intent().setClassName(context, className);
        // Android throws when startActivity is called on an application or service context without
        // FLAG_ACTIVITY_NEW_TASK, so only an activity context may leave the flag out.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException if no activity with this class name is declared.
        context.startActivity(intent);
    }

    public static void openBoost(Context context) {
        open(context, MEMORY_BOOST);
    }

    public static void openMemory(Context context) {
        open(context, MEMORY_BOOST);
    }

    public static void startBoost(Context context) {
        open(context, MEMORY_BOOST);
    }

    /** Back from the power-boost promotion to the normal memory boost. */
    public static void backToNormalBoost(Context context) {
        open(context, MEMORY_BOOST);
    }

    public static void openClean(Context context) {
        open(context, JUNK_CLEAN);
    }

    public static void openJunk(Context context) {
        open(context, JUNK_CLEAN);
    }

    public static void startJunkClean(Context context) {
        open(context, JUNK_CLEAN);
    }

    public static void openCpu(Context context) {
        open(context, CPU_COOLER);
    }

    public static void startCpuCooler(Context context) {
        open(context, CPU_COOLER);
    }

    public static void openBattery(Context context) {
        open(context, BATTERY_SAVER);
    }

    public static void openBatterySave(Context context) {
        open(context, BATTERY_SAVER);
    }

    public static void startBatteryOptimize(Context context) {
        open(context, BATTERY_SAVER);
    }

    public static void openSecurity(Context context) {
        open(context, SECURITY_SCAN);
    }

    public static void openFileScan(Context context) {
        open(context, FILE_SCAN);
    }

    public static void openDuplicatePhotos(Context context) {
        open(context, DUPLICATE_PHOTOS);
    }

    public static void startDuplicatePhotos(Context context) {
        open(context, DUPLICATE_PHOTOS);
    }

    public static void openDataThieves(Context context) {
        open(context, DATA_THIEVES);
    }

    public static void openBigFiles(Context context) {
        open(context, BIG_FILES);
    }

    public static void openAppManager(Context context) {
        open(context, APP_MANAGER);
    }

    public static void openCleanWhatsApp(Context context) {
        open(context, WHATS_APP_CLEAN);
    }

    public static void openGameBoost(Context context) {
        open(context, GAME_BOOST);
    }
}
