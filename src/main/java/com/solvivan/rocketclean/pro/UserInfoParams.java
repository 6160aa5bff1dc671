/*
 * Builds the JSON identity sent with cash-center requests: the app id from remote config, and the
 * device's Android ID under "cuid".
 */
package com.solvivan.rocketclean.pro;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoParams {
    public static JSONObject buildUserInfoJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", RemoteConfig.getInt(0, new String[]{"libCommons", "AppID"}));
            object.put("cuid", Settings.System.getString(AppContext.getContext().getContentResolver(), "android_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
