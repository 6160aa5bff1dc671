package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * ColorUtils under the name the about page uses.
 */
public final class ResourceColors {
    private ResourceColors() {
    }

    public static int resolveColor(Context context, int resId) {
        return ColorUtils.getColor(context, resId);
    }
}
