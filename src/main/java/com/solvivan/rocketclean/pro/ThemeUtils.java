package com.solvivan.rocketclean.pro;

import android.content.Context;
import android.util.TypedValue;

/**
 * Values of theme attributes: a resource id, or a colour, from a context's theme (the app theme
 * where no context is given).
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    /** The resource id the attribute points to; 0 when the theme does not set it. */
    public static int resolveAttr(Context context, int attr) {
        return resolve(context, attr).resourceId;
    }

    public static int getAttrResId(Context context, int attr) {
        return resolveAttr(context, attr);
    }

    public static int getAttrResourceId(Context context, int attr) {
        return resolveAttr(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        return value.resourceId != 0 ? ColorUtils.getColor(context, value.resourceId) : value.data;
    }

    public static int getThemeColor(Context context, int attr) {
        return getAttrColor(context, attr);
    }

    public static int getPrimaryColor() {
        return getAttrColor(AppContext.get(), android.support.v7.appcompat.R.attr.colorPrimary);
    }

    public static int getThemeColor() {
        return getPrimaryColor();
    }

    public static int getAccentColor() {
        return getAttrColor(AppContext.get(), android.support.v7.appcompat.R.attr.colorAccent);
    }

    public static int getBackgroundColor() {
        return getAttrColor(AppContext.get(), android.R.attr.colorBackground);
    }
}
