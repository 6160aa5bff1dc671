package com.solvivan.rocketclean.pro;

/**
 * ToastHelper under the name the game and cash-center screens use.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        ToastHelper.show(text);
    }

    public static void show(int resId) {
        ToastHelper.show(resId);
    }
}
