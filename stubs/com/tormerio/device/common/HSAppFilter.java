package com.tormerio.device.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's device SDK app filter: decides which installed apps a scan of the SDK
 * (memory, app size, usage, security) looks at. The app itself is always left out; system apps
 * only when asked for; custom rules leave out further apps.
 */
public class HSAppFilter {
    private final boolean includeSystemApps;
    private final List<CustomFilterAndRule> customRules = new ArrayList<>();

    public HSAppFilter() {
        this(false);
    }

    public HSAppFilter(boolean includeSystemApps) {
        this.includeSystemApps = includeSystemApps;
    }

    /** Adds a custom rule; every rule added must let an app through. */
    public HSAppFilter m(CustomFilterAndRule rule) {
        customRules.add(rule);
        return this;
    }

    public boolean accept(Context context, ApplicationInfo app) {
        if (app == null || TextUtils.equals(app.packageName, context.getPackageName())) {
            return false;
        }
        if (!includeSystemApps && (app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
            return false;
        }
        for (CustomFilterAndRule rule : customRules) {
            if (!rule.accept(context, app.packageName)) {
                return false;
            }
        }
        return true;
    }

    /** Leaves out apps that must keep running: m() the home screen apps, n() the current keyboard. */
    public static class CustomFilterAndRule {
        private boolean skipLaunchers;
        private boolean skipInputMethod;

        public CustomFilterAndRule m() {
            skipLaunchers = true;
            return this;
        }

        public CustomFilterAndRule n() {
            skipInputMethod = true;
            return this;
        }

        boolean accept(Context context, String packageName) {
            if (skipLaunchers) {
                Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
                    if (packageName.equals(info.activityInfo.packageName)) {
                        return false;
                    }
                }
            }
            if (skipInputMethod) {
                String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                if (ime != null && ime.startsWith(packageName + "/")) {
                    return false;
                }
            }
            return true;
        }
    }
}
