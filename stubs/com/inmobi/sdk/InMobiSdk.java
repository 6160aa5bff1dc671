// Stand-in for the InMobi SDK (com.inmobi): no real ads, no network.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

/** Stand-in: SDK start-up with the account id, and the user's GDPR consent. */
public final class InMobiSdk {
    private static String accountId;
    private static JSONObject consent;

    private InMobiSdk() {
    }

    public static void init(Context context, String account, JSONObject consentObject) {
        accountId = account;
        consent = consentObject;
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }

    public static boolean isInitialized() {
        return accountId != null && !accountId.isEmpty();
    }
}
