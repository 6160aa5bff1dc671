/*
 * Keeps the app's settings switches as static helpers over the PreferenceStore file
 * rocket_clean_setting, next to a ContentProvider whose query, insert, update, delete and getType
 * are stubs returning null or 0. buildUri names URIs under the package name plus .setting, and
 * several setters call notifyChange on such a URI after writing, so registered ContentObservers
 * learn that a switch changed, while other setters only write. Getters fall back to fixed
 * defaults, the current locale, or remote configuration when a key was never written.
 */
package com.solvivan.rocketclean.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Locale;

public class SwitchSettingsProvider extends ContentProvider {

    public static Uri buildUri(Context context, String str) {
        return Uri.parse("content://" + context.getPackageName() + ".setting" + "/" + str + "/");
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; nothing needs setting up, since all state in
        // this class lives in PreferenceStore.
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is served through the provider: query returns null, and the other data methods
        // below likewise do nothing.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str,
                      String[] strArr) {
        return 0;
    }

    public static boolean isTemperatureUnitSwitchOn(Context context) {
        // When unset, the default is true unless the default locale equals Locale.US exactly, so
        // en_US gives false while en_GB or a country-less en gives true. setTemperatureUnitSwitch
        // writes this same key string.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_LEY_SWITCH_TEMPERATURE_UNIT", !Locale.getDefault().equals(Locale.US));
    }

    public static void setTemperatureUnitSwitch(Context context, boolean switchOn) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_LEY_SWITCH_TEMPERATURE_UNIT", switchOn);
        // Observers of PATH_TEMPERATURE_UNIT_SWITCH are notified only after the new value has been
        // written.
        context.getContentResolver().notifyChange(buildUri(context, "PATH_TEMPERATURE_UNIT_SWITCH"), null);
    }

    public static boolean isSmartLockerOn(Context context) {
        // Reads the same key as isSmartLockerEnabled but passes no default, so the value for an
        // unset key comes from PreferenceStore's one-argument getBoolean.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_SMART_LOCKER_NEW");
    }

    public static boolean isSmartChargingOn(Context context) {
        // Same key as isSmartChargingEnabled; the unset default comes from PreferenceStore, not
        // from an explicit false.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_SMART_CHARGING");
    }

    public static boolean isSmartLockerEnabled(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_SMART_LOCKER_NEW", false);
    }


    public static void setSmartLockerOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_SMART_LOCKER_NEW", isOpen);
        // Observers are notified before the closed-before flag below is written, and the URI is
        // built from AppContext.get() rather than from the passed context.
        context.getContentResolver().notifyChange(buildUri(AppContext.get(), "PATH_SMART_LOCK_SWITCH"), null);
        // Turning the switch off also sets a closed-before flag; nothing in this class clears it,
        // so turning the switch back on leaves it true.
        if (!isOpen) {
            PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_IS_SMART_LOCKER_USER_CLOSED_BEFORE", true);
        }
    }

    public static boolean isSmartChargingEnabled(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_SMART_CHARGING", false);
    }

    public static boolean isChargingReportOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_CHARGING_REPORT", false);
    }

    public static void setSmartChargingOn(Context context, boolean isOpen) {
        PreferenceStore store = PreferenceStore.open(context, "rocket_clean_setting");
        store.putBoolean("PREF_KEY_SWITCH_SMART_CHARGING", isOpen);
        // Every call records module type 3 as the last switch source, whether opening or closing,
        // and always notifies, even when the value is unchanged.
        store.putInt("PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE", 3);
        if (!isOpen) {
            // Closing sets the user-closed flag for charging, as setSmartLockerOn does for the
            // locker.
            PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE", true);
        }
        context.getContentResolver().notifyChange(buildUri(context, "PATH_SMART_CHARGING_SWITCH"), null);
    }

    public static void setSmartChargingWithType(Context context, boolean isOpen, int smartChargingModuleType) {
        PreferenceStore store = PreferenceStore.open(context, "rocket_clean_setting");
        // The switch and module type are written, and observers notified, only when the requested
        // state differs from the stored one, which defaults to false. Example: stored false, call
        // (true, 5) writes true and 5 and notifies; a repeat call (true, 7) writes nothing, so the
        // stored type stays 5.
        if (isOpen != store.getBoolean("PREF_KEY_SWITCH_SMART_CHARGING", false)) {
            store.putBoolean("PREF_KEY_SWITCH_SMART_CHARGING", isOpen);
            store.putInt("PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE", smartChargingModuleType);
            context.getContentResolver().notifyChange(buildUri(context, "PATH_SMART_CHARGING_SWITCH"), null);
        }
        // These follow-up steps run on every call, changed or not: opening may also turn on the
        // charging report and the smart locker when their remote flags are true, and closing
        // always sets the closed-before flag.
        if (isOpen) {
            if (RemoteConfig.getBoolean(false, new String[]{"Application", "FeatureRelation", "Charging", "ChargingReport"})) {
                setChargingReportOn(context, true);
            }
            if (RemoteConfig2.getBoolean("topic-1521533918805-70", "smartlock_switch", false)) {
                setSmartLockerOn(context, true);
            }
        } else {
            PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_IS_SMART_CHARGING_USER_CLOSED_BEFORE", true);
        }
    }

    public static void setChargingReportOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_CHARGING_REPORT", isOpen);
        context.getContentResolver().notifyChange(buildUri(context, "PATH_CHARGING_REPORT_SWITCH"), null);
    }


    public static int getSmartChargingModuleType(Context context) {
        // Returns -1 when no setter has ever stored a type.
        return PreferenceStore.open(context, "rocket_clean_setting").getInt("PREF_KEY_LAST_SWITCH_SMART_CHARGING_MODULE_TYPE", -1);
    }

    public static boolean isFullPowerReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_CHARGING_FULL_POW_REMINDER", false);
    }

    public static void setCallReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_CALL_REMINDER_OPENED", isOpen);
        // Here both the resolver and the URI come from AppContext.get(); the passed context is
        // used only to open the store.
        AppContext.get().getContentResolver().notifyChange(buildUri(AppContext.get(), "PATH_CALL_REMINDER_SWITCH"), null);
    }

    public static boolean isCallReminderOn(Context context) {
        // The remote value must be exactly the string 2 for a default of true; if the remote entry
        // is absent, its fallback 0 yields false. This default only matters while the key has not
        // been written.
        boolean defaultOpen = "2".equals(RemoteConfig2.getString("topic-1534821553877-597", "if_open_spread_switch", "0"));
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_CALL_REMINDER_OPENED", defaultOpen);
    }

    public static void setBlockerReminderOn(Context context, boolean isOpen) {
        // Unlike the call and message reminder setters, this one sends no change notification.
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_BLOCKER_REMINDER_OPENED", isOpen);
    }

    public static boolean isBlockerReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_BLOCKER_REMINDER_OPENED", false);
    }

    public static void setMessageReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_MESSAGE_REMINDER_OPENED", isOpen);
        context.getContentResolver().notifyChange(buildUri(AppContext.get(), "PATH_MESSAGE_REMINDER_SWITCH"), null);
    }

    public static boolean isMessageReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_MESSAGE_REMINDER_OPENED", false);
    }

    public static void enableDefaultReminders(Context context) {
        // Call and blocker reminders are always turned on; the message reminder only when its
        // remote flag is true, and nothing is switched off here.
        setCallReminderOn(context, true);
        setBlockerReminderOn(context, true);
        if (RemoteConfig.getBoolean(false, new String[]{"Application", "FeatureRelation", "CallAssistant", "MessageAssistant"})) {
            setMessageReminderOn(context, true);
        }
    }

    public static boolean isHighTemperatureReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_HIGH_TEMPERATURE_REMINDER", false);
    }

    public static boolean isNotificationToggleOn(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("isNotificationToggleOpened(), default switch = ");
        sb.append(RemoteConfig.getBoolean(true, new String[]{"Application", "Modules", "Toggle", "IfDefaultOn"}));
        // The stored value is used when present; when unset, the default comes from RemoteConfig2,
        // whose own fallback is true.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_NOTIFICATION_TOGGLE", RemoteConfig2.getBoolean("topic-1521537724797-76", "switch", true));
    }

    public static void setNotificationToggleOn(Context context, boolean isOpen) {
        StringBuilder sb = new StringBuilder();
        sb.append("switchNotificationToggle(), isOpen = ");
        sb.append(isOpen);
        sb.append(", FILE_NAME = ");
        sb.append("rocket_clean_setting");
        sb.append(", KEY = ");
        sb.append("PREF_KEY_SWITCH_NOTIFICATION_TOGGLE");
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_NOTIFICATION_TOGGLE", isOpen);
        context.getContentResolver().notifyChange(buildUri(context, "PATH_NOTIFICATION_TOGGLE_SWITCH"), null);
    }

    public static boolean isBoostReminderOn(Context context) {
        // The boost, junk, CPU, battery and game-boost reminders below all default to true when
        // unset, and their setters write without notifying observers.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_BOOST_REMINDER", true);
    }

    public static void setBoostReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_BOOST_REMINDER", isOpen);
    }

    public static boolean isJunkReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_JUNK_REMINDER", true);
    }

    public static void setJunkReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_JUNK_REMINDER", isOpen);
    }

    public static boolean isCpuReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_CPU_REMINDER", true);
    }

    public static void setCpuReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_CPU_REMINDER", isOpen);
    }

    public static boolean isBatteryReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_BATTERY_REMINDER", true);
    }

    public static void setBatteryReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_BATTERY_REMINDER", isOpen);
    }

    public static boolean isGameBoostReminderOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_GAME_BOOST_REMINDER", true);
    }

    public static void setGameBoostReminderOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SWITCH_GAME_BOOST_REMINDER", isOpen);
    }

    public static boolean isAutoBoosterOn(Context context) {
        // Defaults to false when unset, unlike the reminder switches above.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SWITCH_AUTO_BOOSTER", false);
    }

    public static void setAutoBoosterOn(Context context, boolean isOpen) {
        PreferenceStore store = PreferenceStore.open(context, "rocket_clean_setting");
        store.putBoolean("PREF_KEY_SWITCH_AUTO_BOOSTER", isOpen);
        // Switching off also sets the closed-before flag through the same store instance.
        if (!isOpen) {
            store.putBoolean("PREF_KEY_IS_AUTO_BOOSTER_USER_CLOSED_BEFORE", true);
        }
    }

    public static boolean isResidualJunkOn(Context context) {
        // Residual junk and APK removal default to true; their setters only write, with no change
        // notification.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_RESIDUAL_JUNK_SWITCH", true);
    }

    public static void setResidualJunkOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_RESIDUAL_JUNK_SWITCH", isOpen);
    }

    public static boolean isApkRemovalOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_APK_REMOVAL_SWITCH", true);
    }

    public static void setApkRemovalOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_APK_REMOVAL_SWITCH", isOpen);
    }

    public static boolean isShakeBoostOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_SHAKE_BOOST_SWITCH", false);
    }

    public static void setShakeBoostOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_SHAKE_BOOST_SWITCH", isOpen);
        // Shake boost on/off and its sensitivity each notify on their own URI, so observers can
        // react to either change separately.
        context.getContentResolver().notifyChange(buildUri(context, "PATH_SHAKE_BOOST_SWITCH"), null);
    }

    public static int getShakeBoostSensitivityIndex(Context context) {
        // Sensitivity is stored as an index that defaults to 1; the setter stores any int without
        // range checking.
        return PreferenceStore.open(context, "rocket_clean_setting").getInt("PREF_KEY_SHAKE_BOOST_SENSITIVITY_INDEX", 1);
    }

    public static void setShakeBoostSensitivityIndex(Context context, int shakeBoostSensitivityIndex) {
        PreferenceStore.open(context, "rocket_clean_setting").putInt("PREF_KEY_SHAKE_BOOST_SENSITIVITY_INDEX", shakeBoostSensitivityIndex);
        context.getContentResolver().notifyChange(buildUri(context, "PATH_SHAKE_BOOST_SENSITIVITY_INDEX"), null);
    }

    public static boolean isAbnormalDataUsageNotificationOn(Context context) {
        // The notification switches from here to the end default to true when unset, and the
        // setters shown write without notifying observers.
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_NOTIFICATION_ABNORMAL_DATA_USAGE_SWITCH", true);
    }

    public static boolean isFullScanNotificationOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_NOTIFICATION_FULL_SCAN_SWITCH", true);
    }

    public static boolean isSecurityNotificationOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_NOTIFICATION_SECURITY_SWITCH", true);
    }

    public static void setSecurityNotificationOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_NOTIFICATION_SECURITY_SWITCH", isOpen);
    }

    public static boolean isWifiBoostNotificationOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH", true);
    }

    public static void setWifiBoostNotificationOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_NOTIFICATION_WIFI_BOOST_SWITCH", isOpen);
    }

    public static boolean isBrowsingHistoryNotificationOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_NOTIFICATION_BROWSING_HISTORY_SWITCH", true);
    }

    public static boolean isClipboardNotificationOn(Context context) {
        return PreferenceStore.open(context, "rocket_clean_setting").getBoolean("PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH", true);
    }

    public static void setClipboardNotificationOn(Context context, boolean isOpen) {
        PreferenceStore.open(context, "rocket_clean_setting").putBoolean("PREF_KEY_NOTIFICATION_CLIPBOARD_SWITCH", isOpen);
    }
}
