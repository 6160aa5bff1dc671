package com.tormerio.device.clean.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's device SDK memory manager. A scan lists the installed apps the filter
 * lets through that have a running process or are not stopped, each sized by the PSS of its
 * running processes; a clean stops each app's background processes with
 * ActivityManager.killBackgroundProcesses. Listeners are called on the main thread.
 */
public class HSAppMemoryManager {
    private final Context context;

    public HSAppMemoryManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public HSTask<HSAppMemory> scan(final HSAppFilter filter, HSTask.Listener<HSAppMemory> listener) {
        return new MemoryTask() {
            @Override
            protected List<HSAppMemory> items() {
                Map<String, List<Integer>> pids = new HashMap<>();
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager().getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        for (String pkg : process.pkgList != null ? process.pkgList : new String[]{process.processName}) {
                            if (!pids.containsKey(pkg)) {
                                pids.put(pkg, new ArrayList<Integer>());
                            }
                            pids.get(pkg).add(process.pid);
                        }
                    }
                }
                HSAppFilter appFilter = filter != null ? filter : new HSAppFilter();
                List<HSAppMemory> result = new ArrayList<>();
                for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
                    boolean running = pids.containsKey(app.packageName);
                    if ((running || (app.flags & ApplicationInfo.FLAG_STOPPED) == 0) && appFilter.accept(context, app)) {
                        result.add(new HSAppMemory(app.packageName, running ? pssBytes(pids.get(app.packageName)) : 0L));
                    }
                }
                return result;
            }
        }.start(listener);
    }

    public HSTask<HSAppMemory> clean(final List<HSAppMemory> appMemories, HSTask.Listener<HSAppMemory> listener) {
        return new MemoryTask() {
            @Override
            protected List<HSAppMemory> items() {
                return appMemories;
            }

            @Override
            protected void process(HSAppMemory appMemory) {
                activityManager().killBackgroundProcesses(appMemory.getPackageName());
            }
        }.start(listener);
    }

    private ActivityManager activityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private long pssBytes(List<Integer> pidList) {
        int[] pids = new int[pidList.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = pidList.get(i);
        }
        long total = 0;
        Debug.MemoryInfo[] infos = activityManager().getProcessMemoryInfo(pids);
        if (infos != null) {
            for (Debug.MemoryInfo info : infos) {
                total += info.getTotalPss() * 1024L;
            }
        }
        return total;
    }

    private abstract static class MemoryTask extends HSTask<HSAppMemory> {
        @Override
        protected long sizeOf(HSAppMemory item) {
            return item.getSize();
        }
    }
}
