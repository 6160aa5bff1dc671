/*
 * Builds analytics events and forwards them to an event client. logEvent merges channel, game,
 * package, platform and a manifest-declared version into the caller's parameter map. If an event
 * client is set and the user has not opted out, it copies the map into typed EventParams and
 * passes them, together with autopilot settings, to the shared reporter's sender. One eagerly
 * created instance holds the context, event client and logger. These are public fields that must
 * be assigned before logEvent runs, because context is used on every call once the SDK is ready.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsManager {
    /**
     * Created at class load, so getInstance never returns null, but its fields start out null.
     */
    private static final AnalyticsManager instance = new AnalyticsManager();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Optional: when null, events are only turned into an EventRecord and nothing is sent.
     */
    public ConfigLoader eventClient;
    public Context context;
    /**
     * Used only when sending throws an AssertionError.
     */
    public DebugLogger logger;

    /**
     * Returns null while H5GameSdk is not ready. Otherwise it always returns an EventRecord
     * holding the merged parameters, whether or not the event was sent, allowed or recognised.
     */
    public final EventRecord logEvent(final String gameId, final String gameEntryName, final String eventName, final Double value, final Map<String, Object> map) {
        EventRecord eventRecord = null;
        if (!H5GameSdk.isReady()) {
            eventRecord = null;
        }
        else {
            // A non-null caller map is modified in place, so keys such as game_id or version
            // replace any values the caller put there.
            Map<String, Object> eventParams = map;
            if (eventParams == null) {
                eventParams = new HashMap<>();
            }

            final String appGroup = H5GameSdk.getChannel();
            // Empty or null channel, game id and entry name are skipped rather than stored as
            // blank values.
            if (!TextUtils.isEmpty(appGroup)) {
                eventParams.put("app_group", appGroup);
            }
            if (!TextUtils.isEmpty(gameId)) {
                eventParams.put("game_id", gameId);
            }
            if (!TextUtils.isEmpty(gameEntryName)) {
                eventParams.put("game_entry_name", gameEntryName);
            }
            eventParams.put("bundle_id", this.context.getPackageName());
            eventParams.put("platform", "Android");

            // The key stays absent when there is no meta-data or no such entry, since getString
            // may return null and isEmpty catches both cases.
            String eventVersion = "";
            try {
                // A NameNotFoundException is ignored below, so a lookup failure only drops the
                // version key.
                final Bundle metaData = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    eventVersion = metaData.getString("net.vallara.h5game.version");
                }
                if (!TextUtils.isEmpty(eventVersion)) {
                    eventParams.put("version", eventVersion);
                }
            }
            catch (PackageManager.NameNotFoundException e2) {
            }
            if (this.eventClient != null) {
                final EventParams params = new EventParams();
                // Only String, Number and Boolean values are copied. Any other type, including
                // null, is left out of what is sent but stays in the returned record.
                for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
                    final Object entryValue = entry.getValue();
                    if (entryValue instanceof String) {
                        params.put(entry.getKey(), (String) entryValue);
                    }
                    else if (entryValue instanceof Number) {
                        params.put(entry.getKey(), (Number) entryValue);
                    }
                    else if (entryValue instanceof Boolean) {
                        params.put(entry.getKey(), (Boolean) entryValue);
                    }
                }
                try {
                    final ConfigLoader eventClient = this.eventClient;
                    boolean userAllowed;
                    // A null setting means the user never chose, and that counts as consent.
                    if (ConfigCenter.instance.getSettings().userAllowed == null) {
                        userAllowed = true;
                    }
                    else {
                        userAllowed = ConfigCenter.instance.getSettings().userAllowed;
                    }
                    if (userAllowed) {
                        boolean configValid;
                        // Without an event config nothing is sent. An event name that the config
                        // does not recognise is only logged and is still sent.
                        if (eventClient.eventConfig != null) {
                            final EventParams nameParams = new EventParams();
                            nameParams.put("name", eventName);
                            if (!eventClient.eventConfig.validate(nameParams)) {
                                LogUtils.log(LogConfig.getTag(), "app event:" + eventName + " not found");
                            }
                            configValid = true;
                        }
                        else {
                            LogUtils.log(LogConfig.getTag(), "user not allow us to collect data or app event json is invalid");
                            configValid = false;
                        }
                        if (configValid) {
                            EventParams autopilotParams;
                            // When the settings lack them, autopilot_id defaults to 0 and
                            // submit_url defaults to an empty string.
                            if (eventClient.settings.has("autopilot_id")) {
                                autopilotParams = new EventParams();
                                autopilotParams.put("autopilot_id", Integer.valueOf(eventClient.settings.get("autopilot_id").getInt()));
                            }
                            else {
                                LogUtils.log(LogConfig.getTag(), "libAutoPilot-ConfigFile invalid: no KEY_AUTOPILOT_ID");
                                autopilotParams = new EventParams();
                                autopilotParams.put("autopilot_id", Integer.valueOf(0));
                            }
                            if (eventClient.settings.has("submit_url")) {
                                autopilotParams.put("submit_url", eventClient.settings.get("submit_url").getString());
                            }
                            else {
                                autopilotParams.put("submit_url", "");
                            }
                            EventReporter.instance.getSender().send(eventName, value, params, autopilotParams);
                        }
                    }
                }
                catch (AssertionError assertionError) {
                    // Only AssertionError is caught here. The failure is logged with the typed
                    // params, and the record is still built below.
                    this.logger.log("APEvent log failed:", eventName, value, params);
                }
            }
            eventRecord = new EventRecord(eventName, value, eventParams);
        }
        return eventRecord;
    }
}
