package com.solvivan.rocketclean.pro;

import android.widget.Toast;

/**
 * Short toasts on the application context; m is the short form of show.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppContext.get().getText(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void m(CharSequence text) {
        show(text);
    }
}
