package com.solvivan.rocketclean.pro;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * DimenUtils under the name some screens use; mn is the short form of drawableToBitmap.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static int getColor(int resId) {
        return DimenUtils.getColor(resId);
    }

    public static Bitmap mn(Drawable drawable) {
        return DimenUtils.drawableToBitmap(drawable);
    }
}
