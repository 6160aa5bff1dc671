/*
 * Holds the app's user settings as static getters and setters over one preference file,
 * "rocket_clean_setting", reached through PreferenceHelper. Each getter returns the stored value
 * or a fixed or configured default when the key was never written. Some setters then call
 * notifyChange on a URI from buildSettingUri, so observers registered there can re-read the value
 * through the getters. A few setters also turn on related settings, driven by ConfigValues or
 * TopicConfig flags, and record a "user closed before" flag when a feature is switched off. The
 * provider's own data methods are empty, so settings are never read or written through resolver
 * queries.
 */
package com.bridazo.test.module.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solvivan.rocketclean.pro.AppDebug;
import com.solvivan.rocketclean.pro.ConfigValues;
import com.solvivan.rocketclean.pro.PreferenceHelper;
import com.solvivan.rocketclean.pro.TopicConfig;
import com.tormerio.app.framework.HSApplication;

import java.util.Locale;

/**
 * Exists only to give the notification URIs a provider type; the authority those URIs use is the
 * package name plus ".setting", built in buildSettingUri.
 */
public class SettingProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load; there is no database or state to open.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // Always null, so a resolver query on any setting URI yields no cursor; callers must use
        // the static getters instead.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Inserts are ignored and return no new row URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // Always 0, meaning no rows were deleted.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // Always 0; values change only through the static setters, which write preferences
        // directly.
        return 0;
    }

    // ===================== Content Provider Paths Below ===================== //
    public static final String PATH_TEMPERATURE_UNIT_SWITCH = "PATH_TEMPERATURE_UNIT_SWITCH";
    /**
     * Each PATH_ constant is the single path segment passed to buildSettingUri. A setter notifies
     * the URI for its own path, so an observer must use the same constant to hear that setting
     * change.
     */
    public static final String PATH_CHARGING_REPORT_SWITCH = "PATH_CHARGING_REPORT_SWITCH";
    public static final String PATH_SHAKE_BOOST_SENSITIVITY_INDEX = "PATH_SHAKE_BOOST_SENSITIVITY_INDEX";
    public static final String PATH_SHAKE_BOOST_SWITCH = "PATH_SHAKE_BOOST_SWITCH";
    public static final String PATH_SMART_CHARGING_SWITCH = "PATH_SMART_CHARGING_SWITCH";
    public static final String PATH_SMART_LOCK_SWITCH = "PATH_SMART_LOCK_SWITCH";
    public static final String PATH_CALL_REMINDER_SWITCH = "PATH_CALL_REMINDER_SWITCH";
    public static final String PATH_MESSAGE_REMINDER_SWITCH = "PATH_MESSAGE_REMINDER_SWITCH";
    public static final String PATH_NOTIFICATION_TOGGLE_SWITCH = "PATH_NOTIFICATION_TOGGLE_SWITCH";

    // ===================== Used in our methods. ===================== //
    public static final String PREF_FILE_NAME_SETTING = "rocket_clean_setting";
    /**
     * These literal strings are the keys actually saved in the preference file; changing a value
     * orphans what users already stored, and the getters would fall back to their defaults.
     */
    private static final String PREF_KEY_SWITCH_SMART_CHARGING = "PREF_KEY_SWITCH_SMART_CHARGING";
    private static final String PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE = "PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE";
    private static final String PREF_KEY_SWITCH_CHARGING_REPORT = "PREF_KEY_SWITCH_CHARGING_REPORT";
    private static final String PREF_KEY_SWITCH_BOOST_REMINDER = "PREF_KEY_SWITCH_BOOST_REMINDER";
    private static final String PREF_KEY_SWITCH_BATTERY_REMINDER = "PREF_KEY_SWITCH_BATTERY_REMINDER";
    private static final String PREF_KEY_SWITCH_JUNK_REMINDER = "PREF_KEY_SWITCH_JUNK_REMINDER";
    private static final String PREF_KEY_SWITCH_CPU_REMINDER = "PREF_KEY_SWITCH_CPU_REMINDER";
    private static final String PREF_KEY_SWITCH_GAME_BOOST_REMINDER = "PREF_KEY_SWITCH_GAME_BOOST_REMINDER";
    private static final String PREF_KEY_SWITCH_CHARGING_FULL_POW_REMINDER = "PREF_KEY_SWITCH_CHARGING_FULL_POW_REMINDER";
    private static final String PREF_KEY_SWITCH_HIGH_TEMPERATURE_REMINDER = "PREF_KEY_SWITCH_HIGH_TEMPERATURE_REMINDER";
    private static final String PREF_KEY_RESIDUAL_JUNK_SWITCH = "PREF_KEY_RESIDUAL_JUNK_SWITCH";
    private static final String PREF_KEY_APK_REMOVAL_SWITCH = "PREF_KEY_APK_REMOVAL_SWITCH";
    private static final String PREF_KEY_SWITCH_AUTO_BOOSTER = "PREF_KEY_SWITCH_AUTO_BOOSTER";
    /**
     * The "user closed before" keys are only ever written as true by the setters below when a
     * feature is switched off, and nothing in this class resets or reads them.
     */
    private static final String PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE = "PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE";
    private static final String PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE = "PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE";
    private static final String PREF_KEY_IS_SMART_LOCKER_USER_CLOSED_BEFORE = "PREF_KEY_IS_SMART_LOCKER_USER_CLOSED_BEFORE";
    private static final String PREF_KEY_SWITCH_SMART_LOCKER_NEW = "PREF_KEY_SWITCH_SMART_LOCKER_NEW";
    private static final String PREF_KEY_BLOCKER_REMINDER_OPENED = "PREF_KEY_BLOCKER_REMINDER_OPENED";
    private static final String PREF_KEY_CALL_REMINDER_OPENED = "PREF_KEY_CALL_REMINDER_OPENED";
    private static final String PREF_KEY_MESSAGE_REMINDER_OPENED = "PREF_KEY_MESSAGE_REMINDER_OPENED";
    private static final String PREF_KEY_SHAKE_BOOST_SWITCH = "PREF_KEY_SHAKE_BOOST_SWITCH";
    private static final String PREF_KEY_SHAKE_BOOST_SENSITIVITY_INDEX = "PREF_KEY_SHAKE_BOOST_SENSITIVITY_INDEX";
    private static final String PREF_KEY_NOTIFICATION_BATTERY_COOLER_SWITCH = "PREF_KEY_NOTIFICATION_BATTERY_COOLER_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH = "PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH = "PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH = "PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH = "PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_SECURITY_SWITCH = "PREF_KEY_NOTIFICATION_SECURITY_SWITCH";
    private static final String PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH = "PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH";
    private static final String PREF_KEY_SWITCH_NOTIFICATION_TOGGLE = "PREF_KEY_SWITCH_NOTIFICATION_TOGGLE";
    /**
     * The stored key is this exact string, spelling included; both temperature methods must keep
     * using the same constant.
     */
    private static final String PREF_LEY_SWITCH_TEMPERATURE_UNIT = "PREF_LEY_SWITCH_TEMPERATURE_UNIT";

    // ===================== Temperature. ===================== //
    public static boolean isTemperatureUnitMetric(Context context) {
        // The default is metric unless the default locale equals Locale.US exactly. For example
        // en_US gives false (Fahrenheit), while en_GB, or plain "en" with no country, gives true.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING)
                .getBoolean(PREF_LEY_SWITCH_TEMPERATURE_UNIT, !Locale.getDefault().equals(Locale.US));
    }

    /**
     * The stored value is read back by isTemperatureUnitMetric, so true means Celsius. The write
     * comes first so that observers woken by the notification read the new value.
     */
    public static void setTemperatureUnitSwitch(Context context, boolean isCentigrade) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_LEY_SWITCH_TEMPERATURE_UNIT, isCentigrade);
        context.getContentResolver().notifyChange(buildSettingUri(context, PATH_TEMPERATURE_UNIT_SWITCH), null);
    }

    // ===================== Smart Charging. ===================== //
    public static boolean isChargingReportEnabled(Context context) {
        // Off until first set, since the default is false.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_CHARGING_REPORT, false);
    }

    /**
     * Also called from applySmartCharging, so turning smart charging on can fire this URI's
     * notification as well.
     */
    public static void setChargingReportEnabled(final Context context, final boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_CHARGING_REPORT, isOpen);
        context.getContentResolver().notifyChange(buildSettingUri(context, PATH_CHARGING_REPORT_SWITCH), null);
    }

    /**
     * Returns false both when the feature was turned off and when it was never set;
     * isSmartChargingStored tells these apart.
     */
    public static boolean isSmartChargingEnabled(Context context) {
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_SMART_CHARGING, false);
    }

    /**
     * Returns -1 when no module type has been recorded yet.
     */
    public static int getLastSmartChargingModuleType(Context context) {
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getInt(PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE, -1);
    }

    /**
     * Unlike applySmartCharging, this always writes both values and always notifies, even when the
     * switch value is unchanged.
     */
    public static void setSmartChargingEnabled(Context context, boolean isOpen, int moduleType) {
        // The literal file name matches PREF_FILE_NAME_SETTING, so this edits the same file the
        // getters read.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context, "rocket_clean_setting");
        preferenceHelper.putBoolean(PREF_KEY_SWITCH_SMART_CHARGING, isOpen);
        preferenceHelper.putInt(PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE, moduleType);

        // Every call that turns the switch off marks it as closed by the user, including when it
        // was already off.
        if (!isOpen) {
            PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE, true);
        }

        context.getContentResolver().notifyChange(buildSettingUri(context, PATH_SMART_CHARGING_SWITCH), null);
    }

    /**
     * Uses contains rather than the value, so an explicit false still counts as stored.
     */
    public static boolean isSmartChargingStored(Context context) {
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).contains(PREF_KEY_SWITCH_SMART_CHARGING);
    }

    /**
     * Writes and notifies only when the value actually changes, and the module type is saved only
     * in that case. Example: stored false, call (true, 3) writes true and 3 and notifies; a later
     * call (true, 5) writes nothing, so the type stays 3, but the cascade below still runs.
     */
    public static void applySmartCharging(Context context, boolean isOpen, int moduleType){
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context, "rocket_clean_setting");
        if (isOpen != preferenceHelper.getBoolean(PREF_KEY_SWITCH_SMART_CHARGING, false)) {
            preferenceHelper.putBoolean(PREF_KEY_SWITCH_SMART_CHARGING, isOpen);
            preferenceHelper.putInt(PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE, moduleType);
            context.getContentResolver().notifyChange(buildSettingUri(context, PATH_SMART_CHARGING_SWITCH), null);
        }

        if (isOpen) {
            // The remote flag defaults to false when absent. When it is set, turning smart
            // charging on also turns the charging report on, which fires its own notification.
            if (ConfigValues.getBoolean(false,
                    "Application", "FeatureRelation", "Charging", "ChargingReport")) {
                setChargingReportEnabled(context, true);
            }

            // When the topic flag is on, the smart locker is enabled too; its default is false if
            // the topic value is missing.
            if (TopicConfig.getBoolean("topic-1521533918805-70", "smartlock_switch", false)) {
                setSmartLockerEnabled(context, true);
            }
        } else {
            // Runs on every call with false, whether or not the stored switch changed.
            PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE, true);
        }
    }


    // ===================== Boost. ===================== //
    public static boolean isBoostReminderEnabled(Context context) {
        // Boost reminders default to on; this setting has no notification URI, so nothing is told
        // when it changes.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_BOOST_REMINDER, true);
    }

    public static void setBoostReminderEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_BOOST_REMINDER, isOpen);
    }

    public static boolean isAutoBoosterEnabled(Context context) {
        // Defaults to off.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_AUTO_BOOSTER, false);
    }

    /**
     * Writes without notifying any observer. Turning it off also sets the auto booster
     * closed-before flag, which is never cleared here.
     */
    public static void setAutoBoosterEnabled(Context context, boolean isOpen) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING);
        preferenceHelper.putBoolean(PREF_KEY_SWITCH_AUTO_BOOSTER, isOpen);
        if (!isOpen) {
            preferenceHelper.putBoolean(PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE, true);
        }
    }

    // ===================== Smart Locker. ===================== //
    public static boolean isSmartLockerEnabled(Context context) {
        // Defaults to off, and the stored key is the one with the _NEW suffix.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_SMART_LOCKER_NEW, false);
    }

    @SuppressWarnings("SameParameterValue")
    public static void setSmartLockerEnabled(Context context, boolean isOpen) {
        // The write happens before the notification so that observers read the new value.
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_SMART_LOCKER_NEW, isOpen);
        // The URI is built from the application context, so its authority uses the application's
        // package name, while the resolver comes from the passed context.
        context.getContentResolver().notifyChange(buildSettingUri(HSApplication.getContext(), PATH_SMART_LOCK_SWITCH), null);
        // Turning the locker off records that the user closed it; turning it on leaves that flag
        // untouched.
        if (!isOpen) {
            setSmartLockerUserClosedBefore(context, true);
        }
    }

    private static void setSmartLockerUserClosedBefore(Context context, boolean isClosed) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_IS_SMART_LOCKER_USER_CLOSED_BEFORE, isClosed);
    }

    @SuppressWarnings("SameParameterValue")
    public static boolean isSmartLockerStored(Context context) {
        // Detects whether the locker switch was ever written, even as false.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).contains(PREF_KEY_SWITCH_SMART_LOCKER_NEW);
    }

    // ===================== CPU Cooler. ===================== //
    public static boolean isCpuReminderEnabled(Context context) {
        // Defaults to on; changes are written without any notification.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_CPU_REMINDER, true);
    }

    public static void setCpuReminderEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_CPU_REMINDER, isOpen);
    }

    // ===================== GameBoost. ===================== //
    public static boolean isGameBoostReminderEnabled(Context context) {
        // Defaults to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_GAME_BOOST_REMINDER, true);
    }

    public static void setGameBoostReminderEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_GAME_BOOST_REMINDER, isOpen);
    }

    // ===================== Residual Junk. ===================== //
    public static boolean isResidualJunkEnabled(Context context) {
        // Residual junk handling defaults to on; set with no notification.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_RESIDUAL_JUNK_SWITCH, true);
    }

    public static void setResidualJunkEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_RESIDUAL_JUNK_SWITCH, isOpen);
    }

    public static boolean isApkRemovalEnabled(Context context) {
        // Defaults to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_APK_REMOVAL_SWITCH, true);
    }

    public static void setApkRemovalEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_APK_REMOVAL_SWITCH, isOpen);
    }

    // ===================== Battery Cooler. ===================== //
    public static boolean isHighTemperatureReminderEnabled(Context context) {
        // Defaults to off, and nothing in this class writes this key.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_HIGH_TEMPERATURE_REMINDER, false);
    }

    public static boolean isChargingFullPowerReminderEnabled(Context context) {
        // Defaults to off and is only read here.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_CHARGING_FULL_POW_REMINDER, false);
    }

    // ===================== Block Call & Message. ===================== //
    public static void setCallAssistantEnabled(Context context, boolean isOpen) {
        // Enabling turns on the call reminder and the blocker reminder, and the message reminder
        // only if the remote flag is set. Disabling turns off only the call reminder, so the
        // blocker and message switches keep their current values.
        setCallReminderOpened(context, isOpen);
        if (isOpen) {
            setBlockerReminderOpened(context, true);
            // Defaults to false when the config entry is missing, so by default the message
            // reminder is not turned on with calls.
            if (ConfigValues.getBoolean(false,
                    "Application", "FeatureRelation", "CallAssistant", "MessageAssistant")) {
                setMessageReminderOpened(context, true);
            }
        }
    }

    public static void setBlockerReminderOpened(Context context, boolean isOpened) {
        // Stored only, with no notification.
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_BLOCKER_REMINDER_OPENED, isOpened);
    }

    public static void setCallReminderOpened(Context context, boolean isOpened) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_CALL_REMINDER_OPENED, isOpened);
        // Both the resolver and the URI come from the application context, so the passed context
        // is used only for the preference write.
        HSApplication.getContext().getContentResolver().notifyChange(buildSettingUri(HSApplication.getContext(), PATH_CALL_REMINDER_SWITCH), null);
    }

    public static void setMessageReminderOpened(Context context, boolean isOpened) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_MESSAGE_REMINDER_OPENED, isOpened);
        // Here the resolver comes from the passed context, but the URI's package comes from the
        // application context.
        context.getContentResolver().notifyChange(buildSettingUri(HSApplication.getContext(), PATH_MESSAGE_REMINDER_SWITCH), null);
    }

    // ===================== Junk Reminder. ===================== //
    public static boolean isJunkReminderEnabled(Context context) {
        // Junk reminders default to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_JUNK_REMINDER, true);
    }

    public static void setJunkReminderEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_JUNK_REMINDER, isOpen);
    }

    // ===================== Battery Reminder. ===================== //
    public static boolean isBatteryReminderEnabled(Context context) {
        // Battery reminders default to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_BATTERY_REMINDER, true);
    }

    public static void setBatteryReminderEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_BATTERY_REMINDER, isOpen);
    }

    public static int getShakeBoostSensitivityIndex(Context context) {
        // Defaults to index 1 when never set; the setter stores any int without a range check.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getInt(PREF_KEY_SHAKE_BOOST_SENSITIVITY_INDEX, 1);
    }

    public static boolean isShakeBoostEnabled(Context context) {
        // Shake boost defaults to off.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SHAKE_BOOST_SWITCH, false);
    }

    /**
     * Observers of the sensitivity path are notified after the write, separately from those
     * watching the on/off switch path.
     */
    public static void setShakeBoostSensitivityIndex(Context context, int index) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putInt(PREF_KEY_SHAKE_BOOST_SENSITIVITY_INDEX, index);
        context.getContentResolver().notifyChange(buildSettingUri(context, PATH_SHAKE_BOOST_SENSITIVITY_INDEX), null);
    }

    public static void setShakeBoostEnabled(Context context, boolean isOpen) {
        // Notifies the shake boost switch path after storing the value.
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SHAKE_BOOST_SWITCH, isOpen);
        context.getContentResolver().notifyChange(buildSettingUri(context, PATH_SHAKE_BOOST_SWITCH), null);
    }

    /**
     * Defaults to on and is only read here.
     */
    public static boolean isBatteryCoolerNotificationEnabled(Context context) {
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_BATTERY_COOLER_SWITCH, true);
    }

    public static boolean isClipboardNotificationEnabled(Context context) {
        // Clipboard notifications default to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH, true);
    }

    public static void setClipboardNotificationEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH, isOpen);
    }

    public static boolean isWifiBoostNotificationEnabled(Context context) {
        // Defaults to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH, true);
    }

    public static void setWifiBoostNotificationEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH, isOpen);
    }

    public static boolean isBrowsingHistoryNotificationEnabled(Context context) {
        // Defaults to on and is only read here.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH, true);
    }

    public static boolean isAbnormalDataUsageNotificationEnabled(Context context) {
        // Defaults to on and is only read here.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH, true);
    }

    public static boolean isSecurityNotificationEnabled(Context context) {
        // Defaults to on.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_SECURITY_SWITCH, true);
    }

    public static void setSecurityNotificationEnabled(Context context, boolean isOpen) {
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_NOTIFICATION_SECURITY_SWITCH, isOpen);
    }

    public static boolean isFullScanNotificationEnabled(Context context) {
        // Defaults to on and is only read here.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH, true);
    }

    public static boolean isNotificationToggleEnabled(Context context) {
        // Logs the configured default even when a stored value exists. The config path is read
        // twice, once here and once for the fallback, with true used if it is absent.
        AppDebug.log("SETTING_UTIL", "isNotificationToggleOpened(), default switch = "
                + ConfigValues.getBoolean(true,
                "Application", "Modules", "Toggle", "IfDefaultOn"));
        // Defaults to the configured module default when the key was never written.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_SWITCH_NOTIFICATION_TOGGLE,
                ConfigValues.getBoolean(true, "Application", "Modules", "Toggle", "IfDefaultOn"));
    }

    public static void setNotificationToggleEnabled(Context context, boolean isOpen) {
        // The log records the file and key so that the written location can be checked against the
        // getter.
        AppDebug.log("SETTING_UTIL", "switchNotificationToggle(), isOpen = "
                + isOpen + ", FILE_NAME = " + PREF_FILE_NAME_SETTING + ", KEY = " + PREF_KEY_SWITCH_NOTIFICATION_TOGGLE);
        PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).putBoolean(PREF_KEY_SWITCH_NOTIFICATION_TOGGLE, isOpen);
        // Observers on the toggle path re-read the value through isNotificationToggleEnabled.
        context.getContentResolver().notifyChange(buildSettingUri(context, PATH_NOTIFICATION_TOGGLE_SWITCH), null);
    }

    public static Uri buildSettingUri(Context context, String settingType) {
        return Uri.parse("content://" + context.getPackageName() + ".setting" + "/" + settingType + "/");
    }

    public static boolean isCallReminderOpened(Context context) {
        // Defaults to false; it is turned on through setCallAssistantEnabled or
        // setCallReminderOpened.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_CALL_REMINDER_OPENED, false);
    }

    public static boolean isMessageReminderOpened(Context context) {
        // Defaults to false, and it turns on with call assistant only when the remote flag is set.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_MESSAGE_REMINDER_OPENED, false);
    }

    public static boolean isBlockerReminderOpened(Context context) {
        // Defaults to false; enabling call assistant sets it to true, and disabling call assistant
        // leaves it as it was.
        return PreferenceHelper.getInstance(context, PREF_FILE_NAME_SETTING).getBoolean(PREF_KEY_BLOCKER_REMINDER_OPENED, false);
    }

}
