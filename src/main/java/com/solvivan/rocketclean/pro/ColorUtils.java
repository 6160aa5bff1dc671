/*
 * Both methods delegate to ContextCompat, which chooses the lookup that suits the running API
 * level and applies the context's theme where the platform supports it.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Colours and drawables from resources, on every API level.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
