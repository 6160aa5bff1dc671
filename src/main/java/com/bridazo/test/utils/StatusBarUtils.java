/*
 * Static pass-throughs to StatusBarHelper. setTranslucentStatus and setLayoutFullscreen both make
 * the same translucent call, and getStatusBarHeight returns the helper's value as it is.
 */
package com.bridazo.test.utils;

import android.app.Activity;
import android.content.Context;

import com.solvivan.rocketclean.pro.StatusBarHelper;

/**
 * StatusBarHelper under the name the done-page ad screen uses.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setTranslucentStatus(Activity activity) {
        StatusBarHelper.makeTranslucent(activity);
    }

    public static void setLayoutFullscreen(Activity activity) {
        StatusBarHelper.makeTranslucent(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarHelper.getStatusBarHeight(context);
    }
}
