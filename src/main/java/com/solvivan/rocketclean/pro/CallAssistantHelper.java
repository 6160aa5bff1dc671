package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * State of the call assistant (caller identification after calls) and its contacts look-up.
 * Nothing here places a call.
 */
public final class CallAssistantHelper {
    private static final String PREF_FILE = "optimizer_call_assistant";

    private CallAssistantHelper() {
    }

    /** The device can make phone calls, so the call assistant has something to assist. */
    public static boolean isSupported() {
        return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** The permissions the first-run splash asks for on its behalf are granted. */
    public static boolean isAccessAllowed() {
        return PermissionChecker.hasPermission("android.permission.READ_CONTACTS")
                && PermissionChecker.hasPermission("android.permission.CALL_PHONE");
    }

    /** The call assistant is offered on this device (its Tools entry shows). */
    public static boolean isEnabled() {
        return isSupported();
    }

    /** Offered and allowed, so it can work after calls. */
    public static boolean isReady() {
        return isSupported() && isAccessAllowed();
    }

    /** The user has gone through the call assistant's guide. */
    public static boolean isGuideFinished() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE).getBoolean("PREF_KEY_GUIDE_FINISHED", false);
    }

    /**
     * Looks the number up in the contacts, as the call assistant does for an incoming or
     * outgoing number. It only reads the contacts provider and never places a call.
     *
     * @return the contact's display name, or null if no contact has this number.
     */
    public static String dial(String number) {
        Context context = AppContext.getContext();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
