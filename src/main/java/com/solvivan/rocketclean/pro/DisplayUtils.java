/*
 * Static pass-throughs to DimenUtils for dp conversion, bitmap loading and screen width; each
 * forwards its arguments unchanged and returns DimenUtils's result, so all behaviour lives there.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * DimenUtils under the name the home and promotion screens use.
 */
public final class DisplayUtils {
    /**
     * Private, as the class only holds static calls.
     */
    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static Bitmap loadBitmap(Context context, int resId) {
        return DimenUtils.loadBitmap(context, resId);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return DimenUtils.drawableToBitmap(drawable);
    }

    public static float getScreenWidthDp() {
        return DimenUtils.getScreenWidthDp();
    }
}
