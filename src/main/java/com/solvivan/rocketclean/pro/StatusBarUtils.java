package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Context;

/**
 * StatusBarHelper under the name some screens use.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    public static int getHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarHelper.setStatusBarColor(activity, color);
    }

    public static void setTranslucent(Activity activity) {
        StatusBarHelper.makeTranslucent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        StatusBarHelper.makeTranslucent(activity);
    }

    public static void applyTranslucentStatus(Activity activity) {
        StatusBarHelper.makeTranslucent(activity);
    }

    public static void setLayoutFullscreen(Activity activity) {
        StatusBarHelper.makeTranslucent(activity);
    }

    public static void setStatusBarAlpha(Activity activity, int alpha) {
        StatusBarHelper.setStatusBarAlpha(activity, alpha);
    }

    public static void setStatusBarHeight(Activity activity, int alpha) {
        StatusBarHelper.setStatusBarAlpha(activity, alpha);
    }
}
