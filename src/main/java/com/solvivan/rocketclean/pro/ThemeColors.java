package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * ColorUtils under the name the home page uses.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static int getColor(Context context, int resId) {
        return ColorUtils.getColor(context, resId);
    }
}
