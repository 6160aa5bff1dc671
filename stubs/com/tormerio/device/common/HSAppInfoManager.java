package com.tormerio.device.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the maker's device SDK app size scanner: reads the installed apps the filter lets
 * through from PackageManager, with their label and the length of their APK files, largest first.
 * Listeners are called on the main thread.
 */
public class HSAppInfoManager {
    private final Context context;

    public HSAppInfoManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public HSTask<HSAppInfo> scan(final HSAppFilter filter, HSTask.Listener<HSAppInfo> listener) {
        return new HSTask<HSAppInfo>() {
            @Override
            protected List<HSAppInfo> items() {
                PackageManager pm = context.getPackageManager();
                HSAppFilter appFilter = filter != null ? filter : new HSAppFilter();
                List<HSAppInfo> apps = new ArrayList<>();
                for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                    if (appFilter.accept(context, app)) {
                        long size = app.sourceDir != null ? new File(app.sourceDir).length() : 0L;
                        if (app.splitSourceDirs != null) {
                            for (String split : app.splitSourceDirs) {
                                size += new File(split).length();
                            }
                        }
                        apps.add(new HSAppInfo(app.packageName, String.valueOf(app.loadLabel(pm)), size));
                    }
                }
                Collections.sort(apps, new Comparator<HSAppInfo>() {
                    @Override
                    public int compare(HSAppInfo a, HSAppInfo b) {
                        return Long.compare(b.getSize(), a.getSize());
                    }
                });
                return apps;
            }

            @Override
            protected long sizeOf(HSAppInfo item) {
                return item.getSize();
            }
        }.start(listener);
    }
}
