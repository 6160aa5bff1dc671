/*
 * Forwards theme attribute lookups to ThemeUtils. Two names return the resource id the attribute
 * points to, and two return its colour.
 */
package com.solvivan.rocketclean.pro;

import android.content.Context;

/**
 * ThemeUtils under the name the photo and boost result screens use.
 */
public final class ThemeColorHelper {
    private ThemeColorHelper() {
    }

    /**
     * Gives 0 when the theme does not set the attribute.
     */
    public static int getAttrResourceId(Context context, int attr) {
        return ThemeUtils.resolveAttr(context, attr);
    }

    public static int getAttrResId(Context context, int attr) {
        return ThemeUtils.resolveAttr(context, attr);
    }

    /**
     * A colour resource is read through ColorUtils; otherwise the attribute's raw data is the
     * colour.
     */
    public static int getColorFromAttr(Context context, int attr) {
        return ThemeUtils.getAttrColor(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        return ThemeUtils.getAttrColor(context, attr);
    }
}
