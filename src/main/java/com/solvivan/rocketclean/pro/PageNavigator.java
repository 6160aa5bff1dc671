package com.solvivan.rocketclean.pro;

import android.app.Activity;
import android.content.Intent;

import com.bridazo.test.main.MainActivity;

/**
 * Takes the user from a screen shown over the main screen back to it.
 */
public final class PageNavigator {
    private PageNavigator() {
    }

    /** Brings the main screen to the front, closing what was opened above it. */
    public static void returnToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
