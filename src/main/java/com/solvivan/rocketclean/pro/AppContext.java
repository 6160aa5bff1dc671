/*
 * Hands out the application context held by HSApplication under three names, and works out and
 * caches the name of the process the code runs in.
 */
package com.solvivan.rocketclean.pro;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

/**
 * Static access to the application context.
 */
public final class AppContext {
    /** Whether the A/B topic config is read; it ships with the app. */
    public static boolean remoteConfigEnabled = true;

    private static String processName;

    private AppContext() {
    }

    public static Context get() {
        return HSApplication.getContext();
    }

    public static Context getContext() {
        return get();
    }

    public static Context getInstance() {
        return get();
    }

    /**
     * Computed once and then cached. The running process whose pid equals this one's gives the
     * name; if the ActivityManager or its list is missing, or no entry matches, the package name
     * is used, which is the name of the app's default process.
     */
    public static String getProcessName() {
        if (processName == null) {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) get().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (processName == null) {
                processName = get().getPackageName();
            }
        }
        return processName;
    }
}
