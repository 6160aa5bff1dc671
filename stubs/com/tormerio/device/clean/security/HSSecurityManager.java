package com.tormerio.device.clean.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's device SDK security engine. An app scan walks the installed apps the
 * filter lets through, a file scan the APK files under the folders it is given (external storage
 * when none); each is reported as scanned and flagged only when the engine's signature list names
 * its package (the list is empty: no signatures ship and there is no update server, so an update
 * check reports the local list as current). Listeners are called on the main thread.
 */
public class HSSecurityManager {
    public interface UpdateListener {
        void onSucceeded(HSSecurityEngineInfo info);

        void onFailed(int code, String message);
    }

    private static final Map<String, String> SIGNATURES = new HashMap<>();
    private final Context context;

    public HSSecurityManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Adds a signature: the package is flagged with this virus type. */
    public static void addSignature(String packageName, String virusType) {
        synchronized (SIGNATURES) {
            SIGNATURES.put(packageName, virusType);
        }
    }

    public HSSecurityEngineInfo getEngineInfo() {
        synchronized (SIGNATURES) {
            return new HSSecurityEngineInfo("1." + SIGNATURES.size());
        }
    }

    public void checkUpdate(final UpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSucceeded(getEngineInfo());
            }
        });
    }

    public HSTask<HSSecurityInfo> scanApps(final HSAppFilter filter, HSTask.Listener<HSSecurityInfo> listener) {
        return new SecurityTask() {
            @Override
            protected List<HSSecurityInfo> items() {
                PackageManager pm = context.getPackageManager();
                HSAppFilter appFilter = filter != null ? filter : new HSAppFilter();
                List<HSSecurityInfo> result = new ArrayList<>();
                for (ApplicationInfo app : pm.getInstalledApplications(0)) {
                    if (appFilter.accept(context, app)) {
                        result.add(check(app.packageName, String.valueOf(app.loadLabel(pm)), app.sourceDir));
                    }
                }
                return result;
            }
        }.start(listener);
    }

    public HSTask<HSSecurityInfo> scanFiles(final List<String> rootPaths, HSTask.Listener<HSSecurityInfo> listener) {
        return new SecurityTask() {
            @Override
            protected List<HSSecurityInfo> items() {
                List<File> apks = new ArrayList<>();
                if (rootPaths == null || rootPaths.isEmpty()) {
                    collectApks(Environment.getExternalStorageDirectory(), apks);
                } else {
                    for (String root : rootPaths) {
                        collectApks(new File(root), apks);
                    }
                }
                PackageManager pm = context.getPackageManager();
                List<HSSecurityInfo> result = new ArrayList<>();
                for (File apk : apks) {
                    PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
                    result.add(check(info != null ? info.packageName : "", apk.getName(), apk.getPath()));
                }
                return result;
            }
        }.start(listener);
    }

    private static HSSecurityInfo check(String packageName, String label, String path) {
        synchronized (SIGNATURES) {
            return new HSSecurityInfo(packageName, label, path, SIGNATURES.get(packageName));
        }
    }

    private static void collectApks(File file, List<File> apks) {
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                apks.add(file);
            }
            return;
        }
        for (File child : children) {
            collectApks(child, apks);
        }
    }

    private abstract static class SecurityTask extends HSTask<HSSecurityInfo> {
        @Override
        protected long sizeOf(HSSecurityInfo item) {
            return 0;
        }
    }
}
