package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * The user's consent to personalized ads (GDPR), kept across runs, and the content rating asked of
 * the ad vendors ("unknow" when none is set). A change is passed on to every vendor adapter.
 */
public final class AdConsent {
    /** Access to the one consent state. */
    public static final class Provider {
        private static final AdConsent INSTANCE = new AdConsent();

        private Provider() {
        }

        public static AdConsent get() {
            return INSTANCE;
        }
    }

    private static final String PREFS = "ad_consent";
    private static final String KEY_GRANTED = "granted";

    public String contentRating = "unknow";

    private AdConsent() {
    }

    private static SharedPreferences prefs() {
        Context context = AdPlacementManager.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isGranted() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_GRANTED, false);
    }

    public void setGranted(boolean granted) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_GRANTED, granted).apply();
        }
        for (String name : BaseAdAdapter.ADAPTERS) {
            Class<?> type = BaseAdAdapter.adapterClass(name.toUpperCase());
            if (type == null) {
                continue;
            }
            try {
                Method update = type.getMethod("updateGdprConsentGranted", boolean.class);
                update.invoke(null, granted);
            } catch (NoSuchMethodException e) {
                // This vendor takes no consent updates.
            } catch (ReflectiveOperationException | RuntimeException e) {
                AdLogger2.error("AdConsent", "consent update of " + name + " failed: " + e);
            }
        }
    }
}
