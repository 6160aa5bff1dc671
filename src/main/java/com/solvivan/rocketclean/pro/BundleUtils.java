package com.solvivan.rocketclean.pro;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

/**
 * Binders in bundles on every API level (a promotion screen gets its callback this way).
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    /** The binder under the key; null when there is none (or no bundle at all). */
    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle == null ? null : BundleCompat.getBinder(bundle, key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        BundleCompat.putBinder(bundle, key, binder);
    }
}
