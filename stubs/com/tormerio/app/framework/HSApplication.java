package com.tormerio.app.framework;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the maker's application framework base (com.tormerio.app.framework.HSApplication):
 * holds the application context for code that has no Context at hand.
 */
public class HSApplication extends Application {
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static Context mn() {
        return context;
    }
}
