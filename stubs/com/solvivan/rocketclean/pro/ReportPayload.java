package com.solvivan.rocketclean.pro;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Stand-in for the maker's device-SDK report payload. The request names the package, channel, app
 * key and device and carries a one-time signature; a reply {"sign": ..., "data": {...}} counts only
 * with that signature, and its data are settings that go into the module's config store. The
 * server's address is the setting "sdk.reportUrl", the period the setting "sdk.reportPeriod" (hours,
 * 24 by default).
 */
public final class ReportPayload {
    private static final String LAST_REQUEST_TIME = "report_last_request_time";
    final JSONObject settings;

    private ReportPayload(JSONObject settings) {
        this.settings = settings;
    }

    static boolean isDue(StorageConfig sdkModule) {
        String period = (String) new ConfigReader(sdkModule.getConfigStore()).get("sdk.reportPeriod");
        long last = sdkModule.getPreferences().getLong(LAST_REQUEST_TIME);
        return last == 0L || System.currentTimeMillis() - last >= ConfigReader.parseLong(period, 24L) * 3600L * 1000L;
    }

    static void markRequested(StorageConfig sdkModule) {
        sdkModule.getPreferences().putLong(LAST_REQUEST_TIME, System.currentTimeMillis());
    }

    static String getUrl(StorageConfig sdkModule) {
        Object url = new ConfigReader(sdkModule.getConfigStore()).get("sdk.reportUrl");
        return url instanceof String ? (String) url : null;
    }

    static JSONObject buildRequest(StorageConfig sdkModule) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("pkg", sdkModule.getContext().getPackageName());
        data.put("channel", sdkModule.getChannel());
        data.put("appKey", sdkModule.getAppInfo().getAppKey());
        data.put("deviceId", Utils.getDeviceId(sdkModule.getContext()));
        data.put("sign", UUID.randomUUID().toString());
        return data;
    }

    static boolean hasSignature(JSONObject data) {
        return data.has("sign");
    }

    static SignatureInfo getSignature(JSONObject data) {
        String sign = data.optString("sign", null);
        return sign == null ? null : new SignatureInfo(sign);
    }

    /** The reply's data when it carries the request's signature, else null. */
    static String decode(String msg, SignatureInfo sign) {
        try {
            JSONObject reply = new JSONObject(msg);
            JSONObject data = reply.optJSONObject("data");
            if (sign.value.equals(reply.optString("sign")) && data != null) {
                return data.toString();
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    static ReportPayload parse(StorageConfig sdkModule, String msg) throws JSONException {
        return TextUtils.isEmpty(msg) ? null : new ReportPayload(new JSONObject(msg));
    }

    static void apply(StorageConfig sdkModule, ReportPayload payload) {
        KeyValueStore store = sdkModule.getConfigStore();
        Iterator<String> keys = payload.settings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            store.put(key, payload.settings.optString(key));
        }
    }
}
