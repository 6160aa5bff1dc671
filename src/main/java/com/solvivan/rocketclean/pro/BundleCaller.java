package com.solvivan.rocketclean.pro;

import android.net.Uri;
import android.os.Bundle;

/**
 * Calls a provider method through ContentResolver.call. Returns null when the provider is missing
 * or the call throws, so callers read their defaults.
 */
public final class BundleCaller {

    public static Bundle call(Uri uri, String method, String arg, Bundle extras) {
        try {
            return AppContext.getContext().getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            return null;
        }
    }
}
