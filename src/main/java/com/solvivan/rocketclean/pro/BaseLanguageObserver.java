/*
 * Content observer that sets its BaseActivity's localeChanged flag on any change, so the activity
 * recreates itself at its next onResume.
 */
package com.solvivan.rocketclean.pro;

import android.database.ContentObserver;
import android.os.Handler;

final class BaseLanguageObserver extends ContentObserver {
    final BaseActivity activity;

    BaseLanguageObserver(BaseActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        activity.localeChanged = true;
    }
}
