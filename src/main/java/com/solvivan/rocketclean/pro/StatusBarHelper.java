package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar height, colour and translucency. "Translucent" lays the content out under a
 * transparent status bar; an alpha darkens the bar with black of that alpha.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getHeight(Context context) {
        return getStatusBarHeight(context);
    }

    public static int m(Context context) {
        return getStatusBarHeight(context);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void m(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBarColor(activity, Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTranslucent(Activity activity) {
        makeTranslucent(activity);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        makeTranslucent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        makeTranslucent(activity);
    }

    public static void applyTranslucentStatusBar(Activity activity) {
        makeTranslucent(activity);
    }

    public static void initStatusBar(Activity activity) {
        makeTranslucent(activity);
    }

    public static void setup(Activity activity) {
        makeTranslucent(activity);
    }

    public static void apply(Activity activity) {
        makeTranslucent(activity);
    }

    public static void setStatusBarAlpha(Activity activity, int alpha) {
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
    }

    public static void tintStatusBar(Activity activity, int alpha) {
        setStatusBarAlpha(activity, alpha);
    }

    public static void applyStatusBarTint(Activity activity, int alpha) {
        setStatusBarAlpha(activity, alpha);
    }
}
